package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class NoOpDialogFifthListener implements DialogInterface.OnClickListener {

	NoOpDialogFifthListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	private final PhoneMajiongActivity activity;
}
