package com.cyberix.crypto;

/**
 * MessageHandler calls these. onGameBegin receives four dice bytes packed into one int.
 */
public interface GameListener {
	void startDealing();
	void onGameBegin(int seatOrder);
	void onGameEvent(byte action, byte seat);
}
