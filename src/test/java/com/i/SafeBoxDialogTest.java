/*
 * Drives the safe-box dialog under Robolectric against an activity that records what it sends.
 * Confirm buttons build request frames from the input fields, server answers update the dialog and
 * show toasts, and bad amounts are refused before anything is sent. setUp gives every test a fresh
 * activity whose player holds 25000 coins and 3000 reward coins.
 */
package com.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.cyberix.sjzmj.PhoneMajiongActivity;
import com.cyberix.sjzmj.R;
import com.fendatia.state.Settlement;
import com.util.BitmapLoader;
import com.util.Hasher;
import com.util.ScreenScale;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxDialogTest {

	/** The hall activity as the safe box sees it, keeping what it would send. */
	public static class RecordingActivity extends PhoneMajiongActivity {
		/**
		 * Every frame the dialog sends is appended here in order.
		 */
		final List<byte[]> sent = new ArrayList<byte[]>();

		@Override
		public void sendBytes(byte[] data) {
			sent.add(data);
		}
	}

	private RecordingActivity activity;

	@Before
	public void setUp() {
		ScreenScale.scaleX = 1;
		ScreenScale.scaleY = 1;
		// get() without setup returns the activity instance without running its lifecycle; the
		// dialog only needs the instance and its player.
		activity = Robolectric.buildActivity(RecordingActivity.class).get();
		activity.player = new Settlement();
		activity.player.uid = 4321;
		activity.player.coin = 25000;
		activity.player.rewardCoin = 3000;
	}

	/**
	 * Fills the given fields in order and clicks confirm. values needs at least as many entries as
	 * fields.
	 */
	private SafeBoxDialog confirm(int confirmId, int[] fields, String... values) {
		SafeBoxDialog dialog = new SafeBoxDialog(activity, new Handler(Looper.getMainLooper()));
		for (int i = 0; i < fields.length; i++) {
			((EditText) dialog.findViewById(fields[i])).setText(values[i]);
		}
		dialog.findViewById(confirmId).performClick();
		return dialog;
	}

	/**
	 * Passwords go out hashed twice, so tests compare against the same double hash.
	 */
	private static String hash2(String pwd) {
		return Hasher.hash(Hasher.hash(pwd));
	}

	/**
	 * A safe-box request has 850 in the header short at offset 2, -1 at offset 0, and the action
	 * code in the header int at offset 8.
	 */
	private static void assertRequest(byte[] frame, int action) {
		assertEquals(850, BitmapLoader.readHeaderShort(frame, 2));
		assertEquals(-1, BitmapLoader.readHeaderShort(frame, 0));
		assertEquals(action, BitmapLoader.readHeaderInt(frame, 8));
	}

	@Test
	public void fourRequestsAreBuiltFromTheInputFields() {
		confirm(R.id.safebox_openbox_confirm, new int[] { R.id.safebox_openbox_edt1, R.id.safebox_openbox_edt2 }, "abc123", "abc123")
				.handleUpdate(1, 1, null);
		confirm(R.id.safebox_getmoney_confirm, new int[] { R.id.safebox_getmoney_edt1, R.id.safebox_getmoney_edt2 }, "1200", "abc123")
				.handleUpdate(1, 2, null);
		confirm(R.id.safebox_safemoney_confirm, new int[] { R.id.safebox_safemoney_edt1 }, "15000").handleUpdate(1, 3, null);
		confirm(R.id.safebox_setpwd_confirm, new int[] { R.id.safebox_setpwd_edt1, R.id.safebox_setpwd_edt2, R.id.safebox_setpwd_edt3 },
				"abc123", "xyz789", "xyz789").handleUpdate(1, 4, null);

		List<byte[]> requests = new ArrayList<byte[]>();
		// Other frames may be sent too, so only those with command 850 are kept.
		for (byte[] frame : activity.sent) {
			if (BitmapLoader.readHeaderShort(frame, 2) == 850) {
				requests.add(frame);
			}
		}
		assertEquals(4, requests.size());
		assertRequest(requests.get(0), 1);
		assertEquals(hash2("abc123"), BitmapLoader.readString(requests.get(0), 16, 32));
		assertRequest(requests.get(1), 2);
		assertEquals(hash2("abc123"), BitmapLoader.readString(requests.get(1), 16, 32));
		// The withdrawal amount follows the 32-byte password hash, as a long at offset 48.
		assertEquals(1200L, BitmapLoader.readLong(requests.get(1), 16 + 32));
		assertRequest(requests.get(2), 3);
		// Depositing 15000 of 25000 coins leaves exactly 10000, which is allowed; 15001 is refused
		// in the next test.
		assertEquals(15000L, BitmapLoader.readLong(requests.get(2), 16));
		assertRequest(requests.get(3), 4);
		assertEquals(hash2("abc123"), BitmapLoader.readString(requests.get(3), 16, 32));
		assertEquals(hash2("xyz789"), BitmapLoader.readString(requests.get(3), 16 + 32, 32));
	}

	@Test
	public void answersOfTheServerAreShown() {
		SafeBoxDialog dialog = new SafeBoxDialog(activity, new Handler(Looper.getMainLooper()));
		dialog.setReward((byte) 1, 3000L);
		// setReward updates the text through the main-thread handler, so the looper is idled
		// before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("3000", dialog.moneyText.getText().toString());

		// A successful deposit answer shows a toast and sends a frame with command 834 carrying
		// the uid 4321 in the header int at offset 8.
		dialog.handleUpdate(1, 3, null);
		ShadowLooper.idleMainLooper();
		assertEquals("存款成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, activity.sent.size());
		assertEquals(834, BitmapLoader.readHeaderShort(activity.sent.get(0), 2));
		assertEquals(4321, BitmapLoader.readHeaderInt(activity.sent.get(0), 8));

		// A failed answer shows the server's text as the toast and sends nothing more.
		dialog.handleUpdate(2, 2, "密码错误");
		ShadowLooper.idleMainLooper();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(2, activity.sent.size());
	}

	@Test
	public void emptyAmountsAndDepositsLeavingUnder10000AreRefused() {
		// An amount of a single space is refused in the same way as an empty one.
		confirm(R.id.safebox_safemoney_confirm, new int[] { R.id.safebox_safemoney_edt1 }, " ");
		assertEquals("请输入存款金额!", ShadowToast.getTextOfLatestToast());
		confirm(R.id.safebox_getmoney_confirm, new int[] { R.id.safebox_getmoney_edt1, R.id.safebox_getmoney_edt2 }, "", "abc123");
		assertEquals("请输入取款金额!", ShadowToast.getTextOfLatestToast());
		confirm(R.id.safebox_safemoney_confirm, new int[] { R.id.safebox_safemoney_edt1 }, "15001");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("存款金额已超出允许的额度"));
		assertEquals(0, activity.sent.size());

		// With exactly 10000 coins the deposit page itself is refused when it is opened, and
		// nothing is sent.
		activity.player.coin = 10000;
		SafeBoxDialog dialog = new SafeBoxDialog(activity, new Handler(Looper.getMainLooper()));
		dialog.findViewById(R.id.safebox_safemoney2).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("多余10000的金币方可存入保险柜"));
		assertEquals(0, activity.sent.size());
	}
}
