/*
 * While a reward is pending, polls the server every three seconds with command 854 carrying the
 * player uid. Polling stops when the reward flag is cleared or the payment timeout runs out.
 */
package com.cyberix.sjzmj;

import com.belteria.GameMessage;
import com.util.BitmapLoader;
import com.util.ScreenScale;

final class HeartbeatThread extends Thread {

	HeartbeatThread(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void run() {
		// Notifies the activity first, then waits three seconds before the first poll.
		PhoneMajiongActivity.onHeartbeatStart(activity);
		try {
			sleep(3000L);
		} catch (InterruptedException interruptedexception) {
		}
		do {
			// Elapsed time is measured from paymentStartTime, so with timeoutMillis of 60000
			// polling stops once a minute has passed.
			if (!activity.rewardReady
					|| System.currentTimeMillis() - activity.paymentStartTime >= activity.timeoutMillis) {
				break;
			}
			int i = activity.player.uid;
			GameMessage gamemessage = new GameMessage();
			gamemessage.command = 854;
			gamemessage.targetId = -1;
			gamemessage.index = (short) (ScreenScale.messageIndex++ % 65536);
			gamemessage.valueA = i;
			byte packet[] = BitmapLoader.encode(gamemessage);
			activity.sendBytes(packet);
			try {
				sleep(3000L);
			} catch (InterruptedException interruptedexception) {
			}
		} while (true);
		// The flag is still true here only when the timeout ended the loop, so message 1000 is
		// sent only in that case; a cleared flag ends the thread silently.
		if (activity.rewardReady)
			PhoneMajiongActivity.handler.sendEmptyMessage(1000);
	}

	private final PhoneMajiongActivity activity;
}
