/*
 * Checks PolishDraughtsRules as the Spanish rules: twelve men a side opening from the squares 12
 * to 72, men capturing only forward, a compulsory longest capture, and a flying king.
 */
package com.mimetec.dames.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Spanish draughts: PolishDraughtsRules, on the light squares. */
public class SpanishRulesTest extends RulesTest
{
	@Override
	AbstractSearch rules()
	{
		return new PolishDraughtsRules();
	}

	@Test
	public void startPositionAndOpeningMoves() throws BoardException
	{
		assertStart(12, "12-03", "12-23", "32-23", "32-43", "52-43", "52-63", "72-63");
	}

	@Test
	public void menCaptureForwardOnly() throws BoardException
	{
		assertEquals(set("43-25"), moves(position(new int[][] {{4, 3}}, new int[][] {{3, 4}, {3, 2}})));
	}

	@Test
	public void longestCaptureIsMandatoryAndTheSearchTakesIt() throws BoardException
	{
		// 01-23-45 takes both men, so the single jump 43-25 is dropped for taking fewer.
		assertSearchTakesAll(new int[][] {{0, 1}, {4, 3}}, new int[][] {{1, 2}, {3, 4}}, set("01-23-45"), "01-23-45");
	}

	@Test
	public void kingFliesAndCapturesFromAfar() throws BoardException
	{
		assertEquals(7, moves(position(new int[][] {{0, 1, 1}}, new int[][] {{7, 0}})).size());
		// Alone, the king on 01 reaches seven squares; with a man on 34 it must capture and lands
		// on 45, 56 or 67.
		assertEquals(set("01-45", "01-56", "01-67"), moves(position(new int[][] {{0, 1, 1}}, new int[][] {{3, 4}, {7, 0}})));
	}
}
