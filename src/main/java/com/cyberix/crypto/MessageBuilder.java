/*
 * Encodes outgoing ready, operation, discard and pass messages. Each builder fills a new
 * GameMessage with a command number, targetId -1, the sender's seat and an index drawn from the
 * static ScreenScale.messageIndex counter. Every call advances that counter. The builder then
 * returns the bytes from BitmapLoader.encode. The instance builders copy the token field into the
 * message, so token has to be set before they are used; buildReady is static and sends no token.
 */
package com.cyberix.crypto;

import com.belteria.GameMessage;
import com.util.BitmapLoader;
import com.util.Logger;
import com.util.ScreenScale;

public final class MessageBuilder {

	/** 发送消息时附带的令牌 (6号指令给出) */
	public int			token = 0;

	/**
	 * 包装16号请求消息
	 *
	 * @param seat
	 *            座位
	 * @return 编码后的消息
	 */
	public final static byte[] buildReady(byte seat) {
		GameMessage msg = new GameMessage();
		msg.command = 16;
		msg.targetId = -1;
		msg.seat = seat;
		msg.valueB = 1;
		// The counter is taken modulo 65535 and cast to short, so a counter of 40000 becomes index
		// -25536.
		msg.index = (short)((ScreenScale.messageIndex++) % 65535);
		
		Logger.log("send.index = " + msg.index);
		return BitmapLoader.encode(msg);
	}



	public final byte[] buildOperation(byte curSeat, byte opt, short mj) {
		GameMessage msg = new GameMessage();
		// The tile is masked to 12 bits and tagged with 0x2000; opt 3 with mj 0x25 gives valueA
		// 0x32025 and msg.valueB 0x20252025.
		short valueB = (short)( 0x2000 | (mj & 0xfff));
		msg.command = 7;
		msg.targetId = -1;
		msg.seat = curSeat;
		msg.token = this.token;
		msg.valueA = opt << 16;
		msg.valueA |= valueB;
		msg.valueB = valueB | (valueB << 16);
		msg.index = (short)((ScreenScale.messageIndex++) % 65535);
		
		Logger.log("send.index = " + msg.index);
		Logger.log("SendOptMsg7: type = " + opt + " mj = " + mj + "  seat = " + curSeat + " valueA = " + msg.valueA + " valueB = " + msg.valueB);
		return BitmapLoader.encode(msg);
	}

	public final byte[] buildOutTile(byte curSeat, short mj) {
		GameMessage msg = new GameMessage();
		msg.command = 2;
		msg.targetId = -1;
		msg.seat = curSeat;
		msg.token = this.token;
		// Discards tag the 12-bit tile with 0x4000, so mj 0x25 gives 0x4025.
		msg.valueB = 0x4000 | (short)(mj & 0xfff);
		msg.index = (short)((ScreenScale.messageIndex++) % 65535);
		
		Logger.log("send.index = " + msg.index);
		Logger.log("发送出牌指令:牌值为 " + msg.valueB + " mj = " + mj + "  座位号为:" + curSeat);
		return BitmapLoader.encode(msg);
	}

	public final byte[] buildPass(byte curSeat) {
		// 0x10000 puts option 1 in the high half with no tile in the low half. This is the same
		// layout as buildOperation.
		int valueA = 0x100 << 8;
		GameMessage msg = new GameMessage();
		msg.command = 7;
		msg.targetId = -1;
		msg.seat = curSeat;
		msg.token = this.token;
		msg.valueA = valueA;
		msg.index = (short)((ScreenScale.messageIndex++) % 65535);
		
		Logger.log("send.index = " + msg.index);
		Logger.log("发送过指令！");
		return BitmapLoader.encode(msg);
	}
}
