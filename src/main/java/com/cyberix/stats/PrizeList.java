package com.cyberix.stats;

/**
 * The big prize list shown at the table; one per process.
 */
public final class PrizeList {
	private static PrizeList instance;

	public static synchronized PrizeList getInstance() {
		if (instance == null) {
			instance = new PrizeList();
		}
		return instance;
	}
}
