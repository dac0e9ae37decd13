/*
 * Lazily created singleton holding a PopupWindow inflated from the notice layout at 640 by 360
 * design units scaled by ScreenScale. reset drops the instance, so the next getInstance inflates a
 * fresh one.
 */
package com.popup;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.cyberix.sjzmj.R;
import com.util.ScreenScale;

/**
 * The hall's notice popup; the hall creates it at start, closes it on the way back from the table
 * and drops it at the end.
 */
public final class NoticePopup {
	private static NoticePopup instance = null;
	private PopupWindow popupWindow;

	private NoticePopup(Activity activity)
	{
		View view = activity.getLayoutInflater().inflate(R.layout.notice, null);
		// With scaleX 1.5 and scaleY 2, the window is 960 by 720 pixels; the casts truncate any
		// fraction.
		this.popupWindow = new PopupWindow(view, (int) (ScreenScale.scaleX * 640), (int) (ScreenScale.scaleY * 360));
	}

	/**
	 * The Activity is used only when the instance is created.
	 */
	public static synchronized NoticePopup getInstance(Activity activity) {
		if (instance == null) {
			instance = new NoticePopup(activity);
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
}
