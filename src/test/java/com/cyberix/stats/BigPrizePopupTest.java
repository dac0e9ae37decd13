package com.cyberix.stats;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.util.ScreenScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BigPrizePopupTest {

	@Test
	public void prizeListFillsOneAlignedRowPerItem() {
		ScreenScale.scaleX = 1;
		ScreenScale.scaleY = 1;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PrizeList.getInstance().setPrize(0, new PrizeItem(9L, "12:30", "阿明", "自摸大奖", 5000L, 2, new String[] { "茶杯", "毛巾" }, new int[] { 1, 3 }));
		PrizeList.getInstance().setPrize(1, new PrizeItem(8L, "12:10", "小红", "杠上花", 800L, 0, new String[0], new int[0]));
		BigPrizePopup.reset();
		BigPrizePopup popup = BigPrizePopup.getInstance(activity);

		popup.updatePrizeTexts();

		assertEquals("12:30\n12:10\n", popup.timeText.getText().toString());
		assertEquals("阿明\n小红\n", popup.nicknameText.getText().toString());
		assertEquals("自摸大奖\n杠上花\n", popup.prizeText.getText().toString());
		assertEquals("5000\n800\n", popup.coinText.getText().toString());
		assertEquals("茶杯 1个 毛巾 3个 \n\n", popup.goodsText.getText().toString());
		assertEquals("2\n0\n", popup.cigaretteText.getText().toString());

		PrizeList.getInstance().setPrize(0, new PrizeItem(10L, "13:00", "老王", "清一色", 100L, 1, new String[0], new int[0]));
		popup.updatePrizeTexts();
		assertEquals("老王\n", popup.nicknameText.getText().toString());
		PrizeList.getInstance().release();
	}
}
