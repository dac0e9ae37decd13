/*
 * Polls the activity's socket every 50 ms while the activity is active and hands each packet read
 * to the activity. It drops the connection when a player whose result is 1 has received nothing
 * for over 20 seconds.
 */
package com.cyberix.sjzmj;

import com.util.Logger;

final class NetworkReaderThread extends Thread {

	NetworkReaderThread(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void run() {
		do {
			if (!activity.active)
				break;
			if (activity.socketClient != null
					&& !activity.socketClient.closed) {
				// Resetting result to 0 keeps the disconnect from repeating on the next pass;
				// lastReceiveTime is first set right after login.
				if (activity.player != null
						&& 1 == activity.player.result
						&& System.currentTimeMillis()
								- activity.lastReceiveTime > 20000L) {
					Logger.log("Yes,I found the network wasn't well done!");
					activity.player.result = 0;
					activity.socketClient.disconnect();
				}
				// Reads only once more than 271 bytes are buffered; anything less waits for a
				// later pass.
				if (activity.socketClient.hasData()
						&& activity.socketClient.available() > 271) {
					byte packet[] = activity.socketClient
							.readPacket();
					PhoneMajiongActivity.handleIncomingData(activity,
							packet);
				}
			}
			try {
				sleep(50L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		} while (true);
	}

	private final PhoneMajiongActivity activity;
}
