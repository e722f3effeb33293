package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class GoBoard
{

	///////////////////////////////
	// Flags
	//
	boolean atari;
	boolean anchorFound;
	boolean rebelMove;
	boolean imminentWin;
	boolean gameOver;

	///////////////////////////////
	// Objects
	//
	Vector groupList;
	Vector candidateMoves;
	Vector branches;
	Vector boundaryPoints;
	Vector chainListO;
	Vector chainListP;
	Vector chainSelf;
	Vector captured;
	Vector moveRegressions;
	Vector searchBranches;
	Vector candidateGroupList;
	BoardAnalyzer game;

	int blackStones;
	int playerColor;
	int stoneCount;
	int resultCode;
	int captureTotal;
	int doubleCaptureCount;
	int groupSize;
	private int[] stack; //state stack
	private int stackTop; //state stack top
	int[][] stones, copyBoard, board, board2, backup, groupIds, colorMap, colorMap2, markBoard;

	/**
	 * Takes the first stone of the group in colorMap2 that has exactly two
	 * neighbours of the group and checks the free points around it on board2.
	 * 
	 * @param boardCopy
	 * @return
	 */
	public int pickMove(int boardCopy) {
		Vector selected;
		int highYNew;
		int x = 0, y = 0;
		int corner = 0;
		boolean isOpen;

		selected = new Vector(3);

		// Scans only colorMap2.length in both dimensions, so colorMap2 is assumed square;
		// neighbour tests use board2.length - 1 as the high bound, so both maps must be the same
		// size.
		for (int _rx = 0; _rx < colorMap2.length; ++_rx) {
			for (int _ry = 0; _ry < colorMap2.length; ++_ry) {
				if (colorMap2[_rx][_ry] == playerColor)
					selected.addElement(new Point(_rx, _ry));
			}
		}

		highYNew = board2.length - 1;

		/* find the first stone with exactly two neighbours of the group */
		for (int z = 0; selected.size() > z;) {
			Point startP = (Point) selected.elementAt(z);
			int ppenDepth = 0, direxX = 0, direxY = 0;

			// A left neighbour sets direxX to 1 and a right one then decrements it, so a straight
			// pair along x gives 0 while an elbow gives +1 or -1; the same holds for y below.
			if (startP.x - 1 >= 0 && colorMap2[startP.x - 1][startP.y] == playerColor) {
				ppenDepth++;
				direxX = 1;
			}
			if (startP.x + 1 <= highYNew && colorMap2[startP.x + 1][startP.y] == playerColor) {
				ppenDepth++;
				direxX--;
			}
			if (startP.y - 1 >= 0 && colorMap2[startP.x][startP.y - 1] == playerColor) {
				ppenDepth++;
				direxY = 1;
			}
			if (startP.y + 1 <= highYNew && colorMap2[startP.x][startP.y + 1] == playerColor) {
				ppenDepth++;
				direxY--;
			}

			if (ppenDepth != 2) {
				z++;
				continue;
			}

			selected.removeElementAt(z);
			x = startP.x;
			y = startP.y;
			// An elbow with left and up neighbours gives direxX 1, direxY 1, corner 1. Both toward
			// +x and +y, direxX -1 and direxY -1, is corner 3; the left-and-+y elbow and straight
			// lines fall back to corner 0.
			if (direxX > 0 && direxY > 0)
				corner = 1;
			else if (direxX < 0 && direxY > 0)
				corner = 2;
			else if (direxX < 0 && direxY < 0)
				corner = 3;
			break;
		}

		/* are the points two steps away on both sides free? */
		if (corner == 0) {
			// Corner 0 probes -x and +y, the pair diagonal-opposite to corner 2's probes.
			isOpen = x - 2 >= 0 && y + 2 <= highYNew
					&& board2[x - 2][y] == 0 && board2[x][y + 2] == 0;
		} else if (corner == 1) {
			isOpen = x - 2 >= 0 && y - 2 >= 0
					&& board2[x - 2][y] == 0 && board2[x][y - 2] == 0;
		} else if (corner == 2) {
			isOpen = x + 2 <= highYNew && y - 2 >= 0
					&& board2[x + 2][y] == 0 && board2[x][y - 2] == 0;
		} else {
			// Corner is always 0 to 3 here, so the corner == 3 test only guards the plain else.
			isOpen = corner == 3 && x + 2 <= highYNew && y + 2 <= highYNew
					&& board2[x + 2][y] == 0 && board2[x][y + 2] == 0;
		}

		// A free two-step shape on a 19x19 board: the four board corners return 4, any other point
		// returns 1. The corner points are fixed at 0 and 18, so another board size never yields
		// 4.
		if (isOpen && boardCopy == 2) {
			if (x == 0 && y == 0)
				return 4;
			if (x == 0 && y == 18)
				return 4;
			if (x == 18 && y == 0)
				return 4;
			if (x == 18 && y == 18)
				return 4;
			return 1;
		}

		// Each branch returns 0 when, for mode 2 only, both diagonal points are free and the stone
		// is not on an edge; otherwise 3 when both direct points opposite the elbow are free; else
		// it falls through to 2.
		if (corner == 0) {
			/* Check 3x3 Free Spaces */
			if (boardCopy == 2) {
				if (x - 1 >= 0 && x + 1 <= highYNew
						&& y - 1 >= 0 && y + 1 <= highYNew) {
					if (board2[x + 1][y + 1] == 0
							&& board2[x - 1][y - 1] == 0) {
						return 0;
					}
				}
			}
			if (x + 1 <= highYNew && y - 1 >= 0) {
				if (board2[x + 1][y] == 0
						&& board2[x][y - 1] == 0)
					return 3;
			}
		} else if (corner == 1) {
			if (boardCopy == 2) {
				if (x - 1 >= 0 && x + 1 <= highYNew
						&& y - 1 >= 0 && y + 1 <= highYNew) {
					if (board2[x + 1][y - 1] == 0
							&& board2[x - 1][y + 1] == 0) {
						return 0;
					}
				}
			}
			if (x + 1 <= highYNew && y + 1 <= highYNew) {
				if (board2[x + 1][y] == 0
						&& board2[x][y + 1] == 0)
					return 3;
			}
		} else if (corner == 2) {
			if (boardCopy == 2) {
				if (x - 1 >= 0 && x + 1 <= highYNew
						&& y - 1 >= 0 && y + 1 <= highYNew) {
					if (board2[x + 1][y + 1] == 0
							&& board2[x - 1][y - 1] == 0) {
						return 0;
					}
				}
			}
			if (x - 1 >= 0 && y + 1 <= highYNew) {
				if (board2[x - 1][y] == 0
						&& board2[x][y + 1] == 0)
					return 3;
			}
		} else if (corner == 3) {
			if (boardCopy == 2) {
				if (x - 1 >= 0 && x + 1 <= highYNew
						&& y - 1 >= 0 && y + 1 <= highYNew) {
					if (board2[x + 1][y - 1] == 0
							&& board2[x - 1][y + 1] == 0) {
						return 0;
					}
				}
			}
			if (x - 1 >= 0 && y - 1 >= 0) {
				if (board2[x - 1][y] == 0
						&& board2[x][y - 1] == 0)
					return 3;
			}
		}
		// Reached when no pattern matched, including when no stone has exactly two neighbours.
		return 2;
	}

	/** 
	 * Takes the first stone of the group in colorMap2 that has three
	 * neighbours of the group and checks the free points around it on board2.
	 * 
	 * @return
	 */
	public int getShape() {
		Vector selected;
		int x = 0, y = 0;
		int decY, decX, incY, highYNew;

		selected = new Vector(4);

		for (int _rx = 0; _rx < colorMap2.length; ++_rx) {
			for (int _ry = 0; _ry < colorMap2.length; ++_ry) {
				if (colorMap2[_rx][_ry] == playerColor)
					selected.addElement(new Point(_rx, _ry));
			}
		}

		int tog = 0;
		highYNew = board2.length - 1;

		// Only the first stone with three group neighbours counts; with none, x and y stay 0 and
		// tog stays 0, so the checks below run against point (0,0).
		for (int z = 0; selected.size() > z; z++) {
			Point startP = (Point) selected.elementAt(z);
			int ppenDepth = 0, direxX = 0, direxY = 0;

			if (startP.x - 1 >= 0 && colorMap2[startP.x - 1][startP.y] == playerColor) {
				ppenDepth++;
				// Unlike pickMove, the low side sets -1 and the high side increments, so a missing
				// right neighbour leaves direxX at -1 and a missing left one at +1.
				direxX = -1;
			}
			if (startP.x + 1 <= highYNew && colorMap2[startP.x + 1][startP.y] == playerColor) {
				ppenDepth++;
				++direxX;
			}
			if (startP.y - 1 >= 0 && colorMap2[startP.x][startP.y - 1] == playerColor) {
				ppenDepth++;
				direxY = -1;
			}
			if (startP.y + 1 <= highYNew && colorMap2[startP.x][startP.y + 1] == playerColor) {
				ppenDepth++;
				++direxY;
			}

			if (ppenDepth == 3) {
				x = startP.x;
				y = startP.y;
				// When both x neighbours are present and only the -y one is missing, direxY ends
				// at +1 and tog is 2; a missing +y neighbour gives direxY -1, which matches no
				// case and leaves tog 0.
				if (direxX == 0 && direxY > 0) {
					tog = 2;
				} else if (direxX > 0 && direxY == 0) {
					tog = 1;
				} else if (direxX < 0 && direxY == 0) {
					tog = 3;
				}
				break;
			}
		}

		// tog is the side on which the stone has no neighbour of the group
		if (tog == 0) {
			// Any free point two steps out along the three probed directions returns 0 before the
			// placement checks run.
			decY = y - 2;
			if (decY >= 0 && board2[x][decY] == 0)
				return 0;
			// incY holds an x coordinate here despite its name; it is bounds-checked against the
			// same high index.
			incY = x + 2;
			if (incY <= highYNew && board2[incY][y] == 0)
				return 0;
			decX = x - 2;
			if (decX >= 0 && board2[decX][y] == 0)
				return 0;
		} else if (tog == 1) {
			incY = x + 2;
			if (incY <= highYNew && board2[incY][y] == 0)
				return 0;
			decY = y - 2;
			if (decY >= 0 && board2[x][decY] == 0)
				return 0;
			incY = y + 2;
			if (incY <= highYNew && board2[x][incY] == 0)
				return 0;
		} else if (tog == 2) {
			incY = y + 2;
			if (incY <= highYNew && board2[x][incY] == 0)
				return 0;
			incY = x + 2;
			if (incY <= highYNew && board2[incY][y] == 0)
				return 0;
			decX = x - 2;
			if (decX >= 0 && board2[decX][y] == 0)
				return 0;
		} else if (tog == 3) {
			decX = x - 2;
			if (decX >= 0 && board2[decX][y] == 0)
				return 0;
			decY = y - 2;
			if (decY >= 0 && board2[x][decY] == 0)
				return 0;
			incY = y + 2;
			if (incY <= highYNew && board2[x][incY] == 0)
				return 0;
		}

		// the move placements
		if (tog == 0) {
			incY = y + 1;
			if (incY <= highYNew && board2[x][incY] == 0)
				return 3;
		} else if (tog == 1) {
			decX = x - 1;
			if (decX >= 0 && board2[decX][y] == 0)
				return 3;
		} else if (tog == 2) {
			decY = y - 1;
			if (decY >= 0 && board2[x][decY] == 0)
				return 3;
		} else if (tog == 3) {
			incY = x + 1;
			if (incY <= highYNew && board2[incY][y] == 0)
				return 3;
		}
		return 1;
	}

	/** 
	 * Takes the first four stones of the group in colorMap2, row by row, and
	 * returns true if one of them has both outer neighbours free on board2.
	 * 
	 * @return
	 */
	public boolean isFalseEye() {
		Vector vD = new Vector(4);

		// Rows are scanned in the outer loop, so the points come in y then x order.
		for (int _ry = 0; _ry < colorMap2.length; ++_ry) {
			for (int x = 0; x < colorMap2.length; ++x) {
				if (colorMap2[x][_ry] == playerColor)
					vD.addElement(new Point(x, _ry));
			}
		}

		// Requires at least four matching stones; fewer throws ArrayIndexOutOfBoundsException.
		// With a 2x2 block, pA is its top-left, pB top-right, pC bottom-left, pD bottom-right, and
		// each is tested on its two outward sides.
		Point pA = (Point) vD.elementAt(0);
		Point pB = (Point) vD.elementAt(1);
		Point pC = (Point) vD.elementAt(2);
		Point pD = (Point) vD.elementAt(3);

		int y = board2.length - 1;

		if (pA.x - 1 >= 0) {
			if (pA.y - 1 >= 0) {
				if (board2[pA.x - 1][pA.y] == 0 && board2[pA.x][pA.y - 1] == 0)
					return true;
			}
		}
		if (pB.x + 1 <= y) {
			if (pB.y - 1 >= 0) {
				if (board2[pB.x + 1][pB.y] == 0 && board2[pB.x][pB.y - 1] == 0)
					return true;
			}
		}
		if (pC.x - 1 >= 0) {
			if (pC.y + 1 <= y) {
				if (board2[pC.x - 1][pC.y] == 0 && board2[pC.x][pC.y + 1] == 0)
					return true;
			}
		}
		if (pD.x + 1 <= y) {
			if (pD.y + 1 <= y)
				if (board2[pD.x + 1][pD.y] == 0 && board2[pD.x][pD.y + 1] == 0)
					return true;
		}
		return false;
	}

	/**
	 * Takes the first stone of the group in colorMap2 that has three
	 * neighbours of the group and returns true if the point on its open
	 * side is free on board2.
	 * 
	 * @return
	 */
	public boolean hasEyeShape() {
		Vector selected;
		int x = 0, y = 0;
		int tog = 0;
		int highYNew;

		selected = new Vector(5);

		for (int _rx = 0; _rx < colorMap2.length; ++_rx) {
			for (int _ry = 0; _ry < colorMap2.length; ++_ry) {
				if (colorMap2[_rx][_ry] == playerColor)
					selected.addElement(new Point(_rx, _ry));
			}
		}

		highYNew = board2.length - 1;

		// Same selection as getShape, so tog values match; with no three-neighbour stone, point
		// (0,0) is tested through tog 0.
		for (int z = 0; selected.size() > z; z++) {
			Point startP = (Point) selected.elementAt(z);
			int ppenDepth = 0, direxX = 0, direxY = 0;

			if (startP.x - 1 >= 0 && colorMap2[startP.x - 1][startP.y] == playerColor) {
				ppenDepth++;
				direxX = -1;
			}
			if (startP.x + 1 <= highYNew && colorMap2[startP.x + 1][startP.y] == playerColor) {
				ppenDepth++;
				++direxX;
			}
			if (startP.y - 1 >= 0 && colorMap2[startP.x][startP.y - 1] == playerColor) {
				ppenDepth++;
				direxY = -1;
			}
			if (startP.y + 1 <= highYNew && colorMap2[startP.x][startP.y + 1] == playerColor) {
				ppenDepth++;
				++direxY;
			}

			if (ppenDepth == 3) {
				x = startP.x;
				y = startP.y;
				if (direxX == 0 && direxY > 0) {
					tog = 2;
				} else if (direxX > 0 && direxY == 0) {
					tog = 1;
				} else if (direxX < 0 && direxY == 0) {
					tog = 3;
				}
				break;
			}
		}

		if (tog == 0) {
			if (y + 1 <= highYNew && board2[x][y + 1] == 0)
				return true;
		} else if (tog == 1) {
			if (x - 1 >= 0 && board2[x - 1][y] == 0)
				return true;
		} else if (tog == 2) {
			if (y - 1 >= 0 && board2[x][y - 1] == 0)
				return true;
		} else if (tog == 3) {
			if (x + 1 <= highYNew && board2[x + 1][y] == 0)
				return true;
		}
		return false;
	}

	/* pushes a state and keeps the deepest stack size seen */
	void push(int board) {
        // No bounds check: pushing past stack.length throws ArrayIndexOutOfBoundsException.
        stack[stackTop] = board;
        ++stackTop;
        // GameState.panelWidth is used as a high-water mark of stackTop, so it never decreases
        // here.
        if (GameState.panelWidth < stackTop)
            GameState.panelWidth = stackTop;
	}

	/**
	 * Removes the points that touch more groups than allowed: more than one
	 * inside the board, any on the edge.
	 */
	public void removeDeadStones() {
		int count;
		Point p;

		// Iterates from the end so removals do not shift the indices still to be visited.
		for (int q = boundaryPoints.size() - 1; 0 <= q; --q) {
			p = (Point) boundaryPoints.elementAt(q);

			count = countAdjacentGroups(p);

			// Interior points survive with at most one adjacent group; points on row or column 0
			// or 18 survive only with none.
			if (p.x != 0 && p.x != 18 && p.y != 0 && p.y != 18) {
				if (count <= 1)
					continue;
			} else if (count <= 0) {
				continue;
			}
			// removeElement drops the first equal Point, which may be an earlier duplicate rather
			// than index q.
			boundaryPoints.removeElement(p);
		}

		for (int q = chainListO.size() - 1; 0 <= q; --q) {
			p = (Point) chainListO.elementAt(q);

			count = countAdjacentGroups(p);

			if (p.x != 0 && p.x != 18 && p.y != 0 && p.y != 18) {
				if (count <= 1)
					continue;
			} else if (count <= 0) {
				continue;
			}
			chainListO.removeElement(p);
		}

		for (int q = chainListP.size() - 1; 0 <= q; --q) {
			p = (Point) chainListP.elementAt(q);

			count = countAdjacentGroups(p);

			if (p.x != 0 && p.x != 18 && p.y != 0 && p.y != 18) {
				if (count <= 1)
					continue;
			} else if (count <= 0) {
				continue;
			}
			chainListP.removeElement(p);
		}

	}

	/**
	 * Starts at 4 and subtracts one for each neighbour that is empty on
	 * board2 but set in stones.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int countLiberties(int x, int y) {
		int libs = 4;
		// A neighbour lowers the count only when board2 is 0 there and stones is non-zero; board
		// edges never lower it, so an edge point with no such neighbours still returns 4.
		if (x - 1 >= 0 && board2[x - 1][y] == 0 && stones[x - 1][y] != 0)
			--libs;
		if (x + 1 <= board2.length - 1 && board2[x + 1][y] == 0
				&& stones[x + 1][y] != 0)
			--libs;
		if (y - 1 >= 0 && board2[x][y - 1] == 0 && stones[x][y - 1] != 0)
			--libs;
		if (y + 1 <= board2.length - 1 && board2[x][y + 1] == 0
				&& stones[x][y + 1] != 0)
			--libs;
		return libs;
	}

	/**
	 * Return Vector with only unique Points.
	 * 
	 * @param v
	 * @return
	 */
	public Vector uniquePoints(final Vector v) {
		Vector sc = new Vector(5);
		Point sp, spc;

		// Quadratic in the vector size. The first occurrence of each coordinate pair is kept and
		// order is preserved; an empty input gives an empty vector.
		pointLoop: for (int q = 0; q < v.size(); ++q) {
			sp = (Point) v.elementAt(q);

			for (int r = 0; r < sc.size(); ++r) {
				spc = (Point) sc.elementAt(r);
				if (sp.x == spc.x && sp.y == spc.y)
					continue pointLoop;
			}
			sc.addElement(sp);
		}
		return sc;

	}

	/** 
	 * Single point of entry for the eye pattern checks.
	 * 
	 * @param boardGroups
	 * @return
	 */
	public boolean checkEye(int boardGroups) {
		int bg = boardGroups;
		if (6 == bg)
			return isFalseEye();
		else if (7 == bg)
			return hasEyeShape();
		else
			return false;
	}

	public void addNeighbor(final GoBoard gl)
	{
		int i;

		/* Don't add itself to the blob neighbours */
		if (gl == this)
			return;

		/* Only groups of the other color are added */
		if (gl.playerColor == playerColor)
			return;

		/* Add the group list to the neighbours
		 before that search if is already added */
		for (i = 0; i < branches.size(); ++i)
			if ((GoBoard) branches.elementAt(i) == gl)
				return;

		branches.addElement(gl);
	}

	public void merge(final GoBoard gl) {
		int a, b;

		if (gl == this)
			return;

		// copyBoard is reallocated on every merge and ends holding the merged group's ids, not
		// this group's.
		copyBoard = new int[colorMap2.length][colorMap2.length];
		// Fields of this group win; gl's values fill only cells that are 0 here.
		for (a = 0; a < board2.length; ++a)
			for (b = 0; b < board2.length; ++b) {
				if (this.groupIds[a][b] == 0) {
					this.groupIds[a][b] = gl.groupIds[a][b];
				}

				if (this.colorMap[a][b] == 0) {
					this.colorMap[a][b] = gl.colorMap[a][b];
				}

				if (this.colorMap2[a][b] == 0) {
					this.colorMap2[a][b] = gl.colorMap2[a][b];
				}

				copyBoard[a][b] = gl.groupIds[a][b];
			}

		this.stoneCount += gl.stoneCount;
		this.captureTotal += gl.captureTotal;
		this.playerColor = this.playerColor;

		// blackStones and resultCode are taken from gl only when neither group has a
		// doubleCaptureCount.
		if ((this.doubleCaptureCount == 0) && (gl.doubleCaptureCount == 0))
			if (gl.blackStones == 1) {
				this.blackStones = 1;
				this.resultCode = 1013;
			}

		Vector commonPoints;
		commonPoints = new Vector(2, 1);
		// Collects candidate moves present in both groups, once per point of this group.
		for (a = 0; a < candidateMoves.size(); ++a) {
			Point tp;
			tp = (Point) candidateMoves.elementAt(a);
			for (b = 0; b < gl.candidateMoves.size(); ++b) {
				Point pp;
				pp = (Point) gl.candidateMoves.elementAt(b);
				if ((tp.x == pp.x) && (tp.y == pp.y)) {
					commonPoints.addElement(pp);
					break;
				}
			}
		}
		commonPoints = removeDuplicates(commonPoints);
		// Fewer than two shared points marks atari and bumps groupSize; otherwise the first shared
		// point is written to game.lastMap with this group's colour.
		if (commonPoints.size() < 2) {
			atari = true;
			groupSize++;
		} else {
			Point tp = (Point) commonPoints.elementAt(0);
			game.lastMap[tp.x][tp.y] = this.playerColor;
		}

		if (this.gameOver && gl.candidateMoves.size() > 2)
			this.gameOver = false;

		// Recomputes after all merged fields are set, so it must stay last.
		computeBoardState();
	}

}
