package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.lang.reflect.Array;
import java.util.Vector;

public class BoardAnalyzer {
	Vector groups;
	Vector chains;
	
	int[][] captured;
	int[][] capturedMap;
	int[][] influence;
	int[][] board;
	int[][] board2;
	int[][] lastMap;

	int[][] stones;

	/**
	 * True only when the first group in list order that owns (aX, aY) has strongFlag set and
	 * captureTotal above 6. The search stops at that first owner even when a later group also owns
	 * the point.
	 */
	public boolean hasStrongGroupAt(int aX, int aY) {
		for ( int mi = 0; mi < this.groups.size(); mi++ ) {
			GoBoard group = (GoBoard)this.groups.elementAt(mi);
						
			if ( group.isOwnedByPlayer(aX, aY) == true ) {
				if ( group.strongFlag == true && group.captureTotal > 6 ) {
					return true;
				} else {
					break;
				}
			}
		}
		
		return false;
	}

	/**
	 * Marks neutral points where opposite territory marks touch, then clears every mark on an
	 * empty point; territoryMap is changed in place and returned. All arrays are walked as square,
	 * sized by territoryMap.length, while the reset loop uses capturedMap.length, so both must
	 * have the same size.
	 */
	public int[][] resolveConflicts(int [][] stones, int [][] territoryMap) {
		int [][] firstRegion = (int[][]) Array.newInstance(int.class, territoryMap.length, territoryMap.length);
		int [][] secondRegion = (int[][]) Array.newInstance(int.class, territoryMap.length, territoryMap.length);
		
		for ( int mi = 0; mi < this.capturedMap.length; mi++ )
		{
			for ( int mj = 0; mj < this.capturedMap.length; mj++ )
			{
				secondRegion[mi][mj] = 0;
				firstRegion[mi][mj] = 0;
				// Resets capturedMap to all zeros as a side effect; nothing else in this method
				// reads or writes it.
				this.capturedMap[mi][mj] = secondRegion[mi][mj];
			}
		}
		
		// 모양 적으로 죽은 돌과 산돌의 경계에 중립 점수들을 분류 한다.
		for ( int mi = 0; mi < territoryMap.length; mi++ ) {
			for (int mj = 0; mj < territoryMap.length; mj++) {
				if (territoryMap[mi][mj] != 0) {
					if (mi < territoryMap.length - 1) {
						// Two neighbours hold opposite marks (for example 1 and -1), so the two
						// regions reached from them are compared by size.
						if (territoryMap[mi][mj] == -territoryMap[(mi + 1)][mj]) {
							firstRegion = new int[territoryMap.length][territoryMap.length];
							floodFill(mi, mj, territoryMap[mi][mj], territoryMap, firstRegion);

							secondRegion = new int[territoryMap.length][territoryMap.length];
							floodFill(mi + 1, mj, territoryMap[(mi + 1)][mj],
									territoryMap, secondRegion);

							// Points filled in both regions count only toward k1, because the
							// continue skips the second test.
							int k1 = 0;
							int k2 = 0;
							for (int x = 0; x < territoryMap.length; ++x) {
								for (int y = 0; y < territoryMap.length; ++y) {
									if (firstRegion[x][y] != 0) {
										k1++;
										continue;
									}
									if (secondRegion[x][y] != 0) {
										k2++;
									}
								}
							}

							// The larger region keeps its marks and the smaller one is cleared to
							// neutral. On a tie (k1 == k2) both keep their marks.
							if (k1 > k2) {
								for (int i1 = 0; i1 < territoryMap.length; ++i1) {
									for (int i2 = 0; i2 < territoryMap.length; ++i2) {
										if (secondRegion[i1][i2] != 0) {
											territoryMap[i1][i2] = 0;
										}
									}
								}
							} else if (k1 < k2) {
								for (int i1 = 0; i1 < territoryMap.length; ++i1) {
									for (int i2 = 0; i2 < territoryMap.length; ++i2) {
										if (firstRegion[i1][i2] != 0) {
											territoryMap[i1][i2] = 0;
										}
									}
								}
							}
							// After a vertical conflict is handled, the horizontal neighbour of
							// the same point is not checked in this pass.
							continue;
						}
					}
					// The bound uses this.board.length rather than territoryMap.length, so board
					// must be at least as large as territoryMap.
					if (mj < this.board.length - 1) {
						if (territoryMap[mi][mj] == -territoryMap[mi][(mj + 1)]) {
							firstRegion = new int[territoryMap.length][territoryMap.length];
							floodFill(mi, mj, territoryMap[mi][mj], territoryMap,
									firstRegion);

							secondRegion = new int[territoryMap.length][territoryMap.length];
							floodFill(mi, mj + 1, territoryMap[mi][(mj + 1)],
									territoryMap, secondRegion);

							int k1 = 0;
							int k2 = 0;
							for (int i1 = 0; i1 < territoryMap.length; ++i1) {
								for (int i2 = 0; i2 < territoryMap.length; ++i2) {
									if (firstRegion[i1][i2] != 0) {
										k1++;
										continue;
									}
									if (secondRegion[i1][i2] != 0) {
										k2++;
									}
								}
							}

							if (k1 > k2) {
								for (int i1 = 0; i1 < territoryMap.length; ++i1) {
									for (int i2 = 0; i2 < territoryMap.length; ++i2) {
										if (secondRegion[i1][i2] != 0) {
											territoryMap[i1][i2] = 0;
										}
									}
								}
							} else if (k1 < k2) {
								for (int i1 = 0; i1 < territoryMap.length; ++i1) {
									for (int i2 = 0; i2 < territoryMap.length; ++i2) {
										if (firstRegion[i1][i2] != 0) {
											territoryMap[i1][i2] = 0;
										}
									}
								}
							}
						} // if{}
					}
				}
			} // for{}
		} // for{}

		// Points without a stone carry no territory mark
		for ( int ai = 0; ai < stones.length; ai++ ) {
			for ( int aj = 0; aj < stones.length; aj++ ) {
				// Any point with no stone ends at 0, even if the conflict pass above kept its
				// mark.
				if ( stones[ai][aj] == 0 ) {
					territoryMap[ai][aj] = 0;
				}
			}
		}
		
		return territoryMap;
	} // of resolveConflicts()

