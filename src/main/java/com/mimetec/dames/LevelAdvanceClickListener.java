/*
 * Level-advance handler: resets no-capture tracking, raises and saves the level, and restarts the
 * current variant. It then shows either a one-time rating prompt or an interstitial ad. If no ad
 * was shown, resultPending triggers a follow-up: the computer gets the first move when it starts,
 * and the activity is cycled through onPause and onResume. The shared menu dialog is cancelled
 * last.
 */
package com.mimetec.dames;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

/**
 * Advances to the next difficulty level and starts a new game.
 */
final class LevelAdvanceClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        MainActivity.dialogOpen = false;
        // Every new game starts with a zero no-capture count and a history seeded with a single 0.
        MainActivity.noCaptureCount = 0;
        MainActivity.noCaptureHistory = new ArrayList<Integer>();
        MainActivity.noCaptureHistory.add(0);
        if (MainActivity.waitLayout != null) {
            MainActivity.waitLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        }
        // The level is kept as a decimal string, so "2" becomes "3", which is then saved to
        // Level.xml; non-numeric text makes Integer.valueOf throw NumberFormatException.
        MainActivity.levelSetting = String.valueOf(Integer.valueOf(MainActivity.levelSetting) + 1);
        FileStorage.write("Level.xml", MainActivity.levelSetting);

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
        MainActivity.pendingSideChange = true;

        boolean rateShown = false;
        // Rate.xml counts level advances: a missing file is written as "1", and each later advance
        // adds one. The prompt appears only when the stored text was exactly "3" before the
        // increment, which is the fourth advance; after that the count stays above 3.
        if (FileStorage.exists("Rate.xml")) {
            String num = FileStorage.read("Rate.xml");
            int number = num != null ? Integer.valueOf(num) : 0;
            number++;
            FileStorage.write("Rate.xml", String.valueOf(number));
            rateShown = "3".equals(num);
        } else {
            FileStorage.write("Rate.xml", "1");
        }

        // This dialog cannot be cancelled, so one of its two buttons must be chosen. Clearing
        // FLAG_DIM_BEHIND leaves the screen behind it undimmed. This path never sets
        // resultPending.
        if (rateShown) {
            MainActivity act = MenuActions.activity;
            MainActivity.dialogOpen = true;
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            } else {
                builder = new AlertDialog.Builder(act);
            }
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.rate_btn_no, new RestartClickListener(act));
            builder.setNegativeButton(R.string.rate_btn_rate, new RateAppListener(act));
            AlertDialog rateDialog = builder.create();
            rateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            rateDialog.setTitle(R.string.rate_title);
            rateDialog.setMessage(act.getString(R.string.rate_message));
            rateDialog.show();
        }
        else {
            MainActivity act = MenuActions.activity;
            // resultPending is set when any check fails: SDK below Gingerbread, Play services not
            // returning 0, no ad object, or an ad not yet loaded. Whenever an ad object exists, a
            // fresh one replaces it and starts loading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(act) == 0) {
                    if (MainActivity.interstitialAd != null) {
                        if (MainActivity.interstitialAd.isLoaded()) MainActivity.interstitialAd.show();
                        else MenuActions.activity.resultPending = true;
                        MainActivity.interstitialAd = new InterstitialAd(act);
                        MainActivity.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                        MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                    } else MenuActions.activity.resultPending = true;
                } else MenuActions.activity.resultPending = true;
            else MenuActions.activity.resultPending = true;
        }

        MainActivity.boardView.setEnabled(true);
        // If the player does not move first against the computer, the board is disabled,
        // changeSidesClicked(null) is called, and pendingSideChange, set above, is cleared.
        if (MenuActions.activity.resultPending) {
            if (!MainActivity.playerMovesFirst && MainActivity.isComputerOpponent()) {
                MainActivity.boardView.setEnabled(false);
                MenuActions.activity.changeSidesClicked(null);
                MainActivity.pendingSideChange = false;
            }
            MenuActions.activity.resultPending = false;
            MenuActions.activity.onPause();
            MenuActions.activity.onResume();
        }
        MenuActions.dismissDialog();
    }
}
