/*
 * Click handler that cancels the given dialog, clears the shared MainActivity.dialogOpen flag and
 * hides MainActivity.waitLayout when it exists.
 */
package com.mimetec.dames;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

/**
 * Cancels a dialog and resets MainActivity.dialogOpen + overlay visibility.
 */
final class DialogOverlayDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogOverlayDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
        MainActivity.dialogOpen = false;
        if (MainActivity.waitLayout != null) {
            // Sets the 160-alpha black tint before hiding, so the overlay carries that dim color
            // when it is shown again.
            MainActivity.waitLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
            MainActivity.waitLayout.setVisibility(View.GONE);
        }
    }
}
