/*
 * Background thread that submits the user's credentials with three new values as a type-1 modify
 * request, signed by a hash over the fields. A reply starting with '1' stores a new credential
 * entry, posts a nickname update and success message 3, then finishes the activity after two
 * seconds. Anything else, including a failed post, posts message 4.
 */
package com.cyberix.sjzmj;

import android.os.Message;

import com.util.BitmapLoader;
import com.util.Hasher;
import com.storage.PrefsStore;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class ModifyRequestThread extends Thread {
	final ModifyActivity activity;

	private final String newData;
	private final String newData2;
	private final String newData3;

	ModifyRequestThread(ModifyActivity activity, String newData,
			String newData2, String newData3) {
		this.activity = activity;

		this.newData = newData;
		this.newData2 = newData2;
		this.newData3 = newData3;
	}

	public final void run() {
		Map<String, String> params;
		InputStream in;
		
		params = new HashMap<String, String>();
		params.put("uname", activity.userAccount);
		params.put("username", activity.userName);
		params.put("pwd", activity.userPassword);
		params.put("newdata", newData);
		params.put("newdata2", newData2);
		params.put("newdata3", newData3);
		params.put("type", "1");
		// The hash covers account, name, password, newData and newData3 plus a fixed suffix;
		// newData2 is sent but not hashed.
		params.put(
				"mstr",
				Hasher.hash(activity.userAccount + activity.userName
						+ activity.userPassword + newData + newData3
						+ "MSTR_SALT_PLACEHOLDER"));

		in = BitmapLoader.post("http://m.game.example/reg/mobile_modify_recv_android.php", params, "UTF-8");
		if (in != null) {
			String text = BitmapLoader.readString(in);
			char ch = text.length() > 0 ? text.charAt(0) : '0';

			Message message = new Message();

			if ('1' == ch) {
				// The stored value is '0' followed by a double hash of newData, under the account
				// key in "uInfo". Message 200 with arg1 1 carries newData3, the form
				// MessageHandler applies as a nickname change.
				new PrefsStore(activity).save(activity.userAccount,
						'0' + Hasher.hash(Hasher.hash(newData)), "uInfo");

				message.arg1 = 1;
				message.obj = newData3;
				message.what = 200;
				ModifyActivity.sharedHandler.sendMessage(message);

				activity.uiHandler.sendEmptyMessage(3);

				// The sleep runs on this worker thread, so finish comes two seconds after message
				// 3 is posted; an interrupt prints the trace and finishes at once.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				activity.finish();
			} else {
				activity.uiHandler.sendEmptyMessage(4);
			}
		} else {
			activity.uiHandler.sendEmptyMessage(4);
		}
	}
}
