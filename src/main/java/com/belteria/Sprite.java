/*
 * Draws one image, found by resource id through the DisplayUtil singleton, at an offset and scaled
 * position; an imageId of 0 means no image, so both sizes read 0 and draw does nothing.
 */
package com.belteria;

import android.graphics.Canvas;

import com.util.DisplayUtil;

public class Sprite
{
	public int imageId = 0;

	public short x = 0;

	public short y = 0;

	public short offsetX = 0;

	public short offsetY = 0;

	public boolean visible = false;

	public float scale = 1.0F;

	public short baseWidth = 0;

	public short baseHeight = 0;

	public short cachedWidth = 0;

	public short cachedHeight = 0;

	public Sprite(short x, short y, int imageId)
	{
		this.x = x;
		this.y = y;
		this.imageId = imageId;
	}

	public Sprite()
	{
	}

	public final short getWidth()
	{
		if (imageId == 0)
		{
			return 0;
		}
		if (cachedWidth == 0)
		{
			cachedWidth = (short) (DisplayUtil.getInstance().getImageWidth(imageId));
		}
		return cachedWidth;
	}

	public final short getHeight()
	{
		if (imageId == 0)
		{
			return 0;
		}
		if (cachedHeight == 0)
		{
			cachedHeight = (short) (DisplayUtil.getInstance().getImageHeight(imageId));
		}
		return cachedHeight;
	}

	public final void draw(Canvas canvas)
	{
		if (imageId != 0)
		{
			// Position and size both scale: x 100, offsetX 10 and scale 1.5 draw at 165, and
			// baseWidth 200 draws 300 wide.
			DisplayUtil.getInstance().drawImage(imageId, (x + offsetX) * scale, (y + offsetY) * scale, (short) (int) (scale * baseWidth), (short) (int) (scale * baseHeight), canvas);
		}
	}
}
