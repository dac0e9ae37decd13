package com.usershop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the billing screen (the real one belongs to an outside payment service). It takes
 * the extras "uname", "playercoin" and "grade", and answers at once with the int extra "result":
 * 0 paid, 1 not paid. It always answers unpaid, unless a test's own call to setPaid changed that.
 */
public class PayHallActivity extends Activity {
	private static boolean paid;

	/** For tests only */
	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setResult(RESULT_OK, new Intent().putExtra("result", paid ? 0 : 1));
		finish();
	}
}
