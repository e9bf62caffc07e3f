/*
 * Holds a draughts position as two lists of Piece objects plus the side to move, scores it, plays
 * moves on it and answers square queries. evaluate adds up material, per-man positional terms from
 * scorePiece, English king proximity through scoreProximity and scorePatterns, and lone-king trap
 * checks. scorePiece also fills shared instance state (sideBalance and the four corner flags),
 * which evaluate resets before its loops and reads after them. applyMove lifts the moving piece
 * with capturePieceAt, clears jumped pieces with walkLine, adds the piece on its final square and
 * then flips whiteToMove. White promotes on column boardSize-1 and Black on column 0, so columns
 * are the direction of advance.
 */
package com.mimetec.dames.engine;

import com.mimetec.dames.MainActivity;
import com.mimetec.dames.Variant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Hold a Draughts board position, with both sides' pieces, and which side is to move
 */
public final class BoardPosition implements Serializable {
    /**
     * Set only by the constructors; evaluate reads it for English king scoring and to decide
     * whether the queen trap check runs.
     */
    private final Variant variant;
    private final int boardSize;
    /**
     * Scratch counter filled by scorePiece during one evaluate call: plus one for each man on a
     * row below boardSize/2, minus one otherwise. For example, three men on low rows and one on a
     * high row give 2, which costs 20 points against the side to move.
     */
    private int sideBalance = 0;
    /**
     * Raw lists whose elements are always cast to Piece; applyMove and capturePieceAt change them
     * in place, and the getters hand out these same list objects.
     */
    private ArrayList whitePieces, blackPieces;
    /**
     * When set, evaluate adds Randomizer.randomDirection() times 1000 to every score.
     */
    private boolean bonusTempo = false;
    /**
     * Set by scorePiece only while more than 12 pieces are on the board; evaluate reads them only
     * on 8x8 boards.
     */
    boolean whiteCornerA = false;
    boolean whiteCornerB = false;
    boolean blackCornerA = false;
    boolean blackCornerB = false;
	/**
	 * Side to move: true if white, false if black.
	 */
	private boolean whiteToMove;

    /**
     * Builds new lists of new Piece objects, so moves applied to the copy leave the other
     * position's lists unchanged; sideBalance, bonusTempo and the corner flags are not copied and
     * start at their defaults.
     */
    public BoardPosition(BoardPosition other) {
        super();
        whiteToMove = other.whiteToMove;
        boardSize = other.boardSize;
        whitePieces = new ArrayList( );
        blackPieces = new ArrayList( );
        for ( int i = 0; i < other.whitePieces.size(); i++ ) {
            whitePieces.add(new Piece((Piece) other.whitePieces.get(i)));
        }
        for ( int i = 0; i < other.blackPieces.size(); i++ ) {
            blackPieces.add(new Piece((Piece) other.blackPieces.get(i)));
        }
        variant = other.variant;
    }

	/**
	 * Adopts the given lists themselves rather than copies, so later moves also change the
	 * caller's lists; a null list raises BoardException before any field is set.
	 */
	public BoardPosition(
            AbstractSearch search, ArrayList whiteList, ArrayList blackList) throws BoardException {
        super();
        if (whiteList == null) {
            throw new BoardException("whiteList is null");
        }
        if (blackList == null) {
            throw new BoardException("blackList is null");
        }
		boardSize = search.getBoardSize();
		// The side to move is taken from MainActivity.playerMovesFirst, so it must already be set
		// when a position is built.
		if(MainActivity.playerMovesFirst) {
		    whiteToMove = true;
		} else {
            whiteToMove = false;
        }
		whitePieces = whiteList;
		blackPieces = blackList;
		// The instanceof tests run in order and the first match wins, so moving a test changes the
		// variant any subclass gets; a search matching none of them is treated as POLISH.
		if (search instanceof PromotingMoveGenerator) {
			variant = Variant.RUSSIAN;
        } else if (search instanceof Draughts10Rules) {
			variant = Variant.INTERNATIONAL;
        } else if (search instanceof ShortKingMoveGenerator) {
			variant = Variant.ENGLISH;
        } else if (search instanceof PolishDraughtsRules) {
			variant = Variant.SPANISH;
        } else if (search instanceof Draughts8Rules) {
			variant = Variant.ITALIAN;
        } else if (search instanceof MoveGenerator) {
			variant = Variant.THAI;
        } else if (search instanceof FlyingKingMoveGenerator) {
			variant = Variant.TURKISH;
		} else {
			variant = Variant.POLISH;
		}
	}

