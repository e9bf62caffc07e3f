/*
 * Animates the horizontal scroller to MenuActivity.scrollTargetX, read when run, instead of
 * scrollX. Otherwise it matches SmoothScrollRunnable, keeping y at 0.
 */
package com.mimetec.dames;

import android.widget.HorizontalScrollView;

final class SmoothScrollToTargetRunnable implements Runnable {

    final MenuActivity activity;

    private final HorizontalScrollView view;

    SmoothScrollToTargetRunnable(final MenuActivity activity, final HorizontalScrollView scroll) {
        this.activity = activity;
        view = scroll;
    }

    @Override
    public final void run() {
        view.setSmoothScrollingEnabled(true);
        view.smoothScrollTo(MenuActivity.scrollTargetX, 0);
    }
}
