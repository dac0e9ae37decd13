package com.belteria;

import android.graphics.Bitmap;

public final class BitmapFrames
{
	public int frameCount;

	public int frameIndex;

	public int delay;

	public byte direction;

	public long lastTime;

	public Bitmap[] frames;

	/**
	 * Copies the frame references into an array of its own, so later changes to the argument array
	 * do not show here. delay starts at 400.
	 */
	public BitmapFrames(Bitmap[] frames)
	{
		this.frameCount = frames.length;
		if (this.frames == null)
		{
			this.frames = new Bitmap[this.frameCount];
		}
		this.delay = 400;
		for (byte i = 0; i < this.frameCount; i++)
		{
			this.frames[i] = frames[i];
		}
	}
}
