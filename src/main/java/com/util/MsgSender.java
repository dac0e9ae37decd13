/*
 * Runs one background thread per start() or startTimer() call and reports through the
 * ActionListener. Each run keeps the generation it started with. start, startTimer, stop and reset
 * all raise generation, so an older thread sees the mismatch after its current one-second sleep
 * and quits without calling back. seconds, mode and the listener must be set before start().
 */
package com.util;

/**
 * A timer thread. start() counts seconds down from {@link #seconds}, ticking each second and
 * calling onTimeout(mode) at the end; startTimer() calls onIdle() every few seconds while
 * {@link #running} stays true.
 */
public final class MsgSender {
	/** Seconds of the countdown */
	public int seconds;
	/** Code handed to onTimeout */
	public int mode;
	/** Seconds counted so far */
	public int count;
	public volatile boolean running;
	/** Seconds between two onIdle calls of startTimer */
	private static final int PERIOD = 5;
	private ActionListener listener;
	/** Raised by every start and stop, so that an older thread ends */
	private volatile int generation;

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	public void start() {
		final int gen = ++generation;
		count = 0;
		running = true;
		new Thread("MsgSender") {
			@Override
			public void run() {
				// With seconds 3 the ticks carry 3, 2 and 1 a second apart, and onTimeout follows
				// the third second; with seconds 0 or less the loop still ticks once and times out
				// after one second.
				do {
					if (listener != null) {
						listener.onTimerTick((byte) (seconds - count));
					}
					if (!sleepSecond(gen)) {
						return;
					}
				} while (++count < seconds);
				running = false;
				if (listener != null) {
					listener.onTimeout((byte) mode);
				}
			}
		}.start();
	}

	public void startTimer() {
		// count is not cleared here, so the five-second idle rhythm continues from whatever a
		// countdown or reset left.
		final int gen = ++generation;
		running = true;
		new Thread("MsgSender-periodic") {
			@Override
			public void run() {
				while (sleepSecond(gen)) {
					if (++count % PERIOD == 0 && listener != null) {
						listener.onIdle();
					}
				}
			}
		}.start();
	}

	public void stop() {
		generation++;
		running = false;
	}

	public void reset() {
		stop();
		count = 0;
	}

	/** Waits a second; false once this run was stopped or replaced */
	private boolean sleepSecond(int gen) {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			return false;
		}
		// An interrupt also ends the run, through the false returned above.
		return gen == generation && running;
	}
}