    /**
     * Identify simple patterns such as triangles which are likely to be
     * worth rewarding, whether held by White or Black.
     *
     * @param  siders   pieces of the side being scored.
     * @param  others   pieces of the opposing side.
     *
     * @return Points to add
     */
    private static int scorePatterns(ArrayList siders, ArrayList others) {
        // Each flag is 0 while its square is empty, 1 when the scored side holds it and -1 when
        // the opposing side holds it; the squares are fixed coordinates whatever the board size.
        int rampTwoA = 0;
        int rampThreeA = 0;
        int rampFourA = 0;
        int rampFiveB = 0;
        int rampSixA = 0;
        int rampSixB = 0;
        int rampSevenA = 0;
        int rampSevenB = 0;
        int rampEightA = 0;
        int rampEightB = 0;
        int rampOneB = 0;
        int rampTwoB = 0;
        for (int i = 0; i < siders.size(); i++) {
            byte piecesRow = ((Piece) siders.get(i)).getRow();
            byte piecesCol = ((Piece) siders.get(i)).getCol();
            if (piecesRow == 4 && piecesCol == 2) {
                rampTwoA = 1;
            }
            if (piecesRow == 5 && piecesCol == 1) {
                rampThreeA = 1;
            }
            if (piecesRow == 6 && piecesCol == 0) {
                rampFourA = 1;
            }
            if (piecesRow == 5 && piecesCol == 3) {
                rampFiveB = 1;
            }
            if (piecesRow == 6 && piecesCol == 2) {
                rampSixB = 1;
            }
            if (piecesRow == 7 && piecesCol == 1) {
                rampSevenB = 1;
            }
            if (piecesRow == 1 && piecesCol == 5) {
                rampSixA = 1;
            }
            if (piecesRow == 2 && piecesCol == 4) {
                rampSevenA = 1;
            }
            if (piecesRow == 0 && piecesCol == 6) {
                rampEightA = 1;
            }
            if (piecesRow == 2 && piecesCol == 6) {
                rampEightB = 1;
            }
            if (piecesRow == 3 && piecesCol == 5) {
                rampOneB = 1;
            }
            if (piecesRow == 1 && piecesCol == 7) {
                rampTwoB = 1;
            }
        }
        // Every opposing piece on (0,6), (1,7), (6,0) or (7,1) costs 300, independently of the
        // pattern bonuses below.
        int valuePatterns = 0;
        for (int i = 0; i < others.size(); i++) {
            byte piecesRow = ((Piece) others.get(i)).getRow();
            byte piecesCol = ((Piece) others.get(i)).getCol();
            if (piecesRow == 4 && piecesCol == 2) {
                rampTwoA = -1;
            }
            if (piecesRow == 5 && piecesCol == 1) {
                rampThreeA = -1;
            }
            if (piecesRow == 6 && piecesCol == 0) {
                rampFourA = -1;
            }
            if (piecesRow == 5 && piecesCol == 3) {
                rampFiveB = -1;
            }
            if (piecesRow == 6 && piecesCol == 2) {
                rampSixB = -1;
            }
            if (piecesRow == 7 && piecesCol == 1) {
                rampSevenB = -1;
            }
            if (piecesRow == 1 && piecesCol == 5) {
                rampSixA = -1;
            }
            if (piecesRow == 2 && piecesCol == 4) {
                rampSevenA = -1;
            }
            if (piecesRow == 0 && piecesCol == 6) {
                rampEightA = -1;
            }
            if (piecesRow == 2 && piecesCol == 6) {
                rampEightB = -1;
            }
            if (piecesRow == 3 && piecesCol == 5) {
                rampOneB = -1;
            }
            if (piecesRow == 1 && piecesCol == 7) {
                rampTwoB = -1;
            }
            if (piecesRow == 0 && piecesCol == 6) {
                valuePatterns += -300;
            }
            if (piecesRow == 1 && piecesCol == 7) {
                valuePatterns += -300;
            }
            if (piecesRow == 6 && piecesCol == 0) {
                valuePatterns += -300;
            }
            if (piecesRow == 7 && piecesCol == 1) {
                valuePatterns += -300;
            }
        }
        // A pair of own pieces with an opposing piece on one of two given squares earns 200. For
        // example, own pieces on (4,2) and (5,1) with an enemy on (6,0) give +200, but that enemy
        // also costs 300, so the result is -100.
        if (rampTwoA == 1 && rampThreeA == 1 && (rampFourA == -1 || rampSevenB == -1)) {
            valuePatterns += 200;
        }
        if (rampFiveB == 1 && rampSixB == 1 && (rampSevenB == -1 || rampFourA == -1)) {
            valuePatterns += 200;
        }
        if (rampSixA == 1 && rampSevenA == 1 && (rampEightA == -1 || rampTwoB == -1)) {
            valuePatterns += 200;
        }
        if (rampEightB == 1 && rampOneB == 1 && (rampTwoB == -1 || rampEightA == -1)) {
            valuePatterns += 200;
        }
        // These pairs skip a square between them and earn 250 instead of 200.
        if (rampTwoA == 1 && rampFourA == 1 && (rampSixB == -1 || rampSevenB == -1)) {
            valuePatterns += 250;
        }
        if (rampFiveB == 1 && rampSevenB == 1 && (rampThreeA == -1 || rampFourA == -1)) {
            valuePatterns += 250;
        }
        if (rampEightA == 1 && rampSevenA == 1 && (rampEightB == -1 || rampTwoB == -1)) {
            valuePatterns += 250;
        }
        if (rampTwoB == 1 && rampOneB == 1 && (rampSixA == -1 || rampEightA == -1)) {
            valuePatterns += 250;
        }
        return valuePatterns;
    }

