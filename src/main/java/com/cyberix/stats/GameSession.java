/*
 * Stateless lazy singleton. reset, called on any instance, clears the static reference so the next
 * getInstance builds a new object.
 */
package com.cyberix.stats;

/**
 * The table session singleton; the table only creates and resets it.
 */
public final class GameSession {
	private static GameSession instance = null;

	private GameSession()
	{
	}

	public static synchronized GameSession getInstance() {
		if (instance == null) {
			instance = new GameSession();
		}
		return instance;
	}

	public final void reset()
	{
		instance = null;
	}
}