	/**
	 * Estimates the eyes of a group from board2 and board. Returns 0 for no life, 1 for one
	 * settled result, or a count of diagonal eyes from the single stone edge case. As a side
	 * effect it clears aliveFlag for multi stone groups that have diagonal friendly stones.
	 */
	public int checkLifeStatus(GoBoard group)
	{
		// A single stone group is examined only when it sits on the outer line. The check uses the
		// literal edge indices 0 and 18, so it assumes a 19x19 board.
		if ( group.stoneCount == 1 ) {
			// 암살수 좌표 찾기.
			Point assassinPoint =  null;
			// Takes the first owned point in row major order. If ownerMap has no nonzero point,
			// assassinPoint stays null and the following field access throws.
			for ( int mi  = 0; mi < group.ownerMap.length; mi++ ) {
				for ( int mj = 0; mj < group.ownerMap.length; mj++ ) {
					if ( group.ownerMap[mi][mj] != 0 ) {
						assassinPoint = new Point(mi, mj);
						break;
					}
				}
				if ( assassinPoint != null ) {
					break;
				}
			}
			
			//
			// 양쪽 끝 두줄에 있지 않은 돌은 '몰살' 대상이 아니다.
			if (assassinPoint.x == 0 || assassinPoint.x == 18 || assassinPoint.y == 0 || assassinPoint.y == 18) {
				Vector libertyPointList = new Vector();
				if (assassinPoint.x - 1 >= 0 && this.board2[assassinPoint.x-1][assassinPoint.y] == 0) {
					libertyPointList.addElement(new Point(assassinPoint.x - 1, assassinPoint.y));
				}
				if (assassinPoint.x + 1 <= board2.length-1 && this.board2[assassinPoint.x+1][assassinPoint.y] == 0) {
					libertyPointList.addElement(new Point(assassinPoint.x + 1, assassinPoint.y));
				}
				if (assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y-1] == 0) {
					libertyPointList.addElement(new Point(assassinPoint.x, assassinPoint.y - 1));
				}
				if (assassinPoint.y + 1 <= board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y+1] == 0) {
					libertyPointList.addElement(new Point(assassinPoint.x, assassinPoint.y + 1));
				}

				// With at least two empty orthogonal neighbours, each one whose diagonal point
				// holds the same value as the stone's own point counts as an eye. Two such points
				// return 1 at once.
				if (libertyPointList.size() >= 2) {
					int eyes = 0;

					for (int k = 0; k < libertyPointList.size(); ++k) {
						Point libertyPoint = (Point) libertyPointList.elementAt(k);
						boolean eyeFlag = false;
						if (libertyPoint.x - 1 >= 0 && libertyPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y] == this.board2[(libertyPoint.x - 1)][(libertyPoint.y - 1)]) {
							eyeFlag = true;
						} else if (libertyPoint.x - 1 >= 0&& libertyPoint.y + 1 <= board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y] == this.board2[(libertyPoint.x - 1)][(libertyPoint.y + 1)]) {
							eyeFlag = true;
						} else if (libertyPoint.x + 1 <= board2.length-1 && libertyPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y] == this.board2[(libertyPoint.x + 1)][(libertyPoint.y - 1)]) {
							eyeFlag = true;
						} else if (libertyPoint.x + 1 <= board2.length-1&& libertyPoint.y + 1 <= board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y] == this.board2[(libertyPoint.x + 1)][(libertyPoint.y + 1)]) {
							eyeFlag = true;
						}

						if ( eyeFlag == true ) {
							eyes++;
						}
					}

					if (eyes >= 2) {
						return 1;
					}
				}

				// Which board edge the stone sits on
				int boundaryFromRightBottomQuadrant = 0;
				if ( assassinPoint.y != 0 ) {
					if ( assassinPoint.x == 18 ) {
						boundaryFromRightBottomQuadrant = 1;
					}
					else if ( assassinPoint.y == 18 ) {
						boundaryFromRightBottomQuadrant = 2;
					}
					else if ( assassinPoint.x == 0 ) {
						boundaryFromRightBottomQuadrant = 3;
					}
				}
				
				// Each diagonal counts only when the diagonal point is empty, the point two steps
				// out holds the group colour in both board2 and board, and that point belongs to a
				// strong group. Only the edge codes listed in each branch can count for that
				// diagonal.
				int eyes = 0;
				//좌상 대각선
				if ( assassinPoint.x - 1 >= 0 && 
					 assassinPoint.y - 1 >= 0 && 
					 this.board2[assassinPoint.x-1][assassinPoint.y-1] == 0 ) {
					if ( assassinPoint.x - 2 >= 0 && assassinPoint.y - 2 >= 0 &&
							 this.board2[assassinPoint.x-2][assassinPoint.y-2] == group.playerColor &&
							 this.board[assassinPoint.x-2][assassinPoint.y-2] == group.playerColor) {
						boolean countEyeFlag = false;
						if ( boundaryFromRightBottomQuadrant == 2 ) {
							countEyeFlag = ( this.board2[assassinPoint.x-1][assassinPoint.y] == 0 && hasStrongGroupAt(assassinPoint.x-2, assassinPoint.y-2) );
						} else if ( boundaryFromRightBottomQuadrant == 1 ) {
							countEyeFlag = ( this.board2[assassinPoint.x][assassinPoint.y-1] == 0 && hasStrongGroupAt(assassinPoint.x-2, assassinPoint.y-2) );
						}
						
						if ( countEyeFlag == true ) { 
							eyes++;
						}
					}
				}
				
				//좌하 대각선
				if ( assassinPoint.x - 1 >= 0 && 
					 assassinPoint.y + 1 <= this.capturedMap.length-1 && 
					 this.board2[assassinPoint.x-1][assassinPoint.y+1] == 0 ) {
					if ( assassinPoint.x - 2 >= 0 && assassinPoint.y + 2 <= this.board2.length-1 &&
							 this.board2[assassinPoint.x-2][assassinPoint.y+2] == group.playerColor &&
							 this.board[assassinPoint.x-2][assassinPoint.y+2] == group.playerColor) {
						boolean countEyeFlag = false;
						if ( boundaryFromRightBottomQuadrant == 0 ) {
							countEyeFlag = ( this.board2[assassinPoint.x-1][assassinPoint.y] == 0 && hasStrongGroupAt(assassinPoint.x-2, assassinPoint.y+2) );
						} else if ( boundaryFromRightBottomQuadrant == 1 ) {
							countEyeFlag = ( this.board2[assassinPoint.x][assassinPoint.y+1] == 0 && hasStrongGroupAt(assassinPoint.x-2, assassinPoint.y+2) );
						}
						
						if ( countEyeFlag == true ) {
							eyes++;
						}
					}
				}

				//우상 대각선
				if ( assassinPoint.x + 1 <= this.capturedMap.length-1 && 
					 assassinPoint.y - 1 >= 0 && 
					 this.board2[assassinPoint.x+1][assassinPoint.y-1] == 0 ) {
					if ( assassinPoint.x + 2 <= this.board2.length-1 && assassinPoint.y - 2 >= 0 &&
							 this.board2[assassinPoint.x+2][assassinPoint.y-2] == group.playerColor &&
							 this.board[assassinPoint.x+2][assassinPoint.y-2] == group.playerColor) {
						boolean countEyeFlag = false;
						if ( boundaryFromRightBottomQuadrant == 2 ) {
							countEyeFlag = ( this.board2[assassinPoint.x+1][assassinPoint.y] == 0 && hasStrongGroupAt(assassinPoint.x+2, assassinPoint.y-2) );
						} else if ( boundaryFromRightBottomQuadrant == 3 ) {
							countEyeFlag = ( this.board2[assassinPoint.x][assassinPoint.y-1] == 0 && hasStrongGroupAt(assassinPoint.x+2, assassinPoint.y-2) );
						}
						
						if ( countEyeFlag == true ) {
							eyes++;
						}
					}
				}

				//우하 대각선
				if ( assassinPoint.x + 1 <= this.capturedMap.length-1 && 
					 assassinPoint.y + 1 <= this.capturedMap.length-1 && 
					 this.board2[assassinPoint.x+1][assassinPoint.y+1] == 0 ) {
					if ( assassinPoint.x + 2 <= this.board2.length-1 && assassinPoint.y + 2 <= this.board2.length-1 &&
							 this.board2[assassinPoint.x+2][assassinPoint.y+2] == group.playerColor &&
							 this.board[assassinPoint.x+2][assassinPoint.y+2] == group.playerColor) {
						boolean countEyeFlag = false;
						if ( boundaryFromRightBottomQuadrant == 0 ) {
							countEyeFlag = ( this.board2[assassinPoint.x+1][assassinPoint.y] == 0 && hasStrongGroupAt(assassinPoint.x+2, assassinPoint.y+2) );
						} else if ( boundaryFromRightBottomQuadrant == 3 ) {
							countEyeFlag = ( this.board2[assassinPoint.x][assassinPoint.y+1] == 0 && hasStrongGroupAt(assassinPoint.x+2, assassinPoint.y+2) );
						}
						
						if ( countEyeFlag == true ) {
							eyes++;
						}
					}
				}
				
				if ( eyes != 0 ) { 
					return eyes;
				} else {
					// 한눈씩의 눈을 확보할수 있나?
					// 상하 좌우 각 4면 체크
					int lacks = 0;
					
					//왼쪽
					if ( assassinPoint.x - 1 >= 0 && this.board2[assassinPoint.x-1][assassinPoint.y] == 0 ) {
						lacks = 1;

						eyes = 0;

						if ( assassinPoint.x - 2 >= 0 && assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x-2][assassinPoint.y-1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x - 2 >= 0 && assassinPoint.y + 1 <= this.board2.length-1 && this.board2[assassinPoint.x-2][assassinPoint.y+1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x <= this.board2.length-1 && assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y-1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x <= this.board2.length-1 && assassinPoint.y + 1 <= this.board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y+1] == group.playerColor ) {
							eyes++;
						}
						
						if ( eyes == 0 ) {
							return  eyes;
						}
					}

					//오른쪽
					if ( assassinPoint.x + 1 <= this.board2.length-1 && this.board2[assassinPoint.x+1][assassinPoint.y] == 0 ) {
						lacks++;

						eyes = 0;

						if ( assassinPoint.x >= 0 && assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y-1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x >= 0 && assassinPoint.y + 1 <= this.board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y+1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 2 <= this.board2.length-1 && assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x+2][assassinPoint.y-1] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 2 <= this.board2.length-1 && assassinPoint.y + 1 <= this.board2.length-1 && this.board2[assassinPoint.x+2][assassinPoint.y+1] == group.playerColor ) {
							eyes++;
						}
						
						if ( eyes == 0 ) {
							return  eyes;
						}
					}

					//위쪽
					if ( assassinPoint.y - 1 >= 0 && this.board2[assassinPoint.x][assassinPoint.y-1] == 0 ) {
						lacks++;

						eyes = 0;

						if ( assassinPoint.x - 1 >= 0 && assassinPoint.y - 2 >= 0 && this.board2[assassinPoint.x-1][assassinPoint.y-2] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 1 <= this.board2.length-1 && assassinPoint.y - 2 >= 0 && this.board2[assassinPoint.x+1][assassinPoint.y-2] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x - 1 >= 0 && assassinPoint.y <= this.board2.length-1 && this.board2[assassinPoint.x-1][assassinPoint.y] == group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 1 <= this.board2.length-1 && assassinPoint.y <= this.board2.length-1 && this.board2[assassinPoint.x+1][assassinPoint.y] == group.playerColor ) {
							eyes++;
						}
						
						if ( eyes == 0 ) {
							return  eyes;
						}
					}

					//아래쪽
					if ( assassinPoint.y + 1 <= this.board2.length-1 && this.board2[assassinPoint.x][assassinPoint.y+1] == 0 ) {
						lacks++;

						eyes = 0;

						// This side compares against -group.playerColor, the opposite colour,
						// unlike the other three sides.
						if ( assassinPoint.x - 1 >= 0 && assassinPoint.y >= 0 && this.board2[assassinPoint.x-1][assassinPoint.y] == -group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 1 <= this.board2.length-1 && assassinPoint.y >= 0 && this.board2[assassinPoint.x+1][assassinPoint.y] == -group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x - 1 >= 0 && assassinPoint.y + 2 <= this.board2.length-1 && this.board2[assassinPoint.x-1][assassinPoint.y+2] == -group.playerColor ) {
							eyes++;
						}

						if ( assassinPoint.x + 1 <= this.board2.length-1 && assassinPoint.y + 2 <= this.board2.length-1 && this.board2[assassinPoint.x+1][assassinPoint.y+2] == -group.playerColor ) {
							eyes++;
						}
						
						if ( eyes == 0 ) {
							return  eyes;
						}
					}
					
					// At least two empty sides, each with supporting stones, return 1. With fewer,
					// the code falls through to the final return 0.
					if ( lacks >= 2 ) {
						return 1;
					}
				}
			}
		} else {
			int[][] libertyMap = (int[][]) Array.newInstance(int.class, board2.length, board2.length);
			for ( int mi = 0; mi < this.board2.length; mi++ ) {
				for ( int mj = 0; mj < this.board2.length; mj++ ) {
					libertyMap[mi][mj] = 0;
				}
			}

			// refiners counts the group coloured stones on the diagonals of each owned point. The
			// same stone can be counted more than once if it touches several owned points.
			int refiners = 0;
			for ( int mi = 0; mi < group.ownerMap.length; mi++ ) {
				for ( int mj  = 0; mj < group.ownerMap.length; mj++ ) {
					if ( group.ownerMap[mi][mj] != 0 ) {
						if ( mi - 1 >= 0 && mj - 1 >= 0 ) {
							if ( this.board2[mi-1][mj-1] == group.playerColor ){
								refiners++;
							}
						} 

						if ( mi - 1 >= 0 && mj + 1 <= board2.length - 1 ) {
							if ( this.board2[mi-1][mj+1] == group.playerColor ) {
								refiners++;
							}
						} 

						if ( mi + 1 <= board2.length - 1 && mj - 1 >= 0 ) {
							if ( this.board2[mi+1][mj-1] == group.playerColor ) {
								refiners++;
							}
						} 

						if ( mi + 1 <= board2.length - 1 && mj + 1 <= board2.length - 1 ) {
							if ( this.board2[mi+1][mj+1] == group.playerColor ) {
								refiners++;
							}
						} 

						// 위              
						if (mi-1 >= 0 && this.board2[mi-1][mj] == 0) {
							libertyMap[mi-1][mj] = 1;
						} 

						// 아래             
						if (mi+1 <= board2.length - 1 && this.board2[mi+1][mj] == 0) {
							libertyMap[mi+1][mj] = 1;
						} 

						// 왼
						if (mj-1 >= 0 && this.board2[mi][mj-1] == 0) {
							libertyMap[mi][mj-1] = 1;
						} 

						// 오른
						if (mj+1 <= board2.length - 1 && this.board2[mi][mj+1] == 0) {
							libertyMap[mi][mj+1] = 1;
						}

						// 좌상
						if (mi-1 >= 0 && mj-1 >= 0 && this.board2[mi-1][mj-1] == 0) {
							libertyMap[mi-1][mj-1] = 1;
						}

						// 우상
						if (mi-1 >= 0 && mj+1 <= board2.length-1 && this.board2[mi-1][mj+1] == 0) {
							libertyMap[mi-1][mj+1] = 1;
						} 

						// 좌하
						if (mi+1 <= board2.length-1 && mj-1 >= 0 && this.board2[mi+1][mj-1] == 0) {
							libertyMap[mi+1][mj-1] = 1;
						} 

						// 우하
						if (mi+1 <= board2.length-1 && mj+1 <= board2.length-1 && this.board2[mi+1][mj+1] == 0) {
							libertyMap[mi+1][mj+1] = 1;
						}
					}
				}
			}
			
			// With no diagonal friendly stones the group is reported as 0 right away, and
			// aliveFlag is left unchanged.
			if ( refiners > 0 ) {
				int lacks = 0;
				for ( int mi = 0; mi < libertyMap.length; mi++ ) {
					for ( int mj  = 0; mj < libertyMap.length; mj++ ) {
						// For each marked empty point, counts the group coloured diagonal stones
						// that are neither in libertyMap nor owned by this group.
						if ( libertyMap[mi][mj] != 0 ) {
							// 좌상
							if ( mi - 1 >= 0 && 
								 mj - 1 >= 0 && 
								 libertyMap[mi-1][mj-1] == 0 && 
								 group.ownerMap[mi-1][mj-1] == 0 && 
								 this.board2[mi-1][mj-1] == group.playerColor ) {
								lacks++;
							} 

							//우상
							if ( mi - 1 >= 0 && mj + 1 <= libertyMap.length - 1 && libertyMap[mi-1][mj+1] == 0 && group.ownerMap[mi-1][mj+1] == 0 && this.board2[mi-1][mj+1] == group.playerColor){
								lacks++;
							} 

							// 좌하 
							if ( mi + 1 <= libertyMap.length - 1 && mj - 1 >= 0 && libertyMap[mi+1][mj-1] == 0 && group.ownerMap[mi+1][mj-1] == 0 && this.board2[mi+1][mj-1] == group.playerColor){
								lacks++;
							} 

							// 우하 
							if ( mi + 1 <= libertyMap.length - 1 && mj + 1 <= libertyMap.length - 1 && libertyMap[mi+1][mj+1] == 0 && group.ownerMap[mi+1][mj+1] == 0 && this.board2[mi+1][mj+1] == group.playerColor){
								lacks++;
							} 
						}
					} 
				} // of for
				
				// aliveFlag is cleared no matter which value is returned.
				group.aliveFlag = false;
				if ( lacks >= 2 ) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return  0;
			}
		}
		
		return 0;
	} // of checkLifeStatus()
}
