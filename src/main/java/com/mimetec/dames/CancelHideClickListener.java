/*
 * Closes the given dialog and clears MainActivity.dialogOpen. When the shared wait layout exists,
 * it also restores that layout's 160-alpha black tint and hides it.
 */
package com.mimetec.dames;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

final class CancelHideClickListener implements View.OnClickListener {

    private final Dialog dialog;

    CancelHideClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {

        dialog.cancel();
        MainActivity.dialogOpen = false;

        // waitLayout is a static field and can be null, so it is checked before use.
        if (MainActivity.waitLayout != null) {
            MainActivity.waitLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
            MainActivity.waitLayout.setVisibility(View.GONE);
        }
    }
}
