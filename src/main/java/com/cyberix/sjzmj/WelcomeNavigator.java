/*
 * Moves from the welcome screen to the login screen and finishes the welcome activity so Back does
 * not return to it.
 */
package com.cyberix.sjzmj;

import android.content.Intent;

final class WelcomeNavigator implements Runnable {

	WelcomeNavigator(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	private final WelcomeActivity activity;
}
