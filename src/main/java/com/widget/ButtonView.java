/*
 * Holds a canvas button's position, id, visibility and one bitmap per state. The table draws
 * getBitmap() and reads the size from the normal image, whatever the state.
 */
package com.widget;

import android.graphics.Bitmap;

/**
 * A button drawn on the table canvas: position, id, and one image per state (0 normal, 1 pressed,
 * 2 disabled).
 */
public final class ButtonView {
	private float x;
	private float y;
	private short id;
	private byte state = 0;
	private boolean visible = true;
	private Bitmap[] images;

	public ButtonView(float x, float y, short id, Bitmap normal, Bitmap pressed, Bitmap disabled) {
		this.x = x;
		this.y = y;
		this.id = id;
		// The order must match the state codes, since getBitmap indexes this array by state
		// directly.
		this.images = new Bitmap[] {normal, pressed, disabled};
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	public final int getWidth() {
		return images[0] == null ? 0 : images[0].getWidth();
	}

	public final int getHeight() {
		return images[0] == null ? 0 : images[0].getHeight();
	}

	public final short getId() {
		return id;
	}

	public final byte getState() {
		return state;
	}

	public final void setState(byte state) {
		this.state = state;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Enabled is state 0, disabled state 2. */
	public final void setEnabled(boolean enabled) {
		this.state = (byte) (enabled ? 0 : 2);
	}

	/** The image for the current state */
	public final Bitmap getBitmap() {
		// state must be 0, 1 or 2; after release() this returns null and the size reads 0.
		return images[state];
	}

	public final void release() {
		// Each image is recycled at most once and every slot is cleared, so a second release does
		// nothing more.
		for (int i = 0; i < images.length; i++) {
			if (images[i] != null && !images[i].isRecycled()) {
				images[i].recycle();
			}
			images[i] = null;
		}
	}
}
