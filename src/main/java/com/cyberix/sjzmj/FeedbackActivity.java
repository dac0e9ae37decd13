/*
 * The submit button runs submit, which checks the two fields in order and reports the first empty
 * one; otherwise it asks for the wait dialog and posts the form on a new thread. That thread sends
 * the server's text to the handler and then queues a runnable on the same handler, so the answer
 * is shown before the dialog closes. Every UI change passes through handler, which must exist
 * before submit runs.
 */
package com.cyberix.sjzmj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.util.BitmapLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The feedback form: content and contact, posted to the maker's web host ("1|text" when received,
 * "0|why" when refused). FeedbackHandler shows its messages (what 4; arg1 1 the wait dialog, 2 a
 * refused content, 3 a refused contact, 4 the answer); the form closes once the feedback is received.
 */
public class FeedbackActivity extends Activity {
	EditText contentInput;
	EditText contactInput;
	ProgressDialog progressDialog;
	Handler handler;

	static void showWaitDialog(FeedbackActivity activity, String text) {
		// Kept so that the runnable posted after the reply can dismiss it.
		activity.progressDialog = ProgressDialog.show(activity, null, text);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		handler = new FeedbackHandler(this);
		contentInput = (EditText) findViewById(R.id.feedback_content);
		contactInput = (EditText) findViewById(R.id.feedback_contact);
		findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
	}

	void submit() {
		if (contentInput.length() == 0) {
			post(2, getString(R.string.feedback_no_content));
		} else if (contactInput.length() == 0) {
			post(3, getString(R.string.feedback_no_contact));
		} else {
			final Map<String, String> feedback = new HashMap<String, String>();
			feedback.put("content", contentInput.getText().toString());
			feedback.put("contact", contactInput.getText().toString());
			post(1, null);
			new Thread() {
				public void run() {
					InputStream in = BitmapLoader.post("http://m.game.example/feedback/feedback_recv_android.php", feedback, "UTF-8");
					String text = in == null ? null : BitmapLoader.readString(in);
					if (text == null) {
						// A failed post or an unreadable reply counts as refused and uses the
						// stored failure text.
						text = "0|" + getString(R.string.feedback_failed);
					}
					// Only a leading "1" counts as received; a reply such as "0|bad contact" keeps
					// the form open.
					final boolean sent = text.startsWith("1");
					// Shows the text after the first bar, so "1|Thanks" shows "Thanks". With no
					// bar, indexOf gives -1 and the whole text is shown.
					post(4, text.substring(text.indexOf('|') + 1));
					handler.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							if (sent) {
								finish();
							}
						}
					});
				}
			}.start();
		}
	}

	void post(int arg1, Object obj) {
		// Always what 4. arg1 picks the case and obj carries the text, which is null for the wait
		// dialog.
		Message msg = handler.obtainMessage(4, arg1, 0, obj);
		handler.sendMessage(msg);
	}
}
