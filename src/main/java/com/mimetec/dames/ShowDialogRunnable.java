package com.mimetec.dames;

final class ShowDialogRunnable implements Runnable {

    private final InfoDialog dialog;

    ShowDialogRunnable(final InfoDialog param) {
        dialog = param;
    }

    @Override
    public final void run() {
        dialog.show();
    }
}
