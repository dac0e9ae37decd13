/*
 * Plain holder for one digit column's images and their drawing positions; it has no logic of its
 * own.
 */
package com.cyberix.stats;

import android.graphics.Bitmap;

/**
 * One digit column of WinnerAnimation: the digit images and where each is drawn.
 */
final class WinnerColumn {
	Bitmap[] images;
	float[] xPositions;
	float[] yPositions;
	byte value;
	byte state;
}
