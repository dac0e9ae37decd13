/*
 * Holds four sprites that are drawn as one group at posX, posY. reset clears tileValue, drawn and
 * every sprite image, but keeps the sprite objects for reuse.
 */
package com.cyberix.sjzmj;

import android.graphics.Canvas;

import com.belteria.Sprite;

public final class ImageResource {

	public ImageResource(short x, short y) {
		posX = x;
		posY = y;
		tileValue = 0;
		drawn = false;
		firstTile = new Sprite();
		secondTile = new Sprite();
		thirdTile = new Sprite();
		fourthTile = new Sprite();
	}

	public final void reset() {
		tileValue = 0;
		drawn = false;
		clearParts();
	}

	/**
	 * reversed swaps the draw order of the first three sprites, which changes which one ends up on
	 * top. The fourth is drawn last, and only when tileValue is not zero.
	 */
	public final void draw(Canvas canvas, boolean reversed) {
		if (reversed) {
			thirdTile.draw(canvas);
			secondTile.draw(canvas);
			firstTile.draw(canvas);
		} else {
			firstTile.draw(canvas);
			secondTile.draw(canvas);
			thirdTile.draw(canvas);
		}
		if (tileValue != 0)
			fourthTile.draw(canvas);
	}

	public final void clearParts() {
		firstTile.imageId = 0;
		secondTile.imageId = 0;
		thirdTile.imageId = 0;
		fourthTile.imageId = 0;
	}

	public short posX;
	public short posY;
	public short tileValue;
	public boolean drawn;
	public Sprite firstTile;
	public Sprite secondTile;
	public Sprite thirdTile;
	public Sprite fourthTile;
}
