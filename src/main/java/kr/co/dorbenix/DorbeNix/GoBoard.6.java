package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

/**
 * Board state and scratch grids for judging whether the player's stones live or die; every grid is
 * square and indexed [x][y] with the same side length.
 */
public class GoBoard {
	int[][] stones;
	int captureCount;
	int stage;
	int playerColor;
	int aliveGroupCount;
	Vector history;
	boolean changed;
	boolean anchorFound;
	Vector branches;
	Vector pendingMoves;
	Vector atariGroups;
	Vector anchorPoints;
	Vector chainListO;
	Vector chainListP;
	boolean aliveFlag;
	int extraSafety;
	int finalGroupCount;
	boolean gameOver;
	int[][] board;
	int[][] board2;
	int[][] ownerMap;
	int[][] colorMap;
	int[][] candidateMap;
	int[][] colorMap2;
	int[][] anchorMap;

	// 주어진 형태의 바둑판에 대해 살려진 또는 죽은돌을 확인한다.
	public int evaluateGroupStatus(int[][] gridX) {
		Point p = null;
		int[][] visited = new int[gridX.length][gridX.length];
		int[][] chainBoard = new int[gridX.length][gridX.length];
		for (int i = 0; i < chainBoard.length; i++) {
			for (int j = 0; j < chainBoard.length; j++) {
				visited[i][j] = 0;
				chainBoard[i][j] = 0;
			}
		}
		extraSafety = 0;
		int numGroups = 0;
		int keyX = 0;
		int keyY = 0;
		for (int x = 0; x < gridX.length; x++) {
			for (int y = 0; y < gridX.length; y++) {
				if (gridX[x][y] == 2 && visited[x][y] == 0) {
					extraSafety++;
					floodFill(x, y, gridX[x][y], gridX, chainBoard);

					// Count the number of stones in the chain
					int numStones = 0;
					for (int x2 = 0; x2 < chainBoard.length; x2++) {
						for (int y2 = 0; y2 < chainBoard.length; y2++) {
							if (chainBoard[x2][y2] == 2) {
								numStones++;
							}
						}
					}
					// A lone stone with at least two empty neighbours on board2 is deleted from
					// stones and gridX and is not counted as a group.
					if (numStones == 1) {
						int numLiberty = 0;
						if (x - 1 >= 0 && board2[x - 1][y] == 0) {
							numLiberty++;
						}
						if (x + 1 <= board2.length - 1 && board2[x + 1][y] == 0) {
							numLiberty++;
						}
						if (y - 1 >= 0 && board2[x][y - 1] == 0) {
							numLiberty++;
						}
						if (y + 1 <= board2.length - 1 && board2[x][y + 1] == 0) {
							numLiberty++;
						}

						if (numLiberty > 1) {
							// A lone stone with more than one liberty is removed
							stones[x][y] = 0;
							gridX[x][y] = 0;
							visited[x][y] = 1;
							chainBoard[x][y] = 0;
							continue;
						}
					}

					numGroups++;

					// Unmark the chain, counting its stones and remembering the last one
					int chainSize = 0;
					int lastX = -1;
					int lastY = -1;
					for (int x2 = 0; x2 < chainBoard.length; x2++) {
						for (int y2 = 0; y2 < chainBoard.length; y2++) {
							if (chainBoard[x2][y2] == 2) {
								visited[x2][y2] = 1;
								chainBoard[x2][y2] = 0;
								// stage gains one per stone in every counted chain, so after the
								// scan it totals the stones of all surviving groups; the stage
								// branches below read it as a size.
								stage++;
								chainSize++;
								lastX = x2;
								lastY = y2;
							}
						}
					}

					// Only a single-stone chain gets the eye test; larger chains always count as a
					// group.
					if (chainSize == 1 && lastX > -1 && lastY > -1) {
						int lastLiberty = 0;

						// Check the top
						if (lastX - 1 >= 0 && board[lastX - 1][lastY] == 0 && colorMap[lastX - 1][lastY] == playerColor) {
							boolean libertyInChainList = false;
							for (int i5 = 0; i5 < chainListP.size(); i5++) {
								p = (Point) chainListP.elementAt(i5);
								if (p.x == lastX - 1 && p.y == lastY) {
									libertyInChainList = true;
									break;
								}
							}
							if (!libertyInChainList) {
								keyX = lastX - 1;
								keyY = lastY;
								lastLiberty++;
							}
						}
						// Check the bottom
						if (lastX + 1 <= board.length - 1 && board[lastX + 1][lastY] == 0 && colorMap[lastX + 1][lastY] == playerColor) {
							boolean libertyInChainList = false;
							for (int i5 = 0; i5 < chainListP.size(); i5++) {
								p = (Point) chainListP.elementAt(i5);
								if (p.x == lastX + 1 && p.y == lastY) {
									libertyInChainList = true;
									break;
								}
							}
							if (!libertyInChainList) {
								lastLiberty++;
								keyX = lastX + 1;
								keyY = lastY;
							}
						}
						// Check the left
						if (lastY - 1 >= 0 && board[lastX][lastY - 1] == 0 && colorMap[lastX][lastY - 1] == playerColor) {
							boolean libertyInChainList = false;
							for (int i5 = 0; i5 < chainListP.size(); i5++) {
								p = (Point) chainListP.elementAt(i5);
								if (p.x == lastX && p.y == lastY - 1) {
									libertyInChainList = true;
									break;
								}
							}
							if (!libertyInChainList) {
								lastLiberty++;
								keyY = lastY - 1;
								keyX = lastX;
							}
						}
						// Check the right
						if (lastY + 1 <= board.length - 1 && board[lastX][lastY + 1] == 0 && colorMap[lastX][lastY + 1] == playerColor) {
							boolean libertyInChainList = false;
							for (int i5 = 0; i5 < chainListP.size(); i5++) {
								p = (Point) chainListP.elementAt(i5);
								if (p.x == lastX && p.y == lastY + 1) {
									libertyInChainList = true;
									break;
								}
							}
							if (!libertyInChainList) {
								lastLiberty++;
								keyX = lastX;
								keyY = lastY + 1;
							}
						}

						if (lastLiberty == 1) {
							// This tests the scan origin (x, y) rather than (lastX, lastY); the
							// two match only for a one-stone chain, which the guard above ensures.
							if (board[x][y] == 0) {
								// Count empty and opposing points on the diagonals of the liberty
								int inOpps = 0;
								int exOpps = 0;
								// Upper-left corner
								if (keyX - 1 >= 0 && keyY - 1 >= 0) {
									if (board[keyX - 1][keyY - 1] == 0) {
										inOpps++;
									} else if (board[keyX - 1][keyY - 1] == -playerColor) {
										exOpps++;
									}
								}
								// Lower-left corner
								if (keyX + 1 <= board2.length - 1 && keyY - 1 >= 0) {
									if (board[keyX + 1][keyY - 1] == 0) {
										inOpps++;
									} else if (board[keyX + 1][keyY - 1] == -playerColor) {
										exOpps++;
									}
								}
								// Upper-right corner
								if (keyX - 1 >= 0 && keyY + 1 <= board2.length - 1) {
									if (board[keyX - 1][keyY + 1] == 0) {
										inOpps++;
									} else if (board[keyX - 1][keyY + 1] == -playerColor) {
										exOpps++;
									}
								}
								// Lower-right corner
								if (keyX + 1 <= board2.length - 1 && keyY + 1 <= board2.length - 1) {
									if (board[keyX + 1][keyY + 1] == 0) {
										inOpps++;
									} else if (board[keyX + 1][keyY + 1] == -playerColor) {
										exOpps++;
									}
								}

								// One empty and one opposing diagonal around the lone liberty: the
								// stone is taken back out of both numGroups and stage.
								if (inOpps == 1 && exOpps == 1) {
									// aliveFlag is cleared only when another group had already
									// been counted before this one.
									if (numGroups > 1) {
										aliveFlag = false;
									}
									numGroups--;
									stage--;
								}
							}
						}
					}
				} else {
					visited[x][y] = 1;
				}
			}
		}

		finalGroupCount = numGroups;
		if (numGroups == 1) {
			search:
			for (int x = 0; x < gridX.length; x++) {
				for (int y = 0; y < gridX.length; y++) {
					// Stops at the first anchor point the player owns, so at most one point is
					// appended per call.
					if (anchorMap[x][y] != 0 && isOwnedByPlayer(x, y)) {
						anchorFound = true;
						anchorPoints.addElement(new Point(x, y));
						break search;
					}
				}
			}
			if (anchorFound) {
				// With an anchor, stage (stone total) picks the verdict: up to 3 stones gives 1, 7
				// or more gives 2.
				if (stage <= 3) {
					return 1;
				}
				if (stage == 4) {
					int numDoubleCross = 0;
					for (int x = 0; x < gridX.length; x++) {
						for (int y = 0; y < gridX.length; y++) {
							int numConnect = 0;
							if (gridX[x][y] == 2) {
								if (x - 1 >= 0 && gridX[x - 1][y] == 2) {
									numConnect++;
								}
								if (x + 1 <= gridX.length - 1 && gridX[x + 1][y] == 2) {
									numConnect++;
								}
								if (y - 1 >= 0 && gridX[x][y - 1] == 2) {
									numConnect++;
								}
								if (y + 1 <= gridX.length - 1 && gridX[x][y + 1] == 2) {
									numConnect++;
								}
							}
							// Any stone touching three or more others ends the scan with 1; a 2x2
							// square gives four stones each touching two, which also returns 1.
							if (numConnect > 2) {
								return 1;
							}
							if (numConnect == 2) {
								numDoubleCross++;
							}
						}
					}
					if (numDoubleCross == 4) {
						return 1;
					}
					return 2;
				}
				if (stage == 5) {
					// Count stones that touch exactly one other stone
					int numInAtari = 0;
					for (int x = 0; x < gridX.length; x++) {
						for (int y = 0; y < gridX.length; y++) {
							int numConnect = 0;
							if (gridX[x][y] == 2) {
								if (x - 1 >= 0 && gridX[x - 1][y] == 2) {
									numConnect++;
								}
								if (x + 1 <= gridX.length - 1 && gridX[x + 1][y] == 2) {
									numConnect++;
								}
								if (y - 1 >= 0 && gridX[x][y - 1] == 2) {
									numConnect++;
								}
								if (y + 1 <= gridX.length - 1 && gridX[x][y + 1] == 2) {
									numConnect++;
								}
							}
							// Points with no stone keep numConnect at 0, so only stones can count
							// here.
							if (numConnect == 1) {
								numInAtari++;
							} else if (numConnect == 4) {
								return 1;
							}
						}
					}
					// Two or more end stones with only one neighbour, as in a straight or bent
					// line of five, give 2.
					if (numInAtari >= 2) {
						return 2;
					}
					return 1;
				}
				if (stage >= 7) {
					return 2;
				}
				return numGroups;
			}
			if (stage <= 2) {
				return 1;
			}
			if (stage == 3) {
				// A stone beside an empty point owned by the player returns 1 at once and resets
				// stage to 2, which changes how later calls branch.
				for (int z = 0; z < stones.length; z++) {
					for (int j2 = 0; j2 < stones.length; j2++) {
						if (stones[z][j2] == 2) {
							if (z - 1 >= 0 && ownerMap[z - 1][j2] == playerColor && board[z - 1][j2] == 0 && stones[z - 1][j2] == 0) {
								stage = 2;
								return 1;
							}
							if (z + 1 <= stones.length - 1 && ownerMap[z + 1][j2] == playerColor && board[z + 1][j2] == 0 && stones[z + 1][j2] == 0) {
								stage = 2;
								return 1;
							}
							if (j2 - 1 >= 0 && ownerMap[z][j2 - 1] == playerColor && board[z][j2 - 1] == 0 && stones[z][j2 - 1] == 0) {
								stage = 2;
								return 1;
							}
							if (j2 + 1 <= stones.length - 1 && ownerMap[z][j2 + 1] == playerColor && board[z][j2 + 1] == 0 && stones[z][j2 + 1] == 0) {
								stage = 2;
								return 1;
							}
						}
					}
				}
				// Count points of atariGroups that touch more than one stone
				int numMultiStoneAtariGroups = 0;
				for (int i2 = 0; i2 < atariGroups.size(); i2++) {
					p = (Point) atariGroups.elementAt(i2);
					int numConnect = 0;
					if (p.x - 1 >= 0 && stones[p.x - 1][p.y] == 2) {
						numConnect++;
					}
					if (p.x + 1 <= stones.length - 1 && stones[p.x + 1][p.y] == 2) {
						numConnect++;
					}
					if (p.y - 1 >= 0 && stones[p.x][p.y - 1] == 2) {
						numConnect++;
					}
					if (p.y + 1 <= stones.length - 1 && stones[p.x][p.y + 1] == 2) {
						numConnect++;
					}
					if (numConnect > 1) {
						numMultiStoneAtariGroups++;
					}
				}

				int[] atariValues = libertyCounts(gridX);
				// libertyCounts is indexed from 1 to 3 here, so it must return at least four
				// entries.
				if (atariValues[1] == 2 && atariValues[2] == 1) {
					changed = true;
					return 2;
				}
				if (numMultiStoneAtariGroups > 0) {
					return 1;
				}
				if (hasForcedWin(gridX)) {
					stage = 2;
					return 1;
				}
				return 2;
			}
			if (stage == 4) {
				// Every stone must touch exactly two others
				int numDoubleCross = 0;
				for (int x = 0; x < gridX.length; x++) {
					for (int y = 0; y < gridX.length; y++) {
						if (gridX[x][y] == 2) {
							int numConnect = 0;
							if (x - 1 >= 0 && gridX[x - 1][y] == 2) {
								numConnect++;
							}
							if (x + 1 <= gridX.length - 1 && gridX[x + 1][y] == 2) {
								numConnect++;
							}
							if (y - 1 >= 0 && gridX[x][y - 1] == 2) {
								numConnect++;
							}
							if (y + 1 <= gridX.length - 1 && gridX[x][y + 1] == 2) {
								numConnect++;
							}
							// Without an anchor, four stones give 1 only when every stone touches
							// exactly two others, i.e. a 2x2 square.
							if (numConnect != 2) {
								return 2;
							}
							numDoubleCross++;
						}
					}
				}
				if (numDoubleCross == 4) {
					return 1;
				}
				return 2;
			}
			if (stage == 5) {
				int[] atariValues = libertyCounts(gridX);
				if (atariValues[1] == 1 && atariValues[2] == 3 && atariValues[3] == 1 && hasForcedWin(gridX)) {
					stage = 2;
					return 1;
				}
				return 2;
			}
			if (stage == 6) {
				int[] atariValues = libertyCounts(gridX);
				if (atariValues[2] == 4 && atariValues[3] == 2) {
					// Any chainListO point next to a value-2 point makes the verdict 1 and clears
					// aliveFlag.
					for (int i1 = 0; i1 < chainListO.size(); i1++) {
						p = (Point) chainListO.elementAt(i1);
						if (p.x - 1 >= 0 && gridX[p.x - 1][p.y] == 2) {
							aliveFlag = false;
							return 1;
						}
						if (p.x + 1 <= gridX.length - 1 && gridX[p.x + 1][p.y] == 2) {
							aliveFlag = false;
							return 1;
						}
						if (p.y - 1 >= 0 && gridX[p.x][p.y - 1] == 2) {
							aliveFlag = false;
							return 1;
						}
						if (p.y + 1 <= gridX.length - 1 && gridX[p.x][p.y + 1] == 2) {
							aliveFlag = false;
							return 1;
						}
					}
					return numGroups;
				}
				return 2;
			}
			return 2;
		}

		return numGroups;
	}

