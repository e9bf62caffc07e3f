package com.mimetec.dames.engine;

import com.mimetec.dames.MainActivity;

import java.util.ArrayList;

public final class PolishDraughtsRules extends AbstractSearch {

  /**
   * constructor of DraughtsPL
   */
  public PolishDraughtsRules() {
    // 8 matches the eight rows and columns filled by getBoard.
    super(8);
  }

  /**
   * This method provides initial position for DraughtsPL
   */
  @Override
  public final BoardPosition getBoard() {
    // Dark squares only: rows 0 and 2 use odd columns and row 1 even ones, while rows 5 and 7 use
    // even columns and row 6 odd ones. That gives 12 men per side, white on rows 0-2 and black on
    // rows 5-7.
    ArrayList whitePieces = new ArrayList();
    ArrayList blackPieces = new ArrayList();
    BoardPosition board = null;

    // rows 0 and 2
    for (byte row = 0; row < 3; row += 2) {
      for (byte col = 1; col < 8; col += 2) {

        whitePieces.add(new Piece(col, row, PieceType.MAN));
      }
    }

    // row 1
    for (byte col = 0; col < 8; col += 2) {
      whitePieces.add(new Piece(col, (byte) 1, PieceType.MAN));
    }

    // row 5 and 7
    for (byte row = 5; row < 8; row += 2) {
      for (byte col = 0; col < 8; col += 2) {

        blackPieces.add(new Piece(col, row, PieceType.MAN));
      }
    }

    // row 6
    for (byte col = 1; col < 8; col += 2) {
      blackPieces.add(new Piece(col, (byte) 6, PieceType.MAN));
    }

    try {
      board = new BoardPosition(this, shuffle(whitePieces), shuffle(blackPieces));
    } catch (BoardException e) {
      // On BoardException only a message is printed, and null is returned.
      System.out.println("DraughtsPL " + e.getMessage());
    }
    return board;
  }

  /**
   * This method generates all moves of one man, or all its capture sequences when captureDone is true.
   * @param man
   * @param board
   * @param captureDone
   * @return ArrayList of Moves in {@link PolishDraughtsRules#findManCaptureChains(Piece, BoardPosition, Move) findManCaptureChains} or {@link PolishDraughtsRules#findQueenCaptureChains(Piece, BoardPosition, Move, Direction) findQueenCaptureChains}
   * @throws BoardException if man or board is null
   */
  @Override
  public final ArrayList generateMoves(Piece man, BoardPosition board,
      boolean captureDone) throws BoardException {
    ArrayList legalMoves = null;

    if (man == null) {
      throw new BoardException("DraughtsPL generateAllMovesForOneMan. Man is null");
    }

    if (board == null) {
      throw new BoardException("DraughtsPL generateAllMovesForOneMan. board is null");
    }

    // captureDone selects capture chains for any piece kind, since findManCaptureChains hands
    // queens on to findQueenCaptureChains. Every branch may return null when nothing is found.
    if (captureDone) {
      legalMoves = findManCaptureChains(man, board, null);
    } else {
      if (man.getKind() == PieceType.QUEEN) {
        legalMoves = generateAllMovesForOneQueen(man, board);
      } else {
        legalMoves = generateAllMovesForOneMan(man, board);
      }
    }

    return legalMoves;
  }

