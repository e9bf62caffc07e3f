/*
 * Advances the current move one step by calling onMoveStep with activity.moveBuffer, which is read
 * when the runnable runs, not when it is built.
 */
package com.mimetec.dames;

final class MoveRunnable implements Runnable {

    private final MainActivity activity;
    final GameHandler owner;

    MoveRunnable(final GameHandler owner, final MainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {

        activity.onMoveStep(activity.moveBuffer);
    }
}
