/*
 * New-game handler: flags showInfoPending, resets no-capture tracking, and restarts the current
 * variant at the current level. The board stays enabled unless the player does not move first
 * against a computer opponent. In that case it is disabled and changeSidesClicked(null) is called.
 * Finally the dialog is cancelled and the overlay is hidden.
 */
package com.mimetec.dames;

import android.view.View;

import java.util.ArrayList;

/**
 * Dismisses the dialog and starts a brand-new game with the current variant and level.
 */
final class NewGameClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        MainActivity.showInfoPending = true;
        MainActivity.dialogOpen = false;
        // Reset to a zero count and a history holding one 0 entry.
        MainActivity.noCaptureCount = 0;
        MainActivity.noCaptureHistory = new ArrayList<Integer>();
        MainActivity.noCaptureHistory.add(0);

        switch (MainActivity.variant) {
            case POLISH:        MenuActions.activity.startPolishGame();        break;
            case INTERNATIONAL: MenuActions.activity.startInternationalGame(); break;
            case ENGLISH:       MenuActions.activity.startEnglishGame();       break;
            case RUSSIAN:       MenuActions.activity.startRussianGame();       break;
            case SPANISH:       MenuActions.activity.startSpanishGame();       break;
            case ITALIAN:       MenuActions.activity.startItalianGame();       break;
            case THAI:          MenuActions.activity.startThaiGame();          break;
            case TURKISH:       MenuActions.activity.startTurkishGame();       break;
        }

        MenuActions.activity.applyLevelSetting();
        MenuActions.activity.refreshBoardView();
        MainActivity.boardView.setEnabled(true);
        if (!MainActivity.playerMovesFirst && MainActivity.isComputerOpponent()) {
            MainActivity.boardView.setEnabled(false);
            MenuActions.activity.changeSidesClicked(null);
        }
        // Unlike the level and next-game handlers, this one also hides the wait overlay and
        // restores its tint to alpha 160.
        MenuActions.dismissDialogAndHideOverlay();
    }
}
