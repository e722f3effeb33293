package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class GoBoard {
    Vector history;
    Vector capturePoints;
    Vector liberationPoints;
    boolean inAtari;
    int captureTotal;
    Vector boundaryPoints;
    int playerColor;
    boolean gameOver;
    int koX;
    int koY;
    int[][] board;
    int[][] board2;
    int[][] backup;
    int[][] ownerMap;
    int[][] colorMap;
    int[][] colorMap2;
    int[][] anchorMap;
    int[][] workBoard;


    // Rates the point (i, j) as an eye of playerColor: 0 = no eye, 1 = eye, 2 = eye whose
    // free neighbour is also fully surrounded diagonally by playerColor stones.
    public int evaluateMove(int[][] grid, int[][] marker, int i, int j) {
        int numStones = 0;
        boolean isFreeNeighbor = false;
        int freeX = 0;
        int freeY = 0;
        // Board edges count as friendly stones, so on a side or corner fewer real stones are
        // needed to reach three.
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
        // Three or four friendly or edge sides are needed; a point with two or fewer is never an
        // eye.
        if (numStones < 3) {
            return 0;
        }
        // Diagonals off the board count as friendly, opponent stones count against
        int diagonalStones = 0;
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
        // The interior test uses literal 0 and 18, so it assumes a 19x19 board even though bounds
        // elsewhere use the array length.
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
            // In the interior two friendly diagonals are enough, and an opponent diagonal cancels
            // a friendly one: three friendly and one opponent give 2.
            if (diagonalStones >= 2) {
                return 1;
            }
            return 0;
        }
        // On a side or corner all four diagonal counts must be friendly or off-board, and
        // off-board diagonals of the free neighbour also count as friendly.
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
        // A corner point is rejected when the single diagonal inward point holds an opponent
        // stone.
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
        // On any edge point a single opponent stone on a diagonal rejects the point.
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
            // In the interior one opponent diagonal is tolerated; two or more reject the point.
            if (diagBlocks > 1) {
                return false;
            }
        }
        return true;
    }



    /**
     * Evaluates the opponent playing at one point: whether the move is safe for the opponent and
     * which friendly stones it would capture or leave in atari.
     */
    public class MoveCandidate {
        Point move;
        int captureX;
        int captureY;
        int[][] baseBoard;
        int[][] boardBackup;
        int captureCount;
        boolean isSafeMove;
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
            // The group of the new opponent stone is measured on backup, so it includes the
            // tentative stone itself and any opponent stones it joins.
            floodFill(point.x, point.y, -playerColor, backup, group);
            int friendlyLiberties = countLibertiesOfGroup(backup, group);
            // Zero liberties means the placed stone would have no room at all; only the 0 and 1
            // cases set isSafeMove, any other count leaves it false.
            switch (friendlyLiberties) {
                case 0:
                    isSafeMove = true;
                    break;
                case 1:
                    clearBoard(group);
                    // With one liberty, the region of value 1 in grid around the point is painted
                    // as opponent stones in boardBackup, and the group is measured again on that
                    // copy.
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
                    // Zero or one liberty on the painted copy still counts as safe; two or more
                    // leaves isSafeMove false.
                    if (opponentLiberties == 0 || opponentLiberties == 1) {
                        isSafeMove = true;
                    }
                    break;
            }
            if (!isSafeMove) {
                captureCount = 0;
                // processed collects every friendly group already examined, so a group touching
                // the point on several sides is evaluated once.
                int[][] processed = new int[board2.length][board2.length];
                clearBoard(processed);
                if (point.x - 1 >= 0 && board[point.x - 1][point.y] == playerColor) {
                    clearBoard(group);
                    floodFill(point.x - 1, point.y, playerColor, backup, group);
                    mergeBoard(group, processed);
                    // Only groups larger than captureTotal / 8 are examined; with captureTotal of
                    // 40 a group needs at least 6 stones, and with captureTotal below 8 every
                    // group of one or more stones qualifies.
                    if (countStones(group) > captureTotal / 8) {
                        friendlyLiberties = countLibertiesOfGroup(backup, group);
                        switch (friendlyLiberties) {
                            case 0:
                                // A neighbouring friendly group left with no liberties is added to
                                // captureStones whole.
                                mergeBoard(group, captureStones);
                                isCapture = true;
                                break;
                            case 1:
                                // captureCount rises for every neighbouring group left in atari,
                                // whether or not the follow-up below marks it as a capture.
                                captureCount++;
                                // koX and koY are taken as the single remaining liberty; they are
                                // not computed here, so this relies on them already holding that
                                // point.
                                captureX = koX;
                                captureY = koY;
                                // Filling the last liberty with a friendly stone tests whether the
                                // group can escape; the stone is removed again after the count.
                                backup[koX][koY] = playerColor;
                                clearBoard(group);
                                floodFill(koX, koY, playerColor, backup, group);
                                int emptyLiberties = countLibertiesOfGroup(backup, group);
                                // If extending into the liberty still leaves zero or one liberty,
                                // the group cannot escape and is recorded, minus the filled point
                                // itself.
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
                // The remaining directions also skip neighbours already in captureStones or
                // processed, so a group reached through an earlier side is not counted twice.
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
            // Two or more friendly groups in atari at once count as a capture even when no single
            // group was recorded.
            if (captureCount >= 2) {
                isCapture = true;
            }
            // Restores the tentative stone so backup holds its earlier value for the next
            // candidate.
            backup[point.x][point.y] = 0;
        }
    }
}
