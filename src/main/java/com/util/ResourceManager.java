/*
 * Holds one lazily created instance; release() drops it, so the next getInstance() builds a fresh
 * one.
 */
package com.util;

/**
 * The table's shared resource singleton; the table only creates and releases it.
 */
public final class ResourceManager {
	private static ResourceManager instance = null;

	private ResourceManager()
	{
	}

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	public final void release()
	{
		instance = null;
	}
}
