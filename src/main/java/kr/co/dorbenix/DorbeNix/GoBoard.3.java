package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class GoBoard {
	int[][] board;
	int[][] board2;

	Vector chainListM;
	Vector chainListN;
	Vector chainListO;
	Vector chainListS;
	Vector chainListF;
	Vector chainListH;

	Vector history;
	Vector candidates;
	Vector aliveStones;
	Vector branches;
	Vector pendingMoves;
	Vector candidateMoves;
	Vector atariGroups;
	Vector boundaryPoints;
	Vector anchorPoints;

	int playerColor;

	int eyeCount;
	int[][] ownerMap;
	int[][] candidateMap;

	int emptyCount;

	boolean flagB;

	int koX;
	int koY;

	int[][] colorMap2;

	private int stackTop;
	private int[] stack;

	public Vector captureMoves;

	int[][] anchorMap;
	boolean gameOver;

	public boolean isOneStoneDifference(Vector longer, Vector shorter) {
		if (longer.size() - shorter.size() != 2) {
			return false;
		} else {
			boolean found = false;
			Point firstPoint = null;

			for(int outer = 0; outer < longer.size(); ++outer) {
				Point candidate = (Point)longer.elementAt(outer);

				for(int inner = 0; inner < shorter.size(); ++inner) {
					Point other = (Point)shorter.elementAt(inner);
					if (candidate.x != other.x || candidate.y != other.y) {
						if (found) {
							return this.isAdjacent(firstPoint, candidate);
						}

						found = true;
						firstPoint = candidate;
						break;
					}
				}
			}

			return false;
		}
	}

	/**
	 * Scans a shape marked with 2 on the board grid and rejects certain three- to seven-point
	 * layouts by point count, edge contact, stone contact and neighbour profile. Any exception,
	 * such as an index past the board, yields false.
	 */
	public boolean isLegalMove(int[][] shape) {
		try {
			// endCounts[n] counts shape points with n open neighbours inside the shape
			int[] endCounts = new int[]{0, 0, 0, 0, 0};
			Point firstEnd = null;
			Point secondEnd = null;
			int pointCount = 0;
			boolean onEdge = false;
			boolean touchesStones = false;
			int positiveCount = 0;
			int negativeCount = 0;

			for(int row = 0; row < shape.length; ++row) {
				// The column bound reuses shape.length, so the shape must be square.
				for(int col = 0; col < shape.length; ++col) {
					if (shape[row][col] == 2) {
						// Index 18 as the far edge assumes a 19-line board.
						if (row == 0 || col == 0 || row == 18 || col == 18) {
							onEdge = true;
						}

						if (this.board[row][col] == 1) {
							++positiveCount;
						} else if (this.board[row][col] == -1) {
							++negativeCount;
						}

						// Only neighbours inside the shape that are empty in board2 count, so
						// endCounts[1] counts the ends of a line and endCounts[4] a point
						// surrounded on all four sides.
						int up = row - 1;
						int neighbors = 0;
						if (up >= 0 && shape[up][col] == 2 && this.board2[up][col] == 0) {
							++neighbors;
						}

						int down = row + 1;
						if (down <= shape.length - 1 && shape[down][col] == 2 && this.board2[down][col] == 0) {
							++neighbors;
						}

						int left = col - 1;
						if (left >= 0 && shape[row][left] == 2 && this.board2[row][left] == 0) {
							++neighbors;
						}

						int right = col + 1;
						if (right <= shape.length - 1 && shape[row][right] == 2 && this.board2[row][right] == 0) {
							++neighbors;
						}

						// With more than two one-neighbour points, secondEnd keeps the last one
						// found.
						if (neighbors == 1) {
							if (firstEnd == null) {
								firstEnd = new Point(row, col);
							} else {
								secondEnd = new Point(row, col);
							}
						}

						++endCounts[neighbors];
						++pointCount;
						// Once touchesStones is set, the stone and anchorMap checks for later
						// points are skipped.
						if (!touchesStones) {
							if (this.board[row][col] != 0) {
								touchesStones = true;
							}

							if (up >= 0 && this.anchorMap[up][col] != 0) {
								touchesStones = true;
							}

							if (down <= this.anchorMap.length - 1 && this.anchorMap[down][col] != 0) {
								touchesStones = true;
							}

							if (left >= 0 && this.anchorMap[row][left] != 0) {
								touchesStones = true;
							}

							if (right <= this.anchorMap.length - 1 && this.anchorMap[row][right] != 0) {
								touchesStones = true;
							}
						}
					}
				}
			}

			// A three-point line has two ends and one middle; it passes only if neither end is a
			// cutting point, unless it touches stones or chainListO holds two or more entries.
			if (pointCount == 3) {
				if (this.chainListO.size() >= 2) {
					return false;
				}

				if (!touchesStones) {
					return endCounts[1] != 2 || endCounts[2] != 1 || !this.isCuttingPoint(firstEnd) && !this.isCuttingPoint(secondEnd);
				}

				return false;
			}

			if (pointCount == 4) {
				if (touchesStones) {
					// A touching four-point shape is accepted only as a straight or bent line: two
					// ends and two middle points.
					return endCounts[1] == 2 && endCounts[2] == 2;
				}

				if (endCounts[2] == 4) {
					return false;
				}
			} else if (pointCount == 5) {
				if (onEdge) {
					return false;
				}

				if (touchesStones) {
					// Five points with one end, three middles and one three-way point are rejected
					// when they touch stones, as is a plus shape with four ends around one centre.
					if (endCounts[1] == 1 && endCounts[2] == 3 && endCounts[3] == 1) {
						return false;
					}

					if (endCounts[1] == 4 && endCounts[4] == 1) {
						return false;
					}
				} else if (positiveCount + negativeCount == 5) {
					return false;
				}
			} else if (pointCount == 6) {
				if (touchesStones && endCounts[1] == 2 && endCounts[2] == 3 && endCounts[4] == 1) {
					return false;
				}
			} else if (pointCount == 7 && positiveCount + negativeCount == 7) {
				return false;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * For each pattern point, counts directions that stay empty for five straight or three
	 * diagonal points and directions that reach an own stone first. Three or more such directions
	 * report a threat.
	 */
	public boolean hasDoubleThreat(int[][] pattern, int[][] position) {
		// for each pattern point, counts directions that stay empty for five (diagonally three) points
		// and directions that reach an own stone first
		for(int row = 0; row < position.length; ++row) {
			for(int col = 0; col < position.length; ++col) {
				if (pattern[row][col] != 0) {
					int openCount = 0;
					int reachCount = 0;
					// A direction is only tried when the full five points fit on the board, so
					// points within five lines of an edge lose that direction.
					if (row - 5 >= 0) {
						for(int step = 1; step <= 5; ++step) {
							// Running into another pattern point or an enemy stone ends the
							// direction without counting it.
							if (pattern[row - step][col] != 0) {
								break;
							}

							if (position[row - step][col] == -this.playerColor) {
								break;
							}

							if (position[row - step][col] == this.playerColor) {
								++reachCount;
								break;
							}

							if (step == 5) {
								++openCount;
							}
						}
					}

					if (row + 5 < position.length) {
						for(int step = 1; step <= 5; ++step) {
							if (pattern[row + step][col] != 0) {
								break;
							}

							if (position[row + step][col] == -this.playerColor) {
								break;
							}

							if (position[row + step][col] == this.playerColor) {
								++reachCount;
								break;
							}

							if (step == 5) {
								++openCount;
							}
						}
					}

					if (col - 5 >= 0) {
						for(int step = 1; step <= 5; ++step) {
							if (pattern[row][col - step] != 0) {
								break;
							}

							if (position[row][col - step] == -this.playerColor) {
								break;
							}

							if (position[row][col - step] == this.playerColor) {
								++reachCount;
								break;
							}

							if (step == 5) {
								++openCount;
							}
						}
					}

					if (col + 5 < position.length) {
						for(int step = 1; step <= 5; ++step) {
							if (pattern[row][col + step] != 0) {
								break;
							}

							if (position[row][col + step] == -this.playerColor) {
								break;
							}

							if (position[row][col + step] == this.playerColor) {
								++reachCount;
								break;
							}

							if (step == 5) {
								++openCount;
							}
						}
					}

					if (row - 3 >= 0 && col - 3 >= 0) {
						for(int step = 1; step <= 3; ++step) {
							if (pattern[row - step][col - step] != 0) {
								break;
							}

							if (position[row - step][col - step] == -this.playerColor) {
								break;
							}

							if (position[row - step][col - step] == this.playerColor) {
								++reachCount;
								break;
							}

							if (step == 3) {
								++openCount;
							}
						}
					}

					if (row - 3 >= 0 && col + 3 < position.length) {
						for(int step = 1; step <= 3; ++step) {
							if (pattern[row - step][col + step] != 0) {
								break;
							}

							if (position[row - step][col + step] == -this.playerColor) {
								break;
							}

							if (position[row - step][col + step] == this.playerColor) {
								++reachCount;
								break;
							}

							if (step == 3) {
								++openCount;
							}
						}
					}

					if (row + 3 < position.length && col - 3 >= 0) {
						for(int step = 1; step <= 3; ++step) {
							if (pattern[row + step][col - step] != 0) {
								break;
							}

							if (position[row + step][col - step] == -this.playerColor) {
								break;
							}

							if (position[row + step][col - step] == this.playerColor) {
								++reachCount;
								break;
							}

							if (step == 3) {
								++openCount;
							}
						}
					}

					if (row + 3 < position.length && col + 3 < position.length) {
						for(int step = 1; step <= 3; ++step) {
							if (pattern[row + step][col + step] != 0) {
								break;
							}

							if (position[row + step][col + step] == -this.playerColor) {
								break;
							}

							if (position[row + step][col + step] == this.playerColor) {
								++reachCount;
								break;
							}

							if (step == 3) {
								++openCount;
							}
						}
					}

					if (openCount + reachCount >= 3) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Collects the player's stones next to the shape and flood fills each one's group; true as
	 * soon as any group counts exactly two free neighbours.
	 */
	public boolean hasForcedWin(int[][] shape) {
		Vector neighbors = new Vector(8);

		for(int row = 0; row < shape.length; ++row) {
			for(int col = 0; col < shape.length; ++col) {
				if (shape[row][col] != 0) {
					if (row - 1 >= 0 && this.board[row - 1][col] == this.playerColor) {
						neighbors.addElement(new Point(row - 1, col));
					}

					if (row + 1 <= shape.length - 1 && this.board[row + 1][col] == this.playerColor) {
						neighbors.addElement(new Point(row + 1, col));
					}

					if (col - 1 >= 0 && this.board[row][col - 1] == this.playerColor) {
						neighbors.addElement(new Point(row, col - 1));
					}

					if (col + 1 <= shape.length - 1 && this.board[row][col + 1] == this.playerColor) {
						neighbors.addElement(new Point(row, col + 1));
					}
				}
			}
		}

		// One grid is reused for every group and cleared before each fill, so fills do not mix.
		int[][] group = new int[this.board.length][this.board.length];

		for(int index = 0; index < neighbors.size(); ++index) {
			Point start = (Point)neighbors.elementAt(index);

			for(int row = 0; row < group.length; ++row) {
				for(int col = 0; col < group.length; ++col) {
					group[row][col] = 0;
				}
			}

			this.floodFill(start.x, start.y, this.playerColor, this.board, group);

			// drop the other neighbours that belong to the same group
			for(int other = 0; other < neighbors.size(); ++other) {
				Point point = (Point)neighbors.elementAt(other);
				// Removing while indexing forward skips the element that slides into the removed
				// slot, so a group may still be checked twice; the result is the same, only
				// slower.
				if ((point.x != start.x || point.y != start.y) && group[point.x][point.y] != 0) {
					neighbors.removeElementAt(other);
				}
			}

			if (this.countFreeNeighbors(this.board, group) == 2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * stackTop is the count of stored entries; pop returns -1 on an empty stack rather than
	 * throwing.
	 */
	boolean isStackEmpty() {
		return this.stackTop < 1;
	}

	boolean isOwnedByPlayer(int x, int y) {
		return this.ownerMap[x][y] == this.playerColor;
	}

	boolean isOwnedOrMarked(int x, int y) {
		return this.ownerMap[x][y] == this.playerColor || this.candidateMap[x][y] == 1;
	}

	public boolean isMarked(int x, int y) {
		for(int index = 0; index < this.captureMoves.size(); ++index) {
			Point point = (Point)this.captureMoves.elementAt(index);
			if (point.x == x && point.y == y) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Fills target with color over the region of that color in source that holds (x, y), using the
	 * shared explicit stack instead of recursion.
	 */
	void floodFill(int x, int y, int color, int[][] source, int[][] target) {
		// positions are packed as row * 100 + column on the stack
		this.push(x * 100 + y);

		while(!this.isStackEmpty()) {
			int packed = this.pop();
			int row = packed / 100;
			int col = packed % 100;
			// A point may be pushed twice before it is filled; this check makes the second pop a
			// no-op.
			if (target[row][col] != color && source[row][col] == color) {
				target[row][col] = color;
				if (row > 0 && target[row - 1][col] != color && source[row - 1][col] == color) {
					this.push((row - 1) * 100 + col);
				}

				if (col > 0 && target[row][col - 1] != color && source[row][col - 1] == color) {
					this.push(row * 100 + (col - 1));
				}

				if (row < source.length - 1 && target[row + 1][col] != color && source[row + 1][col] == color) {
					this.push((row + 1) * 100 + col);
				}

				if (col < source.length - 1 && target[row][col + 1] != color && source[row][col + 1] == color) {
					this.push(row * 100 + (col + 1));
				}
			}
		}

	}

	/**
	 * True only for orthogonal neighbours; diagonal or identical points give false.
	 */
	public boolean isAdjacent(Point first, Point second) {
		int dx = first.x - second.x;
		int dy = first.y - second.y;
		if (dx < 0) {
			dx = -dx;
		}

		if (dy < 0) {
			dy = -dy;
		}

		if (dx == 1 && dy == 0) {
			return true;
		} else {
			return dx == 0 && dy == 1;
		}
	}

	/**
	 * Counts distinct empty points next to the group. Each liberty is marked in a grid so one
	 * shared by several stones counts once.
	 */
	public int countLibertiesOfGroup(int[][] position, int[][] group) {
		int[][] liberties = new int[this.board2.length][this.board2.length];
		this.clearBoard(liberties);

		for(int row = 0; row < position.length; ++row) {
			for(int col = 0; col < position.length; ++col) {
				if (group[row][col] != 0) {
					int up = row - 1;
					if (up >= 0 && position[up][col] == 0) {
						liberties[up][col] = 1;
						// koX and koY follow the last liberty found in scan order.
						this.koX = up;
						this.koY = col;
					}

					int down = row + 1;
					if (down <= position.length - 1 && position[down][col] == 0) {
						liberties[down][col] = 1;
						this.koX = down;
						this.koY = col;
					}

					int left = col - 1;
					if (left >= 0 && position[row][left] == 0) {
						liberties[row][left] = 1;
						this.koX = row;
						this.koY = left;
					}

					int right = col + 1;
					if (right <= position.length - 1 && position[row][right] == 0) {
						liberties[row][right] = 1;
						this.koX = row;
						this.koY = right;
					}
				}
			}
		}

		int count = 0;

		for(int row = 0; row < position.length; ++row) {
			for(int col = 0; col < position.length; ++col) {
				if (liberties[row][col] != 0) {
					++count;
				}
			}
		}

		// the last liberty is only kept when it is the single one
		if (count != 1) {
			this.koX = -1;
			this.koY = -1;
		}

		return count;
	}

	int pop() {
		if (this.stackTop < 1) {
			return -1;
		} else {
			--this.stackTop;
			return this.stack[this.stackTop];
		}
	}

	/**
	 * Reads the stones of playerColor in colorMap2 in row-major order and needs at least two, or
	 * elementAt throws. The check is made around the second one found.
	 */
	public int classifyThreat() {
		// 3 when both sides of the second stone are open but enemy stones pinch them, else the number of open sides
		Vector stones = new Vector(3);

		for(int row = 0; row < this.colorMap2.length; ++row) {
			for(int col = 0; col < this.colorMap2.length; ++col) {
				if (this.colorMap2[row][col] == this.playerColor) {
					stones.addElement(new Point(row, col));
				}
			}
		}

		Point first = (Point)stones.elementAt(0);
		Point second = (Point)stones.elementAt(1);
		boolean sameRow;
		// sameRow means both stones share x, so the open sides are checked along x, across the
		// line of the two stones; otherwise they are checked along y.
		if (first.x == second.x) {
			sameRow = true;
		} else {
			sameRow = false;
		}

		int x = second.x;
		int y = second.y;
		int last = this.board2.length - 1;
		boolean firstFree;
		boolean secondFree;
		if (!sameRow) {
			int before = y - 1;
			firstFree = false;
			if (before >= 0 && this.board2[x][before] == 0) {
				firstFree = true;
			}

			int after = y + 1;
			secondFree = false;
			if (after <= last && this.board2[x][after] == 0) {
				secondFree = true;
			}

			int up = x - 1;
			int down = x + 1;
			// The four pinch tests cover both enemy stones on one side of the open pair, then the
			// two diagonal crossings.
			if (firstFree && secondFree && down <= last && before >= 0 && after <= last && this.board2[down][before] == -this.playerColor && this.board2[down][after] == -this.playerColor) {
				return 3;
			}

			if (firstFree && secondFree && up >= 0 && before >= 0 && after <= last && this.board2[up][before] == -this.playerColor && this.board2[up][after] == -this.playerColor) {
				return 3;
			}

			if (firstFree && secondFree && up >= 0 && down <= last && before >= 0 && after <= last && this.board2[down][before] == -this.playerColor && this.board2[up][after] == -this.playerColor) {
				return 3;
			}

			if (firstFree && secondFree && up >= 0 && down <= last && before >= 0 && after <= last && this.board2[up][before] == -this.playerColor && this.board2[down][after] == -this.playerColor) {
				return 3;
			}
		} else {
			int up = x - 1;
			firstFree = false;
			if (up >= 0 && this.board2[up][y] == 0) {
				firstFree = true;
			}

			int down = x + 1;
			secondFree = false;
			if (down <= last && this.board2[down][y] == 0) {
				secondFree = true;
			}

			int before = y - 1;
			int after = y + 1;
			if (firstFree && secondFree && up >= 0 && down <= last && before >= 0 && this.board2[up][before] == -this.playerColor && this.board2[down][before] == -this.playerColor) {
				return 3;
			}

			if (firstFree && secondFree && up >= 0 && down <= last && after <= last && this.board2[up][after] == -this.playerColor && this.board2[down][after] == -this.playerColor) {
				return 3;
			}

			if (firstFree && secondFree && up >= 0 && down <= last && before >= 0 && after <= last && this.board2[up][before] == -this.playerColor && this.board2[down][after] == -this.playerColor) {
				return 3;
			}

			if (firstFree && secondFree && up >= 0 && down <= last && before >= 0 && after <= last && this.board2[up][after] == -this.playerColor && this.board2[down][before] == -this.playerColor) {
				return 3;
			}
		}

		// Without a pinch, the result is 2, 1 or 0 open sides.
		if (firstFree && secondFree) {
			return 2;
		}
		else if (!firstFree && !secondFree) {
			return 0;
		}
		else {
			return 1;
		}
	}
}