  /**
   * This method finds all capture sequences available for a man in Polish draughts. <br/>
   * A queen is handed over to findQueenCaptureChains.
   * @param man - man which can capture
   * @param board - current board position for Polish draughts
   * @param capture - current capture sequence
   * @return ArrayList<Move> - chains, containing ALL capture for man or NULL if 0
   */
  private ArrayList findManCaptureChains(Piece man, BoardPosition board,
      Move capture) {

    ArrayList chains;
    int destinationRow = 0, destinationCol = 0, middleRow, middleCol;
    boolean captureOneOrMore = false;

    // is it a queen
    if (man.getKind() == PieceType.QUEEN) {
      return findQueenCaptureChains(man, board, capture, null);
    } else { // man

      Direction[] dirs = new Direction[] { Direction.LEFT_FORWARD,
          Direction.RIGHT_FORWARD };

      Direction[] backdirs = new Direction[] { Direction.LEFT_BACK,
          Direction.RIGHT_BACK };

      // White men capture only in the FORWARD directions (column increasing), black men only in
      // the BACK ones.
      dirs = (board.getWhiteToMove()) ? dirs : backdirs;

      // it is not possible for man to capture backward
      // for queen capture backward is allowed
      if (man.getKind() == PieceType.QUEEN) {
        dirs = Direction.values();
      }

      chains = new ArrayList();
      for (Direction dir : dirs) {
        switch (dir) {
          case LEFT_FORWARD:
            destinationRow = man.getRow() - 2;
            destinationCol = man.getCol() + 2;
            break;
          case RIGHT_FORWARD:
            destinationRow = man.getRow() + 2;
            destinationCol = man.getCol() + 2;
            break;
          case LEFT_BACK:
            destinationRow = man.getRow() - 2;
            destinationCol = man.getCol() - 2;
            break;
          case RIGHT_BACK:
            destinationRow = man.getRow() + 2;
            destinationCol = man.getCol() - 2;
            break;
          default:
            break;
        }

        middleRow = 0;
        middleCol = 0;
        switch (dir) {
          case LEFT_FORWARD:
            middleRow = man.getRow() - 1;
            middleCol = man.getCol() + 1;
            destinationRow = man.getRow() - 2;
            destinationCol = man.getCol() + 2;
            break;
          case RIGHT_FORWARD:
            middleRow = man.getRow() + 1;
            middleCol = man.getCol() + 1;
            destinationRow = man.getRow() + 2;
            destinationCol = man.getCol() + 2;
            break;
          case LEFT_BACK:
            middleRow = man.getRow() - 1;
            middleCol = man.getCol() - 1;
            destinationRow = man.getRow() - 2;
            destinationCol = man.getCol() - 2;
            break;
          case RIGHT_BACK:
            middleRow = man.getRow() + 1;
            middleCol = man.getCol() - 1;
            destinationRow = man.getRow() + 2;
            destinationCol = man.getCol() - 2;
            break;
          default:
            break;
        }

        // Example: a white man at row 2, col 3 going RIGHT_FORWARD jumps the piece on (3,4) and
        // lands on (4,5).
        Side oppositeColor = board.getSideAt(middleRow, middleCol);

        if ((board.getWhiteToMove() && oppositeColor == Side.BLACK || !board
            .getWhiteToMove() && oppositeColor == Side.WHITE)
            && isInsideEmpty(destinationRow, destinationCol, board)) {

          captureOneOrMore = true;

          // Each direction works on its own board copy and its own Move built from the prefix, so
          // sibling directions still see the position before this jump.
          BoardPosition afterBoard = new BoardPosition(board);
          Move legalMove = new Move(capture);

          // if this is the first capture part of sequence
          if (legalMove.size() == 0) {
            legalMove.addSquare(man.getRow(), man.getCol());
            afterBoard.capturePieceAt(man.getRow(), man.getCol(), board.getWhiteToMove(), true, true);
          }

          legalMove.addSquare(destinationRow, destinationCol);

          Piece manAfter = new Piece(destinationRow, destinationCol,
              man.getKind());

          afterBoard.walkLine(man.getRow(), man.getCol(), manAfter.getRow(),
              manAfter.getCol(), !board.getWhiteToMove(), true, true);

          // Never null: the recursive call always gets a non-null move, so it returns at least
          // that move, marked complete.
          chains.addAll(findManCaptureChains(manAfter, afterBoard,
              legalMove));
        }
      }
      /* end for directions */

      // no more jumps
      if (!captureOneOrMore && capture != null) {
        capture.markComplete();

        chains.add(capture);
      }
    }

    return (chains.size() == 0) ? null : chains;
  }

