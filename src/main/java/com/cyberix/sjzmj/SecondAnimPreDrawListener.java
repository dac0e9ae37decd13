/*
 * On every pre-draw pass it starts the activity's second login animation, and it returns true so
 * the frame is always drawn.
 */
package com.cyberix.sjzmj;

import android.view.ViewTreeObserver;

final class SecondAnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	SecondAnimPreDrawListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public boolean onPreDraw() {
		activity.loginAnimDrawable2.start();
		return true;
	}

	private final PhoneMajiongActivity activity;
}
