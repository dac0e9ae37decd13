/*
 * Lazily created singleton with no state. release drops the held instance, so the next getInstance
 * builds a new one.
 */
package com.extras;

/**
 * The table's extra cache singleton; the table only creates and releases it.
 */
public final class ExtraCache {
	private static ExtraCache instance = null;

	private ExtraCache()
	{
	}

	public static synchronized ExtraCache getInstance() {
		if (instance == null) {
			instance = new ExtraCache();
		}
		return instance;
	}

	public final void release()
	{
		instance = null;
	}
}
