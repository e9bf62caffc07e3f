package com.mimetec.dames.engine;

import static org.junit.Assert.assertEquals;

import com.mimetec.dames.Driver;

import org.junit.Test;

/** Italian draughts: Draughts8Rules, men do not capture kings, kings step one square. */
public class ItalianRulesTest extends RulesTest
{
	@Override
	AbstractSearch rules()
	{
		return new Draughts8Rules();
	}

	@Test
	public void startPositionAndOpeningMoves() throws BoardException
	{
		assertStart(12, "12-03", "12-23", "32-23", "32-43", "52-43", "52-63", "72-63");
	}

	@Test
	public void menCaptureMenForwardOnly() throws BoardException
	{
		// 54 is a king, so the man may not take it. 32 lies behind the man, so only 34 can be
		// captured.
		assertEquals(set("43-25"), moves(position(new int[][] {{4, 3}}, new int[][] {{3, 4}, {5, 4, 1}, {3, 2}})));
	}

	@Test
	public void longestCaptureIsMandatoryAndTheSearchTakesIt() throws BoardException
	{
		// Taking both 12 and 34 is the only legal move.
		assertSearchTakesAll(new int[][] {{0, 1}, {4, 3}}, new int[][] {{1, 2}, {3, 4}}, set("01-23-45"), "01-23-45");
	}

	@Test
	public void kingStepsOneSquare() throws BoardException
	{
		// A king on 34 reaches just the four squares next to it.
		assertEquals(set("34-23", "34-25", "34-43", "34-45"), moves(position(new int[][] {{3, 4, 1}}, new int[][] {{7, 0}})));
	}

	@Test
	public void aSearchedPositionIsJudgedByItsOwnPieces() throws BoardException
	{
		// the game shows a black king on 34, the search looks ahead at a black man there
		position(new int[][] {{4, 3}}, new int[][] {{3, 4, 1}, {7, 0}});
		// Built directly, not through position, so the game's current board keeps its king on 34
		// while this board has a man there.
		BoardPosition searched = new BoardPosition(rules, Driver.pieces(new int[][] {{4, 3}}), Driver.pieces(new int[][] {{3, 4}, {7, 0}}));
		assertEquals(set("43-25"), moves(searched));
	}
}
