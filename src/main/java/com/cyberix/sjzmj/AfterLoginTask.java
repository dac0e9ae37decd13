/*
 * Polls for the room list after login. While roomInfoReady is false, each run sends a room-list
 * request frame and schedules itself again on the shared handler 2 seconds later. The loop stops
 * once the flag is set or the handler is gone.
 */
package com.cyberix.sjzmj;

import android.os.Handler;

import com.belteria.GameMessage;
import com.util.BitmapLoader;
import com.util.Logger;
import com.util.ScreenScale;

final class AfterLoginTask implements Runnable {

	AfterLoginTask(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void run() {
		if (!activity.roomInfoReady) {
			Logger.log("\u53d1\u9001\u8bf7\u6c42\u623f\u95f4\u5217\u8868!");
			GameMessage gamemessage = new GameMessage();
			gamemessage.command = 836;
			gamemessage.targetId = -1;
			gamemessage.valueA = 65;
			// The shared counter cycles through 0..65534 and is then narrowed to short, so a count
			// of 40000 is sent as -25536.
			gamemessage.index = (short) (ScreenScale.messageIndex++ % 65535);
			byte packet[] = BitmapLoader.encode(gamemessage);
			activity.sendBytes(packet);
			if (PhoneMajiongActivity.handler != null) {
				Handler handler = PhoneMajiongActivity.handler;
				handler.postDelayed(this, 2000L);
			}
		}
	}

	private final PhoneMajiongActivity activity;
}
