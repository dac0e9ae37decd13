/*
 * Decodes drawable resources on first use into a per-id bitmap cache and draws them onto a canvas.
 * getPhoneInfor must hand over the Resources before any image can load. Until then image() yields
 * null, so sizes read 0 and drawImage draws nothing. The cache lives in one lazily created
 * instance and is emptied only by reset().
 */
package com.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of decoded drawables by resource id, and their drawing.
 */
public final class DisplayUtil {
	private static DisplayUtil instance;
	private static Resources resources;
	/**
	 * Guarded by the instance lock through image() and reset().
	 */
	private final Map<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();

	public static synchronized DisplayUtil getInstance() {
		if (instance == null) {
			instance = new DisplayUtil();
		}
		return instance;
	}

	/** Keeps the resources that the images are decoded from */
	public static void getPhoneInfor(Resources res) {
		resources = res;
	}

	private synchronized Bitmap image(int id) {
		Bitmap bitmap = images.get(id);
		// A failed decode stores null, so the next call for that id tries to decode again.
		if (bitmap == null && resources != null) {
			bitmap = BitmapFactory.decodeResource(resources, id);
			images.put(id, bitmap);
		}
		return bitmap;
	}

	public int getImageWidth(int id) {
		Bitmap bitmap = image(id);
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getImageHeight(int id) {
		Bitmap bitmap = image(id);
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	/** Draws an image at x, y; a width or height of 0 keeps the image's own */
	public void drawImage(int id, float x, float y, short width, short height, Canvas canvas) {
		Bitmap bitmap = image(id);
		if (bitmap == null || canvas == null) {
			return;
		}
		// Example: a 100x50 image drawn with width 0 and height 25 fills x..x+100 by y..y+25,
		// squeezed vertically.
		float w = width == 0 ? bitmap.getWidth() : width;
		float h = height == 0 ? bitmap.getHeight() : height;
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(x, y, x + w, y + h), null);
	}

	public synchronized void reset() {
		// Cleared bitmaps are decoded anew on their next use; they are not recycled here.
		images.clear();
	}
}
