/*
 * Shows one claim word at a time (peng, gang or hu) at a per-seat spot taken from the GameMap.
 * init() must run first to fill the positions and create the paint. showTip() records the word,
 * seat and time, and every draw() paints the tip until 1500 ms have passed, then clears it. A
 * newer showTip replaces the current tip and restarts its time.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.belteria.GameMap;

/**
 * The peng, gang and hu tips shown beside a seat for SHOW_TIME ms after the claim.
 */
public final class FontCache {
	private static final long SHOW_TIME = 1500L;
	private static FontCache instance;
	private final String[] words = {"碰", "杠", "胡"};
	private final int[] colors = {Color.YELLOW, Color.CYAN, Color.RED};
	private short[] tipX = new short[4];
	private short[] tipY = new short[4];
	private byte tipType = -1;
	private byte tipSeat;
	private long tipTime;
	private Paint paint;

	public static synchronized FontCache getInstance() {
		if (instance == null) {
			instance = new FontCache();
		}
		return instance;
	}

	/** Seat 0's tip sits at its ready mark (its system toast holds the ticker), the others' at their gang toasts. */
	public final void init(GameMap map, Context context) {
		tipX = new short[] {map.player0ReadyLeft, map.player1GangtoastLeft, map.player2GangtoastLeft, map.player3GangtoastLeft};
		tipY = new short[] {map.player0ReadyTop, map.player1GangtoastTop, map.player2GangtoastTop, map.player3GangtoastTop};
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(64);
		paint.setFakeBoldText(true);
	}

	/** type 0 peng, 1 gang, 2 hu; seat is the local seat */
	public final void showTip(byte type, byte seat) {
		tipType = type;
		tipSeat = seat;
		tipTime = System.currentTimeMillis();
	}

	public final void draw(Canvas canvas) {
		// tipType -1 means no tip; release() also nulls the paint, so nothing is drawn until
		// init() runs again.
		if (tipType < 0 || paint == null) {
			return;
		}
		// Expiry is checked only while drawing, so a tip shown at time t disappears on the first
		// frame after t+1500.
		if (System.currentTimeMillis() - tipTime > SHOW_TIME) {
			tipType = -1;
			return;
		}
		// type indexes both words and colors, 2 giving a red 胡; seat indexes the positions and
		// must be 0 to 3.
		paint.setColor(colors[tipType]);
		canvas.drawText(words[tipType], tipX[tipSeat], tipY[tipSeat], paint);
	}

	public final void release() {
		tipType = -1;
		paint = null;
	}
}
