package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class BoardAnalyzer {

	int[][] stones;
    int[][] captured;
    int[][] boundaryMap = null;

    Vector chains;
    Vector groups;
    Vector groups2;

    boolean dirty;
    boolean finished;

    private int[] angleTable;
    private int moveCount;

    int [][] board;                // 현재 바둑판 상태
	int[][] blackCounts;
	int[][] capturedMap;
	int[][] board2;
	int[][] markGrid;
	int[][] groupBoard;
	int[][] influence;
	int[][] influence2;
	int[][] borderMap;
	int[][] answer;
	int[][] eyeMap;
	int[][] areaGrid;
	int[][] lastMap;


    /**
     * Builds empty collections only; the grids stay null until a map is supplied.
     */
    public BoardAnalyzer() {
        chains     = new Vector(4, 2);
        groups     = new Vector(20, 10);
        groups2    = new Vector(4, 2);
        dirty      = true;
        finished   = false;

        angleTable = new int[360];
        moveCount = 0;
    }

    public BoardAnalyzer(int[][] map) {
        chains     = new Vector(4, 2);
        groups     = new Vector(20, 10);
        groups2    = new Vector(4, 2);
        dirty      = true;
        finished   = false;

        angleTable = new int[360];
        moveCount = 0;

        // The board array is kept as given, not copied; board2 and lastMap receive separate copies
        // below.
        board = map;
        // All work grids are square and sized from board.length, so the map must have as many
        // columns as rows.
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
        lastMap = new int[board.length][board.length];
        for(int i = 0; i < board.length; i++)
        	for(int j = 0; j < board.length; j++)
        		 lastMap[i][j] = board2[i][j] = board[i][j];
        
        
        try
		{
            // A failure during evaluation is printed and leaves dirty false instead of escaping
            // the constructor.
            evaluateBoard();
		}
		catch (Exception e)
		{
			dirty = false;
			e.printStackTrace();
		}
    }

    public BoardAnalyzer(int[][] map, boolean endgame) {
        chains     = new Vector(4, 2);
        groups     = new Vector(20, 10);
        groups2    = new Vector(4, 2);
        dirty      = true;
        finished   = false;

        angleTable = new int[360];
        moveCount = 0;
 
        // Only this constructor can set finished; the others leave it false.
        finished = endgame;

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
        lastMap = new int[board.length][board.length];
        for(int i = 0; i < board.length; i++)
        	for(int j = 0; j < board.length; j++)
        		 lastMap[i][j] = board2[i][j] = board[i][j];
        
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
        // Needs at least two candidate moves; only the first two are examined.
        Point child1 = (Point) b.candidateMoves.elementAt(0);
        Point child2 = (Point) b.candidateMoves.elementAt(1);
        boolean illegal = true;
        int i;

        // Points on row or column 0 or 18 count as illegal at once; this assumes a 19x19 board,
        // while the other bounds use board2.length.
        if (child1.x == 0 || child1.x == 18 ||
                child1.y == 0 || child1.y == 18 ||
                child2.x == 0 || child2.x == 18 ||
                child2.y == 0 || child2.y == 18 )
            return illegal;

        if (isAdjacent(child1, child2)) {
            int x1 = child1.x, x2 = child2.x;
            int y1 = child1.y, y2 = child2.y;

            if ((x1 - x2) != 0) {
                // Orders the pair so x1 is the smaller; with (5,7) and (4,7) the flanks checked
                // become (3,7) and (6,7).
                if(x1 > x2) {
                    i = x2;
                    x2 = x1;
                    x1 = i;
                }
                x1--;
                x2++;

                // A flank off the board makes the pair legal rather than illegal.
                if (x1 < 0 || x2 > board2.length - 1)
                    return false;

                // Illegal only when both ends of the pair along its line hold opponent stones.
                if(board2[x1][y1] == -b.playerColor && board2[x2][y1] == -b.playerColor)
                    return true;
            }
            else {
                // Same ordering along y; with (4,6) and (4,5) the flanks checked are (4,4) and
                // (4,7).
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

            if(child1.y + 1 <= capturedMap.length - 1) {
                if(board2[child1.x][child1.y + 1] == b.playerColor) {
                    // own stone, not counted
                } else if(board2[child1.x][child1.y + 1] == -b.playerColor) {
                    nCaptureCnt1++;
                }
            }

            // Two or three opponent neighbours mark the move illegal; any other count moves on to
            // the second point.
            if(nCaptureCnt1 == 3) {
                return true;
            }
            else if(nCaptureCnt1 == 2) {
                return true;
            }

            // The second point is reached only when the first did not decide the result.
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
     * Returns false as soon as the owner map breaks any of the shape rules below, true only if all
     * of them hold.
     */
    public boolean isForbiddenShape(GoBoard goBoard, Vector vIllegalMoves) {
        int i, j;
        // Every non-zero cell of the owner map counts as occupied, whatever its sign.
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

                    // A cell touching more than two occupied cells rules the shape out before any
                    // points are used.
                    if(nNeighbors > 2)
                        return false;

                    // Occupied cells are collected in row-major order, so the first three seen are
                    // the ones tested next.
                    neighbor.addElement(new Point(i, j));
                }
            }
        }

        // At least three occupied cells are required here, and two entries in vIllegalMoves
        // further down.
        Point p1 = (Point) neighbor.elementAt(0);
        Point p2 = (Point) neighbor.elementAt(1);
        Point p3 = (Point) neighbor.elementAt(2);
        // Passes only when the first three points share one x or one y, that is, lie on one line.
        if((p1.x != p2.x || p2.x != p3.x) && (p1.y != p2.y || p2.y != p3.y))
            return false;

        // only the first diagonal that lies on the board is checked
        Point p4 = (Point) vIllegalMoves.elementAt(0);
        Point p5 = (Point) vIllegalMoves.elementAt(1);
        // Any own stone on the diagonal tested rules the shape out.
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

        int x = p4.x - p5.x;
        int y = p4.y - p5.y;
        // Both points on the same edge and two apart in a straight line, such as (0,3) and (0,5),
        // rules the shape out.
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

        // For an orthogonally adjacent pair the shape is ruled out when each point touches an
        // occupied owner-map cell.
        if((x == 0 && (y == 1 || y == -1)) || (y == 0 && (x == 1 || x == -1))) {
            boolean bNeighbor1 = false;
            boolean bNeighbor2 = false;

            // The cells of the pair itself are tested too, so one occupied point can satisfy the
            // other's check.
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
}
