/*
 * Prepares bitmaps and digit columns for a winning amount of up to 11 digits. setContext must come
 * before load. load reads resources through that context to get three frame images and ten digit
 * images. It then builds one column per digit position, whose entries reuse those digit images at
 * precomputed positions. setPrice right-aligns a numeric string into the columns and marks the
 * start time. release recycles the images and drops the columns so load can rebuild them; isLoaded
 * reports whether load completed.
 */
package com.cyberix.stats;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

public final class WinnerAnimation {
	
	private WinnerAnimation()
	{
	}
	
	public static synchronized WinnerAnimation getInstance() {         
	    if (instance == null) {              
	        instance = new WinnerAnimation();          
	    }             
	    return instance;            
	}
	
	/**
	 * load reads resources through the context set here, so this has to be called before load.
	 */
	public void setContext(Context con)
	{
		if (this.context != null)
		{
			this.context = null;
		}
		this.context = con;
	}
	
	public void setPrice(String str)
	{
		try
		{
			if (str != null)
			{
				// Strings longer than digitCount are ignored and leave the previous digits in
				// place.
				if (str.length() <= this.digitCount)
				{
					// Digits are right-aligned with leading zeros: for "12345" the offset is 11 -
					// 5 = 6, so columns 0 to 5 get 0 and columns 6 to 10 get 1 through 5.
					this.digitOffset = (byte) (this.digitCount - str.length());
					for (int i = 0; i < this.digitCount; i++)
					{
						int value = 0;
						if (i > this.digitOffset - 1)
							value = Integer.parseInt(str.substring(i - this.digitOffset, i - this.digitOffset + 1));
						this.digitColumns[i].value = (byte) value;
						this.digitColumns[i].state = 1;
					}
					this.startTime = System.currentTimeMillis();
					this.animating = true;
				}
			}
		}
		catch (Exception err)
		{
			com.util.Logger.log("WinnerAnimation setPrice Err:" + err.toString());
		}
	}
	

	public void release()
	{
		try
		{
			if (this.digitBitmaps != null)
			{
				// Each column's images point at these same digit bitmaps, so the isRecycled check
				// further down skips the ones already recycled here.
				for (Bitmap numberImage : this.digitBitmaps)
				{
					if (numberImage != null && !numberImage.isRecycled())
					{
						numberImage.recycle();
					}
				}
				this.digitBitmaps = null;
			}
			if (this.digitColumns != null)
			{
				for (WinnerColumn druggleColumn : this.digitColumns)
				{
					if (druggleColumn.images != null)
					{
						for (Bitmap value : druggleColumn.images)
						{
							if (value != null && !value.isRecycled())
							{
								value.recycle();
							}
							
						}
						druggleColumn.images = null;
					}
					if (druggleColumn.xPositions != null)
					{
						for (float value : druggleColumn.xPositions)
						{
							value = 0;
						}
						druggleColumn.xPositions = null;
					}
					if (druggleColumn.yPositions != null)
					{
						for (float value : druggleColumn.yPositions)
						{
							value = 0;
						}
						druggleColumn.yPositions = null;
					}
					druggleColumn.value = 0;
					druggleColumn.state = 1;

				}
				this.digitColumns = null;
			}
			
			if (this.frameBitmaps != null)
			{
				for (Bitmap frameBitmap : this.frameBitmaps)
				{
					if (frameBitmap != null && !frameBitmap.isRecycled())
					{
						frameBitmap.recycle();
					}
				}
				this.frameBitmaps = null;
			}
			// isLoaded reports false from here until load completes again.
			this.loaded = false;
		}
		catch (Exception err)
		{
			com.util.Logger.log("WinnerAnimation Release Err:" + err.toString());
		}
	}
	
	public void load()
	{
		try
		{
			Resources res = this.context.getResources();
			
			// Frame images are looked up by the names winnerframe0 to winnerframe2 and scaled to
			// 580 by 115.
			this.frameBitmaps = new Bitmap[3];
			String bitmapName = "";
			int resourceID = 0;
			if (this.frameBitmaps != null)
			{
				for (int i = 0; i < 3; i++)
				{
					bitmapName = "winnerframe";
					bitmapName += Integer.toString(i);
					resourceID = com.util.BitmapLoader.getDrawableId(context, bitmapName);
					this.frameBitmaps[i] = com.util.BitmapLoader.loadScaled(res, resourceID, 580, 115);
				}
			}
			
			// Digit images winner0 to winner9 are scaled to 38 by 52, and index j holds the
			// picture for digit j.
			this.digitBitmaps = new Bitmap[10];
			if (this.digitBitmaps != null)
			{
				for (int i = 0; i < 10; i++)
				{
					bitmapName = "winner";
					bitmapName += Integer.toString(i);
					resourceID = com.util.BitmapLoader.getDrawableId(context, bitmapName);
					this.digitBitmaps[i] = com.util.BitmapLoader.loadScaled(res, resourceID, 38, 52);
				}
			}
			com.util.Logger.log("Release 调试1");
			// Columns are built only when absent, which is the case after release, so a load
			// following release rebuilds them from the new digit images.
			if (this.digitColumns == null)
			{
				this.digitColumns = new WinnerColumn[this.digitCount];
				for (int i = 0; i < this.digitCount; i++)
				{
					this.digitColumns[i] = new WinnerColumn();
					this.digitColumns[i].images = new Bitmap[10];
					this.digitColumns[i].xPositions = new float[10];
					this.digitColumns[i].yPositions = new float[10];
					for (int j = 0; j < 10; j++)
					{
						// Entries share the digit bitmap objects instead of copying them.
						this.digitColumns[i].images[j] = this.digitBitmaps[j];
						// Each column sits digitSpacingX further right, shifted 20 left, and each
						// digit digitSpacingY further down: column 2, digit 3 lands at x = 540 +
						// 2*38 - 20 = 596, y = 220 + 3*53 = 379.
						this.digitColumns[i].xPositions[j] = this.baseX + i * this.digitSpacingX - 20;
						this.digitColumns[i].yPositions[j] = this.baseY + this.digitSpacingY * j;
					}
				}
			}
			
			// Reached only when every step above succeeded; an exception leaves loaded as it was.
			this.loaded = true;
			com.util.Logger.log("Release 调试2");
		}
		catch (Exception err)
		{
			com.util.Logger.log("WinnerAnimation load; err:" + err.toString());
		}
	}
	
	public boolean isLoaded()
	{
		return this.loaded;
	}
	
	private WinnerColumn[] digitColumns = null;
	private float baseX = 540.0f;
	private float baseY = 220.0f;
	private float digitSpacingX = 38.0f;
	private float digitSpacingY = 53.0f;
	private float unusedWidth = 74.0f;
	private float unusedOffset = 510.0f;
	private byte digitOffset = 0;
	private long startTime = 0;
	private Bitmap[] frameBitmaps = null;
	private byte digitCount = 11;
	private byte unusedFlag = 0;
	private boolean animating = false;
	private Bitmap[] digitBitmaps = null;
	private Context context = null;
	private static WinnerAnimation instance = null;
	private boolean loaded = false;
}
