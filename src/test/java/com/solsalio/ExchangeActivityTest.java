package com.solsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyberix.sjzmj.R;
import com.stub.WebStandIn;
import com.util.BitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
	private final List<ActivityController<ExchangeActivity>> opened = new ArrayList<ActivityController<ExchangeActivity>>();

	@Before
	public void startHost() throws Exception {
		System.setProperty("sjzmj.host", "127.0.0.1");
		WebStandIn.start();
	}

	@After
	public void stopHost() {
		for (ActivityController<ExchangeActivity> controller : opened) {
			controller.pause().stop().destroy();
		}
		WebStandIn.stop();
	}

	/**
	 * Polls every 20 ms and fails with "timed out" after 10 seconds.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The shop of user, once its balance has loaded */
	private ExchangeActivity open(String user) throws Exception {
		ActivityController<ExchangeActivity> controller = Robolectric.buildActivity(ExchangeActivity.class,
				new Intent().putExtra("uname", user)).setup();
		opened.add(controller);
		final ExchangeActivity activity = controller.get();
		waitFor(() -> activity.loadingDialog == null);
		return activity;
	}

	/**
	 * Clicks a grid item and returns the popup window, which may not be showing; a refused item
	 * shows a toast instead.
	 */
	private static PopupWindow tap(ExchangeActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.exchangeList);
		grid.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return activity.popupHelper.getPopupWindow();
	}

	/** Fills the form's inputs in order (phone, phone again, address, ID, name) and submits it */
	private static String submit(final ExchangeActivity activity, String... fields) throws Exception {
		View form = activity.popupHelper.getPopupWindow().getContentView();
		int[] ids = { R.id.exchange_form_phone, R.id.exchange_form_phone2, R.id.exchange_form_address,
				R.id.exchange_form_idcard, R.id.exchange_form_name };
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(i < fields.length ? fields[i] : "");
		}
		// Clears old toasts so the wait below sees only the answer to this submit.
		ShadowToast.reset();
		form.findViewById(R.id.exchange_form_confirm).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && activity.loadingDialog == null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String jade(ExchangeActivity activity) {
		return ((TextView) activity.findViewById(R.id.feicuinum)).getText().toString();
	}

	@Test
	public void balanceAndGoodsShow() throws Exception {
		ExchangeActivity activity = open("ana");
		assertEquals("1000", jade(activity));
		assertEquals(1000, activity.jadeCount);
		activity.jadeCountStr = " 1200 ";
		// Message 10 with arg 2 makes the activity parse jadeCountStr again; the padded " 1200 "
		// becomes 1200.
		activity.uiHandler.obtainMessage(10, 2, 0).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1200, activity.jadeCount);
		GridView grid = (GridView) activity.findViewById(R.id.exchangeList);
		assertEquals(4, grid.getAdapter().getCount());
		View item = grid.getAdapter().getView(2, null, grid);
		assertEquals("毛绒玩具", ((TextView) item.findViewById(R.id.exchange_item_name)).getText().toString());
		assertEquals("800翡翠", ((TextView) item.findViewById(R.id.exchange_item_price)).getText().toString());
	}

	@Test
	public void redemptionsWithinTheBalanceLowerIt() throws Exception {
		ExchangeActivity activity = open("ben");
		assertTrue(tap(activity, 0).isShowing());
		// Item 0 costs 100, so the balance goes from 1000 to 900 and the form closes.
		assertEquals("兑换话费10元成功,用去100翡翠", submit(activity, "13900000000", "13900000000"));
		assertEquals("900", jade(activity));
		assertFalse(activity.popupHelper.getPopupWindow().isShowing());
		tap(activity, 2);
		// Item 2 costs 800, taking 900 down to 100. The second phone field may be empty for this
		// item.
		assertEquals("兑换毛绒玩具成功,用去800翡翠", submit(activity, "139 0000 0000", "", "北京市 东城区", "110101", "张三"));
		assertEquals("100", jade(activity));
		// Spaces are removed from the phone number and the address before they are kept.
		assertEquals("13900000000 北京市东城区 张三", activity.phoneNumber + " " + activity.addressText + " " + activity.recipientName);
		assertEquals(100, activity.jadeCount);
		opened.remove(0).pause().stop().destroy();
		ExchangeActivity again = open("ben");
		assertEquals("100", jade(again));
		assertEquals("上次兑换:毛绒玩具", again.extraInfo);
	}

	@Test
	public void theFormRefusesMissingFields() throws Exception {
		ExchangeActivity activity = open("cai");
		tap(activity, 0);
		// The checks run in order: phone present, phones matching, address, ID number, name
		// present, then only valid characters in the name.
		assertEquals("手机号码不能为空", submit(activity));
		assertEquals("两次输入手机号不一致,请重新输入手机号码", submit(activity, "13900000000", "13900000001"));
		assertTrue(activity.popupHelper.getPopupWindow().isShowing());
		tap(activity, 2);
		assertEquals("手机号码不能为空", submit(activity, "", "", "北京", "110101", "张三"));
		assertEquals("领奖地址不能为空", submit(activity, "13900000000"));
		assertEquals("身份证号不能为空", submit(activity, "13900000000", "", "北京"));
		assertEquals("领奖姓名不能为空", submit(activity, "13900000000", "", "北京", "110101"));
		// A digit in the name is refused, and the form stays open.
		assertEquals("请输入正确的姓名", submit(activity, "13900000000", "", "北京", "110101", "张3"));
		assertTrue(activity.popupHelper.getPopupWindow().isShowing());
		assertEquals("1000", jade(activity));
	}

	@Test
	public void redemptionsAboveTheBalanceAreRefused() throws Exception {
		ExchangeActivity activity = open("dan");
		ShadowToast.reset();
		// Item 3 costs more than 1000, so no form opens and a toast explains why.
		assertFalse(tap(activity, 3).isShowing());
		assertEquals("您的翡翠不够,无法兑换物品，请购买使用香烟获得翡翠！", ShadowToast.getTextOfLatestToast());
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", "dan");
		params.put("product", "毛绒玩具");
		params.put("phone", "13900000000");
		assertTrue(BitmapLoader.readString(BitmapLoader.post("http://m.game.example/duihuan/duihuaninfo.php", params, "UTF-8")).startsWith("1|200|"));
		assertTrue(tap(activity, 1).isShowing());
		assertEquals("您的翡翠不够,无法兑换话费50元", submit(activity, "13900000000", "13900000000"));
		assertEquals(1000, activity.jadeCount);
	}
}
