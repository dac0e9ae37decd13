package com.cyberix.sjzmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belteria.GameMessage;
import com.fendatia.state.SeatState;
import com.fendatia.state.Tile;
import com.util.BitmapLoader;
import com.util.ScreenScale;
import com.widget.ButtonView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The table as the activity joins it: a HallView set as content with a callback that records what
 * the table sends. Frames arrive on a reader thread, as from the socket, while the test paints
 * the view frame by frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeskViewTest {
	/** The local player's 13 tiles: a pair of 0x25 and a 0x41 among them */
	private static final int[] HAND = {0x41, 0x11, 0x25, 0x32, 0x13, 0x25, 0x21, 0x17, 0x38, 0x12, 0x29, 0x33, 0x19};

	private HallView view;
	private DeskInfo desk;
	private Activity activity;
	private final List<byte[]> sent = new CopyOnWriteArrayList<>();
	private final List<Short> sounds = new CopyOnWriteArrayList<>();
	private int backs;
	private byte[] ready;
	private final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() {
		ScreenScale.scaleX = 1;
		ScreenScale.scaleY = 1;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new HallView(activity);
		view.attach(new GameCallback() {
			public void goBack() { backs++; }
			public void openChat(byte value) { }
			public void postMessage(int i, int j, Object obj) { }
			public void addChatMessage(String s) { }
			public void playSound(short code) { sounds.add(code); }
			public void onScoreUpdate(short code, long l, long l1) { }
			public void send(byte[] data) { sent.add(data); }
			public void leaveRoom() { }
			public void showNotice(String s) { }
			public void openSmokeShop() { }
			public void openSettings() { }
			public void onGameStart() { }
			public void onTableRestart() { }
		});
		activity.setContentView(view);
		desk = view.table.deskInfo;
		assertFalse(desk.isLocked);
	}

	@After
	public void tearDown() {
		view.release();
	}

	private static GameMessage frame(int cmd, int seat, int valueA, int valueB) {
		GameMessage msg = new GameMessage();
		msg.command = (short) cmd;
		msg.seat = (byte) seat;
		msg.valueA = valueA;
		msg.valueB = valueB;
		return msg;
	}

	/** Frame 20 (seat info, 0xF for oneself) or 3 (seat assignment) naming an account */
	private static GameMessage player(int cmd, int seat, String name) {
		GameMessage msg = frame(cmd, seat, 0, 0);
		byte[] text = name.getBytes();
		System.arraycopy(text, 0, msg.data, 0, text.length);
		if (20 == cmd) {
			System.arraycopy(text, 0, msg.data, 152, text.length);
			BitmapLoader.writeLong(msg.data, 80, 5000);
		}
		return msg;
	}

	/** Paints frames until the condition holds */
	private void paintUntil(BooleanSupplier done) {
		Canvas canvas = new Canvas(screen);
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			screen.eraseColor(0);
			view.draw(canvas);
			SystemClock.sleep(5);
		}
		screen.eraseColor(0);
		view.draw(canvas);
	}

	/** Hands the frames to the view on a reader thread, painting meanwhile */
	private void receive(GameMessage... frames) {
		Thread reader = new Thread(() -> {
			for (GameMessage msg : frames) {
				view.dealMessage(msg);
			}
		});
		reader.start();
		paintUntil(() -> !reader.isAlive());
	}

	private void touch(int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void tap(ButtonView button) {
		tap(button.getX() + 10, button.getY() + 10);
	}

	private byte[] lastSent(int back) {
		return sent.get(sent.size() - back);
	}

	private void seat() {
		receive(player(20, 0xF, "me"), player(3, 1, "me"), player(20, 0, "ann"), player(20, 0, "bob"), player(20, 0, "cat"));
	}

	/** Seats the table, presses begin, and deals until the local hand shows 13 tiles */
	private void deal(int dealer) {
		seat();
		tap(desk.beginButton);
		ready = lastSent(1);
		GameMessage[] tiles = new GameMessage[3];
		for (int i = 0; i < 3; i++) {
			tiles[i] = frame(1, 1, HAND[4 * i] | HAND[4 * i + 1] << 16, HAND[4 * i + 2] | HAND[4 * i + 3] << 16);
		}
		receive(frame(16, 1, 0, 2), frame(13, 0, 2 << 16, 0), frame(4, dealer, 3 | 4 << 16, 0),
				tiles[0], tiles[1], tiles[2], frame(5, 1, 0, HAND[12]));
	}

	private int face(String name) {
		return BitmapLoader.getDrawableId(activity, name);
	}

	@Test
	public void readyAndTheDealShowThirteenSortedTilesTakenFromTheWall() {
		deal(2);
		assertEquals(16, BitmapLoader.readHeaderShort(ready, 2));
		assertEquals(1, ready[4]);
		assertEquals(1, BitmapLoader.readHeaderInt(ready, 12));
		assertTrue(sounds.contains((short) 289) && sounds.contains((short) 288));

		SeatState me = desk.seats[0];
		assertEquals(13, me.handCount);
		for (int i = 0; i < 13; i++) {
			Tile tile = me.handTiles.get(i);
			assertTrue(tile.visible);
			assertEquals(face("o" + (100 + tile.getUnsignedValue())), tile.imageId);
			if (i > 0) {
				Tile before = me.handTiles.get(i - 1);
				assertTrue(before.getSuit() > tile.getSuit() || before.getSuit() == tile.getSuit() && before.getFace() <= tile.getFace());
			}
		}
		for (int s = 1; s < 4; s++) {
			for (int i = 0; i < 12; i++) {
				assertTrue(desk.seats[s].handTiles.get(i).visible);
			}
		}
		int wall = 0;
		for (int i = 0; i < 136; i++) {
			wall += desk.wallTiles[i].visible ? 1 : 0;
		}
		assertEquals(136 - 48 - 1, wall);
	}

	@Test
	public void aTappedTileIsSentAsPassAndOutTileAndItsEchoPutsItInTheDiscards() {
		deal(1);
		GameMessage prompt = frame(6, 1, 1 << 16, 0);
		prompt.data[100] = 15;
		receive(frame(5, 1, 0, 0x18), prompt);
		Tile tile = desk.seats[0].handTiles.get(2);
		short value = tile.getUnsignedValue();
		tap(tile.x + 20, tile.y + 40);

		assertEquals(7, BitmapLoader.readHeaderShort(lastSent(2), 2));
		assertEquals(0x10000, BitmapLoader.readHeaderInt(lastSent(2), 8));
		assertEquals(2, BitmapLoader.readHeaderShort(lastSent(1), 2));
		assertEquals(0x4000 | value, BitmapLoader.readHeaderInt(lastSent(1), 12));
		assertEquals(14, desk.seats[0].handCount);

		receive(frame(2, 1, 0, value), frame(5, 2, 0, 0));
		assertEquals(13, desk.seats[0].handCount);
		assertEquals(1, desk.seats[0].tileListCount);
		Tile discard = desk.seats[0].tileList.get(0);
		assertTrue(discard.visible);
		assertEquals(face("o" + (900 + value)), discard.imageId);
		assertTrue(sounds.contains(value));
	}

	@Test
	public void aPungOfferedByFrameSixIsClaimedWithTheButtonAndLaidOut() {
		deal(2);
		GameMessage prompt = frame(6, 1, 9 << 16, 0);
		prompt.data[100] = 10;
		receive(frame(5, 2, 0, 0), frame(2, 2, 0, 0x4000 | 0x25), prompt);
		assertEquals(0, desk.pengButton.getState());
		tap(desk.pengButton);

		assertEquals(7, BitmapLoader.readHeaderShort(lastSent(1), 2));
		assertEquals(8 << 16 | 0x2000 | 0x25, BitmapLoader.readHeaderInt(lastSent(1), 8));

		receive(frame(7, 1, 8 << 16 | 0x25, 0x25 << 16 | 0x25));
		SeatState me = desk.seats[0];
		assertEquals(1, me.pongCount);
		assertEquals(11, me.handCount);
		for (int i = 0; i < 11; i++) {
			assertNotEquals(0x25, me.handTiles.get(i).getUnsignedValue());
		}
		assertTrue(sounds.contains((short) 257));
		ImageResource meld = me.pongs.get(0);
		assertTrue(meld.drawn);
		assertEquals(meld.posX + meld.firstTile.getWidth(), meld.secondTile.x);
	}

	@Test
	public void theSettlementFramesOpenTheScoreSheetAndItsCloseButtonShutsIt() {
		seat();
		GameMessage[] frames = new GameMessage[20];
		for (int s = 0; s < 4; s++) {
			frames[s] = frame(9, 1 << s, 0 == s ? 1 : 0, 1);
			BitmapLoader.writeLong(frames[s].data, 0, 0 == s ? 300 : 100);
			for (int i = 0; i < 4; i++) {
				frames[4 + 4 * s + i] = frame(17, 1 << s, 0, 0);
			}
		}
		receive(frames);
		Bitmap close = BitmapFactory.decodeResource(activity.getResources(), R.drawable.closezhanji);
		int x = (int) activity.getResources().getDimension(R.dimen.zhanji_frame_close_left) + 5;
		int y = (int) activity.getResources().getDimension(R.dimen.zhanji_frame_close_top) + 5;
		int shown = close.getPixel(0, 0);
		paintUntil(() -> screen.getPixel(x, y) == shown);

		tap(x, y);
		paintUntil(() -> true);
		assertNotEquals(shown, screen.getPixel(x, y));
	}

	@Test
	public void theBackButtonBeforeTheRoundGoesBack() {
		seat();
		tap(desk.backButton);
		assertEquals(1, backs);
		for (byte[] frame : sent) {
			assertNotEquals(16, BitmapLoader.readHeaderShort(frame, 2));
		}
	}

	@Test
	public void aPlayerLeavingFromSeatBitEightIsNamed() {
		seat();
		receive(frame(16, 15 - 8, 0, 1));
		assertEquals("用户ann,退出了游戏", desk.lastMessage);
	}
}
