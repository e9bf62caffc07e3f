package com.mimetec.dames.engine;

import java.util.ArrayList;

/**
 * The Move generator for Draughts-PL move rules.
 */
public final class MoveGenerator extends AbstractSearch {
  /**
   * MoveGenerator constructor.
   */
  public MoveGenerator() {
    super(8);
    disableFilter();
  }

  /**
   * Checks for the captures for man.
   * The method is recursive.
   *
   * @param piece a <code>Piece</code> value
   * @param board a <code>BoardPosition</code> value
   * @param path a <code>Move</code> value
   *
   * @return an <code>ArrayList</code> of <code>Move</code> with possible captures.
   */
  private ArrayList manCaptures(final Piece piece, final BoardPosition board, final Move path) {
    if (piece.getKind() == PieceType.QUEEN) {
      return queenCaptures(piece, board, path, null);
    }
    // Men capture only forward. White uses the two directions that raise the column and black the
    // two that lower it, matching the starting columns set in getBoard.
    Direction[] directions = { Direction.LEFT_FORWARD, Direction.RIGHT_FORWARD };
    Direction[] opp = { Direction.LEFT_BACK, Direction.RIGHT_BACK };
    if (board.getWhiteToMove()) {
      opp = directions;
    }
    Direction[] dirs = opp;
    if (piece.getKind() == PieceType.QUEEN) {
      dirs = Direction.values();
    }
    ArrayList result = new ArrayList();
    boolean flag = false;
    for (Direction localdir : dirs) {
      int toRow = 0;
      int toCol = 0;
      switch (localdir) {
        case LEFT_FORWARD:
          toRow = piece.getRow() - 2;
          toCol = piece.getCol() + 2;
          break;

        case RIGHT_FORWARD:
          toRow = piece.getRow() + 2;
          toCol = piece.getCol() + 2;
          break;

        case LEFT_BACK:
          toRow = piece.getRow() - 2;
          toCol = piece.getCol() - 2;
          break;

        case RIGHT_BACK:
          toRow = piece.getRow() + 2;
          toCol = piece.getCol() - 2;
          break;
        default:
      }
      int midRow = 0;
      int midCol = 0;
      int endRow = 0;
      int endCol = 0;
      switch (localdir) {
        case LEFT_FORWARD:
          midRow = piece.getRow() - 1;
          midCol = piece.getCol() + 1;
          endRow = piece.getRow() - 2;
          endCol = piece.getCol() + 2;
          break;

        case RIGHT_FORWARD:
          midRow = piece.getRow() + 1;
          midCol = piece.getCol() + 1;
          endRow = piece.getRow() + 2;
          endCol = piece.getCol() + 2;
          break;

        case LEFT_BACK:
          midRow = piece.getRow() - 1;
          midCol = piece.getCol() - 1;
          endRow = piece.getRow() - 2;
          endCol = piece.getCol() - 2;
          break;

        case RIGHT_BACK:
          midRow = piece.getRow() + 1;
          midCol = piece.getCol() - 1;
          endRow = piece.getRow() + 2;
          endCol = piece.getCol() - 2;
          break;
        default:
      }
      // The jumped square is one diagonal step away and the landing square two. For example, a man
      // at (3, 2) going LEFT_FORWARD jumps (2, 3) and lands on (1, 4).
      Side sidemid = board.getSideAt(midRow, midCol);
      // Definition of capture:
      // There is an enemy Piece on the square to be captured
      // and the landing square is free.
      if (((board.getWhiteToMove() && sidemid == Side.BLACK) || (!board.getWhiteToMove() && sidemid == Side.WHITE)) &&
          isInsideEmpty(endRow, endCol, board)) {
        flag=true;
        BoardPosition node = new BoardPosition(board);
        Move newPath = new Move(path);
        // On the first jump the start square opens the Move, and capturePieceAt is applied to the
        // origin on this branch's node, not on board.
        if (newPath.size() == 0) {
          newPath.addSquare(piece.getRow(), piece.getCol());
          node.capturePieceAt(piece.getRow(), piece.getCol(), board.getWhiteToMove(), true, true);
        }
        newPath.addSquare(toRow, toCol);
        // This Piece is the mover placed on its landing square; the recursion continues from there
        // with the same kind.
        Piece capturedPiece = new Piece(toRow, toCol, piece.getKind()); // to temp calculate the position,
        node.walkLine(piece.getRow(), piece.getCol(), capturedPiece.getRow(), capturedPiece.getCol(), !board.getWhiteToMove(), true, true);
        // With a non-null path the recursive call always returns at least that path, so addAll
        // never receives null.
        result.addAll(manCaptures(capturedPiece, node, newPath));
      }
    } // for dir
    // A sequence ends when no further jump exists, and the finished path is marked complete. At
    // the top level (path null) with no jump the method returns null.
    if (!flag && path != null) {
      path.markComplete();
      result.add(path);
    }
    return (result.size() == 0) ? null : result;
  } // end of manCaptures

