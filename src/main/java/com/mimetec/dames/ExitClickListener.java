/*
 * Exit button handler: clears the dialog guard, darkens the wait overlay, and cancels the shared
 * menu dialog. It then shows an interstitial ad if one is ready and finishes the activity.
 */
package com.mimetec.dames;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Dismisses the dialog, shows a loaded ad and preloads the next one, and finishes the Activity.
 */
final class ExitClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        MainActivity.dialogOpen = false;
        if (MainActivity.waitLayout != null)
            MainActivity.waitLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        MenuActions.dismissDialog();

        MainActivity act = MenuActions.activity;
        // The ad branch runs only on Gingerbread or newer, when Play services reports success (0),
        // and when a loaded ad exists; otherwise the activity finishes without an ad.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(act) == 0 && MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
                MainActivity.interstitialAd.show();
                // After an ad is shown, a new interstitial replaces it and starts loading.
                MainActivity.interstitialAd = new InterstitialAd(act);
                MainActivity.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        MenuActions.activity.finish();
    }
}
