package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class ReconnectDialogListener implements DialogInterface.OnClickListener {

	ReconnectDialogListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		PhoneMajiongActivity.reconnect(activity);
	}

	private final PhoneMajiongActivity activity;
}
