/*
 * Rates one group of stones for eye shape, captures and liberties on integer grids where
 * playerColor and -playerColor are the two colours, 0 is empty and 2 marks a point under study.
 * Edge tests hard-code indices 0 and 18, the edges of a 19 by 19 board. The constructor copies the
 * caller's grids and runs computeBoardState, which probes the diagonals of each own stone, trims
 * the resulting marks, and then consults evaluateGroupStatus, checkPlacement, countCapturable and
 * MoveCandidate until one rule sets blackStones to 1 with a resultCode. All fills share one
 * explicit stack through push and pop, and countLibertiesOfGroup leaves its single liberty in koX
 * and koY for the caller to read at once. game.blackCounts caches probe results for every GoBoard
 * sharing that game, and merge folds another group in and reruns the analysis, so lists that
 * computeBoardState never clears carry over between runs.
 */
package kr.co.dorbenix.DorbeNix;

import java.util.Vector;
import android.graphics.Point;

public class GoBoard {
   /**
    * Eye-mark grid that every computeBoardState run allocates afresh: 2 marks a candidate eye
    * point of playerColor, and the trimming steps set marks back to 0. evaluateGroupStatus,
    * checkPlacement, countLiberties and the liberty scans all read it.
    */
   int[][] stones;
   /**
    * Gets the same 2 marks as stones when they are first set, but the trimming steps never clear
    * it, so it remembers every point marked during the run; checkPlacement and the capture-point
    * filter reject points marked here.
    */
   int[][] markGrid;
   int[][] influenceGrid;
   /**
    * Written only by merge, which fills it with the other group's groupIds. computeBoardState
    * reads it only when atari is true, and atari becomes true only in merge after this array is
    * filled.
    */
   int[][] copyBoard;
   int aliveGroupCount;
   /**
    * Number of eye marks kept by evaluateGroupStatus, one per marked point, reset to 0 at the
    * start of computeBoardState; several rules branch on it, and a few steps overwrite it with 1
    * or 2.
    */
   int stage;
   /**
    * 1 once a rule has settled the group, -1 after isExpired runs out, 0 while undecided; most
    * later steps of computeBoardState run only while it is 0.
    */
   int blackStones;
   /**
    * Colour of the group being judged; the opponent is written as -playerColor throughout, so the
    * two colours are negatives of each other.
    */
   int playerColor;
   /**
    * Number of points whose ownerMap value is playerColor, counted by the constructor and summed
    * by merge.
    */
   int stoneCount;
   /**
    * Number of candidate points added by the candidate scan in computeBoardState.
    */
   int emptyCount;
   int captureCount;
   /**
    * Numeric tag of the rule that set blackStones; 0 until one fires, and the edge-eye test near
    * the end of computeBoardState runs only while it is still 0.
    */
   int resultCode;
   int libertyCount;
   /**
    * Eye count from the last computeBoardState run, starting from evaluateGroupStatus and then
    * raised or lowered by the later rules.
    */
   int eyeCount;
   /**
    * GoBoard objects whose owned points isAlive blanks out before it measures the surrounded area.
    */
   Vector history;
   boolean changed;
   /**
    * Set to true only in merge, when the two groups share fewer than two candidate points; with
    * two eyes it can lower the count to one in computeBoardState.
    */
   boolean atari;
   /**
    * Set by evaluateGroupStatus when it finds a single group and some point owned by this group is
    * nonzero in anchorMap; nothing in computeBoardState resets it, so it stays true over later
    * runs on the same object.
    */
   boolean anchorFound;
   boolean searchFlag;
   Vector aliveStones;
   /**
    * Owned points that are empty in colorMap2 and not eye marks, gathered when the eye count is
    * low; never emptied between runs, only deduplicated.
    */
   Vector candidateMoves;
   /**
    * Neighbouring groups of the other colour, added once each by addNeighbor and read by
    * countAdjacentGroups.
    */
   Vector branches;
   Vector groupList;
   Vector atariGroups;
   Vector neighborGroups;
   /**
    * Own stones whose diagonal balance came out at 0 or below, board corners excepted;
    * computeBoardState clears eye marks beside them, and isLegalMove(Point) and removeDeadStones
    * use the list.
    */
   Vector boundaryPoints;
   /**
    * Points next to a boundary point that held an eye mark, recorded whether or not the mark was
    * cleared; a lone eye candidate listed here does not earn code 1102.
    */
   Vector pendingMoves;
   /**
    * Stones recorded by the diagonal scan plus the anchor point found by evaluateGroupStatus; it
    * only grows and is deduplicated.
    */
   Vector anchorPoints;
   Vector candidates;
   /**
    * Points set to 1 in candidateMap: empty non-eye points beside the group's stones, plus
    * neighbours holding an opponent value in anchorMap; each is probed for a double atari.
    */
   Vector libertyPoints;
   /**
    * Points still marked 2 in stones once the eye count is settled; emptied at the start of each
    * computeBoardState run.
    */
   Vector eyePoints;
   Vector singleGroup;
   Vector singlePoint;
   Vector koPoints;
   Vector lastCaptured;
   Vector tempGroup;
   Vector captured;
   Vector connectPoints;
   boolean checked;
   boolean recheckFlag;
   /**
    * Owned points that also hold playerColor in initialBoard. It scales several limits: isExpired
    * allows captureTotal / 2 calls, MoveCandidate examines only groups larger than captureTotal /
    * 8, and the capture rules in computeBoardState need it above 2.
    */
   int captureTotal;
   /**
    * Starts true and is only ever set to false, by evaluateGroupStatus and by the anchored
    * four-mark check; once false, computeBoardState stops early whenever it counts two eyes or
    * fewer.
    */
   boolean aliveFlag;
   /**
    * Set by the constructor when any owned point lies on the board edge.
    */
   boolean touchesEdge;
   /**
    * Liberty probes in computeBoardState that leave two separate own groups with two liberties
    * each; merge passes on a settled verdict only when both groups have it at 0.
    */
   int doubleCaptureCount;
   /**
    * Number of value-2 components visited by evaluateGroupStatus, including lone points it then
    * drops.
    */
   int extraSafety;
   /**
    * Times merge found fewer than two shared candidate points; two or more, with atari set, make
    * two eyes count as one.
    */
   int groupSize;
   boolean eyeFlag;
   /**
    * Component count left by the last evaluateGroupStatus call.
    */
   int finalGroupCount;
   int territoryWhite;
   int territoryNeutral;
   boolean firstPass;
   /**
    * Cleared by merge when the merged group has more than two candidate moves.
    */
   boolean gameOver;
   boolean scoringFlag;
   Vector moveHistory;
   int lastX;
   int lastY;
   /**
    * Single liberty found by the latest countLibertiesOfGroup call, or -1 when that group had none
    * or several; MoveCandidate copies it at once because the next call overwrites it.
    */
   int koX;
   int koY;
   /**
    * Points recorded by checkPlacement, two or three per hit; isMarked searches it so one point is
    * never used for two placements, and nothing here empties it between runs.
    */
   public Vector captureMoves;
   /**
    * Calls made to isExpired so far.
    */
   int callCount;
   /**
    * Pending positions of floodFill, packed as row * 100 + column; push indexes it directly, so at
    * most 360 positions can be pending at once.
    */
   private int[] stack;
   private int stackTop;
   /**
    * The caller's initialBoard itself, not a copy: the position as played, read by most rules.
    */
   int[][] board;
   /**
    * Copy of stoneGrid; most shape tests read stones and emptiness from here.
    */
   int[][] board2;
   /**
    * Copy of initialBoard that MoveCandidate uses as scratch: each candidate places its probe
    * stones here and sets those points back to 0 before it returns.
    */
   int[][] backup;
   /**
    * Copy of ownerGrid; a point belongs to this group when its value equals playerColor.
    */
   int[][] ownerMap;
   /**
    * Copy of colorGrid; the diagonal probes classify each diagonal as own, enemy or empty by its
    * value here, and merge fills its zero points from the other group.
    */
   int[][] colorMap;
   /**
    * Zeroed at the start of computeBoardState and later set to 1 at liberties of the group;
    * findMoveCandidates and isOwnedOrMarked read those 1s.
    */
   int[][] candidateMap;
   /**
    * The group's stones: playerColor where ownerMap and board2 both hold playerColor, 0 elsewhere.
    */
   int[][] colorMap2;
   /**
    * Held by reference, so the writes merge makes into groupIds change the caller's array too.
    */
   int[][] groupIds;
   int[][] anchorMap;
   /**
    * Shared by every group analysed together: computeBoardState reads and writes its blackCounts
    * cache and reads finished, groupBoard and stones, while merge writes into grid.
    */
   BoardAnalyzer game;
	Vector chainListM = new Vector(2, 1);
	Vector chainListN = new Vector(2, 1);
	/**
	 * Points filtered by removeDeadStones; isLegalMove refuses three-point shapes while it holds
	 * two or more, and the six-mark rule of evaluateGroupStatus reads it.
	 */
	Vector chainListO = new Vector(2, 1);
	Vector chainListS = new Vector(2, 1);
	Vector chainListF = new Vector(2, 1);
	Vector chainListH = new Vector(2, 1);
	boolean flagB;
	boolean rebelMove;
	boolean imminentWin;
	/**
	 * Points excluded as liberties by the single-point rule of evaluateGroupStatus;
	 * removeDeadStones filters it too.
	 */
	Vector chainListP = new Vector(2, 1);
	Vector chainSelf;
	Vector moveRegressions;
	Vector searchBranches;
	Vector candidateGroupList;
	int[][] markBoard;
	int results[][];
	Vector moveLog;
	boolean active;
	int backup2[][];
	int whiteMoves[][];
	int blackMoves[][];
	int blackCaptures;
	int whiteCaptures;
	int [][] workBoard;
    /**
     * Candidate moves judged safe by computeBoardState; countCapturable takes them, and more than
     * twelve settle the group with code 1008.
     */
    Vector capturePoints = new Vector(4, 2);
    Vector liberationPoints;
    boolean inAtari;
   // Read by the analysis and by BoardAnalyzer under these names; no other file declares them.
   Vector chainListI = new Vector(2, 1), chainListQ = new Vector(2, 1), chainListT = new Vector(2, 1);
   Vector trail = new Vector(2, 1), capturedGroups = new Vector(2, 1), secureEyes = new Vector(2, 1);
   /**
    * eyeStones holds stones whose probes found one diagonal the opponent can play, eyeSpaces the
    * probe point recorded with each, and edgeCandidates corner and boundary stones; none of these
    * is emptied between runs, only deduplicated.
    */
   Vector eyeStones = new Vector(4, 2), eyeSpaces = new Vector(4, 2), edgeCandidates = new Vector(4, 2);
   /**
    * eyeTrimPoints are eye marks judged false from their diagonals; edgeMoves, emptied each run,
    * holds stones with a diagonal that is empty in every grid consulted.
    */
   Vector eyeTrimPoints = new Vector(4, 2), edgeMoves = new Vector(4, 2), freePoints = new Vector(4, 2);
   Vector contactPoints = new Vector(4, 2);
   /**
    * hasCutPoint is set by the diagonal scan and never cleared there, edgeTrimmed records that cut
    * points lost their marks, and score keeps the last hasDoubleThreat result.
    */
   boolean flagW, flagZ, flagK0, diagonalCheck, settled, strongFlag, hasCutPoint, edgeTrimmed, score;
   int territorySize, cutPoints, linkPoints, stabilityLevel, eyeCount2;
   /**
    * Filled by the shape check of computeBoardState; these lists keep their contents between runs.
    */
   Vector eyeCandidates = new Vector(4, 2), weakEyePoints = new Vector(4, 2), strongPoints = new Vector(4, 2), keyPoints = new Vector(2, 1);
   /**
    * libertyTotal is the liberty score written at the very end of computeBoardState; markedCount
    * counts every markGrid mark in the same step.
    */
   int libertyTotal, markedCount;
   /**
    * True when that final score is exactly 2, or forced true when a liberty probe captures.
    */
   boolean twoLiberties;

   /**
    * Sets only counters and lists; every grid stays null, so the analysis methods need the other
    * constructor.
    */
   public GoBoard() {
      this.aliveGroupCount = 0;
      this.stage = 0;
      this.blackStones = 0;
      this.playerColor = 0;
      this.stoneCount = 0;
      this.emptyCount = 0;
      this.captureCount = 0;
      this.resultCode = 0;
      this.libertyCount = 0;
      this.eyeCount = 0;
      this.history = new Vector(2, 1);
      this.changed = false;
      this.atari = false;
      this.anchorFound = false;
      this.searchFlag = false;
      this.aliveStones = new Vector(10, 5);
      this.candidateMoves = new Vector(10, 5);
      this.branches = new Vector(3, 1);
      this.groupList = new Vector(6, 3);
      this.atariGroups = new Vector(6, 3);
      this.neighborGroups = new Vector(6, 3);
      this.boundaryPoints = new Vector(4, 2);
      this.pendingMoves = new Vector(2, 1);
      this.anchorPoints = new Vector(2, 1);
      this.candidates = new Vector(4, 2);
      this.libertyPoints = new Vector(4, 2);
      this.eyePoints = new Vector(4, 2);
      this.singleGroup = new Vector(1, 1);
      this.singlePoint = new Vector(1, 1);
      this.koPoints = new Vector(1, 1);
      this.lastCaptured = new Vector(1, 1);
      this.tempGroup = new Vector(1, 1);
      this.captured = new Vector(1, 1);
      this.connectPoints = new Vector(4, 2);
      this.checked = false;
      this.recheckFlag = false;
      this.captureTotal = 0;
      this.aliveFlag = true;
      this.touchesEdge = false;
      this.doubleCaptureCount = 0;
      this.extraSafety = 0;
      this.groupSize = 0;
      this.eyeFlag = false;
      this.finalGroupCount = 0;
      this.territoryWhite = 0;
      this.territoryNeutral = 0;
      this.firstPass = true;
      this.gameOver = false;
      this.scoringFlag = false;
      this.moveHistory = new Vector();
      this.lastX = 0;
      this.lastY = 0;
      this.koX = -1;
      this.koY = -1;
      this.captureMoves = new Vector(4, 2);
      this.callCount = 0;
      this.stack = new int[360];
      this.stackTop = 0;
   }

   /**
    * Copies stoneGrid, ownerGrid and colorGrid, and copies initialBoard into backup, but keeps
    * initialBoard, groupIds and anchorMap by reference. Every new grid takes its size from
    * stoneGrid.length, so all input grids must be at least that large.
    */
   public GoBoard(int[][] initialBoard, int[][] stoneGrid, int[][] ownerGrid, int[][] colorGrid, int color, int[][] groupIds, int[][] anchorMap, BoardAnalyzer game) {
      this.aliveGroupCount = 0;
      this.stage = 0;
      this.blackStones = 0;
      this.playerColor = 0;
      this.stoneCount = 0;
      this.emptyCount = 0;
      this.captureCount = 0;
      this.resultCode = 0;
      this.libertyCount = 0;
      this.eyeCount = 0;
      this.history = new Vector(2, 1);
      this.changed = false;
      this.atari = false;
      this.anchorFound = false;
      this.searchFlag = false;
      this.aliveStones = new Vector(10, 5);
      this.candidateMoves = new Vector(10, 5);
      this.branches = new Vector(3, 1);
      this.groupList = new Vector(6, 3);
      this.atariGroups = new Vector(6, 3);
      this.neighborGroups = new Vector(6, 3);
      this.boundaryPoints = new Vector(4, 2);
      this.pendingMoves = new Vector(2, 1);
      this.anchorPoints = new Vector(2, 1);
      this.candidates = new Vector(4, 2);
      this.libertyPoints = new Vector(4, 2);
      this.eyePoints = new Vector(4, 2);
      this.singleGroup = new Vector(1, 1);
      this.singlePoint = new Vector(1, 1);
      this.koPoints = new Vector(1, 1);
      this.lastCaptured = new Vector(1, 1);
      this.tempGroup = new Vector(1, 1);
      this.captured = new Vector(1, 1);
      this.connectPoints = new Vector(4, 2);
      this.checked = false;
      this.recheckFlag = false;
      this.captureTotal = 0;
      this.aliveFlag = true;
      this.touchesEdge = false;
      this.doubleCaptureCount = 0;
      this.extraSafety = 0;
      this.groupSize = 0;
      this.eyeFlag = false;
      this.finalGroupCount = 0;
      this.territoryWhite = 0;
      this.territoryNeutral = 0;
      this.firstPass = true;
      this.gameOver = false;
      this.scoringFlag = false;
      this.moveHistory = new Vector();
      this.lastX = 0;
      this.lastY = 0;
      this.koX = -1;
      this.koY = -1;
      this.captureMoves = new Vector(4, 2);
      this.callCount = 0;
      this.stack = new int[360];
      this.stackTop = 0;
      this.board = initialBoard;
      this.board2 = new int[stoneGrid.length][stoneGrid.length];
      this.backup = new int[stoneGrid.length][stoneGrid.length];
      this.ownerMap = new int[stoneGrid.length][stoneGrid.length];
      this.colorMap = new int[stoneGrid.length][stoneGrid.length];
      this.candidateMap = new int[stoneGrid.length][stoneGrid.length];
      this.colorMap2 = new int[stoneGrid.length][stoneGrid.length];
      this.markBoard = new int[stoneGrid.length][stoneGrid.length];
      this.groupIds = groupIds;
      this.anchorMap = anchorMap;
      this.game = game;

      // Copy the grids and count the player's points, noting any that lie on the board edge.
      for(int row = 0; row < this.board2.length; ++row) {
         for(int col = 0; col < this.board2.length; ++col) {
            this.backup[row][col] = initialBoard[row][col];
            this.board2[row][col] = stoneGrid[row][col];
            this.ownerMap[row][col] = ownerGrid[row][col];
            this.colorMap[row][col] = colorGrid[row][col];
            this.colorMap2[row][col] = 0;
            // stoneCount counts every point owned by color; captureTotal only those that also hold
            // color in initialBoard.
            if (this.ownerMap[row][col] == color) {
               ++this.stoneCount;
               if (initialBoard[row][col] == color) {
                  ++this.captureTotal;
               }

               // colorMap2 keeps owned points that board2 also shows in the group's colour; every
               // other point stays 0 from the line above.
               if (this.ownerMap[row][col] == this.board2[row][col]) {
                  this.colorMap2[row][col] = this.board2[row][col];
               }

               if (row == 0 || row == 18 || col == 0 || col == 18) {
                  this.touchesEdge = true;
               }
            }
         }
      }

      // playerColor is set only after the loop, which used color directly, and before
      // computeBoardState, which compares everything against it.
      this.playerColor = color;
      this.computeBoardState();
   }

	/**
	 * Returns true only when longer holds exactly two more points than shorter and the first two
	 * points of longer missing from shorter are orthogonal neighbours. Example: longer
	 * {(3,3),(3,4),(7,7)} and shorter {(7,7)} give the missing pair (3,3) and (3,4), which touch,
	 * so the result is true; a third missing point is never examined because the method returns at
	 * the second.
	 */
	public boolean isOneStoneDifference(Vector longer, Vector shorter) {
		if (longer.size() - shorter.size() != 2) {
			return false;
		} else {
			boolean found = false;
			Point firstPoint = null;

			// Points are matched by coordinates, not by object identity.
			for(int outer = 0; outer < longer.size(); ++outer) {
				Point candidate = (Point)longer.elementAt(outer);

				boolean present = false;
				for(int inner = 0; inner < shorter.size(); ++inner) {
					Point other = (Point)shorter.elementAt(inner);
					if (candidate.x == other.x && candidate.y == other.y) {
						present = true;
						break;
					}
				}

				// The first missing point waits in firstPoint until the second one decides the
				// result.
				if (!present) {
					if (found) {
						return this.isAdjacent(firstPoint, candidate);
					}

					found = true;
					firstPoint = candidate;
				}
			}

			// Fewer than two points of longer were missing from shorter.
			return false;
		}
	}

