/*
 * resetState must run before start, because start reads the hall that resetState stored.
 * FeedbackClickListener calls them in that order.
 */
package com.cyberix.sjzmj;

import android.content.Intent;

/**
 * Opens the feedback screen from the hall's feedback button: resetState takes the hall that is
 * showing now (the activity of PhoneMajiongActivity.handler), start opens FeedbackActivity over it.
 */
final class ActionHelper {
	private static PhoneMajiongActivity hall;

	static void resetState() {
		// Throws ClassCastException when the shared handler is not a MessageHandler.
		hall = ((MessageHandler) PhoneMajiongActivity.handler).activity;
	}

	static void start() {
		hall.startActivity(new Intent(hall, FeedbackActivity.class));
	}
}
