package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class NoOpDialogThirdListener implements DialogInterface.OnClickListener {

	NoOpDialogThirdListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	private final PhoneMajiongActivity activity;
}
