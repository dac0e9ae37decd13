/*
 * Background thread that sends the activity's user name, product and delivery fields as a UTF-8
 * form to the redemption script. It reads the whole reply and turns it into one message for the
 * activity's uiHandler. jadeCountStr is written from this thread before the message is sent.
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
 * Sends the redemption of activity.productName with the delivery fields. The reply is
 * "1|new jade|text" or "0|error"; the handler gets what 8 with arg1 2 (jadeCountStr set) or 1.
 */
final class DuihuanInfoTask extends Thread {
    final ExchangeActivity activity;

    DuihuanInfoTask(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", activity.userName);
        params.put("product", activity.productName);
        params.put("phone", activity.phoneNumber);
        params.put("phone2", activity.phoneNumberConfirm);
        params.put("address", activity.addressText);
        params.put("idcard", activity.idNumber);
        params.put("name", activity.recipientName);
        // post returns null on any exception or non-200 status, and that null ends up as the fixed
        // failure text.
        InputStream in = BitmapLoader.post("http://m.game.example/duihuan/duihuaninfo.php", params, "UTF-8");
        String body = in == null ? null : BitmapLoader.readString(in);
        Logger.log("duihuanInfo-->" + body);
        Message message = new Message();
        message.what = 8;
        if (body != null && body.startsWith("1|")) {
            // The limit of 3 keeps any '|' inside the text. For example, "1|120|ok|done" gives
            // jade "120" and the text "ok|done".
            String[] parts = body.split("[|]", 3);
            activity.jadeCountStr = parts[1];
            message.arg1 = 2;
            message.obj = parts.length > 2 ? parts[2] : "";
        } else {
            message.arg1 = 1;
            // A "0|" reply shows the server's text after the prefix. Anything else, null included,
            // shows the fixed failure text.
            message.obj = body != null && body.startsWith("0|") ? body.substring(2) : "兑换失败,请稍后再试";
        }
        // If the handler is null at this point, no message is sent.
        Handler handler = activity.uiHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
