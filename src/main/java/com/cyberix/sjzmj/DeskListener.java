/*
 * Each method is called once per finished animation, after the renderer has reset its counter.
 */
package com.cyberix.sjzmj;

/**
 * EffectRenderer calls these when each opening animation of a round ends.
 */
public interface DeskListener {
	void onShuffleFinished();

	void onDiceFinished();

	void onDealingFinished();
}
