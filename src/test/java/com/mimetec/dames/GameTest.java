/*
 * Plays games started from the launcher and checks moves, the computer's replies, captures and the
 * game screen's buttons. Driver taps squares in engine coordinates and then draws frames until
 * static MainActivity state (moveIndex, readyForInput, currentBoard) reaches the expected value.
 * Frames are needed because animation, the reply and the search finish off the main call path.
 * Each test starts a fresh game through Driver.startGame, which first waits for threads left by an
 * earlier game, because the game state is static and shared.
 */
package com.mimetec.dames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mimetec.dames.engine.BoardPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Plays games from the launcher: moves, the computer's replies, captures and the game screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	private static String info(MainActivity game)
	{
		return ((TextView) game.findViewById(R.id.textInfo)).getText().toString();
	}

	@Test
	public void moveIsAnimatedAppliedAndAnswered() throws Exception
	{
		MainActivity game = Driver.startGame(0, 0);
		Driver.play(2, 2, 3, 3);
		// While the slide animation has steps left, the piece has not yet left its square.
		Driver.until(() -> MainActivity.boardView.stepsRemaining > 0);
		assertNotNull(MainActivity.currentBoard.getPieceAt(2, 2));
		// moveIndex reaches 1 only once the animation has ended and White's move is applied.
		Driver.until(() -> MainActivity.moveIndex == 1);
		assertNull(MainActivity.currentBoard.getPieceAt(2, 2));
		assertNotNull(MainActivity.currentBoard.getPieceAt(3, 3));
		// Copied before the reply, so the reply can be checked against this position.
		BoardPosition afterWhite = new BoardPosition(MainActivity.currentBoard);

		Driver.untilPlayerTurn(game);
		assertEquals(2, MainActivity.moveIndex);
		// The computer's reply must equal one of the legal moves from the saved position.
		assertTrue(Driver.followsByLegalMove(game.ruleSet, afterWhite, MainActivity.currentBoard));
		// The info line depends on whether the reply leaves White a forced capture.
		assertEquals(MainActivity.captureInProgress ? "Capture is mandatory" : "White: 12    Black: 12", info(game));
		Driver.playFirstLegalMove(game);
		Driver.until(() -> MainActivity.moveIndex == 3);
	}

	@Test
	public void computerSearchesWhileThinking() throws Exception
	{
		MenuActivity menu = Driver.openMenu();
		// Opens level 3 so the pick passes the lock check.
		FileStorage.write("LevelB.xml", "3");
		MainActivity game = Driver.startGame(menu, 0, 3);
		Driver.play(2, 2, 3, 3);
		Driver.untilPlayerTurn(game);
		// The first reply needed no search task.
		assertNull(game.searchTask);

		// a forced reply comes without a search: play on until the computer has a choice
		while (!game.thinking)
		{
			// Two more moves are expected: White's and the computer's reply.
			int played = MainActivity.moveIndex + 2;
			Driver.playFirstLegalMove(game);
			// The wait ends either when the computer starts searching or when its reply has landed
			// and the board takes input again.
			Driver.until(() -> game.thinking || MainActivity.moveIndex == played && MainActivity.readyForInput);
		}
		assertEquals("Thinking…", info(game));
		// New game is disabled for as long as the search runs.
		assertFalse(game.findViewById(R.id.button_new_game).isEnabled());
		BoardPosition before = new BoardPosition(MainActivity.currentBoard);

		Driver.untilPlayerTurn(game);
		// The finished search reports itself aborted, yet its reply is still a legal move.
		assertTrue(game.searchResult.isAborted());
		assertTrue(Driver.followsByLegalMove(game.ruleSet, before, MainActivity.currentBoard));
		assertTrue(game.findViewById(R.id.button_new_game).isEnabled());
	}

	@Test
	public void mandatoryCaptureIsMarkedAndThirdWrongPickOpensTheDialog() throws Exception
	{
		MainActivity game = Driver.startGame(0, 0);
		// Only White's man on (2,2) can capture, so tapping the man on (0,0) is a wrong pick.
		Driver.setPosition(game, new int[][] {{2, 2}, {0, 0}}, new int[][] {{3, 3}, {5, 5}, {7, 7}});
		Driver.tap(0, 0);
		assertEquals("Capture is mandatory", info(game));
		// The first wrong pick marks the man that can capture, without opening a dialog.
		assertTrue(game.boardState.isJumped(2, 2));
		assertNull(ShadowDialog.getLatestDialog());
		// The second and third wrong picks open the explanation dialog.
		Driver.tap(0, 0);
		Driver.tap(0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("When a capture is possible you must take it. The pieces that can capture are marked.", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		assertEquals("0", FileStorage.read("Mandatory.xml"));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void multiCapturePlaysEveryJump() throws Exception
	{
		MainActivity game = Driver.startGame(0, 0);
		// From (2,2), White jumps (3,3) and then (5,5), ending on (6,6). Black keeps only (1,7).
		Driver.setPosition(game, new int[][] {{2, 2}, {0, 0}}, new int[][] {{3, 3}, {5, 5}, {1, 7}});
		Driver.play(2, 2, 4, 4, 6, 6);
		Driver.until(() -> MainActivity.moveIndex == 1);
		assertEquals(1, MainActivity.currentBoard.getBlackPieces().size());
		assertNotNull(MainActivity.currentBoard.getPieceAt(6, 6));
	}

	@Test
	public void backTakesBackTheMoveAndTheReply() throws Exception
	{
		MainActivity game = Driver.startGame(0, 0);
		Button back = (Button) game.findViewById(R.id.button_back);
		assertFalse(back.isEnabled());
		// no capture can come up: the count of moves without one is known
		Driver.setPosition(game, new int[][] {{0, 0}}, new int[][] {{7, 7}});
		// Text form of the start position, to compare after Back.
		String start = Driver.key(MainActivity.currentBoard);
		Driver.play(0, 0, 1, 1);
		Driver.untilPlayerTurn(game);
		// White's move plus the reply makes two moves without a capture.
		assertEquals(2, MainActivity.noCaptureCount);
		// Back takes back both the reply and White's move, so the count drops to 0 and the button
		// is disabled again at move 0.
		back.performClick();
		assertEquals(start, Driver.key(MainActivity.currentBoard));
		assertEquals(0, MainActivity.moveIndex);
		assertEquals(0, MainActivity.noCaptureCount);
		assertFalse(back.isEnabled());
	}

	@Test
	public void backOpensTheStorePageAtLevelFive()
	{
		MenuActivity menu = Driver.openMenu();
		// Opens level 5, at which the Back button becomes a Rate button that opens the store page.
		FileStorage.write("LevelB.xml", "5");
		MainActivity game = Driver.startGame(menu, 0, 5);
		Button back = (Button) game.findViewById(R.id.button_back);
		assertEquals("Rate", back.getText().toString());
		back.performClick();
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.mimetec.dames", store.getDataString());
	}

	@Test
	public void changeSidesLetsTheComputerMoveWhite()
	{
		MainActivity game = Driver.startGame(0, 0);
		// After changing sides the computer plays White, moves first and leaves Black to move.
		game.changeSidesClicked(null);
		Driver.until(() -> MainActivity.moveIndex == 1 && MainActivity.readyForInput);
		assertFalse(MainActivity.currentBoard.getWhiteToMove());
		Driver.playFirstLegalMove(game);
		// The player's move and the computer's reply are both counted, so Black is to move again
		// at move 3.
		Driver.until(() -> MainActivity.moveIndex == 3 && MainActivity.readyForInput);
		assertFalse(MainActivity.currentBoard.getWhiteToMove());
	}

	@Test
	public void flipTurnsTheBoard()
	{
		MainActivity game = Driver.startGame(0, 0);
		game.flipClicked(null);
		assertTrue(MainActivity.boardView.flipped);
		// Driver.point maps through the flipped layout, so reaching (2,2) shows the tap hit the
		// intended square.
		Driver.tap(2, 2);
		assertTrue(game.boardState.isReached(2, 2));
	}

	@Test
	public void infoShowsTheTypeLevelAndRules()
	{
		// Type 6 at level 0 shows the Thai type name and the Beginner level name.
		MainActivity game = Driver.startGame(6, 0);
		game.infoPressed(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InfoDialog && dialog.isShowing());
		assertEquals("Thai draughts", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("Beginner", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		assertEquals(game.getString(R.string.main_info_th), ((TextView) dialog.findViewById(R.id.textInfo)).getText().toString());
	}

	@Test
	public void newGameAsksFirst()
	{
		MainActivity game = Driver.startGame(0, 0);
		Driver.play(2, 2, 3, 3);
		Driver.untilPlayerTurn(game);
		String played = Driver.key(MainActivity.currentBoard);

		game.newGamePressed(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The negative button keeps the game as it stands.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(played, Driver.key(MainActivity.currentBoard));

		game.newGamePressed(null);
		// The positive button restarts: move 0 and the opening layout.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(0, MainActivity.moveIndex);
		assertNotNull(MainActivity.currentBoard.getPieceAt(2, 2));
		assertNull(MainActivity.currentBoard.getPieceAt(3, 3));
		assertEquals(12, MainActivity.currentBoard.getBlackPieces().size());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
	public void portraitGameShowsMenuAndNewGameWhole()
	{
		MenuActivity menu = Driver.openMenu();
		// The first view option keeps the game in portrait under these screen qualifiers.
		Driver.openSettings(menu).findViewById(R.id.button_v1).performClick();
		MainActivity game = Driver.startGame(menu, 0, 0);
		assertFalse(MainActivity.landscape);
		View newGame = game.findViewById(R.id.button_new_game);
		Rect shown = new Rect();
		// Checks child 1 of New game's parent and New game itself.
		for (View button : new View[] {((ViewGroup) newGame.getParent()).getChildAt(1), newGame})
		{
			assertTrue(button.getGlobalVisibleRect(shown));
			// An equal width means the button is not clipped sideways.
			assertEquals(button.getWidth(), shown.width());
		}
		// a tap on the screen where New game shows reaches it
		Driver.touch(game.getWindow().getDecorView(), shown.exactCenterX(), shown.exactCenterY());
		assertEquals("New game", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void menuClosesAtOnceThenAsksFromTenMoves()
	{
		MainActivity game = Driver.startGame(0, 0);
		// Each pass adds White's move and the reply, so the loop stops at 10 or more.
		while (MainActivity.moveIndex < 10)
		{
			Driver.playFirstLegalMove(game);
			int played = MainActivity.moveIndex + 2;
			Driver.until(() -> MainActivity.moveIndex == played && MainActivity.readyForInput);
		}
		// From 10 moves on, Back asks before leaving; the negative button keeps the game.
		game.onBackPressed();
		assertFalse(game.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		game.menuClicked(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(game.isFinishing());

		// A game with no moves played leaves at once, without a dialog.
		MainActivity early = Driver.startGame(0, 0);
		early.menuClicked(null);
		assertTrue(early.isFinishing());
	}

	@Test
	public void twoPlayersTakeTurnsOnTheRotatedBoard()
	{
		MainActivity game = Driver.startGame(0, 10);
		// A two-player game draws the board rotated.
		assertTrue(MainActivity.boardView.rotated);
		Driver.play(2, 2, 3, 3);
		Driver.until(() -> MainActivity.moveIndex == 1 && MainActivity.readyForInput);
		assertFalse(MainActivity.currentBoard.getWhiteToMove());
		// Frames without input change nothing: no computer answers Black's turn.
		for (int i = 0; i < 20; i++)
		{
			Driver.frame();
		}
		assertEquals(1, MainActivity.moveIndex);
		// Black's move is tapped in the same engine coordinates.
		Driver.play(5, 5, 4, 4);
		Driver.until(() -> MainActivity.moveIndex == 2 && MainActivity.readyForInput);
		assertNotNull(MainActivity.currentBoard.getPieceAt(4, 4));
		assertTrue(MainActivity.currentBoard.getWhiteToMove());
	}
}
