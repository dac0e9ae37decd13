package com.cyberix.sjzmj;

import android.view.View;

final class PanelToggleListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	PanelToggleListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.coinPanel != null) {
			activity.coinPanel.refresh();
			activity.coinPanel.show();
		} else {
			activity.coinPanel.dismiss();
		}
	}
}
