/*
 * Checks that notice frames passed to SystemMessages reach the SystemMessage ticker and that a
 * long notice is drawn in pages of 24 characters. The shared canvas records every drawText call in
 * drawn instead of painting. Notice frames carry their text in GBK from data offset 0.
 */
package com.cyberix.stats;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belteria.GameMap;
import com.belteria.GameMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

	static final List<String> drawn = new ArrayList<String>();

	static final Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)) {
		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			drawn.add(text);
		}
	};

	private static GameMessage notice(String text) throws Exception {
		GameMessage msg = new GameMessage();
		msg.command = SystemRequests.NOTICE;
		BigPrizePopupTest.put(msg.data, 0, text);
		return msg;
	}

	@Test
	public void noticeIsSplitEvery24CharactersAndQueued() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		GameMap map = new GameMap(context);
		// Released before init, so ticker state left by another test does not carry over.
		SystemMessage.getInstance().release();
		SystemMessage.getInstance().init(map, context);
		MessageFilter.getInstance(context, map, null, null).shopEnabled = false;
		String first = "今晚八点起所有房间金币翻倍，欢迎各位玩家准时参加活动，祝大家好运连连，多多胡牌";

		SystemMessages.getInstance().handleMessage(SystemRequests.NOTICE, notice("香烟特价今日开售"));
		// With the shop turned off, this first notice leaves the ticker message empty; the next
		// one is kept.
		assertEquals("", SystemMessage.getInstance().getMessage());
		SystemMessages.getInstance().handleMessage(SystemRequests.NOTICE, notice(first));
		assertEquals(first, SystemMessage.getInstance().getMessage());

		drawn.clear();
		SystemMessage.getInstance().draw(canvas, 0);
		assertEquals(first.substring(0, 24), drawn.get(0));
		// Waits over three seconds so the next draw shows the second page: the 39-character notice
		// prints as 24 characters and then the last 15.
		Thread.sleep(3100);
		SystemMessage.getInstance().draw(canvas, 0);
		assertEquals(first.substring(24), drawn.get(1));
		SystemMessage.getInstance().release();
	}
}
