/*
 * Records a move as an ordered list of board squares, appended one at a time, plus a completion
 * flag that markComplete sets to true. The copy constructor builds a fresh Point for each source
 * square, so adding to the copy leaves the source's list untouched. A null source yields an empty,
 * incomplete move.
 */
package com.mimetec.dames.engine;

import java.util.ArrayList;

public final class Move {
    private boolean complete;
    private ArrayList squares;

    public Move(Move move) {
        this.complete = false;
        this.squares = new ArrayList();
        if (move != null) {
            for (int i = 0; i < move.squares.size(); i++) {
                this.squares.add(new Point(move.getSquare(i).getRow(), move.getSquare(i).getCol()));
            }
            // The flag is copied as well, so a completed move stays complete in its copy.
            this.complete = move.complete;
            return;
        }
    }

    public Move() {
        this.complete = false;
        this.squares = new ArrayList();
        this.complete = false;
        this.squares = new ArrayList();
    }

    public final int size() {
        return this.squares.size();
    }

    public final Point getSquare(int i) {
        return (Point) this.squares.get(i);
    }

    public final void addSquare(int row, int col) {
        this.squares.add(new Point(row, col));
    }

    public final boolean isComplete() {
        return this.complete;
    }

    public final void markComplete() {
        this.complete = true;
    }

    @Override
    public final String toString() {
        String str;
        if (squares == null) {
            str = null;
        } else {
            str = "";

            for (int i = 0; i < squares.size(); i++) {
                Point point = (Point) squares.get(i);
                // Each square becomes row, comma and col, then a space, so squares (2,3) then
                // (4,5) give "2,3 4,5 " with a trailing space.
                str += "" + point.getRow() + "," + point.getCol() + " ";
            }
        }
        return str;
    }

}
