/*
 * Shows the given InfoDialog when run; showInfoDialog posts it 200 ms late.
 */
package com.mimetec.dames;

final class ShowDialogRunnable implements Runnable {

    private final InfoDialog dialog;

    ShowDialogRunnable(final InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.show();
    }
}
