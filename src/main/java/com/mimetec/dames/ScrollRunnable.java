/*
 * Jumps the horizontal scroller to MenuActivity.scrollX, read when run. scrollTo moves there
 * instantly, even though smooth scrolling is enabled; y stays 0.
 */
package com.mimetec.dames;

import android.widget.HorizontalScrollView;

final class ScrollRunnable implements Runnable {

    final MenuActivity activity;
    private final HorizontalScrollView view;

    ScrollRunnable(final MenuActivity activity, final HorizontalScrollView scroll) {
        this.activity = activity;
        view = scroll;
    }

    @Override
    public final void run() {
        view.setSmoothScrollingEnabled(true);
        view.scrollTo(MenuActivity.scrollX, 0);
    }
}
