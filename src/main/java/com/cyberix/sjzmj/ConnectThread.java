/*
 * Opens the game socket on a worker thread and, once it connects, sends the login packet. The
 * packet is built from the activity's stored user name, password and device code. The thread
 * shares state with the activity: it creates currentMsg and socketClient, registers the activity
 * as listener, and sets lastReceiveTime, which the reader thread uses for its 20-second stall
 * check. A failed connect is reported through the activity handler instead.
 */
package com.cyberix.sjzmj;

import android.os.Message;

import com.belteria.GameMessage;
import com.net.SocketClient;
import com.util.BitmapLoader;
import com.util.Logger;
import com.util.ScreenScale;

final class ConnectThread extends Thread {

	ConnectThread(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void run() {
		activity.currentMsg = new GameMessage();
		activity.socketClient = new SocketClient("game-socket.example");
		activity.socketClient.setListener(activity);
		// On failure only a handler message (what 122, arg2 1) is sent, and no login is attempted.
		if (!activity.socketClient.connect()) {
			Message message = new Message();
			message.obj = "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u91cd\u65b0\u8fde\u63a5!";
			message.what = 122;
			message.arg2 = 1;
			PhoneMajiongActivity.handler
					.sendMessage(message);
		} else {
			// Receiving starts before the login is sent, and the thread then pauses one second
			// before building the packet.
			if (activity.socketClient != null)
				activity.socketClient.startReceiving();
			try {
				sleep(1000L);
				String username = activity.username;
				// The stored password is sent without its first character.
				String pwd = activity.userPwd.substring(1);
				String s = activity.deviceCode;
				Logger.log("SendLoginMsg");
				GameMessage coMsg = new GameMessage();
				coMsg.command = 833;
				coMsg.targetId = -1;
				// The shared counter advances with every packet and is wrapped with modulo 65535,
				// so a counter of 65536 gives index 1.
				coMsg.index = (short) (ScreenScale.messageIndex++ % 65535);
				// Login body: user name at offset 0, password at 16, device code at 48
				coMsg.data = BitmapLoader.copyBytes(username
						.toString().getBytes(), 0, coMsg.data, 0,
						username.getBytes().length);
				coMsg.data = BitmapLoader.copyBytes(pwd.toString()
						.getBytes(), 0, coMsg.data, 16, pwd.getBytes().length);
				Logger.log((new StringBuilder("imei = ")).append(s)
						.toString());
				if (s != null)
					coMsg.data = BitmapLoader.copyBytes(s.toString()
							.getBytes(), 0, coMsg.data, 48,
							s.length());
				// A fixed flag byte at 112 and the value 65 at offset 130 complete the login body.
				coMsg.data[112] = 1;
				coMsg.data = BitmapLoader.putValue(coMsg.data, 130, 65);
				byte packet[] = BitmapLoader
						.encode(coMsg);
				activity.sendBytes(packet);
				// Arms the wait timer in mode 30 for 15 seconds while the login reply is pending.
				activity.waitTimer.mode = 30;
				activity.waitTimer.seconds = 15;
				activity.waitTimer.start();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// This also runs when the sleep is interrupted, in which case no login was sent.
			activity.lastReceiveTime = System
					.currentTimeMillis();
		}
	}

	private final PhoneMajiongActivity activity;
}
