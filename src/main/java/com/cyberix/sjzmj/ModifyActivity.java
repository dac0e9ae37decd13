/*
 * onCreate reads the account, nickname and password from the intent, fills in the nickname field
 * and starts the notice query at once. Submit checks that the nickname and password are filled in
 * and that both password fields match before it starts the change thread. uiHandler is created on
 * the main thread, so the worker threads can send it what 1 to show resultText, 3 for done and 4
 * for failure.
 */
package com.cyberix.sjzmj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.util.BitmapLoader;

/**
 * Changes a trial account's nickname and password. ModifyQueryThread fetches the notice shown on
 * top; ModifyRequestThread sends the change, tells the hall (what 200 to sharedHandler) and
 * closes the screen.
 */
public class ModifyActivity extends Activity {
	/**
	 * Static and refreshed in each onCreate from MyApp, so it is null if the hall never stored a
	 * handler.
	 */
	static Handler sharedHandler;
	String userAccount;
	String userName;
	String userPassword;
	/**
	 * Written by the query thread before it sends what 1; the handler only copies it into
	 * resultView.
	 */
	String resultText;
	TextView resultView;
	EditText nicknameInput;
	EditText passwordInput;
	EditText passwordInput2;

	final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				resultView.setText(resultText);
				break;
			case 3:
				BitmapLoader.showMessage(ModifyActivity.this, getString(R.string.modify_done), 0, true);
				break;
			case 4:
				BitmapLoader.showMessage(ModifyActivity.this, getString(R.string.modify_failed), 0, true);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify);
		sharedHandler = ((MyApp) getApplication()).getHandler();
		Intent intent = getIntent();
		userAccount = intent.getStringExtra("name");
		userName = intent.getStringExtra("nickname");
		userPassword = intent.getStringExtra("");
		resultView = (TextView) findViewById(R.id.modify_result);
		nicknameInput = (EditText) findViewById(R.id.modify_nickname);
		passwordInput = (EditText) findViewById(R.id.modify_password);
		passwordInput2 = (EditText) findViewById(R.id.modify_password2);
		nicknameInput.setText(userName);
		findViewById(R.id.modify_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pwd = passwordInput.getText().toString();
				// A password of "abc" with a repeat of "abd" fails the match, and so does an empty
				// nickname.
				if (nicknameInput.length() == 0 || pwd.length() == 0 || !pwd.equals(passwordInput2.getText().toString())) {
					BitmapLoader.showMessage(ModifyActivity.this, getString(R.string.modify_check), 0, true);
				} else {
					new ModifyRequestThread(ModifyActivity.this, pwd, pwd, nicknameInput.getText().toString()).start();
				}
			}
		});
		new ModifyQueryThread(this).start();
	}
}
