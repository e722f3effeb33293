package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;
import java.util.Vector;

/**
 * 백/흑 사망 돌을 판단하는 클래스
 */
public class BoardAnalyzer {
    int[][] stones;
    int[][] captured;
    int[][] boundaryMap;
    Vector chains;
    Vector groups;
    Vector groups2;
    boolean dirty;
    boolean finished;
    private int moveCount;
    int[][] board;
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
     * 바둑판을 분석하여 그룹과 영역 판정을 갱신한다
     */
    public void evaluateBoard() {

        int i;

        // Chains and both group lists are cleared so results from an earlier call never carry
        // over.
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
                // board is reset to a copy of board2 each run; later steps change board, and
                // board2 is kept as the reference for which points started empty.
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
                    // An empty point is filled only when every in-bounds neighbour is non-zero and
                    // all share one value; any empty neighbour or mismatch leaves it 0. Edge and
                    // corner points need only their two or three in-bounds neighbours to agree.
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

                        // The sentinel 99 means no neighbour has been seen yet, so the first
                        // in-bounds neighbour sets the colour and every later one must match it.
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


        // markGrid is cleared after its values are copied into answer, so the ownership and
        // territory passes below start from an empty mark grid.
        for (int x = 0; x < markGrid.length; x++)
            for (int y = 0; y < markGrid.length; y++)
                markGrid[x][y] = 0;

        spreadOwnership(board, markGrid, false);
        clearMarked(board, markGrid);
        spreadTerritory(board, markGrid, borderMap);
        spreadOwnership(board, markGrid, true);
        clearMarked(board, markGrid);

        // Points empty in board2 but filled in board were set during this analysis; influence2
        // records only those.
        for (int x = 0; x < influence2.length; x++) {
            for (int y = 0; y < influence2.length; y++) {
                if (board2[x][y] == 0 && board[x][y] != 0)
                    influence2[x][y] = board[x][y];
            }
        }

        captured = labelEmptyRegions(board);
        stones = computeTerritory(board, captured);

        // Points the second territory pass leaves at 0 take the colour from the first pass's
        // filled result, when that colour is non-zero.
        for (int x = 0; x < stones.length; x++)
            for (int y = 0; y < stones.length; y++)
                if (stones[x][y] == 0) {
                    int color = muc[x][y];

                    if (color != 0)
                        stones[x][y] = muc[x][y];
                }

        updateGroups(stones, markGrid, board, captured);
        applyGroups(stones, groups);

        // This loop runs exactly once (repeat is only 1).
        for (int repeat = 1; repeat < 2; repeat++) {
            resolveGroups(groups);
            mergeMarks(groups);
        }

        // markGrid is replaced by the returned grid, and influence then holds a copy of it.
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

                // Only groups whose blackStones is 0 are checked, and only at the first cell in
                // scan order where the group's colour map and board2 both hold its colour; the
                // search stops there whether or not reachesHeld succeeds.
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

        // Groups are analysed and the group board rebuilt again, so groups changed in the loop
        // above are reflected.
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

        // Counts how many entries in chains match a marked stone; a duplicate point in chains is
        // counted each time.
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

                    // Every marked stone must touch at most one shared empty point; seeing a
                    // second, different empty neighbour returns false at once.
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

                    // color ends as the value of the last marked stone in scan order.
                    color = stones[x][y];
                }
            }
        }

        // More than one chain match returns false; exactly one also returns false when a shared
        // empty point was found.
        if (stone_count > 1)
            return false;

        // With no chain match and one shared empty point, that point in muc is set to the negated
        // stone colour. With no empty neighbour at all, nothing is written and the result is still
        // true.
        if (c_x >= 0 && c_y >= 0) {
            if (stone_count == 1) {
                return false;
            } else {
                muc[c_x][c_y] = -color;
            }
        }

        return true;

    }

}
