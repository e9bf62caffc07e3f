/*
 * Checks the rules that StandardMoveGenerator runs, using the RulesTest helpers: each test builds
 * a position with White to move, then lists, plays or searches its legal moves as sorted names.
 * The tests cover the opening, men that capture both ways under a capture obligation, promotion
 * decided by the last square of a move, and a king that flies.
 */
package com.mimetec.dames.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Brazilian draughts: StandardMoveGenerator. */
public class BrazilianRulesTest extends RulesTest
{
	@Override
	AbstractSearch rules()
	{
		return new StandardMoveGenerator();
	}

	@Test
	public void startPositionAndOpeningMoves() throws BoardException
	{
		assertStart(12, "02-13", "22-13", "22-33", "42-33", "42-53", "62-53", "62-73");
	}

	@Test
	public void menCaptureForwardAndBackwardAndMustCapture() throws BoardException
	{
		BoardPosition board = position(new int[][] {{3, 3}, {6, 0}}, new int[][] {{2, 4}, {2, 2}});
		assertEquals(set("33-15", "33-11"), moves(board));
		// classifyPath matches a partly entered path against the legal moves: 33 alone starts a
		// capture and 33-11 completes one. The step 60-71 is refused because only captures are
		// legal here.
		assertEquals(PathValidity.VALID_START, AbstractSearch.classifyPath(move(3, 3), rules.allMoves(board)));
		assertEquals(PathValidity.VALID_FULL, AbstractSearch.classifyPath(move(3, 3, 1, 1), rules.allMoves(board)));
		assertEquals(PathValidity.INVALID, AbstractSearch.classifyPath(move(6, 0, 7, 1), rules.allMoves(board)));
		play(board, "33-11");
		assertEquals(1, board.getBlackPieces().size());
	}

	/**
	 * Reads the arguments as flat row, column pairs, so it needs an even count.
	 */
	private static Move move(int... squares)
	{
		Move move = new Move();
		for (int i = 0; i < squares.length; i += 2)
		{
			move.addSquare(squares[i], squares[i + 1]);
		}
		return move;
	}

	@Test
	public void longestCaptureIsMandatoryAndTheSearchTakesIt() throws BoardException
	{
		assertSearchTakesAll(new int[][] {{1, 1}, {5, 3}}, new int[][] {{2, 2}, {4, 4}}, set("11-33-55"), "11-33-55");
	}

	@Test
	public void manPromotesOnlyWhereItsMoveEnds() throws BoardException
	{
		BoardPosition board = play(position(new int[][] {{6, 6}}, new int[][] {{0, 0}}), "66-57");
		assertEquals(PieceType.QUEEN, kindAt(board, 5, 7));

		// This capture passes 47 but ends on 65, so the man is not crowned.
		board = play(position(new int[][] {{2, 5}}, new int[][] {{3, 6}, {5, 6}, {0, 0}}), "25-47-65");
		assertEquals(PieceType.MAN, kindAt(board, 6, 5));
	}

	@Test
	public void kingFliesAndCapturesFromAfar() throws BoardException
	{
		// A lone king on 00 reaches all seven squares from 11 to 77.
		assertEquals(7, moves(position(new int[][] {{0, 0, 1}}, new int[][] {{7, 1}})).size());
		// The man on 33 must be taken, and the king may land on any empty square beyond it.
		assertEquals(set("00-44", "00-55", "00-66", "00-77"), moves(position(new int[][] {{0, 0, 1}}, new int[][] {{3, 3}, {7, 1}})));
	}
}
