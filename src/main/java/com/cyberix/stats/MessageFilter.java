/*
 * Lazy singleton. The first getInstance decodes each button's three bitmaps and places the buttons
 * from the game map. drawButtons forces every button's state from the feature flags each frame.
 * touchDown marks the button under the finger and remembers its id, and touchUp hands that id to
 * the listener. The chat fields are public and set by the table; drawChat paints the given text at
 * chatBubble's corner.
 */
package com.cyberix.stats;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.belteria.GameMap;
import com.cyberix.sjzmj.DeskInfo;
import com.cyberix.sjzmj.MahjongTableLogic;
import com.cyberix.sjzmj.R;
import com.util.BitmapLoader;
import com.widget.ButtonView;

/**
 * The table's overlay: the notice ticker, the chat bubble and the cigarette (9), contest (14) and
 * prize-list (25) buttons, with the features the server allows (SystemMessages). A button pressed
 * and released goes to the listener's onExtraButtonClick.
 */
public final class MessageFilter {
	private static MessageFilter instance = null;
	private TileRules listener = null;
	private Paint paint = new Paint();
	/** Raised when a table starts; the table then asks the server for the notices. */
	public boolean noticeRequested = false;
	public boolean chatVisible = false;
	public long chatTime = 0;
	public String chatText = "";
	public Rect chatBubble = new Rect();
	public short selectedId = -1;
	/** The cigarette shop and the prize list; notices about cigarettes show only with it. */
	public boolean shopEnabled = false;
	public boolean contestEnabled = false;
	public ButtonView smokeButton;
	public ButtonView contestButton;
	public ButtonView prizeButton;

	private MessageFilter(Context context, GameMap map, MahjongTableLogic rules, DeskInfo deskInfo)
	{
		Resources res = context.getResources();
		this.smokeButton = new ButtonView(map.player0CigaretteLeft, map.player0CigaretteTop, (short) 9, BitmapLoader.decodeBitmap(res, R.drawable.btn_smoke),
				BitmapLoader.decodeBitmap(res, R.drawable.btn_smoke_press), BitmapLoader.decodeBitmap(res, R.drawable.btn_smoke_off));
		// The contest button sits 90 pixels below the smoke button. Example: smoke top 300 puts
		// contest at 390.
		this.contestButton = new ButtonView(map.player0CigaretteLeft, map.player0CigaretteTop + 90, (short) 14, BitmapLoader.decodeBitmap(res, R.drawable.btn_contest),
				BitmapLoader.decodeBitmap(res, R.drawable.btn_contest_press), BitmapLoader.decodeBitmap(res, R.drawable.btn_contest_off));
		this.prizeButton = new ButtonView(map.rewardpoolLeft, map.rewardpoolTop, (short) 25, BitmapLoader.decodeBitmap(res, R.drawable.btn_prize),
				BitmapLoader.decodeBitmap(res, R.drawable.btn_prize_press), BitmapLoader.decodeBitmap(res, R.drawable.btn_prize_off));
		this.paint.setAntiAlias(true);
		// This 24-pixel size is used by drawChat both to measure and to draw the text.
		this.paint.setTextSize(24);
	}

	/**
	 * The table's first call gives the context, map, rules and desk; later calls may pass nulls.
	 */
	public static synchronized MessageFilter getInstance(Context context, GameMap map, MahjongTableLogic rules, DeskInfo deskInfo) {
		// The first call must pass a real context and map, because the constructor reads both.
		if (instance == null) {
			instance = new MessageFilter(context, map, rules, deskInfo);
		}
		return instance;
	}

	public final void setListener(TileRules listener)
	{
		this.listener = listener;
	}

	/** Back to a new table's state: no chat, no button pressed, notices to be asked for. */
	public final void reset()
	{
		// The feature flags, chatTime and the buttons' states are left as they were.
		this.chatVisible = false;
		this.chatText = "";
		this.selectedId = -1;
		this.noticeRequested = true;
	}

	public final void drawNotice(Canvas canvas, short scroll)
	{
		SystemMessage.getInstance().draw(canvas, scroll);
	}

	/** A button whose feature is off is drawn in its off state and cannot be pressed. */
	public final void drawButtons(Canvas canvas)
	{
		drawButton(canvas, this.smokeButton, this.shopEnabled);
		drawButton(canvas, this.contestButton, this.contestEnabled);
		drawButton(canvas, this.prizeButton, this.shopEnabled);
	}

	private static void drawButton(Canvas canvas, ButtonView button, boolean enabled)
	{
		// State 2 is what a disabled feature sets, and 1 is what touchDown sets. Enabling returns
		// only a state-2 button to 0, so a state-1 button keeps state 1 across redraws.
		if (!enabled) {
			button.setState((byte) 2);
		} else if (2 == button.getState()) {
			button.setState((byte) 0);
		}
		canvas.drawBitmap(button.getBitmap(), button.getX(), button.getY(), null);
	}

	/** Nothing of this area is drawn over the table's own layers. */
	public final void drawOverlay(Canvas canvas)
	{
	}

	public final void drawChat(Canvas canvas, String text)
	{
		// The width is text width plus 24, leaving 12 pixels each side. Example: 100-pixel text
		// gives a 124 by 40 bubble with its baseline 29 down. Only chatBubble's left and top are
		// used.
		float width = this.paint.measureText(text) + 24;
		// Alpha 220 of 255 leaves the bubble slightly see-through.
		this.paint.setColor(Color.argb(220, 255, 250, 230));
		canvas.drawRoundRect(new RectF(this.chatBubble.left, this.chatBubble.top, this.chatBubble.left + width, this.chatBubble.top + 40), 10, 10, this.paint);
		this.paint.setColor(Color.BLACK);
		canvas.drawText(text, this.chatBubble.left + 12, this.chatBubble.top + 29, this.paint);
	}

	public final void touchDown(float x, float y)
	{
		ButtonView[] buttons = { this.smokeButton, this.contestButton, this.prizeButton };
		for (ButtonView button : buttons) {
			// Buttons in state 2 ignore touches. If buttons overlap the point, the last in the
			// array wins the id. selectedId changes only on a hit; reset puts it back to -1.
			if (2 != button.getState() && MahjongTableLogic.isPointInRect(button.getX(), button.getY(), button.getWidth(), button.getHeight(), x, y)) {
				this.selectedId = button.getId();
				button.setState((byte) 1);
			}
		}
	}

	public final void touchUp()
	{
		// setListener must have been called before; with no listener this throws a
		// NullPointerException.
		this.listener.onExtraButtonClick(this.selectedId);
	}
}
