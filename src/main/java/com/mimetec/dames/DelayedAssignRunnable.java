/*
 * Hands a computed move to MainActivity after a fixed pause. It blocks its own thread for 598 ms,
 * stores the move, resets the step counter, clears the pending-turn flag and sends message 1 to
 * the game handler.
 */
package com.mimetec.dames;

final class DelayedAssignRunnable implements Runnable {

    com.mimetec.dames.engine.Move move;
    com.mimetec.dames.engine.Marker marker;

    final MainActivity activity;

    DelayedAssignRunnable(final MainActivity activity, final com.mimetec.dames.engine.Marker marker, final com.mimetec.dames.engine.Move move) {
        this.activity = activity;
        this.marker = marker;
        this.move = move;
    }

    @Override
    public final void run() {

        try {
            Thread.sleep(598);
            activity.moveBuffer = move;
            activity.moveStep = 0;

            activity.computerTurnPending = false;
            // Sent last so the handler sees the new buffer with step 0; if the sleep is
            // interrupted, nothing is assigned and no message is sent.
            MainActivity.gameHandler.sendEmptyMessage(1);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
