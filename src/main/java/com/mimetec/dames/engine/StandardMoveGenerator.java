/*
 * Generates draughts moves on a square board: it sets up the starting position, lists plain moves
 * for one piece, and builds capture chains for men and queens. Capture chains grow recursively,
 * each branch on its own copy of the BoardPosition and the Move. A branch is marked complete when
 * no further capture follows, and a top-level call with no capture yields null. For queens, the
 * static MainActivity.mandatoryHints flag chooses between keeping only the longest chains over all
 * directions and pruning within each direction. canCapture and canCaptureDirection answer the
 * capture question on a Boolean grid instead of a BoardPosition, with the two Boolean values
 * standing for the two colours.
 */
package com.mimetec.dames.engine;

import com.mimetec.dames.MainActivity;

import java.util.ArrayList;

public class StandardMoveGenerator extends AbstractSearch {
    public StandardMoveGenerator() {
        super(8);
    }

    public StandardMoveGenerator(int size) {
        super(size);
    }

    /**
     * Scans one diagonal for a queen capture and returns the empty squares past the first enemy
     * piece, or null. It returns null when the scan stops on no piece, on a piece of the side to
     * move, or on a piece already marked captured, and also when no empty square lies directly
     * behind the enemy.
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

        // board squares without pieces 
        while (isInsideEmpty(r, c, bp) == true) {
            r += deltaRow;
            c += deltaCol;
        }

        Side s = bp.getSideAt(r, c);

        if ((s == null) || ((s == Side.WHITE) && (bp.getWhiteToMove() == true))) {
            return null;
        }

        if (s == Side.BLACK) {
            if (bp.getWhiteToMove() == false) {
                return null;
            }
        }

        if (bp.getPieceAt(r, c).isCaptured() == true) {
            return null;
        }

        r += deltaRow;
        c += deltaCol;

        while (isInsideEmpty(r, c, bp) == true) {
            result.add(new Point(r, c));
            r += deltaRow;
            c += deltaCol;
        }

        if (result.size() > 0) {
            return result;
        }

        return null;
    }

    /**
     * Builds the opening position on an 8-wide board: 12 white men on columns 0 to 2 and 12 black
     * men on columns 5 to 7. Every piece sits on a square whose row plus column is even, e.g.
     * white at (0,0), (1,1), (2,0) and black at (1,5), (0,6), (1,7). Piece takes (row, col), so iy
     * is the row and ix the column. Both lists pass through shuffle before the BoardPosition is
     * built; on a BoardException the message is printed and null is returned.
     */
    @Override
    public BoardPosition getBoard() {
        ArrayList whites = new ArrayList();
        Piece p;

        // ix takes only 0 and 2, since the next value, 4, fails the test against 3.
        for (byte ix = 0; ix < 3; ix += 2) {
            for (byte iy = 0; iy < 8; iy += 2) {
                p = new Piece(iy, ix, PieceType.MAN);
                whites.add(p);
            }
        }

        for (int iy = 1; iy < 8; iy += 2) {
            p = new Piece((byte) iy, (byte) 1, PieceType.MAN);
            whites.add(p);
        }

        ArrayList blacks = new ArrayList();

        for (byte ix = 5; ix < 8; ix += 2) {
            for (int iy = 1; iy < 8; iy += 2) {
                p = new Piece((byte) iy, ix, PieceType.MAN);
                blacks.add(p);
            }
        }

        for (int iy = 0; iy < 8; iy += 2) {
            p = new Piece((byte) iy, (byte) 6, PieceType.MAN);
            blacks.add(p);
        }

        BoardPosition result = null;

        try {
            result = new BoardPosition(this, shuffle(whites), shuffle(blacks));
        } catch (BoardException e) {
            System.out.println("DraughtsPL " + e.getMessage());
        }

        return result;
    }

