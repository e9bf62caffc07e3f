package com.mimetec.dames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mimetec.dames.engine.AbstractSearch;
import com.mimetec.dames.engine.BestPosSearcher;
import com.mimetec.dames.engine.BoardPosition;
import com.mimetec.dames.engine.BoardState;
import com.mimetec.dames.engine.Move;
import com.mimetec.dames.engine.Piece;
import com.mimetec.dames.engine.PieceType;
import com.mimetec.dames.engine.PromotingMoveGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the user's and the display's part: opens the launcher and the settings, picks a type and a level,
 * taps board squares and draws the board frame after frame.
 */
public final class Driver
{
	static MenuActivity openMenu()
	{
		// setup() runs create, start and resume, so showType has already marked the locks.
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/** Picks the type and the level in the menu and returns the intent it starts, or null. */
	static Intent pick(MenuActivity menu, int type, int level)
	{
		ViewGroup types = (ViewGroup) menu.findViewById(R.id.type_row);
		types.getChildAt(type).performClick();
		// Level 10 is started by the two-players button, not by a child of the level row.
		if (level == 10)
		{
			menu.twoPlayersClicked(null);
		}
		else
		{
			((ViewGroup) menu.findViewById(R.id.level_row)).getChildAt(level).performClick();
		}
		// Runs the posted runnables first. The result is null when nothing started, as for a
		// locked level.
		idle();
		return shadowOf(menu).getNextStartedActivity();
	}

	static SetActivity openSettings(MenuActivity menu)
	{
		menu.settingsClicked(null);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(SetActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SetActivity.class, intent).setup().get();
	}

	static MainActivity startGame(int type, int level)
	{
		return startGame(openMenu(), type, level);
	}

	static MainActivity startGame(MenuActivity menu, int type, int level)
	{
		// Threads of an earlier game post to the game screen's handler, so they must end before
		// the next game starts.
		settle();
		Intent intent = pick(menu, type, level);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		frame();
		return game;
	}

	/** Waits for the replies and searches of an earlier game to end: they post to the game screen's handler. */
	static void settle()
	{
		// Scans every live thread's stack for the reply runnable, the searcher or SearchTimer,
		// polling every 20 ms with no time limit.
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> Arrays.stream(t.getStackTrace()).anyMatch(
				f -> f.getClassName().equals(DelayedAssignRunnable.class.getName()) || f.getClassName().startsWith(BestPosSearcher.class.getName())
				|| f.getClassName().equals("com.mimetec.dames.engine.SearchTimer"))))
		{
			SystemClock.sleep(20);
		}
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether a sound pool was released: its player state is then 0. */
	static boolean released(SoundPool pool)
	{
		// Reads the framework's private field by name, so it breaks if SoundPool renames mState.
		return (int) ReflectionHelpers.getField(pool, "mState") == 0;
	}

	/** The display's part: one frame of the board, then the main looper's work. */
	static void frame()
	{
		MySurfaceView2 view = MainActivity.boardView;
		// createBitmap throws on a zero width or height, which the board size can be before the
		// first layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.boardPixelSize), Math.max(1, view.boardPixelSize), Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(bitmap));
		idle();
	}

	/** Taps the board square (row, col), in the engine's coordinates. */
	static void tap(int row, int col)
	{
		float[] point = point(row, col);
		touch(MainActivity.boardView, point[0], point[1]);
	}

	/** Where the board view shows the centre of the square (row, col). */
	static float[] point(int row, int col)
	{
		MySurfaceView2 view = MainActivity.boardView;
		// E.g. boardSide 800 on 8 squares gives 100 per square. Unflipped, (2, 2) is at
		// (offset+250, offset+550): row runs along x, and col counts up from the bottom.
		float square = view.boardSide / MySurfaceView2.boardSize;
		float[] point = {view.boardOffset + (row + 0.5f) * square, view.boardOffset + (MySurfaceView2.boardSize - col - 0.5f) * square};
		if (view.flipped)
		{
			point[0] = view.boardOffset + (MySurfaceView2.boardSize - row - 0.5f) * square;
			point[1] = view.boardOffset + (col + 0.5f) * square;
		}
		// Maps the board point through the shared matrix into the view's coordinates when the
		// board is turned.
		if (MainActivity.landscape || view.rotated)
		{
			MySurfaceView2.boardMatrix.mapPoints(point);
		}
		return point;
	}

