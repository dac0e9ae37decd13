/*
 * Encodes chat, seat, info and coin requests the same way as MessageBuilder. Each one is a new
 * GameMessage with a command number, targetId -1 and the next ScreenScale.messageIndex value,
 * passed to BitmapLoader.encode. None of these messages carries a token, and the last two set no
 * seat.
 */
package com.cyberix.crypto;

import com.belteria.GameMessage;
import com.util.BitmapLoader;
import com.util.Logger;
import com.util.ScreenScale;

import java.io.UnsupportedEncodingException;

public final class MessageFactory {
	public final static byte[] buildChatMessage(byte curSeat, String msgStr, int faceId) {
		GameMessage msg = new GameMessage();
		msg.command = 19;
		msg.targetId = -1;
		msg.seat = curSeat;
		// valueA holds 2 in its upper 16 bits (0x20000), and valueB holds the face id.
		msg.valueA = 2 << 16;
		msg.valueB = faceId;
		msg.index = (short) (ScreenScale.messageIndex++ % 65536);

		// The text is encoded as GB2312 and copied into msg.data; if that charset is missing, the
		// exception is only printed and the message is still encoded and returned without the
		// text.
		try {
			byte[] bytes = msgStr.getBytes("GB2312");
			BitmapLoader.copyBytes(bytes, 0, msg.data, 0, BitmapLoader.encodedLength(msgStr));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.log("发送聊天消息 index=" + msg.index + " cmd=" + msg.command + " seat=" + msg.seat + " valueA=" + Integer.valueOf(msg.valueA) + " valueB=" + msg.valueB);
		return BitmapLoader.encode(msg);

	}

	/**
	 * Unlike MessageBuilder.buildReady, valueB is left unset.
	 */
	public final static byte[] buildSeatRequest(byte seat) {
		GameMessage msg = new GameMessage();
		msg.command = 16;
		msg.targetId = -1;
		msg.seat = seat;
		msg.index = (short) ((ScreenScale.messageIndex++) % 65535);
		return BitmapLoader.encode(msg);
	}



	public final static byte[] createInfoRequest(int intValue) {
		GameMessage p = new GameMessage();
		p.command = 834;
		p.targetId = -1;
		p.valueA = intValue;
		p.index = (short) ((ScreenScale.messageIndex++) % 65535);
		return BitmapLoader.encode(p);
	}

	public final static byte[] buildGetCoinsRequest(int valueA) {
		GameMessage msg = new GameMessage();
		msg.command = 868;
		msg.targetId = -1;
		msg.valueA = valueA;
		msg.index = (short) ((ScreenScale.messageIndex++) % 65535);
		
		Logger.log("发送获取金币消息 index=" + msg.index + " cmd=" + msg.command + " valueA=" + Integer.valueOf(msg.valueA));
		return BitmapLoader.encode(msg);
	}

}
