/*
 * Single reusable delivery-form popup for the exchange shop. show takes a grid position, refreshes
 * the jade shown from the activity and checks the price. It then sets which inputs are visible by
 * the item's kind and clears them all. On confirm, onClick checks the fields in a fixed order and
 * sends the handler either the first failed check or the joined fields. The names, prices and
 * kinds arrays are indexed by the same position and must line up.
 */
package com.solsalio;

import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyberix.sjzmj.R;
import com.util.ScreenScale;

/**
 * Delivery form of one exchange item. A phone credit (kind 1) asks for the phone number twice, goods
 * sent by post (kind 2) for phone, address, ID and name. Failed checks post what 1 to 6, too little
 * jade posts 9, and a filled form posts 7 with arg1 the kind and obj the space-separated fields.
 */
final class ExchangePopup implements View.OnClickListener {
    private final ExchangeActivity activity;
    private final Handler handler;
    private final PopupWindow popupWindow;
    private final String[] names;
    private final int[] prices;
    private final int[] kinds;
    private final TextView goodsText;
    private final TextView jadeText;
    private final TextView extraText;
    private final EditText phoneInput;
    private final EditText phoneInput2;
    private final EditText addressInput;
    private final EditText idInput;
    private final EditText nameInput;
    /**
     * Last jade value given to updateInfo; show compares it with the price.
     */
    private int jadeCount;
    /**
     * Position of the goods the open form is for. It is set only after the price check passes, and
     * onClick reads it.
     */
    private int selected;

    ExchangePopup(ExchangeActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        Resources resources = activity.getResources();
        names = resources.getStringArray(R.array.exchange_goods);
        prices = resources.getIntArray(R.array.exchange_prices);
        kinds = resources.getIntArray(R.array.exchange_kinds);
        View view = activity.getLayoutInflater().inflate(R.layout.exchange_form, null);
        goodsText = (TextView) view.findViewById(R.id.exchange_form_goods);
        jadeText = (TextView) view.findViewById(R.id.exchange_form_jade);
        extraText = (TextView) view.findViewById(R.id.exchange_form_extra);
        phoneInput = (EditText) view.findViewById(R.id.exchange_form_phone);
        phoneInput2 = (EditText) view.findViewById(R.id.exchange_form_phone2);
        addressInput = (EditText) view.findViewById(R.id.exchange_form_address);
        idInput = (EditText) view.findViewById(R.id.exchange_form_idcard);
        nameInput = (EditText) view.findViewById(R.id.exchange_form_name);
        ((Button) view.findViewById(R.id.exchange_form_confirm)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.exchange_form_cancel)).setOnClickListener(this);
        // The dimensions are scaled by ScreenScale; a width of 400 pixels at scaleX 1.5 gives 600.
        popupWindow = new PopupWindow(view, (int) (resources.getDimension(R.dimen.exchange_form_width) * ScreenScale.scaleX),
                (int) (resources.getDimension(R.dimen.exchange_form_height) * ScreenScale.scaleY));
    }

    PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** The user's jade, jade earned and the host's extra text, as the form shows them */
    void updateInfo(int jade, int jade2, String extra) {
        // Only the first count is kept for the price check; jade2 is only displayed.
        jadeCount = jade;
        jadeText.setText(activity.getString(R.string.exchange_form_jade, jade, jade2));
        extraText.setText(extra);
    }

    /** Opens the empty form for goods position, or posts 9 when the jade does not reach its price */
    void show(int position) {
        // Refreshes from the activity on every open so the display and the price check agree.
        updateInfo(activity.jadeCount, activity.secondJadeCount, activity.extraInfo);
        // For example, jade 90 against price 100 posts 9, leaving the form closed and selected
        // unchanged.
        if (jadeCount < prices[position]) {
            handler.sendEmptyMessage(9);
            return;
        }
        selected = position;
        goodsText.setText(names[position] + " " + activity.getString(R.string.exchange_price, prices[position]));
        // Kind 1 hides the postal fields and shows the second phone input. Any other kind shows
        // the postal fields and hides the second phone input.
        int post = kinds[position] == 1 ? View.GONE : View.VISIBLE;
        phoneInput2.setVisibility(kinds[position] == 1 ? View.VISIBLE : View.GONE);
        addressInput.setVisibility(post);
        idInput.setVisibility(post);
        nameInput.setVisibility(post);
        // All five inputs are cleared, hidden ones too, so nothing typed for an earlier item
        // carries over.
        EditText[] inputs = { phoneInput, phoneInput2, addressInput, idInput, nameInput };
        for (EditText input : inputs) {
            input.setText("");
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** The text of an input without spaces, since the fields travel space-separated */
    private static String text(EditText input) {
        // For example, "12 34 56" gives "123456"; spaces inside an address or a name are dropped
        // as well.
        return input.getText().toString().replace(" ", "");
    }

    @Override
    public void onClick(View view) {
        // Any click other than cancel is treated as confirm.
        if (view.getId() == R.id.exchange_form_cancel) {
            popupWindow.dismiss();
            return;
        }
        String phone = text(phoneInput);
        String fields;
        // An empty phone posts 1 for either kind, before any kind-specific check.
        if (phone.length() == 0) {
            handler.sendEmptyMessage(1);
            return;
        }
        if (kinds[selected] == 1) {
            // Kind 1 needs both phone entries to be equal after space removal; otherwise 2 is
            // posted.
            if (!phone.equals(text(phoneInput2))) {
                handler.sendEmptyMessage(2);
                return;
            }
            // The phone is sent twice, once as the number and once as its confirmation.
            fields = names[selected] + " " + phone + " " + phone;
        } else {
            String address = text(addressInput);
            String id = text(idInput);
            String name = text(nameInput);
            // The first failing check wins: empty address 3, empty ID 4, empty name 5, a name with
            // a digit 6. For example, with address and ID filled and the name "A1", the result is
            // 6.
            int code = address.length() == 0 ? 3 : id.length() == 0 ? 4 : name.length() == 0 ? 5 : name.matches(".*\\d.*") ? 6 : 0;
            if (code != 0) {
                handler.sendEmptyMessage(code);
                return;
            }
            // Because the spaces were stripped, splitting on spaces gives back five parts,
            // provided the goods name itself has no space.
            fields = names[selected] + " " + phone + " " + address + " " + id + " " + name;
        }
        // arg1 carries the kind, which sets how many fields follow. The form closes only here;
        // after a failed check it stays open with the entries kept.
        handler.obtainMessage(7, kinds[selected], 0, fields).sendToTarget();
        popupWindow.dismiss();
    }
}