    /**
     * Reward the side that is not behind for keeping its kings near an enemy king
     *
     * @param  whites   white kings
     * @param blacks  black kings
     * @param weAreWhite side being scored
     *
     * @return Points to add
     */
    private static int scoreProximity(ArrayList whites, ArrayList blacks, boolean weAreWhite) {
        // With no kings on either side nothing is scored; this also keeps the modulo below from
        // dividing by zero.
        if (whites.size() == 0 || blacks.size() == 0) {
            return 0;
        }
        // Total number of kings on the board; each king is worth 50 points, signed by branch.
        int size = (blacks.size() + whites.size());
        int weAreAhead = 0;
        int total = 0;
        if (weAreWhite) {
            int difference = whites.size() - blacks.size();
            // When White has at least as many kings, each white king i is paired with black king i
            // modulo the black count, and the larger of the row and column gaps costs 40 per
            // square. For example, white kings on (0,0) and (2,2) against one black king on (5,3):
            // -150, then -200 and -120, for -470.
            if (difference >= 0) {
                total -= size * 50;
                for (int i = 0; i < whites.size(); i++) {
                    int enemy = (i % blacks.size());
                    byte whiteRow = ((Piece) whites.get(i)).getRow();
                    byte whiteCol = ((Piece) whites.get(i)).getCol();
                    byte blackRow = ((Piece) blacks.get(enemy)).getRow();
                    byte blackCol = ((Piece) blacks.get(enemy)).getCol();
                    int rowDifference = (int) Math.abs(whiteRow - blackRow);
                    int colDifference = (int) Math.abs(whiteCol - blackCol);
                    if (rowDifference > colDifference) {
                        total -= rowDifference * 40;
                    } else {
                        total -= colDifference * 40;
                    }
                }
            } else {
                total += size * 50;
            }
        }
        // Mirror of the white branch with the signs reversed: Black not behind adds 50 per king
        // and 40 per square of gap.
        if (!weAreWhite) {
            int difference = blacks.size() - whites.size();
            if (difference >= 0) {
                total += size * 50;
                for (int i = 0; i < blacks.size(); i++) {
                    int enemy = (i % (whites.size()));
                    byte blackRow = ((Piece) blacks.get(i)).getRow();
                    byte blackCol = ((Piece) blacks.get(i)).getCol();
                    byte whiteRow = ((Piece) whites.get(enemy)).getRow();
                    byte whiteCol = ((Piece) whites.get(enemy)).getCol();
                    int rowDifference = (int) Math.abs(blackRow - whiteRow);
                    int colDifference = (int) Math.abs(blackCol - whiteCol);
                    if (rowDifference > colDifference) {
                        total += rowDifference * 40;
                    } else {
                        total += colDifference * 40;
                    }
                }
            } else {
                total -= size * 50;
            }
        }
        // Pattern points are added only for the side being scored, and only when it is not behind
        // in kings; Black's points are subtracted because the total is from White's point of view.
        if (weAreWhite && whites.size() - blacks.size() >= 0) {
            weAreAhead += scorePatterns(whites, blacks);
        }
        if (!weAreWhite && blacks.size() - whites.size() >= 0) {
            weAreAhead -= scorePatterns(blacks, whites);
        }
        return (total + weAreAhead);
    }

