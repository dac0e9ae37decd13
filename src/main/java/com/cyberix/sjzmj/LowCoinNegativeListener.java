/*
 * Takes the player from the table back to the hall. It sends a seat request for the local seat,
 * releases and drops the table view, sends message 2 to the shared handler and plays the hall
 * sound. It then hides the reward pool, sets the price display to ten zeros and refreshes the
 * items.
 */
package com.cyberix.sjzmj;

import android.content.DialogInterface;
import android.view.View;

import com.cyberix.crypto.MessageFactory;
import com.cyberix.stats.ItemManager;
import com.cyberix.stats.PriceAnimation;
import com.util.Logger;

final class LowCoinNegativeListener implements DialogInterface.OnClickListener {

	LowCoinNegativeListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// gameView and its deskInfo must still be set, because the local seat is read from them.
		byte packet[] = MessageFactory
				.buildSeatRequest(activity.gameView.table.deskInfo.seats[0].seatBit);
		activity.sendBytes(packet);
		Logger.log("\u9000\u51fa\u6e38\u620f\u5230\u5927\u53851111!");
		activity.gameView.release();
		activity.gameView = null;
		PhoneMajiongActivity.handler.sendEmptyMessage(2);
		activity.soundPlayer.play(R.raw.hall, true);
		activity.rewardPoolBg.setVisibility(View.INVISIBLE);
		activity.rewardPoolText.setVisibility(View.INVISIBLE);
		PriceAnimation.getInstance().setPrice("0000000000");
		ItemManager.getInstance(activity, PhoneMajiongActivity.handler).refresh();
	}

	private final PhoneMajiongActivity activity;
}
