/*
 * Chooses moves for a draughts-style game with a minimax search using alpha-beta pruning, and
 * supplies the move rules it relies on: capture detection, longest-capture filtering, one-step
 * moves and a promotion-threat test. Subclasses supply per-piece move generation and the capture
 * tests; this class collects their moves for the side to move and expands each into a copied child
 * position. Two searches share that move path: a plain one used by bestMove, and an ordered one
 * used by searchToDepth that consults the SearchContext's transposition table, history counts and
 * move stack. Each capture check also publishes the pieces able to capture into static
 * MainActivity fields, so those fields follow the last position examined.
 */
package com.mimetec.dames.engine;

import com.mimetec.dames.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public abstract class AbstractSearch implements Serializable {
    /**
     * Board dimension used by isFreeSquare and hasPromotionThreat; isInsideEmpty reads the size
     * from the position instead.
     */
    private int boardSize;
    /**
     * Handed to every child position through setBonusTempo before a move is applied to it.
     */
    private boolean captureOnly = false;
    /**
     * When true, movesFor and allMoves keep only the longest moves while mandatory hints are on;
     * only disableFilter changes it, and only to false.
     */
    private boolean filterEnabled = true;
    protected BoardPosition gridPosition;//position whose grid canCapture is given

    public AbstractSearch(int boardSize) {
        this.boardSize = boardSize;
    }

    /**
     * Fixed-depth minimax: white nodes take the highest child score and black nodes the lowest.
     * Scores are always evaluated from the root mover's side (rootWhiteToMove). Returns null as
     * soon as the context is aborted, and every caller passes that null straight up.
     */
    private BestPosition alphaBetaPlain(BoardPosition board, int depth, int alpha, int beta, SearchContext context, int ply, int baseDepth, boolean rootWhiteToMove) throws BoardException {
        BestPosition result = new BestPosition(new Move(), 0);
        context.recordDepth(ply);
        context.recordScore(baseDepth);
        // hasCaptures also overwrites gridPosition and the MainActivity capture fields for this
        // node.
        boolean hasCapture = hasCaptures(board);
        Boolean hasPromo = hasPromotionThreat(board);
        // Search extensions apply only when both sides still have pieces and the mover has a
        // capture. A promotion threat within two plies of the base depth lifts the remaining depth
        // to 3, and a capture at depth 0 gets one more ply when mandatory hints are on.
        if (board.getWhitePieces().size() > 0 && board.getBlackPieces().size() > 0 && hasCapture) {
            if (hasPromo && depth <= 2 && ply < baseDepth + 2) {
                depth = 3;
            }

            if (hasCapture && depth == 0 && MainActivity.mandatoryHints) {
                depth++;
            }
        }

        boolean isWhiteTurn = board.getWhiteToMove();
        // A leaf is evaluated before the abort flag is checked, so leaves still return scores
        // after an abort.
        if (depth <= 0) {
            context.countLeaf();
            result.setScore(board.evaluate(hasPromo, rootWhiteToMove));
        } else if (context.isAborted()) {
            result = null;
        } else {
            context.countNode();
            if (isWhiteTurn) {
                ArrayList allMoves = allMoves(board);
                if (allMoves != null && allMoves.size() > 0) {
                    int index = 0;
                    int bestScore = -9999999;
                    while (index < allMoves.size()) {
                        Move move = (Move) allMoves.get(index);
                        // Each move is applied to a fresh copy of the position, so the parent
                        // board is never changed; the second applyMove flag is true only for
                        // PromotingMoveGenerator subclasses.
                        BoardPosition child = new BoardPosition(board);
                        child.setBonusTempo(captureOnly);
                        if (this instanceof PromotingMoveGenerator) {
                            child.applyMove(move, true, true);
                        } else {
                            child.applyMove(move, false, true);
                        }
                        BestPosition childResult = alphaBetaPlain(child, depth - 1, alpha, beta, context, ply + 1, baseDepth, rootWhiteToMove);
                        // An aborted subtree makes the whole search return null instead of a
                        // partial result.
                        if (childResult == null) {
                            return null;
                        }
                        // The offset records the deepest ply at which this node expanded a child.
                        if (result.getOffset() < ply) {
                            result.setOffset(ply);
                        }
                        int score = childResult.getAdjustedScore();
                        // bestScore holds the running best; a child that does not beat it leaves
                        // result unchanged, and alpha takes the running best score.
                        if (score > bestScore) {
                            result.setScore(score);
                            result.setMove(move);
                            alpha = score;
                        } else {
                            score = bestScore;
                        }
                        // Cutoff: the minimizing side already has a line at or below what white
                        // can force here, so the remaining moves are skipped.
                        if (beta <= alpha) {
                            break;
                        }
                        index++;
                        bestScore = score;
                    }
                } else {
                    // A side with no legal moves, or no pieces at all (allMoves returns null),
                    // scores as lost for white.
                    result.setScore(-9999999);
                }
                result = context.isAborted() ? null : result;

            } else {     //black to move

                ArrayList allMoves = allMoves(board);
                if (allMoves != null && allMoves.size() > 0) {
                    int index = 0;
                    int bestScore = 9999999;
                    while (index < allMoves.size()) {
                        Move move = (Move) allMoves.get(index);
                        BoardPosition child = new BoardPosition(board);
                        child.setBonusTempo(captureOnly);
                        if (this instanceof PromotingMoveGenerator) {
                            child.applyMove(move, true, true);
                        } else {
                            child.applyMove(move, false, true);
                        }
                        BestPosition childResult = alphaBetaPlain(child, depth - 1, alpha, beta, context, ply + 1, baseDepth, rootWhiteToMove);
                        if (childResult == null) {
                            return null;
                        }
                        if (result.getOffset() < ply) {
                            result.setOffset(ply);
                        }
                        // Unlike the white branch, black also checks for an abort after each child
                        // returns.
                        if (context.isAborted()) {
                            return null;
                        }
                        int score = childResult.getAdjustedScore();
                        // Mirror of the white branch: lower is better for black, and beta takes
                        // the running best.
                        if (score < bestScore) {
                            result.setScore(score);
                            result.setMove(move);
                            beta = score;
                        } else {
                            score = bestScore;
                        }
                        if (beta <= alpha) {
                            break;
                        }
                        index++;
                        bestScore = score;
                    }
                } else {
                    // No legal moves for black scores as a win for white.
                    result.setScore(9999999);
                }
                result = context.isAborted() ? null : result;

            }
        }
        return result;
    }

    /**
     * Returns the diagonal pointing the other way, for example LEFT_FORWARD gives RIGHT_BACK;
     * null, or any other value, gives null.
     */
    public static Direction opposite(Direction direction) {
        Direction opposite = null;
        if (direction != null) {
            switch (direction) {
                case LEFT_FORWARD:
                    opposite = Direction.RIGHT_BACK;
                    break;
                case RIGHT_FORWARD:
                    opposite = Direction.LEFT_BACK;
                    break;
                case LEFT_BACK:
                    opposite = Direction.RIGHT_FORWARD;
                    break;
                case RIGHT_BACK:
                    opposite = Direction.LEFT_FORWARD;
                    break;
                default:
                    break;
            }
        }
        return opposite;
    }

    /**
     * Checks whether a played path is a prefix of some allowed move, square by square. Example:
     * played (5,0)(3,2) against allowed (5,0)(3,2)(1,4) is VALID_START, and against an allowed
     * (5,0)(3,2) it is VALID_FULL. A null or empty allowed list gives INVALID.
     */
    public static PathValidity classifyPath(Move playedMove,
                                            ArrayList allowedMoves) {
        if (allowedMoves == null || allowedMoves.size() == 0) {
            return PathValidity.INVALID;
        }
        PathValidity result = PathValidity.INVALID;

        for (int i = 0; i < allowedMoves.size(); i++) {
            Move allowed = (Move) allowedMoves.get(i);
            PathValidity match = null;

            // A played path longer than the allowed move can never match it.
            if (playedMove.size() <= allowed.size()) {
                for (int illegal = 0; illegal < playedMove.size(); illegal++) {
                    Point playedStop = playedMove.getSquare(illegal);
                    Point allowedStop = allowed.getSquare(illegal);
                    if (playedStop.getRow() != allowedStop.getRow()) {
                        match = PathValidity.INVALID;
                        break;
                    } else if (playedStop.getCol() != allowedStop.getCol()) {
                        match = PathValidity.INVALID;
                        break;
                    }
                }

                if (match == null) {
                    if (playedMove.size() == allowed.size()) {
                        match = PathValidity.VALID_FULL;
                    } else {
                        match = PathValidity.VALID_START;
                    }
                }
            } else {
                match = PathValidity.INVALID;
            }

            // A prefix match is remembered, but the scan continues in case a later move matches
            // exactly.
            if (match == PathValidity.VALID_START) {
                result = PathValidity.VALID_START;
            }

            // An exact match wins over any prefix match and ends the scan.
            if (match == PathValidity.VALID_FULL) {
                result = PathValidity.VALID_FULL;
                break;
            }
        }

        return result;
    }

    /**
     * Builds one child position per move, at the same index as its move, so orderMoves can pair
     * them. Returns null for a null or empty list.
     */
    private ArrayList expandBoards(BoardPosition boardPosition, ArrayList moveList) {
        if (moveList == null || moveList.size() == 0) {
            return null;
        }

        ArrayList boards = new ArrayList();
        for (int i = 0; i < moveList.size(); i++) {
            Move move = (Move) moveList.get(i);
            BoardPosition childBoard = new BoardPosition(boardPosition);
            childBoard.setBonusTempo(captureOnly);

            if (this instanceof PromotingMoveGenerator) {
                childBoard.applyMove(move, true, true);
            } else {
                childBoard.applyMove(move, false, true);
            }

            boards.add(childBoard);
        }

        return boards;
    }

    /**
     * Returns the elements in random order and empties the list passed in; each element is cast to
     * Piece, so the list must hold only pieces.
     */
    public static ArrayList shuffle(ArrayList arrayList) {
        int count = arrayList.size();
        Random random = new Random();
        ArrayList shuffled = new ArrayList();
        for (int i = 0; i < count; i++) {
            int next = random.nextInt(arrayList.size());
            shuffled.add((Piece) arrayList.get(next));
            arrayList.remove(next);
        }
        return shuffled;
    }

    /**
     * True only for a square on the board with no piece on it; the bounds come from the position's
     * own size.
     */
    protected static boolean isInsideEmpty(int row, int col, BoardPosition boardPosition) {
        return row >= 0 && row < boardPosition.getBoardSize() && col >= 0 && col < boardPosition.getBoardSize()
                && boardPosition.getPieceAt(row, col) == null;
    }

    /**
     * Same minimax as alphaBetaPlain, plus four additions: transposition lookups, move ordering,
     * reduced-depth probes of late moves, and history updates on cutoffs. Every child result is
     * stored under its position's hash, tagged with the depth it was searched to. After an abort,
     * a node returns its partial result; only a null child result is passed up as null.
     */
    private BestPosition alphaBetaOrdered(BoardPosition board, int depth, int alpha, int beta, SearchContext context, int ply, int baseDepth, boolean rootWhiteToMove) throws BoardException {
        BestPosition result = new BestPosition(new Move(), 0);
        context.recordDepth(ply);
        context.recordScore(baseDepth);
        boolean hasCapture = hasCaptures(board);
        Boolean hasPromo = hasPromotionThreat(board);
        if (board.getWhitePieces().size() > 0 && board.getBlackPieces().size() > 0 && hasCapture) {
            if (hasPromo && depth <= 2 && ply < baseDepth + 2) {
                depth = 3;
            }

            if (hasCapture && depth == 0 && MainActivity.mandatoryHints) {
                depth++;
            }
        }

        boolean isWhiteTurn = board.getWhiteToMove();
        BestPosition outcome;
        if (depth <= 0) {
            context.countLeaf();
            result.setScore(board.evaluate(hasPromo, rootWhiteToMove));
            outcome = result;
        } else {
            // A stored result searched at least as deep as required is returned as is, without
            // expanding the node.
            outcome = context.lookup(context.hashOf(board));
            if (outcome != null && outcome.getDepth() >= depth) {
                context.countCutoff();
            } else if (context.isAborted()) {
                outcome = null;
            } else {
                context.countNode();
                if (isWhiteTurn) {
                    ArrayList allMoves = allMoves(board);
                    // Ordering needs the child positions to look up their stored scores;
                    // scoredCount is the number of moves that had a stored score.
                    MoveList ordered = context.orderMoves(allMoves, isWhiteTurn, ply, expandBoards(board, allMoves));
                    ArrayList orderedMoves = ordered.moves;
                    int scoredCount = ordered.count;
                    if (orderedMoves != null && orderedMoves.size() > 0) {
                        int index = 0;
                        int bestScore = -9999999;
                        while (index < orderedMoves.size()) {
                            Move move = (Move) orderedMoves.get(index);
                            // The move stack in the context stays aligned with the recursion; each
                            // return path below pops it first.
                            context.push(move);
                            BoardPosition child = new BoardPosition(board);
                            child.setBonusTempo(captureOnly);
                            if (this instanceof PromotingMoveGenerator) {
                                child.applyMove(move, true, true);
                            } else {
                                child.applyMove(move, false, true);
                            }
                            BestPosition childResult;
                            // late moves are probed at reduced depth first and searched again at full depth when needed
                            if (index >= 3 && depth >= 5 && scoredCount >= 3) {
                                // Example: at depth 6, the fourth and later moves are probed at
                                // depth 2 when at least three moves had stored scores.
                                childResult = alphaBetaOrdered(child, depth - 4, alpha, beta, context, ply + 1, baseDepth, rootWhiteToMove);
                                if (childResult != null) {
                                    childResult.setDepth(depth - 4);
                                }
                                // The probe is repeated at depth - 1 if it was aborted, or if it
                                // beats the current best score for white. That best starts at 0,
                                // so any positive probe result is searched again.
                                if (childResult == null || childResult.getScore() > result.getScore()) {
                                    childResult = alphaBetaOrdered(child, depth - 1, alpha, beta, context, ply + 1, baseDepth, rootWhiteToMove);
                                    if (childResult != null) {
                                        childResult.setDepth(depth - 1);
                                    }
                                }
                            } else {
                                childResult = alphaBetaOrdered(child, depth - 1, alpha, beta, context, ply + 1, baseDepth, rootWhiteToMove);
                                if (childResult != null) {
                                    childResult.setDepth(depth - 1);
                                }
                            }
                            if (childResult == null) {
                                context.pop();
                                return null;
                            }
                            // The child's result overwrites any earlier entry for the same hash.
                            context.store(context.hashOf(child), childResult);
                            if (result.getOffset() < ply) {
                                result.setOffset(ply);
                            }
                            int score = childResult.getAdjustedScore();
                            if (score > bestScore) {
                                result.setScore(score);
                                result.setMove(move);
                                alpha = score;
                            } else {
                                score = bestScore;
                            }
                            context.pop();
                            // The stack is popped before this check, so an aborted return leaves
                            // it balanced.
                            if (context.isAborted()) {
                                return result;
                            }
                            if (beta <= alpha) {
                                // The move that caused the cutoff gains one history point at this
                                // ply, which raises it in later orderings.
                                context.recordHistory(move, ply);
                                break;
                            }
                            index++;
                            bestScore = score;
                        }
                    } else {
                        result.setScore(-9999999);
                    }
                    outcome = result;
                } else {     //black to move
                    ArrayList allMoves = allMoves(board);
                    MoveList ordered = context.orderMoves(allMoves, isWhiteTurn, ply, expandBoards(board, allMoves));
                    ArrayList orderedMoves = ordered.moves;
                    int scoredCount = ordered.count;
                    if (orderedMoves != null && orderedMoves.size() > 0) {
                        int index = 0;
                        int bestScore = 9999999;
                        while (index < orderedMoves.size()) {
                            Move move = (Move) orderedMoves.get(index);
                            context.push(move);
                            BoardPosition child = new BoardPosition(board);
                            child.setBonusTempo(captureOnly);
                            if (this instanceof PromotingMoveGenerator) {
                                child.applyMove(move, true, true);
                            } else {
                                child.applyMove(move, false, true);
                            }
                            BestPosition childResult;
                            if (index >= 3 && depth >= 5 && scoredCount >= 3) {
                                childResult = alphaBetaOrdered(child, depth - 4, alpha, beta, context, ply + 1, baseDepth, rootWhiteToMove);
                                if (childResult != null) {
                                    childResult.setDepth(depth - 4);
                                }
                                // For black, a probe is searched again at full depth when it
                                // scores below the current best, which also starts at 0.
                                if (childResult == null || childResult.getScore() < result.getScore()) {
                                    childResult = alphaBetaOrdered(child, depth - 1, alpha, beta, context, ply + 1, baseDepth, rootWhiteToMove);
                                    if (childResult != null) {
                                        childResult.setDepth(depth - 1);
                                    }
                                }
                            } else {
                                childResult = alphaBetaOrdered(child, depth - 1, alpha, beta, context, ply + 1, baseDepth, rootWhiteToMove);
                                if (childResult != null) {
                                    childResult.setDepth(depth - 1);
                                }
                            }
                            if (childResult == null) {
                                context.pop();
                                return null;
                            }
                            context.store(context.hashOf(child), childResult);
                            if (result.getOffset() < ply) {
                                result.setOffset(ply);
                            }
                            int score = childResult.getAdjustedScore();
                            if (score < bestScore) {
                                result.setScore(score);
                                result.setMove(move);
                                beta = score;
                            } else {
                                score = bestScore;
                            }
                            context.pop();
                            if (context.isAborted()) {
                                return result;
                            }
                            if (beta <= alpha) {
                                context.recordHistory(move, ply);
                                break;
                            }
                            index++;
                            bestScore = score;
                        }
                    } else {
                        result.setScore(9999999);
                    }
                    outcome = result;
                }
            }
        }
        return outcome;
    }

    /**
     * Root call with the widest window, at ply 0; the root's side to move fixes the scoring side
     * for the whole tree.
     */
    public final BestPosition searchToDepth(BoardPosition boardPosition, int searchDepth, SearchContext searchContext, int baseDepth) throws BoardException {
        return alphaBetaOrdered(boardPosition, searchDepth, -9999999, 9999999, searchContext, 0, baseDepth, boardPosition.getWhiteToMove());
    }

    public abstract ArrayList generateMoves(Piece piece, BoardPosition boardPosition, boolean onlyCaptures) throws BoardException;

    /**
     * One-ply plain search with no transposition table or ordering; it returns null if the context
     * is already aborted.
     */
    public final BestPosition bestMove(BoardPosition boardPosition, SearchContext searchContext) throws BoardException {
        return alphaBetaPlain(boardPosition, 1, -9999999, 9999999, searchContext, 0, 1, boardPosition.getWhiteToMove());
    }

    public abstract BoardPosition getBoard();

    /**
     * Lists a piece's moves with the onlyCaptures flag set, and returns null if generation throws.
     */
    public final ArrayList movesFor(Piece piece, BoardPosition boardPosition) {
        try {
            ArrayList generateMoves = generateMoves(piece, boardPosition, true);
            if (filterEnabled && MainActivity.mandatoryHints && generateMoves != null) {
                // Scans from the end, keeping the longest size seen so far. A shorter move is
                // dropped; a longer one drops every move after it and becomes the new longest.
                // Example: sizes 2,4,2 become 2,4 and then 4.
                int index = generateMoves.size() - 1;
                int longest = 0;
                while (true) {
                    if (index < 0) {
                        break;
                    } else if (((Move) generateMoves.get(index)).size() < longest) {
                        generateMoves.remove(index);
                    } else if (((Move) generateMoves.get(index)).size() > longest) {
                        int newLongest = ((Move) generateMoves.get(index)).size();
                        int last = generateMoves.size() - 1;
                        while (true) {
                            if (last <= index) {
                                break;
                            }
                            generateMoves.remove(last);
                            last--;
                        }
                        longest = newLongest;
                    }
                    index--;
                }
            }

        return generateMoves;

        } catch (BoardException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Bounds come from the boardSize field; inside them, a null grid cell counts as free and any
     * non-null value as occupied.
     */
    protected final boolean isFreeSquare(int r, int c, Boolean[][] hypotheticFreeSquares) {
        if ((r < 0) || (c < 0) || (r >= boardSize) || (c >= boardSize)) {
            return false;
        }

        if (hypotheticFreeSquares[r][c] == null) {
            return true;
        }

        return false;
    }

    /**
     * The value is handed to every child position created by the searches.
     */
    public final void setCaptureOnly(boolean captureOnlySearch) {
        captureOnly = captureOnlySearch;
    }
    /**
     * Tests each piece of the side to move with canCapture against a grid built from the position.
     * The pieces able to capture, and whether there are any, are written to MainActivity on every
     * call.
     */
    public final boolean hasCaptures(BoardPosition boardPosition) {
        boolean hasCaptures = false;
        Boolean[][] hypotheticFreeSquares = boardPosition.toGrid();
        // Holds the position whose grid is being passed to canCapture, for subclasses to read
        // during that call.
        gridPosition = boardPosition;
        ArrayList mandatoryCaptures = new ArrayList();
        ArrayList myPieces;

        if (boardPosition.getWhiteToMove()) {
            myPieces = boardPosition.getWhitePieces();
        } else {
            myPieces = boardPosition.getBlackPieces();
        }

        for (int i = 0; i < myPieces.size(); i++) {
            Piece aPiece = (Piece) myPieces.get(i);
            if (canCapture(aPiece, boardPosition.getWhiteToMove(), hypotheticFreeSquares)) {
                mandatoryCaptures.add(aPiece);
            }
        }
        if (mandatoryCaptures.size() == 0) {
            hasCaptures = false;
        } else {
            hasCaptures = true;
        }

        MainActivity.mandatoryCaptures = mandatoryCaptures;
        MainActivity.captureInProgress = hasCaptures;

        return hasCaptures;
    }

    abstract protected boolean canCapture(Piece aPiece, boolean whiteToMove, Boolean[][] hypotheticFreeSquares);

    protected abstract boolean canCaptureDirection(Piece aPiece, boolean whiteTurn, Boolean[][] hypotheticFreeSquares, Direction aDirection);

    /**
     * Returns a two-square move one diagonal step away, or null if that square is off the board or
     * occupied.
     */
    protected Move stepInDirection(Piece piece, BoardPosition boardPosition, Direction direction) {
        byte currentRow = piece.getRow();
        byte currentCol = piece.getCol();

        int rowStep = 1;
        int colStep = 1;

        // A forward step raises the column index and a back step lowers it, while left and right
        // change the row. Example: a piece at (2,3) moving LEFT_BACK lands on (1,2). A null or
        // unknown direction keeps the default step (+1,+1).
        if (direction == Direction.LEFT_FORWARD) {
            rowStep = -1;
            colStep = 1;
        }
        if (direction == Direction.RIGHT_FORWARD) {
            rowStep = 1;
            colStep = 1;
        }
        if (direction == Direction.LEFT_BACK) {
            rowStep = -1;
            colStep = -1;
        }
        if (direction == Direction.RIGHT_BACK) {
            rowStep = 1;
            colStep = -1;
        }
        int targetRow = currentRow + rowStep;
        int targetCol = currentCol + colStep;


        Move targetMove;

        if (isInsideEmpty(targetRow, targetCol, boardPosition)) {
            targetMove = new Move();
            targetMove.addSquare(currentRow, currentCol);
            targetMove.addSquare(targetRow, targetCol);
        } else {
            targetMove = null;
        }

        return targetMove;
    }

    /**
     * Looks for a man of the side to move one column from its promotion column, with an empty
     * square diagonally ahead. White promotes on the last column and black on column 0. Kings are
     * ignored.
     */
    private boolean hasPromotionThreat(BoardPosition boardPosition) {
        boolean has = false;
        ArrayList myList;
        if (boardPosition.getWhiteToMove()) {
            myList = boardPosition.getWhitePieces();
        } else {
            myList = boardPosition.getBlackPieces();
        }
        for (int i = 0; i < myList.size(); i++) {
            Piece aPiece = (Piece) myList.get(i);
            if (aPiece.getKind() == PieceType.MAN) {
                byte r = aPiece.getRow();
                byte c = aPiece.getCol();
                // a man one step from promotion with an empty promotion square diagonally ahead
                if (boardPosition.getWhiteToMove()) {
                    // Example on a 10-wide board: a white man at (4,8) is a threat if (3,9) or
                    // (5,9) is empty.
                    if (c == (boardSize - 2)) {
                        if (isInsideEmpty(r - 1, boardSize - 1, boardPosition)) {
                            has = true;
                            break;
                        } else if (isInsideEmpty(r + 1, boardSize - 1, boardPosition)) {
                            has = true;
                            break;
                        }
                    }
                } else {   //black to move
                    if (c == 1) {
                        if (isInsideEmpty(r - 1, 0, boardPosition)) {
                            has = true;
                            return has;
                        } else if (isInsideEmpty(r + 1, 0, boardPosition)) {
                            has = true;
                            return has;
                        }
                    }
                }
            }
        }

        return has;
    }

    /**
     * Collects every move of the side to move, and returns null when either side has no pieces
     * left.
     */
    public final ArrayList allMoves(BoardPosition boardPosition) throws BoardException {
        ArrayList returnMoves = new ArrayList();
        if (!(boardPosition.getWhitePieces().size() == 0 || boardPosition.getBlackPieces().size() == 0)) {
            ArrayList myPieces;
            if (boardPosition.getWhiteToMove()) {
                myPieces = boardPosition.getWhitePieces();
            } else {
                myPieces = boardPosition.getBlackPieces();
            }

            boolean hasCaptures = hasCaptures(boardPosition);

            int pieceIndex;
            // With mandatory hints on, each piece is asked only for captures when any capture
            // exists, and only for quiet moves otherwise.
            if (MainActivity.mandatoryHints) {
                for (pieceIndex = 0; pieceIndex < myPieces.size(); pieceIndex++) {
                    ArrayList moves = generateMoves((Piece) myPieces.get(pieceIndex), boardPosition, hasCaptures);
                    if (moves != null) {
                        returnMoves.addAll(moves);
                    }
                }
            } else {
                // Without mandatory hints, each piece's captures come first, followed by its quiet
                // moves.
                for (pieceIndex = 0; pieceIndex < myPieces.size(); pieceIndex++) {
                    ArrayList moves = generateMoves((Piece) myPieces.get(pieceIndex), boardPosition, true);
                    if (moves != null) {
                        returnMoves.addAll(moves);
                    }

                    moves = generateMoves((Piece) myPieces.get(pieceIndex), boardPosition, false);
                    if (moves != null) {
                        returnMoves.addAll(moves);
                    }
                }
            }

            // When captures exist, only the longest moves are kept, with the same backward scan as
            // movesFor. Example: sizes 3,2,3 become 3,3.
            if (hasCaptures && filterEnabled && MainActivity.mandatoryHints) {
                int i = returnMoves.size() - 1;
                int currentMaxSize = 0;
                while (i >= 0) {
                    if (((Move) returnMoves.get(i)).size() < currentMaxSize) {
                        returnMoves.remove(i);
                    } else if (((Move) returnMoves.get(i)).size() > currentMaxSize) {
                        currentMaxSize = ((Move) returnMoves.get(i)).size();
                        for (int j = returnMoves.size() - 1; j > i; j--) {
                            returnMoves.remove(j);
                        }
                    }
                    i--;
                }
            }

            return returnMoves;
        } else {
            return null;
        }
    }

    /**
     * Turns off longest-move filtering in movesFor and allMoves for this instance.
     */
    public final void disableFilter() {
        filterEnabled = false;
    }

    public final boolean isCaptureOnly() {
        return captureOnly;
    }

    public final int getBoardSize() {
        return boardSize;
    }
}
