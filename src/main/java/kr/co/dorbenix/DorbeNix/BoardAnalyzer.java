/*
 * Decides the status of stone groups on a 19-line Go board. The board is a square int grid of
 * signed colours, where negation gives the other colour and 0 is empty. The constructors copy the
 * position and run evaluateBoard. It derives territory maps by flood fills on a shared stack and
 * builds one GoBoard per area in groups. It then runs rule passes that write a status of 1 or -1
 * and a rule code into each GoBoard's blackStones and resultCode. Scratch maps such as capturedMap
 * are shared between methods, and isValidMove, isSafeMove and isSuicideMove alter board or board2.
 */
package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;
import java.lang.reflect.Array;

/**
 * Every later query reads the maps left by the last evaluateBoard run. That run clears groups and
 * builds new GoBoard objects, so GoBoard references taken before a rerun belong to the earlier run
 * and are no longer in groups.
 */
public class BoardAnalyzer {

	/**
	 * Territory map from the second computeTerritory call in evaluateBoard, completed with the
	 * first estimate where it is 0. updateGroups takes it as the colour map, and canStayAlive
	 * reads the colour of a point from it.
	 */
	int[][] stones;
    /**
     * Region labels from labelEmptyRegions on board after the spread passes. isValidMove treats a
     * nonzero entry at the move as a point already claimed, and updateGroups receives it as the
     * status map of each GoBoard.
     */
    int[][] captured;
    int[][] boundaryMap = null;

    /**
     * Points collected by countValidMoves where isCaptureMove holds. stepPoints fills them on
     * board, and tryMarkEye refuses a group that contains more than one of them.
     */
    Vector chains;
    /**
     * GoBoard objects, one per area built in updateGroups, reduced by the merges. Most passes find
     * the owner of a point by scanning this vector in order and taking the first or last match.
     */
    Vector groups;
    /**
     * Cut points from findCutPoints and from countValidMoves through isCuttingPoint; the same
     * point may be listed more than once.
     */
    Vector groups2;

    /**
     * Starts true and turns false only when the constructor's analysis throws; isSafeMove then
     * answers false at once.
     */
    boolean dirty;
    /**
     * Endgame switch set by the two-argument constructor. It turns on many extra rules in the
     * passes, and it turns on the dead-stone marking at the end of evaluateBoard.
     */
    boolean finished;

    /**
     * Storage for the explicit stack that floodFill and floodFillLoose use instead of recursion;
     * each entry is a point packed as x * 100 + y.
     */
    private int[] angleTable;
    /**
     * Current stack depth; isFirstMove reports an empty stack when this is 0, and pop and push
     * move it.
     */
    private int moveCount;
    // Deepest stack depth reached by any analysis (GoBoard and BoardAnalyzer stacks); starts at 340.

    int [][] board;                // 현재 바둑판 상태
	/**
	 * Reset along with the other maps at the start of each evaluateBoard and dropped by release.
	 */
	int[][] blackCounts;
	/**
	 * Shared scratch map for flood fills in the spread passes, updateGroups, markRegion,
	 * computeReachability and resolveConflicts. Each of them clears it itself, so one of them must
	 * finish with it before another starts.
	 */
	int[][] capturedMap;
	/**
	 * Reference copy of the input position, which evaluateBoard copies back into board on every
	 * run. isValidMove, isSafeMove and isSuicideMove write stones into it or clear stones from it.
	 */
	int[][] board2;
	/**
	 * Output of the spread passes in evaluateBoard, later replaced by the array returned from
	 * resolveConflicts; isValidMove compares stone counts in it before and after a move.
	 */
	int[][] markGrid;
	/**
	 * Stones of groups at status 1, copied from their colorMap2 by rebuildGroupBoard. reachesHeld,
	 * isSafeMove, touchesGroup and isValidMove test points against it.
	 */
	int[][] groupBoard;
	/**
	 * Copy of markGrid taken after resolveConflicts; computeReachability walks its connected
	 * areas.
	 */
	int[][] influence;
	/**
	 * Signed marks on points that are empty in board2 but were filled on board by the spread
	 * passes or stepPoints. updateGroups and isValidMove read these marks.
	 */
	int[][] influence2;
	/**
	 * Liberty marks written by spreadInfluence and spreadOwnership. spreadTerritory uses its
	 * nonzero cells as seeds, and every GoBoard receives it in updateGroups.
	 */
	int[][] borderMap;
	/**
	 * Groups flagged by spreadInfluence, kept before markGrid is cleared. isValidMove accepts a
	 * move whose point holds the mover's colour here after the rerun.
	 */
	int[][] answer;
	/**
	 * Written by computeTerritory: plus or minus 10 on stones, and neighborBalance of the point
	 * elsewhere.
	 */
	int[][] eyeMap;
	int[][] areaGrid;
	int[][] grid;
	int[][] previousMap;


    /**
     * Builds only the vectors and the stack. Every board array stays null and no analysis runs.
     */
    public BoardAnalyzer() {
        chains     = new Vector(4, 2);
        groups     = new Vector(20, 10);
        groups2    = new Vector(4, 2);
        dirty      = true;
        finished   = false;

        // Holds 360 stack slots for the packed positions pushed by the fills.
        angleTable = new int[360];
        moveCount = 0;
    }

    /**
     * Sizes every map from map.length and copies the position into grid and board2, then runs
     * evaluateBoard at once. The map must be square, and many rules assume 19 lines because they
     * name index 18.
     */
    public BoardAnalyzer(int[][] map) {
        chains     = new Vector(4, 2);
        groups     = new Vector(20, 10);
        groups2    = new Vector(4, 2);
        dirty      = true;
        finished   = false;

        angleTable = new int[360];
        moveCount = 0;

        // The board array is kept as given, not copied; board2 and grid receive separate copies
        // below.
        board = map;
        blackCounts = new int[board.length][board.length];
        capturedMap = new int[board.length][board.length];
        board2 = new int[board.length][board.length];
        markGrid = new int[board.length][board.length];
        groupBoard = new int[board.length][board.length];
        influence = new int[board.length][board.length];
        influence2 = new int[board.length][board.length];
        borderMap = new int[board.length][board.length];
        answer = new int[board.length][board.length];
        eyeMap = new int[board.length][board.length];
        areaGrid = new int[board.length][board.length];
        grid = new int[board.length][board.length];
        // grid and board2 receive equal values in one pass. Both are separate arrays, so later
        // writes to board do not reach them.
        for(int i = 0; i < board.length; i++)
        	for(int j = 0; j < board.length; j++)
        		 grid[i][j] = board2[i][j] = board[i][j];
        
        
        // A failing analysis is reported only by dirty turning false and a printed stack trace.
        // The maps keep whatever was written before the failure.
        try
		{
            evaluateBoard();
		}
		catch (Exception e)
		{
			dirty = false;
			e.printStackTrace();
		}
    }

    /**
     * Same as the one-argument form, except that finished is set from endgame before the analysis,
     * so the endgame rules already apply in the first evaluateBoard run.
     */
    public BoardAnalyzer(int[][] map, boolean endgame) {
        chains     = new Vector(4, 2);
        groups     = new Vector(20, 10);
        groups2    = new Vector(4, 2);
        dirty      = true;
        finished   = false;

        angleTable = new int[360];
        moveCount = 0;
 
        finished = endgame;

        // board aliases the caller's array. evaluateBoard overwrites it from board2 and clears
        // cells in it, so the caller's array changes with every run.
        board = map;
        blackCounts = new int[board.length][board.length];
        capturedMap = new int[board.length][board.length];
        board2 = new int[board.length][board.length];
        markGrid = new int[board.length][board.length];
        groupBoard = new int[board.length][board.length];
        influence = new int[board.length][board.length];
        influence2 = new int[board.length][board.length];
        borderMap = new int[board.length][board.length];
        answer = new int[board.length][board.length];
        eyeMap = new int[board.length][board.length];
        areaGrid = new int[board.length][board.length];
        grid = new int[board.length][board.length];
        for(int i = 0; i < board.length; i++)
        	for(int j = 0; j < board.length; j++)
        		 grid[i][j] = board2[i][j] = board[i][j];
        
        try
		{
            evaluateBoard();
		}
		catch (Exception e)
		{
			dirty = false;
			e.printStackTrace();
		}
    }

