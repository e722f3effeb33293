package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

/**
 * Judges, for a pair of GoBoard sides, whether the opponent's enclosed area lives or dies. The
 * verdict goes into blackStones (1 or -1) and resultCode on one or both sides. The grid is taken
 * to be 19x19: indices 0 and 18 are the edges, 1 and 17 the second line.
 */
public class BoardAnalyzer
{
    Vector groups, chains;
    int[][] board, answer;
    int[][] board2;
    boolean finished;
    int[][] influence, influence2;
    int[][] stones;

    // ---------------------------------------------------
    // 수 평가 (핵심 판단 루틴)
    // ---------------------------------------------------
    public void evaluateMove(GoBoard player, GoBoard opponent, boolean checkSpecial)
    {
        // Once either side's aliveFlag has been cleared, no later call reaches any verdict for
        // this pair.
        if (!player.aliveFlag || !opponent.aliveFlag) return;

        // Any runtime exception ends the evaluation quietly, leaving whatever flags were set
        // before it. This includes an index past the grid or an elementAt on a Vector that is too
        // short.
        try
        {
            // Counts the player's atari points lying outside the 2..16 band, that is, on the first
            // or second line from an edge.
            int dangerPoints = 0;
            for (int i = 0; i < player.atariGroups.size(); i++) {
                Point p = (Point) player.atariGroups.elementAt(i);
                if (p.x<2 || p.x>16 || p.y<2 || p.y>16) {
                    dangerPoints++;
                }
            }

            // For example, 6 such points give a bonus of 2, 4 give 1, and 3 or fewer give 0. The
            // bonus is added to the player's alive-group count in the check at 125.
            int dangerBonus = (dangerPoints > 5) ? 2 : (dangerPoints > 3) ? 1 : 0;
            // In the returned grid, 0 marks a point inside the opponent's area. Every later count
            // of "empty" points reads this grid, not the stone board.
            int[][] territory = opponent.markTerritory(player.ownerMap);

            // A null grid means there is no enclosed area to measure. Only the two trap or capture
            // tests can then give a verdict, and both return without touching the player.
            if (territory == null) {
                if (opponent.stoneCount >= 7 && player.aliveGroupCount == 0 && isTrapped(opponent, player)) {
                    opponent.blackStones = 1; opponent.resultCode = 2302;
                } else if (isCapturable(opponent, player)) {
                    opponent.blackStones = 1; opponent.resultCode = 2303;
                }
                return;
            }

            // While finished is set, dead stones are removed before counting, so emptyCount below
            // sees the cleaned-up position.
            if (finished) opponent.removeDeadStones();

            // emptyCount is the number of the opponent's candidate moves that fall inside the
            // area.
            int emptyCount = 0;
            for (int i = 0; i < opponent.candidateMoves.size(); i++) {
                Point p = (Point) opponent.candidateMoves.elementAt(i);
                if (territory[p.x][p.y] == 0) emptyCount++;
            }

            // The last part requires more candidates inside than outside. For example, 5
            // candidates with 3 inside passes (3 > 2), but 4 with 2 inside does not.
            if (checkSpecial && finished && player.aliveGroupCount > 0
                    && opponent.aliveGroupCount == 0 && emptyCount > opponent.candidateMoves.size() - emptyCount) {
                player.blackStones = 1; player.resultCode = 23031;
                opponent.blackStones = -1; opponent.resultCode = 23031;
                return;
            }

            // This shortcut only fires while the player has captured fewer than 3 in total.
            if (opponent.aliveGroupCount > 0 && opponent.anchorFound && emptyCount > 0 && player.captureTotal < 3) {
                opponent.blackStones = 1; opponent.resultCode = 2304;
                return;
            }

            // This fires only for a very narrow shape: 2 inner candidates out of 3, a single
            // boundary point, stage 0, and neither side already judged.
            if (checkSpecial && finished && opponent.blackStones == 0
                    && emptyCount == 2 && opponent.boundaryPoints.size() == 1 && opponent.stage == 0
                    && opponent.candidateMoves.size() == 3 && player.blackStones == 0
                    && player.candidateMoves.size() == 2) {

                Point bp = (Point) opponent.boundaryPoints.elementAt(0);
                // Counts the diagonal neighbours of the boundary point that the player owns. Each
                // test is bounds-checked, so a boundary point on the edge still works.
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

            // With exactly one inner candidate, every path returns here. Verdicts are given only
            // when finished, and some of them do not set any flag at all.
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

            // These side effects happen once the early cases above are passed, even if a later
            // step returns without a verdict.
            opponent.eyeCount++;
            player.checked = true;
            opponent.flagW = true;

            // Both stage-1 sides with empty H-chain lists may share a verdict when most of the
            // opponent's candidates are also the player's.
            if (opponent.stage == 1 && player.stage == 1 && player.chainListH.size() == 0
                    && opponent.chainListH.size() == 0 && finished && checkSpecial) {

                // Each of the player's candidates is counted once at most, because of the break,
                // even if it appears twice in the opponent's list.
                int sharedCount = 0;
                for (int i = 0; i < player.candidateMoves.size(); i++) {
                    Point pp = (Point) player.candidateMoves.elementAt(i);
                    for (int j = 0; j < opponent.candidateMoves.size(); j++) {
                        Point op = (Point) opponent.candidateMoves.elementAt(j);
                        if (pp.x == op.x && pp.y == op.y) { sharedCount++; break; }
                    }
                }

                // For example, 3 player candidates that are all shared, plus 4 opponent
                // candidates, pass: 4 - 3 = 1 < 3.
                if (player.candidateMoves.size() == sharedCount &&
                        opponent.candidateMoves.size() - sharedCount < sharedCount) {
                    player.blackStones = 1; player.resultCode = 20792;
                    opponent.blackStones = 1; opponent.resultCode = 20792;
                    return;
                }
            }

            // A single living opponent group against a weak player. The player must have fewer
            // than 2 alive groups after the danger bonus, stage below 3, fewer than 2 H-chains and
            // fewer than 3 atari points.
            if (opponent.aliveGroupCount == 1
                    && player.aliveGroupCount + dangerBonus < 2
                    && player.stage < 3
                    && player.chainListH.size() < 2
                    && player.atariGroups.size() < 3) {
                if (opponent.aliveFlag) { opponent.blackStones = 1; opponent.resultCode = 2079; }
                return;
            }

            if (opponent.candidateMoves.size() == 3 && player.candidateMoves.size() == 2
                    && opponent.boundaryPoints.size() == 1) {

                Point bp = (Point) opponent.boundaryPoints.elementAt(0);
                // Only a boundary point off the first line is considered, so every diagonal index
                // below stays in range apart from the explicit checks.
                if (bp.x != 0 && bp.x != 18 && bp.y != 0 && bp.y != 18) {
                    boolean isOwned = true;

                    // isOwned is cleared if any diagonal holds a stone of the player's colour that
                    // the player does not own.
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
                        // Counts every point of the area, not only the candidate moves.
                        for (int r = 0; r < territory.length; r++)
                            for (int c = 0; c < territory.length; c++)
                                if (territory[r][c] == 0) totalEmpty++;

                        // For example, an area of 4 points with 2 player stones requires exactly 3
                        // opponent candidates: 4 + 1 - 2 = 3.
                        if (opponent.candidateMoves.size() == totalEmpty + 1 - player.stoneCount) {
                            opponent.blackStones = 1; opponent.resultCode = 20791;
                            return;
                        }
                    }
                }
            }

            // When finished, many far-edge atari points stop the evaluation only if captures are
            // also above 2. Otherwise the danger points alone stop it.
            if (finished) {
                if (dangerPoints > 3 && player.captureTotal > 2) return;
            } else {
                if (dangerPoints > 3) return;
            }

            // Java binds && tighter than ||. The block is therefore entered by the four-way
            // conjunction, or by no captured groups, or whenever finished is set.
            if (player.capturedGroups.size() == 1 && player.anchorFound
                    && player.stoneCount == 5 && player.atariGroups.size() == 0
                    || player.capturedGroups.size() <= 0 || finished) {

                // While the player has a P-chain and the area or the capture count is large,
                // evaluation continues only if canContinue is set below.
                if (player.chainListP.size() > 0 && (emptyCount > 2 || player.captureTotal > 2)) {
                    boolean canContinue = false;

                    // Two or more P-chains leave canContinue false, so evaluation stops.
                    if (player.chainListP.size() == 1) {
                        Point cp = (Point) player.chainListP.elementAt(0);
                        if (cp.x != 0 && cp.x != 18 && cp.y != 0 && cp.y != 18) {
                            // For a P-chain point off the edge, whether evaluation continues
                            // depends only on finished.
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

                            // Exactly one empty diagonal and one opponent diagonal.
                            if (whitePoints == 1 && blackPoints == 1) {
                                int pAliveStones = 0;
                                for (int r = 0; r < player.candidateMap.length; r++)
                                    for (int c = 0; c < player.candidateMap.length; c++)
                                        if (opponent.candidateMap[r][c] == 1 && (!finished || territory[r][c] == 0))
                                            pAliveStones++;

                                // For example, 3 marked points plus 5 player stones make 8, which
                                // allows evaluation to continue.
                                canContinue = pAliveStones >= 2 && player.stoneCount + pAliveStones == 8
                                        || finished && pAliveStones == 2 && player.captureTotal + pAliveStones == 5;
                            }
                        }
                    }
                    if (!canContinue) return;
                }

                // For each empty M-chain point, the first diagonal that is empty on the board and
                // inside the area gives a verdict. The four diagonals are tried in fixed order,
                // and each has its own result code.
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
                            // Only when finished is a diagonal owned by the player also accepted.
                            // The player shares the verdict when the candidates exceed the trail
                            // by exactly 2.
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

                // This edge check applies only to areas with exactly 2 inner candidates and only
                // to boundary points on the first line.
                if (emptyCount == 2) {
                    for (int i = 0; i < opponent.boundaryPoints.size(); i++) {
                        Point bp = (Point) opponent.boundaryPoints.elementAt(i);
                        int dirCount = 0;

                        if (bp.x == 0 || bp.x == 18 || bp.y == 0 || bp.y == 18) {
                            if (finished) {
                                // The boundary point is skipped if any orthogonal neighbour
                                // belongs to an opponent group with no influence. When finished,
                                // both influence maps must be zero.
                                if (bp.x - 1 >= 0 && opponent.groupIds[bp.x - 1][bp.y] != 0
                                        && opponent.influence[bp.x - 1][bp.y]==0 && opponent.influence2[bp.x - 1][bp.y]==0) continue;
                                if (bp.x + 1 <= territory.length - 1 && opponent.groupIds[bp.x + 1][bp.y] != 0
                                        && opponent.influence[bp.x + 1][bp.y]==0 && opponent.influence2[bp.x + 1][bp.y]==0) continue;
                                if (bp.y - 1 >= 0 && opponent.groupIds[bp.x][bp.y - 1] != 0
                                        && opponent.influence[bp.x][bp.y - 1]==0 && opponent.influence2[bp.x][bp.y - 1]==0) continue;
                                if (bp.y + 1 <= territory.length - 1 && opponent.groupIds[bp.x][bp.y + 1] != 0
                                        && opponent.influence[bp.x][bp.y + 1]==0 && opponent.influence2[bp.x][bp.y + 1]==0) continue;
                            } else {
                                if (bp.x - 1 >= 0 && opponent.groupIds[bp.x - 1][bp.y] != 0
                                        && opponent.influence[bp.x - 1][bp.y]==0) continue;
                                if (bp.x + 1 <= territory.length - 1 && opponent.groupIds[bp.x + 1][bp.y] != 0
                                        && opponent.influence[bp.x + 1][bp.y]==0) continue;
                                if (bp.y - 1 >= 0 && opponent.groupIds[bp.x][bp.y - 1] != 0
                                        && opponent.influence[bp.x][bp.y - 1]==0) continue;
                                if (bp.y + 1 <= territory.length - 1 && opponent.groupIds[bp.x][bp.y + 1] != 0
                                        && opponent.influence[bp.x][bp.y + 1]==0) continue;
                            }

                            // dirCount counts the player's stones on the diagonals of the boundary
                            // point. Two or more skip the verdict for this point.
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
                // Corners are checked in this order: (0,0), (18,0), (18,18), (0,18).
                // lastEmptyCorner, computed by the row-major scan below, can pick a different
                // corner when more than one is empty.
                if (territory[0][0] == 0) firstEmptyCorner = 1;
                else if (territory[18][0] == 0) firstEmptyCorner = 2;
                else if (territory[18][18] == 0) firstEmptyCorner = 3;
                else if (territory[0][18] == 0) firstEmptyCorner = 4;
                else firstEmptyCorner = 0;

                // onEdge is true when any point of the area lies on the first line.
                boolean onEdge = false;
                for (int i = 0; i < territory.length && !onEdge; i++)
                    for (int j = 0; j < territory.length && !onEdge; j++)
                        if (territory[i][j] == 0 && (i == 0 || i == 18 || j == 0 || j == 18)) onEdge = true;

                // When not finished, the evaluation stops if an edge candidate of the player
                // touches two opponent stones and also has a diagonal stone of its own colour
                // outside the area.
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
                // Index k holds the area points with exactly k orthogonal neighbours inside the
                // area, so only indices 0 to 4 occur. The points are added in row-major order, so
                // elementAt(0) is always the first one found in the scan.
                Vector[] emptyPoints = new Vector[5];
                for (int i = 0; i < emptyPoints.length; i++) emptyPoints[i] = new Vector(2, 1);

                // totalEmpty equals the sum of neighborCounts once the scan below has run. The
                // shape checks rely on this. For example, a straight or bent five always has two
                // points with 1 neighbour and three with 2.
                int totalEmpty = 0;
                for (int r = 0; r < territory.length; r++)
                    for (int c = 0; c < territory.length; c++)
                        if (territory[r][c] == 0) totalEmpty++;

                // These only mark the opponent (flagB, lastX = 2). Evaluation continues.
                if (totalEmpty == 3 && emptyCount == 2 && opponent.candidateMoves.size() == 2 && player.stoneCount == 1) {
                    opponent.flagB = true; opponent.lastX = 2;
                }

                // From here on, areas larger than 9 points are settled by the capture count, the
                // move counts or the stone count before any shape check.
                if (totalEmpty > 9 && player.captureTotal == 1) {
                    player.blackStones = -1; player.resultCode = 20834;
                    opponent.blackStones = 1; opponent.resultCode = 20834;
                    return;
                }

                if (totalEmpty > 9 && player.atariGroups.size() == 0 && player.candidateMoves.size() + player.stage == 2 && isIllegalMove(player)) {
                    opponent.blackStones = 1; opponent.resultCode = 20831;
                    if (finished && opponent.chainListH.size() == 0) { player.blackStones = 1; player.resultCode = 20831; }
                    return;
                }

                // The last part requires at least one player stage.
                if (totalEmpty > 9 && opponent.atariGroups.size() == 0 && opponent.candidateMoves.size() - 1 <= emptyCount && player.candidateMoves.size() == emptyCount && player.stage > 0) {
                    opponent.blackStones = -1; opponent.resultCode = 208311;
                    player.blackStones = 1; player.resultCode = 208311;
                    return;
                }

                // Looks for an opponent O-chain point on the edge with three friendly neighbours.
                // It must have an owned player stone on a diagonal and an empty point two steps
                // along the edge.
                for (int i = 0; i < opponent.chainListO.size(); i++) {
                    Point op = (Point) opponent.chainListO.elementAt(i);
                    int neighbors = 0;

                    if (op.x - 1 >= 0 && board2[op.x - 1][op.y] == opponent.playerColor) neighbors++;
                    if (op.x + 1 <= board2.length - 1 && board2[op.x + 1][op.y] == opponent.playerColor) neighbors++;
                    if (op.y - 1 >= 0 && board2[op.x][op.y - 1] == opponent.playerColor) neighbors++;
                    if (op.y + 1 <= board2.length - 1 && board2[op.x][op.y + 1] == opponent.playerColor) neighbors++;

                    // The op.x/op.y range of 2..16 keeps the ±2 index inside the grid.
                    if (neighbors == 3) {
                        if (op.x == 0 && op.y >= 2 && op.y <= 16 && board2[op.x + 1][op.y - 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x + 1, op.y - 1) && board2[op.x][op.y - 2] == 0) {
                            // A fresh Java int array is already all zeros. The copy is
                            // flood-filled from the stone next to op on the side away from the
                            // diagonal.
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x, op.y + 1, opponent.playerColor, board2, tmp);
                            // A chain with exactly 2 liberties ends all evaluation for this pair
                            // by clearing the opponent's aliveFlag.
                            if (opponent.countLiberties(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.x == 0 && op.y >= 2 && op.y <= 16 && board2[op.x + 1][op.y + 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x + 1, op.y + 1) && board2[op.x][op.y + 2] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x, op.y - 1, opponent.playerColor, board2, tmp);
                            if (opponent.countLiberties(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.x == 18 && op.y >= 2 && op.y <= 16 && board2[op.x - 1][op.y - 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x - 1, op.y - 1) && board2[op.x][op.y - 2] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x, op.y + 1, opponent.playerColor, board2, tmp);
                            if (opponent.countLiberties(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.x == 18 && op.y >= 2 && op.y <= 16 && board2[op.x - 1][op.y + 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x - 1, op.y + 1) && board2[op.x][op.y + 2] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x, op.y - 1, opponent.playerColor, board2, tmp);
                            if (opponent.countLiberties(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.y == 0 && op.x >= 2 && op.x <= 16 && board2[op.x - 1][op.y + 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x - 1, op.y + 1) && board2[op.x - 2][op.y] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x + 1, op.y, opponent.playerColor, board2, tmp);
                            if (opponent.countLiberties(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.y == 0 && op.x >= 2 && op.x <= 16 && board2[op.x + 1][op.y + 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x + 1, op.y + 1) && board2[op.x + 2][op.y] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x - 1, op.y, opponent.playerColor, board2, tmp);
                            if (opponent.countLiberties(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.y == 18 && op.x >= 2 && op.x <= 16 && board2[op.x - 1][op.y - 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x - 1, op.y - 1) && board2[op.x - 2][op.y] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x + 1, op.y, opponent.playerColor, board2, tmp);
                            if (opponent.countLiberties(board2, tmp) == 2) { opponent.aliveFlag = false; return; }

                        } else if (op.y == 18 && op.x >= 2 && op.x <= 16 && board2[op.x + 1][op.y - 1] == -opponent.playerColor && player.isOwnedByPlayer(op.x + 1, op.y - 1) && board2[op.x + 2][op.y] == 0) {
                            int[][] tmp = new int[board2.length][board2.length];
                            for (int ii = 0; ii < tmp.length; ii++)
                                for (int jj = 0; jj < tmp.length; jj++)
                                    tmp[ii][jj] = 0;

                            opponent.floodFill(op.x - 1, op.y, opponent.playerColor, board2, tmp);
                            if (opponent.countLiberties(board2, tmp) == 2) { opponent.aliveFlag = false; return; }
                        }
                    }
                }

                // The opponent is judged alive for an area over 9 points when the player has 2 or
                // more stones inside.
                if (totalEmpty > 9 && player.stoneCount >= 2) {
                    opponent.blackStones = 1; opponent.resultCode = 20832;
                    if (finished && checkSpecial && opponent.aliveGroupCount == 0
                            && opponent.chainListH.size() == 0 && (opponent.candidateMoves.size() - emptyCount - 1 <= emptyCount)) {
                        player.blackStones = 1; player.resultCode = 20832;
                    }
                    return;
                }

                // Each corner is counted twice, once by its row and once by its column. For
                // example, an area that is only the point (0,0) gives borderEmpty = 2.
                int borderEmpty = 0;
                if (finished) {
                    for (int c = 0; c < territory.length; c++) {
                        if (territory[0][c] == 0) borderEmpty++;
                        if (territory[18][c] == 0) borderEmpty++;
                        if (territory[c][0] == 0) borderEmpty++;
                        if (territory[c][18] == 0) borderEmpty++;
                    }
                }

                // blocked is only set, never cleared. When finished, the verdicts further down
                // check it before giving a positive verdict. When not finished, a blocking case
                // returns at once instead.
                boolean blocked = false;
                int enemyTouchCount = 0;
                int enemyDiagonalCount = 0;
                int occupiedDiagonalCount = 0;
                int lastEmptyCorner = 0;
                int[][] diagonals = {{-1, -1}, {-1, 1}, {1, -1}, {1, 1}};

                for (int r = 0; r < territory.length; r++) {
                    for (int c = 0; c < territory.length; c++) {
                        // Only area points are examined. For each one, the orthogonal neighbours
                        // inside the area and the enemy stones among them are counted.
                        if (territory[r][c] != 0) continue;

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
                        // Touching an enemy stone counts only when the player's flagZ is set.
                        if (touchesEnemy && !player.flagZ) touchesEnemy = false;

                        // enemy stones on the diagonals that lie outside the territory
                        for (int[] d : diagonals) {
                            int dr = r + d[0];
                            int dc = c + d[1];
                            if (dr < 0 || dr > territory.length - 1 || dc < 0 || dc > territory.length - 1) continue;
                            if (territory[dr][dc] == 0 || board2[dr][dc] != -opponent.playerColor) continue;

                            // territorySize is the value stored at 658 by an earlier call, not the
                            // size of this area.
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
                                // These counters add up over the whole scan and are not reset for
                                // each point. Once 2 enemy touches have been seen anywhere in the
                                // area, every later diagonal hit blocks.
                                enemyDiagonalCount++;
                                if (board2[r][c] != 0) occupiedDiagonalCount++;
                                if (touchesEnemy) enemyTouchCount++;
                                if (enemyTouchCount >= 2) {
                                    if (!finished) return;
                                    blocked = true;
                                }
                            }
                        }

                        neighborCounts[openNeighbors]++;
                        emptyPoints[openNeighbors].addElement(new Point(r, c));

                        // Because the scan is row-major, a later corner overwrites an earlier one.
                        // The order is (0,0), (0,18), (18,0), (18,18).
                        if (r == 0 && c == 0) lastEmptyCorner = 1;
                        else if (r == 18 && c == 0) lastEmptyCorner = 2;
                        else if (r == 18 && c == 18) lastEmptyCorner = 3;
                        else if (r == 0 && c == 18) lastEmptyCorner = 4;
                    }
                }

                // Only the opponent's first P-chain point is examined. Without a player stone on
                // any diagonal outside the area, the opponent wins outright.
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

                // These finished-only checks apply when the player has fewer than 3 stones, or
                // when the area is under 5 points. They settle the case before any shape is
                // considered.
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
                    // An area under 5 points with no secure eyes goes to the player, unless a
                    // boundary point has exactly 2 player diagonals and only one of them is owned.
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

                // When finished, blocked is kept and tested again by the shape verdicts below.
                if (blocked && !finished) return;

                // This is stored for the next call, which reads it at 549.
                opponent.territorySize = totalEmpty;

                // Two ends and three middles with two player stones. The player's stones at either
                // end may make both sides dead, which is shown by clearing both aliveFlags.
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
                    // The second end is examined only when it lies on the second line.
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

                // Areas of 6 or 7 points with an empty corner may stop here, depending on the edge
                // stones next to that corner.
                if (lastEmptyCorner != 0 && (totalEmpty == 6 || totalEmpty == 7)
                        && (!finished || player.atariGroups.size() != 0 || opponent.atariGroups.size() <= 0)) {
                    int q = player.playerColor;
                    // For example, with corner 1 the check looks along column 0 at rows 1 to 3,
                    // and along row 0 at columns 1 to 3.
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
                // When finished, only the boundary points that fall inside the area are counted.
                // Otherwise every boundary point counts.
                if (finished) {
                    openBoundary = 0;
                    for (int i = 0; i < opponent.boundaryPoints.size(); i++) {
                        Point bp = (Point) opponent.boundaryPoints.elementAt(i);
                        if (territory[bp.x][bp.y] == 0) openBoundary++;
                    }
                } else {
                    openBoundary = opponent.boundaryPoints.size();
                }

                // Areas of 3 and 4 points are settled only when finished. Even without a verdict,
                // they return here.
                if (totalEmpty == 3 && finished) {
                    if (openBoundary == 0) {
                        // For a 3-point line, emptyPoints[2] holds the middle point. An L shape
                        // has the same counts. Its middle point has to be occupied.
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

                if (totalEmpty == 4 && finished) {
                    if (openBoundary == 0) {
                        // Counts 2 and 2 form a straight or bent four. Counts of four 2s form a
                        // square. Counts of three 1s and one 3 form a T.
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
                    // For five points, the counts 2/3 form a chain with two ends, 3/1/1 a branch,
                    // 1/3/1 a shape with a loop, and 4/1 a cross.
                    if (neighborCounts[1] == 2 && neighborCounts[2] == 3) {
                        Vector vector = new Vector(5);
                        for (int r = 0; r < territory.length; r++)
                            for (int c = 0; c < territory.length; c++)
                                if (territory[r][c] == 0) vector.addElement(new Point(r, c));

                        int q = player.playerColor;
                        // With 3 player stones, a corner point and both adjacent edge points
                        // inside the area make the corner pattern.
                        if (player.stoneCount == 3) {
                            boolean hasCorner = false, hasFirstSide = false, hasSecondSide = false;
                            for (int i = 0; i < vector.size(); i++) {
                                Point point = (Point) vector.elementAt(i);
                                int x = point.x;
                                if (x == 0 && point.y == 0 || x == 0 && point.y == 18 || x == 18 && point.y == 0
                                        || x == 18 && point.y == 18) {
                                    hasCorner = true;
                                }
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
                            // Each alternative checks that five points are inside the area around
                            // a corner, and that the three points of its middle line are owned in
                            // player.ownerMap.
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
                            // When both ends are empty on the board, the shape is left undecided
                            // if either end has 2 empty diagonals, or if each has exactly 1.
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
                            // With 2 player stones and an empty corner, two player stones next to
                            // that corner leave the shape undecided.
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

                        // Each point counts as first line or, failing that, second line. Points
                        // deeper in are counted in neither.
                        int edgeCount = 0;
                        int secondLineCount = 0;
                        for (int i = 0; i < vector.size(); i++) {
                            Point point = (Point) vector.elementAt(i);
                            int x = point.x, y = point.y;
                            if (x == 0 || x == 18 || y == 0 || y == 18) edgeCount++;
                            else if (x == 1 || x == 17 || y == 1 || y == 17) secondLineCount++;
                        }

                        // Three points on the edge and two on the second line. Which end lies
                        // where decides which end's neighbours are examined.
                        if (edgeCount == 3 && secondLineCount == 2) {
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
                                    // elementAt(2) skips the middle entry of emptyPoints[2]. Only
                                    // its first and third points are tested.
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

                            if (player.stoneCount == 1) {
                                Point point2 = (Point) emptyPoints[1].elementAt(0);
                                Point point3 = (Point) emptyPoints[1].elementAt(1);
                                int[] around = countNeighbors(player, point2, board);
                                int[] around1 = countNeighbors(player, point3, board);
                                if (around[1] == 2 && around[2] == 1) return;
                                if (around1[1] == 2 && around1[2] == 1) return;
                            }
                        }

                        // All five points are examined. points 0 to 2 are the middles and 3 to 4
                        // the ends.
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
                            // Two middles, or one middle and one end, with a third-column count
                            // stop the evaluation. The player is given the verdict only when
                            // finished and checkSpecial are both set.
                            if (middleHits >= 2 || middleHits >= 1 && endHits >= 1) {
                                if (finished && checkSpecial) { player.blackStones = 1; player.resultCode = 208411; }
                                return;
                            }
                            if (firstSum == 2 && thirdSum == 1) return;
                        }

                        // Any of these conditions leaves the five-point chain undecided before the
                        // opponent is judged alive.
                        if (opponent.flagZ && player.flagZ && player.chainListH.size() > 0) return;
                        if (opponent.cutPoints > 0 && opponent.linkPoints > 0 && player.cutPoints > 0) return;
                        if (blocked) return;

                        opponent.blackStones = 1; opponent.resultCode = 2084;
                        // The player shares the 2084 verdict only when finished, checkSpecial is
                        // set and the opponent has no H-chain.
                        if (!finished || opponent.chainListH.size() != 0 || !checkSpecial) return;
                        player.blackStones = 1; player.resultCode = 2084;
                        return;
                    }

                    if (neighborCounts[1] == 3 && neighborCounts[2] == 1 && neighborCounts[3] == 1) {
                        Point point = (Point) emptyPoints[2].elementAt(0);
                        Point point1 = (Point) emptyPoints[3].elementAt(0);
                        // A branch with both its middle and its junction empty is left undecided.
                        if (board2[point.x][point.y] == 0 && board2[point1.x][point1.y] == 0) return;
                        if (openBoundary != 0 || !hasOnlyAliveNeighbors(opponent, player) || !checkSpecial) return;

                        if (finished) {
                            Point point2 = (Point) emptyPoints[1].elementAt(0);
                            Point point3 = (Point) emptyPoints[1].elementAt(1);
                            Point point4 = (Point) emptyPoints[1].elementAt(2);
                            Point point5 = (Point) emptyPoints[2].elementAt(0);
                            Point point6 = (Point) emptyPoints[3].elementAt(0);
                            // True if any filled end lies next to the single middle point.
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
                            // Otherwise, when finished, the branch goes to the player.
                            opponent.blackStones = -1; opponent.resultCode = 208422;
                            player.blackStones = 1; player.resultCode = 208422;
                        } else {
                            opponent.blackStones = -1; opponent.resultCode = 20842;
                            player.blackStones = 1; player.resultCode = 20842;
                        }
                        return;
                    }

                    if (neighborCounts[1] == 1 && neighborCounts[2] == 3 && neighborCounts[3] == 1) {
                        Point point = (Point) emptyPoints[3].elementAt(0);
                        if (board2[point.x][point.y] == 0) return;
                        if (openBoundary != 0 || !hasOnlyAliveNeighbors(opponent, player)) return;

                        // Away from the edge, an opponent P-chain point with an empty area point
                        // on a diagonal makes the opponent alive. If no such point exists, the
                        // evaluation stops.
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

                        // Applies only when the opponent has exactly one more candidate than the
                        // player.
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
                                // A boundary point with no empty diagonals and two player
                                // diagonals, exactly one of them inside the area, gives both sides
                                // a positive verdict.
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

                    // Any other 5-point shape stops here. The cross is settled by whether its
                    // centre is occupied.
                    if (neighborCounts[1] != 4 || neighborCounts[4] != 1) return;
                    Point point = (Point) emptyPoints[4].elementAt(0);
                    if (board2[point.x][point.y] == 0) return;
                    opponent.blackStones = -1; opponent.resultCode = 20860;
                    player.blackStones = 1; player.resultCode = 20860;
                    return;
                }

                if (totalEmpty == 6) {
                    // For 6 points, counts 2/4 form a six-point chain, 3/2/1 a branch, 4/1/1 a
                    // cross with a tail, 2/3/1 a cross-like shape, 2/2/2 a shape with two
                    // junctions, and 2/4/0/2 or 1/4/1 a loop with tails.
                    if (lastEmptyCorner != 0 && player.chainListH.size() >= 2) return;

                    if (neighborCounts[1] == 2 && neighborCounts[2] == 4) {
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 992;
                        if (finished && opponent.chainListH.size() == 0) { player.blackStones = 1; player.resultCode = 992; }
                        return;
                    }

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
                            if (board2[point.x][point.y] != 0 && board2[point1.x][point1.y] != 0
                                    && board2[point2.x][point2.y] != 0) {
                                // The player's verdict depends on whether all three inner points
                                // are occupied.
                                player.blackStones = 1;
                            } else {
                                player.blackStones = -1;
                            }
                            player.resultCode = 2085;
                        }
                        return;
                    }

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

                        // With exactly one junction occupied, evaluation continues only if the
                        // opponent has an H-chain.
                        if (board2[point.x][point.y] == 0 && board2[point1.x][point1.y] != 0) {
                            if (opponent.chainListH.size() == 0) return;
                        } else if (board2[point.x][point.y] != 0 && board2[point1.x][point1.y] == 0
                                && opponent.chainListH.size() == 0) {
                            return;
                        }

                        for (int i = 0; i < emptyPoints[1].size(); i++) {
                            Point point6 = (Point) emptyPoints[1].elementAt(i);
                            // Any end point that the opponent owns with its own colour stops the
                            // evaluation.
                            if (opponent.ownerMap[point6.x][point6.y] == opponent.playerColor) return;
                        }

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

                    if (neighborCounts[2] == 4 && neighborCounts[3] == 2) {
                        // The same corner pattern appears again at 1281. It needs a single
                        // captured group, an anchor, 5 stones, no atari, and first and last empty
                        // corners that match.
                        if (player.capturedGroups.size() == 1 && player.anchorFound && player.stoneCount == 5
                                && player.atariGroups.size() == 0 && firstEmptyCorner == lastEmptyCorner) {
                            // Reads the corner stone that belongs to lastEmptyCorner. The mapping
                            // is 1 = (0,0), 4 = (0,18), 2 = (18,0), anything else = (18,18).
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

                    if (neighborCounts[1] != 1 || neighborCounts[2] != 4 || neighborCounts[3] != 1) return;

                    int openOrSingle;
                    if (finished) {
                        openOrSingle = 0;
                        for (int i = 0; i < opponent.boundaryPoints.size(); i++) {
                            Point point = (Point) opponent.boundaryPoints.elementAt(i);
                            int[] around = countNeighbors(opponent, point, territory);
                            // When finished, boundary points count if they lie inside the area or
                            // if countNeighbors reports 1 in its second entry.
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
                    // The junction counts as filled if a stone stands on it, or if it lies on the
                    // edge with 3 owned neighbours.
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

                if (totalEmpty == 7) {
                    // For 7 points, an O-chain, or an empty corner together with 2 or more
                    // H-chains, leaves only the narrow atari case below. Every other path returns.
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

                    // Counts 6/1 form a seven-point cross-like loop around a centre. An empty
                    // centre that is not fully owned makes the opponent alive.
                    if (neighborCounts[2] == 6 && neighborCounts[4] == 1) {
                        Point point = (Point) emptyPoints[4].elementAt(0);
                        int x = point.x, y = point.y;
                        boolean settled;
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
                        // Counts the occupied middle points that do not lie next to the centre.
                        // Exactly 2 of them give both sides a positive verdict.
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

                    if (neighborCounts[1] == 3 && neighborCounts[2] == 2 && neighborCounts[3] == 1 && neighborCounts[4] == 1) {
                        Point point = (Point) emptyPoints[3].elementAt(0);
                        Point point1 = (Point) emptyPoints[4].elementAt(0);
                        if (board2[point.x][point.y] != 0 && board2[point1.x][point1.y] != 0) {
                            Point point2 = (Point) emptyPoints[1].elementAt(0);
                            Point point3 = (Point) emptyPoints[1].elementAt(1);
                            Point point4 = (Point) emptyPoints[1].elementAt(2);
                            Point point5 = (Point) emptyPoints[3].elementAt(0);
                            // Only the first end found next to the junction is examined, in the
                            // order point2, point3, point4.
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
                        // The opponent's verdict here does not return. The end checks that follow
                        // can add to it or override it.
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
                        // This can overwrite a player verdict set just above when the opponent
                        // ended up alive and no boundary point is inside the area.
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

                    int q = player.playerColor;
                    // The remaining 7-point shapes go through this block. Counts 1/3/3 fall
                    // through to the check after it.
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
                        // The same corner checks as at 704, one step shorter.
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
                            // With 3 or more captures, holding 2 of the 3 junctions is enough for
                            // 20984.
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

                    if (player.chainListH.size() != 0 && player.stoneCount > 1) return;
                    Point point = (Point) emptyPoints[3].elementAt(0);
                    Point point1 = (Point) emptyPoints[3].elementAt(1);
                    Point point2 = (Point) emptyPoints[3].elementAt(2);
                    // This path is taken when the three junctions are not all the player's, or
                    // when there is no empty corner.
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

                // Areas of 8 or more points are settled mostly by the capture count and the atari
                // count.
                if (totalEmpty >= 8) {
                    if (finished && opponent.chainListH.size() == 0 && player.aliveGroupCount == 1
                            && player.boundaryPoints.size() == 1 && player.captureTotal == 5) {
                        Point point = (Point) player.boundaryPoints.elementAt(0);
                        int x = point.x, y = point.y;
                        // This applies only to a boundary point on the second line in both
                        // directions, which is the 3-3 diagonal point of a corner.
                        if ((x == 1 || x == board.length - 2) && (y == 1 || y == board.length - 2)) {
                            int[] around = countNeighbors(player, point, board);
                            if (around[0] == 0 && around[1] == 2 && around[2] == 1) {
                                opponent.blackStones = -1; opponent.resultCode = 209971;
                                player.blackStones = 1; player.resultCode = 209971;
                                return;
                            }
                        }
                    }
                    if (finished && player.captureTotal == 1) {
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 20996;
                        player.blackStones = -1; player.resultCode = 20996;
                        return;
                    }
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
                        Point point = (Point) player.atariGroups.elementAt(0);
                        int x = point.x, y = point.y;
                        // Any empty diagonal of the single atari point leaves the position
                        // undecided.
                        if (x - 1 >= 0 && y - 1 >= 0 && board[x - 1][y - 1] == 0) return;
                        if (x + 1 <= board.length - 1 && y - 1 >= 0 && board[x + 1][y - 1] == 0) return;
                        if (x - 1 >= 0 && y + 1 <= board.length - 1 && board[x - 1][y + 1] == 0) return;
                        if (x + 1 <= board.length - 1 && y + 1 <= board.length - 1 && board[x + 1][y + 1] == 0) return;
                        if (blocked) return;
                        opponent.blackStones = 1; opponent.resultCode = 20992;
                    }
                    // When finished and nothing has been decided yet, the opponent is judged alive
                    // unless the player has a secure eye and at least 3 stones.
                    if (!finished || opponent.blackStones != 0 || player.secureEyes.size() >= 1 && player.stoneCount >= 3) return;
                    if (blocked) return;
                    opponent.blackStones = 1; opponent.resultCode = 20994;
                    return;
                }

                // Only areas of 12 or more points with exactly 2 player stones reach the last
                // verdict.
                if (totalEmpty < 12 || player.stoneCount != 2) return;
                if (blocked) return;
                opponent.blackStones = 1; opponent.resultCode = 20991;
            }
        }
        catch (Exception e) {}
    }
}
