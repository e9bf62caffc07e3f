/*
 * Next-game handler: resets no-capture tracking, darkens the wait overlay, and restarts the
 * current variant without changing the level. It then tries to show an interstitial ad. If none
 * could be shown, resultPending drives the same follow-up as a level advance: the computer gets
 * the first move when it starts, then onPause and onResume are called. The shared menu dialog is
 * cancelled last.
 */
package com.mimetec.dames;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

/**
 * Starts a new game on the same level.
 */
final class NextGameClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        MainActivity.dialogOpen = false;
        // Zero count, with the history seeded with a single 0 entry.
        MainActivity.noCaptureCount = 0;
        MainActivity.noCaptureHistory = new ArrayList<Integer>();
        MainActivity.noCaptureHistory.add(0);
        if (MainActivity.waitLayout != null) {
            MainActivity.waitLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        }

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
        // Set on every next game; it is cleared below only when no ad was shown and the computer
        // moves first.
        MainActivity.pendingSideChange = true;

        MainActivity act = MenuActions.activity;
        // Each failing condition sets resultPending: SDK below Gingerbread, Play services not
        // returning 0, no ad object, or an unloaded ad. An existing ad object is always replaced
        // by a new one that starts loading.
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

        MainActivity.boardView.setEnabled(true);
        // Board input is disabled only when the computer opens; resultPending is cleared before
        // the direct onPause and onResume calls, so the next click starts from false.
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
