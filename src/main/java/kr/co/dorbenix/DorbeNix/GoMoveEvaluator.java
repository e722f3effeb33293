/*
 * Judges whether one player's group can live and stores the verdict in fields inherited from
 * GoBoard. The constructor copies three input grids into fresh arrays (board2, ownerMap,
 * colorMap), keeps the other arrays and the GoBoardAnalyzer by reference, tallies the player's
 * stones, and then runs computeBoardState. That method builds a grid of live points marked 2 from
 * diagonal-neighbour counts, prunes it, takes an eye count from it, and then applies capture,
 * atari, edge-shape and territory tests in a fixed order. Every verdict sets blackStones to 1 and
 * a numeric resultCode; most return at once, and later stages run only while blackStones is still
 * 0. hasEye, isEnclosed and countCapturable are helpers over the same grids, and countCapturable
 * also reads the live-point grid and libertyPoints that computeBoardState builds before calling
 * it.
 */
package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class GoMoveEvaluator extends GoBoard
{
	/**
	 * Parameters map as follows: board2Stones becomes board, board3Stones is copied into board2,
	 * board3Stones2 into ownerMap, colorGrid into colorMap, territoryStones becomes groupIds and
	 * groupsStones becomes anchorMap. Every grid is sized from board3Stones.length and treated as
	 * square, so each input must be at least that large in both dimensions or the copy loop
	 * throws.
	 */
	public GoMoveEvaluator(int[][] board2Stones, int[][] board3Stones, int[][] board3Stones2, int[][] colorGrid, int player_, int[][] territoryStones, int[][] groupsStones, GoBoardAnalyzer programState)
	{
		super();
		// board, groupIds, anchorMap and game are shared with the caller rather than copied, so
		// later writes by either side are seen by both; the remaining grids are new arrays owned
		// by this object.
		board=board2Stones;
		board2=new int[board3Stones.length][board3Stones.length];
		ownerMap=new int[board3Stones.length][board3Stones.length];
		colorMap=new int[board3Stones.length][board3Stones.length];
		candidateMap=new int[board3Stones.length][board3Stones.length];
		colorMap2=new int[board3Stones.length][board3Stones.length];
		influenceGrid=new int[board3Stones.length][board3Stones.length];
		markBoard=new int[board3Stones.length][board3Stones.length];
		groupIds=territoryStones;
		anchorMap=groupsStones;
		game=programState;

		for (int y=0;y<board2.length;++y)
			for (int x=0;x<board2.length;++x)
			{
				board2[y][x]=board3Stones[y][x];
				ownerMap[y][x]=board3Stones2[y][x];
				colorMap[y][x]=colorGrid[y][x];
				colorMap2[y][x]=0;
				// Stones of player_ in board3Stones2 are counted. Where board2 agrees, they are
				// recorded in colorMap2, which later steps treat as the already settled part
				// of the group.
				if (ownerMap[y][x]==player_)
				{
					// stoneCount counts each point the player holds in ownerMap, and captureTotal
					// only those that also hold the player's stone on board. For example, eight
					// ownerMap points of which six are already on board add 8 and 6. Later,
					// captureTotal above 5 opens the large-group tests.
					stoneCount++;
					if (board2Stones[y][x]==player_)
						captureTotal++;
					if (ownerMap[y][x]==board2[y][x])
						colorMap2[y][x]=board2[y][x];
					// The edge test uses index 18 and ignores the array length, so touchesEdge is only
					// meaningful on a 19x19 board.
					if (y==0 || y==18 || x==0 || x==18)
						touchesEdge=true;
				}
			}
		this.playerColor=player_;
		// The call must follow the assignment of playerColor above, because every test in it
		// compares against that field; the verdict is therefore ready as soon as the constructor
		// returns.
		computeBoardState();
	}

	/**
	 * Runs the whole life-and-death evaluation for playerColor: scan the player's points and their
	 * diagonals, mark live points with 2 in stones and markGrid, prune that grid, take eyeCount
	 * from evaluateGroupStatus, then walk a chain of verdict tests where the first that fires sets
	 * blackStones and resultCode. The point lists and score are left as side results. Every Point
	 * built here stores the row in x and the column in y, so grid[p.x][p.y] addresses the same
	 * cell as grid[py][px].
	 */
	@Override
	public void computeBoardState()
	{
		stage=0;

		int px,py;
		// Only these three vectors are emptied; the other point lists filled below, such as
		// eyeStones, eyeSpaces, boundaryPoints, edgeCandidates, pendingMoves, eyeTrimPoints,
		// candidateMoves, freePoints, contactPoints and capturePoints, are appended to and start
		// from whatever they held on entry.
		eyePoints.removeAllElements();
		libertyPoints.removeAllElements();
		edgeMoves.removeAllElements();
		eyeCount2=0;
		// stones and markGrid are rebuilt on each call, while candidateMap, allocated once in the
		// constructor, is cleared point by point in the loop below.
		stones = new int [ownerMap.length][ownerMap.length];
		markGrid = new int [ownerMap.length][ownerMap.length];

		for (py=0;py<ownerMap.length;py++)
			for (px=0;px<ownerMap.length;px++)
			{
				markGrid[py][px]=candidateMap[py][px]=stones[py][px]=0;
				// Code 1099 fires before any live points are built, as soon as one settled stone
				// in colorMap2 lies on a point that game.boundaryMap also gives to the player. A
				// null boundaryMap skips the test entirely.
				if (colorMap2[py][px]==playerColor && game.boundaryMap!=null)
					if (game.boundaryMap[py][px]==playerColor)
					{
						blackStones=1;
						resultCode=1099;
						return;
					}
			}

		// treespace is a scratch point reused by several loops; in the first scan it ends up
		// holding the last free diagonal found for the current point, which is what gets stored in
		// eyeSpaces.
		Point treespace=null;
		for (py=0;py<ownerMap.length;++py)
			for (px=0;px<ownerMap.length;++px)
			{
				// Only points that both ownerMap and groupIds assign to the player are scored; all
				// others stay 0 in stones and markGrid.
				if (ownerMap[py][px]!=playerColor || groupIds[py][px]!=playerColor)
					continue;

				// For one point, friendly counts friendly diagonals in colorMap minus enemy
				// diagonals, plus empty diagonals that hasEye accepts; enemy counts enemy
				// diagonals; freelib_direct counts empty diagonals hasEye rejects; openSpace
				// counts those free diagonals that are also empty on board and in groupIds.
				// Example: diagonals friendly, enemy, free and one off the board give friendly 0,
				// enemy 1, freelib_direct 1.
				int friendly=0;
				int enemy=0;
				int freelib_direct=0;
				int openSpace=0;

				if (py-1>=0 && px-1>=0)
				{
					if (colorMap[py-1][px-1]==playerColor)
					{
						friendly++;
						// A friendly diagonal that is occupied in ownerMap but empty in board is
						// checked for any non-player orthogonal neighbour. Finding one sets
						// hasCutPoint for the whole evaluation, not just for this point.
						if (board[py-1][px-1]==0 && ownerMap[py-1][px-1]!=0)
						{
							// is there a foreign point next to the diagonal point
							if (py-1-1>=0 && ownerMap[py-1-1][px-1]!=playerColor)
								hasCutPoint=true;
							if (py-1+1<=ownerMap.length-1 && ownerMap[py-1+1][px-1]!=playerColor)
								hasCutPoint=true;
							if (px-1-1>=0 && ownerMap[py-1][px-1-1]!=playerColor)
								hasCutPoint=true;
							if (px-1+1<=ownerMap.length-1 && ownerMap[py-1][px-1+1]!=playerColor)
								hasCutPoint=true;
						}
					}
					else if (colorMap[py-1][px-1]==-playerColor)
						friendly--;
					if (colorMap[py-1][px-1] == -playerColor)
					{
						enemy++;
					}
					else if (colorMap[py-1][px-1] == 0)
					{
						if (hasEye(py-1, px-1)==false)
						{
							freelib_direct++;
							treespace = new Point(py-1, px-1);
							if (board[py-1][px-1]==0 && groupIds[py-1][px-1]==0)
								openSpace++;
						}
						else
							friendly++;
					}
				}
				if (py-1>=0 && px+1<=board2.length-1)
				{
					if (colorMap[py-1][px+1]==playerColor)
					{
						friendly++;
						if (board[py-1][px+1]==0 && ownerMap[py-1][px+1]!=0)
						{
							if (py-1-1>=0 && ownerMap[py-1-1][px+1]!=playerColor)
								hasCutPoint=true;
							if (py-1+1<=ownerMap.length-1 && ownerMap[py-1+1][px+1]!=playerColor)
								hasCutPoint=true;
							if (px+1-1>=0 && ownerMap[py-1][px+1-1]!=playerColor)
								hasCutPoint=true;
							if (px+1+1<=ownerMap.length-1 && ownerMap[py-1][px+1+1]!=playerColor)
								hasCutPoint=true;
						}
					}
					else if (colorMap[py-1][px+1]==-playerColor)
						friendly--;
					if (colorMap[py-1][px+1] == -playerColor)
					{
						enemy++;
					}
					else if (colorMap[py-1][px+1] == 0)
					{
						if (hasEye(py-1, px+1)==false)
						{
							freelib_direct++;
							treespace = new Point(py-1, px+1);
							if (board[py-1][px+1]==0 && groupIds[py-1][px+1]==0)
								openSpace++;
						}
						else
							friendly++;
					}
				}
				if (py+1<=board2.length-1 && px-1>=0)
				{
					if (colorMap[py+1][px-1]==playerColor)
					{
						friendly++;
						if (board[py+1][px-1]==0 && ownerMap[py+1][px-1]!=0)
						{
							if (py+1-1>=0 && ownerMap[py+1-1][px-1]!=playerColor)
								hasCutPoint=true;
							if (py+1+1<=ownerMap.length-1 && ownerMap[py+1+1][px-1]!=playerColor)
								hasCutPoint=true;
							if (px-1-1>=0 && ownerMap[py+1][px-1-1]!=playerColor)
								hasCutPoint=true;
							if (px-1+1<=ownerMap.length-1 && ownerMap[py+1][px-1+1]!=playerColor)
								hasCutPoint=true;
						}
					}
					else if (colorMap[py+1][px-1]==-playerColor)
						friendly--;
					if (colorMap[py+1][px-1] == -playerColor)
					{
						enemy++;
					}
					else if (colorMap[py+1][px-1] == 0)
					{
						if (hasEye(py+1, px-1)==false)
						{
							freelib_direct++;
							treespace = new Point(py+1, px-1);
							if (board[py+1][px-1]==0 && groupIds[py+1][px-1]==0)
								openSpace++;
						}
						else
							friendly++;
					}
				}
				if (py+1<=board2.length-1 && px+1<=board2.length-1)
				{
					if (colorMap[py+1][px+1]==playerColor)
					{
						friendly++;
						if (board[py+1][px+1]==0 && ownerMap[py+1][px+1]!=0)
						{
							if (py+1-1>=0 && ownerMap[py+1-1][px+1]!=playerColor)
								hasCutPoint=true;
							if (py+1+1<=ownerMap.length-1 && ownerMap[py+1+1][px+1]!=playerColor)
								hasCutPoint=true;
							if (px+1-1>=0 && ownerMap[py+1][px+1-1]!=playerColor)
								hasCutPoint=true;
							if (px+1+1<=ownerMap.length-1 && ownerMap[py+1][px+1+1]!=playerColor)
								hasCutPoint=true;
						}
					}
					else if (colorMap[py+1][px+1]==-playerColor)
						friendly--;
					if (colorMap[py+1][px+1] == -playerColor)
						enemy++;
					else if (colorMap[py+1][px+1] == 0)
					{
						if (hasEye(py+1, px+1)==false)
						{
							freelib_direct++;
							treespace = new Point(py+1, px+1);
							if (board[py+1][px+1]==0 && groupIds[py+1][px+1]==0)
								openSpace++;
						}
						else
							friendly++;
					}
				}
				// A point with at least one diagonal that is free and also empty on board and in
				// groupIds goes into edgeMoves, which the edge-shape test near the end of this
				// method examines.
				if (openSpace>0)
					edgeMoves.addElement(new Point(py, px));
				if (friendly>0)
				{
					// Marks the point in both markGrid and liberties; in these grids the value 2
					// means the point still counts toward the group's life.
					markGrid[py][px] = stones[py][px] = 2;
					// With exactly one enemy and one free diagonal, treespace is that only free
					// diagonal and is recorded as the eye space. On the outer line, one free
					// diagonal is enough whatever the enemy count, and the point also joins
					// edgeCandidates.
					if (enemy==1 && freelib_direct==1)
					{
						eyeStones.addElement(new Point(py, px));
						eyeSpaces.addElement(treespace);
					}
					else if ((py==0 || py==18 || px==0 || px==18) && freelib_direct==1)
					{
						edgeCandidates.addElement(new Point(py, px));
						eyeStones.addElement(new Point(py, px));
						eyeSpaces.addElement(treespace);
					}
				}
				else if ((py!=0 && py!=18) || (px!=0 && px!=18))
				{
					// This branch runs when friendly is zero or below and the point is not one of
					// the four corners, since the condition is false only when both py and px lie
					// on 0 or 18. Such points become boundaryPoints, whose live neighbours are
					// re-checked later.
					boundaryPoints.addElement(new Point(py, px));
					edgeCandidates.addElement(new Point(py, px));
				}
				else if (friendly==0)
				{
					// Reached only at a corner with friendly exactly 0; a corner with friendly
					// below 0 is neither marked live nor listed anywhere.
					markGrid[py][px] = stones[py][px] = 2;
					if (freelib_direct==1)
					{
						eyeStones.addElement(new Point(py, px));
						eyeSpaces.addElement(treespace);
					}
				}
				// eyeCount2 uses its own rule: inside the board one enemy and one free diagonal,
				// on the outer line no enemy and one free diagonal. For example an edge point with
				// positive friendly, one enemy and one free diagonal joins eyeStones but does not
				// raise eyeCount2.
				if ((py!=0 && py!=18 && px!=0 && px!=18) ? (enemy==1 && freelib_direct==1) : (enemy==0 && freelib_direct==1))
				{
					eyeCount2++;
				}
			}
		eyeSpaces=removeDuplicates(eyeSpaces);
		// Only the case of one eye space is examined here; with none or several the code goes
		// straight on to trimming.
		if (eyeSpaces.size() == 1)
		{
			// a single eye space: look at the diagonal points around it
			treespace = (Point)eyeSpaces.elementAt(0);
			Vector diagonals = new Vector(2);
			if (treespace.x-1>=0 && treespace.y-1>=0)
				if (ownerMap[treespace.x-1][treespace.y-1]==playerColor && board2[treespace.x-1][treespace.y-1]==0)
					diagonals.addElement(new Point(treespace.x-1, treespace.y-1));
			if (treespace.x+1<=board2.length-1 && treespace.y-1>=0)
				if (ownerMap[treespace.x+1][treespace.y-1]==playerColor && board2[treespace.x+1][treespace.y-1]==0)
					diagonals.addElement(new Point(treespace.x+1, treespace.y-1));
			if (treespace.x-1>=0 && treespace.y+1<=board2.length-1)
				if (ownerMap[treespace.x-1][treespace.y+1]==playerColor && board2[treespace.x-1][treespace.y+1]==0)
					diagonals.addElement(new Point(treespace.x-1, treespace.y+1));
			if (treespace.x+1<=board2.length-1 && treespace.y+1<=board2.length-1)
				if (ownerMap[treespace.x+1][treespace.y+1]==playerColor && board2[treespace.x+1][treespace.y+1]==0)
					diagonals.addElement(new Point(treespace.x+1, treespace.y+1));
			// When exactly two of the player's stones that are not yet on board2 sit diagonally
			// around the single eye space, and both pass isSingleLiberty, the method stops with
			// code 1011.
			if (diagonals.size()==2)
			{
				// Only when both diagonal stones pass isSingleLiberty are they marked live, and
				// the return that follows means the trimming and eye counting below never run for
				// this shape.
				if (isSingleLiberty((Point)diagonals.elementAt(0))
					&& isSingleLiberty((Point)diagonals.elementAt(1)))
				{
					stones[((Point)diagonals.elementAt(0)).x][((Point)diagonals.elementAt(0)).y] = 2;
					markGrid[((Point)diagonals.elementAt(0)).x][((Point)diagonals.elementAt(0)).y] = 2;
					stones[((Point)diagonals.elementAt(1)).x][((Point)diagonals.elementAt(1)).y] = 2;
					markGrid[((Point)diagonals.elementAt(1)).x][((Point)diagonals.elementAt(1)).y] = 2;
					blackStones=1;
					resultCode = 1011;
					return;
				}
			}
		}

		edgeCandidates=removeDuplicates(edgeCandidates);
		eyeStones=removeDuplicates(eyeStones);
		// clear the first half of the eye stones
		for (int i2=0;i2 < (eyeStones.size()+1) / 2; i2++)
		{
			// The first half of the eye stones, rounded up, lose their live mark: 1 stone clears
			// 1, 3 clear 2, 4 clear 2. Which ones are cleared depends only on the list order.
			// edgeTrimmed records that at least one was cleared.
			treespace=(Point)eyeStones.elementAt(i2);
			stones[treespace.x][treespace.y]=0;
			edgeTrimmed=true;
		}

		// adjacent is declared outside the loop on purpose. Its last value is read again in the
		// captureTotal > 5 block further down, so moving this declaration changes those verdicts.
		int adjacent=0;
		// For each boundary point, each orthogonal neighbour still marked 2 is tested in turn: its
		// own live orthogonal neighbours are counted, and with fewer than two it is unmarked.
		// Clearing happens during the pass, so one removal can lower the count of a point tested
		// afterwards. Each tested neighbour goes into pendingMoves whether or not it was cleared.
		// Example: a live neighbour touching just one other live point gets adjacent 1 and is
		// cleared.
		for (int i2=0; i2<boundaryPoints.size(); i2++)
		{
			treespace=(Point)boundaryPoints.elementAt(i2);
			// count the number of liberties next to each point
			if (treespace.x-1>=0 && stones[treespace.x-1][treespace.y]==2)
			{
				adjacent=0;
				// The rows x-1-1 and x-1+1 are the points above and below the tested neighbour;
				// the latter is the boundary point itself.
				if (treespace.x-1-1>=0 && stones[treespace.x-1-1][treespace.y]==2)
					adjacent++;
				if (treespace.x-1+1<=stones.length-1 && stones[treespace.x-1+1][treespace.y]==2)
					adjacent++;
				if (treespace.y-1>=0 && stones[treespace.x-1][treespace.y-1]==2)
					adjacent++;
				if (treespace.y+1<=stones.length-1 && stones[treespace.x-1][treespace.y+1]==2)
					adjacent++;
				// if there are fewer than two, remove this liberty
				if (adjacent<2)
					stones[treespace.x-1][treespace.y]=0;
				pendingMoves.addElement(new Point(treespace.x-1, treespace.y));
			}
			if (treespace.x+1<=board2.length-1 && stones[treespace.x+1][treespace.y]==2)
			{
				adjacent=0;
				if (treespace.x+1-1>=0 && stones[treespace.x+1-1][treespace.y]==2)
					adjacent++;
				if (treespace.x+1+1<=stones.length-1 && stones[treespace.x+1+1][treespace.y]==2)
					adjacent++;
				if (treespace.y-1>=0 && stones[treespace.x+1][treespace.y-1]==2)
					adjacent++;
				if (treespace.y+1<=stones.length-1 && stones[treespace.x+1][treespace.y+1]==2)
					adjacent++;
				if (adjacent<2)
					stones[treespace.x+1][treespace.y]=0;
				pendingMoves.addElement(new Point(treespace.x+1, treespace.y));
			}
			if (treespace.y-1>=0 && stones[treespace.x][treespace.y-1]==2)
			{
				adjacent=0;
				if (treespace.x-1>=0 && stones[treespace.x-1][treespace.y-1]==2)
					adjacent++;
				if (treespace.x+1<=stones.length-1 && stones[treespace.x+1][treespace.y-1]==2)
					adjacent++;
				if (treespace.y-1-1>=0 && stones[treespace.x][treespace.y-1-1]==2)
					adjacent++;
				if (treespace.y-1+1<=stones.length-1 && stones[treespace.x][treespace.y-1+1]==2)
					adjacent++;
				if (adjacent<2)
					stones[treespace.x][treespace.y-1]=0;
				pendingMoves.addElement(new Point(treespace.x, treespace.y-1));
			}
			if (treespace.y+1<=board2.length-1 && stones[treespace.x][treespace.y+1]==2)
			{
				adjacent=0;
				if (treespace.x-1>=0 && stones[treespace.x-1][treespace.y+1]==2)
					adjacent++;
				if (treespace.x+1<=stones.length-1 && stones[treespace.x+1][treespace.y+1]==2)
					adjacent++;
				if (treespace.y+1-1>=0 && stones[treespace.x][treespace.y+1-1]==2)
					adjacent++;
				if (treespace.y+1+1<=stones.length-1 && stones[treespace.x][treespace.y+1+1]==2)
					adjacent++;
				if (adjacent<2)
					stones[treespace.x][treespace.y+1]=0;
				pendingMoves.addElement(new Point(treespace.x, treespace.y+1));
			}
		}

		for (py=0; py<stones.length; py++)
		{
			for (px=0; px<stones.length; px++)
			{
				// Only live points whose in-board orthogonal neighbours are all this player's
				// stones on board2 go on to the diagonal test.
				if (stones[py][px] == 2)
				{
					if (py - 1 >=0 && board2[py - 1][px] != playerColor)
						continue;
					if (py + 1 <= board2.length-1 && board2[py + 1][px] != playerColor)
						continue;
					if (px - 1 >=0 && board2[py][px - 1] != playerColor)
						continue;
					if (px + 1 <= board2.length-1 && board2[py][px + 1] != playerColor)
						continue;

					// Here friendly takes any diagonal that is neither enemy nor a free empty
					// point, so the three counters always sum to the number of diagonals inside
					// the board: 4 in the interior, 2 on an edge, 1 at a corner. The branches
					// below choose their rule by that sum.
					int freelib_direct=0;
					int friendly=0;
					int enemy=0;

					if (py - 1 >= 0 && px - 1 >= 0)
					{
						if (colorMap[py-1][px-1] == 0)
						{
							if (hasEye(py - 1, px - 1)==false)
								freelib_direct++;
							else friendly++;
						}
						else if (colorMap[py-1][px-1]==-playerColor)
							enemy++;
						else friendly++;
					}
					if (py-1>=0 && px+1<=board2.length-1)
					{
						if (colorMap[py-1][px+1] == 0)
						{
							if (hasEye(py - 1, px + 1)==false)
								freelib_direct++;
							else friendly++;
						}
						else if (colorMap[py-1][px+1]==-playerColor)
							enemy++;
						else friendly++;
					}
					if (py+1<=board2.length-1 && px-1>=0)
					{
						if (colorMap[py+1][px-1] == 0)
						{
							if (hasEye(py + 1, px - 1)==false)
								freelib_direct++;
							else friendly++;
						}
						else if (colorMap[py+1][px-1]==-playerColor)
							enemy++;
						else friendly++;
					}
					if (py+1<=board2.length-1 && px+1<=board2.length-1)
					{
						if (colorMap[py+1][px+1] == 0)
						{
							if (hasEye(py + 1, px + 1)==false)
								freelib_direct++;
							else friendly++;
						}
						else if (colorMap[py+1][px+1]==-playerColor)
							enemy++;
						else friendly++;
					}
					if (freelib_direct + friendly + enemy==4)
					{
						// freelib_direct is raised by one before halving, so in the interior the
						// point is listed when enemy plus (free+1)/2 reaches 2. Enemy 1 and free 1
						// gives 1+1=2 and is listed; enemy 0 and free 2 gives 0+1=1 and is not;
						// enemy 0 and free 3 gives 2 and is listed.
						freelib_direct++;
						if (enemy + freelib_direct / 2>=2)
							eyeTrimPoints.addElement(new Point(py, px));
					}
					else if (freelib_direct + friendly + enemy==2)
					{
						// On an edge the threshold is 1: one enemy diagonal, or one free diagonal
						// since (1+1)/2 is 1, is enough; two friendly diagonals are not.
						freelib_direct++;
						if (enemy + freelib_direct / 2 >= 1)
							eyeTrimPoints.addElement(new Point(py, px));
					}
					else if (freelib_direct + friendly + enemy==1 && freelib_direct == 1)
						eyeTrimPoints.addElement(new Point(py, px));
				}
			}
		}

		// As with the eye stones, the first half of the listed points, rounded up, are unmarked,
		// so five points clear three.
		for (int i2=0; i2 < (eyeTrimPoints.size()+1)/2; i2++)
		{
			treespace=(Point)eyeTrimPoints.elementAt(i2);
			stones[treespace.x][treespace.y]=0;
		}

		// clear eye stones that touch another eye stone in exactly one direction
		for (int i=0; i<eyeStones.size(); i++)
		{
			Point p1=(Point)eyeStones.elementAt(i);
			for (int i2=0; i2<eyeStones.size(); i2++)
			{
				Point p2=(Point)eyeStones.elementAt(i2);
				// The row and column gaps are tested separately, so the branch fires when exactly
				// one of them is 1 or -1: (3,4) against (4,4) gives 1 and 0 and clears (3,4);
				// (3,4) against (4,5) gives 1 and 1 and does not; a point against itself gives 0
				// and 0. A pair such as (3,4) and (4,9) also fires, because only the row gap is
				// ±1.
				int ozd=p1.x-p2.x;
				boolean orthogonal0=(ozd==1 || ozd==-1);
				ozd=p1.y-p2.y;
				boolean orthogonal1=(ozd==1 || ozd==-1);
				if (orthogonal0 ^ orthogonal1)
				{
					stones[p1.x][p1.y]=0;
					break;
				}
			}
		}

		// The return value of evaluateGroupStatus on the pruned grid becomes eyeCount, which every
		// verdict below reads.
		eyeCount=evaluateGroupStatus(stones);

		// Ending here leaves blackStones and resultCode as they were on entry, and eyePoints and
		// libertyPoints empty.
		if (aliveFlag==false && eyeCount<=2)
			return;

		// A false isMoveLegal downgrades two eyes to one, steering the group away from the 1001
		// verdict toward the weaker tests below.
		if (eyeCount==2 && isMoveLegal(stones)==false)
			eyeCount=1;

		emptyCount = 0;
		int stoneCountAlt=0;

		// The stage limit of 6 keeps this neighbour scan to positions with few moves. The
		// evaluateMove result sorts each new stone into the free list or the contact list.
		if (stage <= 6 && eyeCount < 2)
		{
			new Vector(10);
			for (int y=0; y < board2.length; y++)
				for (int x=0; x < board2.length; x++)
					if (ownerMap[y][x]!=0 && colorMap2[y][x]==0 && stones[y][x]!=2)
					{
						// Points scanned here are occupied in ownerMap, not yet settled in
						// colorMap2 and not live. Each goes into candidateMoves; an evaluateMove
						// result of 0 puts it in freePoints, and any other value is added to
						// stoneCountAlt and puts it in contactPoints.
						int lockValue=evaluateMove(colorMap2, ownerMap, y, x);
						emptyCount++;
						candidateMoves.addElement(new Point(y, x));
						if (lockValue==0)
							freePoints.addElement(new Point(y, x));
						else
						{
							stoneCountAlt+=lockValue;
							contactPoints.addElement(new Point(y, x));
						}
					}
		}

		for (int y=0; y<contactPoints.size(); y++)
		{
			Point p1=(Point)contactPoints.elementAt(y);
			// Walking from the end lets removeElementAt drop an entry without shifting the next
			// one under the index. Any free point orthogonally next to a contact point goes, e.g.
			// free (4,5) beside contact (4,6).
			for (int y1=freePoints.size()-1; y1>=0; y1--)
			{
				Point p2=(Point)freePoints.elementAt(y1);
				if ((p1.x==p2.x && Math.abs(p1.y-p2.y)==1) || (p1.y==p2.y && Math.abs(p1.x-p2.x)==1))
					freePoints.removeElementAt(y1);
			}
		}

		freePoints=uniquePoints(freePoints);

		if (stage <= 6 && eyeCount < 2 && stoneCountAlt >= 1 && freePoints.size() >= 2)
		{
			// diagLimit counts qualifying ordered pairs; the block runs only with fewer than two
			// eyes, a positive stoneCountAlt and at least two free points left.
			int diagLimit=0;
			for (int y=0; y<freePoints.size(); y++)
			{
				Point p1=(Point)freePoints.elementAt(y);
				if (isLegalMove(p1)==false)
					continue;
				for (int y1=0; y1<freePoints.size(); y1++)
				{
					Point p2=(Point)freePoints.elementAt(y1);
					// Looks for pairs of legal free points two apart on one line with a point of
					// value 2 between them on board2. Each pair is met twice, once from each
					// end.
					if (isLegalMove(p2) && p1!=p2 && ((p1.x==p2.x && Math.abs(p1.y-p2.y)==2) || (p1.y==p2.y && Math.abs(p1.x-p2.x)==2)))
					{
						// A pair is skipped when p1's row or p2's column lies on 0 or 18.
						if (p1.x==0 || p1.x==18 || p2.y==0 || p2.y==18)
							continue;
						// The middle point is the average of the two ends, e.g. (5,3) and (5,5)
						// give (5,4).
						if (board2[(p1.x+p2.x)/2][(p1.y+p2.y)/2]!=2)
							continue;
						// Both ends need at least two liberties by countLiberties.
						if (countLiberties(p1.x, p1.y)<2 || countLiberties(p2.x, p2.y)<2)
							continue;
						// One pair found from both ends makes diagLimit 2 and adds one eye below;
						// several pairs still add only one.
						diagLimit++;
					}
				}
			}
			// every pair is counted from both sides
			if (diagLimit/2>=1)
				eyeCount++;
		}

		// Under atari with an anchor, safety drops back to 1 when some live points fall outside
		// copyBoard but not all of them do, unless stabilityLevel is 2 or more.
		if (eyeCount == 2 && atari && anchorFound)
		{
			int directCount=0;
			int unsafe=0;
			// Example: with four live points, two of them nonzero in copyBoard, directCount 2
			// differs from unsafe 4, so with stabilityLevel below 2 eyeCount drops to 1.
			for (py=0;py<copyBoard.length;py++)
				for (px=0;px<copyBoard.length;px++)
				{
					if (stones[py][px]==2) unsafe++;
					if (stones[py][px]==2 && copyBoard[py][px]!=0)
						directCount++;
				}
			if (stabilityLevel<2 && directCount!=0 && unsafe!=directCount)
				eyeCount=1;
		}

		if (eyeCount>=2)
		{
			if (anchorFound && stage==4 && eyeCount==2)
			{
				// With an anchor at stage 4, libertyCounts giving 2 at both index 1 and index 2
				// clears aliveFlag and ends without a verdict.
				int[] counts=libertyCounts(stones);
				if (counts[1]==2 && counts[2]==2)
				{
					aliveFlag=false;
					return;
				}
			}
			// Under atari, two eyes with groupSize of at least 2 end the method without a verdict.
			if (atari && eyeCount==2 && groupSize>=2)
				return;
			// After 1001, 1002 or 1003 the method does not return: it still fills eyePoints,
			// libertyPoints, candidateMap and capturePoints, but each later verdict test needs
			// blackStones or resultCode to be 0 and is skipped.
			blackStones=1;
			resultCode=1001;
		}
		else if (eyeCount==1 && stage > 6)
		{
			blackStones=1;
			resultCode=1002;
		}
		else if (eyeCount==1 && stage >= 3 && hasEyeShape())
		{
			blackStones=1;
			resultCode=1003;
		}

		// eyePoints is built only on paths that get this far. The early returns above leave it
		// empty, because it was cleared at the start.
		for (py=0;py<stones.length;py++)
			for (px=0;px<stones.length;px++)
			{
				if (stones[py][px]==2)
					eyePoints.addElement(new Point(py,px));
			}

		// push influence past the liberties of the group
		for (py=0;py<ownerMap.length;py++)
			for (px=0;px<ownerMap.length;px++)
			{
				// Only stones settled for the player in both ownerMap and board2 spread to their
				// orthogonal neighbours. A neighbour becomes a liberty candidate when it is empty
				// on board2 and not live, or when anchorMap gives it to the enemy.
				if (ownerMap[py][px]!=playerColor || board2[py][px]!=playerColor)
					continue;

				if (py-1>=0)
				{
					if (board2[py-1][px]==0 && stones[py-1][px]!=2)
						candidateMap[py-1][px] = 1;
					else if (anchorMap[py-1][px]==-playerColor)
						candidateMap[py-1][px] = 1;
				}
				if (py+1<=board2.length-1)
				{
					if (board2[py+1][px]==0 && stones[py+1][px]!=2)
						candidateMap[py+1][px] = 1;
					else if (anchorMap[py+1][px]==-playerColor)
						candidateMap[py+1][px] = 1;
				}
				if (px-1>=0)
				{
					if (board2[py][px-1]==0 && stones[py][px-1]!=2)
						candidateMap[py][px-1] = 1;
					else if (anchorMap[py][px-1]==-playerColor)
						candidateMap[py][px-1] = 1;
				}
				if (px+1<=board2.length-1)
				{
					if (board2[py][px+1]==0 && stones[py][px+1]!=2)
						candidateMap[py][px+1] = 1;
					else if (anchorMap[py][px+1]==-playerColor)
						candidateMap[py][px+1] = 1;
				}
			}

		for (py=0;py<candidateMap.length;py++)
			for (px=0;px<candidateMap.length;px++)
			{
				if (candidateMap[py][px]==1)
					libertyPoints.addElement(new Point(py,px));
			}

		// groupMask marks each candidate move with 2 so that the diagonal counts below ignore
		// diagonals that are themselves candidate moves.
		int[][] groupMask=new int[ownerMap.length][ownerMap.length];
		for (py=0; py<groupMask.length; py++)
			for (px=0; px<groupMask.length; px++)
				groupMask[py][px] = 0;
		for (int i=0; i < candidateMoves.size(); i++)
		{
			Point p1=(Point)candidateMoves.elementAt(i);
			groupMask[p1.x][p1.y] = 2;
		}

		for (int i=0; i < candidateMoves.size(); i++)
		{
			Point p1=(Point)candidateMoves.elementAt(i);
			// The orthogonal count reads board, whereas the diagonal counts read board2;
			// freelib_direct2 holds the player's diagonals.
			int corners=0;
			int freelib_direct=0;
			int freelib_direct2=0;
			int enemy=0;

			// count the orthogonal friendly stones
			if (p1.x-1>=0)
			{
				if (board[p1.x-1][p1.y]==playerColor)
					corners++;
			}
			if (p1.x+1<=board2.length-1)
			{
				if (board[p1.x+1][p1.y]==playerColor)
					corners++;
			}
			if (p1.y-1>=0)
			{
				if (board[p1.x][p1.y-1]==playerColor)
					corners++;
			}
			if (p1.y+1<=board2.length-1)
			{
				if (board[p1.x][p1.y+1]==playerColor)
					corners++;
			}

			// count the free, enemy and friendly diagonal points
			if (p1.x-1>=0 && p1.y-1>=0 && groupMask[p1.x-1][p1.y-1]!=2)
			{
				if (board2[p1.x-1][p1.y-1]==0)
					freelib_direct++;
				else if (board2[p1.x-1][p1.y-1]==-playerColor)
					enemy++;
				else if (board2[p1.x-1][p1.y-1]==playerColor)
					freelib_direct2++;
			}
			if (p1.x+1<=board2.length-1 && p1.y-1>=0 && groupMask[p1.x+1][p1.y-1]!=2)
			{
				if (board2[p1.x+1][p1.y-1]==0)
					freelib_direct++;
				else if (board2[p1.x+1][p1.y-1]==-playerColor)
					enemy++;
				else if (board2[p1.x+1][p1.y-1]==playerColor)
					freelib_direct2++;
			}
			if (p1.x-1>=0 && p1.y+1<=board2.length-1 && groupMask[p1.x-1][p1.y+1]!=2)
			{
				if (board2[p1.x-1][p1.y+1]==0)
					freelib_direct++;
				else if (board2[p1.x-1][p1.y+1]==-playerColor)
					enemy++;
				else if (board2[p1.x-1][p1.y+1]==playerColor)
					freelib_direct2++;
			}
			if (p1.x+1<=board2.length-1 && p1.y+1<=board2.length-1 && groupMask[p1.x+1][p1.y+1]!=2)
			{
				if (board2[p1.x+1][p1.y+1]==0)
					freelib_direct++;
				else if (board2[p1.x+1][p1.y+1]==-playerColor)
					enemy++;
				else if (board2[p1.x+1][p1.y+1]==playerColor)
					freelib_direct2++;
			}

			// A candidate joins capturePoints either when all four orthogonal neighbours are the
			// player's with two player diagonals and at most one enemy diagonal, or when it is
			// unmarked in markGrid, has fewer than four free diagonals, no enemy diagonal if it
			// lies on the outer line, and at most one enemy diagonal, allowed only with fewer than
			// two free ones. Example: an unmarked interior point with 0 enemy and 2 free
			// qualifies; 1 enemy and 2 free does not.
			if ((corners==4 && freelib_direct2==2 && enemy<=1)
				|| (enemy<2 && !(enemy==1 && freelib_direct>=2) && !(freelib_direct>=4)
				&& !(p1.x == 0 && enemy == 1) && !(p1.x == 18 && enemy == 1)
				&& !(p1.y == 0 && enemy == 1) && !(p1.y == 18 && enemy == 1)
				&& markGrid[p1.x][p1.y]==0))
				capturePoints.addElement(p1);
		}

		// remove all duplicate moves
		capturePoints=removeDuplicates(capturePoints);

		// goodScore collects up to two points in the large-group block, one for adjacent above 3
		// and one for more than one capture; any positive value later forces eyeCount to 1.
		int goodScore=0;
		boolean deadAlreadyFlag=false;
		// This block only runs on large groups, where captureTotal is over 5. It uses adjacent
		// from the boundary pass, and uses it again as a neighbour count for the anchor point.
		if (blackStones == 0 && captureTotal > 5)
		{
			// adjacent still holds the count from the last neighbour tested in the boundary pass,
			// at most 4, so above 3 means that neighbour had all four orthogonal neighbours live.
			// If no neighbour was tested it is 0.
			if (eyeCount == 1 && adjacent > 3)
			{
				blackStones = 1;
				resultCode = 1004;
				return;
			}
			if (eyeCount == 0 && adjacent > 8)
			{
				blackStones = 1;
				resultCode = 1005;
				return;
			}
			if (adjacent > 3)
				goodScore = 1;

			if (capturePoints.size() > 0)
			{
				int captures=countCaptures(capturePoints);
				// deadAlreadyFlag needs no eyes, at most four capture points, at most one capture,
				// and isEnclosed to accept the capture points; when true it suppresses the
				// territory scoring further down.
				deadAlreadyFlag = (
					(eyeCount == 0)
					&& capturePoints.size() <= 4
					&& captures <= 1
					&& isEnclosed(capturePoints));

				if (captures > 1)
					goodScore++;

				// Eyes plus captures of at least 2 gives 1006, except that exactly 2 with an
				// anchor ends without a verdict: one eye and one capture with anchorFound returns,
				// while one eye and two captures gives 1006 either way.
				if (eyeCount + captures >= 2)
				{
					if (eyeCount + captures == 2 && anchorFound)
						return;
					blackStones = 1;
					resultCode = 1006;
					return;
				}
				else if (eyeCount == 1 && countCapturable(capturePoints) >= 1)
				{
					// Without an anchor the result is 1007 unless a cut point was found at stage 1
					// or there is a single capture point under atari; both exceptions end without
					// a verdict.
					if (anchorFound == false)
					{
						if (hasCutPoint && eyeCount == 1 && stage == 1)
							return;
						if (capturePoints.size() == 1 && atari)
							return;
						blackStones = 1;
						resultCode = 1007;
						return;
					}
					// With an anchor, adjacent is recomputed as the player stones on board around
					// the first anchor point. If anchorPoints is empty it keeps its value from the
					// boundary pass, so the test below still reads that older count.
					if (anchorPoints.size() > 0)
					{
						Point p1 = (Point)anchorPoints.elementAt(0);
						adjacent = 0;
						if (p1.x - 1 >= 0 && board[p1.x-1][p1.y] == playerColor)
							adjacent = 1;
						if (p1.x + 1 <= board2.length-1 && board[p1.x+1][p1.y] == playerColor)
							adjacent++;
						if (p1.y - 1 >= 0 && board[p1.x][p1.y-1] == playerColor)
							adjacent++;
						if (p1.y + 1 <= board2.length-1 && board[p1.x][p1.y+1] == playerColor)
							adjacent++;
					}

					if (adjacent >= 3)
					{
						blackStones = 1;
						resultCode = 10071;
						return;
					}
				}
				else if (capturePoints.size() > 12)
				{
					// More than twelve capture points gives 1008, reached only when eyes plus
					// captures is below 2 and the one-eye capturable branch did not apply.
					blackStones = 1;
					resultCode = 1008;
					return;
				}
			}
		}

		// Any exception in this block is caught and dropped, so the evaluation carries on as if
		// the 1010 shape had not matched.
		try
		{
			if (blackStones == 0 && stage == 2 && eyeCount==1)
			{
				Vector possibleMoves = new Vector();
				Point single=null;
				int adjacentCount=0;
				int extra=0;
				// Among the player's ownerMap points, live ones in markGrid go into possibleMoves,
				// and non-live ones that anchorMap gives to the player are counted in extra, with
				// single holding the last. Two live points both adjacent to the one anchor point
				// give 1010.
				for (py=0; py < ownerMap.length; py++)
					for (px=0; px < ownerMap.length; px++)
					{
						if (ownerMap[py][px] == playerColor)
						{
							if (markGrid[py][px] == 2)
							{
								possibleMoves.addElement(new Point(py, px));
								adjacentCount++;
							}
							else if (anchorMap[py][px]==playerColor)
							{
								single=new Point(py, px);
								extra++;
							}
						}
					}
				if (adjacentCount == 2 && extra == 1)
				{
					Point p2=(Point)possibleMoves.elementAt(0);
					Point p3=(Point)possibleMoves.elementAt(1);
					if (isAdjacent(single, p2) && isAdjacent(single, p3))
					{
						blackStones = 1;
						resultCode = 1010;
						return;
					}
				}
			}
		}
		catch (Exception e) {}

		// A positive goodScore replaces eyeCount with 1 whatever it was, which the edge-shape test
		// below relies on since it needs exactly one eye.
		if (goodScore > 0)
			eyeCount=1;

		if (blackStones==0)
		{
			doubleCaptureCount=0;
			int[][] testBoard = new int[colorMap2.length][colorMap2.length];
			// make a board that has the enemy move
			for (py=0;py<testBoard.length;py++)
				for (px=0;px<testBoard.length;px++)
					testBoard[py][px] = board[py][px];
			int[][] floodMap = new int[colorMap2.length][colorMap2.length];
			// Each weak point is tried as an enemy move on a copy of board and undone
			// afterwards, so board itself is never changed. If the enemy stone would be left
			// with only one liberty, that point is skipped.
			for (int i=0;i<libertyPoints.size();i++)
			{
				Point p1=(Point)libertyPoints.elementAt(i);
				testBoard[p1.x][p1.y]=-playerColor;
				clearBoard(floodMap);
				floodFill(p1.x, p1.y, -playerColor, testBoard, floodMap);
				int freeCount = countFreeNeighbors(testBoard, floodMap);
				testBoard[p1.x][p1.y]=0;
				if (freeCount==1)
					continue;
				// This block and the three after it each cover one diagonal direction: an enemy
				// stone on the diagonal with player stones on both orthogonal points between it
				// and p1. The count rises when the flood from the first of these stones leaves the
				// second unmarked and countFreeNeighbors gives exactly 2 for each flood.
				if (p1.x-1>=0 && p1.y-1>=0 && board[p1.x-1][p1.y-1]==-playerColor && board[p1.x-1][p1.y]==playerColor && board[p1.x][p1.y-1]==playerColor)
				{
					clearBoard(floodMap);
					floodFill(p1.x-1, p1.y, playerColor, board, floodMap);
					if (floodMap[p1.x][p1.y-1]==0 && countFreeNeighbors(testBoard, floodMap)==2)
					{
						clearBoard(floodMap);
						floodFill(p1.x, p1.y-1, playerColor, board, floodMap);
						if (countFreeNeighbors(testBoard, floodMap) == 2)
							doubleCaptureCount++;
					}
				}
				if (p1.x+1<=board.length-1 && p1.y-1>=0 && board[p1.x+1][p1.y-1]==-playerColor && board[p1.x+1][p1.y]==playerColor && board[p1.x][p1.y-1]==playerColor)
				{
					clearBoard(floodMap);
					floodFill(p1.x+1, p1.y, playerColor, board, floodMap);
					if (floodMap[p1.x][p1.y-1]==0 && countFreeNeighbors(testBoard, floodMap)==2)
					{
						clearBoard(floodMap);
						floodFill(p1.x, p1.y-1, playerColor, board, floodMap);
						if (countFreeNeighbors(testBoard, floodMap) == 2)
							doubleCaptureCount++;
					}
				}
				if (p1.x-1>=0 && p1.y+1<=board.length-1 && board[p1.x-1][p1.y+1]==-playerColor && board[p1.x-1][p1.y]==playerColor && board[p1.x][p1.y+1]==playerColor)
				{
					clearBoard(floodMap);
					floodFill(p1.x-1, p1.y, playerColor, board, floodMap);
					if (floodMap[p1.x][p1.y+1]==0 && countFreeNeighbors(testBoard, floodMap) == 2)
					{
						clearBoard(floodMap);
						floodFill(p1.x, p1.y+1, playerColor, board, floodMap);
						if (countFreeNeighbors(testBoard, floodMap) == 2)
							doubleCaptureCount++;
					}
				}
				if (p1.x+1<=board.length-1 && p1.y+1<=board.length-1 && board[p1.x+1][p1.y+1]==-playerColor && board[p1.x+1][p1.y]==playerColor && board[p1.x][p1.y+1]==playerColor)
				{
					clearBoard(floodMap);
					floodFill(p1.x+1, p1.y, playerColor, board, floodMap);
					if (floodMap[p1.x][p1.y+1]==0 && countFreeNeighbors(testBoard, floodMap) == 2)
					{
						clearBoard(floodMap);
						floodFill(p1.x, p1.y+1, playerColor, board, floodMap);
						if (countFreeNeighbors(testBoard, floodMap) == 2)
							doubleCaptureCount++;
					}
				}
			}
		}

		// look for edge points surrounded by friendly stones
		if (resultCode == 0 && eyeCount == 1 && edgeMoves.size() > 0)
		{
			// Only edgeMoves points strictly inside the board, not live, and with all four
			// orthogonal neighbours the player's on board are examined.
			for (int lz=0; lz<edgeMoves.size(); lz++)
			{
				Point p1=(Point)edgeMoves.elementAt(lz);
				if (p1.x > 0 && p1.x < 18 && p1.y > 0 && p1.y < 18)
				if (stones[p1.x][p1.y]==0
					&& (p1.x-1<0 || board[p1.x-1][p1.y]==playerColor)
					&& (p1.x+1>board.length-1 || board[p1.x+1][p1.y]==playerColor)
					&& (p1.y-1<0 || board[p1.x][p1.y-1]==playerColor)
					&& (p1.y+1>board.length-1 || board[p1.x][p1.y+1]==playerColor))
				{
					// freeCorners counts diagonals that are not live and below 3 in game.stones,
					// enemyCorners the others that colorMap gives to the enemy, and enemyStones
					// those holding an enemy stone on board, which can overlap either. reliance0
					// flags a free diagonal on the outer line and reliance1 an enemy one.
					int freeCorners=0;
					int enemyStones=0;

					boolean reliance0=false;
					boolean reliance1=false;
					int enemyCorners=0;
					if (p1.x-1>=0 && p1.y-1>=0)
					{
						if (stones[p1.x-1][p1.y-1]==0 && game.stones[p1.x-1][p1.y-1]<3)
						{
							freeCorners++;
							if (p1.x-1==0 || p1.x-1==18)
								reliance0=true;
							else if (p1.y-1==0 || p1.y-1==18)
								reliance0=true;
						}
						else if (colorMap[p1.x-1][p1.y-1]==-playerColor)
						{
							enemyCorners++;
							if (p1.x-1==0 || p1.x-1==18)
								reliance1=true;
							else if (p1.y-1==0 || p1.y-1==18)
								reliance1=true;
						}
						if (board[p1.x-1][p1.y-1]==-playerColor)
						{
							enemyStones++;
							if (p1.x-1==0 || p1.x-1==18)
								reliance1=true;
							else if (p1.y-1==0 || p1.y-1==18)
								reliance1=true;
						}
					}
					if (p1.x-1>=0 && p1.y+1<=board2.length-1)
					{
						if (stones[p1.x-1][p1.y+1]==0 && game.stones[p1.x-1][p1.y+1]<3)
						{
							freeCorners++;
							if (p1.x-1==0 || p1.x-1==18)
								reliance0=true;
							else if (p1.y+1==0 || p1.y+1==18)
								reliance0=true;
						}
						else if (colorMap[p1.x-1][p1.y+1]==-playerColor)
						{
							enemyCorners++;
							if (p1.x-1==0 || p1.x-1==18)
								reliance1=true;
							else if (p1.y+1==0 || p1.y+1==18)
								reliance1=true;
						}
						if (board[p1.x-1][p1.y+1]==-playerColor)
						{
							enemyStones++;
							if (p1.x-1==0 || p1.x-1==18)
								reliance1=true;
							else if (p1.y+1==0 || p1.y+1==18)
								reliance1=true;
						}
					}
					if (p1.x+1<=board2.length-1 && p1.y-1>=0)
					{
						if (stones[p1.x+1][p1.y-1]==0 && game.stones[p1.x+1][p1.y-1]<3)
						{
							freeCorners++;
							if (p1.x+1==0 || p1.x+1==18)
								reliance0=true;
							else if (p1.y-1==0 || p1.y-1==18)
								reliance0=true;
						}
						else if (colorMap[p1.x+1][p1.y-1]==-playerColor)
						{
							enemyCorners++;
							if (p1.x+1==0 || p1.x+1==18)
								reliance1=true;
							else if (p1.y-1==0 || p1.y-1==18)
								reliance1=true;
						}
						if (board[p1.x+1][p1.y-1]==-playerColor)
						{
							enemyStones++;
							if (p1.x+1==0 || p1.x+1==18)
								reliance1=true;
							else if (p1.y-1==0 || p1.y-1==18)
								reliance1=true;
						}
					}
					if (p1.x+1<=board2.length-1 && p1.y+1<=board2.length-1)
					{
						if (stones[p1.x+1][p1.y+1]==0 && game.stones[p1.x+1][p1.y+1]<3)
						{
							freeCorners++;
							if (p1.x+1==0 || p1.x+1==18)
								reliance0=true;
							else if (p1.y+1==0 || p1.y+1==18)
								reliance0=true;
						}
						else if (colorMap[p1.x+1][p1.y+1]==-playerColor)
						{
							enemyCorners++;
							if (p1.x+1==0 || p1.x+1==18)
								reliance1=true;
							else if (p1.y+1==0 || p1.y+1==18)
								reliance1=true;
						}
						if (board[p1.x+1][p1.y+1]==-playerColor)
						{
							enemyStones++;
							if (p1.x+1==0 || p1.x+1==18)
								reliance1=true;
							else if (p1.y+1==0 || p1.y+1==18)
								reliance1=true;
						}
					}

					// The shape survives only with no enemy diagonal and at most two free, or one
					// enemy diagonal and at most one free. Example: 0 enemy and 3 free is
					// rejected; 1 enemy and 1 free passes on.
					if (!(enemyCorners==0 && freeCorners<=2) && !(enemyCorners==1 && freeCorners<=1))
						continue;
					// That case is still rejected when both a free and an enemy diagonal lie on
					// the outer line and two board diagonals hold enemy stones.
					if (enemyCorners==1 && freeCorners==1)
						if (reliance0 && reliance1)
							if (enemyStones == 2)
								continue;
					// Under atari, two free diagonals with one enemy board stone also reject the
					// shape.
					if (atari)
						if (enemyCorners==0 && freeCorners==2 && enemyStones==1)
							continue;

					// Code 1012 also raises eyeCount by one before returning.
					blackStones=1;
					resultCode=1012;
					eyeCount++;
					return;
				}
			}
		}
		candidateMoves = removeDuplicates(candidateMoves);

		if (blackStones == 0)
		{
			// territoryWhite is reset here, but territoryNeutral is not reset in this method, so
			// it adds to the value it held on entry.
			territoryWhite=0;

			if (!deadAlreadyFlag)
			{
				for (int i=0; i < candidateMoves.size(); i++)
				{
					Point groups = (Point)candidateMoves.elementAt(i);
					// Only stones that are not yet on board2 and not marked live are scored.
					// Neighbours that are off the board or already this player's on board2
					// count as blocked.
					if (ownerMap[groups.x][groups.y]==playerColor && board2[groups.x][groups.y]==0)
						if (markGrid[groups.x][groups.y]==0)
						{
							// count closed, allied and empty neighbours
							int blocked=0;
							int allies=0;
							int empty=0;
							if (groups.x-1>=0 && board2[groups.x-1][groups.y]!=playerColor)
							{
								// A neighbour that ownerMap gives to the enemy counts in none of
								// the three, so blocked, allies and empty sum to 8 only when no
								// such neighbour exists.
								if (ownerMap[groups.x-1][groups.y]==playerColor)
									allies++;
								else if (ownerMap[groups.x-1][groups.y]==0)
									empty++;
							}
							else
								blocked++;
							if (groups.x+1<=ownerMap.length-1 && board2[groups.x+1][groups.y]!=playerColor)
							{
								if (ownerMap[groups.x+1][groups.y]==playerColor)
									allies++;
								else if (ownerMap[groups.x+1][groups.y]==0)
									empty++;
							}
							else
								blocked++;
							if (groups.y-1>=0 && board2[groups.x][groups.y-1]!=playerColor)
							{
								if (ownerMap[groups.x][groups.y-1]==playerColor)
									allies++;
								else if (ownerMap[groups.x][groups.y-1]==0)
									empty++;
							}
							else
								blocked++;
							if (groups.y+1<=ownerMap.length-1 && board2[groups.x][groups.y+1]!=playerColor)
							{
								if (ownerMap[groups.x][groups.y+1]==playerColor)
									allies++;
								else if (ownerMap[groups.x][groups.y+1]==0)
									empty++;
							}
							else
								blocked++;
							if (groups.x-1>=0 && groups.y-1>=0 && board2[groups.x-1][groups.y-1]!=playerColor)
							{
								if (ownerMap[groups.x-1][groups.y-1]==playerColor)
									allies++;
								else if (ownerMap[groups.x-1][groups.y-1]==0)
									empty++;
							}
							else
								blocked++;
							if (groups.x+1<=board2.length-1 && groups.y-1>=0 && board2[groups.x+1][groups.y-1]!=playerColor)
							{
								if (ownerMap[groups.x+1][groups.y-1]==playerColor)
									allies++;
								else if (ownerMap[groups.x+1][groups.y-1]==0)
									empty++;
							}
							else
								blocked++;
							if (groups.x-1>=0 && groups.y+1<=board2.length-1 && board2[groups.x-1][groups.y+1]!=playerColor)
							{
								if (ownerMap[groups.x-1][groups.y+1]==playerColor)
									allies++;
								else if (ownerMap[groups.x-1][groups.y+1]==0)
									empty++;
							}
							else
								blocked++;
							if (groups.x+1<=board2.length-1 && groups.y+1<=board2.length-1 && board2[groups.x+1][groups.y+1]!=playerColor)
							{
								if (ownerMap[groups.x+1][groups.y+1]==playerColor)
									allies++;
								else if (ownerMap[groups.x+1][groups.y+1]==0)
									empty++;
							}
							else
								blocked++;

							// Non-live points add to territoryWhite and live ones to
							// territoryNeutral by the same table, and the first matching row
							// decides: blocked 6, allies 2, empty 0 gives 10; blocked 4, allies 4,
							// empty 0 falls through to the last row and gives 2; blocked 2, allies
							// 5, empty 1 gives nothing.
							if (stones[groups.x][groups.y]==0)
							{
								if (blocked>=7 && allies>=1 && empty==0)
									territoryWhite+=10;
								else if (blocked>=6 && allies>=2 && empty==0)
									territoryWhite+=10;
								else if (blocked>=5 && allies>=3 && empty==0)
									territoryWhite+=10;
								else if (blocked>=5 && allies>=4 && empty==0)
									territoryWhite+=10;
								else if (blocked>=3 && allies>=5 && empty==0)
									territoryWhite+=10;
								else if (blocked>=2 && allies>=6 && empty==0)
									territoryWhite+=8;
								else if (blocked>=1 && allies>=7 && empty==0)
									territoryWhite+=6;
								else if (blocked>=0 && allies>=8 && empty==0)
									territoryWhite+=4;
								else if (blocked>=1 && allies>=6)
									territoryWhite+=2;
								else if (blocked>=3 && allies>=4)
									territoryWhite+=2;
							}
							else
							{
								if (blocked>=7 && allies>=1 && empty==0)
									territoryNeutral+=10;
								else if (blocked>=6 && allies>=2 && empty==0)
									territoryNeutral+=10;
								else if (blocked>=5 && allies>=3 && empty==0)
									territoryNeutral+=10;
								else if (blocked>=5 && allies>=4 && empty==0)
									territoryNeutral+=10;
								else if (blocked>=3 && allies>=5 && empty==0)
									territoryNeutral+=10;
								else if (blocked>=2 && allies>=6 && empty==0)
									territoryNeutral+=8;
								else if (blocked>=1 && allies>=7 && empty==0)
									territoryNeutral+=6;
								else if (blocked>=0 && allies>=8 && empty==0)
									territoryNeutral+=4;
								else if (blocked>=1 && allies>=6)
									territoryNeutral+=2;
								else if (blocked>=3 && allies>=4)
									territoryNeutral+=2;
							}
						}
				}

				// More than 20 white, e.g. three 10-point rows, gives 1014; with one eye, more
				// than 10 gives 1015; neutral above 10, or above 4 with white above 10, gives
				// 1016.
				if (territoryWhite>20)
				{
					blackStones = 1;
					resultCode = 1014;
				}
				else if (eyeCount==1 && territoryWhite > 10)
				{
					blackStones = 1;
					resultCode = 1015;
				}
				else if (territoryNeutral > 10 || (territoryNeutral > 4 && territoryWhite>10))
				{
					blackStones=1;
					resultCode=1016;
				}
			}

			// spread ownership around the stones
			for (py=0;py<ownerMap.length;py++)
				for (px=0;px<ownerMap.length;px++)
				{
					// Any stone sets influenceGrid for itself and its neighbours that are not enemy.
					// Enemy stones in ownerMap are included, and they too are marked as player.
					if (ownerMap[py][px]!=0)
					{
						if (py-1>=0) {
							if (board2[py-1][px]!=-playerColor)
								influenceGrid[py-1][px] = playerColor;
						}
						if (py+1<=ownerMap.length-1) {
							if (board2[py+1][px]!=-playerColor)
								influenceGrid[py+1][px] = playerColor;
						}
						if (px-1>=0) {
							if (board2[py][px-1]!=-playerColor)
								influenceGrid[py][px-1] = playerColor;
						}
						if (px+1<=ownerMap.length-1) {
							if (board2[py][px+1]!=-playerColor)
								influenceGrid[py][px+1] = playerColor;
						}
						influenceGrid[py][px] = playerColor;
					}
				}

			new Vector(2);
			// boundaryPoints are written into markGrid only after capture and territory scoring,
			// so the earlier markGrid==0 tests saw them unmarked.
			boundaryPoints=removeDuplicates(boundaryPoints);
			for (int i=0; i< boundaryPoints.size(); i++)
			{
				Point p1=(Point)boundaryPoints.elementAt(i);
				markGrid[p1.x][p1.y]=playerColor;
			}

			// score is set whenever this block was entered, even when the territory test just
			// produced 1014 to 1016.
			score=hasDoubleThreat(ownerMap, colorMap);
		}
	}

	/**
	 * Marks the vector's points with 1 on a fresh grid, floods from the last point, and returns
	 * true when the number of cells marked 1 in map2 equals the vector size. An empty vector gives
	 * 0 against 0 and returns true; a vector with a repeated point has a size above the count and
	 * returns false.
	 */
	public boolean isEnclosed(Vector vector)
	{
		int [][] stones = new int [board2.length][board2.length];
		int [][] map2 = new int [board2.length][board2.length];
		for (int py=0;py<stones.length;py++)
			for (int px=0;px<stones.length;px++)
			{
				stones[py][px]=0;
				map2[py][px]=0;
			}

		Point p1=null;
		for (int i=0; i<vector.size(); i++)
		{
			p1=(Point)vector.elementAt(i);
			stones[p1.x][p1.y]=1;
		}

		int count=0;
		if (p1 != null)
		{
			floodFill(p1.x, p1.y, stones[p1.x][p1.y], stones, map2);
			for (int py=0;py<map2.length;py++)
				for (int px=0; px<map2.length; px++)
				{
					if (map2[py][px]==1)
						count++;
				}
		}

		return vector.size()==count;
	}

	/**
	 * Counts friendly and enemy orthogonal neighbours of the point in colorMap; off-board sides
	 * count as neither, and the point itself is not checked. Example: (0,0) with both neighbours
	 * friendly returns true; an interior point with three friendly neighbours and one empty
	 * returns true, with two it returns false.
	 */
	public boolean hasEye(int py, int px) 
	{
		int[][] map2=colorMap;
		int friendly=0;
		int enemy=0;

		// count the friendly and enemy neighbours
		if (py-1>=0)
		{
			if (map2[py-1][px]==playerColor)
				friendly++;
			if (map2[py-1][px]==-playerColor)
				enemy++;
		}
		if (py+1<=map2.length-1)
		{
			if (map2[py+1][px]==playerColor)
				friendly++;
			if (map2[py+1][px]==-playerColor)
				enemy++;
		}
		if (px-1>=0)
		{
			if (map2[py][px-1]==playerColor)
				friendly++;
			if (map2[py][px-1]==-playerColor)
				enemy++;
		}
		if (px+1<=map2.length-1)
		{
			if (map2[py][px+1]==playerColor)
				friendly++;
			if (map2[py][px+1]==-playerColor)
				enemy++;
		}

		// on the edge two friendly neighbours are enough, elsewhere three
		if (py==0 || py==18 || px==0 || px==18)
		{
			if (enemy == 0 && friendly >= 2)
				return true;
		}
		else if (enemy == 0 && friendly >= 3)
			return true;

		return false;
	}

	/**
	 * Returns a count built in two parts: the first scores each point of the vector by its
	 * orthogonal player stones on board and its diagonals, the second scans libertyPoints for
	 * atari shapes against a lone enemy stone. It reads this.stones and libertyPoints, so it gives
	 * meaningful results only after computeBoardState has built them.
	 */
	@Override
	public int countCapturable(Vector vector)
	{
		// This local grid marks the vector's points with 1 and shadows the field of the same name;
		// the live-point grid is reached through this.stones further down.
		int [][] stones = new int [board2.length][board2.length];
		for (int py=0;py<stones.length;py++)
			for (int px=0;px<stones.length;px++)
				stones[py][px]=0;
		for (int i=0; i<vector.size(); i++)
		{
			Point p1=(Point)vector.elementAt(i);
			stones[p1.x][p1.y]=1;
		}

		int capturable=0;
		// open2Capture is declared outside the loop and never reset, so once any outer-line point
		// with lib 3 has seen an empty board diagonal, every later outer-line point with lib 3 is
		// skipped.
		int open2Capture=0;
		for (int i=0; i<vector.size(); i++)
		{
			Point p1=(Point)vector.elementAt(i);
			if (ownerMap[p1.x][p1.y]==playerColor && board[p1.x][p1.y]==-playerColor)
			{
				// skip enemy stones connected to enemy stones outside the list
				if (p1.x-1>=0 && board[p1.x-1][p1.y]==-playerColor
					&& stones[p1.x-1][p1.y]==0)
					continue;
				if (p1.x+1<=board.length-1 && board[p1.x+1][p1.y]==-playerColor
					&& stones[p1.x+1][p1.y]==0)
					continue;
				if (p1.y-1>=0 && board[p1.x][p1.y-1]==-playerColor
					&& stones[p1.x][p1.y-1]==0)
					continue;
				if (p1.y+1<=board.length-1 && board[p1.x][p1.y+1]==-playerColor
					&& stones[p1.x][p1.y+1]==0)
					continue;
			}

			// Off-board sides count as player stones, so a corner point with both neighbours the
			// player's gets 4 and an edge point with two of its three neighbours the player's gets
			// 3. Only 3 and 4 can count.
			int lib=0;
			if (p1.x-1>=0)
			{
				if (board[p1.x-1][p1.y]==playerColor)
					lib++;
			}
			else lib++;
			if (p1.x+1<=board.length-1)
			{
				if (board[p1.x+1][p1.y]==playerColor)
					lib++;
			}
			else lib++;
			if (p1.y-1>=0)
			{
				if (board[p1.x][p1.y-1]==playerColor)
					lib++;
			}
			else lib++;
			if (p1.y+1<=board.length-1)
			{
				if (board[p1.x][p1.y+1]==playerColor)
					lib++;
			}
			else lib++;

			if (lib==3)
			{
				int lib_=0;
				// lib enters at 3 and every enemy diagonal in ownerMap raises it, so an interior
				// point survives only with at least one ownerMap-empty diagonal and no enemy
				// diagonal.
				if (p1.x!=0 && p1.x!=18 && p1.y!=0 && p1.y!=18)
				{
					if (p1.x-1>=0 && p1.y-1>=0)
					{
						if (ownerMap[p1.x-1][p1.y-1]==0)
							lib_++;
						if (ownerMap[p1.x-1][p1.y-1]==-playerColor)
							lib++;
					}
					if (p1.x+1<=ownerMap.length-1 && p1.y-1>=0)
					{
						if (ownerMap[p1.x+1][p1.y-1]==0)
							lib_++;
						if (ownerMap[p1.x+1][p1.y-1]==-playerColor)
							lib++;
					}
					if (p1.x-1>=0 && p1.y+1<=ownerMap.length-1)
					{
						if (ownerMap[p1.x-1][p1.y+1]==0)
							lib_++;
						if (ownerMap[p1.x-1][p1.y+1]==-playerColor)
							lib++;
					}
					if (p1.x+1<=ownerMap.length-1 && p1.y+1<=ownerMap.length-1)
					{
						if (ownerMap[p1.x+1][p1.y+1]==0)
							lib_++;
						if (ownerMap[p1.x+1][p1.y+1]==-playerColor)
							lib++;
					}
					if ((lib_<1 || lib!=3) && (lib_>2 || lib!=0) && (lib_!=0 || lib!=1))
						continue;
				}
				else
				{
					// On the outer line the point survives only when no diagonal is empty in
					// ownerMap and none is empty on board.
					if (p1.x-1>=0 && p1.y-1>=0)
					{
						if (ownerMap[p1.x-1][p1.y-1]==0)
							lib_++;
						if (board[p1.x-1][p1.y-1]==0)
							open2Capture++;
					}
					if (p1.x+1<=ownerMap.length-1 && p1.y-1>=0)
					{
						if (ownerMap[p1.x+1][p1.y-1]==0)
							lib_++;
						if (board[p1.x+1][p1.y-1]==0)
							open2Capture++;
					}
					if (p1.x-1>=0 && p1.y+1<=ownerMap.length-1)
					{
						if (ownerMap[p1.x-1][p1.y+1]==0)
							lib_++;
						if (board[p1.x-1][p1.y+1]==0)
							open2Capture++;
					}
					if (p1.x+1<=ownerMap.length-1 && p1.y+1<=ownerMap.length-1)
					{
						if (ownerMap[p1.x+1][p1.y+1]==0)
							lib_++;
						if (board[p1.x+1][p1.y+1]==0)
							open2Capture++;
					}
					if (lib_!=0 || open2Capture!=0)
						continue;
				}
			}
			else if (lib==4)
			{
				// A fully surrounded point counts only with exactly two player diagonals and at
				// most one enemy diagonal on board2: two player and one enemy count, three player
				// diagonals do not.
				int lib2X=0;
				int capturable2X=0;
				// find corner spaces
				if (p1.x-1>=0 && p1.y-1>=0)
				{
					if (board2[p1.x-1][p1.y-1]==playerColor) lib2X++;
					else if (board2[p1.x-1][p1.y-1]==-playerColor) capturable2X++;
				}
				if (p1.x+1<=board2.length-1 && p1.y-1>=0)
				{
					if (board2[p1.x+1][p1.y-1]==playerColor) lib2X++;
					else if (board2[p1.x+1][p1.y-1]==-playerColor) capturable2X++;
				}
				if (p1.x-1>=0 && p1.y+1<=board2.length-1)
				{
					if (board2[p1.x-1][p1.y+1]==playerColor) lib2X++;
					else if (board2[p1.x-1][p1.y+1]==-playerColor) capturable2X++;
				}
				if (p1.x+1<=board2.length-1 && p1.y+1<=board2.length-1)
				{
					if (board2[p1.x+1][p1.y+1]==playerColor) lib2X++;
					else if (board2[p1.x+1][p1.y+1]==-playerColor) capturable2X++;
				}

				if (lib2X!=2 || capturable2X>1)
					continue;
			}
			else
				continue;
			capturable++;
		}

		// A view of board2 in which every empty point next to a live point counts as this
		// player's. This lets the atari test see liberties that are still to be played.
		int map2[][] = new int [board2.length][board2.length];
		for (int py=0; py<map2.length; py++)
			for (int px=0; px<map2.length; px++)
			{
				// the board with all liberties filled in
				map2[py][px]=board2[py][px];
				if (map2[py][px]==0)
				{
					// The field grid of live points is read here, not the local one; both have the
					// same size, so the length checks agree.
					if (py-1>=0 && this.stones[py-1][px]==2)
						map2[py][px]=playerColor;
					else if (py+1<=stones.length-1 && this.stones[py+1][px]==2)
						map2[py][px]=playerColor;
					else if (px-1>=0 && this.stones[py][px-1]==2)
						map2[py][px]=playerColor;
					else if (px+1<=stones.length-1 && this.stones[py][px+1]==2)
						map2[py][px]=playerColor;
				}
			}

		// find atari moves
		for (int i=0; i<libertyPoints.size(); i++)
		{
			// lib counts orthogonal player stones on board, off-board sides included, enemyStones
			// counts enemy neighbours, and p keeps the last enemy neighbour seen. lib 3 with one
			// enemy means the fourth side is that enemy stone.
			Point p=null;
			Point p1=(Point)libertyPoints.elementAt(i);
			int lib=0;
			int enemyStones=0;
			if (p1.x-1>=0)
			{
				if (board[p1.x-1][p1.y]==playerColor)
					lib++;
				else if (board[p1.x-1][p1.y]==-playerColor)
				{
					enemyStones++;
					p=new Point(p1.x-1, p1.y);
				}
			}
			else
				lib++;
			if (p1.x+1<=board.length-1)
			{
				if (board[p1.x+1][p1.y]==playerColor)
					lib++;
				else if (board[p1.x+1][p1.y]==-playerColor)
				{
					enemyStones++;
					p=new Point(p1.x+1, p1.y);
				}
			}
			else
				lib++;
			if (p1.y-1>=0)
			{
				if (board[p1.x][p1.y-1]==playerColor)
					lib++;
				else if (board[p1.x][p1.y-1]==-playerColor)
				{
					enemyStones++;
					p=new Point(p1.x, p1.y-1);
				}
			}
			else
				lib++;
			if (p1.y+1<=board.length-1)
			{
				if (board[p1.x][p1.y+1]==playerColor)
					lib++;
				else if (board[p1.x][p1.y+1]==-playerColor)
				{
					enemyStones++;
					p=new Point(p1.x, p1.y+1);
				}
			}
			else
				lib++;

			if (lib==3 && enemyStones==1)
			{
				// count the filled diagonal corners, the border counts as filled
				lib=0;
				// map2 makes an empty diagonal beside a live point count as the player's.
				if (p1.x-1>=0 && p1.y-1>=0)
				{
					if (map2[p1.x-1][p1.y-1]==playerColor) lib++;
				}
				else lib++;
				if (p1.x+1<=map2.length-1 && p1.y-1>=0)
				{
					if (map2[p1.x+1][p1.y-1]==playerColor) lib++;
				}
				else lib++;
				if (p1.x-1>=0 && p1.y+1<=map2.length-1)
				{
					if (map2[p1.x-1][p1.y+1]==playerColor) lib++;
				}
				else lib++;
				if (p1.x+1<=map2.length-1 && p1.y+1<=map2.length-1)
				{
					if (map2[p1.x+1][p1.y+1]==playerColor) lib++;
				}
				else lib++;

				if (lib==4 && p != null)
				{
					// the point behind the enemy stone
					int px = (p.x - p1.x) + p.x;
					int py = (p.y - p1.y) + p.y;
					if (px>=0 && px<=board2.length-1 && py>=0 && py<=board2.length-1 && board2[px][py]==0)
					{
						lib=0;
						if (p.x-1>=0 && p.y-1>=0 && board2[p.x-1][p.y-1]==playerColor) lib++;
						if (p.x+1<=board2.length-1 && p.y-1>=0 && board2[p.x+1][p.y-1]==playerColor) lib++;
						if (p.x-1>=0 && p.y+1<=board2.length-1 && board2[p.x-1][p.y+1]==playerColor) lib++;
						if (p.x+1<=board2.length-1 && p.y+1<=board2.length-1 && board2[p.x+1][p.y+1]==playerColor) lib++;
						if (lib>=3)
							capturable++;
					}
				}
				else if (lib==3 && p != null)
				{
					// only enemy stones on the edge are checked
					if (p.x!=0 && p.x!=18 && p.y!=0 && p.y!=18)
						continue;

					// corners counts the enemy stone's diagonals that are the player's on board2,
					// plus those off the board; on an edge that is not a corner, two of the four
					// come from off-board.
					int corners=0;
					if (p.x-1>=0)
					{
						if (p.y-1>=0)
						{
							if (board2[p.x-1][p.y-1]==playerColor) corners++;
						}
						else corners++;
					}
					else corners++;
					if (p.x+1<=board2.length-1)
					{
						if (p.y-1>=0)
						{
							if (board2[p.x+1][p.y-1]==playerColor) corners++;
						}
						else corners++;
					}
					else corners++;
					if (p.x-1>=0)
					{
						if (p.y+1<=board2.length-1)
						{
							if (board2[p.x-1][p.y+1]==playerColor) corners++;
						}
						else corners++;
					}
					else corners++;
					if (p.x+1<=board2.length-1)
					{
						if (p.y+1<=board2.length-1)
						{
							if (board2[p.x+1][p.y+1]==playerColor) corners++;
						}
						else corners++;
					}
					else corners++;

					// The enemy stone must stand alone on board2: any orthogonal neighbour with
					// the same value skips it, the first check here and the other three inside the
					// condition below.
					if (p.x-1>=0 && board2[p.x-1][p.y]==board2[p.x][p.y])
						continue;
					if ((p.x+1>board2.length-1 || board2[p.x+1][p.y]!=board2[p.x][p.y])
						&& (p.y-1<0 || board2[p.x][p.y-1]!=board2[p.x][p.y])
						&& (p.y+1>board2.length-1 || board2[p.x][p.y+1]!=board2[p.x][p.y])
						&& corners>=4)
					{
						// count the empty points next to the enemy stone
						lib=0;
						if (p.x-1>=0 && board[p.x-1][p.y]==0)
							lib++;
						if (p.x+1<=board.length-1 && board[p.x+1][p.y]==0)
							lib++;
						if (p.y-1>=0 && board[p.x][p.y-1]==0)
							lib++;
						if (p.y+1<=board.length-1 && board[p.x][p.y+1]==0)
							lib++;

						// Exactly two empty board points next to the enemy stone add one to
						// capturable.
						if (lib==2)
							capturable++;
					}
				}
			}
		}

		// The total adds the vector points that passed the shape tests to the atari shapes found
		// around libertyPoints.
		return capturable;
	}
}
