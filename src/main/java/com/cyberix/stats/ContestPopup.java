/*
 * Lazy singleton around a popup inflated from the contest layout. Only the first getInstance
 * call's activity is used; later arguments are ignored until reset drops the instance. The level
 * text is exposed as a public field for others to fill, the grade goes through setFlag, and the
 * close button dismisses the popup.
 */
package com.cyberix.stats;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyberix.sjzmj.R;
import com.util.ScreenScale;

/**
 * The table's contest popup: the player's level (contentView, filled by the hall's handler when
 * the popup opens) and grade (setFlag).
 */
public final class ContestPopup implements View.OnClickListener {
	private static ContestPopup instance = null;
	private PopupWindow popupWindow;
	private View view;
	public TextView contentView;
	private TextView gradeText;

	private ContestPopup(Activity activity, Handler handler)
	{
		this.view = activity.getLayoutInflater().inflate(R.layout.contest, null);
		// Sizes are design pixels times the screen scale, truncated. Example: scaleX 1.5 gives a
		// 900-pixel-wide, and scaleY 1.5 a 540-pixel-high, popup.
		this.popupWindow = new PopupWindow(this.view, (int) (ScreenScale.scaleX * 600), (int) (ScreenScale.scaleY * 360));
		this.contentView = (TextView) this.view.findViewById(R.id.contest_level);
		this.gradeText = (TextView) this.view.findViewById(R.id.contest_grade);
		((ImageButton) this.view.findViewById(R.id.contest_close)).setOnClickListener(this);
	}

	public static synchronized ContestPopup getInstance(Activity activity, Handler handler) {
		if (instance == null) {
			instance = new ContestPopup(activity, handler);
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

	/**
	 * This returns the whole inflated layout, not the contentView field, which is only the level
	 * text.
	 */
	public final View getContentView()
	{
		return this.view;
	}

	public final void setFlag(byte grade)
	{
		// The grade shows as a decimal number, so a negative byte appears with a minus sign.
		this.gradeText.setText("" + grade);
	}

	@Override
	public final void onClick(View v)
	{
		this.popupWindow.dismiss();
	}
}
