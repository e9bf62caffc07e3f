/*
 * Marks a menu level tile as locked by swapping its background to the lock drawable and showing a
 * short toast with menu_level_close. It changes views, so it must run on the UI thread.
 */
package com.mimetec.dames;

import android.widget.RelativeLayout;
import android.widget.Toast;

final class LevelLockRunnable implements Runnable {

    final MenuActivity activity;
    private final RelativeLayout layout;

    LevelLockRunnable(final MenuActivity activity, final RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void run() {

        layout.setBackgroundResource(R.drawable.lock);
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.menu_level_close), Toast.LENGTH_SHORT).show();
    }
}