  /**
   * Find the first capture of King along diagonal lane.
   *
   * @param row an <code>int</code> value
   * @param col an <code>int</code> value
   * @param board a <code>BoardPosition</code> value
   * @param dir a <code>Direction</code> value
   *
   * @return an <code>ArrayList</code> with move coordinates
   */
  private static ArrayList queenCapturesAlong(int row, int col, BoardPosition board, Direction dir) {
    ArrayList result = new ArrayList();
    int incrRow = 0;
    int incrCol = 0;
    switch (dir) {
      case LEFT_FORWARD:
        incrRow = -1;
        incrCol = 1;
        break;

      case RIGHT_FORWARD:
        incrRow = 1;
        incrCol = 1;
        break;

      case LEFT_BACK:
        incrRow = -1;
        incrCol = -1;
        break;

      case RIGHT_BACK:
        incrRow = 1;
        incrCol = -1;
        break;
      default:
    }
    int rowStep = row + incrRow;
    int colStep = col + incrCol;
    while (isInsideEmpty(rowStep, colStep, board)) {
      rowStep += incrRow;
      colStep += incrCol;
    }
    // The first occupied square after the empty run must hold an enemy piece; an own piece, or no
    // piece, ends the line without a capture.
    Side side = board.getSideAt(rowStep, colStep);
    if (side == null || side == Side.WHITE && board.getWhiteToMove() ||
        side == Side.BLACK && ! board.getWhiteToMove()) {
      return null;
    }
    // A piece already marked captured in this sequence cannot be taken a second time, and the line
    // ends at it.
    if (board.getPieceAt(rowStep, colStep).isCaptured()) {
      return null;
    }
    rowStep += incrRow;
    colStep += incrCol;
    // Every empty square behind the enemy piece is a landing square, listed nearest first.
    while (isInsideEmpty(rowStep, colStep, board)) {
      result.add(new Point(rowStep, colStep));
      rowStep += incrRow;
      colStep += incrCol;
    }
    // Null, not an empty list, when the enemy piece has no empty square behind it.
    return (result.size() <= 0) ? null : result;
  } // end of queenCapturesAlong

