package com.cyberix.stats;

import android.content.Context;

/**
 * The table's prize pool: one per process. The room level comes with each seat's information.
 */
public final class MatchPricePool {
	private static MatchPricePool instance;
	private Context context;
	private int roomLevel;

	private MatchPricePool(Context context) {
		this.context = context;
	}

	/** The first call's context is kept; later calls may pass null. */
	public static synchronized MatchPricePool getInstance(Context context) {
		if (instance == null) {
			instance = new MatchPricePool(context);
		}
		return instance;
	}

	public final void setRoomLevel(int level) {
		this.roomLevel = level;
	}
}
