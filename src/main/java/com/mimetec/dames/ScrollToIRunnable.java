package com.mimetec.dames;

import android.widget.HorizontalScrollView;

final class ScrollToIRunnable implements Runnable {

    final MenuActivity activity;
    private final HorizontalScrollView view;

    ScrollToIRunnable(final MenuActivity paramMainActivity, final HorizontalScrollView scroll) {
        activity = paramMainActivity;
        view = scroll;
    }

    @Override
    public final void run() {
        view.setSmoothScrollingEnabled(true);
        view.scrollTo(MenuActivity.scrollX, 0);
    }
}