  /**
   * This method finds all capture sequences available for a queen <br/>
   * The queen never goes back in the direction it came from. <br/>
   * With mandatoryHints only the longest sequences are returned, <br/>
   * otherwise shorter sequences are dropped within each direction. <br/>
   * @param queen - queen which can capture
   * @param board - current board position for Polish draughts
   * @param capture - current capture sequence
   * @param inDir - direction of the last capture or null
   * @return ArrayList<Move> - chains, containing ALL capture for queen or NULL 
   */
  private ArrayList findQueenCaptureChains(Piece queen,
      BoardPosition board, Move capture, Direction inDir) {
    ArrayList chains = null;

    // piece is not queen on entry
    if (queen.getKind() != PieceType.QUEEN)
      return chains;

    // pick the maximum ---------------------------------------------
    if (MainActivity.mandatoryHints) {
      // boolean to show that there was at least a try to capture
      // if YES, but no capture was possible, return Move
      // marked as complete on input !
      boolean tryingToCapture = false;

      // length of the longest sequence found so far
      int resultFirstMove = 0;

      // before return in chains must be all longest 'at depth' sequences
      chains = new ArrayList();

      // do not go in the direction you came (backward)
      Direction toDir = opposite(inDir);

      // go in 4 available (from queen) directions
      for (Direction dir : Direction.values()) {
        // opposite(inDir) is only compared when inDir is set, so the first jump may go any way.
        // Later jumps never reverse the last direction.
        if (inDir != null && toDir == dir) {
          continue;
        }

        ArrayList<Point> finaljumpList = findSlideLandings(queen.getRow(),
            queen.getCol(), board, dir);

        // no available moves (captures) in this direction
        if (finaljumpList == null) {
          continue;
        }

        for (int j = 0; j < finaljumpList.size(); j++) {
          tryingToCapture = true;

          Point finalDest = finaljumpList.get(j);

          // prepare new board with man-in-flight
          BoardPosition afterBoard = new BoardPosition(board);

          Move legalMove = new Move(capture);

          if (legalMove.size() == 0) {
            legalMove.addSquare(queen.getRow(), queen.getCol());
            afterBoard.capturePieceAt(queen.getRow(), queen.getCol(), board.getWhiteToMove(), true, true);
          }

          legalMove.addSquare(finalDest.getRow(), finalDest.getCol());

          // queen on the landing square plays on
          Piece queenManAfter = new Piece(finalDest.getRow(), finalDest.getCol(), queen.getKind());

          afterBoard.walkLine(queen.getRow(), queen.getCol(),
              queenManAfter.getRow(), queenManAfter.getCol(),
              !board.getWhiteToMove(), false, true);

          // results on recursive call
          ArrayList deeperChains = findQueenCaptureChains(queenManAfter, afterBoard,
              legalMove, dir);

          // deeperChains is never null here. The recursive call gets a non-null legalMove, so it
          // returns either longer chains or that move marked complete. Under mandatoryHints every
          // returned list holds moves of one length, so the size of the first element stands for
          // all of them.
          int sResultFirstMoveOnRecursiveCall = ((Move) deeperChains.get(0)).size();

          // one in current direction is better, clear previous
          if (resultFirstMove < sResultFirstMoveOnRecursiveCall) {
            chains.clear();
          }

          // get the maximum over recursive calls
          if (resultFirstMove <= sResultFirstMoveOnRecursiveCall) {
            resultFirstMove = sResultFirstMoveOnRecursiveCall;

            chains.addAll(deeperChains);
          }
        }
        /* end for on runways in direction dir and all taken peices in the direction */
      }
      /* end for directions */

      // if no capture found from this position
      // return only this position move marked as complete
      if (!tryingToCapture && capture != null) {
        capture.markComplete();

        chains.add(capture);
      }
    } else {
      if (queen.getKind() == PieceType.QUEEN) {
        // if queen and here
        chains = new ArrayList();

        // boolean to show that there was at least a try to capture,
        // if YES, but no capture was possible, return Move marked as complete on input !
        boolean tryingToCapture = false;

        // do not go in the direction you came (backward)
        Direction toDir = opposite(inDir);

        // go in 4 available (from queen) directions
        for (Direction dir : Direction.values()) {
          if (inDir != null && toDir == dir) {
            continue;
          }

          ArrayList<Point> finaljumpList = findSlideLandings(queen.getRow(),
              queen.getCol(), board, dir);

          // no available moves (captures) in this direction
          if (finaljumpList == null) {
            continue;
          }

          // list of captures for one runway
          ArrayList directionChains = new ArrayList();
          for (int j = 0; j < finaljumpList.size(); j++) {
            tryingToCapture = true;

            Point finalDest = finaljumpList.get(j);

            // prepare new board with man-in-flight
            BoardPosition afterBoard = new BoardPosition(board);

            Move legalMove = new Move(capture);

            if (legalMove.size() == 0) {
              legalMove.addSquare(queen.getRow(), queen.getCol());
              afterBoard.capturePieceAt(queen.getRow(), queen.getCol(), board.getWhiteToMove(), true, true);
            }

            legalMove.addSquare(finalDest.getRow(), finalDest.getCol());

            // queen on the landing square plays on
            Piece queenManAfter = new Piece(finalDest.getRow(), finalDest.getCol(),
                queen.getKind());

            afterBoard.walkLine(queen.getRow(), queen.getCol(),queenManAfter.getRow(), queenManAfter.getCol(),
                !board.getWhiteToMove(), false, true);

            directionChains.addAll(findQueenCaptureChains(queenManAfter, afterBoard, legalMove, dir));
          }
          /* end for on runways in direction dir and all taken peices in the direction */

          int minimum = (capture != null) ? capture.size() + 1 : 2;
          int longest = minimum;

          // find if there is a capture in current direction of lenght > minimum
          for (int i = 0; i < directionChains.size(); i++) {
            Move source = (Move) directionChains.get(i);

            if (source.size() > minimum) {
              longest = source.size();
              break;
            }
          }

          // # if there is a capture in this direction of lenght > minimum
          // # clear previous captures of minimum length
          // # add new captures (of greater lenght)
          if (longest > minimum) {
            for (int i = 0; i < directionChains.size(); i++) {
              Move source = (Move) directionChains.get(i);

              if (source.size() == minimum) {
                directionChains.remove(i);

                // Step back so that the element shifted into slot i by the removal is also
                // checked.
                --i;
              }
            }
          }

          // at least one capture in this direction was possible
          // put it on return in chains
          chains.addAll(directionChains);
        }
        /* end for directions */

        // if no capture found from this position
        // return only this position move marked as complete
        if (!tryingToCapture && capture != null) {
          capture.markComplete();

          chains.add(capture);
        }
      }
    }

    return ((chains.size() == 0) ? null : chains);
  }

