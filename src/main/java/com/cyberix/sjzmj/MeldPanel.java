package com.cyberix.sjzmj;

import android.graphics.Canvas;

import com.belteria.Sprite;

public final class MeldPanel {

	public MeldPanel(short x, short y) {
		posX = x;
		posY = y;
		partCount = 0;
		selected = false;
		leftPart = new Sprite();
		centerPart = new Sprite();
		rightPart = new Sprite();
		extraPart = new Sprite();
	}

	public final void reset() {
		partCount = 0;
		selected = false;
		clearParts();
	}

	public final void draw(Canvas canvas, boolean flag) {
		if (flag) {
			rightPart.draw(canvas);
			centerPart.draw(canvas);
			leftPart.draw(canvas);
		} else {
			leftPart.draw(canvas);
			centerPart.draw(canvas);
			rightPart.draw(canvas);
		}
		if (partCount != 0)
			extraPart.draw(canvas);
	}

	public final void clearParts() {
		leftPart.imageId = 0;
		centerPart.imageId = 0;
		rightPart.imageId = 0;
		extraPart.imageId = 0;
	}

	public short posX;
	public short posY;
	public short partCount;
	public boolean selected;
	public Sprite leftPart;
	public Sprite centerPart;
	public Sprite rightPart;
	public Sprite extraPart;
}
