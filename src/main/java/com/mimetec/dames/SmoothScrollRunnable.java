/*
 * Animates the horizontal scroller to MenuActivity.scrollX, read when run, keeping y at 0. Unlike
 * ScrollRunnable, it uses smoothScrollTo instead of an instant jump.
 */
package com.mimetec.dames;

import android.widget.HorizontalScrollView;

final class SmoothScrollRunnable implements Runnable {

    final MenuActivity activity;
    private final HorizontalScrollView view;

    SmoothScrollRunnable(final MenuActivity activity, final HorizontalScrollView scroll) {
        this.activity = activity;
        view = scroll;
    }

    @Override
    public final void run() {
        view.setSmoothScrollingEnabled(true);
        view.smoothScrollTo(MenuActivity.scrollX, 0);

    }
}
