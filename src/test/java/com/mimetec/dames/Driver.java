package com.mimetec.dames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Plays the user's and the display's part: opens the launcher, picks a type and a level,
 * taps board squares and draws the board frame after frame.
 */
final class Driver
{
	static MenuActivity openMenu()
	{
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/** Picks the type and the level in the menu and returns the intent it starts, or null. */
	static Intent pick(MenuActivity menu, int type, int level)
	{
		ViewGroup types = (ViewGroup) menu.findViewById(R.id.type_row);
		types.getChildAt(type).performClick();
		if (level == 10)
		{
			menu.twoPlayersClicked(null);
		}
		else
		{
			((ViewGroup) menu.findViewById(R.id.level_row)).getChildAt(level).performClick();
		}
		idle();
		return shadowOf(menu).getNextStartedActivity();
	}

	static MainActivity startGame(int type, int level)
	{
		Intent intent = pick(openMenu(), type, level);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		frame();
		return game;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The display's part: one frame of the board, then the main looper's work. */
	static void frame()
	{
		MySurfaceView2 view = MainActivity.boardView;
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.boardPixelSize), Math.max(1, view.boardPixelSize), Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(bitmap));
		idle();
	}

	/** Taps the board square (row, col), in the engine's coordinates. */
	static void tap(int row, int col)
	{
		MySurfaceView2 view = MainActivity.boardView;
		float square = view.boardSide / MySurfaceView2.boardSize;
		float[] point = {view.boardOffset + (row + 0.5f) * square, view.boardOffset + (MySurfaceView2.boardSize - col - 0.5f) * square};
		if (view.flipped)
		{
			point[0] = view.boardOffset + (MySurfaceView2.boardSize - row - 0.5f) * square;
			point[1] = view.boardOffset + (col + 0.5f) * square;
		}
		if (MainActivity.landscape || view.rotated)
		{
			MySurfaceView2.boardMatrix.mapPoints(point);
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0], point[1], 0));
		idle();
	}

	/** Draws frames until the condition holds (the search and the reply run on their own threads). */
	static void until(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("timed out");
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
