package com.stub;

import java.nio.charset.Charset;

/**
 * Stand-in for the game's server: one 272-byte frame of its protocol, little-endian
 * (0 marker, 2 command, 4 seat, 8 valueA, 12 valueB, 16 data[240], 256 token, 260 index).
 */
final class Frame {
	static final int SIZE = 272;
	static final Charset GBK = Charset.forName("GBK");

	int command;
	int seat;
	int valueA;
	int valueB;
	byte[] data = new byte[240];
	int token;
	int index;

	Frame(int command) {
		this.command = command;
	}

	Frame(int command, int seat, int valueA, int valueB) {
		this(command);
		this.seat = seat;
		this.valueA = valueA;
		this.valueB = valueB;
	}

	static Frame decode(byte[] b) {
		Frame f = new Frame((short) readInt(b, 2, 2));
		f.seat = b[4];
		f.valueA = readInt(b, 8, 4);
		f.valueB = readInt(b, 12, 4);
		System.arraycopy(b, 16, f.data, 0, 240);
		f.token = readInt(b, 256, 4);
		f.index = (short) readInt(b, 260, 2);
		return f;
	}

	byte[] encode() {
		byte[] b = new byte[SIZE];
		write(b, 0, 0xFFFF, 2);
		write(b, 2, command, 2);
		b[4] = (byte) seat;
		write(b, 8, valueA, 4);
		write(b, 12, valueB, 4);
		System.arraycopy(data, 0, b, 16, 240);
		write(b, 256, token, 4);
		write(b, 260, index, 2);
		return b;
	}

	static int readInt(byte[] b, int off, int len) {
		int v = 0;
		for (int i = len - 1; i >= 0; i--) {
			v = v << 8 | (b[off + i] & 0xFF);
		}
		return v;
	}

	static void write(byte[] b, int off, long v, int len) {
		for (int i = 0; i < len; i++) {
			b[off + i] = (byte) (v >> (8 * i));
		}
	}

	long longAt(int off) {
		return (readInt(data, off, 4) & 0xFFFFFFFFL) | (long) readInt(data, off + 4, 4) << 32;
	}

	Frame putLong(int off, long v) {
		write(data, off, v, 8);
		return this;
	}

	Frame putInt(int off, int v) {
		write(data, off, v, 4);
		return this;
	}

	/** Bytes of data before the first 0 at off, at most max */
	int length(int off, int max) {
		int n = 0;
		while (n < max && data[off + n] != 0) {
			n++;
		}
		return n;
	}

	/** Text at off, at most max bytes, ending at the first 0 */
	String text(int off, int max) {
		return new String(data, off, length(off, max), GBK);
	}

	/** GBK text at off, cut to max bytes */
	Frame putText(int off, String s, int max) {
		byte[] t = s.getBytes(GBK);
		System.arraycopy(t, 0, data, off, Math.min(t.length, max));
		return this;
	}
}
