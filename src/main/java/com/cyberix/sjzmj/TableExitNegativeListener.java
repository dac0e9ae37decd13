/*
 * The exit dialog's cancel button. The click changes nothing, so the player stays at the table and
 * stays connected.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class TableExitNegativeListener implements DialogInterface.OnClickListener {

	TableExitNegativeListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	private final PhoneMajiongActivity activity;
}
