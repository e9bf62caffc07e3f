/*
 * Generates moves for pieces that travel diagonally. Men capture only in their two forward
 * diagonals: toward higher columns for white, lower columns for black. Queens capture one square
 * away in any of the four diagonals. generateMoves returns either capture sequences from
 * collectManJumps, which recurses on new BoardPosition and Move objects for each jump, or one-step
 * moves from stepInDirection. canCapture and canCaptureDirection answer whether a capture exists
 * using a Boolean[][] snapshot. getBoard places twelve men per side, all on squares whose row plus
 * column is even.
 */
package com.mimetec.dames.engine;

import java.util.ArrayList;

/**
 * Move generator with diagonal moves, where kings step only one square.
 */
public final class ShortKingMoveGenerator extends AbstractSearch {

    public ShortKingMoveGenerator() {
        super(8);
        this.disableFilter();
    }

    /**
     * Builds every capture sequence from source, one jump per recursion level. currentPath is null
     * at the top call and holds the squares visited so far deeper down.
     */
    private ArrayList<Move> collectManJumps(Piece source, BoardPosition dstBoard, Move currentPath) {
        ArrayList<Move> allMovesContainer = new ArrayList<Move>();
        boolean isWhite = dstBoard.getWhiteToMove();
        boolean killed = false;
        // White men capture in the two column +1 diagonals and black men in the two column -1
        // diagonals; queens use all four.
        Direction[] allDirectionsInArray = new Direction[]{Direction.LEFT_FORWARD, Direction.RIGHT_FORWARD};
        Direction[] directionInArray = new Direction[]{Direction.LEFT_BACK, Direction.RIGHT_BACK};

        if (isWhite) {
            directionInArray = allDirectionsInArray;
        }

        if (source.getKind() == PieceType.QUEEN) {
            directionInArray = Direction.values();
        }

        for (Direction currentDirection : directionInArray) {
            int newRow = 0;
            int newCol = 0;
            int possibleKillRow = 0;
            int possibleKillCol = 0;
            int possibleLandRow = 0;
            int possibleLandCol = 0;

            // newRow and newCol always equal the landing square, two diagonal steps away. Example:
            // a white man at (2,1) going RIGHT_FORWARD checks (3,2) for a black piece and lands on
            // (4,3).
            switch (currentDirection) {
                case LEFT_FORWARD:
                    newRow = source.getRow() - 2;
                    newCol = source.getCol() + 2;

                    // square to possibly kill
                    possibleKillRow = source.getRow() - 1;
                    possibleKillCol = source.getCol() + 1;
                    // square where it would be possible to land if the
                    // enemy is killed on 'possibleKill' square
                    possibleLandRow = source.getRow() - 2;
                    possibleLandCol = source.getCol() + 2;
                    break;

                case RIGHT_FORWARD:
                    newRow = source.getRow() + 2;
                    newCol = source.getCol() + 2;

                    // square to possibly kill
                    possibleKillRow = source.getRow() + 1;
                    possibleKillCol = source.getCol() + 1;
                    // square where it would be possible to land if the
                    // enemy is killed on 'possibleKill' square
                    possibleLandRow = source.getRow() + 2;
                    possibleLandCol = source.getCol() + 2;
                    break;

                case LEFT_BACK:
                    newRow = source.getRow() - 2;
                    newCol = source.getCol() - 2;

                    // square to possibly kill
                    possibleKillRow = source.getRow() - 1;
                    possibleKillCol = source.getCol() - 1;
                    // square where it would be possible to land if the
                    // enemy is killed on 'possibleKill' square
                    possibleLandRow = source.getRow() - 2;
                    possibleLandCol = source.getCol() - 2;
                    break;

                case RIGHT_BACK:
                    newRow = source.getRow() + 2;
                    newCol = source.getCol() - 2;

                    // square to possibly kill
                    possibleKillRow = source.getRow() + 1;
                    possibleKillCol = source.getCol() - 1;
                    // square where it would be possible to land if the
                    // enemy is killed on 'possibleKill' square
                    possibleLandRow = source.getRow() + 2;
                    possibleLandCol = source.getCol() - 2;
                    break;

                default:
                    break;
            }

            Side opponent = dstBoard.getSideAt(possibleKillRow, possibleKillCol);

            // Only a piece of the side not to move can be jumped.
            if ((isWhite && opponent == Side.BLACK) || (!isWhite && opponent == Side.WHITE)) {
                // The landing square must be on the board and empty.
                if (isInsideEmpty(possibleLandRow, possibleLandCol, dstBoard)) {
                    BoardPosition dstBoardClone = new BoardPosition(dstBoard);
                    Move cloneMove = new Move(currentPath);

                    // On the first jump the path begins with the origin square, and capturePieceAt
                    // is applied to the origin on the clone. This happens once per sequence.
                    if (cloneMove.size() == 0) {
                        cloneMove.addSquare(source.getRow(), source.getCol());
                        dstBoardClone.capturePieceAt(source.getRow(), source.getCol(), isWhite, true, true);
                    }

                    cloneMove.addSquare(newRow, newCol);
                    Piece cloneMan = new Piece(newRow, newCol, source.getKind());
                    // Records the jump on the clone only, passing the opponent's colour
                    // (!isWhite), so sibling directions still start from dstBoard unchanged.
                    dstBoardClone.walkLine(source.getRow(), source.getCol(), cloneMan.getRow(), cloneMan.getCol(), !isWhite, true, true);
                    // With a non-null path the recursion always returns at least one Move, so
                    // addAll never receives null.
                    allMovesContainer.addAll(this.collectManJumps(cloneMan, dstBoardClone, cloneMove));
                    killed = true;
                }
            }
        }

        // no further jump: the path so far is a finished move
        if (!killed && currentPath != null) {
            currentPath.markComplete();
            allMovesContainer.add(currentPath);
        }

        // At the top level, a piece with no capture yields null instead of an empty list.
        if (allMovesContainer.size() == 0) {
            allMovesContainer = null;
        }

        return allMovesContainer;
    }

