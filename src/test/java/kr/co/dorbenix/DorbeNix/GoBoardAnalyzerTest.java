package kr.co.dorbenix.DorbeNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GoBoardAnalyzerTest {
    // A finished game: black (X) left, white (O) right. White's two stones at the top left and
    // black's stone in white's middle are dead; black's bottom-right group lives with two eyes.
    static final String[] GAME = {
        "........XO.........",
        "........XO.........",
        "........XO.........",
        "...O....XO.........",
        "..XOX...XO.........",
        "...X....XO.........",
        "XXXXXXXXXOOOOOOOOOO",
        "........XO.........",
        "........XO.........",
        "........XO....X....",
        "........XO.........",
        "........XO.........",
        "XXXXXXXXXOOOOOOOOOO",
        "........XO.........",
        "........XO.........",
        "........XO...OOOOOO",
        "........XO...OXXXXX",
        "........XO...OX.X.X",
        "........XO...OXXXXX"};

    // GoFrame's grid: black -1, white 1.
    static int[][] stones(String[] rows) {
        // Rows are read as [row][column]. Any character other than X or O counts as empty.
        int[][] b = new int[19][19];
        for (int i = 0; i < 19; i++)
            for (int j = 0; j < 19; j++)
                b[i][j] = rows[i].charAt(j) == 'X' ? -1 : rows[i].charAt(j) == 'O' ? 1 : 0;
        return b;
    }

    /**
     * Counts the points assigned to side. Live stones count as 0, so they are not included.
     */
    static int count(int[][] territory, int side) {
        int n = 0;
        for (int[] row : territory)
            for (int v : row)
                if (v == side) n++;
        return n;
    }

    @Test
    public void countsDeadStonesToTheOtherSideAndKeepsTwoEyedGroupAlive() {
        int[][] t = new GoBoardAnalyzer(stones(GAME)).computeTerritory();
        // [3][3] and [4][3] are white's dead stones, counted as black's. [9][14] is black's dead
        // stone, counted as white's.
        assertEquals(-1, t[3][3]);
        assertEquals(-1, t[4][3]);
        assertEquals(1, t[9][14]);
        // A stone of the living black group belongs to neither side, while its two eyes count for
        // black.
        assertEquals(0, t[16][14]);
        assertEquals(-1, t[17][15]);
        assertEquals(-1, t[17][17]);
        // By hand: black 8x19 less 19 stones, plus two eyes; white 9x19 less 18 wall stones and
        // the 24 points of the corner.
        assertEquals(135, count(t, -1));
        assertEquals(129, count(t, 1));
    }

    @Test
    public void damePointsCountForNeitherSide() {
        String[] rows = GAME.clone();
        // Empties column 9 in rows 7 to 11 and moves white's wall to column 10. Those 5 points
        // touch both colours, so white's 129 drops to 124.
        for (int r = 7; r < 12; r++)
            rows[r] = rows[r].substring(0, 9) + ".O" + rows[r].substring(11);
        int[][] t = new GoBoardAnalyzer(stones(rows)).computeTerritory();
        for (int r = 7; r < 12; r++)
            assertEquals(0, t[r][9]);
        assertEquals(135, count(t, -1));
        assertEquals(124, count(t, 1));
    }

    @Test
    public void openBordersMeanTheGameIsNotFinished() {
        // The finished game leaves fewer than 2 unsettled. Emptying rows 2 and 10 opens gaps in
        // both walls.
        assertTrue(unsettled(GAME) < 2);
        String[] rows = GAME.clone();
        rows[2] = rows[10] = "...................";
        assertTrue(unsettled(rows) >= 2);
    }

    // GoFrame's check before a count request.
    static int unsettled(String[] rows) {
        int[][] stones = stones(rows);
        BoardAnalyzer boardAnalyzer = new BoardAnalyzer(stones);
        // The analyzer runs on BoardAnalyzer's grid, while countCaptures also takes the raw stones
        // and that BoardAnalyzer.
        GoBoardAnalyzer analyzer = new GoBoardAnalyzer(boardAnalyzer.grid);
        return analyzer.countCaptures(analyzer.computeTerritory(), stones, boardAnalyzer);
    }
}
