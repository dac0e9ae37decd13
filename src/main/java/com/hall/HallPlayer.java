/*
 * Mutable record of a player's nickname and level. Only reset changes the level after
 * construction, setting it to zero.
 */
package com.hall;

/**
 * A player as the server's player info tells it (SystemMessages).
 */
public final class HallPlayer {
	public String nickname;
	public int level;

	public HallPlayer(String nickname, int level)
	{
		this.nickname = nickname;
		this.level = level;
	}

	/** Forgets the level until the server tells it again. */
	public final void reset()
	{
		this.level = 0;
	}
}
