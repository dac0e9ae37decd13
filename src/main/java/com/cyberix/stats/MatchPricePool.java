package com.cyberix.stats;

import android.content.Context;

import com.cyberix.sjzmj.DeskInfo;
import com.cyberix.sjzmj.GameCallback;

/**
 * The match prize pool of a round: the table's room level, whether this seat joined the round
 * (buy-in and bet at the deal) and whether the round was settled.
 */
public final class MatchPricePool {
	private static MatchPricePool instance = null;
	private Context context;
	private int roomLevel = 0;
	private boolean bought = false;
	private boolean betPlaced = false;
	private boolean settled = false;

	private MatchPricePool(Context context)
	{
		this.context = context;
	}

	public static synchronized MatchPricePool getInstance(Context context) {
		if (instance == null) {
			instance = new MatchPricePool(context);
		}
		return instance;
	}

	public final void init()
	{
		this.bought = false;
		this.betPlaced = false;
		this.settled = false;
	}

	public final void setRoomLevel(int level)
	{
		this.roomLevel = level;
	}

	public final void setBuy()
	{
		this.bought = true;
	}

	public final void setBet()
	{
		this.betPlaced = true;
	}

	public final void settle()
	{
		this.settled = this.bought && this.betPlaced;
	}

	/**
	 * The pool keeps no amounts of its own: the server settles it and tells the coins through its
	 * usual messages, so a settled round only ends here.
	 */
	public final void sendResult(GameCallback callback, DeskInfo deskInfo)
	{
		if (this.settled) {
			init();
		}
	}

	public final void refreshMoney(DeskInfo deskInfo, GameCallback callback)
	{
		this.settled = false;
	}

	public final void release()
	{
		this.context = null;
		instance = null;
	}
}
