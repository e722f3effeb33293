package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;
import java.util.Vector;

public class GoBoard {
    int[][] board;
    int[][] board2;
    int[][] ownerMap;
    int[][] stones;
    int[][] markGrid;
    int[][] colorMap;
    int[][] colorMap2;
    BoardAnalyzer game;
    boolean gameOver;
    int libertyCount;
    int eyeCount;
    int captureCount;
    Vector history;
    int resultCode;
    int playerColor;
    Vector boundaryPoints;
    public Vector captureMoves;







    // Counts the stones of the group by how many orthogonal neighbours (0..4) are also stones.
    public int[] libertyCounts(int[][] lads)
    {
        // Index k holds the number of stones with exactly k neighbours in the group; the counts
        // always add up to the group size.
        int[] adjc = {0, 0, 0, 0, 0};

        try {
            // The grid is treated as square: lads.length bounds both indices.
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
            // On error the counts gathered so far are returned rather than thrown.
            ex.printStackTrace();
        }

        return adjc;
    }
    // Rates the shape of the group in lads: 0, 1 or 2. Returns 0 if any point of vglp is part of the group.
    public int evaluateMove(int[][] lads, Vector vglp)
    {
        int emptyCount = 0;
        int enemyStones = 0;
        int myStones  = 0;

        try {
            int[] adjc = {0, 0, 0, 0, 0};

            for (int m = 0 ; m < vglp.size(); m++) {
                Point pnt2 = (Point) vglp.elementAt(m);

                // A group covering any listed point rates 0 right away.
                if (lads[pnt2.x][pnt2.y] != 0)
                    return 0;
            }

            // vgl collects the empty points orthogonally next to the group, with repeats, and is
            // deduplicated after the scan.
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

                        // Diagonal points around each stone are counted once per stone, so a point
                        // diagonal to two stones is counted twice.
                        if (n - 1 >= 0 && p - 1>= 0) {
                            if (board[n - 1][p - 1] == 0)
                                emptyCount++;
                            else if (board[n - 1][p - 1] == -playerColor)
                                enemyStones++;
                        }

                        // Bounds here use board2.length while the indexing uses board, so both
                        // grids are taken to have the same size.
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

            // A two-stone group with enemy stones and space on its diagonals is downgraded so it
            // cannot reach the rating of 1 below.
            if (myStones == 2) {
                if (enemyStones >= 2 && emptyCount >= 1 || enemyStones >= 1 && emptyCount >= 3)
                    myStones = 0;
            }

            Vector vgl2 = removeDuplicates(vgl);

            // A single empty neighbour gives 2 for the listed neighbour-count shapes, and
            // otherwise 1 for a group of two or more stones.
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
    public boolean isSingleLiberty(Point ppla)
    {
        int enemys = 0, empty = 0;

        if (ppla.x - 1 >= 0)
            if (board[ppla.x - 1][ppla.y] == -playerColor)
                enemys++;
            else if (board[ppla.x - 1][ppla.y] == 0)
                empty++;

        // Edge points add nothing to either count, so a point on the edge needs fewer empty
        // neighbours to reach exactly one.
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



        // The diagonal checks read board2 while the orthogonal checks read board, so the two grids
        // must hold the same layout for the counts to agree.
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


        // True only when no enemy stone is among the eight surrounding points and exactly one of
        // them is empty, counting orthogonal and diagonal points together.
        if (enemys == 0 && empty == 1)
            return true;

        return false;


    }
    /**
     * True when exactly two orthogonal neighbours in board are empty and exactly one diagonal
     * neighbour in board2 holds an enemy stone; edge points count toward neither total.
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
        // Points already in markGrid, or orthogonally next to a stone recorded in stones, are
        // never candidates.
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
                        // The stone diagonal from the corner must be our own, and the two points
                        // next to it along the edges must not be enemy stones.
                        if (board[n - 1][p - 1] == playerColor && board[n - 1][p - 2] != -playerColor && board[n - 2][p -1] != -playerColor) {

                            // Points are appended before returning 2, so captureMoves keeps them
                            // even if the caller discards the result.
                            captureMoves.addElement(new Point(n, p));
                            captureMoves.addElement(new Point(n, p - 1));
                            captureMoves.addElement(new Point(n - 1, p));
                            return 2;
                        }
                    }
                }
            }
        }


        Point ovea = null;
        Point ovavail = null;

        int allies = 0;
        int imas = 0;
        int spaces = 0;

        // A neighbour off the board counts as an ally, so edge and corner points can reach allies
        // == 3 with fewer real stones.
        if (n > 0) {
            if (lad[n - 1][p] == playerColor)
                allies++;
            else if (lad[n - 1][p] == -playerColor)
            {
                imas++;
            }
            else if (lad[n - 1][p] == 0) {
                // When several neighbours are empty, ovea and ovavail keep the last one found in
                // the order up, left, down, right; only the case with exactly one empty neighbour
                // goes on to use them.
                ovea = new Point(n - 1, p);

                // Any empty neighbour that is already marked rejects the point at once, even
                // before the remaining neighbours are counted.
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

        // Only a point with no enemy neighbour, exactly one empty neighbour and three allies
        // (board edge included) is scored further; every other shape returns 0.
        if (imas == 0 && allies == 3 && spaces == 1) {
            int spaceScore = 0;
            int spaceScore2 = 0;

            // The four diagonals are scored like the neighbours: an off-board diagonal, an own
            // stone, or an empty point that has a stone in stones each add to spaceScore; an enemy
            // stone adds to spaceScore2. For example, a point on the edge with two own diagonals
            // scores 2 + 2 = 4.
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

            // On the edge, even one enemy diagonal rules the shape out.
            if ((n == 0 || n == 18 || p == 0 || p == 18) && spaceScore2 > 0)
                return 0;

            // This branch is entered unless spaceScore is 3, or spaceScore is 4 with no owned
            // empty neighbour; both of those fall through to the checks below.
            if (spaceScore != 3 && (spaceScore != 4 || ovavail != null))
            {
                // With spaceScore 0, 1 or 2, or 4 with ovavail set, only the 4 case is scored
                // further; the others return 0 without touching captureMoves.
                if (spaceScore == 4 && ovavail != null)
                {
                    // The same diagonal rule is applied around ovavail, except that enemy
                    // diagonals are not counted separately.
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

                    captureMoves.addElement(new Point(n, p));
                    captureMoves.addElement(ovea);

                    // Three or more good diagonals around ovavail add it as a third point and
                    // return 2; otherwise only the two points already added are kept and 1 is
                    // returned.
                    if (spaceScore3 >= 3) {
                        captureMoves.addElement(ovavail);
                        return 2;
                    }
                    return 1;
                }
                return 0;
            }

            // Reached only when spaceScore is 3, or 4 with ovavail null, so this block runs only
            // in the spaceScore == 3 case.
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

                // These two points are appended here and, when spaceScore3 is below 2, appended
                // again by the fallback below, so captureMoves can hold the pair twice.
                captureMoves.addElement(new Point(n, p));
                captureMoves.addElement(ovea);

                // Two or more own stones or edges orthogonally next to ovavail are enough for 2.
                if (spaceScore3 >= 2)
                    return 2;
            }

            captureMoves.addElement(new Point(n, p));
            captureMoves.addElement(ovea);
            return 1;
        }
        return 0;
    }

}