  /**
   * @see {@link PolishDraughtsRules#canCaptureDirection(Piece, boolean, Boolean[][], Direction)}
   */
  @Override
  protected final boolean canCapture(Piece man, boolean turnToMove,
      Boolean[][] hasSquarePiece) {
    boolean result = false;

    Direction[] forwardDir = new Direction[] { Direction.LEFT_FORWARD,
        Direction.RIGHT_FORWARD };

    Direction[] backwardDir = new Direction[] { Direction.LEFT_BACK,
        Direction.RIGHT_BACK };

    // Black men (turnToMove false) look BACK, white men look FORWARD, and queens look all four
    // ways.
    Direction[] directions = backwardDir;

    // man is turned queen
    if (man.getKind() == PieceType.QUEEN) {
      directions = Direction.values();
    } else if (turnToMove) {
      directions = forwardDir;
    }

    for (Direction dir : directions) {
      result = canCaptureDirection(man, turnToMove, hasSquarePiece, dir);
      if (result) {
        return true;
      }
    }

    return result;
  }

  /**
   * Checks whether the piece can capture in the given direction.
   */
  @Override
  protected final boolean canCaptureDirection(Piece man, boolean turnToMove,
      Boolean[][] hasSquarePiece, Direction dir) {
    boolean result = false;
    int middleRow, middleCol, destinationRow, destinationCol;

    // man is queen on entry
    if (man.getKind() == PieceType.QUEEN) {
      int inc_row = 0;
      int inc_col = 0;
      switch (dir) {
        case LEFT_FORWARD:
          inc_row = -1;
          inc_col = 1;
          break;
        case RIGHT_FORWARD:
          inc_row = 1;
          inc_col = 1;
          break;
        case LEFT_BACK:
          inc_row = -1;
          inc_col = -1;
          break;
        case RIGHT_BACK:
          inc_row = 1;
          inc_col = -1;
          break;
        default:
          break;
      }

      // go in direction until free square is over
      int runway_row = man.getRow() + inc_row;
      int runway_col = man.getCol() + inc_col;

      while (isFreeSquare(runway_row, runway_col, hasSquarePiece)) {
        runway_row += inc_row;
        runway_col += inc_col;
      }

      // out of borders
      if (runway_row < 0 || runway_col < 0 || runway_row >= getBoardSize()
          || runway_col >= getBoardSize()) {
        return result;
      }

      // over this square under jumped peice of opposite color
      Boolean oppositeColor = hasSquarePiece[runway_row][runway_col];

      // turnToMove is white
      if (turnToMove && oppositeColor != null && !oppositeColor) {
        result = true;
      } else { // turnToMove is black
        if (!turnToMove && oppositeColor != null && oppositeColor) {
          result = true;
        }
      }

      // a free square must follow the piece of opposite color
      result = result && isFreeSquare(runway_row + inc_row, runway_col + inc_col,
          hasSquarePiece);
    } else { // MAN
      // man is not queen on entry
      middleRow = 0;
      middleCol = 0;
      destinationRow = 0;
      destinationCol = 0;
      switch (dir) {
        case LEFT_FORWARD:
          middleRow = man.getRow() - 1;
          middleCol = man.getCol() + 1;
          destinationRow = man.getRow() - 2;
          destinationCol = man.getCol() + 2;
          break;
        case RIGHT_FORWARD:
          middleRow = man.getRow() + 1;
          middleCol = man.getCol() + 1;
          destinationRow = man.getRow() + 2;
          destinationCol = man.getCol() + 2;
          break;
        case LEFT_BACK:
          middleRow = man.getRow() - 1;
          middleCol = man.getCol() - 1;
          destinationRow = man.getRow() - 2;
          destinationCol = man.getCol() - 2;
          break;
        case RIGHT_BACK:
          middleRow = man.getRow() + 1;
          middleCol = man.getCol() - 1;
          destinationRow = man.getRow() + 2;
          destinationCol = man.getCol() - 2;
          break;
        default:
          break;
      }

      // out of borders
      if (destinationRow < 0 || destinationCol < 0 || middleRow < 0
          || middleCol < 0 || destinationRow >= getBoardSize()
          || destinationCol >= getBoardSize() || middleRow >= getBoardSize()
          || middleCol >= getBoardSize()) {
        return false;
      }

      Boolean oppositeColor = hasSquarePiece[middleRow][middleCol];

      if (turnToMove && oppositeColor != null && !oppositeColor
          || !turnToMove && oppositeColor != null && oppositeColor) {
        result = hasSquarePiece[destinationRow][destinationCol] == null;
      }
    }

    return result;
  }

