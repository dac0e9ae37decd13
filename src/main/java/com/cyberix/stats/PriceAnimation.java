/*
 * Holds the state for a rolling price display. Incoming price strings wait in a CacheMessage
 * queue, and a grid of digit columns gives each column the labels 0 to 9 with their screen
 * positions. getInstance supplies one shared object. load builds the grid once and setPrice queues
 * a price and records when it arrived. release tears down the grid, empties the queue and drops
 * the shared instance, so the next getInstance starts over.
 */
package com.cyberix.stats;

public final class PriceAnimation {
	
	private PriceAnimation()
	{
		this.messageCache = new CacheMessage();
	}
	
	public static synchronized PriceAnimation getInstance() {         
	    if (instance == null) {              
	        instance = new PriceAnimation();          
	    }             
	    return instance;            
	}
	
	public final void setPrice(String price)
	{
		try
		{
			// A price equal to one already waiting is moved to the back of the queue rather than
			// stored twice.
			this.messageCache.addMessage(price);
			this.lastUpdateTime = System.currentTimeMillis();
		}
		catch (Exception err)
		{
			com.util.Logger.log("PriceAnimation setPrice err:" + err.toString());
		}
	}
	

	public final void release()
	{
		try
		{
			// All teardown, including emptying the queue and dropping the shared instance, happens
			// only once load has built the grid; before that, release does nothing.
			if (this.priceColumns != null)
			{
				for (PriceColumn druggleColumn : this.priceColumns)
				{
					if (druggleColumn.labels != null)
					{
						for (String value : druggleColumn.labels)
						{
							value = null;
						}
						druggleColumn.labels = null;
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
				this.priceColumns = null;
				if (this.messageCache != null)
				{
					this.messageCache.clear();
				}
				if (PriceAnimation.instance != null)
				{
					PriceAnimation.instance = null;
				}
			}
		}
		catch (Exception err)
		{
			com.util.Logger.log("PriceAnimation Release Err:" + err.toString());
		}
	}
	
	public final void load()
	{
		try
		{
			// These values replace the field defaults of 22 and 582 before any position is
			// computed.
			this.startX = 92;
			this.startY = 540;//位置
			
			// The grid is built once; a second load keeps the existing columns and positions.
			if (this.priceColumns == null)
			{
				this.priceColumns = new PriceColumn[this.digitCount];
				for (int i = 0; i < this.digitCount; i++)
				{
					this.priceColumns[i] = new PriceColumn();
					
					this.priceColumns[i].labels = new String[10];
					this.priceColumns[i].xPositions = new float[10];
					this.priceColumns[i].yPositions = new float[10];
					for (int j = 0; j < 10; j++)
					{
						this.priceColumns[i].labels[j] = Integer.toString(j);
						// Columns step right by columnSpacing and digits step down by rowSpacing:
						// column 3, digit 5 sits at x = 92 + 3*15 = 137, y = 540 + 32*5 = 700.
						this.priceColumns[i].xPositions[j] = this.startX + i * this.columnSpacing;
						this.priceColumns[i].yPositions[j] = this.startY + this.rowSpacing * j;
					}
				}
			}	
		}
		catch (Exception err)
		{
			com.util.Logger.log("PriceAnimation load err:" + err.toString());
		}
	}
	

	
	private PriceColumn[] priceColumns =  null;
	private float startX = 22;
	private float startY = 582;
	private float columnSpacing = 15.0f;
	private float rowSpacing = 32.0f;
	private float glyphHeight = 32.0f;
	private float displayWidth = 200.0f;
	private byte mode = 0;
	private CacheMessage messageCache = null;
	private long lastUpdateTime = 0;
	/**
	 * Number of digit columns; load allocates this many.
	 */
	private byte digitCount = 11;
	private static PriceAnimation instance = null;
	
}
