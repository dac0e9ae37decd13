/*
 * onDisconnected and onReconnect are called on SocketClient's receiving thread, not on the main
 * thread.
 */
package com.net;

/**
 * Told by SocketClient when the link to the game's server drops and when it is back, and by the
 * activity itself when it pauses or resumes.
 */
public interface SocketListener {
	void onDisconnected();

	/** After a lost link: ok when the link is up again */
	void onReconnect(boolean ok);

	void onPauseChanged(boolean paused);
}
