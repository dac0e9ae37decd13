/*
 * List adapter over a list of strings. Each row shows one string and carries two click handlers,
 * one for the row and one for its button. Both report the row position to the ItemActionListener
 * given to setListener.
 */
package com.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyberix.sjzmj.R;

import java.util.List;

public final class ButtonListAdapter extends BaseAdapter
{
	public List items;

	private LayoutInflater inflater;

	/**
	 * Read by the click handlers at click time, so setListener must be called before any row is
	 * clicked.
	 */
	ItemActionListener listener;

	public ButtonListAdapter(Context context, List items)
	{
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public final void setListener(ItemActionListener listener)
	{
		this.listener = listener;
	}

	public final int getCount()
	{
		return this.items.size();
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
		// A new row is inflated on every call and convertView is not reused, so each row gets
		// fresh handlers bound to its own position.
		convertView = this.inflater.inflate(R.layout.vlist2, null);

		TextView textView = (TextView) convertView.findViewById(R.id.name);
		Button buttonView = (Button) convertView.findViewById(R.id.view_btn);

		textView.setText((String) this.items.get(position));
		convertView.setOnClickListener(new ItemClickListener(this, position));
		buttonView.setOnClickListener(new ButtonClickListener(this, position));

		return convertView;
	}
}
