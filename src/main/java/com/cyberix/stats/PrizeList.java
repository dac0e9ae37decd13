/*
 * Lazy singleton keeping the prize items in arrival order, a first-open flag and the time the last
 * item was stored. Reads and writes of the list are synchronized on the instance, so a reader
 * never sees it in the middle of a clear or an add.
 */
package com.cyberix.stats;

import java.util.ArrayList;

/**
 * Singleton store of the big-prize list, newest first, as the server sends it (SystemMessages).
 * The table asks for it on the prize button's first press, and again once it is older than
 * EXPIRY_MILLIS or empty; the table's setUpdated flag is read by nothing.
 */
public final class PrizeList {
	private static final long EXPIRY_MILLIS = 5 * 60 * 1000L;
	/**
	 * One shared placeholder, returned for every index past the end. Its id of 0 is what marks it.
	 */
	private static final PrizeItem EMPTY = new PrizeItem(0L, "", "", "", 0L, 0, new String[0], new int[0]);
	private static PrizeList instance = null;
	private ArrayList<PrizeItem> prizes = new ArrayList<PrizeItem>();
	private boolean opened = false;
	private long updateTime = 0;

	private PrizeList()
	{
	}

	public static synchronized PrizeList getInstance() {
		if (instance == null) {
			instance = new PrizeList();
		}
		return instance;
	}

	public final synchronized int getCount()
	{
		return this.prizes.size();
	}

	/**
	 * Past the end this gives an item with id 0, which the table reads as an empty list.
	 */
	public final synchronized PrizeItem getPrize(int i)
	{
		// Only indexes past the end fall back to EMPTY; a negative index reaches ArrayList.get and
		// throws.
		return i < this.prizes.size() ? this.prizes.get(i) : EMPTY;
	}

	/**
	 * Item index 0 starts a new list, so the list the server sends replaces the old one.
	 */
	public final synchronized void setPrize(int index, PrizeItem item)
	{
		// Example: items 0, 1, 2 arrive. Item 0 clears the old list and adds itself, and items 1
		// and 2 append. updateTime moves with each item, so expiry counts from the last one.
		if (index == 0) {
			this.prizes.clear();
		}
		this.prizes.add(item);
		this.updateTime = System.currentTimeMillis();
	}

	public final boolean isFirstOpen()
	{
		// The flag is not synchronized. It stays set until release drops the instance.
		return !this.opened;
	}

	public final void setOpened()
	{
		this.opened = true;
	}

	public final boolean isExpired()
	{
		// Before any item arrives, updateTime is 0, so a new list is always expired. The limit is
		// 300000 ms: an item from 4 minutes ago is fresh, one from 6 minutes ago is not.
		return System.currentTimeMillis() - this.updateTime > EXPIRY_MILLIS;
	}

	public final void setUpdated(boolean updated)
	{
	}

	public final synchronized void release()
	{
		// The list is cleared first, so anyone still holding the old instance sees it empty.
		this.prizes.clear();
		instance = null;
	}
}
