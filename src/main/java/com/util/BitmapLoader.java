/*
 * Static helpers shared by the client. encode lays a GameMessage out as one 272-byte little-endian
 * frame. The read and write methods handle 16-, 32- and 64-bit little-endian values, readString
 * and encodedLength handle GBK and GB2312 text, and post and openStream reach web hosts through
 * HostSetting.map. The rest map seat bits, name tiles, show toasts and decode images.
 */
package com.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.Toast;

import com.belteria.GameMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Frame encoding, little-endian byte readers and writers, HTTP helpers and image loading.
 */
public final class BitmapLoader {
	/** Size of one frame on the wire */
	public static final int FRAME_SIZE = 272;
	/** Names of the suits 1 to 3 and the honours of suit 4 */
	private static final String SUITS = " 万条筒";
	private static final String HONOURS = "东南西北中发白";

	/** Writes a frame, the exact inverse of PhoneMajiongActivity.handleIncomingData. */
	public static byte[] encode(GameMessage msg) {
		byte[] out = new byte[FRAME_SIZE];
		// Frame layout: 0 target, 2 command, 4 to 7 single bytes, 8 valueA, 12 valueB, 16 to 255
		// data, 256 token, 260 index, 262 checksum, 264 valueC, 268 valueD, ending exactly at 272.
		writeShort(out, 0, msg.targetId);
		writeShort(out, 2, msg.command);
		out[4] = msg.seat;
		out[5] = msg.subType;
		out[6] = msg.flags;
		out[7] = msg.reserved;
		writeInt(out, 8, msg.valueA);
		writeInt(out, 12, msg.valueB);
		// At most 240 data bytes are copied; if data is shorter, the rest of that area stays zero.
		System.arraycopy(msg.data, 0, out, 16, Math.min(240, msg.data.length));
		writeInt(out, 256, msg.token);
		writeShort(out, 260, msg.index);
		writeShort(out, 262, msg.checksum);
		writeInt(out, 264, msg.valueC);
		writeInt(out, 268, msg.valueD);
		return out;
	}

	public static short readHeaderShort(byte[] b, int off) {
		return readShort(b, off);
	}

	public static int readHeaderInt(byte[] b, int off) {
		return readInt(b, off);
	}

