/*
 * Generates capture chains for a draughts variant in which a man standing on its promotion column
 * becomes a queen inside the capture search and then continues under queen rules. collectManMoves
 * promotes first, then tries a two-square jump in each direction through canJump. For each jump it
 * recurses from the landing square on a copied BoardPosition and a copied Move, so sibling
 * branches never share state. collectQueenMoves scans each diagonal with findCapturePath, branches
 * on every empty landing square behind an enemy piece, and never turns back along the line it came
 * from. A branch that cannot continue is marked complete and collected, and a top-level call that
 * finds no capture returns null.
 */
package com.mimetec.dames.engine;

import java.util.ArrayList;

public final class PromotingMoveGenerator extends StandardMoveGenerator {
    public PromotingMoveGenerator() {
        super(8);
        this.disableFilter();
    }

    /**
     * Returns the empty squares behind the first piece met along dir, or null. It skips the run of
     * empty squares starting next to (row, col) and requires the piece it stops on to belong to
     * the side not to move. It then lists the squares after that piece until isInsideEmpty fails.
     * Example: white to move, queen at (0,0) going RIGHT_FORWARD, (1,1) empty, black piece at
     * (2,2), (3,3) and (4,4) empty, (5,5) occupied: the result is [(3,3), (4,4)].
     */
    private static ArrayList findCapturePath(int row, int col, BoardPosition bp, Direction dir) {
        int deltaRow = 1;
        int deltaCol = -1;
        ArrayList result = new ArrayList();

        switch (dir) {
            case LEFT_FORWARD:
                deltaRow = -1;
                deltaCol = 1;
                break;
            case RIGHT_FORWARD:
                deltaRow = 1;
                deltaCol = 1;
                break;
            case LEFT_BACK:
                deltaRow = -1;
                deltaCol = -1;
                break;
            case RIGHT_BACK:
                deltaRow = 1;
                deltaCol = -1;
                break;
            default:
                deltaRow = 0;
                deltaCol = 0;
                break;
        }

        int r = row + deltaRow;
        int c = col + deltaCol;

        while (isInsideEmpty(r, c, bp) == true) {
            r += deltaRow;
            c += deltaCol;
        }

        Side s = bp.getSideAt(r, c);

        // A null side means there is no piece where the empty run stopped, so there is nothing to
        // capture; a piece of the side to move blocks the line as well.
        if ((s == null) || ((s == Side.WHITE) && (bp.getWhiteToMove() == true))) {
            return null;
        }

        if (s == Side.BLACK) {
            if (bp.getWhiteToMove() == false) {
                return null;
            }
        }

        // A piece already marked captured earlier in this chain cannot be jumped a second time.
        if (bp.getPieceAt(r, c).isCaptured() == true) {
            return null;
        }

        r += deltaRow;  // destination of 1st jump
        c += deltaCol;  // destination of 1st jump

        while (isInsideEmpty(r, c, bp) == true) {
            result.add(new Point(r, c));
            r += deltaRow;
            c += deltaCol;
        }

        // An enemy piece with no empty square right behind it gives null rather than an empty
        // list, so callers only need to test for null.
        if (result.size() > 0) {
            return result;
        } else {
            return null;
        }
    }

    @Override
    public final ArrayList collectManMoves(Piece man, BoardPosition bp, Move move) {
        // a man reaching the last row becomes a queen
        if (bp.getWhiteToMove() == true) {
            // Promotion is tested on the column, not the row: white promotes on column
            // getBoardSize() - 1 (7 on an 8-wide board) and black on column 0. setKind changes the
            // Piece passed in, which in recursive calls is the piece built for the previous
            // landing square.
            if (man.getCol() == bp.getBoardSize() - 1) {
                man.setKind(PieceType.QUEEN);
            }
        }  else {
            if (man.getCol() == 0) {
                man.setKind(PieceType.QUEEN);
            }
        }

        if (man.getKind() == PieceType.QUEEN) {
            // The chain continues under queen rules with no previous direction, so a man that
            // reaches its promotion column in the middle of a capture keeps capturing as a queen.
            return collectQueenMoves(man, bp, move, null);
        }

        ArrayList result = new ArrayList();

        Piece p = null;
        int r = 0;
        int c = 0;
        boolean canJump = false;

        // (r, c) is the landing square two diagonal steps away; for example, a man at (3,2) going
        // RIGHT_FORWARD jumps over (4,3) to (5,4).
        for (Direction dir : Direction.values()) {
            switch (dir) {
                case LEFT_FORWARD:
                    r = man.getRow() - 2;
                    c = man.getCol() + 2;
                    break;
                case RIGHT_FORWARD:
                    r = man.getRow() + 2;
                    c = man.getCol() + 2;
                    break;
                case LEFT_BACK:
                    r = man.getRow() - 2;
                    c = man.getCol() - 2;
                    break;
                case RIGHT_BACK:
                    r = man.getRow() + 2;
                    c = man.getCol() - 2;
                    break;
            }

            if (canJump(man, bp, dir) == true) {
                canJump = true;
                BoardPosition newbp = new BoardPosition(bp);
                Move currentMove = new Move(move);

                // An empty move marks the first jump: the start square is recorded, and
                // capturePieceAt is applied to the origin square on the copy only.
                if (currentMove.size() == 0) {
                    currentMove.addSquare(man.getRow(), man.getCol());
                    newbp.capturePieceAt(man.getRow(), man.getCol(), bp.getWhiteToMove(), true, true);
                }

                currentMove.addSquare(r, c);
                p = new Piece(r, c, man.getKind());
                newbp.walkLine(man.getRow(), man.getCol(), p.getRow(), p.getCol(), !bp.getWhiteToMove(), false, true);
                // A recursive call with a non-null move never returns null, because it either
                // finds further jumps or adds the move itself, so addAll always receives a list.
                result.addAll(collectManMoves(p, newbp, currentMove));  // recursive call
            }
        }   // for moves (4) directions

        // Reached only when no direction allowed a jump. At the top level (move null) the empty
        // result then becomes null, meaning this man has no capture.
        if ((canJump == false) && (move != null)) {
            // this branch of Move ends (canJump is false)
            move.markComplete();
            result.add(move);
        }

        if (result.size() == 0) {
            return null;
        }

        return result;
    }

