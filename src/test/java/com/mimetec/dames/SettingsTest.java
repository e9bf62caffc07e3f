/*
 * Opens the settings screen from the launcher or from a game and taps option buttons. It checks
 * the files each choice writes and the marking shown when the screen reopens. It then starts games
 * to see each choice take effect: theme, piece images, side played, sound, capture marking,
 * capture hints, the 3D view and the landscape layout. Settings are read from FileStorage files,
 * so a choice made on one settings screen shows in a game or settings screen created later.
 */
package com.mimetec.dames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, opened from the launcher or from a game, and what the game makes of it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * Background colour of a chosen option button.
	 */
	private static final int MARKED = Color.argb(227, 0, 131, 0);

	/**
	 * The cast fails if the button's background is not a plain colour.
	 */
	private static boolean marked(SetActivity set, int id)
	{
		return ((ColorDrawable) set.findViewById(id).getBackground()).getColor() == MARKED;
	}

	/**
	 * Resource the top layout's background was created from.
	 */
	private static int background(android.app.Activity activity)
	{
		return shadowOf(activity.findViewById(R.id.topLayout).getBackground()).getCreatedFromResId();
	}

	@Test
	public void choicesAreStoredAndShownAgain()
	{
		MenuActivity menu = Driver.openMenu();
		SetActivity set = Driver.openSettings(menu);
		// On fresh storage the first option of the theme, sound and move groups is chosen.
		assertTrue(marked(set, R.id.button_tm1) && marked(set, R.id.button_s1) && marked(set, R.id.button_m1));
		assertEquals(View.VISIBLE, set.findViewById(R.id.hsv6).getVisibility());

		// The second button of each option group.
		int[] buttons = {R.id.button_tm2, R.id.button_s2, R.id.button_m2, R.id.button_pa2, R.id.button_v2, R.id.button_h2, R.id.button_mc2};
		for (int id : buttons)
		{
			set.findViewById(id).performClick();
		}
		assertEquals("Dark", ((TextView) set.findViewById(R.id.tx)).getText().toString());
		assertEquals(R.drawable.bg, background(set));
		// The second theme stores "1"; the on/off groups store "0" for their second button.
		String[][] files = {{"Theme.xml", "1"}, {"Sound.xml", "0"}, {"Move.xml", "0"}, {"PlayAs.xml", "0"}, {"View.xml", "0"}, {"Helper.xml", "0"}, {"Capture.xml", "0"}};
		for (String[] file : files)
		{
			assertEquals(file[0], file[1], FileStorage.read(file[0]));
		}

		// A new settings screen rereads the files and marks the same buttons.
		SetActivity again = Driver.openSettings(menu);
		for (int id : buttons)
		{
			assertTrue(marked(again, id));
		}
		assertFalse(marked(again, R.id.button_tm1));

		for (String level : MenuActivity.LEVEL_FILES)
		{
			FileStorage.write(level, "3");
		}
		// Reset writes "0" to every type's progress file.
		again.resetProgressClicked(null);
		for (String level : MenuActivity.LEVEL_FILES)
		{
			assertEquals(level, "0", FileStorage.read(level));
		}
		again.rateClicked(again.findViewById(R.id.tx));
		assertEquals("https://play.google.com/store/apps/details?id=com.mimetec.dames", shadowOf(again).getNextStartedActivity().getDataString());
		again.spClicked(null);
		// Share opens a chooser rather than a fixed app.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(again).getNextStartedActivity().getAction());
	}

	@Test
	public void backReturnsToWhereTheScreenWasOpened() throws Exception
	{
		MenuActivity menu = Driver.openMenu();
		SetActivity set = Driver.openSettings(menu);
		// Opened from the launcher, this button only closes the screen, without starting anything.
		set.findViewById(R.id.button_set).performClick();
		assertTrue(set.isFinishing());
		assertEquals(null, shadowOf(set).getNextStartedActivity());

		MainActivity game = Driver.startGame(menu, 5, 0);
		Driver.setPosition(game, new int[][] {{2, 2}, {0, 0}}, new int[][] {{3, 3}, {7, 7}});
		// Three taps on the man that cannot capture open the mandatory-capture dialog, whose
		// negative button leads to settings.
		Driver.play(0, 0, 0, 0, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(game.isFinishing());
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(5, intent.getIntExtra("type", -1));

		ActivityController<SetActivity> fromGame = Robolectric.buildActivity(SetActivity.class, intent).setup();
		set = fromGame.get();
		// Opened from a game, the button reads Play and starts the game again with the same type.
		assertEquals("Play", ((TextView) set.findViewById(R.id.button_set)).getText().toString());
		set.findViewById(R.id.button_set).performClick();
		intent = shadowOf(set).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, intent.getIntExtra("type", -1));
		fromGame.pause().stop().destroy();
		// Destroying the screen releases its sound pool.
		assertTrue(Driver.released(set.soundPool));
	}

	@Test
	public void themeAndPlayAsChangeTheBoard()
	{
		MenuActivity menu = Driver.openMenu();
		MainActivity game = Driver.startGame(menu, 0, 0);
		// Default theme: background bg2 and white men drawn from white_man2.
		assertEquals(R.drawable.bg2, background(game));
		assertEquals(R.drawable.white_man2, shadowOf(MainActivity.boardView.whiteManBitmap).getCreatedFromResId());

		SetActivity set = Driver.openSettings(menu);
		set.findViewById(R.id.button_tm4).performClick();
		// With the second play-as option, the player's white-moving pieces are drawn from the
		// black man image.
		set.findViewById(R.id.button_pa2).performClick();
		game = Driver.startGame(menu, 0, 0);
		assertEquals(R.drawable.bg4, background(game));
		assertEquals(R.drawable.black_man, shadowOf(MainActivity.boardView.whiteManBitmap).getCreatedFromResId());

		// playing black with White to open: the computer opens
		Driver.untilPlayerTurn(game);
		// White opens, so the computer has made move 1 before the player's turn, and the info line
		// lists Black first.
		assertEquals(1, MainActivity.moveIndex);
		assertEquals("Black: 12    White: 12", ((TextView) game.findViewById(R.id.textInfo)).getText().toString());
	}

	@Test
	public void soundOffPlaysNothing()
	{
		MenuActivity menu = Driver.openMenu();
		Driver.startGame(menu, 0, 0);
		Driver.play(2, 2, 3, 3);
		Driver.until(() -> MainActivity.moveIndex == 1);
		assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.slide));
		SoundPool first = MainActivity.soundPool;

		Driver.openSettings(menu).findViewById(R.id.button_s2).performClick();
		Driver.startGame(menu, 0, 0);
		// Starting the next game releases the previous game's sound pool.
		assertTrue(Driver.released(first));
		Driver.play(2, 2, 3, 3);
		Driver.until(() -> MainActivity.moveIndex == 1);
		assertFalse(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.slide));
	}

	@Test
	public void helperOffLeavesCapturesUnmarked() throws Exception
	{
		MenuActivity menu = Driver.openMenu();
		Driver.openSettings(menu).findViewById(R.id.button_h2).performClick();
		MainActivity game = Driver.startGame(menu, 0, 0);
		// White's man on (2,2) must capture. Tapping (0,0) with the helper off neither marks it
		// nor changes the info line.
		Driver.setPosition(game, new int[][] {{2, 2}, {0, 0}}, new int[][] {{3, 3}, {7, 7}});
		Driver.tap(0, 0);
		assertFalse(game.boardState.isJumped(2, 2));
		assertEquals("White: 12    Black: 12", ((TextView) game.findViewById(R.id.textInfo)).getText().toString());
	}

	@Test
	public void captureHintsOffLetEveryMoveBePlayed() throws Exception
	{
		MenuActivity menu = Driver.openMenu();
		Driver.openSettings(menu).findViewById(R.id.button_mc2).performClick();
		MainActivity game = Driver.startGame(menu, 0, 0);
		Driver.setPosition(game, new int[][] {{2, 2}, {0, 0}}, new int[][] {{3, 3}, {7, 7}});
		Driver.play(0, 0, 1, 1);
		Driver.until(() -> MainActivity.moveIndex == 1);
		// With capture hints off, a quiet move is accepted although a capture was available, and
		// both black men remain.
		assertEquals(2, MainActivity.currentBoard.getBlackPieces().size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void threeDimensionalViewTiltsTheBoard()
	{
		MenuActivity menu = Driver.openMenu();
		Driver.openSettings(menu).findViewById(R.id.button_v2).performClick();
		// landscapeMode is computed in onCreate, so a new launcher is needed to see the changed
		// setting.
		menu = Driver.openMenu();
		assertTrue(MenuActivity.landscapeMode);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, Driver.openSettings(menu).getRequestedOrientation());

		MainActivity game = Driver.startGame(menu, 0, 0);
		assertTrue(MainActivity.landscape);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
		assertNotNull(((ImageView) game.findViewById(R.id.imageView1)).getDrawable());
		// the far side of the board is drawn narrower than the near side
		int size = MainActivity.boardView.boardPixelSize;
		// x,y pairs of the corners: top-left, top-right, bottom-left, bottom-right.
		float[] corners = {0, 0, size, 0, 0, size, size, size};
		MySurfaceView2.boardMatrix.mapPoints(corners);
		// Top edge width compared with bottom edge width after the tilt.
		assertTrue(corners[2] - corners[0] < corners[6] - corners[4]);
		Driver.tap(2, 2);
		// Taps mapped through the tilt matrix still reach the intended square.
		assertTrue(game.boardState.isReached(2, 2));
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void landscapeGameShowsItsButtonsBesideTheBoard()
	{
		MainActivity game = Driver.startGame(0, 0);
		assertTrue(MainActivity.landscape);
		Rect board = new Rect();
		assertTrue(MainActivity.boardView.getGlobalVisibleRect(board));
		Rect shown = new Rect();
		for (int id : new int[] {R.id.button_back, R.id.button_new_game})
		{
			View button = game.findViewById(id);
			assertTrue(button.getGlobalVisibleRect(shown));
			// A full height means the button is not clipped top or bottom.
			assertEquals(button.getHeight(), shown.height());
			assertFalse(Rect.intersects(board, shown));
		}
		// the centre of a square of the nearest row shows above the info strip
		int[] boardAt = new int[2];
		int[] stripAt = new int[2];
		MainActivity.boardView.getLocationInWindow(boardAt);
		game.findViewById(R.id.imageView1).getLocationInWindow(stripAt);
		// Window y of the board plus the square's y within it lies above the strip's top edge.
		assertTrue(boardAt[1] + Driver.point(0, 0)[1] < stripAt[1]);
		// once the info shown at the start has gone, a tap on the screen where New game shows reaches it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Driver.touch(game.getWindow().getDecorView(), shown.exactCenterX(), shown.exactCenterY());
		assertEquals("New game", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
	}
}
