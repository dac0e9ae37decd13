/*
 * Exercises the table model under Robolectric: deal frames through MessageHandler, hand sorting
 * and the copy finders, meld operations and discards through MahjongTableLogic, score-detail
 * frames into a ScoreSheet entry, and the whole settlement flow through a HallView. setUp builds a
 * fresh DeskInfo on a GameMap for every test and gives seat 0 seat bit 1, so frames addressed to
 * bit 1 land on it. The two hand helpers write and read seat 0's tiles directly, so expected hands
 * are compared as plain int arrays of tile values, and each tile's image id is tied to its value
 * so moves of images can be checked too.
 */
package com.cyberix.sjzmj;

import static com.cyberix.sjzmj.DeskViewTest.frame;
import static com.cyberix.sjzmj.DeskViewTest.player;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.belteria.GameMap;
import com.belteria.GameMessage;
import com.belteria.PlayerState;
import com.belteria.ScoreSheet;
import com.cyberix.crypto.GameListener;
import com.cyberix.crypto.MessageHandler;
import com.fendatia.state.SeatState;
import com.util.BitmapLoader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TableModelTest {
	private Context context;
	private GameMap map;
	private DeskInfo desk;
	private MahjongTableLogic logic;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		map = new GameMap(context);
		desk = new DeskInfo(context, map);
		logic = new MahjongTableLogic(context);
		// Frames below whose second argument is 1 reach this seat; the deal test shows that a
		// frame for bit 2 leaves seat 0's hand empty.
		desk.seats[0].seatBit = 1;
	}

	/**
	 * Loads seat 0 with the given values in order and sets handCount to their number, so slots
	 * past that count are left as they were. The seat's handTiles list must already hold at least
	 * that many entries. Each image id is 1000 plus the value, so a test can check that images
	 * travel with their tiles when the hand is reordered.
	 */
	private void hand(int... tiles) {
		SeatState seat = desk.seats[0];
		for (int i = 0; i < tiles.length; i++) {
			seat.handTiles.get(i).setValue((short) tiles[i]);
			seat.handTiles.get(i).imageId = 1000 + tiles[i];
			seat.handTiles.get(i).visible = true;
		}
		seat.handCount = (byte) tiles.length;
	}

	/**
	 * Returns only the first handCount tiles, read as unsigned values, so hidden slots past the
	 * count never reach an assertion.
	 */
	private int[] hand() {
		SeatState seat = desk.seats[0];
		int[] tiles = new int[seat.handCount];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = seat.handTiles.get(i).getUnsignedValue();
		}
		return tiles;
	}

	/**
	 * Turns a drawable name into its resource id, for comparison with the image ids that
	 * operations put on melds and on the discard.
	 */
	private int face(String name) {
		return BitmapLoader.getDrawableId(context, name);
	}

	@Test
	public void dealFramesPutFourTilesEachIntoTheHandAndStartDealingAtTwelve() {
		// A one-element array, so the anonymous listener can count onHandReady calls.
		final int[] started = new int[1];
		MessageHandler handler = new MessageHandler(context);
		handler.setListener(new GameListener() {
			public void onHandReady() {
				started[0]++;
			}

			public void onSeatOrder(int seatOrder) {
			}

			public void onAction(byte action, byte seat) {
			}
		});
		// Addressed to seat bit 2, so seat 0 takes nothing from it and its count stays 0.
		handler.handleEnterDesk(frame(1, 2, 0x00120011, 0x00140013), desk.seats);
		assertEquals(0, desk.seats[0].handCount);
		// Each int packs two tiles, low half first: 0x00120011 and 0x00140013 give 0x11, 0x12,
		// 0x13 and 0x14.
		handler.handleEnterDesk(frame(1, 1, 0x00120011, 0x00140013), desk.seats);
		handler.handleEnterDesk(frame(1, 1, 0x00220021, 0x00240023), desk.seats);
		// Two four-tile frames are not yet a full hand, so the listener has not fired.
		assertEquals(0, started[0]);
		// The third frame adds 0x31, 0x33, 0x35 and 0x41, which makes twelve tiles and fires
		// onHandReady once.
		handler.handleEnterDesk(frame(1, 1, 0x00330031, 0x00410035), desk.seats);
		assertEquals(1, started[0]);
		assertArrayEquals(new int[] {0x11, 0x12, 0x13, 0x14, 0x21, 0x22, 0x23, 0x24, 0x31, 0x33, 0x35, 0x41}, hand());
		// Seat 3 also shows twelve tiles after the deal, although no frame named its bit.
		assertEquals(12, desk.seats[3].handCount);
	}

	@Test
	public void sortingPutsHigherSuitsFirstAndFacesUpwardAndFindersCountCopies() {
		hand(0x25, 0x13, 0x31, 0x12, 0x41, 0x13, 0x13, 0x21);
		MahjongTableLogic.sortHand(desk.seats[0]);
		// The expected order puts 0x4x tiles first, then 0x3x, 0x2x and 0x1x, and sorts ascending
		// within each group.
		assertArrayEquals(new int[] {0x41, 0x31, 0x21, 0x25, 0x12, 0x13, 0x13, 0x13}, hand());
		// The image id moved with its tile: 1000 + 0x41 now sits at index 0.
		assertEquals(1000 + 0x41, desk.seats[0].handTiles.get(0).imageId);
		SeatState seat = desk.seats[0];
		assertTrue(MahjongTableLogic.hasThreeOf((short) 0x13, seat));
		assertFalse(MahjongTableLogic.hasThreeOf((short) 0x21, seat));
		assertTrue(MahjongTableLogic.hasTwoOf((short) 0x13, seat));
		assertFalse(MahjongTableLogic.hasTwoOf((short) 0x25, seat));
		// The finders look only at the first handCount tiles. With a count of 5 the sorted hand
		// reads 0x41, 0x31, 0x21, 0x25, 0x12, so no 0x13 is counted.
		seat.handCount = 5;
		assertFalse(MahjongTableLogic.hasTwoOf((short) 0x13, seat));
	}

	@Test
	public void pungFrameBuildsAMeldAndTheKongFinderOffersConcealedAndAddedKongs() {
		hand(0x11, 0x11, 0x11, 0x11, 0x25, 0x25, 0x25, 0x31, 0x33, 0x35, 0x41, 0x42, 0x43);
		desk.outSeat = 1;
		desk.outTile.setValue((short) 0x25);
		desk.outTile.visible = true;
		// The second argument carries the operation code (8 here) in its upper half and the tile
		// in its lower half. The third argument packs the tile twice.
		logic.applyOperation((byte) 0, 8 << 16 | 0x25, 0x25 << 16 | 0x25, desk, map, (byte) 1);
		SeatState seat = desk.seats[0];
		ImageResource meld = seat.pongs.get(0);
		assertEquals(1, seat.pongCount);
		assertTrue(meld.drawn);
		assertEquals(0x25, meld.tileValue);
		assertEquals(desk.backBitmapIds[0], meld.firstTile.imageId);
		assertEquals(face("o937"), meld.secondTile.imageId);
		assertFalse(desk.outTile.visible);
		// Two of the three 0x25 went into the meld along with the discard, so 13 tiles become 11,
		// with the leftover 0x25 before the four 0x11.
		assertArrayEquals(new int[] {0x41, 0x42, 0x43, 0x31, 0x33, 0x35, 0x25, 0x11, 0x11, 0x11, 0x11}, hand());

		// Two options are offered: kind 32 for the four 0x11 in hand and kind 64 for adding the
		// last 0x25 to the meld. They start at gangShow item 4, and item 6 stays hidden.
		assertEquals(2, MahjongTableLogic.findKongs(desk));
		assertEquals(32, desk.gangShow.items.get(4).kind);
		assertEquals(0x11, desk.gangShow.items.get(4).getValue());
		assertEquals(64, desk.gangShow.items.get(5).kind);
		assertEquals(0x25, desk.gangShow.items.get(5).getValue());
		assertFalse(desk.gangShow.items.get(6).visible);

		// Adding to the meld takes the single 0x25 from the hand, so 11 tiles become 10.
		logic.applyOperation((byte) 0, 64 << 16 | 0x25, 0x25, desk, map, (byte) 1);
		assertEquals(face("o937"), meld.fourthTile.imageId);
		assertEquals(10, seat.handCount);
		assertEquals(Byte.valueOf((byte) 15), desk.chiList.get(0));
	}

	@Test
	public void exposedAndConcealedKongFramesTakeTheTilesFromTheHand() {
		hand(0x12, 0x33, 0x33, 0x33, 0x41, 0x41, 0x41, 0x41, 0x21, 0x22, 0x23, 0x24, 0x25);
		desk.outSeat = 3;
		desk.outTile.setValue((short) 0x33);
		desk.outTile.visible = true;
		// Code 16 with the discarded 0x33 uses the three 0x33 in hand, so 13 tiles become 10 and
		// kongCount becomes 1.
		logic.applyOperation((byte) 0, 16 << 16 | 0x33, 0x33 << 16 | 0x33, desk, map, (byte) 1);
		SeatState seat = desk.seats[0];
		ImageResource exposed = seat.pongs.get(0);
		assertEquals(0x33, exposed.tileValue);
		assertEquals(desk.backBitmapIds[0], exposed.thirdTile.imageId);
		assertEquals(face("o951"), exposed.fourthTile.imageId);
		assertEquals(10, seat.handCount);
		assertEquals(1, desk.kongCount);
		assertEquals(Byte.valueOf((byte) 10), desk.chiList.get(0));

		// Code 32 with 0x41 takes all four copies from the hand, so 10 tiles become 6. No tile
		// pair is needed, so the third argument is 0.
		logic.applyOperation((byte) 0, 32 << 16 | 0x41, 0, desk, map, (byte) 1);
		ImageResource concealed = seat.pongs.get(1);
		assertEquals(2, seat.pongCount);
		assertEquals(0x41, concealed.tileValue);
		assertEquals(desk.backBitmapIds[0], concealed.firstTile.imageId);
		assertEquals(face("o965"), concealed.fourthTile.imageId);
		assertArrayEquals(new int[] {0x21, 0x22, 0x23, 0x24, 0x25, 0x12}, hand());
		assertEquals(2, desk.kongCount);
	}

	@Test
	public void discardLeavesTheHandSortedAndShowsTheTileOnTheTable() {
		hand(0x11, 0x12, 0x13, 0x21, 0x22, 0x23, 0x25, 0x31, 0x32, 0x33, 0x41, 0x41, 0x42, 0x14);
		desk.outTile.setValue((short) 0x25);
		logic.discardTile((byte) 1, (short) 0x25, desk, map);
		// 14 tiles less the discarded 0x25 leaves 13, sorted, and slot 13 is hidden.
		assertArrayEquals(new int[] {0x41, 0x41, 0x42, 0x31, 0x32, 0x33, 0x21, 0x22, 0x23, 0x11, 0x12, 0x13, 0x14}, hand());
		assertFalse(desk.seats[0].handTiles.get(13).visible);
		assertTrue(desk.outTile.visible);
		assertTrue(desk.isDrawing);
		assertEquals(face("o937"), desk.outTile.imageId);
		// The discard is placed at player 0's discard position on the map.
		assertEquals(map.player0OutcardLeft, desk.outTile.x);
		assertEquals(0, desk.outBitmapSet.direction);
	}

	@Test
	public void huDetailFramesFillTheScoreEntryThatTheSheetPrints() {
		ScoreSheet sheet = new ScoreSheet(context, map, (short) 0);
		PlayerState entry = sheet.seats[0];
		// The score items arrive packed a byte at a time, and the entry is filled over more than
		// one frame; the assertions below check where they end up.
		MessageHandler.handleHuDetail(frame(17, 1, 1 << 24 | 3 << 16 | 2 << 8 | 1, 3 << 24 | 2 << 16 | 4 << 8), entry);
		GameMessage last = frame(17, 1, 7 << 24 | 11 << 8 | 1, 15 << 24 | 1 << 16 | 14 << 8 | 1);
		// The entry's final frame carries finalScore as a long at data offset 0, and the bytes at
		// 24 and 40 end up in concealedKongs[1] and exposedKongs[1].
		BitmapLoader.writeLong(last.data, 0, 2400L);
		last.data[24] = 0x25;
		last.data[40] = 0x33;
		last.data[71] = 4;
		last.data[73] = 2;
		last.data[77] = 3;
		MessageHandler.handleHuDetail(last, entry);
		assertEquals(3, entry.scoreItems[0]);
		assertEquals(4, entry.scoreItems[1]);
		assertEquals(2, entry.scoreItems[2]);
		assertEquals(-2, entry.scoreItems[5]);
		assertEquals(1, entry.scoreItems[10]);
		assertEquals(3, entry.scoreItems[11]);
		assertEquals(2400L, entry.finalScore);
		assertEquals(1, entry.concealedKongs[0]);
		assertEquals(0x25, entry.concealedKongs[1]);
		assertEquals(0x33, entry.exposedKongs[1]);

		PlayerState loser = sheet.seats[1];
		// For this entry the 800 at offset 0 comes out negated, as -800.
		GameMessage lost = frame(17, 2, 0, 15 << 24);
		BitmapLoader.writeLong(lost.data, 0, 800L);
		MessageHandler.handleHuDetail(lost, loser);
		assertEquals(-800L, loser.finalScore);

		entry.huScore = 1200L;
		for (int i = 0; i < 4; i++) {
			sheet.seats[i].playerName = "p" + i;
		}
		final List<String> texts = new ArrayList<String>();
		// The canvas records the text of every drawText call instead of painting it, so the
		// printed lines can be checked.
		sheet.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		assertTrue(texts.contains("小计:0金币"));
		assertTrue(texts.contains("房间底金:300金币"));
		assertTrue(texts.contains("胡牌得分： 1200金币"));
		assertTrue(texts.contains("最终分：2400金币"));
	}

	@Test
	public void settlementFramesSignTotalsAndHuScoresAndSettleTheCoins() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HallView view = new HallView(activity);
		// The proxy returns null for every GameCallback call, so the view can be attached without
		// a real host.
		view.attach((GameCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {GameCallback.class}, (proxy, method, args) -> null));
		// Five player frames set up the local player and three others before any settlement frame
		// arrives.
		for (GameMessage msg : new GameMessage[] {player(20, 0xF, "me"), player(3, 1, "me"), player(20, 0, "ann"),
				player(20, 0, "bob"), player(20, 0, "cat")}) {
			view.dealMessage(msg);
		}
		// The winning seat (bit 1) gets 300 at data offset 0, 40 at offset 12 and a flag at byte
		// 8.
		GameMessage win = frame(9, 1, 1, 2);
		BitmapLoader.writeLong(win.data, 0, 300L);
		BitmapLoader.writeLong(win.data, 12, 40L);
		win.data[8] = 1;
		view.dealMessage(win);
		// Bits 2, 4 and 8 each get a losing frame of 100.
		for (int bit = 2; bit <= 8; bit <<= 1) {
			GameMessage lose = frame(9, bit, 0, 2);
			BitmapLoader.writeLong(lose.data, 0, 100L);
			lose.data[11] = 1;
			view.dealMessage(lose);
		}
		for (int bit = 1; bit <= 8; bit <<= 1) {
			for (int i = 0; i < 3; i++) {
				view.dealMessage(frame(17, bit, 0, 0));
			}
			// Each seat gets three empty detail frames, then a last frame whose final score is 250
			// for bit 1 and 80 for the others.
			GameMessage last = frame(17, bit, 12 << 24 | 1 << 16, 15 << 24 | (1 == bit ? 1 : 0) << 16 | 14 << 8 | 1);
			BitmapLoader.writeLong(last.data, 0, 1 == bit ? 250L : 80L);
			view.dealMessage(last);
		}
		// Both totals fit seats that started at 5000 and took their signed final score: 5000 + 250
		// and 5000 − 80.
		assertEquals(5250L, view.table.deskInfo.seats[0].coin);
		assertEquals(4920L, view.table.deskInfo.seats[2].coin);

		final Map<String, Integer> texts = new HashMap<String, Integer>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.put(text, paint.getColor());
			}
		};
		// Draws repeatedly for up to 10 seconds until the settlement total has been printed,
		// because the text appears only after several draws.
		long end = System.currentTimeMillis() + 10000L;
		while (!texts.containsKey("总分：300金币") && System.currentTimeMillis() < end) {
			view.draw(canvas);
		}
		// Released before the assertions, so a failing assertion does not leave the view running.
		view.release();
		// The local player's name is printed in red and the others in blue.
		assertEquals(Integer.valueOf(Color.RED), texts.get("me"));
		assertEquals(Integer.valueOf(Color.BLUE), texts.get("ann"));
		assertTrue(texts.containsKey("庄家 x2"));
		assertTrue(texts.containsKey("胡牌得分： -40金币"));
		assertTrue(texts.containsKey("总分：-100金币"));
		assertTrue(texts.containsKey("最终分：250金币"));
		assertTrue(texts.containsKey("最终分：-80金币"));
	}
}
