/*
 * Generates moves for pieces that travel only along rows and columns. Men step or jump one square
 * forward or sideways, and queens slide along a whole line and may capture a piece at any
 * distance. generateMoves is the entry point: with filteredOnly it returns only capture sequences
 * from collectManJumps, which recurses jump by jump and passes queens to collectQueenJumps;
 * collectQueenJumps uses tryLine to find landing squares. Otherwise it returns one-step or sliding
 * moves. Each capture branch builds a new BoardPosition and Move from the current ones before
 * changing anything. canCapture and canCaptureDirection ask the same capture question of a
 * Boolean[][] snapshot instead of a BoardPosition.
 */
package com.mimetec.dames.engine;

import com.mimetec.dames.MainActivity;

import java.util.ArrayList;

/**
 * Move generator with orthogonal moves, where kings fly along whole lines.
 */
public final class FlyingKingMoveGenerator extends AbstractSearch {

    public FlyingKingMoveGenerator() {
        super(8);
    }

    /**
     * Returns the free squares behind the first opponent piece found from the given square in the given
     * direction, or null if there is no such piece or no free square behind it.
     */
    private static ArrayList<Point> tryLine(int row, int col, BoardPosition board, Direction direction) {
        // Direction steps used throughout this class: LEFT_FORWARD is column +1, RIGHT_BACK is
        // column -1, RIGHT_FORWARD is row +1 and LEFT_BACK is row -1. The defaults colStep 1 and
        // rowStep 0 already give LEFT_FORWARD, so that case only breaks.
        int colStep = 1;
        int rowStep = 0;
        ArrayList<Point> landingSquares = new ArrayList<Point>();

        switch (direction) {
            case LEFT_FORWARD:
                break;

            case RIGHT_FORWARD:
                rowStep = 1;
                colStep = 0;
                break;

            case LEFT_BACK:
                colStep = 0;
                rowStep = -1;
                break;

            case RIGHT_BACK:
                colStep = -1;
                break;

            default:
                colStep = 0;
                break;
        }

        // Start one square out, so the queen's own square is never tested as empty.
        int currentRow = row + rowStep;
        int currentCol = col + colStep;

        // skip the free squares in front of the queen
        while (isInsideEmpty(currentRow, currentCol, board)) {
            currentRow += rowStep;
            currentCol += colStep;
        }

        // The walk stopped on the first square that is not both inside and empty. Only an opponent
        // piece there can be jumped, so a null side or the colour of the side to move ends the
        // search.
        Side side = board.getSideAt(currentRow, currentCol);

        if (side == null || (side == Side.WHITE && board.getWhiteToMove()) || (side == Side.BLACK && !board.getWhiteToMove())) {
            return null;
        }

        // A piece already marked as captured can neither be jumped again nor passed over; the
        // whole line in this direction gives nothing.
        if (board.getPieceAt(currentRow, currentCol).isCaptured()) {
            return null;
        }

        int landCol = currentCol + colStep;

        // Every empty square behind the jumped piece is a landing square, up to the edge or the
        // next piece. Example with white to move and a queen at (0,0) going LEFT_FORWARD: (0,1)
        // and (0,2) are empty, black is on (0,3), (0,4) and (0,5) are empty and (0,6) is occupied,
        // so the result is (0,4) and (0,5).
        for (int landRow = currentRow + rowStep; isInsideEmpty(landRow, landCol, board); landRow += rowStep, landCol += colStep) {
            landingSquares.add(new Point(landRow, landCol));
        }

        // An empty list is turned into null, which callers test for with a null check.
        return landingSquares.size() <= 0 ? null : landingSquares;
    }

