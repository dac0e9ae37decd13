/*
 * A dialog button whose click does nothing, leaving the table, its view and the connection as they
 * are.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class HallReturnNegativeListener implements DialogInterface.OnClickListener {

	HallReturnNegativeListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	private final PhoneMajiongActivity activity;
}
