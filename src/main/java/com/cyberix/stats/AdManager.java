package com.cyberix.stats;

import android.content.Context;

/**
 * Holds the table's notice ticker; one per process.
 */
public final class AdManager {
	private static AdManager instance;
	private Context context;

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public final void setContext(Context context) {
		this.context = context;
	}
}