    /**
     * Creates the starting position.
     */
    @Override
    public final BoardPosition getBoard() {
        BoardPosition pdnPosition;
        ArrayList<Piece> whiteList = new ArrayList<Piece>();
        ArrayList<Piece> blackList = new ArrayList<Piece>();

        int fromCol,
                fromRow;

        // White: columns 0 and 2 on even rows (8 men) plus column 1 on odd rows (4 men). Every
        // square used has an even row plus column, which diagonal steps keep.
        for (fromCol = 0; fromCol < 3; fromCol += 2) {
            for (fromRow = 0; fromRow < 8; fromRow += 2) {
                whiteList.add(new Piece(fromRow, fromCol, PieceType.MAN));
            }
        }

        for (fromRow = 1; fromRow < 8; fromRow += 2) {
            whiteList.add(new Piece(fromRow, 1, PieceType.MAN));
        }

        // Black: columns 5 and 7 on odd rows (8 men) plus column 6 on even rows (4 men), again
        // only squares with an even row plus column.
        for (fromCol = 5; fromCol < 8; fromCol += 2) {
            for (fromRow = 1; fromRow < 8; fromRow += 2) {
                blackList.add(new Piece(fromRow, fromCol, PieceType.MAN));
            }
        }

        for (fromRow = 0; fromRow < 8; fromRow += 2) {
            blackList.add(new Piece(fromRow, 6, PieceType.MAN));
        }

        try {
            // If BoardPosition rejects the lists, the message is printed and null is returned.
            pdnPosition = new BoardPosition(this, shuffle(whiteList), shuffle(blackList));
        } catch (BoardException be) {
            System.out.println("DraughtsPL " + be.getMessage());
            pdnPosition = null;
        }

        return pdnPosition;
    }

    /**
     * Returns the moves for one piece, or null if there are none.
     */
    @Override
    public final ArrayList<Move> generateMoves(Piece inputMan, BoardPosition dstBoard, boolean filteredOnly) throws BoardException {
        ArrayList<Move> moves;

        if (inputMan == null) {
            throw new BoardException("DraughtsPL generateAllMovesForOneMan. Man is null");
        }

        if (dstBoard == null) {
            throw new BoardException("DraughtsPL generateAllMovesForOneMan. board is null");
        }

        // filteredOnly asks for captures only; the result is null when there is none.
        if (filteredOnly) {
            moves = this.collectManJumps(inputMan, dstBoard, null);
        } else {
            if (inputMan.getKind() == PieceType.QUEEN) {
                if (inputMan.getKind() != PieceType.QUEEN) {
                    throw new BoardException("ManType is not QUEEN in genarateAllMovesForOneQueen,type is " + inputMan.getKind());
                }

                moves = new ArrayList<Move>();

                // collect moves ...
                Direction[] allDirectionsInArray = Direction.values();
                Move move;

                // A queen gets at most one single-step move per direction; directions with no move
                // are skipped.
                for (Direction currentDirection : allDirectionsInArray) {
                    move = this.stepInDirection(inputMan, dstBoard, currentDirection);

                    if (move != null) {
                        moves.add(move);
                    }
                }

                if (moves.size() <= 0) {
                    moves = null;
                }

                return moves;
            }

            moves = new ArrayList<Move>();

            // collect moves ...
            Direction firstDirectionToCheck = Direction.LEFT_FORWARD;
            // White men step in the two forward directions and black men in the two back
            // directions.
            Direction secondDirectionToCheck = Direction.RIGHT_FORWARD;

            if (!dstBoard.getWhiteToMove()) {
                firstDirectionToCheck = Direction.LEFT_BACK;
                secondDirectionToCheck = Direction.RIGHT_BACK;
            }

            Move move = this.stepInDirection(inputMan, dstBoard, firstDirectionToCheck);

            if (move != null) {
                moves.add(move);
            }

            move = this.stepInDirection(inputMan, dstBoard, secondDirectionToCheck);

            if (move != null) {
                moves.add(move);
            }

            // No step possible gives null rather than an empty list.
            if (moves.size() <= 0) {
                moves = null;
            }
        }

        return moves;
    }

