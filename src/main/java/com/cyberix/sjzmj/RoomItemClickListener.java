/*
 * Handles a tap on a room in the room list. With a live socket it shows a wait dialog, sends a
 * join request for that room and arms a 15-second wait timer. Otherwise it shows a reconnect
 * prompt, or only logs if no room list is loaded.
 */
package com.cyberix.sjzmj;

import android.view.View;
import android.widget.AdapterView;

import com.belteria.GameMessage;
import com.belteria.ItemInfo;
import com.util.BitmapLoader;
import com.util.Logger;
import com.util.ScreenScale;

final class RoomItemClickListener implements AdapterView.OnItemClickListener {

	RoomItemClickListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// A null client, a client that is not connected, or a closed client all count as
		// disconnected.
		if (activity.socketClient == null
				|| !activity.socketClient.isConnected()
				|| activity.socketClient.closed) {
			PhoneMajiongActivity.showWaitDialog(activity,
					"\u4e0e\u670d\u52a1\u5668\u65ad\u5f00\u8fde\u63a5,\u8bf7\u91cd\u65b0\u767b\u9646!");
		} else if (activity.roomList != null) {
			PhoneMajiongActivity.showWaitDialog(activity,
					"\u6b63\u5728\u8fdb\u5165\u6e38\u620f\u4e2d,\u8bf7\u7a0d\u7b49...");
			// The click position is reused: it indexes roomList.rooms and is then replaced by that
			// entry's count, which becomes valueA of command 857. For example, tapping position 2
			// sends the count of the third room.
			i = ((ItemInfo) activity.roomList.rooms
					.get(i)).count;
			GameMessage gamemessage = new GameMessage();
			gamemessage.command = 857;
			gamemessage.targetId = -1;
			gamemessage.valueA = i;
			gamemessage.valueB = 65;
			gamemessage.index = (short) (ScreenScale.messageIndex++ % 65535);
			byte packet[] = BitmapLoader.encode(gamemessage);
			activity.sendBytes(packet);
			// Mode 10 separates this wait from the login wait, which uses mode 30.
			activity.waitTimer.mode = 10;
			activity.waitTimer.seconds = 15;
			activity.waitTimer.start();
		} else {
			Logger.log("\u623f\u95f4\u4fe1\u606f\u4e3a\u7a7a!");
		}
	}

	private final PhoneMajiongActivity activity;
}