    /**
     * Piece type and position
     * @param   whiteSide of the piece
     * @param aPiece piece to score
     * @return      points for the piece's position
     */
	private  int scorePiece(boolean whiteSide, Piece aPiece) {
        // Called only for men, never for kings; white terms are positive and black terms negative,
        // so the sum stays from White's point of view.
        byte pr = aPiece.getRow();
        byte pc = aPiece.getCol();
        int points = 0;
        if (whiteSide) {
            // Fixed bonuses for chosen white squares, with one set for 10x10 and another for 8x8
            // boards; (1,1) and (5,1) cost 10 on 8x8.
            if ( (boardSize == 10) ) {
                if (pr == 4 && pc == 0) {
                    points += 40;
                }
                if (pr == 0 && (pc == 6 || pc == 8)) {
                    points += 20;
                }
                if (pr == 9 && pc == 7) {
                    points += 20;
                }
            }
            if (boardSize == 8) {
                if (pr == 2 || pr == 4) {
                    if (pc == 0) {
                        points += 40;
                    }
                }
                if (pr == 0 && (pc == 4 || pc == 6)) {
                    points += 20;
                }
                if (pr == 7 && pc == 5) {
                    points += 20;
                }
                if (pr == 1 && pc == 1 || pr == 5 && pc == 1) {
                    points -= 10;
                }
            }
        }
        // The black squares mirror the white ones and are subtracted.
        if (!whiteSide) {
            if (boardSize == 8) {
                if (pr == 3 || pr == 5) {
                    if (pc == 7) {
                        points -= 40;
                    }
                }
                if (pr == 7 && (pc == 1 || pc == 3)) {
                    points -= 20;
                }
                if (pr == 0 && pc == 2) {
                    points -= 20;
                }
                if (pr == 2 && pc == 6 || pr == 6 && pc == 6) {
                    points -= 10;
                }
            }
            if (boardSize == 10) {
                if (pr == 5 && pc == 9) {
                    points -= 40;
                }
                if (pr == 9 && (pc == 1 || pc == 3)) {
                    points -= 20;
                }
                if (pr == 0 && pc == 2) {
                    points -= 20;
                }
            }
        }
        // On the two outer rows at each edge, a white man in the right half loses 20 and a black
        // man in the left half adds 20.
        if (pr <= 1 || pr >= boardSize-2) {
            if (whiteSide) {
                if (pc >= boardSize / 2) {
                    points -= 20;
                }
            } else {
                if (pc < boardSize / 2) {
                    points += 20;
                }
            }
        }
        // Side effect on sideBalance, reset by evaluate before it calls this method.
        if (aPiece.getRow() < boardSize / 2) {
            sideBalance++;
        } else {
            sideBalance--;
        } // note corners and sides of the board
        // With more than 12 pieces on the board (on either board size), this returns early, so the
        // column advance term below is only reached in sparse positions. On 8x8, a white man on
        // column 3 or higher costs 20, and a black man on column 4 or lower adds 20.
        if (blackPieces.size() + whitePieces.size() > 12) {
            int value = 0;
            if (whiteSide) {
                if (pc >= boardSize / 2 - 1) {
                    value = -20;
                }
                // The corner flags record a white man on (6,0) or (7,1) and a black man on (0,6)
                // or (1,7).
                if (aPiece.getRow() == 6 && pc == 0) {
                    whiteCornerA = true;
                }
                if (aPiece.getRow() == 7 && pc == 1) {
                    whiteCornerB = true;
                }
            } else {
                if (pc <= boardSize / 2) {
                    value = 20;
                }
                if (aPiece.getRow() == 0 && pc == 6) {
                    blackCornerA = true;
                }
                if (aPiece.getRow() == 1 && pc == 7) {
                    blackCornerB = true;
                }
            }
            return value + points;
        }
        // Advance term: on 8x8 a white man on column 5 adds 10, and a black man on column 2
        // subtracts (7-2)*2 = 10.
        if (whiteSide) {
            points += (pc * 2);
        } else {
            points -= ((boardSize - 1 - pc) * 2);
        }
        return points;
    }

