/*
 * Draws a centred notice on a translucent dark box for three seconds, counted from the first draw
 * of that text.
 */
package com.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A one-line notice across the table, above the middle where the countdown and the direction
 * arrows are. It hides itself SHOW_TIME ms after it was first drawn.
 */
public final class TipView {
	private static final long SHOW_TIME = 3000L;
	public boolean visible = false;
	private long shownAt = 0;
	private String shownText;

	public final void draw(Canvas canvas, String text, Paint paint) {
		long now = System.currentTimeMillis();
		// A text that is not the same object as the last one shown restarts the three seconds.
		if (shownAt == 0 || text != shownText) {
			shownAt = now;
			shownText = text;
		}
		// Expiry or a null text hides the notice and zeroes shownAt, so the next draw call starts
		// a fresh three seconds.
		if (now - shownAt > SHOW_TIME || text == null) {
			visible = false;
			shownAt = 0;
			return;
		}
		Paint back = new Paint();
		back.setColor(0xA0000000);
		float width = paint.measureText(text);
		float x = (canvas.getWidth() - width) / 2;
		float y = canvas.getHeight() / 2 - 100;
		// The box pads 20 px left and right, reaches 10 px above the text height and 20 px below
		// the baseline.
		canvas.drawRect(x - 20, y - paint.getTextSize() - 10, x + width + 20, y + 20, back);
		canvas.drawText(text, x, y, paint);
	}
}
