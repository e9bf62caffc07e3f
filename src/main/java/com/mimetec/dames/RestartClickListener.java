package com.mimetec.dames;

import android.content.DialogInterface;

/**
 * Closes the dialog, applies a pending side change and then pauses and
 * resumes the activity.
 */
final class RestartClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	RestartClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.cancel();
		MainActivity.dialogOpen = false;
		
		if (MainActivity.pendingSideChange) {

			// Sides swap only when the player does not move first against the computer. The flag
			// clears either way.
			if (MainActivity.playerMovesFirst == false && 
					MainActivity.isComputerOpponent()) {
				MainActivity.boardView.setEnabled(false);
				activity.changeSidesClicked(null);
			}	
			MainActivity.pendingSideChange = false;
		}
		// Runs the activity's own pause and resume code directly; the system lifecycle state does
		// not change.
		activity.onPause();
		activity.onResume();
	}
}