  // ###############################################################
  /**
   * 
   * @param queen - queen whose simple moves are generated, no captures
   * @param board
   * @return all simple moves of the queen or null if none
   * @throws BoardException if the piece is not a queen
   */
  private ArrayList generateAllMovesForOneQueen(Piece queen, BoardPosition board) throws BoardException {
    int man_row = queen.getRow();
    int man_col = queen.getCol();
    int inc_row = 0;
    int inc_col = 0;
    Move aMove;
    int other_row = 0;
    int other_col = 0;
    ArrayList queenMoves = new ArrayList();

    if (queen.getKind() != PieceType.QUEEN) {
      throw new BoardException("ManType is not QUEEN in generateAllMovesForOneQueen,type is "
              + queen.getKind());
    }

    for (Direction dir : Direction.values()) {
      inc_row = 0;
      inc_col = 0;
      switch (dir) {
        case LEFT_FORWARD:
          inc_row = -1;
          inc_col = 1;
          break;
        case RIGHT_FORWARD:
          inc_row = 1;
          inc_col = 1;
          break;
        case LEFT_BACK:
          inc_row = -1;
          inc_col = -1;
          break;
        case RIGHT_BACK:
          inc_row = 1;
          inc_col = -1;
          break;
        default:
          break;
      }

      other_row = man_row + inc_row;
      other_col = man_col + inc_col;

      // Each empty square along the diagonal is a separate two-square move, and the walk stops at
      // the first piece or the edge. Example: a queen at (3,3) going LEFT_BACK over empty squares
      // gives (2,2), (1,1) and (0,0).
      while (isInsideEmpty(other_row, other_col, board)) {
        aMove = new Move();
        aMove.addSquare(man_row, man_col);
        aMove.addSquare(other_row, other_col);
        queenMoves.add(aMove);
        other_row = other_row + inc_row;
        other_col = other_col + inc_col;
      }
    }
    return (queenMoves.size() > 0) ? queenMoves : null;
  }

