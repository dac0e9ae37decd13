/*
 * Positive button of a tip dialog. Like the negative one, it only dismisses the dialog and changes
 * no other state.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class TipPositiveListener implements DialogInterface.OnClickListener {

	final PhoneMajiongActivity activity;

	TipPositiveListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
