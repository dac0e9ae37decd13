/*
 * Toggles the activity's coin panel on each click. A hidden panel is refreshed before it shows, so
 * it opens with current figures, and a showing panel is dismissed. When there is no panel, the
 * click does nothing.
 */
package com.cyberix.sjzmj;

import android.view.View;

final class SafeboxClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	SafeboxClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.coinPanel != null && !activity.coinPanel.isShowing()) {
			activity.coinPanel.refresh();
			activity.coinPanel.show();
		} else if (activity.coinPanel != null) {
			activity.coinPanel.dismiss();
		}
	}
}