    /**
     * Builds queen capture chains from man's square. prev is the direction of the jump that led
     * here, and its opposite is skipped. Chains are gathered per direction, and within one
     * direction a landing that ends the chain is dropped whenever another landing in that
     * direction lets the chain go on.
     */
    @Override
    protected final ArrayList collectQueenMoves(Piece man, BoardPosition bp, Move move,
                                                Direction prev) {
        if (man.getKind() != PieceType.QUEEN) {
            return null;
        }

        ArrayList result = new ArrayList();
        boolean canJump = false;
        Direction opposite = opposite(prev);
        ArrayList seq;

        for (Direction dir : Direction.values()) {
            if ((prev != null) && (opposite == dir)) {
                continue;
            }

            seq = findCapturePath(man.getRow(), man.getCol(), bp, dir);

            if (seq == null) {
                continue;
            }

            canJump = true;
            ArrayList subresult = new ArrayList();

            for (int i = 0; i < seq.size(); i++) {
                Point dest = (Point) seq.get(i);
                BoardPosition newbp = new BoardPosition(bp);
                Move currentMove = new Move(move);

                if (currentMove.size() == 0) {
                    currentMove.addSquare(man.getRow(), man.getCol());
                    newbp.capturePieceAt(man.getRow(), man.getCol(), bp.getWhiteToMove(), true,
                            true);
                }

                currentMove.addSquare(dest.getRow(), dest.getCol());
                Piece p = new Piece(dest.getRow(), dest.getCol(), man.getKind());
                newbp.walkLine(man.getRow(), man.getCol(), p.getRow(), p.getCol(), !bp.getWhiteToMove(),
                        false, true);
                subresult.addAll(collectQueenMoves(p, newbp, currentMove, dir));  // recursive call
            }  // for squares

            // remove shorter captures which are not captures maximum
            int minlength = 2;  // captured with some continuation

            // minlength is the size of a chain that makes this one capture and then stops: 2
            // squares for a first capture, otherwise one more than the move so far. Example: if
            // move holds 3 squares, a chain that stops after this jump has 4 squares, and one with
            // 5 or more went on.
            if (move != null) {
                minlength = move.size() + 1;  // captured with some continuation
            }

            int newlength = minlength;

            for (int i = 0; i < subresult.size(); i++) {
                Move ms = (Move) subresult.get(i);

                if (ms.size() > minlength) {
                    newlength = minlength + 1;
                    break;
                }
            }

            // Only chains of exactly minlength are removed, and only when some chain in this
            // direction is longer. The i-- keeps the index on the element that shifted into the
            // removed slot.
            if (newlength > minlength) {  
                // remove subresult items that have move.size() == minlength
                for (int i = 0; i < subresult.size(); i++) {
                    Move ms = (Move) subresult.get(i);

                    if (ms.size() == minlength) {
                        subresult.remove(i);
                        i--;
                    }
                }
            }

            result.addAll(subresult);
        }  // for directions

        if ((canJump == false) && (move != null)) {
            // this branch of Move ends here (canJump = false)
            move.markComplete();
            result.add(move);
        }

        if (result.size() == 0) {
            return null;
        }

        return result;
    }

    /**
     * Tests whether a man can jump: the diagonal neighbour must hold a piece of the side not to
     * move and satisfy isFreeAt, and the square beyond it must be inside the board and empty. The
     * isFreeAt condition on the pivot is what differs from the superclass version.
     */
    @Override
    protected final boolean canJump(Piece man, BoardPosition bp, Direction dir) {
        int r1 = 0; // row of land
        int c1 = 0; // col of land
        int r2 = 0; // row of pivot
        int c2 = 0; // col of pivot
        boolean result = false;

        switch (dir) {
            case LEFT_FORWARD:
                r2 = man.getRow() - 1;
                c2 = man.getCol() + 1;
                r1 = man.getRow() - 2;
                c1 = man.getCol() + 2;
                break;
            case RIGHT_FORWARD:
                r2 = man.getRow() + 1;
                c2 = man.getCol() + 1;
                r1 = man.getRow() + 2;
                c1 = man.getCol() + 2;
                break;
            case LEFT_BACK:
                r2 = man.getRow() - 1;
                c2 = man.getCol() - 1;
                r1 = man.getRow() - 2;
                c1 = man.getCol() - 2;
                break;
            case RIGHT_BACK:
                r2 = man.getRow() + 1;
                c2 = man.getCol() - 1;
                r1 = man.getRow() + 2;
                c1 = man.getCol() - 2;
                break;
        }

        Side s = bp.getSideAt(r2, c2);
        boolean free = bp.isFreeAt(r2, c2);

        if ((bp.getWhiteToMove() == true) && (s == Side.BLACK) && (free == true)) {
            result = true;  // white to move and black pivot
        } else if ((bp.getWhiteToMove() == false) && (s == Side.WHITE) && (free == true)) {
            result = true;  // black to move and white pivot
        }

        return (result && isInsideEmpty(r1, c1, bp));
    }
}
