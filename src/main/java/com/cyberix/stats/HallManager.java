package com.cyberix.stats;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the hall activity for the hall's singletons; the activity registers itself at start and
 * releases it when it finishes.
 */
public final class HallManager {
	private static HallManager instance = null;
	private static Activity activity = null;
	private Context context;

	private HallManager(Context context)
	{
		this.context = context;
	}

	public static synchronized HallManager getInstance(Context context) {
		if (instance == null) {
			instance = new HallManager(context);
		}
		return instance;
	}

	public static void register(Activity hall)
	{
		activity = hall;
	}

	public final void release()
	{
		activity = null;
		this.context = null;
		instance = null;
	}
}
