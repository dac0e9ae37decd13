/*
 * Hands over to PhoneMajiongActivity.openModifyActivity and does nothing else; the hall and the
 * connection stay as they are.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class ModifyInfoPositiveListener implements DialogInterface.OnClickListener {

	ModifyInfoPositiveListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		PhoneMajiongActivity.openModifyActivity(activity);
	}

	private final PhoneMajiongActivity activity;
}
