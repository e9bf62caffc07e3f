/*
 * Starts games from the launcher and checks the extras each pick sends. It also checks how each
 * type index maps to a rule class, a piece count and a board size. Finally, with fresh storage, it
 * checks that every level above 0 stays locked.
 */
package com.mimetec.dames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetec.dames.engine.Draughts10Rules;
import com.mimetec.dames.engine.Draughts8Rules;
import com.mimetec.dames.engine.FlyingKingMoveGenerator;
import com.mimetec.dames.engine.MoveGenerator;
import com.mimetec.dames.engine.PolishDraughtsRules;
import com.mimetec.dames.engine.PromotingMoveGenerator;
import com.mimetec.dames.engine.ShortKingMoveGenerator;
import com.mimetec.dames.engine.StandardMoveGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as a user does: from the launcher, a type and a level. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
	@Test
	public void typeAndUnlockedLevelStartTheGame()
	{
		MenuActivity menu = Driver.openMenu();
		// Level 0 is open for every type, so the pick starts a game.
		Intent intent = Driver.pick(menu, 3, 0);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("type", -1));
		assertEquals(0, intent.getIntExtra("level", -1));

		MainActivity game = Driver.startGame(3, 0);
		// Type 3 plays on an 8-square board with 12 men each.
		assertEquals(8, MySurfaceView2.boardSize);
		assertEquals(12, MainActivity.currentBoard.getWhitePieces().size());
		assertEquals("White: 12    Black: 12", ((TextView) game.findViewById(R.id.textInfo)).getText().toString());
		assertEquals("Russian draughts", ((TextView) game.findViewById(R.id.type)).getText().toString());
	}

	@Test
	public void everyTypePlaysByItsOwnRules()
	{
		// Indexed by type number, so the order must match the launcher's type row.
		Class<?>[] rules = {StandardMoveGenerator.class, Draughts10Rules.class, ShortKingMoveGenerator.class, PromotingMoveGenerator.class,
				PolishDraughtsRules.class, Draughts8Rules.class, MoveGenerator.class, FlyingKingMoveGenerator.class};
		// Black men at the start of each type, in the same order.
		int[] men = {12, 20, 12, 12, 12, 12, 8, 16};
		for (int type = 0; type < 8; type++)
		{
			MainActivity game = Driver.startGame(type, 0);
			assertEquals(rules[type], game.ruleSet.getClass());
			assertEquals(men[type], MainActivity.currentBoard.getBlackPieces().size());
			// Only type 1 uses a 10-square board.
			assertEquals(type == 1 ? 10 : 8, MySurfaceView2.boardSize);
			// After each start, Type.xml holds that type, which the launcher reads back on its
			// next creation.
			assertEquals(String.valueOf(type), FileStorage.read("Type.xml"));
		}
	}

	@Test
	public void levelsAboveTheUnlockedOneAreLocked()
	{
		MenuActivity menu = Driver.openMenu();
		ViewGroup levels = (ViewGroup) menu.findViewById(R.id.level_row);
		// With no progress files only level 0 is open. Each pick of levels 1 to 6 returns no
		// intent and adds one toast.
		for (int level = 1; level <= 6; level++)
		{
			assertNull(Driver.pick(menu, 0, level));
			assertEquals(level, ShadowToast.shownToastCount());
			assertEquals(menu.getString(R.string.menu_level_close), ShadowToast.getTextOfLatestToast());
			// The locked level keeps the lock drawable as its background.
			assertEquals(R.drawable.lock, shadowOf(levels.getChildAt(level).getBackground()).getCreatedFromResId());
		}
	}
}
