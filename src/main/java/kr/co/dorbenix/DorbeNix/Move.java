/*
 * One point with x, y, a color and a list of child moves, which together form a tree; color is 101
 * unless it is given.
 */
package kr.co.dorbenix.DorbeNix;

import java.util.Vector;

public class Move {
    public int x;
    public int y;
    public int color;
    public Vector<Move> children;

    public Move() {
        this.color = 101;
        this.children = new Vector<>();
    }

    public Move(int x, int y) {
        this.color = 101;
        this.children = new Vector<>();
        this.x = x;
        this.y = y;
    }

    public Move(int x, int y, int c) {
        this.color = 101;
        this.children = new Vector<>();
        this.x = x;
        this.y = y;
        this.color = c;
    }

    public Move(Move m) {
        this.color = 101;
        this.children = new Vector<>();
        this.x = m.x;
        this.y = m.y;
        this.color = m.color;
        // The copy shares the original's children vector, so a child added through either one is
        // seen by both.
        this.children = m.children;
    }

    /**
     * Compares coordinates only; color and children are ignored.
     */
    public boolean isSamePosition(Move m) {
        return m.x == this.x && m.y == this.y;
    }
}
