/*
 * Lazy singleton built once from the first caller's activity and handler. It inflates the shop
 * layout into a scaled 640 by 420 popup and listens to its own buttons. Server data arrives
 * through the setters, and each setter that changes the display calls refresh. Buy and use never
 * contact the server directly; they post the typed amount to the handler. The goods list is also
 * the data PackAdapter shows in the bag.
 */
package com.cyberix.stats;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyberix.sjzmj.R;
import com.util.ScreenScale;

import java.util.ArrayList;

/**
 * The table's cigarette (item) shop popup. It shows the cigarettes held and the goods the server
 * listed (id, price, count; the bag shows them too). Buying posts what 500 arg1 2 and choosing how
 * many to smoke next round posts 500 arg1 3, each with the amount typed as a Short. Its bag button
 * opens the bag (PackPopup), the grid of those goods, and closes it on a second press.
 */
public final class ItemManager implements View.OnClickListener {
	private static ItemManager instance = null;
	private PopupWindow popupWindow;
	private View contentView;
	private Handler handler;
	private TextView itemText;
	private TextView goodsText;
	private EditText amountInput;
	private Button useButton;
	private byte itemType = 0;
	private String itemName = "0";
	private short itemId = 0;
	private short itemCost = 0;
	/** id, price and count of each goods the server listed */
	final ArrayList<int[]> goods = new ArrayList<int[]>();

	private ItemManager(Activity activity, Handler handler)
	{
		this.handler = handler;
		this.contentView = activity.getLayoutInflater().inflate(R.layout.itemshop, null);
		this.popupWindow = new PopupWindow(this.contentView, (int) (ScreenScale.scaleX * 640), (int) (ScreenScale.scaleY * 420));
		this.itemText = (TextView) this.contentView.findViewById(R.id.item_count);
		this.goodsText = (TextView) this.contentView.findViewById(R.id.item_goods);
		this.amountInput = (EditText) this.contentView.findViewById(R.id.item_amount);
		((Button) this.contentView.findViewById(R.id.item_buy)).setOnClickListener(this);
		this.useButton = (Button) this.contentView.findViewById(R.id.item_use);
		this.useButton.setOnClickListener(this);
		((ImageButton) this.contentView.findViewById(R.id.item_close)).setOnClickListener(this);
		((Button) this.contentView.findViewById(R.id.item_pack)).setOnClickListener(this);
		// refresh runs last because it needs the views found above. At first it shows itemName "0"
		// and an empty goods text, with use enabled.
		refresh();
	}

	/**
	 * Only the first call's activity and handler are kept; after reset, the next call inflates
	 * again.
	 */
	public static synchronized ItemManager getInstance(Activity activity, Handler handler) {
		if (instance == null) {
			instance = new ItemManager(activity, handler);
		}
		return instance;
	}

	public static void reset()
	{
		instance = null;
	}

	public final PopupWindow getPopupWindow()
	{
		return this.popupWindow;
	}

	public final View getContentView()
	{
		return this.contentView;
	}

	/**
	 * 1 after a round's settlement, 2 once the cigarettes for the next round were chosen, which
	 * holds the choice until the next settlement.
	 */
	public final void setItemType(byte type)
	{
		// refresh runs here so the use button follows the new type at once.
		this.itemType = type;
		refresh();
	}

	/** The cigarettes held, as the server counts them */
	public final void setItemName(String name)
	{
		this.itemName = name;
		refresh();
	}

	/**
	 * This is only stored. It reaches goods when setItemCount follows, so each goods entry must be
	 * sent as id, then cost, then count.
	 */
	public final void setItemId(short id)
	{
		this.itemId = id;
	}

	public final void setItemCost(short cost)
	{
		this.itemCost = cost;
	}

	/** Ends a goods entry begun by setItemId and setItemCost */
	public final void setItemCount(int count)
	{
		// An entry with the same id is replaced rather than duplicated, and the new one goes to
		// the end. Example: ids 3, 5, then 3 again leave 5, 3, with the second 3's price and
		// count.
		for (int i = 0; i < this.goods.size(); i++) {
			if (this.goods.get(i)[0] == this.itemId) {
				this.goods.remove(i);
				break;
			}
		}
		this.goods.add(new int[] { this.itemId, this.itemCost, count });
		refresh();
	}

	public final void refresh()
	{
		this.itemText.setText(this.itemName);
		String text = "";
		for (int[] entry : this.goods) {
			text += entry[0] + "  " + entry[1] + "金  " + entry[2] + "个\n";
		}
		this.goodsText.setText(text);
		// Use is disabled only at type 2, so a later type 1 enables it again.
		this.useButton.setEnabled(this.itemType != 2);
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.item_buy:
			case R.id.item_use:
			{
				// An empty box sends nothing. Four characters at most keep a digit string within
				// 9999, inside a short's range.
				String amount = this.amountInput.getText().toString().trim();
				if (amount.length() > 0 && amount.length() < 5) {
					Message msg = new Message();
					msg.what = 500;
					// Buy and use share this path and differ only in arg1.
					msg.arg1 = v.getId() == R.id.item_buy ? 2 : 3;
					msg.obj = Short.valueOf(Short.parseShort(amount));
					// The message is handled on the thread of the handler given at first creation.
					this.handler.sendMessage(msg);
				}
			}
				break;
			case R.id.item_close:
				this.popupWindow.dismiss();
				break;
			case R.id.item_pack:
				// The same button toggles the bag. The shop's view is passed only to anchor the
				// bag to this window when it opens centred.
				if (PackPopup.getInstance(null).getPopupWindow().isShowing()) {
					PackPopup.getInstance(null).getPopupWindow().dismiss();
				} else {
					PackPopup.getInstance(null).getPopupWindow().showAtLocation(this.contentView, Gravity.CENTER, 0, 0);
				}
				break;
			default:
				break;
		}
	}
}