	/** A finger pressed and lifted at (x, y) of the view. */
	static void touch(View view, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Down and up at the same time and place make a tap with no drag.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Taps each square of a move, {row, col} pairs in turn. */
	static void play(int... squares)
	{
		// Needs an even count; an odd one throws on the last, unpaired row.
		for (int i = 0; i < squares.length; i += 2)
		{
			tap(squares[i], squares[i + 1]);
		}
	}

	/** Taps the squares of the first of the game's legal moves. */
	static void playFirstLegalMove(MainActivity game)
	{
		// Throws when the game has no legal move left.
		Move move = (Move) game.legalMoves.get(0);
		for (int i = 0; i < move.size(); i++)
		{
			tap(move.getSquare(i).getRow(), move.getSquare(i).getCol());
		}
	}

	/** Sets a position on the game's current board, White to move, as a new game does. */
	static void setPosition(MainActivity game, int[][] whites, int[][] blacks) throws Exception
	{
		MainActivity.currentBoard = new BoardPosition(game.ruleSet, pieces(whites), pieces(blacks));
		game.boardState = new BoardState(MainActivity.currentBoard);
		game.legalMoves = game.ruleSet.allMoves(MainActivity.currentBoard);
		game.refreshBoardView();
		frame();
	}

	/** {row, col} or {row, col, 1} for a king. */
	public static ArrayList<Piece> pieces(int[][] squares)
	{
		ArrayList<Piece> list = new ArrayList<>();
		for (int[] square : squares)
		{
			// Any third element, whatever its value, makes a king.
			list.add(new Piece(square[0], square[1], square.length > 2 ? PieceType.QUEEN : PieceType.MAN));
		}
		return list;
	}

	/** The pieces of a position as text, to compare positions. */
	static String key(BoardPosition board)
	{
		// A sorted set, so the order of the piece lists does not change the key.
		TreeSet<String> squares = new TreeSet<>();
		for (Object o : board.getWhitePieces())
		{
			Piece p = (Piece) o;
			squares.add("W" + p.getRow() + p.getCol() + p.getKind());
		}
		for (Object o : board.getBlackPieces())
		{
			Piece p = (Piece) o;
			squares.add("B" + p.getRow() + p.getCol() + p.getKind());
		}
		return squares + (board.getWhiteToMove() ? " white" : " black");
	}

	/** Is the position reached from another by one of its legal moves? */
	static boolean followsByLegalMove(AbstractSearch rules, BoardPosition before, BoardPosition after) throws Exception
	{
		// allMoves sets the game's capture flags: keep them as the game left them
		boolean captureInProgress = MainActivity.captureInProgress;
		ArrayList<Piece> mandatoryCaptures = MainActivity.mandatoryCaptures;
		try
		{
			return followsByLegalMove(rules.allMoves(new BoardPosition(before)), rules, before, after);
		}
		finally
		{
			MainActivity.captureInProgress = captureInProgress;
			MainActivity.mandatoryCaptures = mandatoryCaptures;
		}
	}

	private static boolean followsByLegalMove(ArrayList<?> moves, AbstractSearch rules, BoardPosition before, BoardPosition after)
	{
		for (Object m : moves)
		{
			BoardPosition next = new BoardPosition(before);
			((Move) m).markComplete();
			next.applyMove((Move) m, rules instanceof PromotingMoveGenerator, true);
			if (key(next).equals(key(after)))
			{
				return true;
			}
		}
		return false;
	}

	/** Draws frames until the condition holds (the search and the reply run on their own threads). */
	static void until(BooleanSupplier condition)
	{
		// A 20-second wall-clock limit. Each pass draws a frame and runs the main looper's work,
		// and the failure message gives the move, the side and readiness.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("timed out at move " + MainActivity.moveIndex + (MainActivity.currentBoard.getWhiteToMove() ? ", White" : ", Black") + " to move, ready " + MainActivity.readyForInput);
			}
			frame();
		}
	}

	/** The game waits for the player: White to move, the board taking touches. */
	static void untilPlayerTurn(MainActivity game)
	{
		until(() -> MainActivity.readyForInput && !game.thinking && game.computerTurnPending == false && MainActivity.currentBoard.getWhiteToMove());
	}
}
