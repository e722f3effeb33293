package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

/**
 * Analysis buffers are shared fields, so the spread methods are not reentrant: each clears
 * capturedMap before and after use, and a caller must size board, board2 and capturedMap to the
 * same square dimension as the grids passed in.
 */
public class BoardAnalyzer {
    int[][] stones;
    int[][] captured;
    int[][] boundaryMap;
    Vector chains;
    Vector groups;
    Vector groups2;
    int[][] board;
    int[][] capturedMap;
    int[][] board2;
    int[][] markGrid;
    int[][] groupBoard;
    int[][] influence;
    int[][] influence2;
    int[][] borderMap;
    int[][] answer;
    int[][] areaGrid;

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

                // Both branches set this flag to true, so every group reaches tryMarkEye whatever
                // its stone count.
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
                                    // Claims from different groups add up, so a point reached by
                                    // two same-colour groups reaches 2 or -2; the later pass
                                    // treats only magnitudes above 1 as contested borders.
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
                // A value of exactly 1 or -1 means a single group claimed the point, which is
                // skipped here; only summed claims of 2 or more in either direction count.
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

                        // tempMap is not cleared before these calls, so marks from the first pass
                        // persist and accumulate into it.
                        if (tryMarkEye(grid, capturedMap, tempMap)) {
                            for (int jj = 0; jj < capturedMap.length; ++jj) {
                                for (int ii = 0; ii < capturedMap.length; ++ii) {
                                    // Requiring grid non-zero keeps points already emptied by an
                                    // earlier capture from being copied into output again as zero.
                                    if (capturedMap[jj][ii] != 0 && grid[jj][ii] != 0) {
                                        output[jj][ii] = grid[jj][ii];
                                        grid[jj][ii] = 0;
                                    }
                                }
                            }
                        }
                    }

                    // Bounds use board2.length, so board2 must match grid in size or the lower and
                    // right neighbours are skipped or overrun.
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

                    // Writing the border colour back into grid after the neighbour checks means
                    // later points in this scan see it as a stone of that side.
                    grid[j][i] = borderMap[j][i];
                }
            }
        }
    }

    /**
     * allowSingleGroup selects which groups are tested: true handles only single-stone groups,
     * false only groups of two or more stones.
     */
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

                // Worked cases: stoneCount 1 with allow true marks; stoneCount 3 with allow false
                // marks; stoneCount 1 with allow false and stoneCount 3 with allow true do not.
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

        // Marks are applied only after the full scan, so grid stays unchanged while groups are
        // being flood-filled and tested.
        for (int jj = 0; jj < capturedMap.length; ++jj) {
            for (int ii = 0; ii < capturedMap.length; ++ii) {
                if (tempMap[jj][ii] != 0) {
                    grid[jj][ii] = tempMap[jj][ii];
                    borderMap[jj][ii] = grid[jj][ii];
                }
            }
        }
    }

    /**
     * Groups are started only from non-zero points of seedGrid, but their extent is taken from
     * grid; a seed on an empty grid point floods with colour 0.
     */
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

                // visited is set here but never read to skip seeds, so a group with several seed
                // points is flood-filled and tested once per seed.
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
                                // Clearing grid here removes the marked group before later seeds
                                // are processed, so a second seed in the same group floods an
                                // empty region instead.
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

    /**
     * Copies colorMap2 of every group whose blackStones is -1 into markGrid, overwriting earlier
     * values wherever the group map is non-zero.
     */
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

        // Example: a corner point has one diagonal, so the three counts sum to at most 1; an
        // interior point sums to at most 4.
        int[] result = new int[3];
        result[0] = emptyCount;
        result[1] = enemyCount;
        result[2] = ownCount;
        return result;
    }

    /**
     * Unlike mergeDeadMarks, only empty markGrid points are filled, so earlier marks take
     * precedence over ownerMap.
     */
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

    /**
     * Each point in chains copies the value of its neighbour at x - 1, or at x + 1 on the x = 0
     * edge; points are processed in list order, so an earlier change can feed a later copy.
     */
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

    /**
     * Counts empty points whose region from markRegion leaves exactly one zero cell in
     * capturedMap, recording capturing points in chains and cutting points in groups2 along the
     * way.
     */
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

                    // emptyCells counts zeros in capturedMap across the whole board, so this holds
                    // only when markRegion marked every other cell.
                    boolean isEye = emptyCells == 1;

                    if (isEye) {
                        boolean canCapture = isCaptureMove(y, x);

                        if (canCapture) {
                            // Points are appended without clearing chains, so repeated calls add
                            // duplicate entries.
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
}
