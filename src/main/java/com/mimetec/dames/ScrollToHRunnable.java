package com.mimetec.dames;

import android.widget.HorizontalScrollView;

final class ScrollToHRunnable implements Runnable {

    final MenuActivity activity;

    private final HorizontalScrollView view;

    ScrollToHRunnable(final MenuActivity paramMainActivity, final HorizontalScrollView scroll) {
        activity = paramMainActivity;
        view = scroll;
    }

    @Override
    public final void run() {
        view.setSmoothScrollingEnabled(true);
        view.smoothScrollTo(MenuActivity.scrollTargetX, 0);
    }
}
