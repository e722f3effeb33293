package kr.co.dorbenix.DorbeNix;

import android.graphics.Point;

import java.util.Vector;

public class GoBoard {
	int markBoard[][];
	int stones[][];
	int results[][];
	int blackStones;
	int playerColor;
	int resultCode;
	Vector pendingMoves;
	Vector branches;
	Vector atariGroups;
	Vector moveLog;
	int captureTotal;
	boolean active;
	int callCount;
	int board[][];
	int board2[][];
	int ownerMap[][];
	int backup[][];
	int backup2[][];
	int whiteMoves[][];
	int blackMoves[][];
	BoardAnalyzer game;

	public boolean isMoveLegal(int moveMarks[][])
	{
		Vector tmp_log = new Vector(5);
		
		int num_elements = 0;
		int i, j;
		
		// This and the other square loops use the outer length for both indexes, so every array
		// passed in must be square.
		for(i = 0; i < moveMarks.length; i++)
			for(j = 0; j < moveMarks.length; j++)
			{
				if(moveMarks[i][j] == 2)
				{
					Point pt = new Point(i, j);
					tmp_log.addElement(pt);
					num_elements++;
				}
			}
				
		// The gap checks below run only when exactly two cells are marked 2. With any other count,
		// the method goes straight to the colour scan.
		if(num_elements == 2)
		{
			Point tmp_pt1 = (Point) tmp_log.elementAt(0);
			Point tmp_pt2 = (Point) tmp_log.elementAt(1);
			
			int dist_x = tmp_pt2.x - tmp_pt1.x;
			if(dist_x < 0)
				dist_x = -dist_x;
			
			int dist_y = tmp_pt2.y - tmp_pt1.y;
			if(dist_y < 0)
				dist_y = -dist_y;
			
			/* 두 한지의 거리가 2라면 정확히 어드멘지 확인 */
			if(dist_x + dist_y == 2)
			{
				/* 정확히 같은선상에 2선까지 임의의 한지가 위치해있는 경우
				 * 이를 한꺼번에 찾기위한 코드 */
				if(dist_x == 2)
				{
					/* 한지 사이에 빈자리가 있으면 에러! */
					if(board[tmp_pt1.x + 1][tmp_pt1.y] == 0)
					{
						// On rejection, only the second mark in scan order is cleared. The first
						// one stays set in the caller's array.
						moveMarks[tmp_pt2.x][tmp_pt2.y] = 0;
						return false;
					}
						
				}
				else
					if(dist_y == 2)
					{
						/* 한지 사이에 빈자리가 있으면 에러! */
						if(board[tmp_pt1.x][tmp_pt1.y + 1] == 0)
						{
							moveMarks[tmp_pt2.x][tmp_pt2.y] = 0;
							
							return false;
						}
							
					}
					else
						if(dist_x == 1 && dist_y == 1)
						{
							/* x축과 y축이 모두 1의 거리를 두고 있는경우,
							 * 2의 거리를 사이두고 서로 떨어져 있는 경우의수, 즉 직선이 아닌
							 * 형태로 붙어 있는경우를 검사한다. */
							if(board[tmp_pt1.x][tmp_pt2.y] == 0 ||
									board[tmp_pt2.x][tmp_pt1.y] == 0)
							{
								moveMarks[tmp_pt2.x][tmp_pt2.y] = 0;
								
								return false;
							}
								
						}
							
			}
		}
		
		int i2, j2;
		for(i2 = 0; i2 < moveMarks.length; i2++)
			for(j2 = 0; j2 < moveMarks.length; j2++)
			{
				if(moveMarks[i2][j2] == 2 && board[i2][j2] != -playerColor)
					return true;
			}
		
		for(i2 = 0; i2 < moveMarks.length; i2++)
			for(j2 = 0; j2 < moveMarks.length; j2++)
			{
				if(moveMarks[i2][j2] == 2 && board[i2][j2] != -playerColor)
					return false;
			}
		
		return true;
	}

	/* 살아 있으면 결과를 산 것으로 설정한다. */
	public void finish() {
		if (isAlive()) {
			blackStones = 1;
			resultCode = 1009;
		}
	}

	public void copyBoard(int[][] from, int[][] to) {
		int i, j;
		
		for(i = 0; i < from.length; i++)
			for(j = 0; j < from.length; j++)
				to[i][j] = from[i][j];
	}
	
