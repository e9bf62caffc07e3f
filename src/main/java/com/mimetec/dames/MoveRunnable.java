package com.mimetec.dames;

final class MoveRunnable implements Runnable {

    private final MainActivity activity;
    final GameHandler owner;

    MoveRunnable(final GameHandler paramMyHandler, final MainActivity paramMainActivity) {
        owner = paramMyHandler;
        activity = paramMainActivity;
    }

    @Override
    public final void run() {

        activity.onMoveStep(activity.moveBuffer);
    }
}