	/**
	 * Returns the candidateMap points reachable through empty points from the last nonzero point
	 * of gridX; the result is empty but never null.
	 */
	public Vector findMoveCandidates(int[][] gridX) {
		Vector v = null;
		int i, j;

		int[][] visited = new int[gridX.length][gridX.length];
		int[][] chainBoard = new int[gridX.length][gridX.length];
		int X = -1;
		int Y = -1;
		// Nonzero gridX points become 0 so the fill can pass through them; empty points take
		// colorMap2's value, blocking the fill where it is nonzero.
		for (i = 0; i < gridX.length; i++) {
			for (j = 0; j < gridX.length; j++) {
				chainBoard[i][j] = 1;
				if (gridX[i][j] != 0) {
					visited[i][j] = 0;
					X = i;
					Y = j;
				} else {
					visited[i][j] = colorMap2[i][j];
				}
			}
		}
		// X and Y stay -1 if gridX has no nonzero point, so floodFill then starts off the board.
		floodFill(X, Y, 0, visited, chainBoard);

		v = new Vector<Point>(10, 5);
		// Collect candidates reached by the flood fill
		for (i = 0; i < candidateMap.length; i++) {
			for (j = 0; j < candidateMap.length; j++) {
				if (candidateMap[i][j] == 1 && chainBoard[i][j] == 0) {
					v.addElement(new Point(i, j));
				}
			}
		}
		return v;
	}