    /**
     * Check for a lone King off the main diagonal facing enemy Kings on trapping squares.
     *
     * @return Value to add to a position evaluation
     */
    private int scoreQueenTrap() {
        // Runs only when one side has at most one piece. A lone king that is off the
        // row-equals-column diagonal is charged 100 for each enemy king on (2,2), (4,2) or (5,5).
        if (whitePieces.size() <= 1 || blackPieces.size() <= 1) {
            if (whitePieces.size() == 1 && ((Piece) whitePieces.get(0)).getKind() == PieceType.QUEEN) {
                if (((Piece) whitePieces.get(0)).getRow() != ((Piece) whitePieces.get(0)).getCol()) {
                    int queenWhitePenalty = 0;
                    for (int i = 0; i < blackPieces.size(); i++) {
                        if (((Piece) blackPieces.get(i)).getKind() == PieceType.QUEEN) {
                            if (((Piece) blackPieces.get(i)).getRow() == 2
                                    && ((Piece) blackPieces.get(i)).getCol() == 2) {
                                queenWhitePenalty -= 100;
                            }
                            if (((Piece) blackPieces.get(i)).getRow() == 4
                                    && ((Piece) blackPieces.get(i)).getCol() == 2) {
                                queenWhitePenalty -= 100;
                            }
                            if (((Piece) blackPieces.get(i)).getRow() == 5
                                    && ((Piece) blackPieces.get(i)).getCol() == 5) {
                                queenWhitePenalty -= 100;
                            }
                        }
                    }
                    // Returns here once White's lone king case applies, so Black's case is not
                    // checked in the same call.
                    return queenWhitePenalty;
                }
            }
            // Black's case gives the same count with a positive sign.
            if (blackPieces.size() == 1 && ((Piece) blackPieces.get(0)).getKind() == PieceType.QUEEN) {
                if (((Piece) blackPieces.get(0)).getRow() != ((Piece) blackPieces.get(0)).getCol()) {
                    int queenBlackPenalty = 0;
                    for (int i = 0; i < whitePieces.size(); i++) {
                        if (((Piece) whitePieces.get(i)).getKind() == PieceType.QUEEN) {
                            if (((Piece) whitePieces.get(i)).getRow() == 2
                                    && ((Piece) whitePieces.get(i)).getCol() == 2) {
                                queenBlackPenalty += 100;
                            }
                            if (((Piece) whitePieces.get(i)).getRow() == 4
                                    && ((Piece) whitePieces.get(i)).getCol() == 2) {
                                queenBlackPenalty += 100;
                            }
                            if (((Piece) whitePieces.get(i)).getRow() == 5
                                    && ((Piece) whitePieces.get(i)).getCol() == 5) {
                                queenBlackPenalty += 100;
                            }
                        }
                    }
                    return queenBlackPenalty;
                }
            }
        }
        return 0;
    }

    /**
	 * Get the size of the draughts board
	 *
	 * @return number of columns
	 */
	public final int getBoardSize() {
		return boardSize;
	}

    /**
	 * Calculate a score for a draughts position.
	 *
	 * @param bonus add points to a move
	 * @param weAreWhite side the score is computed for
	 * @return      points from White's point of view
	 */
	public final int evaluate(Boolean bonus, boolean weAreWhite) {
		// An empty side ends scoring at once with a near-infinite value; White is checked first,
		// so if both lists are empty the result is -9999999.
		if (whitePieces.size() == 0) {
			return -9999999;
		}
		if (blackPieces.size() == 0) {
			return 9999999;
		}
		// Resets the state that scorePiece builds up, so scores from earlier calls do not leak
		// into this one.
		sideBalance = 0;
        whiteCornerA = false;
        whiteCornerB = false;
        blackCornerA = false;
        blackCornerB = false;
        // number of pieces
		int value = 1000 * (whitePieces.size() - blackPieces.size());
		boolean firstWhiteKing = true;
		boolean firstBlackKing = true;
		ArrayList whiteQueens = new ArrayList(); // for English draughts
		ArrayList blackQueens = new ArrayList(); // for English draughts
		for ( int i = 0; i < whitePieces.size(); i++) {
			if (((Piece) whitePieces.get(i)).getKind() != PieceType.QUEEN) {
				value += scorePiece(true, ((Piece) whitePieces.get(i)));
            } else {
                // An English king gets 500 plus its square weight. If SquareWeights throws, the
                // error is printed and only the weight is lost.
                if (variant == Variant.ENGLISH) {
                    whiteQueens.add(((Piece) whitePieces.get(i)));
                    value += 500;
                    try {
                        value +=
                                SquareWeights.squareWeight(variant, true,
                                        ((Piece) whitePieces.get(i)).getRow(),
                                        ((Piece) whitePieces.get(i)).getCol());
                    } catch (BoardException e) {
                        System.out.println("Board BoardScore.getScore"+e.getMessage());
                    }
                } else {
                    // In other variants a king adds 2000, and only the first king found with row
                    // equal to column earns the extra 60.
                    value += 2000;
                    if (firstWhiteKing && ((Piece) whitePieces.get(i)).getRow() ==
                            ((Piece) whitePieces.get(i)).getCol()) {
                        firstWhiteKing = false;
                        value += 60;
                    }							// king on the main diagonal
                }
            }
        }
        for (int i = 0; i < blackPieces.size(); i++) {
            if (((Piece) blackPieces.get(i)).getKind() != PieceType.QUEEN) {
                value += scorePiece(false, ((Piece) blackPieces.get(i)));
            } else if (variant == Variant.ENGLISH) {
                blackQueens.add(((Piece) blackPieces.get(i)));
                value -= 500;
                try {
                    value -=
                            SquareWeights.squareWeight(variant, false,
                                    ((Piece) blackPieces.get(i)).getRow(),
                                    ((Piece) blackPieces.get(i)).getCol());
                } catch (BoardException e) {
                    System.out.println("Board BoardScore.getScore"+e.getMessage());
                }
            } else {
                value -= 2000;
                if (firstBlackKing && ((Piece) blackPieces.get(i)).getRow() ==
                        ((Piece) blackPieces.get(i)).getCol()) {
                    firstBlackKing = false;
                    value -= 60;
                }                                        // king on the main diagonal
            }
        }
        // The penalty always goes against the side to move, whichever side holds the imbalance.
        int balance = Math.abs(sideBalance);
        if (whiteToMove) {
            value -= balance * 10;
        } else {
            value += balance * 10;
        }
        // Applies while many pieces remain: more than 12 on 8x8 or more than 20 on 10x10. It adds
        // 5 per piece toward the side named by weAreWhite.
        if ((boardSize == 8 && blackPieces.size() + whitePieces.size() > 12) || (boardSize == 10
                && blackPieces.size() + whitePieces.size() > 20)) {
            int endGame = blackPieces.size() + whitePieces.size();
            if (weAreWhite) {
                value += 5 * endGame;
            } else {
                value -= 5 * endGame;
            }
            // On 8x8, a side holding neither of its two corner squares loses 50. The flags were
            // filled by scorePiece only above 12 pieces, which matches this condition.
            if (boardSize == 8) {
                if (!whiteCornerA && !whiteCornerB) {
                    value -= 50;
                }
                if (!blackCornerA && !blackCornerB) {
                    value += 50;
                }
            }
        }
        // Only English kings were collected into the two lists, so only English positions get
        // proximity scoring.
        if ( variant == Variant.ENGLISH) {
            value += scoreProximity(whiteQueens, blackQueens, weAreWhite);
        }
        // bonus is a Boolean object that is unboxed here, so passing null throws
        // NullPointerException; when true, it gives 300 toward the side to move.
        if (bonus) {
            if (whiteToMove) {
                value += 300;
            } else {
                value -= 300;
            }
        }
        // The queen trap squares are checked on 8x8 boards except in the Turkish, Italian and
        // Spanish variants.
        if ( boardSize == 8 && variant != Variant.TURKISH && variant != Variant.ITALIAN && variant != Variant.SPANISH ) {
            value += scoreQueenTrap();
        }
        if (bonusTempo) {
            value += Randomizer.randomDirection() * 1000;
        }
        return value;
	}

