/*
 * Click listener that closes the activity's promo popup and does nothing when no popup is set.
 */
package com.cyberix.sjzmj;

import android.view.View;

final class PromoCloseListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	PromoCloseListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.promoPopup != null) {
			activity.promoPopup.dismiss();
		}
	}

}