  /**
   * Checks for the captures for King, the method is recursive,
   * captures are done with non-maximal pruning.
   *
   * @param piece a <code>Piece</code> value
   * @param board a <code>BoardPosition</code> value
   * @param path a <code>Move</code> value
   * @param dirParam a <code>Direction</code> value from which the current
   * recursive call is treated
   */
  private ArrayList queenCaptures(Piece piece, BoardPosition board, Move path, Direction dirParam) {
    ArrayList result = null;
    if (piece.getKind() != PieceType.QUEEN) return result;
    if (piece.getKind() == PieceType.QUEEN) {
      result = new ArrayList();
      Direction opposite = opposite(dirParam);
      boolean flag = false;
      for (Direction localdir : Direction.values()) {
        // At the top level (dirParam null) all four directions are tried; in a continuation the
        // direction straight back along the previous line is skipped.
        if (dirParam == null || opposite != localdir) {
          ArrayList tmpList = queenCapturesAlong(piece.getRow(), piece.getCol(), board, localdir);
          if (tmpList != null) {
            ArrayList subresult = new ArrayList();
            // Only the nearest landing square beyond the enemy piece is followed; the other
            // squares in tmpList are not explored.
            Point p = (Point) tmpList.get(0);
            int rowStep = p.getRow();
            int colStep = p.getCol();
            BoardPosition node = new BoardPosition(board);
            Move newPath = new Move(path);
            // Same first-jump handling as for men: the start square opens the Move and the origin
            // is cleared on the branch's node.
            if (newPath.size() == 0) {
              newPath.addSquare(piece.getRow(), piece.getCol());
              node.capturePieceAt(piece.getRow(), piece.getCol(), board.getWhiteToMove(), true, true);
            }
            newPath.addSquare(rowStep, colStep);
            Piece capturedPiece = new Piece(rowStep, colStep, piece.getKind()); // to temp calculate the position,
            node.walkLine(piece.getRow(), piece.getCol(), capturedPiece.getRow(), capturedPiece.getCol(), !board.getWhiteToMove(), false, true);
            // The recursive call never returns null here, since newPath is non-null.
            subresult.addAll(queenCaptures(capturedPiece, node, newPath, localdir));
            // Shorter sequences are pruned here. maxLength is the square count of a sequence that
            // ends right after this capture: path size plus one, or 2 from the start square. If
            // any branch is longer, branches of exactly that length are dropped. For example, a
            // path of 2 squares gives maxLength 3, and from branches of sizes 3, 5 and 4 only the
            // size-3 one is removed.
            int maxLength = 1;
            if (path != null) {
              maxLength = path.size();
            }
            ++maxLength;
            int maxPossible = maxLength;
            for (int i = 0; i < subresult.size(); ++i) {
              if (((Move)subresult.get(i)).size() > maxPossible) {
                maxPossible = ((Move)subresult.get(i)).size();
                break;
              }
            }
            if (maxPossible > maxLength) {
              for (int i = 0; i < subresult.size(); ++i) {
                if (((Move)subresult.get(i)).size() == maxLength) {
                  subresult.remove(i);
                  --i;
                }
              }
            }
            result.addAll(subresult);
            flag=true;
          }
        } // if (localdir != opposite)
      } // for each direction
      if (!flag && path != null) {
        path.markComplete();
        result.add(path);
      }
      if (result.size() == 0) {
        result = null;
      }
    } // Man is king
    return result;
  } // end of queenCaptures

  /**
   * Creates the initial board position.
   *
   * @return a {@code BoardPosition} object
   */
  @Override
  public final BoardPosition getBoard() {
    // Each side gets eight men, all on squares with an even row plus column: white on columns 0
    // and 1, black on columns 6 and 7. Row is the first Piece argument.
    ArrayList blackPieces = new ArrayList();
    ArrayList whitePieces = new ArrayList();
    for (byte i = 0; i < 2; i += 2) {
      for (byte x = 0; x < 8; x+=2) {
        whitePieces.add(new Piece(x, i, PieceType.MAN));
      }
    }
    for (byte x = 1; x < 8; x+=2) {
      whitePieces.add(new Piece(x, (byte)1, PieceType.MAN));
    }
    for (byte i = 7; i < 8; ++i) {
      for (byte x = 1; x < 8; x+=2) {
        blackPieces.add(new Piece(x, (byte)7, PieceType.MAN));
      }
    }
    for (byte x = 0; x < 8; x+=2) {
      blackPieces.add(new Piece(x, (byte)6, PieceType.MAN));
    }
    BoardPosition p;
    try {
      p = new BoardPosition(this, shuffle(whitePieces), shuffle(blackPieces));
    } catch (BoardException e) {
      System.out.println("DraughtsPL " + e.getMessage());
      return null;
    }
    return p;
  } // end of getBoard()

