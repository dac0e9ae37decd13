/*
 * Shared popup that shows a grid of pack items from PackAdapter, with a title image and a close
 * button. getInstance builds one instance lazily from the first activity's layout inflater and
 * keeps it until reset drops it. The caller takes getPopupWindow and shows it. The constructor
 * scales every size and margin by the ScreenScale factors, and refresh swaps in a new adapter
 * after recycling the old one. The close button dismisses the popup.
 */
package com.cyberix.stats;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cyberix.sjzmj.R;
import com.util.ScreenScale;

public final class PackPopup implements View.OnClickListener
{
	private static PackPopup instance = null;

	private PopupWindow popupWindow;

	private Context context;

	private View view = null;

	private PackAdapter adapter;

	private GridView gridView;

	private ImageView titleImage;

	private ImageButton closeButton;

	private PackPopup(Activity activity)
	{
		// Keeps the application context rather than the activity, for resources and adapters.
		this.context = activity.getApplicationContext();
		this.view = activity.getLayoutInflater().inflate(R.layout.pack, null);
		// The popup size is 780 by 450 scaled; with scaleX 1.5 and scaleY 2 it is 1170 by 900 px.
		this.popupWindow = new PopupWindow(this.view, (int) (ScreenScale.scaleX * 780), (int) (ScreenScale.scaleY * 450));
		final Resources res = this.context.getResources();
		this.titleImage = (ImageView) this.view.findViewById(R.id.pack_title);
		this.closeButton = (ImageButton) this.view.findViewById(R.id.packclose);
		this.closeButton.setOnClickListener(this);
		this.gridView = (GridView) this.view.findViewById(R.id.packList);
		this.adapter = new PackAdapter(this.context);
		this.gridView.setAdapter(this.adapter);
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) this.titleImage.getLayoutParams();
		int left = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.packtitle_left));
		int top = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.packtitle_top));
		lParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.packtitle_width));
		lParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.packtitle_height));
		lParams.setMargins(left, top, 0, 0);

		lParams = (RelativeLayout.LayoutParams) this.closeButton.getLayoutParams();
		left = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.closePack_left));
		top = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.closePack_top));
		lParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.closePack_width));
		lParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.closePack_height));
		lParams.setMargins(left, top, 0, 0);

		// The grid gets margins on all four sides, with no width or height set here.
		lParams = (RelativeLayout.LayoutParams) this.gridView.getLayoutParams();
		lParams.topMargin = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.packgridView_top));
		lParams.leftMargin = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.packgridView_left));
		lParams.bottomMargin = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.packgridView_bottom));
		lParams.rightMargin = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.packgridView_right));

	}

	/**
	 * Only the first call's activity is used. Later calls ignore their argument until reset()
	 * clears the instance.
	 */
	public static synchronized PackPopup getInstance(Activity activity)
	{
		if (instance == null)
		{
			instance = new PackPopup(activity);
		}
		return instance;
	}

	/**
	 * Only drops the reference; it does not dismiss a showing popup, and the next getInstance
	 * builds a new one from whichever activity it is given.
	 */
	public static void reset()
	{
		if (instance != null)
		{
			instance = null;
		}
	}

	public void refresh()
	{
		// The old adapter is recycled, then a new one is built and set on the grid, which reloads
		// its items.
		this.adapter.recycle();
		this.adapter = new PackAdapter(this.context);
		this.gridView.setAdapter(this.adapter);
	}

	public PopupWindow getPopupWindow()
	{
		return this.popupWindow;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.packclose:
			{
				// Only the close button is handled; it hides the popup but keeps the instance for
				// reuse.
				if (this.popupWindow != null)
				{
					this.popupWindow.dismiss();
				}
			}
				break;
			default:
				break;
		}
	}
}
