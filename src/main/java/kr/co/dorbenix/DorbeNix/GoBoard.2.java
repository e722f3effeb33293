package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class GoBoard {
    int[][] curStones;
    int[][] eyeMap;
    int[][] lastEyeMap;
    int eyeCount;
    int stage;
    int resultFlag;
    int playerColor;
    int auxCount;
    int emptyCount;
    int capturedCount;
    int resultCode;
    int auxState;
    Vector extraPoints;
    boolean atari;
    boolean anchorFound;
    boolean eyeBlocked;
    Vector eyePoints;
    Vector libertyPoints;
    Vector candidateMoves;
    Vector safePoints;
    Vector boundaryPoints;
    Vector pendingMoves;
    Vector keyPoints;
    Vector falseEyePoints;
    Vector cutPoints;
    Vector cutTargets;
    Vector anchorPoints;
    Vector diagonalPoints;
    Vector strongPoints;
    Vector edgePoints;
    Vector eyeCandidates;
    Vector weakEyePoints;
    int level;
    boolean aliveFlag;
    int doubleAtariCount;
    int prisonerCount;
    int groupSize;
    boolean eyeReduced;
    boolean boardsDiffer;
    boolean twoLiberties;
    int libertyTotal;
    int markedCount;
    int[][] board;
    int[][] currentBoard;
    int[][] baseBoard;
    int[][] targetBoard;
    int[][] stateBoard;
    int[][] libertyMap;
    int[][] stoneBoard;
    int[][] originBoard;
    int[][] ownerBoard;
    GameState game;

    public void analyzeLife() {
        // analyzeLife runs once per call over the whole board. It resets its output lists and
        // maps, then keeps narrowing playerColor's eye marks (value 2 in curStones and eyeMap). It
        // ends either early with resultFlag = 1 and a resultCode, or by filling the liberty totals
        // at the bottom. Many steps return early, so later lists such as eyePoints, libertyPoints
        // and safePoints stay empty whenever an earlier step has already decided.
        int[][] testBoard = new int[targetBoard.length][targetBoard.length];
        int[][] groupMarks = new int[targetBoard.length][targetBoard.length];
        twoLiberties = false;
        libertyTotal = 0;
        this.stage = 0;
        eyePoints.removeAllElements();
        libertyPoints.removeAllElements();
        diagonalPoints.removeAllElements();
        capturedCount = 0;
        // curStones is newly allocated and so all zero. The chained assignment below therefore
        // zeroes eyeMap and libertyMap as well, instead of copying any stones. lastEyeMap is not
        // touched here and keeps whatever the caller put there.
        this.curStones = new int[targetBoard.length][targetBoard.length];
        this.eyeMap = new int[targetBoard.length][targetBoard.length];
        for (int row = 0; row < targetBoard.length; row++) {
            for (int col = 0; col < targetBoard.length; col++) {
                this.eyeMap[row][col] = this.libertyMap[row][col] = this.curStones[row][col];
            }
        }

        // Inspect the four diagonals of every own stone, probing empty diagonals for self-atari
        Point lastProbe = null;
        for (int row = 0; row < targetBoard.length; row++) {
            for (int col = 0; col < targetBoard.length; col++) {
                // A stone is examined only when targetBoard and originBoard both hold playerColor
                // there.
                if (targetBoard[row][col] == playerColor && originBoard[row][col] == playerColor) {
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
                    // 1 when the point is also empty in board and originBoard.
                    firstDiagonal: {
                        enemyFound: {
                            probeDone: {
                                if (upRow >= 0) {
                                    int leftCol = col - 1;
                                    if (leftCol >= 0) {
                                        if (stateBoard[upRow][leftCol] == playerColor) {
                                            // An own diagonal that is empty in board but occupied
                                            // in targetBoard sets eyeBlocked if any of its
                                            // on-board orthogonal neighbours in targetBoard is not
                                            // playerColor. Once set, eyeBlocked is never cleared
                                            // in this method.
                                            if (board[upRow][leftCol] == 0 && targetBoard[upRow][leftCol] != 0) {
                                                if (upRow - 1 >= 0 && targetBoard[upRow - 1][leftCol] != playerColor) {
                                                    eyeBlocked = true;
                                                }
                                                if (upRow + 1 <= targetBoard.length - 1 && targetBoard[upRow + 1][leftCol] != playerColor) {
                                                    eyeBlocked = true;
                                                }
                                                if (leftCol - 1 >= 0 && targetBoard[upRow][leftCol - 1] != playerColor) {
                                                    eyeBlocked = true;
                                                }
                                                if (leftCol + 1 <= targetBoard.length - 1 && targetBoard[upRow][leftCol + 1] != playerColor) {
                                                    eyeBlocked = true;
                                                }
                                            }
                                            balance = 1;
                                        } else if (stateBoard[upRow][leftCol] == -playerColor) {
                                            balance = -1;
                                        } else {
                                            balance = 0;
                                        }
                                        if (stateBoard[upRow][leftCol] == -playerColor) {
                                            enemyDiagonals = 1;
                                            break enemyFound;
                                        }
                                        if (stateBoard[upRow][leftCol] == 0) {
                                            // probeMap lives on game, so it persists across calls.
                                            // A diagonal already recorded as -playerColor is not
                                            // probed again; it is counted straight away as a point
                                            // the opponent cannot use.
                                            if (game.probeMap[upRow][leftCol] == 0) {
                                                Point probe = new Point(upRow, leftCol);
                                                // The probe plays an opponent stone on a fresh copy
                                                // of board. If the resulting group has exactly one
                                                // liberty, the move would be self-atari for the
                                                // opponent. The point is then cached in probeMap and
                                                // counted toward balance like an own stone.
                                                copyBoard(board, testBoard);
                                                testBoard[upRow][leftCol] = -this.playerColor;
                                                clearBoard(groupMarks);
                                                markGroup(upRow, leftCol, testBoard[upRow][leftCol], testBoard, groupMarks);
                                                // countLiberties sees only testBoard and groupMarks.
                                                // Clearing groupMarks first is required, or stones
                                                // marked by the previous probe would be counted into
                                                // this group.
                                                if (countLiberties(testBoard, groupMarks) == 1) {
                                                    game.probeMap[upRow][leftCol] = -this.playerColor;
                                                    balance++;
                                                    // lastProbe keeps the most recent probed diagonal of
                                                    // any stone. cutTargets records it alongside a cut
                                                    // point, so the value is the last probe made before
                                                    // that point's decision, not necessarily one of its
                                                    // own diagonals.
                                                    lastProbe = probe;
                                                    break probeDone;
                                                }
                                                // The opponent can play here safely. openProbes
                                                // records whether the point is also empty in both
                                                // board and originBoard.
                                                int open = board[upRow][leftCol] == 0 && originBoard[upRow][leftCol] == 0 ? 1 : 0;
                                                enemyDiagonals = 0;
                                                safeProbes = 1;
                                                openProbes = open;
                                                lastProbe = probe;
                                                break firstDiagonal;
                                            }
                                            balance++;
                                        }
                                        break probeDone;
                                    }
                                }
                                balance = 0;
                            }
                            enemyDiagonals = 0;
                        }
                        openProbes = 0;
                        safeProbes = 0;
                    }
                    secondDiagonal: {
                        int rightCol = col + 1;
                        // From this diagonal on, balance is incremented or decremented rather than
                        // assigned. The first diagonal's result always carries over.
                        if (upRow >= 0 && rightCol <= currentBoard.length - 1) {
                            if (stateBoard[upRow][rightCol] == playerColor) {
                                balance++;
                                // The same eyeBlocked test as for the first diagonal, applied here
                                // to the upper-right point.
                                if (board[upRow][rightCol] == 0 && targetBoard[upRow][rightCol] != 0) {
                                    if (upRow - 1 >= 0 && targetBoard[upRow - 1][rightCol] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                    if (upRow + 1 <= targetBoard.length - 1 && targetBoard[upRow + 1][rightCol] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                    if (rightCol - 1 >= 0 && targetBoard[upRow][rightCol - 1] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                    if (rightCol + 1 <= targetBoard.length - 1 && targetBoard[upRow][rightCol + 1] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                }
                            } else if (stateBoard[upRow][rightCol] == -playerColor) {
                                balance--;
                            }
                            if (stateBoard[upRow][rightCol] == -playerColor) {
                                enemyDiagonals++;
                                break secondDiagonal;
                            }
                            if (stateBoard[upRow][rightCol] == 0) {
                                if (game.probeMap[upRow][rightCol] == 0) {
                                    // Unlike the first diagonal, lastProbe is updated before the
                                    // liberty test. It therefore ends up pointing here whether or
                                    // not the probe succeeds.
                                    Point probe = new Point(upRow, rightCol);
                                    copyBoard(board, testBoard);
                                    testBoard[upRow][rightCol] = -this.playerColor;
                                    clearBoard(groupMarks);
                                    lastProbe = probe;
                                    markGroup(upRow, rightCol, testBoard[upRow][rightCol], testBoard, groupMarks);
                                    // Two or more liberties means the opponent could live there,
                                    // so the diagonal counts as a safe probe instead of adding to
                                    // balance.
                                    if (countLiberties(testBoard, groupMarks) != 1) {
                                        if (board[upRow][rightCol] == 0 && originBoard[upRow][rightCol] == 0) {
                                            openProbes++;
                                        }
                                        safeProbes++;
                                        break secondDiagonal;
                                    }
                                    // Reached only when the probe left exactly one liberty.
                                    // Caching the result lets later stones and later calls skip
                                    // this probe.
                                    game.probeMap[upRow][rightCol] = -this.playerColor;
                                }
                                balance++;
                            }
                        }
                    }
                    // The lower two diagonals share lowRow, and all four bounds checks use the
                    // same square size for rows and columns.
                    int lowRow = row + 1;
                    thirdDiagonal: {
                        int leftCol = col - 1;
                        if (lowRow <= currentBoard.length - 1 && leftCol >= 0) {
                            if (stateBoard[lowRow][leftCol] == playerColor) {
                                balance++;
                                if (board[lowRow][leftCol] == 0 && targetBoard[lowRow][leftCol] != 0) {
                                    if (lowRow - 1 >= 0 && targetBoard[lowRow - 1][leftCol] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                    if (lowRow + 1 <= targetBoard.length - 1 && targetBoard[lowRow + 1][leftCol] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                    if (leftCol - 1 >= 0 && targetBoard[lowRow][leftCol - 1] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                    if (leftCol + 1 <= targetBoard.length - 1 && targetBoard[lowRow][leftCol + 1] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                }
                            } else if (stateBoard[lowRow][leftCol] == -playerColor) {
                                balance--;
                            }
                            if (stateBoard[lowRow][leftCol] == -playerColor) {
                                enemyDiagonals++;
                                break thirdDiagonal;
                            }
                            if (stateBoard[lowRow][leftCol] == 0) {
                                if (game.probeMap[lowRow][leftCol] == 0) {
                                    Point probe = new Point(lowRow, leftCol);
                                    copyBoard(board, testBoard);
                                    testBoard[lowRow][leftCol] = -this.playerColor;
                                    clearBoard(groupMarks);
                                    lastProbe = probe;
                                    markGroup(lowRow, leftCol, testBoard[lowRow][leftCol], testBoard, groupMarks);
                                    if (countLiberties(testBoard, groupMarks) != 1) {
                                        if (board[lowRow][leftCol] == 0 && originBoard[lowRow][leftCol] == 0) {
                                            openProbes++;
                                        }
                                        safeProbes++;
                                        break thirdDiagonal;
                                    }
                                    game.probeMap[lowRow][leftCol] = -this.playerColor;
                                }
                                balance++;
                            }
                        }
                    }
                    fourthDiagonal: {
                        int rightCol = col + 1;
                        if (lowRow <= currentBoard.length - 1 && rightCol <= currentBoard.length - 1) {
                            if (stateBoard[lowRow][rightCol] == playerColor) {
                                balance++;
                                if (board[lowRow][rightCol] == 0 && targetBoard[lowRow][rightCol] != 0) {
                                    if (lowRow - 1 >= 0 && targetBoard[lowRow - 1][rightCol] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                    if (lowRow + 1 <= targetBoard.length - 1 && targetBoard[lowRow + 1][rightCol] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                    if (rightCol - 1 >= 0 && targetBoard[lowRow][rightCol - 1] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                    if (rightCol + 1 <= targetBoard.length - 1 && targetBoard[lowRow][rightCol + 1] != playerColor) {
                                        eyeBlocked = true;
                                    }
                                }
                            } else if (stateBoard[lowRow][rightCol] == -playerColor) {
                                balance--;
                            }
                            if (stateBoard[lowRow][rightCol] == -playerColor) {
                                enemyDiagonals++;
                                break fourthDiagonal;
                            }
                            if (stateBoard[lowRow][rightCol] == 0) {
                                if (game.probeMap[lowRow][rightCol] == 0) {
                                    Point probe = new Point(lowRow, rightCol);
                                    copyBoard(board, testBoard);
                                    testBoard[lowRow][rightCol] = -this.playerColor;
                                    clearBoard(groupMarks);
                                    lastProbe = probe;
                                    markGroup(lowRow, rightCol, testBoard[lowRow][rightCol], testBoard, groupMarks);
                                    if (countLiberties(testBoard, groupMarks) != 1) {
                                        if (board[lowRow][rightCol] == 0 && originBoard[lowRow][rightCol] == 0) {
                                            openProbes++;
                                        }
                                        safeProbes++;
                                        break fourthDiagonal;
                                    }
                                    game.probeMap[lowRow][rightCol] = -this.playerColor;
                                }
                                balance++;
                            }
                        }
                    }
                    // A stone with at least one diagonal that is open on every board is remembered
                    // for the later false-eye checks on diagonalPoints.
                    if (openProbes > 0) {
                        diagonalPoints.addElement(new Point(row, col));
                    }
                    // balance is own diagonals plus unplayable empties minus enemy diagonals, so
                    // it lies between -4 and 4. For example, one enemy diagonal, one own diagonal
                    // and two safe probes give 0.
                    if (balance <= 0) {
                        // The edge tests use the literal 18, so they match the last line only on a
                        // 19-wide board. This condition is false only at the four corners. (0,5)
                        // goes to boundaryPoints, while (0,18) falls through to the corner
                        // branches.
                        if (row != 0 && row != 18 || col != 0 && col != 18) {
                            boundaryPoints.addElement(new Point(row, col));
                            anchorPoints.addElement(new Point(row, col));
                            edgePoints.addElement(new Point(row, col));
                        } else if (balance == 0) {
                            // A corner stone with balance 0 still becomes an eye mark. With
                            // exactly one safe probe it is also recorded as a cut point, paired
                            // with lastProbe.
                            this.curStones[row][col] = 2;
                            this.eyeMap[row][col] = 2;
                            if (safeProbes == 1) {
                                cutPoints.addElement(new Point(row, col));
                                cutTargets.addElement(lastProbe);
                            }
                        } else if (balance == -1 && game.advancedCheck) {
                            cutPoints.addElement(new Point(row, col));
                            edgePoints.addElement(new Point(row, col));
                        }
                    } else {
                        // A positive balance makes the stone an eye mark in both maps. eyeMap
                        // keeps this mark even when curStones is cleared later.
                        this.curStones[row][col] = 2;
                        this.eyeMap[row][col] = 2;
                        if (enemyDiagonals == 1 && safeProbes == 1) {
                            cutPoints.addElement(new Point(row, col));
                            cutTargets.addElement(lastProbe);
                        } else if ((row == 0 || row == 18 || col == 0 || col == 18) && safeProbes == 1) {
                            anchorPoints.addElement(new Point(row, col));
                            cutPoints.addElement(new Point(row, col));
                            cutTargets.addElement(lastProbe);
                        }
                    }
                    // Interior stones count toward capturedCount with one enemy diagonal and one
                    // safe probe. Edge and corner stones count with no enemy diagonal and one safe
                    // probe.
                    if (row != 0 && row != 18 && col != 0 && col != 18 ? enemyDiagonals == 1 && safeProbes == 1
                            : enemyDiagonals == 0 && safeProbes == 1) {
                        capturedCount++;
                    }
                }
            }
        }

        // Duplicates are removed before the size test, so the same probe reached from several
        // stones still counts as one target.
        cutTargets = removeDuplicates(cutTargets);
        // With a single cut target, check its four diagonals for points that are playerColor in
        // targetBoard but empty in currentBoard.
        if (cutTargets.size() == 1) {
            Point target = (Point) cutTargets.elementAt(0);
            Vector corners = new Vector<>(2);
            if (target.x - 1 >= 0 && target.y - 1 >= 0 && targetBoard[target.x - 1][target.y - 1] == this.playerColor
                    && currentBoard[target.x - 1][target.y - 1] == 0) {
                corners.addElement(new Point(target.x - 1, target.y - 1));
            }
            if (target.x + 1 <= currentBoard.length - 1 && target.y - 1 >= 0
                    && targetBoard[target.x + 1][target.y - 1] == this.playerColor
                    && currentBoard[target.x + 1][target.y - 1] == 0) {
                corners.addElement(new Point(target.x + 1, target.y - 1));
            }
            if (target.x - 1 >= 0 && target.y + 1 <= currentBoard.length - 1
                    && targetBoard[target.x - 1][target.y + 1] == this.playerColor
                    && currentBoard[target.x - 1][target.y + 1] == 0) {
                corners.addElement(new Point(target.x - 1, target.y + 1));
            }
            if (target.x + 1 <= currentBoard.length - 1 && target.y + 1 <= currentBoard.length - 1
                    && targetBoard[target.x + 1][target.y + 1] == this.playerColor
                    && currentBoard[target.x + 1][target.y + 1] == 0) {
                corners.addElement(new Point(target.x + 1, target.y + 1));
            }
            // When exactly two such points exist and isSingleLiberty holds for both, both become
            // eye marks. The method then ends with code 1011, before eyeCount, eyePoints or the
            // liberty data are computed.
            if (corners.size() == 2 && isSingleLiberty((Point) corners.elementAt(0))
                    && isSingleLiberty((Point) corners.elementAt(1))) {
                Point first = (Point) corners.elementAt(0);
                this.curStones[first.x][first.y] = 2;
                this.eyeMap[first.x][first.y] = 2;
                Point second = (Point) corners.elementAt(1);
                this.curStones[second.x][second.y] = 2;
                this.eyeMap[second.x][second.y] = 2;
                resultFlag = 1;
                resultCode = 1011;
                return;
            }
        }
        anchorPoints = removeDuplicates(anchorPoints);
        cutPoints = removeDuplicates(cutPoints);
        // The first half of the cut points, rounded up, lose their eye mark in curStones only.
        // Three cut points clear two, and one clears one. eyeMap keeps the 2.
        for (int idx = 0; idx < (cutPoints.size() + 1) / 2; idx++) {
            Point point = (Point) cutPoints.elementAt(idx);
            this.curStones[point.x][point.y] = 0;
            eyeReduced = true;
        }

        // Clear eye marks next to boundary points that are not backed by other eye marks
        int adjacentMarks = 0;
        for (int idx = 0; idx < boundaryPoints.size(); idx++) {
            Point point = (Point) boundaryPoints.elementAt(idx);
            int x = point.x;
            int y = point.y;
            // An eye mark next to a boundary stone survives only if at least two of its own four
            // neighbours are also eye marks. Clearing is done in place, so an earlier clear in
            // this loop can lower the count for a later mark.
            if (x - 1 >= 0 && curStones[x - 1][y] == 2) {
                int nx = x - 1;
                int count = nx - 1 >= 0 && curStones[nx - 1][y] == 2 ? 1 : 0;
                if (nx + 1 <= curStones.length - 1 && curStones[nx + 1][y] == 2) {
                    count++;
                }
                if (y - 1 >= 0 && curStones[nx][y - 1] == 2) {
                    count++;
                }
                if (y + 1 <= curStones.length - 1 && curStones[nx][y + 1] == 2) {
                    count++;
                }
                adjacentMarks = count;
                if (adjacentMarks < 2) {
                    curStones[nx][y] = 0;
                }
                // The neighbour is queued in pendingMoves whether or not it was cleared. The later
                // single-eye check uses this list to ignore such points.
                pendingMoves.addElement(new Point(point.x - 1, point.y));
            }
            if (x + 1 <= currentBoard.length - 1 && curStones[x + 1][y] == 2) {
                int nx = x + 1;
                int count = nx - 1 >= 0 && curStones[nx - 1][y] == 2 ? 1 : 0;
                if (nx + 1 <= curStones.length - 1 && curStones[nx + 1][y] == 2) {
                    count++;
                }
                if (y - 1 >= 0 && curStones[nx][y - 1] == 2) {
                    count++;
                }
                if (y + 1 <= curStones.length - 1 && curStones[nx][y + 1] == 2) {
                    count++;
                }
                adjacentMarks = count;
                if (adjacentMarks < 2) {
                    curStones[nx][y] = 0;
                }
                pendingMoves.addElement(new Point(point.x + 1, point.y));
            }
            if (y - 1 >= 0 && curStones[x][y - 1] == 2) {
                int ny = y - 1;
                int count = x - 1 >= 0 && curStones[x - 1][ny] == 2 ? 1 : 0;
                if (x + 1 <= curStones.length - 1 && curStones[x + 1][ny] == 2) {
                    count++;
                }
                if (ny - 1 >= 0 && curStones[x][ny - 1] == 2) {
                    count++;
                }
                if (ny + 1 <= curStones.length - 1 && curStones[x][ny + 1] == 2) {
                    count++;
                }
                adjacentMarks = count;
                if (adjacentMarks < 2) {
                    curStones[x][ny] = 0;
                }
                pendingMoves.addElement(new Point(point.x, point.y - 1));
            }
            if (y + 1 <= currentBoard.length - 1 && curStones[x][y + 1] == 2) {
                int ny = y + 1;
                int count = x - 1 >= 0 && curStones[x - 1][ny] == 2 ? 1 : 0;
                if (x + 1 <= curStones.length - 1 && curStones[x + 1][ny] == 2) {
                    count++;
                }
                if (ny - 1 >= 0 && curStones[x][ny - 1] == 2) {
                    count++;
                }
                if (ny + 1 <= curStones.length - 1 && curStones[x][ny + 1] == 2) {
                    count++;
                }
                // Here the count is tested before adjacentMarks is set, unlike the three branches
                // above. The stored value is the same.
                if (count < 2) {
                    curStones[x][ny] = 0;
                }
                pendingMoves.addElement(new Point(point.x, point.y + 1));
                adjacentMarks = count;
            }
        }

        // Collect eye marks that look like false eyes from their diagonals
        for (int row = 0; row < this.curStones.length; row++) {
            for (int col = 0; col < this.curStones.length; col++) {
                // A false-eye candidate is an eye mark whose four orthogonal neighbours in
                // currentBoard are all playerColor or off the board.
                if (curStones[row][col] != 2) {
                    continue;
                }
                int up = row - 1;
                if (up < 0 || currentBoard[up][col] == this.playerColor) {
                    int down = row + 1;
                    if (down > currentBoard.length - 1 || currentBoard[down][col] == this.playerColor) {
                        int left = col - 1;
                        if (left < 0 || currentBoard[row][left] == this.playerColor) {
                            int right = col + 1;
                            if (right > currentBoard.length - 1 || currentBoard[row][right] == this.playerColor) {
                                int ownDiagonals;
                                int enemyDiagonals;
                                int openDiagonals;
                                // The first corner uses labels again. Empty and unprobed counts as
                                // open. Empty but already probed counts as own. An enemy counts as
                                // enemy. Any other value counts as own, and off board counts as
                                // nothing.
                                firstCorner: {
                                    enemyCorner: {
                                        if (up >= 0 && left >= 0) {
                                            if (stateBoard[up][left] == 0) {
                                                if (game.probeMap[up][left] == 0) {
                                                    ownDiagonals = 0;
                                                    enemyDiagonals = 0;
                                                    openDiagonals = 1;
                                                    break firstCorner;
                                                }
                                            } else if (stateBoard[up][left] == -this.playerColor) {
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
                                if (up >= 0 && right <= currentBoard.length - 1) {
                                    if (stateBoard[up][right] == 0) {
                                        if (game.probeMap[up][right] == 0) {
                                            openDiagonals++;
                                        } else {
                                            ownDiagonals++;
                                        }
                                    } else if (stateBoard[up][right] == -this.playerColor) {
                                        enemyDiagonals++;
                                    } else {
                                        ownDiagonals++;
                                    }
                                }
                                if (down <= currentBoard.length - 1 && left >= 0) {
                                    if (stateBoard[down][left] == 0) {
                                        if (game.probeMap[down][left] == 0) {
                                            openDiagonals++;
                                        } else {
                                            ownDiagonals++;
                                        }
                                    } else if (stateBoard[down][left] == -this.playerColor) {
                                        enemyDiagonals++;
                                    } else {
                                        ownDiagonals++;
                                    }
                                }
                                if (down <= currentBoard.length - 1 && right <= currentBoard.length - 1) {
                                    if (stateBoard[down][right] == 0) {
                                        if (game.probeMap[down][right] == 0) {
                                            openDiagonals++;
                                        } else {
                                            ownDiagonals++;
                                        }
                                    } else if (stateBoard[down][right] == -this.playerColor) {
                                        enemyDiagonals++;
                                    } else {
                                        ownDiagonals++;
                                    }
                                }
                                // total is the number of on-board diagonals: 4 in the interior, 2
                                // on an edge, 1 in a corner.
                                int total = enemyDiagonals + openDiagonals + ownDiagonals;
                                // In the interior, one extra open diagonal is added and halved.
                                // One enemy and one open diagonal give 1 + 2/2 = 2, so the point
                                // is a false eye. Three open and no enemy give 4/2 = 2, which is
                                // also false.
                                if (total == 4) {
                                    openDiagonals++;
                                    if (enemyDiagonals + openDiagonals / 2 >= 2) {
                                        falseEyePoints.addElement(new Point(row, col));
                                    }
                                } else if (total == 2) {
                                    openDiagonals++;
                                    if (enemyDiagonals + openDiagonals / 2 >= 1) {
                                        falseEyePoints.addElement(new Point(row, col));
                                    }
                                } else if (total == 1 && openDiagonals == 1) {
                                    falseEyePoints.addElement(new Point(row, col));
                                }
                            }
                        }
                    }
                }
            }
        }
        // As with the cut points, only the first half of the false-eye points, rounded up, are
        // cleared from curStones.
        for (int idx = 0; idx < (falseEyePoints.size() + 1) / 2; idx++) {
            Point point = (Point) falseEyePoints.elementAt(idx);
            this.curStones[point.x][point.y] = 0;
        }
        for (int first = 0; first < cutPoints.size(); first++) {
            Point point = (Point) cutPoints.elementAt(first);
            for (int second = 0; second < cutPoints.size(); second++) {
                Point other = (Point) cutPoints.elementAt(second);
                int dx = point.x - other.x;
                int dy = point.y - other.y;
                // The XOR holds when two cut points are orthogonally adjacent, for example (3,3)
                // and (3,4). It fails for diagonal pairs such as (3,3) and (4,4), and for a point
                // compared with itself.
                if ((dy == 1 || dy == -1) ^ (dx == 1 || dx == -1)) {
                    this.curStones[point.x][point.y] = 0;
                    break;
                }
            }
        }

        int eyes = countEyes(this.curStones);
        this.eyeCount = eyes;
        // Without aliveFlag, two or fewer eyes ends the analysis here. eyeCount is already stored,
        // but eyePoints, libertyPoints and the candidate lists stay empty.
        if (!aliveFlag && eyes <= 2) {
            return;
        }
        // Two counted eyes become one when hasTwoEyes rejects the marks.
        if (eyes == 2 && !hasTwoEyes(this.curStones)) {
            this.eyeCount = 1;
        }
        this.emptyCount = 0;
        // && binds tighter than ||, so any one of the three clauses enables the candidate scan.
        // stage is still 0 at this point, so the first clause reduces to eyeCount < 2.
        if (stage <= 6 && this.eyeCount < 2 || anchorFound && stage == 4 && this.eyeCount == 2
                || atari && this.eyeCount == 2 && groupSize >= 2) {
            for (int row = 0; row < currentBoard.length; row++) {
                for (int col = 0; col < currentBoard.length; col++) {
                    skipPoint: {
                        // A candidate is occupied in targetBoard, empty in stoneBoard and not an
                        // eye mark. When groupMap is nonzero there, it must not border a different
                        // group.
                        if (targetBoard[row][col] != 0 && stoneBoard[row][col] == 0 && this.curStones[row][col] != 2) {
                            int[][] groups = game.groupMap;
                            if (groups[row][col] != 0) {
                                // A point is also skipped when it joins the neighbour one step
                                // away while the point two steps away belongs to another nonzero
                                // group.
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
                                if (row < currentBoard.length - 2 && groups[row + 2][col] != 0 && groups[row + 1][col] != 0
                                        && groups[row + 2][col] != 0 && groups[row + 1][col] != groups[row + 2][col]
                                        && groups[row][col] == groups[row + 1][col]) {
                                    break skipPoint;
                                }
                                if (col < currentBoard.length - 2 && groups[row][col + 2] != 0 && groups[row][col + 1] != 0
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
                                if (row + 1 <= currentBoard.length - 1 && groups[row + 1][col] != 0
                                        && groups[row][col] != groups[row + 1][col]) {
                                    break skipPoint;
                                }
                                if (col + 1 <= currentBoard.length - 1 && groups[row][col + 1] != 0
                                        && groups[row][col] != groups[row][col + 1]) {
                                    break skipPoint;
                                }
                            }
                            // emptyCount counts candidates before duplicates are removed. Each
                            // point is visited once here, so the two counts agree unless
                            // candidateMoves already held entries.
                            this.emptyCount++;
                            candidateMoves.addElement(new Point(row, col));
                        }
                    }
                }
            }
        }
        candidateMoves = removeDuplicates(candidateMoves);
        // With two eyes, atari and an anchor found, the eye marks are compared with lastEyeMap. If
        // only some of them fall on nonzero lastEyeMap points and prisonerCount is under 2, the
        // result is reduced to one eye.
        if (this.eyeCount == 2 && atari && anchorFound) {
            int markedOnStones = 0;
            int marked = 0;
            for (int row = 0; row < this.lastEyeMap.length; row++) {
                for (int col = 0; col < this.lastEyeMap.length; col++) {
                    if (curStones[row][col] == 2) {
                        marked++;
                    }
                    if (curStones[row][col] == 2 && lastEyeMap[row][col] != 0) {
                        markedOnStones++;
                    }
                }
            }
            if (prisonerCount < 2 && markedOnStones != 0 && marked != markedOnStones) {
                this.eyeCount = 1;
            }
        }
        int foundEyes = this.eyeCount;
        if (foundEyes >= 2) {
            int[] counts;
            boolean downgraded;
            // The assignment to counts happens inside the condition. libertyCounts is evaluated
            // only when the earlier clauses hold, so counts is read only after it is set.
            if (anchorFound && this.stage == 4 && foundEyes == 2 && (counts = libertyCounts(this.curStones))[1] == 2
                    && counts[2] == 2) {
                aliveFlag = false;
                // Without advancedCheck the method stops with resultFlag still 0, aliveFlag
                // cleared and eyeCount left at 2.
                if (!game.advancedCheck) {
                    return;
                }
                this.eyeCount = 1;
                downgraded = true;
            } else {
                downgraded = false;
            }
            if (atari && this.eyeCount == 2 && groupSize >= 2) {
                if (!game.advancedCheck) {
                    return;
                }
                this.eyeCount = 1;
                downgraded = true;
            }
            // Code 1001 is set only when neither downgrade applied.
            if (!downgraded) {
                resultFlag = 1;
                resultCode = 1001;
            }
        } else if (foundEyes == 1 && this.stage > 6) {
            resultFlag = 1;
            resultCode = 1002;
        } else if (foundEyes == 1 && this.stage >= 3 && hasEyeShape(this.curStones)) {
            resultFlag = 1;
            resultCode = 1003;
        }
        // eyePoints is filled only from here on, so the early returns above leave it empty.
        for (int row = 0; row < this.curStones.length; row++) {
            for (int col = 0; col < this.curStones.length; col++) {
                if (curStones[row][col] == 2) {
                    eyePoints.addElement(new Point(row, col));
                }
            }
        }

        // Mark the liberties of the group that are not eye points
        for (int row = 0; row < targetBoard.length; row++) {
            for (int col = 0; col < targetBoard.length; col++) {
                if (targetBoard[row][col] == this.playerColor && currentBoard[row][col] == this.playerColor) {
                    int up = row - 1;
                    if (up >= 0) {
                        if (currentBoard[up][col] == 0 && this.curStones[up][col] != 2) {
                            this.libertyMap[up][col] = 1;
                        } else if (ownerBoard[up][col] == -this.playerColor) {
                            this.libertyMap[up][col] = 1;
                        }
                    }
                    int down = row + 1;
                    if (down <= currentBoard.length - 1) {
                        if (currentBoard[down][col] == 0 && this.curStones[down][col] != 2) {
                            this.libertyMap[down][col] = 1;
                        } else if (ownerBoard[down][col] == -this.playerColor) {
                            this.libertyMap[down][col] = 1;
                        }
                    }
                    int left = col - 1;
                    if (left >= 0) {
                        if (currentBoard[row][left] == 0 && this.curStones[row][left] != 2) {
                            this.libertyMap[row][left] = 1;
                        } else if (ownerBoard[row][left] == -this.playerColor) {
                            this.libertyMap[row][left] = 1;
                        }
                    }
                    int right = col + 1;
                    if (right <= currentBoard.length - 1) {
                        if (currentBoard[row][right] == 0 && this.curStones[row][right] != 2) {
                            this.libertyMap[row][right] = 1;
                        } else if (ownerBoard[row][right] == -this.playerColor) {
                            this.libertyMap[row][right] = 1;
                        }
                    }
                }
            }
        }
        for (int row = 0; row < this.libertyMap.length; row++) {
            for (int col = 0; col < this.libertyMap.length; col++) {
                if (libertyMap[row][col] == 1) {
                    libertyPoints.addElement(new Point(row, col));
                }
            }
        }

        // candidateMarks marks every candidate with 2 so that the diagonal counts below skip
        // diagonals that are themselves candidates.
        int[][] candidateMarks = new int[targetBoard.length][targetBoard.length];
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
            // ownSides counts orthogonal neighbours that are playerColor in board, from 0 to 4.
            int ownSides = x - 1 >= 0 && board[x - 1][y] == this.playerColor ? 1 : 0;
            if (x + 1 <= currentBoard.length - 1 && board[x + 1][y] == this.playerColor) {
                ownSides++;
            }
            if (y - 1 >= 0 && board[x][y - 1] == this.playerColor) {
                ownSides++;
            }
            if (y + 1 <= currentBoard.length - 1 && board[x][y + 1] == this.playerColor) {
                ownSides++;
            }
            int openDiagonals = 0;
            int enemyDiagonals = 0;
            int ownDiagonals = 0;
            if (x - 1 >= 0 && y - 1 >= 0 && candidateMarks[x - 1][y - 1] != 2) {
                if (currentBoard[x - 1][y - 1] == 0) {
                    openDiagonals++;
                } else if (currentBoard[x - 1][y - 1] == -this.playerColor) {
                    enemyDiagonals++;
                } else if (currentBoard[x - 1][y - 1] == this.playerColor) {
                    ownDiagonals++;
                }
            }
            if (x + 1 <= currentBoard.length - 1 && y - 1 >= 0 && candidateMarks[x + 1][y - 1] != 2) {
                if (currentBoard[x + 1][y - 1] == 0) {
                    openDiagonals++;
                } else if (currentBoard[x + 1][y - 1] == -this.playerColor) {
                    enemyDiagonals++;
                } else if (currentBoard[x + 1][y - 1] == this.playerColor) {
                    ownDiagonals++;
                }
            }
            if (x - 1 >= 0 && y + 1 <= currentBoard.length - 1 && candidateMarks[x - 1][y + 1] != 2) {
                if (currentBoard[x - 1][y + 1] == 0) {
                    openDiagonals++;
                } else if (currentBoard[x - 1][y + 1] == -this.playerColor) {
                    enemyDiagonals++;
                } else if (currentBoard[x - 1][y + 1] == this.playerColor) {
                    ownDiagonals++;
                }
            }
            if (x + 1 <= currentBoard.length - 1 && y + 1 <= currentBoard.length - 1 && candidateMarks[x + 1][y + 1] != 2) {
                if (currentBoard[x + 1][y + 1] == 0) {
                    openDiagonals++;
                } else if (currentBoard[x + 1][y + 1] == -this.playerColor) {
                    enemyDiagonals++;
                } else if (currentBoard[x + 1][y + 1] == this.playerColor) {
                    ownDiagonals++;
                }
            }
            // A candidate is safe in one of two cases. Either it is fully surrounded with two own
            // diagonals and at most one enemy diagonal. Or it has no eye mark in eyeMap, fewer
            // than two enemy diagonals, not both one enemy and two or more open, fewer than four
            // open, and no enemy diagonal at all on an edge or corner.
            if (ownSides == 4 && ownDiagonals == 2 && enemyDiagonals <= 1
                    || enemyDiagonals < 2 && (enemyDiagonals != 1 || openDiagonals < 2) && openDiagonals < 4
                    && (x != 0 || enemyDiagonals != 1) && (x != 18 || enemyDiagonals != 1)
                    && (y != 0 || enemyDiagonals != 1) && (y != 18 || enemyDiagonals != 1) && this.eyeMap[x][y] == 0) {
                safePoints.addElement(point);
            }
        }
        safePoints = removeDuplicates(safePoints);

        int extraEyes;
        // The capture-based checks run only above level 2 and only while no result has been set.
        if (resultFlag == 0 && level > 2) {
            // adjacentMarks is the count left by the boundary loop above.
            if (this.eyeCount == 1 && adjacentMarks > 3) {
                resultFlag = 1;
                resultCode = 1004;
                return;
            }
            if (this.eyeCount == 0 && adjacentMarks > 8) {
                resultFlag = 1;
                resultCode = 1005;
                return;
            }
            // Failing both thresholds, extraEyes still starts at 1 when adjacentMarks is above 3.
            // It is applied only near the end of the method.
            extraEyes = adjacentMarks > 3 ? 1 : 0;
            int captures = 0;
            for (int idx = 0; idx < candidateMoves.size(); idx++) {
                Point point = (Point) candidateMoves.elementAt(idx);
                captures += countCaptures(board, point.x, point.y);
            }
            // Integer division: 3 captures give 1 capture eye, and 4 give 2. extraEyes gains one
            // only from 2 capture eyes upward.
            int captureEyes = captures / 2;
            if (captureEyes > 1) {
                extraEyes++;
            }
            int eyesNow = this.eyeCount;
            if (eyesNow + captureEyes >= 2) {
                // Exactly two eyes reached with the help of an anchor are not accepted without
                // advancedCheck. The method returns with no result.
                if (eyesNow + captureEyes == 2 && anchorFound && !game.advancedCheck) {
                    return;
                }
                resultFlag = 1;
                resultCode = 1006;
                return;
            }
            if (eyesNow == 1 && countWeakPoints(safePoints) >= 1) {
                if (!anchorFound) {
                    // Without an anchor, one eye plus a weak safe point gives code 1007. The
                    // exceptions are an eyeBlocked single eye at stage 1, and a lone safe point
                    // while in atari.
                    if (eyeBlocked && this.eyeCount == 1 && this.stage == 1) {
                        return;
                    }
                    if (safePoints.size() == 1 && atari) {
                        return;
                    }
                    resultFlag = 1;
                    resultCode = 1007;
                    return;
                }
                // Only the first key point is used. adjacentMarks is overwritten with the number
                // of its playerColor neighbours in board, from 0 to 4.
                if (keyPoints.size() > 0) {
                    Point point = (Point) keyPoints.elementAt(0);
                    int x = point.x;
                    int y = point.y;
                    int count = x - 1 >= 0 && board[x - 1][y] == this.playerColor ? 1 : 0;
                    if (x + 1 <= currentBoard.length - 1 && board[x + 1][y] == this.playerColor) {
                        count++;
                    }
                    if (y - 1 >= 0 && board[x][y - 1] == this.playerColor) {
                        count++;
                    }
                    if (y + 1 <= currentBoard.length - 1 && board[x][y + 1] == this.playerColor) {
                        adjacentMarks = count + 1;
                    } else {
                        adjacentMarks = count;
                    }
                }
                if (adjacentMarks >= 3) {
                    resultFlag = 1;
                    resultCode = 10071;
                    return;
                }
            } else if (safePoints.size() > 12) {
                resultFlag = 1;
                resultCode = 1008;
                return;
            }
            // The compound assignment adds captureEyes to eyeCount before comparing. stage moves
            // from 0 to 1 only when the sum is exactly 1.
            if ((this.eyeCount += captureEyes) == 1 && this.stage == 0) {
                this.stage = 1;
            }
        } else {
            extraEyes = 0;
        }
        // Any exception in this block is ignored, and the analysis continues without a 1010
        // result.
        try {
            if (resultFlag == 0 && this.stage == 2 && this.eyeCount == 1) {
                Vector markedList = new Vector<>();
                int markedStones = 0;
                int ownedStones = 0;
                Point ownedPoint = null;
                for (int row = 0; row < targetBoard.length; row++) {
                    for (int col = 0; col < targetBoard.length; col++) {
                        if (targetBoard[row][col] == this.playerColor) {
                            if (this.eyeMap[row][col] == 2) {
                                markedList.addElement(new Point(row, col));
                                markedStones++;
                            } else if (ownerBoard[row][col] == this.playerColor) {
                                ownedPoint = new Point(row, col);
                                ownedStones++;
                            }
                        }
                    }
                }
                // Two eye-marked target stones plus exactly one target stone owned by playerColor
                // give code 1010 when isNear holds between the owned stone and each mark.
                if (markedStones == 2 && ownedStones == 1) {
                    Point first = (Point) markedList.elementAt(0);
                    Point second = (Point) markedList.elementAt(1);
                    if (isNear(ownedPoint, first) && isNear(ownedPoint, second)) {
                        resultFlag = 1;
                        resultCode = 1010;
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // A positive extraEyes forces eyeCount to 1, even when the steps above had raised it.
        if (extraEyes > 0) {
            this.eyeCount = 1;
        }

        // Count liberties whose filling by the opponent would put two groups in atari
        if (resultFlag == 0) {
            doubleAtariCount = 0;
            // probeBoard starts as a copy of board. Each probe writes one opponent stone and then
            // writes 0 back, so probes never accumulate.
            int[][] probeBoard = new int[stoneBoard.length][stoneBoard.length];
            for (int row = 0; row < probeBoard.length; row++) {
                for (int col = 0; col < probeBoard.length; col++) {
                    probeBoard[row][col] = board[row][col];
                }
            }
            int[][] probeMarks = new int[stoneBoard.length][stoneBoard.length];
            for (int idx = 0; idx < libertyPoints.size(); idx++) {
                Point point = (Point) libertyPoints.elementAt(idx);
                probeBoard[point.x][point.y] = -this.playerColor;
                clearBoard(probeMarks);
                markGroup(point.x, point.y, -this.playerColor, probeBoard, probeMarks);
                int liberties = countOuterLiberties(probeBoard, probeMarks);
                int x = point.x;
                int y = point.y;
                probeBoard[x][y] = 0;
                // The double-atari test runs only when the opponent's stone would keep more than
                // one outer liberty.
                if (liberties != 1) {
                    if (x - 1 >= 0 && y - 1 >= 0) {
                        // At each diagonal, an opponent stone flanked on both sides by playerColor
                        // stones is tested. If those two stones are separate groups and each has
                        // exactly two outer liberties, doubleAtariCount goes up. The liberties are
                        // measured on probeBoard after the probe stone has been removed again.
                        if (board[x - 1][y - 1] == -this.playerColor && board[x - 1][y] == this.playerColor
                                && board[x][y - 1] == this.playerColor) {
                            clearBoard(probeMarks);
                            markGroup(point.x - 1, point.y, this.playerColor, board, probeMarks);
                            // probeMarks at the second flank being 0 means the two flanks are not
                            // one group. Without this test, a single group would be counted twice.
                            if (probeMarks[point.x][point.y - 1] == 0 && countOuterLiberties(probeBoard, probeMarks) == 2) {
                                clearBoard(probeMarks);
                                markGroup(point.x, point.y - 1, this.playerColor, board, probeMarks);
                                if (countOuterLiberties(probeBoard, probeMarks) == 2) {
                                    doubleAtariCount++;
                                }
                            }
                        }
                    }
                    if (x + 1 <= board.length - 1 && y - 1 >= 0) {
                        if (board[x + 1][y - 1] == -this.playerColor && board[x + 1][y] == this.playerColor
                                && board[x][y - 1] == this.playerColor) {
                            clearBoard(probeMarks);
                            markGroup(point.x + 1, point.y, this.playerColor, board, probeMarks);
                            if (probeMarks[point.x][point.y - 1] == 0 && countOuterLiberties(probeBoard, probeMarks) == 2) {
                                clearBoard(probeMarks);
                                markGroup(point.x, point.y - 1, this.playerColor, board, probeMarks);
                                if (countOuterLiberties(probeBoard, probeMarks) == 2) {
                                    doubleAtariCount++;
                                }
                            }
                        }
                    }
                    if (x - 1 >= 0 && y + 1 <= board.length - 1) {
                        if (board[x - 1][y + 1] == -this.playerColor && board[x - 1][y] == this.playerColor
                                && board[x][y + 1] == this.playerColor) {
                            clearBoard(probeMarks);
                            markGroup(point.x - 1, point.y, this.playerColor, board, probeMarks);
                            if (probeMarks[point.x][point.y + 1] == 0 && countOuterLiberties(probeBoard, probeMarks) == 2) {
                                clearBoard(probeMarks);
                                markGroup(point.x, point.y + 1, this.playerColor, board, probeMarks);
                                if (countOuterLiberties(probeBoard, probeMarks) == 2) {
                                    doubleAtariCount++;
                                }
                            }
                        }
                    }
                    if (x + 1 <= board.length - 1 && y + 1 <= board.length - 1) {
                        if (board[x + 1][y + 1] == -this.playerColor && board[x + 1][y] == this.playerColor
                                && board[x][y + 1] == this.playerColor) {
                            clearBoard(probeMarks);
                            markGroup(point.x + 1, point.y, this.playerColor, board, probeMarks);
                            if (probeMarks[point.x][point.y + 1] == 0 && countOuterLiberties(probeBoard, probeMarks) == 2) {
                                clearBoard(probeMarks);
                                markGroup(point.x, point.y + 1, this.playerColor, board, probeMarks);
                                if (countOuterLiberties(probeBoard, probeMarks) == 2) {
                                    doubleAtariCount++;
                                }
                            }
                        }
                    }
                }
            }
        }

        // This test reads resultCode, not resultFlag. It is skipped whenever any earlier step
        // stored a code.
        if (resultCode == 0 && this.eyeCount == 1 && diagonalPoints.size() > 0) {
            for (int idx = 0; idx < diagonalPoints.size(); idx++) {
                Point point = (Point) diagonalPoints.elementAt(idx);
                int x = point.x;
                int y = point.y;
                // Edge and corner points of a 19-wide board are skipped.
                if (x <= 0 || x >= 18 || y <= 0 || y >= 18) {
                    continue;
                }
                int[][] marks = this.curStones;
                // The point must be unmarked in curStones and surrounded on all four sides by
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
                        // An open diagonal is one with no eye mark where game.neighborCount is
                        // below 3. Otherwise an opponent diagonal in stateBoard counts as enemy.
                        // Opponent stones in board are counted separately in enemyStones.
                        if (marks[x - 1][y - 1] == 0 && game.neighborCount[x - 1][y - 1] < 3) {
                            if (onEdge) {
                                openOnEdge = 1;
                            }
                            openDiagonals++;
                        } else if (stateBoard[x - 1][y - 1] == -this.playerColor) {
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
                    if (x - 1 >= 0 && y + 1 <= currentBoard.length - 1) {
                        boolean onEdge = x - 1 == 0 || x - 1 == 18 || y + 1 == 0 || y + 1 == 18;
                        if (marks[x - 1][y + 1] == 0 && game.neighborCount[x - 1][y + 1] < 3) {
                            if (onEdge) {
                                openOnEdge = 1;
                            }
                            openDiagonals++;
                        } else if (stateBoard[x - 1][y + 1] == -this.playerColor) {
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
                    if (x + 1 <= currentBoard.length - 1 && y - 1 >= 0) {
                        boolean onEdge = x + 1 == 0 || x + 1 == 18 || y - 1 == 0 || y - 1 == 18;
                        if (marks[x + 1][y - 1] == 0 && game.neighborCount[x + 1][y - 1] < 3) {
                            if (onEdge) {
                                openOnEdge = 1;
                            }
                            openDiagonals++;
                        } else if (stateBoard[x + 1][y - 1] == -this.playerColor) {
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
                    if (x + 1 <= currentBoard.length - 1 && y + 1 <= currentBoard.length - 1) {
                        boolean onEdge = x + 1 == 0 || x + 1 == 18 || y + 1 == 0 || y + 1 == 18;
                        if (marks[x + 1][y + 1] == 0 && game.neighborCount[x + 1][y + 1] < 3) {
                            if (onEdge) {
                                openOnEdge = 1;
                            }
                            openDiagonals++;
                        } else if (stateBoard[x + 1][y + 1] == -this.playerColor) {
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
                    // The shape adds a second eye (code 1012) when it has no enemy and at most two
                    // open diagonals, or one enemy and at most one open diagonal. Two cases are
                    // excluded: one enemy with one open, where both lie on the edge and two
                    // opponent stones are present; and, in atari, two open diagonals with one
                    // opponent stone.
                    if ((enemyDiagonals == 0 && openDiagonals <= 2 || enemyDiagonals == 1 && openDiagonals <= 1)
                            && (enemyDiagonals != 1 || openDiagonals != 1 || openOnEdge == 0 || enemyOnEdge == 0
                            || enemyStones != 2)
                            && (!atari || enemyDiagonals != 0 || openDiagonals != 2 || enemyStones != 1)) {
                        resultFlag = 1;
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
            if (resultFlag == 0 && game.advancedCheck && candidateMoves.size() > 1) {
                // Exactly six candidates whose libertyCounts give 1, 4 and 1 at indexes 1 to 3 end
                // the method with no result.
                if (candidateMoves.size() == 6) {
                    int[] counts = libertyCounts(candidateMarks);
                    if (counts[1] == 1 && counts[2] == 4 && counts[3] == 1) {
                        return;
                    }
                }
                for (int row = 0; row < candidateMarks.length; row++) {
                    for (int col = 0; col < candidateMarks.length; col++) {
                        // A candidate mark survives only if none of its on-board orthogonal
                        // neighbours is an opponent stone in currentBoard or holds a different
                        // stateBoard value.
                        if (candidateMarks[row][col] != 0) {
                            int up = row - 1;
                            if (up >= 0) {
                                if (currentBoard[up][col] == -this.playerColor) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                                if (stateBoard[up][col] != stateBoard[row][col]) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                            }
                            int down = row + 1;
                            if (down <= currentBoard.length - 1) {
                                if (currentBoard[down][col] == -this.playerColor) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                                if (stateBoard[down][col] != stateBoard[row][col]) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                            }
                            int left = col - 1;
                            if (left >= 0) {
                                if (currentBoard[row][left] == -this.playerColor) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                                if (stateBoard[row][left] != stateBoard[row][col]) {
                                    candidateMarks[row][col] = 0;
                                    continue;
                                }
                            }
                            int right = col + 1;
                            if (right <= currentBoard.length - 1) {
                                // The test is written the other way round here. The mark is kept
                                // only when the right neighbour is not an opponent stone and has
                                // the same stateBoard value. A point on the right edge keeps its
                                // mark.
                                if (currentBoard[row][right] != -this.playerColor) {
                                    if (stateBoard[row][right] == stateBoard[row][col]) {
                                        continue;
                                    }
                                }
                                candidateMarks[row][col] = 0;
                            }
                        }
                    }
                }
                int[][] scratch = new int[currentBoard.length][currentBoard.length];
                for (int row = 0; row < candidateMarks.length; row++) {
                    for (int col = 0; col < candidateMarks.length; col++) {
                        if (candidateMarks[row][col] != 0) {
                            int up = row - 1;
                            int down = row + 1;
                            int enemies = up >= 0 && col - 1 >= 0 && currentBoard[up][col - 1] == -this.playerColor ? 1 : 0;
                            if (down <= currentBoard.length - 1 && col - 1 >= 0
                                    && currentBoard[down][col - 1] == -this.playerColor) {
                                enemies++;
                            }
                            if (up >= 0 && col + 1 <= currentBoard.length - 1
                                    && currentBoard[up][col + 1] == -this.playerColor) {
                                enemies++;
                            }
                            if (down <= currentBoard.length - 1 && col + 1 <= currentBoard.length - 1
                                    && currentBoard[down][col + 1] == -this.playerColor) {
                                enemies++;
                            }
                            // Interior marks tolerate one opponent diagonal. Marks on an edge or
                            // corner of a 19-wide board tolerate none.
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
                // The classification below runs only above level 1. Otherwise eyeCandidates,
                // weakEyePoints and strongPoints keep their previous contents.
                if (level > 1) {
                    for (int idx = 0; idx < candidateMoves.size(); idx++) {
                        Point point = (Point) candidateMoves.elementAt(idx);
                        int x = point.x;
                        int y = point.y;
                        int markedNeighbors = 0;
                        int ownNeighbors = 0;
                        int targetNeighbors = 0;
                        // Each neighbour, orthogonal or diagonal, counts once: as a surviving
                        // candidate mark first, then as an own stone in currentBoard, then as an
                        // own stone in targetBoard. Enemy stones are counted only on the
                        // diagonals.
                        if (x - 1 >= 0) {
                            if (candidateMarks[x - 1][y] == 2) {
                                markedNeighbors++;
                            } else if (currentBoard[x - 1][y] == this.playerColor) {
                                ownNeighbors++;
                            } else if (targetBoard[x - 1][y] == this.playerColor) {
                                targetNeighbors++;
                            }
                        }
                        if (x + 1 <= currentBoard.length - 1) {
                            if (candidateMarks[x + 1][y] == 2) {
                                markedNeighbors++;
                            } else if (currentBoard[x + 1][y] == this.playerColor) {
                                ownNeighbors++;
                            } else if (targetBoard[x + 1][y] == this.playerColor) {
                                targetNeighbors++;
                            }
                        }
                        if (y - 1 >= 0) {
                            if (candidateMarks[x][y - 1] == 2) {
                                markedNeighbors++;
                            } else if (currentBoard[x][y - 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (targetBoard[x][y - 1] == this.playerColor) {
                                targetNeighbors++;
                            }
                        }
                        if (y + 1 <= currentBoard.length - 1) {
                            if (candidateMarks[x][y + 1] == 2) {
                                markedNeighbors++;
                            } else if (currentBoard[x][y + 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (targetBoard[x][y + 1] == this.playerColor) {
                                targetNeighbors++;
                            }
                        }
                        int enemyDiagonals = 0;
                        if (x - 1 >= 0 && y - 1 >= 0) {
                            if (candidateMarks[x - 1][y - 1] == 2) {
                                markedNeighbors++;
                            } else if (currentBoard[x - 1][y - 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (targetBoard[x - 1][y - 1] == this.playerColor) {
                                targetNeighbors++;
                            } else if (currentBoard[x - 1][y - 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        }
                        if (x + 1 <= currentBoard.length - 1 && y - 1 >= 0) {
                            if (candidateMarks[x + 1][y - 1] == 2) {
                                markedNeighbors++;
                            } else if (currentBoard[x + 1][y - 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (targetBoard[x + 1][y - 1] == this.playerColor) {
                                targetNeighbors++;
                            } else if (currentBoard[x + 1][y - 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        }
                        if (x - 1 >= 0 && y + 1 <= currentBoard.length - 1) {
                            if (candidateMarks[x - 1][y + 1] == 2) {
                                markedNeighbors++;
                            } else if (currentBoard[x - 1][y + 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (targetBoard[x - 1][y + 1] == this.playerColor) {
                                targetNeighbors++;
                            } else if (currentBoard[x - 1][y + 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        }
                        if (x + 1 <= currentBoard.length - 1 && y + 1 <= currentBoard.length - 1) {
                            if (candidateMarks[x + 1][y + 1] == 2) {
                                markedNeighbors++;
                            } else if (currentBoard[x + 1][y + 1] == this.playerColor) {
                                ownNeighbors++;
                            } else if (targetBoard[x + 1][y + 1] == this.playerColor) {
                                targetNeighbors++;
                            } else if (currentBoard[x + 1][y + 1] == -this.playerColor) {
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
                            // An edge point has 5 on-board neighbours, so a sum of 5 means every
                            // neighbour is own or a candidate.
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
                            // An interior point has 8 neighbours. A sum of 7 or more, or 6 with a
                            // target-board neighbour, makes it an eye candidate.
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
                // eyeSpots starts at 1 for any candidates and adds one for each pair more than 2
                // apart in Manhattan distance. With (2,2), (2,3) and (5,5), both pairs involving
                // (5,5) are far apart (6 and 5), so eyeSpots is 3.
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
                        // With a single spot and existing eye points, code 1102 is given unless
                        // the first candidate was queued in pendingMoves by the boundary loop.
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
                                resultFlag = 1;
                                resultCode = 1102;
                            }
                            break shapeCheck;
                        }
                        if (eyeSpots == 1 && eyeCandidates.size() >= 3 && weakEyePoints.size() > 0) {
                            for (int idx = 0; idx < weakEyePoints.size(); idx++) {
                                Point point = (Point) weakEyePoints.elementAt(idx);
                                int x = point.x;
                                // Only a weak eye point in one of the four corners gives code
                                // 1105.
                                if (x == 0 && point.y == 0 || x == 0 && point.y == 18 || x == 18 && point.y == 0
                                        || x == 18 && point.y == 18) {
                                    resultFlag = 1;
                                    code = 1105;
                                    break setCode;
                                }
                            }
                        }
                        break shapeCheck;
                    }
                    if (eyeSpots == 2) {
                        int[][] spotBoard = new int[currentBoard.length][currentBoard.length];
                        for (int row = 0; row < spotBoard.length; row++) {
                            for (int col = 0; col < spotBoard.length; col++) {
                                spotBoard[row][col] = 0;
                            }
                        }
                        for (int idx = 0; idx < eyeCandidates.size() - 1; idx++) {
                            Point point = (Point) eyeCandidates.elementAt(idx);
                            spotBoard[point.x][point.y] = this.playerColor;
                        }
                        // Two spots give code 1104 unless libertyCounts on candidateMarks reports
                        // 1, 3 and 1 at indexes 1 to 3.
                        int[] counts = libertyCounts(candidateMarks);
                        if (counts[1] == 1 && counts[2] == 3 && counts[3] == 1) {
                            break shapeCheck;
                        }
                        resultFlag = 1;
                        code = 1104;
                    } else {
                        resultFlag = 1;
                        code = 1101;
                    }
                }
                // This is reached only through setCode, where code has been assigned.
                resultCode = code;
            } else {
                eyeSpots = 0;
            }
        }

        if (resultFlag == 0 && game.advancedCheck && (this.eyeCount > 0 || eyeSpots == 1) && diagonalPoints.size() > 0) {
            for (int idx = 0; idx < diagonalPoints.size(); idx++) {
                Point point = (Point) diagonalPoints.elementAt(idx);
                int x = point.x;
                int y = point.y;
                // Only stones on the second line from an edge of a 19-wide board are tested.
                if (x == 1 || x == 17 || y == 1 || y == 17) {
                    int openDiagonals = 0;
                    int enemyDiagonals = 0;
                    int sharedEye = 0;
                    if (x - 1 >= 0 && y - 1 >= 0) {
                        // Interior diagonals are counted as open or enemy from currentBoard. A
                        // diagonal on the edge instead counts as a shared eye when it is a target
                        // stone listed in eyeCandidates.
                        if (x - 1 != 0 && x - 1 != 18 && y - 1 != 0 && y - 1 != 18) {
                            if (currentBoard[x - 1][y - 1] == 0) {
                                openDiagonals++;
                            } else if (currentBoard[x - 1][y - 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        } else if (targetBoard[x - 1][y - 1] == this.playerColor) {
                            for (int spot = 0; spot < eyeCandidates.size(); spot++) {
                                Point candidate = (Point) eyeCandidates.elementAt(spot);
                                if (candidate.x == point.x - 1 && candidate.y == point.y - 1) {
                                    sharedEye = 1;
                                    break;
                                }
                            }
                        }
                    }
                    if (x - 1 >= 0 && y + 1 <= currentBoard.length - 1) {
                        if (x - 1 != 0 && x - 1 != 18 && y + 1 != 0 && y + 1 != 18) {
                            if (currentBoard[x - 1][y + 1] == 0) {
                                openDiagonals++;
                            } else if (currentBoard[x - 1][y + 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        } else if (targetBoard[x - 1][y + 1] == this.playerColor) {
                            for (int spot = 0; spot < eyeCandidates.size(); spot++) {
                                Point candidate = (Point) eyeCandidates.elementAt(spot);
                                if (candidate.x == point.x - 1 && candidate.y == point.y + 1) {
                                    sharedEye = 1;
                                    break;
                                }
                            }
                        }
                    }
                    if (x + 1 <= currentBoard.length - 1 && y - 1 >= 0) {
                        if (x + 1 != 0 && x + 1 != 18 && y - 1 != 0 && y - 1 != 18) {
                            if (currentBoard[x + 1][y - 1] == 0) {
                                openDiagonals++;
                            } else if (currentBoard[x + 1][y - 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        } else if (targetBoard[x + 1][y - 1] == this.playerColor) {
                            for (int spot = 0; spot < eyeCandidates.size(); spot++) {
                                Point candidate = (Point) eyeCandidates.elementAt(spot);
                                if (candidate.x == point.x + 1 && candidate.y == point.y - 1) {
                                    sharedEye = 1;
                                    break;
                                }
                            }
                        }
                    }
                    if (x + 1 <= currentBoard.length - 1 && y + 1 <= currentBoard.length - 1) {
                        if (x + 1 != 0 && x + 1 != 18 && y + 1 != 0 && y + 1 != 18) {
                            if (currentBoard[x + 1][y + 1] == 0) {
                                openDiagonals++;
                            } else if (currentBoard[x + 1][y + 1] == -this.playerColor) {
                                enemyDiagonals++;
                            }
                        } else if (targetBoard[x + 1][y + 1] == this.playerColor) {
                            for (int spot = 0; spot < eyeCandidates.size(); spot++) {
                                Point candidate = (Point) eyeCandidates.elementAt(spot);
                                if (candidate.x == point.x + 1 && candidate.y == point.y + 1) {
                                    sharedEye = 1;
                                    break;
                                }
                            }
                        }
                    }
                    // A shared edge eye gives code 1106 unless the diagonals are one enemy and one
                    // open, or two enemies.
                    if ((enemyDiagonals != 1 || openDiagonals != 1) && enemyDiagonals != 2 && sharedEye != 0) {
                        resultFlag = 1;
                        resultCode = 1106;
                        break;
                    }
                }
            }
        }
        boundaryPoints = removeDuplicates(boundaryPoints);
        if (resultFlag == 0) {
            // boardsDiffer is refreshed only while no result is set. Otherwise it keeps its value
            // from before this call.
            boardsDiffer = compareBoards(targetBoard, this.stateBoard);
        }
        edgePoints = removeDuplicates(edgePoints);

        // Count the group's outside liberties
        if (resultFlag == 0) {
            markedCount = 0;
            for (int row = 0; row < targetBoard.length; row++) {
                for (int col = 0; col < targetBoard.length; col++) {
                    // markedCount includes eyeMap marks that were later cleared from curStones,
                    // because eyeMap is never cleared.
                    if (this.eyeMap[row][col] != 0) {
                        markedCount++;
                    }
                }
            }
            int[][] libertyMarks = new int[currentBoard.length][currentBoard.length];
            clearBoard(libertyMarks);
            for (int row = 0; row < this.stoneBoard.length; row++) {
                for (int col = 0; col < this.stoneBoard.length; col++) {
                    if (stoneBoard[row][col] == this.playerColor) {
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
                    // ownerBoard value become outside liberties.
                    if (this.curStones[row][col] != 0) {
                        libertyMarks[row][col] = 0;
                    }
                    if (libertyMarks[row][col] == 1 && ownerBoard[row][col] == 0) {
                        liberties.addElement(new LibertyPoint(new Point(row, col), libertyMarks));
                    }
                }
            }
            int connected = 0;
            libertyTotal = 0;
            int extra = 0;
            for (int idx = 0; idx < liberties.size(); idx++) {
                LibertyPoint liberty = (LibertyPoint) liberties.elementAt(idx);
                if (liberty.hasExtraLiberty) {
                    extra++;
                }
                if (liberty.isConnected) {
                    connected++;
                }
            }
            // Once stage is positive, the total is the liberties plus stage, plus the extra count
            // when there is one. For example, 3 liberties, 1 extra and stage 1 give 5.
            // twoLiberties is set only when the total comes to exactly 2.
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
                // At stage 0, any connected liberty fixes the total at 2. Otherwise two or more
                // extras add all but one, so 2 liberties with 3 extras give 4.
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
