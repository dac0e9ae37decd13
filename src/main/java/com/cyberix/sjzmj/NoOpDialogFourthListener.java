package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class NoOpDialogFourthListener implements DialogInterface.OnClickListener {

	NoOpDialogFourthListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	private final PhoneMajiongActivity activity;
}
