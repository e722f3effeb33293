package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class BoardAnalyzer {

    boolean finished;
    Vector groups;
    private int moveCount;

    int[][] board;
    int[][] board2;
    int[][] stones;

    int[][] lastMap;
    int[][] areaGrid;
    int[][] groupBoard;

    public void compareBoards(GoBoard a, GoBoard b) {

        int i, j;

        // Counts pairs of equal points, so a point repeated in either list is counted once per
        // pairing.
        int matchCount = 0;
        Point m1, m2;
        for (i = 0; i < b.candidateMoves.size(); i++) {
            m1 = (Point) b.candidateMoves.elementAt(i);
            for (j = 0; j < a.candidateMoves.size(); j++) {
                m2 = (Point) a.candidateMoves.elementAt(j);
                if (m2.x == m1.x && m2.y == m1.y) matchCount++;
            }
        }

        // The first two branches cover the case where exactly one side has no alive groups and no
        // liberties. The third branch, taken only when finished, covers both sides being zero or
        // both nonzero.
        if (a.aliveGroupCount + a.libertyCount >= 1 && b.aliveGroupCount + b.libertyCount == 0) {
            if (b.chainListH.size() == 0 && b.stoneCount > 2 && a.doubleCaptureCount == 0 && a.candidateMoves.size() + a.aliveGroupCount > b.candidateMoves.size() + 1) {
                a.blackStones = 1;
                a.resultCode = 2202;
            } else {
                // Without the finished flag no further verdict is set for this case. The first
                // rule above still applies.
                if (!finished) return;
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
            if (a.candidateMoves.size() < b.candidateMoves.size() && a.aliveGroupCount == b.aliveGroupCount && a.stage + 2 <= b.stage && (matchCount > 0)) {
                a.blackStones = -1;
                a.resultCode = 22036;
                b.blackStones = 1;
                b.resultCode = 22036;
            } else {
                int zc = 0, cc;
                GoBoard gb;
                for (i = 0; i < a.branches.size(); i++) {
                    gb = (GoBoard) a.branches.elementAt(i);
                    cc = gb.blackStones;
                    if (cc == 0 || cc == -1) zc++;
                }
                // Stop unless exactly one branch of a is still undecided or lost (blackStones 0 or
                // -1). The same rule is applied to b next.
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
                // Stage comparison below is reached only when both boards share more than half of
                // their candidate moves. For example, a has 3 candidates and matchCount is 2, so
                // 3-2=1 < 2 passes.
                if (a.candidateMoves.size() - matchCount >= matchCount || b.candidateMoves.size() - matchCount >= matchCount) return;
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
     * Floods the region holding ownerMap[x][y] and reports false as soon as any cell of that
     * region touches an empty (0) neighbour. The map is assumed square.
     */
    public boolean isEnclosed(int[][] ownerMap, int x, int y) {
        int[][] floodFill = new int[ownerMap.length][ownerMap.length];
        floodFill(x, y, ownerMap[x][y], ownerMap, floodFill);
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

    boolean isFirstMove() {
        return moveCount < 1;
    }

    /**
     * Picks the last stone of gb's player in scan order as the seed. If none is found the fill
     * starts from (0,0).
     */
    public boolean isLegalGroupMove(GoBoard gb) {

        int x = 0, y = 0;
        int[][] floodFill = new int[board.length][board.length];

        for (int i = 0; i < board2.length; i++) {
            for (int j = 0; j < board2.length; j++) {
                floodFill[i][j] = 0;
                if (gb.stones[i][j] == gb.playerColor) {
                    x = i;
                    y = j;
                }
            }
        }

        // The loose fill is seeded with the colour found at that point on board, not with gb's
        // stones.
        floodFillLoose(x, y, board[x][y], board, floodFill);

        for (int i = 0; i < floodFill.length; i++) {
            for (int j = 0; j < floodFill.length; j++) {
                // Empty points and points already occupied in gb do not count. Any other reached
                // point makes the move illegal.
                if ((board[i][j] == 0 && floodFill[i][j] != 0) || (gb.stones[i][j] != 0 && floodFill[i][j] != 0))
                    floodFill[i][j] = 0;
                if (floodFill[i][j] != 0) return false;
            }
        }

        return true;
    }

    /**
     * Seeds from the last point, in scan order, that is held in oldBoard and is nonzero in board2.
     * If there is none, x stays -1 and indexing board2[-1] throws.
     */
    public boolean hasSafeShape(GoBoard board, GoBoard oldBoard) {

        int x = -1, y = -1;
        int[][] groupMap = new int[board2.length][board2.length];

        for (int k = 0; k < board2.length; k++)
            for (int l = 0; l < board2.length; l++) {
                groupMap[k][l] = 0;
                if (oldBoard.ownerMap[k][l] != 0 && board2[k][l] != 0) {
                    x = k;
                    y = l;
                }
            }
        floodFillLoose(x, y, board2[x][y], board2, groupMap);

        for (int i = 0; i < groupMap.length; i++) {
            for (int j = 0; j < groupMap.length; j++) {
                if (groupMap[i][j] == 0) continue;

                // Any empty, unowned point next to the group makes the shape unsafe.
                if (i - 1 >= 0 && groupMap[i - 1][j] == 0 && board.ownerMap[i - 1][j] == 0) return false;
                if (i + 1 <= this.board.length - 1 && groupMap[i + 1][j] == 0 && board.ownerMap[i + 1][j] == 0)
                    return false;
                if (j - 1 >= 0 && groupMap[i][j - 1] == 0 && board.ownerMap[i][j - 1] == 0) return false;
                if (j + 1 <= this.board.length - 1 && groupMap[i][j + 1] == 0 && board.ownerMap[i][j + 1] == 0)
                    return false;

                GoBoard b;
                // For stones, only the first group owning the point is checked. The point fails if
                // that group has blackStones 1 or more than two captures.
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
        // Indexed by the number of orthogonal neighbours inside the group, 0 to 4, so a point can
        // never overflow the array.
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
        // A group of exactly five points whose neighbour counts are two ends and three middles is
        // a straight line of five, for example five in a row. Any other five-point shape, or any
        // other size, passes this test.
        if (oca[1] == 2 && oca[2] == 3 && oca[3] == 0 && oca[4] == 0) return false;
        return true;
    }

    /**
     * Returns true at once when (x,y) is itself marked in groupBoard. After that, groupBoard must
     * be non-null, or the scan below throws.
     */
    public boolean reachesHeld(int x, int y, int[][] ownerMap) {
        if (groupBoard != null && groupBoard[x][y] != 0) return true;
        int[][] floodFill = new int[ownerMap.length][ownerMap.length];
        for (int i = 0; i < ownerMap.length; i++)
            for (int j = 0; j < ownerMap.length; j++) floodFill[i][j] = 0;
        floodFillLoose(x, y, ownerMap[x][y], ownerMap, floodFill);
        for (int i = 0; i < floodFill.length; i++) {
            for (int j = 0; j < floodFill.length; j++) {
                // Only reached cells with a nonzero owner count as reaching a held point.
                if (floodFill[i][j] != 0 && ownerMap[i][j] != 0 && this.groupBoard[i][j] != 0) return true;
            }
        }

        return false;
    }

}
