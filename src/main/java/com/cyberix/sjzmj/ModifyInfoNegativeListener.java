/*
 * Quits the whole app. When a player is known it sends a seat request for that player's seat, then
 * records the loginout analytics event. If the login screen is still open, it clears the stored
 * login state and finishes that screen, and it calls exitGame last.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;

import com.cyberix.crypto.MessageFactory;
import com.umeng.analytics.MobclickAgent;
import com.util.Logger;

final class ModifyInfoNegativeListener implements DialogInterface.OnClickListener {

	ModifyInfoNegativeListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		if (activity.player != null) {
			byte packet[] = MessageFactory
					.buildSeatRequest(activity.player.seatId);
			activity.sendBytes(packet);
		}
		MobclickAgent.onEvent(activity, "loginout");
		Logger.log("\u9000\u51fa\u6574\u4e2a\u7a0b\u5e8f!");
		if (LoginActivity.instance != null) {
			// The login state is cleared only when a login screen exists.
			PhoneMajiongActivity.clearLoginState(activity);
			LoginActivity.instance.finish();
		}
		PhoneMajiongActivity.exitGame(activity);
	}

	private final PhoneMajiongActivity activity;
}
