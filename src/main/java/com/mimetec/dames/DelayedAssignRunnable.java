package com.mimetec.dames;

final class DelayedAssignRunnable implements Runnable {

    com.mimetec.dames.engine.Move board;
    com.mimetec.dames.engine.Marker move;

    final MainActivity activity;

    DelayedAssignRunnable(final MainActivity paramMainActivity, final com.mimetec.dames.engine.Marker paramGameMove, final com.mimetec.dames.engine.Move paramAlphaBeta) {
        activity = paramMainActivity;
        move = paramGameMove;
        board = paramAlphaBeta;
    }

    @Override
    public final void run() {

        try {
            Thread.currentThread();
            Thread.sleep(598);
            activity.moveBuffer = board;
            activity.moveStep = 0;

            activity.computerTurnPending = false;
            MainActivity.soundHelper.sendEmptyMessage(1);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
