package com.mimetec.dames;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            if (com.google.android.gms.common.e.a(act) == 0 && MainActivity.adView != null && MainActivity.adView.a()) {
                MainActivity.adView.b();
                MainActivity.adView = new com.google.android.gms.ads.h(act);
                MainActivity.adView.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                MainActivity.adView.a(new com.google.android.gms.ads.e().a());
            }
        MenuActions.activity.finish();
    }
}
