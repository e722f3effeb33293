package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class BoardAnalyzer {
	
	int[][] stones;
	Vector groups2;
	boolean dirty;
	boolean finished;
	private int[] angleTable;
	private int moveCount;
	int[][] board;
	int[][] board2;
	int[][] influence;
	int[][] eyeMap;			// 10 / -10 on stones, neighbor balance on empty points

	// Labels every empty region with the single color that borders it,
	// or 0 if the region touches more than one color.
	public int[][] labelEmptyRegions(int[][] orig) {
		int[][] ret = new int[orig.length][orig.length];
		int[][] check = new int[orig.length][orig.length];
		int[][] mask = new int[orig.length][orig.length];
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret.length; j++) {
				ret[i][j] = 0;
				check[i][j] = 0;
			}
		}
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret.length; j++) {
				// check marks points already labelled, so each empty region is flooded and scanned
				// once.
				if (orig[i][j] == 0 && check[i][j] == 0) {
					// mask is reset to 1 before each flood so that only the current region reads
					// 0.
					for (int a = 0; a < mask.length; a++) {
						for (int b = 0; b < mask.length; b++) {
							mask[a][b] = 1;
						}
					}
					// marks the region containing (i, j) with 0 in mask
					floodFill(i, j, 0, orig, mask);
					int color = 0;
					boolean bPossible = true;
					// A second bordering color stops the scan early and leaves the whole region
					// labelled 0; a region touching no stones also stays 0.
					for (int x = 0; x < ret.length; x++) {
						for (int y = 0; y < ret.length; y++) {
							if (mask[x][y] == 0) {
								// find colors around
								if (x > 0 && orig[x-1][y] != 0) {
									if (color == 0 || color == orig[x-1][y]) {
										color = orig[x-1][y];
									} else if (color == 0 || color == orig[x-1][y]) {
										
									} else {
										bPossible = false;
										break;
									}
								}
								if (y > 0 && orig[x][y-1] != 0) {
									if (color == 0 || color == orig[x][y-1]) {
										color = orig[x][y-1];
									} else if (color == 0 || color == orig[x][y-1]) {
										
									} else {
										bPossible = false;
										break;
									}
								}
								if (x < mask.length - 1 && orig[x+1][y] != 0) {
									if (color == 0 || color == orig[x+1][y]) {
										color = orig[x+1][y];
									} else if (color == 0 || color == orig[x+1][y]) {
										
									} else {
										bPossible = false;
										break;
									}
								}
								if (y < mask.length - 1 && orig[x][y+1] != 0) {
									if (color == 0 || color == orig[x][y+1]) {
										color = orig[x][y+1];
									} else if (color == 0 || color == orig[x][y+1]) {
										
									} else {
										bPossible = false;
										break;
									}
								}
							}
						}
						if (!bPossible) break;
					}
					for (int x = 0; x < mask.length; x++) {
						for (int y = 0; y < mask.length; y++) {
							if (mask[x][y] == 0) {
								check[x][y] = 1;
								if (!bPossible) {
									// Every point of the region gets the same label, so points not
									// reached by the early break are labelled too.
									ret[x][y] = 0;
								} else {
									ret[x][y] = color;
								}
							}
						}
					}
				} else {
					check[i][j] = 1;
				}
			}
		}
		return ret;
	}
	
	// builds the ownership map from stones and filled regions, and updates eyeMap.
	public int[][] computeTerritory(int[][] orig, int[][] fills) {
		int[][] ret = new int[orig.length][orig.length];
		for (int i = 0; i < ret.length; i++)
			for (int j = 0; j < ret.length; j++) 
				ret[i][j] = 0;
		
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret.length; j++) {
				int m = 0;
				if (orig[i][j] != 0) m = orig[i][j];
				else if (orig[i][j] == 0 && fills[i][j] != 0 ) {
					m = fills[i][j];
				} else {
					// check adjacent color, if unique, color, else 0
					m = neighborOwner(orig, i, j);
				}
				// Only the sign matters, so stone values other than 1 and -1 still map to 1 or -1
				// here.
				if (m > 0) ret[i][j] = 1;
				else if (m < 0) ret[i][j] = -1;
				else ret[i][j] = 0;
				if (orig[i][j] > 0) {
					eyeMap[i][j] = 10;
				}
				else if (orig[i][j] < 0) {
					eyeMap[i][j] = -10;
				}
				else {
					int m2 = neighborBalance(orig, i, j);
					eyeMap[i][j] = m2;
				}		
			}
		}
		// outer ring, 0 area is considered owned if there is only one color around it
		
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret.length; j++) {
				if (ret[i][j] == 0) {
					// Index 18 is fixed, so this pass and the corner checks assume a 19 by 19
					// board; a smaller board throws on the corner indices.
					if (i == 0 || i == 18 || j == 0 || j == 18) {
						int m2 = neighborOwner(ret, i, j);
						if (m2 > 0)	ret[i][j] = 1;
						else if (m2 < 0) ret[i][j] = -1;
						else ret[i][j] = 0;
					}
				}
			}
		}
		
		// check for empty space adjacent to owned space and claim it for owner
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret.length; j++) {
				// Single pass in row-major order, so a point claimed here can let a later point to
				// its right or below be claimed in the same pass, but not one already visited. Any
				// empty orthogonal neighbor skips the point.
				if (ret[i][j] == 0) {
					int m3 = 0;
					if (i > 0) {
						if (ret[i-1][j] == 0) continue;
						m3 = ret[i-1][j];
					}
					if (j > 0) {
						if (ret[i][j-1] == 0) continue;
						if (m3 == 0) {
							m3 = ret[i][j-1];
						} else if (ret[i][j-1] != m3) continue;
					}
					if (i < ret.length -1) {
						if (ret[i+1][j] == 0) continue;
						if (m3 == 0) {
							m3 = ret[i+1][j];
						} else if (ret[i+1][j] != m3) continue;
					}
					if (j < ret.length -1) {
						if (ret[i][j+1] == 0) continue;
						if (m3 == 0) {
							m3 = ret[i][j+1];
						} else if (ret[i][j+1] != m3) continue;
					}
					ret[i][j] = m3;
				}
			}
		}
		
		// corner case
		if (ret[0][0] == 0 && ret[0][2] != 0 && ret[0][2] == ret[1][1] && ret[1][1] == ret[2][0]) {
			int m = ret[0][2];
			if ((ret[0][1] == 0 || ret[0][1] == m) && (ret[1][0] == 0 || ret[1][0] == m)) {
				ret[0][0] = m;
				ret[1][0] = m;
				ret[0][1] = m;
			}
		}
		
		if (ret[18][0] == 0 && ret[18][2] != 0 && ret[18][2] == ret[17][1] && ret[17][1] == ret[16][0]) {
			int m = ret[18][2];
			if ((ret[18][1] == 0 || ret[18][1] == m) && (ret[17][0] == 0 || ret[17][0] == m)) {
				ret[18][0] = m;
				ret[18][1] = m;
				ret[17][0] = m;
			}
		}
		
		if (ret[0][18] == 0 && ret[0][16] != 0 && ret[0][16] == ret[1][17] && ret[1][17] == ret[2][18]) {
			int m = ret[0][16];
			if ((ret[0][17] == 0 || ret[0][17] == m) && (ret[1][18] == 0 || ret[1][18] == m)) {
				ret[0][18] = m;
				ret[0][17] = m;
				ret[1][18] = m;
			}
		}
		
		if (ret[18][18] == 0 && ret[16][18] != 0 && ret[16][18] == ret[17][17] && ret[17][17] == ret[18][16]) {
			int m = ret[16][18];
			if ((ret[17][18] == 0 || ret[17][18] == m) && (ret[18][17] == 0 || ret[18][17] == m)) {
				ret[18][18] = m;
				ret[17][18] = m;
				ret[18][17] = m;
			}
		}
		
		
		
		return ret;
	}
	
	// check adjacent color around point x, y;
	// a neighbor on the board edge takes its color from board2
	public int neighborOwner(int[][] b, int x, int y) {
		int m = 0;
		boolean eval = false;
		if (x > 0 && b[x-1][y] != 0) {
			m = b[x-1][y];
			// A neighbor on the edge row or column is read from board2 rather than b, so board2
			// must be set and at least 19 by 19 before calling; the later equality checks still
			// compare against b, not board2.
			if (x-1 == 0 || x-1 == 18 || y == 0 || y == 18) m = board2[x-1][y];
			eval = true;
		}
		if (y > 0 && b[x][y-1] != 0) {
			if (eval) {
				if (m != b[x][y-1]) return 0;
			} else {
				m = b[x][y-1];
				if (x == 0 || x == 18 || y-1 == 0 || y-1 == 18) m = board2[x][y-1];
				eval = true;
			}
		}
		if (x < b.length-1 && b[x+1][y] != 0) {
			if (eval) {
				if (m != b[x+1][y]) return 0;
			} else {
				m = b[x+1][y];
				if (x+1 == 0 || x+1 == 18 || y == 0 || y == 18) m = board2[x+1][y];
				eval = true;
			}
		}
		if (y < b.length-1 && b[x][y+1] != 0) {
			if (eval) {
				if (m != b[x][y+1]) return 0;
			} else {
				m = b[x][y+1];
				if (x == 0 || x == 18 || y+1 == 0 || y+1 == 18) m = board2[x][y+1];
				eval = true;
			}
		}	
		// no direct neighbor: look two points away, then on the diagonals
	
		if (eval) return m;
		
		if (x > 1 && b[x-2][y] != 0) {
			m = b[x-2][y];
			if (x-2 == 0 || x-2 == 18 || y == 0 || y == 18) m = board2[x-2][y];
			eval = true;
		}
		if (y > 1 && b[x][y-2] != 0) {
			if (eval) {
				if (m != b[x][y-2]) return 0;
			} else {
				m = b[x][y-2];
				if (x == 0 || x == 18 || y-2 == 0 || y-2 == 18) m = board2[x][y-2];
				eval = true;
			}
		}
		if (x < b.length-2 && b[x+2][y] != 0) {
			if (eval) {
				if (m != b[x+2][y]) return 0;
			} else {
				m = b[x+2][y];
				if (x+2 == 0 || x+2 == 18 || y == 0 || y == 18) m = board2[x+2][y];
				eval = true;
			}
		}
		if (y < b.length-2 && b[x][y+2] != 0) {
			if (eval) {
				if (m != b[x][y+2]) return 0;
			} else {
				m = b[x][y+2];
				if (x == 0 || x == 18 || y+2 == 0 || y+2 == 18) m = board2[x][y+2];
				eval = true;
			}		
		}	
		
		// diagonal
		if (x > 0 && y > 0 && b[x-1][y-1] != 0) {
			if (eval) {
				if (m != b[x-1][y-1]) return 0;
					
			} else {
				m = b[x-1][y-1];
				if (x-1 == 0 || x-1 == 18 || y-1 == 0 || y-1 == 18) m = board2[x-1][y-1];
				eval = true;
			}
		}
		
		if (x > 0 && y < b.length-1 && b[x-1][y+1] != 0) {
			if (eval) {
				if (m != b[x-1][y+1]) return 0;
					
			} else {
				m = b[x-1][y+1];
				if (x-1 == 0 || x-1 == 18 || y+1 == 0 || y+1 == 18) m = board2[x-1][y+1];
				eval = true;
			}
		}
		
		if (x < b.length-1 && y > 0 && b[x+1][y-1] != 0) {
			if (eval) {
				if (m != b[x+1][y-1]) return 0;
					
			} else {
				m = b[x+1][y-1];
				if (x+1 == 0 || x+1 == 18 || y-1 == 0 || y-1 == 18) m = board2[x+1][y-1];
				eval = true;
			}
		}
		
		if (x < b.length-1 && y < b.length-1 && b[x+1][y+1] != 0) {
			if (eval) {
				if (m != b[x+1][y+1]) return 0;
					
			} else {
				m = b[x+1][y+1];
				if (x+1 == 0 || x+1 == 18 || y+1 == 0 || y+1 == 18) m = board2[x+1][y+1];
				eval = true;
			}
		}
		return m;
	}
	
	// gives 10 on a stone of 1, -10 on a stone of -1, otherwise the number of
	// positive minus negative orthogonal neighbors
	public int neighborBalance(int[][] b, int x, int y) {
		int m = 0;
		if (b[x][y] == 1) {
			m = 10;
			return m;
		} else if (b[x][y] == -1) {
			m = -10;
			return m;
		}
		if (x > 0 && b[x-1][y] != 0) {
			if (b[x-1][y] > 0) {
				m = 1;
			} else if (b[x-1][y] < 0) {
				m = -1;
			}
		}
		
		if (y > 0 && b[x][y-1] != 0) {
			if (b[x][y-1] > 0) {
				m += 1;
			} else if (b[x][y-1] < 0) {
				m -= 1;
			}
		}
		if (x < b.length-1 && b[x+1][y] != 0) {
			if (b[x+1][y] > 0) {
				m += 1;
				
			} else if (b[x+1][y] < 0) {
				m -= 1;
			}
		}
		if (y < b.length-1 && b[x][y+1] != 0) {
			if (b[x][y+1] > 0) {
				m = m + 1;
				
			} else if (b[x][y+1] < 0) {
				m = m - 1;
			}
		}		
		return m;
	}

    // collects empty points next to stones that sit between two opposing stones
    // or between an opposing stone and the board edge
    public void findCutPoints(int[][] map) {
		Point p1;
		int i, j;
		int c1, c2, c3, c4, c0;
		for (i = 0; i < 19; i++)
		    for (j = 0; j < 19; j++)
			if (map[i][j] != 0) {
			    c0 = map[i][j];
			    if (i > 0) c1 = map[i-1][j];
			    else c1 = -2;
			    if (j > 0) c2 = map[i][j-1];
			    else c2 = -2;
			    if (i < map.length-1) c3 = map[i+1][j];
			    else c3 = -2;
			    if (j < map.length-1) c4 = map[i][j+1];
			    else c4 = -2;
			    
			    // The stone sits between two stones of the opposite sign on one axis; the empty
			    // points on the other axis are collected.
			    if (c1 == c3 && c0 == -c1) {
				if (c2 == 0) {
				    p1 = new Point(i, j-1);
				    groups2.addElement(p1);
				}
				if (c4 == 0) {
				    p1 = new Point(i, j+1);
				    groups2.addElement(p1);
				}
			    }
			    if (c2 == c4 && c0 == -c2) {
				if (c1 == 0) {
				    p1 = new Point(i-1, j);
				    groups2.addElement(p1);
				}
				if (c3 == 0){
				    p1 = new Point(i+1, j);
				    groups2.addElement(p1);
				}
			    }
			    // Edge on one side and an opposing stone on the other count the same as two
			    // opposing stones.
			    if (c1 == -2 && c0 == -c3) {
				if (c2 == 0){
				    p1 = new Point(i, j-1);
				    groups2.addElement(p1);
				}
				if (c4 == 0){
				    p1 = new Point(i, j+1);
				    groups2.addElement(p1);	
				}
			    }
			    if (c2 == -2 && c0 == -c4) {
				if (c1 == 0){
				    p1 = new Point(i-1, j);
				    groups2.addElement(p1);
				}
				if (c3 == 0){
				    p1 = new Point(i+1, j);
				    groups2.addElement(p1); 
				}
			    }
			    if (c3 == -2 && c0 == -c1) {
				if (c2 == 0) {
				    p1 = new Point(i, j-1);
				    groups2.addElement(p1);
				}
				if (c4 == 0){
				    p1 = new Point(i, j+1);
				    groups2.addElement(p1); 
				}
			    }
			    if (c4 == -2 && c0 == -c2) {
				if (c1 == 0){
				    p1 = new Point(i-1, j);
				    groups2.addElement(p1);
				}
				if (c3 == 0){
				    p1 = new Point(i+1, j);
				    groups2.addElement(p1);
				}					
			    }
			}

    } // end findCutPoints() 
    
    
	// an empty point surrounded by one color whose diagonals are held by the other color
	public boolean isCuttingPoint(int i, int j) {
		if (board[i][j] != 0) return false;
		int c1 = 0, c2 = 0, c3 = 0, c4 = 0;
		if (i > 0) c1 = board[i-1][j];
		if (i < board.length-1) c3 = board[i+1][j];
		if (j > 0) c2 = board[i][j-1];
		if (j < board.length-1) c4 = board[i][j+1];
		int cr = 0;
		// cr ends as the point below when it exists, otherwise the point above, so on the last row
		// it is the upper neighbor and on the first row the lower one.
		if (i > 0) cr = board[i-1][j];
		if (i < board.length-1) cr = board[i+1][j];
		 // Every orthogonal neighbor must be empty or cr; for example, 1 above and -1 to the left
		 // fails here.
		 if (c1 != cr && c1 != 0) return false;
		 if (c3 != cr && c3 != 0) return false;
		 if (c2 != cr && c2 != 0) return false;
		 if (c4 != cr && c4 != 0) return false;
			int notValid = 0;
			int unValid = 0;
			// notValid counts diagonals that fall off the board, unValid counts diagonals held by
			// a nonzero color other than cr.
			if (i-1 >= 0 && j-1 >= 0) {
				c1 = board[i-1][j-1];
				if (c1 != 0 && c1 != cr) unValid++;
			} else notValid++;

			if (i-1 >= 0 && j+1 <= board.length-1) {
				c1 = board[i-1][j+1];
				if (c1 != 0 && c1 != cr) unValid++;
			} else notValid++;
			
			if (i+1 <= board.length-1 && j-1 >= 0) {
				c1 = board[i+1][j-1];
				if (c1 != 0 && c1 != cr) unValid++;
			} else notValid++;
			
			if (i+1 <= board.length-1 && j+1 <= board.length-1) { 
				c1 = board[i+1][j+1];
				if (c1 != 0 && c1 != cr) unValid++;
			} else notValid++;
		 
		 	// Two such diagonals are enough anywhere; one is enough only on an edge or corner
		 	// where some diagonal is off the board.
		 	if (unValid >= 2) return true;
		return unValid == 1 && notValid > 0;	
	}

}
