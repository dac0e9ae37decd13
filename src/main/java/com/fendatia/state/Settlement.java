package com.fendatia.state;

import com.belteria.PlayerInfo;

/**
 * The logged-in player: the uid, token and message index of its session, result 1 while it is
 * logged in, and the name and coins of PlayerInfo. startTime is set to zero by the instance
 * initializer.
 */
public final class Settlement extends PlayerInfo {
	public int			uid;
	public byte		result;
	public short		msgIndex;
	public byte		seatId;
	public int			token;
	public long		startTime;
	{
		startTime = 0;
	}
}
