package com.mimetec.dames;

/**
 * Cancels the info dialog and resets MainActivity.dialogOpen.
 */
final class CancelTask implements Runnable {
    private final InfoDialog target;

    CancelTask(InfoDialog target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.cancel();
        MainActivity.dialogOpen = false;
    }
}
