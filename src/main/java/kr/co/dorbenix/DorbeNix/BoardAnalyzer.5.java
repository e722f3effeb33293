package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class BoardAnalyzer 
{
	int[][] influence, influence2, board, borderMap, board2, answer;
	int[][] capturedMap, stones, captured;
	boolean finished;
	Vector groups;
	
	public void updateGroups(int[][] colorMap, int[][] visitedMap, int[][] stoneMap, int[][] statusMap)
	{
		// Both scratch maps take their size from capturedMap, and every loop treats the board as
		// square, so all maps passed in must share that side length.
		int[][] tempMap2 = new int[capturedMap.length][capturedMap.length];		
		int[][] tempMap = new int[capturedMap.length][capturedMap.length];
		
		for (int x = 0; x < capturedMap.length; x++)
			for (int y = 0; y < capturedMap.length; y++)
				tempMap[x][y] = tempMap2[x][y] = capturedMap[x][y] = 0;
		
		for (int x = 0; x < capturedMap.length; x++)
		{
			for (int y = 0; y < capturedMap.length; y++)
			{
				// Points already claimed by an earlier group, or holding no stone, are marked done
				// so each stone seeds exactly one GoBoard.
				if (tempMap[x][y] != 0 || stoneMap[x][y] == 0)
				{
					tempMap[x][y] = 1;
					continue;
				}
				
				// capturedMap is filled with the stone's connected same-color chain and handed to
				// the new GoBoard before being cleared again below.
				floodFill(x, y, colorMap[x][y], colorMap, capturedMap);	
				
				GoBoard gb = new GoBoard(board2, stoneMap, capturedMap, colorMap, stoneMap[x][y], 
						  		 statusMap, borderMap, this);
				
				groups.addElement(gb);
				for (int x2 = 0; x2 < capturedMap.length; x2++)
					for (int y2 = 0; y2 < capturedMap.length; y2++)
					{
						if (tempMap[x2][y2] == 0 && capturedMap[x2][y2] != 0)
							tempMap[x2][y2] = 1;
						// capturedMap is reset after each group so the next fill starts from an
						// all-zero map; chain points were already copied into tempMap.
						tempMap2[x2][y2] = capturedMap[x2][y2] = 0;
					}	
			}
		}
		Vector temp = new Vector(4);
		for (int x = 0; x < stoneMap.length; x++)
		{
			for (int y = 0; y < stoneMap.length; y++)
			{
				if (colorMap[x][y] == 0)
				{
					temp.removeAllElements();					
					for (int i = 0; i < groups.size(); i++)
					{
						GoBoard gb = (GoBoard)groups.elementAt(i);
						// A break here leaves the scan of groups early, so any group after this
						// one is never considered for this empty point.
						if (x - 1 >= 0 && influence2[x - 1][y] != 0 && gb.isOwnedByPlayer(x - 1, y))
							break;
						if (x + 1 <= stoneMap.length - 1 && influence2[x + 1][y] != 0 && gb.isOwnedByPlayer(x + 1, y))
							break;						
						if (y - 1 >= 0 && influence2[x][y - 1] != 0 && gb.isOwnedByPlayer(x, y - 1))
							break;
						if (y + 1 <= stoneMap.length - 1 && influence2[x][y + 1] != 0 && gb.isOwnedByPlayer(x, y + 1))
							break;
						
						if (gb.isOwnedOrMarked(x, y))
							temp.addElement(gb);
					}
					
					// Merging runs only when more than two groups claim the point; the first group
					// with positive playerColor and the first with negative one absorb the others
					// of their color.
					if (temp.size() > 2)
					{
						GoBoard primary = null, secondary = null;
						for (int i = 0; i < temp.size(); i++)
						{
							GoBoard gb = (GoBoard)temp.elementAt(i);
							if (primary == null)
							{
								if (gb.playerColor > 0)
									primary = gb;
							}
							if (secondary == null)
							{
								if (gb.playerColor < 0)
									secondary = gb;
							}
						}
						
						for (int i = 0; i < temp.size(); i++)
						{
							GoBoard gb = (GoBoard)temp.elementAt(i);
							// primary or secondary can still be null here if no claimant had that
							// sign, which would throw on playerColor.
							if (primary != gb && primary.playerColor == gb.playerColor)
							{
								primary.merge(gb);
								groups.removeElement(gb);
							}
							if (secondary != gb && secondary.playerColor == gb.playerColor)
							{
								secondary.merge(gb);
								groups.removeElement(gb);
							}
						}						
					}					
				}
				else if (colorMap[x][y] != 0)
				{
					// Only edge points that are not corners and whose two neighbors along the edge
					// are empty pass; the literal 18 ties this test to a 19x19 board.
					if (board2[x][y] == 0 && (x == 0 || x == 18 || y == 0 || y == 18) &&
							!(x == 0 && y == 0) && !(x == 0 && y == 18) &&
							!(x == 18 && y == 0) && !(x == 18 && y == 18) &&
							(((x == 0 || x == 18) && board2[x][y - 1] == 0 && board2[x][y + 1] == 0) ||
							((y == 0 || y == 18) && board2[x - 1][y] == 0 && board2[x + 1][y] == 0)))							
					{						
						// colors of the first and the last occupied diagonal neighbor
						int col1 = 0, col2 = 0;
						boolean upLeft = false, upRight = false, downLeft = false, downRight = false;
						if (x - 1 >= 0 && y - 1 >= 0 && board2[x - 1][y - 1] != 0)
						{
							col1 = board2[x - 1][y - 1];
							upLeft = true;
						}
						if (x - 1 >= 0 && y + 1 <= board2.length - 1 && board2[x - 1][y + 1] != 0)
						{
							if (col1 == 0)
								col1 = board2[x - 1][y + 1];									
							else col2 = board2[x - 1][y + 1];
							upRight = true;
						}
						if (x + 1 <= board2.length - 1 && y - 1 >= 0 && board2[x + 1][y - 1] != 0)
						{
							if (col1 == 0)
								col1 = board2[x + 1][y - 1];												
							else col2 = board2[x + 1][y - 1];
							downLeft = true;
						}
						if (x + 1 <= board2.length - 1 && y + 1 <= board2.length - 1 && board2[x + 1][y + 1] != 0)
						{
							if (col1 == 0)
								col1 = board2[x + 1][y + 1];
							else col2 = board2[x + 1][y + 1];
							downRight = true;
						}

						// col1 == col2 also holds when both are 0 (no occupied diagonal neighbor)
						// or when only one diagonal is occupied and equals 0 in col2.
						if (col1 == col2 && board2[x][y] != col1)
						{
							temp.removeAllElements();
							
							for (int i = 0; i < groups.size(); i++)
							{
								GoBoard gb = (GoBoard)groups.elementAt(i);
								if (upLeft && gb.isOwnedOrMarked(x - 1, y - 1))
									temp.addElement(gb);
								if (upRight && gb.isOwnedOrMarked(x - 1, y + 1))
									temp.addElement(gb);
								if (downLeft && gb.isOwnedOrMarked(x + 1, y - 1))
									temp.addElement(gb);
								if (downRight && gb.isOwnedOrMarked(x + 1, y + 1))
									temp.addElement(gb);
							}
							
							// Exactly two matches are required; a group owning two diagonals adds
							// itself twice, which is why gb1 != gb2 is checked before merging.
							if (temp.size() == 2)
							{
								GoBoard gb1 = (GoBoard)temp.elementAt(0);
								GoBoard gb2 = (GoBoard)temp.elementAt(1);
								
								if (gb1 != gb2 && gb1.playerColor == gb2.playerColor)
								{
									gb1.merge(gb2);
									groups.removeElement(gb2);
								}
							}							
						}							
					}					
				}
			}
		}
		
		// This extra pass runs only once the game is marked finished.
		if (finished)
		{
			for (int x = 0; x < stoneMap.length; x++)
				for (int y = 0; y < stoneMap.length; y++)
				{
					if (colorMap[x][y] == 0)
					{
						temp.removeAllElements();						
						for (int i = 0; i < groups.size(); i++)
						{
							GoBoard gb = (GoBoard)groups.elementAt(i);	
							int touch = 0, touch1 = 0;
							if (x - 1 >= 0 && influence2[x - 1][y] != 0)
								{touch++;
								touch1 = -influence2[x - 1][y];}
							if (x + 1 <= stoneMap.length - 1 && influence2[x + 1][y] != 0)
								{touch++;
								touch1 = -influence2[x + 1][y];}							
							if (y - 1 >= 0 && influence2[x][y - 1] != 0)
								{touch++;
								touch1 = -influence2[x][y - 1];}
							if (y + 1 <= stoneMap.length - 1 && influence2[x][y + 1] != 0)
								{touch++;
								touch1 = -influence2[x][y + 1];}							
							// touch1 keeps the negated value of the last occupied neighbor, so
							// with touch == 1 it is the opposite of that single neighbor's
							// influence.
							if (touch == 1 && touch1 == gb.playerColor && 
									((x - 1 >= 0 && gb.isOwnedByPlayer(x - 1, y)) ||
									(x + 1 <= stoneMap.length - 1 && gb.isOwnedByPlayer(x + 1, y)) ||
									(y - 1 >= 0 && gb.isOwnedByPlayer(x, y - 1)) ||
									(y + 1 <= stoneMap.length - 1 && gb.isOwnedByPlayer(x, y + 1))))
								temp.addElement(gb);
						}
						if (temp.size() == 2)
						{
							GoBoard gb1 = (GoBoard)temp.elementAt(0);
							GoBoard gb2 = (GoBoard)temp.elementAt(1);							
							if (gb1.playerColor == gb2.playerColor)
							{
								// Here the later group absorbs the earlier one, the reverse of the
								// order used above.
								gb2.merge(gb1);
								groups.removeElement(gb1);
							}
						}
					}
				}
			
		}
	}
	
	public void mergeNeighbors(int[][] visited, Vector groups)
	{
		int x, y;
		GoBoard gb2, gb3;
		Vector vc;
		
		vc = new Vector(3, 1);				
		for (x = 0; x < visited.length; x++)
			for (y = 0; y < visited.length; y++)
			{
				gb2 = null;
				for (int i = 0; i < groups.size(); i++)
				{
					gb3 = (GoBoard)groups.elementAt(i);
					if (gb3.isOwnedOrMarked(x, y))
						gb2 = gb3;
					
					if (x > 0 && gb3.isOwnedOrMarked(x - 1, y))
						vc.addElement(gb3);
					if (y > 0 && gb3.isOwnedOrMarked(x, y - 1))
						vc.addElement(gb3);
					if (x < board.length - 1 && gb3.isOwnedOrMarked(x + 1, y))
						vc.addElement(gb3);
					if (y < board.length - 1 && gb3.isOwnedOrMarked(x, y + 1))
						vc.addElement(gb3);
				}
				
				// vc may hold gb2 itself and repeats of one group; addEach receives the list as
				// collected.
				if (gb2 != null && vc.size() > 0)
				{
					addEach(vc, gb2);
				}
				vc.removeAllElements();
			}		
	}
	
	void markRegion(int x, int y)
	{
		// The map is filled with 9 first so cells outside the chain stay distinguishable from the
		// fill color.
		for (int x2 = 0; x2 < board.length; x2++)
			for (int y2 = 0; y2 < board.length; y2++)
				capturedMap[x2][y2] = 9;
		floodFill(x, y, board[x][y], board, capturedMap);
	}
	
	// positions are pushed on the stack as x * 100 + y
	void floodFill(int x, int y, int col, int[][] colorMap, int[][] tempBoard)
	{
		// Points are packed as x * 100 + y and unpacked with / 100 and % 100, so this only
		// round-trips while every coordinate is below 100; a 19x19 board uses 0..18.
		push(x * 100 + y);
		int temp2 = 0;
		
		// The loop runs until isFirstMove() reports an empty shared stack, so a fill must not
		// start while another fill's entries are still pushed.
		while (!isFirstMove())
		{
			temp2 = pop();
			x = temp2 / 100;
			y = temp2 % 100;
			// A point is painted at most once: the tempBoard check skips points already set to
			// col, so duplicate pushes of one neighbor are harmless.
			if (tempBoard[x][y] != col && colorMap[x][y] == col)
			{
				tempBoard[x][y] = col;				
				if (x > 0 && 
						tempBoard[x - 1][y] != col && colorMap[x - 1][y] == col)
					push(100 * (x - 1) + y);
				if (y > 0 && 
						tempBoard[x][y - 1] != col && colorMap[x][y - 1] == col)
					push(100 * (x) + y - 1);
				if (x < colorMap.length - 1 && 
						tempBoard[x + 1][y] != col && colorMap[x + 1][y] == col)
					push(100 * (x + 1) + y);
				if (y < colorMap.length - 1 && 
						tempBoard[x][y + 1] != col && colorMap[x][y + 1] == col)
					push(100 * (x) + y + 1);
				
			}
		}
	}
	
	// like floodFill, but spreads over every point that is not of the opposite color
	void floodFillLoose(int x, int y, int col, int[][] colorMap, int[][] tempBoard)
	{
		push(x * 100 + y);
		int temp2 = 0;
		
		while (!isFirstMove())
		{
			temp2 = pop();
			x = temp2 / 100;
			y = temp2 % 100;
			// Unlike floodFill, empty points and points of col both pass; only -col stops the
			// spread, so colors must be signed opposites (col and -col).
			if (tempBoard[x][y] != col && colorMap[x][y] != -col)
			{
				tempBoard[x][y] = col;				
				if (x > 0 && 
						tempBoard[x - 1][y] != col && colorMap[x - 1][y] != -col)
					push(100 * (x - 1) + y);
				if (y > 0 && 
						tempBoard[x][y - 1] != col && colorMap[x][y - 1] != -col)
					push(100 * (x) + y - 1);
				if (x < colorMap.length - 1 && 
						tempBoard[x + 1][y] != col && colorMap[x + 1][y] != -col)
					push(100 * (x + 1) + y);
				if (y < colorMap.length - 1 && 
						tempBoard[x][y + 1] != col && colorMap[x][y + 1] != -col)
					push(100 * (x) + y + 1);
				
			}
		}
	}
	
	public boolean isAdjacent(Point pt1, Point pt2)
	{
		int x = 0, y = 0;
		x = pt1.x - pt2.x;
		y = pt1.y - pt2.y;
		
		if (x < 0) x = -x;
		if (y < 0) y = -y;
		
		// Only orthogonal neighbors count; diagonal points and the same point return false.
		if (x == 1 && y ==0) return true;
		if (x == 0 && y == 1) return true;
		
		return false;
	}
	
	public boolean isGroupSafe(GoBoard moveBlock, GoBoard opponent)
	{
		int[][] tempMap = new int[board2.length][board2.length];
		int[][] region = new int[board2.length][board2.length];
		int[][] marked = new int[board2.length][board2.length];
		int[][] shape = new int[board2.length][board2.length];
		Point pt;
		int x = -1, y = -1;
		
		for (int i = 0; i < board2.length; i++)
			for (int j = 0; j < board2.length; j++)
			{
				marked[i][j] = 0;
				// Points owned by the opponent group are treated as empty in tempMap.
				if (opponent.ownerMap[i][j] != 0)
					tempMap[i][j] = 0;
				else tempMap[i][j] = board[i][j];				
			}
		
		for (int i = 0; i < board2.length; i++)
			for (int j = 0; j < board2.length; j++)
				if (tempMap[i][j] != 0)
					region[i][j] = tempMap[i][j];
				else region[i][j] = neighborOwner(tempMap, i, j);

	
		fillCornerShapes(region);		
		
		// an empty point whose four neighbors (or board edges) agree takes their color
		for (int i = 0; i < board2.length; i++)
			for (int j = 0; j < board2.length; j++)
				if (region[i][j] == 0)
				{
					int touch = 0;
					int touch1 = 0;
					
					if (i - 1 >= 0)
					{
						if (region[i - 1][j] != 0)
						{
							touch = region[i - 1][j];
							touch1 = 1;
						}
					}
					else touch1 = 1;						
					if (i + 1 > region.length - 1 || 
							region[i + 1][j] == touch)
						touch1++;						
					if (j - 1 < 0 ||
							region[i][j - 1] == touch)
						touch1++;
					if (j + 1 > region.length - 1 ||
							region[i][j + 1] == touch)
						touch1++;
					
					if (touch1 == 4)						
						region[i][j] = touch;						
				}
				
			
		for (int i = 0; i < region.length; i++)
			 {
				 for (int j = 0; j < region.length; j++)
					 if (region[i][j] == moveBlock.playerColor && moveBlock.ownerMap[i][j] != 0)
					 {
						 x = i;
						 y = j;
						 break;
					 }
				 if (x != -1)
					 break;				
			 }
		
		// If no point matched, x and y stay -1 and this indexing throws.
		floodFill(x, y, region[x][y], region, marked);		
		Vector data = new Vector(2, 2);
		
		for (int i = 0; i < board2.length; i++)
			for (int j = 0; j < board2.length; j++)
			{
				// Points of moveBlock's own colorMap2 are dropped, leaving only the surrounding
				// area found by the fill.
				if (moveBlock.colorMap2[i][j] != 0)
					marked[i][j] = 0;
				if (marked[i][j] != 0)
					data.addElement(new Point(i, j));
			}
		
		Vector list1;
		int liberties = 0;
		list1 = new Vector();
		int empty, opp;
		
		for (int i = 0; i < data.size(); i++)
		{
			empty = opp = 0;
			pt = (Point)data.elementAt(i);
			if (pt.x - 1 >= 0 && pt.y - 1 >= 0 &&
					marked[pt.x - 1][pt.y - 1] == 0)
			{
				if (tempMap[pt.x - 1][pt.y - 1] == 0)
					empty++;
				else if (tempMap[pt.x - 1][pt.y - 1] == -moveBlock.playerColor)
					opp++;
			}
			if (pt.x + 1 <= board.length - 1 && pt.y - 1 >= 0 &&
					marked[pt.x + 1][pt.y - 1] == 0)
			{
				if (tempMap[pt.x + 1][pt.y - 1] == 0)
					empty++;
				else if (tempMap[pt.x + 1][pt.y - 1] == -moveBlock.playerColor)
					opp++;
			}
			if (pt.x - 1 >= 0 && pt.y + 1 <= board.length - 1 &&
					marked[pt.x - 1][pt.y + 1] == 0)
			{
				if (tempMap[pt.x - 1][pt.y + 1] == 0)
					empty++;
				else if (tempMap[pt.x - 1][pt.y + 1] == -moveBlock.playerColor)
					opp++;
			}
			if (pt.x + 1 <= board.length - 1 && pt.y + 1 <= board.length - 1 &&
					marked[pt.x + 1][pt.y + 1] == 0)
			{
				if (tempMap[pt.x + 1][pt.y + 1] == 0)
					empty++;
				else if (tempMap[pt.x + 1][pt.y + 1] == -moveBlock.playerColor)
					opp++;
			}
					
			// A point is kept as part of the shape unless its diagonals show two opponent stones,
			// one opponent with two empties, four empties, or one opponent while on the edge.
			if (!((opp >= 2 || (opp == 1 && empty >= 2)) ||
					(empty >= 4)) &&
					!(opp == 1 && (pt.x == 0 || pt.x == 18 || pt.y == 0 || pt.y == 18)))
				list1.addElement(pt);			
		}
		

		for (int i = 0; i < list1.size(); i++)
		{
			 pt = (Point)list1.elementAt(i);			 
			 shape[pt.x][pt.y] = 2;
		}
		
		try
		{
		int[] libertyCount = {0, 0, 0, 0, 0};
		Vector libertyPoints = new Vector(2, 2);
		int groupCount = 0;
		
		for (int i = 0; i < shape.length; i++)
			for (int j = 0; j < shape.length; j++)
			{
				if (shape[i][j] != 0)
				{
					liberties = 0;
					if (i - 1 >= 0)
					{
						if (shape[i - 1][j] != 0)
							liberties ++;
						if (shape[i - 1][j] == 0 &&
								board2[i - 1][j] == 0)
							libertyPoints.addElement(new Point(i - 1, j));
					}
					if (i + 1 <= shape.length - 1)
					{
						if (shape[i + 1][j] != 0)
							liberties ++;						
						if (shape[i + 1][j] == 0 &&
								board2[i + 1][j] == 0)
							libertyPoints.addElement(new Point(i + 1, j));
					}
					if (j - 1 >= 0)
					{
						if (shape[i ][j - 1] != 0)
							liberties ++;						
						if (shape[i][j - 1] == 0 &&
								board2[i][j - 1] == 0)
							libertyPoints.addElement(new Point(i, j - 1));
					}
					if (j + 1 <= shape.length - 1)
					{
						if (shape[i ][j + 1] != 0)
							liberties ++;						
						if (shape[i][j + 1] == 0 &&
								board2[i][j + 1] == 0)
							libertyPoints.addElement(new Point(i, j + 1));
					}
					
					// liberties counts shape neighbors, 0 to 4, which fits the five-slot
					// libertyCount array.
					libertyCount[liberties] ++;					
					groupCount ++;
				}
					
			}
		
		
		// size is the number of distinct empty points just outside the shape.
		int size = moveBlock.removeDuplicates(libertyPoints).size();		
	
		if (size == 1)
		{
			// These fixed counts accept specific shapes; for example one end point, five or more
			// inner points and one branch point with a single outside liberty.
			if (libertyCount[1] == 1 && libertyCount[2] >= 5 &&
					libertyCount[3] == 1)
				return true;

			else if (groupCount > 10 &&
					opponent.captureTotal <= 2)
				return true;
		}
		
		else if (size == 2 && libertyCount[1] == 2 &&
				 libertyCount[2] >= 4 && libertyCount[3] == 6 &&
				 libertyCount[4] == 2 && opponent.captureTotal == 1)
			return true;
		}
		catch (Exception e)
		{			
		}
		
		return false;
	}
}
