package com.util;

/**
 * Callbacks of an MsgSender timer.
 */
public interface ActionListener {
	/** The time ran out; code is the timer's mode */
	void onTimeout(byte code);

	/** One second passed; seconds left */
	void onTimerTick(byte left);

	/** A periodic timer fired */
	void onIdle();
}