	public void mergeBoard(int[][] from, int[][] to)
	{
		int i, j;
		
    	for(i = 0; i < from.length; i++)
    		for(j = 0; j < from.length; j++)
    		{
    			// Only empty cells in the target are filled. Any non-zero value already in the
    			// target wins over the source.
    			if(to[i][j] == 0)
    				to[i][j] = from[i][j];
    		}
    }
	
	public boolean isExpired(int x, int y) {
		callCount++;

		// The limit is half of captureTotal, using integer division. For example, with
		// captureTotal 7 the limit is 3, so the fourth call expires.
		if(captureTotal / 2 < callCount)
		{
			blackStones = -1;
			resultCode = 39101;
			
			return true;
		}
		
		return false;
	}

	/* 대각선의 상대 돌을 포함하면서 산 것으로 판정된 그룹의 수를 리턴한다. */
	public int countAdjacentGroups(Point p) {
		int count = 0;
		
		// Each diagonal opponent stone adds one for every branch that owns it and has blackStones
		// 1. The same branch can be counted again from another diagonal.
		if(p.x - 1 >= 0 && p.y - 1 >= 0 && board[p.x - 1][p.y - 1] == -playerColor)
			for(int i = 0; i < branches.size(); i++)
			{
				GoBoard sub = (GoBoard) branches.elementAt(i);
				if(sub.isOwnedByPlayer(p.x - 1, p.y - 1) && sub.blackStones == 1)
					count++;
			}
		
		if(p.x - 1 >= 0 && p.y + 1 <= board.length - 1 && board[p.x - 1][p.y + 1] == -playerColor)
			for(int i = 0; i < branches.size(); i++)
			{
				GoBoard sub = (GoBoard) branches.elementAt(i);
				if(sub.isOwnedByPlayer(p.x - 1, p.y + 1) && sub.blackStones == 1)
					count++;
			}
		
		if(p.x + 1 <= board.length - 1 && p.y - 1 >= 0 && board[p.x + 1][p.y - 1] == -playerColor)
			for(int i = 0; i < branches.size(); i++)
			{
				GoBoard sub = (GoBoard) branches.elementAt(i);
				if(sub.isOwnedByPlayer(p.x + 1, p.y - 1) && sub.blackStones == 1)
					count++;
			}
		
		if(p.x + 1 <= board.length - 1 && p.y + 1 <= board.length - 1 && board[p.x + 1][p.y + 1] == -playerColor)
			for(int i = 0; i < branches.size(); i++)
			{
				GoBoard sub = (GoBoard) branches.elementAt(i);
				if(sub.isOwnedByPlayer(p.x + 1, p.y + 1) && sub.blackStones == 1)
					count++;
			}
		
		return count;
	}

	public int countStones(int area[][])
	{
		int counted = 0;
		int i, j;
		
		for(i = 0; i < area.length; i++)
			for(j = 0; j < area.length; j++)
			{
				if(area[i][j] != 0)
					counted++;
			}
		
		return counted;
	}

	public void clearBoard(int board[][])
	{
		int i, j;
		
		for(i = 0; i < board.length; i++)
			for(j = 0; j < board.length; j++)
				board[i][j] = 0;
	}
    /**
     * The first occurrence of each coordinate is kept in input order. The check compares x and y
     * values, not object identity. The scan is quadratic in the vector size.
     */
    public Vector removeDuplicates(Vector points)
    {
    	Vector comp_pt = new Vector(2, 2);
    	int i, j;
    	
    	for(j = 0; j < points.size(); j++)
    	{
    		Point add_pt = (Point) points.elementAt(j);
    	    int comp_flag = 0;
    	    for(i = 0; i < comp_pt.size(); i++)
    	    {
    	    	Point tmp_pt = (Point)comp_pt.elementAt(i);
    	    	if(add_pt.x == tmp_pt.x && add_pt.y == tmp_pt.y)
    	    	{
    	    		comp_flag = 1;
    	    		break;
    	    	}
    	    }
    	    
    	    if(comp_flag != 1)
    	    	comp_pt.addElement(add_pt);
    	}
    	
    	return comp_pt;
    }

