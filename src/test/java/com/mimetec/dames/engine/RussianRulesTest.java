/*
 * Checks PromotingMoveGenerator, for which play passes true as the second argument of applyMove.
 * The tests cover men capturing both ways, a free choice among captures, a man crowned in the
 * middle of a capture, and a king capturing from afar.
 */
package com.mimetec.dames.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Russian draughts: PromotingMoveGenerator, a man promotes during a capture. */
public class RussianRulesTest extends RulesTest
{
	@Override
	AbstractSearch rules()
	{
		return new PromotingMoveGenerator();
	}

	@Test
	public void menCaptureForwardAndBackward() throws BoardException
	{
		assertEquals(set("33-15", "33-11"), moves(position(new int[][] {{3, 3}}, new int[][] {{2, 4}, {2, 2}})));
	}

	@Test
	public void anyCaptureMayBeChosenAndTheSearchTakesAll() throws BoardException
	{
		assertSearchTakesAll(new int[][] {{1, 1}, {5, 3}}, new int[][] {{2, 2}, {4, 4}}, set("11-33-55", "53-35"), "11-33-55");
	}

	@Test
	public void manReachingTheLastRowCapturesOnAsKing() throws BoardException
	{
		BoardPosition board = position(new int[][] {{2, 5}}, new int[][] {{3, 6}, {6, 5}});
		// This two-jump capture is the only legal move.
		assertEquals(set("25-47-74"), moves(board));
		play(board, "25-47-74");
		// The piece left on 74 is expected to be a king, with the promotion flag passed because
		// rules is a PromotingMoveGenerator.
		assertEquals(PieceType.QUEEN, kindAt(board, 7, 4));
		assertEquals(0, board.getBlackPieces().size());
	}

	@Test
	public void kingCapturesFromAfar() throws BoardException
	{
		// The man on 33 must be taken, and the king may land on any empty square beyond it.
		assertEquals(set("00-44", "00-55", "00-66", "00-77"), moves(position(new int[][] {{0, 0, 1}}, new int[][] {{3, 3}, {7, 1}})));
	}
}
