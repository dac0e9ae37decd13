/*
 * Lazy singleton holding one start time. setContext only restarts that clock and does not keep the
 * context.
 */
package com.cyberix.stats;

import android.content.Context;

/**
 * Drives the table's notice ticker: getScrollOffset grows by one pixel every SCROLL_MILLIS from
 * the moment the table gave its context.
 */
public final class AdManager {
	private static final long SCROLL_MILLIS = 20;
	private static AdManager instance = null;
	private long startTime = System.currentTimeMillis();

	private AdManager()
	{
	}

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public final void setContext(Context context)
	{
		this.startTime = System.currentTimeMillis();
	}

	public final int getScrollOffset()
	{
		// Example: 1000 ms after the last restart, the offset is 1000 / 20 = 50 pixels. It keeps
		// growing until the next restart.
		return (int) ((System.currentTimeMillis() - this.startTime) / SCROLL_MILLIS);
	}

	public final void release()
	{
		// Only the static reference is cleared. The next getInstance builds a new object whose
		// clock starts at that moment.
		instance = null;
	}
}
