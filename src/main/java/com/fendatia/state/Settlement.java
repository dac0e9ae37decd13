package com.fendatia.state;

import com.belteria.PlayerInfo;

/**
 * Per-seat settlement result. startTime is set to zero by the instance initializer.
 */
public final class Settlement extends PlayerInfo {
	public int			score;
	public byte		result;
	public short		seat;
	public byte		seatId;
	public int			multiple;
	public long		startTime;
	{
		startTime = 0;
	}
}
