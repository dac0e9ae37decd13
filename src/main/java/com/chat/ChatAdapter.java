/*
 * List adapter over a fixed array of chat messages; each row shows one message, and a click on it
 * reports the row position to the ChatSelectListener set by setListener.
 */
package com.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyberix.sjzmj.R;

public final class ChatAdapter extends BaseAdapter
{
	public String[] messages;

	private Context context;

	private LayoutInflater inflater;

	ChatSelectListener listener;

	public ChatAdapter(Context ctx, String[] messages)
	{
		super();
		this.messages = messages;
		this.context = ctx;
		this.inflater = LayoutInflater.from(this.context);
	}

	public final void setListener(ChatSelectListener listener)
	{
		this.listener = listener;
	}

	public final int getCount()
	{
		return this.messages.length;
	}

	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflates a new row on every call rather than reusing convertView, binding a click
		// handler to this position.
		convertView = this.inflater.inflate(R.layout.chat_item, null);
		TextView textView = (TextView) convertView.findViewById(R.id.txtChat);
		textView.setText(this.messages[position]);
		convertView.setOnClickListener(new ChatItemClickListener(this, position));
		return convertView;
	}
}
