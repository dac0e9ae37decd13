/*
 * Turns a mahjong round's server values into table state and screen layout. It places the 136-slot
 * wall from the dice, takes tiles from the wall's front and back, sorts hands, lays out chi, peng
 * and the three kinds of kong, applies opcodes, adds drawn tiles, plays discards and reveals every
 * hand at the end. All shared state lives in the DeskInfo and SeatState objects passed in, and the
 * instance keeps only a Context for drawable lookups. computeDealStart sets the cursors that
 * takeFrontTile and takeBackTile later advance. applyOperation routes each opcode to one private
 * layout method, and showFinalHands collects tile values over several calls before it draws
 * anything.
 */
package com.cyberix.sjzmj;

import android.content.Context;

import com.util.BitmapLoader;
import com.util.Logger;
import com.util.ScreenScale;
import com.belteria.GameMap;
import com.fendatia.state.SeatState;
import com.fendatia.state.Tile;
import com.widget.FontCache;

/**
 * Holds only the Context used to turn drawable names into resource ids. Every static method works
 * only on the DeskInfo, SeatState and Tile objects handed to it.
 */
public final class MahjongTableLogic {
	/**
	 * Every non-static method that resolves an image through BitmapLoader reads this field.
	 * release sets it to null, so those methods should not run after release.
	 */
	private Context context;

	/**
	 * Keeps the given Context for drawable lookups and does no other setup.
	 */
	public MahjongTableLogic(Context context) {
		this.context = context;
	}

	// 根据骰子点数计算起牌位置，并移动尾墩
	public static void computeDealStart(byte seat_east, int dice_number,
			DeskInfo deskInfo) {
		// dice_number packs four dice as bytes, lowest byte first. For example, 0x00000403 gives
		// sezhi1 = 3, sezhi2 = 4 and 0 for the other two.
		byte sezhi1 = (byte) (dice_number);
		byte sezhi2 = (byte) (dice_number >> 8);
		byte sezhi3 = (byte) (dice_number >> 16);
		byte sezhi4 = (byte) (dice_number >> 24);
		Logger.log("sezhi1 = " + sezhi1 + "sezhi2 = " + sezhi2 + "sezhi3 = "
				+ sezhi3 + "sezhi4 = " + sezhi4 + "seat_east = " + seat_east);

		// Picks a side from seat_east and the first two dice, at 17 stacks per side, then adds the
		// dice sum as a stack count. Doubling turns the stack count into a slot index, since each
		// stack is two slots. With seat_east 0 and dice 3, 4, 0, 0: (0 + 13 - 7) % 4 = 2, so 3 +
		// 34 + 4 = 41 stacks, which is slot 82.
		deskInfo.tileCursor = (short) ((sezhi1 + (seat_east + 13 - sezhi1 - sezhi2) % 4 * 17
				+ sezhi2 + sezhi3 + sezhi4) * 2);
		// Wraps the index into the 136-slot wall. Because a doubled value stays even after % 136,
		// the front cursor starts on an even slot.
		deskInfo.tileCursor = (short) (deskInfo.tileCursor % 136);

		// The back cursor that takeBackTile advances starts two slots behind the front, and the
		// wall head starts one slot behind. With tileCursor 82 these are 80 and 81.
		deskInfo.meldCount = (short) ((deskInfo.tileCursor + 136 - 2) % 136);
		deskInfo.wallHead = (short) ((deskInfo.tileCursor + 136 - 1) % 136);
		// lastDrawnTile marks the low end of a 12-slot run that ends at wallHead. For example, 81
		// gives 70, and slot 5 wraps to 130.
		deskInfo.lastDrawnTile = (short) ((deskInfo.wallHead + 136 - 11) % 136);

		Logger.log("deskInfo.mjMovefirstLocation = " + deskInfo.wallHead
				+ "deskInfo.mjMovebackLocation = " + deskInfo.lastDrawnTile);

		// st and num bound the run of wall slots that gets pushed aside on screen. st is the high
		// end and num the low end, both inclusive.
		int st = deskInfo.wallHead;
		short num = deskInfo.lastDrawnTile;
		Logger.log("weidengMove---进入");

		if (1 == deskInfo.meldCount % 2) {
			st = st + 136;
			st = (short) ((st - 1) % 136);
		}

		// Each 34-slot range is one side of the wall. When num has wrapped onto the previous side,
		// the run crosses a corner: only the part from num to that side's last slot is shifted,
		// and wallHead moves to that last slot. Otherwise the whole run from num to st is shifted.
		// Example: st 5 and num 130 move 6 slots, 130 to 135, in direction 3.
		if (st >= 0 && st < 34) {
			if (num >= 136 - 34 && num <= 135) {
				Logger.log("weidengMove---进入---1");
				deskInfo.pendingDirection = 3;
				deskInfo.pendingTiles = (short) (135 - num + 1);
				deskInfo.wallHead = 135;
				moveTiles(deskInfo, deskInfo.pendingDirection, deskInfo.pendingTiles,
						(short) 135);
			} else {
				Logger.log("weidengMove---进入---2");
				// num lies between 0 and st here, because an st below 11 would have wrapped num
				// into the branch above. So moveTiles never walks below slot 0.
				deskInfo.pendingDirection = 0;
				deskInfo.pendingTiles = (short) (st - num + 1);
				moveTiles(deskInfo, deskInfo.pendingDirection, deskInfo.pendingTiles,
						(short) st);
			}
		} else if (st >= 34 && st < 68) {
			if (0 <= num && num <= 33) {
				Logger.log("weidengMove---进入---3");
				deskInfo.pendingDirection = 0;
				deskInfo.pendingTiles = (short) (33 - num + 1);
				deskInfo.wallHead = 33;
				moveTiles(deskInfo, deskInfo.pendingDirection, deskInfo.pendingTiles,
						(short) 33);
			} else {
				Logger.log("weidengMove---进入---4");
				deskInfo.pendingDirection = 1;
				deskInfo.pendingTiles = (short) (st - num + 1);
				moveTiles(deskInfo, deskInfo.pendingDirection, deskInfo.pendingTiles,
						(short) st);
			}
		} else if (st >= 68 && st < 102) {
			if (34 <= num && num <= 67) {
				Logger.log("weidengMove---进入---5");
				deskInfo.pendingDirection = 1;
				deskInfo.pendingTiles = (short) (67 - num + 1);
				deskInfo.wallHead = 67;
				moveTiles(deskInfo, deskInfo.pendingDirection, deskInfo.pendingTiles,
						(short) 67);
			} else {
				Logger.log("weidengMove---进入---6");
				// Example: st 81 and num 70 give direction 2 and 81 - 70 + 1 = 12 slots, from 81
				// down to 70.
				deskInfo.pendingDirection = 2;
				deskInfo.pendingTiles = (short) (st - num + 1);
				moveTiles(deskInfo, deskInfo.pendingDirection, deskInfo.pendingTiles,
						(short) st);
			}
		} else if (st >= 102 && st < 136) {
			if (68 <= num && num <= 101) {
				Logger.log("weidengMove---进入---7");
				deskInfo.pendingDirection = 2;
				deskInfo.pendingTiles = (short) (101 - num + 1);
				deskInfo.wallHead = 101;
				moveTiles(deskInfo, deskInfo.pendingDirection, deskInfo.pendingTiles,
						(short) 101);
			} else {
				Logger.log("weidengMove---进入---8");
				deskInfo.pendingDirection = 3;
				deskInfo.pendingTiles = (short) (st - num + 1);
				moveTiles(deskInfo, deskInfo.pendingDirection, deskInfo.pendingTiles,
						(short) st);
			}
		}

		// bonusCount keeps the dealing start slot before tileCursor moves on.
		deskInfo.bonusCount = deskInfo.tileCursor;
		Logger.log("deskInfo.mjFirst = " + deskInfo.tileCursor
				+ "deskInfo.mjLast = " + deskInfo.meldCount
				+ "deskInfo.start_point = " + deskInfo.bonusCount);
		// The front cursor then skips 48 slots ahead. For example, 82 becomes 130, and 100 wraps
		// to 12.
		deskInfo.tileCursor = (short) ((deskInfo.tileCursor + 6 * 8) % 136);
	}

	// 手上排序
	public static void sortHand(SeatState seat) {
		short temp_value;
		boolean swap_over;
		byte m, j;

		for (m = 0; m < seat.handCount; m++) {
			swap_over = false;
			for (j = 0; j < seat.handCount - 1; j++) {
				byte pm = seat.handTiles.get(j).getSuit();
				byte pmm = seat.handTiles.get(j).getFace();

				byte pm1 = seat.handTiles.get(j + 1).getSuit();
				byte pmm1 = seat.handTiles.get(j + 1).getFace();

				Logger.log("pm = " + pmm + " pm1 = " + pmm1);
				// Swaps when the left tile's suit is lower, or when the suits match and the left
				// face is higher. Suits 1 then 3 swap, and faces 7 then 2 in one suit swap.
				if (pm < pm1 || (pm == pm1 && pmm > pmm1)) {
					int tempint1 = seat.handTiles.get(j).imageId;
					temp_value = seat.handTiles.get(j).getValue();

					seat.handTiles.get(j).imageId = seat.handTiles.get(j + 1).imageId;
					seat.handTiles.get(j).setValue(
							seat.handTiles.get(j + 1).getValue());

					seat.handTiles.get(j + 1).imageId = tempint1;
					seat.handTiles.get(j + 1).setValue(temp_value);

					swap_over = true;
				}
			}
			if (!swap_over) {
				return;
			}
		}
	}

	// 前进取牌
	public static void takeFrontTile(DeskInfo deskInfo) {
		short found_count = 0;
		// Hidden slots were already taken from either end, so the cursor walks past them.
		while (deskInfo.wallTiles[deskInfo.tileCursor].visible == false) {
			Logger.log("jiepai_front 循环!");
			deskInfo.tileCursor = (short) ((deskInfo.tileCursor + 1) % 136);
			// Guards against a fully hidden wall. After about one lap the loop stops, and the slot
			// then under the cursor is hidden again and passed anyway.
			if (found_count >= 136) {
				break;
			}
			found_count++;
		}
		deskInfo.wallTiles[deskInfo.tileCursor].visible = false;
		deskInfo.tileCursor = (short) ((deskInfo.tileCursor + 1) % 136);
	}

	/**
	 * Shifts num wall slots, from firstLocation down to firstLocation - num + 1, by 70% of one
	 * tile in the direction given by st. Direction 0 moves left by slot 0's width, 1 moves up by
	 * slot 34's height, 2 moves right by slot 68's width, and 3 moves down by slot 102's height.
	 * Each side uses its own first slot as the size reference, and any other st does nothing. The
	 * run must stay at or above slot 0, which computeDealStart's branches ensure.
	 */
	private static void moveTiles(DeskInfo desk, byte st, int num,
			short firstLocation) {
		Logger.log("yiPai--------进入st = " + st + "num = " + num
				+ "firstLocation = " + firstLocation);
		switch (st) {
		case 0:
			// The double product is cut to short toward zero. Width 40 moves each tile 28 pixels,
			// and width 35 moves it 24 (24.5 truncated).
			for (short i = firstLocation; i > firstLocation - num; i--) {
				Logger.log("yiPai---进入---1");
				desk.wallTiles[i].x = (short) (desk.wallTiles[i].x - desk.wallTiles[0]
						.getWidth() * 0.7);
				desk.wallTiles[i].y = desk.wallTiles[i].y;

				desk.wallTiles[0].getWidth();
				desk.wallTiles[0].getHeight();
			}
			break;
		case 1:
			for (short i = firstLocation; i > firstLocation - num; i--) {
				Logger.log("yiPai---进入---3");
				desk.wallTiles[i].x = desk.wallTiles[i].x;
				desk.wallTiles[i].y = (short) (desk.wallTiles[i].y - desk.wallTiles[34]
						.getHeight() * 0.7);

				desk.wallTiles[34].getWidth();
				desk.wallTiles[34].getHeight();
			}
			break;
		case 2:
			for (short i = firstLocation; i > firstLocation - num; i--) {
				Logger.log("yiPai---进入---5");
				desk.wallTiles[i].x = (short) (desk.wallTiles[i].x + desk.wallTiles[68]
						.getWidth() * 0.7);
				desk.wallTiles[i].y = desk.wallTiles[i].y;
				desk.wallTiles[68].getWidth();
				desk.wallTiles[68].getHeight();
			}
			break;
		case 3:
			for (short i = firstLocation; i > firstLocation - num; i--) {
				Logger.log("yiPai---进入---7");
				desk.wallTiles[i].x = desk.wallTiles[i].x;
				desk.wallTiles[i].y = (short) (desk.wallTiles[i].y + desk.wallTiles[102]
						.getHeight() * 0.7);

				desk.wallTiles[102].getWidth();
				desk.wallTiles[102].getHeight();
			}
			break;
		default:
			break;
		}
	}

