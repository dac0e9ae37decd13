/*
 * Each animation keeps its own progress counter between calls and sets it back to zero before
 * notifying, so the same renderer can run the next round. The listener must be set before any step
 * runs; release drops it and the context. The counters are not tied to one wall or seat array, so
 * callers pass the same arrays until a stage ends.
 */
package com.cyberix.sjzmj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.belteria.Sprite;
import com.fendatia.state.SeatState;
import com.fendatia.state.Tile;
import com.util.BitmapLoader;
import com.util.ScreenScale;

/**
 * The table's animations, one step per call: the shuffle builds the wall, the dice roll and then
 * show their faces, the deal moves the wall into the hands four tiles at a time. Each tells the
 * DeskListener when it has finished. DeskView calls the steps from draw, or in a loop while the
 * screen is locked.
 */
public final class EffectRenderer {
	/** Wall tiles shown per shuffle step */
	private static final byte SHUFFLE_STEP = 8;
	/** Frames of rolling dice, then frames showing their faces */
	private static final byte ROLL_FRAMES = 12;
	private static final byte FACE_FRAMES = 12;

	private Context context;
	private DeskListener listener;
	/**
	 * Index of the next wall tile to reveal; it stays between 0 and wall.length across calls.
	 */
	private short shuffled;
	/**
	 * Frames drawn so far in the current roll, counting 1..24 while the roll runs.
	 */
	private short diceFrame;
	/**
	 * Blocks of four tiles already dealt, from 0 to 11.
	 */
	private byte dealt;

	public EffectRenderer(Context context) {
		this.context = context;
	}

	public void setListener(DeskListener listener) {
		this.listener = listener;
	}

	public void release() {
		listener = null;
		context = null;
	}

	/**
	 * Reveals up to eight more tiles per call. A 100-tile wall needs 13 calls (twelve of eight
	 * tiles, one of four) before onShuffleFinished.
	 */
	public void updateShuffle(Sprite[] wall) {
		for (byte i = 0; i < SHUFFLE_STEP && shuffled < wall.length; i++) {
			wall[shuffled++].visible = true;
		}
		if (shuffled >= wall.length) {
			shuffled = 0;
			listener.onShuffleFinished();
		}
	}

	/** dice packs up to four dice, one a byte; a byte outside 1..6 is no die */
	public void drawDice(Canvas canvas, int dice, Bitmap[] anim, Bitmap[] faces) {
		diceFrame++;
		if (diceFrame <= ROLL_FRAMES) {
			// The frame index wraps over the anim array, so with 4 frames, diceFrame values 1, 2,
			// 3, 4, 5 show frames 1, 2, 3, 0, 1.
			Bitmap frame = anim[diceFrame % anim.length];
			if (frame != null) {
				// Each roll frame is centred on the point (640, 470).
				canvas.drawBitmap(frame, 640 - frame.getWidth() / 2, 470 - frame.getHeight() / 2, null);
			}
		} else {
			byte count = 0;
			for (byte i = 0; i < 4; i++) {
				// Takes byte i of the packed value; 0x0503 gives 3 for the first die and 5 for the
				// second.
				byte value = (byte) (dice >> (8 * i));
				if (value >= 1 && value <= 6 && faces[value - 1] != null) {
					// Only valid dice advance count, so the shown faces sit side by side 70 px
					// apart from x 580, with empty bytes leaving no gap.
					canvas.drawBitmap(faces[value - 1], 580 + count * 70, 450, null);
					count++;
				}
			}
		}
		// The check comes after drawing, so the 24th call still draws the faces before the reset
		// and the notification.
		if (diceFrame >= ROLL_FRAMES + FACE_FRAMES) {
			diceFrame = 0;
			listener.onDiceFinished();
		}
	}

	/**
	 * Deals one block of four wall tiles from startPoint on to the next seat, beginning with the
	 * dealer and going counter-clockwise, until each seat shows 12 tiles. The local seat's tiles get
	 * their faces from the values the deal frames gave them.
	 */
	public void updateDealing(short startPoint, byte dealerBit, Sprite[] wall, SeatState[] seats) {
		if (dealt < 12) {
			for (byte k = 0; k < 4; k++) {
				// Wraps modulo the wall length, so a block that starts near the end of the wall
				// continues at index 0.
				wall[(startPoint + dealt * 4 + k) % wall.length].visible = false;
			}
			byte bit = dealerBit;
			// Rotates the dealer's bit left dealt % 4 times, wrapping 8 to 1; dealerBit 2 at dealt
			// 3 goes 2, 4, 8, 1.
			for (byte k = 0; k < dealt % 4; k++) {
				bit = (byte) (8 == bit ? 1 : bit << 1);
			}
			byte seat = BitmapLoader.toLocalSeat(bit, seats[0].seatBit);
			for (byte k = 0; k < 4; k++) {
				// The hand index is dealt/4*4+k. Calls 0..3 fill indexes 0..3 of each seat in
				// turn, calls 4..7 fill indexes 4..7, and calls 8..11 fill indexes 8..11.
				Tile tile = seats[seat].handTiles.get(dealt / 4 * 4 + k);
				if (0 == seat) {
					// The drawable name is "o" plus value+100, so value 5 gives "o105", or "so105"
					// when scaleMode is 1.
					String name = "o" + (tile.getUnsignedValue() + 100);
					tile.imageId = BitmapLoader.getDrawableId(context, 1 == ScreenScale.scaleMode ? "s" + name : name);
				}
				tile.visible = true;
			}
			dealt++;
		}
		// Checked after the increment, so the twelfth call deals its block and notifies in the
		// same call.
		if (dealt >= 12) {
			dealt = 0;
			listener.onDealingFinished();
		}
	}

	/**
	 * Draws only the visible sprites, in index order, so a later tile overlaps an earlier one.
	 */
	public static void drawWall(Canvas canvas, Sprite[] wall) {
		for (short i = 0; i < wall.length; i++) {
			if (wall[i].visible) {
				wall[i].draw(canvas);
			}
		}
	}
}
