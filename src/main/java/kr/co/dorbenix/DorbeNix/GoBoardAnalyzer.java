/*
 * Classifies the stone groups of a 19x19 Go position and estimates which colour owns each point,
 * using the board arrays inherited from BoardAnalyzer. The constructor copies the input and runs
 * evaluateBoard. That method resets the shared maps, runs base-class marking passes, estimates who
 * owns the empty points and builds GoMoveEvaluator objects into groups through updateGroups. Rule
 * passes then set a group's blackStones to 1 or -1 along with a numeric resultCode. Each rule
 * reads a group's neighbours through its branches vector and mostly skips groups already set, so
 * the order of passes shapes the result. computeTerritory, extractCapturable and markEyeCandidates
 * later build result arrays from the stored maps.
 */
package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class GoBoardAnalyzer extends BoardAnalyzer {

	//	forced results that are applied to the groups containing their point
	Vector forcedMoves = new Vector();
	/**
	 * Always 19x19 whatever the input size; only applyMask writes it, storing 1, -1 or 0 per
	 * point.
	 */
	int[][] board4;

	/**
	 * Copies the input position into board, board2 and grid, then runs the full evaluation. The
	 * input must be square and at least 19 on a side, because later code indexes rows 0 and 18
	 * directly.
	 */
	public GoBoardAnalyzer(int nChessBoard[][]) {
		board4 = new int[19][19];
		// finished starts true, and evaluateMove counts empty edge cells into insideTerritory only
		// while it is true.
		finished = true;
		// Every shared map is sized from the row count alone, so the input is treated as square:
		// each input row must hold at least as many entries as there are rows, or the copy loop
		// below throws.
		board = new int[nChessBoard.length][nChessBoard.length];
		blackCounts = new int[board.length][board.length];
		capturedMap = new int[board.length][board.length];
		board2 = new int[board.length][board.length];
		markGrid = new int[board.length][board.length];
		groupBoard = new int[board.length][board.length];
		influence = new int[board.length][board.length];
		influence2 = new int[board.length][board.length];
		borderMap = new int[board.length][board.length];
		eyeMap = new int[board.length][board.length];
		answer = new int[board.length][board.length];
		grid = new int[board.length][board.length];
		for (int j = 0; j < board.length; j++) {
			for (int k = 0; k < board.length; k++) {
				// The chained assignment puts the same value into grid, board and board2.
				// evaluateBoard later resets board from board2 and lets its passes rewrite board,
				// while board2 and grid are read afterwards as the input position.
				grid[j][k] = board[j][k] = board2[j][k] = nChessBoard[j][k];
			}

		}
		// A failure anywhere in evaluateBoard is caught here: dirty is set to false, the stack
		// trace is printed, and the object keeps whatever the passes had written before the
		// exception.
		try {
			evaluateBoard();
		} catch (Exception exception) {
			dirty = false;
			exception.printStackTrace();
		}
	}

	//	evaluate each move.
	@Override
	public void evaluateMove(GoBoard goboard, GoBoard _goboard, boolean flag) {
		// Both groups must still have aliveFlag set. resolveGroups clears that flag on pairs it
		// rejects, and analyzeGroups calls this method with a single-neighbour group as goboard
		// and that neighbour as _goboard.
		if (!goboard.aliveFlag) {
			return;
		}
		if (!_goboard.aliveFlag) {
			return;
		}
		int scores[][] = null;
		try {
			int m = 0;
			for (int j = 0; j < goboard.atariGroups.size(); j++) {
				Point position = (Point) goboard.atariGroups.elementAt(j);
				if (position.x < 2 || position.x > 16 || position.y < 2 || position.y > 16) {
					m++;
				}
			}

			// markTerritory on the neighbour, given the group's ownerMap, yields a grid whose zero
			// cells form the space studied here; a null result ends the check. The grid must reach
			// index 18, because rows and columns 0 and 18 are read directly; a smaller grid ends
			// the method through the exception handler.
			scores = _goboard.markTerritory(goboard.ownerMap);
			if (scores == null) {
				return;
			}
			int j = 0;
			for (j = 0; j < _goboard.candidateMoves.size(); j++) {
				int l = ((Point) _goboard.candidateMoves.elementAt(j)).x;
				int i2 = ((Point) _goboard.candidateMoves.elementAt(j)).y;
				int k3 = scores[l][i2];
			}

			boolean outerwhite = false;
			if (scores[0][0] != 0 && scores[18][0] != 0 && scores[18][18] != 0) {
				int corner = scores[0][18];
			}

			// atside becomes true as soon as any zero cell of scores lies on row or column 0 or
			// 18; the labelled break leaves both loops at the first such cell.
			boolean atside = false;
		LOOP_CHECK_SIDE:
			for (int a = 0; a < scores.length; a++) {
				for (int b = 0; b < scores.length; b++) {
					if (scores[a][b] != 0) {
						continue;
					}
					if (a != 0 && a != 18 && b != 0 && b != 18) {
						continue;
					}
					atside = true;
					break LOOP_CHECK_SIDE;
				}

			}

			// array_info[n] counts the zero cells that have n orthogonal zero neighbours, for n
			// from 0 to 4, and array_emptyPoint[n] keeps those cells in row-major order. The shape
			// of the space is then recognised by this neighbour-count profile.
			int array_info[] = { 0, 0, 0, 0, 0 };
			Vector[] array_emptyPoint = {
					new Vector(2, 1), new Vector(2, 1), new Vector(2, 1), new Vector(2, 1), new Vector(2, 1)
			};
			int space = 0;
			int insideTerritory = 0;
			for (int a = 0; a < scores.length; a++) {
				for (int b = 0; b < scores.length; b++) {
					if (scores[a][b] == 0) {
						space++;
					}
				}

			}

			// With finished set, insideTerritory counts zero cells on the four edges. A corner
			// cell is counted twice because it lies on both a row edge and a column edge, so a
			// lone zero at (0,0) gives 2, not 1.
			if (finished) {
				for (int b = 0; b < scores.length; b++) {
					if (scores[0][b] == 0) {
						insideTerritory++;
					}
					if (scores[18][b] == 0) {
						insideTerritory++;
					}
					if (scores[b][0] == 0) {
						insideTerritory++;
					}
					if (scores[b][18] == 0) {
						insideTerritory++;
					}
				}

			}
			int increaseNum = 0;
			for (int i = 0; i < scores.length; i++) {
				for (int b = 0; b < scores.length; b++) {
					if (scores[i][b] != 0) {
						continue;
					}
					// For each zero cell, neighborSpace counts its orthogonal zero neighbours.
					// insideWhite records whether any of those neighbours holds, in board2, a
					// stone of the colour opposite to _goboard.playerColor. close needs that and
					// also the group's flagZ.
					boolean close = false;
					boolean insideWhite = false;
					int neighborSpace = 0;
					if (i - 1 >= 0 && scores[i - 1][b] == 0) {
						neighborSpace = 1;
						if (board2[i - 1][b] == -_goboard.playerColor) {
							insideWhite = true;
						}
					}
					if (i + 1 <= scores.length - 1 && scores[i + 1][b] == 0) {
						neighborSpace++;
						if (board2[i + 1][b] == -_goboard.playerColor) {
							insideWhite = true;
						}
					}
					if (b - 1 >= 0 && scores[i][b - 1] == 0) {
						neighborSpace++;
						if (board2[i][b - 1] == -_goboard.playerColor) {
							insideWhite = true;
						}
					}
					if (b + 1 <= scores.length - 1 && scores[i][b + 1] == 0) {
						neighborSpace++;
						if (board2[i][b + 1] == -_goboard.playerColor) {
							insideWhite = true;
						}
					}
					if (insideWhite && goboard.flagZ) {
						close = true;
					}
					// Each of the four diagonal tests fires when the diagonal cell is nonzero in
					// scores and holds an opposing stone in board2. When the space touches the
					// edge, outerwhite needs close, and it is refused when finished is set with
					// exactly one edge zero cell. Away from the edge, increaseNum accumulates over
					// all cells and all diagonals. outerwhite turns true once two close hits are
					// seen, for example two zero cells that each have one such diagonal.
					if (i - 1 >= 0 && b - 1 >= 0 && scores[i - 1][b - 1] != 0 && board2[i - 1][b - 1] == -_goboard.playerColor) {
						if (atside) {
							if (close && (!finished || insideTerritory != 1)) {
								outerwhite = true;
							}
						} else {
							int liberty = board2[i][b];
							if (close) {
								increaseNum++;
							}
							if (increaseNum >= 2) {
								outerwhite = true;
							}
						}
					}
					if (i - 1 >= 0 && b + 1 <= scores.length - 1 && scores[i - 1][b + 1] != 0 && board2[i - 1][b + 1] == -_goboard.playerColor) {
						if (atside) {
							if (close && (!finished || insideTerritory != 1)) {
								outerwhite = true;
							}
						} else {
							int liberty = board2[i][b];
							if (close) {
								increaseNum++;
							}
							if (increaseNum >= 2) {
								outerwhite = true;
							}
						}
					}
					if (i + 1 <= scores.length - 1 && b - 1 >= 0 && scores[i + 1][b - 1] != 0 && board2[i + 1][b - 1] == -_goboard.playerColor) {
						if (atside) {
							if (close && (!finished || insideTerritory != 1)) {
								outerwhite = true;
							}
						} else {
							int liberty = board2[i][b];
							if (close) {
								increaseNum++;
							}
							if (increaseNum >= 2) {
								outerwhite = true;
							}
						}
					}
					if (i + 1 <= scores.length - 1 && b + 1 <= scores.length - 1 && scores[i + 1][b + 1] != 0 && board2[i + 1][b + 1] == -_goboard.playerColor) {
						if (atside) {
							if (close && (!finished || insideTerritory != 1)) {
								outerwhite = true;
							}
						} else {
							int liberty = board2[i][b];
							if (close) {
								increaseNum++;
							}
							if (increaseNum >= 2) {
								outerwhite = true;
							}
						}
					}
					// neighborSpace is at most 4, which matches the five slots of both arrays.
					array_info[neighborSpace]++;
					array_emptyPoint[neighborSpace].addElement(new Point(i, b));
				}

			}

			int resultCode;
			// Five zero cells made of two ends (one zero neighbour each) and three middles (two
			// zero neighbours each) fit, for example, a straight row of five. The three middle
			// cells, taken in scan order, must all hold stones in board2, and outerwhite must be
			// set, before goboard is set to 1.
			if (space == 5) {
				if (array_info[1] != 2 || array_info[2] != 3) {
					return;
				}
				Point point4 = (Point) array_emptyPoint[2].elementAt(0);
				Point array2 = (Point) array_emptyPoint[2].elementAt(1);
				Point point5 = (Point) array_emptyPoint[2].elementAt(2);
				if (!outerwhite) {
					return;
				}
				if (board2[point4.x][point4.y] == 0 || board2[array2.x][array2.y] == 0 || board2[point5.x][point5.y] == 0) {
					return;
				}
				goboard.blackStones = 1;
				resultCode = 3302;
				goboard.resultCode = 3302;
			} else {
				// Otherwise only a seven-cell space qualifies: one cell with one zero neighbour,
				// three with two and three with three. goboard must also have at least one
				// chainListP entry. Any other profile leaves both groups unset.
				if (space != 7 || array_info[1] != 1 || array_info[2] != 3 || array_info[3] != 3 || goboard.chainListP.size() <= 0) {
					return;
				}
				goboard.blackStones = 1;
				resultCode = 3301;
				goboard.resultCode = 3301;
			}
			// Reached from either shape: _goboard always gets -1 and shares the resultCode chosen
			// above.
			_goboard.blackStones = -1;
			_goboard.resultCode = resultCode;
			return;
		} catch (Exception _ex) {
			return;
		}
	}

	//	build the groups from the ownership map and merge the ones that belong together
	@Override
	public void updateGroups(int ownerMap[][], int markGrid[][], int stoneMap[][],
			int regionMap[][]) {
		// The capturedMap field is zeroed together with the two local grids, so each flood starts
		// from an empty map; visited holds the points already covered by a built group.
		int capturedMap2[][] = new int[capturedMap.length][capturedMap.length];
		int visited[][] = new int[capturedMap.length][capturedMap.length];
		for (int x = 0; x < capturedMap.length; x++) {
			for (int y = 0; y < capturedMap.length; y++) {
				visited[x][y] = capturedMap2[x][y] = capturedMap[x][y] = 0;
			}
		}

		// Each unvisited stone point seeds a flood of its ownerMap value into capturedMap. A
		// GoMoveEvaluator is built while capturedMap still holds that region. Only after the
		// constructor returns are the flooded points marked visited and capturedMap cleared for
		// the next seed. Points without a stone, or already visited, are only marked.
		for (int x = 0; x < capturedMap.length; x++) {
			for (int y = 0; y < capturedMap.length; y++) {
				if (visited[x][y] == 0 && stoneMap[x][y] != 0) {
					floodFill(x, y, ownerMap[x][y], ownerMap, capturedMap);
					groups.addElement(new GoMoveEvaluator(board2, stoneMap, capturedMap, ownerMap, stoneMap[x][y], regionMap, borderMap, this));
					for (int x2 = 0; x2 < capturedMap.length; x2++) {
						for (int y2 = 0; y2 < capturedMap.length; y2++) {
							if (visited[x2][y2] == 0 && capturedMap[x2][y2] != 0) {
								visited[x2][y2] = 1;
							}
							capturedMap2[x2][y2] = capturedMap[x2][y2] = 0;
						}

					}

				} else {
					visited[x][y] = 1;
				}
			}

		}

		// Second pass, over points that ownerMap leaves at 0. Every group touching the point is
		// collected, in one of three ways: through an orthogonal neighbour it owns where
		// influence2 is nonzero; by owning or marking the point itself; or through a diagonal
		// neighbour it owns where influence2 is 0 and both orthogonal cells between them are empty
		// in stoneMap.
		Vector vecTemp = new Vector(4);
		for (int k2 = 0; k2 < stoneMap.length; k2++) {
			for (int l2 = 0; l2 < stoneMap.length; l2++) {
				if (ownerMap[k2][l2] == 0) {
					vecTemp.removeAllElements();
					for (int i3 = 0; i3 < groups.size(); i3++) {
						GoBoard goboard = (GoMoveEvaluator) groups.elementAt(i3);
						if (k2 - 1 >= 0 && influence2[k2 - 1][l2] != 0 && goboard.isOwnedByPlayer(k2 - 1, l2)
								|| k2 + 1 <= stoneMap.length - 1 && influence2[k2 + 1][l2] != 0 && goboard.isOwnedByPlayer(k2 + 1, l2)
								|| l2 - 1 >= 0 && influence2[k2][l2 - 1] != 0 && goboard.isOwnedByPlayer(k2, l2 - 1)
								|| l2 + 1 <= stoneMap.length - 1 && influence2[k2][l2 + 1] != 0 && goboard.isOwnedByPlayer(k2, l2 + 1)
								|| goboard.isOwnedOrMarked(k2, l2)
								|| k2 - 1 >= 0 && l2 - 1 >= 0 && influence2[k2 - 1][l2 - 1] == 0 && goboard.isOwnedByPlayer(k2 - 1, l2 - 1) && stoneMap[k2 - 1][l2] == 0 && stoneMap[k2][l2 - 1] == 0
								|| k2 - 1 >= 0 && l2 + 1 < stoneMap.length && influence2[k2 - 1][l2 + 1] == 0 && goboard.isOwnedByPlayer(k2 - 1, l2 + 1) && stoneMap[k2 - 1][l2] == 0 && stoneMap[k2][l2 + 1] == 0
								|| k2 + 1 < stoneMap.length && l2 - 1 >= 0 && influence2[k2 + 1][l2 - 1] == 0 && goboard.isOwnedByPlayer(k2 + 1, l2 - 1) && stoneMap[k2 + 1][l2] == 0 && stoneMap[k2][l2 - 1] == 0
								|| k2 + 1 < stoneMap.length && l2 + 1 < stoneMap.length && influence2[k2 + 1][l2 + 1] == 0 && goboard.isOwnedByPlayer(k2 + 1, l2 + 1) && stoneMap[k2 + 1][l2] == 0 && stoneMap[k2][l2 + 1] == 0
								|| k2 - 1 >= 0 && l2 - 1 >= 0 && influence2[k2 - 1][l2 - 1] == 0 && goboard.isOwnedByPlayer(k2 - 1, l2 - 1) && stoneMap[k2 - 1][l2] == 0 && stoneMap[k2][l2 - 1] == 0
								|| k2 + 1 < stoneMap.length && l2 - 1 >= 0 && influence2[k2 + 1][l2 - 1] == 0 && goboard.isOwnedByPlayer(k2 + 1, l2 - 1) && stoneMap[k2 + 1][l2] == 0 && stoneMap[k2][l2 - 1] == 0
								|| k2 - 1 >= 0 && l2 + 1 < stoneMap.length && influence2[k2 - 1][l2 + 1] == 0 && goboard.isOwnedByPlayer(k2 - 1, l2 + 1) && stoneMap[k2 - 1][l2] == 0 && stoneMap[k2][l2 + 1] == 0
								|| k2 + 1 < stoneMap.length && l2 + 1 < stoneMap.length && influence2[k2 + 1][l2 + 1] == 0 && goboard.isOwnedByPlayer(k2 + 1, l2 + 1) && stoneMap[k2 + 1][l2] == 0 && stoneMap[k2][l2 + 1] == 0) {
							vecTemp.addElement(goboard);
						}
					}

					// goboard1 becomes the first collected group of playerColor 1 and goboard2 the
					// first of playerColor -1; these are the targets that same-coloured groups
					// merge into.
					GoBoard goboard1 = null;
					GoBoard goboard2 = null;
					for (int i4 = 0; i4 < vecTemp.size(); i4++) {
						GoBoard goboard3 = (GoMoveEvaluator) vecTemp.elementAt(i4);
						if (goboard1 == null && goboard3.playerColor == 1) {
							goboard1 = goboard3;
						} else if (goboard2 == null && goboard3.playerColor == -1) {
							goboard2 = goboard3;
						}
					}

					// Index 0 is skipped because a group there of colour 1 or -1 is itself one of
					// the two targets. Each later group of a target's colour is merged into it and
					// removed from groups, so groups shrinks while the outer scan continues.
					for (int j4 = 1; j4 < vecTemp.size(); j4++) {
						GoBoard goboard4 = (GoMoveEvaluator) vecTemp.elementAt(j4);
						if (goboard4 != null && goboard1 != null && goboard1 != goboard4 && goboard1.playerColor == goboard4.playerColor) {
							goboard1.merge(goboard4);
							groups.removeElement(goboard4);
						} else if (goboard4 != null && goboard2 != null && goboard2 != goboard4 && goboard2.playerColor == goboard4.playerColor) {
							goboard2.merge(goboard4);
							groups.removeElement(goboard4);
						}
					}

				} else if (ownerMap[k2][l2] != 0 && board2[k2][l2] == 0 && (k2 == 0 || k2 == 18 || l2 == 0 || l2 == 18) && (k2 != 0 || l2 != 0) && (k2 != 0 || l2 != 18) && (k2 != 18 || l2 != 0) && (k2 != 18 || l2 != 18) && (k2 != 0 && k2 != 18 ? l2 != 0 && l2 != 18 || board2[k2 - 1][l2] == 0 && board2[k2 + 1][l2] == 0 : board2[k2][l2 - 1] == 0 && board2[k2][l2 + 1] == 0)) {
					int i1 = 0;
					int i2 = 0;
					int j2 = 0;
					int l3 = 0;
					int l4 = 0;
					int l1 = 0;
					// i2 takes the colour of the first diagonal stone found, and l1 the colour of
					// the last one after it. So i2 == l1 needs at least two diagonal stones, with
					// the first and last of one colour. On edge row 0 only the two lower diagonals
					// exist; if both hold -1 stones, i2 and l1 are both -1 and the test passes.
					if (k2 - 1 >= 0 && l2 - 1 >= 0 && board2[k2 - 1][l2 - 1] != 0) {
						i1 = 1;
						i2 = board2[k2 - 1][l2 - 1];
					}
					if (k2 - 1 >= 0 && l2 + 1 <= board2.length - 1 && board2[k2 - 1][l2 + 1] != 0) {
						j2 = 1;
						if (i2 == 0) {
							i2 = board2[k2 - 1][l2 + 1];
						} else {
							l1 = board2[k2 - 1][l2 + 1];
						}
					}
					if (k2 + 1 <= board2.length - 1 && l2 - 1 >= 0 && board2[k2 + 1][l2 - 1] != 0) {
						l3 = 1;
						if (i2 == 0) {
							i2 = board2[k2 + 1][l2 - 1];
						} else {
							l1 = board2[k2 + 1][l2 - 1];
						}
					}
					if (k2 + 1 <= board2.length - 1 && l2 + 1 <= board2.length - 1 && board2[k2 + 1][l2 + 1] != 0) {
						l4 = 1;
						if (i2 == 0) {
							i2 = board2[k2 + 1][l2 + 1];
						} else {
							l1 = board2[k2 + 1][l2 + 1];
						}
					}
					if (i2 == l1 && board2[k2][l2] != i2) {
						vecTemp.removeAllElements();
						// Each group that owns or marks one of the stone-bearing diagonal cells is
						// added once per such cell, so the same group can appear twice.
						for (int k3 = 0; k3 < groups.size(); k3++) {
							GoBoard goboard5 = (GoMoveEvaluator) groups.elementAt(k3);
							if (i1 != 0 && goboard5.isOwnedOrMarked(k2 - 1, l2 - 1)) {
								vecTemp.addElement(goboard5);
							}
							if (j2 != 0 && goboard5.isOwnedOrMarked(k2 - 1, l2 + 1)) {
								vecTemp.addElement(goboard5);
							}
							if (l3 != 0 && goboard5.isOwnedOrMarked(k2 + 1, l2 - 1)) {
								vecTemp.addElement(goboard5);
							}
							if (l4 != 0 && goboard5.isOwnedOrMarked(k2 + 1, l2 + 1)) {
								vecTemp.addElement(goboard5);
							}
						}

						// The entries are merged only when there are exactly two of them, they are
						// different groups, and they share a colour; continue moves straight on to
						// the next point.
						if (vecTemp.size() == 2) {
							GoBoard goboard6 = (GoMoveEvaluator) vecTemp.elementAt(0);
							GoBoard goboard7 = (GoMoveEvaluator) vecTemp.elementAt(1);
							if (goboard6 == goboard7 || goboard6.playerColor != goboard7.playerColor) {
								continue;
							}
							goboard6.merge(goboard7);
							groups.removeElement(goboard7);
						}
					}
				}
			}

		}

	}

	//	analyze details of the chains
	@Override
	public void analyzeGroups() {
		// A group counts as unset while its blackStones is 0. First pass: an unset group of fewer
		// than four stones, with one neighbour, no atariGroups and firstPass clear, is checked
		// against that neighbour. If the neighbour is unset with aliveGroupCount above 0, the
		// group becomes -1 and the neighbour 1, both with code 3211.
		for (int j = 0; j < groups.size(); j++) {
			GoBoard goboard = (GoMoveEvaluator) groups.elementAt(j);
			if (goboard.blackStones == 0 && goboard.branches.size() == 1 && goboard.atariGroups.size() == 0 && goboard.stoneCount < 4 && !goboard.firstPass) {
				GoBoard goboard1 = (GoMoveEvaluator) goboard.branches.elementAt(0);
				if (goboard1.blackStones == 0 && goboard1.aliveGroupCount > 0) {
					goboard.blackStones = -1;
					goboard.resultCode = 3211;
					goboard1.blackStones = 1;
					goboard1.resultCode = 3211;
				}
			}
		}

		// Some single-neighbour groups are appended to their neighbour's history: those with at
		// most two stones, and those with no alive groups, no atari points and at most two
		// candidate moves. The finish pass further on reads that history.
		for (int k = 0; k < groups.size(); k++) {
			GoBoard goboard2 = (GoMoveEvaluator) groups.elementAt(k);
			if (goboard2.branches.size() == 1) {
				if (goboard2.stoneCount <= 2 || goboard2.aliveGroupCount == 0 && goboard2.atariGroups.size() == 0 && goboard2.candidateMoves.size() <= 2) {
					GoBoard goboard12 = (GoMoveEvaluator) goboard2.branches.elementAt(0);
					goboard12.history.addElement(goboard2);
				}
				if (goboard2.blackStones == 0) {
					GoBoard goboard13 = (GoMoveEvaluator) goboard2.branches.elementAt(0);
					// outerblack becomes true when some point of the group's ownerMap has an
					// orthogonal neighbour outside that map where the neighbour's influenceGrid is
					// 0. If there is no such point, and the neighbour has more than one alive
					// group or territoryWhite above 10, the group is set to -1 and the neighbour
					// to 1 with code 3205.
					boolean outerblack = false;
					for (int i4 = 0; i4 < goboard2.ownerMap.length; i4++) {
						for (int j3 = 0; j3 < goboard2.ownerMap.length && !outerblack; j3++) {
							if (goboard2.ownerMap[i4][j3] == 0) {
								continue;
							}
							if (i4 - 1 >= 0 && goboard2.ownerMap[i4 - 1][j3] == 0 && goboard13.influenceGrid[i4 - 1][j3] == 0) {
								outerblack = true;
							} else if (i4 + 1 <= capturedMap.length - 1 && goboard2.ownerMap[i4 + 1][j3] == 0 && goboard13.influenceGrid[i4 + 1][j3] == 0) {
								outerblack = true;
							} else if (j3 - 1 >= 0 && goboard2.ownerMap[i4][j3 - 1] == 0 && goboard13.influenceGrid[i4][j3 - 1] == 0) {
								outerblack = true;
							} else if (j3 + 1 <= capturedMap.length - 1 && goboard2.ownerMap[i4][j3 + 1] == 0 && goboard13.influenceGrid[i4][j3 + 1] == 0) {
								outerblack = true;
							}
						}

					}

					if (!outerblack && (goboard13.aliveGroupCount > 1 || goboard13.territoryWhite > 10)) {
						goboard2.blackStones = -1;
						goboard2.resultCode = 3205;
						goboard13.blackStones = 1;
						goboard13.resultCode = 3205;
					}
				}
			} else if (goboard2.blackStones == 0) {
				int dead = 0;
				for (int j1 = 0; j1 < goboard2.branches.size(); j1++) {
					GoBoard goboard14 = (GoMoveEvaluator) goboard2.branches.elementAt(j1);
					if (goboard14.blackStones == 0 && goboard14.branches.size() == 1 && goboard14.territoryWhite == 0 && goboard14.territoryWhite == 0 && goboard14.territoryNeutral == 0) {
						dead++;
					}
				}

				if (dead >= 2) {
					for (int k1 = 0; k1 < goboard2.branches.size(); k1++) {
						GoBoard goboard15 = (GoMoveEvaluator) goboard2.branches.elementAt(k1);
						if (goboard15.blackStones == 0 && goboard15.branches.size() == 1 && goboard15.territoryWhite == 0 && goboard15.territoryWhite == 0 && goboard15.territoryNeutral == 0) {
							goboard15.blackStones = -1;
							goboard15.resultCode = 3206;
						}
					}

				}
			}
		}

		// finish is called on alive, unset groups with at least two history entries, for example
		// two small single-neighbour groups appended by the earlier pass.
		for (int l = 0; l < groups.size(); l++) {
			GoBoard goboard4 = (GoMoveEvaluator) groups.elementAt(l);
			if (goboard4.aliveFlag && goboard4.blackStones == 0 && goboard4.history.size() >= 2) {
				goboard4.finish();
			}
		}

		// For an unset single-neighbour group whose neighbour is also unset, solved counts the
		// neighbour's own neighbours that are already at 1. The flag passed to evaluateMove is
		// true when all but one of them are.
		for (int i1 = 0; i1 < groups.size(); i1++) {
			GoBoard goboard5 = (GoMoveEvaluator) groups.elementAt(i1);
			if (goboard5.blackStones == 0 && goboard5.branches.size() == 1) {
				GoBoard goboard15 = (GoMoveEvaluator) goboard5.branches.elementAt(0);
				if (goboard15.blackStones == 0) {
					int solved = 0;
					for (int k2 = 0; k2 < goboard15.branches.size(); k2++) {
						GoBoard goboard16 = (GoMoveEvaluator) goboard15.branches.elementAt(k2);
						if (goboard16.blackStones == 1) {
							solved++;
						}
					}

					if (solved == goboard15.branches.size() - 1) {
						evaluateMove(goboard5, goboard15, true);
					} else {
						evaluateMove(goboard5, goboard15, false);
					}
				}
			}
		}

		// evaluateGroup receives unchecked, unset groups with exactly two candidate moves,
		// libertyCount and aliveGroupCount 0, and at least two neighbours. Separately, take a
		// group not at 1 that has exactly two neighbours. Both neighbours must be unset, larger
		// than four stones, with groupSize 0, and hold alive groups or more than three candidates,
		// and at least one must hold alive groups. Then both are set to 1 with code 3204.
		for (int j2 = 0; j2 < groups.size(); j2++) {
			GoBoard goboard6 = (GoMoveEvaluator) groups.elementAt(j2);
			if (!goboard6.checked && goboard6.candidateMoves.size() == 2 && goboard6.blackStones == 0 && goboard6.libertyCount == 0 && goboard6.aliveGroupCount == 0 && goboard6.branches.size() >= 2) {
				evaluateGroup(goboard6);
			}
			if (goboard6.blackStones != 1 && goboard6.aliveGroupCount == 0 && goboard6.branches.size() == 2 && goboard6.candidateMoves.size() <= 2 && goboard6.chainListP.size() <= 0) {
				GoBoard goboard8 = (GoMoveEvaluator) goboard6.branches.elementAt(0);
				GoBoard goboard9 = (GoMoveEvaluator) goboard6.branches.elementAt(1);
				if (goboard8.blackStones == 0 && goboard8.stoneCount > 4 && (goboard8.aliveGroupCount > 0 || goboard8.candidateMoves.size() > 3) && goboard8.groupSize == 0 && goboard9.groupSize == 0 && goboard9.blackStones == 0 && goboard9.stoneCount > 4 && (goboard9.aliveGroupCount > 0 || goboard9.candidateMoves.size() > 3) && (goboard8.aliveGroupCount > 0 || goboard9.aliveGroupCount > 0)) {
					goboard8.blackStones = 1;
					goboard9.blackStones = 1;
					goboard8.resultCode = 3204;
					goboard9.resultCode = 3204;
					for (int k3 = 0; k3 < goboard6.candidateMoves.size(); k3++) {
						Point point = (Point) goboard6.candidateMoves.elementAt(k3);
					}

				}
			}
		}

		// When a group has exactly one unset, unchecked neighbour, and that neighbour in turn has
		// exactly one, mergeChains is called on the neighbour and its single partner. With zero or
		// several on either side, nothing happens.
		for (int k4 = 0; k4 < groups.size(); k4++) {
			GoBoard goboard10 = (GoMoveEvaluator) groups.elementAt(k4);
			if (goboard10.blackStones != 0 || goboard10.checked) {
				continue;
			}
			GoMoveEvaluator goboard17 = null;
			GoMoveEvaluator goboard18 = null;
			int l5 = 0;
			for (int l8 = 0; l8 < goboard10.branches.size(); l8++) {
				GoMoveEvaluator goboard23 = (GoMoveEvaluator) goboard10.branches.elementAt(l8);
				if (goboard23.blackStones == 0 && !goboard23.checked) {
					l5++;
					goboard18 = goboard23;
				}
			}

			if (l5 != 1) {
				continue;
			}
			l5 = 0;
			for (int l10 = 0; l10 < goboard18.branches.size(); l10++) {
				GoMoveEvaluator goboard26 = (GoMoveEvaluator) goboard18.branches.elementAt(l10);
				if (goboard26.blackStones == 0 && !goboard26.checked) {
					l5++;
					goboard17 = goboard26;
				}
			}

			if (l5 == 1) {
				mergeChains(goboard18, goboard17);
			}
		}

		for (int l4 = 0; l4 < groups.size(); l4++) {
			GoMoveEvaluator goboard11 = (GoMoveEvaluator) groups.elementAt(l4);
			if (goboard11.blackStones == 0 && goboard11.atariGroups.size() < 4) {
				boolean done = false;
				for (int i9 = 0; i9 < goboard11.branches.size(); i9++) {
					GoBoard goboard19 = (GoMoveEvaluator) goboard11.branches.elementAt(i9);
					// y11 counts this group's candidate moves that the neighbour also lists. A
					// neighbour not at 1 ends the search (done) when its own extra candidates stay
					// within this group's count plus one, or plus two when exactly one is shared.
					// For a group with 3 candidates, a neighbour with 5 and one shared gives
					// 5-1=4, not above 5, so it qualifies. With none shared, 5 exceeds 3+1 and
					// that neighbour is passed over.
					int y11 = 0;
					for (int i12 = 0; i12 < goboard11.candidateMoves.size(); i12++) {
						Point position = (Point) goboard11.candidateMoves.elementAt(i12);
						for (int j13 = 0; j13 < goboard19.candidateMoves.size(); j13++) {
							Point point = (Point) goboard19.candidateMoves.elementAt(j13);
							if (position.x == point.x && position.y == point.y) {
								y11++;
								break;
							}
						}

					}

					if (goboard19.blackStones == 1) {
						continue;
					}
					if (y11 == 0) {
						if (goboard19.candidateMoves.size() > goboard11.candidateMoves.size() + 1) {
							continue;
						}
					} else if (y11 >= 2) {
						if (goboard19.candidateMoves.size() - y11 > goboard11.candidateMoves.size() + 1) {
							continue;
						}
					} else if (goboard19.candidateMoves.size() - y11 > goboard11.candidateMoves.size() + 2) {
						continue;
					}
					done = true;
					break;
				}

				// With no qualifying neighbour, a group past its first pass is set to -1 with code
				// 3207 and settleGroup runs. When its stones plus candidates exceed 8, every
				// neighbour still unset also becomes 1 with code 3207. A group still in its first
				// pass is set to -1 with code 32071, but only if it has at most three candidates,
				// fewer than three atari points and fewer than two alive groups.
				if (!done && !goboard11.firstPass) {
					goboard11.blackStones = -1;
					goboard11.resultCode = 3207;
					settleGroup(goboard11);
					if (goboard11.stoneCount + goboard11.candidateMoves.size() > 8) {
						for (int j10 = 0; j10 < goboard11.branches.size(); j10++) {
							GoBoard goboard27 = (GoMoveEvaluator) goboard11.branches.elementAt(j10);
							if (goboard27.blackStones == 0) {
								goboard27.blackStones = 1;
								goboard27.resultCode = 3207;
							}
						}

					}
				} else if (!done && goboard11.candidateMoves.size() <= 3 && goboard11.atariGroups.size() < 3 && goboard11.aliveGroupCount < 2) {
					goboard11.blackStones = -1;
					goboard11.resultCode = 32071;
				}
			}
		}

	}

	//	resolve life and death between neighbouring groups
	@Override
	public boolean resolveGroups(Vector groupsVec) {
		// k3 carries the code for the second rule. Every path that reaches the assignment at that
		// rule's end sets k3 in the same iteration, to 3101 or 3100.
		int k3 = 0;
		for (int i = 0; i < groupsVec.size(); i++) {
			GoBoard goboard = (GoMoveEvaluator) groupsVec.elementAt(i);
			// First rule: an unset group with a single candidate move, one alive group or one
			// capture, and no atari points. It looks for a neighbour that shares that point,
			// either as the neighbour's single candidate or as one of two candidates alongside one
			// atari point. l1 counts the neighbours already at 1; with several matches, the last
			// one wins.
			if (goboard.blackStones == 0 && (goboard.aliveGroupCount == 1 || goboard.captureTotal == 1) && goboard.atariGroups.size() == 0 && goboard.candidateMoves.size() == 1) {
				Point position = (Point) goboard.candidateMoves.elementAt(0);
				GoBoard goboard2 = null;
				boolean k = false;
				int l1 = 0;
				for (int j2 = 0; j2 < goboard.branches.size(); j2++) {
					GoBoard goboard9 = (GoMoveEvaluator) goboard.branches.elementAt(j2);
					if (goboard9.blackStones == 0 && goboard9.aliveGroupCount == 1 && goboard9.candidateMoves.size() == 1 && goboard9.atariGroups.size() == 0) {
						Point position2 = (Point) goboard9.candidateMoves.elementAt(0);
						if (position.x == position2.x && position.y == position2.y) {
							k = true;
							goboard2 = goboard9;
						}
					} else if (goboard9.blackStones == 0 && goboard9.captureTotal == 1 && goboard9.candidateMoves.size() == 2 && goboard9.atariGroups.size() == 1) {
						boolean flag1 = false;
						boolean flag3 = false;
						Point position3 = (Point) goboard9.candidateMoves.elementAt(0);
						Point position4 = (Point) goboard9.candidateMoves.elementAt(1);
						if (position.x == position3.x && position.y == position3.y) {
							flag1 = true;
						}
						if (position.x == position4.x && position.y == position4.y) {
							flag3 = true;
						}
						if (flag1 || flag3) {
							k = true;
							goboard2 = goboard9;
						}
					} else if (goboard9.blackStones == 1) {
						l1++;
					}
				}

				// The pair is compared only when every neighbour except the match is at 1. The
				// same test then runs from the match's side with its first candidate, where a
				// branch that is goboard itself also counts; l2 counts the match's neighbours at
				// 1.
				if (k && l1 == goboard.branches.size() - 1) {
					Point position1 = (Point) goboard2.candidateMoves.elementAt(0);
					boolean k1 = false;
					int l2 = 0;
					for (int k2 = 0; k2 < goboard2.branches.size(); k2++) {
						GoBoard goboard10 = (GoMoveEvaluator) goboard2.branches.elementAt(k2);
						if (goboard10.blackStones == 0 && goboard10.aliveGroupCount == 1 && goboard10.candidateMoves.size() == 1 && goboard10.atariGroups.size() == 0) {
							Point position5 = (Point) goboard10.candidateMoves.elementAt(0);
							if ((position1.x != position5.x || position1.y != position5.y) && goboard != goboard10) {
								continue;
							}
							k1 = true;
						} else if (goboard10.blackStones == 0 && goboard10.captureTotal == 1 && goboard10.candidateMoves.size() == 2 && goboard10.atariGroups.size() == 1) {
							boolean flag4 = false;
							boolean flag5 = false;
							Point position6 = (Point) goboard10.candidateMoves.elementAt(0);
							Point position7 = (Point) goboard10.candidateMoves.elementAt(1);
							if ((position1.x == position6.x && position1.y == position6.y) || (position1.x == position7.x && position1.y == position7.y)) {
								flag4 = true;
							}
							if ((position1.x == position6.x && position1.y == position6.y) || (position1.x == position7.x && position1.y == position7.y) || goboard == goboard10) {
								flag5 = true;
							}
							if (flag4 || flag5) {
								k1 = true;
							}
						} else if (goboard10.blackStones == 1) {
							l2++;
						}
					}

					// Every break in this block leaves the loop over groupsVec, so both rules skip
					// all later groups once a pair reaches this point. With equal stages, a
					// goboard with chainListO entries alone becomes 1. Otherwise goboard becomes 1
					// only if the match has no chainListO entries, and the match always becomes 1
					// with code 31011.
					if (k1 && l2 == goboard2.branches.size() - 1) {
						if (goboard.stage == goboard2.stage) {
							if (goboard.chainListO.size() > 0) {
								goboard.blackStones = 1;
								goboard.resultCode = 31011;
								goboard.changed = true;
								break;
							}
							if (goboard2.chainListO.size() <= 0) {
								goboard.blackStones = 1;
								goboard.resultCode = 31011;
								goboard.changed = true;
							}
							goboard2.blackStones = 1;
							goboard2.resultCode = 31011;
						} else {
							// With different stages, a higher goboard stage plus an empty
							// chainListO on the match sets goboard to 1 (31012). A lower goboard
							// stage with its own chainListO empty sets the match to 1 (31013); for
							// example, stages 0 and 2 with empty lists set the match. Other
							// combinations stop without change.
							if (goboard.stage + 1 > goboard2.stage && goboard2.chainListO.size() == 0) {
								goboard.blackStones = 1;
								goboard.resultCode = 31012;
								goboard.changed = true;
								break;
							}
							if (goboard.stage >= goboard2.stage + 1 || goboard.chainListO.size() != 0) {
								break;
							}
							goboard2.blackStones = 1;
							goboard2.resultCode = 31013;
						}
						goboard2.changed = true;
						break;
					}
					// When some of the match's other neighbours are unset, only a stage gap of two
					// or more decides. Goboard stage 3 against 1 sets goboard to 1 (31015); stage
					// 0 against 2 sets the match to 1 (31014). An equal or adjacent stage sets
					// nothing, and the loop ends either way.
					if (k1 && l2 < goboard2.branches.size() - 1) {
						if (goboard.stage > goboard2.stage + 1) {
							goboard.blackStones = 1;
							goboard.resultCode = 31015;
							break;
						}
						if (goboard.stage + 1 < goboard2.stage) {
							goboard2.blackStones = 1;
							goboard2.resultCode = 31014;
						}
						break;
					}
				}
			} else if (goboard.blackStones == 0 && goboard.aliveGroupCount == 0 && goboard.branches.size() == 1 && goboard.atariGroups.size() == 0) {
				GoBoard goboard1 = (GoMoveEvaluator) goboard.branches.elementAt(0);
				if (goboard1.diagonalCheck && goboard.stoneCount == 1) {
					Point position8 = (Point) goboard1.chainListM.elementAt(0);
					if (position8.x - 1 >= 0 && position8.y - 1 >= 0 && goboard.isOwnedByPlayer(position8.x - 1, position8.y - 1)) {
						goboard1.blackStones = 1;
						goboard1.resultCode = 31001;
					}
					if (position8.x + 1 <= board.length - 1 && position8.y - 1 >= 0 && goboard.isOwnedByPlayer(position8.x + 1, position8.y - 1)) {
						goboard1.blackStones = 1;
						goboard1.resultCode = 31002;
					}
					if (position8.x - 1 >= 0 && position8.y + 1 <= board.length - 1 && goboard.isOwnedByPlayer(position8.x - 1, position8.y + 1)) {
						goboard1.blackStones = 1;
						goboard1.resultCode = 31003;
					}
					if (position8.x + 1 <= board.length - 1 && position8.y + 1 <= board.length - 1 && goboard.isOwnedByPlayer(position8.x + 1, position8.y + 1)) {
						goboard1.blackStones = 1;
						goboard1.resultCode = 31004;
					}
				}
				// The j5 branch is taken only for a neighbour that is unset, has exactly one alive
				// group and no anchorFound; all other neighbours go to the candidate-matching
				// tests.
				if (goboard1.blackStones != 0 || goboard1.aliveGroupCount != 1 || goboard1.anchorFound) {
					// The neighbour must have a single chainListM point, and the group must have
					// three or more stones and two candidates. Both candidates must appear among
					// the neighbour's candidates, and one must equal the neighbour's first
					// chainListN point. Then the group becomes -1 and the neighbour 1 with 3101;
					// otherwise the scan moves on.
					if (goboard1.blackStones == 0 && goboard1.chainListM.size() == 1 && goboard.candidateMoves.size() == 2 && goboard.stoneCount >= 3) {
						int i3 = 0;
						for (int i7 = 0; i7 < goboard.candidateMoves.size(); i7++) {
							Point position12 = (Point) goboard.candidateMoves.elementAt(i7);
							for (int l9 = 0; l9 < goboard1.candidateMoves.size(); l9++) {
								Point move = (Point) goboard1.candidateMoves.elementAt(l9);
								if (position12.x == move.x && position12.y == move.y) {
									i3++;
									break;
								}
							}

						}

						boolean matched = false;
						if (i3 == goboard.candidateMoves.size()) {
							Point position13 = (Point) goboard1.chainListN.elementAt(0);
							for (int j8 = 0; j8 < goboard.candidateMoves.size(); j8++) {
								Point position8 = (Point) goboard.candidateMoves.elementAt(j8);
								if (position8.x == position13.x && position8.y == position13.y) {
									goboard.blackStones = -1;
									goboard1.blackStones = 1;
									k3 = 3101;
									matched = true;
									break;
								}
							}

						}
						if (!matched) {
							continue;
						}
					} else {
						// This branch always ends in continue, so it writes no resultCode. It
						// handles a three-stone group with two candidates whose neighbour has no
						// alive groups or atari points and has all but one of its own neighbours
						// at 1. isForbiddenShape is called when findMoveCandidates on the group's
						// ownerMap yields two points and both candidates are shared.
						if (goboard1.blackStones == 0 && goboard1.aliveGroupCount == 0 && goboard1.atariGroups.size() == 0 && goboard.candidateMoves.size() == 2 && goboard.stoneCount == 3) {
							int i4 = 0;
							for (int j7 = 0; j7 < goboard1.branches.size(); j7++) {
								// Counts the neighbour's own neighbours that are settled as 1.
								GoBoard goboard24 = (GoMoveEvaluator) goboard1.branches.elementAt(j7);
								if (goboard24.blackStones == 1) {
									i4++;
								}
							}

							if (i4 == goboard1.branches.size() - 1) {
								Vector vecTmp = goboard1.findMoveCandidates(goboard.ownerMap);
								if (vecTmp.size() == 2) {
									int j6 = 0;
									for (int i9 = 0; i9 < goboard.candidateMoves.size(); i9++) {
										Point position10 = (Point) goboard.candidateMoves.elementAt(i9);
										for (int j11 = 0; j11 < goboard1.candidateMoves.size(); j11++) {
											Point move2 = (Point) goboard1.candidateMoves.elementAt(j11);
											if (position10.x == move2.x && position10.y == move2.y) {
												j6++;
												break;
											}
										}

									}

									if (j6 == 2) {
										isForbiddenShape(goboard, vecTmp);
									}
								}
							}
						}
						continue;
					}
				} else {
					// j5 counts the group's candidate moves that the neighbour also lists; all
					// must be shared and isSafeGroup must hold. A positive libertyOf clears
					// aliveFlag on both groups, which removes them from later aliveFlag rules and
					// from evaluateMove; a negative one changes nothing. At zero, the group
					// becomes -1 and the neighbour 1 with 3100, unless the neighbour has a nonzero
					// doubleCaptureCount and a groupSize other than 1.
					int j5 = 0;
					for (int l7 = 0; l7 < goboard.candidateMoves.size(); l7++) {
						Point position9 = (Point) goboard.candidateMoves.elementAt(l7);
						for (int k9 = 0; k9 < goboard1.candidateMoves.size(); k9++) {
							Point point1 = (Point) goboard1.candidateMoves.elementAt(k9);
							if (position9.x == point1.x && position9.y == point1.y) {
								j5++;
								break;
							}
						}

					}

					if (j5 != goboard.candidateMoves.size() || !isSafeGroup(goboard)) {
						continue;
					}
					int j4 = libertyOf(goboard);
					if (j4 != 0) {
						if (j4 >= 1) {
							goboard.aliveFlag = false;
							goboard1.aliveFlag = false;
						}
						continue;
					}
					if (goboard1.doubleCaptureCount != 0 && goboard1.groupSize != 1) {
						continue;
					}
					goboard.blackStones = -1;
					goboard1.blackStones = 1;
					k3 = 3100;
				}
				goboard.resultCode = k3;
				goboard1.resultCode = k3;
			}
		}

		// An alive, unset group whose neighbours are all at 1 with captureTotal of at least 7 is
		// set to -1 (3102). Its chainListF must have fewer than five entries, or fewer than two in
		// its first pass. A group with no neighbours passes the count test, since 0 equals its
		// branch count.
		for (int j = 0; j < groupsVec.size(); j++) {
			GoMoveEvaluator goboard3 = (GoMoveEvaluator) groupsVec.elementAt(j);
			if (goboard3.aliveFlag && goboard3.blackStones == 0) {
				int l4 = 0;
				for (int k8 = 0; k8 < goboard3.branches.size(); k8++) {
					GoBoard goboard13 = (GoMoveEvaluator) goboard3.branches.elementAt(k8);
					if (goboard13.blackStones == 1 && goboard13.captureTotal >= 7) {
						l4++;
					}
				}

				if (l4 == goboard3.branches.size() && goboard3.chainListF.size() < 5 && (!goboard3.firstPass || goboard3.chainListF.size() < 2)) {
					goboard3.blackStones = -1;
					goboard3.resultCode = 3102;
					settleGroup(goboard3);
				}
			}
		}

		// vecTmp collects unset groups that have exactly one unset neighbour, where that neighbour
		// also has exactly one unset neighbour.
		Vector vecTmp = new Vector(5, 2);
		for (int k = 0; k < groupsVec.size(); k++) {
			GoBoard goboard4 = (GoMoveEvaluator) groupsVec.elementAt(k);
			if (goboard4.blackStones == 0) {
				int i5 = 0;
				GoBoard neighbor = null;
				for (int l8 = 0; l8 < goboard4.branches.size(); l8++) {
					if (((GoMoveEvaluator) goboard4.branches.elementAt(l8)).blackStones == 0) {
						i5++;
						neighbor = (GoMoveEvaluator) goboard4.branches.elementAt(l8);
					}
				}

				if (i5 == 1) {
					int k5 = 0;
					for (int i11 = 0; i11 < neighbor.branches.size(); i11++) {
						if (((GoMoveEvaluator) neighbor.branches.elementAt(i11)).blackStones == 0) {
							k5++;
						}
					}

					if (k5 == 1) {
						vecTmp.addElement(goboard4);
					}
				}
			}
		}

		// Insertion sort into vecTmp2 by stage plus candidate count, smallest first. A new group
		// goes before the first strictly larger key, so ties keep arrival order: keys 3, 1, 3 end
		// up as 1, 3, 3, with the earlier 3 first.
		Vector vecTmp2 = new Vector(5, 2);
		for (int k1 = 0; k1 < vecTmp.size(); k1++) {
			GoBoard goboard5 = (GoMoveEvaluator) vecTmp.elementAt(k1);
			if (goboard5.blackStones == 0) {
				int l5 = goboard5.stage + goboard5.candidateMoves.size();
				int l6 = 0;
				do {
					if (l6 >= vecTmp2.size()) {
						vecTmp2.addElement(goboard5);
						break;
					}
					GoBoard goboard7 = (GoMoveEvaluator) vecTmp2.elementAt(l6);
					int j3 = goboard7.stage + goboard7.candidateMoves.size();
					if (l5 < j3) {
						vecTmp2.insertElementAt(goboard5, l6);
						break;
					}
					l6++;
				} while (true);
			}
		}

		GoBoard goboard6 = null;
		// Groups are taken from the front of the queue. A changed group with a changed neighbour,
		// both over six stones, sets both to 1 with 3103 and drops the neighbour from the queue,
		// ending work on this group.
		while (vecTmp2.size() != 0) {
			GoBoard goboard8 = (GoMoveEvaluator) vecTmp2.elementAt(0);
			vecTmp2.removeElement(goboard8);
			GoBoard neighbor = null;
			if (goboard8.changed) {
				for (int i6 = 0; i6 < goboard8.branches.size(); i6++) {
					neighbor = (GoMoveEvaluator) goboard8.branches.elementAt(i6);
					if (neighbor.changed && neighbor.stoneCount > 6 && goboard8.stoneCount > 6) {
						vecTmp2.removeElement(neighbor);
						neighbor.blackStones = 1;
						goboard8.blackStones = 1;
						neighbor.resultCode = 3103;
						goboard8.resultCode = 3103;
						goboard8 = null;
						break;
					}
				}

			}
			if (goboard8 == null) {
				continue;
			}
			// 999 is a sentinel for "no unsettled neighbour found". goboard6 is reset for each
			// group, so it stays null when nothing is found.
			int j6 = 999;
			goboard6 = null;
			for (int i9 = 0; i9 < goboard8.branches.size(); i9++) {
				neighbor = (GoMoveEvaluator) goboard8.branches.elementAt(i9);
				if (neighbor.blackStones == 0 && neighbor.stage + neighbor.candidateMoves.size() < j6) {
					j6 = neighbor.stage + neighbor.candidateMoves.size();
					goboard6 = neighbor;
				}
			}

			// This case covers a group with no unset neighbour that is past its first pass. With
			// no atari points, and the last neighbour scanned not changed, it is set to -1 (3104).
			// Otherwise, when its atari count equals its boundary point count, it is set to -1
			// (3107) if every boundary point lies on an edge with a diagonal cell nonzero in
			// groupBoard.
			if (j6 == 999 && !goboard8.firstPass) {
				if (goboard8.atariGroups.size() == 0 && !neighbor.changed) {
					goboard8.blackStones = -1;
					goboard8.resultCode = 3104;
					continue;
				}
				if (goboard8.atariGroups.size() == goboard8.boundaryPoints.size()) {
					int k7 = 0;
					for (int l9 = 0; l9 < goboard8.boundaryPoints.size(); l9++) {
						Point position14 = (Point) goboard8.boundaryPoints.elementAt(l9);
						if (position14.x == 0 || position14.x == 18 || position14.y == 0 || position14.y == 18) {
							boolean done = false;
							if (position14.x - 1 >= 0 && position14.y - 1 >= 0 && groupBoard[position14.x - 1][position14.y - 1] != 0) {
								done = true;
							}
							if (position14.x + 1 <= board.length - 1 && position14.y - 1 >= 0 && groupBoard[position14.x + 1][position14.y - 1] != 0) {
								done = true;
							}
							if (position14.x - 1 >= 0 && position14.y + 1 <= board.length - 1 && groupBoard[position14.x - 1][position14.y + 1] != 0) {
								done = true;
							}
							if (position14.x + 1 <= board.length - 1 && position14.y + 1 <= board.length - 1 && groupBoard[position14.x + 1][position14.y + 1] != 0) {
								done = true;
							}
							if (done) {
								k7++;
							}
						}
					}

					if (k7 == goboard8.boundaryPoints.size()) {
						goboard8.blackStones = -1;
						goboard8.resultCode = 3107;
						continue;
					}
				}
			}
			// The unset neighbour with the smallest stage-plus-candidates key is paired with the
			// group and removed from the queue. When judgeConflict returns false, both are marked
			// changed, which the 3103 test reads for groups taken later.
			if (goboard6 == null) {
				continue;
			}
			vecTmp2.removeElement(goboard6);
			if (!judgeConflict(goboard8, goboard6, goboard8.branches.size())) {
				goboard8.changed = true;
				goboard6.changed = true;
			}
		}
		for (int l2 = 0; l2 < groupsVec.size(); l2++) {
			GoBoard goboard1 = (GoMoveEvaluator) groupsVec.elementAt(l2);
			int i10;
			// An unset group with more than two neighbours and more than nine chainListF entries
			// is set to 1 (3105) when at least two of its neighbours have a single neighbour and
			// fewer than four stones.
			if (goboard1.blackStones == 0 && goboard1.branches.size() > 2 && goboard1.chainListF.size() > 9) {
				i10 = 0;
				for (int k11 = 0; k11 < goboard1.branches.size(); k11++) {
					GoBoard goboard20 = (GoMoveEvaluator) goboard1.branches.elementAt(k11);
					if (goboard20.branches.size() == 1 && goboard20.stoneCount < 4) {
						i10++;
					}
				}

			} else {
				i10 = 0;
			}
			if (i10 > 1) {
				goboard1.blackStones = 1;
				goboard1.resultCode = 3105;
			}
			// This handles an unset stage-0 group with fewer than three candidates, several
			// neighbours, no chainListP and at least one candidate on an edge. k12 counts
			// neighbours at 1, and goboard6 keeps the last one that is not. The extra increment
			// makes the test pass exactly when one neighbour is not at 1. That neighbour becomes 1
			// and the group -1 (3106) when its candidates plus stage exceed the group's candidate
			// count.
			if (goboard1.blackStones == 0 && goboard1.candidateMoves.size() < 3 && goboard1.stage == 0 && goboard1.branches.size() > 1 && goboard1.chainListP.size() == 0) {
				int j10 = 0;
				for (int l11 = 0; l11 < goboard1.candidateMoves.size(); l11++) {
					Point position15 = (Point) goboard1.candidateMoves.elementAt(l11);
					if (position15.x == 0 || position15.x == 18 || position15.y == 0 || position15.y == 18) {
						j10++;
					}
				}

				if (j10 > 0) {
					int k12 = 0;
					for (int l13 = 0; l13 < goboard1.branches.size(); l13++) {
						GoBoard goboard21 = (GoMoveEvaluator) goboard1.branches.elementAt(l13);
						if (goboard21.blackStones == 1) {
							k12++;
						} else {
							goboard6 = goboard21;
						}
					}

					k12++;
					if (k12 == goboard1.branches.size() && goboard6.candidateMoves.size() + goboard6.stage > goboard1.candidateMoves.size()) {
						goboard6.blackStones = 1;
						goboard6.resultCode = 3106;
						goboard1.blackStones = -1;
						goboard1.resultCode = 3106;
					}
				}
			}
			// This handles a group of under three stones, with stones plus candidates at most 5 (2
			// stones and 3 candidates qualify), between exactly two neighbours. Both neighbours
			// must be unset, at stage 0 and have all their other neighbours at 1. The first must
			// also have no atari points and the second no chainListH entries. The group then
			// becomes 1 and both neighbours -1 (3109).
			if (goboard1.blackStones == 0 && goboard1.stoneCount < 3 && goboard1.stoneCount + goboard1.candidateMoves.size() <= 5 && goboard1.branches.size() == 2) {
				GoBoard goboard14 = (GoMoveEvaluator) goboard1.branches.elementAt(0);
				int l12 = 0;
				for (int i14 = 0; i14 < goboard14.branches.size(); i14++) {
					goboard6 = (GoMoveEvaluator) goboard14.branches.elementAt(i14);
					if (goboard6.blackStones == 1) {
						l12++;
					}
				}

				if (goboard14.blackStones == 0 && goboard14.branches.size() - 1 == l12 && goboard14.atariGroups.size() == 0 && goboard14.stage == 0) {
					GoBoard goboard17 = (GoMoveEvaluator) goboard1.branches.elementAt(1);
					int j13 = 0;
					for (int i15 = 0; i15 < goboard17.branches.size(); i15++) {
						goboard6 = (GoMoveEvaluator) goboard17.branches.elementAt(i15);
						if (goboard6.blackStones == 1) {
							j13++;
						}
					}

					if (goboard17.blackStones == 0 && goboard17.branches.size() - 1 == j13 && goboard17.chainListH.size() == 0 && goboard17.stage == 0) {
						goboard14 = (GoMoveEvaluator) goboard1.branches.elementAt(0);
						goboard6 = (GoMoveEvaluator) goboard1.branches.elementAt(1);
						goboard1.blackStones = 1;
						goboard1.resultCode = 3109;
						goboard14.blackStones = -1;
						goboard14.resultCode = 3109;
						goboard6.blackStones = -1;
						goboard6.resultCode = 3109;
					}
				}
			}
			// This needs a single neighbour that is unset, at stage 0, without chainListS and with
			// all its other neighbours at 1. With no atari points, the group becomes 1 and the
			// neighbour -1 (3110). With one atari point and one boundary point, 3111 applies when
			// the group owns none of that point's four diagonal cells. Once 3110 is set the 3111
			// test fails, since the neighbour is no longer 0.
			if (goboard1.blackStones == 0 && goboard1.stoneCount < 3 && goboard1.stoneCount + goboard1.candidateMoves.size() <= 5 && goboard1.branches.size() == 1) {
				GoBoard goboard15 = (GoMoveEvaluator) goboard1.branches.elementAt(0);
				int i13 = 0;
				for (int j15 = 0; j15 < goboard15.branches.size(); j15++) {
					goboard6 = (GoMoveEvaluator) goboard15.branches.elementAt(j15);
					if (goboard6.blackStones == 1) {
						i13++;
					}
				}

				if (goboard15.blackStones == 0 && goboard15.branches.size() - 1 == i13 && goboard15.chainListS.size() == 0 && goboard15.stage == 0 && goboard15.atariGroups.size() == 0) {
					goboard1.blackStones = 1;
					goboard1.resultCode = 3110;
					goboard15.blackStones = -1;
					goboard15.resultCode = 3110;
				}
				if (goboard15.blackStones == 0 && goboard15.branches.size() - 1 == i13 && goboard15.chainListS.size() == 0 && goboard15.stage == 0 && goboard15.atariGroups.size() == 1 && goboard15.boundaryPoints.size() == 1) {
					Point position16 = (Point) goboard15.boundaryPoints.elementAt(0);
					int k14 = 0;
					if (position16.x - 1 >= 0 && position16.y - 1 >= 0 && goboard1.isOwnedByPlayer(position16.x - 1, position16.y - 1)) {
						k14++;
					}
					if (position16.x + 1 <= board.length - 1 && position16.y - 1 >= 0 && goboard1.isOwnedByPlayer(position16.x + 1, position16.y - 1)) {
						k14++;
					}
					if (position16.x - 1 >= 0 && position16.y + 1 <= board.length - 1 && goboard1.isOwnedByPlayer(position16.x - 1, position16.y + 1)) {
						k14++;
					}
					if (position16.x + 1 <= board.length - 1 && position16.y + 1 <= board.length - 1 && goboard1.isOwnedByPlayer(position16.x + 1, position16.y + 1)) {
						k14++;
					}
					if (k14 == 0) {
						goboard1.blackStones = 1;
						goboard1.resultCode = 3111;
						goboard15.blackStones = -1;
						goboard15.resultCode = 3111;
					}
				}
			}
		}

		// Last rule: an unset group without chainListS whose only neighbour is at 1 becomes -1
		// (3108). The method always returns true.
		for (int l3 = 0; l3 < groupsVec.size(); l3++) {
			GoBoard goboard2 = (GoMoveEvaluator) groupsVec.elementAt(l3);
			if (goboard2.blackStones == 0 && goboard2.chainListS.size() == 0 && goboard2.branches.size() == 1 && ((GoMoveEvaluator) goboard2.branches.elementAt(0)).blackStones == 1) {
				goboard2.blackStones = -1;
				goboard2.resultCode = 3108;
			}
		}

		return true;
	}

	/**
	 * If at least one neighbour in branches is already at 1, every neighbour still at 0 is set to
	 * 1 with code 3208; with none at 1, nothing changes. analyzeGroups and resolveGroups call it
	 * right after setting the group itself to -1.
	 */
	public void settleGroup(GoMoveEvaluator goboard) {
		int k = 0;
		for (int j = 0; j < goboard.branches.size(); j++) {
			if (((GoMoveEvaluator) goboard.branches.elementAt(j)).blackStones == 1) {
				k++;
			}
		}

		if (k > 0) {
			for (int l = 0; l < goboard.branches.size(); l++) {
				GoBoard goboard1 = (GoMoveEvaluator) goboard.branches.elementAt(l);
				if (goboard1.blackStones == 0) {
					goboard1.blackStones = 1;
					goboard1.resultCode = 3208;
				}
			}

		}
	}

	/**
	 * Treats the cells left at 0 in mark as one region and reads the stones of the board parameter
	 * beside them. The first stone colour found becomes caller. A later neighbour of another
	 * colour, or one where the board field holds the opposite colour, returns false with nothing
	 * written. Otherwise caller goes into every region cell, so a region bordered only by 1 stones
	 * turns to 1, and a region with no stone neighbour gets 0.
	 */
	public boolean fillTerritory(int[][] board, int mark[][]) {
		int caller = 0;
		for (int x = 0; x < mark.length; x++) {
			for (int y = 0; y < mark.length; y++) {
				if (mark[x][y] == 0) {
					if (x - 1 >= 0 && board[x - 1][y] != 0) {
						if (caller == 0) {
							caller = board[x - 1][y];
							if (caller == 0) {
								caller = this.board[x - 1][y];
							}
						} else if (board[x - 1][y] != 0) {
							if (caller != board[x - 1][y]) {
								return false;
							}
							if (caller == -this.board[x - 1][y]) {
								return false;
							}
						}
					}
					if (x + 1 <= board.length - 1 && board[x + 1][y] != 0) {
						if (caller == 0) {
							caller = board[x + 1][y];
							if (caller == 0) {
								caller = this.board[x + 1][y];
							}
						} else if (board[x + 1][y] != 0) {
							if (caller != board[x + 1][y]) {
								return false;
							}
							if (caller == -this.board[x + 1][y]) {
								return false;
							}
						}
					}
					if (y - 1 >= 0 && board[x][y - 1] != 0) {
						if (caller == 0) {
							caller = board[x][y - 1];
							if (caller == 0) {
								caller = this.board[x][y - 1];
							}
						} else if (board[x][y - 1] != 0) {
							if (caller != board[x][y - 1]) {
								return false;
							}
							if (caller == -this.board[x][y - 1]) {
								return false;
							}
						}
					}
					if (y + 1 <= board.length - 1 && board[x][y + 1] != 0) {
						if (caller == 0) {
							caller = board[x][y + 1];
							if (caller == 0) {
								caller = this.board[x][y + 1];
							}
						} else if (board[x][y + 1] != 0) {
							if (caller != board[x][y + 1]) {
								return false;
							}
							if (caller == -this.board[x][y + 1]) {
								return false;
							}
						}
					}
				}
			}

		}

		for (int x = 0; x < mark.length; x++) {
			for (int y = 0; y < mark.length; y++) {
				if (mark[x][y] == 0) {
					board[x][y] = caller;
				}
			}

		}

		return true;
	}

	/**
	 * Sets every cell of a square grid to value; both loops use the row count.
	 */
	public void fillBoard(int board[][], int value) {
		for (int j = 0; j < board.length; j++) {
			for (int k = 0; k < board.length; k++) {
				board[j][k] = value;
			}

		}

	}

	public void clearBoard(int board[][]) {
		for (int j = 0; j < board.length; j++) {
			for (int k = 0; k < board.length; k++) {
				board[j][k] = 0;
			}

		}

	}

	/**
	 * Zeros each cell of solved where markMap is nonzero. evaluateBoard uses it to strip marked
	 * points off board, and computeTerritory uses it to drop regions from its ownership and
	 * scratch maps.
	 */
	public void clearMarked(int solved[][], int markMap[][]) {
		for (int j = 0; j < solved.length; j++) {
			for (int k = 0; k < solved.length; k++) {
				if (markMap[j][k] != 0) {
					solved[j][k] = 0;
				}
			}

		}

	}

	/**
	 * Each point empty in both board2 and markGrid, and not yet covered, gets fresh handling:
	 * visited is refilled with 1 and floodFill runs from that point with value 0 over markGrid.
	 * fillTerritory then colours that region of markGrid if one colour borders it. Points left at
	 * 0 in visited go into friendPoints so they are not flooded again. markGrid is changed in
	 * place and returned as the same array.
	 */
	public int[][] propagateOwnership(int ownerMap[][], int markGrid[][]) {
		int visited[][] = new int[markGrid.length][markGrid.length];
		int friendPoints[][] = new int[markGrid.length][markGrid.length];
		fillBoard(friendPoints, 0);
		for (int x = 0; x < markGrid.length; x++) {
			for (int y = 0; y < markGrid.length; y++) {
				if (board2[x][y] != 0 || markGrid[x][y] != 0 || friendPoints[x][y] != 0) {
					continue;
				}
				fillBoard(visited, 1);
				floodFill(x, y, 0, markGrid, visited);
				fillTerritory(markGrid, visited);
				for (int x2 = 0; x2 < visited.length; x2++) {
					for (int y2 = 0; y2 < visited.length; y2++) {
						if (visited[x2][y2] == 0) {
							friendPoints[x2][y2] = 1;
						}
					}

				}

			}

		}

		return markGrid;
	}

	/**
	 * Looks for the first group that owns (x, y); no owning group, or an atari count plus stage
	 * above 0, gives 1. Otherwise the board2 chain at (x, y) is flooded into a local grid. The
	 * result is 1 if any nonzero entry there equals board's value at that cell, or if any
	 * neighbour is not at 1; only when all these tests pass is 0 returned.
	 */
	public int checkKoRepeat(int[][] board, int x, int y) {
		for (int j = 0; j < groups.size(); j++) {
			GoBoard goboard = (GoMoveEvaluator) groups.elementAt(j);
			if (!goboard.isOwnedByPlayer(x, y)) {
				continue;
			}
			if (goboard.atariGroups.size() + goboard.stage > 0) {
				break;
			}
			int capturedMap[][] = new int[board2.length][board2.length];
			fillBoard(capturedMap, 0);
			floodFill(x, y, board2[x][y], board2, capturedMap);
			for (int x2 = 0; x2 < capturedMap.length; x2++) {
				for (int y2 = 0; y2 < capturedMap.length; y2++) {
					if (capturedMap[x2][y2] != 0 && capturedMap[x2][y2] == board[x2][y2]) {
						return 1;
					}
				}

			}
			for (int k = 0; k < goboard.branches.size(); k++) {
				GoBoard goboard1 = (GoMoveEvaluator) goboard.branches.elementAt(k);
				if (goboard1.blackStones != 1) {
					return 1;
				}
			}

			return 0;
		}
		return 1;
	}

	/**
	 * Counts points empty in both original and modified whose four neighbours in modified still
	 * equal board2, and where at least one neighbouring stone of original is gone in modified.
	 * Such a point adds one when the first group of boardAnalyzer that owns it is at 1.
	 */
	public int countCaptures(int[][] original, int[][] modified, BoardAnalyzer boardAnalyzer) {
		int captureCount = 0;
		for (int x = 0; x < original.length; x++) {
			for (int y = 0; y < original.length; y++) {
				if (modified[x][y] != 0 || original[x][y] != 0 ||
						y - 1 >= 0 && board2[x][y - 1] != modified[x][y - 1] ||
						y + 1 <= modified.length - 1 && board2[x][y + 1] != modified[x][y + 1] ||
						x - 1 >= 0 && board2[x - 1][y] != modified[x - 1][y] ||
						x + 1 <= modified.length - 1 && board2[x + 1][y] != modified[x + 1][y]) {
					continue;
				}
				boolean flag1 = false;
				if (y - 1 >= 0 && original[x][y - 1] != 0 && modified[x][y - 1] == 0) {
					flag1 = true;
				}
				if (y + 1 <= modified.length - 1 && original[x][y + 1] != 0 && modified[x][y + 1] == 0) {
					flag1 = true;
				}
				if (x - 1 >= 0 && original[x - 1][y] != 0 && modified[x - 1][y] == 0) {
					flag1 = true;
				}
				if (x + 1 <= modified.length - 1 && original[x + 1][y] != 0 && modified[x + 1][y] == 0) {
					flag1 = true;
				}
				if (flag1) {
					for (int i = 0; i < boardAnalyzer.groups.size(); i++) {
						GoBoard goboard = (GoBoard) boardAnalyzer.groups.elementAt(i);
						if (!goboard.isOwnedByPlayer(x, y)) {
							continue;
						}
						if (goboard.blackStones == 1) {
							captureCount++;
						}
						break;
					}

				}
			}

		}

		return captureCount;
	}

	// render final boundary map
	public int[][] computeTerritory() {
		// Starts from estimateInfluence for every point empty in board; stone points stay 0 here
		// and are filled in further on.
		int[][] ownerMap2 = new int[19][19];
		for (int x = 0; x < ownerMap2.length; x++) {
			for (int y = 0; y < ownerMap2.length; y++) {
				if (board[x][y] == 0) {
					ownerMap2[x][y] = estimateInfluence(board, x, y);
				}
			}

		}

		int moveCount[][] = new int[19][19];
		for (int x = 0; x < ownerMap2.length; x++) {
			for (int y = 0; y < ownerMap2.length; y++) {
				moveCount[x][y] = ownerMap2[x][y];
				if (board[x][y] != 0) {
					moveCount[x][y] = board[x][y];
				}
			}

		}

		// An influence2 value overrides the estimate only where an orthogonal neighbour carries
		// the same influence2 value; a lone influence2 point keeps the estimate.
		for (int x = 0; x < moveCount.length; x++) {
			for (int y = 0; y < moveCount.length; y++) {
				if (influence2[x][y] != 0) {
					boolean flag4 = false;
					if (x - 1 >= 0 && influence2[x - 1][y] == influence2[x][y]) {
						flag4 = true;
					}
					if (x + 1 <= moveCount.length - 1 && influence2[x + 1][y] == influence2[x][y]) {
						flag4 = true;
					}
					if (y - 1 >= 0 && influence2[x][y - 1] == influence2[x][y]) {
						flag4 = true;
					}
					if (y + 1 <= moveCount.length - 1 && influence2[x][y + 1] == influence2[x][y]) {
						flag4 = true;
					}
					if (flag4) {
						ownerMap2[x][y] = influence2[x][y];
					}
				}
			}

		}

		for (int x = 0; x < ownerMap2.length; x++) {
			for (int y = 0; y < ownerMap2.length; y++) {
				if (board[x][y] != 0) {
					ownerMap2[x][y] = board[x][y];
				}
			}

		}

		// propagateOwnership receives ownerMap2 as its mark grid and colours each enclosed empty
		// region of it with its single bordering colour.
		propagateOwnership(board, ownerMap2);
		// ownerMap2 is then reduced to differences from the input. Points where it equals board2
		// are cleared. A board2 stone that the passes removed from board takes the opposite
		// colour, so a removed 1 stone becomes -1. Empty board2 points end at 0 unless claimed.
		for (int x = 0; x < ownerMap2.length; x++) {
			for (int y = 0; y < ownerMap2.length; y++) {
				if (board2[x][y] == ownerMap2[x][y]) {
					ownerMap2[x][y] = 0;
				}
				if (board[x][y] == 0 && ownerMap2[x][y] == 0) {
					ownerMap2[x][y] = -board2[x][y];
				}
			}

		}

		// a point surrounded only by the edge or by other colors is dropped
		for (int x = 0; x < ownerMap2.length; x++) {
			for (int y = 0; y < ownerMap2.length; y++) {
				if (ownerMap2[x][y] == 0) {
					continue;
				}
				// A zero neighbour does not count as enclosing, so a point survives if any
				// orthogonal neighbour is 0 or has the point's own value.
				boolean flag5 = false;
				boolean flag8 = false;
				boolean flag10 = false;
				boolean flag12 = false;
				if (x - 1 < 0 || ownerMap2[x - 1][y] != 0 && ownerMap2[x][y] != ownerMap2[x - 1][y]) {
					flag5 = true;
				}
				if (x + 1 > ownerMap2.length - 1 || ownerMap2[x + 1][y] != 0 && ownerMap2[x][y] != ownerMap2[x + 1][y]) {
					flag8 = true;
				}
				if (y - 1 < 0 || ownerMap2[x][y - 1] != 0 && ownerMap2[x][y] != ownerMap2[x][y - 1]) {
					flag10 = true;
				}
				if (y + 1 > ownerMap2.length - 1 || ownerMap2[x][y + 1] != 0 && ownerMap2[x][y] != ownerMap2[x][y + 1]) {
					flag12 = true;
				}
				if (flag5 && flag8 && flag10 && flag12) {
					ownerMap2[x][y] = 0;
				}
			}

		}

		// moveCount now takes the answer snapshot saved in evaluateBoard.
		for (int x = 0; x < answer.length; x++) {
			for (int y = 0; y < answer.length; y++) {
				moveCount[x][y] = answer[x][y];
			}

		}

		// Each snapshot region that starts on an input stone is flooded into capturedMap.
		// hasFlipThreat decides whether that region's claims are removed from ownerMap2. The
		// region is then erased from moveCount so it is flooded only once.
		for (int x = 0; x < moveCount.length; x++) {
			for (int y = 0; y < moveCount.length; y++) {
				if (moveCount[x][y] == 0 || board2[x][y] == 0) {
					continue;
				}
				clearBoard(capturedMap);
				floodFill(x, y, moveCount[x][y], moveCount, capturedMap);
				if (hasFlipThreat(capturedMap, ownerMap2)) {
					clearMarked(ownerMap2, capturedMap);
				}
				clearMarked(moveCount, capturedMap);
			}

		}

		// moveCount becomes the input grid with every nonzero ownerMap2 value laid over it; the
		// groups2 checks read this combined map.
		for (int x = 0; x < ownerMap2.length; x++) {
			for (int y = 0; y < ownerMap2.length; y++) {
				moveCount[x][y] = grid[x][y];
				if (ownerMap2[x][y] != 0) {
					moveCount[x][y] = ownerMap2[x][y];
				}
			}

		}

		// groups2 is deduplicated through the first group when there is one.
		if (groups.size() > 0) {
			groups2 = ((GoMoveEvaluator) groups.elementAt(0)).removeDuplicates(groups2);
		}

		int[][] answerTemp = new int[moveCount.length][moveCount.length];
		clearBoard(new int[moveCount.length][moveCount.length]);
		// A groups2 point claimed in ownerMap2 is examined only when enough diagonal cells in
		// moveCount hold the opposite value: one on an edge, two elsewhere. An interior point with
		// a single opposite diagonal is skipped.
		for (int j = 0; j < groups2.size(); j++) {
			Point position1 = (Point) groups2.elementAt(j);
			if (ownerMap2[position1.x][position1.y] == 0) {
				continue;
			}
			boolean boundary = false;
			if (position1.x == 0 || position1.x == 18 || position1.y == 0 || position1.y == 18) {
				boundary = true;
			}
			int error = 0;
			if (position1.x - 1 >= 0 && position1.y - 1 >= 0 && moveCount[position1.x][position1.y] == -moveCount[position1.x - 1][position1.y - 1]) {
				error++;
			}
			if (position1.x + 1 <= board.length - 1 && position1.y - 1 >= 0 && moveCount[position1.x][position1.y] == -moveCount[position1.x + 1][position1.y - 1]) {
				error++;
			}
			if (position1.x - 1 >= 0 && position1.y + 1 <= board.length - 1 && moveCount[position1.x][position1.y] == -moveCount[position1.x - 1][position1.y + 1]) {
				error++;
			}
			if (position1.x + 1 <= board.length - 1 && position1.y + 1 <= board.length - 1 && moveCount[position1.x][position1.y] == -moveCount[position1.x + 1][position1.y + 1]) {
				error++;
			}
			if ((!boundary || error < 1) && (boundary || error < 2)) {
				continue;
			}
			// The point is emptied for the test, and each orthogonal neighbour's region in
			// moveCount is flooded into answerTemp; a neighbour already inside the previous flood
			// is not flooded again. If a region touches no nonzero point of ownerMap2, the claim
			// at this point is dropped. In every case the point's value is restored.
			int temp = moveCount[position1.x][position1.y];
			moveCount[position1.x][position1.y] = 0;
			if (position1.x > 0) {
				clearBoard(answerTemp);
				floodFill(position1.x - 1, position1.y, moveCount[position1.x - 1][position1.y], moveCount, answerTemp);
				if (!hasOverlap(ownerMap2, answerTemp)) {
					ownerMap2[position1.x][position1.y] = 0;
					moveCount[position1.x][position1.y] = temp;
					continue;
				}
			}
			if (position1.x < moveCount.length - 1 && answerTemp[position1.x + 1][position1.y] == 0) {
				clearBoard(answerTemp);
				floodFill(position1.x + 1, position1.y, moveCount[position1.x + 1][position1.y], moveCount, answerTemp);
				if (!hasOverlap(ownerMap2, answerTemp)) {
					ownerMap2[position1.x][position1.y] = 0;
					moveCount[position1.x][position1.y] = temp;
					continue;
				}
			}
			if (position1.y > 0 && answerTemp[position1.x][position1.y - 1] == 0) {
				clearBoard(answerTemp);
				floodFill(position1.x, position1.y - 1, moveCount[position1.x][position1.y - 1], moveCount, answerTemp);
				if (!hasOverlap(ownerMap2, answerTemp)) {
					ownerMap2[position1.x][position1.y] = 0;
					moveCount[position1.x][position1.y] = temp;
					continue;
				}
			}
			if (position1.y < moveCount.length - 1 && answerTemp[position1.x][position1.y + 1] == 0) {
				clearBoard(answerTemp);
				floodFill(position1.x, position1.y + 1, moveCount[position1.x][position1.y + 1], moveCount, answerTemp);
				if (!hasOverlap(ownerMap2, answerTemp)) {
					ownerMap2[position1.x][position1.y] = 0;
					moveCount[position1.x][position1.y] = temp;
					continue;
				}
			}
			moveCount[position1.x][position1.y] = temp;
		}

		// Nonzero entries mark points whose owner differs from the input position, after all the
		// filters above.
		return ownerMap2;
	}

	//	estimate which color controls an empty point from the stones around it
	public int estimateInfluence(int board[][], int x, int y) {
		// 1 on the first line, 2 on the second line, 0 elsewhere
		int lineLevel;
		if (x != 0 && x != 18 && y != 0 && y != 18) {
			if (x != 1 && x != 17 && y != 1 && y != 17) {
				lineLevel = 0;
			} else {
				lineLevel = 2;
			}
		} else {
			lineLevel = 1;
		}

		// nearCorner is true inside the 2x2 block at each corner, for example (1,17) or (18,0).
		boolean nearCorner = false;
		if (x <= 1 && y <= 1 || x >= 17 && y <= 1 || x <= 1 && y >= 17 || x >= 17 && y >= 17) {
			nearCorner = true;
		}

		// stones next to the point
		int task_byBlackCount = 0;
		int task_byWhiteCount = 0;
		// stones two points away
		int task_evenBlackCount = 0;
		int task_evenWhiteCount = 0;
		// stones three points away
		int task_outBlackCount = 0;
		int task_outWhiteCount = 0;
		// stones four points away
		int task_farBlackCount = 0;
		int task_farWhiteCount = 0;

		// Each side is handled the same way, and an adjacent stone counts as by. Farther cells are
		// read only when that cell is empty or off the board. A knight-move stone counts as even
		// only if isPathClear finds the way open for its colour. If that knight-move cell is
		// empty, cells three and four steps out add to out or far.
		int up = x - 1;
		if (up >= 0 && board[up][y] != 0) {
			if (board[up][y] == 1) {
				task_byBlackCount = 1;
			} else if (board[up][y] == -1) {
				task_byWhiteCount = 1;
			}
		} else {
			int up2 = x - 2;
			int up3 = x - 3;
			int up4 = x - 4;
			if (up2 >= 0 && y - 1 >= 0 && board[up2][y - 1] != 0) {
				if (board[up2][y - 1] == 1) {
					if (isPathClear(x, y, up2, y - 1, 1)) {
						task_evenBlackCount = 1;
					}
				} else if (board[up2][y - 1] == -1 && isPathClear(x, y, up2, y - 1, -1)) {
					task_evenWhiteCount = 1;
				}
			} else {
				if (up3 >= 0 && y - 2 >= 0 && board[up3][y - 2] != 0) {
					if (board[up3][y - 2] == 1) {
						task_farBlackCount = 1;
					} else if (board[up3][y - 2] == -1) {
						task_farWhiteCount = 1;
					}
				}
				if (up3 >= 0 && y - 1 >= 0 && board[up3][y - 1] != 0) {
					if (board[up3][y - 1] == 1) {
						task_outBlackCount = 1;
					} else if (board[up3][y - 1] == -1) {
						task_outWhiteCount = 1;
					}
				} else if (up4 >= 0 && y - 1 >= 0 && board[up4][y - 1] != 0) {
					if (board[up4][y - 1] == 1) {
						task_farBlackCount++;
					} else if (board[up4][y - 1] == -1) {
						task_farWhiteCount++;
					}
				}
			}
			// Along the column itself, only the nearest stone within two to four steps counts, in
			// even, out or far by distance; a stone at two steps hides any behind it.
			if (up2 >= 0 && board[up2][y] != 0) {
				if (board[up2][y] == 1) {
					task_evenBlackCount++;
				} else if (board[up2][y] == -1) {
					task_evenWhiteCount++;
				}
			} else if (up3 >= 0 && board[up3][y] != 0) {
				if (board[up3][y] == 1) {
					task_outBlackCount++;
				} else if (board[up3][y] == -1) {
					task_outWhiteCount++;
				}
			} else if (up4 >= 0 && board[up4][y] != 0) {
				if (board[up4][y] == 1) {
					task_farBlackCount++;
				} else if (board[up4][y] == -1) {
					task_farWhiteCount++;
				}
			}
			if (up2 >= 0 && y + 1 < board.length && board[up2][y + 1] != 0) {
				if (board[up2][y + 1] == 1) {
					if (isPathClear(x, y, up2, y + 1, 1)) {
						task_evenBlackCount++;
					}
				} else if (board[up2][y + 1] == -1 && isPathClear(x, y, up2, y + 1, -1)) {
					task_evenWhiteCount++;
				}
			} else {
				if (up3 >= 0 && y + 1 < board.length && board[up3][y + 1] != 0) {
					if (board[up3][y + 1] == 1) {
						task_outBlackCount++;
					} else if (board[up3][y + 1] == -1) {
						task_outWhiteCount++;
					}
				} else if (up4 >= 0 && y + 1 < board.length && board[up4][y + 1] != 0) {
					if (board[up4][y + 1] == 1) {
						task_farBlackCount++;
					} else if (board[up4][y + 1] == -1) {
						task_farWhiteCount++;
					}
				}
				if (up3 >= 0 && y + 2 < board.length && board[up3][y + 2] != 0) {
					if (board[up3][y + 2] == 1) {
						task_farBlackCount++;
					} else if (board[up3][y + 2] == -1) {
						task_farWhiteCount++;
					}
				}
			}
		}

		// The same pattern runs for the side below, with the knight-move cells mirrored.
		int down = x + 1;
		if (down < board.length && board[down][y] != 0) {
			if (board[down][y] == 1) {
				task_byBlackCount++;
			} else if (board[down][y] == -1) {
				task_byWhiteCount++;
			}
		} else {
			int down2 = x + 2;
			int down3 = x + 3;
			int down4 = x + 4;
			if (down2 < board.length && y + 1 < board.length && board[down2][y + 1] != 0) {
				if (board[down2][y + 1] == 1) {
					if (isPathClear(x, y, down2, y + 1, 1)) {
						task_evenBlackCount++;
					}
				} else if (board[down2][y + 1] == -1 && isPathClear(x, y, down2, y + 1, -1)) {
					task_evenWhiteCount++;
				}
			} else {
				if (down3 < board.length && y + 2 < board.length && board[down3][y + 2] != 0) {
					if (board[down3][y + 2] == 1) {
						task_farBlackCount++;
					} else if (board[down3][y + 2] == -1) {
						task_farWhiteCount++;
					}
				}
				if (down3 < board.length && y + 1 < board.length && board[down3][y + 1] != 0) {
					if (board[down3][y + 1] == 1) {
						task_outBlackCount++;
					} else if (board[down3][y + 1] == -1) {
						task_outWhiteCount++;
					}
				} else if (down4 < board.length && y + 1 < board.length && board[down4][y + 1] != 0) {
					if (board[down4][y + 1] == 1) {
						task_farBlackCount++;
					} else if (board[down4][y + 1] == -1) {
						task_farWhiteCount++;
					}
				}
			}
			if (down2 < board.length && board[down2][y] != 0) {
				if (board[down2][y] == 1) {
					task_evenBlackCount++;
				} else if (board[down2][y] == -1) {
					task_evenWhiteCount++;
				}
			} else if (down3 < board.length && board[down3][y] != 0) {
				if (board[down3][y] == 1) {
					task_outBlackCount++;
				} else if (board[down3][y] == -1) {
					task_outWhiteCount++;
				}
			} else if (down4 < board.length && board[down4][y] != 0) {
				if (board[down4][y] == 1) {
					task_farBlackCount++;
				} else if (board[down4][y] == -1) {
					task_farWhiteCount++;
				}
			}
			if (down2 < board.length && y - 1 >= 0 && board[down2][y - 1] != 0) {
				if (board[down2][y - 1] == 1) {
					if (isPathClear(x, y, down2, y - 1, 1)) {
						task_evenBlackCount++;
					}
				} else if (board[down2][y - 1] == -1 && isPathClear(x, y, down2, y - 1, -1)) {
					task_evenWhiteCount++;
				}
			} else {
				if (down3 < board.length && y - 1 >= 0 && board[down3][y - 1] != 0) {
					if (board[down3][y - 1] == 1) {
						task_outBlackCount++;
					} else if (board[down3][y - 1] == -1) {
						task_outWhiteCount++;
					}
				} else if (down4 < board.length && y - 1 >= 0 && board[down4][y - 1] != 0) {
					if (board[down4][y - 1] == 1) {
						task_farBlackCount++;
					} else if (board[down4][y - 1] == -1) {
						task_farWhiteCount++;
					}
				}
				if (down3 < board.length && y - 2 >= 0 && board[down3][y - 2] != 0) {
					if (board[down3][y - 2] == 1) {
						task_farBlackCount++;
					} else if (board[down3][y - 2] == -1) {
						task_farWhiteCount++;
					}
				}
			}
		}

		// The left and right sides use the rows above and below as the rows of their knight-move
		// cells.
		int left = y - 1;
		if (left >= 0 && board[x][left] != 0) {
			if (board[x][left] == 1) {
				task_byBlackCount++;
			} else if (board[x][left] == -1) {
				task_byWhiteCount++;
			}
		} else {
			if (down < board.length && y - 2 >= 0 && board[down][y - 2] != 0) {
				if (board[down][y - 2] == 1) {
					if (isPathClear(x, y, down, y - 2, 1)) {
						task_evenBlackCount++;
					}
				} else if (board[down][y - 2] == -1 && isPathClear(x, y, down, y - 2, -1)) {
					task_evenWhiteCount++;
				}
			} else {
				if (x + 2 < board.length && y - 3 >= 0 && board[x + 2][y - 3] != 0) {
					if (board[x + 2][y - 3] == 1) {
						task_farBlackCount++;
					} else if (board[x + 2][y - 3] == -1) {
						task_farWhiteCount++;
					}
				}
				if (down < board.length && y - 3 >= 0 && board[down][y - 3] != 0) {
					if (board[down][y - 3] == 1) {
						task_outBlackCount++;
					} else if (board[down][y - 3] == -1) {
						task_outWhiteCount++;
					}
				} else if (down < board.length && y - 4 >= 0 && board[down][y - 4] != 0) {
					if (board[down][y - 4] == 1) {
						task_farBlackCount++;
					} else if (board[down][y - 4] == -1) {
						task_farWhiteCount++;
					}
				}
			}
			if (y - 2 >= 0 && board[x][y - 2] != 0) {
				if (board[x][y - 2] == 1) {
					task_evenBlackCount++;
				} else if (board[x][y - 2] == -1) {
					task_evenWhiteCount++;
				}
			} else if (y - 3 >= 0 && board[x][y - 3] != 0) {
				if (board[x][y - 3] == 1) {
					task_outBlackCount++;
				} else if (board[x][y - 3] == -1) {
					task_outWhiteCount++;
				}
			} else if (y - 4 >= 0 && board[x][y - 4] != 0) {
				if (board[x][y - 4] == 1) {
					task_farBlackCount++;
				} else if (board[x][y - 4] == -1) {
					task_farWhiteCount++;
				}
			}
			if (up >= 0 && y - 2 >= 0 && board[up][y - 2] != 0) {
				if (board[up][y - 2] == 1) {
					if (isPathClear(x, y, up, y - 2, 1)) {
						task_evenBlackCount++;
					}
				} else if (board[up][y - 2] == -1 && isPathClear(x, y, up, y - 2, -1)) {
					task_evenWhiteCount++;
				}
			} else {
				if (up >= 0 && y - 3 >= 0 && board[up][y - 3] != 0) {
					if (board[up][y - 3] == 1) {
						task_outBlackCount++;
					} else if (board[up][y - 3] == -1) {
						task_outWhiteCount++;
					}
				} else if (up >= 0 && y - 4 >= 0 && board[up][y - 4] != 0) {
					if (board[up][y - 4] == 1) {
						task_farBlackCount++;
					} else if (board[up][y - 4] == -1) {
						task_farWhiteCount++;
					}
				}
				if (x - 2 >= 0 && y - 3 >= 0 && board[x - 2][y - 3] != 0) {
					if (board[x - 2][y - 3] == 1) {
						task_farBlackCount++;
					} else if (board[x - 2][y - 3] == -1) {
						task_farWhiteCount++;
					}
				}
			}
		}

		int right = y + 1;
		if (right < board.length && board[x][right] != 0) {
			if (board[x][right] == 1) {
				task_byBlackCount++;
			} else if (board[x][right] == -1) {
				task_byWhiteCount++;
			}
		} else {
			if (up >= 0 && y + 2 < board.length && board[up][y + 2] != 0) {
				if (board[up][y + 2] == 1) {
					if (isPathClear(x, y, up, y + 2, 1)) {
						task_evenBlackCount++;
					}
				} else if (board[up][y + 2] == -1 && isPathClear(x, y, up, y + 2, -1)) {
					task_evenWhiteCount++;
				}
			} else {
				if (x - 2 >= 0 && y + 3 < board.length && board[x - 2][y + 3] != 0) {
					if (board[x - 2][y + 3] == 1) {
						task_farBlackCount++;
					} else if (board[x - 2][y + 3] == -1) {
						task_farWhiteCount++;
					}
				}
				if (up >= 0 && y + 3 < board.length && board[up][y + 3] != 0) {
					if (board[up][y + 3] == 1) {
						task_outBlackCount++;
					} else if (board[up][y + 3] == -1) {
						task_outWhiteCount++;
					}
				} else if (up >= 0 && y + 4 < board.length && board[up][y + 4] != 0) {
					if (board[up][y + 4] == 1) {
						task_farBlackCount++;
					} else if (board[up][y + 4] == -1) {
						task_farWhiteCount++;
					}
				}
			}
			if (y + 2 < board.length && board[x][y + 2] != 0) {
				if (board[x][y + 2] == 1) {
					task_evenBlackCount++;
				} else if (board[x][y + 2] == -1) {
					task_evenWhiteCount++;
				}
			} else if (y + 3 < board.length && board[x][y + 3] != 0) {
				if (board[x][y + 3] == 1) {
					task_outBlackCount++;
				} else if (board[x][y + 3] == -1) {
					task_outWhiteCount++;
				}
			} else if (y + 4 < board.length && board[x][y + 4] != 0) {
				if (board[x][y + 4] == 1) {
					task_farBlackCount++;
				} else if (board[x][y + 4] == -1) {
					task_farWhiteCount++;
				}
			}
			if (down < board.length && y + 2 < board.length && board[down][y + 2] != 0) {
				if (board[down][y + 2] == 1) {
					if (isPathClear(x, y, down, y + 2, 1)) {
						task_evenBlackCount++;
					}
				} else if (board[down][y + 2] == -1 && isPathClear(x, y, down, y + 2, -1)) {
					task_evenWhiteCount++;
				}
			} else {
				if (down < board.length && y + 3 < board.length && board[down][y + 3] != 0) {
					if (board[down][y + 3] == 1) {
						task_outBlackCount++;
					} else if (board[down][y + 3] == -1) {
						task_outWhiteCount++;
					}
				} else if (down < board.length && y + 4 < board.length && board[down][y + 4] != 0) {
					if (board[down][y + 4] == 1) {
						task_farBlackCount++;
					} else if (board[down][y + 4] == -1) {
						task_farWhiteCount++;
					}
				}
				if (x + 2 < board.length && y + 3 < board.length && board[x + 2][y + 3] != 0) {
					if (board[x + 2][y + 3] == 1) {
						task_farBlackCount++;
					} else if (board[x + 2][y + 3] == -1) {
						task_farWhiteCount++;
					}
				}
			}
		}

		// diagonals; a diagonal stone does not count when it is cut off by two opposing stones
		if (up >= 0 && right < board.length && board[up][right] != 0) {
			if (board[up][right] == 1) {
				if (board[x][right] != -1 || board[up][y] != -1) {
					task_byBlackCount++;
				}
			} else if (board[up][right] == -1 && (board[x][right] != 1 || board[up][y] != 1)) {
				task_byWhiteCount++;
			}
		} else if (x - 2 >= 0 && y + 2 < board.length && board[x - 2][y + 2] != 0) {
			if (board[x - 2][y + 2] == 1) {
				if (board[x - 2][right] != -1 || board[x - 2][right] != -1) {
					task_outBlackCount++;
				}
			} else if (board[x - 2][y + 2] == -1 && (board[x - 2][right] != 1 || board[x - 2][right] != 1)) {
				task_outWhiteCount++;
			}
		} else if (x - 3 >= 0 && y + 3 < board.length && board[x - 3][y + 3] != 0) {
			if (board[x - 3][y + 3] == 1) {
				if (board[x - 2][y + 3] != -1 || board[x - 2][y + 3] != -1) {
					task_farBlackCount++;
				}
			} else if (board[x - 3][y + 3] == -1 && (board[x - 2][y + 3] != 1 || board[x - 2][y + 3] != 1)) {
				task_farWhiteCount++;
			}
		}

		if (down < board.length && right < board.length && board[down][right] != 0) {
			if (board[down][right] == 1) {
				if (board[x][right] != -1 || board[down][y] != -1) {
					task_byBlackCount++;
				}
			} else if (board[down][right] == -1 && (board[x][right] != 1 || board[down][y] != 1)) {
				task_byWhiteCount++;
			}
		} else if (x + 2 < board.length && y + 2 < board.length && board[x + 2][y + 2] != 0) {
			if (board[x + 2][y + 2] == 1) {
				if (board[x + 2][right] != -1 || board[down][y + 2] != -1) {
					task_outBlackCount++;
				}
			} else if (board[x + 2][y + 2] == -1 && (board[x + 2][right] != 1 || board[down][y + 2] != 1)) {
				task_outWhiteCount++;
			}
		} else if (x + 3 < board.length && y + 3 < board.length && board[x + 3][y + 3] != 0) {
			if (board[x + 3][y + 3] == 1) {
				if (board[x + 3][y + 2] != -1 || board[x + 2][y + 3] != -1) {
					task_farBlackCount++;
				}
			} else if (board[x + 3][y + 3] == -1 && (board[x + 3][y + 2] != 1 || board[x + 2][y + 3] != 1)) {
				task_farWhiteCount++;
			}
		}

		if (down < board.length && left >= 0 && board[down][left] != 0) {
			if (board[down][left] == 1) {
				if (board[down][y] != -1 || board[x][left] != -1) {
					task_byBlackCount++;
				}
			} else if (board[down][left] == -1 && (board[down][y] != 1 || board[x][left] != 1)) {
				task_byWhiteCount++;
			}
		} else if (x + 2 < board.length && y - 2 >= 0 && board[x + 2][y - 2] != 0) {
			if (board[x + 2][y - 2] == 1) {
				if (board[x + 2][left] != -1 || board[down][y - 2] != -1) {
					task_outBlackCount++;
				}
			} else if (board[x + 2][y - 2] == -1 && (board[x + 2][left] != 1 || board[down][y - 2] != 1)) {
				task_outWhiteCount++;
			}
		} else if (x + 3 < board.length && y - 3 >= 0 && board[x + 3][y - 3] != 0) {
			if (board[x + 3][y - 3] == 1) {
				if (board[x + 3][y - 2] != -1 || board[x + 2][y - 3] != -1) {
					task_farBlackCount++;
				}
			} else if (board[x + 3][y - 3] == -1 && (board[x + 3][y - 2] != 1 || board[x + 2][y - 3] != 1)) {
				task_farWhiteCount++;
			}
		}

		if (up >= 0 && left >= 0 && board[up][left] != 0) {
			if (board[up][left] == 1) {
				if (board[x][left] != -1 || board[up][y] != -1) {
					task_byBlackCount++;
				}
			} else if (board[up][left] == -1 && (board[x][left] != 1 || board[up][y] != 1)) {
				task_byWhiteCount++;
			}
		} else if (x - 2 >= 0 && y - 2 >= 0 && board[x - 2][y - 2] != 0) {
			if (board[x - 2][y - 2] == 1) {
				if (board[x - 2][left] != -1 || board[x - 2][left] != -1) {
					task_outBlackCount++;
				}
			} else if (board[x - 2][y - 2] == -1 && (board[x - 2][left] != 1 || board[x - 2][left] != 1)) {
				task_outWhiteCount++;
			}
		} else if (x - 3 >= 0 && y - 3 >= 0 && board[x - 3][y - 3] != 0) {
			if (board[x - 3][y - 3] == 1) {
				if (board[x - 3][y - 2] != -1 || board[x - 2][y - 3] != -1) {
					task_farBlackCount++;
				}
			} else if (board[x - 3][y - 3] == -1 && (board[x - 3][y - 2] != 1 || board[x - 2][y - 3] != 1)) {
				task_farWhiteCount++;
			}
		}

		// The counts are read in a fixed order. Any mix of colours among adjacent and two-step
		// stones gives 0. Next, a sole adjacent colour wins, then two or more two-step stones of
		// one colour win. One adjacent 1 with one two-step -1 gives 0; two two-step 1 stones and
		// nothing else gives 1.
		if (task_byBlackCount > 0 && task_byWhiteCount > 0) {
			return 0;
		}
		if (task_byBlackCount > 0 && task_evenWhiteCount > 0) {
			return 0;
		}
		if (task_evenBlackCount > 0 && task_byWhiteCount > 0) {
			return 0;
		}
		if (task_evenBlackCount > 0 && task_evenWhiteCount > 0) {
			return 0;
		}
		if (task_byBlackCount > 0 && task_byWhiteCount == 0) {
			return 1;
		}
		if (task_byBlackCount == 0 && task_byWhiteCount > 0) {
			return -1;
		}
		if (task_evenBlackCount > 1 && task_evenWhiteCount == 0) {
			return 1;
		}
		if (task_evenBlackCount == 0 && task_evenWhiteCount > 1) {
			return -1;
		}
		// On the second line, one two-step stone of a colour is enough, and near a corner a
		// three-step stone decides when no two-step stone exists.
		if (lineLevel == 2) {
			if (task_evenBlackCount > 0 && task_evenWhiteCount == 0) {
				return 1;
			}
			if (task_evenBlackCount == 0 && task_evenWhiteCount > 0) {
				return -1;
			}
			if (nearCorner) {
				if (task_evenBlackCount == 0 && task_evenWhiteCount == 0 && task_outBlackCount > 0 && task_outWhiteCount == 0) {
					return 1;
				}
				if (task_evenBlackCount == 0 && task_evenWhiteCount == 0 && task_outBlackCount == 0 && task_outWhiteCount > 0) {
					return -1;
				}
			}
		}
		// On the first line, three-step stones decide as well, and near a corner four-step stones
		// settle a point with nothing nearer.
		if (lineLevel == 1) {
			if (task_evenBlackCount > 0 && task_evenWhiteCount == 0) {
				return 1;
			}
			if (task_evenBlackCount == 0 && task_evenWhiteCount > 0) {
				return -1;
			}
			if (task_outBlackCount > 0 && task_outWhiteCount == 0) {
				return 1;
			}
			if (task_outBlackCount == 0 && task_outWhiteCount > 0) {
				return -1;
			}
			if (nearCorner) {
				if (task_evenBlackCount == 0 && task_evenWhiteCount == 0 && task_outBlackCount > 0 && task_outWhiteCount == 0) {
					return 1;
				}
				if (task_evenBlackCount == 0 && task_evenWhiteCount == 0 && task_outBlackCount == 0 && task_outWhiteCount > 0) {
					return -1;
				}
				if (task_evenBlackCount == 0 && task_evenWhiteCount == 0 && task_outBlackCount == 0 && task_outWhiteCount == 0 && task_farBlackCount > 0 && task_farWhiteCount == 0) {
					return 1;
				}
				if (task_evenBlackCount == 0 && task_evenWhiteCount == 0 && task_outBlackCount == 0 && task_outWhiteCount == 0 && task_farBlackCount == 0 && task_farWhiteCount > 0) {
					return -1;
				}
			}
		}
		// Anything else is 0, such as a point beyond the second line with only one two-step stone.
		return 0;
	}

	// ownership estimate of every point: stones keep their color, empty points get the estimated owner
	public int[][] estimateOwnership(int board[][]) {
		// The result is always 19x19; cells are indexed [x][y] with x in the inner loop.
		int moveCount[][] = new int[19][19];
		for (int y = 0; y < moveCount.length; y++) {
			for (int x = 0; x < moveCount.length; x++) {
				if (board[x][y] == 0) {
					moveCount[x][y] = estimateInfluence(board, x, y);
				}
			}

		}

		for (int y = 0; y < moveCount.length; y++) {
			for (int x = 0; x < moveCount.length; x++) {
				if (board[x][y] != 0) {
					moveCount[x][y] = board[x][y];
				}
			}

		}

		// propagateOwnership then colours each enclosed region still at 0 in moveCount with its
		// single bordering colour.
		propagateOwnership(board, moveCount);
		return moveCount;
	}

	//	check path
	public boolean isPathClear(int x1, int y1, int x2, int y2, int value) {
		// Orders the two corners so that x1 <= x2 and y1 <= y2, swapping when the difference is
		// not negative, then counts -value stones in the inclusive rectangle of the board field.
		// Two or more such stones block the path; one blocks only when it sits between the ends.
		// From (5,5) to (3,4) the swaps give x1=3, x2=5, y1=4, y2=5, and a -value stone at (4,4)
		// or (4,5) blocks.
		int value1 = x1 - x2;
		if (value1 < 0) {
			value1 = -value1;
		} else {
			value1 = x1;
			x1 = x2;
			x2 = value1;
		}
		value1 = y1 - y2;
		if (value1 < 0) {
			value1 = -value1;
		} else {
			value1 = y1;
			y1 = y2;
			y2 = value1;
		}
		int count = 0;
		for (int i = x1; i <= x1 + (x2 - x1); i++) {
			for (int j = y1; j <= y1 + (y2 - y1); j++) {
				if (board[i][j] == -value) {
					count++;
				}
			}

		}

		if (count == 1) {
			if (x2 - x1 == 1 && y2 - y1 == 2 && (board[x1][y1 + 1] == -value || board[x1 + 1][y1 + 1] == -value)) {
				return false;
			}
			if (x2 - x1 == 2 && y2 - y1 == 1 && (board[x1 + 1][y1] == -value || board[x1 + 1][y1 + 1] == -value)) {
				return false;
			}
		}
		if (count >= 2) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns true at the first cell that is nonzero in both grids; the capturedMap parameter
	 * hides the field of the same name.
	 */
	public boolean hasOverlap(int[][] temp, int[][] capturedMap) {
		for (int y = 0; y < capturedMap.length; y++) {
			for (int x = 0; x < capturedMap.length; x++) {
				if (capturedMap[x][y] != 0 && temp[x][y] != 0) {
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * captured marks the region and capturedMap is the ownership map; inWhoseHome counts region
	 * points holding stones in board2. A threat exists when such a stone has an orthogonal
	 * opposing stone outside the region with the opposite ownership value. nAgainstFlip then
	 * counts, over every region point, orthogonal neighbours with the opposite ownership value,
	 * and a total above inWhoseHome gives true. For example, two stones with three such neighbours
	 * give true. A region point valued 0 counts every 0 neighbour, since -0 is 0.
	 */
	public boolean hasFlipThreat(int[][] captured, int[][] capturedMap) {
		int[][] checkBoard = new int[captured.length][captured.length];
		clearBoard(checkBoard);
		int inWhoseHome = 0;
		boolean threat = false;
		for (int y = 0; y < capturedMap.length; y++) {
			for (int x = 0; x < capturedMap.length; x++) {
				if (captured[x][y] == 0 || board2[x][y] == 0) {
					continue;
				}
				inWhoseHome++;
				if (y - 1 >= 0 && board2[x][y - 1] == -board2[x][y] && captured[x][y - 1] == 0 && capturedMap[x][y - 1] == -capturedMap[x][y]) {
					checkBoard[x][y - 1] = 1;
					threat = true;
				}
				if (y + 1 <= capturedMap.length - 1 && board2[x][y + 1] == -board2[x][y] && captured[x][y + 1] == 0 && capturedMap[x][y + 1] == -capturedMap[x][y]) {
					checkBoard[x][y + 1] = 1;
					threat = true;
				}
				if (x - 1 >= 0 && board2[x - 1][y] == -board2[x][y] && captured[x - 1][y] == 0 && capturedMap[x - 1][y] == -capturedMap[x][y]) {
					checkBoard[x - 1][y] = 1;
					threat = true;
				}
				if (x + 1 <= capturedMap.length - 1 && board2[x + 1][y] == -board2[x][y] && captured[x + 1][y] == 0 && capturedMap[x + 1][y] == -capturedMap[x][y]) {
					checkBoard[x + 1][y] = 1;
					threat = true;
				}
			}

		}

		if (threat) {
			int nAgainstFlip = 0;
			for (int y = 0; y < capturedMap.length; y++) {
				for (int x = 0; x < capturedMap.length; x++) {
					if (captured[x][y] == 0) {
						continue;
					}
					if (y - 1 >= 0 && capturedMap[x][y - 1] == -capturedMap[x][y]) {
						nAgainstFlip++;
					}
					if (y + 1 <= capturedMap.length - 1 && capturedMap[x][y + 1] == -capturedMap[x][y]) {
						nAgainstFlip++;
					}
					if (x - 1 >= 0 && capturedMap[x - 1][y] == -capturedMap[x][y]) {
						nAgainstFlip++;
					}
					if (x + 1 <= capturedMap.length - 1 && capturedMap[x + 1][y] == -capturedMap[x][y]) {
						nAgainstFlip++;
					}
				}

			}

			if (nAgainstFlip > inWhoseHome) {
				return true;
			}
		}
		return false;
	}

	//return array of dead group pixel
	public int[][] extractCapturable(int[][] move, int[][] steelWall) {
		// result keeps move's value wherever steelWall is 0.
		int[][] result = new int[19][19];
		for (int y = 0; y < result.length; y++) {
			for (int x = 0; x < result.length; x++) {
				if (move[x][y] == 0 || steelWall[x][y] != 0) {
					result[x][y] = 0;
				} else {
					result[x][y] = move[x][y];
				}
			}

		}

		int[][] confirm = new int[19][19];
		clearBoard(confirm);
		int[][] dead = new int[19][19];
		clearBoard(dead);
		// Each unconfirmed region of equal value in result is flooded into the capturedMap field
		// and marked in confirm, so it is examined once. A region where some nonzero entry equals
		// the opposite of board2 there counts as living and is skipped.
		for (int y = 0; y < result.length; y++) {
			for (int x = 0; x < result.length; x++) {
				if (result[x][y] == 0 || confirm[x][y] != 0) {
					continue;
				}
				clearBoard(capturedMap);
				floodFill(x, y, result[x][y], result, capturedMap);
				boolean isliving = false;
				for (int x1 = 0; x1 < capturedMap.length; x1++) {
					for (int y1 = 0; y1 < capturedMap.length; y1++) {
						if (capturedMap[x1][y1] == 0 || capturedMap[x1][y1] != -board2[x1][y1]) {
							continue;
						}
						isliving = true;
						break;
					}

				}

				for (int x2 = 0; x2 < result.length; x2++) {
					for (int y2 = 0; y2 < result.length; y2++) {
						if (capturedMap[x2][y2] != 0) {
							confirm[x2][y2] = 1;
						}
					}

				}

				if (isliving) {
					continue;
				}
				// For other regions, temp collects orthogonal neighbours that are empty in board2
				// and whose move value differs from the region's; solvedGroups counts region
				// points. groups must be non-empty, since its first element supplies
				// removeDuplicates. A region of at least two points with at most two entries left
				// after removeDuplicates is copied into dead, and a single-point region never is.
				Vector temp = new Vector(3, 2);
				int solvedGroups = 0;
				for (int x2 = 0; x2 < capturedMap.length; x2++) {
					for (int y2 = 0; y2 < capturedMap.length; y2++) {
						if (capturedMap[x2][y2] == 0) {
							continue;
						}
						if (x2 - 1 >= 0 && board2[x2 - 1][y2] == 0 && move[x2 - 1][y2] != capturedMap[x2][y2]) {
							temp.addElement(new Point(x2 - 1, y2));
						}
						if (x2 + 1 <= result.length - 1 && board2[x2 + 1][y2] == 0 && move[x2 + 1][y2] != capturedMap[x2][y2]) {
							temp.addElement(new Point(x2 + 1, y2));
						}
						if (y2 - 1 >= 0 && board2[x2][y2 - 1] == 0 && move[x2][y2 - 1] != capturedMap[x2][y2]) {
							temp.addElement(new Point(x2, y2 - 1));
						}
						if (y2 + 1 <= result.length - 1 && board2[x2][y2 + 1] == 0 && move[x2][y2 + 1] != capturedMap[x2][y2]) {
							temp.addElement(new Point(x2, y2 + 1));
						}
						solvedGroups++;
					}

				}

				temp = ((GoMoveEvaluator) groups.elementAt(0)).removeDuplicates(temp);
				if (solvedGroups <= 1 || temp.size() >= 3) {
					continue;
				}
				for (int x2 = 0; x2 < capturedMap.length; x2++) {
					for (int y2 = 0; y2 < capturedMap.length; y2++) {
						if (capturedMap[x2][y2] != 0) {
							dead[x2][y2] = capturedMap[x2][y2];
						}
					}

				}

			}

		}

		return dead;
	}

	/**
	 * Marks points left unclaimed by computeTerritory whose captured value is 1 or -1 and that
	 * have enough diagonal territory of the same value: at least one on the edge, at least two
	 * elsewhere.
	 */
	public int[][] markEyeCandidates(int[][] territory, int[][] captured) {
		int[][] eyeCandidate = new int[19][19];
		clearBoard(eyeCandidate);
		// computeTerritory is run afresh on each call; it rewrites the capturedMap field and, when
		// groups is non-empty, replaces groups2.
		int[][] solved = computeTerritory();
		for (int y = 0; y < territory.length; y++) {
			for (int x = 0; x < territory.length; x++) {
				if (solved[x][y] != 0 || captured[x][y] != 1 && captured[x][y] != -1) {
					continue;
				}
				boolean isEdge = false;
				if (x == 0 || x == 18 || y == 0 || y == 18) {
					isEdge = true;
				}
				int nMatchingTerritory = 0;
				if (y - 1 >= 0 && x - 1 >= 0 && territory[x - 1][y - 1] == captured[x][y]) {
					nMatchingTerritory++;
				}
				if (y - 1 >= 0 && x + 1 <= territory.length - 1 && territory[x + 1][y - 1] == captured[x][y]) {
					nMatchingTerritory++;
				}
				if (y + 1 <= territory.length - 1 && x - 1 >= 0 && territory[x - 1][y + 1] == captured[x][y]) {
					nMatchingTerritory++;
				}
				if (y + 1 <= territory.length - 1 && x + 1 <= territory.length - 1 && territory[x + 1][y + 1] == captured[x][y]) {
					nMatchingTerritory++;
				}
				// An edge point with one matching diagonal is marked, while an interior point
				// needs two.
				if (isEdge && nMatchingTerritory >= 1 || !isEdge && nMatchingTerritory > 1) {
					eyeCandidate[x][y] = 1;
				}
			}

		}

		return eyeCandidate;
	}

	/**
	 * Masked points become 1 for playerColor 1 and -1 for playerColor 2; for any other colour they
	 * keep their old value. Unmasked points always become 0. The mask must fit within 19x19.
	 */
	public void applyMask(boolean[][] maskPattern, int playerColor) {
		for (int y = 0; y < maskPattern.length; y++) {
			for (int x = 0; x < maskPattern.length; x++) {
				if (maskPattern[x][y]) {
					if (playerColor == 1) {
						board4[x][y] = 1;
					}
					if (playerColor == 2) {
						board4[x][y] = -1;
					}
				} else {
					board4[x][y] = 0;
				}
			}

		}

	}

	// analyze game board
	@Override
	public void evaluateBoard() {
		// The helper analyzer is built from board before board is reset from board2, and its
		// groupBoard and markGrid are read later as groupMap and markMap.
		BoardAnalyzer boardAnalyzer = new BoardAnalyzer(board, true);
		int groupMap[][] = boardAnalyzer.groupBoard;
		int markMap[][] = boardAnalyzer.markGrid;
		chains.removeAllElements();
		groups.removeAllElements();
		groups2.removeAllElements();
		// The shared maps are cleared and board is reset to the input stones, so repeated calls
		// start from the same position.
		for (int y = 0; y < markGrid.length; y++) {
			for (int x = 0; x < markGrid.length; x++) {
				answer[y][x] = blackCounts[y][x] = eyeMap[y][x] = markGrid[y][x] = 0;
				groupBoard[y][x] = influence[y][x] = influence2[y][x] = borderMap[y][x] = 0;
				board[y][x] = board2[y][x];
			}

		}

		findCutPoints(board2);
		for (int k1 = 0; k1 < groups2.size(); k1++) {
			Point position = (Point) groups2.elementAt(k1);
		}

		//count valid stones.
		countValidMoves();

		stepPoints();

		int groupTemp[][] = labelEmptyRegions(board);

		// This is the inherited two-argument computeTerritory, not the no-argument method of this
		// class.
		computeTerritory(board, groupTemp);

		spreadOwnership(board, markGrid, false);

		// Marked points are removed from board between the two ownership spreads.
		clearMarked(board, markGrid);

		spreadTerritory(board, markGrid, borderMap);

		spreadOwnership(board, markGrid, true);

		// Copies the marks from the second ownership spread into answer before the second
		// clearMarked. computeTerritory later reads answer as this snapshot.
		for (int y = 0; y < markGrid.length; y++) {
			for (int x = 0; x < markGrid.length; x++) {
				if (markGrid[y][x] != 0) {
					answer[y][x] = markGrid[y][x];
				}
			}

		}

		clearMarked(board, markGrid);

		// influence2 keeps the colours the passes added on points that are empty in the input;
		// updateGroups and computeTerritory read it.
		for (int y = 0; y < influence2.length; y++) {
			for (int x = 0; x < influence2.length; x++) {
				if (board2[y][x] == 0 && board[y][x] != 0) {
					influence2[y][x] = board[y][x];
				}
			}

		}

		// captured holds the labelEmptyRegions result and stones the ownership estimate of the
		// reduced board. updateGroups gets the ownership as ownerMap, board as stoneMap and
		// captured as regionMap, so groups are built from the stones left on board.
		groupTemp = labelEmptyRegions(board);
		captured = groupTemp;

		groupTemp = estimateOwnership(board);
		stones = groupTemp;
		updateGroups(groupTemp, markGrid, board, captured);

		mergeNeighbors(groupTemp, groups);

		for (int j = 0; j < groups.size(); j++) {
			GoBoard goboard = (GoBoard) groups.elementAt(j);
		LOOP_CHECK:
			for (int k = 0; k < markMap.length; k++) {
				for (int i2 = 0; i2 < markMap.length; i2++) {
					if (markMap[k][i2] == 0 || !goboard.isOwnedByPlayer(k, i2) || goboard.playerColor != markMap[k][i2] || goboard.playerColor != board2[k][i2] || !goboard.isExpired(k, i2)) {
						continue;
					}
					break LOOP_CHECK;
				}

			}

		}

		// A group that owns a point where the helper's groupBoard holds the group's colour is set
		// to 1 with 3910, and checking stops at the first such point.
		for (int l = 0; l < groups.size(); l++) {
			GoBoard goboard2 = (GoBoard) groups.elementAt(l);
		LOOP_MARK:
			for (int l2 = 0; l2 < groupMap.length; l2++) {
				for (int j3 = 0; j3 < groupMap.length; j3++) {
					if (groupMap[l2][j3] == 0 || !goboard2.isOwnedByPlayer(l2, j3) || groupMap[l2][j3] == 0 || goboard2.playerColor != groupMap[l2][j3]) {
						continue;
					}
					goboard2.blackStones = 1;
					goboard2.resultCode = 3910;
					break LOOP_MARK;
				}

			}

		}

		// Forced entries are applied after 3910, so they override it, and before resolveGroups
		// reads the groups.
		for (int i1 = 0; i1 < forcedMoves.size(); i1++) {
			IntTriple hinted = (IntTriple) forcedMoves.elementAt(i1);
			for (int i3 = 0; i3 < groups.size(); i3++) {
				GoBoard goboard3 = (GoBoard) groups.elementAt(i3);
				if (goboard3.isOwnedByPlayer(hinted.second, hinted.third)) {
					goboard3.blackStones = hinted.first;
					goboard3.resultCode = 3900;
					break;
				}
			}

		}
		// The loop body runs exactly once.
		for (int j1 = 1; j1 < 2; j1++) {
			resolveGroups(groups);
			mergeMarks(groups);
		}

		// The result of resolveConflicts replaces markGrid and is copied into influence before its
		// marked points are cleared from board.
		markGrid = resolveConflicts(board, markGrid);

		for (int k1 = 0; k1 < markGrid.length; k1++) {
			for (int j2 = 0; j2 < markGrid.length; j2++) {
				influence[k1][j2] = markGrid[k1][j2];
			}

		}

		clearMarked(board, markGrid);

		// The second pass of analyzeGroups sees the groups that rebuildGroupBoard has updated.
		// resolveGroups and resolveConflicts then run again, so later rules build on earlier
		// decisions, and reordering these calls changes the results.
		analyzeGroups();

		rebuildGroupBoard();

		analyzeGroups();

		resolveGroups(groups);

		mergeMarks(groups);

		markGrid = resolveConflicts(board, markGrid);

		for (int l1 = 0; l1 < markGrid.length; l1++) {
			for (int k2 = 0; k2 < markGrid.length; k2++) {
				influence[l1][k2] = markGrid[l1][k2];
			}

		}

		clearMarked(board, markGrid);

		// The final rebuildGroupBoard and computeReachability run after the last marks have been
		// removed from board.
		rebuildGroupBoard();

		computeReachability();
	}
}
