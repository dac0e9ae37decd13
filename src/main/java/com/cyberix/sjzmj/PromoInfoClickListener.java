/*
 * Opens a messaging app with a fixed share text as sms_body; nothing comes back. startActivity
 * throws ActivityNotFoundException when no app handles the mms-sms type.
 */
package com.cyberix.sjzmj;

import android.content.Intent;
import android.view.View;

final class PromoInfoClickListener implements View.OnClickListener {

	final PhoneMajiongActivity activity;

	PromoInfoClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");
		intent.putExtra(
				"sms_body",
				"我在玩免费的《欢乐山庄石家庄麻将》，正宗的石家庄麻将本土实战打法, 3D立体仿真麻将界面，财富加倍激情不断！http://n.download.example/down/game_sjzmj.apk");
		activity.startActivity(intent);
	}
}
