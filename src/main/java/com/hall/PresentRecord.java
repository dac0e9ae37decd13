/*
 * Lazily created singleton. getInstance builds it on the first call whatever Context is passed,
 * and later calls return the same instance.
 */
package com.hall;

import android.content.Context;

/**
 * The hall is told here how many cigarettes a user chose for the next round; the item popup
 * (ItemManager) is what holds that choice, so nothing is kept here.
 */
public final class PresentRecord {
	private static PresentRecord instance = null;

	private PresentRecord()
	{
	}

	public static synchronized PresentRecord getInstance(Context context) {
		if (instance == null) {
			instance = new PresentRecord();
		}
		return instance;
	}

	public final void record(String username, short amount)
	{
	}
}
