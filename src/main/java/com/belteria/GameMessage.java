/*
 * Public-field holder for one protocol frame. Nothing here encodes or checks it: callers fill the
 * fields and hand the object to an encoder.
 */
package com.belteria;

/**
 * One 272-byte frame of the game protocol (header, 240 data bytes, trailer).
 */
public final class GameMessage {
	/** Frame marker, always -1 (0xFFFF) */
	public short targetId;
	public short command;
	/** Byte 4: low nibble is the server seat bit */
	public byte seat;
	public byte subType;
	public byte flags;
	public byte reserved;
	public int valueA;
	public int valueB;
	/**
	 * Fixed at 240 bytes. The fields before it take 16 bytes and the fields after it another 16,
	 * which makes up the 272.
	 */
	public byte[] data = new byte[240];
	public int token;
	public short index;
	public short checksum;
	public int valueC;
	public int valueD;
}