    /**
     * Builds capture chains for a man, with no promotion; a queen is handed straight to
     * collectQueenMoves. For every direction where canJump holds, the jump is applied to copies
     * and the search recurses from the landing square. The result holds every completed chain, or
     * null when the man has no capture at the top level.
     */
    public ArrayList collectManMoves(Piece man, BoardPosition bp, Move move) {
        if (man.getKind() == PieceType.QUEEN) {
            return collectQueenMoves(man, bp, move, null);
        }

        ArrayList result = new ArrayList();
        Piece p = null;
        int r = 0;
        int c = 0;
        boolean canJump = false;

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

                // With no squares recorded yet this is the first jump, so the start square is
                // added and capturePieceAt is applied to the origin on the copied board.
                if (currentMove.size() == 0) {
                    currentMove.addSquare(man.getRow(), man.getCol());
                    newbp.capturePieceAt(man.getRow(), man.getCol(), bp.getWhiteToMove(), true, true);
                }

                currentMove.addSquare(r, c);
                p = new Piece(r, c, man.getKind());

                // walkLine gets true as its sixth argument here, where the promoting subclass
                // passes false.
                newbp.walkLine(man.getRow(), man.getCol(), p.getRow(), p.getCol(), !bp.getWhiteToMove(),
                        true, true);
                result.addAll(collectManMoves(p, newbp, currentMove));  // recursive call
            }
        }   // for moves (4) directions

        // Only a branch that found no further jump is completed and returned, so every move in the
        // result ends where no capture remains.
        if ((canJump == false) && (move != null)) {
            // this branch of capture ends (canJump is false) 
            move.markComplete();
            result.add(move);
        }

        if (result.size() == 0) {
            return null;
        }

        return result;
    }

    /**
     * Builds queen capture chains from man's square and skips the direction opposite to prev, so
     * the queen never jumps straight back along the diagonal it arrived on. The static
     * MainActivity.mandatoryHints flag, read on each call, decides which of the two pruning
     * strategies below runs.
     */
    protected ArrayList collectQueenMoves(Piece man, BoardPosition bp, Move move,
                                          Direction prev) {
        if (man.getKind() != PieceType.QUEEN) {
            return null;
        }

        // with mandatory hints only the longest captures over all directions are kept
        if (MainActivity.mandatoryHints) {
            ArrayList result = new ArrayList();
            boolean canJump = false;
            Direction opposite = opposite(prev);
            ArrayList captureSequence;
            int maxLength = 0;
            int captureLength;

            for (Direction dir : Direction.values()) {
                if ((prev != null) && (opposite == dir)) {
                    continue;
                }

                captureSequence = findCapturePath(man.getRow(), man.getCol(), bp, dir);

                if (captureSequence == null) {
                    continue;
                }

                for (int i = 0; i < captureSequence.size(); i++) {  // for squares
                    Point dest = (Point) captureSequence.get(i);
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
                    ArrayList subresult = collectQueenMoves(p, newbp, currentMove, dir);  // recursive call
                    // While the flag stays set, every list this branch returns holds moves of one
                    // size. The base case returns the lone move, and larger lists only gather
                    // groups of the current maximum, so the first entry stands for the whole list.
                    // The call cannot return null here, because a non-null move either continues
                    // or is returned itself.
                    captureLength = ((Move) (subresult.get(0))).size();

                    // Example: sublists of size 3, then 4, then 4. The first size-4 group clears
                    // the size-3 moves, and the second size-4 group is appended beside it, so only
                    // the longest chains from all directions and landings remain.
                    if (maxLength < captureLength) {
                        // there have been shorter captures reachable
                        result.clear();
                    }

                    if (maxLength <= captureLength) {
                        result.addAll(subresult);
                        maxLength = captureLength;
                    }

                    canJump = true;
                }  // for squares
            } // for directions

            if ((canJump == false) && (move != null)) {
                // this branch of Move ends here 
                move.markComplete();
                result.add(move);
            }

            if (result.size() == 0) {
                return null;
            }

            return result;
        }

        if (man.getKind() != PieceType.QUEEN) {
            return null;
        }

        // Without the flag, pruning happens only within each direction, so chains of different
        // lengths from different directions can sit side by side in the result.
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
                    newbp.capturePieceAt(man.getRow(), man.getCol(), bp.getWhiteToMove(), true, true);
                }

                currentMove.addSquare(dest.getRow(), dest.getCol());
                Piece p = new Piece(dest.getRow(), dest.getCol(), man.getKind());
                newbp.walkLine(man.getRow(), man.getCol(), p.getRow(), p.getCol(), !bp.getWhiteToMove(),
                        false, true);
                subresult.addAll(collectQueenMoves(p, newbp, currentMove, dir));  // recursive call
            }  // for squares

            // remove shorter captures 
            int minlength = 2;  // captured with some continuation

            // For a first capture minlength is 2, the start square plus one landing square. Deeper
            // in the chain it is one more than the squares already recorded, which is the size of
            // a chain that stops right after this jump.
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

            // Shorter chains are dropped only when some chain in this direction went further; the
            // i-- keeps the scan from skipping the element that moved into the removed slot.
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
     * Lists the moves for one piece p; a null piece or board throws BoardException. With
     * onlyCaptures the result comes from collectManMoves on an empty chain, which is null when p
     * cannot capture. Otherwise a queen gets one two-square move for every empty square it can
     * slide to along each diagonal, and a man gets single steps from stepInDirection. Either case
     * returns null rather than an empty list when nothing is found.
     */
    @Override
    public final ArrayList generateMoves(Piece p, BoardPosition bp, boolean onlyCaptures) throws BoardException {
        ArrayList result = null;

        if (p == null) {
            throw new BoardException("DraughtsPL generateAllMovesForOneMan. Man is null");
        }

        if (bp == null) {
            throw new BoardException("DraughtsPL generateAllMovesForOneMan. board is null");
        }

        if (onlyCaptures == true) {
            result = collectManMoves(p, bp, null);
            return result;
        }

        Move m;

        if (p.getKind() == PieceType.QUEEN) {
            // generate queen moves
            if (p.getKind() != PieceType.QUEEN) {
                throw new BoardException("ManType is not QUEEN in genarateAllMovesForOneQueen,type is " +
                        p.getKind());
            }

            byte sx = p.getRow();
            byte sy = p.getCol();
            ArrayList moves = new ArrayList();

            for (Direction dir : Direction.values()) {
                int deltaRow = 0;
                int deltaCol = 0;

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
                }

                int ix = sx + deltaRow;
                int iy = sy + deltaCol;

                // Sliding stops at the first square that is occupied or outside the board.
                // Example: a queen at (2,2) going RIGHT_FORWARD, with (3,3) and (4,4) empty and
                // (5,5) occupied, yields moves to (3,3) and (4,4).
                while (isInsideEmpty(ix, iy, bp) == true) {
                    m = new Move();
                    m.addSquare(sx, sy);
                    m.addSquare(ix, iy);
                    moves.add(m);
                    ix += deltaRow;
                    iy += deltaCol;
                }
            }

            if (moves.size() > 0) {
                result = moves;
            }
        } else {
            // generate man moves  - forward directions only 
            ArrayList list = new ArrayList();
            Direction dir1 = Direction.LEFT_FORWARD;
            Direction dir2 = Direction.RIGHT_FORWARD;

            // The step directions follow whose turn it is, not the piece's own colour. White uses
            // the FORWARD directions, whose column delta is +1, and black the BACK directions,
            // whose column delta is -1.
            if (bp.getWhiteToMove() == false) {
                dir1 = Direction.LEFT_BACK;
                dir2 = Direction.RIGHT_BACK;
            }

            m = stepInDirection(p, bp, dir1);

            if (m != null) {
                list.add(m);
            }

            m = stepInDirection(p, bp, dir2);

            if (m != null) {
                list.add(m);
            }

            if (list.size() > 0) {
                result = list;
            }
        }  // p is QUEEN

        return result;
    }

    /**
     * Tests a man's jump on the BoardPosition: the adjacent diagonal square must hold a piece of
     * the side not to move, and the next square in line must be inside the board and empty.
     * Example: a man at (2,2) going LEFT_BACK has pivot (1,1) and landing (0,0).
     */
    protected boolean canJump(Piece man, BoardPosition bp, Direction dir) {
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

        if ((bp.getWhiteToMove() == true) && (s == Side.BLACK)) {
            result = true;  // white to move and black pivot
        } else if ((bp.getWhiteToMove() == false) && (s == Side.WHITE)) {
            result = true;  // black to move and white pivot
        }

        return (result && isInsideEmpty(r1, c1, bp));
    }

    @Override
    protected final boolean canCapture(Piece man, boolean color, Boolean[][] searchSpace) {
        boolean result = false;

        for (Direction dir : Direction.values()) {
            if (canCaptureDirection(man, color, searchSpace, dir) == true) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Capture test on a grid rather than a BoardPosition. A non-null cell counts as a piece, and
     * it can be captured when its value differs from color. A queen scans the whole diagonal,
     * while a man only looks at the adjacent cell.
     */
    @Override
    protected final boolean canCaptureDirection(Piece p, boolean color, Boolean[][] searchSpace, Direction dir) {
        int r2 = 0; // row of pivot
        int c2 = 0; // col of pivot
        int r1 = 0; // row of land
        int c1 = 0; // col of land
        boolean result = false;

        if (p.getKind() == PieceType.QUEEN) {
            int deltaRow = 0;
            int deltaCol = 0;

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

            }

            r2 = p.getRow() + deltaRow;
            c2 = p.getCol() + deltaCol;

            // A queen first slides over cells that isFreeSquare accepts. The bounds check that
            // follows comes before indexing, so a run that leaves the board returns false instead
            // of throwing.
            while (isFreeSquare(r2, c2, searchSpace) == true) {
                r2 += deltaRow;
                c2 += deltaCol;
            }

            if (r2 < 0 || c2 < 0 || r2 >= getBoardSize() || c2 >= getBoardSize()) {
                return result;
            }

            // have pivot square; peek at its contents
            Boolean pcolor = searchSpace[r2][c2];

            if (pcolor != null) {
                if ((color == true) && (pcolor == false)) {
                    result = true;
                } else if ((color == false) && (pcolor == true)) {
                    result = true;
                }
            }

            // Only the single cell right behind the pivot is tested as a landing; further cells
            // along the line are not looked at.
            r1 = r2 + deltaRow;  // row of land
            c1 = c2 + deltaCol;  // col of land

            return (result && isFreeSquare(r1, c1, searchSpace));
        }

        // p is MAN
        switch (dir) {
            case LEFT_FORWARD:
                r2 = p.getRow() - 1;
                c2 = p.getCol() + 1;
                r1 = p.getRow() - 2;
                c1 = p.getCol() + 2;
                break;
            case RIGHT_FORWARD:
                r2 = p.getRow() + 1;
                c2 = p.getCol() + 1;
                r1 = p.getRow() + 2;
                c1 = p.getCol() + 2;
                break;
            case LEFT_BACK:
                r2 = p.getRow() - 1;
                c2 = p.getCol() - 1;
                r1 = p.getRow() - 2;
                c1 = p.getCol() - 2;
                break;
            case RIGHT_BACK:
                r2 = p.getRow() + 1;
                c2 = p.getCol() - 1;
                r1 = p.getRow() + 2;
                c1 = p.getCol() - 2;
                break;
        }

        result = false;

        // The pivot and landing coordinates are bounds-checked before any array access. Example: a
        // man on column 1 going LEFT_BACK has landing column -1 and returns false.
        if (r1 < 0 || c1 < 0 || r2 < 0 || c2 < 0) {
            return result;
        }

        int size = this.getBoardSize();

        if (r1 >= size || c1 >= size || r2 >= size || c2 >= size) {
            return result;
        }

        Boolean pcolor = searchSpace[r2][c2];

        if (pcolor != null) {
            if ((color == true) && (pcolor == false)) {
                // opposite colors
                result = true;
            } else if ((color == false) && (pcolor == true)) {
                // opposite colors
                result = true;
            }
        }

        if (result == true) {
            // A man's landing cell must be null, that is, hold no piece of either colour.
            return (searchSpace[r1][c1] == null);
        }

        return result;
    }
}