    public boolean isIllegalMove(GoBoard b) {
        Point child1 = (Point) b.candidateMoves.elementAt(0);
        Point child2 = (Point) b.candidateMoves.elementAt(1);
        boolean illegal = true;
        int i;

        if (child1.x == 0 || child1.x == 18 ||
                child1.y == 0 || child1.y == 18 ||
                child2.x == 0 || child2.x == 18 ||
                child2.y == 0 || child2.y == 18 )
            return illegal;

        // Adjacent pair: the pair is extended by one point at each end along the line it lies on.
        if (isAdjacent(child1, child2)) {
            int x1 = child1.x, x2 = child2.x;
            int y1 = child1.y, y2 = child2.y;

            // When x differs the points share a row index y, so y1 serves for both ends. The swap
            // puts the smaller x first.
            if ((x1 - x2) != 0) {
                if(x1 > x2) {
                    i = x2;
                    x2 = x1;
                    x1 = i;
                }
                // Example: the pair (4,7),(5,7) gives the outer points (3,7) and (6,7), and both
                // must hold the opposite colour for true.
                x1--;
                x2++;

                // An outer point that falls off the board gives false instead of true.
                if (x1 < 0 || x2 > board2.length - 1)
                    return false;

                if(board2[x1][y1] == -b.playerColor && board2[x2][y1] == -b.playerColor)
                    return true;
            }
            else {
                // The same in y; x1 equals x2 here because the points are adjacent.
                if(y1 > y2) {
                    i = y2;
                    y2 = y1;
                    y1 = i;
                }
                y1--;
                y2++;

                if (y1 < 0 || y2 > board2.length - 1)
                    return false;

                if(board2[x1][y1] == -b.playerColor && board2[x1][y2] == -b.playerColor)
                    return true;
            }
        }
        else {
            // only opponent stones around each point are counted
            int nCaptureCnt1 = 0, nCaptureCnt2 = 0;

            if(child1.x - 1 >= 0) {
                if(board2[child1.x - 1][child1.y] == b.playerColor) {
                    // own stone, not counted
                } else if(board2[child1.x - 1][child1.y] == -b.playerColor) {
                    nCaptureCnt1++;
                }
            }

            if(child1.x + 1 <= board2.length - 1) {
                if(board2[child1.x + 1][child1.y] == b.playerColor) {
                    // own stone, not counted
                } else if(board2[child1.x + 1][child1.y] == -b.playerColor) {
                    nCaptureCnt1++;
                }
            }

            if(child1.y - 1 >= 0) {
                if(board2[child1.x][child1.y - 1] == b.playerColor) {
                    // own stone, not counted
                } else if(board2[child1.x][child1.y - 1] == -b.playerColor) {
                    nCaptureCnt1++;
                }
            }

            // capturedMap has the same length as board2 since the constructors size both from
            // board.length, so this is the usual lower-edge bound.
            if(child1.y + 1 <= capturedMap.length - 1) {
                if(board2[child1.x][child1.y + 1] == b.playerColor) {
                    // own stone, not counted
                } else if(board2[child1.x][child1.y + 1] == -b.playerColor) {
                    nCaptureCnt1++;
                }
            }

            // Two or three opposite-colour neighbours both give true. A count of four matches
            // neither test and falls through to the second point.
            if(nCaptureCnt1 == 3) {
                return true;
            }
            else if(nCaptureCnt1 == 2) {
                return true;
            }

            // The second point is reached only when the first had fewer than two or exactly four
            // such neighbours.
            if(child2.x - 1 >= 0) {
                if(board2[child2.x - 1][child2.y] == b.playerColor) {
                    // own stone, not counted
                } else if(board2[child2.x - 1][child2.y] == -b.playerColor) {
                    nCaptureCnt2++;
                }
            }

            if(child2.x + 1 <= board2.length - 1) {
                if(board2[child2.x + 1][child2.y] == b.playerColor) {
                    // own stone, not counted
                } else if(board2[child2.x + 1][child2.y] == -b.playerColor) {
                    nCaptureCnt2++;
                }
            }

            if(child2.y - 1 >= 0) {
                if(board2[child2.x][child2.y - 1] == b.playerColor) {
                    // own stone, not counted
                } else if(board2[child2.x][child2.y - 1] == -b.playerColor) {
                    nCaptureCnt2++;
                }
            }

            if(child2.y + 1 <= capturedMap.length - 1) {
                if(board2[child2.x][child2.y + 1] == b.playerColor) {
                    // own stone, not counted
                } else if(board2[child2.x][child2.y + 1] == -b.playerColor) {
                    nCaptureCnt2++;
                }
            }

            if(nCaptureCnt2 == 3) {
                return true;
            }
            else if(nCaptureCnt2 == 2) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Compares the owned points of goBoard with two points taken from vIllegalMoves. It is false
     * when an owned point has more than two owned neighbours, or when the first three owned points
     * are not in one row or column. It is false when the checked diagonal of either move holds a
     * playerColor stone on board, and false for some edge and adjacency cases. Otherwise it is
     * true. It needs at least three owned points and two moves.
     */
    public boolean isForbiddenShape(GoBoard goBoard, Vector vIllegalMoves) {
        int i, j;
        int[][] map = goBoard.ownerMap;

        Vector neighbor = new Vector(3);
        for(i = 0; i < map.length; i++) {
            for(j = 0; j < map.length; j++) {
                if(map[i][j] != 0) {
                    int nNeighbors = 0;

                    if(i - 1 >= 0 && map[i - 1][j] != 0)
                        nNeighbors++;

                    if(i + 1 <= map.length - 1 && map[i + 1][j] != 0)
                        nNeighbors++;

                    if(j - 1 >= 0 && map[i][j - 1] != 0)
                        nNeighbors++;

                    if(j + 1 <= map.length - 1 && map[i][j + 1] != 0)
                        nNeighbors++;

                    // A point with three or four owned neighbours ends the test with false; points
                    // with at most two are collected in row-major order.
                    if(nNeighbors > 2)
                        return false;

                    neighbor.addElement(new Point(i, j));
                }
            }
        }

        Point p1 = (Point) neighbor.elementAt(0);
        Point p2 = (Point) neighbor.elementAt(1);
        Point p3 = (Point) neighbor.elementAt(2);
        // Example: (3,4),(3,5),(3,6) share x and pass; (3,4),(3,5),(4,5) share neither x nor y and
        // give false.
        if((p1.x != p2.x || p2.x != p3.x) && (p1.y != p2.y || p2.y != p3.y))
            return false;

        // only the first diagonal that lies on the board is checked
        Point p4 = (Point) vIllegalMoves.elementAt(0);
        Point p5 = (Point) vIllegalMoves.elementAt(1);
        if(p4.x - 1 >= 0 && p4.y - 1 >= 0) {
            if(board[p4.x - 1][p4.y - 1] == goBoard.playerColor)
                return false;
        }
        else if(p4.x - 1 >= 0 && p4.y + 1 <= board.length - 1) {
            if(board[p4.x - 1][p4.y + 1] == goBoard.playerColor)
                return false;
        }
        else if(p4.x + 1 <= board.length - 1 && p4.y - 1 >= 0) {
            if(board[p4.x + 1][p4.y - 1] == goBoard.playerColor)
                return false;
        }
        else if(p4.x + 1 <= board.length - 1 && p4.y + 1 <= board.length - 1) {
            if(board[p4.x + 1][p4.y + 1] == goBoard.playerColor)
                return false;
        }

        if(p5.x - 1 >= 0 && p5.y - 1 >= 0) {
            if(board[p5.x - 1][p5.y - 1] == goBoard.playerColor)
                return false;
        }
        else if(p5.x - 1 >= 0 && p5.y + 1 <= board.length - 1) {
            if(board[p5.x - 1][p5.y + 1] == goBoard.playerColor)
                return false;
        }
        else if(p5.x + 1 <= board.length - 1 && p5.y - 1 >= 0) {
            if(board[p5.x + 1][p5.y - 1] == goBoard.playerColor)
                return false;
        }
        else if(p5.x + 1 <= board.length - 1 && p5.y + 1 <= board.length - 1) {
            if(board[p5.x + 1][p5.y + 1] == goBoard.playerColor)
                return false;
        }

        // x and y are the offsets from p5 to p4. Both on one edge line with an offset of 2 along
        // it and 0 across means one point lies between them, which gives false.
        int x = p4.x - p5.x;
        int y = p4.y - p5.y;
        if((p4.x == 0 && p5.x == 0) || (p4.x == 18 && p5.x == 18) ||
           (p4.y == 0 && p5.y == 0) || (p4.y == 18 && p5.y == 18)) {
            if(x == 2 || x == -2) {
                if(y == 0)
                    return false;
            } else if(y == 2 || y == -2) {
                if(x == 0)
                    return false;
            }
        }

        // Adjacent moves: bNeighbor1 and bNeighbor2 record whether each touches an owned point of
        // the map, and both true gives false.
        if((x == 0 && (y == 1 || y == -1)) || (y == 0 && (x == 1 || x == -1))) {
            boolean bNeighbor1 = false;
            boolean bNeighbor2 = false;

            if(p4.x - 1 >= 0 && map[p4.x - 1][p4.y] != 0)
                bNeighbor1 = true;
            if(p4.x + 1 <= map.length - 1 && map[p4.x + 1][p4.y] != 0)
                bNeighbor1 = true;
            if(p4.y - 1 >= 0 && map[p4.x][p4.y - 1] != 0)
                bNeighbor1 = true;
            if(p4.y + 1 <= map.length - 1 && map[p4.x][p4.y + 1] != 0)
                bNeighbor1 = true;

            if(p5.x - 1 >= 0 && map[p5.x - 1][p5.y] != 0)
                bNeighbor2 = true;
            if(p5.x + 1 <= map.length - 1 && map[p5.x + 1][p5.y] != 0)
                bNeighbor2 = true;
            if(p5.y - 1 >= 0 && map[p5.x][p5.y - 1] != 0)
                bNeighbor2 = true;
            if(p5.y + 1 <= map.length - 1 && map[p5.x][p5.y + 1] != 0)
                bNeighbor2 = true;

            if(bNeighbor1 == true && bNeighbor2 == true)
                return false;
        }

        return true;
    }

    // ---------------------------------------------------
    // 수 평가 (핵심 판단 루틴)
    // ---------------------------------------------------
    public void evaluateMove(GoBoard player, GoBoard opponent, boolean checkSpecial)
    {
        // Judges the pair that analyzeGroups passes: player is a group and opponent is its only
        // branch. Rules run in a fixed order, and the first that applies writes blackStones (1 or
        // -1) and a resultCode into one or both objects and returns, so moving a rule changes
        // results. checkSpecial gates most writes to the second object. Nothing is done unless
        // both aliveFlags are set.
        if (!player.aliveFlag || !opponent.aliveFlag) return;

        // Every exception is swallowed by the catch at the end, including index errors from
        // elementAt on short vectors. Whatever was written before the error stays.
        try
        {
            // dangerPoints counts player's atariGroups points within two lines of the edge, that
            // is x or y below 2 or above 16.
            int dangerPoints = 0;
            for (int i = 0; i < player.atariGroups.size(); i++) {
                Point p = (Point) player.atariGroups.elementAt(i);
                if (p.x<2 || p.x>16 || p.y<2 || p.y>16) {
                    dangerPoints++;
                }
            }

            // Example: 4 such points give a bonus of 1, 6 give 2 and 3 give 0. The bonus is added
            // to player's aliveGroupCount in the single-alive-group rule below.
            int dangerBonus = (dangerPoints > 5) ? 2 : (dangerPoints > 3) ? 1 : 0;
            // territory comes from opponent.markTerritory with player's ownerMap. Below, cells
            // equal to 0 form the region being judged and nonzero cells lie outside it.
            int[][] territory = opponent.markTerritory(player.ownerMap);

            // A null map ends the evaluation after at most one fallback: isGroupSafe is tried
            // first, then hasSafeShape.
            if (territory == null) {
                if (opponent.stoneCount >= 7 && player.aliveGroupCount == 0 && isGroupSafe(opponent, player)) {
                    opponent.blackStones = 1; opponent.resultCode = 2302;
                } else if (hasSafeShape(opponent, player)) {
                    opponent.blackStones = 1; opponent.resultCode = 2303;
                }
                return;
            }

            // In the endgame, opponent drops its dead stones before its candidate moves are
            // compared with the region.
            if (finished) opponent.removeDeadStones();

            // emptyCount is the number of opponent candidate moves that lie inside the region.
            int emptyCount = 0;
            for (int i = 0; i < opponent.candidateMoves.size(); i++) {
                Point p = (Point) opponent.candidateMoves.elementAt(i);
                if (territory[p.x][p.y] == 0) emptyCount++;
            }

            // Example: five opponent candidates with three in the region give 3 > 5 - 3, so the
            // rule can fire, giving player 1 and opponent -1.
            if (checkSpecial && finished && player.aliveGroupCount > 0
                    && opponent.aliveGroupCount == 0 && emptyCount > opponent.candidateMoves.size() - emptyCount) {
                player.blackStones = 1; player.resultCode = 23031;
                opponent.blackStones = -1; opponent.resultCode = 23031;
                return;
            }

            if (opponent.aliveGroupCount > 0 && opponent.anchorFound && emptyCount > 0 && player.captureTotal < 3) {
                opponent.blackStones = 1; opponent.resultCode = 2304;
                return;
            }

            // Endgame shape with exactly two region candidates, one boundary point, stage 0 and
            // candidate counts of 3 and 2. If any diagonal of that boundary point is owned by
            // player, both objects get 1.
            if (checkSpecial && finished && opponent.blackStones == 0
                    && emptyCount == 2 && opponent.boundaryPoints.size() == 1 && opponent.stage == 0
                    && opponent.candidateMoves.size() == 3 && player.blackStones == 0
                    && player.candidateMoves.size() == 2) {

                Point bp = (Point) opponent.boundaryPoints.elementAt(0);
                int cornerCount = 0;
                if (bp.x-1>=0 && bp.y-1>=0 && player.isOwnedByPlayer(bp.x-1, bp.y-1)) cornerCount++;
                if (bp.x+1<=board.length-1 && bp.y-1>=0 && player.isOwnedByPlayer(bp.x+1, bp.y-1)) cornerCount++;
                if (bp.x-1>=0 && bp.y+1<=board.length-1 && player.isOwnedByPlayer(bp.x-1, bp.y+1)) cornerCount++;
                if (bp.x+1<=board.length-1 && bp.y+1<=board.length-1 && player.isOwnedByPlayer(bp.x+1, bp.y+1)) cornerCount++;

                if (cornerCount >= 1) {
                    player.blackStones = 1; player.resultCode = 23044;
                    opponent.blackStones = 1; opponent.resultCode = 23044;
                    return;
                }
            }

            // A single candidate inside the region ends the evaluation here. Only the endgame can
            // record a result for it, through two count patterns.
            if (emptyCount == 1) {
                if (finished) {
                    if (opponent.aliveGroupCount > 0 && opponent.candidateMoves.size() > 2
                            && player.aliveGroupCount == 1 && player.candidateMoves.size() == 1) {
                        opponent.blackStones = 1; opponent.resultCode = 23041;
                        player.blackStones = -1; player.resultCode = 23041;
                    }
                    else if (opponent.stage == player.stage && opponent.aliveGroupCount == player.aliveGroupCount
                            && opponent.candidateMoves.size() == 2 && player.candidateMoves.size() == 1) {
                        opponent.blackStones = 1; opponent.resultCode = 23042;
                        if (checkSpecial) { player.blackStones = 1; player.resultCode = 23042; }
                    }
                }
                return;
            }

            // From here on the pair is marked: opponent.eyeCount grows, and player.checked and
            // opponent.flagW are set even when no later rule fires. analyzeGroups reads checked
            // and flagW afterwards.
            opponent.eyeCount++;
            player.checked = true;
            opponent.flagW = true;

            if (opponent.stage == 1 && player.stage == 1 && player.chainListH.size() == 0
                    && opponent.chainListH.size() == 0 && finished && checkSpecial) {

                // sharedCount counts player's candidates that opponent also lists. Each is counted
                // once because the inner loop breaks at the first match.
                int sharedCount = 0;
                for (int i = 0; i < player.candidateMoves.size(); i++) {
                    Point pp = (Point) player.candidateMoves.elementAt(i);
                    for (int j = 0; j < opponent.candidateMoves.size(); j++) {
                        Point op = (Point) opponent.candidateMoves.elementAt(j);
                        if (pp.x == op.x && pp.y == op.y) { sharedCount++; break; }
                    }
                }

                // Fires when all of player's candidates are shared and opponent has fewer unshared
                // than shared candidates. Example: two shared out of opponent's three gives 1 < 2.
                if (player.candidateMoves.size() == sharedCount &&
                        opponent.candidateMoves.size() - sharedCount < sharedCount) {
                    player.blackStones = 1; player.resultCode = 20792;
                    opponent.blackStones = 1; opponent.resultCode = 20792;
                    return;
                }
            }

            // Example: opponent.aliveGroupCount 1, player.aliveGroupCount 0 and a bonus of 1 give
            // 0 + 1 < 2, so opponent can be set; a bonus of 2 blocks the rule.
            if (opponent.aliveGroupCount == 1
                    && player.aliveGroupCount + dangerBonus < 2
                    && player.stage < 3
                    && player.chainListH.size() < 2
                    && player.atariGroups.size() < 3) {
                if (opponent.aliveFlag) { opponent.blackStones = 1; opponent.resultCode = 2079; }
                return;
            }

            // Single opponent boundary point away from the edge. isOwned stays true unless one of
            // its diagonals holds a stone of the colour opposite to opponent that player does not
            // own.
            if (opponent.candidateMoves.size() == 3 && player.candidateMoves.size() == 2
                    && opponent.boundaryPoints.size() == 1) {

                Point bp = (Point) opponent.boundaryPoints.elementAt(0);
                if (bp.x != 0 && bp.x != 18 && bp.y != 0 && bp.y != 18) {
                    boolean isOwned = true;

                    if (bp.x-1>=0 && bp.y-1>=0 && board2[bp.x - 1][bp.y - 1] == -opponent.playerColor
                            && !player.isOwnedByPlayer(bp.x-1, bp.y-1)) isOwned = false;
                    if (bp.x-1>=0 && bp.y+1<=territory.length-1 && board2[bp.x - 1][bp.y + 1] == -opponent.playerColor
                            && !player.isOwnedByPlayer(bp.x-1, bp.y+1)) isOwned = false;
                    if (bp.x+1<=territory.length-1 && bp.y-1>=0 && board2[bp.x + 1][bp.y - 1] == -opponent.playerColor
                            && !player.isOwnedByPlayer(bp.x+1, bp.y-1)) isOwned = false;
                    if (bp.x+1<=territory.length-1 && bp.y+1<=territory.length-1 && board2[bp.x + 1][bp.y + 1] == -opponent.playerColor
                            && !player.isOwnedByPlayer(bp.x+1, bp.y+1)) isOwned = false;

                    if (isOwned) {
                        int totalEmpty = 0;
                        for (int r = 0; r < territory.length; r++)
                            for (int c = 0; c < territory.length; c++)
                                if (territory[r][c] == 0) totalEmpty++;

                        // The candidate count must equal the region size plus one minus player's
                        // stoneCount. Example: a region of 6 and 4 player stones need exactly 3
                        // opponent candidates.
                        if (opponent.candidateMoves.size() == totalEmpty + 1 - player.stoneCount) {
                            opponent.blackStones = 1; opponent.resultCode = 20791;
                            return;
                        }
                    }
                }
            }

            // Many danger points stop the evaluation; in the endgame they stop it only when player
            // has also captured more than two.
            if (finished) {
                if (dangerPoints > 3 && player.captureTotal > 2) return;
            } else {
                if (dangerPoints > 3) return;
            }

            // Entry test for the main shape analysis. It passes when player has no captured
            // groups, when the endgame is on, or on the single-capture pattern: one captured
            // group, anchor found, five stones and no atari points. && binds tighter than ||.
            if (player.capturedGroups.size() == 1 && player.anchorFound
                    && player.stoneCount == 5 && player.atariGroups.size() == 0
                    || player.capturedGroups.size() <= 0 || finished) {

                // With chainListP entries and a large region or capture count, the analysis goes
                // on only if canContinue is set below; otherwise it returns.
                if (player.chainListP.size() > 0 && (emptyCount > 2 || player.captureTotal > 2)) {
                    boolean canContinue = false;

                    if (player.chainListP.size() == 1) {
                        Point cp = (Point) player.chainListP.elementAt(0);
                        // A single chain point away from the edge lets the analysis continue only
                        // in the endgame.
                        if (cp.x != 0 && cp.x != 18 && cp.y != 0 && cp.y != 18) {
                            canContinue = finished;
                        } else {
                            // blackPoints: empty diagonals, whitePoints: diagonals held by the opponent
                            int blackPoints = 0, whitePoints = 0;
                            if (cp.x-1>=0 && cp.y-1>=0) {
                                if (board[cp.x - 1][cp.y - 1] == 0) blackPoints++;
                                else if (board[cp.x - 1][cp.y - 1] == opponent.playerColor) whitePoints++;
                            }
                            if (cp.x+1<=board.length-1 && cp.y-1>=0) {
                                if (board[cp.x + 1][cp.y - 1] == 0) blackPoints++;
                                else if (board[cp.x + 1][cp.y - 1] == opponent.playerColor) whitePoints++;
                            }
                            if (cp.x-1>=0 && cp.y+1<=board.length-1) {
                                if (board[cp.x - 1][cp.y + 1] == 0) blackPoints++;
                                else if (board[cp.x - 1][cp.y + 1] == opponent.playerColor) whitePoints++;
                            }
                            if (cp.x+1<=board.length-1 && cp.y+1<=board.length-1) {
                                if (board[cp.x + 1][cp.y + 1] == 0) blackPoints++;
                                else if (board[cp.x + 1][cp.y + 1] == opponent.playerColor) whitePoints++;
                            }

                            // One empty and one opponent-colour diagonal: pAliveStones counts
                            // cells of opponent's candidate map, limited to the region in the
                            // endgame.
                            if (whitePoints == 1 && blackPoints == 1) {
                                int pAliveStones = 0;
                                for (int r = 0; r < player.candidateMap.length; r++)
                                    for (int c = 0; c < player.candidateMap.length; c++)
                                        if (opponent.candidateMap[r][c] == 1 && (!finished || territory[r][c] == 0))
                                            pAliveStones++;

                                // Example: pAliveStones 3 with player.stoneCount 5 makes 8 and
                                // continues. In the endgame, 2 with captureTotal 3 makes 5 and
                                // also continues.
                                canContinue = pAliveStones >= 2 && player.stoneCount + pAliveStones == 8
                                        || finished && pAliveStones == 2 && player.captureTotal + pAliveStones == 5;
                            }
                        }
                    }
                    if (!canContinue) return;
                }

                // When opponent has at least as many candidates as player, each empty chainListM
                // point of opponent is tested for an empty diagonal inside the region. The first
                // hit settles opponent with a code naming that diagonal.
                if (opponent.candidateMoves.size() >= player.candidateMoves.size()
                        && player.chainListH.size() < 2) {

                    for (int i = 0; i < opponent.chainListM.size(); i++) {
                        Point mp = (Point) opponent.chainListM.elementAt(i);
                        if (board2[mp.x][mp.y] == 0) {
                            if (mp.x - 1 >= 0 && mp.y - 1 >= 0 && board2[mp.x - 1][mp.y - 1] == 0
                                    && territory[mp.x - 1][mp.y - 1] == 0) {
                                opponent.blackStones = 1; opponent.resultCode = 2080; return;
                            }
                            if (mp.x - 1 >= 0 && mp.y + 1 <= territory.length - 1 && board2[mp.x - 1][mp.y + 1] == 0
                                    && territory[mp.x - 1][mp.y + 1] == 0) {
                                opponent.blackStones = 1; opponent.resultCode = 2081; return;
                            }
                            if (mp.x + 1 <= territory.length - 1 && mp.y - 1 >= 0 && board2[mp.x + 1][mp.y - 1] == 0
                                    && territory[mp.x + 1][mp.y - 1] == 0) {
                                opponent.blackStones = 1; opponent.resultCode = 2082; return;
                            }
                            if (mp.x + 1 <= territory.length - 1 && mp.y + 1 <= territory.length - 1
                                    && board2[mp.x + 1][mp.y + 1] == 0 && territory[mp.x + 1][mp.y + 1] == 0) {
                                opponent.blackStones = 1; opponent.resultCode = 2083; return;
                            }
                            // Endgame extra: a diagonal owned by player inside the region also
                            // settles opponent. Player is settled too when opponent has exactly
                            // two more candidates than trail entries and isOneStoneDifference is
                            // false.
                            if (finished) {
                                if (mp.x - 1 >= 0 && mp.y - 1 >= 0
                                        && player.isOwnedByPlayer(mp.x - 1, mp.y - 1)
                                        && territory[mp.x - 1][mp.y - 1] == 0) {
                                    opponent.blackStones = 1; opponent.resultCode = 20801;
                                    if (opponent.candidateMoves.size() - opponent.trail.size() == 2
                                            && !opponent.isOneStoneDifference(opponent.candidateMoves, opponent.trail)) {
                                        player.blackStones = 1; player.resultCode = 20801;
                                    }
                                    return;
                                }
                                if (mp.x - 1 >= 0 && mp.y + 1 <= territory.length - 1
                                        && player.isOwnedByPlayer(mp.x - 1, mp.y + 1)
                                        && territory[mp.x - 1][mp.y + 1] == 0) {
                                    opponent.blackStones = 1; opponent.resultCode = 20802;
                                    if (opponent.candidateMoves.size() - opponent.trail.size() == 2
                                            && !opponent.isOneStoneDifference(opponent.candidateMoves, opponent.trail)) {
                                        player.blackStones = 1; player.resultCode = 20802;
                                    }
                                    return;
                                }
                                if (mp.x + 1 <= territory.length - 1 && mp.y - 1 >= 0
                                        && player.isOwnedByPlayer(mp.x + 1, mp.y - 1)
                                        && territory[mp.x + 1][mp.y - 1] == 0) {
                                    opponent.blackStones = 1; opponent.resultCode = 20803;
                                    if (opponent.candidateMoves.size() - opponent.trail.size() == 2
                                            && !opponent.isOneStoneDifference(opponent.candidateMoves, opponent.trail)) {
                                        player.blackStones = 1; player.resultCode = 20803;
                                    }
                                    return;
                                }
                                if (mp.x + 1 <= territory.length - 1 && mp.y + 1 <= territory.length - 1
                                        && player.isOwnedByPlayer(mp.x + 1, mp.y + 1)
                                        && territory[mp.x + 1][mp.y + 1] == 0) {
                                    opponent.blackStones = 1; opponent.resultCode = 20804;
                                    if (opponent.candidateMoves.size() - opponent.trail.size() == 2
                                            && !opponent.isOneStoneDifference(opponent.candidateMoves, opponent.trail)) {
                                        player.blackStones = 1; player.resultCode = 20804;
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }

                // Two region candidates: each edge boundary point of opponent is tested. It is
                // skipped when an orthogonal neighbour lies in an opponent group area (groupIds)
                // without a colorMap mark, and in the endgame also without a colorMap2 mark.
                if (emptyCount == 2) {
                    for (int i = 0; i < opponent.boundaryPoints.size(); i++) {
                        Point bp = (Point) opponent.boundaryPoints.elementAt(i);
                        int dirCount = 0;

                        if (bp.x == 0 || bp.x == 18 || bp.y == 0 || bp.y == 18) {
                            if (finished) {
                                if (bp.x - 1 >= 0 && opponent.groupIds[bp.x - 1][bp.y] != 0
                                        && opponent.colorMap[bp.x - 1][bp.y]==0 && opponent.colorMap2[bp.x - 1][bp.y]==0) continue;
                                if (bp.x + 1 <= territory.length - 1 && opponent.groupIds[bp.x + 1][bp.y] != 0
                                        && opponent.colorMap[bp.x + 1][bp.y]==0 && opponent.colorMap2[bp.x + 1][bp.y]==0) continue;
                                if (bp.y - 1 >= 0 && opponent.groupIds[bp.x][bp.y - 1] != 0
                                        && opponent.colorMap[bp.x][bp.y - 1]==0 && opponent.colorMap2[bp.x][bp.y - 1]==0) continue;
                                if (bp.y + 1 <= territory.length - 1 && opponent.groupIds[bp.x][bp.y + 1] != 0
                                        && opponent.colorMap[bp.x][bp.y + 1]==0 && opponent.colorMap2[bp.x][bp.y + 1]==0) continue;
                            } else {
                                if (bp.x - 1 >= 0 && opponent.groupIds[bp.x - 1][bp.y] != 0
                                        && opponent.colorMap[bp.x - 1][bp.y]==0) continue;
                                if (bp.x + 1 <= territory.length - 1 && opponent.groupIds[bp.x + 1][bp.y] != 0
                                        && opponent.colorMap[bp.x + 1][bp.y]==0) continue;
                                if (bp.y - 1 >= 0 && opponent.groupIds[bp.x][bp.y - 1] != 0
                                        && opponent.colorMap[bp.x][bp.y - 1]==0) continue;
                                if (bp.y + 1 <= territory.length - 1 && opponent.groupIds[bp.x][bp.y + 1] != 0
                                        && opponent.colorMap[bp.x][bp.y + 1]==0) continue;
                            }

                            // dirCount counts diagonals holding player's stones. Fewer than two
                            // lets the first such diagonal inside the region settle opponent, and
                            // player too in the endgame with flagZ and checkSpecial.
                            if (bp.x - 1 >= 0 && bp.y - 1 >= 0 && board2[bp.x - 1][bp.y - 1] == player.playerColor) dirCount++;
                            if (bp.x - 1 >= 0 && bp.y + 1 <= territory.length - 1 && board2[bp.x - 1][bp.y + 1] == player.playerColor) dirCount++;
                            if (bp.x + 1 <= territory.length - 1 && bp.y - 1 >= 0 && board2[bp.x + 1][bp.y - 1] == player.playerColor) dirCount++;
                            if (bp.x + 1 <= territory.length - 1 && bp.y + 1 <= territory.length - 1 && board2[bp.x + 1][bp.y + 1] == player.playerColor) dirCount++;

                            if (dirCount < 2) {
                                if (bp.x - 1 >= 0 && bp.y - 1 >= 0 && board2[bp.x - 1][bp.y - 1] == player.playerColor && territory[bp.x - 1][bp.y - 1] == 0) {
                                    opponent.blackStones = 1; opponent.resultCode = 20851;
                                    if (finished && player.flagZ && checkSpecial) { player.blackStones = 1; player.resultCode = 20851; }
                                    return;
                                }
                                if (bp.x - 1 >= 0 && bp.y + 1 <= territory.length - 1 && board2[bp.x - 1][bp.y + 1] == player.playerColor && territory[bp.x - 1][bp.y + 1] == 0) {
                                    opponent.blackStones = 1; opponent.resultCode = 20852;
                                    if (finished && player.flagZ && checkSpecial) { player.blackStones = 1; player.resultCode = 20852; }
                                    return;
                                }
                                if (bp.x + 1 <= territory.length - 1 && bp.y - 1 >= 0 && board2[bp.x + 1][bp.y - 1] == player.playerColor && territory[bp.x + 1][bp.y - 1] == 0) {
                                    opponent.blackStones = 1; opponent.resultCode = 20853;
                                    if (finished && player.flagZ && checkSpecial) { player.blackStones = 1; player.resultCode = 20853; }
                                    return;
                                }
                                if (bp.x + 1 <= territory.length - 1 && bp.y + 1 <= territory.length - 1 && board2[bp.x + 1][bp.y + 1] == player.playerColor && territory[bp.x + 1][bp.y + 1] == 0) {
                                    opponent.blackStones = 1; opponent.resultCode = 20854;
                                    if (finished && player.flagZ && checkSpecial) { player.blackStones = 1; player.resultCode = 20854; }
                                    return;
                                }
                            }
                        }
                    }
                }

                // first empty corner of the territory: 1 = (0,0), 2 = (18,0), 3 = (18,18), 4 = (0,18)
                int firstEmptyCorner;
                if (territory[0][0] == 0) firstEmptyCorner = 1;
                else if (territory[18][0] == 0) firstEmptyCorner = 2;
                else if (territory[18][18] == 0) firstEmptyCorner = 3;
                else if (territory[0][18] == 0) firstEmptyCorner = 4;
                else firstEmptyCorner = 0;

                // onEdge is set when at least one region cell lies on the outer line.
                boolean onEdge = false;
                for (int i = 0; i < territory.length && !onEdge; i++)
                    for (int j = 0; j < territory.length && !onEdge; j++)
                        if (territory[i][j] == 0 && (i == 0 || i == 18 || j == 0 || j == 18)) onEdge = true;

                // Outside the endgame with player.flagZ: a player candidate on the edge with
                // exactly two opponent neighbours stops the evaluation. That happens when one of
                // its diagonals outside the region holds a player-colour stone.
                if (player.flagZ && !finished) {
                    for (int i = 0; i < player.candidateMap.length; i++) {
                        for (int j = 0; j < player.candidateMap.length; j++) {
                            if (player.candidateMap[i][j] != 0 && (i==0||i==18||j==0||j==18)) {
                                int pAround = 0;
                                if (i-1>=0 && board2[i-1][j]==opponent.playerColor) pAround++;
                                if (i+1<=board2.length-1 && board2[i+1][j]==opponent.playerColor) pAround++;
                                if (j-1>=0 && board2[i][j-1]==opponent.playerColor) pAround++;
                                if (j+1<=board2.length-1 && board2[i][j+1]==opponent.playerColor) pAround++;

                                if (pAround == 2) {
                                    if (i-1>=0 && j-1>=0 && territory[i-1][j-1]!=0 && board2[i-1][j-1]==player.playerColor) return;
                                    if (i-1>=0 && j+1<=territory.length-1 && territory[i-1][j+1]!=0 && board2[i-1][j+1]==player.playerColor) return;
                                    if (i+1<=territory.length-1 && j-1>=0 && territory[i+1][j-1]!=0 && board2[i+1][j-1]==player.playerColor) return;
                                    if (i+1<=territory.length-1 && j+1<=territory.length-1 && territory[i+1][j+1]!=0 && board2[i+1][j+1]==player.playerColor) return;
                                }
                            }
                        }
                    }
                }

                // empty points of the territory grouped by the number of empty neighbours they have
                int[] neighborCounts = {0, 0, 0, 0, 0};
                Vector[] emptyPoints = new Vector[5];
                // The index of each vector is the number of region neighbours, 0 to 4, and each
                // vector lists its cells in row-major order.
                for (int i = 0; i < emptyPoints.length; i++) emptyPoints[i] = new Vector(2, 1);

                // totalEmpty is the size of the region.
                int totalEmpty = 0;
                for (int r = 0; r < territory.length; r++)
                    for (int c = 0; c < territory.length; c++)
                        if (territory[r][c] == 0) totalEmpty++;

                // Three-cell region case: it sets opponent.flagB and lastX = 2 but does not
                // return, so the rules below still run.
                if (totalEmpty == 3 && emptyCount == 2 && opponent.candidateMoves.size() == 2 && player.stoneCount == 1) {
                    opponent.flagB = true; opponent.lastX = 2;
                }

                // A region of more than nine cells with player.captureTotal 1 gives player -1 and
                // opponent 1.
                if (totalEmpty > 9 && player.captureTotal == 1) {
                    player.blackStones = -1; player.resultCode = 20834;
                    opponent.blackStones = 1; opponent.resultCode = 20834;
                    return;
                }

                // isIllegalMove(player) reads two player candidates. With stage 1 player has one,
                // and the resulting exception ends the evaluation through the catch.
                if (totalEmpty > 9 && player.atariGroups.size() == 0 && player.candidateMoves.size() + player.stage == 2 && isIllegalMove(player)) {
                    opponent.blackStones = 1; opponent.resultCode = 20831;
                    if (finished && opponent.chainListH.size() == 0) { player.blackStones = 1; player.resultCode = 20831; }
                    return;
                }

                // Large region, no opponent atari, player's candidate count equal to emptyCount
                // and a nonzero stage: opponent -1, player 1.
                if (totalEmpty > 9 && opponent.atariGroups.size() == 0 && opponent.candidateMoves.size() - 1 <= emptyCount && player.candidateMoves.size() == emptyCount && player.stage > 0) {
                    opponent.blackStones = -1; opponent.resultCode = 208311;
                    player.blackStones = 1; player.resultCode = 208311;
                    return;
                }

                // Each chainListO point of opponent that has three opponent-colour neighbours is
                // tested against edge shapes on all four sides. The 2..16 range keeps the two-step
                // lookups on the board.
                for (int i = 0; i < opponent.chainListO.size(); i++) {
                    Point op = (Point) opponent.chainListO.elementAt(i);
                    int neighbors = 0;

                    if (op.x - 1 >= 0 && board2[op.x - 1][op.y] == opponent.playerColor) neighbors++;
                    if (op.x + 1 <= board2.length - 1 && board2[op.x + 1][op.y] == opponent.playerColor) neighbors++;
                    if (op.y - 1 >= 0 && board2[op.x][op.y - 1] == opponent.playerColor) neighbors++;
                    if (op.y + 1 <= board2.length - 1 && board2[op.x][op.y + 1] == opponent.playerColor) neighbors++;

                    if (neighbors == 3) {
                        if (op.x == 0 && op.y >= 2 && op.y <= 16 && board2[op.x + 1][op.y - 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x + 1, op.y - 1) && board2[op.x][op.y - 2] == 0) {
                            // tmp receives the opponent stones connected to the point beside op.
                            // When countLibertiesOfGroup gives 2 for that string,
                            // opponent.aliveFlag is cleared and the evaluation ends.
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x, op.y + 1, opponent.playerColor, board2, tmp);
                            if (opponent.countLibertiesOfGroup(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.x == 0 && op.y >= 2 && op.y <= 16 && board2[op.x + 1][op.y + 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x + 1, op.y + 1) && board2[op.x][op.y + 2] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x, op.y - 1, opponent.playerColor, board2, tmp);
                            if (opponent.countLibertiesOfGroup(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.x == 18 && op.y >= 2 && op.y <= 16 && board2[op.x - 1][op.y - 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x - 1, op.y - 1) && board2[op.x][op.y - 2] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x, op.y + 1, opponent.playerColor, board2, tmp);
                            if (opponent.countLibertiesOfGroup(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.x == 18 && op.y >= 2 && op.y <= 16 && board2[op.x - 1][op.y + 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x - 1, op.y + 1) && board2[op.x][op.y + 2] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x, op.y - 1, opponent.playerColor, board2, tmp);
                            if (opponent.countLibertiesOfGroup(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.y == 0 && op.x >= 2 && op.x <= 16 && board2[op.x - 1][op.y + 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x - 1, op.y + 1) && board2[op.x - 2][op.y] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x + 1, op.y, opponent.playerColor, board2, tmp);
                            if (opponent.countLibertiesOfGroup(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.y == 0 && op.x >= 2 && op.x <= 16 && board2[op.x + 1][op.y + 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x + 1, op.y + 1) && board2[op.x + 2][op.y] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x - 1, op.y, opponent.playerColor, board2, tmp);
                            if (opponent.countLibertiesOfGroup(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.y == 18 && op.x >= 2 && op.x <= 16 && board2[op.x - 1][op.y - 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x - 1, op.y - 1) && board2[op.x - 2][op.y] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x + 1, op.y, opponent.playerColor, board2, tmp);
                            if (opponent.countLibertiesOfGroup(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.y == 18 && op.x >= 2 && op.x <= 16 && board2[op.x + 1][op.y - 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x + 1, op.y - 1) && board2[op.x + 2][op.y] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x - 1, op.y, opponent.playerColor, board2, tmp);
                            if (opponent.countLibertiesOfGroup(board2, tmp) == 2) { opponent.aliveFlag = false; return; }
                        }
                    }
                }

                // Regions over nine cells with at least two player stones settle opponent. Player
                // is settled as well when the endgame extra tests pass.
                if (totalEmpty > 9 && player.stoneCount >= 2) {
                    opponent.blackStones = 1; opponent.resultCode = 20832;
                    if (finished && checkSpecial && opponent.aliveGroupCount == 0
                            && opponent.chainListH.size() == 0 && (opponent.candidateMoves.size() - emptyCount - 1 <= emptyCount)) {
                        player.blackStones = 1; player.resultCode = 20832;
                    }
                    return;
                }

                // borderEmpty counts region cells on the outer lines in the endgame. A corner cell
                // is counted twice, so a region holding only (0,0) gives 2.
                int borderEmpty = 0;
                if (finished) {
                    for (int c = 0; c < territory.length; c++) {
                        if (territory[0][c] == 0) borderEmpty++;
                        if (territory[18][c] == 0) borderEmpty++;
                        if (territory[c][0] == 0) borderEmpty++;
                        if (territory[c][18] == 0) borderEmpty++;
                    }
                }

                // The scan below fills neighborCounts and emptyPoints and sets blocked and the
                // diagonal counters. Outside the endgame several of its findings return at once
                // instead of setting blocked.
                boolean blocked = false;
                int enemyTouchCount = 0;
                int enemyDiagonalCount = 0;
                int occupiedDiagonalCount = 0;
                int lastEmptyCorner = 0;
                int[][] diagonals = {{-1, -1}, {-1, 1}, {1, -1}, {1, 1}};

                for (int r = 0; r < territory.length; r++) {
                    for (int c = 0; c < territory.length; c++) {
                        if (territory[r][c] != 0) continue;

                        // openNeighbors counts orthogonal neighbours inside the region.
                        // touchesEnemy is set when one of them holds a stone of the colour
                        // opposite to opponent.
                        int openNeighbors = 0;
                        boolean touchesEnemy = false;
                        if (r - 1 >= 0 && territory[r - 1][c] == 0) {
                            openNeighbors++;
                            if (board2[r - 1][c] == -opponent.playerColor) touchesEnemy = true;
                        }
                        if (r + 1 <= territory.length - 1 && territory[r + 1][c] == 0) {
                            openNeighbors++;
                            if (board2[r + 1][c] == -opponent.playerColor) touchesEnemy = true;
                        }
                        if (c - 1 >= 0 && territory[r][c - 1] == 0) {
                            openNeighbors++;
                            if (board2[r][c - 1] == -opponent.playerColor) touchesEnemy = true;
                        }
                        if (c + 1 <= territory.length - 1 && territory[r][c + 1] == 0) {
                            openNeighbors++;
                            if (board2[r][c + 1] == -opponent.playerColor) touchesEnemy = true;
                        }
                        // touchesEnemy counts only when player.flagZ is set.
                        if (touchesEnemy && !player.flagZ) touchesEnemy = false;

                        // enemy stones on the diagonals that lie outside the territory
                        for (int[] d : diagonals) {
                            int dr = r + d[0];
                            int dc = c + d[1];
                            if (dr < 0 || dr > territory.length - 1 || dc < 0 || dc > territory.length - 1) continue;
                            if (territory[dr][dc] == 0 || board2[dr][dc] != -opponent.playerColor) continue;

                            // Small regions on the edge with two or three player stones block, or
                            // return outside the endgame, unless exactly one outer-line cell is in
                            // the region. territorySize here is the value stored by an earlier
                            // call.
                            if (onEdge && opponent.territorySize <= 5
                                    && (player.stoneCount == 2 || player.stoneCount == 3)) {
                                if (!finished) return;
                                if (borderEmpty != 1) blocked = true;
                            }
                            if (onEdge) {
                                if (touchesEnemy) {
                                    if (!finished) return;
                                    if (borderEmpty != 1) blocked = true;
                                }
                            } else {
                                // Away from the edge every outside enemy diagonal is tallied.
                                // occupiedDiagonalCount rises only when the region cell itself
                                // holds a stone, and two touching cells set blocked.
                                enemyDiagonalCount++;
                                if (board2[r][c] != 0) occupiedDiagonalCount++;
                                if (touchesEnemy) enemyTouchCount++;
                                if (enemyTouchCount >= 2) {
                                    if (!finished) return;
                                    blocked = true;
                                }
                            }
                        }

                        // Example: a straight three-cell region gives neighborCounts {0,2,1,0,0},
                        // with the two ends in emptyPoints[1] and the middle cell in
                        // emptyPoints[2].
                        neighborCounts[openNeighbors]++;
                        emptyPoints[openNeighbors].addElement(new Point(r, c));

                        // Row-major order reaches the corners as (0,0), (0,18), (18,0), (18,18).
                        // With two corners in the region the later one in that order is kept,
                        // unlike firstEmptyCorner.
                        if (r == 0 && c == 0) lastEmptyCorner = 1;
                        else if (r == 18 && c == 0) lastEmptyCorner = 2;
                        else if (r == 18 && c == 18) lastEmptyCorner = 3;
                        else if (r == 0 && c == 18) lastEmptyCorner = 4;
                    }
                }

                // If no diagonal of opponent's first chainListP point holds a player-colour stone
                // outside the region, opponent gets 1 and player -1.
                if (opponent.chainListP.size() > 0) {
                    Point cp = (Point) opponent.chainListP.elementAt(0);
                    boolean guarded = false;
                    if (cp.x - 1 >= 0 && cp.y - 1 >= 0 && board2[cp.x - 1][cp.y - 1] == player.playerColor
                            && territory[cp.x - 1][cp.y - 1] != 0) guarded = true;
                    if (cp.x - 1 >= 0 && cp.y + 1 <= territory.length - 1 && board2[cp.x - 1][cp.y + 1] == player.playerColor
                            && territory[cp.x - 1][cp.y + 1] != 0) guarded = true;
                    if (cp.x + 1 <= territory.length - 1 && cp.y - 1 >= 0 && board2[cp.x + 1][cp.y - 1] == player.playerColor
                            && territory[cp.x + 1][cp.y - 1] != 0) guarded = true;
                    if (cp.x + 1 <= territory.length - 1 && cp.y + 1 <= territory.length - 1 && board2[cp.x + 1][cp.y + 1] == player.playerColor
                            && territory[cp.x + 1][cp.y + 1] != 0) guarded = true;

                    if (!guarded) {
                        opponent.blackStones = 1; opponent.resultCode = 20875;
                        player.blackStones = -1; player.resultCode = 20875;
                        return;
                    }
                }

                // Endgame tie-breaks for player groups of fewer than three stones, using
                // opponent's secure eyes and contact points.
                if (finished) {
                    if (opponent.secureEyes.size() > 0 && player.stoneCount < 3) {
                        opponent.blackStones = 1; opponent.resultCode = 20870;
                        player.blackStones = -1; player.resultCode = 20870;
                        return;
                    }
                    if (opponent.contactPoints.size() > 0 && player.stoneCount < 3) {
                        for (int i = 0; i < opponent.contactPoints.size(); i++) {
                            Point tp = (Point) opponent.contactPoints.elementAt(i);
                            if (tp.x - 1 >= 0 && tp.y - 1 >= 0 && board2[tp.x - 1][tp.y - 1] == player.playerColor
                                    && player.isOwnedByPlayer(tp.x - 1, tp.y - 1)
                                    || tp.x - 1 >= 0 && tp.y + 1 <= territory.length - 1 && board2[tp.x - 1][tp.y + 1] == player.playerColor
                                    && player.isOwnedByPlayer(tp.x - 1, tp.y + 1)
                                    || tp.x + 1 <= territory.length - 1 && tp.y - 1 >= 0 && board2[tp.x + 1][tp.y - 1] == player.playerColor
                                    && player.isOwnedByPlayer(tp.x + 1, tp.y - 1)
                                    || tp.x + 1 <= territory.length - 1 && tp.y + 1 <= territory.length - 1 && board2[tp.x + 1][tp.y + 1] == player.playerColor
                                    && player.isOwnedByPlayer(tp.x + 1, tp.y + 1)) {
                                opponent.blackStones = 1; opponent.resultCode = 20873;
                                player.blackStones = -1; player.resultCode = 20873;
                                return;
                            }
                        }
                    }
                    // Small region with no secure eyes: a boundary point with two diagonal player
                    // stones, one of them owned by player, favours opponent. Without such a point
                    // the default favours player.
                    if (totalEmpty < 5 && opponent.secureEyes.size() == 0 && checkSpecial) {
                        if (opponent.boundaryPoints.size() > 0) {
                            for (int i = 0; i < opponent.boundaryPoints.size(); i++) {
                                Point bp = (Point) opponent.boundaryPoints.elementAt(i);
                                int diagonalStones = 0, ownedStones = 0;
                                if (bp.x - 1 >= 0 && bp.y - 1 >= 0 && board2[bp.x - 1][bp.y - 1] == player.playerColor) {
                                    diagonalStones++;
                                    if (player.isOwnedByPlayer(bp.x - 1, bp.y - 1)) ownedStones++;
                                }
                                if (bp.x - 1 >= 0 && bp.y + 1 <= territory.length - 1 && board2[bp.x - 1][bp.y + 1] == player.playerColor) {
                                    diagonalStones++;
                                    if (player.isOwnedByPlayer(bp.x - 1, bp.y + 1)) ownedStones++;
                                }
                                if (bp.x + 1 <= territory.length - 1 && bp.y - 1 >= 0 && board2[bp.x + 1][bp.y - 1] == player.playerColor) {
                                    diagonalStones++;
                                    if (player.isOwnedByPlayer(bp.x + 1, bp.y - 1)) ownedStones++;
                                }
                                if (bp.x + 1 <= territory.length - 1 && bp.y + 1 <= territory.length - 1 && board2[bp.x + 1][bp.y + 1] == player.playerColor) {
                                    diagonalStones++;
                                    if (player.isOwnedByPlayer(bp.x + 1, bp.y + 1)) ownedStones++;
                                }
                                if (diagonalStones == 2 && ownedStones == 1) {
                                    opponent.blackStones = 1; opponent.resultCode = 20872;
                                    player.blackStones = -1; player.resultCode = 20872;
                                    return;
                                }
                            }
                        }
                        opponent.blackStones = -1; opponent.resultCode = 20871;
                        player.blackStones = 1; player.resultCode = 20871;
                        return;
                    }
                }

                // Outside the endgame a blocked region stops here. In the endgame blocked is
                // tested again inside the individual shape rules.
                if (blocked && !finished) return;

                // The region size is stored on opponent and read by the onEdge test inside the
                // scan in later calls.
                opponent.territorySize = totalEmpty;

                // Two player stones and a five-cell chain (two ends, three middles). If an end
                // with an empty orthogonal neighbour has more than one diagonal player stone, both
                // aliveFlags are cleared.
                if (player.stoneCount == 2 && neighborCounts[1] == 2 && neighborCounts[2] == 3
                        && neighborCounts[3] == 0 && neighborCounts[4] == 0) {
                    Point point = (Point) emptyPoints[1].elementAt(0);
                    Point point1 = (Point) emptyPoints[1].elementAt(1);

                    int x = point.x, y = point.y;
                    boolean hasLiberty = x - 1 >= 0 && board2[x - 1][y] == 0
                            || x + 1 <= board2.length - 1 && board2[x + 1][y] == 0
                            || y - 1 >= 0 && board2[x][y - 1] == 0
                            || y + 1 <= board2.length - 1 && board2[x][y + 1] == 0;
                    if (hasLiberty) {
                        int diagonalStones = 0;
                        if (x - 1 >= 0 && y - 1 >= 0 && board2[x - 1][y - 1] == player.playerColor) diagonalStones++;
                        if (x - 1 >= 0 && y + 1 <= board2.length - 1 && board2[x - 1][y + 1] == player.playerColor) diagonalStones++;
                        if (x + 1 <= board2.length - 1 && y - 1 >= 0 && board2[x + 1][y - 1] == player.playerColor) diagonalStones++;
                        if (x + 1 <= board2.length - 1 && y + 1 <= board2.length - 1 && board2[x + 1][y + 1] == player.playerColor) diagonalStones++;
                        if (diagonalStones > 1) {
                            player.aliveFlag = false;
                            opponent.aliveFlag = false;
                            return;
                        }
                    }

                    int x1 = point1.x, y1 = point1.y;
                    // The second end is tested only when it lies on the second line, index 1 or
                    // 17.
                    if (x1 == 1 || x1 == 17 || y1 == 1 || y1 == 17) {
                        boolean hasLiberty1 = x1 - 1 >= 0 && board2[x1 - 1][y1] == 0
                                || x1 + 1 <= board2.length - 1 && board2[x1 + 1][y1] == 0
                                || y1 - 1 >= 0 && board2[x1][y1 - 1] == 0
                                || y1 + 1 <= board2.length - 1 && board2[x1][y1 + 1] == 0;
                        if (hasLiberty1) {
                            int diagonalStones = 0;
                            if (x1 - 1 >= 0 && y1 - 1 >= 0 && board2[x1 - 1][y1 - 1] == player.playerColor) diagonalStones++;
                            if (x1 - 1 >= 0 && y1 + 1 <= board2.length - 1 && board2[x1 - 1][y1 + 1] == player.playerColor) diagonalStones++;
                            if (x1 + 1 <= board2.length - 1 && y1 - 1 >= 0 && board2[x1 + 1][y1 - 1] == player.playerColor) diagonalStones++;
                            if (x1 + 1 <= board2.length - 1 && y1 + 1 <= board2.length - 1 && board2[x1 + 1][y1 + 1] == player.playerColor) diagonalStones++;
                            if (diagonalStones > 1) {
                                player.aliveFlag = false;
                                opponent.aliveFlag = false;
                                return;
                            }
                        }
                    }
                }

                // Regions of six or seven cells that reach a corner: some patterns next to that
                // corner along each edge stop the evaluation. The corner numbers are those of
                // lastEmptyCorner.
                if (lastEmptyCorner != 0 && (totalEmpty == 6 || totalEmpty == 7)
                        && (!finished || player.atariGroups.size() != 0 || opponent.atariGroups.size() <= 0)) {
                    int q = player.playerColor;
                    if (lastEmptyCorner == 1) {
                        if (board2[1][0] != q && board2[2][0] == 0 && board2[3][0] != 0) return;
                        if (board2[0][1] != q && board2[0][2] == 0 && board2[0][3] != 0) return;
                    } else if (lastEmptyCorner == 4) {
                        if (board2[1][18] != q && board2[2][18] == 0 && board2[3][18] != 0) return;
                        if (board2[0][17] != q && board2[0][16] == 0 && board2[0][15] != 0) return;
                    } else if (lastEmptyCorner == 2) {
                        if (board2[18][1] != q && board2[18][2] == 0 && board2[18][3] != 0) return;
                        if (board2[17][0] != q && board2[16][0] == 0 && board2[15][0] != 0) return;
                    } else if (lastEmptyCorner == 3) {
                        if (board2[18][17] != q && board2[18][16] == 0 && board2[18][15] != 0) return;
                        if (board2[17][18] != q && board2[16][18] == 0 && board2[15][18] != 0) return;
                    }
                }

                // opponent boundary points inside the territory (all of them while not finished)
                int openBoundary;
                if (finished) {
                    openBoundary = 0;
                    for (int i = 0; i < opponent.boundaryPoints.size(); i++) {
                        Point bp = (Point) opponent.boundaryPoints.elementAt(i);
                        if (territory[bp.x][bp.y] == 0) openBoundary++;
                    }
                } else {
                    openBoundary = opponent.boundaryPoints.size();
                }

                // Three-cell region in the endgame: with a closed boundary and the middle cell
                // occupied, player is favoured when checkSpecial allows. Every three-cell endgame
                // region returns here.
                if (totalEmpty == 3 && finished) {
                    if (openBoundary == 0) {
                        Point point = (Point) emptyPoints[2].elementAt(0);
                        if (board2[point.x][point.y] != 0) {
                            if (checkSpecial) {
                                player.blackStones = 1; player.resultCode = 20884;
                                opponent.blackStones = -1; opponent.resultCode = 20884;
                            }
                        }
                    }
                    return;
                }

                // Four-cell regions in the endgame, told apart by neighbour counts: line of four
                // (two ends, two middles), 2x2 square (four cells with two neighbours), or T shape
                // (three ends, one hub).
                if (totalEmpty == 4 && finished) {
                    if (openBoundary == 0) {
                        if (neighborCounts[1] == 2 && neighborCounts[2] == 2) {
                            Point point = (Point) emptyPoints[2].elementAt(0);
                            Point point1 = (Point) emptyPoints[2].elementAt(1);
                            if (board2[point.x][point.y] != 0 && board2[point1.x][point1.y] != 0) {
                                if (checkSpecial) {
                                    player.blackStones = 1; player.resultCode = 20885;
                                    opponent.blackStones = -1; opponent.resultCode = 20885;
                                }
                            }
                            return;
                        }
                        if (neighborCounts[2] == 4) {
                            if (checkSpecial) {
                                player.blackStones = 1; player.resultCode = 20886;
                                opponent.blackStones = -1; opponent.resultCode = 20886;
                            }
                            return;
                        }
                        if (neighborCounts[1] == 3 && neighborCounts[3] == 1) {
                            Point point = (Point) emptyPoints[3].elementAt(0);
                            if (board2[point.x][point.y] != 0) {
                                if (checkSpecial) {
                                    player.blackStones = 1; player.resultCode = 20887;
                                    opponent.blackStones = -1; opponent.resultCode = 20887;
                                }
                            }
                            return;
                        }
                    }
                    return;
                }

                if (totalEmpty == 5) {
                    evaluateFiveSpace:
                    {
                    }
                    // Chain of five cells (two ends, three middles); vector lists its cells in
                    // row-major order.
                    if (neighborCounts[1] == 2 && neighborCounts[2] == 3) {
                        Vector vector = new Vector(5);
                        for (int r = 0; r < territory.length; r++)
                            for (int c = 0; c < territory.length; c++)
                                if (territory[r][c] == 0) vector.addElement(new Point(r, c));

                        int q = player.playerColor;
                        // Three player stones: a region holding a corner plus both points next to
                        // it along the edges is judged by hasOnlyAliveNeighbors, and then returns.
                        if (player.stoneCount == 3) {
                            boolean hasCorner = false, hasFirstSide = false, hasSecondSide = false;
                            for (int i = 0; i < vector.size(); i++) {
                                Point point = (Point) vector.elementAt(i);
                                int x = point.x;
                                if (x == 0 && point.y == 0 || x == 0 && point.y == 18 || x == 18 && point.y == 0
                                        || x == 18 && point.y == 18) {
                                    hasCorner = true;
                                }
                                // hasFirstSide covers the four points beside a corner in one
                                // direction, and hasSecondSide covers the four in the other, e.g.
                                // (0,1) and (1,0) for corner (0,0).
                                if (x == 0 && point.y == 1 || x == 17 && point.y == 0 || x == 0 && point.y == 17
                                        || x == 18 && point.y == 17) {
                                    hasFirstSide = true;
                                }
                                if (x == 1 && point.y == 0 || x == 18 && point.y == 1 || x == 1 && point.y == 18
                                        || x == 17 && point.y == 18) {
                                    hasSecondSide = true;
                                }
                            }
                            if (hasCorner && hasFirstSide && hasSecondSide) {
                                if (hasOnlyAliveNeighbors(opponent, player) && checkSpecial) {
                                    opponent.blackStones = -1; opponent.resultCode = 20841;
                                    player.blackStones = 1; player.resultCode = 20841;
                                }
                                return;
                            }

                            // bent shapes in the corners whose middle line is owned by the player
                            int[][] owner = player.ownerMap;
                            // bentShape is a five-cell corner shape that wraps around a middle
                            // line of three cells owned by player. Each clause is one corner and
                            // orientation. Example: cells (0,0),(0,1),(1,1),(2,1),(2,0) with owner
                            // marks on (0,1),(1,1),(2,1).
                            boolean bentShape =
                                    territory[0][0] == 0 && territory[0][1] == 0 && territory[1][1] == 0 && territory[2][1] == 0 && territory[2][0] == 0
                                            && owner[0][1] != 0 && owner[1][1] != 0 && owner[2][1] != 0
                                    || territory[0][0] == 0 && territory[1][0] == 0 && territory[1][1] == 0 && territory[1][2] == 0 && territory[0][2] == 0
                                            && owner[1][0] != 0 && owner[1][1] != 0 && owner[1][2] != 0
                                    || territory[18][0] == 0 && territory[18][1] == 0 && territory[17][1] == 0 && territory[16][1] == 0 && territory[16][0] == 0
                                            && owner[18][1] != 0 && owner[17][1] != 0 && owner[16][1] != 0
                                    || territory[18][0] == 0 && territory[17][0] == 0 && territory[17][1] == 0 && territory[17][2] == 0 && territory[18][2] == 0
                                            && owner[17][0] != 0 && owner[17][1] != 0 && owner[17][2] != 0
                                    || territory[0][18] == 0 && territory[0][17] == 0 && territory[1][17] == 0 && territory[2][17] == 0 && territory[2][18] == 0
                                            && owner[0][17] != 0 && owner[1][17] != 0 && owner[2][17] != 0
                                    || territory[0][18] == 0 && territory[1][18] == 0 && territory[1][17] == 0 && territory[1][16] == 0 && territory[0][16] == 0
                                            && owner[1][18] != 0 && owner[1][17] != 0 && owner[1][16] != 0
                                    || territory[18][18] == 0 && territory[18][17] == 0 && territory[17][17] == 0 && territory[16][17] == 0 && territory[16][18] == 0
                                            && owner[18][17] != 0 && owner[17][17] != 0 && owner[16][17] != 0
                                    || territory[18][18] == 0 && territory[17][18] == 0 && territory[17][17] == 0 && territory[17][16] == 0 && territory[18][16] == 0
                                            && owner[17][18] != 0 && owner[17][17] != 0 && owner[17][16] != 0;
                            if (bentShape) {
                                if (hasOnlyAliveNeighbors(opponent, player) && checkSpecial) {
                                    opponent.blackStones = -1; opponent.resultCode = 20843;
                                    player.blackStones = 1; player.resultCode = 20843;
                                }
                                return;
                            }

                            Point point = (Point) emptyPoints[1].elementAt(0);
                            Point point1 = (Point) emptyPoints[1].elementAt(1);
                            // On the edge with both chain ends empty, the evaluation stops when an
                            // end has two empty diagonals or both ends have one.
                            if (onEdge) {
                                int x = point.x, y = point.y;
                                int x1 = point1.x, y1 = point1.y;
                                if (board2[x][y] == 0 && board2[x1][y1] == 0) {
                                    int openDiagonals = 0;
                                    if (x - 1 >= 0 && y - 1 >= 0 && board[x - 1][y - 1] == 0) openDiagonals++;
                                    if (x - 1 >= 0 && y + 1 <= board.length - 1 && board[x - 1][y + 1] == 0) openDiagonals++;
                                    if (x + 1 <= board.length - 1 && y - 1 >= 0 && board[x + 1][y - 1] == 0) openDiagonals++;
                                    if (x + 1 <= board.length - 1 && y + 1 <= board.length - 1 && board[x + 1][y + 1] == 0) openDiagonals++;
                                    if (openDiagonals == 2) return;

                                    int openDiagonals1 = 0;
                                    if (x1 - 1 >= 0 && y1 - 1 >= 0 && board[x1 - 1][y1 - 1] == 0) openDiagonals1++;
                                    if (x1 - 1 >= 0 && y1 + 1 <= board.length - 1 && board[x1 - 1][y1 + 1] == 0) openDiagonals1++;
                                    if (x1 + 1 <= board.length - 1 && y1 - 1 >= 0 && board[x1 + 1][y1 - 1] == 0) openDiagonals1++;
                                    if (x1 + 1 <= board.length - 1 && y1 + 1 <= board.length - 1 && board[x1 + 1][y1 + 1] == 0) openDiagonals1++;
                                    if (openDiagonals1 == 2) return;
                                    if (openDiagonals == 1 && openDiagonals1 == 1) return;
                                }
                            }
                        } else if (player.stoneCount == 2 && lastEmptyCorner != 0) {
                            if (lastEmptyCorner == 1) {
                                if (board2[1][0] == q && board2[1][1] == q) return;
                                if (board2[0][1] == q && board2[1][1] == q) return;
                            } else if (lastEmptyCorner == 4) {
                                if (board2[1][18] == q && board2[1][17] == q) return;
                                if (board2[0][17] == q && board2[1][17] == q) return;
                            } else if (lastEmptyCorner == 2) {
                                if (board2[18][1] == q && board2[17][1] == q) return;
                                if (board2[17][0] == q && board2[17][1] == q) return;
                            } else if (lastEmptyCorner == 3) {
                                if (board2[18][17] == q && board2[17][17] == q) return;
                                if (board2[17][18] == q && board2[17][17] == q) return;
                            }
                        }

                        // edgeCount counts cells on the outer line, and secondLineCount counts
                        // cells on the second line but not the first.
                        int edgeCount = 0;
                        int secondLineCount = 0;
                        for (int i = 0; i < vector.size(); i++) {
                            Point point = (Point) vector.elementAt(i);
                            int x = point.x, y = point.y;
                            if (x == 0 || x == 18 || y == 0 || y == 18) edgeCount++;
                            else if (x == 1 || x == 17 || y == 1 || y == 17) secondLineCount++;
                        }

                        if (edgeCount == 3 && secondLineCount == 2) {
                            Point point = (Point) emptyPoints[1].elementAt(0);
                            Point point1 = (Point) emptyPoints[1].elementAt(1);
                            int x = point.x, y = point.y;
                            int x1 = point1.x, y1 = point1.y;
                            boolean pointOnEdge = x == 0 || x == 18 || y == 0 || y == 18;
                            boolean pointOnSecond = x == 1 || x == 17 || y == 1 || y == 17;
                            boolean point1OnEdge = x1 == 0 || x1 == 18 || y1 == 0 || y1 == 18;
                            boolean point1OnSecond = x1 == 1 || x1 == 17 || y1 == 1 || y1 == 17;

                            // One end on the edge and one on the second line. countNeighbors with
                            // a null map counts every diagonal as {empty, enemy, own}.
                            if (pointOnEdge && point1OnSecond) {
                                int[] around = countNeighbors(opponent, point1, null);
                                if (around[0] == 2 && around[1] == 1) {
                                    Point point2 = (Point) emptyPoints[2].elementAt(0);
                                    Point point3 = (Point) emptyPoints[2].elementAt(1);
                                    Point point4 = (Point) emptyPoints[2].elementAt(2);
                                    if (player.isOwnedByPlayer(point2.x, point2.y) || player.isOwnedByPlayer(point3.x, point3.y)
                                            || player.isOwnedByPlayer(point4.x, point4.y)) {
                                        return;
                                    }
                                }
                            } else if (pointOnSecond && point1OnEdge) {
                                int[] around = countNeighbors(opponent, point, null);
                                if (around[0] == 2 && around[1] == 1) {
                                    Point point2 = (Point) emptyPoints[2].elementAt(0);
                                    Point point3 = (Point) emptyPoints[2].elementAt(1);
                                    Point point4 = (Point) emptyPoints[2].elementAt(2);
                                    if (player.isOwnedByPlayer(point2.x, point2.y) || player.isOwnedByPlayer(point3.x, point3.y)
                                            || player.isOwnedByPlayer(point4.x, point4.y)) {
                                        return;
                                    }
                                }
                            } else if (pointOnSecond && point1OnSecond) {
                                // both ends sit in a crossing cut shape
                                if (board2[x - 1][y - 1] == board2[x + 1][y + 1] && board2[x + 1][y - 1] == board2[x - 1][y + 1]
                                        && board2[x - 1][y - 1] != board2[x - 1][y + 1]) {
                                    if (board2[x1 - 1][y1 - 1] == board2[x1 + 1][y1 + 1] && board2[x1 + 1][y1 - 1] == board2[x1 - 1][y1 + 1]
                                            && board2[x1 - 1][y1 - 1] != board2[x1 - 1][y1 + 1]) {
                                        return;
                                    }
                                }
                            }
                        } else if (edgeCount == 2 && secondLineCount == 3) {
                            Point point = (Point) emptyPoints[1].elementAt(0);
                            Point point1 = (Point) emptyPoints[1].elementAt(1);
                            int x = point.x, y = point.y;
                            int x1 = point1.x, y1 = point1.y;
                            boolean pointOnEdge = x == 0 || x == 18 || y == 0 || y == 18;
                            boolean pointOnSecond = x == 1 || x == 17 || y == 1 || y == 17;
                            boolean point1OnEdge = x1 == 0 || x1 == 18 || y1 == 0 || y1 == 18;
                            boolean point1OnSecond = x1 == 1 || x1 == 17 || y1 == 1 || y1 == 17;

                            if (pointOnEdge && point1OnSecond) {
                                int[] around = countNeighbors(opponent, point1, null);
                                if (around[0] == 1 && around[1] == 1) {
                                    Point point2 = (Point) emptyPoints[2].elementAt(0);
                                    Point point3 = (Point) emptyPoints[2].elementAt(2);
                                    if (player.isOwnedByPlayer(point2.x, point2.y) || player.isOwnedByPlayer(point3.x, point3.y)) {
                                        return;
                                    }
                                }
                            } else if (pointOnSecond && point1OnEdge) {
                                int[] around = countNeighbors(opponent, point, null);
                                if (around[0] == 1 && around[1] == 1) {
                                    Point point2 = (Point) emptyPoints[2].elementAt(0);
                                    Point point3 = (Point) emptyPoints[2].elementAt(2);
                                    if (player.isOwnedByPlayer(point2.x, point2.y) || player.isOwnedByPlayer(point3.x, point3.y)) {
                                        return;
                                    }
                                }
                            }

                            // One player stone: an end with two enemy diagonals and one own
                            // diagonal on board stops the evaluation.
                            if (player.stoneCount == 1) {
                                Point point2 = (Point) emptyPoints[1].elementAt(0);
                                Point point3 = (Point) emptyPoints[1].elementAt(1);
                                int[] around = countNeighbors(player, point2, board);
                                int[] around1 = countNeighbors(player, point3, board);
                                if (around[1] == 2 && around[2] == 1) return;
                                if (around1[1] == 2 && around1[2] == 1) return;
                            }
                        }

                        // Three player stones: countNeighbors with territory as allowMap counts
                        // own diagonals outside the region, for the three middles and the two
                        // ends. Two middle hits, or one middle hit and one end hit, stop the
                        // evaluation.
                        if (player.stoneCount == 3) {
                            Point[] points = {(Point) emptyPoints[2].elementAt(0), (Point) emptyPoints[2].elementAt(1),
                                    (Point) emptyPoints[2].elementAt(2), (Point) emptyPoints[1].elementAt(0),
                                    (Point) emptyPoints[1].elementAt(1)};
                            int middleHits = 0;
                            int endHits = 0;
                            int firstSum = 0;
                            int thirdSum = 0;
                            for (int i = 0; i < 5; i++) {
                                int[] around = countNeighbors(player, points[i], territory);
                                firstSum += around[0];
                                thirdSum += around[2];
                                if (i >= 0 && i <= 2 && around[2] > 0) {
                                    middleHits++;
                                } else if ((i == 3 || i == 4) && around[2] > 0) {
                                    endHits++;
                                }
                            }
                            if (middleHits >= 2 || middleHits >= 1 && endHits >= 1) {
                                if (finished && checkSpecial) { player.blackStones = 1; player.resultCode = 208411; }
                                return;
                            }
                            if (firstSum == 2 && thirdSum == 1) return;
                        }

                        // Last guards for the five-cell chain before opponent is settled. Player
                        // is settled too only in the endgame with checkSpecial and no opponent
                        // chainListH.
                        if (opponent.flagZ && player.flagZ && player.chainListH.size() > 0) return;
                        if (opponent.cutPoints > 0 && opponent.linkPoints > 0 && player.cutPoints > 0) return;
                        if (blocked) return;

                        opponent.blackStones = 1; opponent.resultCode = 2084;
                        if (!finished || opponent.chainListH.size() != 0 || !checkSpecial) return;
                        player.blackStones = 1; player.resultCode = 2084;
                        return;
                    }

                    // Five cells with three ends, one middle and one hub: with both middle and hub
                    // empty there is no verdict. Otherwise player is favoured when the boundary is
                    // closed and every other neighbour is settled.
                    if (neighborCounts[1] == 3 && neighborCounts[2] == 1 && neighborCounts[3] == 1) {
                        Point point = (Point) emptyPoints[2].elementAt(0);
                        Point point1 = (Point) emptyPoints[3].elementAt(0);
                        if (board2[point.x][point.y] == 0 && board2[point1.x][point1.y] == 0) return;
                        if (openBoundary != 0 || !hasOnlyAliveNeighbors(opponent, player) || !checkSpecial) return;

                        if (finished) {
                            Point point2 = (Point) emptyPoints[1].elementAt(0);
                            Point point3 = (Point) emptyPoints[1].elementAt(1);
                            Point point4 = (Point) emptyPoints[1].elementAt(2);
                            Point point5 = (Point) emptyPoints[2].elementAt(0);
                            Point point6 = (Point) emptyPoints[3].elementAt(0);
                            // endNextToMiddle is set when an occupied end is adjacent to the
                            // middle cell.
                            boolean endNextToMiddle = board2[point2.x][point2.y] != 0 && isAdjacent(point5, point2)
                                    || board2[point3.x][point3.y] != 0 && isAdjacent(point5, point3)
                                    || board2[point4.x][point4.y] != 0 && isAdjacent(point5, point4);
                            if (endNextToMiddle && player.stoneCount == 3) {
                                if (board2[point5.x][point5.y] != 0 && board2[point6.x][point6.y] != 0) {
                                    if (blocked) return;
                                    opponent.blackStones = 1; opponent.resultCode = 208421;
                                    player.blackStones = 1; player.resultCode = 208421;
                                    return;
                                }
                            }
                            opponent.blackStones = -1; opponent.resultCode = 208422;
                            player.blackStones = 1; player.resultCode = 208422;
                        } else {
                            opponent.blackStones = -1; opponent.resultCode = 20842;
                            player.blackStones = 1; player.resultCode = 20842;
                        }
                        return;
                    }

                    // Square with a tail (one end, three cells with two neighbours, one hub of
                    // three): the hub must be occupied.
                    if (neighborCounts[1] == 1 && neighborCounts[2] == 3 && neighborCounts[3] == 1) {
                        Point point = (Point) emptyPoints[3].elementAt(0);
                        if (board2[point.x][point.y] == 0) return;
                        if (openBoundary != 0 || !hasOnlyAliveNeighbors(opponent, player)) return;

                        // Away from the edge: a chainListP point of opponent with a diagonal
                        // inside the region settles opponent and sets player to -1. Without one
                        // the evaluation ends.
                        if (!onEdge && opponent.chainListP.size() > 0) {
                            for (int i = 0; i < opponent.chainListP.size(); i++) {
                                Point cp = (Point) opponent.chainListP.elementAt(i);
                                int x = cp.x, y = cp.y;
                                if (x - 1 >= 0 && y - 1 >= 0 && territory[x - 1][y - 1] == 0
                                        || x + 1 <= board.length - 1 && y - 1 >= 0 && territory[x + 1][y - 1] == 0
                                        || x - 1 >= 0 && y + 1 <= board.length - 1 && territory[x - 1][y + 1] == 0
                                        || x + 1 <= board.length - 1 && y + 1 <= board.length - 1 && territory[x + 1][y + 1] == 0) {
                                    if (blocked) return;
                                    opponent.blackStones = 1; opponent.resultCode = 20844;
                                    player.blackStones = -1; player.resultCode = 20844;
                                    return;
                                }
                            }
                            return;
                        }

                        if (!checkSpecial) return;

                        // When opponent has one more candidate than player, a boundary point with
                        // no empty diagonal and two player-colour diagonals, one inside the
                        // region, settles both as 1.
                        if (opponent.boundaryPoints.size() > 0 && opponent.candidateMoves.size() == player.candidateMoves.size() + 1) {
                            for (int i = 0; i < opponent.boundaryPoints.size(); i++) {
                                Point bp = (Point) opponent.boundaryPoints.elementAt(i);
                                int x = bp.x, y = bp.y;
                                int emptyDiagonals = 0, playerDiagonals = 0, playerDiagonalsInside = 0;
                                if (x - 1 >= 0 && y - 1 >= 0) {
                                    if (board2[x - 1][y - 1] == 0) emptyDiagonals++;
                                    else if (board2[x - 1][y - 1] == player.playerColor) {
                                        playerDiagonals++;
                                        if (territory[x - 1][y - 1] == 0) playerDiagonalsInside++;
                                    }
                                }
                                if (x + 1 <= board.length - 1 && y - 1 >= 0) {
                                    if (board2[x + 1][y - 1] == 0) emptyDiagonals++;
                                    else if (board2[x + 1][y - 1] == player.playerColor) {
                                        playerDiagonals++;
                                        if (territory[x + 1][y - 1] == 0) playerDiagonalsInside++;
                                    }
                                }
                                if (x - 1 >= 0 && y + 1 <= board.length - 1) {
                                    if (board2[x - 1][y + 1] == 0) emptyDiagonals++;
                                    else if (board2[x - 1][y + 1] == player.playerColor) {
                                        playerDiagonals++;
                                        if (territory[x - 1][y + 1] == 0) playerDiagonalsInside++;
                                    }
                                }
                                if (x + 1 <= board.length - 1 && y + 1 <= board.length - 1) {
                                    if (board2[x + 1][y + 1] == 0) emptyDiagonals++;
                                    else if (board2[x + 1][y + 1] == player.playerColor) {
                                        playerDiagonals++;
                                        if (territory[x + 1][y + 1] == 0) playerDiagonalsInside++;
                                    }
                                }
                                if (emptyDiagonals == 0 && playerDiagonals == 2 && playerDiagonalsInside == 1) {
                                    if (blocked) return;
                                    opponent.blackStones = 1; opponent.resultCode = 20847;
                                    player.blackStones = 1; player.resultCode = 20847;
                                    return;
                                }
                            }
                        }
                        opponent.blackStones = -1; opponent.resultCode = 20848;
                        player.blackStones = 1; player.resultCode = 20848;
                        return;
                    }

                    // Only the cross (four ends around a hub of four) is left; an empty hub gives
                    // no verdict.
                    if (neighborCounts[1] != 4 || neighborCounts[4] != 1) return;
                    Point point = (Point) emptyPoints[4].elementAt(0);
                    if (board2[point.x][point.y] == 0) return;
                    opponent.blackStones = -1; opponent.resultCode = 20860;
                    player.blackStones = 1; player.resultCode = 20860;
                    return;
                }

                // Six-cell regions, told apart by neighbour counts as above. A corner region with
                // two or more player chainListH entries gives no verdict.
                if (totalEmpty == 6) {
                    if (lastEmptyCorner != 0 && player.chainListH.size() >= 2) return;

                    // Chain of six: opponent 1, and player 1 as well in the endgame without
                    // opponent chainListH.
                    if (neighborCounts[1] == 2 && neighborCounts[2] == 4) {
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 992;
                        if (finished && opponent.chainListH.size() == 0) { player.blackStones = 1; player.resultCode = 992; }
                        return;
                    }

                    // Six cells with one branch point: two or more enemy diagonals together with
                    // an occupied region cell favour player in the endgame.
                    if (neighborCounts[1] == 3 && neighborCounts[2] == 2 && neighborCounts[3] == 1) {
                        if (enemyDiagonalCount >= 2 && occupiedDiagonalCount >= 1) {
                            if (finished && checkSpecial) {
                                player.blackStones = 1; player.resultCode = 20855;
                                opponent.blackStones = -1; opponent.resultCode = 20855;
                            }
                            return;
                        }
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 2085;
                        if (finished && opponent.chainListH.size() == 0) {
                            Point point = (Point) emptyPoints[2].elementAt(0);
                            Point point1 = (Point) emptyPoints[2].elementAt(1);
                            Point point2 = (Point) emptyPoints[3].elementAt(0);
                            // Player is set to 1 when both middles and the hub are occupied and to
                            // -1 otherwise, with code 2085 in both cases.
                            if (board2[point.x][point.y] != 0 && board2[point1.x][point1.y] != 0
                                    && board2[point2.x][point2.y] != 0) {
                                player.blackStones = 1;
                            } else {
                                player.blackStones = -1;
                            }
                            player.resultCode = 2085;
                        }
                        return;
                    }

                    // Cross plus one cell: an occupied middle and hub give opponent -1 when
                    // checkSpecial allows; otherwise opponent gets 1 unless blocked.
                    if (neighborCounts[1] == 4 && neighborCounts[2] == 1 && neighborCounts[4] == 1) {
                        Point point = (Point) emptyPoints[2].elementAt(0);
                        Point point1 = (Point) emptyPoints[4].elementAt(0);
                        if (board2[point.x][point.y] != 0 && board2[point1.x][point1.y] != 0) {
                            if (!checkSpecial) return;
                            opponent.blackStones = -1;
                        } else {
                            if (blocked) return;
                            opponent.blackStones = 1;
                        }
                        opponent.resultCode = 2086;
                        return;
                    }

                    // Two ends, three middles and a hub of four: the hub decides opponent's sign
                    // in the same way.
                    if (neighborCounts[1] == 2 && neighborCounts[2] == 3 && neighborCounts[4] == 1) {
                        Point point = (Point) emptyPoints[4].elementAt(0);
                        if (board2[point.x][point.y] == 0) {
                            if (blocked) return;
                            opponent.blackStones = 1;
                        } else {
                            if (!checkSpecial) return;
                            opponent.blackStones = -1;
                        }
                        opponent.resultCode = 2087;
                        return;
                    }

                    // Two ends, two middles and two hubs. In the endgame with a single capture and
                    // checkSpecial, opponent is favoured.
                    if (neighborCounts[1] == 2 && neighborCounts[2] == 2 && neighborCounts[3] == 2) {
                        if (finished && checkSpecial && player.captureTotal == 1) {
                            if (blocked) return;
                            player.blackStones = -1; player.resultCode = 20874;
                            opponent.blackStones = 1; opponent.resultCode = 20874;
                            return;
                        }
                        Point point = (Point) emptyPoints[3].elementAt(0);
                        Point point1 = (Point) emptyPoints[3].elementAt(1);
                        Point point2 = (Point) emptyPoints[2].elementAt(0);
                        Point point3 = (Point) emptyPoints[2].elementAt(1);
                        Point point4 = (Point) emptyPoints[1].elementAt(0);
                        Point point5 = (Point) emptyPoints[1].elementAt(1);

                        // With exactly one hub occupied the evaluation ends, except when the
                        // second hub is the occupied one and opponent has chainListH entries.
                        if (board2[point.x][point.y] == 0 && board2[point1.x][point1.y] != 0) {
                            if (opponent.chainListH.size() == 0) return;
                        } else if (board2[point.x][point.y] != 0 && board2[point1.x][point1.y] == 0
                                && opponent.chainListH.size() == 0) {
                            return;
                        }

                        // An end that opponent's ownerMap holds with opponent's colour ends the
                        // evaluation.
                        for (int i = 0; i < emptyPoints[1].size(); i++) {
                            Point point6 = (Point) emptyPoints[1].elementAt(i);
                            if (opponent.ownerMap[point6.x][point6.y] == opponent.playerColor) return;
                        }

                        // Both hubs occupied with a closed boundary: adjacent hubs, occupied
                        // middles or four player stones pick the code and the sides.
                        if (board2[point.x][point.y] != 0 && board2[point1.x][point1.y] != 0) {
                            if (openBoundary == 0 && hasOnlyAliveNeighbors(opponent, player)) {
                                if (isAdjacent(point, point1)) {
                                    if (checkSpecial) {
                                        if (finished && (board2[point4.x][point4.y] != 0 || board2[point5.x][point5.y] != 0)) {
                                            player.blackStones = 1; player.resultCode = 208811;
                                            opponent.blackStones = 1; opponent.resultCode = 208811;
                                            return;
                                        }
                                        player.blackStones = 1; player.resultCode = 20881;
                                        opponent.blackStones = -1; opponent.resultCode = 20881;
                                    }
                                } else if (board2[point2.x][point2.y] != 0 && board2[point3.x][point3.y] != 0) {
                                    if (checkSpecial) {
                                        player.blackStones = 1; player.resultCode = 20882;
                                        opponent.blackStones = -1; opponent.resultCode = 20882;
                                    }
                                } else if (player.stoneCount == 4 && checkSpecial) {
                                    player.blackStones = 1; player.resultCode = 20883;
                                    opponent.blackStones = -1; opponent.resultCode = 20883;
                                }
                            }
                            return;
                        }
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 2088;
                        return;
                    }

                    // 2x3 block, for example: four cells with two neighbours and two with three.
                    if (neighborCounts[2] == 4 && neighborCounts[3] == 2) {
                        // Single-capture pattern in a lone corner: player is favoured when the
                        // corner stone is of the colour opposite to player.
                        if (player.capturedGroups.size() == 1 && player.anchorFound && player.stoneCount == 5
                                && player.atariGroups.size() == 0 && firstEmptyCorner == lastEmptyCorner) {
                            // cornerStone reads board2 at the corner named by lastEmptyCorner.
                            // With 0 the chain falls through to (18,18), but the test that follows
                            // needs a nonzero corner.
                            int cornerStone = lastEmptyCorner == 1 ? board2[0][0] : lastEmptyCorner == 4 ? board2[0][18]
                                    : lastEmptyCorner == 2 ? board2[18][0] : board2[18][18];
                            if (lastEmptyCorner != 0 && cornerStone == -player.playerColor && openBoundary == 0
                                    && hasOnlyAliveNeighbors(opponent, player) && checkSpecial) {
                                player.blackStones = 1; player.resultCode = 20861;
                                opponent.blackStones = -1; opponent.resultCode = 20861;
                            }
                            return;
                        }
                        Point point = (Point) emptyPoints[3].elementAt(0);
                        Point point1 = (Point) emptyPoints[3].elementAt(1);
                        // Fewer than two player stones with a hub empty settle opponent.
                        if (player.stoneCount < 2 && (board2[point.x][point.y] == 0 || board2[point1.x][point1.y] == 0)) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 2089;
                            return;
                        }
                        if (board2[point.x][point.y] == 0 && board2[point1.x][point1.y] == 0) {
                            if (openBoundary != 0 || !hasOnlyAliveNeighbors(opponent, player) || !checkSpecial) return;
                            player.blackStones = 1; player.resultCode = 20891;
                            opponent.blackStones = -1; opponent.resultCode = 20891;
                            return;
                        }
                        if (board2[point.x][point.y] == 0 || board2[point1.x][point1.y] == 0 || !finished || !checkSpecial) return;
                        player.blackStones = 1; player.resultCode = 20892;
                        opponent.blackStones = -1; opponent.resultCode = 20892;
                        return;
                    }

                    // Only one end, four middles and one hub (a square with a two-cell tail, for
                    // example) passes; any other six-cell shape returns.
                    if (neighborCounts[1] != 1 || neighborCounts[2] != 4 || neighborCounts[3] != 1) return;

                    // openOrSingle counts boundary points inside the region or with exactly one
                    // enemy diagonal outside it in the endgame. Outside the endgame it is the
                    // number of all boundary points.
                    int openOrSingle;
                    if (finished) {
                        openOrSingle = 0;
                        for (int i = 0; i < opponent.boundaryPoints.size(); i++) {
                            Point point = (Point) opponent.boundaryPoints.elementAt(i);
                            int[] around = countNeighbors(opponent, point, territory);
                            if (territory[point.x][point.y] == 0 || around[1] == 1) openOrSingle++;
                        }
                    } else {
                        openOrSingle = opponent.boundaryPoints.size();
                    }

                    if (player.capturedGroups.size() == 1 && player.anchorFound && player.stoneCount == 5
                            && player.atariGroups.size() == 0 && firstEmptyCorner == lastEmptyCorner) {
                        int cornerStone = lastEmptyCorner == 1 ? board2[0][0] : lastEmptyCorner == 4 ? board2[0][18]
                                : lastEmptyCorner == 2 ? board2[18][0] : board2[18][18];
                        if (lastEmptyCorner != 0 && cornerStone == -player.playerColor && openOrSingle == 0
                                && hasOnlyAliveNeighbors(opponent, player) && checkSpecial) {
                            player.blackStones = 1; player.resultCode = 20861;
                            opponent.blackStones = -1; opponent.resultCode = 20861;
                        }
                        return;
                    }

                    Point point = (Point) emptyPoints[3].elementAt(0);
                    int x = point.x, y = point.y;
                    int ownedAround = 0;
                    if (x - 1 >= 0 && player.ownerMap[x - 1][y] != 0) ownedAround++;
                    if (x + 1 <= board2.length - 1 && player.ownerMap[x + 1][y] != 0) ownedAround++;
                    if (y - 1 >= 0 && player.ownerMap[x][y - 1] != 0) ownedAround++;
                    if (y + 1 <= board2.length - 1 && player.ownerMap[x][y + 1] != 0) ownedAround++;
                    // filled is set when the hub holds a stone, or when it lies on the edge with
                    // three of its neighbours owned by player.
                    boolean filled = board2[x][y] != 0 || (x == 0 || x == 18 || y == 0 || y == 18) && ownedAround == 3;

                    Point point1 = (Point) emptyPoints[1].elementAt(0);
                    if (board2[point1.x][point1.y] != 0) {
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 2090;
                        if (finished && opponent.chainListH.size() == 0) { player.blackStones = 1; player.resultCode = 2090; }
                        return;
                    }
                    if (filled && ownedAround >= 3) {
                        if (openOrSingle != 0 || !hasOnlyAliveNeighbors(opponent, player) || !checkSpecial) return;
                        player.blackStones = 1; player.resultCode = 20901;
                        opponent.blackStones = -1; opponent.resultCode = 20901;
                        return;
                    }
                    if (!finished || board2[point1.x][point1.y] != 0 || player.stoneCount != 4 || !checkSpecial) return;
                    player.blackStones = 1; player.resultCode = 20912;
                    opponent.blackStones = -1; opponent.resultCode = 20912;
                    return;
                }

                // Seven-cell regions.
                if (totalEmpty == 7) {
                    // Player chainListO entries, or a corner region with two or more chainListH
                    // entries, end the evaluation. One narrow case comes first: a single atari
                    // point equal to the chainListO point, a given shape and five stones.
                    if (player.chainListO.size() != 0 || lastEmptyCorner != 0 && player.chainListH.size() >= 2) {
                        if (player.chainListO.size() == 1 && (lastEmptyCorner == 0 || player.chainListH.size() < 2)
                                && player.atariGroups.size() == 1 && player.chainListO.size() == 1) {
                            Point point = (Point) player.atariGroups.elementAt(0);
                            Point point1 = (Point) player.chainListO.elementAt(0);
                            int x = point.x, y = point.y;
                            if (x == point1.x && y == point1.y && neighborCounts[1] == 2 && neighborCounts[2] == 3
                                    && neighborCounts[3] == 2 && player.stoneCount == 5) {
                                if (x - 1 >= 0 && y - 1 >= 0 && board[x - 1][y - 1] == 0) return;
                                if (x + 1 <= board.length - 1 && y - 1 >= 0 && board[x + 1][y - 1] == 0) return;
                                if (x - 1 >= 0 && y + 1 <= board.length - 1 && board[x - 1][y + 1] == 0) return;
                                if (x + 1 <= board.length - 1 && y + 1 <= board.length - 1 && board[x + 1][y + 1] == 0) return;
                                if (blocked) return;
                                opponent.blackStones = 1; opponent.resultCode = 20976;
                                if (finished && opponent.chainListH.size() == 0) { player.blackStones = 1; player.resultCode = 20853; }
                            }
                        }
                        return;
                    }

                    // Six cells with two neighbours and one hub of four.
                    if (neighborCounts[2] == 6 && neighborCounts[4] == 1) {
                        Point point = (Point) emptyPoints[4].elementAt(0);
                        int x = point.x, y = point.y;
                        boolean settled;
                        // settled is set when the hub holds a stone, or when player owns the hub
                        // and all four of its neighbours.
                        if (board2[x][y] != 0) {
                            settled = true;
                        } else if (player.ownerMap[x][y] != 0) {
                            int ownedAround = 0;
                            if (x - 1 >= 0 && player.ownerMap[x - 1][y] != 0) ownedAround++;
                            if (x + 1 <= board2.length - 1 && player.ownerMap[x + 1][y] != 0) ownedAround++;
                            if (y - 1 >= 0 && player.ownerMap[x][y - 1] != 0) ownedAround++;
                            if (y + 1 <= board2.length - 1 && player.ownerMap[x][y + 1] != 0) ownedAround++;
                            settled = ownedAround == 4;
                        } else {
                            settled = false;
                        }
                        if (!settled) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 2091;
                            return;
                        }
                        if (player.stoneCount < 3) return;
                        if (openBoundary != 0 || !hasOnlyAliveNeighbors(opponent, player) || !checkSpecial) return;
                        player.blackStones = 1; player.resultCode = 20911;
                        opponent.blackStones = -1; opponent.resultCode = 20911;
                        return;
                    }

                    // One end, four middles, a hub of three and a hub of four.
                    if (neighborCounts[1] == 1 && neighborCounts[2] == 4 && neighborCounts[3] == 1 && neighborCounts[4] == 1) {
                        Point point = (Point) emptyPoints[3].elementAt(0);
                        Point point1 = (Point) emptyPoints[4].elementAt(0);
                        if (player.chainListH.size() == 0
                                && (board2[point.x][point.y] == 0 || board2[point1.x][point1.y] == 0)) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 2092;
                            return;
                        }
                        if (!finished) return;
                        if (board2[point.x][point.y] == 0 && board2[point1.x][point1.y] == 0) return;

                        Point point2 = (Point) emptyPoints[2].elementAt(0);
                        Point point3 = (Point) emptyPoints[2].elementAt(1);
                        Point point4 = (Point) emptyPoints[2].elementAt(2);
                        Point point5 = (Point) emptyPoints[2].elementAt(3);
                        Point point6 = (Point) emptyPoints[4].elementAt(0);
                        // apart counts occupied middle cells not next to the four-neighbour hub;
                        // exactly two settles both objects.
                        int apart = 0;
                        if (board2[point2.x][point2.y] != 0 && !isAdjacent(point2, point6)) apart++;
                        if (board2[point3.x][point3.y] != 0 && !isAdjacent(point3, point6)) apart++;
                        if (board2[point4.x][point4.y] != 0 && !isAdjacent(point4, point6)) apart++;
                        if (board2[point5.x][point5.y] != 0 && !isAdjacent(point5, point6)) apart++;
                        if (apart == 2) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 20921;
                            player.blackStones = 1; player.resultCode = 20921;
                            return;
                        }
                        if (!checkSpecial) return;
                        player.blackStones = 1; player.resultCode = 2092;
                        opponent.blackStones = -1; opponent.resultCode = 2092;
                        return;
                    }

                    // Three ends, two middles and two hubs (three and four neighbours). With both
                    // hubs occupied, an occupied end next to the three-hub settles opponent.
                    if (neighborCounts[1] == 3 && neighborCounts[2] == 2 && neighborCounts[3] == 1 && neighborCounts[4] == 1) {
                        Point point = (Point) emptyPoints[3].elementAt(0);
                        Point point1 = (Point) emptyPoints[4].elementAt(0);
                        if (board2[point.x][point.y] != 0 && board2[point1.x][point1.y] != 0) {
                            Point point2 = (Point) emptyPoints[1].elementAt(0);
                            Point point3 = (Point) emptyPoints[1].elementAt(1);
                            Point point4 = (Point) emptyPoints[1].elementAt(2);
                            Point point5 = (Point) emptyPoints[3].elementAt(0);
                            if (isAdjacent(point5, point2)) {
                                if (board2[point2.x][point2.y] != 0) {
                                    if (blocked) return;
                                    opponent.blackStones = 1; opponent.resultCode = 2094;
                                    return;
                                }
                            } else if (isAdjacent(point5, point3)) {
                                if (board2[point3.x][point3.y] != 0) {
                                    if (blocked) return;
                                    opponent.blackStones = 1; opponent.resultCode = 2095;
                                    return;
                                }
                            } else if (isAdjacent(point5, point4) && board2[point4.x][point4.y] != 0) {
                                if (blocked) return;
                                opponent.blackStones = 1; opponent.resultCode = 2096;
                                return;
                            }
                            Point point6 = (Point) emptyPoints[3].elementAt(0);
                            Point point7 = (Point) emptyPoints[4].elementAt(0);
                            if (board2[point6.x][point6.y] == 0 && board2[point7.x][point7.y] == 0) return;
                            Point point8 = (Point) emptyPoints[2].elementAt(0);
                            Point point9 = (Point) emptyPoints[2].elementAt(1);
                            if (isAdjacent(point7, point8) && board2[point8.x][point8.y] != 0
                                    || isAdjacent(point7, point9) && board2[point9.x][point9.y] != 0) {
                                opponent.blackStones = -1; opponent.resultCode = 20931;
                                player.blackStones = 1; player.resultCode = 20931;
                            }
                            return;
                        }
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 2093;
                        return;
                    }

                    if (neighborCounts[1] == 2 && neighborCounts[2] == 4 && neighborCounts[3] == 0 && neighborCounts[4] == 1) {
                        Point point = (Point) emptyPoints[4].elementAt(0);
                        // A first write here is not final. The end tests below can overwrite
                        // codes, and the last test reads opponent.blackStones.
                        if (board2[point.x][point.y] == 0) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 2097;
                        }
                        Point point1 = (Point) emptyPoints[1].elementAt(0);
                        Point point2 = (Point) emptyPoints[1].elementAt(1);
                        if (board2[point1.x][point1.y] == 0 && board2[point2.x][point2.y] == 0) {
                            if (finished && (opponent.chainListH.size() == 0 || player.stoneCount >= 4)) {
                                player.blackStones = 1; player.resultCode = 209711;
                            }
                        } else if (board2[point1.x][point1.y] == 0 && board2[point2.x][point2.y] != 0) {
                            if (!isAdjacent(point2, (Point) emptyPoints[4].elementAt(0))) {
                                if (blocked) return;
                                opponent.blackStones = 1; opponent.resultCode = 209712;
                            } else {
                                player.blackStones = 1; player.resultCode = 209716;
                                opponent.blackStones = -1; opponent.resultCode = 209716;
                            }
                        } else if (board2[point1.x][point1.y] != 0 && board2[point2.x][point2.y] == 0) {
                            if (!isAdjacent(point1, (Point) emptyPoints[4].elementAt(0))) {
                                if (blocked) return;
                                opponent.blackStones = 1; opponent.resultCode = 209713;
                            } else {
                                player.blackStones = 1; player.resultCode = 209715;
                                opponent.blackStones = -1; opponent.resultCode = 209715;
                            }
                        } else if (board2[point1.x][point1.y] != 0 && board2[point2.x][point2.y] != 0) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 209714;
                        }
                        // Endgame: once opponent is 1 and the boundary is closed, player is set to
                        // 1 with its own code.
                        if (finished && opponent.blackStones == 1 && openBoundary == 0) {
                            player.blackStones = 1; player.resultCode = 20981;
                        }
                        return;
                    }

                    if (neighborCounts[1] == 3 && neighborCounts[2] == 3 && neighborCounts[3] == 1 && neighborCounts[4] == 0) {
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 20971;
                        if (finished) {
                            Point point = (Point) emptyPoints[3].elementAt(0);
                            if (board2[point.x][point.y] == player.playerColor && player.stoneCount > 3) {
                                player.blackStones = 1; player.resultCode = 20971;
                            }
                        }
                        return;
                    }

                    // q is player's colour, and the tests below compare board2 cells with it.
                    int q = player.playerColor;
                    // Every shape other than one end, three middles and three hubs is handled
                    // inside this block. That one shape falls through to the code after it.
                    if (neighborCounts[1] != 1 || neighborCounts[2] != 3 || neighborCounts[3] != 3) {
                        if (neighborCounts[1] == 2 && neighborCounts[2] == 3 && neighborCounts[3] == 2) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 20973;
                            if (finished && opponent.chainListH.size() == 0) { player.blackStones = 1; player.resultCode = 20973; }
                            return;
                        }
                        if (neighborCounts[1] == 4 && neighborCounts[2] == 1 && neighborCounts[3] == 2) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 20975;
                            Point point = (Point) emptyPoints[2].elementAt(0);
                            Point point1 = (Point) emptyPoints[3].elementAt(0);
                            Point point2 = (Point) emptyPoints[3].elementAt(1);
                            if (finished && checkSpecial && board2[point.x][point.y] == q
                                    && board2[point1.x][point1.y] == q && board2[point2.x][point2.y] == q) {
                                player.blackStones = 1; player.resultCode = 20975;
                            }
                            return;
                        }
                        if (neighborCounts[1] == 2 && neighborCounts[2] == 5) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 20974;
                            if (finished && opponent.chainListH.size() == 0) { player.blackStones = 1; player.resultCode = 20974; }
                            return;
                        }
                        if (neighborCounts[1] == 4 && neighborCounts[2] == 2 && neighborCounts[4] == 1) {
                            opponent.blackStones = 1; opponent.resultCode = 209741;
                            if (finished && opponent.chainListH.size() == 0) { player.blackStones = 1; player.resultCode = 209741; }
                            return;
                        }
                        if (lastEmptyCorner == 1) {
                            if (board2[1][0] == q && board2[2][0] == 0) return;
                            if (board2[0][1] == q && board2[0][2] == 0) return;
                        } else if (lastEmptyCorner == 4) {
                            if (board2[1][18] == q && board2[2][18] == 0) return;
                            if (board2[0][17] == q && board2[0][16] == 0) return;
                        } else if (lastEmptyCorner == 2) {
                            if (board2[18][1] == q && board2[18][2] == 0) return;
                            if (board2[17][0] == q && board2[16][0] == 0) return;
                        } else if (lastEmptyCorner == 3) {
                            if (board2[18][17] == q && board2[18][16] == 0) return;
                            if (board2[17][18] == q && board2[16][18] == 0) return;
                        }
                        // Three or more enemy diagonals away from the edge, with four player
                        // stones, favour player in the endgame.
                        if (enemyDiagonalCount >= 3 && player.stoneCount >= 4 && !onEdge) {
                            if (finished && checkSpecial) {
                                opponent.blackStones = -1; opponent.resultCode = 20983;
                                player.blackStones = 1; player.resultCode = 20983;
                            }
                            return;
                        }
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 2098;
                        if (finished && opponent.chainListH.size() == 0) {
                            Point point = (Point) emptyPoints[3].elementAt(0);
                            Point point1 = (Point) emptyPoints[3].elementAt(1);
                            Point point2 = (Point) emptyPoints[3].elementAt(2);
                            if (board2[point.x][point.y] == q && board2[point1.x][point1.y] == q && board2[point2.x][point2.y] == q) {
                                player.blackStones = 1; player.resultCode = 20982;
                                return;
                            }
                            if (player.captureTotal >= 3) {
                                int held = 0;
                                if (board2[point.x][point.y] == q) held++;
                                if (board2[point1.x][point1.y] == q) held++;
                                if (board2[point2.x][point2.y] == q) held++;
                                if (held >= 2) {
                                    player.blackStones = 1; player.resultCode = 20984;
                                }
                                return;
                            }
                        }
                        return;
                    }

                    // Remaining shape: one end, three middles, three hubs.
                    if (player.chainListH.size() != 0 && player.stoneCount > 1) return;
                    Point point = (Point) emptyPoints[3].elementAt(0);
                    Point point1 = (Point) emptyPoints[3].elementAt(1);
                    Point point2 = (Point) emptyPoints[3].elementAt(2);
                    // Unless all three hubs hold player stones and the region reaches a corner,
                    // this branch decides and returns.
                    if (board2[point.x][point.y] != q || board2[point1.x][point1.y] != q || board2[point2.x][point2.y] != q
                            || lastEmptyCorner <= 0) {
                        if (finished && player.flagZ && player.captureTotal >= 3) {
                            Point point3 = (Point) emptyPoints[1].elementAt(0);
                            if (board2[point3.x][point3.y] == 0) {
                                int emptyOnEdge = 0;
                                if ((point.x == 0 || point.x == 18 || point.y == 0 || point.y == 18)
                                        && board2[point.x][point.y] == 0) emptyOnEdge++;
                                if ((point1.x == 0 || point1.x == 18 || point1.y == 0 || point1.y == 18)
                                        && board2[point1.x][point1.y] == 0) emptyOnEdge++;
                                if ((point2.x == 0 || point2.x == 18 || point2.y == 0 || point2.y == 18)
                                        && board2[point2.x][point2.y] == 0) emptyOnEdge++;
                                if (emptyOnEdge == 1) {
                                    player.blackStones = 1; player.resultCode = 21976;
                                    opponent.blackStones = -1; opponent.resultCode = 21976;
                                    return;
                                }
                            }
                        }
                        if (player.aliveGroupCount == 0) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 20972;
                            if (finished && opponent.chainListH.size() == 0) { player.blackStones = 1; player.resultCode = 20972; }
                        }
                        return;
                    }
                    // All three hubs held in a corner region: only the endgame without opponent
                    // chainListH decides, by player's alive groups.
                    if (!finished || opponent.chainListH.size() != 0) return;
                    if (player.aliveGroupCount > 0) {
                        if (!checkSpecial) return;
                        player.blackStones = 1; player.resultCode = 21975;
                        opponent.blackStones = -1; opponent.resultCode = 21975;
                    } else {
                        if (blocked) return;
                        player.blackStones = 1; player.resultCode = 21974;
                        opponent.blackStones = 1; opponent.resultCode = 21974;
                    }
                    return;
                }

                // Eight or more cells; every path through this block returns.
                if (totalEmpty >= 8) {
                    if (finished && opponent.chainListH.size() == 0 && player.aliveGroupCount == 1
                            && player.boundaryPoints.size() == 1 && player.captureTotal == 5) {
                        Point point = (Point) player.boundaryPoints.elementAt(0);
                        int x = point.x, y = point.y;
                        if ((x == 1 || x == board.length - 2) && (y == 1 || y == board.length - 2)) {
                            int[] around = countNeighbors(player, point, board);
                            if (around[0] == 0 && around[1] == 2 && around[2] == 1) {
                                opponent.blackStones = -1; opponent.resultCode = 209971;
                                player.blackStones = 1; player.resultCode = 209971;
                                return;
                            }
                        }
                    }
                    // An endgame single capture favours opponent over player.
                    if (finished && player.captureTotal == 1) {
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 20996;
                        player.blackStones = -1; player.resultCode = 20996;
                        return;
                    }
                    // No player atari points: one eight-cell shape whose hubs player holds gives a
                    // joint verdict in the endgame; otherwise opponent is settled.
                    if (player.atariGroups.size() == 0) {
                        if (totalEmpty == 8 && neighborCounts[1] == 2 && neighborCounts[2] == 3
                                && neighborCounts[3] == 2 && neighborCounts[4] == 1) {
                            Point point = (Point) emptyPoints[3].elementAt(0);
                            Point point1 = (Point) emptyPoints[3].elementAt(1);
                            Point point2 = (Point) emptyPoints[4].elementAt(0);
                            int q = player.playerColor;
                            if (board2[point.x][point.y] == q && board2[point1.x][point1.y] == q && board2[point2.x][point2.y] == q) {
                                if (finished && player.stoneCount == 6) {
                                    if (blocked) return;
                                    opponent.blackStones = 1; opponent.resultCode = 20995;
                                    player.blackStones = 1; player.resultCode = 20995;
                                }
                                return;
                            }
                        }
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 2099;
                        if (finished && checkSpecial && opponent.chainListH.size() < 2 && player.stoneCount > 1) {
                            player.blackStones = 1; player.resultCode = 2099;
                        }
                    } else if (player.atariGroups.size() == 1 && player.atariGroups.size() == 1) {
                        if (player.chainListP.size() == 1) {
                            if (neighborCounts[1] == 2 && neighborCounts[2] == 4 && neighborCounts[3] == 2) {
                                if (blocked) return;
                                opponent.blackStones = 1; opponent.resultCode = 20993;
                                return;
                            }
                            if (totalEmpty == 8 && neighborCounts[2] == 5 && neighborCounts[3] == 2 && neighborCounts[4] == 1) {
                                Point point = (Point) player.chainListP.elementAt(0);
                                Point point1 = (Point) emptyPoints[4].elementAt(0);
                                if (point.x == point1.x && point.y == point1.y) {
                                    opponent.blackStones = -1; opponent.resultCode = 20997;
                                    player.blackStones = 1; player.resultCode = 20997;
                                    return;
                                }
                            }
                        }
                        if (finished && player.boundaryPoints.size() == 1) {
                            if (blocked) return;
                            opponent.blackStones = 1; opponent.resultCode = 20999;
                            if (checkSpecial) { player.blackStones = 1; player.resultCode = 20999; }
                            return;
                        }
                        // Any empty diagonal of the single atari point stops the evaluation.
                        Point point = (Point) player.atariGroups.elementAt(0);
                        int x = point.x, y = point.y;
                        if (x - 1 >= 0 && y - 1 >= 0 && board[x - 1][y - 1] == 0) return;
                        if (x + 1 <= board.length - 1 && y - 1 >= 0 && board[x + 1][y - 1] == 0) return;
                        if (x - 1 >= 0 && y + 1 <= board.length - 1 && board[x - 1][y + 1] == 0) return;
                        if (x + 1 <= board.length - 1 && y + 1 <= board.length - 1 && board[x + 1][y + 1] == 0) return;
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 20992;
                    }
                    // Endgame fallback: opponent, still at 0, is settled unless player has a
                    // secure eye and at least three stones.
                    if (!finished || opponent.blackStones != 0 || player.secureEyes.size() >= 1 && player.stoneCount >= 3) return;
                    if (blocked) return;
                    opponent.blackStones = 1; opponent.resultCode = 20994;
                    return;
                }

                if (totalEmpty < 12 || player.stoneCount != 2) return;
                if (blocked) return;
                opponent.blackStones = 1; opponent.resultCode = 20991;
            }
        }
        catch (Exception e) {}
    }

    /**
     * Rules for two GoBoards a and b that write blackStones and resultCode; apart from the first
     * rule of each side, they apply only when finished.
     */
    public void compareBoards(GoBoard a, GoBoard b) {

        int i, j;

        // matchCount counts equal pairs between the two candidate lists, so a repeated point is
        // counted once per repeat.
        int matchCount = 0;
        Point m1, m2;
        for (i = 0; i < b.candidateMoves.size(); i++) {
            m1 = (Point) b.candidateMoves.elementAt(i);
            for (j = 0; j < a.candidateMoves.size(); j++) {
                m2 = (Point) a.candidateMoves.elementAt(j);
                if (m2.x == m1.x && m2.y == m1.y) matchCount++;
            }
        }

        // a has alive groups or liberties and b has neither. a is favoured when b is larger than
        // two stones with no chainListH and a has no double captures. a's candidates plus alive
        // groups must also exceed b's candidates by more than one.
        if (a.aliveGroupCount + a.libertyCount >= 1 && b.aliveGroupCount + b.libertyCount == 0) {
            if (b.chainListH.size() == 0 && b.stoneCount > 2 && a.doubleCaptureCount == 0 && a.candidateMoves.size() + a.aliveGroupCount > b.candidateMoves.size() + 1) {
                a.blackStones = 1;
                a.resultCode = 2202;
            } else {
                if (!finished) return;
                // Example: b has three candidates and two are shared, so 2 >= 3 - 2 passes when b
                // has no chainListO.
                if (matchCount >= b.candidateMoves.size() - matchCount && b.chainListO.size() == 0) {
                    a.blackStones = 1;
                    a.resultCode = 22033;
                } else if (b.candidateMoves.size() > 2) {
                    if (a.stage > 0 && b.stage == 0 && a.candidateMoves.size() + a.stage > b.candidateMoves.size() && !b.firstPass) {
                        a.blackStones = 1;
                        a.resultCode = 22037;
                        b.blackStones = -1;
                        b.resultCode = 22037;
                    }
                } else {
                    a.blackStones = 1;
                    a.resultCode = 22035;
                }
            }
        } else if (a.aliveGroupCount + a.libertyCount == 0 && b.aliveGroupCount + b.libertyCount >= 1) {
            if (a.chainListH.size() == 0 && a.stoneCount > 2 && b.doubleCaptureCount == 0 && b.candidateMoves.size() + a.aliveGroupCount > a.candidateMoves.size() + 1) {
                b.blackStones = 1;
                b.resultCode = 2203;
            } else if (finished && matchCount >= a.candidateMoves.size() - matchCount && a.chainListO.size() == 0) {
                b.blackStones = 1;
                b.resultCode = 22034;
                if (matchCount == 1 && b.aliveGroupCount == 1 && b.candidateMoves.size() == 1 && a.chainListP.size() == 1 && a.candidateMoves.size() == 2) {
                    a.blackStones = 1;
                    a.resultCode = 22034;
                }
            }
        } else if (finished) {
            // Example: a with 2 candidates and stage 0 against b with 3 candidates and stage 2,
            // equal alive counts and one shared point, gives a -1 and b 1.
            if (a.candidateMoves.size() < b.candidateMoves.size() && a.aliveGroupCount == b.aliveGroupCount && a.stage + 2 <= b.stage && (matchCount > 0)) {
                a.blackStones = -1;
                a.resultCode = 22036;
                b.blackStones = 1;
                b.resultCode = 22036;
            } else {
                // zc counts branches still at 0 or -1; exactly one is required on a's side and on
                // b's side.
                int zc = 0, cc;
                GoBoard gb;
                for (i = 0; i < a.branches.size(); i++) {
                    gb = (GoBoard) a.branches.elementAt(i);
                    cc = gb.blackStones;
                    if (cc == 0 || cc == -1) zc++;
                }
                if (zc != 1) return;
                zc = 0;
                for (i = 0; i < b.branches.size(); i++) {
                    gb = (GoBoard) b.branches.elementAt(i);
                    cc = gb.blackStones;
                    if (cc == 0 || cc == -1) zc++;
                }
                if (zc != 1) return;
                if (a.branches.size() > 1 && b.branches.size() > 1) {
                    if ((a.stage > 0 || a.chainListS.size() > 0) && b.stage == 0 && b.chainListS.size() == 0 && !b.firstPass && a.candidateMoves.size() >= b.candidateMoves.size() + 2) {
                        a.blackStones = 1;
                        a.resultCode = 22031;
                        b.blackStones = -1;
                        b.resultCode = 22031;
                        return;
                    } else if ((b.stage > 0 || b.chainListS.size() > 0) && a.stage == 0 && a.chainListS.size() == 0 && !a.firstPass && b.candidateMoves.size() >= a.candidateMoves.size() + 2) {
                        b.blackStones = 1;
                        b.resultCode = 22032;
                        a.blackStones = -1;
                        a.resultCode = 22032;
                        return;
                    }
                }
                // Both lists must be mostly shared. Example: 3 candidates with 2 shared pass (1 <
                // 2), but 2 with 1 shared do not.
                if (a.candidateMoves.size() - matchCount >= matchCount || b.candidateMoves.size() - matchCount >= matchCount) return;
                // Stage comparison decides; 1 against 3 or more has its own codes, and any other
                // gap of one or more favours the higher stage.
                if (a.stage == 1 && b.stage >= 3) {
                    a.blackStones = -1;
                    a.resultCode = 22051;
                    b.blackStones = 1;
                    b.resultCode = 22051;
                } else if (b.stage == 1 && a.stage >= 3) {
                    a.blackStones = 1;
                    a.resultCode = 22052;
                    b.blackStones = -1;
                    b.resultCode = 22052;
                } else if (a.stage - b.stage >= 1) {
                    a.blackStones = 1;
                    a.resultCode = 22053;
                    b.blackStones = -1;
                    b.resultCode = 22053;
                } else if (b.stage - a.stage >= 1) {
                    a.blackStones = -1;
                    a.resultCode = 22054;
                    b.blackStones = 1;
                    b.resultCode = 22054;
                }
            }
        }
    }

    /**
     * True when the area of ownerMap's value at (x, y) has no empty orthogonal neighbour. An empty
     * start cell fills nothing, because floodFill with colour 0 leaves a zero map unchanged, so
     * the answer is then true.
     */
    public boolean isEnclosed(int[][] ownerMap, int x, int y) {
        int[][] floodFill = new int[ownerMap.length][ownerMap.length];
        floodFill(x, y, ownerMap[x][y], ownerMap, floodFill);
        // x and y are reused as loop indices after the fill.
        for (x = 0; x < ownerMap.length; x++) {
            for (y = 0; y < ownerMap.length; y++) {
                if (floodFill[x][y] == 0) continue;
                if (x > 0 && ownerMap[x - 1][y] == 0) return false;
                if (x < ownerMap.length - 1 && ownerMap[x + 1][y] == 0)
                    return false;
                if (y > 0 && ownerMap[x][y - 1] == 0)
                    return false;
                if (y < ownerMap.length - 1 && ownerMap[x][y + 1] == 0)
                    return false;
            }
        }

        return true;
    }

    /**
     * Reports an empty fill stack; both fills loop while this is false.
     */
    boolean isFirstMove() {
        return moveCount < 1;
    }

    /**
     * True when no stone of gb's colour outside gb.stones can be reached from gb through empty
     * points and same-colour stones on board.
     */
    public boolean isLegalGroupMove(GoBoard gb) {

        int x = 0, y = 0;
        int[][] floodFill = new int[board.length][board.length];

        for (int i = 0; i < board2.length; i++) {
            for (int j = 0; j < board2.length; j++) {
                floodFill[i][j] = 0;
                // The start is the last point in row-major order holding gb's colour in gb.stones;
                // with none the fill starts at (0,0).
                if (gb.stones[i][j] == gb.playerColor) {
                    x = i;
                    y = j;
                }
            }
        }

        // The loose fill passes empty points and stones of the start colour.
        floodFillLoose(x, y, board[x][y], board, floodFill);

        for (int i = 0; i < floodFill.length; i++) {
            for (int j = 0; j < floodFill.length; j++) {
                // Empty points and points in gb.stones are dropped, so anything left is a
                // reachable same-colour stone outside gb.
                if ((board[i][j] == 0 && floodFill[i][j] != 0) || (gb.stones[i][j] != 0 && floodFill[i][j] != 0))
                    floodFill[i][j] = 0;
                if (floodFill[i][j] != 0) return false;
            }
        }

        return true;
    }

    /**
     * Tests the stone area of oldBoard inside board2 against board's ownership. It is false when
     * the area has a neighbour that board does not own, or when a stone in it belongs to a group
     * at 1 or with more than two captures. It is also false for a five-cell chain shape, and true
     * otherwise.
     */
    public boolean hasSafeShape(GoBoard board, GoBoard oldBoard) {

        int x = -1, y = -1;
        int[][] groupMap = new int[board2.length][board2.length];

        for (int k = 0; k < board2.length; k++)
            for (int l = 0; l < board2.length; l++) {
                groupMap[k][l] = 0;
                // The start is the last board2 stone inside oldBoard's ownerMap. With none, x
                // stays -1 and the lookup throws.
                if (oldBoard.ownerMap[k][l] != 0 && board2[k][l] != 0) {
                    x = k;
                    y = l;
                }
            }
        floodFillLoose(x, y, board2[x][y], board2, groupMap);

        for (int i = 0; i < groupMap.length; i++) {
            for (int j = 0; j < groupMap.length; j++) {
                if (groupMap[i][j] == 0) continue;

                // Any cell of the area with a neighbour outside it that board does not own gives
                // false.
                if (i - 1 >= 0 && groupMap[i - 1][j] == 0 && board.ownerMap[i - 1][j] == 0) return false;
                if (i + 1 <= this.board.length - 1 && groupMap[i + 1][j] == 0 && board.ownerMap[i + 1][j] == 0)
                    return false;
                if (j - 1 >= 0 && groupMap[i][j - 1] == 0 && board.ownerMap[i][j - 1] == 0) return false;
                if (j + 1 <= this.board.length - 1 && groupMap[i][j + 1] == 0 && board.ownerMap[i][j + 1] == 0)
                    return false;

                GoBoard b;
                // For stones, the first group owning the point decides: status 1 or more than two
                // captures gives false.
                if (this.board[i][j] != 0) {
                    for (int k = 0; k < groups.size(); k++) {
                        b = (GoBoard) groups.elementAt(k);
                        if (b.isOwnedByPlayer(i, j)) {
                            if (b.blackStones == 1) return false;
                            else if (b.captureTotal > 2) return false;
                            break;
                        }
                    }
                }
            }
        }

        // tally the points of the group by how many of their neighbours also belong to it
        int oc = 0;
        int[] oca = {0, 0, 0, 0, 0};
        for (int i = 0; i < groupMap.length; i++) {
            for (int j = 0; j < groupMap.length; j++) {
                if (groupMap[i][j] == 0) continue;
                oc = 0;
                if (i - 1 >= 0 && groupMap[i - 1][j] != 0) oc++;
                if (i + 1 <= groupMap.length - 1 && groupMap[i + 1][j] != 0) oc++;
                if (j - 1 >= 0 && groupMap[i][j - 1] != 0) oc++;
                if (j + 1 <= groupMap.length - 1 && groupMap[i][j + 1] != 0) oc++;
                oca[oc]++;
            }
        }
        // Example: a straight line of five gives counts {0,2,3,0,0} and false.
        if (oca[1] == 2 && oca[2] == 3 && oca[3] == 0 && oca[4] == 0) return false;
        return true;
    }

    /**
     * True when groupBoard marks (x, y), or when a loose fill from it over ownerMap reaches a
     * nonzero cell that groupBoard marks.
     */
    public boolean reachesHeld(int x, int y, int[][] ownerMap) {
        if (groupBoard != null && groupBoard[x][y] != 0) return true;
        int[][] floodFill = new int[ownerMap.length][ownerMap.length];
        for (int i = 0; i < ownerMap.length; i++)
            for (int j = 0; j < ownerMap.length; j++) floodFill[i][j] = 0;
        // With ownerMap 0 at the start the fill marks nothing, so the answer is false unless
        // groupBoard marked the start.
        floodFillLoose(x, y, ownerMap[x][y], ownerMap, floodFill);
        for (int i = 0; i < floodFill.length; i++) {
            for (int j = 0; j < floodFill.length; j++) {
                if (floodFill[i][j] != 0 && ownerMap[i][j] != 0 && this.groupBoard[i][j] != 0) return true;
            }
        }

        return false;
    }

  // Settles the status of two touching groups; returns true when one of the known shapes applies.
  public boolean judgeConflict(GoBoard board1, GoBoard board2, int blackFirst) {
    // Several cases record a result in both objects' blackStones and resultCode and return true;
    // false means no case applied. Most tests read counts of the larger group after the swap.
    int liberty = 0;
    int candidate = 0;
    int candidateB = 0;
    int threatLevel = 0;
    int emptyPoints = 0;
    int ring = 0;
    int libertyB = 0;
    int lateralB = 0;
    // The swap makes board1 the group with at least as many stones, and all rules below read it
    // that way.
    if (board1.stoneCount < board2.stoneCount) {
      GoBoard temp = board1;
      board1 = board2;
      board2 = temp;
    }
    // liberty and libertyB hold the aliveGroupCount of board1 and board2, while threatLevel and
    // ring hold their stages.
    liberty = board1.aliveGroupCount;
    libertyB = board2.aliveGroupCount;
    threatLevel = board1.stage;
    ring = board2.stage;
    // emptyPoints is the count of board1's move candidates against board2's ownerMap; candidate is
    // board2's candidate count.
    Vector cornerQueen = board1.findMoveCandidates(board2.ownerMap);
    emptyPoints = cornerQueen.size();
    candidate = board2.candidateMoves.size();
    // candidateB counts board1 candidates that board2 also lists, each once.
    int i = 0;
    while (i < board1.candidateMoves.size()) {
      Point recentWorm = (Point)board1.candidateMoves.elementAt(i);
      int j = 0;
      while (j < board2.candidateMoves.size()) {
        Point wDelta = (Point)board2.candidateMoves.elementAt(j);
        if (recentWorm.x == wDelta.x && recentWorm.y == wDelta.y) {
          candidateB++;
          break;
        }
        j++;
      }
      i++;
    }
    
    // board2 with at most two captures and one branch that passes isLegalGroupMove loses to board1
    // when board1 has alive groups and two or more atari points.
    if (board2.captureTotal <= 2 && isLegalGroupMove(board2) && board2.branches.size() == 1) {
      if (board1.aliveGroupCount >= 1 && board1.atariGroups.size() >= 2) {
        board2.blackStones = -1;
        board1.blackStones = 1;
        board1.resultCode = 20571;
        board2.resultCode = 20571;
        return true;
      }
    }
    
    // koIssue is set when board1 has one aliveStones point and stage 1, and that point holds a
    // stone of the colour opposite to board1 on board2.
    boolean koIssue = false;
    if (board1.aliveStones.size() == 1) {
      Point kPoint = (Point)board1.aliveStones.elementAt(0);
      if (board1.stage == 1) {
        if (this.board2[kPoint.x][kPoint.y] == -board1.playerColor) {
          koIssue = true;
        }
      }
    }
    
    int maxX = 0;
    int maxY = 0;
    int minX = 18;
    int minY = 18;
    // board1 with one alive group against board2 with none. The empty statements skip the rule
    // when isLegalGroupMove fails or koIssue is set.
    if (liberty == 1 && libertyB == 0 && board2.branches.size() == 1 && board2.atariGroups.size() == 0) {
      if (!isLegalGroupMove(board2)) ;
      else if (koIssue) ;
      else {
        if (!board1.aliveFlag) return false;
        if (!board2.aliveFlag) return false;
        
        // Two shared candidates and a board2 of at most two stones: diagonal patterns along the
        // edge around board2's first and last owned points stop the rule. Index errors there are
        // swallowed.
        if (candidateB == 2 && board1.atariGroups.size() >= 2) {
          if (board2.stoneCount > 2) ;
          else {
            int minX2 = -1;
            int maxX2 = -1;
            int minY2 = -1;
            int maxY2 = -1;
            for (int r = 0; r < board2.ownerMap.length; r++) {
              for (int c = 0; c < board2.ownerMap.length; c++) {
                if (board2.ownerMap[r][c] == board2.playerColor) {
                  if (minX2 == -1) { minX2 = r; minY2 = c; }
                  maxX2 = r;
                  maxY2 = c;
                }
              }
            }
            if ((minX2 == 0 || minX2 == 18 || maxY2 == 0 || maxY2 == 18)
             && (maxX2 == 0 || maxX2 == 18 || maxY2 == 0 || maxY2 == 18)) {
              try {
                if (minY2 == 0 && board[minX2-1][minY2+1] == 0 && board[minX2-2][minY2+2] == board2.playerColor
                 && board[maxX2+1][maxY2+1] == 0 && board[maxX2+2][maxY2+2] == board2.playerColor) return false;
                if (minY2 == 18 && board[minX2-1][minY2-1] == 0 && board[minX2-2][minY2-2] == board2.playerColor
                 && board[maxX2+1][maxY2-1] == 0 && board[maxX2+2][maxY2-2] == board2.playerColor) return false;
                if (minX2 == 0 && board[minX2+1][minY2-1] == 0 && board[minX2+2][minY2-2] == board2.playerColor
                 && board[maxX2+1][maxY2+1] == 0 && board[maxX2+2][maxY2+2] == board2.playerColor) return false;
                if (minX2 == 18 && board[minX2-1][minY2-1] == 0 && board[minX2-2][minY2-2] == board2.playerColor
                 && board[maxX2-1][maxY2+1] == 0 && board[maxX2-2][maxY2+2] == board2.playerColor) return false;
              } catch (Exception ex) {}
            }
          }
        }
        
        // A boundary point on board1 returns false at once instead of trying the later rules.
        if (board1.boundaryPoints.size() >= 1) return false;
        board1.blackStones = 1;
        board2.blackStones = -1;
        board1.resultCode = 2056;
        board2.resultCode = 2056;
        return true;
      }
    }
    
    // Mirror case in which board2 holds the one alive group; the koIssue and edge tests are not
    // applied here.
    if (libertyB == 1 && liberty == 0 && board1.branches.size() == 1 && board1.atariGroups.size() == 0) {
      if (!isLegalGroupMove(board1)) ;
      else {
        if (board2.boundaryPoints.size() >= 1) return false;
        board2.blackStones = 1;
        board1.blackStones = -1;
        board1.resultCode = 2057;
        board2.resultCode = 2057;
        return true;
      }
    }
    
    // board2 with one alive group, one branch and more candidates than board1 wins when board1 has
    // none and no chainListH.
    if (liberty == 0 && libertyB == 1 && board2.branches.size() == 1
     && board1.chainListH.size() == 0 && board2.candidateMoves.size() > board1.candidateMoves.size()) {
      board2.blackStones = 1;
      board1.blackStones = -1;
      board1.resultCode = 20671;
      board2.resultCode = 20671;
      return true;
    }
    
    // One empty point and two board2 candidates: board1 wins when board2's candidates do not
    // exceed board1's count plus its stage.
    if (liberty == 1 && emptyPoints == 1 && libertyB == 0 && candidate == 2 && candidateB >= 1
     && board2.atariGroups.size() == 0) {
      if (board2.candidateMoves.size() <= board1.candidateMoves.size() + threatLevel) {
        board1.blackStones = 1;
        board2.blackStones = -1;
        board1.resultCode = 2058;
        board2.resultCode = 2058;
        return true;
      }
    }
    
    // Mirror case: board2 wins with one candidate and two empty points, when its candidate plus
    // stage covers board1's candidates.
    if (libertyB == 1 && candidate == 1 && liberty == 0 && emptyPoints == 2 && candidateB >= 1
     && board1.atariGroups.size() == 0
     && candidate + ring >= board1.candidateMoves.size()) {
      board1.blackStones = -1;
      board2.blackStones = 1;
      board1.resultCode = 2059;
      board2.resultCode = 2059;
      return true;
    }
    
    // Both groups share every candidate, at least two, and have more than one branch. bridgeSafe
    // needs all branches but one at status 1 on each side.
    if (board1.branches.size() > 1 && board1.atariGroups.size() == 0
     && board2.branches.size() > 1 && board2.atariGroups.size() == 0
     && candidateB >= 2
     && candidateB == board1.candidateMoves.size()
     && candidateB == board2.candidateMoves.size()
     && isLegalGroupMove(board1) && isLegalGroupMove(board2)) {
      lateralB = 0;
      for (int b = 0; b < board1.branches.size(); b++) {
        GoBoard branch = (GoBoard)board1.branches.elementAt(b);
        if (branch.blackStones == 1) lateralB++;
      }
      boolean bridgeSafe = (lateralB == board1.branches.size() - 1);
      if (bridgeSafe) {
        int br2 = 0;
        for (int b = 0; b < board2.branches.size(); b++) {
          GoBoard branch = (GoBoard)board2.branches.elementAt(b);
          if (branch.blackStones == 1) br2++;
        }
        bridgeSafe = (br2 == board2.branches.size() - 1);
      }
      if (bridgeSafe) {
        if (libertyB == 0 && liberty == 0) {
          board1.blackStones = 1;
          board2.blackStones = 1;
          board1.resultCode = 2060;
          board2.resultCode = 2060;
          return true;
        }
        if (liberty == 1 && libertyB == 0) {
          board1.blackStones = 1;
          board2.blackStones = -1;
          board1.resultCode = 2061;
          board2.resultCode = 2061;
          return true;
        }
        if (liberty == 0 && libertyB == 1) {
          board1.blackStones = -1;
          board2.blackStones = 1;
          board1.resultCode = 2062;
          board2.resultCode = 2062;
          return true;
        }
      }
    }
    
    // From here at least one of the two groups must have exactly one branch.
    if (board1.branches.size() != 1 && board2.branches.size() != 1) return false;
    // Bounding box of the move candidates and board2's owned cells. Spans under 3 in both
    // directions mean the fight fits in a 3x3 window.
    for (int m = 0; m < cornerQueen.size(); m++) {
      Point mc = (Point)cornerQueen.elementAt(m);
      if (mc.x < minX) minX = mc.x;
      if (mc.x > maxX) maxX = mc.x;
      if (mc.y < minY) minY = mc.y;
      if (mc.y > maxY) maxY = mc.y;
    }
    for (int r = 0; r < board2.ownerMap.length; r++) {
      for (int c = 0; c < board2.ownerMap.length; c++) {
        if (board2.ownerMap[r][c] != 0) {
          if (r < minX) minX = r;
          if (r > maxX) maxX = r;
          if (c < minY) minY = c;
          if (c > maxY) maxY = c;
        }
      }
    }
    // Compact fight; stage 1 on either side skips the whole block.
    if (maxX - minX < 3 && maxY - minY < 3) {
      if (board1.stage == 1 || board2.stage == 1) ;
      else {
        // Large board1 against a one-stone board2 without atari: board2 wins when board1 has no
        // chainListM, boundary points or alive groups.
        if (board1.stoneCount > 7) {
          if (board2.atariGroups.size() != 0) {
          } else if (board2.stoneCount != 1) {
          } else {
            if (board1.atariGroups.size() <= 0) {
              if (board1.chainListM.size() == 0 && board1.boundaryPoints.size() == 0 && liberty == 0) {
                board1.blackStones = -1;
                board2.blackStones = 1;
                board1.resultCode = 2063;
                board2.resultCode = 2063;
                return true;
              }
            }
          }
        }
        
        // A six-stone board2 without atari, with at most one candidate and empty point together,
        // wins when board1 has no alive group.
        if (board2.atariGroups.size() == 0 && board2.stoneCount == 6 && (candidate + emptyPoints) <= 1 && liberty == 0) {
          board1.blackStones = -1;
          board2.blackStones = 1;
          board1.resultCode = 2065;
          board2.resultCode = 2065;
          return true;
        }
        
        if (board1.atariGroups.size() != 0) {
        } else if (board1.boundaryPoints.size() != 0) {
        } else {
          // detectPattern's matchShape code picks the branch. classifyThreat, pickMove, getShape
          // and checkEye results are then compared with limits on emptyPoints.
          int pt = detectPattern(board1, board2);
          if (pt == -1) return false;
          
          if (board2.atariGroups.size() == 0 && board2.stoneCount == 3
           && board1.atariGroups.size() == 0 && pt == 2 && board1.aliveGroupCount == 0) {
            // Mode 3 allows up to four empty points; each lower mode allows one fewer.
            int mode = board2.classifyThreat();
            if (mode == 3 && emptyPoints <= 4) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2066;
              board2.resultCode = 2066;
              return true;
            }
            if (mode == 2 && emptyPoints <= 3) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2067;
              board2.resultCode = 2067;
              return true;
            }
            if (mode == 1 && emptyPoints <= 2) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2068;
              board2.resultCode = 2068;
              return true;
            }
            if (mode == 0 && emptyPoints <= 1) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2069;
              board2.resultCode = 2069;
              return true;
            }
            return false;
          }
          
          if (board2.atariGroups.size() == 0 && board2.stoneCount == 3
           && board1.atariGroups.size() == 0 && pt == 3 && board1.aliveGroupCount == 0 && !finished) {
            // Only outside the endgame; pickMove's value with emptyPoints limits chooses the code.
            int diag = board2.pickMove(emptyPoints);
            if (emptyPoints == 2 && diag == 4) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2070;
              board2.resultCode = 2070;
              return true;
            }
            if (emptyPoints <= 4 && diag == 3) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2071;
              board2.resultCode = 2071;
              return true;
            }
            if (emptyPoints <= 3 && diag == 2) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2072;
              board2.resultCode = 2072;
              return true;
            }
            return false;
          }
          
