/*
 * Turns status messages from the feedback submission into UI changes on its looper's thread. Only
 * what 4 is handled, and arg1 chooses between a wait dialog and a message shown through
 * BitmapLoader.showMessage, sometimes followed by clearing an input field.
 */
package com.cyberix.sjzmj;

import android.os.Handler;
import android.os.Message;

import com.util.BitmapLoader;

final class FeedbackHandler extends Handler {

	FeedbackHandler(FeedbackActivity feedbackactivity) {
		activity = feedbackactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 4:
			switch (message.arg1) {
			// Cases 2 to 4 cast obj to String, so the sender must put the text there; other arg1
			// values are ignored.
			case 1:
				FeedbackActivity.showWaitDialog(activity
						, "\u6b63\u5728\u63d0\u4ea4,\u8bf7\u7a0d\u5019...");
				break;

			// Clears and refocuses the content box so the user can type again; case 3 does the
			// same for the contact box.
			case 2:
				BitmapLoader.showMessage(activity, (String) message.obj, 0,
						true);
				activity.contentInput.setText("");
				activity.contentInput.requestFocus();
				break;
			case 3:
				BitmapLoader.showMessage(activity, (String) message.obj, 0,
						true);
				activity.contactInput.setText("");
				activity.contactInput.requestFocus();
				break;
			case 4:
				BitmapLoader.showMessage(activity, (String) message.obj, 0,
						true);
				break;
			}
			break;
		default:
			return;
		}
	}

	private final FeedbackActivity activity;
}
