package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class BoardAnalyzer {
  int[][] board;
  int[][] board2;
  int[][] stones;
  int[][] lastMap;
  int[][] groupBoard;
  int[][] captured;
  int[][] influence;
  boolean dirty;
  boolean finished;
  Vector chains;
  Vector groups;

  // Settles the status of two touching groups; returns true when one of the known shapes applies.
  public boolean judgeConflict(GoBoard board1, GoBoard board2, int blackFirst) {
    int liberty = 0;
    int candidate = 0;
    int candidateB = 0;
    int threatLevel = 0;
    int emptyPoints = 0;
    int ring = 0;
    int libertyB = 0;
    int lateralB = 0;
    // The larger group by stoneCount becomes board1, so every rule below reads board1 as the
    // bigger side and board2 as the smaller one.
    if (board1.stoneCount < board2.stoneCount) {
      GoBoard temp = board1;
      board1 = board2;
      board2 = temp;
    }
    liberty = board1.aliveGroupCount;
    libertyB = board2.aliveGroupCount;
    threatLevel = board1.stage;
    ring = board2.stage;
    Vector cornerQueen = board1.findMoveCandidates(board2.ownerMap);
    emptyPoints = cornerQueen.size();
    candidate = board2.candidateMoves.size();
    // candidateB counts board1 candidate points that also appear in board2's list; the inner break
    // counts each board1 point at most once, so duplicates in board2 do not inflate it.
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
    
    // A small, secure board2 with a single branch against a board1 with at least one alive group
    // and two atari groups settles in board1's favour before any other rule is tried.
    if (board2.captureTotal <= 2 && isSecure(board2) && board2.branches.size() == 1) {
      if (board1.aliveGroupCount >= 1 && board1.atariGroups.size() >= 2) {
        board2.blackStones = -1;
        board1.blackStones = 1;
        board1.resultCode = 20571;
        board2.resultCode = 20571;
        return true;
      }
    }
    
    boolean koIssue = false;
    // koIssue holds only when board1 has exactly one alive stone, is at stage 1, and the opposite
    // colour sits on that point in board2; it blocks the 2056 rule below.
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
    // The bounding box starts inverted (min at 18, max at 0) so the first point seen sets both
    // ends; with no points at all, maxX - minX stays at -18 and the small-area test passes.
    int minX = 18;
    int minY = 18;
    if (liberty == 1 && libertyB == 0 && board2.branches.size() == 1 && board2.atariGroups.size() == 0) {
      if (!isSecure(board2)) ;
      else if (koIssue) ;
      else {
        if (!board1.aliveFlag) return false;
        if (!board2.aliveFlag) return false;
        
        if (candidateB == 2 && board1.atariGroups.size() >= 2) {
          if (board2.stoneCount > 2) ;
          else {
            int minX2 = -1;
            int maxX2 = -1;
            int minY2 = -1;
            int maxY2 = -1;
            // Rows are scanned in order, so minX2/minY2 are taken from the first owned point and
            // maxX2/maxY2 from the last one, not true minima and maxima of each axis.
            for (int r = 0; r < board2.ownerMap.length; r++) {
              for (int c = 0; c < board2.ownerMap.length; c++) {
                if (board2.ownerMap[r][c] == board2.playerColor) {
                  if (minX2 == -1) { minX2 = r; minY2 = c; }
                  maxX2 = r;
                  maxY2 = c;
                }
              }
            }
            // Applies only when both the first and last owned points lie on the board edge, taking
            // 18 as the last index of a 19-line board.
            if ((minX2 == 0 || minX2 == 18 || maxY2 == 0 || maxY2 == 18)
             && (maxX2 == 0 || maxX2 == 18 || maxY2 == 0 || maxY2 == 18)) {
              // The diagonal lookups run two points beyond the edge group, and some of them step
              // past the board; the catch turns any out-of-range index into "no match" instead of
              // a crash.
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
        
        // Any boundary point on board1 vetoes the 2056 result, even after all earlier checks have
        // passed.
        if (board1.boundaryPoints.size() >= 1) return false;
        board1.blackStones = 1;
        board2.blackStones = -1;
        board1.resultCode = 2056;
        board2.resultCode = 2056;
        return true;
      }
    }
    
    // This mirrors the 2056 rule with the roles swapped, but it checks neither koIssue nor the
    // aliveFlag of either side.
    if (libertyB == 1 && liberty == 0 && board1.branches.size() == 1 && board1.atariGroups.size() == 0) {
      if (!isSecure(board1)) ;
      else {
        if (board2.boundaryPoints.size() >= 1) return false;
        board2.blackStones = 1;
        board1.blackStones = -1;
        board1.resultCode = 2057;
        board2.resultCode = 2057;
        return true;
      }
    }
    
    if (liberty == 0 && libertyB == 1 && board2.branches.size() == 1
     && board1.chainListH.size() == 0 && board2.candidateMoves.size() > board1.candidateMoves.size()) {
      board2.blackStones = 1;
      board1.blackStones = -1;
      board1.resultCode = 20671;
      board2.resultCode = 20671;
      return true;
    }
    
    if (liberty == 1 && emptyPoints == 1 && libertyB == 0 && candidate == 2 && candidateB >= 1
     && board2.atariGroups.size() == 0) {
      // threatLevel (board1.stage) loosens the rule: for example, with stage 1, board1 holding 3
      // candidates allows board2 up to 4.
      if (board2.candidateMoves.size() <= board1.candidateMoves.size() + threatLevel) {
        board1.blackStones = 1;
        board2.blackStones = -1;
        board1.resultCode = 2058;
        board2.resultCode = 2058;
        return true;
      }
    }
    
    if (libertyB == 1 && candidate == 1 && liberty == 0 && emptyPoints == 2 && candidateB >= 1
     && board1.atariGroups.size() == 0
     && candidate + ring >= board1.candidateMoves.size()) {
      board1.blackStones = -1;
      board2.blackStones = 1;
      board1.resultCode = 2059;
      board2.resultCode = 2059;
      return true;
    }
    
    // Both sides have several branches, no atari groups and the same shared candidates; all
    // candidates must be shared and there must be at least two of them.
    if (board1.branches.size() > 1 && board1.atariGroups.size() == 0
     && board2.branches.size() > 1 && board2.atariGroups.size() == 0
     && candidateB >= 2
     && candidateB == board1.candidateMoves.size()
     && candidateB == board2.candidateMoves.size()
     && isSecure(board1) && isSecure(board2)) {
      lateralB = 0;
      for (int b = 0; b < board1.branches.size(); b++) {
        GoBoard branch = (GoBoard)board1.branches.elementAt(b);
        if (branch.blackStones == 1) lateralB++;
      }
      // All branches but exactly one must carry blackStones == 1; for example, 3 branches need
      // exactly 2 of them marked alive.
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
    
    // The shape rules below need at least one side with exactly one branch.
    if (board1.branches.size() != 1 && board2.branches.size() != 1) return false;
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
    // Both spans below 3 means the union of cornerQueen and board2's owned points fits inside a
    // 3x3 box.
    if (maxX - minX < 3 && maxY - minY < 3) {
      // The shape rules are skipped when either side is at stage 1.
      if (board1.stage == 1 || board2.stage == 1) ;
      else {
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
          // A return of -1 from detectPattern ends the judgement with no result; every rule that
          // follows depends on pt.
          int pt = detectPattern(board1, board2);
          if (pt == -1) return false;
          
          if (board2.atariGroups.size() == 0 && board2.stoneCount == 3
           && board1.atariGroups.size() == 0 && pt == 2 && board1.aliveGroupCount == 0) {
            // The thresholds tighten as the mode drops: mode 3 accepts up to 4 empty points, mode
            // 0 only 1.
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

  public boolean isSafeMove(int row, int col, int[][] prevBoard) {
    // Returns false right away unless the analysis is marked dirty.
    if (!dirty) return false;
    
    if (groupBoard != null) {
      if (groupBoard[row][col] != 0) return true;
    }
    
    // Java already zero-fills new int arrays, so the explicit clearing loop repeats that.
    int[][] visited = new int[prevBoard.length][prevBoard.length];
    for (int r = 0; r < prevBoard.length; r++) {
      for (int c = 0; c < prevBoard.length; c++) {
        visited[r][c] = 0;
      }
    }
    
    // The loose fill starts from the colour at (row, col) in prevBoard, which may be 0 for an
    // empty point.
    floodFillLoose(row, col, prevBoard[row][col], prevBoard, visited);
    
    boolean foundEnemy = false;
    for (int r = 0; r < visited.length; r++) {
      for (int c = 0; c < visited.length; c++) {
        if (visited[r][c] != 0) {
          if (prevBoard[r][c] != 0) {
            // groupBoard is dereferenced here without the null check used above, so a dirty
            // analyser needs groupBoard set before this is called.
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
    
    // The same visited array is reused, so marks from the loose fill are still present when this
    // fill adds to them.
    floodFill(row, col, 0, board, visited);
    
    for (int g = 0; g < groups.size(); g++) {
      GoBoard grp = (GoBoard)groups.elementAt(g);
      // Only the first group owning (row, col) is considered; when its blackStones is 0, every
      // visited point is cleared on both board and board2.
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
    
    // Recomputes the analysis after the clearing; the method still returns false.
    evaluateBoard();
    return false;
  }

  /**
   * True only if every move passes canStayAlive; an empty vector gives true.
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
   * Counts diagonal neighbours of the opposite colour in board2, where playerColor is taken from
   * stones.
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
    
    // On an edge line, one opposing diagonal is enough; inside the board it takes two.
    if (point.x == 0 || point.y == 0 || point.x == 18 || point.y == 18) {
      if (enemyCount > 0) {
        return true;
      }
    } else {
      if (enemyCount > 1) {
        return true;
      }
    }
    
    // Otherwise, the first owning group decides only when it is marked alive (1), which gives
    // false; in every other case the result is true.
    for (int g = 0; g < groups.size(); g++) {
      GoBoard grp = (GoBoard)groups.elementAt(g);
      if (!grp.isOwnedByPlayer(point.x, point.y)) continue;
      if (grp.blackStones == 1) {
        return false;
      }
    }
    
    return true;
  }

  public boolean isCaptureMove(int row, int col) {
    // Only an empty point is checked, and all of its orthogonal neighbours must be empty or one
    // single colour.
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
    
    int neighborColor = upVal;
    // When up is empty, the colour is taken from down; if both are empty, neighborColor is 0 and
    // any stone to the left or right makes the test fail.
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
    
    // For each neighbour, its three outer points are counted when they hold the opposite colour or
    // lie off the board; an empty neighbour side contributes nothing.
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
    
    // Exactly one fully closed neighbour side is required.
    if (sides != 1) return false;
    
    int[][] tempBoard = new int[board.length][board.length];
    for (int i = 0; i < board2.length; i++) {
      for (int j = 0; j < board2.length; j++) {
        tempBoard[i][j] = board2[i][j];
      }
    }
    
    // The point is tried with the opposite colour on a copy of board2, so the real boards stay
    // unchanged.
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
    
    // The move counts only when exactly one adjacent point becomes enclosed.
    if (count != 1) return false;
    
    return true;
  }

  /**
   * True when any stone in prevBoard is orthogonally next to a point marked in groupBoard.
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
   * Rebuilds groupBoard from the colorMap2 of each group marked alive (blackStones == 1); where
   * groups overlap, later groups overwrite earlier ones.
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

}