	/**
     * Return the piece at a given square
	 * @param row
	 * @param col
	 *
	 * @return piece or null if free
	 */
    public final Piece getPieceAt(int row, int col) {
        // White pieces are searched first and the first piece on the square is returned; pieces
        // marked captured but not yet removed are still found.
        Piece p;
        for (int i = 0; i < whitePieces.size(); i++) {
            p = ((Piece) whitePieces.get(i));
            if (p.getRow() == row && p.getCol() == col) {
                return p;
            }
        }
        for (int i = 0; i < blackPieces.size(); i++) {
            p = ((Piece) blackPieces.get(i));
            if (p.getRow() == row && p.getCol() == col) {
                return p;
            }
        }
        return null;
    }

    /**
     * Let computer choose one of the given moves at random.
     *
     * @param moves   candidate moves
     * @param depth only read when greater than 1
     * @return chosen alternative
     */
	public final Move pickMove(ArrayList moves, int depth) {
		// The list must not be empty, because Random.nextInt throws IllegalArgumentException for a
		// bound of 0.
		Move result = null;
		if (depth > 1) {
            moves.get(0);
		}
		Random random = new Random();
		int choice = random.nextInt(moves.size());
		// With White to move, the choice is uniform over all moves.
		if (whiteToMove) {
            result = ((Move)moves.get(choice));
        } else {
            // With Black to move on 8x8, if (5,3) is occupied and the drawn move starts on row 7,
            // that move is removed from the caller's list and one redraw follows; the redraw may
            // again start on row 7.
            if (boardSize == 8) {
                if ( getPieceAt( 5, 3 ) == null ) {
                    result = ((Move)moves.get(choice));
                } else {
                    result = ((Move)moves.get(choice));
                    if (result.getSquare(0).getRow() == 7 && moves.size() > 1) {
                        moves.remove(choice);
                        choice = random.nextInt(moves.size());
                        result = ((Move)moves.get(choice));
                    }
                }
            }
            // The 10x10 rule is the same, keyed on (2,4) and on moves that start on row 0. With
            // Black to move on any other board size, neither branch assigns a result, so null is
            // returned.
            if (boardSize == 10) {
                if ( getPieceAt(2,4) == null ) {
                    result = ((Move)moves.get(choice));
                } else {
                    result = ((Move)moves.get(choice));
                    if (result.getSquare(0).getRow() == 0 && moves.size() > 1) {
                        moves.remove(choice);
                        choice = random.nextInt(moves.size());
                        result = ((Move)moves.get(choice));
                    }
                }
            }
        }
		return result;
	}

