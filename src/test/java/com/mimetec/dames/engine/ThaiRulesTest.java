/*
 * Checks MoveGenerator as the Thai rules: eight men a side, men capturing only forward, and any
 * capture allowed with the search choosing the fullest. It also checks a king that flies on plain
 * moves but, when capturing, stops on the square right behind the taken piece.
 */
package com.mimetec.dames.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Thai draughts: MoveGenerator, eight men, kings land just behind the captured piece. */
public class ThaiRulesTest extends RulesTest
{
	@Override
	AbstractSearch rules()
	{
		return new MoveGenerator();
	}

	@Test
	public void startPositionAndOpeningMoves() throws BoardException
	{
		assertStart(8, "11-02", "11-22", "31-22", "31-42", "51-42", "51-62", "71-62");
	}

	@Test
	public void menCaptureForwardOnly() throws BoardException
	{
		assertEquals(set("33-15"), moves(position(new int[][] {{3, 3}}, new int[][] {{2, 4}, {2, 2}})));
	}

	@Test
	public void anyCaptureMayBeChosenAndTheSearchTakesAll() throws BoardException
	{
		assertSearchTakesAll(new int[][] {{1, 1}, {5, 3}}, new int[][] {{2, 2}, {4, 4}}, set("11-33-55", "53-35"), "11-33-55");
	}

	@Test
	public void kingFliesAndLandsJustBehindTheCapture() throws BoardException
	{
		assertEquals(7, moves(position(new int[][] {{0, 0, 1}}, new int[][] {{7, 1}})).size());
		// On the same board, the Brazilian rules also allow landing on 55 to 77; here only 44 is
		// left.
		assertEquals(set("00-44"), moves(position(new int[][] {{0, 0, 1}}, new int[][] {{3, 3}, {7, 1}})));
	}
}
