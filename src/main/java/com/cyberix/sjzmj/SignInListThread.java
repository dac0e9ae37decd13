/*
 * Background thread that reads a pipe-separated text from a URL and stores its first five fields
 * on the activity as hall texts. When at least five fields arrive, a success line is logged. When
 * fewer arrive, a failure line is logged. If the stream never opens, it logs nothing.
 */
package com.cyberix.sjzmj;

import java.io.InputStream;

import com.util.BitmapLoader;
import com.util.Logger;

final class SignInListThread extends Thread {

	SignInListThread(PhoneMajiongActivity phonemahjong,
			String s) {
		activity = phonemahjong;
		url = s;
	}

	@Override
	public void run() {
		InputStream inputstream = BitmapLoader.openStream(url);
		byte attempts = 0;
		byte result;
		// Retry opening the stream until it succeeds or the attempts run out
		while (true) {
			if (inputstream != null) {
				result = attempts;
				break;
			}
			result = (byte) (attempts + 1);
			if (attempts > 5)
				break;
			inputstream = BitmapLoader.openStream(url);
			attempts = result;
		}
		if (inputstream != null) {
			String s = BitmapLoader.readString(inputstream);
			// The pattern [|] matches a literal pipe, which a bare | would not. A null read yields
			// no fields and falls through to the failure log.
			String parts[] = s != null ? s.split("[|]") : new String[0];
			if (parts.length >= 5) {
				activity.hallTitle = parts[0];
				activity.hallSubtitle = parts[1];
				activity.hallNotice = parts[2];
				activity.hallTip = parts[3];
				activity.hallInfo = parts[4];
				Logger.log((new StringBuilder("\u83b7\u53d6\u798f\u888b\u7684\u91d1\u5e01   "))
						.append(s).toString());
				return;
			}
			Logger.log("\u672a\u80fd\u83b7\u53d6\u798f\u888b\u7684\u91d1\u5e01\uff01"
					+ s);
		}
	}

	private final PhoneMajiongActivity activity;
	private final String url;
}
