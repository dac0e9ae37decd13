package com.cyberix.sjzmj;

import android.view.View;

import com.net.Protocol;
import com.umeng.analytics.MobclickAgent;

final class LogoutClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	LogoutClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.player != null) {
			byte[] sendmessage = Protocol.buildSeatRequest(activity.player.seat);
			activity.sendBytes(sendmessage);

		}
		MobclickAgent.onEvent(activity, "loginout");
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		PhoneMajiongActivity.exitGame(activity);
	}

}
