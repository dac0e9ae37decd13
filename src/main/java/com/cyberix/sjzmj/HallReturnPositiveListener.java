/*
 * Goes back to the hall without sending any frame. It releases and drops the table view if one
 * exists, closes the dialog, sends message 2 to the shared handler and plays the hall sound.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class HallReturnPositiveListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;

	HallReturnPositiveListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (activity.gameView != null) {
			activity.gameView.release();
			activity.gameView = null;
		}
		dialog.dismiss();
		PhoneMajiongActivity.handler.sendEmptyMessage(2);
		activity.soundPlayer.play(R.raw.hall, true);
	}
}
