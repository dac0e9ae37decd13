/*
 * Opens the feedback form only while the hall grid is visible, calling resetState before start as
 * those two require.
 */
package com.cyberix.sjzmj;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	FeedbackClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.gridVisible) {
			ActionHelper.resetState();
			ActionHelper.start();
		}
	}
}
