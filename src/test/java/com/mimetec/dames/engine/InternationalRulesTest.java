/*
 * Checks Draughts10Rules on its 10x10 board: twenty men a side, the opening moves, a flying king,
 * and the search's choice of the longest capture. It also checks that bestMove scores its pick the
 * same as a one-ply searchToDepth.
 */
package com.mimetec.dames.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** International draughts: Draughts10Rules, 10x10. */
public class InternationalRulesTest extends RulesTest
{
	@Override
	AbstractSearch rules()
	{
		return new Draughts10Rules();
	}

	@Test
	public void startPositionAndOpeningMoves() throws BoardException
	{
		assertStart(20, "13-04", "13-24", "33-24", "33-44", "53-44", "53-64", "73-64", "73-84", "93-84");
	}

	@Test
	public void kingFliesAcrossTheLargeBoard() throws BoardException
	{
		// A lone king on 00 reaches the nine squares of the long diagonal.
		assertEquals(9, moves(position(new int[][] {{0, 0, 1}}, new int[][] {{9, 1}})).size());
	}

	@Test
	public void searchTakesTheLongestCapture() throws BoardException
	{
		assertSearchTakesAll(new int[][] {{1, 1}, {5, 3}}, new int[][] {{2, 2}, {4, 4}}, set("11-33-55"), "11-33-55");
	}

	@Test
	public void plainSearchScoresItsChoiceAsTheFullSearchDoes() throws BoardException
	{
		BoardPosition board = rules.getBoard();
		// Unlike search, bestMove is given a fresh SearchContext without initDepthTables; the same
		// check runs again after one move.
		assertEquals(search(board, 1).getScore(), rules.bestMove(board, new SearchContext()).getScore());
		play(board, "13-24");
		assertEquals(search(board, 1).getScore(), rules.bestMove(board, new SearchContext()).getScore());
	}
}
