package com.mimetec.dames;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

/**
 * Holds the activity and dialog shared by the menu button listeners:
 * new game, exit, level advance, next game and settings.
 */
public final class MenuActions {

    public static MainActivity activity;
    public static Dialog dialog;

    public static View.OnClickListener newGameListener        = new NewGameClickListener();
    public static View.OnClickListener exitListener           = new ExitClickListener();
    public static View.OnClickListener levelListener          = new LevelAdvanceClickListener();
    public static View.OnClickListener nextGameListener       = new NextGameClickListener();
    public static View.OnClickListener settingsListener       = new SettingsClickListener();
    public static GameListener menuCallback                   = new BoardTouchListener();

    public static GameListener getMenuCallback(MainActivity a) {
        activity = a;
        return menuCallback;
    }

    public static View.OnClickListener getNewGameListener(MainActivity a, Dialog d) {
        activity = a; dialog = d;
        return newGameListener;
    }

    public static void dismissDialog() {
        if (dialog != null) dialog.cancel();
    }

    public static View.OnClickListener getExitListener(MainActivity a, Dialog d) {
        activity = a; dialog = d;
        return exitListener;
    }

    public static void dismissDialogAndHideOverlay() {
        if (dialog != null) dialog.cancel();
        if (MainActivity.waitLayout != null) {
            MainActivity.waitLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
            MainActivity.waitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the listener that increases the level and starts a new game,
     * then shows either the rate dialog or an interstitial ad.
     */
    public static View.OnClickListener getLevelListener(MainActivity a, Dialog d) {
        activity = a; dialog = d;
        return levelListener;
    }

    /**
     * Returns the listener that starts a new game on the same level and variant.
     */
    public static View.OnClickListener getNextGameListener(MainActivity a, Dialog d) {
        activity = a; dialog = d;
        return nextGameListener;
    }

    /**
     * Returns the listener that opens SetActivity with the current type
     * and finishes this Activity.
     */
    public static View.OnClickListener getSettingsListener(MainActivity a, Dialog d) {
        activity = a; dialog = d;
        return settingsListener;
    }

}
