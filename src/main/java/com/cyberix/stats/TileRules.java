/*
 * Callback for the table's extra buttons; it is given the id of the button that was released.
 */
package com.cyberix.stats;

/**
 * Receives the id of the table's extra button (items, contest, prize list) that was pressed and
 * released.
 */
public interface TileRules {
	void onExtraButtonClick(short id);
}
