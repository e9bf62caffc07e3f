/*
 * Plays games to their end through Driver and checks the result dialog's title, text, image and
 * buttons. It also checks the progress files a win writes and the rating prompt that follows
 * repeated Next level taps. Each test sets a tiny position with setPosition, taps one move and
 * draws frames until MainActivity.dialogOpen turns true, then reads the latest dialog. Progress,
 * level and rate counts live in FileStorage files shared by the launcher and the game, so the
 * checks read those files after pressing dialog buttons.
 */
package com.mimetec.dames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The end of a game: result dialogs, unlocked levels, the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class GameEndTest
{
	/**
	 * The cast fails if the view with that id is not a TextView.
	 */
	private static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** White takes Black's last piece. */
	private static Dialog win(MainActivity game) throws Exception
	{
		// White's man on (2,2) jumps Black's only man on (3,3) to land on (4,4), which ends the
		// game.
		Driver.setPosition(game, new int[][] {{2, 2}}, new int[][] {{3, 3}});
		Driver.play(2, 2, 4, 4);
		// The result is handled off the main thread, so until keeps drawing frames until the
		// dialog flag is set.
		Driver.until(() -> MainActivity.dialogOpen);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void winUnlocksTheNextLevel() throws Exception
	{
		MenuActivity menu = Driver.openMenu();
		MainActivity game = Driver.startGame(menu, 0, 0);
		Dialog dialog = win(game);
		assertEquals("You win!", text(dialog, R.id.title));
		assertEquals("Level Novice is open.", text(dialog, R.id.text));
		ImageView medal = (ImageView) dialog.findViewById(R.id.image);
		assertEquals(R.drawable.medal_1, shadowOf(medal.getDrawable()).getCreatedFromResId());
		// Beating level 0 raises type 0's stored progress from 0 to 1.
		assertEquals("1", FileStorage.read("LevelB.xml"));

		assertEquals("Next level", text(dialog, R.id.positiveButton));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
		// Next level starts level 1 in the same screen, and Level.xml holds that level.
		assertEquals("1", FileStorage.read("Level.xml"));
		assertEquals("Novice", ((TextView) game.findViewById(R.id.level)).getText().toString());
		// The new game sets up a full board again, 12 black men for type 0.
		assertEquals(12, MainActivity.currentBoard.getBlackPieces().size());

		menu = Driver.openMenu();
		View level = ((ViewGroup) menu.findViewById(R.id.level_row)).getChildAt(1);
		// Level 1 has lost its lock background on a freshly created launcher.
		assertNull(level.getBackground());
		assertEquals(1, Driver.pick(menu, 0, 1).getIntExtra("level", -1));
	}

	@Test
	public void winWithoutUnlockOffersPlayAgain() throws Exception
	{
		MenuActivity menu = Driver.openMenu();
		// Progress 2 for type 1 is written before the game starts, so winning level 0 unlocks
		// nothing and the stored value stays 2.
		FileStorage.write("LevelI.xml", "2");
		MainActivity game = Driver.startGame(menu, 1, 0);
		Dialog dialog = win(game);
		assertEquals("Well played.", text(dialog, R.id.text));
		assertEquals("2", FileStorage.read("LevelI.xml"));
		assertEquals("Play", text(dialog, R.id.positiveButton));
		assertEquals(View.GONE, dialog.findViewById(R.id.neutralButton).getVisibility());
		dialog.findViewById(R.id.positiveButton).performClick();
		// Play restarts level 0 of type 1, whose board holds 20 black men.
		assertEquals("0", FileStorage.read("Level.xml"));
		assertEquals(20, MainActivity.currentBoard.getBlackPieces().size());

		// A second win's negative button closes the game screen.
		win(game).findViewById(R.id.negativeButton).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void computerTakingTheLastPieceLoses() throws Exception
	{
		MainActivity game = Driver.startGame(0, 0);
		// After White's man steps to (1,3), Black's man on (2,4) can jump it to (0,2), taking
		// White's last piece.
		Driver.setPosition(game, new int[][] {{0, 2}}, new int[][] {{2, 4}, {7, 7}});
		Driver.play(0, 2, 1, 3);
		Driver.until(() -> MainActivity.dialogOpen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("You lose", text(dialog, R.id.title));
		assertEquals("Try again.", text(dialog, R.id.text));
		assertEquals(R.drawable.lose_medal, shadowOf(((ImageView) dialog.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		assertEquals(0, MainActivity.currentBoard.getWhitePieces().size());
	}

	@Test
	public void sixtyMovesWithoutCaptureDraw() throws Exception
	{
		MainActivity game = Driver.startGame(0, 0);
		Driver.setPosition(game, new int[][] {{0, 0}}, new int[][] {{7, 7}});
		// At 59 the next quiet move reaches 60, the count the test name gives for a draw.
		MainActivity.noCaptureCount = 59;
		Driver.play(0, 0, 1, 1);
		Driver.until(() -> MainActivity.dialogOpen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Draw", text(dialog, R.id.title));
		assertEquals("Again", text(dialog, R.id.positiveButton));
		assertEquals("To menu", text(dialog, R.id.negativeButton));

		// The neutral button closes the draw dialog and play goes on: White's next move lands as
		// move 3, after the computer's reply.
		dialog.findViewById(R.id.neutralButton).performClick();
		assertFalse(dialog.isShowing());
		Driver.play(1, 1, 2, 2);
		Driver.until(() -> MainActivity.moveIndex == 3);
	}

	/** Wins and takes Next level four times: the fourth asks to rate. */
	private static AlertDialog fourthNext() throws Exception
	{
		MainActivity game = Driver.startGame(0, 0);
		for (int next = 1; next <= 3; next++)
		{
			win(game).findViewById(R.id.positiveButton).performClick();
			// Rate.xml counts Next level taps: after 1, 2 and 3 no dialog opens.
			assertEquals(String.valueOf(next), FileStorage.read("Rate.xml"));
			assertFalse(MainActivity.dialogOpen);
		}
		win(game).findViewById(R.id.positiveButton).performClick();
		assertEquals("4", FileStorage.read("Rate.xml"));
		// The rating prompt is a platform AlertDialog, unlike the custom result dialogs, so its
		// buttons are found by type.
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		return rate;
	}

	@Test
	public void fourthNextAsksToRate() throws Exception
	{
		AlertDialog rate = fourthNext();
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Driver.idle();
		// The negative button opens the store page through the activity held by MenuActions.
		Intent store = shadowOf(MenuActions.activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.mimetec.dames", store.getDataString());
	}

	@Test
	public void declinedRateGoesOnWithTheGame() throws Exception
	{
		AlertDialog rate = fourthNext();
		// The positive button dismisses the prompt and the game goes on at the level reached after
		// four Next level taps.
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Driver.idle();
		assertFalse(rate.isShowing());
		assertFalse(MainActivity.dialogOpen);
		assertEquals("Expert", ((TextView) MenuActions.activity.findViewById(R.id.level)).getText().toString());
		Driver.play(2, 2, 3, 3);
		Driver.until(() -> MainActivity.moveIndex == 1);
	}

	@Test
	public void twoPlayersResultNamesTheWinner() throws Exception
	{
		// With level 10, two people play, and the title names the winning side instead of saying
		// "You win!".
		MainActivity game = Driver.startGame(0, 10);
		assertEquals("White wins", text(win(game), R.id.title));
	}
}
