package com.cyberix.sjzmj;

import android.view.ViewTreeObserver;

final class PreDrawStartListener implements ViewTreeObserver.OnPreDrawListener {

	PreDrawStartListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public boolean onPreDraw() {
		activity.loginAnimDrawable1.start();
		return true;
	}

	private final PhoneMajiongActivity activity;
}
