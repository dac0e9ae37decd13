/*
 * Stateless static painters that the desk view calls while drawing a frame. They read positions,
 * visibility flags and counts straight from the seat, desk and button objects. Painting order is
 * stacking order, so anything painted later covers earlier layers where they overlap. Each painter
 * that switches to an identity matrix saves the canvas first and restores it at the end, so the
 * caller's scaling is back in place for the next layer.
 */
package com.cyberix.sjzmj;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.belteria.ExtSprite;
import com.belteria.Sprite;
import com.fendatia.state.SeatState;
import com.util.ScreenScale;
import com.widget.ButtonView;
import com.widget.FontCache;

import java.util.List;

/**
 * Paints what DeskView.draw hands over: a seat (avatar, name, coins, hand, discards, melds and the
 * four tile columns), the kong chooser, the action buttons and the waiting texts. Positions are
 * those the desk already gave the sprites. In scale mode 1 the tiles carry screen positions, so
 * they are painted under an identity matrix, as DeskView paints the table tile.
 */
public final class TableDrawer {

	/**
	 * index is the seat's side, as layOut uses it: 0 bottom, 1 left, 2 top, 3 right. Only 0 also
	 * paints the tips. The loops run to the seat's count fields, so each count must not exceed the
	 * size of its list.
	 */
	public static void drawSeatInfo(Canvas canvas, SeatState seat, byte index) {
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// The avatar is a disc coloured by role, with the dealer mark and the auto-play mark beside it.
		paint.setColor(seat.role == 0 ? 0xFF3A6FD8 : 0xFFD84A8C);
		// The disc has radius 24 and is centred 26 pixels in, so it fits a 52-pixel square at
		// avatarX, avatarY. The name and coins sit below it, on baselines at +74 and +98.
		canvas.drawCircle(seat.avatarX + 26, seat.avatarY + 26, 24, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(22.0F);
		if (seat.nickname != null) {
			canvas.drawText(seat.nickname, seat.avatarX, seat.avatarY + 74, paint);
		}
		paint.setColor(Color.YELLOW);
		canvas.drawText(Long.toString(seat.coin), seat.avatarX, seat.avatarY + 98, paint);
		if (seat.isDealer) {
			canvas.drawText("庄", seat.avatarX + 56, seat.avatarY + 22, paint);
		}
		if (seat.autoPlay != 0) {
			canvas.drawText("托管", seat.avatarX + 56, seat.avatarY + 48, paint);
		}

		// The save pairs with the restore below, which tests the same mode. Both must change
		// together or the canvas stack goes out of balance.
		if (1 == ScreenScale.scaleMode) {
			canvas.save();
			canvas.setMatrix(new Matrix());
		}
		for (byte i = 0; i < seat.tileListCount; i++) {
			Sprite tile = (Sprite) seat.tileList.get(i);
			if (tile.visible) {
				tile.draw(canvas);
			}
		}
		for (byte i = 0; i < seat.pongCount; i++) {
			ImageResource meld = seat.pongs.get(i);
			if (meld.drawn) {
				// The meld is laid out afresh every frame before it is painted, so changing posX
				// or posY is enough to move it. The flag passed to draw is true only for seat 3.
				layOut(meld, index);
				meld.draw(canvas, 3 == index);
			}
		}
		// Kongs, chows and wins are painted after the melds and before the hand, so hand tiles
		// cover them where they overlap.
		drawColumn(canvas, seat.exposedKongs);
		drawColumn(canvas, seat.concealedKongs);
		drawColumn(canvas, seat.chows);
		drawColumn(canvas, seat.wins);
		for (byte i = 0; i < seat.handCount; i++) {
			Sprite tile = seat.handTiles.get(i);
			if (tile.visible) {
				tile.draw(canvas);
			}
		}
		if (1 == ScreenScale.scaleMode) {
			canvas.restore();
		}
		// The peng, gang and hu tips go over the last seat painted, the local one.
		if (0 == index) {
			FontCache.getInstance().draw(canvas);
		}
	}

	/**
	 * A meld's tiles follow each other from posX/posY along its seat's side: rightwards at the bottom,
	 * leftwards at the top, downwards on the left and upwards on the right, side tiles overlapping by a
	 * quarter. A kong's fourth tile sits on the middle one.
	 */
	private static void layOut(ImageResource meld, byte index) {
		// Example: at the bottom seat with 40-pixel tiles and posX 100, x runs 100, 140, 180 and y
		// stays posY. At the left seat with 60-pixel-high tiles, h is 45, so y runs posY, +45,
		// +90.
		Sprite[] parts = { meld.firstTile, meld.secondTile, meld.thirdTile };
		for (byte i = 0; i < 3; i++) {
			short w = parts[i].getWidth();
			short h = (short) (parts[i].getHeight() * 3 / 4);
			// Any index other than 0 to 3 gives zero offsets, so all three tiles stack at posX,
			// posY.
			parts[i].x = (short) (meld.posX + (0 == index ? w * i : 2 == index ? -w * i : 0));
			parts[i].y = (short) (meld.posY + (1 == index ? h * i : 3 == index ? -h * i : 0));
		}
		meld.fourthTile.x = meld.secondTile.x;
		// A 60-pixel tile is lifted 15 pixels above the second tile.
		meld.fourthTile.y = (short) (meld.secondTile.y - meld.secondTile.getHeight() / 4);
	}

	/**
	 * Elements are cast to Sprite, so the list must hold only sprites. Invisible tiles are skipped
	 * but stay in the list.
	 */
	private static void drawColumn(Canvas canvas, List tiles) {
		for (int i = 0; i < tiles.size(); i++) {
			Sprite tile = (Sprite) tiles.get(i);
			if (tile.visible) {
				tile.draw(canvas);
			}
		}
	}

	/** The kong chooser: its background at the panel's x and y (typeId, count), then the options */
	public static void drawGangSelect(Canvas canvas, DeskInfo desk) {
		ItemEntry gangShow = desk.gangShow;
		if (1 == ScreenScale.scaleMode) {
			canvas.save();
			canvas.setMatrix(new Matrix());
		}
		// A missing background skips only itself; the options still paint.
		if (gangShow.icon != null) {
			canvas.drawBitmap(gangShow.icon, gangShow.typeId, gangShow.count, null);
		}
		for (int i = 0; i < gangShow.items.size(); i++) {
			ExtSprite item = gangShow.items.get(i);
			if (item.visible) {
				item.draw(canvas);
			}
		}
		if (1 == ScreenScale.scaleMode) {
			canvas.restore();
		}
	}

	/**
	 * Buttons are painted under the caller's matrix in list order, so a later button covers an
	 * earlier one. A visible button with no bitmap is skipped.
	 */
	public static void drawButtons(Canvas canvas, List buttons) {
		for (int i = 0; i < buttons.size(); i++) {
			ButtonView button = (ButtonView) buttons.get(i);
			if (button.isVisible() && button.getBitmap() != null) {
				canvas.drawBitmap(button.getBitmap(), button.getX(), button.getY(), null);
			}
		}
	}

	public static void drawWaitText(Canvas canvas, String text) {
		// 470, 420 are in whatever units the canvas matrix is currently mapping, not necessarily
		// screen pixels.
		drawTextAt(canvas, text, (short) 470, (short) 420);
	}

	/**
	 * x, y is the left end of the text's baseline. A fresh white, 32-pixel, anti-aliased paint is
	 * made on each call.
	 */
	public static void drawTextAt(Canvas canvas, String text, short x, short y) {
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(32.0F);
		canvas.drawText(text, x, y, paint);
	}
}
