/*
 * attach must run first so that the desk has its sender before painting starts. After that, resume
 * and release start and stop the single render thread. The running flag and the desk's isLocked
 * flag are the state shared between the UI thread and the render thread.
 */
package com.cyberix.sjzmj;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.belteria.GameMessage;
import com.util.Logger;

/**
 * The table screen the activity shows: it hosts the DeskView, paints it, hands it touches and the
 * server's frames. A render thread asks for a frame every 40 ms; while the window is hidden (the
 * screen is locked) the desk is marked locked and the thread runs its animations instead.
 */
public final class HallView extends View implements Runnable {
	public DeskView table;
	private Thread renderThread;
	/**
	 * Volatile, so a release on the UI thread stops the render loop at its next check.
	 */
	private volatile boolean running;

	public HallView(Context context) {
		super(context);
		table = new DeskView(context);
		setFocusable(true);
	}

	/** Joins the desk to the activity's callback and starts painting */
	public void attach(GameCallback callback) {
		table.setNetSender(callback);
		resume();
	}

	public void dealMessage(GameMessage msg) {
		table.dealMessage(msg);
	}

	/** Back in front: the desk is no longer locked, and painting goes on */
	public void resume() {
		if (table.deskInfo != null) {
			table.deskInfo.isLocked = false;
		}
		// Starts a thread only when none is running, so repeated resume calls never run two loops.
		if (!running) {
			running = true;
			renderThread = new Thread(this);
			renderThread.start();
		}
	}

	public void release() {
		running = false;
		if (renderThread != null) {
			// Wakes the thread from its sleep; the resulting InterruptedException then ends run.
			renderThread.interrupt();
			renderThread = null;
		}
		table.release();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (table.deskInfo != null) {
			table.deskInfo.isLocked = visibility != VISIBLE;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (table.deskInfo != null) {
			table.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		table.onTouchEvent(event);
		// Returning true claims the gesture, so the view keeps receiving the moves and the release
		// that follow a press.
		return true;
	}

	@Override
	public void run() {
		while (running) {
			try {
				if (table.deskInfo != null && table.deskInfo.isLocked) {
					// Nothing is painted while hidden; run advances the animations directly
					// instead.
					table.run();
				} else {
					// postInvalidate is the View call meant for other threads; it schedules onDraw
					// on the main thread.
					postInvalidate();
				}
				Thread.sleep(40L);
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				// Any other failure is logged, and the loop goes on to the next frame.
				Logger.log("HallView run err:" + e.toString());
			}
		}
	}
}