  /**
   * Generates the ArrayList of the allowed moves for the given
   * piece and the state of the BoardPosition.
   *
   * @param piece the <code>Man</code> for which the moves are computed
   * @param p the <code>BoardPosition</code> for which the moves are computed
   * @param onlyCaptures if true then only capture moves are computed
   *
   * @return an <code>ArrayList</code> with generated moves
   */
  @Override
  public final ArrayList generateMoves(Piece piece, BoardPosition p, boolean onlyCaptures) throws BoardException {
    if (piece == null) throw new BoardException("DraughtsPL generateAllMovesForOneMan. Man is null");
    if (p == null) throw new BoardException("DraughtsPL generateAllMovesForOneMan. board is null");
    ArrayList result;
    // Captures start from an empty path, and the result is null when the piece has none. The
    // non-capture branch below never includes captures.
    if (onlyCaptures) {
      result = manCaptures(piece, p, null);
    } else {
      if (piece.getKind() == PieceType.QUEEN) {
        if (piece.getKind() != PieceType.QUEEN) {
          throw new BoardException("ManType is not QUEEN in genarateAllMovesForOneQueen,type is " + piece.getKind());
        }
        // A queen slides any distance over empty squares in all four directions, and each
        // reachable square is a separate two-square Move.
        byte oldRow = piece.getRow();
        byte oldCol = piece.getCol();
        int incrRow = 0;
        int incrCol = 0;
        ArrayList list = new ArrayList();
        for (Direction localdir : Direction.values()) {
          switch (localdir) {
            case LEFT_FORWARD:
              incrRow = -1;
              incrCol = 1;
              break;

            case RIGHT_FORWARD:
              incrRow = 1;
              incrCol = 1;
              break;

            case LEFT_BACK:
              incrRow = -1;
              incrCol = -1;
              break;

            case RIGHT_BACK:
              incrRow = 1;
              incrCol = -1;
              break;
            default:
          }
          int i = oldRow + incrRow;
          int j = oldCol + incrCol;
          while (isInsideEmpty(i, j, p)) {
            Move move = new Move();
            move.addSquare(oldRow, oldCol);
            move.addSquare(i, j);
            list.add(move);
            i += incrRow;
            j += incrCol;
          }
        }
        return (list.size() > 0) ? list : null;
      } else {
        ArrayList list;
        list = new ArrayList();
        Direction direction1 = Direction.LEFT_FORWARD;
        Direction direction2 = Direction.RIGHT_FORWARD;
        // Men step forward only: white along the FORWARD directions, black along the BACK ones.
        if (!p.getWhiteToMove()) {
          direction1 = Direction.LEFT_BACK;
          direction2 = Direction.RIGHT_BACK;
        }
        Move m = stepInDirection(piece, p, direction1);
        if (m != null) {
          list.add(m);
        }
        m = stepInDirection(piece, p, direction2);
        if (m != null) {
          list.add(m);
        }
        return (list.size() <= 0) ? null : list;
      }
    }
    return result;
  }

  /**
   * A generic capture checker for one Piece.
   *
   * @param man a Piece to be tested
   * @param whiteToMove true if white to move, false otherwise
   * @param board a two-dimensional table with potential pieces
   *
   * @return true if the given Piece can capture enemy Piece, false otherwise
   */
  @Override
  protected final boolean canCapture(Piece man, boolean whiteToMove, Boolean[][] board) {
    // Table cells are null for empty, TRUE for a white piece and FALSE for a black one, as the
    // side tests in canCaptureDirection require. Men use the same direction sets as manCaptures;
    // queens try all four.
    boolean result = false;
    Direction[] dirs1 = { Direction.LEFT_FORWARD, Direction.RIGHT_FORWARD };
    Direction[] dirs2 = { Direction.LEFT_BACK, Direction.RIGHT_BACK };
    Direction[] dirs = dirs2;
    if (man.getKind() == PieceType.QUEEN) {
      dirs = Direction.values();
    } else if (whiteToMove) {
      dirs = dirs1;
    }
    for (Direction dir : dirs) {
      result |= canCaptureDirection(man, whiteToMove, board, dir);
      // Stops at the first direction that allows a capture.
      if (result) break;
    }
    return result;
  }

