/*
 * Handler bound to one SafeBoxDialog that reads the dialog's fields and views when a message is
 * handled. Messages other than 1, 3 and 4 are ignored.
 */
package com.i;

import android.os.Handler;
import android.os.Message;

import com.util.BitmapLoader;

/**
 * Runs the safe box's updates on the main thread: 1 shows the balance, 3 closes the progress
 * dialog, 4 shows the text in obj.
 */
final class SafeBoxHandler extends Handler
{
	private final SafeBoxDialog dialog;

	SafeBoxHandler(SafeBoxDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			this.dialog.moneyText.setText("" + this.dialog.savedCoins);
			break;
		case 3:
			this.dialog.dismissProgress();
			break;
		case 4:
			// Duration 0 is Toast.LENGTH_SHORT. obj must be a String or the cast throws.
			BitmapLoader.showMessage(this.dialog.activity, (String) msg.obj, 0, true);
			break;
		default:
			break;
		}
	}
}
