/*
 * Background thread that posts a fixed query to the modify endpoint, with every field set to "2"
 * and a hashed check string, then reports to the ModifyActivity's uiHandler. A reply starting with
 * '3' stores everything after its first two characters in resultText and posts message 1. Any
 * other reply, an empty body or a failed post posts message 2.
 */
package com.cyberix.sjzmj;

import com.util.BitmapLoader;
import com.util.Hasher;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class ModifyQueryThread extends Thread {

	final ModifyActivity activity;

	ModifyQueryThread(ModifyActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		String body;
		InputStream in;
		Map<String, String> params = new HashMap<String, String>();

		params.put("uname", "2");
		params.put("username", "2");
		params.put("pwd", "2");
		params.put("newdata", "2");
		params.put("newdata2", "2");
		params.put("newdata3", "2");
		params.put("type", "2");
		params.put("mstr", Hasher.hash("22222MSTR_SALT_PLACEHOLDER"));
		
		in = BitmapLoader.post("http://m.game.example/reg/mobile_modify_recv_android.php", params, "UTF-8");

		if (in != null) {
			body = BitmapLoader.readString(in);

			char ch = body.length() > 0 ? body.charAt(0) : '0';
			if ('3' == ch) {
				activity.resultText = body.substring(2);
				activity.uiHandler.sendEmptyMessage(1);
			} else {
				activity.uiHandler.sendEmptyMessage(2);
			}
		} else {
			activity.uiHandler.sendEmptyMessage(2);
		}
	}
}
