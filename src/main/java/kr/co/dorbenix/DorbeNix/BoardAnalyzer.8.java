package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class BoardAnalyzer {

	int[][] boundaryMap, captured, stones;
	Vector groups;
	boolean finished;
	private int moveCount;
	int[][] board, lastMap, board2;
	int[][] markGrid, groupBoard, influence2, answer, eyeMap, capturedMap;


	public boolean isValidMove(int row, int col, int color) {
		try {
			// Work on a copy so the liberty checks leave board2 untouched; board2 is assumed
			// square.
			int[][] test = new int[board2.length][board2.length];
			int[][] visit = new int[board2.length][board2.length];
			int[][] visitMap2 = new int[board2.length][board2.length];
			for (int i = 0; i < board2.length; i++) {
				for (int j = 0; j < board2.length; j++) {
					test[i][j] = board2[i][j];
					visit[i][j] = 0;
					visitMap2[i][j] = 0;
				}
			}
			// The move is put on the copy only; the four neighbour checks below all read this
			// copy.
			test[row][col] = color;
			
			// Each adjacent opponent group has to keep at least two liberties
			if (row - 1 >= 0 && test[row - 1][col] != 0
					&& test[row][col] == -test[row - 1][col]) {
				// floodFill marks the neighbour's group in visit; visit is cleared after each
				// check so the next count only sees its own group.
				floodFill(row - 1, col, -color, test, visit);
				// Fewer than two liberties left means the move rejects itself here, before any
				// group data is read.
				if (countLiberties(test, visit) < 2) {
					return false;
				}
				for (int i = 0; i < board2.length; i++) {
					for (int j = 0; j < board2.length; j++) {
						visit[i][j] = 0;
					}
				}
			}
			if (row + 1 <= test.length - 1 && test[row + 1][col] != 0
					&& test[row][col] == -test[row + 1][col]) {
				floodFill(row + 1, col, -color, test, visit);
				if (countLiberties(test, visit) < 2) {
					return false;
				}
				for (int i = 0; i < board2.length; i++) {
					for (int j = 0; j < board2.length; j++) {
						visit[i][j] = 0;
					}
				}
			}
			if (col - 1 >= 0 && test[row][col - 1] != 0
					&& test[row][col] == -test[row][col - 1]) {
				floodFill(row, col - 1, -color, test, visit);
				if (countLiberties(test, visit) < 2) {
					return false;
				}
				for (int i = 0; i < board2.length; i++) {
					for (int j = 0; j < board2.length; j++) {
						visit[i][j] = 0;
					}
				}
			}
			if (col + 1 <= test.length - 1 && test[row][col + 1] != 0
					&& test[row][col] == -test[row][col + 1]) {
				floodFill(row, col + 1, -color, test, visit);
				if (countLiberties(test, visit) < 2) {
					return false;
				}
				for (int i = 0; i < board2.length; i++) {
					for (int j = 0; j < board2.length; j++) {
						visit[i][j] = 0;
					}
				}
			}

			// Branch taken only when the point is empty in both captured and board; otherwise the
			// markGrid comparison further down decides.
			if (captured[row][col] == 0 && board[row][col] == 0) {	
				for (int i = 0; i < groups.size(); i++) {
					GoBoard go = (GoBoard) groups.elementAt(i);
					for (int j = 0; j < go.candidateMoves.size(); j++) {
						Point po = (Point) go.candidateMoves.elementAt(j);
						if (po.x == row && po.y == col && go.playerColor == color) {
							int aliveCount = go.atariGroups.size();
							int alive = go.aliveGroupCount;
							int finals = go.finalGroupCount;
							if (aliveCount <= 0 && alive <= 0 && finals <= 0) {
								GoBoard branch = null;
								int oldAliveCount = 0;
								if (go.branches.size() == 1) {
									branch = (GoBoard) go.branches.elementAt(0);
									oldAliveCount = branch.atariGroups.size();
								}

								// From here board2 and board are really changed: the move stays
								// placed and groups is rebuilt even when false is returned.
								board2[row][col] = color;
								for (int i2 = 0; i2 < board.length; i2++) {
									for (int j2 = 0; j2 < board.length; j2++) {
										board[i2][j2] = board2[i2][j2];
									}
								}
								// evaluateBoard refills groups, so it has to be emptied first; any
								// GoBoard held from before is no longer part of groups after this.
								groups.removeAllElements();
								evaluateBoard();
								// If the rebuilt answer map gives the point to the mover, the move
								// is accepted at once.
								if (answer[row][col] == color)
									return true;

								for (int i2 = 0; i2 < groups.size(); i2++) {
									go = (GoBoard) groups.elementAt(i2);
									if (go.isOwnedByPlayer(row, col)) {
										if (branch != null && go.branches.size() == 1) {
											branch = (GoBoard) go.branches.elementAt(0);
											// Fewer atari groups in the only branch than before
											// the move means the move is rejected.
											if (oldAliveCount > branch.atariGroups.size()) {
												return false;
											}
										}
										// Accepted only when the rebuilt group has blackStones -1
										// and none of the three counts grew past its value before
										// the move.
										if (go.blackStones == -1
												&& aliveCount >= go.atariGroups
												.size()
												&& alive >= go.aliveGroupCount
												&& finals >= go.finalGroupCount) {											
											return true;
										}
									}
								}
							}
							// A matching candidate move that passes none of the tests above is
							// refused, not handed to isSuicideMove.
							return false;
						}
					}
				}
				
				return isSuicideMove(row, col, color);
			}

			// Stones of each color in markGrid before and after the move
			int otherLastStone = 0;
			int myLastStone = 0;
			for (int i = 0; i < markGrid.length; i++) {
				for (int j = 0; j < markGrid.length; j++) {
					if (markGrid[i][j] == -color)
						otherLastStone++;
					else if (markGrid[i][j] == color)
						myLastStone++;
				}
			}
			// mark and mark2 are the row arrays, not copies, so these writes place the stone in
			// board and board2 for good.
			int[] mark = board[row];
			int[] mark2 = board2[row];
			mark2[col] = color;
			mark[col] = color;
			// markGrid is rebuilt from board with the new stone in place.
			spreadOwnership(board,markGrid, true);
			int otherStoneAfter = 0;
			int myStoneAfter = 0;
			for (int i = 0; i < markGrid.length; i++) {
				for (int j = 0; j < markGrid.length; j++) {
					if (markGrid[i][j] == -color)
						otherStoneAfter++;
					else if (markGrid[i][j] == color)
						myStoneAfter++;
				}
			}

			GoBoard go;
			for (int i = 0; i < groups.size(); i++) {
				go = (GoBoard) groups.elementAt(i);
				if (go.isOwnedByPlayer(row, col) == false)
					continue;
				if (go.playerColor == color) {
					if (influence2[row][col] == color) {
						return false;	
					}
					// Any opponent stone in groupBoard on one of the four diagonals rejects the
					// move.
					if (row > 0 && col > 0 && groupBoard[row - 1][col - 1] == -color)
						return false;					
					if (row > 0 && col < groupBoard.length - 1
							&& groupBoard[row - 1][col + 1] == -color)
						return false;
					if (row < groupBoard.length - 1 && col > 0
							&& groupBoard[row + 1][col - 1] == -color)
						return false;					
					if (row < groupBoard.length - 1 && col < groupBoard.length - 1
							&& groupBoard[row + 1][col + 1] == -color)
						return false;					
					// With an empty point beside the move, an opponent stone two steps out and one
					// to the side also rejects it.
					if (row > 0 && board2[row - 1][col] == 0) {
						if (row > 1 && col > 0 && board2[row - 2][col - 1] == -color)
							return false;						
						if (row > 1 && col < board2.length - 1
								&& board2[row - 2][col + 1] == -color)
							return false;
					}
					if (row < board2.length - 1 && board2[row + 1][col] == 0) {
						if (row < board2.length - 2 && col > 0
								&& board2[row + 2][col - 1] == -color)
							return false;
						if (row < board2.length - 2 && col < board2.length - 1
								&& board2[row + 2][col + 1] == -color)
							return false;
					}
					if (col > 0 && board2[row][col - 1] == 0) {
						if (row > 0 && col > 1 && board2[row - 1][col - 2] == -color)
							return false;
						if (row < board2.length - 1 && col > 1
								&& board2[row + 1][col - 2] == -color)
							return false;
					}
					if (col < board2.length - 1 && board2[row][col + 1] == 0) {
						if (row > 0 && col < board2.length - 2
								&& board2[row - 1][col + 2] == -color)
							return false;
						if (row < board2.length - 1 && col < board2.length - 2
								&& board2[row + 1][col + 2] == -color)
							return false;
					}
					// Opponent stones diagonal to the point and to its empty neighbours
					int counter = 0;
					if (row > 0 && col > 0 && board2[row - 1][col - 1] == -color)
						counter++;
					if (row > 0 && col < board2.length - 1
							&& board2[row - 1][col + 1] == -color)
						counter++;
					if (row < board2.length - 1 && col > 0
							&& board2[row + 1][col - 1] == -color)
						counter++;
					if (row < board2.length - 1 && col < board2.length - 1
							&& board2[row + 1][col + 1] == -color)
						counter++;					
					// Own stones directly next to the point
					int counter3 = 0;
					if (row - 1 >= 0) {
						if (board2[row - 1][col] == 0) {							
							// A diagonal of an empty neighbour can be the move point itself or one
							// of the move's own diagonals, so one opponent stone can be counted
							// more than once.
							if (row - 1> 0 && col > 0 && board2[row - 1 - 1][col - 1] == -color)
								counter++;	
							if (row - 1 > 0 && col < board2.length - 1 && board2[row - 1 - 1][col + 1] == -color)
								counter++;
							if (row - 1 < board2.length - 1 && col > 0 && board2[row - 1 + 1][col - 1] == -color)
								counter++;
							if (row - 1 < board2.length - 1 && col < board2.length - 1 && board2[row - 1 + 1][col + 1] == -color)
								counter++;
						}else if (board2[row - 1][col] == color){
							counter3++;
						}
					}
					if (row + 1 <= board2.length - 1) {
						if (board2[row + 1][col] == 0) {
							if (row + 1 > 0 && col > 0 && board2[row + 1 - 1][col - 1] == -color)
								counter++;
							if (row + 1 > 0 && col < board2.length - 1 && board2[row + 1 - 1][col + 1] == -color)
								counter++;
							if (row + 1 < board2.length - 1 && col > 0 && board2[row + 1 + 1][col - 1] == -color)
								counter++;
							if (row + 1 < board2.length - 1 && col < board2.length - 1 && board2[row + 1 + 1][col + 1] == -color)
								counter++;
						}else if (board2[row + 1][col] == color){
							counter3++;
						}
					}
					if (col - 1>= 0) {
						if (board2[row][col - 1] == 0) {
							if (row > 0 && col - 1 > 0 && board2[row - 1][col - 1 - 1] == -color)
								counter++;
							if (row > 0 && col - 1 < board2.length - 1 && board2[row - 1][col - 1 + 1] == -color)
								counter++;
							if (row < board2.length - 1 && col - 1 > 0 && board2[row + 1][col - 1 - 1] == -color)
								counter++;
							if (row < board2.length - 1 && col - 1 < board2.length - 1 && board2[row + 1][col - 1 + 1] == -color)
								counter++;
						}else if (board2[row][col-1] == color){
							counter3++;
						}
					}
					if (col + 1<= board2.length - 1) {
						if (board2[row][col + 1] == 0) {
							if (row > 0 && col + 1 > 0 && board2[row - 1][col + 1 - 1] == -color)
								counter++;
							if (row > 0 && col + 1 < board2.length - 1 && board2[row - 1][col + 1 + 1] == -color)
								counter++;
							if (row < board2.length - 1 && col + 1 > 0 && board2[row + 1][col + 1 - 1] == -color)
								counter++;
							if (row < board2.length - 1 && col + 1 < board2.length - 1 && board2[row + 1][col + 1 + 1] == -color)
								counter++;
						}else if (board2[row][col+1] == color){
							counter3++;
						}
					}
					boolean center = false;
					// col needs to be over 2 while row only needs to be over 1.
					if (row > 1 && row < board2.length - 2 && col > 2
							&& col < board2.length - 2) {
						center = true;
					}
					// Two or more nearby opponent diagonals reject the move; exactly one is
					// allowed only in the center area or when counter3 is 4, which needs all four
					// neighbours to be own stones.
					if (counter >= 2)
						return false;
					if (counter == 1) {
						if (!center && counter3 != 4) 
							return false;
					}		
					// Kept from the group before the move; compared after evaluateBoard rebuilds
					// groups.
					int aliveCount = go.aliveGroupCount;
					int finals = go.finalGroupCount;
					
					
					for (int i2 = 0; i2 < board.length; i2++) {
						for (int j2 = 0; j2 < board.length; j2++) {
							board[i2][j2] = board2[i2][j2];
						}
					}
					groups.removeAllElements();
					evaluateBoard();
					for (int i2 = 0; i2 < groups.size(); i2++) {
						go = (GoBoard) groups.elementAt(i2);
						if (go.isOwnedByPlayer(row, col) == false)
							continue;
						// a group without branches ends up in the catch below
						go.branches.elementAt(0);
						if (aliveCount < go.aliveGroupCount || finals < go.finalGroupCount) {
							return false;		
						}
						// Only the first group owning the point is looked at; the move passes only
						// when the mover's markGrid count did not change.
						return myLastStone == myStoneAfter;
					}

				} else if (go.blackStones == 1 && go.resultCode % 1000 == 1) {
					if (influence2[row][col] == color)
						return false;
					boolean opponentInfluence = influence2[row][col] == -color;
					// Any change in the opponent's markGrid count rejects the move.
					if (otherLastStone != otherStoneAfter)
						return false;
					if (myLastStone == myStoneAfter) {
						for (int i2 = 0; i2 < board.length; i2++) {
							for (int j2 = 0; j2 < board.length; j2++) {
								board[i2][j2] = board2[i2][j2];
							}
						}
						groups.removeAllElements();
						evaluateBoard();
						if (answer[row][col] == color)
							return true;
						for (int i2 = 0; i2 < groups.size(); i2++) {
							GoBoard owner = (GoBoard) groups.elementAt(i2);
							if (owner.isOwnedByPlayer(row, col) == false)
								continue;
							if (owner.blackStones == 1)
								return false;
							// Throws when owner has no branches; the catch then falls through to
							// isSuicideMove.
							GoBoard branch = (GoBoard) owner.branches.elementAt(0);
							if (opponentInfluence && answer[row][col] == 0)
								return false;
							if (branch.blackStones == 1 && branch.resultCode % 1000 == 1)
								return true;
						}
						return isSuicideMove(row, col, color);
					}
					// Mover's markGrid count changed: accepted unless influence2 gives the point
					// to the opponent.
					return influence2[row][col] != -color;
				}
				return isSuicideMove(row, col, color);	
			}

		} catch (Exception e) {
			
		}
		// Reached when no group owns the point or after any exception.
		return isSuicideMove(row, col, color);	
	}

	/**
	 * Marks branches, and sometimes go itself, with blackStones 1 and a resultCode telling which
	 * rule matched. Returns at once when any branch has blackStones -1.
	 */
	public void evaluateGroup(GoBoard go) {
		
		GoBoard go2 = null;
		GoBoard go_other = null;
		// Exactly two branches each with aliveGroupCount 1 and resultCode 0: both get code 22013;
		// go is marked too only when finished and both have fewer candidate moves than go.
		if (go.stoneCount == 1 && go.branches.size() == 2) {
			go_other = (GoBoard) go.branches.elementAt(0);
			go2 = (GoBoard) go.branches.elementAt(1);
			if (go_other.aliveGroupCount == 1 && go2.aliveGroupCount == 1 && go_other.resultCode == 0 && go2.resultCode == 0){
					go_other.blackStones = 1;
					go_other.resultCode = 22013;
					go2.blackStones = 1;
					go2.resultCode = 22013;
					if (finished) {
						if (go_other.candidateMoves.size() < go.candidateMoves.size() && go2.candidateMoves.size() < go.candidateMoves.size()) {
							go.blackStones = 1;
							go.resultCode = 22013;							
						}
					}
			}
		}
		
		
		if (isIllegalMove(go) && go.aliveGroupCount == 0 && go.captureCount == 0) {
			if (go.branches.size() == 2) {		
				go_other = (GoBoard) go.branches.elementAt(0);
				go2 = (GoBoard) go.branches.elementAt(1);
				if (go_other.blackStones == 0 && go2.blackStones == 0 && go_other.aliveGroupCount == 1 && go2.aliveGroupCount == 1) {
					// Each branch may have at most three candidate moves for the 22014 mark.
					if (go_other.candidateMoves.size() <= 3 && go2.candidateMoves.size() <= 3) {
						go_other.blackStones = 1;
						go_other.resultCode = 22014;
						go_other.changed = true;
						go2.blackStones = 1;
						go2.resultCode = 22014;
						go2.changed = true;
						if (finished) {
							go.blackStones = 1;
							go.resultCode = 22014;
						}
					}
				}
			}
		}
		
		
		int falseCount = 0;
		for (int i = 0; i < go.branches.size(); i++) {
			GoBoard go22 = (GoBoard) go.branches.elementAt(i);
			if (go22.blackStones == -1)
				return;
			else if (go22.blackStones == 0) {
				go_other = go22;
				// Reads go's first two candidate moves; throws when go has fewer than two.
				if (go22.candidateMoves.size() == 2) {
					Point alter1 = (Point) go.candidateMoves.elementAt(0);
					Point alter2 = (Point) go.candidateMoves.elementAt(1);
					Point alter3 = (Point) go22.candidateMoves.elementAt(0);
					Point alter4 = (Point) go22.candidateMoves.elementAt(1);
					// Both points shared with go: the method always returns after this block,
					// whether or not a mark was made.
					if (alter1.equals(alter3) || alter1.equals(alter4)) {
						if (alter2.equals(alter3) || alter2.equals(alter4)) { 
							// Both points are shared with this branch: look at the other undecided branches
							GoBoard go_other2;
							for (int j = 0; j < go.branches.size(); j++) {
								go_other2 = (GoBoard) go.branches.elementAt(j);
								if (go_other2.blackStones == 0) {
									if(go_other2 == go_other)
										continue;		
									GoBoard go_other3 = null;
									GoBoard go_pair = null;
									int temp = 0;
									for(int j2 = 0; j2 < go_other2.branches.size(); j2++){
										go_other3 = (GoBoard) go_other2.branches.elementAt(j2);										
										if(go_other3.blackStones == 0 && go_other3 != go_other2 && go_other3 != go_other && go_other3 != go){
											temp++;
											go_pair = go_other3;
										}
									}								
									// Marks only when exactly one other undecided branch fits as a
									// pair.
									if(temp == 1){										
										int otherCounter = go_other2.aliveGroupCount;
										// eyeCount is used in place of aliveGroupCount when that
										// is zero; either value over 3 or still 0 stops the
										// marking.
										if (otherCounter == 0)
											otherCounter = go_other2.eyeCount;
										int otherCounter2 = go_pair.aliveGroupCount;
										if (otherCounter2 == 0)
											otherCounter2 = go_pair.eyeCount;
										if(otherCounter2 > 3 || otherCounter > 3)
											return;										
										if(otherCounter2 == 0 || otherCounter == 0)
											return;
										for(int j2 = 0; j2 < go_pair.branches.size(); j2++){
											go_other3 = (GoBoard) go_pair.branches.elementAt(j2);
											if(go_other3.branches.size() == 1){
												return;		
											}
										}
										
										if(go_other2.chainListH.size() >= 2){
											go_other2.blackStones = 1;
											go_other2.resultCode = 220121;
										}
										else if(go_pair.chainListH.size() >= 2){
											go_pair.blackStones = 1;
											go_pair.resultCode = 220122;
										}
										go.blackStones = 1;
										go.resultCode = 22012;
										go_other.blackStones = 1;
										go_other.resultCode = 22012;							
										return;
									}
								}
							}
							return;
						}
					}
				}
			
				// Counts undecided branches that did not end the method above.
				falseCount++;

			}
		}
		// go_other is the last undecided branch seen in the loop.
		if (go_other != null) {
			if (go.aliveGroupCount == 0) {
				if (go.branches.size() == 2 && falseCount == 1 && go.chainListH.size() == 0){
					if (go.candidateMoves.size() == 2 && go_other.candidateMoves.size() >= 1 && go_other.aliveGroupCount == 1) {
						Point alter1 = (Point) go.candidateMoves.elementAt(0);
						Point alter2 = (Point) go.candidateMoves.elementAt(1);
						for (int j = 0; j < go_other.candidateMoves.size(); j++) {
							Point alter3 = (Point) go_other.candidateMoves.elementAt(j);
							if ((alter3.x == alter1.x && alter3.y == alter1.y)
									|| (alter3.x == alter2.x && alter3.y == alter2.y)) {
								go_other.blackStones = 1;
								go_other.resultCode = 22011; 
								return;
							} 
						}
					}
				}
			}
		}

		int minus = 0;
		int maxEmptyCount = 0;
		for (int i = 0; i < go.branches.size(); i++) {
			GoBoard go_child = (GoBoard) go.branches.elementAt(i);
			if (go_child.blackStones == 0) {
				if (maxEmptyCount < go_child.chainListH.size()) {
					// The test uses chainListH.size() but stores countCapturable, so maxEmptyCount
					// need not equal the size that passed the test.
					maxEmptyCount = go_child.countCapturable(go_child.chainListH);
				}
				minus = minus + go_child.aliveGroupCount + go_child.libertyCount;
				// Any undecided branch with fewer than four candidate moves stops the method.
				if (4 > go_child.candidateMoves.size()) {
					return;				
				}
			}
		}
		// minus adds aliveGroupCount and libertyCount over undecided branches; below 3 nothing is
		// marked.
		if (minus < 3) {			
			return;				
		}
		Point alter1 = (Point) go.candidateMoves.elementAt(0);
		Point alter2 = (Point) go.candidateMoves.elementAt(1);
		boolean isWallAdjusted = false;
		// 0 and 18 are the edges of a 19x19 board; a point on an edge gives code 2200 to the first
		// branch.
		if (alter1.x == 0 || alter1.x == 18 || alter1.y == 0
				|| alter1.y == 18)
			isWallAdjusted = true;
		if (alter2.x == 0 || alter2.x == 18 || alter2.y == 0
				|| alter2.y == 18)
			isWallAdjusted = true;
		if (isWallAdjusted) {
			GoBoard leftGo = (GoBoard) go.branches.elementAt(0);
			leftGo.blackStones = 1;
			leftGo.resultCode = 2200;			
		} else {
			// Off the edge, the two points must be adjacent; an own stone just past either end of
			// the pair stops the marking, else code 2201.
			if (isAdjacent(alter1, alter2) == false) {				
				return;				
			}
			int xDiff = alter1.x - alter2.x;
			int yDiff = alter1.y - alter2.y;
			if (xDiff < 0)
				xDiff = -xDiff;
			if (yDiff < 0)
				yDiff = -yDiff;

			if (xDiff == 1) {
				int max = alter1.x;
				int min = alter2.x;
				if (alter1.x <= alter2.x) {
					max = alter2.x;
					min = alter1.x;
				}
				if (max + 1 <= board2.length - 1 && board2[max + 1][alter1.y] == go.playerColor)
					return;
				// The min - 1 > 0 test skips row or column 0.
				if (min - 1 > 0 && board2[min - 1][alter1.y] == go.playerColor)
					return;
			} else if (yDiff == 1) {
				int max = alter1.y;
				int min = alter2.y;
				if (alter1.y <= alter2.y) {
					max = alter2.y;
					min = alter1.y;
				}
				if (max + 1 <= board2.length - 1 && board2[alter1.x][max + 1] == go.playerColor)
					return;
				if (min - 1 > 0 && board2[alter1.x][min - 1] == go.playerColor)
					return;
			}
			GoBoard leftGo = (GoBoard) go.branches.elementAt(0);
			leftGo.blackStones = 1;
			leftGo.resultCode = 2201;					
		}
	}
	
	/**
	 * Writes selection into board2 itself, since current is the same array; the stone stays after
	 * return. makeMove is not used.
	 */
	public boolean isSuicideMove(int m, int n, int selection) {

		int[][] makeMove = new int[board2.length][board2.length];
		int[][] current = board2;
		current[m][n] = selection;

		GoBoardAnalyzer go = new GoBoardAnalyzer(current);

		int[][] ownershipEstimate = go.computeTerritory();
		// True only when the estimate gives the point to the other color and checkKoRepeat returns
		// 0.
		return ownershipEstimate[m][n] == -selection
				&& go.checkKoRepeat(ownershipEstimate, m, n) == 0;
	}

}
