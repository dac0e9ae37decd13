package com.cyberix.sjzmj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The feedback form: content and contact, sent as an analytics event (MobclickAgent, the channel
 * the app already reports to). FeedbackHandler shows its messages (what 4; arg1 1 the wait dialog,
 * 2 a refused content, 3 a refused contact, 4 the answer).
 */
public class FeedbackActivity extends Activity {
	EditText contentInput;
	EditText contactInput;
	ProgressDialog progressDialog;
	Handler handler;

	static void showWaitDialog(FeedbackActivity activity, String text) {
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
			Map<String, String> feedback = new HashMap<String, String>();
			feedback.put("content", contentInput.getText().toString());
			feedback.put("contact", contactInput.getText().toString());
			MobclickAgent.onEvent(this, "feedback", feedback);
			post(4, getString(R.string.feedback_sent));
			finish();
		}
	}

	void post(int arg1, Object obj) {
		Message msg = handler.obtainMessage(4, arg1, 0, obj);
		handler.sendMessage(msg);
	}
}
