/*
 * Logs the player out and ends the game. When a player is known it sends a seat request for that
 * player's seat, then records a "loginout" analytics event, pauses 20 ms and calls exitGame.
 */
package com.cyberix.sjzmj;

import android.view.View;

import com.cyberix.crypto.MessageFactory;
import com.umeng.analytics.MobclickAgent;

final class AccountSwitchClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	AccountSwitchClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.player != null) {
			byte[] sendmessage = MessageFactory.buildSeatRequest(activity.player.seatId);
			activity.sendBytes(sendmessage);

		}
		MobclickAgent.onEvent(activity, "loginout");
		try {
			// An interrupt only shortens this pause; the exit follows either way.
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		PhoneMajiongActivity.exitGame(activity);
	}

}
