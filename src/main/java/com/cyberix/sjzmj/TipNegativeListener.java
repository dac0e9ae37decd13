/*
 * Negative button of a tip dialog. It only dismisses the dialog and changes no other state.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class TipNegativeListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;

	TipNegativeListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