	/* 죽은 돌들의 제거 */
	public int[][] markTerritory(int[][] gridX) {
		int i = 0;
		int j = 0;
		int numOpps = 0;
		int[][] visited = new int[gridX.length][gridX.length];
		int[][] chainBoard = new int[gridX.length][gridX.length];
		int X = -1;
		int Y = -1;
		for (i = 0; i < gridX.length; i++) {
			for (j = 0; j < gridX.length; j++) {
				chainBoard[i][j] = 1;
				if (gridX[i][j] != 0) {
					visited[i][j] = 0;
					X = i;
					Y = j;
				} else {
					visited[i][j] = colorMap2[i][j];
				}
			}
		}
		floodFill(X, Y, 0, visited, chainBoard);

		// A reached point holding a stone on the board but unmarked in gridX fails the check
		for (i = 0; i < gridX.length; i++) {
			for (j = 0; j < gridX.length; j++) {
				if (chainBoard[i][j] == 0 && board[i][j] != 0 && gridX[i][j] == 0) {
					return null;
				}
			}
		}

		for (i = 0; i < ownerMap.length; i++) {
			for (j = 0; j < ownerMap.length; j++) {
				// The test reads diagonal neighbours already set to playerColor in this pass as
				// outside the area, so the scan order affects the result.
				if (chainBoard[i][j] == 0) {
					// Count opposing stones on the diagonals outside the filled area
					numOpps = 0;
					// Check the upper-left corner
					if (i - 1 >= 0 && j - 1 >= 0) {
						if (chainBoard[i - 1][j - 1] != 0 && gridX[i - 1][j - 1] == 0 && board[i - 1][j - 1] == -playerColor) {
							numOpps++;
						}
					}
					// Check the upper-right corner
					if (i - 1 >= 0 && j + 1 <= board2.length - 1) {
						if (chainBoard[i - 1][j + 1] != 0 && gridX[i - 1][j + 1] == 0 && board[i - 1][j + 1] == -playerColor) {
							numOpps++;
						}
					}
					// Check the lower-left corner
					if (i + 1 <= board2.length - 1 && j - 1 >= 0) {
						if (chainBoard[i + 1][j - 1] != 0 && gridX[i + 1][j - 1] == 0 && board[i + 1][j - 1] == -playerColor) {
							numOpps++;
						}
					}
					// Check the lower-right corner
					if (i + 1 <= board2.length - 1 && j + 1 <= board2.length - 1) {
						if (chainBoard[i + 1][j + 1] != 0 && gridX[i + 1][j + 1] == 0 && board[i + 1][j + 1] == -playerColor) {
							numOpps++;
						}
					}

					if (numOpps == 1) {
						// On the edge a single opposing diagonal is enough
						if (i == 0 || i == 18 || j == 0 || j == 18) {
							chainBoard[i][j] = playerColor;
						}
					} else if (numOpps == 2) {
						chainBoard[i][j] = playerColor;
					}
				}
			}
		}

		return chainBoard;
	}
}