  /**
   * 
   * @param man - man whose simple forward moves are generated, no captures
   * @param board
   * @return all simple moves of the man or null if none
   */
  private ArrayList generateAllMovesForOneMan(Piece man, BoardPosition board) {
    Move aMove = null;
    ArrayList manMoves = new ArrayList();
    Direction left = Direction.LEFT_FORWARD;
    Direction right = Direction.RIGHT_FORWARD;

    left = (board.getWhiteToMove()) ? left : Direction.LEFT_BACK;
    right = (board.getWhiteToMove()) ? right : Direction.RIGHT_BACK;

    // stepInDirection returns null when the step is not possible; only non-null moves are kept.
    aMove = stepInDirection(man, board, left);

    if (aMove != null) {
      manMoves.add(aMove);
    }

    aMove = stepInDirection(man, board, right);

    if (aMove != null) {
      manMoves.add(aMove);
    }

    // Returns null, not an empty list, when neither step is possible.
    return (manMoves.size() <= 0) ? null : manMoves;
  }

  /**
   * Finds the landing squares behind the first opposite piece in one direction.
   * @param man_row - row of the queen
   * @param man_col - column of the queen
   * @param board - current board position
   * @param dir - direction to look in
   * @return ArrayList of landing squares in one direction, used only for queens, or null if none
   */
  private static ArrayList findSlideLandings(int man_row, int man_col,
      BoardPosition board, Direction dir) {
    int inc_row = 0, inc_col = 0;
    ArrayList finalDest = new ArrayList();

    switch (dir) {
    case LEFT_FORWARD:
      inc_row = -1;
      inc_col = 1;
      break;
    case RIGHT_FORWARD:
      inc_row = 1;
      inc_col = 1;
      break;
    case LEFT_BACK:
      inc_row = -1;
      inc_col = -1;
      break;
    case RIGHT_BACK:
      inc_row = 1;
      inc_col = -1;
      break;
    default:
      break;
    }

    // find the first occupated square
    int tmp_man_row = man_row + inc_row;
    int tmp_man_col = man_col + inc_col;

    while (isInsideEmpty(tmp_man_row, tmp_man_col, board)) {
      tmp_man_row = tmp_man_row + inc_row;
      tmp_man_col = tmp_man_col + inc_col;
    }

    Side oppositeSide = board.getSideAt(tmp_man_row, tmp_man_col);

    // check if first piece is of opposite color
    if (oppositeSide == null
        || oppositeSide == Side.WHITE && board.getWhiteToMove()) {
      return null;
    }
    if (oppositeSide == Side.BLACK && !board.getWhiteToMove()) {
      return null;
    }

    Piece opposite = board.getPieceAt(tmp_man_row, tmp_man_col);

    // such a piece cannot be jumped
    if (opposite.isCaptured()) {
      return null;
    }

    int current_row = tmp_man_row + inc_row;
    int current_col = tmp_man_col + inc_col;

    // Every empty square after the jumped piece is a landing, up to the next piece or the edge.
    // With the queen at 0, the opposite piece at 2 and another piece at 5, the landings are 3 and
    // 4.
    while (isInsideEmpty(current_row, current_col, board)) {
      finalDest.add(new Point(current_row, current_col));

      current_row = current_row + inc_row;
      current_col = current_col + inc_col;
    }

    // there is no empty square over or after peice of opposite color
    return finalDest.size() > 0 ? finalDest : null;
  }
}
