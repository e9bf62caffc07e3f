package com.mimetec.dames.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mimetec.dames.Driver;
import com.mimetec.dames.MainActivity;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests of one rule set, called as the game calls it. Squares are written
 * row and column ("22" is row 2, column 2), a move its squares joined by "-".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RulesTest
{
	/**
	 * Set anew before every test by newGame.
	 */
	AbstractSearch rules;

	abstract AbstractSearch rules();

	@Before
	public void newGame()
	{
		// the game's defaults: capture rules on, White opens
		MainActivity.mandatoryHints = true;
		MainActivity.playerMovesFirst = true;
		rules = rules();
	}

	/** A position with White to move, made the game's current board; {row, col, 1} is a king. */
	BoardPosition position(int[][] whites, int[][] blacks) throws BoardException
	{
		// Made the game's current board as well, as during play.
		MainActivity.currentBoard = new BoardPosition(rules, Driver.pieces(whites), Driver.pieces(blacks));
		return MainActivity.currentBoard;
	}

	static String name(Move move)
	{
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < move.size(); i++)
		{
			// One digit each for row and column. This holds only while both stay below 10, which
			// is true on the 10x10 board.
			name.append(i > 0 ? "-" : "").append(move.getSquare(i).getRow()).append(move.getSquare(i).getCol());
		}
		return name.toString();
	}

	TreeSet<String> moves(BoardPosition board) throws BoardException
	{
		TreeSet<String> names = new TreeSet<>();
		// allMoves yields untyped elements, so each one is cast to Move.
		for (Object move : rules.allMoves(board))
		{
			names.add(name((Move) move));
		}
		return names;
	}

	static TreeSet<String> set(String... names)
	{
		return new TreeSet<>(Arrays.asList(names));
	}

	/** Plays one of the legal moves as the game does. */
	BoardPosition play(BoardPosition board, String move) throws BoardException
	{
		for (Object m : rules.allMoves(board))
		{
			if (name((Move) m).equals(move))
			{
				((Move) m).markComplete();
				// The second argument is true only for PromotingMoveGenerator.
				board.applyMove((Move) m, rules instanceof PromotingMoveGenerator, true);
				return board;
			}
		}
		// fail throws, so the return after it is never reached.
		fail(move + " is not among " + moves(board));
		return null;
	}

	PieceType kindAt(BoardPosition board, int row, int col)
	{
		return board.getPieceAt(row, col).getKind();
	}

	/** The game's search, as many plies deep as asked. */
	BestPosition search(BoardPosition board, int depth) throws BoardException
	{
		SearchContext context = new SearchContext();
		// searchToDepth needs the depth tables set up first.
		context.initDepthTables();
		return rules.searchToDepth(board, depth, context, depth);
	}

	/** The computer's choice, searched two plies deep. */
	String best(BoardPosition board) throws BoardException
	{
		// Two plies: White's move and Black's reply.
		return name(search(board, 2).getMove());
	}

	/** The start position: as many men each, White to move, and White's opening moves. */
	void assertStart(int men, String... opening) throws BoardException
	{
		BoardPosition start = rules.getBoard();
		assertEquals(men, start.getWhitePieces().size());
		assertEquals(men, start.getBlackPieces().size());
		assertTrue(start.getWhiteToMove());
		assertEquals(set(opening), moves(start));
	}

	/** The legal captures where White can take all Black's pieces at once, and the search's choice. */
	void assertSearchTakesAll(int[][] whites, int[][] blacks, TreeSet<String> legal, String all) throws BoardException
	{
		BoardPosition board = position(whites, blacks);
		assertEquals(legal, moves(board));
		assertEquals(all, best(board));
	}
}