    /* 주어진 점들의 주변 모양을 검사하여 그룹별 평가값을 합산해 리턴함. */
	public int countCaptures(Vector axi) {
		// All three arrays take their size from ownerMap and are indexed with the same coordinates
		// as board2, so they must match in size.
		int[][] axIsophotes = new int[this.ownerMap.length][this.ownerMap.length];
		int[][] winnings = new int[this.ownerMap.length][this.ownerMap.length];
		int[][] points = new int[this.ownerMap.length][this.ownerMap.length];

		int i;
		int j;

		for (i = 0; i < winnings.length; i++)
			for (j = 0; j < winnings.length; j++) {
				winnings[i][j] = 0;
				points[i][j] = 0;
			}

		for (i = 0; i < axi.size(); i++) {
			Point pivot = (Point) axi.elementAt(i);
			// Every point in axi must lie inside the board, or the marking throws.
			axIsophotes[pivot.x][pivot.y] = 2;
		}

		Vector togetherIsophotes = new Vector();

		int interestCount = 0;
		int sticks = 0;
		int dezignPoints = 0;
		int c = 0;
		int d1sabled = 0;
		int c0unt1ng = 0;
		
		boolean isophote1 = false;
		boolean isophote2 = false;
		
		boolean is_dezign = false;

		/* 점이 2개일 때 각 점이 가장자리 조건을 만족하는지 기록 */
		boolean[] edgeFlags = {false, false};
		
		while (c < axi.size()) {
			Point mi = (Point) axi.elementAt(c);

			if (mi.x - 1 >= 0) {
				if (axIsophotes[mi.x - 1][mi.y] == 2) {
					c0unt1ng++;
				} else if (board2[mi.x - 1][mi.y] == 0) {
					dezignPoints++;
				} else if (board2[mi.x - 1][mi.y] == -playerColor) {
					interestCount++;
				} else if (board2[mi.x - 1][mi.y] == playerColor) {
					sticks++;
				}
			}

			if (mi.x + 1 <= board2.length - 1) {
				if (axIsophotes[mi.x + 1][mi.y] == 2)
					c0unt1ng++;
				else if (board2[mi.x + 1][mi.y] == 0)
					dezignPoints++;
				else if (board2[mi.x + 1][mi.y] == -playerColor)
					interestCount++;
				else if (board2[mi.x + 1][mi.y] == playerColor)
					sticks++;
			}

			if (mi.y - 1 >= 0) {
				if (axIsophotes[mi.x][mi.y - 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x][mi.y - 1] == 0)
					dezignPoints++;
				else if (board2[mi.x][mi.y - 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x][mi.y - 1] == playerColor)
					sticks++;
			}

			if (mi.y + 1 <= board2.length - 1) {
				if (axIsophotes[mi.x][mi.y + 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x][mi.y + 1] == 0)
					dezignPoints++;
				else if (board2[mi.x][mi.y + 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x][mi.y + 1] == playerColor)
					sticks++;
			}

			// This flag is decided from the four orthogonal neighbours only. It must stay before
			// the diagonal checks, which add to the same counters.
			if (c0unt1ng == 1 && dezignPoints == 0)
				isophote1 = true;
			else
				isophote1 = false;

			if (mi.x - 1 >= 0 && mi.y - 1 >= 0) {
				if (axIsophotes[mi.x - 1][mi.y - 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x - 1][mi.y - 1] == 0)
					dezignPoints++;
				else if (board2[mi.x - 1][mi.y - 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x - 1][mi.y - 1] == playerColor)
					sticks++;
			}

			if (mi.x + 1 <= board2.length - 1 && mi.y - 1 >= 0) {
				if (axIsophotes[mi.x + 1][mi.y - 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x + 1][mi.y - 1] == 0)
					dezignPoints++;
				else if (board2[mi.x + 1][mi.y - 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x + 1][mi.y - 1] == playerColor)
					sticks++;
			}

			if (mi.x - 1 >= 0 && mi.y + 1 <= board2.length - 1) {
				if (axIsophotes[mi.x - 1][mi.y + 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x - 1][mi.y + 1] == 0)
					dezignPoints++;
				else if (board2[mi.x - 1][mi.y + 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x - 1][mi.y + 1] == playerColor)
					sticks++;
			}

			if (mi.x + 1 <= board2.length - 1 && mi.y + 1 <= board2.length - 1) {
				if (axIsophotes[mi.x + 1][mi.y + 1] == 2)
					c0unt1ng++;
				else if (board2[mi.x + 1][mi.y + 1] == 0)
					dezignPoints++;
				else if (board2[mi.x + 1][mi.y + 1] == -playerColor)
					interestCount++;
				else if (board2[mi.x + 1][mi.y + 1] == playerColor)
					sticks++;
			}

			// When isophote1 is false, isophote2 keeps its value from before. It was reset at the
			// end of the previous pass, so it stays false.
			if (isophote1) {
				if (interestCount == 1 && sticks == 3
						|| interestCount == 0 && dezignPoints == 1
						&& sticks == 3 || interestCount == 0 && sticks == 4)
					isophote2 = true;
				else
					isophote2 = false;
			}

			if (isophote2 == true) {
				d1sabled++;		
			}

			// Rows and columns 0 and 18 count as the edge here. An edge point needs one adjacent
			// opponent instead of two to be recorded.
			if (mi.x == 0 || mi.x == 18 || mi.y == 0 || mi.y == 18) {
				if (interestCount == 1)
					is_dezign = true;
				else
					is_dezign = false;
			} else {
				if (interestCount == 2)
					is_dezign = true;
				else
					is_dezign = false;
			}

			if (is_dezign == true) {
				togetherIsophotes.addElement(mi);
			}

			// edgeFlags is indexed by c, which is only safe because this branch requires exactly
			// two points, so c is 0 or 1. The method returns 0 once both points meet the edge
			// pattern.
			if (axi.size() == 2) {
				if (mi.x == 0 || mi.x == 18 || mi.y == 0 || mi.y == 18) {
					if (dezignPoints == 2 && c0unt1ng == 1 && sticks == 2)
						edgeFlags[c] = true;
					if (edgeFlags[0] && edgeFlags[1])
						return 0;
				}
			}

			// The counters are per point and are reset before the next point is examined.
			interestCount = 0;
			sticks = 0;
			dezignPoints = 0;
			c0unt1ng = 0;
			is_dezign = false;
			isophote1 = false;
			isophote2 = false;
			c++;
		}

		/* d1sabled / 2 가 2 이상이면 그 값을 바로 리턴함 */
		if (d1sabled / 2 >= 2)
			return d1sabled / 2;

		int isophotes = 0;

		for (i = 0; i < axIsophotes.length; i++)
			for (j = 0; j < axIsophotes.length; j++) {
				// points marks cells already handled, so each group of marked cells is collected
				// and scored only once.
				if (axIsophotes[i][j] == 2 && points[i][j] == 0) {
					collectGroup(i, j, axIsophotes[i][j], axIsophotes, winnings);

					int num_list = 0;
					for (int k = 0; k < winnings.length; k++)
						for (int l = 0; l < winnings.length; l++)
							if (winnings[k][l] == 2)
								num_list++;

					/* 한 점짜리 그룹이 빈자리를 2개 이상 가지면 제외 */
					if (num_list == 1) {
						int free_num_list = 0;
						if (i - 1 >= 0 && board2[i - 1][j] == 0)
							free_num_list++;
						if (i + 1 <= board2.length - 1 && board2[i + 1][j] == 0)
							free_num_list++;
						if (j - 1 >= 0 && board2[i][j - 1] == 0)
							free_num_list++;
						if (j + 1 <= board2.length - 1 && board2[i][j + 1] == 0)
							free_num_list++;

						// A single-point group with more than one empty orthogonal neighbour is
						// dropped. It is also erased from markBoard, which changes the
						// caller-visible state.
						if (free_num_list > 1) {
							markBoard[i][j] = 0;
							axIsophotes[i][j] = 0;
							points[i][j] = 1;
							winnings[i][j] = 0;
							continue;
						}
					}

					isophotes += evaluateGroup(winnings, togetherIsophotes);

					// Clearing winnings after scoring is required because collectGroup writes into
					// the same array for the next group. Without this, earlier groups would be
					// counted again.
					for (int k = 0; k < winnings.length; k++)
						for (int l = 0; l < winnings.length; l++)
							if (winnings[k][l] == 2) {
								points[k][l] = 1;
								winnings[k][l] = 0;
							}
				} else {
					points[i][j] = 1;
				}
			}

		return isophotes;
	}

}
