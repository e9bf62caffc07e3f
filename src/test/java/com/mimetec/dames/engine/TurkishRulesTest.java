/*
 * Checks FlyingKingMoveGenerator with moves along rows and columns: sixteen men a side, men
 * capturing forward and sideways, the longest capture enforced, and a king that slides along
 * lines.
 */
package com.mimetec.dames.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Turkish draughts: FlyingKingMoveGenerator, orthogonal moves. */
public class TurkishRulesTest extends RulesTest
{
	@Override
	AbstractSearch rules()
	{
		return new FlyingKingMoveGenerator();
	}

	@Test
	public void startPositionAndOpeningMoves() throws BoardException
	{
		assertStart(16, "02-03", "12-13", "22-23", "32-33", "42-43", "52-53", "62-63", "72-73");
	}

	@Test
	public void menCaptureForwardAndSidewaysNotBackward() throws BoardException
	{
		// Of the three black men next to it, the one on 23 stays, since taking it would be a
		// backward jump.
		assertEquals(set("33-35", "33-13"), moves(position(new int[][] {{3, 3}}, new int[][] {{3, 4}, {3, 2}, {2, 3}})));
	}

	@Test
	public void longestCaptureIsMandatoryAndTheSearchTakesIt() throws BoardException
	{
		// The capture turns a corner, jumping 12 and then 23, and the search picks it.
		assertSearchTakesAll(new int[][] {{1, 1}, {2, 2}}, new int[][] {{1, 2}, {2, 3}}, set("11-13-33"), "11-13-33");
	}

	@Test
	public void kingFliesAlongLinesAndCapturesFromAfar() throws BoardException
	{
		// The man on 77 is not in the way, so the king on 00 reaches seven squares along its row
		// and seven along its column.
		assertEquals(14, moves(position(new int[][] {{0, 0, 1}}, new int[][] {{7, 7}})).size());
		assertEquals(set("00-04", "00-05", "00-06", "00-07"), moves(position(new int[][] {{0, 0, 1}}, new int[][] {{0, 3}, {7, 7}})));
	}
}
