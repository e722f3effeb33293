package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class BoardAnalyzer {
	
	int[][] board;
	int[][] board2;
	int[][] capturedMap;
	int[][] blackCounts;
	int[][] stones;
	int[][] eyeMap;
	int[][] markGrid;
	int[][] groupBoard;
	int[][] influence;
	int[][] captured;
	int[][] influence2;
	int[][] borderMap;
	Vector chains;
	Vector groups;
	Vector groups2;
  boolean finished = false;
	int[][] lastMap;
	int[][] previousMap;
	
	/**
	 * Settles the status of each cluster in place, in fixed passes over clusters, each pass
	 * reading results the earlier ones wrote. blackStones 0 means undecided, 1 and -1 are the two
	 * decided outcomes, and resultCode records which rule decided it. Always returns true.
	 */
	public boolean resolveGroups(Vector clusters) {
  Merger partner = null;
  Merger neighbor = null;
  for (int split = 0; split < clusters.size(); split++) {
    Merger merge = (Merger) clusters.elementAt(split);
    // In finished mode an undecided gameOver cluster is given up as a whole unless some neighbour
    // is still undecided at stage 0 with fewer than three candidate moves.
    if ((this.finished) && (merge.blackStones == 0) && (merge.gameOver)) {
      int j = 0;
      for (int i = 0; i < merge.branches.size(); i++) {
        neighbor = (Merger) merge.branches.elementAt(i);
        if ((neighbor.blackStones == 0)
            && (neighbor.candidateMoves.size() < 3)
            && (neighbor.stage == 0)) {
          j = 1;
          break;
        }
      }
      if (j > 0)
        continue;
			// With six or more stones the cluster is set to -1 and every neighbour to 1,
			// regardless of what those neighbours held before.
			if (merge.stoneCount >= 6) {
        merge.blackStones = -1;
        merge.resultCode = 22025;
        for (int i = 0; i < merge.branches.size(); i++) {
          neighbor = (Merger) merge.branches.elementAt(i);
          neighbor.blackStones = 1;
          neighbor.resultCode = 22025;
        }
      } else {
        j = 0;
        for (int i = 0; i < merge.branches.size(); i++) {
          neighbor = (Merger) merge.branches.elementAt(i);
          // Any neighbour already at 1 forces the count to 2, so one decided neighbour alone is
          // enough to settle the cluster.
          if (neighbor.blackStones == 1) {
            j = 2;
            break;
          }
          if ((neighbor.aliveGroupCount > 0)
              || neighbor.chainListS.size() > 0) {
                j++;
          }
        }
        if (j >= 2) {
        	merge.blackStones = -1;
					merge.resultCode = 22026;
          for (int i = 0; i < merge.branches.size(); i++) {
            neighbor = (Merger) merge.branches.elementAt(i);
            if (neighbor.blackStones != 0) {
              continue;
            }
            // This reads the same element again; neighbour already holds it.
            neighbor = (Merger) merge.branches.elementAt(i);
            neighbor.blackStones = 1;
            neighbor.resultCode = 22026;
          }
        }
      }
    }
    // Pairing rule: an undecided cluster with one vital point looks for a neighbour sharing that
    // point, either as its single move or as one of its two moves while it has one group in atari.
    if ((merge.blackStones == 0)
        && ((merge.aliveGroupCount == 1) || (merge.captureCount == 1))
        && (merge.atariGroups.size() == 0)
        && (merge.candidateMoves.size() == 1)) {
      int j = 0;
      int k = 0;
      Point point = (Point) merge.candidateMoves.elementAt(0);
      for (int i = 0; i < merge.branches.size(); i++) {
        neighbor = (Merger) merge.branches.elementAt(i);
        if ((neighbor.blackStones == 0)
            && (neighbor.aliveGroupCount == 1)
            && (neighbor.candidateMoves.size() == 1)
            && (neighbor.atariGroups.size() == 0)) {
          Point p = (Point) neighbor.candidateMoves.elementAt(0);
          if ((point.x != p.x) || (point.y != p.y)) {
            continue;
          }
        } else if ((neighbor.blackStones == 0)
            && (neighbor.captureCount == 1)
            && (neighbor.candidateMoves.size() == 2)
            && (neighbor.atariGroups.size() == 1)) {
          Point p0 = (Point) neighbor.candidateMoves.elementAt(0);
          Point p1 = (Point) neighbor.candidateMoves.elementAt(1);
          if (((point.x != p0.x) || (point.y != p0.y))
              && ((point.x != p1.x) || (point.y != p1.y))) {
            continue;
          }
        } else {
          // A neighbour that matches neither shape is skipped, and it is counted only when already
          // decided as 1. The pair stands only if all other neighbours are decided.
          if (neighbor.blackStones == 1) {
            k++;
          }
          continue;
        }
        partner = neighbor;
        j = 1;
      }
      // k must equal branches minus one, so exactly one branch may be the partner; when several
      // match, partner is the last one found.
      if ((j == 0) || (k != merge.branches.size() - 1))
        continue;
      point = (Point) partner.candidateMoves.elementAt(0);
      j = 0;
      k = 0;
      for (int i = 0; i < partner.branches.size(); i++) {
        neighbor = (Merger) partner.branches.elementAt(i);
        if ((neighbor.blackStones == 0)
            && (neighbor.aliveGroupCount == 1)
            && (neighbor.candidateMoves.size() == 1)
            && (neighbor.atariGroups.size() == 0)) {
          Point p = (Point) neighbor.candidateMoves.elementAt(0);
          // The same test is applied from the partner's side; merge itself is accepted even when
          // its point differs.
          if (((point.x != p.x) || (point.y != p.y)) && (merge != neighbor)) {
            continue;
          }
        } else if ((neighbor.blackStones == 0)
            && (neighbor.captureCount == 1)
            && (neighbor.candidateMoves.size() == 2)
            && (neighbor.atariGroups.size() == 1)) {
          Point p0 = (Point) neighbor.candidateMoves.elementAt(0);
          Point p1 = (Point) neighbor.candidateMoves.elementAt(1);
          if (((point.x != p0.x) || (point.y != p0.y))
              && ((point.x != p1.x) || (point.y != p1.y))
              && (merge != neighbor)) {
            continue;
          }
        } else {
          if (neighbor.blackStones == 1) {
            k++;
          }
          continue;
        }
        j = 1;
      }
      if ((j != 0) && (k == partner.branches.size() - 1)) {
        // a resolved pair ends this pass over the clusters
        if (merge.stage == partner.stage) {
          if (merge.chainListO.size() > 0) {
            merge.blackStones = 1;
            merge.resultCode = 21011;
            merge.changed = true;
            break;
          }
          if (partner.chainListO.size() <= 0) {
            merge.blackStones = 1;
            merge.resultCode = 21011;
            merge.changed = true;
          }
          partner.blackStones = 1;
          partner.resultCode = 21011;
          partner.changed = true;
          break;
        }
        // With integer stages this branch means merge.stage >= partner.stage, so the following
        // 21013 branch is reached only when partner.stage is higher.
        if (merge.stage + 1 > partner.stage) {
          merge.blackStones = 1;
          merge.resultCode = 21012;
          merge.changed = true;
          if ((this.finished)
              && ((partner.stage == merge.stage + 1)
                  || (partner.stage + 1 == merge.stage) || (partner.stage == merge.stage))) {
            partner.blackStones = 1;
            partner.resultCode = 21012;
          }
          break;
        }
        if (merge.stage < partner.stage + 1) {
          partner.blackStones = 1;
          partner.resultCode = 21013;
          partner.changed = true;
          if ((this.finished)
              && ((partner.stage == merge.stage + 1)
                  || (partner.stage + 1 == merge.stage) || (partner.stage == merge.stage))) {
            merge.blackStones = 1;
            merge.resultCode = 21013;
          }
        }
        break;
      }
      // Here some branch of partner is still undecided, so only a gap of more than one stage
      // settles a side.
      if ((j != 0) && (k < partner.branches.size() - 1)) {
        if (merge.stage > partner.stage + 1) {
          merge.blackStones = 1;
          merge.resultCode = 21015;
          break;
        }
        if (merge.stage + 1 < partner.stage) {
          partner.blackStones = 1;
          partner.resultCode = 21014;
        }
        break;
      }
    } else if ((merge.blackStones == 0)
        && (merge.aliveGroupCount == 0)
        && (merge.branches.size() == 1)
        && (merge.atariGroups.size() == 0)) {
      // Single-neighbour rule: a lone undecided cluster with no live group is judged against its
      // only neighbour.
      neighbor = (Merger) merge.branches.elementAt(0);
      if ((neighbor.diagonalCheck) && (merge.stoneCount == 1)) {
        Point point = (Point) neighbor.chainListM.elementAt(0);
        // The four diagonals of the neighbour's first chainListM point are bounds-checked against
        // board.length, which assumes a square board. When several diagonals match, the last one's
        // code (21001 to 21004) is kept.
        if ((point.x - 1 >= 0) && (point.y - 1 >= 0)) {
          int i = point.x - 1;
          int j = point.y - 1;
          if (merge.isOwnedByPlayer(i, j)) {
            neighbor.blackStones = 1;
            neighbor.resultCode = 21001;
          }
        }
        if ((point.x + 1 <= this.board.length - 1)
            && (point.y - 1 >= 0)) {
          int i = point.x + 1;
          int j = point.y - 1;
          if (merge.isOwnedByPlayer(i, j)) {
            neighbor.blackStones = 1;
            neighbor.resultCode = 21002;
          }
        }
        if ((point.x - 1 >= 0)
            && (point.y + 1 <= this.board.length - 1)) {
          int i = point.x - 1;
          int j = point.y + 1;
          if (merge.isOwnedByPlayer(i, j)) {
            neighbor.blackStones = 1;
            neighbor.resultCode = 21003;
          }
        }
        if ((point.x + 1 <= this.board.length - 1)
            && (point.y + 1 <= this.board.length - 1)) {
          int i = point.x + 1;
          int j = point.y + 1;
          if (merge.isOwnedByPlayer(i, j)) {
            neighbor.blackStones = 1;
            neighbor.resultCode = 21004;
          }
        }
      }
      int code;
      // Leaving this block by break sets code and copies it to both clusters. Every other exit is
      // a continue, so code is always assigned before it is read.
      resolved: {
        if ((neighbor.blackStones != 0)
            || (neighbor.aliveGroupCount != 1)
            || (neighbor.anchorFound)) {
          if ((neighbor.blackStones == 0)
              && (neighbor.chainListM.size() == 1)
              && (merge.candidateMoves.size() == 2) && (merge.stoneCount >= 3)) {
            int j = 0;
            // j counts merge candidate moves that also appear in neighbour's candidate list. It
            // must equal all of them for the rule to apply.
            for (int i = 0; i < merge.candidateMoves.size(); i++) {
              Point point = (Point) merge.candidateMoves.elementAt(i);
              for (int k = 0; k < neighbor.candidateMoves.size(); k++) {
                Point p = (Point) neighbor.candidateMoves.elementAt(k);
                if ((point.x == p.x) && (point.y == p.y)) {
                  j++;
                  break;
                }
              }
            }
					if ((j == merge.candidateMoves.size())
                  && (neighbor.chainListN.size() > 0)) {
              Point point = (Point) neighbor.chainListN.elementAt(0);
              for (int i = 0; i < merge.candidateMoves.size(); i++) {
                Point p = (Point) merge.candidateMoves.elementAt(i);
                if ((p.x == point.x) && (p.y == point.y)) {
                  merge.blackStones = -1;
                  neighbor.blackStones = 1;
                  code = 2101;
                  break resolved;
                }
						}
            }
            continue;
          }
          if ((neighbor.blackStones == 0)
              && (neighbor.aliveGroupCount == 0)
              && (neighbor.atariGroups.size() == 0)
              && (merge.candidateMoves.size() == 2)
              && (merge.stoneCount == 3)) {
            int j = 0;
            for (int k = 0; k < neighbor.branches.size(); k++) {
              Merger around = (Merger) neighbor.branches.elementAt(k);
              if (around.blackStones == 1) {
                j++;
              }
            }
            if (j != neighbor.branches.size() - 1)
              continue;
            // Needs exactly two neighbours' moves under merge's ownerMap and both merge points
            // shared; isForbiddenShape is called for its effect and its result is ignored.
            Vector moves = neighbor.findMoveCandidates(merge.ownerMap);
            if (moves.size() != 2)
              continue;
            j = 0;
            for (int i = 0; i < merge.candidateMoves.size(); i++) {
              Point point = (Point) merge.candidateMoves.elementAt(i);
              for (int k = 0; k < neighbor.candidateMoves.size(); k++) {
                Point p = (Point) neighbor.candidateMoves.elementAt(k);
                if ((point.x != p.x)
                    || (point.y != p.y)) {
                  continue;
                }
                j++;
                break;
              }
            }
            if (j == 2)
              isForbiddenShape(merge, moves);
          }
          continue;
        }
        int j = 0;
        for (int i = 0; i < merge.candidateMoves.size(); i++) {
          Point point = (Point) merge.candidateMoves.elementAt(i);
          for (int k = 0; k < neighbor.candidateMoves.size(); k++) {
            Point p = (Point) neighbor.candidateMoves.elementAt(k);
            if ((point.x != p.x)
                || (point.y != p.y))
              continue;
            j++;
            break;
          }
        }
        if ((j != merge.candidateMoves.size()) || (!isSafeGroup(merge)))
          continue;
        // Zero liberties lets the pair settle. Any positive count only clears aliveFlag on both. A
        // negative count skips without changes.
        int liberties = libertyOf(merge);
        if (liberties != 0) {
          if (liberties >= 1) {
            merge.aliveFlag = false;
            neighbor.aliveFlag = false;
          }
          continue;
        }
        if ((neighbor.doubleCaptureCount != 0)
            && (neighbor.groupSize != 1))
          continue;
        merge.blackStones = -1;
        neighbor.blackStones = 1;
        code = 2100;
      }
      merge.resultCode = code;
      neighbor.resultCode = code;
    }
  }
  for (int split = 0; split < clusters.size(); split++) {
    Merger merge = (Merger) clusters.elementAt(split);
    // In finished mode a gameOver cluster loses when at least one neighbour is decided as 1 or
    // holds live groups. Any gameOver neighbour cancels this.
    if ((!this.finished) || (merge.blackStones != 0) || (!merge.gameOver))
      continue;
    int i = 0;
    for (int j = 0; j < merge.branches.size(); j++) {
      neighbor = (Merger) merge.branches.elementAt(j);
      if (neighbor.gameOver) {
        i = 0;
        break;
      }
      if ((neighbor.blackStones != 1)
          && (neighbor.aliveGroupCount <= 0))
        continue;
      i++;
    }
    if (i <= 0)
      continue;
    merge.blackStones = -1;
    merge.resultCode = 22028;
    for (int j = 0; j < merge.branches.size(); j++) {
      neighbor = (Merger) merge.branches.elementAt(j);
      if (neighbor.blackStones == 1)
        continue;
      neighbor.blackStones = 1;
      neighbor.resultCode = 22028;
    }
  }
  for (int split = 0; split < clusters.size(); split++) {
    Merger merge = (Merger) clusters.elementAt(split);
    if (!this.finished) continue;
    if (merge.blackStones != 0) continue;
    if (!merge.gameOver) continue;
    int j = 0;
    for (int i = 0; i < merge.branches.size(); i++) {
      neighbor = (Merger) merge.branches.elementAt(i);
      // A neighbour blocks this rule when it is gameOver, or when it is undecided at stage 0 with
      // lastX below 3.
      if ((!neighbor.gameOver)
          && ((neighbor.blackStones != 0)
              || (neighbor.lastX >= 3)
              || (neighbor.stage != 0)))
        continue;
      j = 1;
      break;
    }
    if ((j > 0) || (merge.stoneCount < 6))
      continue;
    merge.blackStones = -1;
    merge.resultCode = 220281;
    for (int i = 0; i < merge.branches.size(); i++) {
      neighbor = (Merger) merge.branches.elementAt(i);
      neighbor.blackStones = 1;
      neighbor.resultCode = 220281;
    }
  }
  for (int split = 0; split < clusters.size(); split++) {
    Merger merge = (Merger) clusters.elementAt(split);
    if ((!this.finished) || (merge.blackStones != 0)
        || (merge.stage != 0)
        || (merge.chainListH.size() != 0)
        || (merge.firstPass))
      continue;
    int j = 0;
    int k = 0;
    for (int i = 0; i < merge.branches.size(); i++) {
      neighbor = (Merger) merge.branches.elementAt(i);
      // Any undecided neighbour within reach by lastX, or any neighbour with boundary points,
      // blocks the rule. At least one neighbour must be decided or past stage 0.
      if (((neighbor.blackStones == 0) && (merge.lastX >= neighbor.lastX
          - neighbor.boundaryPoints.size()))
          || (neighbor.boundaryPoints.size() > 0)) {
        j++;
      }
      if ((neighbor.blackStones == 1)
          || (neighbor.stage > 0)) {
        k++;
      }
    }
    if ((j > 0) || (k == 0))
      continue;
    merge.blackStones = -1;
    merge.resultCode = 220282;
    for (int i = 0; i < merge.branches.size(); i++) {
      neighbor = (Merger) merge.branches.elementAt(i);
      neighbor.blackStones = 1;
      neighbor.resultCode = 220282;
    }
  }
  for (int split = 0; split < clusters.size(); split++) {
    Merger merge = (Merger) clusters.elementAt(split);
    if ((!merge.aliveFlag) || (merge.blackStones != 0)
        || (merge.firstPass)) continue;
    int j = 0;
    for (int i = 0; i < merge.branches.size(); i++) {
      neighbor = (Merger) merge.branches.elementAt(i);
      if (neighbor.blackStones == 1) {
        j++;
      }
    }
    // Every neighbour must already be 1, and atariGroups must exceed stoneCount by more than ten.
    // For example 3 stones need at least 14 atari groups.
    if ((j != merge.branches.size())
        || (merge.stoneCount + 10 >= merge.atariGroups.size()))
      continue;
    merge.blackStones = -1;
    merge.resultCode = 2102;
  }
  // clusters whose only undecided neighbour has itself only one undecided neighbour
  Vector pairable = new Vector(5, 2);
  for (int split = 0; split < clusters.size(); split++) {
    Merger merge = (Merger) clusters.elementAt(split);
    if ((merge.blackStones != 0) || (merge.settled)
        || (merge.checked)) {
      continue;
    }
    int i = 0;
    for (int j = 0; j < merge.branches.size(); j++) {
      if (((Merger) merge.branches.elementAt(j)).blackStones == 0) {
        i++;
                  // Records the last undecided branch. With i equal to 1 it is the only one, which
                  // keeps neighbor valid for the next loop.
                  neighbor = (Merger) merge.branches.elementAt(j);
      }
    }
    if (i != 1) {
      continue;
    }
    int k = 0;
    for (i = 0; i < neighbor.branches.size(); i++) {
      if (((Merger) neighbor.branches.elementAt(i)).blackStones == 0)
        k++;
    }
    if (k != 1) {
      continue;
    }
    pairable.addElement(merge);
  }
  // sorted ascending by stage plus number of candidate moves
  Vector sorted = new Vector(5, 2);
  for (int split = 0; split < pairable.size(); split++) {
    Merger merge = (Merger) pairable.elementAt(split);
    if (merge.blackStones != 0)
      continue;
    // Key is stage plus move count. Inserting before the first larger key keeps equal keys in
    // arrival order.
    int k = merge.stage
        + merge.candidateMoves.size();
    int i;
    for (i = 0; i < sorted.size(); i++) {
      Merger other = (Merger) sorted.elementAt(i);
      if (k < other.stage
          + other.candidateMoves.size()) {
        sorted.insertElementAt(merge, i);
        break;
      }
    }
    if (i == sorted.size()) {
      sorted.addElement(merge);
    }
  }
  // Takes the lowest-key cluster each round. A changed cluster with a changed neighbour closes
  // both as 2103. A cluster with no undecided, unchanged neighbour becomes 2104.
  for (Merger best = null; sorted.size() != 0; ) {
    Merger current = (Merger) sorted.elementAt(0);
    sorted.removeElement(current);
    if (current.changed) {
      for (int j = 0; j < current.branches.size(); j++) {
        Merger other = (Merger) current.branches.elementAt(j);
        if (other.changed) {
          sorted.removeElement(other);
          other.blackStones = 1;
          current.blackStones = 1;
          other.resultCode = 2103;
          current.resultCode = 2103;
          current = null;
          break;
        }
      }
    }
    if (current == null) {
      continue;
    }
    int k = 999;
    for (int j = 0; j < current.branches.size(); j++) {
      Merger other = (Merger) current.branches.elementAt(j);
      if ((other.blackStones == 0)
          && (!other.changed)
          && (other.stage + other.candidateMoves.size() < k)) {
        k = other.stage
            + other.candidateMoves.size();
        best = other;
      }
    }
    // best persists across rounds and is not reset, so when k stays below 999 it is the choice
    // from this round only.
    if (k == 999) {
      current.blackStones = -1;
      current.resultCode = 2104;
    } else if (best != null) {
      sorted.removeElement(best);
      // judgeConflict returning true leaves both unmarked. Otherwise they are flagged changed so a
      // later round can resolve them as 2103.
      if (judgeConflict(current, best,
          current.branches.size()))
        continue;
      current.changed = true;
      best.changed = true;
    }
  }
  for (int split = 0; split < clusters.size(); split++) {
    Merger merge = (Merger) clusters.elementAt(split);

    if ((merge.blackStones != 0) || (merge.branches.size() != 1))
      continue;
    Merger only = (Merger) merge.branches.elementAt(0);
    // This follows up a neighbour decided by code 2084: a single-branch cluster with captureTotal
    // 3 joins it when all of that neighbour's other branches are also 1.
    if ((only.blackStones != 1) || (only.resultCode != 2084)
        || (merge.captureTotal != 3))
      continue;
    int j = 0;
    for (int i = 0; i < only.branches.size(); i++)
      if (((Merger) only.branches.elementAt(i)).blackStones == 1)
        j++;
    if (j + 1 != only.branches.size()) continue;
    merge.blackStones = 1;
    merge.resultCode = 20849;
  }
  return true;
}

	/**
	 * Every element of list must be a Merger; each is absorbed into target in list order.
	 */
	public void addEach(Vector list, Merger target) {
		for (int i=0; i<list.size(); i++)
			target.absorb((Merger)list.elementAt(i));
	}

	/**
	 * Floods each nonzero influence area once. Areas that touch no group are erased from markGrid.
	 * capturedMap is reused as the per-area buffer and left all zero. Arrays are treated as square
	 * with side board.length.
	 */
	public void computeReachability() {
		int i, j, m;
		int[][] scratch = new int[board.length][board.length];
		int[][] spare = new int[board.length][board.length];
		int[][] visited = new int[board.length][board.length];
		for (i=0; i<board.length; i++) {
			for (int k=0; k<board.length; k++) {
				spare[i][k] = 0;
				scratch[i][k] = 0;
				visited[i][k] = 0;
				capturedMap[i][k] = 0;
			}
		}
		for (j=0; j<influence.length; j++) {
			for (int k=0; k<influence.length; k++) {
				// Cells with zero influence are marked visited at once, so each cell starts a fill
				// at most once.
				if ((visited[j][k]==0)&&(influence[j][k]!=0)) {
					floodFill(j, k, influence[j][k], influence, capturedMap);
					for (int n=0; n<capturedMap.length; n++) {
						for (m=0; m<capturedMap.length; m++)
							if ((visited[n][m]==0)&&(capturedMap[n][m]!=0))
								visited[n][m] = 1;
					}
					// an area touching no group is cleared from markGrid
					if (!touchesGroup(capturedMap)) {
						for (int n=0; n<capturedMap.length; n++) {
							for (m=0; m<capturedMap.length; m++)
								if (capturedMap[n][m] != 0)
									markGrid[n][m] = 0;
						}
					}
					for (int n=0; n<capturedMap.length; n++) {
						for (m=0; m<capturedMap.length; m++)
							capturedMap[n][m] = 0;
					}
				}
				else
					visited[j][k] = 1;
			}
		}
	}

	/**
	 * Zeroes target wherever mask is nonzero. The loops use mask.length for both dimensions, so
	 * target must be at least that size in both.
	 */
	public void clearMarked(int[][] target, int[][] mask) {
		for (int i=0; i<mask.length; i++) {
			for (int j=0; j<mask.length; j++)
				if ((mask[i][j]!=0)&&(target[i][j]!=0))
					target[i][j] = 0;
		}
	}
	
	/**
	 * Drops the board arrays and vectors. Any later analysis call on this object dereferences
	 * null; lastMap and previousMap are kept.
	 */
	public void release() {
		board = null;
		board2 = null;
		capturedMap = null;
		blackCounts = null;
		stones = null;
		eyeMap = null;
		markGrid = null;
		groupBoard = null;
		influence = null;
		captured = null;
		influence2 = null;
		borderMap = null;
		chains = null;
		groups = null;
		groups2 = null;
	}
	
}
