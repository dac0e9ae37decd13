/*
 * Callbacks MessageHandler fires as dealing, seat-order and turn messages arrive.
 */
package com.cyberix.crypto;

public interface GameListener {
	void onHandReady();
	void onSeatOrder(int seatOrder);
	void onAction(byte action, byte seat);
}
