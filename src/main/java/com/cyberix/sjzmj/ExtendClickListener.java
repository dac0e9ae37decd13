/*
 * Toggles the promo popup, centred over promoView, but only while the hall grid is visible and the
 * popup exists. A second tap dismisses it.
 */
package com.cyberix.sjzmj;

import android.view.Gravity;
import android.view.View;

import com.util.Logger;

final class ExtendClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	ExtendClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.gridVisible) {
			if (activity.promoPopup != null) {
				if (!activity.promoPopup.isShowing()) {
					Logger.log("推广按钮！");
					activity.promoPopup.showAtLocation(activity.promoView,
							Gravity.CENTER, 0, 0);
				} else {
					activity.promoPopup.dismiss();
				}
			}
		}
	}

}
