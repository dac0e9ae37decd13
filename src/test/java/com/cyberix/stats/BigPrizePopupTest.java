/*
 * Checks that prize-list frames passed to SystemMessages fill the BigPrizePopup columns with one
 * newline-ended row per item, and that the popup changes only once a list is complete. The frame
 * builder places each field at a fixed data offset, with text in GBK. HallSide stands in for the
 * hall, so a finished list calls updatePrizeTexts on the popup singleton. The test creates that
 * singleton with the activity before any frame is handled.
 */
package com.cyberix.stats;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belteria.GameMessage;
import com.cyberix.sjzmj.GameCallback;
import com.util.BitmapLoader;
import com.util.ScreenScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BigPrizePopupTest {

	/** The hall's side of the table callback: a finished list refreshes the popup (800/9). */
	static class HallSide implements GameCallback {
		public void onTableRestart() { BigPrizePopup.getInstance(null).updatePrizeTexts(); }
		public void goBack() {}
		public void openChat(byte value) {}
		public void postMessage(int i, int j, Object obj) {}
		public void addChatMessage(String s) {}
		public void playSound(short code) {}
		public void onScoreUpdate(short code, long l, long l1) {}
		public void send(byte[] data) {}
		public void leaveRoom() {}
		public void showNotice(String s) {}
		public void openSmokeShop() {}
		public void openSettings() {}
		public void onGameStart() {}
	}

	/** GBK text into a frame's data (SystemMessageTest's notices use it too) */
	static void put(byte[] data, int off, String text) throws Exception {
		// Copies bytes.length, the encoded size, not the string length: in GBK each Chinese
		// character takes two bytes. No terminator is written.
		byte[] bytes = text.getBytes("GBK");
		BitmapLoader.copyBytes(bytes, 0, data, off, bytes.length);
	}

	/**
	 * Data layout: id as a long at 0, coin as a long at 8, cigarettes as an int at 16, goods count
	 * as a byte at 20, then time at 24, name at 44 and prize at 76. Goods rows are 28 bytes each
	 * from 108, with each row's number 24 bytes in, so the second good sits at 136 and its number
	 * at 160.
	 */
	private static GameMessage prize(int index, int count, long id, String time, String name, String prize, long coin, int cigarettes,
			String[] goods, int[] numbers) throws Exception {
		GameMessage msg = new GameMessage();
		msg.command = SystemRequests.PRIZE_LIST;
		msg.valueA = index;
		msg.valueB = count;
		BitmapLoader.writeLong(msg.data, 0, id);
		BitmapLoader.writeLong(msg.data, 8, coin);
		BitmapLoader.writeInt(msg.data, 16, cigarettes);
		msg.data[20] = (byte) goods.length;
		put(msg.data, 24, time);
		put(msg.data, 44, name);
		put(msg.data, 76, prize);
		for (int i = 0; i < goods.length; i++) {
			put(msg.data, 108 + 28 * i, goods[i]);
			BitmapLoader.writeInt(msg.data, 132 + 28 * i, numbers[i]);
		}
		return msg;
	}

	@Test
	public void prizeListFramesFillOneAlignedRowPerItem() throws Exception {
		ScreenScale.scaleX = 1;
		ScreenScale.scaleY = 1;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Resets the singleton so the popup is built fresh on this activity.
		BigPrizePopup.reset();
		BigPrizePopup popup = BigPrizePopup.getInstance(activity);
		SystemMessages.getInstance().setCallback(new HallSide());

		SystemMessages.getInstance().handleMessage(SystemRequests.PRIZE_LIST,
				prize(0, 2, 9L, "12:30", "阿明", "自摸大奖", 5000L, 2, new String[] { "茶杯", "毛巾" }, new int[] { 1, 3 }));
		// Item 0 of 2 alone does not refresh the popup, so every column is still empty.
		assertEquals("", popup.timeText.getText().toString());
		SystemMessages.getInstance().handleMessage(SystemRequests.PRIZE_LIST,
				prize(1, 2, 8L, "12:10", "小红", "杠上花", 800L, 0, new String[0], new int[0]));

		assertEquals(9L, PrizeList.getInstance().getPrize(0).getId());
		assertEquals("12:30\n12:10\n", popup.timeText.getText().toString());
		assertEquals("阿明\n小红\n", popup.nicknameText.getText().toString());
		assertEquals("自摸大奖\n杠上花\n", popup.prizeText.getText().toString());
		assertEquals("5000\n800\n", popup.coinText.getText().toString());
		// Each good prints as name, count, 个 and a space. An item without goods still gets its own
		// empty line.
		assertEquals("茶杯 1个 毛巾 3个 \n\n", popup.goodsText.getText().toString());
		assertEquals("2\n0\n", popup.cigaretteText.getText().toString());

		// A new list that starts at index 0 with a count of 1 replaces the two earlier rows
		// instead of adding to them.
		SystemMessages.getInstance().handleMessage(SystemRequests.PRIZE_LIST,
				prize(0, 1, 10L, "13:00", "老王", "清一色", 100L, 1, new String[0], new int[0]));
		assertEquals("老王\n", popup.nicknameText.getText().toString());
		// Releases both singletons so later tests start from an empty state.
		SystemMessages.getInstance().release();
		PrizeList.getInstance().release();
	}
}
