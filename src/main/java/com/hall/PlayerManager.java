/*
 * Lazily created singleton holding one HallPlayer reference. It is null until setCurrentPlayer is
 * first called, and each call replaces it.
 */
package com.hall;

/**
 * Holds the player whose info the server sent last.
 */
public final class PlayerManager {
	private static PlayerManager instance = null;
	private HallPlayer current = null;

	private PlayerManager()
	{
	}

	public static synchronized PlayerManager getInstance() {
		if (instance == null) {
			instance = new PlayerManager();
		}
		return instance;
	}

	public final HallPlayer currentPlayer()
	{
		return this.current;
	}

	public final void setCurrentPlayer(HallPlayer player)
	{
		this.current = player;
	}
}