	/**
	 * Refuses shapes marked 2 in shape by their size and layout. neighbors counts the orthogonal
	 * neighbours of each shape point that are in the shape and empty in board2, so ends have one
	 * and bends or middles two. touchesStones is set when any shape point is occupied in board or
	 * has a nonzero anchorMap neighbour. Any exception is printed and counts as false.
	 */
	public boolean isLegalMove(int[][] shape) {
		try {
			// endCounts[n] counts shape points with n open neighbours inside the shape
			int[] endCounts = new int[]{0, 0, 0, 0, 0};
			// firstEnd is the first end point in row order; secondEnd ends up as the last one,
			// which for a three-point shape is the other end.
			Point firstEnd = null;
			Point secondEnd = null;
			int pointCount = 0;
			boolean onEdge = false;
			boolean touchesStones = false;
			int positiveCount = 0;
			int negativeCount = 0;

			for(int row = 0; row < shape.length; ++row) {
				for(int col = 0; col < shape.length; ++col) {
					if (shape[row][col] == 2) {
						if (row == 0 || col == 0 || row == 18 || col == 18) {
							onEdge = true;
						}

						// positiveCount and negativeCount count shape points holding 1 and -1 in
						// board; only their sum is used, as a test that every shape point is
						// occupied.
						if (this.board[row][col] == 1) {
							++positiveCount;
						} else if (this.board[row][col] == -1) {
							++negativeCount;
						}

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

						if (neighbors == 1) {
							if (firstEnd == null) {
								firstEnd = new Point(row, col);
							} else {
								secondEnd = new Point(row, col);
							}
						}

						++endCounts[neighbors];
						++pointCount;
						// Once touchesStones is true, later points skip these tests.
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

			// Three points: refused when chainListO holds two or more points or the shape touches
			// stones; otherwise refused only for a straight or bent three (two ends, one middle)
			// with a cutting point at either end. The short-circuit calls isCuttingPoint only when
			// both ends were found.
			if (pointCount == 3) {
				if (this.chainListO.size() >= 2) {
					return false;
				}

				if (!touchesStones) {
					return endCounts[1] != 2 || endCounts[2] != 1 || !this.isCuttingPoint(firstEnd) && !this.isCuttingPoint(secondEnd);
				}

				return false;
			}

			// Four points: when touching stones only a chain with two ends and two middles passes;
			// when not touching, a 2x2 block, where all four points have two neighbours, is
			// refused and other shapes pass.
			if (pointCount == 4) {
				if (touchesStones) {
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

			// Any size not refused above passes, including sizes below 3 and above 7.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns true at the first nonzero pattern point from which at least three of the eight rays
	 * are clear or end on an own stone. A ray is tried only when its full length fits on the
	 * board, so a point in row 3 never tries the upward ray; pattern points block a ray and
	 * opponent stones in position stop it without counting.
	 */
	public boolean hasDoubleThreat(int[][] pattern, int[][] position) {
		// for each pattern point, counts directions that stay empty for five (diagonally three) points
		// and directions that reach an own stone first
		for(int row = 0; row < position.length; ++row) {
			for(int col = 0; col < position.length; ++col) {
				if (pattern[row][col] != 0) {
					int openCount = 0;
					int reachCount = 0;
					if (row - 5 >= 0) {
						for(int step = 1; step <= 5; ++step) {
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

							// Reaching step 5 means all five points were free of pattern points
							// and stones.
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

					// Example: two clear straight rays plus one ray that meets an own stone after
					// two steps give 2 + 1 = 3, so the result is true.
					if (openCount + reachCount >= 3) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Returns true when any own group orthogonally touching a shape point has exactly two
	 * liberties. The own stones next to the shape are collected first, then each is flood-filled
	 * on board and its group's liberties counted with countFreeNeighbors.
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

		// Reused for every start point and cleared each time, because floodFill treats cells
		// already holding the colour as visited.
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
				if ((point.x != start.x || point.y != start.y) && group[point.x][point.y] != 0) {
					neighbors.removeElementAt(other);
				}
			}

			// countFreeNeighbors counts distinct empty points next to the group. Example: a
			// two-stone group whose only empty neighbours are its two ends gives 2, so the method
			// returns true.
			if (this.countFreeNeighbors(this.board, group) == 2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The stack is empty when stackTop is 0; pop relies on the same test.
	 */
	boolean isStackEmpty() {
		return this.stackTop < 1;
	}

	/**
	 * True when this group owns the point.
	 */
	boolean isOwnedByPlayer(int x, int y) {
		return this.ownerMap[x][y] == this.playerColor;
	}

	/**
	 * candidateMap 1 marks liberties found by computeBoardState.
	 */
	boolean isOwnedOrMarked(int x, int y) {
		return this.ownerMap[x][y] == this.playerColor || this.candidateMap[x][y] == 1;
	}

	/**
	 * Linear search by coordinates, so each call costs one pass over captureMoves.
	 */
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
	 * Marks in target, with the value color, every cell reached from (x, y) by orthogonal steps
	 * over cells whose source value is color. A target cell already holding color counts as
	 * visited, so callers clear target to 0, or fill it with 1 before a fill with color 0. If the
	 * start cell is not color in source, nothing is marked.
	 */
	void floodFill(int x, int y, int color, int[][] source, int[][] target) {
		// positions are packed as row * 100 + column on the stack
		this.push(x * 100 + y);

		while(!this.isStackEmpty()) {
			int packed = this.pop();
			int row = packed / 100;
			int col = packed % 100;
			// The same cell can be pushed twice before it is filled; this test drops the second
			// copy.
			if (target[row][col] != color && source[row][col] == color) {
				target[row][col] = color;
				// A neighbour is pushed only when it is unfilled and matches, which keeps the
				// stack small.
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
	 * True only for orthogonal neighbours: (2,3) and (2,4) give dx 0 and dy 1, while the same
	 * point or a diagonal neighbour gives false.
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
	 * Counts the distinct empty points of position next to any marked point of group and reports a
	 * single liberty through koX and koY. Example: a group whose only empty neighbour is (4,5)
	 * returns 1 with koX 4 and koY 5; with two liberties both fields end at -1.
	 */
	public int countLibertiesOfGroup(int[][] position, int[][] group) {
		// A separate grid makes a liberty shared by several stones count once.
		int[][] liberties = new int[this.board2.length][this.board2.length];
		this.clearBoard(liberties);

		for(int row = 0; row < position.length; ++row) {
			for(int col = 0; col < position.length; ++col) {
				if (group[row][col] != 0) {
					int up = row - 1;
					if (up >= 0 && position[up][col] == 0) {
						liberties[up][col] = 1;
						// Each liberty found overwrites koX and koY, so they end at the last one
						// in row order.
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

	/**
	 * Returns -1 on an empty stack; floodFill always checks isStackEmpty first, so it never
	 * receives that value.
	 */
	int pop() {
		if (this.stackTop < 1) {
			return -1;
		} else {
			--this.stackTop;
			return this.stack[this.stackTop];
		}
	}

	/**
	 * Needs at least two points of the group in colorMap2, since elementAt(1) is read; the first
	 * two in row order are used, and the two points beside the second stone across the line
	 * joining them are tested.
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
		// sameRow means the two stones share x, so their line runs along y and the sides tested
		// lie at x - 1 and x + 1.
		boolean sameRow;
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
			// Example: stones at (5,5) and (6,5) do not share x, so the sides of (6,5) are (6,4)
			// and (6,6); with both empty and opponent stones at (7,4) and (7,6) the result is 3.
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

		// Without a pinch: 2 when both sides are empty, 0 when neither is, 1 for one.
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

		for (int _rx = 0; _rx < colorMap2.length; ++_rx) {
			for (int _ry = 0; _ry < colorMap2.length; ++_ry) {
				if (colorMap2[_rx][_ry] == playerColor)
					selected.addElement(new Point(_rx, _ry));
			}
		}

		// Last valid index; the edge tests below compare against it.
		highYNew = board2.length - 1;

		/* find the first stone with exactly two neighbours of the group */
		for (int z = 0; selected.size() > z;) {
			Point startP = (Point) selected.elementAt(z);
			int ppenDepth = 0, direxX = 0, direxY = 0;

			// direxX ends at 1 for a neighbour above only, -1 for below only and 0 for both;
			// direxY likewise gives 1 for left only and -1 for right only.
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
			// corner 1 is up and left, 2 down and left, 3 down and right; up and right, and
			// straight lines through the stone, stay at corner 0.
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
			// For a bent stone each case looks two steps out along the direction of each
			// neighbour: for corner 1 at (5,5) the points (3,5) and (5,3).
			isOpen = x - 2 >= 0 && y + 2 <= highYNew
					&& board2[x - 2][y] == 0 && board2[x][y + 2] == 0;
		} else if (corner == 1) {
			isOpen = x - 2 >= 0 && y - 2 >= 0
					&& board2[x - 2][y] == 0 && board2[x][y - 2] == 0;
		} else if (corner == 2) {
			isOpen = x + 2 <= highYNew && y - 2 >= 0
					&& board2[x + 2][y] == 0 && board2[x][y - 2] == 0;
		} else {
			isOpen = corner == 3 && x + 2 <= highYNew && y + 2 <= highYNew
					&& board2[x + 2][y] == 0 && board2[x][y + 2] == 0;
		}

		// With both points open and boardCopy 2, a stone on a board corner gives 4 and any other
		// gives 1.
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

		// Otherwise, with boardCopy 2 and the stone off the edge, two free opposite diagonals give
		// 0; two free sides facing away from the neighbours give 3; everything else falls through
		// to 2.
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
			// The sides opposite the stone's neighbours: for corner 0 the points below and to the
			// left.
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

		// The loop stops at the first stone with three group neighbours; if none has three, x and
		// y stay 0 and tog stays 0.
		for (int z = 0; selected.size() > z; z++) {
			Point startP = (Point) selected.elementAt(z);
			int ppenDepth = 0, direxX = 0, direxY = 0;

			// direxX ends at -1 for a neighbour above only, 1 for below only and 0 for both;
			// direxY likewise for left and right. With three neighbours the zero component names
			// the full axis and the other gives the single side held.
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
				// tog 2 is up, down and right held with left open; 1 is down, left and right with
				// up open; 3 is up, left and right with down open; tog 0 covers up, down and left
				// (right open) as well as the case where no stone matched.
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
			// First, 0 when any point two steps beyond one of the three neighbours is empty in
			// board2. Example for tog 0 at (5,5): (5,3), (7,5) and (3,5).
			decY = y - 2;
			if (decY >= 0 && board2[x][decY] == 0)
				return 0;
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
			// Then 3 when the point on the open side is empty, else 1.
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

		// The outer loop runs over the second index, so points come column by column; for a 2x2
		// block at (r,c) this gives pA (r,c), pB (r+1,c), pC (r,c+1) and pD (r+1,c+1). Fewer than
		// four group points make elementAt fail.
		for (int _ry = 0; _ry < colorMap2.length; ++_ry) {
			for (int x = 0; x < colorMap2.length; ++x) {
				if (colorMap2[x][_ry] == playerColor)
					vD.addElement(new Point(x, _ry));
			}
		}

		Point pA = (Point) vD.elementAt(0);
		Point pB = (Point) vD.elementAt(1);
		Point pC = (Point) vD.elementAt(2);
		Point pD = (Point) vD.elementAt(3);

		int y = board2.length - 1;

		// Each corner stone is tested on the two sides facing away from the block: pA above and
		// left, pB below and left, pC above and right, pD below and right.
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

			// Same direction bookkeeping as getShape: tog names the side where the chosen stone
			// has no group neighbour.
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

		// tog 0 tests the point to the right, 1 above, 2 to the left and 3 below; if no stone had
		// three neighbours, (0,1) is tested.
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
        stack[stackTop] = board;
        ++stackTop;
        // AppState.maxStackDepth is used as a high-water mark of stackTop, so it never decreases
        // here.
        if (AppState.maxStackDepth < stackTop)
            AppState.maxStackDepth = stackTop;
	}

	/**
	 * Removes the points that touch more groups than allowed: more than one
	 * inside the board, any on the edge.
	 */
	public void removeDeadStones() {
		int count;
		Point p;

		// Walking from the end keeps removeElement from shifting entries not yet visited. Example:
		// an interior point touching two settled groups (count 2) is removed, an edge point
		// touching one is removed, and an interior point touching one stays.
		for (int q = boundaryPoints.size() - 1; 0 <= q; --q) {
			p = (Point) boundaryPoints.elementAt(q);

			// countAdjacentGroups counts settled neighbouring groups through the point's
			// diagonals.
			count = countAdjacentGroups(p);

			if (p.x != 0 && p.x != 18 && p.y != 0 && p.y != 18) {
				if (count <= 1)
					continue;
			} else if (count <= 0) {
				continue;
			}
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
		// Off-board neighbours subtract nothing. Example: an interior point with two neighbours
		// that are empty in board2 and marked in stones returns 2.
		int libs = 4;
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

	/**
	 * Groups are compared by reference, so only the very same object is refused as a duplicate.
	 */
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

	/**
	 * Folds gl into this group: grids fill only their zero points from gl, counts add up and the
	 * analysis reruns. groupIds here is the array the constructor received, so the merge writes
	 * into the caller's grid as well.
	 */
	public void merge(final GoBoard gl) {
		int a, b;

		if (gl == this)
			return;

		// copyBoard is sized from colorMap2 and receives gl's groupIds in full; computeBoardState
		// compares eye marks against it when atari is set.
		copyBoard = new int[colorMap2.length][colorMap2.length];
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

		// A settled verdict from gl carries over, as code 1013, only when neither group found a
		// double-capture point.
		if ((this.doubleCaptureCount == 0) && (gl.doubleCaptureCount == 0))
			if (gl.blackStones == 1) {
				this.blackStones = 1;
				this.resultCode = 1013;
			}

		Vector commonPoints;
		commonPoints = new Vector(2, 1);
		// Collects this group's candidate moves that gl lists too, then deduplicates them.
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
		// point is written to game.grid with this group's colour.
		if (commonPoints.size() < 2) {
			atari = true;
			groupSize++;
		} else {
			Point tp = (Point) commonPoints.elementAt(0);
			game.grid[tp.x][tp.y] = this.playerColor;
		}

		// gameOver is cleared when gl has more than two candidate moves.
		if (this.gameOver && gl.candidateMoves.size() > 2)
			this.gameOver = false;

		// The rerun starts with blackStones and resultCode as they stand, so a verdict set above
		// or earlier stays and blocks every step that needs blackStones 0.
		computeBoardState();
	}

	/**
	 * Looks at the points marked 2 in moveMarks. With exactly two marks two steps apart, an empty
	 * gap in board (straight) or an empty corner (diagonal) clears the second mark in moveMarks
	 * itself and returns false. Otherwise the result is true when any mark is not an opponent
	 * stone, false when every mark is one, and true with no marks. computeBoardState passes its
	 * stones grid, so a rejection also removes an eye mark there.
	 */
	public boolean isMoveLegal(int moveMarks[][])
	{
		Vector tmp_log = new Vector(5);
		
		int num_elements = 0;
		int i, j;
		
		for(i = 0; i < moveMarks.length; i++)
			for(j = 0; j < moveMarks.length; j++)
			{
				// Marks are gathered in row order, so tmp_pt1 is the earlier one.
				if(moveMarks[i][j] == 2)
				{
					Point pt = new Point(i, j);
					tmp_log.addElement(pt);
					num_elements++;
				}
			}
				
		if(num_elements == 2)
		{
			Point tmp_pt1 = (Point) tmp_log.elementAt(0);
			Point tmp_pt2 = (Point) tmp_log.elementAt(1);
			
			int dist_x = tmp_pt2.x - tmp_pt1.x;
			if(dist_x < 0)
				dist_x = -dist_x;
			
			int dist_y = tmp_pt2.y - tmp_pt1.y;
			if(dist_y < 0)
				dist_y = -dist_y;
			
			/* 두 한지의 거리가 2라면 정확히 어드멘지 확인 */
			if(dist_x + dist_y == 2)
			{
				/* 정확히 같은선상에 2선까지 임의의 한지가 위치해있는 경우
				 * 이를 한꺼번에 찾기위한 코드 */
				if(dist_x == 2)
				{
					/* 한지 사이에 빈자리가 있으면 에러! */
					if(board[tmp_pt1.x + 1][tmp_pt1.y] == 0)
					{
						// Only the second mark is cleared; the first stays.
						moveMarks[tmp_pt2.x][tmp_pt2.y] = 0;
						return false;
					}
						
				}
				else
					if(dist_y == 2)
					{
						/* 한지 사이에 빈자리가 있으면 에러! */
						if(board[tmp_pt1.x][tmp_pt1.y + 1] == 0)
						{
							moveMarks[tmp_pt2.x][tmp_pt2.y] = 0;
							
							return false;
						}
							
					}
					else
						if(dist_x == 1 && dist_y == 1)
						{
							/* x축과 y축이 모두 1의 거리를 두고 있는경우,
							 * 2의 거리를 사이두고 서로 떨어져 있는 경우의수, 즉 직선이 아닌
							 * 형태로 붙어 있는경우를 검사한다. */
							if(board[tmp_pt1.x][tmp_pt2.y] == 0 ||
									board[tmp_pt2.x][tmp_pt1.y] == 0)
							{
								// Example: marks at (4,4) and (5,5) fail when (4,5) or (5,4) is
								// empty in board, and (5,5) loses its mark.
								moveMarks[tmp_pt2.x][tmp_pt2.y] = 0;
								
								return false;
							}
								
						}
							
			}
		}
		
		int i2, j2;
		// Also reached when the two-mark test passes or does not apply.
		for(i2 = 0; i2 < moveMarks.length; i2++)
			for(j2 = 0; j2 < moveMarks.length; j2++)
			{
				if(moveMarks[i2][j2] == 2 && board[i2][j2] != -playerColor)
					return true;
			}
		
		// Only reached when every mark is an opponent stone or there are no marks.
		for(i2 = 0; i2 < moveMarks.length; i2++)
			for(j2 = 0; j2 < moveMarks.length; j2++)
			{
				if(moveMarks[i2][j2] == 2 && board[i2][j2] == -playerColor)
					return false;
			}
		
		return true;
	}

	/* 살아 있으면 결과를 산 것으로 설정한다. */
	public void finish() {
		if (isAlive()) {
			blackStones = 1;
			resultCode = 1009;
		}
	}

	/**
	 * Copies a square region of from.length by from.length; to must be at least that large.
	 */
	public void copyBoard(int[][] from, int[][] to) {
		int i, j;
		
		for(i = 0; i < from.length; i++)
			for(j = 0; j < from.length; j++)
				to[i][j] = from[i][j];
	}
	
	/**
	 * Fills only zero cells of to, so values already there win; used to add one group's marks to a
	 * running total.
	 */
	public void mergeBoard(int[][] from, int[][] to)
	{
		int i, j;
		
    	for(i = 0; i < from.length; i++)
    		for(j = 0; j < from.length; j++)
    		{
    			if(to[i][j] == 0)
    				to[i][j] = from[i][j];
    		}
    }
	
	/**
	 * Counts each call and returns true once callCount exceeds captureTotal / 2, setting
	 * blackStones to -1 and resultCode 39101. Example: captureTotal 5 allows two calls, since 5 /
	 * 2 = 2; the third and every later call returns true.
	 */
	public boolean isExpired(int x, int y) {
		callCount++;

		if(captureTotal / 2 < callCount)
		{
			blackStones = -1;
			resultCode = 39101;
			
			return true;
		}
		
		return false;
	}

	/* 대각선의 상대 돌을 포함하면서 산 것으로 판정된 그룹의 수를 리턴한다. */
	public int countAdjacentGroups(Point p) {
		int count = 0;
		
		if(p.x - 1 >= 0 && p.y - 1 >= 0 && board[p.x - 1][p.y - 1] == -playerColor)
			for(int i = 0; i < branches.size(); i++)
			{
				GoBoard sub = (GoBoard) branches.elementAt(i);
				if(sub.isOwnedByPlayer(p.x - 1, p.y - 1) && sub.blackStones == 1)
					count++;
			}
		
		if(p.x - 1 >= 0 && p.y + 1 <= board.length - 1 && board[p.x - 1][p.y + 1] == -playerColor)
			for(int i = 0; i < branches.size(); i++)
			{
				GoBoard sub = (GoBoard) branches.elementAt(i);
				if(sub.isOwnedByPlayer(p.x - 1, p.y + 1) && sub.blackStones == 1)
					count++;
			}
		
		if(p.x + 1 <= board.length - 1 && p.y - 1 >= 0 && board[p.x + 1][p.y - 1] == -playerColor)
			for(int i = 0; i < branches.size(); i++)
			{
				GoBoard sub = (GoBoard) branches.elementAt(i);
				if(sub.isOwnedByPlayer(p.x + 1, p.y - 1) && sub.blackStones == 1)
					count++;
			}
		
		if(p.x + 1 <= board.length - 1 && p.y + 1 <= board.length - 1 && board[p.x + 1][p.y + 1] == -playerColor)
			for(int i = 0; i < branches.size(); i++)
			{
				GoBoard sub = (GoBoard) branches.elementAt(i);
				if(sub.isOwnedByPlayer(p.x + 1, p.y + 1) && sub.blackStones == 1)
					count++;
			}
		
		return count;
	}

	public int countStones(int area[][])
	{
		int counted = 0;
		int i, j;
		
		for(i = 0; i < area.length; i++)
			for(j = 0; j < area.length; j++)
			{
				if(area[i][j] != 0)
					counted++;
			}
		
		return counted;
	}

	/**
	 * Zeroes a square grid; fill targets need this before each fill.
	 */
	public void clearBoard(int board[][])
	{
		int i, j;
		
		for(i = 0; i < board.length; i++)
			for(j = 0; j < board.length; j++)
				board[i][j] = 0;
	}
    /**
     * Same result as uniquePoints: the first occurrence of each coordinate pair is kept and the
     * order is preserved.
     */
    public Vector removeDuplicates(Vector points)
    {
    	Vector comp_pt = new Vector(2, 2);
    	int i, j;
    	
    	for(j = 0; j < points.size(); j++)
    	{
    		Point add_pt = (Point) points.elementAt(j);
    	    int comp_flag = 0;
    	    for(i = 0; i < comp_pt.size(); i++)
    	    {
    	    	Point tmp_pt = (Point)comp_pt.elementAt(i);
    	    	if(add_pt.x == tmp_pt.x && add_pt.y == tmp_pt.y)
    	    	{
    	    		comp_flag = 1;
    	    		break;
    	    	}
    	    }
    	    
    	    if(comp_flag != 1)
    	    	comp_pt.addElement(add_pt);
    	}
    	
    	return comp_pt;
    }

    /* 주어진 점들의 주변 모양을 검사하여 그룹별 평가값을 합산해 리턴함. */
	public int countCaptures(Vector axi) {
		// axIsophotes marks the given points with 2, winnings receives one group at a time from
		// floodFill, and points records cells already handled so no group is scored twice.
		int[][] axIsophotes = new int[this.ownerMap.length][this.ownerMap.length];
		int[][] winnings = new int[this.ownerMap.length][this.ownerMap.length];
		int[][] points = new int[this.ownerMap.length][this.ownerMap.length];

		int i;
		int j;

		for (i = 0; i < winnings.length; i++)
			for (j = 0; j < winnings.length; j++) {
				winnings[i][j] = 0;
				points[i][j] = 0;
			}

		for (i = 0; i < axi.size(); i++) {
			Point pivot = (Point) axi.elementAt(i);
			axIsophotes[pivot.x][pivot.y] = 2;
		}

		Vector togetherIsophotes = new Vector();

		int interestCount = 0;
		int sticks = 0;
		int dezignPoints = 0;
		int c = 0;
		int d1sabled = 0;
		int c0unt1ng = 0;
		
		boolean isophote1 = false;
		boolean isophote2 = false;
		
		boolean is_dezign = false;

		/* 점이 2개일 때 각 점이 가장자리 조건을 만족하는지 기록 */
		boolean[] edgeFlags = {false, false};
		
		// First pass: each point's eight neighbours are sorted into another listed point
		// (c0unt1ng), empty in board2 (dezignPoints), opponent (interestCount) or own (sticks).
		// The counters are reset at the bottom of the loop, so each point is judged alone.
		while (c < axi.size()) {
			Point mi = (Point) axi.elementAt(c);

			if (mi.x - 1 >= 0) {
				if (axIsophotes[mi.x - 1][mi.y] == 2) {
					c0unt1ng++;
				} else if (board2[mi.x - 1][mi.y] == 0) {
					dezignPoints++;
				} else if (board2[mi.x - 1][mi.y] == -playerColor) {
					interestCount++;
				} else if (board2[mi.x - 1][mi.y] == playerColor) {
					sticks++;
				}
			}

			if (mi.x + 1 <= board2.length - 1) {
				if (axIsophotes[mi.x + 1][mi.y] == 2)
					c0unt1ng++;
				else if (board2[mi.x + 1][mi.y] == 0)
					dezignPoints++;
				else if (board2[mi.x + 1][mi.y] == -playerColor)
					interestCount++;
				else if (board2[mi.x + 1][mi.y] == playerColor)
					sticks++;
			}

			if (mi.y - 1 >= 0) {
				if (axIsophotes[mi.x][mi.y - 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x][mi.y - 1] == 0)
					dezignPoints++;
				else if (board2[mi.x][mi.y - 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x][mi.y - 1] == playerColor)
					sticks++;
			}

			if (mi.y + 1 <= board2.length - 1) {
				if (axIsophotes[mi.x][mi.y + 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x][mi.y + 1] == 0)
					dezignPoints++;
				else if (board2[mi.x][mi.y + 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x][mi.y + 1] == playerColor)
					sticks++;
			}

			// isophote1 is decided from the four orthogonal neighbours only, before the diagonals
			// are added: exactly one of them listed and none empty.
			if (c0unt1ng == 1 && dezignPoints == 0)
				isophote1 = true;
			else
				isophote1 = false;

			if (mi.x - 1 >= 0 && mi.y - 1 >= 0) {
				if (axIsophotes[mi.x - 1][mi.y - 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x - 1][mi.y - 1] == 0)
					dezignPoints++;
				else if (board2[mi.x - 1][mi.y - 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x - 1][mi.y - 1] == playerColor)
					sticks++;
			}

			if (mi.x + 1 <= board2.length - 1 && mi.y - 1 >= 0) {
				if (axIsophotes[mi.x + 1][mi.y - 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x + 1][mi.y - 1] == 0)
					dezignPoints++;
				else if (board2[mi.x + 1][mi.y - 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x + 1][mi.y - 1] == playerColor)
					sticks++;
			}

			if (mi.x - 1 >= 0 && mi.y + 1 <= board2.length - 1) {
				if (axIsophotes[mi.x - 1][mi.y + 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x - 1][mi.y + 1] == 0)
					dezignPoints++;
				else if (board2[mi.x - 1][mi.y + 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x - 1][mi.y + 1] == playerColor)
					sticks++;
			}

			if (mi.x + 1 <= board2.length - 1 && mi.y + 1 <= board2.length - 1) {
				if (axIsophotes[mi.x + 1][mi.y + 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x + 1][mi.y + 1] == 0)
					dezignPoints++;
				else if (board2[mi.x + 1][mi.y + 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x + 1][mi.y + 1] == playerColor)
					sticks++;
			}

			// A point passing isophote1 qualifies when, over all eight neighbours, it has one
			// opponent and three own stones, or no opponent with one empty and three own, or no
			// opponent and four own.
			if (isophote1) {
				if (interestCount == 1 && sticks == 3
						|| interestCount == 0 && dezignPoints == 1
						&& sticks == 3 || interestCount == 0 && sticks == 4)
					isophote2 = true;
				else
					isophote2 = false;
			}

			// Example: four qualifying points make d1sabled / 2 = 2, which is returned without
			// scoring groups; three make 1 and the groups are scored.
			if (isophote2 == true) {
				d1sabled++;		
			}

			// A point with exactly one opponent neighbour on the edge, or exactly two inside the
			// board, goes to togetherIsophotes; evaluateMove later scores 0 for any group
			// containing one of these.
			if (mi.x == 0 || mi.x == 18 || mi.y == 0 || mi.y == 18) {
				if (interestCount == 1)
					is_dezign = true;
				else
					is_dezign = false;
			} else {
				if (interestCount == 2)
					is_dezign = true;
				else
					is_dezign = false;
			}

			if (is_dezign == true) {
				togetherIsophotes.addElement(mi);
			}

			// With exactly two points, both on the edge and each with two empty neighbours, one
			// listed neighbour and two own stones, the result is 0 straight away.
			if (axi.size() == 2) {
				if (mi.x == 0 || mi.x == 18 || mi.y == 0 || mi.y == 18) {
					if (dezignPoints == 2 && c0unt1ng == 1 && sticks == 2)
						edgeFlags[c] = true;
					if (edgeFlags[0] && edgeFlags[1])
						return 0;
				}
			}

			interestCount = 0;
			sticks = 0;
			dezignPoints = 0;
			c0unt1ng = 0;
			is_dezign = false;
			isophote1 = false;
			isophote2 = false;
			c++;
		}

		/* d1sabled / 2 가 2 이상이면 그 값을 바로 리턴함 */
		if (d1sabled / 2 >= 2)
			return d1sabled / 2;

		int isophotes = 0;

		// Second pass: each unhandled listed point starts a flood fill of its group into winnings;
		// the group is scored with evaluateMove and its cells moved into points.
		for (i = 0; i < axIsophotes.length; i++)
			for (j = 0; j < axIsophotes.length; j++) {
				if (axIsophotes[i][j] == 2 && points[i][j] == 0) {
					floodFill(i, j, axIsophotes[i][j], axIsophotes, winnings);

					// winnings holds only the current group, because the previous one was cleared,
					// so num_list is the group size.
					int num_list = 0;
					for (int k = 0; k < winnings.length; k++)
						for (int l = 0; l < winnings.length; l++)
							if (winnings[k][l] == 2)
								num_list++;

					/* 한 점짜리 그룹이 빈자리를 2개 이상 가지면 제외 */
					if (num_list == 1) {
						int free_num_list = 0;
						if (i - 1 >= 0 && board2[i - 1][j] == 0)
							free_num_list++;
						if (i + 1 <= board2.length - 1 && board2[i + 1][j] == 0)
							free_num_list++;
						if (j - 1 >= 0 && board2[i][j - 1] == 0)
							free_num_list++;
						if (j + 1 <= board2.length - 1 && board2[i][j + 1] == 0)
							free_num_list++;

						if (free_num_list > 1) {
							// The dropped point is also cleared from markBoard and axIsophotes and
							// recorded as handled.
							markBoard[i][j] = 0;
							axIsophotes[i][j] = 0;
							points[i][j] = 1;
							winnings[i][j] = 0;
							continue;
						}
					}

					isophotes += evaluateMove(winnings, togetherIsophotes);

					// Clearing winnings after scoring is required because floodFill writes into
					// the same array for the next group. Without this, earlier groups would be
					// counted again.
					for (int k = 0; k < winnings.length; k++)
						for (int l = 0; l < winnings.length; l++)
							if (winnings[k][l] == 2) {
								points[k][l] = 1;
								winnings[k][l] = 0;
							}
				} else {
					points[i][j] = 1;
				}
			}

		return isophotes;
	}

	// 주어진 형태의 바둑판에 대해 살려진 또는 죽은돌을 확인한다.
	public int evaluateGroupStatus(int[][] gridX) {
		Point p = null;
		// visited records handled cells; chainBoard receives one component of 2s at a time and is
		// cleared again as it is counted.
		int[][] visited = new int[gridX.length][gridX.length];
		int[][] chainBoard = new int[gridX.length][gridX.length];
		for (int i = 0; i < chainBoard.length; i++) {
			for (int j = 0; j < chainBoard.length; j++) {
				visited[i][j] = 0;
				chainBoard[i][j] = 0;
			}
		}
		// extraSafety counts every component found, including lone points dropped below.
		extraSafety = 0;
		int numGroups = 0;
		int keyX = 0;
		int keyY = 0;
		// Each unvisited 2 starts a component. computeBoardState passes its stones grid, so the
		// removals here change that grid too.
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
					// Example: a single 2 at (5,5) with (4,5) and (5,6) empty in board2 has
					// numLiberty 2 and is dropped; the visited and chainBoard updates keep it from
					// being counted later.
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

					// stage grows by one per point of every kept component, so after the scan it
					// is the number of kept marks.
					numGroups++;

					// Unmark the chain, counting its stones and remembering the last one
					int chainSize = 0;
					// These locals hide the fields of the same names; the fields are not changed
					// here.
					int lastX = -1;
					int lastY = -1;
					for (int x2 = 0; x2 < chainBoard.length; x2++) {
						for (int y2 = 0; y2 < chainBoard.length; y2++) {
							if (chainBoard[x2][y2] == 2) {
								visited[x2][y2] = 1;
								chainBoard[x2][y2] = 0;
								stage++;
								chainSize++;
								lastX = x2;
								lastY = y2;
							}
						}
					}

					// A kept single point gets one more test: its neighbours that are empty in
					// board, lie in colorMap's playerColor area and are not listed in chainListP
					// are counted, and the last such one is kept in keyX and keyY.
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

						// With exactly one such neighbour, the point empty in board, and that
						// neighbour having exactly one empty and one opponent diagonal, the point
						// is uncounted: numGroups and stage drop by one, and aliveFlag is cleared
						// if another group had already been counted.
						if (lastLiberty == 1) {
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

								if (inOpps == 1 && exOpps == 1) {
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

		// finalGroupCount keeps the component count for other readers.
		finalGroupCount = numGroups;
		// A single component is judged by its size, held in stage; several components return their
		// count unchanged.
		if (numGroups == 1) {
			search:
			for (int x = 0; x < gridX.length; x++) {
				for (int y = 0; y < gridX.length; y++) {
					if (anchorMap[x][y] != 0 && isOwnedByPlayer(x, y)) {
						anchorFound = true;
						anchorPoints.addElement(new Point(x, y));
						break search;
					}
				}
			}
			if (anchorFound) {
				// With an anchor: up to three marks count as one eye, seven or more as two, and
				// six as numGroups, which is 1 here.
				if (stage <= 3) {
					return 1;
				}
				// Four marks with an anchor: any mark with three or more mark neighbours gives 1,
				// as does the 2x2 block where all four have exactly two; straight, bent and zigzag
				// fours give 2. The loop also visits unmarked cells, whose count stays 0.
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
				// Five marks with an anchor: a mark with four neighbours, the centre of a cross,
				// gives 1 as soon as the scan reaches it; otherwise two or more ends give 2, else
				// 1.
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
							if (numConnect == 1) {
								numInAtari++;
							} else if (numConnect == 4) {
								return 1;
							}
						}
					}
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
			// Without an anchor, up to two marks count as one eye.
			if (stage <= 2) {
				return 1;
			}
			// Three marks: a mark beside an owned point that is empty in both board and stones
			// gives 1 and lowers stage to 2.
			if (stage == 3) {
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

				// libertyCounts gives how many marks have 0 to 4 mark neighbours; two ends and one
				// middle give 2 and set changed.
				int[] atariValues = libertyCounts(gridX);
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
							if (numConnect != 2) {
								return 2;
							}
							numDoubleCross++;
						}
					}
				}
				// Only the 2x2 block has four marks with exactly two neighbours each, so it alone
				// gives 1.
				if (numDoubleCross == 4) {
					return 1;
				}
				return 2;
			}
			// Five marks: counts of one end, three middles and one three-way point, together with
			// an own neighbouring group in two liberties, give 1 and lower stage to 2.
			if (stage == 5) {
				int[] atariValues = libertyCounts(gridX);
				if (atariValues[1] == 1 && atariValues[2] == 3 && atariValues[3] == 1 && hasForcedWin(gridX)) {
					stage = 2;
					return 1;
				}
				return 2;
			}
			// Six marks: four with two neighbours and two with three, the 2x3 rectangle, give 1
			// and clear aliveFlag when a chainListO point touches a mark, else numGroups; any
			// other six gives 2.
			if (stage == 6) {
				int[] atariValues = libertyCounts(gridX);
				if (atariValues[2] == 4 && atariValues[3] == 2) {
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
			// Seven or more marks without an anchor give 2.
			return 2;
		}

		return numGroups;
	}

	/**
	 * Returns the candidateMap liberties inside the area joined to the marked points of gridX
	 * through points empty in colorMap2. visited is 0 on marked points and on colorMap2-empty
	 * points, and the fill with color 0 spreads over those zeros into chainBoard, which starts at
	 * 1 everywhere. gridX must hold a nonzero point, since the fill starts from the last one found
	 * in row order.
	 */
	public Vector findMoveCandidates(int[][] gridX) {
		Vector v = null;
		int i, j;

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

					// Example: an interior point with opponent stones outside the area at two
					// diagonals gets playerColor; with one it stays 0 unless it lies on the edge.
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

	/**
	 * 채운 영역 안의 빈점 중 대각선 상대 돌이 적은 점이 8곳 이상인지 체크
	 */
	public boolean isAlive() {
		// These locals hide the fields: board is colorMap2 and board2 is this.board, both with
		// history points blanked; this.board and this.board2 are named explicitly below.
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
				// ulx and uly end at the last blanked point in row order, which seeds the fill;
				// with no history point the method returns false.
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
		
		if (ulx < 0) {
			return false;
		}
		// The fill with color 0 marks in checkMap, which starts at 1, the blank area of the local
		// board reachable from that point.
		floodFill(ulx, uly, 0, board, checkMap);
		
		for (int i = 0; i < board.length; i++) {
			for (int j = 0; j < board.length; j++) {
				if (checkMap[i][j] == 0) {
					// A stone of this.board inside that area, outside the history groups, makes
					// the result false at once.
					if (board2[i][j] != 0)
						return false;
					else {
						// An inside point counts toward liveCount when no opponent diagonal lies
						// outside the area for an edge point, or fewer than two for an interior
						// point; eight or more such points give true.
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
    	
    	int [][] incapturable = new int[board2.length][board2.length];
    	
    	for (int i = 0; i < incapturable.length; i++) {
    		for (int j = 0; j < incapturable.length; j++) {
    			incapturable[i][j] = 0;
    		}
    	}
    	
    	for (int i = 0; i < avoidPoints.size(); i++) {
    		Point p = (Point)avoidPoints.elementAt(i);
			incapturable[p.x][p.y] = 1;
    	}    	
    	
    	// A point this group owns but where board holds an opponent stone is skipped when an
    	// orthogonal opponent neighbour lies outside the list.
    	for (int i = 0; i < avoidPoints.size(); i++) {  
    		Point p = (Point)avoidPoints.elementAt(i);
    		if ((this.ownerMap[p.x][p.y] == this.playerColor) && 
    			(this.board[p.x][p.y] == -this.playerColor)) {
    			if ((((p.x - 1) >= 0) && (this.board[p.x - 1][p.y] == -this.playerColor) && (incapturable[p.x - 1][p.y] == 0)) ||
    				(((p.x + 1) <= (this.board.length - 1)) && (this.board[p.x + 1][p.y] == -this.playerColor) && (incapturable[p.x + 1][p.y] == 0)) ||	
    				(((p.y - 1) >= 0) && (this.board[p.x][p.y - 1] == -this.playerColor) && (incapturable[p.x][p.y - 1] == 0)) ||
    				(((p.y + 1) <= (this.board.length - 1)) && (this.board[p.x][p.y + 1] == -this.playerColor) && (incapturable[p.x][p.y + 1] == 0))) {
    				continue;
    			}
    		}
    					
    		// check counts orthogonal sides that are own stones in board or off the board.
    		int check = 0;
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
    		
    		// Three sides closed, on the edge: capturable1 counts the point when no diagonal is
    		// outside every group (ownerMap 0) and odulCount3 is still 0.
    		if (check == 3) {
    			int atariCount3 = 0;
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
        				if (this.ownerMap[p.x - 1][p.y + 1] == -this.playerColor)
        					check++;
    				}    		
    				if (((p.x + 1) <= (this.ownerMap.length - 1)) && ((p.y + 1) <= (this.ownerMap.length - 1))) {
        				if (this.ownerMap[p.x + 1][p.y + 1] == 0)
        					atariCount3++;
        				if (this.ownerMap[p.x + 1][p.y + 1] == -this.playerColor)
        					check++;        				
    				}
    				
    				// Interior: capturable2 counts the point when at most two diagonals are
    				// outside every group and no opponent diagonal raised check, or when none is
    				// outside and one opponent diagonal raised check to 4.
    				if (((atariCount3 <= 2) && (check == 3)) ||
    					((atariCount3 == 0) && (check == 4))) {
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
    	
    	// Candidate moves with three own sides and one opponent stone beside them are tested;
    	// target is that opponent stone.
    	for (int i = 0; i < candidateMoves.size(); i++) {
    		Point target = null;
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
    		
    		// corners counts the move's diagonals that are off the board or own in oceans.
    		if ((friends == 3) && (enemies == 1)) {
    			int corners = 0;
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
    				
    				// The candidate is skipped when a stone beside the target along x matches the
    				// target's colour.
    				if (((target.x - 1) >= 0) && (this.board2[target.x - 1][target.y] == this.board2[target.x][target.y]))
    					continue;
    				if (((target.x + 1) <= (this.board2.length - 1)) && (this.board2[target.x + 1][target.y] == this.board2[target.x][target.y]))
    					continue;
    				// The target must also differ from both its y-side neighbours (or sit at that
    				// edge), have four own corners and exactly two empty sides in board to count
    				// in capturable5.
    				if ((((target.y - 1) < 0) || (this.board2[target.x][target.y - 1] != this.board2[target.x][target.y])) &&
    					(((target.y + 1) > (this.board2.length - 1)) || (this.board2[target.x][target.y + 1] != this.board2[target.x][target.y])) &&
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
    					if (liberties == 2)
    						capturable5++;
    				}
    			}
    		}
    	}
    	
    	return capturable1 + capturable2 + capturable3 + capturable4 + capturable5;
    }    
    
    /**
     * 표시된 돌에 이웃한 빈칸의 수를 센다.
     */
    public int countFreeNeighbors(int [][] board, int [][] moves) {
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
    	res = uniquePoints(res);
    	return res.size();
    }    
    
    /**
     * 작업판을 비운 뒤 표시된 돌에 이웃한 빈칸의 수를 센다.
     */
    public int countFreeNeighborsAfterUpdate(int [][] scm1, int [][] imoves) {
    	clearBoard((new int[scm1.length][scm1.length]));
    	Vector res = new Vector(8);
    	for (int i = 0; i < imoves.length; i++) {
    		for (int j = 0; j < imoves.length; j++) {
    			if (imoves[i][j] != 0) {
    				if (((i - 1) >= 0) && (scm1[i - 1][j] == 0)) {
    					res.addElement(new Point(i - 1, j));
    				}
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
    	
    	res = uniquePoints(res);
    	
    	return res.size();
    }      

    // Counts the stones of the group by how many orthogonal neighbours (0..4) are also stones.
    public int[] libertyCounts(int[][] lads)
    {
        // Example: a straight three gives {0, 2, 1, 0, 0}, a 2x2 block {0, 0, 4, 0, 0} and a lone
        // point {1, 0, 0, 0, 0}. An exception is printed and the counts so far are returned.
        int[] adjc = {0, 0, 0, 0, 0};

        try {
            for (int n = 0; n < lads.length; n++)
                for (int p = 0; p < lads.length; p++)
                    if (lads[n][p] != 0) {
                        int adjCount = 0;

                        if (n - 1 >= 0 && lads[n - 1][p] != 0)
                            adjCount++;
                        if (n + 1 <= lads.length - 1 && lads[n + 1][p] != 0)
                            adjCount++;
                        if (p - 1 >= 0 && lads[n][p - 1] != 0)
                            adjCount++;
                        if (p + 1 <= lads.length - 1 && lads[n][p + 1] != 0)
                            adjCount++;

                        adjc[adjCount]++;
                    }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return adjc;
    }
    // Rates the shape of the group in lads: 0, 1 or 2. Returns 0 if any point of vglp is part of the group.
    public int evaluateMove(int[][] lads, Vector vglp)
    {
        // This emptyCount hides the field of the same name; the field is not changed.
        int emptyCount = 0;
        int enemyStones = 0;
        int myStones  = 0;

        try {
            int[] adjc = {0, 0, 0, 0, 0};

            // countCaptures passes togetherIsophotes here.
            for (int m = 0 ; m < vglp.size(); m++) {
                Point pnt2 = (Point) vglp.elementAt(m);

                if (lads[pnt2.x][pnt2.y] != 0)
                    return 0;
            }

            // vgl gathers the empty board points next to the group that are not part of it, with
            // repeats; after deduplication it is the group's liberty list.
            Vector vgl = new Vector(2, 2);

            for (int n = 0; n < lads.length; n++)
                for (int p = 0; p < lads.length; p++)
                    if (lads[n][p] != 0) {
                        int adjCount = 0;

                        if (n - 1 >= 0) {
                            if (lads[n - 1][p] != 0)
                                adjCount++;

                            if (lads[n - 1][p] == 0 && board[n - 1][p] == 0)
                                vgl.addElement(new Point(n-1, p));
                        }
                        if (n + 1 <= lads.length - 1) {
                            if (lads[n + 1][p] != 0)
                                adjCount++;

                            if (lads[n + 1][p] == 0 && board[n + 1][p] == 0)
                                vgl.addElement(new Point(n + 1, p));
                        }
                        if (p - 1 >= 0) {
                            if (lads[n][p - 1] != 0)
                                adjCount++;

                            if (lads[n][p - 1] == 0 && board[n][p - 1] == 0)
                                vgl.addElement(new Point(n,p-1));
                        }
                        if (p + 1 <= lads.length - 1) {
                            if (lads[n][p + 1] != 0)
                                adjCount++;

                            if (lads[n][p + 1] == 0 && board[n][p + 1] == 0)
                                vgl.addElement(new Point(n,p+1));
                        }

                        // Diagonal empties and opponent stones are summed over all stones of the
                        // group, so a diagonal shared by two stones counts twice.
                        if (n - 1 >= 0 && p - 1>= 0) {
                            if (board[n - 1][p - 1] == 0)
                                emptyCount++;
                            else if (board[n - 1][p - 1] == -playerColor)
                                enemyStones++;
                        }

                        if (n + 1 <= board2.length - 1 && p - 1>= 0) {
                            if (board[n + 1][p - 1] == 0)
                                emptyCount++;
                            else if (board[n + 1][p - 1] == -playerColor)
                                enemyStones++;
                        }
                        if (n - 1 >= 0 && p + 1 <= board2.length - 1) {
                            if (board[n - 1][p + 1] == 0)
                                emptyCount++;
                            else if (board[n - 1][p + 1] == -playerColor)
                                enemyStones++;
                        }
                        if (n + 1 <= board2.length - 1 && p + 1 <= board2.length - 1) {
                            if (board[n + 1][p + 1] == 0)
                                emptyCount++;
                            else if (board[n + 1][p + 1] == -playerColor)
                                enemyStones++;
                        }

                        adjc[adjCount]++;

                        myStones++;
                    }

            // A two-stone group with at least two opponent and one empty diagonal, or one opponent
            // and three empty, loses the myStones fallback.
            if (myStones == 2) {
                if (enemyStones >= 2 && emptyCount >= 1 || enemyStones >= 1 && emptyCount >= 3)
                    myStones = 0;
            }

            Vector vgl2 = removeDuplicates(vgl);

            // With one liberty the listed neighbour-count patterns give 2, and any other group of
            // two or more stones gives 1. Example: a straight four, {0, 2, 2, 0, 0}, matches no
            // pattern and gives 1 through myStones.
            if (vgl2.size() == 1)
            {
                if (adjc[1] >= 4 && adjc[2] >= 1 && adjc[3] >= 2 && adjc[4] >= 0)
                    return 2;
                else if (adjc[1] >= 1 && adjc[2] >= 5 && adjc[3] >= 1)
                    return 2;
                else if (adjc[1] >= 3 && adjc[2] >= 2 && adjc[3] >= 1)
                    return 2;
                else if (adjc[1] >= 2 && adjc[2] >= 3 && adjc[3] >= 0)
                    return 2;
                else if (adjc[1] >= 1 && adjc[2] >= 3 && adjc[3] >= 5)
                    return 2;
                else if (adjc[1] >= 2 && adjc[2] >= 3 && adjc[3] >= 5 && adjc[4] >= 1)
                    return 2;
                else if (adjc[2] >= 4 && adjc[3] >= 6)
                    return 2;
                else if (myStones >= 2)
                    return 1;
            }
            else if (vgl2.size() == 2)
            {
                // With two liberties, both on the edge, three patterns give 1; every other case,
                // and any exception, gives 0.
                Point iop1 = (Point)vgl2.elementAt(0);
                Point iop2 = (Point)vgl2.elementAt(1);
                // both points must lie on the edge of the board
                if (iop1.x == 0 || iop1.x == 18 || iop1.y == 0 || iop1.y == 18)
                {
                    if (iop2.x == 0 || iop2.x == 18 || iop2.y == 0 || iop2.y == 18)
                    {
                        if (adjc[1] == 1 && adjc[2] >= 2 && adjc[3] == 1)
                            return 1;
                        else if (adjc[1] == 2 && adjc[2] >= 2 && adjc[3] == 0)
                            return 1;
                        else if (adjc[1] >= 2 && adjc[2] > 1)
                            return 1;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return 0;
    }
    /**
     * Counts opponents and empties over the four orthogonal neighbours, read from board, and the
     * four diagonals, read from board2; true only when no opponent appears and exactly one of
     * those on-board neighbours is empty.
     */
    public boolean isSingleLiberty(Point ppla)
    {
        int enemys = 0, empty = 0;

        if (ppla.x - 1 >= 0)
            if (board[ppla.x - 1][ppla.y] == -playerColor)
                enemys++;
            else if (board[ppla.x - 1][ppla.y] == 0)
                empty++;

        if (ppla.x + 1 <= board2.length - 1)
            if (board[ppla.x + 1][ppla.y] == -playerColor)
                enemys++;
            else if (board[ppla.x + 1][ppla.y] == 0)
                empty++;

        if (ppla.y - 1 >=0)
            if (board[ppla.x][ppla.y - 1] == -playerColor)
                enemys++;
            else if (board[ppla.x][ppla.y - 1] == 0)
                empty++;

        if (ppla.y + 1 <= board2.length - 1)
            if (board[ppla.x][ppla.y + 1] == -playerColor)
                enemys++;
            else if (board[ppla.x][ppla.y + 1] == 0)
                empty++;



        if (ppla.x - 1 >= 0 && ppla.y - 1 >= 0)
            if (board2[ppla.x - 1][ppla.y - 1] == 0)
                empty++;
            else if (board2[ppla.x - 1][ppla.y - 1] == -playerColor)
                enemys++;

        if (ppla.x + 1 <= board2.length - 1 && ppla.y - 1 >= 0)
            if (board2[ppla.x + 1][ppla.y - 1] == 0)
                empty++;
            else if (board2[ppla.x + 1][ppla.y - 1] == -playerColor)
                enemys++;

        if (ppla.x - 1 >= 0 && ppla.y + 1 <= board2.length - 1)
            if (board2[ppla.x - 1][ppla.y + 1] == 0)
                empty++;
            else if (board2[ppla.x - 1][ppla.y + 1] == -playerColor)
                enemys++;

        if (ppla.x + 1 <= board2.length - 1 && ppla.y + 1 <= board2.length - 1)
            if (board2[ppla.x + 1][ppla.y + 1] == 0)
                empty++;
            else if (board2[ppla.x + 1][ppla.y + 1] == -playerColor)
                enemys++;


        if (enemys == 0 && empty == 1)
            return true;

        return false;


    }
    /**
     * True when exactly two orthogonal neighbours are empty in board and exactly one diagonal
     * holds an opponent stone in board2.
     */
    public boolean isCuttingPoint(Point ppla)
    {
        int enemys = 0, empty = 0;

        if (ppla.x - 1 >= 0)
            if (board[ppla.x - 1][ppla.y] == 0)
                empty++;

        if (ppla.x + 1 <= board2.length - 1)
            if (board[ppla.x + 1][ppla.y] == 0)
                empty++;

        if (ppla.y - 1 >=0)
            if (board[ppla.x][ppla.y - 1] == 0)
                empty++;

        if (ppla.y + 1 <= board2.length - 1)
            if (board[ppla.x][ppla.y + 1] == 0)
                empty++;


        if (ppla.x - 1 >= 0 && ppla.y - 1 >= 0)
            if (board2[ppla.x - 1][ppla.y - 1] == -playerColor)
                enemys++;

        if (ppla.x + 1 <= board2.length - 1 && ppla.y - 1 >= 0)
            if (board2[ppla.x + 1][ppla.y - 1] == -playerColor)
                enemys++;

        if (ppla.x - 1 >= 0 && ppla.y + 1 <= board2.length - 1)
            if (board2[ppla.x - 1][ppla.y + 1] == -playerColor)
                enemys++;

        if (ppla.x + 1 <= board2.length - 1 && ppla.y + 1 <= board2.length - 1)
            if (board2[ppla.x + 1][ppla.y + 1] == -playerColor)
                enemys++;

        if (empty == 2 && enemys == 1)
            return true;

        return false;
    }

    // Returns 0, 1 or 2; for 1 and 2 the points involved are appended to captureMoves.
    public int checkPlacement(int[][] lad, int n, int p) {
        // A point already marked in markGrid, next to any nonzero point of stones, or already
        // listed in captureMoves is never used.
        if (markGrid[n][p] != 0)
            return 0;

        if (n > 0 && this.stones[n - 1][p] != 0)
            return 0;

        if (p > 0 && this.stones[n][p-1] != 0)
            return 0;

        if (n < lad.length - 1 && this.stones[n + 1][p] != 0)
            return 0;

        if (p < lad.length - 1 && this.stones[n][p+1] != 0)
            return 0;

        if (this.isMarked(n, p)) {
            return 0;
        }

        // corner shapes
        if ((n == 0 || n==18) && (p == 0 || p==18)) {
            // On a board corner: colorMap set at the point, both orthogonal neighbours occupied in
            // ownerMap, an own stone on the inner diagonal and no opponent at the two points
            // beyond it record the corner and its two neighbours and give 2.
            if (n == 0 && p == 0) {
                if (colorMap[n][p] != 0) {
                    if (ownerMap[n + 1][p] != 0 && ownerMap[n][p + 1] != 0) {
                        if (board[n + 1][p + 1] == playerColor && board[n + 1][p + 2] != -playerColor && board[n + 2][p + 1] != -playerColor) {
                            captureMoves.addElement(new Point(n, p));
                            captureMoves.addElement(new Point(n + 1, p));
                            captureMoves.addElement(new Point(n, p + 1));

                            return 2;
                        }
                    }
                }
            }
            else if (n == 18 && p == 0)
            {

                if (colorMap[n][p] != 0) {
                    if (ownerMap[n - 1][p] != 0 && ownerMap[n][p + 1] != 0) {
                        if (board[n - 1][p + 1] == playerColor && board[n - 1][p + 2] != -playerColor && board[n - 2][p + 1] != -playerColor) {
                            captureMoves.addElement(new Point(n, p));
                            captureMoves.addElement(new Point(n - 1, p));
                            captureMoves.addElement(new Point(n, p + 1));
                            return 2;
                        }
                    }
                }
            }
            else if (n == 0 && p == 18)
            {
                if (colorMap[n][p] != 0) {
                    if (ownerMap[n + 1][p] != 0 && ownerMap[n][p - 1] != 0) {
                        if (board[n + 1][p - 1] == playerColor && board[n + 1][p - 2] != -playerColor && board[n + 2][p -1] != -playerColor) {
                            captureMoves.addElement(new Point(n, p));
                            captureMoves.addElement(new Point(n, p-1));
                            captureMoves.addElement(new Point(n + 1, p));
                            return 2;
                        }
                    }
                }
            }
            else
            {
                if (colorMap[n][p] != 0) {
                    if (ownerMap[n - 1][p] != 0 && ownerMap[n][p - 1] != 0) {
                        if (board[n - 1][p - 1] == playerColor && board[n - 1][p - 2] != -playerColor && board[n - 2][p -1] != -playerColor) {

                            captureMoves.addElement(new Point(n, p));
                            captureMoves.addElement(new Point(n, p - 1));
                            captureMoves.addElement(new Point(n - 1, p));
                            return 2;
                        }
                    }
                }
            }
        }


        // ovea is the empty orthogonal neighbour and ovavail the same point when this group owns
        // it; with exactly one space, the only case used below, ovavail is null or equal to ovea.
        Point ovea = null;
        Point ovavail = null;

        int allies = 0;
        int imas = 0;
        int spaces = 0;

        // Off-board sides count as allies; an empty side already listed in captureMoves rejects
        // the point at once.
        if (n > 0) {
            if (lad[n - 1][p] == playerColor)
                allies++;
            else if (lad[n - 1][p] == -playerColor)
            {
                imas++;
            }
            else if (lad[n - 1][p] == 0) {
                ovea = new Point(n - 1, p);

                if (isMarked(ovea.x, ovea.y))
                    return 0;

                if (ownerMap[n - 1][p] == playerColor) {
                    ovavail = new Point(n - 1, p);
                }

                spaces++;
            }

        }
        else
            allies++;

        if (p > 0) {
            if (lad[n][p -1] == playerColor)
                allies++;
            else if (lad[n][p -1] == -playerColor)
                imas++;
            else if (lad[n][p -1] == 0) {
                ovea = new Point(n, p - 1);

                if (isMarked(ovea.x, ovea.y))
                    return 0;

                spaces++;
                if (ownerMap[n][p - 1] == playerColor) {
                    ovavail = new Point(n, p - 1);
                }
            }
        }
        else
            allies++;

        if (n < lad.length - 1) {
            if (lad[n + 1][p] == playerColor)
                allies++;
            else if (lad[n + 1][p] == -playerColor)
                imas++;
            else if (lad[n + 1][p] == 0) {
                ovea = new Point(n + 1, p);

                if (isMarked(ovea.x, ovea.y))
                    return 0;

                spaces++;

                if (ownerMap[n + 1][p] == playerColor) {
                    ovavail = new Point(n + 1, p);
                }
            }
        }
        else
            allies++;

        if (p < lad.length - 1) {
            if (lad[n][p + 1] == playerColor)
                allies++;
            else if (lad[n][p + 1] == -playerColor)
                imas++;
            else if (lad[n][p + 1] == 0) {
                ovea = new Point(n, p + 1);

                if (isMarked(ovea.x, ovea.y))
                    return 0;

                spaces++;
                if (ownerMap[n][p + 1] == playerColor) {
                    ovavail = new Point(n, p + 1);
                }
            }

        }
        else
            allies++;

        // Only a point with three own or off-board sides, one empty side and no opponent side goes
        // on. Example: at (5,5) with own stones at (4,5), (5,4) and (5,6) and (6,5) empty, ovea is
        // (6,5).
        if (imas == 0 && allies == 3 && spaces == 1) {
            // spaceScore counts diagonals that are own, off the board, or empty but marked in
            // stones; spaceScore2 counts opponent diagonals.
            int spaceScore = 0;
            int spaceScore2 = 0;

            if (n - 1 >= 0 && p - 1 >= 0)
            {
                if (lad[n - 1][p - 1] == playerColor)
                    spaceScore++;
                else if (lad[n - 1][p - 1] == -playerColor)
                    spaceScore2++;
                else if (lad[n - 1][p - 1] == 0 && stones[n - 1][p - 1] != 0)
                   spaceScore++;
            }
            else
                spaceScore++;

            if (n - 1 >= 0 && p + 1 <= lad.length - 1)
            {
                if (lad[n - 1][p + 1] == playerColor)
                    spaceScore++;
                else if (lad[n - 1][p + 1] == -playerColor)
                    spaceScore2++;
                else if (lad[n - 1][p + 1] == 0 && stones[n - 1][p + 1] != 0)
                    spaceScore++;

            }
            else
                spaceScore++;

            if (n + 1 <= lad.length - 1 && p - 1 >= 0)
            {
                if (lad[n + 1][p - 1] == playerColor)
                    spaceScore++;
                else if (lad[n + 1][p - 1] == -playerColor)
                    spaceScore2++;
                else if (lad[n + 1][p - 1] == 0 && stones[n + 1][p - 1] != 0)
                    spaceScore++;
            }
            else
                spaceScore++;

            if (n + 1 <= lad.length - 1 && p + 1 <= lad.length - 1)
            {
                if (lad[n + 1][p + 1] == playerColor)
                    spaceScore++;
                else if (lad[n + 1][p + 1] == -playerColor)
                    spaceScore2++;
                else if (lad[n + 1][p + 1] == 0 && stones[n + 1][p + 1] != 0)
                    spaceScore++;

            }
            else
                spaceScore++;

            // On the edge any opponent diagonal rejects the point.
            if ((n == 0 || n == 18 || p == 0 || p == 18) && spaceScore2 > 0)
                return 0;

            // Handles every case except a spaceScore of 3, or 4 with no owned space: 4 with an
            // owned space is scored on the space's own diagonals, and anything else gives 0.
            if (spaceScore != 3 && (spaceScore != 4 || ovavail != null))
            {
                if (spaceScore == 4 && ovavail != null)
                {
                    int spaceScore3 = 0;

                    if (ovavail.x-1 >= 0 && ovavail.y - 1 >= 0) {
                        if (lad[ovavail.x-1][ovavail.y-1] == playerColor)
                            spaceScore3++;
                        else if (lad[ovavail.x - 1][ovavail.y - 1] == -playerColor) {
                        } else {
                            if (lad[ovavail.x - 1][ovavail.y - 1] == 0) {
                                if (stones[ovavail.x - 1][ovavail.y - 1] != 0)
                                    spaceScore3++;
                            }
                        }
                    }
                    else
                    {
                        spaceScore3++;
                    }

                    if (ovavail.x-1 >= 0 && ovavail.y + 1 <= lad.length - 1) {
                        if (lad[ovavail.x - 1][ovavail.y + 1] == playerColor)
                            spaceScore3++;
                        else if (lad[ovavail.x - 1][ovavail.y + 1] == -playerColor) {
                        } else {
                            if (lad[ovavail.x - 1][ovavail.y + 1] == 0) {
                                if (stones[ovavail.x - 1][ovavail.y + 1] != 0)
                                    spaceScore3++;
                            }
                        }

                    }
                    else
                        spaceScore3++;

                    if (ovavail.x+1 <= lad.length - 1 && ovavail.y - 1 >= 0) {
                        if (lad[ovavail.x + 1][ovavail.y - 1] == playerColor)
                            spaceScore3++;
                        else if (lad[ovavail.x + 1][ovavail.y - 1] == -playerColor) {
                        } else {
                            if (lad[ovavail.x + 1][ovavail.y - 1] == 0) {
                                if (stones[ovavail.x + 1][ovavail.y - 1] != 0)
                                    spaceScore3++;
                            }
                        }

                    }
                    else
                        spaceScore3++;

                    if (ovavail.x+1 <= lad.length - 1 && ovavail.y + 1 <= lad.length - 1) {
                        if (lad[ovavail.x + 1][ovavail.y + 1] == playerColor)
                            spaceScore3++;
                        else if (lad[ovavail.x + 1][ovavail.y + 1] == -playerColor) {
                        } else {
                            if (lad[ovavail.x + 1][ovavail.y + 1] == 0) {
                                if (stones[ovavail.x + 1][ovavail.y + 1] != 0)
                                    spaceScore3++;
                            }
                        }
                    }
                    else
                        spaceScore3++;

                    // The point and its space are recorded; three or more good diagonals at the
                    // space record it as ovavail too and give 2, otherwise 1.
                    captureMoves.addElement(new Point(n, p));
                    captureMoves.addElement(ovea);

                    if (spaceScore3 >= 3) {
                        captureMoves.addElement(ovavail);
                        return 2;
                    }
                    return 1;
                }
                return 0;
            }

            // Here spaceScore is 3, or 4 with no owned space. An owned space with at least two own
            // or off-board sides records the pair and gives 2.
            if (ovavail != null)
            {
                // own stones or board edge next to the owned empty point
                int spaceScore3 = 0;

                if (ovavail.x > 0) {
                    if (lad[ovavail.x - 1][ovavail.y] == playerColor)
                        spaceScore3++;
                }
                else
                    spaceScore3++;

                if (ovavail.y > 0) {
                    if (lad[ovavail.x][ovavail.y - 1] == playerColor)
                        spaceScore3++;
                }
                else
                    spaceScore3++;

                if (ovavail.x < lad.length - 1) {
                    if (lad[ovavail.x + 1][ovavail.y] == playerColor)
                        spaceScore3++;
                }
                else
                    spaceScore3++;

                if (ovavail.y < lad.length - 1) {
                    if (lad[ovavail.x][ovavail.y + 1] == playerColor)
                        spaceScore3++;
                }
                else
                    spaceScore3++;

                captureMoves.addElement(new Point(n, p));
                captureMoves.addElement(ovea);

                if (spaceScore3 >= 2)
                    return 2;
            }

            // Otherwise the pair is recorded and the result is 1.
            captureMoves.addElement(new Point(n, p));
            captureMoves.addElement(ovea);
            return 1;
        }
        return 0;
    }

    // Rates the point (i, j) as an eye of playerColor: 0 = no eye, 1 = eye, 2 = eye whose
    // free neighbour is also fully surrounded diagonally by playerColor stones.
    public int evaluateMove(int[][] grid, int[][] marker, int i, int j) {
        int numStones = 0;
        boolean isFreeNeighbor = false;
        int freeX = 0;
        int freeY = 0;
        // Sides that are off the board or own in board2 count in numStones; a side marked in
        // marker and empty in grid is the free neighbour, and the last such side wins.
        if (i <= 0 || board2[i - 1][j] == playerColor) {
            numStones++;
        } else if (marker[i - 1][j] != 0 && grid[i - 1][j] == 0) {
            isFreeNeighbor = true;
            freeX = i - 1;
            freeY = j;
        }
        if (j <= 0 || board2[i][j - 1] == playerColor) {
            numStones++;
        } else if (marker[i][j - 1] != 0 && grid[i][j - 1] == 0) {
            isFreeNeighbor = true;
            freeX = i;
            freeY = j - 1;
        }
        if (i >= -1 + board2.length || board2[i + 1][j] == playerColor) {
            numStones++;
        } else if (marker[i + 1][j] != 0 && grid[i + 1][j] == 0) {
            isFreeNeighbor = true;
            freeX = i + 1;
            freeY = j;
        }
        if (j >= -1 + board2.length || board2[i][j + 1] == playerColor) {
            numStones++;
        } else if (marker[i][j + 1] != 0 && grid[i][j + 1] == 0) {
            isFreeNeighbor = true;
            freeX = i;
            freeY = j + 1;
        }
        // Three closed sides are needed for any eye.
        if (numStones < 3) {
            return 0;
        }
        // Diagonals off the board count as friendly, opponent stones count against
        int diagonalStones = 0;
        // Example: an interior point with three own diagonals and one empty gives 3; with three
        // own and one opponent, 2.
        if (i - 1 < 0 || j - 1 < 0 || board2[i - 1][j - 1] == playerColor) {
            diagonalStones++;
        } else if (board2[i - 1][j - 1] == -playerColor) {
            diagonalStones--;
        }
        if (i - 1 < 0 || j + 1 > -1 + marker.length || board2[i - 1][j + 1] == playerColor) {
            diagonalStones++;
        } else if (board2[i - 1][j + 1] == -playerColor) {
            diagonalStones--;
        }
        if (i + 1 > -1 + marker.length || j - 1 < 0 || board2[i + 1][j - 1] == playerColor) {
            diagonalStones++;
        } else if (board2[i + 1][j - 1] == -playerColor) {
            diagonalStones--;
        }
        if (i + 1 > -1 + marker.length || j + 1 > -1 + marker.length || board2[i + 1][j + 1] == playerColor) {
            diagonalStones++;
        } else if (board2[i + 1][j + 1] == -playerColor) {
            diagonalStones--;
        }
        // Inside the board: a free neighbour plus four own diagonals gives 2 when the free
        // neighbour's four diagonals are own stones as well, else 1; without that, two or more net
        // own diagonals give 1.
        if (i != 0 && i != 18 && j != 0 && j != 18) {
            if (isFreeNeighbor && diagonalStones == 4) {
                int openNeighbors = 0;
                if (freeX - 1 >= 0 && freeY - 1 >= 0 && board2[freeX - 1][freeY - 1] == playerColor) {
                    openNeighbors++;
                }
                if (freeX - 1 >= 0 && freeY + 1 <= -1 + marker.length && board2[freeX - 1][freeY + 1] == playerColor) {
                    openNeighbors++;
                }
                if (freeX + 1 <= -1 + marker.length && freeY - 1 >= 0 && board2[freeX + 1][freeY - 1] == playerColor) {
                    openNeighbors++;
                }
                if (freeX + 1 <= -1 + marker.length && freeY + 1 <= -1 + marker.length && board2[freeX + 1][freeY + 1] == playerColor) {
                    openNeighbors++;
                }
                if (openNeighbors == 4) {
                    return 2;
                }
                return 1;
            }
            if (diagonalStones >= 2) {
                return 1;
            }
            return 0;
        }
        // On the edge, off-board diagonals count as own for the free neighbour too, and without a
        // free neighbour all four diagonals must come out own. Example: at (0,5) the two off-board
        // diagonals add 2, so both on-board diagonals must be own.
        if (isFreeNeighbor && diagonalStones == 4) {
            int openNeighbors = 0;
            if (freeX - 1 < 0 || freeY - 1 < 0 || board2[freeX - 1][freeY - 1] == playerColor) {
                openNeighbors++;
            }
            if (freeX - 1 < 0 || freeY + 1 > -1 + marker.length || board2[freeX - 1][freeY + 1] == playerColor) {
                openNeighbors++;
            }
            if (freeX + 1 > -1 + marker.length || freeY - 1 < 0 || board2[freeX + 1][freeY - 1] == playerColor) {
                openNeighbors++;
            }
            if (freeX + 1 > -1 + marker.length || freeY + 1 > -1 + marker.length || board2[freeX + 1][freeY + 1] == playerColor) {
                openNeighbors++;
            }
            if (openNeighbors == 4) {
                return 2;
            }
            return 1;
        }
        if (diagonalStones == 4) {
            return 1;
        }
        return 0;
    }


    // A point is rejected when it is listed in boundaryPoints or has too many opponent stones on its diagonals
    public boolean isLegalMove(Point point) {
        for (int i = 0; i < boundaryPoints.size(); i++) {
            Point boundaryPoint = (Point) boundaryPoints.elementAt(i);
            if (point.x == boundaryPoint.x && point.y == boundaryPoint.y) {
                return false;
            }
        }
        // A board corner has one diagonal, so an opponent stone there refuses the point; the edge
        // rule below would refuse it as well.
        if (point.x == 0 && point.y == 0 && board2[1][1] == -playerColor) {
            return false;
        }
        if (point.x == 0 && point.y == 18 && board2[1][17] == -playerColor) {
            return false;
        }
        if (point.x == 18 && point.y == 0 && board2[17][1] == -playerColor) {
            return false;
        }
        if (point.x == 18 && point.y == 18 && board2[17][17] == -playerColor) {
            return false;
        }
        // Edge points refuse any opponent diagonal; interior points allow one.
        if (point.x == 0 || point.x == 18 || point.y == 0 || point.y == 18) {
            int diagBlocks = 0;
            if (point.x - 1 >= 0 && point.y - 1 >= 0 && board2[point.x - 1][point.y - 1] == -playerColor) {
                diagBlocks++;
            }
            if (point.x - 1 >= 0 && point.y + 1 <= -1 + board2.length && board2[point.x - 1][point.y + 1] == -playerColor) {
                diagBlocks++;
            }
            if (point.x + 1 <= -1 + board2.length && point.y - 1 >= 0 && board2[point.x + 1][point.y - 1] == -playerColor) {
                diagBlocks++;
            }
            if (point.x + 1 <= -1 + board2.length && point.y + 1 <= -1 + board2.length && board2[point.x + 1][point.y + 1] == -playerColor) {
                diagBlocks++;
            }
            if (diagBlocks > 0) {
                return false;
            }
        } else {
            int diagBlocks = 0;
            if (point.x - 1 >= 0 && point.y - 1 >= 0 && board2[point.x - 1][point.y - 1] == -playerColor) {
                diagBlocks++;
            }
            if (point.x - 1 >= 0 && point.y + 1 <= -1 + board2.length && board2[point.x - 1][point.y + 1] == -playerColor) {
                diagBlocks++;
            }
            if (point.x + 1 <= -1 + board2.length && point.y - 1 >= 0 && board2[point.x + 1][point.y - 1] == -playerColor) {
                diagBlocks++;
            }
            if (point.x + 1 <= -1 + board2.length && point.y + 1 <= -1 + board2.length && board2[point.x + 1][point.y + 1] == -playerColor) {
                diagBlocks++;
            }
            if (diagBlocks > 1) {
                return false;
            }
        }
        return true;
    }



    /**
     * Judges one empty liberty by placing an opponent stone there on the outer backup grid.
     * isSafeMove says that stone would have no liberty, or at most one even when joined with its
     * connected liberty area; isCapture says an own group beside it could be taken or that two
     * were left in atari. The class uses the outer object's grids and koX and koY, so candidates
     * must be built one at a time.
     */
    public class MoveCandidate {
        Point move;
        /**
         * The last single liberty found on an own neighbouring group.
         */
        int captureX;
        int captureY;
        int[][] baseBoard;
        int[][] boardBackup;
        /**
         * Own neighbouring groups left with exactly one liberty.
         */
        int captureCount;
        boolean isSafeMove;
        /**
         * Own stones that would be lost, merged from every such group.
         */
        int[][] captureStones;
        boolean isCapture;

        public MoveCandidate(Point point, int[][] grid) {
            captureCount = 0;
            captureStones = null;
            isCapture = false;
            move = point;
            baseBoard = grid;
            // Place an opponent stone tentatively; removed again at the end
            backup[point.x][point.y] = -playerColor;
            int[][] group = new int[board2.length][board2.length];
            captureStones = new int[board2.length][board2.length];
            boardBackup = new int[board2.length][board2.length];
            clearBoard(group);
            floodFill(point.x, point.y, -playerColor, backup, group);
            // friendlyLiberties holds the liberties of the opponent group that now includes point;
            // none makes the move safe at once.
            int friendlyLiberties = countLibertiesOfGroup(backup, group);
            switch (friendlyLiberties) {
                case 0:
                    isSafeMove = true;
                    break;
                // One liberty: the liberty area connected to point in grid (cells equal to 1) is
                // painted as opponent stones in boardBackup, and the joined group is safe with at
                // most one liberty. Any other count leaves isSafeMove false.
                case 1:
                    clearBoard(group);
                    floodFill(point.x, point.y, 1, grid, group);
                    for (int k = 0; k < group.length; k++) {
                        for (int k1 = 0; k1 < group.length; k1++) {
                            boardBackup[k][k1] = backup[k][k1];
                            if (group[k][k1] == 1) {
                                boardBackup[k][k1] = -playerColor;
                            }
                        }
                    }
                    clearBoard(group);
                    floodFill(point.x, point.y, -playerColor, boardBackup, group);
                    int opponentLiberties = countLibertiesOfGroup(boardBackup, group);
                    if (opponentLiberties == 0 || opponentLiberties == 1) {
                        isSafeMove = true;
                    }
                    break;
            }
            // Not safe: each own group orthogonally beside point is checked once, since processed
            // and captureStones skip groups already handled.
            if (!isSafeMove) {
                captureCount = 0;
                int[][] processed = new int[board2.length][board2.length];
                clearBoard(processed);
                if (point.x - 1 >= 0 && board[point.x - 1][point.y] == playerColor) {
                    clearBoard(group);
                    floodFill(point.x - 1, point.y, playerColor, backup, group);
                    mergeBoard(group, processed);
                    // Only groups larger than captureTotal / 8 are examined. Example: captureTotal
                    // 16 gives 2, so groups of three stones or more.
                    if (countStones(group) > captureTotal / 8) {
                        friendlyLiberties = countLibertiesOfGroup(backup, group);
                        switch (friendlyLiberties) {
                            case 0:
                                mergeBoard(group, captureStones);
                                isCapture = true;
                                break;
                            case 1:
                                captureCount++;
                                // koX and koY are copied before the next countLibertiesOfGroup
                                // call overwrites them.
                                captureX = koX;
                                captureY = koY;
                                // An own stone is tried at that last liberty; if the grown group
                                // still has one liberty or none, its stones except the liberty
                                // join captureStones. The trial stone is then removed.
                                backup[koX][koY] = playerColor;
                                clearBoard(group);
                                floodFill(koX, koY, playerColor, backup, group);
                                int emptyLiberties = countLibertiesOfGroup(backup, group);
                                if (emptyLiberties == 0 || emptyLiberties == 1) {
                                    mergeBoard(group, captureStones);
                                    captureStones[captureX][captureY] = 0;
                                    isCapture = true;
                                }
                                backup[captureX][captureY] = 0;
                                break;
                        }
                    }
                }
                if (point.x + 1 <= -1 + board.length && board[point.x + 1][point.y] == playerColor && captureStones[point.x + 1][point.y] == 0 && processed[point.x + 1][point.y] == 0) {
                    clearBoard(group);
                    floodFill(point.x + 1, point.y, playerColor, backup, group);
                    mergeBoard(group, processed);
                    if (countStones(group) > captureTotal / 8) {
                        friendlyLiberties = countLibertiesOfGroup(backup, group);
                        switch (friendlyLiberties) {
                            case 0:
                                mergeBoard(group, captureStones);
                                isCapture = true;
                                break;
                            case 1:
                                captureCount++;
                                captureX = koX;
                                captureY = koY;
                                backup[koX][koY] = playerColor;
                                clearBoard(group);
                                floodFill(koX, koY, playerColor, backup, group);
                                int emptyLiberties = countLibertiesOfGroup(backup, group);
                                if (emptyLiberties == 0 || emptyLiberties == 1) {
                                    mergeBoard(group, captureStones);
                                    captureStones[captureX][captureY] = 0;
                                    isCapture = true;
                                }
                                backup[captureX][captureY] = 0;
                                break;
                        }
                    }
                }
                if (point.y - 1 >= 0 && board[point.x][point.y - 1] == playerColor && captureStones[point.x][point.y - 1] == 0 && processed[point.x][point.y - 1] == 0) {
                    clearBoard(group);
                    floodFill(point.x, point.y - 1, playerColor, backup, group);
                    mergeBoard(group, processed);
                    if (countStones(group) > captureTotal / 8) {
                        friendlyLiberties = countLibertiesOfGroup(backup, group);
                        switch (friendlyLiberties) {
                            case 0:
                                mergeBoard(group, captureStones);
                                isCapture = true;
                                break;
                            case 1:
                                captureCount++;
                                captureX = koX;
                                captureY = koY;
                                backup[koX][koY] = playerColor;
                                clearBoard(group);
                                floodFill(koX, koY, playerColor, backup, group);
                                int emptyLiberties = countLibertiesOfGroup(backup, group);
                                if (emptyLiberties == 0 || emptyLiberties == 1) {
                                    mergeBoard(group, captureStones);
                                    captureStones[captureX][captureY] = 0;
                                    isCapture = true;
                                }
                                backup[captureX][captureY] = 0;
                                break;
                        }
                    }
                }
                if (point.y + 1 <= -1 + board.length && board[point.x][point.y + 1] == playerColor && captureStones[point.x][point.y + 1] == 0 && processed[point.x][point.y + 1] == 0) {
                    clearBoard(group);
                    floodFill(point.x, point.y + 1, playerColor, backup, group);
                    mergeBoard(group, processed);
                    if (countStones(group) > captureTotal / 8) {
                        friendlyLiberties = countLibertiesOfGroup(backup, group);
                        switch (friendlyLiberties) {
                            case 0:
                                mergeBoard(group, captureStones);
                                isCapture = true;
                                break;
                            case 1:
                                captureCount++;
                                captureX = koX;
                                captureY = koY;
                                backup[koX][koY] = playerColor;
                                clearBoard(group);
                                floodFill(koX, koY, playerColor, backup, group);
                                int emptyLiberties = countLibertiesOfGroup(backup, group);
                                if (emptyLiberties == 0 || emptyLiberties == 1) {
                                    mergeBoard(group, captureStones);
                                    captureStones[captureX][captureY] = 0;
                                    isCapture = true;
                                }
                                backup[captureX][captureY] = 0;
                                break;
                        }
                    }
                }
            }
            // Two or more neighbouring own groups in atari also count as a capture.
            if (captureCount >= 2) {
                isCapture = true;
            }
            // The probe point goes back to 0 for the next candidate.
            backup[point.x][point.y] = 0;
        }
    }

    /**
     * Needs board, board2, ownerMap, colorMap, colorMap2, groupIds, anchorMap, candidateMap and
     * game to be set, as the full constructor does.
     */
    public void computeBoardState() {
        // computeBoardState runs once per call over the whole board. It resets its output lists and
        // maps, then keeps narrowing playerColor's eye marks (value 2 in stones and markGrid). It
        // ends either early with blackStones = 1 and a resultCode, or by filling the liberty totals
        // at the bottom. Many steps return early, so later lists such as eyePoints, libertyPoints
        // and capturePoints stay empty whenever an earlier step has already decided.
        int[][] testBoard = new int[ownerMap.length][ownerMap.length];
        int[][] groupMarks = new int[ownerMap.length][ownerMap.length];
        twoLiberties = false;
        libertyTotal = 0;
        this.stage = 0;
        // Only these lists are emptied; boundaryPoints, anchorPoints, edgeCandidates, eyeStones,
        // eyeSpaces, eyeTrimPoints, pendingMoves, candidateMoves, capturePoints and captureMoves
        // keep entries from earlier runs, which matters when merge reruns the analysis.
        eyePoints.removeAllElements();
        libertyPoints.removeAllElements();
        edgeMoves.removeAllElements();
        eyeCount2 = 0;
        // stones is newly allocated and so all zero. The chained assignment below therefore
        // zeroes markGrid and candidateMap as well, instead of copying any stones. copyBoard is not
        // touched here and keeps whatever the caller put there.
        this.stones = new int[ownerMap.length][ownerMap.length];
        this.markGrid = new int[ownerMap.length][ownerMap.length];
        for (int row = 0; row < ownerMap.length; row++) {
            for (int col = 0; col < ownerMap.length; col++) {
                this.markGrid[row][col] = this.candidateMap[row][col] = this.stones[row][col];
            }
        }

        // Inspect the four diagonals of every own stone, probing empty diagonals for self-atari
        Point lastProbe = null;
        for (int row = 0; row < ownerMap.length; row++) {
            for (int col = 0; col < ownerMap.length; col++) {
                // A stone is examined only when ownerMap and groupIds both hold playerColor
                // there.
                if (ownerMap[row][col] == playerColor && groupIds[row][col] == playerColor) {
                    int upRow = row - 1;
                    int balance;
                    int enemyDiagonals;
                    int safeProbes;
                    int openProbes;
                    // These nested labels stand in for early exits. Every exit path must leave
                    // balance, enemyDiagonals, safeProbes and openProbes definitely assigned,
                    // because the other three diagonals only add to them. Own diagonal: balance 1,
                    // the rest 0. Enemy diagonal: balance -1, enemyDiagonals 1. Off board:
                    // everything 0. An empty diagonal the opponent cannot safely play: balance 1.
                    // An empty diagonal the opponent can safely play: safeProbes 1, and openProbes
                    // 1 when the point is also empty in board and groupIds.
                    firstDiagonal: {
                        enemyFound: {
                            probeDone: {
                                if (upRow >= 0) {
                                    int leftCol = col - 1;
                                    if (leftCol >= 0) {
                                        if (colorMap[upRow][leftCol] == playerColor) {
                                            // An own diagonal that is empty in board but occupied
                                            // in ownerMap sets hasCutPoint if any of its
                                            // on-board orthogonal neighbours in ownerMap is not
                                            // playerColor. Once set, hasCutPoint is never cleared
                                            // in this method.
                                            if (board[upRow][leftCol] == 0 && ownerMap[upRow][leftCol] != 0) {
                                                if (upRow - 1 >= 0 && ownerMap[upRow - 1][leftCol] != playerColor) {
                                                    hasCutPoint = true;
                                                }
                                                if (upRow + 1 <= ownerMap.length - 1 && ownerMap[upRow + 1][leftCol] != playerColor) {
                                                    hasCutPoint = true;
                                                }
                                                if (leftCol - 1 >= 0 && ownerMap[upRow][leftCol - 1] != playerColor) {
                                                    hasCutPoint = true;
                                                }
                                                if (leftCol + 1 <= ownerMap.length - 1 && ownerMap[upRow][leftCol + 1] != playerColor) {
                                                    hasCutPoint = true;
                                                }
                                            }
                                            balance = 1;
                                        } else if (colorMap[upRow][leftCol] == -playerColor) {
                                            balance = -1;
                                        } else {
                                            balance = 0;
                                        }
                                        // The enemy case leaves through enemyFound, so
                                        // enemyDiagonals keeps its 1 while openProbes and
                                        // safeProbes are still set to 0 below.
                                        if (colorMap[upRow][leftCol] == -playerColor) {
                                            enemyDiagonals = 1;
                                            break enemyFound;
                                        }
                                        if (colorMap[upRow][leftCol] == 0) {
                                            // blackCounts lives on game, so it persists across calls.
                                            // A diagonal already recorded as -playerColor is not
                                            // probed again; it is counted straight away as a point
                                            // the opponent cannot use.
                                            if (game.blackCounts[upRow][leftCol] == 0) {
                                                Point probe = new Point(upRow, leftCol);
                                                // The probe plays an opponent stone on a fresh copy
                                                // of board. If the resulting group has exactly one
                                                // liberty, the move would be self-atari for the
                                                // opponent. The point is then cached in blackCounts and
                                                // counted toward balance like an own stone.
                                                copyBoard(board, testBoard);
                                                testBoard[upRow][leftCol] = -this.playerColor;
                                                clearBoard(groupMarks);
                                                floodFill(upRow, leftCol, testBoard[upRow][leftCol], testBoard, groupMarks);
                                                // countLibertiesOfGroup sees only testBoard and groupMarks.
                                                // Clearing groupMarks first is required, or stones
                                                // marked by the previous probe would be counted into
                                                // this group.
                                                if (countLibertiesOfGroup(testBoard, groupMarks) == 1) {
                                                    game.blackCounts[upRow][leftCol] = -this.playerColor;
                                                    balance++;
                                                    // lastProbe keeps the most recent probed diagonal of
                                                    // any stone. eyeSpaces records it alongside a cut
                                                    // point, so the value is the last probe made before
                                                    // that point's decision, not necessarily one of its
                                                    // own diagonals.
                                                    lastProbe = probe;
                                                    // Leaving through probeDone also sets
                                                    // enemyDiagonals, openProbes and safeProbes to 0.
                                                    break probeDone;
                                                }
                                                // The opponent can play here safely. openProbes
                                                // records whether the point is also empty in both
                                                // board and groupIds.
                                                int open = board[upRow][leftCol] == 0 && groupIds[upRow][leftCol] == 0 ? 1 : 0;
                                                enemyDiagonals = 0;
                                                safeProbes = 1;
                                                openProbes = open;
                                                lastProbe = probe;
                                                // Leaving through firstDiagonal skips all three
                                                // reset steps and keeps the values just set.
                                                break firstDiagonal;
                                            }
                                            balance++;
                                        }
                                        // An own diagonal, or one already cached, also leaves
                                        // through probeDone with the balance set above.
                                        break probeDone;
                                    }
                                }
                                // Only reached when the diagonal is off the board.
                                balance = 0;
                            }
                            enemyDiagonals = 0;
                        }
                        openProbes = 0;
                        safeProbes = 0;
                    }
                    // The other three diagonals follow the same rules but add to the counters; a
                    // safe probe leaves its block early, so balance is not raised.
                    secondDiagonal: {
                        int rightCol = col + 1;
                        if (upRow >= 0 && rightCol <= board2.length - 1) {
                            if (colorMap[upRow][rightCol] == playerColor) {
                                balance++;
                                // The same hasCutPoint test as for the first diagonal, applied here
                                // to the upper-right point.
                                if (board[upRow][rightCol] == 0 && ownerMap[upRow][rightCol] != 0) {
                                    if (upRow - 1 >= 0 && ownerMap[upRow - 1][rightCol] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                    if (upRow + 1 <= ownerMap.length - 1 && ownerMap[upRow + 1][rightCol] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                    if (rightCol - 1 >= 0 && ownerMap[upRow][rightCol - 1] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                    if (rightCol + 1 <= ownerMap.length - 1 && ownerMap[upRow][rightCol + 1] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                }
                            } else if (colorMap[upRow][rightCol] == -playerColor) {
                                balance--;
                            }
                            if (colorMap[upRow][rightCol] == -playerColor) {
                                enemyDiagonals++;
                                break secondDiagonal;
                            }
                            if (colorMap[upRow][rightCol] == 0) {
                                if (game.blackCounts[upRow][rightCol] == 0) {
                                    Point probe = new Point(upRow, rightCol);
                                    copyBoard(board, testBoard);
                                    testBoard[upRow][rightCol] = -this.playerColor;
                                    clearBoard(groupMarks);
                                    // Here lastProbe is set before the probe result is known, so
                                    // it records this point whether or not the opponent can use
                                    // it.
                                    lastProbe = probe;
                                    floodFill(upRow, rightCol, testBoard[upRow][rightCol], testBoard, groupMarks);
                                    if (countLibertiesOfGroup(testBoard, groupMarks) != 1) {
                                        if (board[upRow][rightCol] == 0 && groupIds[upRow][rightCol] == 0) {
                                            openProbes++;
                                        }
                                        safeProbes++;
                                        break secondDiagonal;
                                    }
                                    // A diagonal the opponent cannot use is cached in
                                    // game.blackCounts and then counts toward balance like an own
                                    // stone.
                                    game.blackCounts[upRow][rightCol] = -this.playerColor;
                                }
                                balance++;
                            }
                        }
                    }
                    int lowRow = row + 1;
                    thirdDiagonal: {
                        int leftCol = col - 1;
                        if (lowRow <= board2.length - 1 && leftCol >= 0) {
                            if (colorMap[lowRow][leftCol] == playerColor) {
                                balance++;
                                if (board[lowRow][leftCol] == 0 && ownerMap[lowRow][leftCol] != 0) {
                                    if (lowRow - 1 >= 0 && ownerMap[lowRow - 1][leftCol] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                    if (lowRow + 1 <= ownerMap.length - 1 && ownerMap[lowRow + 1][leftCol] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                    if (leftCol - 1 >= 0 && ownerMap[lowRow][leftCol - 1] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                    if (leftCol + 1 <= ownerMap.length - 1 && ownerMap[lowRow][leftCol + 1] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                }
                            } else if (colorMap[lowRow][leftCol] == -playerColor) {
                                balance--;
                            }
                            if (colorMap[lowRow][leftCol] == -playerColor) {
                                enemyDiagonals++;
                                break thirdDiagonal;
                            }
                            if (colorMap[lowRow][leftCol] == 0) {
                                if (game.blackCounts[lowRow][leftCol] == 0) {
                                    Point probe = new Point(lowRow, leftCol);
                                    copyBoard(board, testBoard);
                                    testBoard[lowRow][leftCol] = -this.playerColor;
                                    clearBoard(groupMarks);
                                    lastProbe = probe;
                                    floodFill(lowRow, leftCol, testBoard[lowRow][leftCol], testBoard, groupMarks);
                                    if (countLibertiesOfGroup(testBoard, groupMarks) != 1) {
                                        if (board[lowRow][leftCol] == 0 && groupIds[lowRow][leftCol] == 0) {
                                            openProbes++;
                                        }
                                        safeProbes++;
                                        break thirdDiagonal;
                                    }
                                    game.blackCounts[lowRow][leftCol] = -this.playerColor;
                                }
                                balance++;
                            }
                        }
                    }
                    fourthDiagonal: {
                        int rightCol = col + 1;
                        if (lowRow <= board2.length - 1 && rightCol <= board2.length - 1) {
                            if (colorMap[lowRow][rightCol] == playerColor) {
                                balance++;
                                if (board[lowRow][rightCol] == 0 && ownerMap[lowRow][rightCol] != 0) {
                                    if (lowRow - 1 >= 0 && ownerMap[lowRow - 1][rightCol] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                    if (lowRow + 1 <= ownerMap.length - 1 && ownerMap[lowRow + 1][rightCol] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                    if (rightCol - 1 >= 0 && ownerMap[lowRow][rightCol - 1] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                    if (rightCol + 1 <= ownerMap.length - 1 && ownerMap[lowRow][rightCol + 1] != playerColor) {
                                        hasCutPoint = true;
                                    }
                                }
                            } else if (colorMap[lowRow][rightCol] == -playerColor) {
                                balance--;
                            }
                            if (colorMap[lowRow][rightCol] == -playerColor) {
                                enemyDiagonals++;
                                break fourthDiagonal;
                            }
                            if (colorMap[lowRow][rightCol] == 0) {
                                if (game.blackCounts[lowRow][rightCol] == 0) {
                                    Point probe = new Point(lowRow, rightCol);
                                    copyBoard(board, testBoard);
                                    testBoard[lowRow][rightCol] = -this.playerColor;
                                    clearBoard(groupMarks);
                                    lastProbe = probe;
                                    floodFill(lowRow, rightCol, testBoard[lowRow][rightCol], testBoard, groupMarks);
                                    if (countLibertiesOfGroup(testBoard, groupMarks) != 1) {
                                        if (board[lowRow][rightCol] == 0 && groupIds[lowRow][rightCol] == 0) {
                                            openProbes++;
                                        }
                                        safeProbes++;
                                        break fourthDiagonal;
                                    }
                                    game.blackCounts[lowRow][rightCol] = -this.playerColor;
                                }
                                balance++;
                            }
                        }
                    }
                    // A stone with at least one diagonal that is open on every board is remembered
                    // for the later false-eye checks on edgeMoves.
                    if (openProbes > 0) {
                        edgeMoves.addElement(new Point(row, col));
                    }
                    // The inner condition is false only for the four board corners, which have a
                    // single diagonal and so a balance of -1, 0 or 1.
                    if (balance <= 0) {
                        if (row != 0 && row != 18 || col != 0 && col != 18) {
                            // Any other stone without a positive balance becomes a boundary point,
                            // which later clears eye marks beside it.
                            boundaryPoints.addElement(new Point(row, col));
                            anchorPoints.addElement(new Point(row, col));
                            edgeCandidates.addElement(new Point(row, col));
                        } else if (balance == 0) {
                            this.stones[row][col] = 2;
                            this.markGrid[row][col] = 2;
                            if (safeProbes == 1) {
                                eyeStones.addElement(new Point(row, col));
                                eyeSpaces.addElement(lastProbe);
                            }
                        } else if (balance == -1 && game.finished) {
                            eyeStones.addElement(new Point(row, col));
                            edgeCandidates.addElement(new Point(row, col));
                        }
                    } else {
                        // A positive balance makes the stone an eye mark in both maps. markGrid
                        // keeps this mark even when stones is cleared later.
                        this.stones[row][col] = 2;
                        this.markGrid[row][col] = 2;
                        // A positive-balance stone with one enemy diagonal and one safe probe, or
                        // on the edge with one safe probe, is a cut point whose probe goes to
                        // eyeSpaces.
                        if (enemyDiagonals == 1 && safeProbes == 1) {
                            eyeStones.addElement(new Point(row, col));
                            eyeSpaces.addElement(lastProbe);
                        } else if ((row == 0 || row == 18 || col == 0 || col == 18) && safeProbes == 1) {
                            anchorPoints.addElement(new Point(row, col));
                            eyeStones.addElement(new Point(row, col));
                            eyeSpaces.addElement(lastProbe);
                        }
                    }
                    // Interior stones count toward eyeCount2 with one enemy diagonal and one
                    // safe probe. Edge and corner stones count with no enemy diagonal and one safe
                    // probe.
                    if (row != 0 && row != 18 && col != 0 && col != 18 ? enemyDiagonals == 1 && safeProbes == 1
                            : enemyDiagonals == 0 && safeProbes == 1) {
                        eyeCount2++;
                    }
                }
            }
        }

        eyeSpaces = removeDuplicates(eyeSpaces);
        // With a single cut target, check its four diagonals for points that are playerColor in
        // ownerMap but empty in board2.
        if (eyeSpaces.size() == 1) {
            Point target = (Point) eyeSpaces.elementAt(0);
            Vector corners = new Vector<>(2);
            if (target.x - 1 >= 0 && target.y - 1 >= 0 && ownerMap[target.x - 1][target.y - 1] == this.playerColor
                    && board2[target.x - 1][target.y - 1] == 0) {
                corners.addElement(new Point(target.x - 1, target.y - 1));
            }
            if (target.x + 1 <= board2.length - 1 && target.y - 1 >= 0
                    && ownerMap[target.x + 1][target.y - 1] == this.playerColor
                    && board2[target.x + 1][target.y - 1] == 0) {
                corners.addElement(new Point(target.x + 1, target.y - 1));
            }
            if (target.x - 1 >= 0 && target.y + 1 <= board2.length - 1
                    && ownerMap[target.x - 1][target.y + 1] == this.playerColor
                    && board2[target.x - 1][target.y + 1] == 0) {
                corners.addElement(new Point(target.x - 1, target.y + 1));
            }
            if (target.x + 1 <= board2.length - 1 && target.y + 1 <= board2.length - 1
                    && ownerMap[target.x + 1][target.y + 1] == this.playerColor
                    && board2[target.x + 1][target.y + 1] == 0) {
                corners.addElement(new Point(target.x + 1, target.y + 1));
            }
            // When both corner points have a single liberty, they are marked as eyes and the group
            // is settled with code 1011; the method returns before any trimming.
            if (corners.size() == 2 && isSingleLiberty((Point) corners.elementAt(0))
                    && isSingleLiberty((Point) corners.elementAt(1))) {
                Point first = (Point) corners.elementAt(0);
                this.stones[first.x][first.y] = 2;
                this.markGrid[first.x][first.y] = 2;
                Point second = (Point) corners.elementAt(1);
                this.stones[second.x][second.y] = 2;
                this.markGrid[second.x][second.y] = 2;
                blackStones = 1;
                resultCode = 1011;
                return;
            }
        }
        // Deduplicated here because these lists carry entries from earlier runs.
        anchorPoints = removeDuplicates(anchorPoints);
        eyeStones = removeDuplicates(eyeStones);
        // The first half of the cut points, rounded up, lose their eye mark in stones only.
        // Three cut points clear two, and one clears one. markGrid keeps the 2.
        for (int idx = 0; idx < (eyeStones.size() + 1) / 2; idx++) {
            Point point = (Point) eyeStones.elementAt(idx);
            this.stones[point.x][point.y] = 0;
            edgeTrimmed = true;
        }

        // Clear eye marks next to boundary points that are not backed by other eye marks
        int adjacentMarks = 0;
        for (int idx = 0; idx < boundaryPoints.size(); idx++) {
            Point point = (Point) boundaryPoints.elementAt(idx);
            int x = point.x;
            int y = point.y;
            // Example: boundary point (5,5) with a mark at (4,5) counts the marks around (4,5),
            // and with fewer than two the mark is cleared; the point next to the boundary goes to
            // pendingMoves either way.
            if (x - 1 >= 0 && stones[x - 1][y] == 2) {
                int nx = x - 1;
                int count = nx - 1 >= 0 && stones[nx - 1][y] == 2 ? 1 : 0;
                if (nx + 1 <= stones.length - 1 && stones[nx + 1][y] == 2) {
                    count++;
                }
                if (y - 1 >= 0 && stones[nx][y - 1] == 2) {
                    count++;
                }
                if (y + 1 <= stones.length - 1 && stones[nx][y + 1] == 2) {
                    count++;
                }
                adjacentMarks = count;
                if (adjacentMarks < 2) {
                    stones[nx][y] = 0;
                }
                pendingMoves.addElement(new Point(point.x - 1, point.y));
            }
            if (x + 1 <= board2.length - 1 && stones[x + 1][y] == 2) {
                int nx = x + 1;
                int count = nx - 1 >= 0 && stones[nx - 1][y] == 2 ? 1 : 0;
                if (nx + 1 <= stones.length - 1 && stones[nx + 1][y] == 2) {
                    count++;
                }
                if (y - 1 >= 0 && stones[nx][y - 1] == 2) {
                    count++;
                }
                if (y + 1 <= stones.length - 1 && stones[nx][y + 1] == 2) {
                    count++;
                }
                adjacentMarks = count;
                if (adjacentMarks < 2) {
                    stones[nx][y] = 0;
                }
                pendingMoves.addElement(new Point(point.x + 1, point.y));
            }
            if (y - 1 >= 0 && stones[x][y - 1] == 2) {
                int ny = y - 1;
                int count = x - 1 >= 0 && stones[x - 1][ny] == 2 ? 1 : 0;
                if (x + 1 <= stones.length - 1 && stones[x + 1][ny] == 2) {
                    count++;
                }
                if (ny - 1 >= 0 && stones[x][ny - 1] == 2) {
                    count++;
                }
                if (ny + 1 <= stones.length - 1 && stones[x][ny + 1] == 2) {
                    count++;
                }
                adjacentMarks = count;
                if (adjacentMarks < 2) {
                    stones[x][ny] = 0;
                }
                pendingMoves.addElement(new Point(point.x, point.y - 1));
            }
            if (y + 1 <= board2.length - 1 && stones[x][y + 1] == 2) {
                int ny = y + 1;
                int count = x - 1 >= 0 && stones[x - 1][ny] == 2 ? 1 : 0;
                if (x + 1 <= stones.length - 1 && stones[x + 1][ny] == 2) {
                    count++;
                }
                if (ny - 1 >= 0 && stones[x][ny - 1] == 2) {
                    count++;
                }
                if (ny + 1 <= stones.length - 1 && stones[x][ny + 1] == 2) {
                    count++;
                }
                if (count < 2) {
                    stones[x][ny] = 0;
                }
                pendingMoves.addElement(new Point(point.x, point.y + 1));
                adjacentMarks = count;
            }
        }

        // Collect eye marks that look like false eyes from their diagonals
        for (int row = 0; row < this.stones.length; row++) {
            for (int col = 0; col < this.stones.length; col++) {
                // A false-eye candidate is an eye mark whose four orthogonal neighbours in
                // board2 are all playerColor or off the board.
                if (stones[row][col] != 2) {
                    continue;
                }
                int up = row - 1;
                if (up < 0 || board2[up][col] == this.playerColor) {
                    int down = row + 1;
                    if (down > board2.length - 1 || board2[down][col] == this.playerColor) {
                        int left = col - 1;
                        if (left < 0 || board2[row][left] == this.playerColor) {
                            int right = col + 1;
                            if (right > board2.length - 1 || board2[row][right] == this.playerColor) {
                                int ownDiagonals;
                                int enemyDiagonals;
                                int openDiagonals;
                                // The first diagonal is classified through labels, the other three
                                // with plain tests, all the same way: empty with no blackCounts
                                // entry is open, empty with an entry is own, opponent is enemy,
                                // own is own, and off board adds nothing.
                                firstCorner: {
                                    enemyCorner: {
                                        if (up >= 0 && left >= 0) {
                                            if (colorMap[up][left] == 0) {
                                                if (game.blackCounts[up][left] == 0) {
                                                    ownDiagonals = 0;
                                                    enemyDiagonals = 0;
                                                    openDiagonals = 1;
                                                    break firstCorner;
                                                }
                                            } else if (colorMap[up][left] == -this.playerColor) {
                                                ownDiagonals = 0;
                                                enemyDiagonals = 1;
                                                break enemyCorner;
                                            }
                                            ownDiagonals = 1;
                                        } else {
                                            ownDiagonals = 0;
                                        }
                                        enemyDiagonals = 0;
                                    }
                                    openDiagonals = 0;
                                }
                                if (up >= 0 && right <= board2.length - 1) {
                                    if (colorMap[up][right] == 0) {
                                        if (game.blackCounts[up][right] == 0) {
                                            openDiagonals++;
                                        } else {
                                            ownDiagonals++;
                                        }
                                    } else if (colorMap[up][right] == -this.playerColor) {
                                        enemyDiagonals++;
                                    } else {
                                        ownDiagonals++;
                                    }
                                }
                                if (down <= board2.length - 1 && left >= 0) {
                                    if (colorMap[down][left] == 0) {
                                        if (game.blackCounts[down][left] == 0) {
                                            openDiagonals++;
                                        } else {
                                            ownDiagonals++;
                                        }
                                    } else if (colorMap[down][left] == -this.playerColor) {
                                        enemyDiagonals++;
                                    } else {
                                        ownDiagonals++;
                                    }
                                }
                                if (down <= board2.length - 1 && right <= board2.length - 1) {
                                    if (colorMap[down][right] == 0) {
                                        if (game.blackCounts[down][right] == 0) {
                                            openDiagonals++;
                                        } else {
                                            ownDiagonals++;
                                        }
                                    } else if (colorMap[down][right] == -this.playerColor) {
                                        enemyDiagonals++;
                                    } else {
                                        ownDiagonals++;
                                    }
                                }
                                // total is the number of on-board diagonals: 4 inside, 2 on an
                                // edge, 1 in a corner. One is added to the open count before
                                // halving. Example: inside with one enemy and one open gives 1 + 2
                                // / 2 = 2, so the mark is trimmed; on an edge with one open, 0 + 2
                                // / 2 = 1 trims it too.
                                int total = enemyDiagonals + openDiagonals + ownDiagonals;
                                if (total == 4) {
                                    openDiagonals++;
                                    if (enemyDiagonals + openDiagonals / 2 >= 2) {
                                        eyeTrimPoints.addElement(new Point(row, col));
                                    }
                                } else if (total == 2) {
                                    openDiagonals++;
                                    if (enemyDiagonals + openDiagonals / 2 >= 1) {
                                        eyeTrimPoints.addElement(new Point(row, col));
                                    }
                                } else if (total == 1 && openDiagonals == 1) {
                                    eyeTrimPoints.addElement(new Point(row, col));
                                }
                            }
                        }
                    }
                }
            }
        }
        // As with the cut points, only the first half of the false-eye points, rounded up, are
        // cleared from stones.
        for (int idx = 0; idx < (eyeTrimPoints.size() + 1) / 2; idx++) {
            Point point = (Point) eyeTrimPoints.elementAt(idx);
            this.stones[point.x][point.y] = 0;
        }
        // A cut point loses its mark in stones when another cut point differs from it by one in
        // exactly one coordinate, such as (3,4) and (4,4), or (3,4) and (4,7); diagonal neighbours
        // such as (3,4) and (4,5) do not.
        for (int first = 0; first < eyeStones.size(); first++) {
            Point point = (Point) eyeStones.elementAt(first);
            for (int second = 0; second < eyeStones.size(); second++) {
                Point other = (Point) eyeStones.elementAt(second);
                int dx = point.x - other.x;
                int dy = point.y - other.y;
                if ((dy == 1 || dy == -1) ^ (dx == 1 || dx == -1)) {
                    this.stones[point.x][point.y] = 0;
                    break;
                }
            }
        }

        // The eye count comes from the trimmed marks; evaluateGroupStatus can still drop lone
        // marks from stones and set stage, anchorFound and aliveFlag.
        int eyes = evaluateGroupStatus(this.stones);
        this.eyeCount = eyes;
        // With aliveFlag already cleared, in this run or an earlier one, two eyes or fewer end the
        // run with no verdict and no liberty totals.
        if (!aliveFlag && eyes <= 2) {
            return;
        }
        // Two counted eyes become one when isMoveLegal rejects the marks.
        if (eyes == 2 && !isMoveLegal(this.stones)) {
            this.eyeCount = 1;
        }
        // emptyCount and candidateMoves are filled only when the eye count is below 2 with stage 6
        // or less, or is exactly 2 in the anchored four-mark case or after two merges in atari.
        this.emptyCount = 0;
        if (stage <= 6 && this.eyeCount < 2 || anchorFound && stage == 4 && this.eyeCount == 2
                || atari && this.eyeCount == 2 && groupSize >= 2) {
            for (int row = 0; row < board2.length; row++) {
                for (int col = 0; col < board2.length; col++) {
                    skipPoint: {
                        // A candidate is occupied in ownerMap, empty in colorMap2 and not an
                        // eye mark. When groupMap is nonzero there, it must not border a different
                        // group.
                        if (ownerMap[row][col] != 0 && colorMap2[row][col] == 0 && this.stones[row][col] != 2) {
                            int[][] groups = game.groupBoard;
                            if (groups[row][col] != 0) {
                                // Candidates inside a game.groupBoard group are skipped when the
                                // next point out in a straight line belongs to the same group and
                                // the one beyond it to another, or when any direct neighbour
                                // belongs to another group.
                                if (row > 1 && groups[row - 2][col] != 0 && groups[row - 1][col] != 0
                                        && groups[row - 2][col] != 0 && groups[row - 1][col] != groups[row - 2][col]
                                        && groups[row][col] == groups[row - 1][col]) {
                                    break skipPoint;
                                }
                                if (col > 1 && groups[row][col - 2] != 0 && groups[row][col - 1] != 0
                                        && groups[row][col - 2] != 0 && groups[row][col - 1] != groups[row][col - 2]
                                        && groups[row][col] == groups[row][col - 1]) {
                                    break skipPoint;
                                }
                                if (row < board2.length - 2 && groups[row + 2][col] != 0 && groups[row + 1][col] != 0
                                        && groups[row + 2][col] != 0 && groups[row + 1][col] != groups[row + 2][col]
                                        && groups[row][col] == groups[row + 1][col]) {
                                    break skipPoint;
                                }
                                if (col < board2.length - 2 && groups[row][col + 2] != 0 && groups[row][col + 1] != 0
                                        && groups[row][col + 2] != 0 && groups[row][col + 1] != groups[row][col + 2]
                                        && groups[row][col] == groups[row][col + 1]) {
                                    break skipPoint;
                                }
                                if (row - 1 >= 0 && groups[row - 1][col] != 0 && groups[row][col] != groups[row - 1][col]) {
                                    break skipPoint;
                                }
                                if (col - 1 >= 0 && groups[row][col - 1] != 0 && groups[row][col] != groups[row][col - 1]) {
                                    break skipPoint;
                                }
                                if (row + 1 <= board2.length - 1 && groups[row + 1][col] != 0
                                        && groups[row][col] != groups[row + 1][col]) {
                                    break skipPoint;
                                }
                                if (col + 1 <= board2.length - 1 && groups[row][col + 1] != 0
                                        && groups[row][col] != groups[row][col + 1]) {
                                    break skipPoint;
                                }
                            }
                            this.emptyCount++;
                            candidateMoves.addElement(new Point(row, col));
                        }
                    }
                }
            }
        }
        // Deduplicated because the list carries entries from earlier runs.
        candidateMoves = removeDuplicates(candidateMoves);
        // With two eyes, atari and an anchor found, the eye marks are compared with copyBoard. If
        // only some of them fall on nonzero copyBoard points and stabilityLevel is under 2, the
        // result is reduced to one eye.
        if (this.eyeCount == 2 && atari && anchorFound) {
            int markedOnStones = 0;
            int marked = 0;
            for (int row = 0; row < this.copyBoard.length; row++) {
                for (int col = 0; col < this.copyBoard.length; col++) {
                    if (stones[row][col] == 2) {
                        marked++;
                    }
                    if (stones[row][col] == 2 && copyBoard[row][col] != 0) {
                        markedOnStones++;
                    }
                }
            }
            if (stabilityLevel < 2 && markedOnStones != 0 && marked != markedOnStones) {
                this.eyeCount = 1;
            }
        }
        // foundEyes keeps the count from before the downgrades below, so a downgrade blocks code
        // 1001 without switching to the one-eye codes.
        int foundEyes = this.eyeCount;
        if (foundEyes >= 2) {
            int[] counts;
            boolean downgraded;
            // The straight four (two ends, two middles) with an anchor and four marks is not
            // accepted as two eyes.
            if (anchorFound && this.stage == 4 && foundEyes == 2 && (counts = libertyCounts(this.stones))[1] == 2
                    && counts[2] == 2) {
                aliveFlag = false;
                // Without finished the method stops with blackStones still 0, aliveFlag
                // cleared and eyeCount left at 2.
                if (!game.finished) {
                    return;
                }
                this.eyeCount = 1;
                downgraded = true;
            } else {
                downgraded = false;
            }
            // The same stop applies to two eyes after two or more merges in atari.
            if (atari && this.eyeCount == 2 && groupSize >= 2) {
                if (!game.finished) {
                    return;
                }
                this.eyeCount = 1;
                downgraded = true;
            }
            // Two eyes that were not downgraded settle the group with code 1001.
            if (!downgraded) {
                blackStones = 1;
                resultCode = 1001;
            }
        } else if (foundEyes == 1 && this.stage > 6) {
            blackStones = 1;
            resultCode = 1002;
        } else if (foundEyes == 1 && this.stage >= 3 && hasEyeShape()) {
            blackStones = 1;
            resultCode = 1003;
        }
        for (int row = 0; row < this.stones.length; row++) {
            for (int col = 0; col < this.stones.length; col++) {
                if (stones[row][col] == 2) {
                    eyePoints.addElement(new Point(row, col));
                }
            }
        }

        // Mark the liberties of the group that are not eye points
        for (int row = 0; row < ownerMap.length; row++) {
            for (int col = 0; col < ownerMap.length; col++) {
                // Only stones present in both ownerMap and board2 are used; their empty non-eye
                // neighbours, and neighbours holding an opponent value in anchorMap, are set to 1
                // in candidateMap.
                if (ownerMap[row][col] == this.playerColor && board2[row][col] == this.playerColor) {
                    int up = row - 1;
                    if (up >= 0) {
                        if (board2[up][col] == 0 && this.stones[up][col] != 2) {
                            this.candidateMap[up][col] = 1;
                        } else if (anchorMap[up][col] == -this.playerColor) {
                            this.candidateMap[up][col] = 1;
                        }
                    }
                    int down = row + 1;
                    if (down <= board2.length - 1) {
                        if (board2[down][col] == 0 && this.stones[down][col] != 2) {
                            this.candidateMap[down][col] = 1;
                        } else if (anchorMap[down][col] == -this.playerColor) {
                            this.candidateMap[down][col] = 1;
                        }
                    }
                    int left = col - 1;
                    if (left >= 0) {
                        if (board2[row][left] == 0 && this.stones[row][left] != 2) {
                            this.candidateMap[row][left] = 1;
                        } else if (anchorMap[row][left] == -this.playerColor) {
                            this.candidateMap[row][left] = 1;
                        }
                    }
                    int right = col + 1;
                    if (right <= board2.length - 1) {
                        if (board2[row][right] == 0 && this.stones[row][right] != 2) {
                            this.candidateMap[row][right] = 1;
                        } else if (anchorMap[row][right] == -this.playerColor) {
                            this.candidateMap[row][right] = 1;
                        }
                    }
                }
            }
        }
        for (int row = 0; row < this.candidateMap.length; row++) {
            for (int col = 0; col < this.candidateMap.length; col++) {
                if (candidateMap[row][col] == 1) {
                    libertyPoints.addElement(new Point(row, col));
                }
            }
        }

        // candidateMarks marks every candidate move with 2, so candidates do not count each other
        // as diagonals below.
        int[][] candidateMarks = new int[ownerMap.length][ownerMap.length];
        for (int row = 0; row < candidateMarks.length; row++) {
            for (int col = 0; col < candidateMarks.length; col++) {
                candidateMarks[row][col] = 0;
            }
        }
        for (int idx = 0; idx < candidateMoves.size(); idx++) {
            Point point = (Point) candidateMoves.elementAt(idx);
            candidateMarks[point.x][point.y] = 2;
        }
        for (int idx = 0; idx < candidateMoves.size(); idx++) {
            Point point = (Point) candidateMoves.elementAt(idx);
            int x = point.x;
            int y = point.y;
            // ownSides counts orthogonal sides held by own stones in board; off-board sides do not
            // count here.
            int ownSides = x - 1 >= 0 && board[x - 1][y] == this.playerColor ? 1 : 0;
            if (x + 1 <= board2.length - 1 && board[x + 1][y] == this.playerColor) {
                ownSides++;
            }
            if (y - 1 >= 0 && board[x][y - 1] == this.playerColor) {
                ownSides++;
            }
            if (y + 1 <= board2.length - 1 && board[x][y + 1] == this.playerColor) {
                ownSides++;
            }
            int openDiagonals = 0;
            int enemyDiagonals = 0;
            int ownDiagonals = 0;
            if (x - 1 >= 0 && y - 1 >= 0 && candidateMarks[x - 1][y - 1] != 2) {
                if (board2[x - 1][y - 1] == 0) {
                    openDiagonals++;
                } else if (board2[x - 1][y - 1] == -this.playerColor) {
                    enemyDiagonals++;
                } else if (board2[x - 1][y - 1] == this.playerColor) {
                    ownDiagonals++;
                }
            }
            if (x + 1 <= board2.length - 1 && y - 1 >= 0 && candidateMarks[x + 1][y - 1] != 2) {
                if (board2[x + 1][y - 1] == 0) {
                    openDiagonals++;
                } else if (board2[x + 1][y - 1] == -this.playerColor) {
                    enemyDiagonals++;
                } else if (board2[x + 1][y - 1] == this.playerColor) {
                    ownDiagonals++;
                }
            }
            if (x - 1 >= 0 && y + 1 <= board2.length - 1 && candidateMarks[x - 1][y + 1] != 2) {
                if (board2[x - 1][y + 1] == 0) {
                    openDiagonals++;
                } else if (board2[x - 1][y + 1] == -this.playerColor) {
                    enemyDiagonals++;
                } else if (board2[x - 1][y + 1] == this.playerColor) {
                    ownDiagonals++;
                }
            }
            if (x + 1 <= board2.length - 1 && y + 1 <= board2.length - 1 && candidateMarks[x + 1][y + 1] != 2) {
                if (board2[x + 1][y + 1] == 0) {
                    openDiagonals++;
                } else if (board2[x + 1][y + 1] == -this.playerColor) {
                    enemyDiagonals++;
                } else if (board2[x + 1][y + 1] == this.playerColor) {
                    ownDiagonals++;
                }
            }
            // A candidate is safe in one of two cases. Either it is fully surrounded with two own
            // diagonals and at most one enemy diagonal. Or it has no eye mark in markGrid, fewer
            // than two enemy diagonals, not both one enemy and two or more open, fewer than four
            // open, and no enemy diagonal at all on an edge or corner.
            if (ownSides == 4 && ownDiagonals == 2 && enemyDiagonals <= 1
                    || enemyDiagonals < 2 && (enemyDiagonals != 1 || openDiagonals < 2) && openDiagonals < 4
                    && (x != 0 || enemyDiagonals != 1) && (x != 18 || enemyDiagonals != 1)
                    && (y != 0 || enemyDiagonals != 1) && (y != 18 || enemyDiagonals != 1) && this.markGrid[x][y] == 0) {
                capturePoints.addElement(point);
            }
        }
        capturePoints = removeDuplicates(capturePoints);

        // extraEyes becomes 1 when adjacentMarks exceeds 3, is raised when placements give more
        // than one extra eye, and later fixes eyeCount at 1.
        int extraEyes;
        // The capture-based checks run only while captureTotal is above 2 and only while no result has been set.
        if (blackStones == 0 && captureTotal > 2) {
            // One eye with more than three marks around the last boundary point tested settles as
            // 1004; no eyes with more than eight settles as 1005.
            if (this.eyeCount == 1 && adjacentMarks > 3) {
                blackStones = 1;
                resultCode = 1004;
                return;
            }
            if (this.eyeCount == 0 && adjacentMarks > 8) {
                blackStones = 1;
                resultCode = 1005;
                return;
            }
            extraEyes = adjacentMarks > 3 ? 1 : 0;
            int captures = 0;
            // Each candidate adds checkPlacement's 0, 1 or 2, and the points recorded land in
            // captureMoves, where later calls refuse them.
            for (int idx = 0; idx < candidateMoves.size(); idx++) {
                Point point = (Point) candidateMoves.elementAt(idx);
                captures += checkPlacement(board, point.x, point.y);
            }
            // Example: placements worth 2 and 1 sum to 3, giving one extra eye.
            int captureEyes = captures / 2;
            if (captureEyes > 1) {
                extraEyes++;
            }
            int eyesNow = this.eyeCount;
            // Current eyes plus placement eyes reaching two settle the group as 1006.
            if (eyesNow + captureEyes >= 2) {
                // Exactly two eyes reached with the help of an anchor are not accepted without
                // finished. The method returns with no result.
                if (eyesNow + captureEyes == 2 && anchorFound && !game.finished) {
                    return;
                }
                blackStones = 1;
                resultCode = 1006;
                return;
            }
            // One eye and at least one capturable point settle the group as 1007 when there is no
            // anchor, apart from the two exceptions below.
            if (eyesNow == 1 && countCapturable(capturePoints) >= 1) {
                if (!anchorFound) {
                    // Without an anchor, one eye plus a weak safe point gives code 1007. The
                    // exceptions are an hasCutPoint single eye at stage 1, and a lone safe point
                    // while in atari.
                    if (hasCutPoint && this.eyeCount == 1 && this.stage == 1) {
                        return;
                    }
                    if (capturePoints.size() == 1 && atari) {
                        return;
                    }
                    blackStones = 1;
                    resultCode = 1007;
                    return;
                }
                // With an anchor, the first key point's own orthogonal stones replace
                // adjacentMarks, and three or more settle the group as 10071.
                if (keyPoints.size() > 0) {
                    Point point = (Point) keyPoints.elementAt(0);
                    int x = point.x;
                    int y = point.y;
                    int count = x - 1 >= 0 && board[x - 1][y] == this.playerColor ? 1 : 0;
                    if (x + 1 <= board2.length - 1 && board[x + 1][y] == this.playerColor) {
                        count++;
                    }
                    if (y - 1 >= 0 && board[x][y - 1] == this.playerColor) {
                        count++;
                    }
                    if (y + 1 <= board2.length - 1 && board[x][y + 1] == this.playerColor) {
                        adjacentMarks = count + 1;
                    } else {
                        adjacentMarks = count;
                    }
                }
                if (adjacentMarks >= 3) {
                    blackStones = 1;
                    resultCode = 10071;
                    return;
                }
            } else if (capturePoints.size() > 12) {
                blackStones = 1;
                resultCode = 1008;
                return;
            }
            // Placement eyes are added to eyeCount; one eye at stage 0 moves stage to 1.
            if ((this.eyeCount += captureEyes) == 1 && this.stage == 0) {
                this.stage = 1;
            }
        } else {
            extraEyes = 0;
        }
        // Any exception in this check is ignored and the run continues.
        try {
            // For one eye at stage 2 with no verdict, owned points are split into eye-marked ones
            // (markGrid 2) and unmarked ones holding playerColor in anchorMap.
            if (blackStones == 0 && this.stage == 2 && this.eyeCount == 1) {
                Vector markedList = new Vector<>();
                int markedStones = 0;
                int ownedStones = 0;
                Point ownedPoint = null;
                for (int row = 0; row < ownerMap.length; row++) {
                    for (int col = 0; col < ownerMap.length; col++) {
                        if (ownerMap[row][col] == this.playerColor) {
                            if (this.markGrid[row][col] == 2) {
                                markedList.addElement(new Point(row, col));
                                markedStones++;
                            } else if (anchorMap[row][col] == this.playerColor) {
                                ownedPoint = new Point(row, col);
                                ownedStones++;
                            }
                        }
                    }
                }
                // Two eye-marked target stones plus exactly one target stone owned by playerColor
                // give code 1010 when isAdjacent holds between the owned stone and each mark.
                if (markedStones == 2 && ownedStones == 1) {
                    Point first = (Point) markedList.elementAt(0);
                    Point second = (Point) markedList.elementAt(1);
                    if (isAdjacent(ownedPoint, first) && isAdjacent(ownedPoint, second)) {
                        blackStones = 1;
                        resultCode = 1010;
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Extra eyes found above set eyeCount to exactly 1 rather than adding to it.
        if (extraEyes > 0) {
            this.eyeCount = 1;
        }

        // Count liberties whose filling by the opponent would put two groups in atari
        if (blackStones == 0) {
            doubleCaptureCount = 0;
            int[][] probeBoard = new int[colorMap2.length][colorMap2.length];
            for (int row = 0; row < probeBoard.length; row++) {
                for (int col = 0; col < probeBoard.length; col++) {
                    probeBoard[row][col] = board[row][col];
                }
            }
            int[][] probeMarks = new int[colorMap2.length][colorMap2.length];
            for (int idx = 0; idx < libertyPoints.size(); idx++) {
                Point point = (Point) libertyPoints.elementAt(idx);
                // Each liberty is filled with an opponent stone in turn, and the probe is cleared
                // again right after its liberties are counted.
                probeBoard[point.x][point.y] = -this.playerColor;
                clearBoard(probeMarks);
                floodFill(point.x, point.y, -this.playerColor, probeBoard, probeMarks);
                int liberties = countFreeNeighbors(probeBoard, probeMarks);
                int x = point.x;
                int y = point.y;
                probeBoard[x][y] = 0;
                // Only liberties where the opponent stone would not be left with exactly one
                // liberty are examined further.
                if (liberties != 1) {
                    if (x - 1 >= 0 && y - 1 >= 0) {
                        // At each diagonal, an opponent stone flanked on both sides by playerColor
                        // stones is tested. If those two stones are separate groups and each has
                        // exactly two outer liberties, doubleCaptureCount goes up. The liberties are
                        // measured on probeBoard after the probe stone has been removed again.
                        if (board[x - 1][y - 1] == -this.playerColor && board[x - 1][y] == this.playerColor
                                && board[x][y - 1] == this.playerColor) {
                            clearBoard(probeMarks);
                            floodFill(point.x - 1, point.y, this.playerColor, board, probeMarks);
                            // probeMarks at the second flanking stone being 0 means the two
                            // flanking stones are not already one group.
                            if (probeMarks[point.x][point.y - 1] == 0 && countFreeNeighbors(probeBoard, probeMarks) == 2) {
                                clearBoard(probeMarks);
                                floodFill(point.x, point.y - 1, this.playerColor, board, probeMarks);
                                if (countFreeNeighbors(probeBoard, probeMarks) == 2) {
                                    doubleCaptureCount++;
                                }
                            }
                        }
                    }
                    if (x + 1 <= board.length - 1 && y - 1 >= 0) {
                        if (board[x + 1][y - 1] == -this.playerColor && board[x + 1][y] == this.playerColor
                                && board[x][y - 1] == this.playerColor) {
                            clearBoard(probeMarks);
                            floodFill(point.x + 1, point.y, this.playerColor, board, probeMarks);
                            if (probeMarks[point.x][point.y - 1] == 0 && countFreeNeighbors(probeBoard, probeMarks) == 2) {
                                clearBoard(probeMarks);
                                floodFill(point.x, point.y - 1, this.playerColor, board, probeMarks);
                                if (countFreeNeighbors(probeBoard, probeMarks) == 2) {
                                    doubleCaptureCount++;
                                }
                            }
                        }
                    }
                    if (x - 1 >= 0 && y + 1 <= board.length - 1) {
                        if (board[x - 1][y + 1] == -this.playerColor && board[x - 1][y] == this.playerColor
                                && board[x][y + 1] == this.playerColor) {
                            clearBoard(probeMarks);
                            floodFill(point.x - 1, point.y, this.playerColor, board, probeMarks);
                            if (probeMarks[point.x][point.y + 1] == 0 && countFreeNeighbors(probeBoard, probeMarks) == 2) {
                                clearBoard(probeMarks);
                                floodFill(point.x, point.y + 1, this.playerColor, board, probeMarks);
                                if (countFreeNeighbors(probeBoard, probeMarks) == 2) {
                                    doubleCaptureCount++;
                                }
                            }
                        }
                    }
                    if (x + 1 <= board.length - 1 && y + 1 <= board.length - 1) {
                        if (board[x + 1][y + 1] == -this.playerColor && board[x + 1][y] == this.playerColor
                                && board[x][y + 1] == this.playerColor) {
                            clearBoard(probeMarks);
                            floodFill(point.x + 1, point.y, this.playerColor, board, probeMarks);
                            if (probeMarks[point.x][point.y + 1] == 0 && countFreeNeighbors(probeBoard, probeMarks) == 2) {
                                clearBoard(probeMarks);
                                floodFill(point.x, point.y + 1, this.playerColor, board, probeMarks);
                                if (countFreeNeighbors(probeBoard, probeMarks) == 2) {
                                    doubleCaptureCount++;
                                }
                            }
                        }
                    }
                }
            }
        }

        // This test reads resultCode, not blackStones. It is skipped whenever any earlier step
        // stored a code.
        if (resultCode == 0 && this.eyeCount == 1 && edgeMoves.size() > 0) {
            for (int idx = 0; idx < edgeMoves.size(); idx++) {
                Point point = (Point) edgeMoves.elementAt(idx);
                int x = point.x;
                int y = point.y;
                // Stones on the outer line are skipped.
                if (x <= 0 || x >= 18 || y <= 0 || y >= 18) {
                    continue;
                }
                int[][] marks = this.stones;
                // The point must be unmarked in stones and surrounded on all four sides by
                // playerColor stones in board.
                if (marks[x][y] == 0 && (x - 1 < 0 || board[x - 1][y] == this.playerColor)
                        && (x + 1 > board.length - 1 || board[x + 1][y] == this.playerColor)
                        && (y - 1 < 0 || board[x][y - 1] == this.playerColor)
                        && (y + 1 > board.length - 1 || board[x][y + 1] == this.playerColor)) {
                    int enemyDiagonals = 0;
                    int openDiagonals = 0;
                    int openOnEdge = 0;
                    int enemyOnEdge = 0;
                    int enemyStones = 0;
                    if (x - 1 >= 0 && y - 1 >= 0) {
                        boolean onEdge = x - 1 == 0 || x - 1 == 18 || y - 1 == 0 || y - 1 == 18;
                        // An open diagonal is one with no eye mark where game.stones is
                        // below 3. Otherwise an opponent diagonal in colorMap counts as enemy.
                        // Opponent stones in board are counted separately in enemyStones.
                        if (marks[x - 1][y - 1] == 0 && game.stones[x - 1][y - 1] < 3) {
                            if (onEdge) {
                                openOnEdge = 1;
                            }
                            openDiagonals++;
                        } else if (colorMap[x - 1][y - 1] == -this.playerColor) {
                            if (onEdge) {
                                enemyOnEdge = 1;
                            }
                            enemyDiagonals++;
                        }
                        if (board[x - 1][y - 1] == -this.playerColor) {
                            if (onEdge) {
                                enemyOnEdge = 1;
                            }
                            enemyStones++;
                        }
                    }
                    if (x - 1 >= 0 && y + 1 <= board2.length - 1) {
                        boolean onEdge = x - 1 == 0 || x - 1 == 18 || y + 1 == 0 || y + 1 == 18;
                        if (marks[x - 1][y + 1] == 0 && game.stones[x - 1][y + 1] < 3) {
                            if (onEdge) {
                                openOnEdge = 1;
                            }
                            openDiagonals++;
                        } else if (colorMap[x - 1][y + 1] == -this.playerColor) {
                            if (onEdge) {
                                enemyOnEdge = 1;
                            }
                            enemyDiagonals++;
                        }
                        if (board[x - 1][y + 1] == -this.playerColor) {
                            if (onEdge) {
                                enemyOnEdge = 1;
                            }
                            enemyStones++;
                        }
                    }
                    if (x + 1 <= board2.length - 1 && y - 1 >= 0) {
                        boolean onEdge = x + 1 == 0 || x + 1 == 18 || y - 1 == 0 || y - 1 == 18;
                        if (marks[x + 1][y - 1] == 0 && game.stones[x + 1][y - 1] < 3) {
                            if (onEdge) {
                                openOnEdge = 1;
                            }
                            openDiagonals++;
                        } else if (colorMap[x + 1][y - 1] == -this.playerColor) {
                            if (onEdge) {
                                enemyOnEdge = 1;
                            }
                            enemyDiagonals++;
                        }
                        if (board[x + 1][y - 1] == -this.playerColor) {
                            if (onEdge) {
                                enemyOnEdge = 1;
                            }
                            enemyStones++;
                        }
                    }
                    if (x + 1 <= board2.length - 1 && y + 1 <= board2.length - 1) {
                        boolean onEdge = x + 1 == 0 || x + 1 == 18 || y + 1 == 0 || y + 1 == 18;
                        if (marks[x + 1][y + 1] == 0 && game.stones[x + 1][y + 1] < 3) {
                            if (onEdge) {
                                openOnEdge = 1;
                            }
                            openDiagonals++;
                        } else if (colorMap[x + 1][y + 1] == -this.playerColor) {
                            if (onEdge) {
                                enemyOnEdge = 1;
                            }
                            enemyDiagonals++;
                        }
                        if (board[x + 1][y + 1] == -this.playerColor) {
                            if (onEdge) {
                                enemyOnEdge = 1;
                            }
                            enemyStones++;
                        }
                    }
                    // Accepted with no enemy diagonal and at most two open, or one enemy and at
                    // most one open; excluded are one enemy plus one open with both on the edge
                    // and two opponent stones, and, in atari, no enemy plus two open with one
                    // opponent stone. Acceptance settles the group as 1012 and adds an eye.
                    if ((enemyDiagonals == 0 && openDiagonals <= 2 || enemyDiagonals == 1 && openDiagonals <= 1)
                            && (enemyDiagonals != 1 || openDiagonals != 1 || openOnEdge == 0 || enemyOnEdge == 0
                            || enemyStones != 2)
                            && (!atari || enemyDiagonals != 0 || openDiagonals != 2 || enemyStones != 1)) {
                        blackStones = 1;
                        resultCode = 1012;
                        this.eyeCount++;
                        return;
                    }
                }
            }
        }

        // Judge the shape of the remaining candidate eye space
        int eyeSpots;
        shapeCheck: {
            // Runs only with no verdict, game.finished set and at least two candidate moves.
            if (blackStones == 0 && game.finished && candidateMoves.size() > 1) {
                // Six candidates whose marks form one end, four middles and one three-way point
                // end the run with no verdict.
                if (candidateMoves.size() == 6) {
                    int[] counts = libertyCounts(candidateMarks);
                    if (counts[1] == 1 && counts[2] == 4 && counts[3] == 1) {
                        return;
                    }
                }
                for (int row = 0; row < candidateMarks.length; row++) {
                    for (int col = 0; col < candidateMarks.length; col++) {
                        // A candidate mark survives only if none of its on-board orthogonal
                        // neighbours is an opponent stone in board2 or holds a different
                        // colorMap value.
                        if (candidateMarks[row][col] != 0) {
                            int up = row - 1;
                            if (up >= 0) {
                                if (board2[up][col] == -this.playerColor) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                                if (colorMap[up][col] != colorMap[row][col]) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                            }
                            int down = row + 1;
                            if (down <= board2.length - 1) {
                                if (board2[down][col] == -this.playerColor) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                                if (colorMap[down][col] != colorMap[row][col]) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                            }
                            int left = col - 1;
                            if (left >= 0) {
                                if (board2[row][left] == -this.playerColor) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                                if (colorMap[row][left] != colorMap[row][col]) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                            }
                            int right = col + 1;
                            if (right <= board2.length - 1) {
                                // The test is written the other way round here. The mark is kept
                                // only when the right neighbour is not an opponent stone and has
                                // the same colorMap value. A point on the right edge keeps its
                                // mark.
                                if (board2[row][right] != -this.playerColor) {
                                    if (colorMap[row][right] == colorMap[row][col]) {
                                        continue;
                                    }
                                }
                                candidateMarks[row][col] = 0;
                            }
                        }
                    }
                }
                int[][] scratch = new int[board2.length][board2.length];
                // Marks with more than one opponent diagonal inside the board, or any on the edge,
                // are dropped.
                for (int row = 0; row < candidateMarks.length; row++) {
                    for (int col = 0; col < candidateMarks.length; col++) {
                        if (candidateMarks[row][col] != 0) {
                            int up = row - 1;
                            int down = row + 1;
                            int enemies = up >= 0 && col - 1 >= 0 && board2[up][col - 1] == -this.playerColor ? 1 : 0;
                            if (down <= board2.length - 1 && col - 1 >= 0
                                    && board2[down][col - 1] == -this.playerColor) {
                                enemies++;
                            }
                            if (up >= 0 && col + 1 <= board2.length - 1
                                    && board2[up][col + 1] == -this.playerColor) {
                                enemies++;
                            }
                            if (down <= board2.length - 1 && col + 1 <= board2.length - 1
                                    && board2[down][col + 1] == -this.playerColor) {
                                enemies++;
                            }
                            if (row != 0 && row != 18 && col != 0 && col != 18) {
                                if (enemies > 1) {
                                    candidateMarks[row][col] = 0;
                                }
                            } else if (enemies > 0) {
                                candidateMarks[row][col] = 0;
                            }
                        }
                    }
                }
                // The classification below runs only while captureTotal is above 1. Otherwise eyeCandidates,
                // weakEyePoints and strongPoints keep their previous contents.
                if (captureTotal > 1) {
                    for (int idx = 0; idx < candidateMoves.size(); idx++) {
                        Point point = (Point) candidateMoves.elementAt(idx);
                        int x = point.x;
                        int y = point.y;
                        int markedNeighbors = 0;
                        int ownNeighbors = 0;
                        int targetNeighbors = 0;
                        // Each neighbour, orthogonal or diagonal, counts once: as a surviving
                        // candidate mark first, then as an own stone in board2, then as an
                        // own stone in ownerMap. Enemy stones are counted only on the
                        // diagonals.
                        if (x - 1 >= 0) {
                            if (candidateMarks[x - 1][y] == 2) {
                                markedNeighbors++;
                            } else if (board2[x - 1][y] == this.playerColor) {
                                ownNeighbors++;
                            } else if (ownerMap[x - 1][y] == this.playerColor) {
                                targetNeighbors++;
                            }
                        }
                        if (x + 1 <= board2.length - 1) {
                            if (candidateMarks[x + 1][y] == 2) {
                                markedNeighbors++;
                            } else if (board2[x + 1][y] == this.playerColor) {
                                ownNeighbors++;
                            } else if (ownerMap[x + 1][y] == this.playerColor) {
                                targetNeighbors++;
                            }
                        }
                        if (y - 1 >= 0) {
                            if (candidateMarks[x][y - 1] == 2) {
                                markedNeighbors++;
                            } else if (board2[x][y - 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (ownerMap[x][y - 1] == this.playerColor) {
                                targetNeighbors++;
                            }
                        }
                        if (y + 1 <= board2.length - 1) {
                            if (candidateMarks[x][y + 1] == 2) {
                                markedNeighbors++;
                            } else if (board2[x][y + 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (ownerMap[x][y + 1] == this.playerColor) {
                                targetNeighbors++;
                            }
                        }
                        int enemyDiagonals = 0;
                        if (x - 1 >= 0 && y - 1 >= 0) {
                            if (candidateMarks[x - 1][y - 1] == 2) {
                                markedNeighbors++;
                            } else if (board2[x - 1][y - 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (ownerMap[x - 1][y - 1] == this.playerColor) {
                                targetNeighbors++;
                            } else if (board2[x - 1][y - 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        }
                        if (x + 1 <= board2.length - 1 && y - 1 >= 0) {
                            if (candidateMarks[x + 1][y - 1] == 2) {
                                markedNeighbors++;
                            } else if (board2[x + 1][y - 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (ownerMap[x + 1][y - 1] == this.playerColor) {
                                targetNeighbors++;
                            } else if (board2[x + 1][y - 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        }
                        if (x - 1 >= 0 && y + 1 <= board2.length - 1) {
                            if (candidateMarks[x - 1][y + 1] == 2) {
                                markedNeighbors++;
                            } else if (board2[x - 1][y + 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (ownerMap[x - 1][y + 1] == this.playerColor) {
                                targetNeighbors++;
                            } else if (board2[x - 1][y + 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        }
                        if (x + 1 <= board2.length - 1 && y + 1 <= board2.length - 1) {
                            if (candidateMarks[x + 1][y + 1] == 2) {
                                markedNeighbors++;
                            } else if (board2[x + 1][y + 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (ownerMap[x + 1][y + 1] == this.playerColor) {
                                targetNeighbors++;
                            } else if (board2[x + 1][y + 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        }
                        // 2 = corner, 1 = edge, 0 = interior
                        int edgeType;
                        if (x == 0 && y == 0 || x == 0 && y == 18 || x == 18 && y == 0 || x == 18 && y == 18) {
                            edgeType = 2;
                        } else if (x != 0 && x != 18 && y != 0 && y != 18) {
                            edgeType = 0;
                        } else {
                            edgeType = 1;
                        }
                        // Corner points have 3 on-board neighbours, edge points 5, interior points
                        // 8. A corner point is an eye candidate with all 3 own or marked; an edge
                        // point with all 5, or 4 plus an owned-point neighbour; an interior point
                        // with 7 or more, or 6 plus an owned-point neighbour.
                        if (edgeType == 2) {
                            if (enemyDiagonals == 0 && ownNeighbors > 0) {
                                strongPoints.addElement(point);
                            }
                            if (markedNeighbors + ownNeighbors == 3) {
                                eyeCandidates.addElement(point);
                            } else if (ownNeighbors == 2 && enemyDiagonals == 1 && board[point.x][point.y] == 0
                                    || ownNeighbors == 1 && markedNeighbors == 1 && targetNeighbors == 1) {
                                weakEyePoints.addElement(point);
                            }
                        } else if (edgeType == 1) {
                            if (enemyDiagonals == 0 && ownNeighbors > 2) {
                                strongPoints.addElement(point);
                            }
                            int sum = markedNeighbors + ownNeighbors;
                            if (sum == 5) {
                                eyeCandidates.addElement(point);
                            } else if (sum == 4 && targetNeighbors > 0) {
                                eyeCandidates.addElement(point);
                            } else if (enemyDiagonals == 1 && sum == 4 && board[point.x][point.y] == 0) {
                                weakEyePoints.addElement(point);
                            }
                        } else {
                            if (enemyDiagonals <= 1 && ownNeighbors > 3) {
                                strongPoints.addElement(point);
                            }
                            int sum = markedNeighbors + ownNeighbors;
                            if (sum >= 7) {
                                eyeCandidates.addElement(point);
                            } else if (sum == 6 && targetNeighbors > 0) {
                                eyeCandidates.addElement(point);
                            }
                        }
                    }
                }
                eyeCandidates = removeDuplicates(eyeCandidates);
                weakEyePoints = removeDuplicates(weakEyePoints);
                strongPoints = removeDuplicates(strongPoints);
                // eyeSpots is 1 for any candidates, plus one per pair more than two steps apart.
                // Example: candidates (2,2), (2,3) and (6,6) have two pairs 8 and 7 apart, so
                // eyeSpots is 3 and code 1101 follows.
                eyeSpots = eyeCandidates.size() > 0 ? 1 : 0;
                if (eyeCandidates.size() >= 2) {
                    int first = 0;
                    while (first < eyeCandidates.size() - 1) {
                        Point point = (Point) eyeCandidates.elementAt(first);
                        first++;
                        for (int second = first; second < eyeCandidates.size(); second++) {
                            Point other = (Point) eyeCandidates.elementAt(second);
                            if (Math.abs(point.x - other.x) + Math.abs(point.y - other.y) > 2) {
                                eyeSpots++;
                            }
                        }
                    }
                }
                int code;
                setCode: {
                    if (eyeSpots < 2) {
                        // A single spot with eye points settles as 1102 unless its first candidate
                        // is a pending move next to a boundary point; either way the shape check
                        // ends.
                        if (eyeSpots == 1 && eyePoints.size() > 0) {
                            Point spot = (Point) eyeCandidates.elementAt(0);
                            boolean pending = false;
                            for (int idx = 0; idx < pendingMoves.size(); idx++) {
                                Point move = (Point) pendingMoves.elementAt(idx);
                                if (move.x == spot.x && move.y == spot.y) {
                                    pending = true;
                                    break;
                                }
                            }
                            if (!pending) {
                                blackStones = 1;
                                resultCode = 1102;
                            }
                            break shapeCheck;
                        }
                        // A single spot with three or more candidates and a weak point on a board
                        // corner settles as 1105.
                        if (eyeSpots == 1 && eyeCandidates.size() >= 3 && weakEyePoints.size() > 0) {
                            for (int idx = 0; idx < weakEyePoints.size(); idx++) {
                                Point point = (Point) weakEyePoints.elementAt(idx);
                                int x = point.x;
                                if (x == 0 && point.y == 0 || x == 0 && point.y == 18 || x == 18 && point.y == 0
                                        || x == 18 && point.y == 18) {
                                    blackStones = 1;
                                    code = 1105;
                                    break setCode;
                                }
                            }
                        }
                        break shapeCheck;
                    }
                    // Two spots settle as 1104 unless the surviving marks form one end, three
                    // middles and one three-way point.
                    if (eyeSpots == 2) {
                        int[][] spotBoard = new int[board2.length][board2.length];
                        for (int row = 0; row < spotBoard.length; row++) {
                            for (int col = 0; col < spotBoard.length; col++) {
                                spotBoard[row][col] = 0;
                            }
                        }
                        for (int idx = 0; idx < eyeCandidates.size() - 1; idx++) {
                            Point point = (Point) eyeCandidates.elementAt(idx);
                            spotBoard[point.x][point.y] = this.playerColor;
                        }
                        int[] counts = libertyCounts(candidateMarks);
                        if (counts[1] == 1 && counts[2] == 3 && counts[3] == 1) {
                            break shapeCheck;
                        }
                        blackStones = 1;
                        code = 1104;
                    } else {
                        // Three or more spots settle as 1101.
                        blackStones = 1;
                        code = 1101;
                    }
                }
                // Every path that reaches here has set code.
                resultCode = code;
            } else {
                eyeSpots = 0;
            }
        }

        // With one eye or a single spot still undecided, a stone with an open diagonal on the
        // second line settles as 1106 when one of its edge diagonals is an owned eye candidate and
        // its inner diagonals are neither one enemy plus one open nor two enemies.
        if (blackStones == 0 && game.finished && (this.eyeCount > 0 || eyeSpots == 1) && edgeMoves.size() > 0) {
            for (int idx = 0; idx < edgeMoves.size(); idx++) {
                Point point = (Point) edgeMoves.elementAt(idx);
                int x = point.x;
                int y = point.y;
                // Only stones on the second line from an edge are tested.
                if (x == 1 || x == 17 || y == 1 || y == 17) {
                    int openDiagonals = 0;
                    int enemyDiagonals = 0;
                    int sharedEye = 0;
                    if (x - 1 >= 0 && y - 1 >= 0) {
                        // Interior diagonals are counted as open or enemy from board2. A
                        // diagonal on the edge instead counts as a shared eye when it is a target
                        // stone listed in eyeCandidates.
                        if (x - 1 != 0 && x - 1 != 18 && y - 1 != 0 && y - 1 != 18) {
                            if (board2[x - 1][y - 1] == 0) {
                                openDiagonals++;
                            } else if (board2[x - 1][y - 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        } else if (ownerMap[x - 1][y - 1] == this.playerColor) {
                            for (int spot = 0; spot < eyeCandidates.size(); spot++) {
                                Point candidate = (Point) eyeCandidates.elementAt(spot);
                                if (candidate.x == point.x - 1 && candidate.y == point.y - 1) {
                                    sharedEye = 1;
                                    break;
                                }
                            }
                        }
                    }
                    if (x - 1 >= 0 && y + 1 <= board2.length - 1) {
                        if (x - 1 != 0 && x - 1 != 18 && y + 1 != 0 && y + 1 != 18) {
                            if (board2[x - 1][y + 1] == 0) {
                                openDiagonals++;
                            } else if (board2[x - 1][y + 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        } else if (ownerMap[x - 1][y + 1] == this.playerColor) {
                            for (int spot = 0; spot < eyeCandidates.size(); spot++) {
                                Point candidate = (Point) eyeCandidates.elementAt(spot);
                                if (candidate.x == point.x - 1 && candidate.y == point.y + 1) {
                                    sharedEye = 1;
                                    break;
                                }
                            }
                        }
                    }
                    if (x + 1 <= board2.length - 1 && y - 1 >= 0) {
                        if (x + 1 != 0 && x + 1 != 18 && y - 1 != 0 && y - 1 != 18) {
                            if (board2[x + 1][y - 1] == 0) {
                                openDiagonals++;
                            } else if (board2[x + 1][y - 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        } else if (ownerMap[x + 1][y - 1] == this.playerColor) {
                            for (int spot = 0; spot < eyeCandidates.size(); spot++) {
                                Point candidate = (Point) eyeCandidates.elementAt(spot);
                                if (candidate.x == point.x + 1 && candidate.y == point.y - 1) {
                                    sharedEye = 1;
                                    break;
                                }
                            }
                        }
                    }
                    if (x + 1 <= board2.length - 1 && y + 1 <= board2.length - 1) {
                        if (x + 1 != 0 && x + 1 != 18 && y + 1 != 0 && y + 1 != 18) {
                            if (board2[x + 1][y + 1] == 0) {
                                openDiagonals++;
                            } else if (board2[x + 1][y + 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        } else if (ownerMap[x + 1][y + 1] == this.playerColor) {
                            for (int spot = 0; spot < eyeCandidates.size(); spot++) {
                                Point candidate = (Point) eyeCandidates.elementAt(spot);
                                if (candidate.x == point.x + 1 && candidate.y == point.y + 1) {
                                    sharedEye = 1;
                                    break;
                                }
                            }
                        }
                    }
                    if ((enemyDiagonals != 1 || openDiagonals != 1) && enemyDiagonals != 2 && sharedEye != 0) {
                        blackStones = 1;
                        resultCode = 1106;
                        break;
                    }
                }
            }
        }
        // Deduplicated since the list carries entries from earlier runs.
        boundaryPoints = removeDuplicates(boundaryPoints);
        if (blackStones == 0) {
            // score is refreshed only while no result is set. Otherwise it keeps its value
            // from before this call.
            score = hasDoubleThreat(ownerMap, this.colorMap);
        }
        edgeCandidates = removeDuplicates(edgeCandidates);

        // Count the group's outside liberties
        if (blackStones == 0) {
            markedCount = 0;
            for (int row = 0; row < ownerMap.length; row++) {
                for (int col = 0; col < ownerMap.length; col++) {
                    // markedCount includes markGrid marks that were later cleared from stones,
                    // because markGrid is never cleared.
                    if (this.markGrid[row][col] != 0) {
                        markedCount++;
                    }
                }
            }
            // libertyMarks gets 1 at every empty board point next to a stone of colorMap2.
            int[][] libertyMarks = new int[board2.length][board2.length];
            clearBoard(libertyMarks);
            for (int row = 0; row < this.colorMap2.length; row++) {
                for (int col = 0; col < this.colorMap2.length; col++) {
                    if (colorMap2[row][col] == this.playerColor) {
                        int up = row - 1;
                        if (up >= 0 && board[up][col] == 0) {
                            libertyMarks[up][col] = 1;
                        }
                        int down = row + 1;
                        if (down <= board.length - 1 && board[down][col] == 0) {
                            libertyMarks[down][col] = 1;
                        }
                        int left = col - 1;
                        if (left >= 0 && board[row][left] == 0) {
                            libertyMarks[row][left] = 1;
                        }
                        int right = col + 1;
                        if (right <= board.length - 1 && board[row][right] == 0) {
                            libertyMarks[row][right] = 1;
                        }
                    }
                }
            }
            Vector liberties = new Vector<>();
            for (int row = 0; row < libertyMarks.length; row++) {
                for (int col = 0; col < libertyMarks.length; col++) {
                    // Eye marks are removed before the test, so only empty non-eye points with no
                    // anchorMap value become outside liberties.
                    if (this.stones[row][col] != 0) {
                        libertyMarks[row][col] = 0;
                    }
                    if (libertyMarks[row][col] == 1 && anchorMap[row][col] == 0) {
                        // Each MoveCandidate probes its point on the outer backup grid and reads
                        // libertyMarks as its liberty area.
                        liberties.addElement(new MoveCandidate(new Point(row, col), libertyMarks));
                    }
                }
            }
            // connected counts candidates with isCapture and extra those with isSafeMove.
            int connected = 0;
            libertyTotal = 0;
            int extra = 0;
            for (int idx = 0; idx < liberties.size(); idx++) {
                MoveCandidate liberty = (MoveCandidate) liberties.elementAt(idx);
                if (liberty.isSafeMove) {
                    extra++;
                }
                if (liberty.isCapture) {
                    connected++;
                }
            }
            // With stage above 0, libertyTotal is the outside liberties plus the safe ones plus
            // stage. Example: three liberties, one safe and stage 2 give 6. With any capture the
            // run ends after setting twoLiberties for a total of exactly 2; without one, only a
            // total of 2 reaches twoLiberties.
            if (this.stage > 0) {
                if (connected > 0) {
                    if (extra >= 1) {
                        libertyTotal = liberties.size() + extra + this.stage;
                    } else {
                        libertyTotal = liberties.size() + this.stage;
                    }
                    if (libertyTotal == 2) {
                        twoLiberties = true;
                    }
                    return;
                }
                if (extra >= 1) {
                    libertyTotal = liberties.size() + extra + this.stage;
                } else {
                    libertyTotal = liberties.size() + this.stage;
                }
                if (libertyTotal != 2) {
                    return;
                }
            } else {
                // At stage 0 with no capture, two or more safe liberties add extra - 1 and
                // twoLiberties stays false; any capture forces libertyTotal to 2 and sets
                // twoLiberties.
                if (connected <= 0) {
                    if (extra >= 2) {
                        libertyTotal = liberties.size() + (extra - 1);
                        return;
                    }
                    libertyTotal = liberties.size();
                    return;
                }
                libertyTotal = 2;
            }
            twoLiberties = true;
        }
    }
}
