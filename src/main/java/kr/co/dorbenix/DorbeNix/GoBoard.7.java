package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class GoBoard {
	
	int [][] stones;
	int blackCaptures;
	int whiteCaptures;
	int playerColor;
	int stoneCount;
	
	Vector history;
	Vector candidateMoves;
	Vector pendingMoves;
	
	boolean checked;
	boolean gameOver;
	
	int [][] board;
	int [][] board2;
	int [][] ownerMap;
	int [][] colorMap2;
	int [][] workBoard;
    
	/**
	 * 채운 영역 안의 빈점 중 대각선 상대 돌이 적은 점이 8곳 이상인지 체크
	 */
	public boolean isAlive() {
		// Local copies shadow the fields of the same names. Afterwards, this.board and this.board2
		// still mean the fields.
		int [][] board = new int[colorMap2.length][colorMap2.length];
		int [][] board2 = new int[colorMap2.length][colorMap2.length];
		int liveCount = 0;
		int ulx = -1;
		int uly = -1;
		
		int [][] checkMap = new int[colorMap2.length][colorMap2.length];
		for (int i = 0; i < colorMap2.length; i++) {
			for (int j = 0; j < colorMap2.length; j++) {
				checkMap[i][j] = 1;
				board[i][j] = colorMap2[i][j];
				board2[i][j] = this.board[i][j];
				// A point owned in any earlier board in history is emptied in both copies. ulx/uly
				// keep the last such point and become the start of the fill.
				for (int k = 0; k < this.history.size(); k++) {
					if (((GoBoard)this.history.elementAt(k)).ownerMap[i][j] != 0) {
						board[i][j] = 0;
						board2[i][j] = 0;
						ulx = i;
						uly = j;
					}
				}
			}
		}
		
		// checkMap starts as all 1. The points left at 0 afterwards are the ones checked below as
		// the filled region.
		floodFill(ulx, uly, 0, board, checkMap);
		
		for (int i = 0; i < board.length; i++) {
			for (int j = 0; j < board.length; j++) {
				if (checkMap[i][j] == 0) {
					// Any stone inside the region makes it not alive at once.
					if (board2[i][j] != 0)
						return false;
					else {
						int check = 0;
						if (((i - 1) >= 0) && ((j - 1) >= 0)) {
							if ((checkMap[i - 1][j - 1] != 0) && (this.board[i - 1][j - 1] == -this.playerColor))
								check++;
						}
						if (((i - 1) >= 0) && ((j + 1) <= (this.board2.length - 1))) {
							if ((checkMap[i - 1][j + 1] != 0) && (this.board[i - 1][j + 1] == -this.playerColor))
								check++;
						}
						if (((i + 1) <= (this.board2.length - 1)) && ((j - 1) >= 0)) {
							if ((checkMap[i + 1][j - 1] != 0) && (this.board[i + 1][j - 1] == -this.playerColor))
								check++;
						}
						if (((i + 1) <= (this.board2.length - 1)) && ((j + 1) <= (this.board2.length - 1))) {
							if ((checkMap[i + 1][j + 1] != 0) && (this.board[i + 1][j + 1] == -this.playerColor))
								check++;
						}
						// Row and column 18 are the last line of a 19x19 board. An edge point
						// counts only when no diagonal opponent stone sits outside the region. An
						// inner point counts when there is at most one.
						if ((i == 0) || (i == 18) || (j == 0) || (j == 18)) {
							if (check == 0) {
								liveCount++;
							}
						}
						else {
							if (check < 2) {
								liveCount++;
							}
						}
					}
				}
			}
		}
		
		// At least 8 counted empty points are needed for the area to be called alive.
		if (liveCount >= 8) {
			return true;
		}
		else {
			return false;
		}
	}	
	
	/**
	 * 잡을 수 있는 돌의 갯수를 샌다
	 */
    public int countCapturable(Vector avoidPoints) { 
    	int capturable1 = 0;
    	int capturable2 = 0;
    	int capturable3 = 0; 
    	int capturable4 = 0;
    	int capturable5 = 0;
    	// 점마다 초기화되지 않고 누적된다
    	int odulCount3 = 0;
    	
    	// Java already zeroes new int arrays, so the loop below only restates that.
    	int [][] incapturable = new int[board2.length][board2.length];
    	
    	for (int i = 0; i < incapturable.length; i++) {
    		for (int j = 0; j < incapturable.length; j++) {
    			incapturable[i][j] = 0;
    		}
    	}
    	
    	// Every avoid point is marked before the next loop, so a point's neighbour lookups see all
    	// marks, not only earlier ones.
    	for (int i = 0; i < avoidPoints.size(); i++) {
    		Point p = (Point)avoidPoints.elementAt(i);
			incapturable[p.x][p.y] = 1;
    	}    	
    	
    	for (int i = 0; i < avoidPoints.size(); i++) {  
    		Point p = (Point)avoidPoints.elementAt(i);
    		// An opponent stone standing in the player's area is skipped when it touches another
    		// opponent stone that is not in avoidPoints.
    		if ((this.ownerMap[p.x][p.y] == this.playerColor) && 
    			(this.board[p.x][p.y] == -this.playerColor)) {
    			if ((((p.x - 1) >= 0) && (this.board[p.x - 1][p.y] == -this.playerColor) && (incapturable[p.x - 1][p.y] == 0)) ||
    				(((p.x + 1) <= (this.board.length - 1)) && (this.board[p.x + 1][p.y] == -this.playerColor) && (incapturable[p.x + 1][p.y] == 0)) ||	
    				(((p.y - 1) >= 0) && (this.board[p.x][p.y - 1] == -this.playerColor) && (incapturable[p.x][p.y - 1] == 0)) ||
    				(((p.y + 1) <= (this.board.length - 1)) && (this.board[p.x][p.y + 1] == -this.playerColor) && (incapturable[p.x][p.y + 1] == 0))) {
    				continue;
    			}
    		}
    					
    		int check = 0;
    		// check counts the sides that are off the board or hold the player's own stone. 3
    		// means one open side; 4 means fully surrounded.
    		if (((p.x - 1) < 0) || (this.board[p.x - 1][p.y] == this.playerColor)) {
    			check++;
    		}
    		if (((p.x + 1) > (this.board.length - 1)) || (this.board[p.x + 1][p.y] == this.playerColor)) {
    			check++;
    		}
    		if (((p.y - 1) < 0) || (this.board[p.x][p.y - 1] == this.playerColor)) {
    			check++;
    		}
    		if (((p.y + 1) > (this.board.length - 1)) || (this.board[p.x][p.y + 1] == this.playerColor)) {
    			check++;
    		}   			
    		
    		if (check == 3) {
    			int atariCount3 = 0;
    			// Edge points use the stricter test. Every diagonal must be owned, and no diagonal
    			// on the board may be empty.
    			if ((p.x == 0) || (p.x == 18) || (p.y == 0) || (p.y == 18)) {
    				if (((p.x - 1) >= 0) && ((p.y - 1) >= 0)) {
    					if (this.ownerMap[p.x - 1][p.y - 1] == 0)
    						atariCount3++;
    					if (this.board[p.x - 1][p.y - 1] == 0)
    						odulCount3++;
    				}
    				if (((p.x + 1) <= (this.ownerMap.length - 1)) && ((p.y - 1) >= 0)) {
       					if (this.ownerMap[p.x + 1][p.y - 1] == 0)
       						atariCount3++;   					
       					if (this.board[p.x + 1][p.y - 1] == 0)
       						odulCount3++;
	    			}  				
    				if (((p.x - 1) >= 0) && ((p.y + 1) <= (this.ownerMap.length - 1))) {
        				if (this.ownerMap[p.x - 1][p.y + 1] == 0)
        					atariCount3++;    				
        				if (this.board[p.x - 1][p.y + 1] == 0)
        					odulCount3++;
    				}    		
    				if (((p.x + 1) <= (this.ownerMap.length - 1)) && ((p.y + 1) <= (this.ownerMap.length - 1))) {
        				if (this.ownerMap[p.x + 1][p.y + 1] == 0)
        					atariCount3++;
        				if (this.board[p.x + 1][p.y + 1] == 0)
        					odulCount3++;    
    				}
    				if ((atariCount3 == 0) && (odulCount3 == 0))
    					capturable1++;
    			}
    			else {
    				// 대각선 상대 돌은 check 에 더해진다
    				if (((p.x - 1) >= 0) && ((p.y - 1) >= 0)) {
    					if (this.ownerMap[p.x - 1][p.y - 1] == 0)
    						atariCount3++;
    					if (this.ownerMap[p.x - 1][p.y - 1] == -this.playerColor)
    						check++;    					
    				}
    				if (((p.x + 1) <= (this.ownerMap.length - 1)) && ((p.y - 1) >= 0)) {
       					if (this.ownerMap[p.x + 1][p.y - 1] == 0)
       						atariCount3++;   						
       					if (this.ownerMap[p.x + 1][p.y - 1] == -this.playerColor)
       						check++;
	    			}  				
    				if (((p.x - 1) >= 0) && ((p.y + 1) <= (this.ownerMap.length - 1))) {
        				if (this.ownerMap[p.x - 1][p.y + 1] == 0)
        					atariCount3++;  
        				if (this.ownerMap[p.x + 1][p.y - 1] == -this.playerColor)
        					check++;
    				}    		
    				if (((p.x + 1) <= (this.ownerMap.length - 1)) && ((p.y + 1) <= (this.ownerMap.length - 1))) {
        				if (this.ownerMap[p.x + 1][p.y + 1] == 0)
        					atariCount3++;
        				if (this.ownerMap[p.x + 1][p.y - 1] == -this.playerColor)
        					check++;        				
    				}
    				
    				// An inner point counts with up to two unowned diagonals and no opponent-owned
    				// one, or with no unowned diagonal and one opponent-owned one.
    				if (((atariCount3 <= 2) && (check == 0)) ||
    					((atariCount3 == 0) && (check == 1))) {
    					capturable2++;
    				}        			
    			}
    		}
    		else if (check == 4) {
    			int friends4 = 0;
    			int enemies4 = 0;
    			
    			if (((p.x - 1) >= 0) && ((p.y - 1) >= 0)) {
    				if (this.board2[p.x - 1][p.y - 1] == this.playerColor)
    					friends4++;
    				else if (this.board2[p.x - 1][p.y - 1] == -this.playerColor)
    					enemies4++;
    			}
    			if (((p.x + 1) <= (this.board2.length - 1)) && ((p.y - 1) >= 0)) {
    				if (this.board2[p.x + 1][p.y - 1] == this.playerColor)
    					friends4++;
    				else if (this.board2[p.x + 1][p.y - 1] == -this.playerColor)
    					enemies4++;
    			}  				
    			if (((p.x - 1) >= 0) && ((p.y + 1) <= (this.board2.length - 1))) {
    				if (this.board2[p.x - 1][p.y + 1] == this.playerColor)
    					friends4++;
    				else if (this.board2[p.x - 1][p.y + 1] == -this.playerColor)
    					enemies4++;
    			}    		
    			if (((p.x + 1) <= (this.board2.length - 1)) && ((p.y + 1) <= (this.board2.length - 1))) {
    				if (this.board2[p.x + 1][p.y + 1] == this.playerColor)
    					friends4++;
    				else if (this.board2[p.x + 1][p.y + 1] == -this.playerColor)
    					enemies4++;
    			}     				
    			
    			// A fully surrounded point counts when exactly two diagonals hold own stones and
    			// at most one holds an opponent stone.
    			if ((friends4 == 2) && (enemies4 <= 1)) {
    				capturable3++;
    			}
    		}
    	}
    	
    	// 표시(2)된 점에 붙은 빈점을 자기 색으로 채운 판
    	int [][] oceans = new int[board2.length][board2.length];
    	for (int i = 0; i < oceans.length; i++) {
    		for (int j = 0; j < oceans.length; j++) {
    			oceans[i][j] = this.board2[i][j];
    			if (oceans[i][j] == 0) {
    				// Empty points next to a point marked 2 in stones are treated as the player's
    				// for the corner test below.
    				if (((i - 1) >= 0) && (this.stones[i - 1][j] == 2))
    					oceans[i][j] = this.playerColor;
    				else if (((i + 1) <= (this.stones.length - 1)) && (this.stones[i + 1][j] == 2))
    					oceans[i][j] = this.playerColor;
    				else if (((j - 1) >= 0) && (this.stones[i][j - 1] == 2))
    					oceans[i][j] = this.playerColor;
    				else if (((j + 1) <= (this.stones.length - 1)) && (this.stones[i][j + 1] == 2))
    					oceans[i][j] = this.playerColor;
    			}
    		}
    	}
    	
    	for (int i = 0; i < candidateMoves.size(); i++) {
    		Point target = null;
    		// When exactly one side holds an opponent stone, target is that stone. With more, it
    		// is the last one found, in the order up, down, left, right.
    		Point mp = (Point)candidateMoves.elementAt(i);
    		int friends = 0;
    		int enemies = 0;
    		
    		// 판 밖은 자기 편으로 센다
    		if (((mp.x - 1) < 0) || (this.board[mp.x - 1][mp.y] == this.playerColor))
    			friends++;
    		else if (this.board[mp.x - 1][mp.y] == -this.playerColor) {
    			enemies++;
    			target = new Point(mp.x - 1, mp.y);
    		}
    		if (((mp.x + 1) > (this.board.length - 1)) || (this.board[mp.x + 1][mp.y] == this.playerColor))
    			friends++;
    		else if (this.board[mp.x + 1][mp.y] == -this.playerColor) {
    			enemies++;
    			target = new Point(mp.x + 1, mp.y);
    		}
    		if (((mp.y - 1) < 0) || (this.board[mp.x][mp.y - 1] == this.playerColor))
    			friends++;
    		else if (this.board[mp.x][mp.y - 1] == -this.playerColor) {
    			enemies++;
    			target = new Point(mp.x, mp.y - 1);
    		}
    		if (((mp.y + 1) > (this.board.length - 1)) || (this.board[mp.x][mp.y + 1] == this.playerColor))
    			friends++;
    		else if (this.board[mp.x][mp.y + 1] == -this.playerColor) {
    			enemies++;
    			target = new Point(mp.x, mp.y + 1);
    		}
    		
    		// Off-board sides count as friends, so on an edge or corner, fewer than three real own
    		// stones can still reach three.
    		if ((friends == 3) && (enemies == 1)) {
    			int corners = 0;
    			// Off-board diagonals count as the player's corners, like off-board sides.
    			if (((mp.x - 1) < 0) || ((mp.y - 1) < 0) || (oceans[mp.x - 1][mp.y - 1] == this.playerColor))
    				corners++;
    			if (((mp.x + 1) > (oceans.length - 1)) || ((mp.y - 1) < 0) || (oceans[mp.x + 1][mp.y - 1] == this.playerColor))
    				corners++;
    			if (((mp.x - 1) < 0) || ((mp.y + 1) > (oceans.length - 1)) || (oceans[mp.x - 1][mp.y + 1] == this.playerColor))
    				corners++;
    			if (((mp.x + 1) > (oceans.length - 1)) || ((mp.y + 1) > (oceans.length - 1)) || (oceans[mp.x + 1][mp.y + 1] == this.playerColor))
    				corners++;
    			
    			if ((corners == 4) && (target != null)) {
    				// 상대 돌 너머의 점
    				int bx = target.x - (mp.x - target.x);
    				int by = target.y - (mp.y - target.y);
    				// The point beyond must be on the board and empty in board2.
    				if ((bx >= 0) && (bx <= (this.board2.length - 1)) && (by >= 0) && (by <= (this.board2.length - 1)) && (this.board2[bx][by] == 0)) {
    					int friendCorners = 0;
    					if (((target.x - 1) >= 0) && ((target.y - 1) >= 0) && (this.board2[target.x - 1][target.y - 1] == this.playerColor))
    						friendCorners++;
    					if (((target.x + 1) <= (this.board2.length - 1)) && ((target.y - 1) >= 0) && (this.board2[target.x + 1][target.y - 1] == this.playerColor))
    						friendCorners++;
    					if (((target.x - 1) >= 0) && ((target.y + 1) <= (this.board2.length - 1)) && (this.board2[target.x - 1][target.y + 1] == this.playerColor))
    						friendCorners++;
    					if (((target.x + 1) <= (this.board2.length - 1)) && ((target.y + 1) <= (this.board2.length - 1)) && (this.board2[target.x + 1][target.y + 1] == this.playerColor))
    						friendCorners++;
    					if (friendCorners >= 3)
    						capturable4++;
    				}
    			}
    			else if ((corners == 3) && (target != null)) {
    				// With three corners, only targets on an outer line of the 19x19 board are
    				// checked further.
    				if ((target.x != 0) && (target.x != 18) && (target.y != 0) && (target.y != 18))
    					continue;
    				
    				int targetCorners = 0;
    				if (((target.x - 1) < 0) || ((target.y - 1) < 0) || (this.board2[target.x - 1][target.y - 1] == this.playerColor))
    					targetCorners++;
    				if (((target.x + 1) > (this.board2.length - 1)) || ((target.y - 1) < 0) || (this.board2[target.x + 1][target.y - 1] == this.playerColor))
    					targetCorners++;
    				if (((target.x - 1) < 0) || ((target.y + 1) > (this.board2.length - 1)) || (this.board2[target.x - 1][target.y + 1] == this.playerColor))
    					targetCorners++;
    				if (((target.x + 1) > (this.board2.length - 1)) || ((target.y + 1) > (this.board2.length - 1)) || (this.board2[target.x + 1][target.y + 1] == this.playerColor))
    					targetCorners++;
    				
    				// The candidate is skipped when a stone beside the target on its row, or a
    				// stone two rows away, matches the target's colour.
    				if (((target.x - 1) >= 0) && (this.board2[target.x - 1][mp.y] == this.board2[target.x][mp.y]))
    					continue;
    				if (((target.x + 1) <= (this.board2.length - 1)) && (this.board2[target.x + 1][target.y] == this.board2[target.x][mp.y]))
    					continue;
    				if ((((target.y - 1) < 0) || (this.board2[target.x][target.y - 1] != this.board2[target.x][mp.y])) &&
    					(((target.y + 1) > (this.board2.length - 1)) || (this.board2[target.x][target.y + 1] != this.board2[target.x][mp.y])) &&
    					(targetCorners >= 4)) {
    					int liberties = 0;
    					if (((target.x - 1) >= 0) && (this.board[target.x - 1][target.y] == 0))
    						liberties++;
    					if (((target.x + 1) <= (this.board.length - 1)) && (this.board[target.x + 1][target.y] == 0))
    						liberties++;
    					if (((target.y - 1) >= 0) && (this.board[target.x][target.y - 1] == 0))
    						liberties++;
    					if (((target.y + 1) <= (this.board.length - 1)) && (this.board[target.x][target.y + 1] == 0))
    						liberties++;
    					// The lone opponent stone must have exactly two empty sides on the live
    					// board.
    					if (liberties == 2)
    						capturable5++;
    				}
    			}
    		}
    	}
    	
    	// The five tallies are summed. One avoid point can add to at most one of the first three,
    	// since check cannot be both 3 and 4.
    	return capturable1 + capturable2 + capturable3 + capturable4 + capturable5;
    }    
    
    /**
     * 표시된 돌에 이웃한 빈칸의 수를 센다.
     */
    public int countFreeNeighbors(int [][] board, int [][] moves) {
    	// The loops assume square arrays: board must be at least as large as moves.
    	Vector res = new Vector();
    	for (int i = 0; i < moves.length; i++) {
    		for (int j = 0; j < moves.length; j++) {
    			if (moves[i][j] != 0) {
    				if (((i - 1) >= 0) && (board[i - 1][j] == 0))
    					res.addElement(new Point(i - 1, j));
    				if (((i + 1) <= (board.length - 1)) && (board[i + 1][j] == 0))
    					res.addElement(new Point(i + 1, j));
    				if (((j - 1) >= 0) && (board[i][j - 1] == 0))
    					res.addElement(new Point(i, j - 1));
    				if (((j + 1) <= (board.length - 1)) && (board[i][j + 1] == 0))
    					res.addElement(new Point(i, j + 1));	
    			}
    		}
    	}
    	// Removing duplicates makes an empty point next to several marked stones count only once.
    	// For example, two marked stones at (3,3) and (3,5) give (3,4) twice, but it is counted
    	// once.
    	res = uniquePoints(res);
    	return res.size();
    }    
    
    /**
     * 작업판을 비운 뒤 표시된 돌에 이웃한 빈칸의 수를 센다.
     */
    public int countFreeNeighborsAfterUpdate(int [][] scm1, int [][] imoves) {
    	// The cleared array is new and local, so no field is changed by this call.
    	clearBoard((new int[scm1.length][scm1.length]));
    	Vector res = new Vector(8);
    	for (int i = 0; i < imoves.length; i++) {
    		for (int j = 0; j < imoves.length; j++) {
    			if (imoves[i][j] != 0) {
    				if (((i - 1) >= 0) && (scm1[i - 1][j] == 0)) {
    					res.addElement(new Point(i - 1, j));
    				}
    				// Bounds come from imoves, so scm1 must be at least as large as imoves.
    				if (((i + 1) <= (imoves.length - 1)) && (scm1[i + 1][j] == 0)) {
    					res.addElement(new Point(i + 1, j));
    				}
    				if (((j - 1) >= 0) && (scm1[i][j - 1] == 0)) {
    					res.addElement(new Point(i, j - 1));
    				}
    				if (((j + 1) <= (imoves.length - 1)) && (scm1[i][j + 1] == 0)) {
    					res.addElement(new Point(i, j + 1));		
    				}
    			}
    		}
    	}
    	
    	// Shared liberties are counted once, as in countFreeNeighbors.
    	res = uniquePoints(res);
    	
    	return res.size();
    }      
    
}
