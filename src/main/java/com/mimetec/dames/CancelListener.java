/*
 * Sets the shared MainActivity.dialogOpen flag to false when an attached dialog is cancelled.
 */
package com.mimetec.dames;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(final DialogInterface dialog) {
        MainActivity.dialogOpen = false;
    }
}
