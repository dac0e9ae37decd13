/*
 * Checks under Robolectric that frames built by MessageBuilder and MessageFactory put each field
 * at the offset BitmapLoader reads it from, and that BitmapLoader's little-endian readers and
 * writers undo each other.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import com.cyberix.crypto.MessageBuilder;
import com.cyberix.crypto.MessageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

	@Test
	public void builtFramesDecodeFieldByField() throws Exception {
		// Each built frame takes this index at offset 260 and then advances it by one: 7 for the
		// operation, 8 for the chat frame, and 9 afterwards.
		ScreenScale.messageIndex = 7;
		MessageBuilder builder = new MessageBuilder();
		builder.token = 0x12345678;
		byte[] op = builder.buildOperation((byte) 4, (byte) 8, (short) 0x23);
		assertEquals(BitmapLoader.FRAME_SIZE, op.length);
		// Offset 0 must read -1, meaning all sixteen bits are set.
		assertEquals(-1, BitmapLoader.readHeaderShort(op, 0));
		assertEquals(7, BitmapLoader.readHeaderShort(op, 2));
		assertEquals(4, op[4] & 0xF);
		assertEquals(0x00082023, BitmapLoader.readHeaderInt(op, 8));
		assertEquals(0x20232023, BitmapLoader.readHeaderInt(op, 12));
		assertEquals(0x12345678, BitmapLoader.readHeaderInt(op, 256));
		assertEquals(7, BitmapLoader.readShort(op, 260));

		byte[] chat = MessageFactory.buildChatMessage((byte) 2, "你好", 3);
		assertEquals(19, BitmapLoader.readHeaderShort(chat, 2));
		assertEquals(2 << 16, BitmapLoader.readHeaderInt(chat, 8));
		assertEquals(3, BitmapLoader.readHeaderInt(chat, 12));
		assertEquals("你好", BitmapLoader.readString(chat, 16, 240));
		assertEquals(8, BitmapLoader.readShort(chat, 260));
		assertEquals(9, ScreenScale.messageIndex);
	}

	/** The login token goes back with writeInt, coins come as longs, onReconnect writes the index by hand */
	@Test
	public void readersAndWritersAgreeOnByteOrder() {
		byte[] b = BitmapLoader.writeInt(new byte[16], 0, 0x01020304);
		// The low byte comes first, so 0x01020304 puts 4 at index 0.
		assertEquals(4, b[0]);
		assertEquals(0x01020304, BitmapLoader.readInt(b, 0));
		assertEquals(-5000000000L, BitmapLoader.readLong(BitmapLoader.writeLong(b, 4, -5000000000L), 4));
		// 40000 does not fit a signed short, so index holds -25536, and the sign must survive the
		// round trip.
		short index = (short) 40000;
		b[13] = (byte) (index >> 8);
		b[12] = (byte) index;
		assertEquals(index, BitmapLoader.readShort(b, 12));
	}
}