	public static short readShort(byte[] b, int off) {
		// For example, the bytes 0x34, 0x12 read as 0x1234. Masking with 0xFF stops negative bytes
		// from being sign-extended.
		return (short) ((b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8);
	}

	public static int readInt(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	public static long readLong(byte[] b, int off) {
		// The low word is masked to unsigned before the high word is shifted in. Without the mask,
		// a negative low int would fill the top 32 bits with ones.
		return (readInt(b, off) & 0xFFFFFFFFL) | (long) readInt(b, off + 4) << 32;
	}

	/** A long as text, for logs */
	public static String readValue(byte[] b, int off) {
		return Long.toString(readLong(b, off));
	}

	public static byte[] writeShort(byte[] b, int off, int value) {
		// Only the low 16 bits of value are written; higher bits are dropped.
		b[off] = (byte) value;
		b[off + 1] = (byte) (value >> 8);
		return b;
	}

	public static byte[] writeInt(byte[] b, int off, int value) {
		writeShort(b, off, value);
		// value >> 16 is an arithmetic shift, but only its low 16 bits are written, so the sign
		// does not matter.
		return writeShort(b, off + 2, value >> 16);
	}

	public static byte[] writeLong(byte[] b, int off, long value) {
		writeInt(b, off, (int) value);
		return writeInt(b, off + 4, (int) (value >> 32));
	}

	/** A 16-bit value, as the login's game id */
	public static byte[] putValue(byte[] b, int off, int value) {
		return writeShort(b, off, value);
	}

	public static byte[] copyBytes(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
		return dst;
	}

	/** Bytes before the first 0, at most max */
	public static int stringLength(byte[] b, int off, int max) {
		int n = 0;
		// Stops at max, at the first zero byte or at the end of the array, whichever comes first.
		while (n < max && off + n < b.length && b[off + n] != 0) {
			n++;
		}
		return n;
	}

	/** GBK text of at most len bytes, ending at the first 0 */
	public static String readString(byte[] b, int off, int len) {
		try {
			// For example, the bytes 'a', 'b', 0 with len 5 give "ab". Any decoding exception
			// gives an empty string.
			return new String(b, off, stringLength(b, off, len), "GBK");
		} catch (Exception e) {
			return "";
		}
	}

	/** Length of a text in GB2312 bytes */
	public static int encodedLength(String text) {
		try {
			return text.getBytes("GB2312").length;
		} catch (Exception e) {
			// Falls back to the character count if GB2312 is unsupported.
			return text.length();
		}
	}

	/** The whole body of a response as UTF-8 text; null on failure */
	public static String readString(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream. The stream is closed only after a complete
			// read, not when an exception occurs.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static InputStream openStream(String url) {
		try {
			// HostSetting.map rewrites the URL before it is opened; any failure is logged and
			// gives null.
			return new URL(HostSetting.map(url)).openStream();
		} catch (Exception e) {
			Logger.log("openStream " + url + " " + e);
			return null;
		}
	}

	/** Form POST; null on failure */
	public static InputStream post(String url, Map<String, String> params, String charset) {
		try {
			StringBuilder body = new StringBuilder();
			// Keys and values are URL-encoded in the given charset and joined in the map's
			// iteration order. A null value is sent as the text "null".
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), charset)).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), charset));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(HostSetting.map(url)).openConnection();
			conn.setDoOutput(true);
			// 10-second limits on connecting and on each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(charset));
			out.close();
			// Only status 200 returns the body; any other status gives null.
			return conn.getResponseCode() == 200 ? conn.getInputStream() : null;
		} catch (Exception e) {
			Logger.log("post " + url + " " + e);
			return null;
		}
	}

	/** Seat bit 1/2/4/8 to 0..3 */
	public static int seatIndex(byte bit) {
		// Any other value, including 1 and combined bits, maps to index 0.
		switch (bit) {
			case 2:
				return 1;
			case 4:
				return 2;
			case 8:
				return 3;
			default:
				return 0;
		}
	}

	/** Local seat (0 = self, counter-clockwise) of a server seat bit */
	public static byte toLocalSeat(byte bit, byte ownBit) {
		// For example, own bit 2 (index 1) and bit 8 (index 3) give (1 + 4 − 3) % 4 = 2. Adding 4
		// keeps the sum non-negative before the modulo.
		return (byte) ((seatIndex(ownBit) + 4 - seatIndex(bit)) % 4);
	}

	public static byte toWindIndex(byte bit) {
		return (byte) seatIndex(bit);
	}

	public static short convertClaimType(byte type) {
		// Reads the byte as unsigned, so -1 becomes 255.
		return (short) (type & 0xFF);
	}

	/** A tile's name, such as 3万 or 东 */
	public static String cardName(byte face, byte suit) {
		if (suit >= 1 && suit <= 3) {
			// SUITS starts with a space so that suits 1 to 3 index their character directly. For
			// example, face 3 with suit 2 gives "3条".
			return face + SUITS.substring(suit, suit + 1);
		}
		// Any suit outside 1 to 3 lands here. Faces 1 to 7 pick an honour (5 gives "中"), and other
		// faces give an empty string.
		return face >= 1 && face <= 7 ? HONOURS.substring(face - 1, face) : "";
	}

	public static int getDrawableId(Context context, String name) {
		// Returns 0 when no drawable of that name exists.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static void showMessage(Context context, String text, int duration, boolean centered) {
		Toast toast = Toast.makeText(context, text, duration);
		if (centered) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	public static Bitmap decodeBitmap(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	public static Bitmap loadScaled(Resources res, int id, int width, int height) {
		Bitmap bitmap = decodeBitmap(res, id);
		// Sizes are raised to at least 1 because createScaledBitmap rejects zero. A failed decode
		// gives null.
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
	}
}
