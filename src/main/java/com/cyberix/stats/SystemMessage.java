/*
 * Shows system notices scrolling over the game map. showMessage filters a notice and keeps its raw
 * text. It then cuts the text into 24-character segments joined by '/' and queues it with a type
 * and a display time. draw runs per frame: when nothing is showing it takes the next queued
 * notice, then renders the current segment inside a frame bitmap. init must run first, because
 * draw reads the map for its position and needs the frame bitmap. release frees the bitmap,
 * empties the queue and drops the shared instance.
 */
package com.cyberix.stats;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.belteria.GameMap;
import com.cyberix.sjzmj.R;

public final class SystemMessage {
	
	public String getMessage()
	{
		return this.message;
	}
	
	public void init(GameMap listener, Context context)
	{
		try {
			Resources resources = context.getResources();
			this.listener = listener;
			if (resources != null)
			{
				// The frame is loaded once; later init calls only replace the map reference.
				if (this.frameBitmap == null)
					this.frameBitmap = com.util.BitmapLoader.loadScaled(resources, R.drawable.chatkuang, 450, 50);
			}
		} catch (Exception err) {
			com.util.Logger.log("Exception SystemMessage load Err: " + err.toString());
		}
	}

	public void showMessage(String str)
	{
		try {
			if (str != null)
			{
				// When shopEnabled is false, a notice containing this keyword is dropped
				// entirely and is not stored in message.
				if (!MessageFilter.getInstance(null, null, null, null).shopEnabled)
				{
					if (str.contains("香烟"))//公告里含有“香烟”关键字，则该条公告不显示
						return;
				}
				
				// A string made only of spaces is ignored and leaves message unchanged.
				if (str.replace(" ", "").length() > 0)
				{
					String message = "";
					this.message = str;
					for (int i = 0; i < str.length(); i++)
					{
						// A slash goes before every 24th character after the first, so a
						// 50-character notice becomes 24 characters, '/', 24 characters, '/', 2
						// characters.
						if (i%24 == 0 && i != 0)
						{
							message += "/";
						}
						char item = str.charAt(i);
						message += item;
					}
					
					if (this.messageCache != null)
					{
						// Queued as type, duration in milliseconds and text, separated by spaces;
						// draw splits on the first two spaces only, so spaces inside the text
						// survive.
						this.messageCache.addMessage(Integer.toString(2) + " " + 6000 + " " + message);
					}
				}
			}
		} catch (Exception err) {
			com.util.Logger.log("Exception SystemMessage showSysMessage Err: " + err.toString());
		}
	}
	
	/**
	 * Draws the notice being shown in its frame at the map's system-toast place, one 24-character
	 * segment after the other over its display time; each segment slides in from the right by the
	 * ticker's scroll offset. When the time is up the next queued notice follows.
	 */
	public void draw(Canvas canvas, int scroll)
	{
		long now = System.currentTimeMillis();
		// A notice stays active until more than displayDuration milliseconds have passed since it
		// started.
		if (this.active && now - this.startTime > this.displayDuration)
		{
			this.active = false;
		}
		if (!this.active)
		{
			String next = this.messageCache.poll();
			// Nothing is drawn when the queue is empty or init has not loaded the frame.
			if (next == null || this.frameBitmap == null)
				return;
			String[] parts = next.split(" ", 3);
			this.messageType = Byte.parseByte(parts[0]);
			this.displayDuration = Long.parseLong(parts[1]);
			this.text = parts[2];
			this.startTime = now;
			this.active = true;
			this.segment = -1;
		}
		String[] segments = this.text.split("/");
		// Elapsed time maps evenly onto the segments, and the +1 keeps the index below
		// segments.length at the final millisecond. With 3 segments and 6000 ms, 2500 ms elapsed
		// gives 2500*3/6001 = 1, the second segment.
		int index = (int) ((now - this.startTime) * segments.length / (this.displayDuration + 1));
		if (index != this.segment)
		{
			this.segment = index;
			// Recording the scroll value when a segment starts makes each new segment slide in
			// from the right edge again.
			this.segmentScroll = scroll;
		}
		float left = this.listener.player0SystoastLeft;
		float top = this.listener.player0SystoastTop;
		// Text starts at the frame's right edge and moves left 4 pixels per scroll step, stopping
		// 10 pixels inside the left edge; 20 steps after a segment began, it is 80 pixels left of
		// the right edge.
		float x = Math.max(left + 10, left + this.frameBitmap.getWidth() - (scroll - this.segmentScroll) * 4);
		canvas.drawBitmap(this.frameBitmap, left, top, null);
		canvas.save();
		// Clipping to the frame hides the part of the text still lying to its right.
		canvas.clipRect(left, top, left + this.frameBitmap.getWidth(), top + this.frameBitmap.getHeight());
		canvas.drawText(segments[index], x, top + this.frameBitmap.getHeight() * 2 / 3, this.paint);
		canvas.restore();
	}

	/**
	 * Only the stored raw text is cleared; queued and currently showing notices continue.
	 */
	public void clearMessage()
	{
		this.message = "";
	}
	
	
	public void release()
	{
		try
		{
			if (this.frameBitmap != null)
			{
				if (!this.frameBitmap.isRecycled())
				{
					this.frameBitmap.recycle();
					this.frameBitmap = null;
				}
			}
			if (this.messageCache != null)
			{
				this.messageCache.clear();
			}
			if (SystemMessage.instance !=null)
			{
				SystemMessage.instance = null;
			}
		}
		catch (Exception err)
		{
			com.util.Logger.log("Exception SystemMessage Release Err:" + err.toString());
		}
	}
	
	public static synchronized SystemMessage getInstance() {         
	    if (instance == null) {              
	        instance = new SystemMessage();          
	    }             
	    return instance;            
	}
	
	private SystemMessage()
	{
		this.active = false;
		this.messageCache = new CacheMessage();
		this.paint.setColor(Color.WHITE);
		this.paint.setTextSize(18);
		this.paint.setAntiAlias(true);
	}
	
	private static SystemMessage instance = null;
	private String text = null;
	private String message = "";
	
	private boolean active = false;
	private byte messageType = -1;
	private Bitmap frameBitmap = null;
	private long startTime = 0;
	private GameMap listener = null;
	private long displayDuration = 6000;
	private CacheMessage messageCache = null;
	private int segment = -1;
	private int segmentScroll = 0;
	private Paint paint = new Paint();
}
