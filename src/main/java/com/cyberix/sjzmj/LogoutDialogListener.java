/*
 * Dialog click handler that always dismisses the dialog. With a non-zero type it also releases and
 * clears the activity's game view, then exits the game.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;

	private final byte type;

	LogoutDialogListener(PhoneMajiongActivity activity, byte type) {
		this.activity = activity;
		this.type = type;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (type != 0) {
			if (activity.gameView != null) {
				activity.gameView.release();
				activity.gameView = null;
			}
			PhoneMajiongActivity.exitGame(activity);
		}
	}
}
