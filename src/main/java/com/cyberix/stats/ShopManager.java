/*
 * Stateless lazy singleton. setDeskInfo keeps nothing, so calling it any number of times has no
 * effect.
 */
package com.cyberix.stats;

import com.cyberix.sjzmj.DeskInfo;

/**
 * The table's shop singleton. The table tells it which desk it serves; nothing reads that back.
 */
public final class ShopManager {
	private static ShopManager instance = null;

	private ShopManager()
	{
	}

	public static synchronized ShopManager getInstance() {
		if (instance == null) {
			instance = new ShopManager();
		}
		return instance;
	}

	public final void setDeskInfo(DeskInfo deskInfo)
	{
	}
}
