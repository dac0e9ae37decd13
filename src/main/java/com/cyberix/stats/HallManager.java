/*
 * Stateless lazy singleton. The context passed to getInstance is not kept. release clears the
 * static reference, so the next getInstance creates a new object.
 */
package com.cyberix.stats;

import android.app.Activity;
import android.content.Context;

/**
 * The hall's singleton: the activity creates and registers it at start and releases it when it
 * finishes; nothing reads the hall back from it.
 */
public final class HallManager {
	private static HallManager instance = null;

	private HallManager()
	{
	}

	public static synchronized HallManager getInstance(Context context) {
		if (instance == null) {
			instance = new HallManager();
		}
		return instance;
	}

	public static void register(Activity hall)
	{
	}

	public final void release()
	{
		instance = null;
	}
}
