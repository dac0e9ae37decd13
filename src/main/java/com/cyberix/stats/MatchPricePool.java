/*
 * Stateless lazy singleton. Every table call returns without effect, so calls may come in any
 * order and any number of times. release clears the static reference, and the next getInstance
 * builds a new object; its context is not kept.
 */
package com.cyberix.stats;

import android.content.Context;

import com.cyberix.sjzmj.DeskInfo;
import com.cyberix.sjzmj.GameCallback;

/**
 * The match prize pool of a round. The server settles the pool and tells the coins through its
 * usual messages, so the table's calls (room level, buy-in and bet at the deal, settlement) leave
 * nothing to keep here.
 */
public final class MatchPricePool {
	private static MatchPricePool instance = null;

	private MatchPricePool()
	{
	}

	public static synchronized MatchPricePool getInstance(Context context) {
		if (instance == null) {
			instance = new MatchPricePool();
		}
		return instance;
	}

	public final void init()
	{
	}

	public final void setRoomLevel(int level)
	{
	}

	public final void setBuy()
	{
	}

	public final void setBet()
	{
	}

	public final void settle()
	{
	}

	public final void sendResult(GameCallback callback, DeskInfo deskInfo)
	{
	}

	public final void refreshMoney(DeskInfo deskInfo, GameCallback callback)
	{
	}

	public final void release()
	{
		instance = null;
	}
}
