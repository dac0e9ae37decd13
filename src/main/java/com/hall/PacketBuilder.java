/*
 * Encodes the hall's item, lookup and update requests as frames through BitmapLoader.encode. Each
 * is aimed at target -1 and stamped with the next shared ScreenScale.messageIndex. Lookup and
 * update differ only in their command, and both carry the nickname's GBK bytes in the data area.
 */
package com.hall;

import com.belteria.GameMessage;
import com.util.BitmapLoader;
import com.util.ScreenScale;

import java.io.UnsupportedEncodingException;

/**
 * Builds the hall's item and player requests. The server answers ITEM with the cigarettes held
 * (valueB) and LOOKUP/UPDATE with the player's info, read by com.cyberix.stats.SystemMessages.
 */
public final class PacketBuilder {
	public static final short ITEM = 76;
	public static final short LOOKUP = 77;
	public static final short UPDATE = 78;
	private static PacketBuilder instance = null;

	private PacketBuilder()
	{
	}

	/**
	 * Lazily creates the singleton. The build methods are static and work without it.
	 */
	public static synchronized PacketBuilder init() {
		if (instance == null) {
			instance = new PacketBuilder();
		}
		return instance;
	}

	/** type 2: coins, 3: cigarettes; value is the amount */
	public static byte[] buildRequest(byte type, int value)
	{
		GameMessage msg = new GameMessage();
		msg.command = ITEM;
		msg.targetId = -1;
		msg.valueA = type;
		msg.valueB = value;
		// The counter is taken modulo 65535 and cast to short, the same as in the table's other
		// request builders.
		msg.index = (short) (ScreenScale.messageIndex++ % 65535);
		return BitmapLoader.encode(msg);
	}

	public static byte[] buildLookupRequest(String nickname)
	{
		return buildNameRequest(LOOKUP, nickname);
	}

	public static byte[] buildUpdateRequest(String nickname)
	{
		return buildNameRequest(UPDATE, nickname);
	}

	/**
	 * Shared by the lookup and update requests. The name goes into msg.data, which encode copies
	 * to the frame from byte 16.
	 */
	private static byte[] buildNameRequest(short command, String nickname)
	{
		GameMessage msg = new GameMessage();
		msg.command = command;
		msg.targetId = -1;
		msg.index = (short) (ScreenScale.messageIndex++ % 65535);
		try {
			byte[] bytes = nickname.getBytes("GBK");
			// At most 32 GBK bytes are copied. A 20-character Chinese nickname takes 40 bytes, so
			// only its first 16 characters are sent.
			BitmapLoader.copyBytes(bytes, 0, msg.data, 0, Math.min(bytes.length, 32));
		} catch (UnsupportedEncodingException e) {
			// If GBK is not supported, the frame is still encoded and returned, with no name
			// copied into it.
			e.printStackTrace();
		}
		return BitmapLoader.encode(msg);
	}
}