    /**
     * Builds every capture sequence for a man from source, one jump per recursion level.
     * currentPath is null at the top call and holds the squares visited so far deeper down; queens
     * are passed on to collectQueenJumps.
     */
    private ArrayList<Move> collectManJumps(Piece source, BoardPosition dstBoard, Move currentPath) {
        boolean isWhite = dstBoard.getWhiteToMove();

        if (source.getKind() != PieceType.QUEEN) {
            // White men capture toward higher columns and along both row directions; black men
            // capture toward lower columns and along both row directions. Neither captures
            // backward.
            Direction[] allDirectionsInArray = { Direction.LEFT_FORWARD, Direction.RIGHT_FORWARD, Direction.LEFT_BACK };
            Direction[] directionInArray = { Direction.LEFT_BACK, Direction.RIGHT_BACK, Direction.RIGHT_FORWARD };

            if (isWhite) {
                directionInArray = allDirectionsInArray;
            }

            if (source.getKind() == PieceType.QUEEN) {
                directionInArray = Direction.values();
            }

            ArrayList<Move> allMovesContainer = new ArrayList<Move>();
            boolean killed = false;

            for (Direction currentDirection : directionInArray) {
                int possibleKillRow = 0;
                int possibleKillCol = 0;
                int possibleLandRow = 0;
                int possibleLandCol = 0;

                // The kill square is the neighbour in this direction and the landing square is two
                // squares away. Example: a white man at (3,2) going LEFT_FORWARD checks (3,3) for
                // a black piece and (3,4) for a free landing square.
                switch (currentDirection) {
                    case LEFT_FORWARD:
                        // square to possibly kill
                        possibleKillRow = source.getRow();
                        possibleKillCol = source.getCol() + 1;
                        // square where it would be possible to land if the
                        // enemy is killed on 'possibleKill' square
                        possibleLandRow = source.getRow();
                        possibleLandCol = source.getCol() + 2;
                        break;

                    case RIGHT_FORWARD:
                        possibleKillRow = source.getRow() + 1;
                        possibleKillCol = source.getCol();
                        possibleLandRow = source.getRow() + 2;
                        possibleLandCol = source.getCol();
                        break;

                    case LEFT_BACK:
                        possibleKillRow = source.getRow() - 1;
                        possibleKillCol = source.getCol();
                        possibleLandRow = source.getRow() - 2;
                        possibleLandCol = source.getCol();
                        break;

                    case RIGHT_BACK:
                        possibleKillRow = source.getRow();
                        possibleKillCol = source.getCol() - 1;
                        possibleLandRow = source.getRow();
                        possibleLandCol = source.getCol() - 2;
                        break;

                    default:
                        break;
                }

                Side opponent = dstBoard.getSideAt(possibleKillRow, possibleKillCol);

                if ((isWhite && opponent == Side.BLACK) || (!isWhite && opponent == Side.WHITE)) {
                    // The landing square must be on the board and empty, otherwise this direction
                    // adds nothing.
                    if (isInsideEmpty(possibleLandRow, possibleLandCol, dstBoard)) {
                        BoardPosition dstBoardClone = new BoardPosition(dstBoard);
                        Move cloneMove = new Move(currentPath);

                        // On the first jump the path begins with the origin square, and
                        // capturePieceAt is applied to the origin on the clone. This happens once
                        // per sequence, because deeper levels receive a non-empty path.
                        if (cloneMove.size() == 0) {
                            cloneMove.addSquare(source.getRow(), source.getCol());
                            dstBoardClone.capturePieceAt(source.getRow(), source.getCol(), isWhite, true, true);
                        }

                        cloneMove.addSquare(possibleLandRow, possibleLandCol);

                        Piece cloneMan = new Piece(possibleLandRow, possibleLandCol, source.getKind());
                        // Records the jump from the current square to the landing square on the
                        // clone only, passing the opponent's colour (!isWhite), so the recursive
                        // call works on the board as it stands after this jump.
                        dstBoardClone.walkLine(source.getRow(), source.getCol(), cloneMan.getRow(), cloneMan.getCol(), !isWhite, true, true);

                        // With a non-null path the recursion always returns at least one Move:
                        // either its own longer paths or the path it received, marked complete.
                        // addAll therefore never receives null.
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

            // At the top level, a man with no capture has nothing added, so the result is null.
            return allMovesContainer.size() == 0 ? null : allMovesContainer;
        }

        // Handle as QUEEN
        return collectQueenJumps(source, dstBoard, currentPath, null);
    }

    /**
     * Builds every capture sequence for a queen, recursing once per jump. visitedDirection is the
     * direction of the jump just made, so the next jump never reverses straight back along the
     * same line.
     */
    private ArrayList<Move> collectQueenJumps(Piece source, BoardPosition dstBoard, Move currentPath, Direction visitedDirection) {
        if (source.getKind() != PieceType.QUEEN) {
            return null;
        }

        boolean isW = dstBoard.getWhiteToMove();

        if (MainActivity.mandatoryHints) {
            // only the longest capture sequences over all directions are kept
            ArrayList<Move> collectorBetweenDirections = new ArrayList<Move>();
            boolean killed = false;
            // At the top call visitedDirection is null, so the test below skips no direction.
            Direction inversedDirection = opposite(visitedDirection);
            // Despite its name, this holds the longest branch length seen so far across all
            // directions.
            int lowestPathIndex = 0;

            for (Direction currentDirection : Direction.values()) {
                if (visitedDirection != null && inversedDirection == currentDirection) {
                    continue;
                }

                ArrayList<Point> possiblePlacesToLand = tryLine(source.getRow(), source.getCol(), dstBoard, currentDirection);

                if (possiblePlacesToLand == null) {
                    continue;
                }

                // Each landing square behind the jumped piece starts its own branch on its own
                // board clone.
                for (int i = 0; i < possiblePlacesToLand.size(); ++i) {
                    Point table = possiblePlacesToLand.get(i);
                    BoardPosition dstBoardClone = new BoardPosition(dstBoard);
                    Move cloneMove = new Move(currentPath);

                    // Creating beginning of the new Move
                    if (cloneMove.size() == 0) {
                        cloneMove.addSquare(source.getRow(), source.getCol());
                        dstBoardClone.capturePieceAt(source.getRow(), source.getCol(), dstBoard.getWhiteToMove(), true, true);
                    }

                    cloneMove.addSquare(table.getRow(), table.getCol());
                    Piece noviFigurk = new Piece(table.getRow(), table.getCol(), source.getKind());
                    dstBoardClone.walkLine(source.getRow(), source.getCol(), noviFigurk.getRow(), noviFigurk.getCol(), !isW, false, true);

                    // The recursive call gets a non-null cloneMove, so it returns a non-empty list
                    // and get(0) below is always valid.
                    ArrayList<Move> alloa = collectQueenJumps(noviFigurk, dstBoardClone, cloneMove, currentDirection);
                    // A branch's length is taken from the first path it returned.
                    int currentPathIndex = alloa.get(0).size();

                    // Only branches as long as the best so far are kept. Example: branch lengths
                    // 3, 5, 5 give 3 added, then cleared when 5 arrives, then the second 5 added,
                    // so both length-5 branches remain. A shorter branch leaves the best length
                    // unchanged.
                    if (lowestPathIndex < currentPathIndex) {
                        collectorBetweenDirections.clear();
                    }

                    if (lowestPathIndex <= currentPathIndex) {
                        collectorBetweenDirections.addAll(alloa);
                    } else {
                        currentPathIndex = lowestPathIndex;
                    }

                    lowestPathIndex = currentPathIndex;
                    killed = true;
                }
            }

            // No kills possible
            if (!killed && currentPath != null) {
                currentPath.markComplete();
                collectorBetweenDirections.add(currentPath);
            }

            return collectorBetweenDirections.size() == 0 ? null : collectorBetweenDirections;
        }

        // Without mandatory hints, the longest-capture filter is applied per direction only, not
        // across directions.
        if (source.getKind() == PieceType.QUEEN) {
            ArrayList<Move> collectorBetweenDirections = new ArrayList<Move>();
            boolean killed = false;
            Direction inversedDirection = opposite(visitedDirection);

            for (Direction currentDirection : Direction.values()) {
                if (visitedDirection != null && inversedDirection == currentDirection) {
                    continue;
                }

                ArrayList<Point> temp = tryLine(source.getRow(), source.getCol(), dstBoard, currentDirection);

                if (temp == null) {
                    continue;
                }

                ArrayList<Move> directionMoves = new ArrayList<Move>();

                for (int i = 0; i < temp.size(); ++i) {
                    Point table = temp.get(i);
                    BoardPosition dstBoardClone = new BoardPosition(dstBoard);
                    Move cloneMove = new Move(currentPath);

                    // Creating beginning of the new Move
                    if (cloneMove.size() == 0) {
                        cloneMove.addSquare(source.getRow(), source.getCol());
                        dstBoardClone.capturePieceAt(source.getRow(), source.getCol(), dstBoard.getWhiteToMove(), true, true);
                    }

                    cloneMove.addSquare(table.getRow(), table.getCol());
                    Piece noviFigurk = new Piece(table.getRow(), table.getCol(), source.getKind());
                    dstBoardClone.walkLine(source.getRow(), source.getCol(), noviFigurk.getRow(), noviFigurk.getCol(), !isW, false, true);

                    directionMoves.addAll(collectQueenJumps(noviFigurk, dstBoardClone, cloneMove, currentDirection));
                    killed = true;
                }

                // length of a path that ends with the jump in this direction
                int oldLength;

                // A path that ends with the single jump made from here has one square more than
                // currentPath. At the top there is no path, so it is the origin plus the landing
                // square, which is two squares.
                if (currentPath != null) {
                    oldLength = currentPath.size() + 1;
                } else {
                    oldLength = 2;
                }

                boolean longerFound = false;

                // Checks whether any landing square on this line lets the sequence go on past this
                // one jump.
                for (int i = 0; i < directionMoves.size(); ++i) {
                    if (directionMoves.get(i).size() > oldLength) {
                        longerFound = true;
                        break;
                    }
                }

                // drop the paths that stop here when the line allows a longer one
                if (longerFound) {
                    // Example at the top level: landing on (0,4) ends the sequence with 2 squares,
                    // while landing on (0,5) allows another jump and gives 3, so the 2-square path
                    // is removed. j is decremented because remove shifts the next element into
                    // index j.
                    for (int j = 0; j < directionMoves.size(); ++j) {
                        if (directionMoves.get(j).size() == oldLength) {
                            directionMoves.remove(j);
                            j--;
                        }
                    }
                }

                // Lists from different directions are kept together without comparing their
                // lengths.
                collectorBetweenDirections.addAll(directionMoves);
            }

            // No kills possible
            if (!killed && currentPath != null) {
                currentPath.markComplete();
                collectorBetweenDirections.add(currentPath);
            }

            return collectorBetweenDirections.size() == 0 ? null : collectorBetweenDirections;
        }

        return null;
    }

    /**
     * Creates the starting position.
     */
    @Override
    public final BoardPosition getBoard() {
        // White gets 16 men on columns 1 and 2 and black gets 16 on columns 5 and 6, covering rows
        // 0 to 7; columns 0, 3, 4 and 7 start empty.
        BoardPosition pdnPosition;
        ArrayList<Piece> whiteList = new ArrayList<Piece>();
        ArrayList<Piece> blackList = new ArrayList<Piece>();

        for (byte colCtr = 1; colCtr < 3; colCtr++) {
            for (byte rowCtr = 0; rowCtr < 8; rowCtr++) {
                whiteList.add(new Piece(rowCtr, colCtr, PieceType.MAN));
            }
        }

        for (byte colCtr = 5; colCtr < 7; colCtr++) {
            for (byte rowCtr = 0; rowCtr < 8; rowCtr++) {
                blackList.add(new Piece(rowCtr, colCtr, PieceType.MAN));
            }
        }

        try {
            // If BoardPosition rejects the lists, the message is printed and null is returned, so
            // callers must handle a null board.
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

        // filteredOnly asks for captures only; the result is null when the piece has no capture.
        if (filteredOnly) {
            moves = collectManJumps(inputMan, dstBoard, null);
        } else {
            if (inputMan.getKind() == PieceType.QUEEN) {
                if (inputMan.getKind() != PieceType.QUEEN) {
                    throw new BoardException("ManType is not QUEEN in genarateAllMovesForOneQueen,type is " + inputMan.getKind());
                }

                byte currentRow = inputMan.getRow();
                byte currentCol = inputMan.getCol();
                moves = new ArrayList<Move>();

                // A queen may stop on any empty square along each of the four lines before the
                // first piece or the edge. Example: a queen at (0,3) going LEFT_FORWARD with (0,4)
                // and (0,5) empty and (0,6) occupied gets moves to (0,4) and (0,5).
                for (Direction currentDirection : Direction.values()) {
                    int rowStep = 0;
                    int colStep = 0;

                    switch (currentDirection) {
                        case LEFT_FORWARD:
                            rowStep = 0;
                            colStep = 1;
                            break;

                        case RIGHT_FORWARD:
                            rowStep = 1;
                            colStep = 0;
                            break;

                        case LEFT_BACK:
                            rowStep = -1;
                            colStep = 0;
                            break;

                        case RIGHT_BACK:
                            rowStep = 0;
                            colStep = -1;
                            break;

                        default:
                            break;
                    }

                    // every free square along the line is a move
                    int col = currentCol + colStep;

                    for (int row = currentRow + rowStep; isInsideEmpty(row, col, dstBoard); row += rowStep, col += colStep) {
                        Move move = new Move();
                        move.addSquare(currentRow, currentCol);
                        move.addSquare(row, col);
                        moves.add(move);
                    }
                }

                // A queen that cannot slide anywhere gives null, like the men's branch below.
                return moves.size() > 0 ? moves : null;
            }

            moves = new ArrayList<Move>();

            // collect moves ...
            Direction firstDirectionToCheck = Direction.LEFT_FORWARD;
            Direction secondDirectionToCheck = Direction.LEFT_BACK;
            Direction thirdDirectionToCheck = Direction.RIGHT_FORWARD;

            if (!dstBoard.getWhiteToMove()) {
                firstDirectionToCheck = Direction.RIGHT_BACK;
                secondDirectionToCheck = Direction.LEFT_BACK;
                thirdDirectionToCheck = Direction.RIGHT_FORWARD;
            }

            Move move = this.stepInDirection(inputMan, dstBoard, secondDirectionToCheck);

            if (move != null) {
                moves.add(move);
            }

            move = this.stepInDirection(inputMan, dstBoard, thirdDirectionToCheck);

            if (move != null) {
                moves.add(move);
            }

            move = this.stepInDirection(inputMan, dstBoard, firstDirectionToCheck);

            if (move != null) {
                moves.add(move);
            }

            if (moves.size() <= 0) {
                moves = null;
            }
        }

        return moves;
    }

    @Override
    protected final boolean canCapture(Piece inputMan, boolean isWhiteActive, Boolean[][] generalState) {
        // These are the same direction sets collectManJumps uses for men; queens test all four
        // lines. The first direction that allows a capture ends the search.
        Direction[] allDirectionsInArray = new Direction[] { Direction.LEFT_FORWARD, Direction.RIGHT_FORWARD, Direction.LEFT_BACK };
        Direction[] directionsInArray = new Direction[] { Direction.LEFT_BACK, Direction.RIGHT_BACK, Direction.RIGHT_FORWARD };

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

    @Override
    protected final boolean canCaptureDirection(Piece inputMan, boolean isWhiteActive, Boolean[][] generalState, Direction direction) {
        if (inputMan.getKind() == PieceType.QUEEN) {
            int rowStep;
            // The initial colStep of -1 with rowStep 0 is what the RIGHT_BACK case relies on.
            int colStep = -1;

            switch (direction) {
                case LEFT_FORWARD:
                    colStep = 1;
                    rowStep = 0;
                    break;

                case RIGHT_FORWARD:
                    colStep = 0;
                    rowStep = 1;
                    break;

                case LEFT_BACK:
                    rowStep = -1;
                    colStep = 0;
                    break;

                case RIGHT_BACK:
                    rowStep = 0;
                    break;

                default:
                    colStep = 0;
                    rowStep = 0;
                    break;
            }

            int row = inputMan.getRow() + rowStep;
            int col = inputMan.getCol() + colStep;

            // Skips the squares that isFreeSquare accepts, to reach the first piece or a point off
            // the board.
            while (isFreeSquare(row, col, generalState)) {
                row += rowStep;
                col += colStep;
            }

            // Bounds are checked before indexing generalState, so a line that runs off the board
            // gives false rather than an array exception.
            if (row < 0 || col < 0) {
                return false;
            }

            int size = getBoardSize();

            if (row >= size || col >= size) {
                return false;
            }

            Boolean value = generalState[row][col];

            if (value != null) {
                // A non-null value that differs from isWhiteActive marks an opponent piece.
                if ((value == true && !isWhiteActive) || (value == false && isWhiteActive)) {
                    // Only the square directly behind the opponent has to be free for a capture to
                    // exist here.
                    if (isFreeSquare(row + rowStep, col + colStep, generalState)) {
                        return true;
                    }
                }
            }

            return false;
        }

        // For men, the square next to the piece holds the piece to capture and the square two away
        // is the landing square, with the same offsets as collectManJumps.
        int overFieldRow;
        int overFieldCol;
        int overFieldRowTwo;
        int overFieldColTwo;

        switch (direction) {
            case LEFT_FORWARD:
                overFieldRow = inputMan.getRow();
                overFieldCol = inputMan.getCol() + 1;
                overFieldRowTwo = inputMan.getRow();
                overFieldColTwo = inputMan.getCol() + 2;
                break;

            case RIGHT_FORWARD:
                overFieldRow = inputMan.getRow() + 1;
                overFieldCol = inputMan.getCol();
                overFieldRowTwo = inputMan.getRow() + 2;
                overFieldColTwo = inputMan.getCol();
                break;

            case LEFT_BACK:
                overFieldRow = inputMan.getRow() - 1;
                overFieldCol = inputMan.getCol();
                overFieldRowTwo = inputMan.getRow() - 2;
                overFieldColTwo = inputMan.getCol();
                break;

            case RIGHT_BACK:
                overFieldRow = inputMan.getRow();
                overFieldCol = inputMan.getCol() - 1;
                overFieldRowTwo = inputMan.getRow();
                overFieldColTwo = inputMan.getCol() - 2;
                break;

            default:
                overFieldRow = 0;
                overFieldCol = 0;
                overFieldRowTwo = 0;
                overFieldColTwo = 0;
                break;
        }

        // Both squares are range-checked before the array is read. Example: a man at (3,1) going
        // RIGHT_BACK gives a landing column of -1 and returns false.
        if (overFieldRow < 0 || overFieldCol < 0 || overFieldRowTwo < 0 || overFieldColTwo < 0) {
            return false;
        }

        int size = getBoardSize();

        if (overFieldRow >= size || overFieldCol >= size || overFieldRowTwo >= size || overFieldColTwo >= size) {
            return false;
        }

        Boolean value = generalState[overFieldRow][overFieldCol];

        if (value != null) {
            if ((value == true && !isWhiteActive) || (value == false && isWhiteActive)) {
                // The landing square must be empty (null) in the snapshot.
                if (generalState[overFieldRowTwo][overFieldColTwo] == null) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns a new Move that starts on 'inputMan's location and goes one square in 'inputDirection',
     * or null if that square is not free.
     */
    @Override
    protected final Move stepInDirection(Piece inputMan, BoardPosition dstBoard, Direction inputDirection) {
        // Builds a two-square move, origin and destination, from the same row and column steps
        // used elsewhere in this class.
        int rowIncrementer;
        int colIncrementer;
        byte currentRow = inputMan.getRow();
        byte currentCol = inputMan.getCol();

        if (inputDirection == Direction.LEFT_FORWARD) {
            rowIncrementer = 0;
            colIncrementer = 1;
        } else if (inputDirection == Direction.RIGHT_FORWARD) {
            rowIncrementer = 1;
            colIncrementer = 0;
        } else if (inputDirection == Direction.LEFT_BACK) {
            rowIncrementer = -1;
            colIncrementer = 0;
        } else if (inputDirection == Direction.RIGHT_BACK) {
            rowIncrementer = 0;
            colIncrementer = -1;
        } else {
            // Any other direction value steps one row and one column at once.
            rowIncrementer = 1;
            colIncrementer = 1;
        }

        int newRow = currentRow + rowIncrementer;
        int newCol = currentCol + colIncrementer;

        // A destination off the board or occupied yields null, which generateMoves skips.
        if (!isInsideEmpty(newRow, newCol, dstBoard)) {
            return null;
        }

        Move move = new Move();

        move.addSquare(currentRow, currentCol);
        move.addSquare(newRow, newCol);

        return move;
    }
}