	/**
	 * Walk a ray from the target square back towards the start square,
	 * acting on each square except the start.
	 * 
	 * @param r   start  row
	 * @param c   start  column
	 * @param toR target  row
	 * @param toC target  column
	 * @param hitWhite   true to act on white pieces
	 */
	protected final void walkLine(int r, int c, int toR, int toC,
                                  boolean hitWhite, boolean remove, boolean replay) {
		// The steps point from the target back toward the start: dr is +1 when the target row is
		// lower, 0 when equal and -1 when higher. dc follows the same rule for columns.
		int dr = toR < r ? 1 : (toR == r ? 0 : -1);
		int dc = toC - c == 0 ? 0 : -1;
		if (toC < c) {
			dc = 1;
		}
		// The target square and every square between are acted on, but the start is not. For
		// example, from (2,2) to (5,5) it acts on (5,5), (4,4) and (3,3). The loop stops only when
		// both coordinates reach the start on the same step, so the two squares must share one
		// diagonal, row or column.
		while (r != toR || c != toC) {
			capturePieceAt(toR, toC, hitWhite, remove, replay);
			toR += dr;
			toC += dc;
		}
	}

	/**
	 * Remove, or else mark as captured, the black or white piece at a given square.
	 * 
	 * @param r   row to act at
	 * @param c   column to act at
	 * @param hitWhite true to act on white pieces
	 */
    protected final void capturePieceAt(int r, int c, boolean hitWhite, boolean remove, boolean replay) {
        // Used as a not-yet-done flag, so only the first matching piece is handled; the loop keeps
        // running after a removal, but the flag blocks any further match.
        boolean captured = true;
        ArrayList pieces;
        if (hitWhite) {
            pieces = this.whitePieces;
        } else {
            pieces = this.blackPieces;
        }
        for (int i = 0; i < pieces.size(); i++) {
            byte pr = ((Piece) pieces.get(i)).getRow();
            byte pc = ((Piece) pieces.get(i)).getCol();
            if (captured && (r == pr && c == pc)) {
                if (remove) {
                    // Only a piece of the side not moving is logged, so the mover's own removal in
                    // applyMove is never recorded; replays skip the log too. A new Piece with the
                    // same square and kind is added unless the list's contains already reports it.
                    if (!replay && this.whiteToMove != hitWhite) {
                        Piece killed = this.getPieceAt (r, c);
                        PieceType pieceKind = killed.getKind();
                        Piece captureSquare = new Piece(r, c, pieceKind);
                        if(!MainActivity.capturedPieces.contains(captureSquare)) {
                            MainActivity.capturedPieces.add(captureSquare);
                        }
                    }
                    pieces.remove(i);
                } else {
                    ((Piece) pieces.get(i)).markCaptured();
                }
                captured = false;
            }
        }
    }

    /**
	 * Execute a move.
	 * 
	 * @param m            move to play
	 * @param promoteInPassing true: promote pieces when passing King row
	 */
	public final void applyMove(Move m, boolean promoteInPassing, boolean replay) {
		// A piece must stand on the first square of the move, or getKind on the null result throws
		// NullPointerException. Its kind is read before the piece is removed, so it can be carried
		// to the destination.
		Point p0 = m.getSquare(0);//jump origin
		PieceType whichPiece = getPieceAt(p0.getRow(),p0.getCol()).getKind();
		// Lifts the moving piece from its own side's list; since hitWhite equals whiteToMove here,
		// nothing is logged as captured.
		capturePieceAt(p0.getRow(), p0.getCol(), whiteToMove, true, replay);
		boolean promotionCapture = false;
		// Captures are cleared only for a complete move. Each consecutive pair of squares has the
		// opposing side's pieces on and between them removed; the landing square is walked too.
		if (m.isComplete()) {
			for (int j = 1; j < m.size(); j++) {
				Point p = m.getSquare(j - 1);
				Point q = m.getSquare(j);
				walkLine(p.getRow(), p.getCol(), q.getRow(), q.getCol(), !whiteToMove, true, replay);
				// With promoteInPassing, landing on the promotion column at any step, final or
				// not, promotes the piece at the end of the move.
				if (promoteInPassing && ((whiteToMove && q.getCol() == (boardSize-1)) || (!whiteToMove && q.getCol() == 0))) {
					promotionCapture = true;
				}
            }
		}
		byte toR = (byte) m.getSquare(m.size() - 1).getRow();
		byte toC = (byte) m.getSquare(m.size() - 1).getCol();
		Piece destination;
		// A piece ending on its promotion column, or one that passed it, becomes a queen. The
		// sound plays only when a non-queen is promoted, sound is on and this is not a replay;
		// other streams are paused first.
		if ((whiteToMove && toC == (boardSize-1)) || (!whiteToMove && toC == 0) || promotionCapture) {
			destination = new Piece(toR,toC,PieceType.QUEEN);
            if ( whichPiece != PieceType.QUEEN && MainActivity.soundEnabled && !replay) {
                MainActivity.soundPool.autoPause();
                MainActivity.soundPool.play(MainActivity.soundQueen, 0.5f, 0.5f, 1, 0, 0.7f);
            }
		} else {
			// Otherwise a new Piece of the original kind is placed, so a piece marked captured
			// never carries that mark into its new square.
			destination = new Piece(toR,toC,whichPiece);
        }
		if (whiteToMove) {
            whitePieces.add(destination);
        } else {
            blackPieces.add(destination);
        }
		// Flipped last, because the promotion and capture tests above must see the mover's side.
		whiteToMove = !whiteToMove;
	}// toggle side to move

