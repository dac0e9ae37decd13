package com.hall;

import android.content.Context;

import java.util.HashMap;

/**
 * Remembers, per user, how many cigarettes were chosen for the next round.
 */
public final class PresentRecord {
	private static PresentRecord instance = null;
	private final HashMap<String, Short> amounts = new HashMap<String, Short>();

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
		this.amounts.put(username, Short.valueOf(amount));
	}
}