	// 暗杠显示
	private void showConcealedKong(DeskInfo desk, byte seatindex,
			short mj_value, GameMap map) {
		SeatState seat = desk.seats[seatindex];
		Tile mj_temp = new Tile();
		Tile mj1 = new Tile();
		Tile mj2 = new Tile();
		Tile mj3 = new Tile();
		byte[] anggang_card_index = new byte[4];

		// 将该位置的牌翻过来
		int back_id = desk.backBitmapIds[seatindex];
		seat.pongs.get(seat.pongCount).firstTile.imageId = back_id;
		seat.pongs.get(seat.pongCount).secondTile.imageId = back_id;
		seat.pongs.get(seat.pongCount).thirdTile.imageId = back_id;
		seat.pongs.get(seat.pongCount).fourthTile.imageId = back_id;
		seat.pongs.get(seat.pongCount).tileValue = 0x91;

		switch (seatindex) {
		case 0: {
			seat.pongs.get(seat.pongCount).tileValue = mj_value;

			// An image name joins the seat's prefix with seatScores plus the tile value, and gets
			// an extra "s" in scale mode 1. getSkinTileResId builds the same name.
			String mjName = desk.windNames[0]
					+ Short.toString((short) (desk.seatScores[0] + mj_value));
			if (1 == ScreenScale.scaleMode) {
				mjName = "s" + mjName;
			}
			int mj_code = BitmapLoader.getDrawableId(context, mjName);

			seat.pongs.get(seat.pongCount).fourthTile.imageId = mj_code;

			// 用户手上麻将处理
			for (byte i = 0; i < seat.handCount; i++) {
				// The whole hand slides right by three meld widths plus 8 pixels to make room for
				// the new meld, before any tile is removed.
				seat.handTiles.get(i).x = (short) (seat.handTiles.get(i).x + map.player0OptWidth
						* 3 + 8);
			}

			// 在手牌中查找四张暗杠的牌
			byte pm_code;
			// Each later search starts one past the previous hit, so the four indices come out in
			// ascending order. Any copy not found is stored as -1.
			for (pm_code = 0; pm_code < seat.handCount; pm_code++) {
				if (mj_value == seat.handTiles.get(pm_code).getUnsignedValue()) {
					break;
				}
			}
			anggang_card_index[0] = pm_code < seat.handCount ? pm_code : -1;

			for (pm_code = (byte) (anggang_card_index[0] + 1); pm_code < seat.handCount; pm_code++) {
				if (pm_code != anggang_card_index[0]
						&& mj_value == seat.handTiles.get(pm_code).getUnsignedValue()) {
					break;
				}
			}
			anggang_card_index[1] = pm_code < seat.handCount ? pm_code : -1;

			for (pm_code = (byte) (anggang_card_index[1] + 1); pm_code < seat.handCount; pm_code++) {
				if (pm_code != anggang_card_index[0]
						&& pm_code != anggang_card_index[1]
						&& mj_value == seat.handTiles.get(pm_code).getUnsignedValue()) {
					break;
				}
			}
			anggang_card_index[2] = pm_code < seat.handCount ? pm_code : -1;

			for (pm_code = (byte) (anggang_card_index[2] + 1); pm_code < seat.handCount; pm_code++) {
				if (pm_code != anggang_card_index[0]
						&& pm_code != anggang_card_index[1]
						&& pm_code != anggang_card_index[2]
						&& mj_value == seat.handTiles.get(pm_code).getUnsignedValue()) {
					break;
				}
			}
			anggang_card_index[3] = pm_code < seat.handCount ? pm_code : -1;

			// If any copy is missing, control reaches the log and return below. The slot's images,
			// its value and the shifted x positions stay changed, but pongCount does not move.
			if ((-1 != anggang_card_index[0]) && (-1 != anggang_card_index[1])
					&& (-1 != anggang_card_index[2])
					&& (-1 != anggang_card_index[3])) {

				// The removal keeps the hand packed. Kong tiles that lie before the last four
				// positions are overwritten by the non-kong tiles among those last four. The last
				// four positions are then hidden and handCount drops by 4. When the kong already
				// fills the last four, nothing needs copying or sorting.
				if (anggang_card_index[0] == seat.handCount - 4
						&& anggang_card_index[1] == seat.handCount - 3
						&& anggang_card_index[2] == seat.handCount - 2
						&& anggang_card_index[3] == seat.handCount - 1) {
					seat.handTiles.get(anggang_card_index[0]).visible = false;
					seat.handTiles.get(anggang_card_index[1]).visible = false;
					seat.handTiles.get(anggang_card_index[2]).visible = false;
					seat.handTiles.get(anggang_card_index[3]).visible = false;
					seat.handCount -= 4;
					// This break leaves the switch, not the method, so the drawn flag and the
					// pongCount update after the switch still run.
					break;
				}
				// 用户手上麻将重新排序与显示

				if (anggang_card_index[1] == seat.handCount - 4) {
					if (anggang_card_index[2] == seat.handCount - 3) {
						if (anggang_card_index[3] == seat.handCount - 2) {
							mj_temp.setValue(seat.handTiles
									.get(seat.handCount - 1).getValue());
							mj_temp.imageId = seat.handTiles
									.get(seat.handCount - 1).imageId;
						} else if (anggang_card_index[3] == seat.handCount - 1) {
							mj_temp.setValue(seat.handTiles
									.get(seat.handCount - 2).getValue());
							mj_temp.imageId = seat.handTiles
									.get(seat.handCount - 2).imageId;
						}

						seat.handTiles.get(anggang_card_index[0]).setValue(
								mj_temp.getValue());
						seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

						// 将手牌中原来最后的4张牌进行隐藏
						seat.handTiles.get(seat.handCount - 4).visible = false;
						seat.handTiles.get(seat.handCount - 3).visible = false;
						seat.handTiles.get(seat.handCount - 2).visible = false;
						seat.handTiles.get(seat.handCount - 1).visible = false;
						seat.handCount -= 4;
						// 将用户的麻将进行重新排序
						sortHand(seat);
						break;
					}
					// Indices such as 3, 10, 12, 13 with handCount 14 land here. Tile 11 is the
					// one left over and moves to position 3.
					if (anggang_card_index[2] == seat.handCount - 2) {
						if (anggang_card_index[3] == seat.handCount - 1) {
							mj_temp.setValue(seat.handTiles
									.get(seat.handCount - 3).getValue());
							mj_temp.imageId = seat.handTiles
									.get(seat.handCount - 3).imageId;

							seat.handTiles.get(anggang_card_index[0]).setValue(
									mj_temp.getValue());
							seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

							// 将手牌中原来最后的4张牌进行隐藏
							seat.handTiles.get(seat.handCount - 4).visible = false;
							seat.handTiles.get(seat.handCount - 3).visible = false;
							seat.handTiles.get(seat.handCount - 2).visible = false;
							seat.handTiles.get(seat.handCount - 1).visible = false;
							seat.handCount -= 4;
							// 将用户的麻将进行重新排序
							sortHand(seat);
							break;
						}
						Logger.log("error in showAnGang!");
					}
					break;
				}
				// With index[1] at handCount - 3, the other two must be the last two, so tile
				// handCount - 4 fills index[0]. For example, indices 3, 11, 12, 13 with handCount
				// 14 move tile 10.
				if (anggang_card_index[1] == seat.handCount - 3) {
					if (anggang_card_index[2] == seat.handCount - 2
							&& anggang_card_index[3] == seat.handCount - 1) {
						mj_temp.setValue(seat.handTiles
								.get(seat.handCount - 4).getValue());
						mj_temp.imageId = seat.handTiles
								.get(seat.handCount - 4).imageId;

						seat.handTiles.get(anggang_card_index[0]).setValue(
								mj_temp.getValue());
						seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

						// 将手牌中原来最后的4张牌进行隐藏
						seat.handTiles.get(seat.handCount - 4).visible = false;
						seat.handTiles.get(seat.handCount - 3).visible = false;
						seat.handTiles.get(seat.handCount - 2).visible = false;
						seat.handTiles.get(seat.handCount - 1).visible = false;
						seat.handCount -= 4;
						// 将用户的麻将进行重新排序
						sortHand(seat);
						break;
					}
					Logger.log("err in AnGang1111");
					break;
				}
				// Two kong tiles lie before the last four, so the two leftover tiles go into
				// mj_temp and mj1 and are copied into index[0] and index[1]. Example with
				// handCount 14 and indices 2, 5, 10, 13: tile 12 fills position 2 and tile 11
				// fills position 5, and sortHand reorders them afterwards.
				if (anggang_card_index[2] == seat.handCount - 4) {
					if (anggang_card_index[3] == seat.handCount - 3) {
						mj_temp.setValue(seat.handTiles
								.get(seat.handCount - 2).getValue());
						mj_temp.imageId = seat.handTiles
								.get(seat.handCount - 2).imageId;

						mj1.setValue(seat.handTiles.get(seat.handCount - 1)
								.getValue());
						mj1.imageId = seat.handTiles.get(seat.handCount - 1).imageId;
					} else if (anggang_card_index[3] == seat.handCount - 2) {
						mj_temp.setValue(seat.handTiles
								.get(seat.handCount - 3).getValue());
						mj_temp.imageId = seat.handTiles
								.get(seat.handCount - 3).imageId;

						mj1.setValue(seat.handTiles.get(seat.handCount - 1)
								.getValue());
						mj1.imageId = seat.handTiles.get(seat.handCount - 1).imageId;
					} else if (anggang_card_index[3] == seat.handCount - 1) {
						mj_temp.setValue(seat.handTiles
								.get(seat.handCount - 2).getValue());
						mj_temp.imageId = seat.handTiles
								.get(seat.handCount - 2).imageId;

						mj1.setValue(seat.handTiles.get(seat.handCount - 3)
								.getValue());
						mj1.imageId = seat.handTiles.get(seat.handCount - 3).imageId;
					} else {
						Logger.log("err in AnGang222");
					}

					seat.handTiles.get(anggang_card_index[0]).setValue(
							mj_temp.getValue());
					seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

					seat.handTiles.get(anggang_card_index[1]).setValue(
							mj1.getValue());
					seat.handTiles.get(anggang_card_index[1]).imageId = mj1.imageId;

					// 将手牌中原来最后的4张牌进行隐藏
					seat.handTiles.get(seat.handCount - 4).visible = false;
					seat.handTiles.get(seat.handCount - 3).visible = false;
					seat.handTiles.get(seat.handCount - 2).visible = false;
					seat.handTiles.get(seat.handCount - 1).visible = false;
					seat.handCount -= 4;
					// 将用户的麻将进行重新排序
					sortHand(seat);
					break;
				}
				// index[2] at handCount - 3 leaves tile handCount - 4 and one of the last two as
				// leftovers. With handCount 14 and indices 2, 5, 11, 12, tiles 10 and 13 fill
				// positions 2 and 5.
				if (anggang_card_index[2] == seat.handCount - 3) {
					if (anggang_card_index[3] == seat.handCount - 2) {
						mj_temp.setValue(seat.handTiles
								.get(seat.handCount - 4).getValue());
						mj_temp.imageId = seat.handTiles
								.get(seat.handCount - 4).imageId;

						mj1.setValue(seat.handTiles.get(seat.handCount - 1)
								.getValue());
						mj1.imageId = seat.handTiles.get(seat.handCount - 1).imageId;
					} else if (anggang_card_index[3] == seat.handCount - 1) {
						mj_temp.setValue(seat.handTiles
								.get(seat.handCount - 4).getValue());
						mj_temp.imageId = seat.handTiles
								.get(seat.handCount - 4).imageId;

						mj1.setValue(seat.handTiles.get(seat.handCount - 2)
								.getValue());
						mj1.imageId = seat.handTiles.get(seat.handCount - 2).imageId;
					} else {
						Logger.log("err in AnGang3333!");
					}

					seat.handTiles.get(anggang_card_index[0]).setValue(
							mj_temp.getValue());
					seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

					seat.handTiles.get(anggang_card_index[1]).setValue(
							mj1.getValue());
					seat.handTiles.get(anggang_card_index[1]).imageId = mj1.imageId;

					// 将手牌中原来最后的4张牌进行隐藏
					seat.handTiles.get(seat.handCount - 4).visible = false;
					seat.handTiles.get(seat.handCount - 3).visible = false;
					seat.handTiles.get(seat.handCount - 2).visible = false;
					seat.handTiles.get(seat.handCount - 1).visible = false;
					seat.handCount -= 4;
					// 将用户的麻将进行重新排序
					sortHand(seat);
					break;
				}
				// With the last two taken by index[2] and index[3], tiles handCount - 4 and
				// handCount - 3 are the leftovers.
				if (anggang_card_index[2] == seat.handCount - 2) {
					if (anggang_card_index[3] == seat.handCount - 1) {
						mj_temp.setValue(seat.handTiles
								.get(seat.handCount - 4).getValue());
						mj_temp.imageId = seat.handTiles
								.get(seat.handCount - 4).imageId;

						mj1.setValue(seat.handTiles.get(seat.handCount - 3)
								.getValue());
						mj1.imageId = seat.handTiles.get(seat.handCount - 3).imageId;
					} else {
						Logger.log("err in AnGang444!");
					}

					seat.handTiles.get(anggang_card_index[0]).setValue(
							mj_temp.getValue());
					seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

					seat.handTiles.get(anggang_card_index[1]).setValue(
							mj1.getValue());
					seat.handTiles.get(anggang_card_index[1]).imageId = mj1.imageId;

					// 将手牌中原来最后的4张牌进行隐藏
					seat.handTiles.get(seat.handCount - 4).visible = false;
					seat.handTiles.get(seat.handCount - 3).visible = false;
					seat.handTiles.get(seat.handCount - 2).visible = false;
					seat.handTiles.get(seat.handCount - 1).visible = false;
					seat.handCount -= 4;
					// 将用户的麻将进行重新排序
					sortHand(seat);
					break;
				}
				// From here on, three kong tiles lie before the last four. Three leftovers are
				// copied into index[0] to index[2], and the branch depends on which of the last
				// four positions index[3] holds; that position is the one not copied. Example:
				// handCount 14 with indices 1, 4, 7, 12 copies tiles 11, 10 and 13.
				if (anggang_card_index[3] == seat.handCount - 4) {
					mj_temp.setValue(seat.handTiles.get(seat.handCount - 3)
							.getValue());
					mj_temp.imageId = seat.handTiles.get(seat.handCount - 3).imageId;

					mj1.setValue(seat.handTiles.get(seat.handCount - 2).getValue());
					mj1.imageId = seat.handTiles.get(seat.handCount - 2).imageId;

					mj2.setValue(seat.handTiles.get(seat.handCount - 1).getValue());
					mj2.imageId = seat.handTiles.get(seat.handCount - 1).imageId;

					seat.handTiles.get(anggang_card_index[0]).setValue(
							mj_temp.getValue());
					seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

					seat.handTiles.get(anggang_card_index[1]).setValue(
							mj1.getValue());
					seat.handTiles.get(anggang_card_index[1]).imageId = mj1.imageId;

					seat.handTiles.get(anggang_card_index[2]).setValue(
							mj2.getValue());
					seat.handTiles.get(anggang_card_index[2]).imageId = mj2.imageId;

					// 将手牌中原来最后的4张牌进行隐藏
					seat.handTiles.get(seat.handCount - 4).visible = false;
					seat.handTiles.get(seat.handCount - 3).visible = false;
					seat.handTiles.get(seat.handCount - 2).visible = false;
					seat.handTiles.get(seat.handCount - 1).visible = false;
					seat.handCount -= 4;
					// 将用户的麻将进行重新排序
					sortHand(seat);
					break;
				}
				if (anggang_card_index[3] == seat.handCount - 3) {
					mj_temp.setValue(seat.handTiles.get(seat.handCount - 4)
							.getValue());
					mj_temp.imageId = seat.handTiles.get(seat.handCount - 4).imageId;

					mj1.setValue(seat.handTiles.get(seat.handCount - 2).getValue());
					mj1.imageId = seat.handTiles.get(seat.handCount - 2).imageId;

					mj2.setValue(seat.handTiles.get(seat.handCount - 1).getValue());
					mj2.imageId = seat.handTiles.get(seat.handCount - 1).imageId;

					seat.handTiles.get(anggang_card_index[0]).setValue(
							mj_temp.getValue());
					seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

					seat.handTiles.get(anggang_card_index[1]).setValue(
							mj1.getValue());
					seat.handTiles.get(anggang_card_index[1]).imageId = mj1.imageId;

					seat.handTiles.get(anggang_card_index[2]).setValue(
							mj2.getValue());
					seat.handTiles.get(anggang_card_index[2]).imageId = mj2.imageId;

					// 将手牌中原来最后的4张牌进行隐藏
					seat.handTiles.get(seat.handCount - 4).visible = false;
					seat.handTiles.get(seat.handCount - 3).visible = false;
					seat.handTiles.get(seat.handCount - 2).visible = false;
					seat.handTiles.get(seat.handCount - 1).visible = false;
					seat.handCount -= 4;
					// 将用户的麻将进行重新排序
					sortHand(seat);
					break;
				}
				if (anggang_card_index[3] == seat.handCount - 2) {
					mj_temp.setValue(seat.handTiles.get(seat.handCount - 3)
							.getValue());
					mj_temp.imageId = seat.handTiles.get(seat.handCount - 3).imageId;

					mj1.setValue(seat.handTiles.get(seat.handCount - 4).getValue());
					mj1.imageId = seat.handTiles.get(seat.handCount - 4).imageId;

					mj2.setValue(seat.handTiles.get(seat.handCount - 1).getValue());
					mj2.imageId = seat.handTiles.get(seat.handCount - 1).imageId;

					seat.handTiles.get(anggang_card_index[0]).setValue(
							mj_temp.getValue());
					seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

					seat.handTiles.get(anggang_card_index[1]).setValue(
							mj1.getValue());
					seat.handTiles.get(anggang_card_index[1]).imageId = mj1.imageId;

					seat.handTiles.get(anggang_card_index[2]).setValue(
							mj2.getValue());
					seat.handTiles.get(anggang_card_index[2]).imageId = mj2.imageId;

					// 将手牌中原来最后的4张牌进行隐藏
					seat.handTiles.get(seat.handCount - 4).visible = false;
					seat.handTiles.get(seat.handCount - 3).visible = false;
					seat.handTiles.get(seat.handCount - 2).visible = false;
					seat.handTiles.get(seat.handCount - 1).visible = false;
					seat.handCount -= 4;
					// 将用户的麻将进行重新排序
					sortHand(seat);
					break;
				}
				if (anggang_card_index[3] == seat.handCount - 1) {
					mj_temp.setValue(seat.handTiles.get(seat.handCount - 3)
							.getValue());
					mj_temp.imageId = seat.handTiles.get(seat.handCount - 3).imageId;

					mj1.setValue(seat.handTiles.get(seat.handCount - 2).getValue());
					mj1.imageId = seat.handTiles.get(seat.handCount - 2).imageId;

					mj2.setValue(seat.handTiles.get(seat.handCount - 4).getValue());
					mj2.imageId = seat.handTiles.get(seat.handCount - 4).imageId;

					seat.handTiles.get(anggang_card_index[0]).setValue(
							mj_temp.getValue());
					seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

					seat.handTiles.get(anggang_card_index[1]).setValue(
							mj1.getValue());
					seat.handTiles.get(anggang_card_index[1]).imageId = mj1.imageId;

					seat.handTiles.get(anggang_card_index[2]).setValue(
							mj2.getValue());
					seat.handTiles.get(anggang_card_index[2]).imageId = mj2.imageId;

					// 将手牌中原来最后的4张牌进行隐藏
					seat.handTiles.get(seat.handCount - 4).visible = false;
					seat.handTiles.get(seat.handCount - 3).visible = false;
					seat.handTiles.get(seat.handCount - 2).visible = false;
					seat.handTiles.get(seat.handCount - 1).visible = false;
					seat.handCount -= 4;
					// 将用户的麻将进行重新排序
					sortHand(seat);
					break;
				}
				// No kong tile lies in the last four, so all four last tiles are copied into the
				// four kong positions before the last four are hidden.
				mj_temp.setValue(seat.handTiles.get(seat.handCount - 3)
						.getValue());
				mj_temp.imageId = seat.handTiles.get(seat.handCount - 3).imageId;

				mj1.setValue(seat.handTiles.get(seat.handCount - 2).getValue());
				mj1.imageId = seat.handTiles.get(seat.handCount - 2).imageId;

				mj2.setValue(seat.handTiles.get(seat.handCount - 4).getValue());
				mj2.imageId = seat.handTiles.get(seat.handCount - 4).imageId;

				mj3.setValue(seat.handTiles.get(seat.handCount - 1).getValue());
				mj3.imageId = seat.handTiles.get(seat.handCount - 1).imageId;

				seat.handTiles.get(anggang_card_index[0]).setValue(
						mj_temp.getValue());
				seat.handTiles.get(anggang_card_index[0]).imageId = mj_temp.imageId;

				seat.handTiles.get(anggang_card_index[1]).setValue(
						mj1.getValue());
				seat.handTiles.get(anggang_card_index[1]).imageId = mj1.imageId;

				seat.handTiles.get(anggang_card_index[2]).setValue(
						mj2.getValue());
				seat.handTiles.get(anggang_card_index[2]).imageId = mj2.imageId;

				seat.handTiles.get(anggang_card_index[3]).setValue(
						mj3.getValue());
				seat.handTiles.get(anggang_card_index[3]).imageId = mj3.imageId;

				// 将手牌中原来最后的4张牌进行隐藏
				seat.handTiles.get(seat.handCount - 4).visible = false;
				seat.handTiles.get(seat.handCount - 3).visible = false;
				seat.handTiles.get(seat.handCount - 2).visible = false;
				seat.handTiles.get(seat.handCount - 1).visible = false;
				seat.handCount -= 4;
				// 将用户的麻将进行重新排序
				sortHand(seat);
				break;
			}
			// Reached only when a copy of mj_value was missing from the hand.
			Logger.log("showAnGang出错,在用户手上没有找到相应的暗杠的牌!");
			return;
		}
		case 1: {
			// Other seats' hands are not searched. The hand moves by three meld heights or widths,
			// and its last four tiles are hidden.
			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).y = (short) (seat.handTiles.get(i).y + 3 * (map.player1OptYheight - 1));
			}
			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;
			seat.handTiles.get(seat.handCount - 3).visible = false;
			seat.handTiles.get(seat.handCount - 4).visible = false;
			seat.handCount -= 4;
			break;
		}
		case 2: {
			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).x = (short) (seat.handTiles.get(i).x - (3 * map.player2OptWidth) - 8);
			}
			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;
			seat.handTiles.get(seat.handCount - 3).visible = false;
			seat.handTiles.get(seat.handCount - 4).visible = false;
			seat.handCount -= 4;
			break;
		}

		case 3: {
			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).y = (short) (seat.handTiles.get(i).y - 3 * (map.player3OptYheight - 2));
			}
			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;
			seat.handTiles.get(seat.handCount - 3).visible = false;
			seat.handTiles.get(seat.handCount - 4).visible = false;
			seat.handCount -= 4;
			break;
		}
		default:
			break;
		}

		// Marks the slot as a shown meld; findKongs only offers added kongs on slots with this
		// flag.
		seat.pongs.get(seat.pongCount).drawn = true;
		seat.pongCount++;
	}

	// 吃或碰
	private void showChiOrPeng(DeskInfo deskInfo, byte seat_index, short mj1,
			short mj2, short mj3, GameMap map) {
		SeatState seat = deskInfo.seats[seat_index];
		Tile mj_temp = new Tile();
		Tile mj_temp1 = new Tile();
		byte card_index1 = -1;
		byte card_index2;

		String mj_name;
		int mj1_code, mj2_code, mj3_code;

		if (seat_index == 0) {
			// card_index2 searches from 0 and only skips card_index1. So it can come before
			// card_index1 when mj2's copy sits earlier in the hand.
			for (card_index1 = 0; card_index1 < seat.handCount; card_index1++) {
				if (mj1 == seat.handTiles.get(card_index1)
						.getUnsignedValue()) {
					break;
				}
			}

			if (card_index1 >= seat.handCount) {
				card_index1 = -1;
			}

			for (card_index2 = 0; card_index2 < seat.handCount; card_index2++) {
				if (card_index2 != card_index1
						&& mj2 == seat.handTiles.get(card_index2)
								.getUnsignedValue()) {
					break;
				}
			}

			if (card_index2 >= seat.handCount) {
				card_index2 = -1;
			}

			if (((-1 == card_index1) || (-1 == card_index2))) {
				Logger.log("showChi_Peng：出错,在用户手上没有找到要吃碰的牌");
				return;
			}
		} else {
			card_index2 = -1;
		}

		// All three image ids are resolved even though one of them is replaced by the back image
		// below.
		mj_name = deskInfo.windNames[seat_index]
				+ Short.toString((short) (deskInfo.seatScores[seat_index] + mj1));
		if (1 == ScreenScale.scaleMode) {
			mj_name = "s" + mj_name;
		}
		mj1_code = BitmapLoader.getDrawableId(context, mj_name);

		mj_name = deskInfo.windNames[seat_index]
				+ Short.toString((short) (deskInfo.seatScores[seat_index] + mj2));
		if (1 == ScreenScale.scaleMode) {
			mj_name = "s" + mj_name;
		}
		mj2_code = BitmapLoader.getDrawableId(context, mj_name);

		mj_name = deskInfo.windNames[seat_index]
				+ Short.toString((short) (deskInfo.seatScores[seat_index] + mj3));
		if (1 == ScreenScale.scaleMode) {
			mj_name = "s" + mj_name;
		}
		mj3_code = BitmapLoader.getDrawableId(context, mj_name);

		Logger.log("showChi_Peng deskInfo.last_outmj_index = "
				+ deskInfo.outSeat);

		Logger.log("showChi_Peng----------> deskInfo.last_outmj_index = "
				+ deskInfo.outSeat);

		// One meld tile shows the back image, and which one depends on outSeat relative to
		// seat_index. If outSeat equals seat_index or lies outside 0–3, no image is written and the
		// meld keeps its previous images.
		switch (seat_index) {
		// Across all four cases the back image goes on tile number (outSeat - seat_index + 4) % 4.
		// For example, seat 1 taking from seat 3 gives 2, the second tile.
		case 0: {
			if (deskInfo.outSeat == 1) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj2_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj3_code;
			}
			if (deskInfo.outSeat == 2) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj1_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj3_code;
			}
			if (deskInfo.outSeat == 3) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj1_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj2_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = back_id_temp;
			}
			break;
		}
		case 1: {
			if (deskInfo.outSeat == 0) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj1_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj2_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = back_id_temp;
			}
			if (deskInfo.outSeat == 2) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj2_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj3_code;
			}
			if (deskInfo.outSeat == 3) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj1_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj3_code;
			}
			break;
		}
		case 2: {
			if (deskInfo.outSeat == 0) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj1_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj3_code;
			}
			if (deskInfo.outSeat == 1) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj1_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj2_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = back_id_temp;
			}
			if (deskInfo.outSeat == 3) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj2_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj3_code;
			}
			break;
		}
		case 3: {
			if (deskInfo.outSeat == 0) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj2_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj3_code;
			}
			if (deskInfo.outSeat == 1) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj1_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj3_code;
			}
			if (deskInfo.outSeat == 2) {
				int back_id_temp = deskInfo.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj1_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj2_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = back_id_temp;
			}
			break;
		}
		default:
			break;
		}

		// Only a peng, where mj1 equals mj2, writes tileValue. A chi leaves the slot's existing
		// value, which findKongs and showOpenKong read.
		if (mj1 == mj2) {
			Logger.log("碰牌倒铺!");
			seat.pongs.get(seat.pongCount).tileValue = mj1;
		}

		// 用户手上麻将处理----------后面一张牌往前移与显示
		switch (seat_index) {
		case 0: {
			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).x = (short) (seat.handTiles.get(i).x + map.player0OptWidth * 3 + 8);
			}

			// When the two matched tiles are already the last two, they are only hidden.
			if (card_index1 == seat.handCount - 2
					&& card_index2 == seat.handCount - 1) {
				seat.handTiles.get(card_index1).visible = false;
				seat.handTiles.get(card_index2).visible = false;
				seat.handCount -= 2;
				break;
			}

			// When one matched tile is last, the other tile from the last two moves into
			// card_index1. Neither of these two branches calls sortHand.
			if (card_index2 == seat.handCount - 1) {
				mj_temp.setValue(seat.handTiles.get(seat.handCount - 2)
						.getValue());
				mj_temp.imageId = seat.handTiles.get(seat.handCount - 2).imageId;

				seat.handTiles.get(card_index1).setValue(mj_temp.getValue());
				seat.handTiles.get(card_index1).imageId = mj_temp.imageId;
				// 将手牌中原来最后的两张牌进行隐藏
				seat.handTiles.get(seat.handCount - 1).visible = false;
				seat.handTiles.get(seat.handCount - 2).visible = false;

				seat.handCount -= 2;
				break;
			}
			if (card_index2 == seat.handCount - 2) {
				mj_temp.setValue(seat.handTiles.get(seat.handCount - 1)
						.getValue());
				mj_temp.imageId = seat.handTiles.get(seat.handCount - 1).imageId;

				seat.handTiles.get(card_index1).setValue(mj_temp.getValue());
				seat.handTiles.get(card_index1).imageId = mj_temp.imageId;

				// 将手牌中原来最后的两张牌进行隐藏
				seat.handTiles.get(seat.handCount - 1).visible = false;
				seat.handTiles.get(seat.handCount - 2).visible = false;

				seat.handCount -= 2;
				break;
			}
			// General case: the last two tiles move into both holes, the last two positions are
			// hidden and the hand is re-sorted. Example with handCount 13 and hits at 4 and 7:
			// tile 11 goes to 4, tile 12 goes to 7, and handCount becomes 11.
			mj_temp.setValue(seat.handTiles.get(seat.handCount - 1)
					.getValue());
			mj_temp.imageId = seat.handTiles.get(seat.handCount - 1).imageId;

			mj_temp1.setValue(seat.handTiles.get(seat.handCount - 2)
					.getValue());
			mj_temp1.imageId = seat.handTiles.get(seat.handCount - 2).imageId;

			seat.handTiles.get(card_index1).setValue(mj_temp1.getValue());
			seat.handTiles.get(card_index1).imageId = mj_temp1.imageId;

			seat.handTiles.get(card_index2).setValue(mj_temp.getValue());
			seat.handTiles.get(card_index2).imageId = mj_temp.imageId;

			// 将手牌中原来最后的两张牌进行隐藏
			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;

			// 将中间两张牌设置为可见
			seat.handTiles.get(card_index1).visible = true;
			seat.handTiles.get(card_index2).visible = true;
			seat.handCount -= 2;

			sortHand(seat);

			break;
		}
		case 1: {

			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).y = (short) (seat.handTiles.get(i).y + 3 * (map.player1OptYheight - 1));
			}

			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;
			seat.handCount -= 2;
			break;
		}
		case 2: {
			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).x = (short) (seat.handTiles.get(i).x - map.player2OptWidth * 3 - 8);
			}
			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;
			seat.handCount -= 2;
			break;
		}
		case 3: {
			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).y = (short) (seat.handTiles.get(i).y - 3 * (map.player3OptYheight - 2));
			}
			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;
			seat.handCount -= 2;
			break;
		}
		default:
			break;
		}

		seat.pongs.get(seat.pongCount).drawn = true;
		seat.pongCount++;

		// The claimed discard leaves the table centre.
		deskInfo.outTile.visible = false;
	}

	/**
	 * Sorts a packed hand row in place, in the same order as sortHand. Bits 4 to 7 hold the suit,
	 * higher first, and bits 0 to 3 the face, lower first; so 0x35 comes before 0x12, and 0x12
	 * before 0x17. hand[14] holds the tile count. With hasBonusTile the last counted tile is left
	 * out, so a count of 14 sorts positions 0 to 12 and leaves 13 in place. The sort stops after a
	 * pass with no swap.
	 */
	private static void sortEncodedHand(short[] hand, boolean hasBonusTile) {
		boolean swapped = false;
		byte tileCount;
		if (hasBonusTile) {
			tileCount = (byte) (hand[14] - 1);
		} else {
			tileCount = (byte) hand[14];
		}
		for (byte i = 0; i < tileCount; i++) {
			swapped = false;
			for (int j = 0; j < tileCount - 1; j++, j = (byte) j) {
				byte suitA = (byte) ((hand[j] >> 4) & 0xf);
				byte faceA = (byte) (hand[j] & 0xf);
				byte suitB = (byte) ((hand[j + 1] >> 4) & 0xf);
				byte faceB = (byte) (hand[j + 1] & 0xf);
				if (suitA < suitB || (suitA == suitB && faceA > faceB)) {
					short temp = hand[j];
					hand[j] = hand[j + 1];
					hand[j + 1] = temp;
					swapped = true;
				}
			}
			if (!swapped)
				return;
		}
	}

	/**
	 * Edges count as inside. With posX 10 and width 40, x 50 is a hit and x 50.1 is not.
	 */
	public static boolean isPointInRect(float posX, float posY, int width, int height,
			float x, float y) {
		if (x >= posX && x <= posX + width && y >= posY && y <= posY + height) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the same inclusive test, with the rectangle taken from the tile's current x, y, width
	 * and height; offsetX and offsetY are not applied.
	 */
	public static boolean isPointInTile(Tile tile, float x, float y) {
		float posX = tile.x, posY = tile.y, width = tile.getWidth(), height = tile
				.getHeight();
		if (x >= posX && x <= posX + width && y >= posY && y <= posY + height) {

			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns true once three of the first handCount tiles equal mj_value. Four copies also return
	 * true, because counting stops at 3.
	 */
	public static boolean hasThreeOf(short mj_value, SeatState seat) {
		byte mj_count = 0;
		byte i;
		boolean found = false;
		for (i = 0; i < seat.handCount; i++) {
			if (mj_value == seat.handTiles.get(i).getUnsignedValue()) {
				mj_count++;
				if (3 == mj_count) {
					break;
				}
			}
		}
		if (3 == mj_count) {
			found = true;
		}
		return found;
	}

	/**
	 * Builds the same name as getSkinTileResId but never adds the "s" prefix.
	 */
	private int getTileResId(DeskInfo desk, byte seatIndex, short tileVal) {
		String imgName = desk.windNames[seatIndex]
				+ Short.toString((short) (desk.seatScores[seatIndex] + tileVal));
		return BitmapLoader.getDrawableId(this.context, imgName);
	}

	/**
	 * Takes from the back of the wall through meldCount, walking the stacks backwards. An even
	 * slot steps to its odd partner, and an odd slot jumps 3 back to the even slot of the previous
	 * stack. From 80 the order is 80, 81, 78, 79, 76. Hidden slots are skipped in that order with
	 * the same one-lap guard as takeFrontTile, and the slot reached is hidden.
	 */
	public static void takeBackTile(DeskInfo deskInfo) {
		short found_count = 0;
		// Only a visible slot can be taken; hidden ones were already taken from the front or
		// earlier from the back.
		while (deskInfo.wallTiles[deskInfo.meldCount].visible == false) {
			if (deskInfo.meldCount % 2 == 0) { // 正面
				deskInfo.meldCount = (short) ((short) (deskInfo.meldCount + 1) % 136);
			} else { // 反面
				// Adding 136 keeps the result non-negative, so slot 1 goes to 134.
				deskInfo.meldCount = (short) ((deskInfo.meldCount - 3 + 136) % 136);
			}
			if (found_count >= 136) {
				break;
			}
			found_count++;
		}

		deskInfo.wallTiles[deskInfo.meldCount].visible = false;
		if (deskInfo.meldCount % 2 == 0) { // 正面
			deskInfo.meldCount = (short) ((short) (deskInfo.meldCount + 1) % 136);
		} else {
			deskInfo.meldCount = (short) ((deskInfo.meldCount - 3 + 136) % 136);
		}
	}

	// 明杠显示
	private void showExposedKong(DeskInfo desk, byte seat_index, short mj_value,
			GameMap map) {
		// Lays out an exposed kong. Seat 0 must hold three copies of mj_value; if any copy is
		// missing, the method logs and returns with nothing changed. The face-down slot is chosen
		// by outSeat, as in showChiOrPeng. The fourth tile is always face-up, and tileValue becomes
		// mj_value.
		SeatState seat = desk.seats[seat_index];
		Tile mj_temp = new Tile();
		Tile mj_temp1 = new Tile();
		Tile mj_temp2 = new Tile();
		byte card_index1;
		byte card_index2;
		byte card_index3;

		if (seat_index == 0) {
			for (card_index1 = 0; card_index1 < seat.handCount; card_index1++) {
				if (mj_value == seat.handTiles.get(card_index1).getUnsignedValue()) {
					break;
				}
			}
			if (card_index1 >= seat.handCount) {
				card_index1 = -1;
			}

			// Each search starts from the previous hit, so the three indices come out in ascending
			// order.
			for (card_index2 = (byte) (card_index1 + 1); card_index2 < seat.handCount; card_index2++) {
				if (card_index2 != card_index1
						&& mj_value == seat.handTiles.get(card_index2).getUnsignedValue()) {
					break;
				}
			}
			if (card_index2 >= seat.handCount) {
				card_index2 = -1;
			}

			for (card_index3 = (byte) (card_index2 + 1); card_index3 < seat.handCount; card_index3++) {
				if (card_index3 != card_index1 && card_index3 != card_index2
						&& mj_value == seat.handTiles.get(card_index3).getUnsignedValue()) {
					break;
				}
			}
			if (card_index3 >= seat.handCount) {
				card_index3 = -1;
			}

			// Any missing copy ends the method before images, hand or counters change.
			if (-1 == card_index1 || -1 == card_index2 || -1 == card_index3) {
				Logger.log("showGangPai出错,在用户手上没有找到要杠的牌!");
				return;
			}
		} else {
			card_index3 = -1;
			card_index1 = -1;
			card_index2 = -1;
		}

		String mj_name = desk.windNames[seat_index]
				+ Short.toString((short) (desk.seatScores[seat_index] + mj_value));
		if (1 == ScreenScale.scaleMode) {
			mj_name = "s" + mj_name;
		}
		int mj_code = BitmapLoader.getDrawableId(context, mj_name);

		// As in showChiOrPeng, the back image lands on tile number (outSeat - seat_index + 4) % 4.
		// Seat 2 taking from seat 1 puts it on the third tile.
		switch (seat_index) {
		case 0: {
			if (desk.outSeat == 1) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj_code;
			}
			if (desk.outSeat == 2) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj_code;
			}
			if (desk.outSeat == 3) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = back_id_temp;
			}
			break;
		}
		case 1: {
			if (desk.outSeat == 0) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = back_id_temp;
			}
			if (desk.outSeat == 2) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj_code;
			}
			if (desk.outSeat == 3) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj_code;
			}
			break;
		}
		case 2: {
			if (desk.outSeat == 0) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj_code;
			}
			if (desk.outSeat == 1) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = back_id_temp;
			}
			if (desk.outSeat == 3) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj_code;
			}
			break;
		}
		case 3: {
			if (desk.outSeat == 0) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj_code;
			}
			if (desk.outSeat == 1) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = back_id_temp;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = mj_code;
			}
			if (desk.outSeat == 2) {
				int back_id_temp = desk.backBitmapIds[seat_index];
				seat.pongs.get(seat.pongCount).firstTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).secondTile.imageId = mj_code;
				seat.pongs.get(seat.pongCount).thirdTile.imageId = back_id_temp;
			}
			break;
		}
		default:
			break;
		}

		seat.pongs.get(seat.pongCount).fourthTile.imageId = mj_code;
		seat.pongs.get(seat.pongCount).tileValue = mj_value;

		// 用户手上麻将处理
		switch (seat_index) {
		case 0: {
			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).x = (short) (seat.handTiles.get(i).x + map.player0OptWidth * 3 + 8);
			}

			// Packs the hand as the other layouts do, with three tiles. Kong copies before the
			// last three positions are overwritten by leftovers from those positions. The last
			// three positions are then hidden and handCount drops by 3.
			if (card_index1 == seat.handCount - 3
					&& card_index2 == seat.handCount - 2
					&& card_index3 == seat.handCount - 1) {
				seat.handTiles.get(card_index1).visible = false;
				seat.handTiles.get(card_index2).visible = false;
				seat.handTiles.get(card_index3).visible = false;
				seat.handCount -= 3;
				break;
			}
			if (card_index2 == seat.handCount - 3) {
				if (card_index3 == seat.handCount - 2) {
					mj_temp.setValue(seat.handTiles.get(seat.handCount - 1).getValue());
					mj_temp.imageId = seat.handTiles.get(seat.handCount - 1).imageId;
				} else if (card_index3 == seat.handCount - 1) {
					mj_temp.setValue(seat.handTiles.get(seat.handCount - 2).getValue());
					mj_temp.imageId = seat.handTiles.get(seat.handCount - 2).imageId;
				} else {
					Logger.log("showGangPai  出错1111");
				}
				seat.handTiles.get(card_index1).setValue(mj_temp.getValue());
				seat.handTiles.get(card_index1).imageId = mj_temp.imageId;
				// 将手牌中原来最后的三张牌进行隐藏
				seat.handTiles.get(seat.handCount - 1).visible = false;
				seat.handTiles.get(seat.handCount - 2).visible = false;
				seat.handTiles.get(seat.handCount - 3).visible = false;
				seat.handCount -= 3;
				sortHand(seat);
				break;
			}
			if (card_index2 == seat.handCount - 2) {
				if (card_index3 == seat.handCount - 1) {
					mj_temp.setValue(seat.handTiles.get(seat.handCount - 3).getValue());
					mj_temp.imageId = seat.handTiles.get(seat.handCount - 3).imageId;
					seat.handTiles.get(card_index1).setValue(mj_temp.getValue());
					seat.handTiles.get(card_index1).imageId = mj_temp.imageId;
					seat.handTiles.get(seat.handCount - 1).visible = false;
					seat.handTiles.get(seat.handCount - 2).visible = false;
					seat.handTiles.get(seat.handCount - 3).visible = false;
					seat.handCount -= 3;
					sortHand(seat);
					break;
				}
				Logger.log("showGangPai   出错2222");
				break;
			}
			// From here on, two copies lie before the last three. Example with handCount 13 and
			// indices 4, 8, 10: tile 11 fills 4 and tile 12 fills 8.
			if (card_index3 == seat.handCount - 3) {
				mj_temp.setValue(seat.handTiles.get(seat.handCount - 1).getValue());
				mj_temp.imageId = seat.handTiles.get(seat.handCount - 1).imageId;
				mj_temp1.setValue(seat.handTiles.get(seat.handCount - 2).getValue());
				mj_temp1.imageId = seat.handTiles.get(seat.handCount - 2).imageId;
				seat.handTiles.get(card_index1).setValue(mj_temp1.getValue());
				seat.handTiles.get(card_index1).imageId = mj_temp1.imageId;
				seat.handTiles.get(card_index2).setValue(mj_temp.getValue());
				seat.handTiles.get(card_index2).imageId = mj_temp.imageId;
				seat.handTiles.get(seat.handCount - 1).visible = false;
				seat.handTiles.get(seat.handCount - 2).visible = false;
				seat.handTiles.get(seat.handCount - 3).visible = false;
				seat.handTiles.get(card_index1).visible = true;
				seat.handTiles.get(card_index2).visible = true;
				seat.handCount -= 3;
				sortHand(seat);
				break;
			}
			if (card_index3 == seat.handCount - 2) {
				mj_temp.setValue(seat.handTiles.get(seat.handCount - 1).getValue());
				mj_temp.imageId = seat.handTiles.get(seat.handCount - 1).imageId;
				mj_temp1.setValue(seat.handTiles.get(seat.handCount - 3).getValue());
				mj_temp1.imageId = seat.handTiles.get(seat.handCount - 3).imageId;
				seat.handTiles.get(card_index1).setValue(mj_temp1.getValue());
				seat.handTiles.get(card_index1).imageId = mj_temp1.imageId;
				seat.handTiles.get(card_index2).setValue(mj_temp.getValue());
				seat.handTiles.get(card_index2).imageId = mj_temp.imageId;
				seat.handTiles.get(seat.handCount - 1).visible = false;
				seat.handTiles.get(seat.handCount - 2).visible = false;
				seat.handTiles.get(seat.handCount - 3).visible = false;
				seat.handTiles.get(card_index1).visible = true;
				seat.handTiles.get(card_index2).visible = true;
				seat.handCount -= 3;
				sortHand(seat);
				break;
			}
			if (card_index3 == seat.handCount - 1) {
				mj_temp.setValue(seat.handTiles.get(seat.handCount - 2).getValue());
				mj_temp.imageId = seat.handTiles.get(seat.handCount - 2).imageId;
				mj_temp1.setValue(seat.handTiles.get(seat.handCount - 3).getValue());
				mj_temp1.imageId = seat.handTiles.get(seat.handCount - 3).imageId;
				seat.handTiles.get(card_index1).setValue(mj_temp1.getValue());
				seat.handTiles.get(card_index1).imageId = mj_temp1.imageId;
				seat.handTiles.get(card_index2).setValue(mj_temp.getValue());
				seat.handTiles.get(card_index2).imageId = mj_temp.imageId;
				seat.handTiles.get(seat.handCount - 1).visible = false;
				seat.handTiles.get(seat.handCount - 2).visible = false;
				seat.handTiles.get(seat.handCount - 3).visible = false;
				seat.handTiles.get(card_index1).visible = true;
				seat.handTiles.get(card_index2).visible = true;
				seat.handCount -= 3;
				sortHand(seat);
				break;
			}
			// No copy lies in the last three, so tiles handCount - 2, handCount - 1 and handCount
			// - 3 go to the first, second and third copy. With handCount 13 and indices 3, 4, 5,
			// tiles 11, 12 and 10 fill them and handCount becomes 10.
			seat.handTiles.get(card_index1).visible = false;
			seat.handTiles.get(card_index2).visible = false;
			seat.handTiles.get(card_index3).visible = false;
			mj_temp.setValue(seat.handTiles.get(seat.handCount - 1).getValue());
			mj_temp.imageId = seat.handTiles.get(seat.handCount - 1).imageId;
			mj_temp1.setValue(seat.handTiles.get(seat.handCount - 2).getValue());
			mj_temp1.imageId = seat.handTiles.get(seat.handCount - 2).imageId;
			mj_temp2.setValue(seat.handTiles.get(seat.handCount - 3).getValue());
			mj_temp2.imageId = seat.handTiles.get(seat.handCount - 3).imageId;
			seat.handTiles.get(card_index1).setValue(mj_temp1.getValue());
			seat.handTiles.get(card_index1).imageId = mj_temp1.imageId;
			seat.handTiles.get(card_index2).setValue(mj_temp.getValue());
			seat.handTiles.get(card_index2).imageId = mj_temp.imageId;
			seat.handTiles.get(card_index3).setValue(mj_temp2.getValue());
			seat.handTiles.get(card_index3).imageId = mj_temp2.imageId;
			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;
			seat.handTiles.get(seat.handCount - 3).visible = false;
			seat.handTiles.get(card_index1).visible = true;
			seat.handTiles.get(card_index2).visible = true;
			seat.handTiles.get(card_index3).visible = true;
			seat.handCount -= 3;
			sortHand(seat);
			break;
		}
		// After the hand shifts, other seats simply hide their last three tiles.
		case 1: {
			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).y = (short) (seat.handTiles.get(i).y + 3 * (map.player1OptYheight - 1));
			}
			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;
			seat.handTiles.get(seat.handCount - 3).visible = false;
			seat.handCount -= 3;
			break;
		}
		case 2: {
			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).x = (short) (seat.handTiles.get(i).x - map.player2OptWidth * 3 - 8);
			}
			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;
			seat.handTiles.get(seat.handCount - 3).visible = false;
			seat.handCount -= 3;
			break;
		}
		case 3: {
			for (byte i = 0; i < seat.handCount; i++) {
				seat.handTiles.get(i).y = (short) (seat.handTiles.get(i).y - 3 * (map.player3OptYheight - 2));
			}
			seat.handTiles.get(seat.handCount - 1).visible = false;
			seat.handTiles.get(seat.handCount - 2).visible = false;
			seat.handTiles.get(seat.handCount - 3).visible = false;
			seat.handCount -= 3;
			break;
		}
		default:
			break;
		}

		seat.pongs.get(seat.pongCount).drawn = true;
		seat.pongCount++;

		desk.outTile.visible = false;
	}

	/**
	 * Returns true when at least two of the first handCount tiles equal mj_value.
	 */
	public static boolean hasTwoOf(short mj_value, SeatState seat) {
		byte mj_count = 0;
		boolean found = false;
		for (byte i = 0; i < seat.handCount; i++) {
			if (mj_value == seat.handTiles.get(i).getUnsignedValue()) {
				mj_count++;
				if (2 == mj_count) {
					break;
				}
			}
		}
		if (mj_count > 1) {
			found = true;
		}
		return found;
	}

	/**
	 * Lists seat 0's kong choices in gangShow slots 4, 5 and 6 and returns how many were filled, 0
	 * to 3. Four of a kind in the hand fills a slot with kind 32. A shown meld whose tileValue
	 * matches a hand tile fills one with kind 64. These are the opcodes applyOperation uses for
	 * concealed and added kongs. Candidates beyond the third are dropped, and gangShow.visible is
	 * left false for the caller to set.
	 */
	public static byte findKongs(DeskInfo desk) {
		byte opnum;
		SeatState seat = desk.seats[0];
		ItemEntry gang = desk.gangShow;

		// Clears seven items, 0 to 6, though only 4 to 6 are filled below.
		for (byte i = 0; i < 7; i++) {
			gang.items.get(i).visible = false;
			gang.items.get(i).kind = 0;
			gang.items.get(i).setValue((short) 0);
		}
		gang.visible = false;

		Logger.log("Find_Gang ------1");

		Logger.log("Find_Gang ------5");
		opnum = 0;
		for (byte card_index = 0; card_index < seat.handCount; card_index++) {
			short mj_value = seat.handTiles.get(card_index).getUnsignedValue();
			Logger.log("Find_Gang ------6");
			byte three_mj_num = 0;
			// Counts only later copies, so a quad is found once, at its first copy. That index
			// sees 3 later matches, while the next copy sees only 2.
			for (byte three_card_index = (byte) (card_index + 1); three_card_index < seat.handCount; three_card_index++) {
				if (seat.handTiles.get(three_card_index).getUnsignedValue() != mj_value) {
					continue;
				}
				three_mj_num++;
				if (three_mj_num > 2) {
					break;
				}
			}
			if (3 == three_mj_num) {
				if (!desk.gangShow.items.get(4).visible) {
					desk.gangShow.items.get(4).imageId = seat.handTiles
							.get(card_index).imageId;
					desk.gangShow.items.get(4)
							.setValue(seat.handTiles.get(card_index)
									.getUnsignedValue());
					desk.gangShow.items.get(4).kind = 32;
					desk.gangShow.items.get(4).visible = true;
					opnum++;
				} else if (!desk.gangShow.items.get(5).visible) {
					desk.gangShow.items.get(5).imageId = seat.handTiles
							.get(card_index).imageId;
					desk.gangShow.items.get(5)
							.setValue(seat.handTiles.get(card_index)
									.getUnsignedValue());
					desk.gangShow.items.get(5).kind = 32;
					desk.gangShow.items.get(5).visible = true;

					opnum++;
				} else if (!desk.gangShow.items.get(6).visible) {
					desk.gangShow.items.get(6).imageId = seat.handTiles
							.get(card_index).imageId;
					desk.gangShow.items.get(6)
							.setValue(seat.handTiles.get(card_index)
									.getUnsignedValue());
					desk.gangShow.items.get(6).kind = 32;
					desk.gangShow.items.get(6).visible = true;
					opnum++;
				}

			}
		}
		Logger.log("Find_Gang ------7");
		// 查找加杠
		for (byte i = 0; i < seat.pongCount; i++) {
			Logger.log("opt :draw = " + seat.pongs.get(i).drawn + " mj_value = "
					+ seat.pongs.get(i).tileValue);
			// Skips slots with tileValue 0, which applyOperation's case 128 writes, and 145, the
			// 0x91 that showConcealedKong writes first.
			if (seat.pongs.get(i).drawn == true
					&& (seat.pongs.get(i).tileValue != 0 && seat.pongs.get(i).tileValue != 145)) {
				// Every hand tile with the same value fills a slot, so duplicates in the hand can
				// fill more than one.
				for (byte j = 0; j < seat.handCount; j++) {
					if (seat.pongs.get(i).tileValue == seat.handTiles.get(j)
							.getUnsignedValue()) {
						if (!desk.gangShow.items.get(4).visible) {
							desk.gangShow.items.get(4).imageId = seat.handTiles
									.get(j).imageId;
							desk.gangShow.items.get(4).setValue(
									seat.handTiles.get(j).getUnsignedValue());
							desk.gangShow.items.get(4).kind = 64;
							desk.gangShow.items.get(4).visible = true;
							opnum++;
						} else if (!desk.gangShow.items.get(5).visible) {
							desk.gangShow.items.get(5).imageId = seat.handTiles
									.get(j).imageId;
							desk.gangShow.items.get(5).setValue(
									seat.handTiles.get(j).getUnsignedValue());
							desk.gangShow.items.get(5).kind = 64;
							desk.gangShow.items.get(5).visible = true;

							opnum++;
						} else if (!desk.gangShow.items.get(6).visible) {
							desk.gangShow.items.get(6).imageId = seat.handTiles
									.get(j).imageId;
							desk.gangShow.items.get(6).setValue(
									seat.handTiles.get(j).getUnsignedValue());
							desk.gangShow.items.get(6).kind = 64;
							desk.gangShow.items.get(6).visible = true;
							opnum++;
						}

					}
				}
			}
		}
		Logger.log("Find_Gang ------8");
		return opnum;

	}

	/**
	 * Turns an existing meld whose tileValue equals mj into a kong by giving its fourth tile a
	 * face-up image, then removes one tile from the hand. Seat 0 must hold mj, or nothing changes.
	 * If no meld matches, the hand is left unchanged as well.
	 */
	private static void showOpenKong(DeskInfo desk, byte seat_index, short mj) {
		SeatState seat = desk.seats[seat_index];
		Tile mj_temp = new Tile();
		byte card_index;
		Logger.log("showKaiGang-------1");
		if (seat_index == 0) {
			for (card_index = 0; card_index < seat.handCount; card_index++) {
				if (mj == seat.handTiles.get(card_index).getUnsignedValue()) {
					break;
				}
			}
			if (card_index >= seat.handCount) {
				card_index = -1;
			}
			if (-1 == card_index) {
				Logger.log("showKaiGang出错，在用户手上没有找到要杠的牌!");
				return;
			}
		} else {
			card_index = -1;
		}
		Logger.log("showKaiGang-------4");
		for (byte i = 0; i < seat.pongCount; i++) {
			if (seat.pongs.get(i).tileValue == mj) {
				Logger.log("找到碰杠的牌  牌值为:" + mj + "mj1 = "
						+ seat.pongs.get(i).firstTile + "mj2 = "
						+ seat.pongs.get(i).firstTile + "mj3 = "
						+ seat.pongs.get(i).firstTile);
				// The fourth tile copies a face-up image: the second tile's when the first shows
				// the back, otherwise the first tile's.
				if (seat.pongs.get(i).firstTile.imageId == desk.backBitmapIds[seat_index]) {
					seat.pongs.get(i).fourthTile.imageId = seat.pongs.get(i).secondTile.imageId;
				} else if (seat.pongs.get(i).secondTile.imageId == desk.backBitmapIds[seat_index]) {
					seat.pongs.get(i).fourthTile.imageId = seat.pongs.get(i).firstTile.imageId;
				} else if (seat.pongs.get(i).thirdTile.imageId == desk.backBitmapIds[seat_index]) {
					seat.pongs.get(i).fourthTile.imageId = seat.pongs.get(i).firstTile.imageId;
				}
				// 高4位为座位，低4位为碰牌序号
				desk.chiSeat = (byte) (((seat_index << 4) & 0xf0) | (i & 0xf));
				if (seat_index != 0) {
					seat.handTiles.get(seat.handCount - 1).visible = false;

					seat.handCount--;
				} else {
					// Seat 0 moves its last tile into the hole and re-sorts, unless the kong tile
					// was already last.
					seat.handTiles.get(card_index).visible = false;

					mj_temp.setValue(seat.handTiles.get(seat.handCount - 1)
							.getValue());
					mj_temp.imageId = seat.handTiles.get(seat.handCount - 1).imageId;

					// If the kong tile was last, dropping the count alone removes it.
					if (card_index != desk.seats[seat_index].handCount - 1) {
						seat.handTiles.get(card_index).setValue(
								mj_temp.getValue());
						seat.handTiles.get(card_index).imageId = mj_temp.imageId;

						seat.handTiles.get(seat.handCount - 1).visible = false;

						seat.handTiles.get(card_index).visible = true;

						seat.handCount--;
						sortHand(seat);
					} else {
						seat.handCount--;
					}

				}
				break;
			}
		}

		Logger.log("showKaiGang-------5");
	}

	// 获取皮肤（如果有的话）对应的图片资源ID
	public final int getSkinTileResId(DeskInfo desk, byte seatIndex, short tileVal) {
		String imgName = desk.windNames[seatIndex]
				+ Short.toString((short) (desk.seatScores[seatIndex] + tileVal));

		if (1 == ScreenScale.scaleMode) {
			imgName = "s" + imgName;
		}

		return BitmapLoader.getDrawableId(context, imgName);
	}

	/**
	 * After this call the instance has no context for image lookups.
	 */
	public final void release() {
		context = null;
	}

	// 应用一个操作，如碰、杠、胡等
	public final void applyOperation(byte index, int value0, int value1,
			DeskInfo desk, GameMap map, byte discardReason) {
		// The high half of value0 is the opcode and its low 12 bits are valueA. The two halves of
		// value1 give valueB and valueC, each cut to 12 bits. Example: value0 0x00100025 gives opt
		// 16 and valueA 0x25.
		short opt = (short) (value0 >> 16);
		short valueA = (short) (value0 & 0xfff);
		short valueB = (short) ((value1 >> 16) & 0xfff);
		short valueC = (short) (value1 & 0xfff);
		Logger.log("In daoPu:opt = " + opt + "   seatindex = " + index
				+ "  mj1 = " + valueA + "  mj2 = " + valueB + "  mj3 = " + valueC
				+ "  valueA = " + value0 + "  valueB = " + value1);
		switch (opt) {
		case 8: {
			// discardCounts and huList are filled in step at actionIndex. This lets case 64 look
			// up which outSeat the tile equal to valueC came from.
			desk.discardCounts[desk.actionIndex] = desk.outSeat;
			desk.huList.add(valueC);
			desk.actionIndex++;
			// turnOrder becomes 1 after a chi or peng and after opcode 128; every kong opcode sets
			// 2.
			desk.turnOrder = 1;
			showChiOrPeng(desk, index, valueA, valueB, valueC, map);
			// 显示提示语
			FontCache.getInstance().showTip((byte) 0, index);
			break;
		}
		case 16: {
			// kongRecords[index] keeps three tallies: element 0 counts exposed kongs, 9 counts
			// added kongs and 18 counts concealed kongs. The n-th kong of a kind stores its low
			// nibble and then its high nibble right after that counter. A first exposed kong of
			// 0x25 sets [0] = 1, [1] = 5 and [2] = 2, and a second concealed kong writes [21] and
			// [22].
			ScreenScale.kongRecords[index][0] = (short) (ScreenScale.kongRecords[index][0] + 1);
			ScreenScale.kongRecords[index][ScreenScale.kongRecords[index][0] * 2 - 1] = (short) (valueA & 0x0f);
			ScreenScale.kongRecords[index][ScreenScale.kongRecords[index][0] * 2] = (short) ((valueA >> 4) & 0x0f);
			// Each kong appends one entry to four parallel lists: source seat, kong seat, tile
			// value and a kind code. The code is 10 here, 5 for a concealed kong and 15 for an
			// added kong.
			desk.meldList.add(desk.outSeat);
			desk.pengList.add(index);
			desk.gangList.add(valueA);
			desk.chiList.add((byte) 10);
			desk.kongCount++;
			desk.turnOrder = 2;
			showExposedKong(desk, index, valueA, map);
			// 显示提示语
			FontCache.getInstance().showTip((byte) 1, index);
			break;
		}
		case 32: {
			ScreenScale.kongRecords[index][18] = (short) (ScreenScale.kongRecords[index][18] + 1);
			ScreenScale.kongRecords[index][ScreenScale.kongRecords[index][18] * 2 + 18 - 1] = (short) (valueA & 0x0f);
			ScreenScale.kongRecords[index][ScreenScale.kongRecords[index][18] * 2 + 18] = (short) ((valueA >> 4) & 0x0f);
			// A concealed kong lists its own seat as the source.
			desk.meldList.add(index);
			desk.pengList.add(index);
			desk.gangList.add(valueA);
			desk.chiList.add((byte) 5);
			desk.kongCount++;
			desk.turnOrder = 2;
			showConcealedKong(desk, index, valueA, map);
			// 显示提示语
			FontCache.getInstance().showTip((byte) 1, index);

			break;
		}
		case 64: {
			ScreenScale.kongRecords[index][9] = (short) (ScreenScale.kongRecords[index][9] + 1);
			ScreenScale.kongRecords[index][ScreenScale.kongRecords[index][9] * 2 + 9 - 1] = (short) (valueC & 0x0f);
			ScreenScale.kongRecords[index][ScreenScale.kongRecords[index][9] * 2 + 9] = (short) ((valueC >> 4) & 0x0f);
			// The source seat comes from case 8's record of the same valueC. Each matching record
			// adds one entry and raises kongCount by one. With no match, neither changes, but the
			// layout still runs.
			for (byte i = 0; i < desk.actionIndex; i++) {
				if (desk.huList.get(i) == valueC) {
					desk.meldList.add((byte) desk.discardCounts[i]);
					desk.pengList.add(index);
					desk.gangList.add(valueC);
					desk.chiList.add((byte) 15);
					desk.kongCount++;
				}
			}
			desk.turnOrder = 2;
			showOpenKong(desk, index, valueC);
			// 显示提示语
			FontCache.getInstance().showTip((byte) 1, index);
			break;
		}
		case 128: {
			desk.turnOrder = 1;
			// The amount added comes straight from the caller.
			desk.bonusFlag += discardReason;

			// 改变变量的值
			if (desk.outTile.visible || -1 != desk.chiSeat) {
				short last_cardvalue = 0;
				if (desk.outTile.visible) {
					last_cardvalue = desk.outTile.getUnsignedValue();
					desk.outTile.visible = false;
				} else if (-1 != desk.chiSeat) {
					last_cardvalue = desk.seats[desk.chiSeat >> 4].pongs.get(desk.chiSeat & 0xf).tileValue;
					desk.seats[desk.chiSeat >> 4].pongs.get(desk.chiSeat & 0xf).tileValue = 0;
				}
				desk.bonusCounter = last_cardvalue;
			}
			// 显示提示语
			FontCache.getInstance().showTip((byte) 2, index);
			break;
		}
		default:
			break;
		}
	}

	// 展示最终的所有手牌.
	public final void showFinalHands(byte seatIndex, int value0, int value1,
			DeskInfo desk, final char[] type, final short[] upcard,
			final GameMap map) {

		short[] temp = new short[4];

		try {
			// Takes the low byte of each half, in the order value1 low, value1 high, value0 low,
			// value0 high. A zero means no tile and is skipped.
			temp[0] = (short) (value1 & 0xff);
			temp[1] = (short) ((value1 >> 16) & 0xff);
			temp[2] = (short) (value0 & 0xff);
			temp[3] = (short) ((value0 >> 16) & 0xff);

			byte index = 0;
			// New values go into the first empty position; a row with no zero in positions 0 to 13
			// starts at 0.
			for (int i = 0; i < 14; i++) {
				if (desk.tileCounts[seatIndex][i] == 0) {
					index = (byte) i;
					break;
				}
			}

			Logger.log("showLeftMj inHandCount = "
					+ desk.seats[seatIndex].handCount);
			// 设置用户的手牌
			for (byte i = 0; desk.tileCounts[seatIndex][14] < desk.seats[seatIndex].handCount; i++) {
				if (temp[i] != 0 && index < 15 && index >= 0) {
					Logger.log("in showLeftMJ seatindex = " + seatIndex
							+ "  index = " + index
							+ " players[seatindex].inHandCount = "
							+ desk.seats[seatIndex].handCount
							+ " deskInfo.daopumj[seatindex][14] = "
							+ desk.tileCounts[seatIndex][14]);
					desk.tileCounts[seatIndex][index] = temp[i];
					desk.tileCounts[seatIndex][14]++;
					index++;
				}
				if (i >= 3) {
					break;
				}
			}

			Logger.log("daopumj0 = " + desk.tileCounts[0][14] + "daopumj1 = "
					+ desk.tileCounts[1][14] + "daopumj2 = "
					+ desk.tileCounts[2][14] + "daopumj3 = "
					+ desk.tileCounts[3][14]);

			byte over_count = 0;
			for (byte i = 0; i < 4; i++) {
				// A seat is complete when its row count matches its handCount. Fewer than four
				// complete seats ends the call, and later calls keep filling.
				if (desk.tileCounts[i][14] == desk.seats[i].handCount) {
					over_count++;
					Logger.log("over_count = " + over_count);
				}
			}

			if (over_count != 4) {
				return;
			}
			// sort before show for final data have not been sorted
			for (byte i = 0; i < 4; i++) {
				// When the seat's bit is in bonusFlag and handCount is 2, 5, 8, 11 or 14, the last
				// tile stays out of the sort.
				if (((desk.seats[i].seatBit & desk.bonusFlag) != 0)
						&& (desk.seats[i].handCount - 2) % 3 == 0) {
					sortEncodedHand(desk.tileCounts[i], true);
				} else {
					sortEncodedHand(desk.tileCounts[i], false);
				}
			}

			// canChi is cleared only once all four hands are complete.
			desk.canChi = false;

			Logger.log("over_count =" + over_count + " hupai_seat = "
					+ desk.bonusFlag);
			if (4 == over_count) {
				// Each seat's tiles are placed one after another, each one a step from the
				// previous tile, starting from tile 0's current position.
				for (byte i = 3; i >= 0; i--) {
					if (i == 0) {

						// Blocks the calling thread for 3 seconds; an interrupt lands in the catch
						// below.
						Thread.sleep(3000);

						desk.seats[0].handTiles.get(0).y = map.player0OptTop;

						desk.seats[0].handTiles.get(0).x += 300;
					}
					// Image names here come from the type and upcard arrays passed in, not from
					// DeskInfo.
					for (byte j = 0; j < desk.tileCounts[i][14]; j++) {
						String imgName = type[i]
								+ Short.toString((short) (desk.tileCounts[i][j] + upcard[i]));
						if (1 == ScreenScale.scaleMode) {
							imgName = "s" + imgName;
						}

						int imgResId = BitmapLoader.getDrawableId(context, imgName);
						if (j == 0) {
							desk.seats[i].handTiles.get(j).offsetX = 0;
							desk.seats[i].handTiles.get(j).offsetY = 0;
							desk.seats[i].handTiles.get(j).imageId = imgResId;
							desk.seats[i].handTiles.get(j).setValue(
									desk.tileCounts[i][j]);
							desk.seats[i].handTiles.get(j).visible = true;
						}
						if (j > 0) {
							desk.seats[i].handTiles.get(j).offsetX = 0;
							desk.seats[i].handTiles.get(j).offsetY = 0;
							desk.seats[i].handTiles.get(j).imageId = imgResId;
							desk.seats[i].handTiles.get(j).setValue(
									desk.tileCounts[i][j]);
							desk.seats[i].handTiles.get(j).visible = true;
							// 分别定位四方的坐标--begin--
							switch (i) {
							case 0: {
								desk.seats[i].handTiles.get(j).x = (short) (desk.seats[i].handTiles
										.get(j - 1).x + map.player0MjOuthandWidth);
								desk.seats[i].handTiles.get(j).y = desk.seats[i].handTiles
										.get(0).y;

								// Both branches reduce to one rule: when bonusCounter is 0 and
								// handCount is 2 more than a multiple of 3, the last tile gets an
								// extra gap.
								if (j == desk.tileCounts[i][14] - 1) {
									if (desk.bonusFlag != 0
											&& desk.bonusCounter == 0) {
										if ((desk.seats[i].handCount - 2) % 3 == 0) {
											desk.seats[i].handTiles.get(j).x += 20;
										}
									} else {
										// 当胡牌的时候展示所有残余手牌的时候，需要移位子
										if (desk.bonusFlag == 0
												&& desk.bonusCounter == 0
												&& ((desk.seats[i].handCount - 2) % 3 == 0)) {
											desk.seats[i].handTiles.get(j).x += 20;
										}
									}
								}
								break;
							}

							case 1: {
								desk.seats[i].handTiles.get(j).y = (short) (desk.seats[i].handTiles
										.get(j - 1).y + map.player1MjOuthandYheight);
								desk.seats[i].handTiles.get(j).x = (short) (desk.seats[i].handTiles
										.get(j - 1).x - map.player1MjOuthandXwidth);
								if (j == desk.tileCounts[i][14] - 1) {
									if (desk.bonusFlag != 0
											&& desk.bonusCounter == 0) {
										if ((desk.seats[i].handCount - 2) % 3 == 0) { // 当胡牌的时候展示所有残余手牌的时候，需要移位子
											desk.seats[i].handTiles.get(j).y += 20;
											desk.seats[i].handTiles.get(j).x -= 5;
										}

									} else {
										// 当没有人胡牌，流局的时候，展示所有残余手牌的时候，需要移位子
										if (desk.bonusFlag == 0
												&& desk.bonusCounter == 0
												&& (desk.seats[i].handCount - 2) % 3 == 0) {
											desk.seats[i].handTiles.get(j).y += 20;
											desk.seats[i].handTiles.get(j).x -= 5;
										}
									}
								}
								break;
							}

							case 2: {
								desk.seats[i].handTiles.get(j).x = (short) (desk.seats[i].handTiles
										.get(j - 1).x - map.player2MjOuthandWidth);
								if (j == desk.tileCounts[i][14] - 1) {
									if (desk.bonusFlag != 0
											&& desk.bonusCounter == 0) {
										if ((desk.seats[i].handCount - 2) % 3 == 0) // 当胡牌的时候展示所有残余手牌的时候，需要移位子
											desk.seats[i].handTiles.get(j).x += -10;
									} else {
										if (desk.bonusFlag == 0
												&& desk.bonusCounter == 0
												&& ((desk.seats[i].handCount - 2) % 3 == 0)) {
											// 当没有人胡牌，流局的时候，展示所有残余手牌的时候，需要移位子
											desk.seats[i].handTiles.get(j).x += -10;
										}
									}
								}
								break;
							}

							case 3: {
								desk.seats[i].handTiles.get(j).y = (short) (desk.seats[i].handTiles
										.get(j - 1).y - map.player3MjOuthandYheight);
								desk.seats[i].handTiles.get(j).x = (short) (desk.seats[i].handTiles
										.get(j - 1).x - map.player3MjOuthandXwidth);
								if (j == desk.tileCounts[i][14] - 1) {
									if (desk.bonusFlag != 0
											&& desk.bonusCounter == 0) {
										if ((desk.seats[i].handCount - 2) % 3 == 0) // 当胡牌的时候展示所有残余手牌的时候，需要移位子
										{
											desk.seats[i].handTiles.get(j).y += -20;
											desk.seats[i].handTiles.get(j).x += 5;
										}
									} else {
										if (desk.bonusFlag == 0
												&& desk.bonusCounter == 0
												&& (desk.seats[i].handCount - 2) % 3 == 0) // 当没有人胡牌，流局的时候，展示所有残余手牌的时候，需要移位子
										{
											desk.seats[i].handTiles.get(j).y += -20;
											desk.seats[i].handTiles.get(j).x += 5;
										}
									}
								}
								break;
							}
							default:
								break;
							}
							// 分别定位四方的坐标--end---
						}

						// The condition selects a seat whose bit is in bonusFlag, with a non-zero
						// bonusCounter and a handCount that is not 2 more than a multiple of 3.
						// For such a seat the bonusCounter tile is drawn as one more tile at j + 1
						// with a gap, and handCount grows by one.
						if ((j == desk.tileCounts[i][14] - 1)
								&& (desk.bonusFlag != 0)
								&& desk.bonusCounter != 0
								&& ((desk.bonusFlag & desk.seats[i].seatBit) != 0)
								&& (desk.seats[i].handCount - 2) % 3 != 0) {
							String imgName2 = type[i]
									+ Short.toString((short) (upcard[i] + desk.bonusCounter));
							if (1 == ScreenScale.scaleMode) {
								imgName2 = "s" + imgName2;
							}

							int imgResId2 = BitmapLoader.getDrawableId(context, imgName2);
							// The extra tile goes one past the row's count, so handTiles needs a
							// free element there.
							desk.seats[i].handTiles.get(j + 1).offsetX = 0;
							desk.seats[i].handTiles.get(j + 1).offsetY = 0;
							desk.seats[i].handTiles.get(j + 1).imageId = imgResId2;
							desk.seats[i].handTiles.get(j + 1).setValue(
									(desk.bonusCounter));
							desk.seats[i].handTiles.get(j + 1).visible = true;

							desk.seats[i].handCount++;
							switch (i) {
							case 0:
								desk.seats[i].handTiles.get(j + 1).x = (short) (desk.seats[i].handTiles
										.get(j).x + map.player0MjOuthandWidth + 10);
								desk.seats[i].handTiles.get(j + 1).y = desk.seats[i].handTiles
										.get(0).y;
								break;

							case 1:
								desk.seats[i].handTiles.get(j + 1).y = (short) (desk.seats[i].handTiles
										.get(j).y + map.player1MjOuthandYheight + 20);
								desk.seats[i].handTiles.get(j + 1).x = (short) (desk.seats[i].handTiles
										.get(j).x - map.player1MjOuthandXwidth - 4);
								break;
							case 2:
								desk.seats[i].handTiles.get(j + 1).x = (short) (desk.seats[i].handTiles
										.get(j).x - map.player2MjOuthandWidth - 10);
								break;
							case 3:
								desk.seats[i].handTiles.get(j + 1).y = (short) (desk.seats[i].handTiles
										.get(j).y - map.player3MjOuthandYheight - 20);
								desk.seats[i].handTiles.get(j + 1).x = (short) (desk.seats[i].handTiles
										.get(j).x - map.player3MjOuthandXwidth + 5);
								break;
							default:
								break;
							}
						}
					}
				}
				// tileCounts is dropped after display, so it has to be rebuilt before the next
				// reveal.
				desk.tileCounts = null;
			}

		} catch (Exception e) {
			desk.tileCounts = null;
			Logger.log("Exception in showLeftMj err:" + e.toString());
		}
	}

	// 用户摸牌
	public final void addDrawnTile(byte seatIndex, DeskInfo desk, int value,
			GameMap map) {
		short newCardVal = (short) (value & 0xffff);

		byte targetSeat = BitmapLoader.toLocalSeat((byte) (seatIndex & 0xf),
				(desk.seats[0].seatBit));
		short posX = 0, posY = 0;
		// 根据手牌的数据来确定牌的显示位置
		if (12 == desk.seats[targetSeat].handCount) {
			posX = desk.seats[targetSeat].handTiles
					.get(desk.seats[targetSeat].handCount).x;
			posY = desk.seats[targetSeat].handTiles
					.get(desk.seats[targetSeat].handCount).y;
		} else {
			switch (targetSeat) {
			case 0: {
				posX = (short) (desk.seats[targetSeat].handTiles.get(0).x
						+ (desk.seats[targetSeat].handCount * map.player0MjInhandWidth) + 10);
				posY = (short) (map.player0MjInhandTop + 6);

				break;
			}
			case 1: {
				posX = (short) (desk.seats[targetSeat].handTiles
						.get(0).x - map.player1MjInhandXwidth
						* desk.seats[targetSeat].handCount);
				posY = (short) (desk.seats[targetSeat].handTiles.get(0).y + map.player1MjInhandYheight
						* desk.seats[targetSeat].handCount + 10);
				break;
			}
			case 2: {
				posX = (short) (desk.seats[targetSeat].handTiles
						.get(0).x
						- (desk.seats[targetSeat].handCount * map.player2MjInhandWidth) - 10);
				posY = desk.seats[targetSeat].handTiles
						.get(desk.seats[targetSeat].handCount).y;
				break;
			}
			case 3: {
				posX = (short) (desk.seats[targetSeat].handTiles.get(0).x
						- map.player3MjInhandXwidth
						* desk.seats[targetSeat].handCount);
				posY = (short) (desk.seats[targetSeat].handTiles.get(0).y
						- map.player3MjInhandYheight
						* desk.seats[targetSeat].handCount - 10);
				break;
			}
			default:
				break;
			}
			// lastDiscardSeat is updated only when the position is computed.
			desk.lastDiscardSeat = targetSeat;
		}
		// The new tile starts with the seat's hand offsets and hand image; seat 0's image is
		// replaced below.
		desk.seats[targetSeat].handTiles
				.get(desk.seats[targetSeat].handCount).offsetX = (short) desk.handOffsets[targetSeat].x;
		desk.seats[targetSeat].handTiles
				.get(desk.seats[targetSeat].handCount).offsetY = (short) desk.handOffsets[targetSeat].y;
		desk.seats[targetSeat].handTiles
				.get(desk.seats[targetSeat].handCount).imageId = desk.handBitmapIds[targetSeat];
		desk.seats[targetSeat].handTiles
				.get(desk.seats[targetSeat].handCount).setValue(newCardVal);
		desk.seats[targetSeat].handTiles
				.get(desk.seats[targetSeat].handCount).x = posX;
		desk.seats[targetSeat].handTiles
				.get(desk.seats[targetSeat].handCount).y = posY;
		// 如果是自己摸牌的话，就附值图片
		if (targetSeat == 0) {
			// Seat 0's face image is named from the tile value plus 100, unlike meld images, which
			// add seatScores.
			String mjName = desk.windNames[targetSeat]
					+ Short.toString((short) (desk.seats[0].handTiles.get(desk.seats[0].handCount).getUnsignedValue() + 100));

			if (1 == ScreenScale.scaleMode) {
				mjName = "s" + mjName;
			}
			Logger.log("name = "
					+ mjName
					+ " cardvalue = "
					+ desk.seats[0].handTiles.get(desk.seats[0].handCount)
							.getUnsignedValue());
			int mj_code = BitmapLoader.getDrawableId(context, mjName);

			desk.seats[0].handTiles
					.get(desk.seats[0].handCount).imageId = mj_code;
			desk.seats[0].handTiles
					.get(desk.seats[0].handCount).visible = true;
		} else {
			desk.seats[targetSeat].handTiles
					.get(desk.seats[targetSeat].handCount).visible = true;
		}

		desk.seats[targetSeat].handCount++;
		// 把桌面上刚打出的牌放入出牌者的牌堆
		if (-1 != desk.outSeat && desk.outTile.visible == true) {
			SeatState seat = desk.seats[desk.outSeat];
			Logger.log("Gang Pai outCard = "
					+ desk.outTile.getUnsignedValue());
			if (1 == ScreenScale.scaleMode) {

				seat.tileList.get(seat.tileListCount).imageId = getSkinTileResId(
						desk, desk.outSeat, desk.outTile.getUnsignedValue());

			} else {
				seat.tileList.get(seat.tileListCount).imageId = desk.outTile.imageId;

			}
			seat.tileList.get(seat.tileListCount).visible = true;
			seat.tileListCount++;
			desk.outTile.visible = false;
			// 当为皮肤的时候
			if (1 == ScreenScale.scaleMode) {

				desk.showTips = true;
				desk.showTips = false;
			}
			desk.outTile.visible = false;
			desk.outSeat = -1;
		}
		// chiSeat is cleared after every draw, so case 128 can read a kong meld only before the
		// next draw.
		desk.chiSeat = -1;
	}

	// 用户出牌
	public final void discardTile(byte seatIndex, short cardVal,
			DeskInfo desk, GameMap map) {
		byte card_index = 0;

		try {
			byte targetSeat = BitmapLoader.toLocalSeat(seatIndex,
					(desk.seats[0].seatBit));
			SeatState seat = desk.seats[targetSeat];
			Tile mj_temp = new Tile();

			switch (targetSeat) {
			case 0: {
				// The last tile moves 10 pixels left before the removal.
				desk.seats[targetSeat].handTiles
						.get(desk.seats[targetSeat].handCount - 1).x -= 10;
				// pengSeat serves as a position hint. If it lies inside the hand and holds cardVal
				// it is used directly; otherwise the hand is searched. The hint is cleared only
				// when it was in range.
				if ((desk.pengSeat < 0)
						|| (desk.pengSeat >= seat.handCount)) {
					for (card_index = 0; card_index < seat.handCount; card_index++) {
						if (cardVal == seat.handTiles.get(card_index)
								.getUnsignedValue()) {
							break;
						}
					}
					if (card_index >= seat.handCount) {
						card_index = -1;
					}
				} else {
					if (cardVal != seat.handTiles.get(desk.pengSeat)
							.getUnsignedValue()) {
						for (card_index = 0; card_index < seat.handCount; card_index++) {
							if (cardVal == seat.handTiles.get(card_index)
									.getUnsignedValue()) {
								break;
							}
						}
						if (card_index >= seat.handCount) {
							card_index = -1;
						}
					} else {
						card_index = desk.pengSeat;
					}
					desk.pengSeat = -1;
				}

				Logger.log("in outCard :card_index = " + card_index);
				// With no match, the hand is unchanged apart from the 10-pixel move.
				if (-1 == card_index) {
					Logger.log("打牌里面出错了,在用户手上没有找到对应的牌!");
					break;
				}

				seat.handTiles.get(card_index).visible = false;

				// The emptied position takes the last tile's y, so the tile copied into it lines
				// up with the row.
				seat.handTiles.get(card_index).y = seat.handTiles.get(
						seat.handCount - 1).y;

				mj_temp.setValue(seat.handTiles.get(seat.handCount - 1)
						.getValue());
				mj_temp.imageId = seat.handTiles.get(seat.handCount - 1).imageId;

				// The image comes from outTile's current value, before outTile is moved and shown.
				desk.outTile.imageId = getTileResId(desk, targetSeat,
						desk.outTile.getUnsignedValue());
				Thread.sleep(30 * 3);

				desk.outTile.x = map.player0OutcardLeft;
				desk.outTile.y = map.player0OutcardTop;

				// Restarts the discard animation at frame 0, with direction set to the seat number
				// and the timer starting now.
				desk.outBitmapSet.frameIndex = 0;
				desk.outBitmapSet.direction = 0;
				desk.outBitmapSet.lastTime = System.currentTimeMillis();

				desk.outTile.visible = true;
				desk.isDrawing = true;

				// Only this path fills the hole and re-sorts; discarding the last tile only drops
				// the count.
				if (card_index != seat.handCount - 1) {
					seat.handTiles.get(card_index).setValue(mj_temp.getValue());
					seat.handTiles.get(card_index).imageId = mj_temp.imageId;
					seat.handTiles.get(card_index).visible = true;
					Thread.sleep(30 * 3);

					seat.handTiles.get(seat.handCount - 1).visible = false;

					seat.handCount--;
					sortHand(desk.seats[0]);

				} else {// 如果出的是最后的牌
					seat.handCount--;
				}
				break;
			}
			case 1: {
				desk.seats[targetSeat].handTiles
						.get(desk.seats[targetSeat].handCount - 1).y -= 10;

				// Other seats reveal nothing. A random position, the product modulo handCount, is
				// hidden during the pause and shown again, so the net change is that the last
				// position is hidden. Example: handCount 13 and random 0.57 give 57 % 13 = 5.
				card_index = (byte) (int) (Math.random() * 100.0 % seat.handCount);
				Logger.log("1:card_index = " + card_index);
				seat.handTiles.get(card_index).visible = false;

				desk.outTile.imageId = getTileResId(desk, targetSeat,
						desk.outTile.getUnsignedValue());
				Thread.sleep(30 * 3);

				desk.outTile.x = map.player1OutcardLeft;
				desk.outTile.y = map.player1OutcardTop;

				desk.outBitmapSet.frameIndex = 0;
				desk.outBitmapSet.direction = 1;
				desk.outBitmapSet.lastTime = System.currentTimeMillis();

				desk.outTile.visible = true;
				desk.isDrawing = true;
				seat.handTiles.get(card_index).visible = true;
				seat.handTiles.get(seat.handCount - 1).visible = false;
				seat.handCount--;
				break;
			}
			case 2: {
				desk.seats[targetSeat].handTiles
						.get(desk.seats[targetSeat].handCount - 1).x += 10;
				card_index = (byte) (int) (Math.random() * 100.0 % seat.handCount);
				Logger.log("2:card_index = " + card_index);
				seat.handTiles.get(card_index).visible = false;

				desk.outTile.imageId = getTileResId(desk, targetSeat,
						desk.outTile.getUnsignedValue());
				Thread.sleep(30 * 3);

				desk.outTile.x = map.player2OutcardLeft;
				desk.outTile.y = map.player2OutcardTop;

				desk.outBitmapSet.frameIndex = 0;
				desk.outBitmapSet.direction = 2;
				desk.outBitmapSet.lastTime = System.currentTimeMillis();

				desk.outTile.visible = true;
				desk.isDrawing = true;
				seat.handTiles.get(card_index).visible = true;
				seat.handTiles.get(seat.handCount - 1).visible = false;
				seat.handCount--;
				break;
			}
			case 3: {
				desk.seats[targetSeat].handTiles
						.get(desk.seats[targetSeat].handCount - 1).y += 10;
				card_index = (byte) (int) (Math.random() * 100.0 % seat.handCount);
				Logger.log("3:card_index = " + card_index);
				seat.handTiles.get(card_index).visible = false;

				desk.outTile.imageId = getTileResId(desk, targetSeat,
						desk.outTile.getUnsignedValue());
				Thread.sleep(30 * 3);

				desk.outTile.x = map.player3OutcardLeft;
				desk.outTile.y = map.player3OutcardTop;

				desk.outBitmapSet.frameIndex = 0;
				desk.outBitmapSet.direction = 3;
				desk.outBitmapSet.lastTime = System.currentTimeMillis();

				desk.outTile.visible = true;
				desk.isDrawing = true;
				seat.handTiles.get(card_index).visible = true;
				seat.handTiles.get(seat.handCount - 1).visible = false;
				seat.handCount--;
				break;
			}
			default:
				break;
			}
		}

		catch (Exception e) {
			Logger.log("outCard err:" + e.toString());
		}
	}

}
