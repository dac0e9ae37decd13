package com.cyberix.sjzmj;

import android.content.DialogInterface;

final class NoOpDialogAltListener implements DialogInterface.OnClickListener {

	NoOpDialogAltListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	private final PhoneMajiongActivity activity;
}
