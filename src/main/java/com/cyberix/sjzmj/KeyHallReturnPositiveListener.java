/*
 * Closes the dialog first. It then releases and drops the table view if one exists, sends message
 * 2 to the shared handler and plays the hall sound. No frame goes to the server.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class KeyHallReturnPositiveListener implements
		DialogInterface.OnClickListener {

	final PhoneMajiongActivity activity;

	KeyHallReturnPositiveListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		if (activity.gameView != null) {
			activity.gameView.release();
			activity.gameView = null;
		}
		PhoneMajiongActivity.handler.sendEmptyMessage(2);
		activity.soundPlayer.play(R.raw.hall, true);
	}
}
