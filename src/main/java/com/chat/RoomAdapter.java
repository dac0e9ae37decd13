/*
 * Grid adapter that shows one tile per ItemInfo in rooms. A tile is inflated once and given a
 * background bitmap and text positions scaled by the ScreenScale factors. Its text views are kept
 * in a RoomViewHolder tag, so recycled tiles skip that layout work and only get new text. Each
 * tile shows the room label, the total and the index, each with a fixed suffix, beside fixed label
 * strings.
 */
package com.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belteria.ItemInfo;
import com.cyberix.sjzmj.R;
import com.util.ScreenScale;

import java.util.List;

public final class RoomAdapter extends BaseAdapter
{
	private List rooms = null;

	Context context;

	public RoomAdapter(Context context, List rooms)
	{
		this.context = context;
		this.rooms = rooms;
	}

	public int getCount()
	{

		return this.rooms.size();

	}

	public Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0;
	}

	public final View getView(final int position, View convertView, ViewGroup parent)
	{
		// An empty room list returns null instead of a view.
		if (this.rooms.size() == 0)
		{
			return null;
		}

		RoomViewHolder holder = null;

		if (convertView == null)
		{
			convertView = RelativeLayout.inflate(this.context, R.layout.griditem, null);
			// The background is decoded and rescaled for every newly inflated tile; with
			// item_width 200 px and scaleX 1.5 it becomes 300 wide.
			Bitmap bgMap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.fangjiankuai);
			int newWidth = (int) (ScreenScale.scaleX * this.context.getResources().getDimension(R.dimen.item_width));
			int newHeitht = (int) (ScreenScale.scaleY * this.context.getResources().getDimension(R.dimen.item_height));
			bgMap = Bitmap.createScaledBitmap(bgMap, newWidth, newHeitht, true);

			RelativeLayout.LayoutParams lParams = null;
			int left, top;

			TextView t1 = (TextView) convertView.findViewById(R.id.roomName);
			lParams = (RelativeLayout.LayoutParams) t1.getLayoutParams();
			// Only the room name gets a width, the full tile width; the other text views keep
			// their layout widths.
			lParams.width = newWidth;
			left = (int) (ScreenScale.scaleX * this.context.getResources().getDimension(R.dimen.itemtext1_left));
			top = (int) (ScreenScale.scaleY * this.context.getResources().getDimension(R.dimen.itemtext1_top));
			// Margins are dimension values times the screen scale factors, truncated to int.
			lParams.setMargins(left, top, 0, 0);

			t1 = (TextView) convertView.findViewById(R.id.playNum);
			lParams = (RelativeLayout.LayoutParams) t1.getLayoutParams();
			left = (int) (ScreenScale.scaleX * this.context.getResources().getDimension(R.dimen.itemtext6_left));
			top = (int) (ScreenScale.scaleY * this.context.getResources().getDimension(R.dimen.itemtext6_top));
			lParams.setMargins(left, top, 0, 0);

			t1 = (TextView) convertView.findViewById(R.id.onlineNum);
			lParams = (RelativeLayout.LayoutParams) t1.getLayoutParams();
			left = (int) (ScreenScale.scaleX * this.context.getResources().getDimension(R.dimen.itemtext2_left));
			// The online count pairs itemtext2_left with itemtext3_top; every other text view uses
			// the left and top dimens of one number.
			top = (int) (ScreenScale.scaleY * this.context.getResources().getDimension(R.dimen.itemtext3_top));
			lParams.setMargins(left, top, 0, 0);

			t1 = (TextView) convertView.findViewById(R.id.doorSill);
			lParams = (RelativeLayout.LayoutParams) t1.getLayoutParams();
			left = (int) (ScreenScale.scaleX * this.context.getResources().getDimension(R.dimen.itemtext4_left));
			top = (int) (ScreenScale.scaleY * this.context.getResources().getDimension(R.dimen.itemtext4_top));
			lParams.setMargins(left, top, 0, 0);

			t1 = (TextView) convertView.findViewById(R.id.doorSill2);
			lParams = (RelativeLayout.LayoutParams) t1.getLayoutParams();
			left = (int) (ScreenScale.scaleX * this.context.getResources().getDimension(R.dimen.itemtext5_left));
			top = (int) (ScreenScale.scaleY * this.context.getResources().getDimension(R.dimen.itemtext5_top));
			lParams.setMargins(left, top, 0, 0);

			convertView.setBackgroundDrawable(new BitmapDrawable(bgMap));
			// Minimum height is the scaled item height, so the tile is at least as tall as its
			// background.
			convertView.setMinimumHeight(newHeitht);
			holder = new RoomViewHolder();
			holder.roomName = (TextView) convertView.findViewById(R.id.roomName);
			holder.doorSill = (TextView) convertView.findViewById(R.id.doorSill);
			holder.doorSill2 = (TextView) convertView.findViewById(R.id.doorSill2);
			holder.playNum = (TextView) convertView.findViewById(R.id.playNum);
			holder.onlineNum = (TextView) convertView.findViewById(R.id.onlineNum);
			// Keeping the holder as the tag lets a recycled convertView skip the findViewById
			// calls and the layout work above.
			convertView.setTag(holder);
		}
		else
		{
			// A recycled view keeps the margins, width and background it got when first inflated.
			holder = (RoomViewHolder) convertView.getTag();
		}
		if (holder != null)
		{
			holder.roomName.setTextColor(Color.rgb(255, 234, 0));// 黄色

			// Each field casts the entry at this position to ItemInfo, so rooms must hold only
			// ItemInfo objects.
			holder.roomName.setText(((ItemInfo) this.rooms.get(position)).label);
			holder.doorSill.setTextColor(Color.rgb(255, 234, 0));
			holder.doorSill.setText("房间底金：");
			holder.doorSill2.setTextColor(Color.YELLOW);
			holder.doorSill2.setText(String.valueOf(((ItemInfo) this.rooms.get(position)).total) + "金");

			// Only the online count is drawn fake-bold, and its color is not set here, so it keeps
			// the layout's color.
			holder.onlineNum.getPaint().setFakeBoldText(true); //设置是否为粗体格式
			holder.onlineNum.setText(Integer.toString(((ItemInfo) this.rooms.get(position)).index) + " 人  ");
			holder.playNum.setTextColor(Color.rgb(255, 234, 0));
			holder.playNum.setText("激战人数:");
		}

		return convertView;
	}
}