    /**
     * Returns TRUE if the piece can capture an opponent piece.
     */
    @Override
    protected final boolean canCapture(Piece inputMan, boolean isWhiteActive, Boolean[][] generalState) {
        // These are the same direction sets collectManJumps uses; the first direction that allows
        // a capture ends the search.
        Direction[] allDirectionsInArray = new Direction[]{Direction.LEFT_FORWARD, Direction.RIGHT_FORWARD};
        Direction[] directionsInArray = new Direction[]{Direction.LEFT_BACK, Direction.RIGHT_BACK};

        if (inputMan.getKind() == PieceType.QUEEN) {
            directionsInArray = Direction.values();
        } else {
            if (isWhiteActive) {
                directionsInArray = allDirectionsInArray;
            }
        }

        for (Direction direction : directionsInArray) {
            if (this.canCaptureDirection(inputMan, isWhiteActive, generalState, direction)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns TRUE if the piece can capture an opponent piece in the given direction.
     */
    @Override
    protected final boolean canCaptureDirection(Piece inputMan, boolean isWhiteActive, Boolean[][] generalState, Direction direction) {
        int overFieldRow;
        int overFieldCol;
        int overFieldRowTwo;
        int overFieldColTwo;
        Boolean value;

        // The offsets match collectManJumps: the neighbour diagonal holds the piece to capture,
        // and the square two steps away is the landing square.
        switch (direction) {
            case LEFT_BACK:
                overFieldRow = inputMan.getRow() - 1;
                overFieldCol = inputMan.getCol() - 1;
                overFieldRowTwo = inputMan.getRow() - 2;
                overFieldColTwo = inputMan.getCol() - 2;
                break;

            case RIGHT_FORWARD:
                overFieldRow = inputMan.getRow() + 1;
                overFieldCol = inputMan.getCol() + 1;
                overFieldRowTwo = inputMan.getRow() + 2;
                overFieldColTwo = inputMan.getCol() + 2;
                break;

            case RIGHT_BACK:
                overFieldRow = inputMan.getRow() + 1;
                overFieldCol = inputMan.getCol() - 1;
                overFieldRowTwo = inputMan.getRow() + 2;
                overFieldColTwo = inputMan.getCol() - 2;
                break;

            case LEFT_FORWARD:
                overFieldRow = inputMan.getRow() - 1;
                overFieldCol = inputMan.getCol() + 1;
                overFieldRowTwo = inputMan.getRow() - 2;
                overFieldColTwo = inputMan.getCol() + 2;
                break;

            default:
                overFieldRow = 0;
                overFieldCol = 0;
                overFieldRowTwo = 0;
                overFieldColTwo = 0;
                break;
        }

        // Both squares are range-checked before indexing. Example: a piece at (1,1) going
        // LEFT_BACK gives -1 and returns false.
        if (overFieldRow < 0 || overFieldCol < 0 || overFieldRowTwo < 0 || overFieldColTwo < 0) {
            return false;
        }

        int size = getBoardSize();

        if (overFieldRow >= size || overFieldCol >= size || overFieldRowTwo >= size || overFieldColTwo >= size) {
            return false;
        }

        value = generalState[overFieldRow][overFieldCol];

        // null means an empty square
        if (value != null) {
            // A value that differs from isWhiteActive marks an opponent piece; the landing square
            // behind it must be empty.
            if ((value == true && !isWhiteActive) || (value == false && isWhiteActive)) {
                if (generalState[overFieldRowTwo][overFieldColTwo] == null) {
                    return true;
                }
            }
        }

        return false;
    }
}
