package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class BoardAnalyzer {

	Vector groups;
	int[][] board;
	int[][] board2;
	int[][] influence;
	int[][] eyeMap;
	int[][] lastMap;
	int[][] captured;
	int[][] stones;
	Vector chains;
	
	boolean finished;

	private int[] angleTable;
	private int moveCount;
	
	/**
	 * A neighbour counts as alive when blackStones is 1, or once finished is set, when flagK0 is
	 * true. g2 is skipped, and an empty branch list returns true.
	 */
	public boolean hasOnlyAliveNeighbors(GoBoard g1 , GoBoard g2){ //g2 를 제외한 g1 의 이웃 branches 가 모두 alive 인가?
		for ( int i = 0; i< g1.branches.size(); i++ ) {
			GoBoard g3 = (GoBoard) g1.branches.elementAt(i);
			if ( g3 == g2 ) { continue; }
			if ( g3.blackStones == 1 ) { continue; } //alive 조건
			if ( finished && g3.flagK0 ) { continue; }
			return false ;
		}
		return true ;
		
	}
	
	/**
	 * Classifies a 3x3 tile by counting edge cells with an opposite edge ("corner") or without one
	 * ("line"), and diagonal cells by how many of their two adjacent edges are filled. Any
	 * combination not listed for 3 to 6 stones returns 0.
	 */
	public int matchShape(int stones, int[][] tiles) {
		int line = 0, corner = 0, center = 0;
		int deadCorner = 0, deadLine = 0, deadCenter = 0;

		// count tile in line, center
		if (tiles[1][1] != 0) {
			center = 1;
		}
		if (tiles[0][1] != 0) {
			if (tiles[2][1] != 0) {
				corner++;
			} else {
				line++;
			}
		}

		if (tiles[1][0] != 0) {
			if (tiles[1][2] != 0) {
				corner++;
			} else {
				line++;
			}
		}

		// This pair repeats the check made for tiles[1][0], so two filled opposite edges add 2 to
		// corner. Worked example: with [0][1], [2][1], [1][0] and [1][2] all filled, corner is 4,
		// which the 5- and 6-stone cases expect.
		if (tiles[1][2] != 0) {
			if (tiles[1][0] != 0) {
				corner++;
			} else {
				line++;
			}
		}

		if (tiles[2][1] != 0) {
			if (tiles[0][1] != 0) {
				corner++;
			} else {
				line++;
			}
		}
		// inside corner
		if (tiles[0][0] != 0) {
			if (tiles[0][1] != 0 && tiles[1][0] != 0) {
				deadCenter++;
			} else if (tiles[0][1] != 0 || tiles[1][0] != 0) {
				deadLine++;
			} else
				deadCorner++;
		}
		if (tiles[0][2] != 0) {
			if (tiles[0][1] != 0 && tiles[1][2] != 0)
				deadCenter++;
			else if (tiles[0][1] != 0 || tiles[1][2] != 0)
				deadLine++;
			else
				deadCorner++;
		}

		if (tiles[2][0] != 0) {
			if (tiles[1][0] != 0 && tiles[2][1] != 0)
				deadCenter++;
			else if (tiles[1][0] != 0 || tiles[2][1] != 0)
				deadLine++;
			else
				deadCorner++;
		}

		if (tiles[2][2] != 0) {
			if (tiles[1][2] != 0 && tiles[2][1] != 0)
				deadCenter++;
			else if (tiles[1][2] != 0 || tiles[2][1] != 0)
				deadLine++;
			else
				deadCorner++;
		}
		if (stones == 3) {
			if (corner == 0 && deadCorner == 0 && line == 1 && deadLine == 2
					&& center == 0 && deadCenter == 0)
				return 2;
			else if (corner == 0 && deadCorner == 0 && line == 1
					&& deadLine == 1 && center == 1 && deadCenter == 0)
				return 3;
			else if (corner == 0 && deadCorner == 0 && line == 2
					&& deadLine == 0 && center == 0 && deadCenter == 1)
				return 3;
			else if (corner == 0 && deadCorner == 0 && line == 2
					&& deadLine == 0 && center == 1 && deadCenter == 0)
				return 3;
		} else if (stones == 4) {
			if (corner == 2 && deadCorner == 0 && line == 1
					&& deadLine == 0 && center == 1 && deadCenter == 0)
				return 4;
			else if (corner == 0 && deadCorner == 0 && line == 1
					&& deadLine == 2 && center == 1 && deadCenter == 0)
				return 4;
			else if (corner == 2 && deadCorner == 0 && line == 0
					&& deadLine == 1 && center == 1 && deadCenter == 0)
				return 5;
			else if (corner == 0 && deadCorner == 0 && line == 2
					&& deadLine == 1 && center == 0 && deadCenter == 1)
				return 5;
			else if (corner == 0 && deadCorner == 0 && line == 2
					&& deadLine == 0 && center == 1 && deadCenter == 1)
				return 6;
			else if (corner == 0 && deadCorner == 0 && line == 2
					&& deadLine == 1 && center == 1 && deadCenter == 0)
				return 9;
		} else if (stones == 5) {
			if (corner == 0 && deadCorner == 0 && line == 2 && deadLine == 1
					&& center == 1 && deadCenter == 1)
				return 7;
			else if (corner == 2 && deadCorner == 0 && line == 1
					&& deadLine == 0 && center == 1 && deadCenter == 1)
				return 7;
			else if (corner == 4 && deadCorner == 0 && line == 0
					&& deadLine == 0 && center == 1 && deadCenter == 0)
				return 8;
		} else if (stones == 6) {
			if (corner == 4 && deadCorner == 0 && line == 0 && deadLine == 0
					&& center == 1 && deadCenter == 1)
				return 10;
			else if (corner == 2 && deadCorner == 0 && line == 1
					&& deadLine == 0 && center == 1 && deadCenter == 2)
				return 11;
		}
		return 0;
	}

	

	public int detectPattern(GoBoard g, GoBoard g2) {
		int[][] tile = new int[3][3];
		int minX, minY, tileCount;
		int i, j;

		minX = 18;
		minY = 18;
		tileCount = 0;

		//대소관계 
		if ( g.stoneCount > g2.stoneCount) {
			GoBoard ttt = g;
			g = g2;
			g2 = ttt;
		}
		// Finds the leftmost column of a point owned by g that also holds g's colour in board2.
		// The inner break stops a row once it passes the current minimum. The starting value 18
		// assumes indices no larger than 18.
		for (i = 0; i < board2.length; i++) {
			for (j = 0; j < board2.length; j++ ) {
				if (g.ownerMap[i][j] == g.playerColor
						&& board2[i][j] == g.playerColor && minX > j) {
					minX = j;
					break;
				} else if (minX < j) {
					break;
				}
			}
		}
		for (j = 0; j < board2.length; j++) {
			for (i = 0; i < board2.length; i++) {				
				if (g.ownerMap[i][j] == g.playerColor
						&& board2[i][j] == g.playerColor && minY > i) {
					minY = i;
					break;
				} else if (minY < i) {
					break;
				}
			}
		}
		// Only points within 3 rows and 3 columns of (minY, minX) are copied into the tile. Points
		// outside that box are not counted, so tileCount can be smaller than the group.
		for (i = minY; i < board2.length; i++) {
			for (j = minX; j < board2.length; j++) {		
				if (g.ownerMap[i][j] == g.playerColor
						&& board2[i][j] == g.playerColor && i - minY >= 0 && i - minY < 3 && j - minX >= 0 && j - minX < 3) {
					tile[i - minY][j - minX] = g.playerColor;
					tileCount++;
				}
			}
		}
		return this.matchShape(tileCount, tile);
	}


	public void analyzeGroups() {
		int i, j, k;
		boolean temp;
		GoBoard g1, g2, g3, g4;

		// A group with a single neighbour is recorded once in that neighbour's history, with
		// duplicates skipped by the linear search. Groups of three or more stones are recorded
		// only when they have no alive or atari groups and at most two candidate moves.
		for (i = 0; i < groups.size(); i++) {
			g1 = (GoBoard) groups.elementAt(i);
			if (g1.branches.size() == 1) {
				if ( g1.stoneCount > 2 ) { //stoneCount가 3개 이상인 독립된 그룹 
					if ( g1.aliveGroupCount == 0 && g1.atariGroups.size() == 0 && g1.candidateMoves.size() <= 2 ) { 
						g2 = (GoBoard)g1.branches.elementAt(0) ;
						k = 0 ;
						while ( k < g2.history.size() ) {
							g3 = (GoBoard)g2.history.elementAt(k) ;
							if ( g3 == g1 ) { break ; }
							k++ ;
						}
						if ( k == g2.history.size() ) { g2.history.addElement(g1) ; }
					}
				} else {
					g2 = (GoBoard)g1.branches.elementAt(0) ;
					k = 0 ;
					while ( k < g2.history.size() ) {
						g3 = (GoBoard)g2.history.elementAt(k) ;
						if ( g3 == g1 ) { break ; }
						k++ ;
					}
					if ( k == g2.history.size() ) { g2.history.addElement(g1) ; }
				} 	
				
			}//end of if
		
		}//end of for

		for ( i = 0; i< groups.size(); i++ ) { 
			g1 = (GoBoard) groups.elementAt(i);
			if ( g1.aliveFlag && g1.blackStones == 0 ) { 
				// finish() runs only for an alive, undecided group that has absorbed at least two
				// single-neighbour groups in the step above.
				if ( g1.history.size() >= 2 ) { g1.finish(); }
			}

		}//end of for

		if ( finished ) {
			for ( i=0; i<groups.size(); i++ ) { 
				g1 = (GoBoard) groups.elementAt(i);
				// Marks the group alive when two or more of its undecided, single-neighbour
				// branches have at most one alive stone and no H chain, or no alive stone and
				// exactly one H chain.
				if ( g1.blackStones == 0 && g1.branches.size() >= 3 ) {
					k = 0;
					for ( j=0; j<g1.branches.size(); j++ ) { 
						g2 = (GoBoard) g1.branches.elementAt(j);
						if ( g2.blackStones != 0 ) 
							continue;
						if ( g2.branches.size() != 1 ) { continue; }
						if ( !(g2.aliveStones.size() <= 1 && g2.chainListH.size() == 0
								|| g2.aliveStones.size() <= 0 && g2.chainListH.size() == 1) ) { continue; }
						k++;
					}
					if ( k >= 2 ) {
						g1.blackStones = 1;
						g1.resultCode = 22001;
					}
				}
				if ( g1.blackStones != 0 ) { continue; }
				if ( g1.stoneCount+g1.candidateMoves.size() < 5 && g1.branches.size() == 1 ) {
					g2 = (GoBoard) g1.branches.elementAt(0);
					if ( g2.blackStones != 1 ) {
						k = 0;
						for ( j=0; j<g2.branches.size(); j++ ) {
							g3 = (GoBoard) g2.branches.elementAt(j);
							if ( g3.blackStones == 0 || g3.blackStones == -1 ) {
								k++;
							}
						}
						if ( g2.chainListS.size() == 0 && g2.stage == 0 
							&& g2.chainListT.size() == 0 && g2.chainListO.size() == 0 && g2.chainListP.size() == 0 
							&& g2.chainListQ.size() == 0 && k == 1 ) {
							g1.blackStones = 1;
							g1.resultCode = 22027;
							g2.blackStones = -1;
							g2.resultCode = 22027;
						}
					}
				}
			}
		}
			
		for ( i=0; i<groups.size(); i++ ) { 
			g1 = (GoBoard) groups.elementAt(i);
			if ( g1.blackStones != 0 ) 
				continue;
			if ( g1.branches.size() != 1 ) 
				continue;
			g2 = (GoBoard) g1.branches.elementAt(0);
			if ( g2.blackStones != 0 ) 
				continue;
			k = 0;
			for ( j=0; j<g2.branches.size(); j++ ) { 
				g3 = (GoBoard) g2.branches.elementAt(j);
				if ( g3.blackStones == 1 || g3.flagK0 ) {
					k++;
				}
			
			}
			// Before finished is set, temp is always true. After that, temp is true only when
			// every other branch of g2 is alive or flagK0.
			if ( finished == false || k == g2.branches.size()-1 ) {
				temp = true;
			}
			else
				 {
				temp = false;
			}
			evaluateMove(g1,g2,temp);
			if ( finished && g2.blackStones == -1 && g2.stoneCount+g2.candidateMoves.size() > 7 ) { 
				for ( j=0; j<g2.branches.size(); j++ ) { 
					g3 = (GoBoard) g2.branches.elementAt(j);
					if ( g3.blackStones == 0 ) { 
						g3.blackStones = 1;
						g3.resultCode = 22002;
					}				
				}			
			}//if
		}//end of for	
		
		// Statuses set by earlier passes feed the later ones: each loop reads the blackStones and
		// flagK0 values that the previous loops wrote. Reordering the passes changes the results.
		int l;
		g2 = null;
		for ( i=0; i<groups.size(); i++ ) {
			g1 = (GoBoard) groups.elementAt(i);
			if ( !g1.checked && g1.candidateMoves.size() == 2 && g1.blackStones == 0
					&& g1.libertyCount == 0 && g1.aliveGroupCount == 0 && g1.branches.size() >= 2 ) {
				evaluateGroup(g1);
			}
			if ( g1.blackStones == 1 ) { continue; }
			if ( g1.aliveGroupCount != 0 ) { continue; }
			if ( g1.branches.size() != 2 ) { continue; }
			if ( g1.candidateMoves.size() > 2 ) { continue; }
			if ( g1.chainListP.size() > 0 ) { continue; }
			
			g2 = (GoBoard) g1.branches.elementAt(0);
			GoBoard g5 = (GoBoard) g1.branches.elementAt(1) ;
			
			if ( g2.blackStones == 0 && g5.blackStones == 0 && g2.stoneCount > 4 && (g2.aliveGroupCount > 0 || g2.candidateMoves.size() > 3) && g2.groupSize == 0 && g5.groupSize == 0 ) {
				if ( g5.blackStones == 0 && g5.stoneCount > 4 && (g5.aliveGroupCount > 0 || g5.candidateMoves.size() > 3) && (g2.aliveGroupCount > 0 || g5.aliveGroupCount > 0) ) {
					g2.blackStones = 1;
					g5.blackStones = 1;
					g2.resultCode = 2204;
					g5.resultCode = 2204;
					for ( int t = 0 ; t < g1.candidateMoves.size() ; t++ ) {
						Point pt = (Point)g1.candidateMoves.elementAt(t);
					}
				}
			}
			
		}//end of for
		
		
		for ( i=0; i<groups.size(); i++ ) { 
			g1 = (GoBoard) groups.elementAt(i);
			if ( g1.blackStones != 0 ) 
				continue;
			if ( g1.checked ) continue;
			k = 0;
			g2 = null;
			for (j = 0; j < g1.branches.size(); j++) {
				g3 = (GoBoard) g1.branches.elementAt(j);
				if (g3.blackStones == 0 && !g3.checked) {
					k++;
					g2 = g3;
				}
			}
			if ( k == 1 ) { 
				k = 0;
				g3 = null;
				for (j = 0; j < g2.branches.size(); j++) {
					g4 = (GoBoard) g2.branches.elementAt(j);
					if (g4.blackStones == 0 && !g4.checked) {
						k++;
						g3 = g4;
					}
				}
				if ( k == 1 ) { connectGroups(g2,g3); }
				
				if ( finished ) {
					if ( g1.blackStones != 0 || g1.branches.size() <= 1 	
					|| g2.blackStones != 0 || g2.branches.size() <= 1 
					|| k != 1 ) {
					
						if ( g1.blackStones == 0 && g1.candidateMoves.size() <= 3 && g1.stage == 0 && g1.flagZ && g2.blackStones == 0 && g2.candidateMoves.size() >= 4 && g2.stage > 0 && g2.flagZ ) {
							if ( g1.atariGroups.size() < g2.atariGroups.size() ) { 
								g1.blackStones = -1;
								g1.resultCode = 22029;
								g2.blackStones = 1;
								g2.resultCode = 22029;
							}
						}
					} else if ( g1.candidateMoves.size() > g2.candidateMoves.size()+3 && g2.stage == 0 && g2.atariGroups.size() == 0 ) { 
						g1.blackStones = 1;
						g1.resultCode = 22023;
						g2.blackStones = -1;
						g2.resultCode = 22023;
					}
				}	
			}//if k == 1 
			
			if ( finished ) { 
				if ( ( g1.candidateMoves.size() <= 2 || g1.candidateMoves.size() == 3 && g1.chainListI.size() == 1 ) && g1.chainListS.size() == 0 ) {
					if ( g1.aliveStones.size() == 0 && g1.branches.size() == 2 && g1.blackStones == 0 ) { 
						g2 = (GoBoard) g1.branches.elementAt(0) ;
						g3 = (GoBoard) g1.branches.elementAt(1) ;
						if ( g2.blackStones == 0 && g3.blackStones == 0 && ( g2.aliveStones.size() > 0 || g2.chainListS.size() >= 0 ) && ( g3.aliveStones.size() > 0 || g3.chainListS.size() >= 0 ) ) { 
							k = 0;
							for ( j=0; j<g2.branches.size(); j++ ) { 
								g4 = (GoBoard) g2.branches.elementAt(j);
								if ( g4.blackStones == 1 ) {
									k++;
								}
							}

							l = 0 ;
							for ( j=0; j<g3.branches.size(); j++ ) {
								g4 = (GoBoard) g3.branches.elementAt(j);
								if ( g4.blackStones == 1 ) {
									l++;
								}
							}
							if ( ( k == g2.branches.size()-1 ) || ( l != g3.branches.size()-1 ) ) {
								if ( ( k != g2.branches.size()-1 ) || ( l == g3.branches.size()-1 ) ) {
									if ( (k != g2.branches.size()-1) || ( l != g3.branches.size()-1 ) 
									|| ( g2.candidateMoves.size() <= 2 || g3.candidateMoves.size() <= 2 ) ) continue ;
									g1.blackStones = -1;
									g1.resultCode = 22022;
									g2.blackStones = 1;
									g2.resultCode = 22022;
									g3.blackStones = 1;
									g3.resultCode = 22022;
									continue ;
								}
								else {
									g3.flagK0 = true ;
								}
							}
							else {
								g2.flagK0 = true ;
							}  
							g1.flagK0 = true ;

						}
					}
				}
			}//if finished 			
		}//end of for
		
		if ( finished ) { 
			for ( i=0; i<groups.size(); i++ ) { 
				g1 = (GoBoard) groups.elementAt(i);
				if ( g1.blackStones == 0 ) {
					g1.removeDeadStones();
				}
			}	
		}//if 
		
		if ( finished ) { 
			for ( i=0; i<groups.size(); i++ ) { 
				g1 = (GoBoard) groups.elementAt(i);
				if ( g1.blackStones != 0 ) 
					continue;
				if ( g1.branches.size() <= 1 ) 
					continue;
				k = 0;
				for ( j=0; j<g1.branches.size(); j++ ) { 
					g3 = (GoBoard) g1.branches.elementAt(j);
					if ( g3.blackStones == 0 ) { 
						k++;
						// g2 carries over from earlier loops and is not reset here. When k is 0, a
						// stale g2 may remain, but it is only used when k is 1.
						g2 = g3;
					}
				}
				if ( k == 1 && g2 != null && g2.flagW ) {
					// The required count grows with eyeCount: 3→2, 4→5, 5→9, 6→14, 7→20. Any other
					// eyeCount leaves k at 1. Stones already absorbed into g2's history are
					// subtracted. Worked example: eyeCount 5 with absorbed groups of 2 and 3
					// stones gives k = 4. g1 is marked dead only if that exceeds its
					// candidate-move count.
					switch ( g2.eyeCount ) { 
						case 3: 
							k = 2;
							break;
						case 4: 
							k = 5;
							break;
						case 5: 
							k = 9;
							break;
						case 6: 
							k = 14;
							break;
						case 7:
							k = 20;
							break;
					}
					for ( j=0; j<g2.history.size(); j++ ) { 
						g3 = (GoBoard) g2.history.elementAt(j);
						k -= g3.stoneCount;
					}
					if ( k <= g1.candidateMoves.size() ) continue ;
						g1.blackStones = -1;
						g1.resultCode = 22041;
						g2.blackStones = 1;
						g2.resultCode = 22041;
					
				}
				else if ( k == 1 ) {
					if ( g2.lastX-g1.lastX > 2 && g1.lastX > 0 ) {
						if ( g1.chainListH.size() < 5 ) { 
							g1.blackStones = -1;
							g1.resultCode = 22042;
							g2.blackStones = 1;
							g2.resultCode = 22042;
						}//if
					}//if
				}//if
			}//for
		} 
		
		for ( i=0; i<groups.size(); i++ ) { 
			g1 = (GoBoard) groups.elementAt(i);
			if ( finished && g1.blackStones == 0 && g1.gameOver ) {
				k = 0;
				for ( j=0; j<g1.branches.size(); j++ ) { 
					g2 = (GoBoard) g1.branches.elementAt(j);
					// A single branch that also has gameOver cancels the whole decision for g1.
					if ( g2.gameOver ) { k = 0; break; }
					if ( g2.blackStones == 1 || g2.aliveGroupCount > 0 ) 
						k++;
				}
				if ( k > 0 ) { 
					g1.blackStones = -1;
					g1.resultCode = 23028;
					for ( j=0; j<g1.branches.size(); j++ ) { 
						g2 = (GoBoard) g1.branches.elementAt(j);
						if ( g2.blackStones != 1 ) {
							g2.blackStones = 1;
							g2.resultCode = 23028;
						}
					}	
				}
			}
		}	
		
		for ( i=0; i<groups.size(); i++ ) { 
			g1 = (GoBoard) groups.elementAt(i);
			if ( g1.blackStones != 0 ) 
				continue;
			if ( g1.branches.size() != 1 ) 
				continue;
			g2 = (GoBoard) g1.branches.elementAt(0);
			if ( g2.blackStones != 0 ) 
				continue;
			if ( g2.chainListQ.size() < 2 ) 
				continue;
			// g1 is marked dead only when g2.lastX exceeds g1's candidate count by more than 2.
			if ( g2.lastX-2 <= g1.candidateMoves.size() ) 
				continue;
			g1.blackStones = -1;
			g1.resultCode = 23029;
			g2.blackStones = 1;
			g2.resultCode = 23029;
		}

}

	/**
	 * Returns -1 on an empty stack instead of throwing, so callers must treat -1 as "nothing
	 * left". Stored values therefore should not be -1.
	 */
	int pop() { 
		if ( moveCount < 1 ) return -1 ; 
		return angleTable[--moveCount] ; 
	}	

	void push(int p) {
	
		// There is no bounds check, so pushing past angleTable's length throws.
		// GameState.panelWidth keeps the deepest depth ever reached and is never lowered here.
		angleTable[moveCount++] = p ;
		if ( moveCount > GameState.panelWidth ) GameState.panelWidth = moveCount ;
	
	}

	public int countLiberties(int[][] map, int[][] ownerMap) {
		Vector v1, v2;
		Point pt1, pt2;
		int i, j;

		v1 = new Vector();

		// Every empty orthogonal neighbour of every owned point is collected, so one empty point
		// next to several owned stones is added once per stone. The pass below removes those
		// repeats.
		for (i = 0; i < map.length; i++) {
			for (j = 0; j < map.length; j++) {
				if (ownerMap[i][j] != 0) {
					if (i - 1 >= 0 && map[i - 1][j] == 0)
						v1.addElement(new Point(i - 1, j));
					if (i + 1 <= map.length - 1 && map[i + 1][j] == 0)
						v1.addElement(new Point(i + 1, j));
					if (j - 1 >= 0 && map[i][j - 1] == 0)
						v1.addElement(new Point(i, j - 1));
					if (j + 1 <= map.length - 1 && map[i][j + 1] == 0)
						v1.addElement(new Point(i, j + 1));
				}

			}
		}
		// merge duplications
		if (v1.size() > 1) {
			v2 = new Vector(2, 2);
			// Points are compared by x and y, not by reference, because each neighbour was created
			// as a new Point. The first copy of each coordinate is kept and later copies are
			// dropped.
			for (i = 0; i < v1.size(); i++) {
				pt1 = (Point) v1.elementAt(i);
				for (j = 0; j < v2.size(); j++) {
					pt2 = (Point) v2.elementAt(j);
					if (pt1.x == pt2.x && pt1.y == pt2.y) {
						break;
					}
				}
				if (j >= v2.size()) {
					v2.addElement(pt1);
				}
			}
			return v2.size();
		}
		// Zero liberties and exactly one liberty both return 1 here, so callers cannot tell them
		// apart.
		return 1;
	}
}
