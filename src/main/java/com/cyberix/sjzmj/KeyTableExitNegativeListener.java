/*
 * A click here changes nothing; the table and its connection carry on.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class KeyTableExitNegativeListener implements DialogInterface.OnClickListener {

	KeyTableExitNegativeListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	private final PhoneMajiongActivity activity;
}
