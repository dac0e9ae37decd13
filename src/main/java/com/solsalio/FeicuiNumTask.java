/*
 * Background thread that posts the user name to the jade-count script. It stores the reply's
 * values on the activity as strings, then messages the activity's uiHandler.
 */
package com.solsalio;

import android.os.Handler;
import android.os.Message;

import com.util.BitmapLoader;
import com.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the user's jade on the web host. The reply is "1|jade|jade earned|extra" or "0|error";
 * the handler gets what 10 with arg1 2 (counts set on the activity) or arg1 1 and the error text.
 */
final class FeicuiNumTask extends Thread {
    final ExchangeActivity activity;

    FeicuiNumTask(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", activity.userName);
        InputStream in = BitmapLoader.post("http://m.game.example/duihuan/feicuinum.php", params, "UTF-8");
        String body = in == null ? null : BitmapLoader.readString(in);
        Logger.log("duihuan-->feicuinum=" + body);
        Message message = new Message();
        message.what = 10;
        if (body != null && body.startsWith("1|")) {
            // The limit of 4 keeps any '|' in the extra text. For example, "1|50|10" gives jade
            // "50", jade earned "10" and an empty extra.
            String[] parts = body.split("[|]", 4);
            activity.jadeCountStr = parts[1];
            activity.secondJadeCountStr = parts[2];
            activity.extraInfo = parts.length > 3 ? parts[3] : "";
            message.arg1 = 2;
        } else {
            message.arg1 = 1;
            // A "0|" reply shows the server's text. Anything else, null included, shows the fixed
            // failure text.
            message.obj = body != null && body.startsWith("0|") ? body.substring(2) : "获取翡翠数目失败";
        }
        // If the handler is null at this point, no message is sent.
        Handler handler = activity.uiHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
