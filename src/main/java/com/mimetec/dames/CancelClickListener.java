package com.mimetec.dames;

import android.view.View;

/**
 * Cancels the info dialog and resets the dialogOpen flag.
 */
final class CancelClickListener implements View.OnClickListener {
    private final InfoDialog target;

    CancelClickListener(InfoDialog target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.cancel();
        MainActivity.dialogOpen = false;
    }
}
