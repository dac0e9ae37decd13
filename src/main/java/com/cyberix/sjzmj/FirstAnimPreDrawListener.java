/*
 * Starts loginAnimDrawable1 before a draw and lets the draw go ahead. It never removes itself, so
 * start runs again on each later pre-draw pass.
 */
package com.cyberix.sjzmj;

import android.view.ViewTreeObserver;

final class FirstAnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	FirstAnimPreDrawListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public boolean onPreDraw() {
		activity.loginAnimDrawable1.start();
		return true;
	}

	private final PhoneMajiongActivity activity;
}
