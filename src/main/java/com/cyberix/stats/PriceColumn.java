/*
 * Holder whose arrays share an index: labels[i] goes at xPositions[i], yPositions[i].
 */
package com.cyberix.stats;

/**
 * One digit column of PriceAnimation: the labels "0" to "9" and where each is drawn.
 */
final class PriceColumn {
	String[] labels;
	float[] xPositions;
	float[] yPositions;
	byte value;
	byte state;
}
