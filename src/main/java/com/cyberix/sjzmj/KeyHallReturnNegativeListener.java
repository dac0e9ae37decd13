/*
 * Does nothing on click; the table view, its sound and the server all stay unchanged.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class KeyHallReturnNegativeListener implements DialogInterface.OnClickListener {

	KeyHallReturnNegativeListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	private final PhoneMajiongActivity activity;
}
