/*
 * Adapter that keeps no list of its own. Count and items are read from the ItemManager singleton
 * on every call, so the grid shows the shop's goods as they are at its next layout. All cells
 * share one decoded icon, which recycle frees once the grid is gone.
 */
package com.cyberix.stats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberix.sjzmj.R;

/**
 * The bag's grid: one cell per goods the shop (ItemManager) listed, with its icon, price and count.
 */
final class PackAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Bitmap icon;

	PackAdapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
		this.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.pack_item);
	}

	public final int getCount()
	{
		// The shop must already exist, because a first getInstance with a null activity fails in
		// ItemManager's constructor.
		return ItemManager.getInstance(null, null).goods.size();
	}

	public final Object getItem(int position)
	{
		return ItemManager.getInstance(null, null).goods.get(position);
	}

	public final long getItemId(int position)
	{
		// The position doubles as the id, so ids shift when setItemCount moves a replaced entry to
		// the end.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Cells are inflated only when none is offered for reuse. Both views are set on every
		// call, so reused cells show no stale data.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.pack_item, null);
		}
		int[] entry = (int[]) getItem(position);
		((ImageView) convertView.findViewById(R.id.pack_icon)).setImageBitmap(this.icon);
		((TextView) convertView.findViewById(R.id.pack_text)).setText(entry[1] + "金 × " + entry[2]);
		return convertView;
	}

	/** Frees the icon; the adapter is not used after this. */
	final void recycle()
	{
		// A second call finds icon null and does nothing.
		if (this.icon != null && !this.icon.isRecycled()) {
			this.icon.recycle();
		}
		this.icon = null;
	}
}
