/*
 * Sets the global music and sound switches before any other screen runs, so the login and hall
 * start with the saved choices.
 */
package com.cyberix.sjzmj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.belteria.GameConfig;
import com.storage.PrefsStore;

import java.util.Map;

/**
 * The launcher: a splash that reads the saved music and sound switches ("record"), then opens
 * the login screen through WelcomeNavigator.
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		Map<String, ?> record = new PrefsStore(this).load("record");
		// Only a stored false turns a switch off. A missing key or any other value counts as on,
		// so a first launch has both enabled.
		GameConfig.musicEnabled = !Boolean.FALSE.equals(record.get("music"));
		GameConfig.soundEnabled = !Boolean.FALSE.equals(record.get("sound"));
		// A Handler created in onCreate is bound to the main thread's looper, so the navigator
		// runs there 1500 ms later.
		new Handler().postDelayed(new WelcomeNavigator(this), 1500L);
	}
}
