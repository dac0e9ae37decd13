/*
 * Requests the daily sign-in award over HTTP and retries while no stream comes back. It then
 * parses the reply into the activity's awardText, signedIn and signInResult fields. Results reach
 * the UI through the activity handler: 204 after a parsed reply, and 205 when the request or the
 * parsing fails.
 */
package com.cyberix.sjzmj;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.util.BitmapLoader;
import com.util.Hasher;
import com.util.Logger;
import com.util.ScreenScale;

final class SignInAwardThread extends Thread {

	SignInAwardThread(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void run() {
		byte attempts = 0;
		Logger.log("fudai-->signInAward-->new Thread run");
		String s = activity.username;
		String signType = "2";
		// The form fields are: uid holds the user name, sorn and cap are fixed at 2 and the
		// channel, and msg is a hash of the user name, 2, the channel and a fixed suffix, in that
		// order.
		Map hashmap = new HashMap();
		hashmap.put("uid", s);
		hashmap.put("sorn", "2");
		hashmap.put("cap", ScreenScale.channel);
		String sign = Hasher.hash((new StringBuilder(String.valueOf(s))).append(signType)
				.append(ScreenScale.channel).append("YOUR_SIGN_SALT")
				.toString());
		hashmap.put("msg", sign);
		InputStream inputstream = BitmapLoader
				.post("http://game-server.example:81/signin/signday.php",
						hashmap, "UTF-8");
		Logger.log((new StringBuilder("regstr....\u52a0\u5bc6\u540e\u7684msg =")).append(
				sign).append("\u7528\u6237\u540d").append(s).toString());
		byte result;
		// Retry the request until it succeeds or the attempts run out
		while (true) {
			// Each null response adds one to the count and posts again. At attempts 6 the loop
			// stops without posting, so at most seven requests are made and result is 7 on total
			// failure.
			if (inputstream != null) {
				result = attempts;
				break;
			}
			result = (byte) (attempts + 1);
			if (attempts > 5)
				break;
			inputstream = BitmapLoader
					.post("http://game-server.example:81/signin/signday.php",
							hashmap, "UTF-8");
			attempts = result;
		}
		if (inputstream == null) {
			// The progress dialog is closed only when it exists; without one the thread goes
			// straight to sending message 205.
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				PhoneMajiongActivity.dismissWaitDialog(activity);
			}
			Logger.log((new StringBuilder("fudai-->count=")).append(result).append(
					"  \u8bf7\u6c42\u7b7e\u5230\u4fe1\u606f\u5931\u8d25\uff01").toString());
			Message message = new Message();
			message.what = 205;
			PhoneMajiongActivity.handler.sendMessage(message);
		} else {
			String response = BitmapLoader.readString(inputstream);
			Logger.log((new StringBuilder("fudai-->regstr=")).append(response)
					.toString());
			try {
				// A '0' in the second character means no reward; otherwise the amount follows from index 3
				if (response.charAt(1) == '0') {
					activity.awardText = "0";
					activity.signedIn = false;
				} else {
					activity.awardText = response.substring(3);
					activity.signedIn = true;
				}
				activity.signInResult = Integer.parseInt(response.substring(0, 1));
				Logger.log((new StringBuilder("fudai-->signInResult=")).append(
						activity.signInResult).append(" showDialogMoney=").append(
						activity.awardText).append(" signed=").append(
						activity.signedIn).toString());
				Message message = new Message();
				message.what = 204;
				PhoneMajiongActivity.handler.sendMessage(message);
				// This runs after 204 is queued, so the activity hook sees the fields already set.
				PhoneMajiongActivity.onSignInLoaded(activity);
			} catch (Exception exception) {
				Logger.log((new StringBuilder("in signInAward err ")).append(
						exception.toString()).toString());
				PhoneMajiongActivity.handler.sendEmptyMessage(205);
			}
		}
	}

	private final PhoneMajiongActivity activity;
}