    /**
     * Sets the flag that makes evaluate add a random plus or minus 1000 swing.
     */
    public final void setBonusTempo(boolean value) {
        bonusTempo = value;
    }

	/**
	 * Find which side, if any, holds this square.
	 * 
	 * @param  row
     * @param col
	 *
	 * @return WHITE or BLACK, or null if the square is empty
	 */
	public final Side getSideAt (int row, int col) {
		// White is checked before Black, and only the first piece on the square counts.
		Piece aPiece;
		for (int i = 0; i < whitePieces.size(); i++) {
			aPiece = ((Piece) whitePieces.get(i));
			if (aPiece.getRow() == row && aPiece.getCol() == col) {
				return Side.WHITE;
			}
		}
		for (int i = 0; i < blackPieces.size(); i++) {
			aPiece = ((Piece) blackPieces.get(i));
			if (aPiece.getRow() == row && aPiece.getCol() == col) {
				return Side.BLACK;
			}
		}
		return null;
	}

    /**
     * Getter
     * @return      black pieces
     */
    public final ArrayList getBlackPieces() {
        // Returns the live list, not a copy, so changes made through it alter this position.
        return blackPieces;
    }

    /**
     * Getter
     * @return      white pieces
     */
    public final ArrayList getWhitePieces() {
        return whitePieces;
    }

    /**
     * Find out whether the piece on a square is not promoted.
     *
     * @param x            board row
     * @param y            board column
     *
     * @return    true if a piece stands there and is not promoted
     */
    public final boolean isFreeAt(int x, int y) {
        // Despite the name, this returns true only when a piece stands on the square and is not
        // marked captured; an empty square gives false.
        for (int i = 0; i < whitePieces.size(); i++) {
            if (((Piece) whitePieces.get(i)).getRow() == x && ((Piece) whitePieces.get(i)).getCol() == y) {
                return !((Piece) whitePieces.get(i)).isCaptured();
            }
        }
        for (int i = 0; i < blackPieces.size(); i++) {
            if (((Piece) blackPieces.get(i)).getRow() == x && ((Piece) blackPieces.get(i)).getCol() == y) {
                return !((Piece) blackPieces.get(i)).isCaptured();
            }
        }
        return false;
    }

    /**
     * Getter
     * @return      true if White is to move
     */
    public final boolean getWhiteToMove() {
        return this.whiteToMove;
    }

    /**
     * At the end of a game, when the side to move has no piece or no move left:
     * has White, the player's side, lost?
     * @return      true if White is to move
     */
    public final boolean computerWins() {
        // The side left to move at game end is taken as the loser, so this returns true exactly
        // when White is to move.
        return whiteToMove;
    }

    /**
     * Empty squares stay null, white squares hold true and black squares false; black is written
     * second, so a square listed on both sides shows false. Every piece coordinate must lie in 0
     * to boardSize-1, or array indexing throws.
     */
    public final Boolean[][] toGrid() {
        Boolean[][] gridPieces = new Boolean[boardSize][boardSize];
        for (int i = 0; i < whitePieces.size(); i++) {
            gridPieces[((Piece) whitePieces.get(i)).getRow()][((Piece) whitePieces.get(i)).getCol()] = true;
        }
        for (int i=0; i < blackPieces.size(); i++) {
            gridPieces[((Piece) blackPieces.get(i)).getRow()][((Piece) blackPieces.get(i)).getCol()] = false;
        }
        return gridPieces;
    }
}
