/*
 * Clicking does nothing; the game keeps running and no frame is sent.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class QuitNegativeListener implements DialogInterface.OnClickListener {

	QuitNegativeListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	private final PhoneMajiongActivity activity;
}
