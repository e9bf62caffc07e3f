/*
 * Checks ShortKingMoveGenerator: the opening, men that capture only forward, a free choice among
 * captures, kings limited to their neighbouring squares, and how kings are scored against enemy
 * kings.
 */
package com.mimetec.dames.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** English draughts: ShortKingMoveGenerator, men capture forward, kings step one square. */
public class EnglishRulesTest extends RulesTest
{
	@Override
	AbstractSearch rules()
	{
		return new ShortKingMoveGenerator();
	}

	@Test
	public void startPositionAndOpeningMoves() throws BoardException
	{
		assertStart(12, "02-13", "22-13", "22-33", "42-33", "42-53", "62-53", "62-73");
	}

	@Test
	public void menCaptureForwardOnly() throws BoardException
	{
		// Only the jump over 24 is legal here; the jump over 22, which the Brazilian rules allow,
		// is not.
		assertEquals(set("33-15"), moves(position(new int[][] {{3, 3}}, new int[][] {{2, 4}, {2, 2}})));
	}

	@Test
	public void anyCaptureMayBeChosenAndTheSearchTakesAll() throws BoardException
	{
		// The single jump 53-35 is legal too, yet the two-ply search picks the capture that clears
		// the board.
		assertSearchTakesAll(new int[][] {{1, 1}, {5, 3}}, new int[][] {{2, 2}, {4, 4}}, set("11-33-55", "53-35"), "11-33-55");
	}

	@Test
	public void kingStepsAndCapturesOnlyNextToIt() throws BoardException
	{
		// With nothing in reach, the king on 33 has only its four neighbouring squares.
		assertEquals(set("33-22", "33-24", "33-42", "33-44"), moves(position(new int[][] {{3, 3, 1}}, new int[][] {{7, 7}})));
		// The king jumps the man next to it on 22 and lands straight behind it on 11.
		assertEquals(set("33-11"), moves(position(new int[][] {{3, 3, 1}}, new int[][] {{2, 2}, {5, 5}})));
	}

	@Test
	public void eachKingIsScoredByItsDistanceToItsOwnEnemyKing() throws BoardException
	{
		// the second king of the side scored stands two rows from the second enemy king, then five rows
		int[][] kings = {{3, 3, 1}, {6, 4, 1}};
		int near = position(kings, new int[][] {{3, 1, 1}, {4, 6, 1}}).evaluate(false, true);
		// The nearer setup scores 3 * 40 higher, which is 40 for each of the three rows gained.
		assertEquals(3 * 40, near - position(kings, new int[][] {{3, 1, 1}, {1, 3, 1}}).evaluate(false, true));
		near = position(new int[][] {{3, 1, 1}, {4, 6, 1}}, kings).evaluate(false, false);
		// With the colours swapped and false as the second argument, the same gap comes out
		// negated.
		assertEquals(-3 * 40, near - position(new int[][] {{3, 1, 1}, {1, 3, 1}}, kings).evaluate(false, false));
	}
}
