/*
 * Handles a click on an InfoDialog: cancels it and clears MainActivity.dialogOpen, leaving the
 * wait layout untouched.
 */
package com.mimetec.dames;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private final InfoDialog dialog;

    DismissClickListener(final InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {

        dialog.cancel();
        MainActivity.dialogOpen = false;
    }
}