  /**
   * A generic capture checker for one Piece in the given direction.
   *
   * @param man a Piece to be tested
   * @param whiteToMove true if white to move, false otherwise
   * @param board a two-dimensional table with potential pieces
   * @param dir a Direction of interest
   *
   * @return true if the given Piece can capture enemy Piece in the given direction,
   * false otherwise
   */
  @Override
  protected final boolean canCaptureDirection(Piece man, boolean whiteToMove, Boolean[][] board, Direction dir) {
    boolean result = false;
    if (man.getKind() == PieceType.QUEEN) {
      int incrRow = 0;
      int incrCol = 0;
      switch (dir) {
        case LEFT_FORWARD:
          incrRow = -1;
          incrCol = 1;
          break;

        case RIGHT_FORWARD:
          incrRow = 1;
          incrCol = 1;
          break;

        case LEFT_BACK:
          incrRow = -1;
          incrCol = -1;
          break;

        case RIGHT_BACK:
          incrRow = 1;
          incrCol = -1;
          break;
        default:
      }
      int rowStep = man.getRow() + incrRow;
      int colStep = man.getCol() + incrCol;
      // Skip the empty run; the square reached must then hold an enemy piece with a free square
      // directly behind it.
      while (isFreeSquare(rowStep, colStep, board)) {
        rowStep += incrRow;
        colStep += incrCol;
      }
      // The run may end off the board, so the indices are checked before the table is read.
      if (rowStep < 0 || colStep < 0 || rowStep >= getBoardSize() || colStep >= getBoardSize()) return result;
      Boolean sidemid = board[rowStep][colStep];
      // Enemy test: with white to move the cell must be FALSE, with black to move TRUE.
      if (sidemid != null && (! sidemid.booleanValue() || ! whiteToMove) && sidemid != null && (sidemid.booleanValue() || whiteToMove)) {
        rowStep += incrRow;
        colStep += incrCol;
        result |= isFreeSquare(rowStep, colStep, board);
      }
    } else {
      int midRow = 0;
      int midCol = 0;
      int endRow = 0;
      int endCol = 0;
      switch (dir) {
        case LEFT_FORWARD:
          midRow = man.getRow() - 1;
          midCol = man.getCol() + 1;
          endRow = man.getRow() - 2;
          endCol = man.getCol() + 2;
	  break;

        case RIGHT_FORWARD:
          midRow = man.getRow() + 1;
          midCol = man.getCol() + 1;
          endRow = man.getRow() + 2;
          endCol = man.getCol() + 2;
	  break;

        case LEFT_BACK:
          midRow = man.getRow() - 1;
          midCol = man.getCol() - 1;
          endRow = man.getRow() - 2;
          endCol = man.getCol() - 2;
	  break;

        case RIGHT_BACK:
          midRow = man.getRow() + 1;
          midCol = man.getCol() - 1;
          endRow = man.getRow() + 2;
          endCol = man.getCol() - 2;
	  break;
      }
      // Both the jumped square and the landing square must lie on the board before the table is
      // indexed.
      if (midRow < 0 || midCol < 0 || endRow < 0 || endCol < 0) return result;
      if (midRow >= getBoardSize() || midCol >= getBoardSize() || endRow >= getBoardSize() || endCol >= getBoardSize()) return result;
      final Boolean sidemid = board[midRow][midCol];
      result = (sidemid != null && (!whiteToMove || !sidemid.booleanValue()) &&
          (whiteToMove || sidemid.booleanValue()) &&
          (board[endRow][endCol] == null));
    }
    return result;
  }
 }
