/*
 * Dialog click handler that opens the app's store page in a viewing activity and clears
 * MainActivity's shared dialogOpen flag first.
 */
package com.mimetec.dames;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page from the rate dialog.
 */
final class RateAppListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	/**
	 * Holds the activity so onClick can start the store intent from it.
	 */
	RateAppListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mimetec.dames"));
		MainActivity.dialogOpen = false;
		activity.startActivity(intent);
	}
}
