/*
 * Encodes the notice and prize-list requests as frames through BitmapLoader.encode. Both are aimed
 * at target -1, and each takes the next value of the shared ScreenScale.messageIndex counter as
 * its sequence index, so every call advances that counter.
 */
package com.cyberix.stats;

import com.belteria.GameMessage;
import com.util.BitmapLoader;
import com.util.ScreenScale;

/**
 * Builds the table's requests for the notice ticker and the big-prize list. The server answers
 * them with the system commands that SystemMessages reads.
 */
public final class SystemRequests {
	public static final short NOTICE = 72;
	public static final short PRIZE_LIST = 73;
	private static SystemRequests instance = null;

	private SystemRequests()
	{
	}

	public static synchronized SystemRequests getInstance() {
		if (instance == null) {
			instance = new SystemRequests();
		}
		return instance;
	}

	/**
	 * firstId is the id of the newest prize held, 0 for the whole list.
	 */
	public static byte[] buildPrizeListRequest(int firstId)
	{
		GameMessage msg = new GameMessage();
		msg.command = PRIZE_LIST;
		msg.targetId = -1;
		msg.valueA = firstId;
		// The counter is reduced modulo 65535 and then cast to short. For example, 40000 is sent
		// as the short -25536, and 65535 becomes 0.
		msg.index = (short) (ScreenScale.messageIndex++ % 65535);
		return BitmapLoader.encode(msg);
	}

	public static byte[] buildNoticeRequest()
	{
		GameMessage msg = new GameMessage();
		msg.command = NOTICE;
		msg.targetId = -1;
		msg.index = (short) (ScreenScale.messageIndex++ % 65535);
		return BitmapLoader.encode(msg);
	}
}
