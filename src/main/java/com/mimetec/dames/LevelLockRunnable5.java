package com.mimetec.dames;

import android.widget.RelativeLayout;
import android.widget.Toast;

final class LevelLockRunnable5 implements Runnable {

    final MenuActivity activity;
    private final RelativeLayout layout;

    LevelLockRunnable5(final MenuActivity paramMainActivity, final RelativeLayout param) {
        activity = paramMainActivity;
        layout = param;
    }

    @Override
    public final void run() {

        layout.setBackgroundResource(R.drawable.lock);
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.menu_level_close), Toast.LENGTH_SHORT).show();
    }
}