          if (board2.atariGroups.size() == 0 && board2.stoneCount == 4
           && board1.atariGroups.size() == 0 && pt == 4) {
            int sub = board2.getShape();
            if (emptyPoints <= 3 && sub == 3) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2073;
              board2.resultCode = 2073;
              return true;
            }
            return false;
          }
          
          if (board1.atariGroups.size() <= 1 && board2.atariGroups.size() == 0
           && board2.stoneCount == 4 && pt == 6) {
            // checkEye(6) allows up to three empty points; without it two are allowed.
            if (emptyPoints <= 3 && board2.checkEye(6)) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2075;
              board2.resultCode = 2075;
              return true;
            }
            if (emptyPoints <= 2) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2076;
              board2.resultCode = 2076;
              return true;
            }
          }
          
          if (board2.atariGroups.size() == 0 && board2.stoneCount == 5
           && board1.atariGroups.size() == 0 && pt == 7) {
            if (emptyPoints <= 2 && board2.checkEye(7)) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2077;
              board2.resultCode = 2077;
              return true;
            }
            if (emptyPoints <= 1) {
              board1.blackStones = -1;
              board2.blackStones = 1;
              board1.resultCode = 2078;
              board2.resultCode = 2078;
              return true;
            }
          }
        }
      }
    }
    
    return false;
  }

  /**
   * Answers whether the point touches held stones, and otherwise may lift stones off the boards
   * and rerun the analysis. It is true when groupBoard marks the point or a loose fill from it in
   * prevBoard reaches a stone that groupBoard marks. Any other path returns false after the rerun.
   */
  public boolean isSafeMove(int row, int col, int[][] prevBoard) {
    if (!dirty) return false;
    
    if (groupBoard != null) {
      if (groupBoard[row][col] != 0) return true;
    }
    
    int[][] visited = new int[prevBoard.length][prevBoard.length];
    for (int r = 0; r < prevBoard.length; r++) {
      for (int c = 0; c < prevBoard.length; c++) {
        visited[r][c] = 0;
      }
    }
    
    // The loose fill spreads from the point in its prevBoard colour over empty points and
    // same-colour stones.
    floodFillLoose(row, col, prevBoard[row][col], prevBoard, visited);
    
    boolean foundEnemy = false;
    for (int r = 0; r < visited.length; r++) {
      for (int c = 0; c < visited.length; c++) {
        if (visited[r][c] != 0) {
          if (prevBoard[r][c] != 0) {
            if (groupBoard[r][c] != 0) {
              foundEnemy = true;
              break;
            }
          }
        }
      }
      if (foundEnemy) break;
    }
    
    if (foundEnemy) return true;
    
    // The colour-0 fill unmarks cells that are empty on board and connected to the start; the
    // other marks remain.
    floodFill(row, col, 0, board, visited);
    
    // Only the first group owning the point is consulted. When it is still at 0, the marked cells
    // are cleared on board and board2 before evaluateBoard runs again.
    for (int g = 0; g < groups.size(); g++) {
      GoBoard grp = (GoBoard)groups.elementAt(g);
      if (!grp.isOwnedByPlayer(row, col)) continue;
      if (grp.blackStones == 0) {
        for (int r = 0; r < board.length; r++) {
          for (int c = 0; c < board.length; c++) {
            if (visited[r][c] != 0) {
              board[r][c] = 0;
              board2[r][c] = 0;
            }
          }
        }
      }
      break;
    }
    
    evaluateBoard();
    return false;
  }

  /**
   * True when canStayAlive holds for every point; an empty vector gives true.
   */
  public boolean allSafe(Vector moves) {
    for (int i = 0; i < moves.size(); i++) {
      Point pt = (Point)moves.elementAt(i);
      if (canStayAlive(pt) == false) {
        return false;
      }
    }
    return true;
  }

  /**
   * The colour comes from the stones territory map. On the edge any opposite diagonal on board2
   * gives true, and elsewhere two or more do. Otherwise any owning group at status 1 gives false
   * and the rest give true.
   */
  public boolean canStayAlive(Point point) {
    int enemyCount = 0;
    int playerColor = stones[point.x][point.y];
    
    if (point.x + -1 >= 0) {
      if (point.y + -1 >= 0) {
        if (board2[point.x + -1][point.y + -1] == -playerColor) {
          enemyCount++;
        }
      }
    }
    
    if (point.x + 1 <= board2.length - 1) {
      if (point.y + -1 >= 0) {
        if (board2[point.x + 1][point.y + -1] == -playerColor) {
          enemyCount++;
        }
      }
    }
    
    if (point.x + -1 >= 0) {
      if (point.y + 1 <= board2.length - 1) {
        if (board2[point.x + -1][point.y + 1] == -playerColor) {
          enemyCount++;
        }
      }
    }
    
    if (point.x + 1 <= board2.length - 1) {
      if (point.y + 1 <= board2.length - 1) {
        if (board2[point.x + 1][point.y + 1] == -playerColor) {
          enemyCount++;
        }
      }
    }
    
    if (point.x == 0 || point.y == 0 || point.x == 18 || point.y == 18) {
      if (enemyCount > 0) {
        return true;
      }
    } else {
      if (enemyCount > 1) {
        return true;
      }
    }
    
    for (int g = 0; g < groups.size(); g++) {
      GoBoard grp = (GoBoard)groups.elementAt(g);
      if (!grp.isOwnedByPlayer(point.x, point.y)) continue;
      if (grp.blackStones == 1) {
        return false;
      }
    }
    
    return true;
  }

  /**
   * Tests an empty point whose orthogonal stones share one colour. Exactly one of its neighbours
   * must be closed on its three outer sides by the other colour or the edge. A stone of the other
   * colour placed there must then leave exactly one neighbour enclosed.
   */
  public boolean isCaptureMove(int row, int col) {
    if (board[row][col] != 0) return false;
    
    int upVal = 0;
    int downVal = 0;
    int leftVal = 0;
    int rightVal = 0;
    
    if (row > 0) {
      upVal = board[row - 1][col];
    }
    
    if (row < board.length - 1) {
      downVal = board[row + 1][col];
    }
    
    if (col > 0) {
      leftVal = board[row][col - 1];
    }
    
    if (col < board.length - 1) {
      rightVal = board[row][col + 1];
    }
    
    // neighborColor comes from the upper neighbour, or from the lower when the upper is empty.
    // With both empty it is 0, and any stone left or right then gives false.
    int neighborColor = upVal;
    if (upVal == 0) neighborColor = downVal;
    
    if (upVal != neighborColor) {
      if (upVal != 0) return false;
    }
    
    if (downVal != neighborColor) {
      if (downVal != 0) return false;
    }
    
    if (leftVal != neighborColor) {
      if (leftVal != 0) return false;
    }
    
    if (rightVal != neighborColor) {
      if (rightVal != 0) return false;
    }
    
    // Count the neighbouring points that are closed on all three outer sides by the opposite colour or the edge
    int count = 0;
    int sides = 0;
    
    // Upper side: the point beyond the neighbour and its two flanks each count when they hold the
    // opposite colour or are off the board. Three counts close this side.
    if (row - 1 >= 0) {
      if (row - 1 - 1 >= 0) {
        if (board[row - 1 - 1][col] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
      
      if (col - 1 >= 0) {
        if (board[row - 1][col - 1] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
      
      if (col + 1 <= board.length - 1) {
        if (board[row - 1][col + 1] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
    }
    
    if (count == 3) {
      sides++;
    }
    
    count = 0;
    if (row + 1 <= board.length - 1) {
      if (row + 1 + 1 <= board.length - 1) {
        if (board[row + 1 + 1][col] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
      
      if (col - 1 >= 0) {
        if (board[row + 1][col - 1] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
      
      if (col + 1 <= board.length - 1) {
        if (board[row + 1][col + 1] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
    }
    
    if (count == 3) {
      sides++;
    }
    
    count = 0;
    if (col - 1 >= 0) {
      if (row - 1 >= 0) {
        if (board[row - 1][col - 1] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
      
      if (row + 1 <= board.length - 1) {
        if (board[row + 1][col - 1] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
      
      if (col - 1 - 1 >= 0) {
        if (board[row][col - 1 - 1] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
    }
    
    if (count == 3) {
      sides++;
    }
    
    count = 0;
    if (col + 1 <= board.length - 1) {
      if (row - 1 >= 0) {
        if (board[row - 1][col + 1] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
      
      if (row + 1 <= board.length - 1) {
        if (board[row + 1][col + 1] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
      
      if (col + 1 + 1 <= board.length - 1) {
        if (board[row][col + 1 + 1] == -neighborColor) {
          count++;
        }
      } else {
        count++;
      }
    }
    
    if (count == 3) {
      sides++;
    }
    
    // Exactly one closed side is required; zero, two or more give false.
    if (sides != 1) return false;
    
    int[][] tempBoard = new int[board.length][board.length];
    for (int i = 0; i < board2.length; i++) {
      for (int j = 0; j < board2.length; j++) {
        tempBoard[i][j] = board2[i][j];
      }
    }
    
    // The move is tried for the opposite colour on a copy of board2. An empty neighbour also
    // counts as enclosed, since isEnclosed fills nothing from it.
    tempBoard[row][col] = -neighborColor;
    count = 0;
    
    if (row - 1 >= 0) {
      if (isEnclosed(tempBoard, row - 1, col)) {
        count++;
      }
    }
    
    if (row + 1 <= board.length - 1) {
      if (isEnclosed(tempBoard, row + 1, col)) {
        count++;
      }
    }
    
    if (col - 1 >= 0) {
      if (isEnclosed(tempBoard, row, col - 1)) {
        count++;
      }
    }
    
    if (col + 1 <= board.length - 1) {
      if (isEnclosed(tempBoard, row, col + 1)) {
        count++;
      }
    }
    
    if (count != 1) return false;
    
    return true;
  }

  /**
   * True when a nonzero cell of prevBoard has an orthogonal neighbour marked in groupBoard; the
   * cell itself is not tested.
   */
  public boolean touchesGroup(int[][] prevBoard) {
    for (int i = 0; i < board.length; i++) {
      for (int j = 0; j < board.length; j++) {
        if (prevBoard[i][j] == 0) continue;
        
        if (i > 0) {
          if (groupBoard[i - 1][j] != 0) {
            return true;
          }
        }
        
        if (j > 0) {
          if (groupBoard[i][j - 1] != 0) {
            return true;
          }
        }
        
        if (i < prevBoard.length - 1) {
          if (groupBoard[i + 1][j] != 0) {
            return true;
          }
        }
        
        if (j < prevBoard.length - 1) {
          if (groupBoard[i][j + 1] != 0) {
            return true;
          }
        }
      }
    }
    
    return false;
  }

  /**
   * groupBoard is cleared and refilled from colorMap2 of each group at status 1. Later groups
   * overwrite shared cells.
   */
  public void rebuildGroupBoard() {
    for (int i = 0; i < groupBoard.length; i++) {
      for (int j = 0; j < groupBoard.length; j++) {
        groupBoard[i][j] = 0;
      }
    }
    
    for (int g = 0; g < groups.size(); g++) {
      GoBoard grp = (GoBoard)groups.elementAt(g);
      if (grp.blackStones != 1) continue;
      
      for (int i = 0; i < groupBoard.length; i++) {
        for (int j = 0; j < groupBoard.length; j++) {
          if (grp.colorMap2[i][j] != 0) {
            groupBoard[i][j] = grp.colorMap2[i][j];
          }
        }
      }
    }
  }

	/**
	 * Creates one GoBoard per connected area of colorMap that holds a stone of stoneMap. It then
	 * merges GoBoards of one colour around neutral points: three or more claimants, two groups on
	 * the diagonals of an empty edge point, and in the endgame two groups next to a single
	 * influence2 mark.
	 */
	public void updateGroups(int[][] colorMap, int[][] visitedMap, int[][] stoneMap, int[][] statusMap)
	{
		int[][] tempMap2 = new int[capturedMap.length][capturedMap.length];		
		int[][] tempMap = new int[capturedMap.length][capturedMap.length];
		
		// tempMap marks points already covered by an area so that no area is built twice.
		for (int x = 0; x < capturedMap.length; x++)
			for (int y = 0; y < capturedMap.length; y++)
				tempMap[x][y] = tempMap2[x][y] = capturedMap[x][y] = 0;
		
		for (int x = 0; x < capturedMap.length; x++)
		{
			for (int y = 0; y < capturedMap.length; y++)
			{
				if (tempMap[x][y] != 0 || stoneMap[x][y] == 0)
				{
					tempMap[x][y] = 1;
					continue;
				}
				
				// capturedMap receives the area and the GoBoard is built from it. It is then
				// cleared right after, so the next area starts from zero.
				floodFill(x, y, colorMap[x][y], colorMap, capturedMap);	
				
				GoBoard gb = new GoBoard(board2, stoneMap, capturedMap, colorMap, stoneMap[x][y], 
						  		 statusMap, borderMap, this);
				
				groups.addElement(gb);
				for (int x2 = 0; x2 < capturedMap.length; x2++)
					for (int y2 = 0; y2 < capturedMap.length; y2++)
					{
						if (tempMap[x2][y2] == 0 && capturedMap[x2][y2] != 0)
							tempMap[x2][y2] = 1;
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
						// The scan over groups stops completely, not only for this group, when a
						// group owns an orthogonal neighbour that influence2 marks. Claimants
						// collected before that point stay.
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
					
					// With three or more claimants, the first of positive colour becomes primary
					// and the first of negative colour secondary. Other claimants of the same
					// colour are merged into them and removed.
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
							// primary or secondary is null when no claimant had that sign.
							if (primary != null && primary != gb && primary.playerColor == gb.playerColor)
							{
								primary.merge(gb);
								groups.removeElement(gb);
							}
							if (secondary != null && secondary != gb && secondary.playerColor == gb.playerColor)
							{
								secondary.merge(gb);
								groups.removeElement(gb);
							}
						}						
					}					
				}
				else if (colorMap[x][y] != 0)
				{
					// Empty edge point that is not a corner, with both of its neighbours along the
					// edge empty on board2.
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

						// col1 is the first occupied diagonal colour and col2 the last. An edge
						// point has two diagonals, so both must hold the same colour; a single one
						// leaves col2 at 0.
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
							
							// Exactly two entries are required. A group owning both diagonals
							// appears twice and is skipped by the gb1 != gb2 test.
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
							// touch counts influence2 marks around the point and touch1 holds the
							// negation of the last one. Neither depends on gb.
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
							if (touch == 1 && touch1 == gb.playerColor && 
									((x - 1 >= 0 && gb.isOwnedByPlayer(x - 1, y)) ||
									(x + 1 <= stoneMap.length - 1 && gb.isOwnedByPlayer(x + 1, y)) ||
									(y - 1 >= 0 && gb.isOwnedByPlayer(x, y - 1)) ||
									(y + 1 <= stoneMap.length - 1 && gb.isOwnedByPlayer(x, y + 1))))
								temp.addElement(gb);
						}
						// Exactly two groups of one colour: gb1 is merged into gb2 and removed.
						if (temp.size() == 2)
						{
							GoBoard gb1 = (GoBoard)temp.elementAt(0);
							GoBoard gb2 = (GoBoard)temp.elementAt(1);							
							if (gb1.playerColor == gb2.playerColor)
							{
								gb2.merge(gb1);
								groups.removeElement(gb1);
							}
						}
					}
				}
			
		}
	}
	
	/**
	 * For each point, the last group owning or marking it receives every group owning or marking
	 * an orthogonal neighbour through addEach. That list may hold the group itself and repeats.
	 */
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
				
				if (gb2 != null && vc.size() > 0)
				{
					addEach(vc, gb2);
				}
				vc.removeAllElements();
			}		
	}
	
	/**
	 * capturedMap is set to 9 everywhere, then the area of board's value at (x, y) is written over
	 * it. For an empty start, its empty region becomes 0 and the rest stays 9.
	 */
	void markRegion(int x, int y)
	{
		for (int x2 = 0; x2 < board.length; x2++)
			for (int y2 = 0; y2 < board.length; y2++)
				capturedMap[x2][y2] = 9;
		floodFill(x, y, board[x][y], board, capturedMap);
	}
	
	// positions are pushed on the stack as x * 100 + y
	void floodFill(int x, int y, int col, int[][] colorMap, int[][] tempBoard)
	{
		// Iterative flood over 4-neighbours of colorMap cells equal to col, writing col into
		// tempBoard. A cell already holding col stops the spread, so with col 0 on a zero map
		// nothing is marked. That is why labelEmptyRegions and markRegion prefill their maps.
		push(x * 100 + y);
		int temp2 = 0;
		
		while (!isFirstMove())
		{
			temp2 = pop();
			x = temp2 / 100;
			y = temp2 % 100;
			// A point can be pushed more than once; this test on pop skips repeats.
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
		// Like floodFill, but it passes every cell not of colour -col. With col 0 on a zero map it
		// also marks nothing.
		push(x * 100 + y);
		int temp2 = 0;
		
		while (!isFirstMove())
		{
			temp2 = pop();
			x = temp2 / 100;
			y = temp2 % 100;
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
	
	/**
	 * True for points at Manhattan distance exactly 1; diagonal or equal points give false.
	 */
	public boolean isAdjacent(Point pt1, Point pt2)
	{
		int x = 0, y = 0;
		x = pt1.x - pt2.x;
		y = pt1.y - pt2.y;
		
		if (x < 0) x = -x;
		if (y < 0) y = -y;
		
		if (x == 1 && y ==0) return true;
		if (x == 0 && y == 1) return true;
		
		return false;
	}
	
	/**
	 * Builds a shape around moveBlock from board without opponent's owned points and counts its
	 * outside liberties. One outside liberty with certain link counts, or a shape of more than ten
	 * cells when opponent captured at most two, gives true. Two liberties with one exact pattern
	 * also gives true; any exception gives false.
	 */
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
				// tempMap is board with opponent's owned points removed.
				if (opponent.ownerMap[i][j] != 0)
					tempMap[i][j] = 0;
				else tempMap[i][j] = board[i][j];				
			}
		
		// region holds the stones of tempMap, with empty points coloured by neighborOwner and
		// corner blocks filled.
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
					
					// Only a cell whose upper neighbour is coloured can reach touch1 = 4. A
					// top-row cell keeps touch 0 and so stays empty.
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
				
			
		// The start is the first region cell of moveBlock's colour inside its ownerMap. With none,
		// x stays -1 and region[-1] throws.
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
		
		// marked becomes the connected area of that colour in region, minus moveBlock's own stones
		// from colorMap2.
		floodFill(x, y, region[x][y], region, marked);		
		Vector data = new Vector(2, 2);
		
		for (int i = 0; i < board2.length; i++)
			for (int j = 0; j < board2.length; j++)
			{
				if (moveBlock.colorMap2[i][j] != 0)
					marked[i][j] = 0;
				if (marked[i][j] != 0)
					data.addElement(new Point(i, j));
			}
		
		Vector list1;
		int liberties = 0;
		list1 = new Vector();
		int empty, opp;
		
		// Each area point looks at its diagonals outside the area on tempMap. It joins the shape
		// unless it has two opposite diagonals, one with two empty ones, or four empty ones, or
		// one opposite diagonal while on the edge.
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
		// libertyCount[n] counts shape cells with n shape neighbours. libertyPoints lists empty
		// board2 points next to the shape, and groupCount is the shape size.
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
					
					libertyCount[liberties] ++;					
					groupCount ++;
				}
					
			}
		
		
		// removeDuplicates gives the number of distinct outside liberty points.
		int size = moveBlock.removeDuplicates(libertyPoints).size();		
	
		if (size == 1)
		{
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

	public boolean hasOnlyAliveNeighbors(GoBoard g1 , GoBoard g2){ //g2 를 제외한 g1 의 이웃 branches 가 모두 alive 인가?
		// In the endgame a flagK0 branch also passes. A branch list that holds only g2 gives true.
		for ( int i = 0; i< g1.branches.size(); i++ ) {
			GoBoard g3 = (GoBoard) g1.branches.elementAt(i);
			if ( g3 == g2 ) { continue; }
			if ( g3.blackStones == 1 ) { continue; } //alive 조건
			if ( finished && g3.flagK0 ) { continue; }
			return false ;
		}
		return true ;
		
	}
	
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

	

	/**
	 * Places the stones of the smaller group into a 3x3 tile anchored at its lowest row (minY) and
	 * column (minX), counting stones owned in g.ownerMap and present on board2. It returns
	 * matchShape of the count that fits in the tile.
	 */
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
		// Each row scan stops at the first stone, or once j passes the current minimum, since
		// nothing smaller can follow in that row.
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
		// Stones beyond the 3x3 window are skipped and not counted in tileCount.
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


	/**
	 * Post-pass over groups that evaluateBoard runs twice. Its loops run in a fixed order, and
	 * later loops read statuses written by earlier ones and by the evaluateMove and evaluateGroup
	 * calls.
	 */
	public void analyzeGroups() {
		int i, j, k;
		boolean temp;
		GoBoard g1, g2, g3, g4;

		// A group with one branch is appended once to that branch's history when it has at most
		// two stones. A larger one is appended only without alive groups or atari points and with
		// at most two candidates.
		for (i = 0; i < groups.size(); i++) {
			g1 = (GoBoard) groups.elementAt(i);
			if (g1.branches.size() == 1) {
				if ( g1.stoneCount > 2 ) { //stoneCount가 3개 이상인 독립된 그룹 
					if ( g1.aliveGroupCount == 0 && g1.atariGroups.size() == 0 && g1.candidateMoves.size() <= 2 ) { 
						g2 = (GoBoard)g1.branches.elementAt(0) ;
						k = 0 ;
						// The linear search keeps history free of repeats of g1.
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

		// An open group with aliveFlag set and two or more history entries calls finish().
		for ( i = 0; i< groups.size(); i++ ) { 
			g1 = (GoBoard) groups.elementAt(i);
			if ( g1.aliveFlag && g1.blackStones == 0 ) { 
				if ( g1.history.size() >= 2 ) { g1.finish(); }
			}

		}//end of for

		// Endgame: an open group with three or more branches becomes 1 when at least two open
		// branches each have a single branch. Such a branch needs either at most one alive stone
		// and no chainListH, or no alive stones and one chainListH entry.
		if ( finished ) {
			for ( i=0; i<groups.size(); i++ ) { 
				g1 = (GoBoard) groups.elementAt(i);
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
				if ( k == 1 ) { mergeChains(g2,g3); }
				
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
						g2 = g3;
					}
				}
				if ( k == 1 && g2 != null && g2.flagW ) {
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
			if ( g2.lastX-2 <= g1.candidateMoves.size() ) 
				continue;
			g1.blackStones = -1;
			g1.resultCode = 23029;
			g2.blackStones = 1;
			g2.resultCode = 23029;
		}

}

	int pop() { 
		if ( moveCount < 1 ) return -1 ; 
		return angleTable[--moveCount] ; 
	}	

	void push(int p) {
	
		// There is no bounds check, so pushing past angleTable's length throws.
		// AppState.maxStackDepth keeps the deepest depth ever reached and is never lowered here.
		angleTable[moveCount++] = p ;
		if ( moveCount > AppState.maxStackDepth ) AppState.maxStackDepth = moveCount ;
	
	}

	public int countLiberties(int[][] map, int[][] ownerMap) {
		Vector v1, v2;
		Point pt1, pt2;
		int i, j;

		v1 = new Vector();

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
		return 1;
	}

	public boolean resolveGroups(Vector clusters) {
  GoBoard partner = null;
  GoBoard neighbor = null;
  for (int split = 0; split < clusters.size(); split++) {
    GoBoard merge = (GoBoard) clusters.elementAt(split);
    if ((this.finished) && (merge.blackStones == 0) && (merge.gameOver)) {
      int j = 0;
      for (int i = 0; i < merge.branches.size(); i++) {
        neighbor = (GoBoard) merge.branches.elementAt(i);
        if ((neighbor.blackStones == 0)
            && (neighbor.candidateMoves.size() < 3)
            && (neighbor.stage == 0)) {
          j = 1;
          break;
        }
      }
      if (j > 0)
        continue;
			if (merge.stoneCount >= 6) {
        merge.blackStones = -1;
        merge.resultCode = 22025;
        for (int i = 0; i < merge.branches.size(); i++) {
          neighbor = (GoBoard) merge.branches.elementAt(i);
          neighbor.blackStones = 1;
          neighbor.resultCode = 22025;
        }
      } else {
        j = 0;
        for (int i = 0; i < merge.branches.size(); i++) {
          neighbor = (GoBoard) merge.branches.elementAt(i);
          if (neighbor.blackStones == 1) {
            j = 2;
            break;
          }
          if ((neighbor.aliveGroupCount > 0)
              || neighbor.chainListS.size() > 0) {
                j++;
          }
        }
        if (j >= 2) {
        	merge.blackStones = -1;
					merge.resultCode = 22026;
          for (int i = 0; i < merge.branches.size(); i++) {
            neighbor = (GoBoard) merge.branches.elementAt(i);
            if (neighbor.blackStones != 0) {
              continue;
            }
            neighbor = (GoBoard) merge.branches.elementAt(i);
            neighbor.blackStones = 1;
            neighbor.resultCode = 22026;
          }
        }
      }
    }
    if ((merge.blackStones == 0)
        && ((merge.aliveGroupCount == 1) || (merge.captureCount == 1))
        && (merge.atariGroups.size() == 0)
        && (merge.candidateMoves.size() == 1)) {
      int j = 0;
      int k = 0;
      Point point = (Point) merge.candidateMoves.elementAt(0);
      for (int i = 0; i < merge.branches.size(); i++) {
        neighbor = (GoBoard) merge.branches.elementAt(i);
        if ((neighbor.blackStones == 0)
            && (neighbor.aliveGroupCount == 1)
            && (neighbor.candidateMoves.size() == 1)
            && (neighbor.atariGroups.size() == 0)) {
          Point p = (Point) neighbor.candidateMoves.elementAt(0);
          if ((point.x != p.x) || (point.y != p.y)) {
            continue;
          }
        } else if ((neighbor.blackStones == 0)
            && (neighbor.captureCount == 1)
            && (neighbor.candidateMoves.size() == 2)
            && (neighbor.atariGroups.size() == 1)) {
          Point p0 = (Point) neighbor.candidateMoves.elementAt(0);
          Point p1 = (Point) neighbor.candidateMoves.elementAt(1);
          if (((point.x != p0.x) || (point.y != p0.y))
              && ((point.x != p1.x) || (point.y != p1.y))) {
            continue;
          }
        } else {
          if (neighbor.blackStones == 1) {
            k++;
          }
          continue;
        }
        partner = neighbor;
        j = 1;
      }
      if ((j == 0) || (k != merge.branches.size() - 1))
        continue;
      point = (Point) partner.candidateMoves.elementAt(0);
      j = 0;
      k = 0;
      for (int i = 0; i < partner.branches.size(); i++) {
        neighbor = (GoBoard) partner.branches.elementAt(i);
        if ((neighbor.blackStones == 0)
            && (neighbor.aliveGroupCount == 1)
            && (neighbor.candidateMoves.size() == 1)
            && (neighbor.atariGroups.size() == 0)) {
          Point p = (Point) neighbor.candidateMoves.elementAt(0);
          if (((point.x != p.x) || (point.y != p.y)) && (merge != neighbor)) {
            continue;
          }
        } else if ((neighbor.blackStones == 0)
            && (neighbor.captureCount == 1)
            && (neighbor.candidateMoves.size() == 2)
            && (neighbor.atariGroups.size() == 1)) {
          Point p0 = (Point) neighbor.candidateMoves.elementAt(0);
          Point p1 = (Point) neighbor.candidateMoves.elementAt(1);
          if (((point.x != p0.x) || (point.y != p0.y))
              && ((point.x != p1.x) || (point.y != p1.y))
              && (merge != neighbor)) {
            continue;
          }
        } else {
          if (neighbor.blackStones == 1) {
            k++;
          }
          continue;
        }
        j = 1;
      }
      if ((j != 0) && (k == partner.branches.size() - 1)) {
        // a resolved pair ends this pass over the clusters
        if (merge.stage == partner.stage) {
          if (merge.chainListO.size() > 0) {
            merge.blackStones = 1;
            merge.resultCode = 21011;
            merge.changed = true;
            break;
          }
          if (partner.chainListO.size() <= 0) {
            merge.blackStones = 1;
            merge.resultCode = 21011;
            merge.changed = true;
          }
          partner.blackStones = 1;
          partner.resultCode = 21011;
          partner.changed = true;
          break;
        }
        if (merge.stage + 1 > partner.stage) {
          merge.blackStones = 1;
          merge.resultCode = 21012;
          merge.changed = true;
          if ((this.finished)
              && ((partner.stage == merge.stage + 1)
                  || (partner.stage + 1 == merge.stage) || (partner.stage == merge.stage))) {
            partner.blackStones = 1;
            partner.resultCode = 21012;
          }
          break;
        }
        if (merge.stage < partner.stage + 1) {
          partner.blackStones = 1;
          partner.resultCode = 21013;
          partner.changed = true;
          if ((this.finished)
              && ((partner.stage == merge.stage + 1)
                  || (partner.stage + 1 == merge.stage) || (partner.stage == merge.stage))) {
            merge.blackStones = 1;
            merge.resultCode = 21013;
          }
        }
        break;
      }
      if ((j != 0) && (k < partner.branches.size() - 1)) {
        if (merge.stage > partner.stage + 1) {
          merge.blackStones = 1;
          merge.resultCode = 21015;
          break;
        }
        if (merge.stage + 1 < partner.stage) {
          partner.blackStones = 1;
          partner.resultCode = 21014;
        }
        break;
      }
    } else if ((merge.blackStones == 0)
        && (merge.aliveGroupCount == 0)
        && (merge.branches.size() == 1)
        && (merge.atariGroups.size() == 0)) {
      neighbor = (GoBoard) merge.branches.elementAt(0);
      if ((neighbor.diagonalCheck) && (merge.stoneCount == 1)) {
        Point point = (Point) neighbor.chainListM.elementAt(0);
        if ((point.x - 1 >= 0) && (point.y - 1 >= 0)) {
          int i = point.x - 1;
          int j = point.y - 1;
          if (merge.isOwnedByPlayer(i, j)) {
            neighbor.blackStones = 1;
            neighbor.resultCode = 21001;
          }
        }
        if ((point.x + 1 <= this.board.length - 1)
            && (point.y - 1 >= 0)) {
          int i = point.x + 1;
          int j = point.y - 1;
          if (merge.isOwnedByPlayer(i, j)) {
            neighbor.blackStones = 1;
            neighbor.resultCode = 21002;
          }
        }
        if ((point.x - 1 >= 0)
            && (point.y + 1 <= this.board.length - 1)) {
          int i = point.x - 1;
          int j = point.y + 1;
          if (merge.isOwnedByPlayer(i, j)) {
            neighbor.blackStones = 1;
            neighbor.resultCode = 21003;
          }
        }
        if ((point.x + 1 <= this.board.length - 1)
            && (point.y + 1 <= this.board.length - 1)) {
          int i = point.x + 1;
          int j = point.y + 1;
          if (merge.isOwnedByPlayer(i, j)) {
            neighbor.blackStones = 1;
            neighbor.resultCode = 21004;
          }
        }
      }
      int code;
      resolved: {
        if ((neighbor.blackStones != 0)
            || (neighbor.aliveGroupCount != 1)
            || (neighbor.anchorFound)) {
          if ((neighbor.blackStones == 0)
              && (neighbor.chainListM.size() == 1)
              && (merge.candidateMoves.size() == 2) && (merge.stoneCount >= 3)) {
            int j = 0;
            for (int i = 0; i < merge.candidateMoves.size(); i++) {
              Point point = (Point) merge.candidateMoves.elementAt(i);
              for (int k = 0; k < neighbor.candidateMoves.size(); k++) {
                Point p = (Point) neighbor.candidateMoves.elementAt(k);
                if ((point.x == p.x) && (point.y == p.y)) {
                  j++;
                  break;
                }
              }
            }
					if ((j == merge.candidateMoves.size())
                  && (neighbor.chainListN.size() > 0)) {
              Point point = (Point) neighbor.chainListN.elementAt(0);
              for (int i = 0; i < merge.candidateMoves.size(); i++) {
                Point p = (Point) merge.candidateMoves.elementAt(i);
                if ((p.x == point.x) && (p.y == point.y)) {
                  merge.blackStones = -1;
                  neighbor.blackStones = 1;
                  code = 2101;
                  break resolved;
                }
						}
            }
            continue;
          }
          if ((neighbor.blackStones == 0)
              && (neighbor.aliveGroupCount == 0)
              && (neighbor.atariGroups.size() == 0)
              && (merge.candidateMoves.size() == 2)
              && (merge.stoneCount == 3)) {
            int j = 0;
            for (int k = 0; k < neighbor.branches.size(); k++) {
              GoBoard around = (GoBoard) neighbor.branches.elementAt(k);
              if (around.blackStones == 1) {
                j++;
              }
            }
            if (j != neighbor.branches.size() - 1)
              continue;
            Vector moves = neighbor.findMoveCandidates(merge.ownerMap);
            if (moves.size() != 2)
              continue;
            j = 0;
            for (int i = 0; i < merge.candidateMoves.size(); i++) {
              Point point = (Point) merge.candidateMoves.elementAt(i);
              for (int k = 0; k < neighbor.candidateMoves.size(); k++) {
                Point p = (Point) neighbor.candidateMoves.elementAt(k);
                if ((point.x != p.x)
                    || (point.y != p.y)) {
                  continue;
                }
                j++;
                break;
              }
            }
            if (j == 2)
              isForbiddenShape(merge, moves);
          }
          continue;
        }
        int j = 0;
        for (int i = 0; i < merge.candidateMoves.size(); i++) {
          Point point = (Point) merge.candidateMoves.elementAt(i);
          for (int k = 0; k < neighbor.candidateMoves.size(); k++) {
            Point p = (Point) neighbor.candidateMoves.elementAt(k);
            if ((point.x != p.x)
                || (point.y != p.y))
              continue;
            j++;
            break;
          }
        }
        if ((j != merge.candidateMoves.size()) || (!isSafeGroup(merge)))
          continue;
        int liberties = libertyOf(merge);
        if (liberties != 0) {
          if (liberties >= 1) {
            merge.aliveFlag = false;
            neighbor.aliveFlag = false;
          }
          continue;
        }
        if ((neighbor.doubleCaptureCount != 0)
            && (neighbor.groupSize != 1))
          continue;
        merge.blackStones = -1;
        neighbor.blackStones = 1;
        code = 2100;
      }
      merge.resultCode = code;
      neighbor.resultCode = code;
    }
  }
  for (int split = 0; split < clusters.size(); split++) {
    GoBoard merge = (GoBoard) clusters.elementAt(split);
    if ((!this.finished) || (merge.blackStones != 0) || (!merge.gameOver))
      continue;
    int i = 0;
    for (int j = 0; j < merge.branches.size(); j++) {
      neighbor = (GoBoard) merge.branches.elementAt(j);
      if (neighbor.gameOver) {
        i = 0;
        break;
      }
      if ((neighbor.blackStones != 1)
          && (neighbor.aliveGroupCount <= 0))
        continue;
      i++;
    }
    if (i <= 0)
      continue;
    merge.blackStones = -1;
    merge.resultCode = 22028;
    for (int j = 0; j < merge.branches.size(); j++) {
      neighbor = (GoBoard) merge.branches.elementAt(j);
      if (neighbor.blackStones == 1)
        continue;
      neighbor.blackStones = 1;
      neighbor.resultCode = 22028;
    }
  }
  for (int split = 0; split < clusters.size(); split++) {
    GoBoard merge = (GoBoard) clusters.elementAt(split);
    if (!this.finished) continue;
    if (merge.blackStones != 0) continue;
    if (!merge.gameOver) continue;
    int j = 0;
    for (int i = 0; i < merge.branches.size(); i++) {
      neighbor = (GoBoard) merge.branches.elementAt(i);
      if ((!neighbor.gameOver)
          && ((neighbor.blackStones != 0)
              || (neighbor.lastX >= 3)
              || (neighbor.stage != 0)))
        continue;
      j = 1;
      break;
    }
    if ((j > 0) || (merge.stoneCount < 6))
      continue;
    merge.blackStones = -1;
    merge.resultCode = 220281;
    for (int i = 0; i < merge.branches.size(); i++) {
      neighbor = (GoBoard) merge.branches.elementAt(i);
      neighbor.blackStones = 1;
      neighbor.resultCode = 220281;
    }
  }
  for (int split = 0; split < clusters.size(); split++) {
    GoBoard merge = (GoBoard) clusters.elementAt(split);
    if ((!this.finished) || (merge.blackStones != 0)
        || (merge.stage != 0)
        || (merge.chainListH.size() != 0)
        || (merge.firstPass))
      continue;
    int j = 0;
    int k = 0;
    for (int i = 0; i < merge.branches.size(); i++) {
      neighbor = (GoBoard) merge.branches.elementAt(i);
      if (((neighbor.blackStones == 0) && (merge.lastX >= neighbor.lastX
          - neighbor.boundaryPoints.size()))
          || (neighbor.boundaryPoints.size() > 0)) {
        j++;
      }
      if ((neighbor.blackStones == 1)
          || (neighbor.stage > 0)) {
        k++;
      }
    }
    if ((j > 0) || (k == 0))
      continue;
    merge.blackStones = -1;
    merge.resultCode = 220282;
    for (int i = 0; i < merge.branches.size(); i++) {
      neighbor = (GoBoard) merge.branches.elementAt(i);
      neighbor.blackStones = 1;
      neighbor.resultCode = 220282;
    }
  }
  for (int split = 0; split < clusters.size(); split++) {
    GoBoard merge = (GoBoard) clusters.elementAt(split);
    if ((!merge.aliveFlag) || (merge.blackStones != 0)
        || (merge.firstPass)) continue;
    int j = 0;
    for (int i = 0; i < merge.branches.size(); i++) {
      neighbor = (GoBoard) merge.branches.elementAt(i);
      if (neighbor.blackStones == 1) {
        j++;
      }
    }
    if ((j != merge.branches.size())
        || (merge.stoneCount + 10 >= merge.atariGroups.size()))
      continue;
    merge.blackStones = -1;
    merge.resultCode = 2102;
  }
  // clusters whose only undecided neighbour has itself only one undecided neighbour
  Vector pairable = new Vector(5, 2);
  for (int split = 0; split < clusters.size(); split++) {
    GoBoard merge = (GoBoard) clusters.elementAt(split);
    if ((merge.blackStones != 0) || (merge.settled)
        || (merge.checked)) {
      continue;
    }
    int i = 0;
    for (int j = 0; j < merge.branches.size(); j++) {
      if (((GoBoard) merge.branches.elementAt(j)).blackStones == 0) {
        i++;
                  neighbor = (GoBoard) merge.branches.elementAt(j);
      }
    }
    if (i != 1) {
      continue;
    }
    int k = 0;
    for (i = 0; i < neighbor.branches.size(); i++) {
      if (((GoBoard) neighbor.branches.elementAt(i)).blackStones == 0)
        k++;
    }
    if (k != 1) {
      continue;
    }
    pairable.addElement(merge);
  }
  // sorted ascending by stage plus number of candidate moves
  Vector sorted = new Vector(5, 2);
  for (int split = 0; split < pairable.size(); split++) {
    GoBoard merge = (GoBoard) pairable.elementAt(split);
    if (merge.blackStones != 0)
      continue;
    int k = merge.stage
        + merge.candidateMoves.size();
    int i;
    for (i = 0; i < sorted.size(); i++) {
      GoBoard other = (GoBoard) sorted.elementAt(i);
      if (k < other.stage
          + other.candidateMoves.size()) {
        sorted.insertElementAt(merge, i);
        break;
      }
    }
    if (i == sorted.size()) {
      sorted.addElement(merge);
    }
  }
  for (GoBoard best = null; sorted.size() != 0; ) {
    GoBoard current = (GoBoard) sorted.elementAt(0);
    sorted.removeElement(current);
    if (current.changed) {
      for (int j = 0; j < current.branches.size(); j++) {
        GoBoard other = (GoBoard) current.branches.elementAt(j);
        if (other.changed) {
          sorted.removeElement(other);
          other.blackStones = 1;
          current.blackStones = 1;
          other.resultCode = 2103;
          current.resultCode = 2103;
          current = null;
          break;
        }
      }
    }
    if (current == null) {
      continue;
    }
    int k = 999;
    for (int j = 0; j < current.branches.size(); j++) {
      GoBoard other = (GoBoard) current.branches.elementAt(j);
      if ((other.blackStones == 0)
          && (!other.changed)
          && (other.stage + other.candidateMoves.size() < k)) {
        k = other.stage
            + other.candidateMoves.size();
        best = other;
      }
    }
    if (k == 999) {
      current.blackStones = -1;
      current.resultCode = 2104;
    } else if (best != null) {
      sorted.removeElement(best);
      if (judgeConflict(current, best,
          current.branches.size()))
        continue;
      current.changed = true;
      best.changed = true;
    }
  }
  for (int split = 0; split < clusters.size(); split++) {
    GoBoard merge = (GoBoard) clusters.elementAt(split);

    if ((merge.blackStones != 0) || (merge.branches.size() != 1))
      continue;
    GoBoard only = (GoBoard) merge.branches.elementAt(0);
    if ((only.blackStones != 1) || (only.resultCode != 2084)
        || (merge.captureTotal != 3))
      continue;
    int j = 0;
    for (int i = 0; i < only.branches.size(); i++)
      if (((GoBoard) only.branches.elementAt(i)).blackStones == 1)
        j++;
    if (j + 1 != only.branches.size()) continue;
    merge.blackStones = 1;
    merge.resultCode = 20849;
  }
  return true;
}

	/**
	 * Every element of list must be a GoBoard; each is added to target's neighbours in list order.
	 */
	public void addEach(Vector list, GoBoard target) {
		for (int i=0; i<list.size(); i++)
			target.addNeighbor((GoBoard)list.elementAt(i));
	}

	public void computeReachability() {
		int i, j, m;
		int[][] scratch = new int[board.length][board.length];
		int[][] spare = new int[board.length][board.length];
		int[][] visited = new int[board.length][board.length];
		for (i=0; i<board.length; i++) {
			for (int k=0; k<board.length; k++) {
				spare[i][k] = 0;
				scratch[i][k] = 0;
				visited[i][k] = 0;
				capturedMap[i][k] = 0;
			}
		}
		for (j=0; j<influence.length; j++) {
			for (int k=0; k<influence.length; k++) {
				if ((visited[j][k]==0)&&(influence[j][k]!=0)) {
					floodFill(j, k, influence[j][k], influence, capturedMap);
					for (int n=0; n<capturedMap.length; n++) {
						for (m=0; m<capturedMap.length; m++)
							if ((visited[n][m]==0)&&(capturedMap[n][m]!=0))
								visited[n][m] = 1;
					}
					// an area touching no group is cleared from markGrid
					if (!touchesGroup(capturedMap)) {
						for (int n=0; n<capturedMap.length; n++) {
							for (m=0; m<capturedMap.length; m++)
								if (capturedMap[n][m] != 0)
									markGrid[n][m] = 0;
						}
					}
					for (int n=0; n<capturedMap.length; n++) {
						for (m=0; m<capturedMap.length; m++)
							capturedMap[n][m] = 0;
					}
				}
				else
					visited[j][k] = 1;
			}
		}
	}

	public void clearMarked(int[][] target, int[][] mask) {
		for (int i=0; i<mask.length; i++) {
			for (int j=0; j<mask.length; j++)
				if ((mask[i][j]!=0)&&(target[i][j]!=0))
					target[i][j] = 0;
		}
	}
	
	/**
	 * Drops the board arrays and vectors. Any later analysis call on this object dereferences
	 * null; grid and previousMap are kept.
	 */
	public void release() {
		board = null;
		board2 = null;
		capturedMap = null;
		blackCounts = null;
		stones = null;
		eyeMap = null;
		markGrid = null;
		groupBoard = null;
		influence = null;
		captured = null;
		influence2 = null;
		borderMap = null;
		chains = null;
		groups = null;
		groups2 = null;
	}

	public boolean isValidMove(int row, int col, int color) {
		try {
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
			test[row][col] = color;
			
			// Each adjacent opponent group has to keep at least two liberties
			if (row - 1 >= 0 && test[row - 1][col] != 0
					&& test[row][col] == -test[row - 1][col]) {
				floodFill(row - 1, col, -color, test, visit);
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

								board2[row][col] = color;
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
									go = (GoBoard) groups.elementAt(i2);
									if (go.isOwnedByPlayer(row, col)) {
										if (branch != null && go.branches.size() == 1) {
											branch = (GoBoard) go.branches.elementAt(0);
											if (oldAliveCount > branch.atariGroups.size()) {
												return false;
											}
										}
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
			int[] mark = board[row];
			int[] mark2 = board2[row];
			mark2[col] = color;
			mark[col] = color;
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
					if (row > 1 && row < board2.length - 2 && col > 2
							&& col < board2.length - 2) {
						center = true;
					}
					if (counter >= 2)
						return false;
					if (counter == 1) {
						if (!center && counter3 != 4) 
							return false;
					}		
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
						return myLastStone == myStoneAfter;
					}

				} else if (go.blackStones == 1 && go.resultCode % 1000 == 1) {
					if (influence2[row][col] == color)
						return false;
					boolean opponentInfluence = influence2[row][col] == -color;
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
							GoBoard branch = (GoBoard) owner.branches.elementAt(0);
							if (opponentInfluence && answer[row][col] == 0)
								return false;
							if (branch.blackStones == 1 && branch.resultCode % 1000 == 1)
								return true;
						}
						return isSuicideMove(row, col, color);
					}
					return influence2[row][col] != -color;
				}
				return isSuicideMove(row, col, color);	
			}

		} catch (Exception e) {
			
		}
		return isSuicideMove(row, col, color);	
	}

	public void evaluateGroup(GoBoard go) {
		
		GoBoard go2 = null;
		GoBoard go_other = null;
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
				if (go22.candidateMoves.size() == 2) {
					Point alter1 = (Point) go.candidateMoves.elementAt(0);
					Point alter2 = (Point) go.candidateMoves.elementAt(1);
					Point alter3 = (Point) go22.candidateMoves.elementAt(0);
					Point alter4 = (Point) go22.candidateMoves.elementAt(1);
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
									if(temp == 1){										
										int otherCounter = go_other2.aliveGroupCount;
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
			
				falseCount++;

			}
		}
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
					maxEmptyCount = go_child.countCapturable(go_child.chainListH);
				}
				minus = minus + go_child.aliveGroupCount + go_child.libertyCount;
				if (4 > go_child.candidateMoves.size()) {
					return;				
				}
			}
		}
		if (minus < 3) {			
			return;				
		}
		Point alter1 = (Point) go.candidateMoves.elementAt(0);
		Point alter2 = (Point) go.candidateMoves.elementAt(1);
		boolean isWallAdjusted = false;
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
	
	public boolean isSuicideMove(int m, int n, int selection) {

		int[][] makeMove = new int[board2.length][board2.length];
		int[][] current = board2;
		current[m][n] = selection;

		GoBoardAnalyzer go = new GoBoardAnalyzer(current);

		int[][] ownershipEstimate = go.computeTerritory();
		return ownershipEstimate[m][n] == -selection
				&& go.checkKoRepeat(ownershipEstimate, m, n) == 0;
	}

    void spreadInfluence(int[][] grid, int[][] output) {
        int[][] visited = new int[grid.length][grid.length];
        int[][] groupGrid = new int[grid.length][grid.length];
        int[][] tempMap = new int[grid.length][grid.length];
        int[][] stoneMap = new int[grid.length][grid.length];

        for (int y = 0; y < grid.length; ++y) {
            for (int x = 0; x < grid.length; ++x) {
                visited[y][x] = 0;
                groupGrid[y][x] = 0;
                tempMap[y][x] = 0;
                stoneMap[y][x] = 0;
                capturedMap[y][x] = 0;
            }
        }

        for (int j = 0; j < grid.length; ++j) {
            for (int i = 0; i < grid.length; ++i) {
                boolean isGroupStart = false;
                if (visited[j][i] == 0
                        && grid[j][i] != 0) {
                    isGroupStart = true;
                }

                if (!isGroupStart) {
                    visited[j][i] = 1;
                    continue;
                }

                floodFill(j, i, grid[j][i], grid, capturedMap);

                for (int jj = 0; jj < capturedMap.length; ++jj) {
                    for (int ii = 0; ii < capturedMap.length; ++ii) {
                        if (visited[jj][ii] == 0 &&
                                capturedMap[jj][ii] != 0) {
                            visited[jj][ii] = 1;
                        }
                    }
                }

                int nStones = 0;
                for (int jj = 0; jj < capturedMap.length; ++jj) {
                    for (int ii = 0; ii < capturedMap.length; ++ii) {
                        if (capturedMap[jj][ii] != 0) ++nStones;
                    }
                }

                boolean isConnectedGroup = nStones == 1;

                if (!isConnectedGroup) {
                    isConnectedGroup = nStones != 1;
                }

                if (isConnectedGroup) {
                    for (int jj = 0; jj < tempMap.length; ++jj) {
                        for (int ii = 0; ii < tempMap.length; ++ii) {
                            tempMap[jj][ii] = 0;
                        }
                    }

                    boolean isEye = tryMarkEye(grid, capturedMap, tempMap);

                    if (isEye) {
                        for (int jj = 0; jj < capturedMap.length; ++jj) {
                            for (int ii = 0; ii < capturedMap.length; ++ii) {
                                if (capturedMap[jj][ii] != 0) {
                                    output[jj][ii] = capturedMap[jj][ii];
                                }

                                if (tempMap[jj][ii] != 0) {
                                    groupGrid[jj][ii] = groupGrid[jj][ii] + tempMap[jj][ii];
                                }
                            }
                        }
                    }
                }

                for (int jj = 0; jj < capturedMap.length; ++jj) {
                    for (int ii = 0; ii < capturedMap.length; ++ii) {
                        capturedMap[jj][ii] = 0;
                    }
                }
            }
        }

        // Points claimed by more than one group take that side's colour and
        // capture adjacent opposing groups that no longer survive.
        for (int j = 0; j < groupGrid.length; ++j) {
            for (int i = 0; i < groupGrid.length; ++i) {
                if (groupGrid[j][i] > 1 || groupGrid[j][i] < -1) {
                    if (groupGrid[j][i] > 0) {
                        borderMap[j][i] = 1;
                    } else if (groupGrid[j][i] < 0) {
                        borderMap[j][i] = -1;
                    }

                    if (j - 1 >= 0
                            && groupGrid[j][i] * grid[j - 1][i] < 0) {
                        for (int jj = 0; jj < capturedMap.length; ++jj) {
                            for (int ii = 0; ii < capturedMap.length; ++ii) {
                                capturedMap[jj][ii] = 0;
                            }
                        }
                        floodFill(j - 1, i, grid[j - 1][i], grid, capturedMap);

                        if (tryMarkEye(grid, capturedMap, tempMap)) {
                            for (int jj = 0; jj < capturedMap.length; ++jj) {
                                for (int ii = 0; ii < capturedMap.length; ++ii) {
                                    if (capturedMap[jj][ii] != 0 && grid[jj][ii] != 0) {
                                        output[jj][ii] = grid[jj][ii];
                                        grid[jj][ii] = 0;
                                    }
                                }
                            }
                        }
                    }

                    if (j + 1 <= board2.length - 1
                            && groupGrid[j][i] * grid[j + 1][i] < 0) {

                        for (int jj = 0; jj < capturedMap.length; ++jj) {
                            for (int ii = 0; ii < capturedMap.length; ++ii) {
                                capturedMap[jj][ii] = 0;
                            }
                        }
                        floodFill(j + 1, i, grid[j + 1][i], grid, capturedMap);

                        if (tryMarkEye(grid, capturedMap, tempMap)) {

                            for (int jj = 0; jj < capturedMap.length; ++jj) {
                                for (int ii = 0; ii < capturedMap.length; ++ii) {
                                    if (capturedMap[jj][ii] != 0 && grid[jj][ii] != 0) {
                                        output[jj][ii] = grid[jj][ii];
                                        grid[jj][ii] = 0;
                                    }
                                }
                            }
                        }
                    }

                    if (i - 1 >= 0
                    && groupGrid[j][i] * grid[j][i - 1] < 0) {

                        for (int jj = 0; jj < capturedMap.length; ++jj) {
                            for (int ii = 0; ii < capturedMap.length; ++ii) {
                                capturedMap[jj][ii] = 0;
                            }
                        }
                        floodFill(j, i - 1, grid[j][i - 1], grid, capturedMap);

                        if (tryMarkEye(grid, capturedMap, tempMap)) {

                            for (int jj = 0; jj < capturedMap.length; ++jj) {
                                for (int ii = 0; ii < capturedMap.length; ++ii) {
                                    if (capturedMap[jj][ii] != 0 && grid[jj][ii] != 0) {
                                        output[jj][ii] = grid[jj][ii];
                                        grid[jj][ii] = 0;
                                    }
                                }
                            }
                        }
                    }

                    if (i + 1 <= board2.length - 1
                                && groupGrid[j][i] * grid[j][i + 1] < 0) {

                        for (int jj = 0; jj < capturedMap.length; ++jj) {
                            for (int ii = 0; ii < capturedMap.length; ++ii) {
                                capturedMap[jj][ii] = 0;
                            }
                        }
                        floodFill(j, i + 1, grid[j][i + 1], grid, capturedMap);

                        if (tryMarkEye(grid, capturedMap, tempMap)) {

                            for (int jj = 0; jj < capturedMap.length; ++jj) {
                                for (int ii = 0; ii < capturedMap.length; ++ii) {
                                    if (capturedMap[jj][ii] != 0 && grid[jj][ii] != 0) {
                                        output[jj][ii] = grid[jj][ii];
                                        grid[jj][ii] = 0;
                                    }
                                }
                            }
                        }
                    }

                    grid[j][i] = borderMap[j][i];
                }
            }
        }
    }

    void spreadOwnership(int[][] grid, int[][] output, boolean allowSingleGroup) {
        int[][] visited = new int[grid.length][grid.length];
        int[][] groupGrid = new int[grid.length][grid.length];
        int[][] tempMap = new int[grid.length][grid.length];

        for (int y = 0; y < grid.length; ++y) {
            for (int x = 0; x < grid.length; ++x) {
                capturedMap[y][x] = 0;
                tempMap[y][x] = 0;
                groupGrid[y][x] = 0;
                visited[y][x] = 0;
            }
        }

        for (int j = 0; j < grid.length; ++j) {
            for (int i = 0; i < grid.length; ++i) {
                boolean isGroupStart = false;
                if (visited[j][i] == 0
                        && grid[j][i] != 0) {
                    isGroupStart = true;
                }

                if (!isGroupStart) {
                    visited[j][i] = 1;
                    continue;
                }

                floodFill(j, i, grid[j][i], grid, capturedMap);

                for (int jj = 0; jj < capturedMap.length; ++jj) {
                    for (int ii = 0; ii < capturedMap.length; ++ii) {
                        if (visited[jj][ii] == 0 && capturedMap[jj][ii] != 0) {
                            visited[jj][ii] = 1;
                        }
                    }
                }

                int stoneCount = 0;
                for (int jj = 0; jj < capturedMap.length; ++jj) {
                    for (int ii = 0; ii < capturedMap.length; ++ii) {
                        if (capturedMap[jj][ii] != 0) {
                            ++stoneCount;
                        }
                    }
                }

                // Single-stone groups are handled only when allowed, larger ones only when not.
                boolean markEye = true;

                boolean isSingleGroup = stoneCount == 1;

                if (isSingleGroup
                        && allowSingleGroup) {
                    markEye = true;
                } else {
                    isSingleGroup = stoneCount != 1;

                    if (isSingleGroup
                            && allowSingleGroup == false) {
                        markEye = true;
                    } else {
                        markEye = false;
                    }
                }

                if (markEye) {
                    boolean marked = tryMarkEye(grid, capturedMap, tempMap);

                    if (marked) {
                        for (int jj = 0; jj < capturedMap.length; ++jj) {
                            for (int ii = 0; ii < capturedMap.length; ++ii) {
                                if (capturedMap[jj][ii] != 0) {
                                    output[jj][ii] = capturedMap[jj][ii];
                                }
                            }
                        }
                    }
                }

                for (int jj = 0; jj < capturedMap.length; ++jj) {
                    for (int ii = 0; ii < capturedMap.length; ++ii) {
                        capturedMap[jj][ii] = 0;
                    }
                }
            }
        }

        for (int jj = 0; jj < capturedMap.length; ++jj) {
            for (int ii = 0; ii < capturedMap.length; ++ii) {
                if (tempMap[jj][ii] != 0) {
                    grid[jj][ii] = tempMap[jj][ii];
                    borderMap[jj][ii] = grid[jj][ii];
                }
            }
        }
    }

    void spreadTerritory(int[][] grid, int[][] output, int[][] seedGrid) {
        int[][] visited = new int[grid.length][grid.length];
        int[][] groupGrid = new int[grid.length][grid.length];
        int[][] tempMap = new int[grid.length][grid.length];

        for (int y = 0; y < grid.length; ++y) {
            for (int x = 0; x < grid.length; ++x) {
                capturedMap[y][x] = 0;
                tempMap[y][x] = 0;
                groupGrid[y][x] = 0;
                visited[y][x] = 0;
            }
        }

        for (int j = 0; j < seedGrid.length; ++j) {
            for (int i = 0; i < seedGrid.length; ++i) {
                boolean isSeed = false;
                if (seedGrid[j][i] != 0) {
                    isSeed = true;
                }

                if (!isSeed) {
                    visited[j][i] = 1;
                    continue;
                }

                floodFill(j, i, grid[j][i], grid, capturedMap);

                for (int jj = 0; jj < capturedMap.length; ++jj) {
                    for (int ii = 0; ii < capturedMap.length; ++ii) {
                        if (visited[jj][ii] == 0
                                && capturedMap[jj][ii] != 0) {
                            visited[jj][ii] = 1;
                        }
                    }
                }

                for (int jj = 0; jj < capturedMap.length; ++jj) {
                    for (int ii = 0; ii < capturedMap.length; ++ii) {
                        if (capturedMap[jj][ii] != 0) {
                        }
                    }
                }

                boolean marked = tryMarkEye(grid, capturedMap, tempMap);

                if (marked) {
                    for (int jj = 0; jj < capturedMap.length; ++jj) {
                        for (int ii = 0; ii < capturedMap.length; ++ii) {
                            if (capturedMap[jj][ii] != 0) {
                                output[jj][ii] = capturedMap[jj][ii];
                                grid[jj][ii] = 0;
                            }
                        }
                    }
                }

                for (int jj = 0; jj < capturedMap.length; ++jj) {
                    for (int ii = 0; ii < capturedMap.length; ++ii) {
                        capturedMap[jj][ii] = 0;
                    }
                }
            }
        }

        for (int jj = 0; jj < capturedMap.length; ++jj) {
            for (int ii = 0; ii < capturedMap.length; ++ii) {
                if (tempMap[jj][ii] != 0) {
                    grid[jj][ii] = tempMap[jj][ii];
                }
            }
        }
    }

    public void mergeDeadMarks() {
        for (int g = 0; g < groups.size(); ++g) {
            GoBoard currentGroup = (GoBoard) groups.elementAt(g);

            boolean markDead = false;

            if (currentGroup.blackStones == -1) {
                markDead = true;
            }

            if (markDead) {
                for (int i = 0; i < markGrid.length; ++i) {
                    for (int j = 0; j < markGrid.length; ++j) {
                        if (currentGroup.colorMap2[i][j] != 0) {
                            markGrid[i][j] = currentGroup.colorMap2[i][j];
                        }
                    }
                }
            }
        }
    }

    // Counts the diagonal neighbours of the point as {empty, enemy, own}.
    public int[] countNeighbors(GoBoard group, Point point, int[][] allowMap) {
        int emptyCount = 0;
        int enemyCount = 0;
        int ownCount = 0;

        if (point.x - 1 >= 0 && point.y - 1 >= 0) {
            if (board[point.x - 1][point.y - 1] == 0) {
                if (allowMap == null
                        || allowMap[point.x - 1][point.y - 1] != 0) {
                    ++emptyCount;
                }
            } else if (board[point.x - 1][point.y - 1] == -group.playerColor) {
                if (allowMap == null
                        || allowMap[point.x - 1][point.y - 1] != 0) {
                    ++enemyCount;
                }
            } else if (board[point.x - 1][point.y - 1] == group.playerColor) {
                if (allowMap == null
                        || allowMap[point.x - 1][point.y - 1] != 0) {
                    ++ownCount;
                }
            }
        }

        if (point.x + 1 <= board.length - 1
                && point.y - 1 >= 0
                ) {
            if (board[point.x + 1][point.y - 1] == 0) {
                if (allowMap == null
                        || allowMap[point.x + 1][point.y - 1] != 0) {
                    ++emptyCount;
                }
            } else if (board[point.x + 1][point.y - 1] == -group.playerColor) {
                if (allowMap == null
                        || allowMap[point.x + 1][point.y - 1] != 0) {
                    ++enemyCount;
                }
            } else if (board[point.x + 1][point.y - 1] == group.playerColor) {
                if (allowMap == null
                        || allowMap[point.x + 1][point.y - 1] != 0) {
                    ++ownCount;
                }
            }
        }

        if (point.x - 1 >= 0
                && point.y + 1 <= board.length - 1
                ) {
            if (board[point.x - 1][point.y + 1] == 0) {
                if (allowMap == null
                        || allowMap[point.x - 1][point.y + 1] != 0) {
                    ++emptyCount;
                }
            } else if (board[point.x - 1][point.y + 1] == -group.playerColor) {
                if (allowMap == null
                        || allowMap[point.x - 1][point.y + 1] != 0) {
                    ++enemyCount;
                }
            } else if (board[point.x - 1][point.y + 1] == group.playerColor) {
                if (allowMap == null
                        || allowMap[point.x - 1][point.y + 1] != 0) {
                    ++ownCount;
                }
            }
        }

        if (point.x + 1 <= board.length - 1
                && point.y + 1 <= board.length - 1
                ) {
            if (board[point.x + 1][point.y + 1] == 0) {
                if (allowMap == null
                        || allowMap[point.x + 1][point.y + 1] != 0) {
                    ++emptyCount;
                }
            } else if (board[point.x + 1][point.y + 1] == -group.playerColor) {
                if (allowMap == null
                        || allowMap[point.x + 1][point.y + 1] != 0) {
                    ++enemyCount;
                }
            } else if (board[point.x + 1][point.y + 1] == group.playerColor) {
                if (allowMap == null
                        || allowMap[point.x + 1][point.y + 1] != 0) {
                    ++ownCount;
                }
            }
        }

        int[] result = new int[3];
        result[0] = emptyCount;
        result[1] = enemyCount;
        result[2] = ownCount;
        return result;
    }

    public void mergeMarks(Vector groupList) {
        for (int g = 0; g < groupList.size(); ++g) {
            GoBoard currentGroup = (GoBoard) groupList.elementAt(g);

            boolean markOwner = false;

            if (currentGroup.blackStones == -1) {
                markOwner = true;
            }

            if (markOwner) {
                for (int i = 0; i < board.length; ++i) {
                    for (int j = 0; j < board.length; ++j) {
                        if (markGrid[i][j] == 0) {
                            markGrid[i][j] = currentGroup.ownerMap[i][j];
                        }
                    }
                }
            }
        }
    }

    // Fills a 2x2 corner when the stones enclosing it all share one colour.
    public void fillCornerShapes(int[][] grid) {
        boolean isCornerA = true;
        boolean isCornerB = true;
        boolean isCornerC = true;
        boolean isCornerD = true;

        isCornerA = (
                grid[2][0] != 0 && grid[2][0] == grid[2][1]
                        && grid[2][0] == grid[1][2] && grid[2][0] == grid[0][2]
        );
        if (isCornerA) {
            grid[0][0] = grid[2][0];
            grid[1][0] = grid[2][0];
            grid[0][1] = grid[2][0];
            grid[1][1] = grid[2][0];
        }

        isCornerB = (
                grid[16][0] != 0 && grid[16][0] == grid[16][1]
                        && grid[16][0] == grid[17][2] && grid[16][0] == grid[18][2]
        );
        if (isCornerB) {
            grid[18][0] = grid[16][0];
            grid[17][0] = grid[16][0];
            grid[17][1] = grid[16][0];
            grid[18][1] = grid[16][0];
        }

        isCornerC = (
                grid[1][16] != 0 && grid[1][16] == grid[0][16]
                        && grid[1][16] == grid[2][17] && grid[1][16] == grid[2][18]
        );
        if (isCornerC) {
            grid[0][18] = grid[1][16];
            grid[1][17] = grid[1][16];
            grid[0][17] = grid[1][16];
            grid[1][18] = grid[1][16];
        }

        isCornerD = (
                grid[17][16] != 0 && grid[17][16] == grid[18][16]
                        && grid[17][16] == grid[16][17] && grid[17][16] == grid[16][18]
        );
        if (isCornerD) {
            grid[18][18] = grid[17][16];
            grid[18][17] = grid[17][16];
            grid[17][18] = grid[17][16];
            grid[17][17] = grid[17][16];
        }
    }

    public void stepPoints() {
        for (int i = 0; i < chains.size(); ++i) {
            Point p = (Point) chains.elementAt(i);

            if (p.x > 0) {
                board[p.x][p.y] = board[p.x - 1][p.y];
            } else {
                board[p.x][p.y] = board[p.x + 1][p.y];
            }
        }
    }

    public int countValidMoves() {
        int validCount = 0;

        for (int y = 0; y < board.length; ++y) {
            for (int x = 0; x < board.length; ++x) {
                if (board[y][x] == 0) {
                    markRegion(y, x);

                    int emptyCells = 0;

                    for (int q = 0; q < board.length; ++q) {
                        for (int w = 0; w < board.length; ++w) {
                            if (capturedMap[q][w] == 0) {
                                ++emptyCells;
                            }
                        }
                    }

                    boolean isEye = emptyCells == 1;

                    if (isEye) {
                        boolean canCapture = isCaptureMove(y, x);

                        if (canCapture) {
                            chains.addElement(new Point(y, x));
                        }

                        boolean isBridge = isCuttingPoint(y, x);

                        if (isBridge) {
                            groups2.addElement(new Point(y, x));
                        }

                        ++validCount;
                    }
                }
            }
        }

        return validCount;
    }

	public boolean hasStrongGroupAt(int aX, int aY) {
		for ( int mi = 0; mi < this.groups.size(); mi++ ) {
			GoBoard group = (GoBoard)this.groups.elementAt(mi);
						
			if ( group.isOwnedByPlayer(aX, aY) == true ) {
				if ( group.strongFlag == true && group.captureTotal > 6 ) {
					return true;
				} else {
					break;
				}
			}
		}
		
		return false;
	}

	public int[][] resolveConflicts(int [][] stones, int [][] territoryMap) {
		int [][] firstRegion = (int[][]) Array.newInstance(int.class, territoryMap.length, territoryMap.length);
		int [][] secondRegion = (int[][]) Array.newInstance(int.class, territoryMap.length, territoryMap.length);
		
		for ( int mi = 0; mi < this.capturedMap.length; mi++ )
		{
			for ( int mj = 0; mj < this.capturedMap.length; mj++ )
			{
				secondRegion[mi][mj] = 0;
				firstRegion[mi][mj] = 0;
				this.capturedMap[mi][mj] = secondRegion[mi][mj];
			}
		}
		
		// 모양 적으로 죽은 돌과 산돌의 경계에 중립 점수들을 분류 한다.
		for ( int mi = 0; mi < territoryMap.length; mi++ ) {
			for (int mj = 0; mj < territoryMap.length; mj++) {
				if (territoryMap[mi][mj] != 0) {
					if (mi < territoryMap.length - 1) {
						if (territoryMap[mi][mj] == -territoryMap[(mi + 1)][mj]) {
							firstRegion = new int[territoryMap.length][territoryMap.length];
							floodFill(mi, mj, territoryMap[mi][mj], territoryMap, firstRegion);

							secondRegion = new int[territoryMap.length][territoryMap.length];
							floodFill(mi + 1, mj, territoryMap[(mi + 1)][mj],
									territoryMap, secondRegion);

							int k1 = 0;
							int k2 = 0;
							for (int x = 0; x < territoryMap.length; ++x) {
								for (int y = 0; y < territoryMap.length; ++y) {
									if (firstRegion[x][y] != 0) {
										k1++;
										continue;
									}
									if (secondRegion[x][y] != 0) {
										k2++;
									}
								}
							}

							if (k1 > k2) {
								for (int i1 = 0; i1 < territoryMap.length; ++i1) {
									for (int i2 = 0; i2 < territoryMap.length; ++i2) {
										if (secondRegion[i1][i2] != 0) {
											territoryMap[i1][i2] = 0;
										}
									}
								}
							} else if (k1 < k2) {
								for (int i1 = 0; i1 < territoryMap.length; ++i1) {
									for (int i2 = 0; i2 < territoryMap.length; ++i2) {
										if (firstRegion[i1][i2] != 0) {
											territoryMap[i1][i2] = 0;
										}
									}
								}
							}
							continue;
						}
					}
					if (mj < this.board.length - 1) {
						if (territoryMap[mi][mj] == -territoryMap[mi][(mj + 1)]) {
							firstRegion = new int[territoryMap.length][territoryMap.length];
							floodFill(mi, mj, territoryMap[mi][mj], territoryMap,
									firstRegion);

							secondRegion = new int[territoryMap.length][territoryMap.length];
							floodFill(mi, mj + 1, territoryMap[mi][(mj + 1)],
									territoryMap, secondRegion);

							int k1 = 0;
							int k2 = 0;
							for (int i1 = 0; i1 < territoryMap.length; ++i1) {
								for (int i2 = 0; i2 < territoryMap.length; ++i2) {
									if (firstRegion[i1][i2] != 0) {
										k1++;
										continue;
									}
									if (secondRegion[i1][i2] != 0) {
										k2++;
									}
								}
							}

							if (k1 > k2) {
								for (int i1 = 0; i1 < territoryMap.length; ++i1) {
									for (int i2 = 0; i2 < territoryMap.length; ++i2) {
										if (secondRegion[i1][i2] != 0) {
											territoryMap[i1][i2] = 0;
										}
									}
								}
							} else if (k1 < k2) {
								for (int i1 = 0; i1 < territoryMap.length; ++i1) {
									for (int i2 = 0; i2 < territoryMap.length; ++i2) {
										if (firstRegion[i1][i2] != 0) {
											territoryMap[i1][i2] = 0;
										}
									}
								}
							}
						} // if{}
					}
				}
			} // for{}
		} // for{}

		// Points without a stone carry no territory mark
		for ( int ai = 0; ai < stones.length; ai++ ) {
			for ( int aj = 0; aj < stones.length; aj++ ) {
				if ( stones[ai][aj] == 0 ) {
					territoryMap[ai][aj] = 0;
				}
			}
		}
		
		return territoryMap;
	} // of resolveConflicts()

	public int checkLifeStatus(GoBoard group)
	{
		if ( group.stoneCount == 1 ) {
			// 암살수 좌표 찾기.
			Point assassinPoint =  null;
			for ( int mi  = 0; mi < group.ownerMap.length; mi++ ) {
				for ( int mj = 0; mj < group.ownerMap.length; mj++ ) {
					if ( group.ownerMap[mi][mj] != 0 ) {
						assassinPoint = new Point(mi, mj);
						break;
					}
				}
				if ( assassinPoint != null ) {
					break;
				}
			}
			
			//
			// 양쪽 끝 두줄에 있지 않은 돌은 '몰살' 대상이 아니다.
			if (assassinPoint.x == 0 || assassinPoint.x == 18 || assassinPoint.y == 0 || assassinPoint.y == 18) {
				Vector libertyPointList = new Vector();
				if (assassinPoint.x - 1 >= 0 && this.board2[assassinPoint.x-1][assassinPoint.y] == 0) {
					libertyPointList.addElement(new Point(assassinPoint.x - 1, assassinPoint.y));
				}
				if (assassinPoint.x + 1 <= board2.length-1 && this.board2[assassinPoint.x+1][assassinPoint.y] == 0) {
					libertyPointList.addElement(new Point(assassinPoint.x + 1, assassinPoint.y));
				}
				if (assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y-1] == 0) {
					libertyPointList.addElement(new Point(assassinPoint.x, assassinPoint.y - 1));
				}
				if (assassinPoint.y + 1 <= board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y+1] == 0) {
					libertyPointList.addElement(new Point(assassinPoint.x, assassinPoint.y + 1));
				}

				if (libertyPointList.size() >= 2) {
					int eyes = 0;

					for (int k = 0; k < libertyPointList.size(); ++k) {
						Point libertyPoint = (Point) libertyPointList.elementAt(k);
						boolean eyeFlag = false;
						if (libertyPoint.x - 1 >= 0 && libertyPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y] == this.board2[(libertyPoint.x - 1)][(libertyPoint.y - 1)]) {
							eyeFlag = true;
						} else if (libertyPoint.x - 1 >= 0&& libertyPoint.y + 1 <= board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y] == this.board2[(libertyPoint.x - 1)][(libertyPoint.y + 1)]) {
							eyeFlag = true;
						} else if (libertyPoint.x + 1 <= board2.length-1 && libertyPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y] == this.board2[(libertyPoint.x + 1)][(libertyPoint.y - 1)]) {
							eyeFlag = true;
						} else if (libertyPoint.x + 1 <= board2.length-1&& libertyPoint.y + 1 <= board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y] == this.board2[(libertyPoint.x + 1)][(libertyPoint.y + 1)]) {
							eyeFlag = true;
						}

						if ( eyeFlag == true ) {
							eyes++;
						}
					}

					if (eyes >= 2) {
						return 1;
					}
				}

				// Which board edge the stone sits on
				int boundaryFromRightBottomQuadrant = 0;
				if ( assassinPoint.y != 0 ) {
					if ( assassinPoint.x == 18 ) {
						boundaryFromRightBottomQuadrant = 1;
					}
					else if ( assassinPoint.y == 18 ) {
						boundaryFromRightBottomQuadrant = 2;
					}
					else if ( assassinPoint.x == 0 ) {
						boundaryFromRightBottomQuadrant = 3;
					}
				}
				
				int eyes = 0;
				//좌상 대각선
				if ( assassinPoint.x - 1 >= 0 && 
					 assassinPoint.y - 1 >= 0 && 
					 this.board2[assassinPoint.x-1][assassinPoint.y-1] == 0 ) {
					if ( assassinPoint.x - 2 >= 0 && assassinPoint.y - 2 >= 0 &&
							 this.board2[assassinPoint.x-2][assassinPoint.y-2] == group.playerColor &&
							 this.board[assassinPoint.x-2][assassinPoint.y-2] == group.playerColor) {
						boolean countEyeFlag = false;
						if ( boundaryFromRightBottomQuadrant == 2 ) {
							countEyeFlag = ( this.board2[assassinPoint.x-1][assassinPoint.y] == 0 && hasStrongGroupAt(assassinPoint.x-2, assassinPoint.y-2) );
						} else if ( boundaryFromRightBottomQuadrant == 1 ) {
							countEyeFlag = ( this.board2[assassinPoint.x][assassinPoint.y-1] == 0 && hasStrongGroupAt(assassinPoint.x-2, assassinPoint.y-2) );
						}
						
						if ( countEyeFlag == true ) { 
							eyes++;
						}
					}
				}
				
				//좌하 대각선
				if ( assassinPoint.x - 1 >= 0 && 
					 assassinPoint.y + 1 <= this.capturedMap.length-1 && 
					 this.board2[assassinPoint.x-1][assassinPoint.y+1] == 0 ) {
					if ( assassinPoint.x - 2 >= 0 && assassinPoint.y + 2 <= this.board2.length-1 &&
							 this.board2[assassinPoint.x-2][assassinPoint.y+2] == group.playerColor &&
							 this.board[assassinPoint.x-2][assassinPoint.y+2] == group.playerColor) {
						boolean countEyeFlag = false;
						if ( boundaryFromRightBottomQuadrant == 0 ) {
							countEyeFlag = ( this.board2[assassinPoint.x-1][assassinPoint.y] == 0 && hasStrongGroupAt(assassinPoint.x-2, assassinPoint.y+2) );
						} else if ( boundaryFromRightBottomQuadrant == 1 ) {
							countEyeFlag = ( this.board2[assassinPoint.x][assassinPoint.y+1] == 0 && hasStrongGroupAt(assassinPoint.x-2, assassinPoint.y+2) );
						}
						
						if ( countEyeFlag == true ) {
							eyes++;
						}
					}
				}

				//우상 대각선
				if ( assassinPoint.x + 1 <= this.capturedMap.length-1 && 
					 assassinPoint.y - 1 >= 0 && 
					 this.board2[assassinPoint.x+1][assassinPoint.y-1] == 0 ) {
					if ( assassinPoint.x + 2 <= this.board2.length-1 && assassinPoint.y - 2 >= 0 &&
							 this.board2[assassinPoint.x+2][assassinPoint.y-2] == group.playerColor &&
							 this.board[assassinPoint.x+2][assassinPoint.y-2] == group.playerColor) {
						boolean countEyeFlag = false;
						if ( boundaryFromRightBottomQuadrant == 2 ) {
							countEyeFlag = ( this.board2[assassinPoint.x+1][assassinPoint.y] == 0 && hasStrongGroupAt(assassinPoint.x+2, assassinPoint.y-2) );
						} else if ( boundaryFromRightBottomQuadrant == 3 ) {
							countEyeFlag = ( this.board2[assassinPoint.x][assassinPoint.y-1] == 0 && hasStrongGroupAt(assassinPoint.x+2, assassinPoint.y-2) );
						}
						
						if ( countEyeFlag == true ) {
							eyes++;
						}
					}
				}

				//우하 대각선
				if ( assassinPoint.x + 1 <= this.capturedMap.length-1 && 
					 assassinPoint.y + 1 <= this.capturedMap.length-1 && 
					 this.board2[assassinPoint.x+1][assassinPoint.y+1] == 0 ) {
					if ( assassinPoint.x + 2 <= this.board2.length-1 && assassinPoint.y + 2 <= this.board2.length-1 &&
							 this.board2[assassinPoint.x+2][assassinPoint.y+2] == group.playerColor &&
							 this.board[assassinPoint.x+2][assassinPoint.y+2] == group.playerColor) {
						boolean countEyeFlag = false;
						if ( boundaryFromRightBottomQuadrant == 0 ) {
							countEyeFlag = ( this.board2[assassinPoint.x+1][assassinPoint.y] == 0 && hasStrongGroupAt(assassinPoint.x+2, assassinPoint.y+2) );
						} else if ( boundaryFromRightBottomQuadrant == 3 ) {
							countEyeFlag = ( this.board2[assassinPoint.x][assassinPoint.y+1] == 0 && hasStrongGroupAt(assassinPoint.x+2, assassinPoint.y+2) );
						}
						
						if ( countEyeFlag == true ) {
							eyes++;
						}
					}
				}
				
				if ( eyes != 0 ) { 
					return eyes;
				} else {
					// 한눈씩의 눈을 확보할수 있나?
					// 상하 좌우 각 4면 체크
					int lacks = 0;
					
					//왼쪽
					if ( assassinPoint.x - 1 >= 0 && this.board2[assassinPoint.x-1][assassinPoint.y] == 0 ) {
						lacks = 1;

						eyes = 0;

						if ( assassinPoint.x - 2 >= 0 && assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x-2][assassinPoint.y-1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x - 2 >= 0 && assassinPoint.y + 1 <= this.board2.length-1 && this.board2[assassinPoint.x-2][assassinPoint.y+1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x <= this.board2.length-1 && assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y-1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x <= this.board2.length-1 && assassinPoint.y + 1 <= this.board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y+1] == group.playerColor ) {
							eyes++;
						}
						
						if ( eyes == 0 ) {
							return  eyes;
						}
					}

					//오른쪽
					if ( assassinPoint.x + 1 <= this.board2.length-1 && this.board2[assassinPoint.x+1][assassinPoint.y] == 0 ) {
						lacks++;

						eyes = 0;

						if ( assassinPoint.x >= 0 && assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y-1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x >= 0 && assassinPoint.y + 1 <= this.board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y+1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 2 <= this.board2.length-1 && assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x+2][assassinPoint.y-1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 2 <= this.board2.length-1 && assassinPoint.y + 1 <= this.board2.length-1 && this.board2[assassinPoint.x+2][assassinPoint.y+1] == group.playerColor ) {
							eyes++;
						}
						
						if ( eyes == 0 ) {
							return  eyes;
						}
					}

					//위쪽
					if ( assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y-1] == 0 ) {
						lacks++;

						eyes = 0;

						if ( assassinPoint.x - 1 >= 0 && assassinPoint.y - 2 >= 0 && this.board2[assassinPoint.x-1][assassinPoint.y-2] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 1 <= this.board2.length-1 && assassinPoint.y - 2 >= 0 && this.board2[assassinPoint.x+1][assassinPoint.y-2] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x - 1 >= 0 && assassinPoint.y <= this.board2.length-1 && this.board2[assassinPoint.x-1][assassinPoint.y] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 1 <= this.board2.length-1 && assassinPoint.y <= this.board2.length-1 && this.board2[assassinPoint.x+1][assassinPoint.y] == group.playerColor ) {
							eyes++;
						}
						
						if ( eyes == 0 ) {
							return  eyes;
						}
					}

					//아래쪽
					if ( assassinPoint.y + 1 <= this.board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y+1] == 0 ) {
						lacks++;

						eyes = 0;

						if ( assassinPoint.x - 1 >= 0 && assassinPoint.y >= 0 && this.board2[assassinPoint.x-1][assassinPoint.y] == -group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 1 <= this.board2.length-1 && assassinPoint.y >= 0 && this.board2[assassinPoint.x+1][assassinPoint.y] == -group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x - 1 >= 0 && assassinPoint.y + 2 <= this.board2.length-1 && this.board2[assassinPoint.x-1][assassinPoint.y+2] == -group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 1 <= this.board2.length-1 && assassinPoint.y + 2 <= this.board2.length-1 && this.board2[assassinPoint.x+1][assassinPoint.y+2] == -group.playerColor ) {
							eyes++;
						}
						
						if ( eyes == 0 ) {
							return  eyes;
						}
					}
					
					if ( lacks >= 2 ) {
						return 1;
					}
				}
			}
		} else {
			int[][] libertyMap = (int[][]) Array.newInstance(int.class, board2.length, board2.length);
			for ( int mi = 0; mi < this.board2.length; mi++ ) {
				for ( int mj = 0; mj < this.board2.length; mj++ ) {
					libertyMap[mi][mj] = 0;
				}
			}

			int refiners = 0;
			for ( int mi = 0; mi < group.ownerMap.length; mi++ ) {
				for ( int mj  = 0; mj < group.ownerMap.length; mj++ ) {
					if ( group.ownerMap[mi][mj] != 0 ) {
						if ( mi - 1 >= 0 && mj - 1 >= 0 ) {
							if ( this.board2[mi-1][mj-1] == group.playerColor ){
								refiners++;
							}
						} 

						if ( mi - 1 >= 0 && mj + 1 <= board2.length - 1 ) {
							if ( this.board2[mi-1][mj+1] == group.playerColor ) {
								refiners++;
							}
						} 

						if ( mi + 1 <= board2.length - 1 && mj - 1 >= 0 ) {
							if ( this.board2[mi+1][mj-1] == group.playerColor ) {
								refiners++;
							}
						} 

						if ( mi + 1 <= board2.length - 1 && mj + 1 <= board2.length - 1 ) {
							if ( this.board2[mi+1][mj+1] == group.playerColor ) {
								refiners++;
							}
						} 

						// 위              
						if (mi-1 >= 0 && this.board2[mi-1][mj] == 0) {
							libertyMap[mi-1][mj] = 1;
						} 

						// 아래             
						if (mi+1 <= board2.length - 1 && this.board2[mi+1][mj] == 0) {
							libertyMap[mi+1][mj] = 1;
						} 

						// 왼
						if (mj-1 >= 0 && this.board2[mi][mj-1] == 0) {
							libertyMap[mi][mj-1] = 1;
						} 

						// 오른
						if (mj+1 <= board2.length - 1 && this.board2[mi][mj+1] == 0) {
							libertyMap[mi][mj+1] = 1;
						}

						// 좌상
						if (mi-1 >= 0 && mj-1 >= 0 && this.board2[mi-1][mj-1] == 0) {
							libertyMap[mi-1][mj-1] = 1;
						}

						// 우상
						if (mi-1 >= 0 && mj+1 <= board2.length-1 && this.board2[mi-1][mj+1] == 0) {
							libertyMap[mi-1][mj+1] = 1;
						} 

						// 좌하
						if (mi+1 <= board2.length-1 && mj-1 >= 0 && this.board2[mi+1][mj-1] == 0) {
							libertyMap[mi+1][mj-1] = 1;
						} 

						// 우하
						if (mi+1 <= board2.length-1 && mj+1 <= board2.length-1 && this.board2[mi+1][mj+1] == 0) {
							libertyMap[mi+1][mj+1] = 1;
						}
					}
				}
			}
			
			if ( refiners > 0 ) {
				int lacks = 0;
				for ( int mi = 0; mi < libertyMap.length; mi++ ) {
					for ( int mj  = 0; mj < libertyMap.length; mj++ ) {
						if ( libertyMap[mi][mj] != 0 ) {
							// 좌상
							if ( mi - 1 >= 0 && 
								 mj - 1 >= 0 && 
								 libertyMap[mi-1][mj-1] == 0 && 
								 group.ownerMap[mi-1][mj-1] == 0 && 
								 this.board2[mi-1][mj-1] == group.playerColor ) {
								lacks++;
							} 

							//우상
							if ( mi - 1 >= 0 && mj + 1 <= libertyMap.length - 1 && libertyMap[mi-1][mj+1] == 0 && group.ownerMap[mi-1][mj+1] == 0 && this.board2[mi-1][mj+1] == group.playerColor){
								lacks++;
							} 

							// 좌하 
							if ( mi + 1 <= libertyMap.length - 1 && mj - 1 >= 0 && libertyMap[mi+1][mj-1] == 0 && group.ownerMap[mi+1][mj-1] == 0 && this.board2[mi+1][mj-1] == group.playerColor){
								lacks++;
							} 

							// 우하 
							if ( mi + 1 <= libertyMap.length - 1 && mj + 1 <= libertyMap.length - 1 && libertyMap[mi+1][mj+1] == 0 && group.ownerMap[mi+1][mj+1] == 0 && this.board2[mi+1][mj+1] == group.playerColor){
								lacks++;
							} 
						}
					} 
				} // of for
				
				group.aliveFlag = false;
				if ( lacks >= 2 ) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return  0;
			}
		}
		
		return 0;
	} // of checkLifeStatus()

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
				if (orig[i][j] == 0 && check[i][j] == 0) {
					for (int a = 0; a < mask.length; a++) {
						for (int b = 0; b < mask.length; b++) {
							mask[a][b] = 1;
						}
					}
					// marks the region containing (i, j) with 0 in mask
					floodFill(i, j, 0, orig, mask);
					int color = 0;
					boolean bPossible = true;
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
		if (i > 0) cr = board[i-1][j];
		if (i < board.length-1) cr = board[i+1][j];
		 if (c1 != cr && c1 != 0) return false;
		 if (c3 != cr && c3 != 0) return false;
		 if (c2 != cr && c2 != 0) return false;
		 if (c4 != cr && c4 != 0) return false;
			int notValid = 0;
			int unValid = 0;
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
		 
		 	if (unValid >= 2) return true;
		return unValid == 1 && notValid > 0;	
	}

    /**
     * 바둑판을 분석하여 그룹과 영역 판정을 갱신한다
     */
    public void evaluateBoard() {

        int i;

        chains.removeAllElements();
        groups.removeAllElements();
        groups2.removeAllElements();

        /* init */
        for (int x = 0; x < markGrid.length; x++) {
            for (int y = 0; y < markGrid.length; y++) {
                markGrid[x][y] = 0;
                eyeMap[x][y] = 0;
                blackCounts[x][y] = 0;
                answer[x][y] = 0;
                groupBoard[x][y] = 0;
                influence[x][y] = 0;
                influence2[x][y] = 0;
                borderMap[x][y] = 0;
                areaGrid[x][y] = 0;
                board[x][y] = board2[x][y];
            }
        }

        findCutPoints(board2);

        for (i = 0; i < groups2.size(); ++i) {
            Point p = (Point) groups2.elementAt(i);
        }

        countValidMoves();

        stepPoints();

        int[][] colorGrid = labelEmptyRegions(board);

        int[][] muc = computeTerritory(board, colorGrid);

        // 사방이 같은 색으로 둘러싸인 빈 점은 그 색으로 채운다
        for (int x = 0; x < muc.length; x++) {
            for (int y = 0; y < muc.length; y++) {
                if (muc[x][y] == 0) {
                    int color = 99;

                    if (x - 1 >= 0) {
                        if (muc[x - 1][y] == 0) continue;
                        color = muc[x - 1][y];
                    }

                    if (x + 1 <= muc.length - 1) {
                        if (muc[x + 1][y] == 0) continue;

                        if (color == 99)
                            color = muc[x + 1][y];
                        else {
                            if (color != muc[x + 1][y]) continue;
                        }
                    }

                    if (y - 1 >= 0) {
                        if (muc[x][y - 1] == 0) continue;

                        if (color == 99)
                            color = muc[x][y - 1];
                        else {
                            if (color != muc[x][y - 1]) continue;
                        }
                    }

                    if (y + 1 <= muc.length - 1) {
                        if (muc[x][y + 1] == 0) continue;

                        if (color == 99)
                            color = muc[x][y + 1];
                        else {
                            if (color != muc[x][y + 1]) continue;
                        }
                    }
                    muc[x][y] = color;
                }
            }

        }

        spreadInfluence(board, markGrid);

        for (int x = 0; x < markGrid.length; x++) {
            for (int y = 0; y < markGrid.length; y++) {
                if (markGrid[x][y] != 0) {
                    answer[x][y] = markGrid[x][y];
                }
            }
        }


        for (int x = 0; x < markGrid.length; x++)
            for (int y = 0; y < markGrid.length; y++)
                markGrid[x][y] = 0;

        spreadOwnership(board, markGrid, false);
        clearMarked(board, markGrid);
        spreadTerritory(board, markGrid, borderMap);
        spreadOwnership(board, markGrid, true);
        clearMarked(board, markGrid);

        for (int x = 0; x < influence2.length; x++) {
            for (int y = 0; y < influence2.length; y++) {
                if (board2[x][y] == 0 && board[x][y] != 0)
                    influence2[x][y] = board[x][y];
            }
        }

        captured = labelEmptyRegions(board);
        stones = computeTerritory(board, captured);

        for (int x = 0; x < stones.length; x++)
            for (int y = 0; y < stones.length; y++)
                if (stones[x][y] == 0) {
                    int color = muc[x][y];

                    if (color != 0)
                        stones[x][y] = muc[x][y];
                }

        updateGroups(stones, markGrid, board, captured);
        mergeNeighbors(stones, groups);

        for (int repeat = 1; repeat < 2; repeat++) {
            resolveGroups(groups);
            mergeMarks(groups);
        }

        markGrid = resolveConflicts(board2, markGrid);

        for (int x = 0; x < markGrid.length; x++)
            for (int y = 0; y < markGrid.length; y++)
                influence[x][y] = markGrid[x][y];

        clearMarked(board, markGrid);

        analyzeGroups();

        rebuildGroupBoard();

        if (!finished) {
            for (i = 0; i < groups.size(); i++) {
                GoBoard group = (GoBoard) groups.elementAt(i);

                if (group.blackStones == 0) {
                    search:
                    for (int x = 0; x < group.colorMap2.length; x++) {
                        for (int y = 0; y < group.colorMap2.length; y++) {
                            // 그룹의 첫 돌에서 판정한다
                            if (group.colorMap2[x][y] == group.playerColor && board2[x][y] == group.playerColor) {
                                if (reachesHeld(x, y, board2)) {
                                    group.blackStones = 1;
                                    group.resultCode = 2110;
                                }
                                break search;
                            }
                        }
                    }
                }
            }
        }

        analyzeGroups();
        rebuildGroupBoard();
        computeReachability();

        if (finished)
            mergeDeadMarks();
    }

    /**
     * 두눈 내기 상황 리턴
     */
    public boolean tryMarkEye(int[][] inBoard, int[][] stones, int[][] muc) {

        int stone_count = 0;
        int c_x = -1;
        int c_y = -1;
        int color = 0;
        for (int x = 0; x < stones.length; x++) {
            for (int y = 0; y < stones.length; y++) {
                if (stones[x][y] != 0) {
                    for (int o = 0; o < chains.size(); o++) {
                        Point p = (Point) chains.elementAt(o);

                        if (p.x == x && p.y == y)
                            stone_count += 1;
                    }

                    if (x - 1 >= 0)
                        if (inBoard[x - 1][y] == 0) {
                            if (c_x != -1)
                                if (c_x != x - 1 || c_y != y) {
                                    return false;
                                }

                            c_x = x - 1;
                            c_y = y;
                        }

                    if (x + 1 <= inBoard.length - 1)
                        if (inBoard[x + 1][y] == 0) {
                            if (c_x != -1)
                                if (c_x != x + 1 || c_y != y) {
                                    return false;
                                }

                            c_x = x + 1;
                            c_y = y;
                        }

                    if (y - 1 >= 0)
                        if (inBoard[x][y - 1] == 0) {
                            if (c_x != -1)
                                if (c_x != x || c_y != y - 1) {
                                    return false;
                                }

                            c_x = x;
                            c_y = y - 1;
                        }

                    if (y + 1 <= inBoard.length - 1)
                        if (inBoard[x][y + 1] == 0) {
                            if (c_x != -1)
                                if (c_x != x || c_y != y + 1) {
                                    return false;
                                }

                            c_x = x;
                            c_y = y + 1;
                        }

                    color = stones[x][y];
                }
            }
        }

        if (stone_count > 1)
            return false;

        if (c_x >= 0 && c_y >= 0) {
            if (stone_count == 1) {
                return false;
            } else {
                muc[c_x][c_y] = -color;
            }
        }

        return true;

    }

	public void mergeChains(GoBoard goboard, GoBoard goboard2) {
		if (goboard.aliveGroupCount + goboard.libertyCount >= 1 && goboard2.aliveGroupCount + goboard2.libertyCount == 0) {
			if (goboard2.chainListH.size() == 0 && goboard2.stoneCount > 2 && goboard.doubleCaptureCount == 0 && goboard.candidateMoves.size() + goboard.aliveGroupCount > goboard2.candidateMoves.size() + 1) {
				goboard.blackStones = 1;
				goboard.resultCode = 3202;
			} else {
				int i = 0;
				for (int j = 0; j < goboard.candidateMoves.size(); j++) {
					Point position1 = (Point) goboard.candidateMoves.elementAt(j);
					for (int k = 0; k < goboard2.candidateMoves.size(); k++) {
						Point position2 = (Point) goboard2.candidateMoves.elementAt(k);
						if (position1.x == position2.x && position1.y == position2.y) {
							i++;
							break;
						}
					}

				}

				if (goboard2.aliveGroupCount == 0 && goboard2.chainListO.size() == 1 && goboard2.chainListO.size() + i == goboard.aliveGroupCount + i) {
					goboard.blackStones = 1;
					goboard.resultCode = 32021;
					goboard2.blackStones = 1;
					goboard2.resultCode = 32021;
				}
			}
		} else if (goboard.aliveGroupCount + goboard.libertyCount == 0 && goboard2.aliveGroupCount + goboard2.libertyCount >= 1) {
			if (goboard.chainListH.size() == 0 && goboard.stoneCount > 2 && goboard2.doubleCaptureCount == 0 && goboard2.candidateMoves.size() + goboard.aliveGroupCount > goboard.candidateMoves.size() + 1) {
				goboard2.blackStones = 1;
				goboard2.resultCode = 3203;
			}
		} else if (goboard.territoryWhite == 0 && goboard.stoneCount <= 4 && goboard2.territoryWhite > 10) {
			goboard2.blackStones = 1;
			goboard2.resultCode = 32031;
		} else if (goboard2.territoryWhite == 0 && goboard2.stoneCount <= 4 && goboard.territoryWhite > 10) {
			goboard.blackStones = 1;
			goboard.resultCode = 32032;
		}
	}

	/**
	 * True when the group has no eye of its own, so the liberties it shares are all it can count on.
	 */
	public boolean isSafeGroup(GoBoard group) {
		return group.eyeCount == 0;
	}

	/**
	 * Counts the empty points next to the group's stones that are not among its candidate points:
	 * 0 means every liberty it has is one it shares.
	 */
	public int libertyOf(GoBoard group) {
		int[][] libs = new int[board2.length][board2.length];
		for (int i = 0; i < board2.length; i++)
			for (int j = 0; j < board2.length; j++)
				if (board2[i][j] == 0 && (i > 0 && group.colorMap2[i - 1][j] != 0 || i < board2.length - 1 && group.colorMap2[i + 1][j] != 0
						|| j > 0 && group.colorMap2[i][j - 1] != 0 || j < board2.length - 1 && group.colorMap2[i][j + 1] != 0))
					libs[i][j] = 1;
		for (int k = 0; k < group.candidateMoves.size(); k++) {
			Point p = (Point) group.candidateMoves.elementAt(k);
			libs[p.x][p.y] = 0;
		}
		int count = 0;
		for (int i = 0; i < libs.length; i++)
			for (int j = 0; j < libs.length; j++)
				count += libs[i][j];
		return count;
	}
}
