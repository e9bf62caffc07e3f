package com.mimetec.dames;

import android.content.DialogInterface;

/**
 * Resets the dialog-open guard when the dialog is canceled.
 */
final class ResetOnCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        MainActivity.dialogOpen = false;
    }
}
