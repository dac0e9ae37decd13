/*
 * Lazily created singleton whose static reset and refresh have empty bodies, so calling them in
 * any order changes nothing.
 */
package com.hall;

/**
 * The contest's role panel singleton. The hall's handler resets and refreshes it when the contest
 * popup opens; it draws nothing of its own, so both leave it as it is.
 */
public final class RolePanel {
	private static RolePanel instance = null;

	private RolePanel()
	{
	}

	public static synchronized RolePanel getInstance() {
		if (instance == null) {
			instance = new RolePanel();
		}
		return instance;
	}

	public static void reset()
	{
	}

	public static void refresh()
	{
	}
}
