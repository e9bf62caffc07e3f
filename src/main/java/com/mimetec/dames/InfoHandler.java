package com.mimetec.dames;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * Restores the initial information text and redraws the skewed info
 * text bitmap in landscape mode.
 *
 */
final class InfoHandler extends Handler {
	
	final MainActivity activity;
	
	InfoHandler(MainActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message m) {

		TextView textView = (TextView) activity.findViewById(R.id.textInfo);
		textView.setText(activity.initialInfoText);
		if (MainActivity.landscape) {
			activity.infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(activity.renderInfoBitmap(activity.initialInfoText)));
		}
	}
}
