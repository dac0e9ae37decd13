/*
 * Builds the popup once from the inflated chat layout and keeps it for the table to show. Phrase
 * taps come back through onChatSelected, which reports to the table's handler and closes the
 * popup. appendMessage feeds the log from any thread by posting the change to the main looper.
 */
package com.chat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyberix.sjzmj.R;
import com.util.ScreenScale;

/**
 * The table's chat popup: the stock phrases of ScreenScale.phrases above the chat log. A tapped
 * phrase goes to the handler as what 400, arg1 its 1-based index, obj its text.
 */
public final class ChatPopup implements ChatSelectListener
{
	private PopupWindow popupWindow;

	private View contentView;

	private Handler handler;

	private ChatAdapter adapter;

	private TextView logText;

	/**
	 * Bound to the main looper, so appendMessage may be called from a thread that is not the UI
	 * thread.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	public ChatPopup(Activity activity, Handler handler)
	{
		this.handler = handler;
		this.contentView = activity.getLayoutInflater().inflate(R.layout.chat, null);
		// The popup size is a 640x520 design size scaled by ScreenScale's factors; for example, a
		// scaleX of 1.5 gives 960 pixels wide.
		this.popupWindow = new PopupWindow(this.contentView, (int) (ScreenScale.scaleX * 640), (int) (ScreenScale.scaleY * 520));
		this.adapter = new ChatAdapter(activity, ScreenScale.phrases);
		this.adapter.setListener(this);
		((ListView) this.contentView.findViewById(R.id.chatList)).setAdapter(this.adapter);
		this.logText = (TextView) this.contentView.findViewById(R.id.chatLog);
	}

	public final PopupWindow getPopupWindow()
	{
		return this.popupWindow;
	}

	public final View getContentView()
	{
		return this.contentView;
	}

	@Override
	public final void onChatSelected(int position)
	{
		Message msg = new Message();
		msg.what = 400;
		// Shifted to 1-based, so the first phrase (position 0) is sent as 1.
		msg.arg1 = position + 1;
		msg.obj = this.adapter.messages[position];
		this.handler.sendMessage(msg);
		// Dismissed only after the message is queued, so each tap sends exactly one phrase.
		this.popupWindow.dismiss();
	}

	/**
	 * Adds a line to the chat log. The table calls this from its network thread, so the view is
	 * changed on the main thread.
	 */
	public final void appendMessage(final String text)
	{
		this.uiHandler.post(new Runnable()
		{
			public void run()
			{
				ChatPopup.this.logText.append(text + "\n");
			}
		});
	}
}
