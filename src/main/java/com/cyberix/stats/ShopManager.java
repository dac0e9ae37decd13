package com.cyberix.stats;

import com.cyberix.sjzmj.DeskInfo;

/**
 * The table's shop singleton; it is told which table it serves.
 */
public final class ShopManager {
	private static ShopManager instance = null;
	private DeskInfo deskInfo = null;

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
		this.deskInfo = deskInfo;
	}
}
