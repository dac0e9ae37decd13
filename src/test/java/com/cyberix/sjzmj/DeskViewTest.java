/*
 * Drives a HallView through whole rounds with no server. It builds GameMessage frames by hand and
 * feeds them to dealMessage on a separate reader thread, while the test thread keeps painting into
 * a 1280x720 bitmap. It then checks both the DeskInfo fields and the pixels that appear. Taps go
 * through dispatchTouchEvent at button or dimension-resource coordinates. Every byte array the
 * view sends is kept in order in sent, so assertions read the newest ones from its end. Most tests
 * first seat four players, then press begin and deal, because later frames expect that table
 * state.
 */
package com.cyberix.sjzmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belteria.ExtSprite;
import com.belteria.GameMessage;
import com.cyberix.stats.MessageFilter;
import com.cyberix.stats.WinnerAnimation;
import com.fendatia.state.SeatState;
import com.fendatia.state.Tile;
import com.util.BitmapLoader;
import com.util.MsgSender;
import com.util.ScreenScale;
import com.widget.ButtonView;

import java.lang.reflect.Field;
import java.util.Arrays;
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
	/**
	 * The callback lists are written from the reader thread as well as the test thread, hence
	 * copy-on-write lists; sent keeps every outgoing frame in send order.
	 */
	private final List<byte[]> sent = new CopyOnWriteArrayList<>();
	private final List<Short> sounds = new CopyOnWriteArrayList<>();
	private final List<String> chats = new CopyOnWriteArrayList<>();
	/**
	 * Counts of goBack and openSettings calls, and the last value passed to openChat.
	 */
	private int backs, settings, chatOpened;
	/**
	 * The frame sent when begin was tapped, kept by deal so tests can check it after later sends
	 * push it back in the list.
	 */
	private byte[] ready;
	/**
	 * Shared paint target; pixels read back from it tell whether a layer is currently drawn.
	 */
	private final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() {
		// Scale 1 lets dimension resources map directly to the pixel coordinates used for taps and
		// pixel checks.
		ScreenScale.scaleX = 1;
		ScreenScale.scaleY = 1;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new HallView(activity);
		view.attach(new GameCallback() {
			public void goBack() { backs++; }
			public void openChat(byte value) { chatOpened = value; }
			public void postMessage(int i, int j, Object obj) { }
			public void addChatMessage(String s) { chats.add(s); }
			public void playSound(short code) { sounds.add(code); }
			public void onScoreUpdate(short code, long l, long l1) { }
			public void send(byte[] data) { sent.add(data); }
			public void leaveRoom() { }
			public void showNotice(String s) { }
			public void openSmokeShop() { }
			public void openSettings() { settings++; }
			public void onGameStart() { }
			public void onTableRestart() { }
		});
		activity.setContentView(view);
		// desk is the table's live DeskInfo; tests assert on its fields directly instead of going
		// through the view.
		desk = view.table.deskInfo;
		assertFalse(desk.isLocked);
	}

	@After
	public void tearDown() {
		// Release matters between tests: WinnerAnimation is a singleton whose loaded state
		// outlives one view, and release unloads it, as theBackButtonBeforeTheRoundGoesBack
		// checks.
		view.release();
	}

	/** A frame as the server sends it (frame, player and tap serve the other table tests too) */
	static GameMessage frame(int cmd, int seat, int valueA, int valueB) {
		GameMessage msg = new GameMessage();
		msg.targetId = -1;
		msg.command = (short) cmd;
		msg.seat = (byte) seat;
		msg.valueA = valueA;
		msg.valueB = valueB;
		return msg;
	}

	/** Frame 20 (seat info, 0xF for oneself) or 3 (seat assignment) naming an account */
	static GameMessage player(int cmd, int seat, String name) {
		GameMessage msg = frame(cmd, seat, 0, 0);
		byte[] text = name.getBytes();
		// Both commands get the name at the start of data; only frame 20 also carries a second
		// copy at offset 152 and the long 5000 at offset 80.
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
		// The 20 second cap makes a stuck wait fail with "timed out" instead of hanging the run.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Clearing before every paint means a pixel check only matches what this frame drew,
			// never leftovers from an earlier one.
			screen.eraseColor(0);
			view.draw(canvas);
			SystemClock.sleep(5);
		}
		// One more paint after the condition holds, so the screen reflects the state that
		// satisfied it.
		screen.eraseColor(0);
		view.draw(canvas);
	}

	/** Hands the frames to the view on a reader thread, painting meanwhile */
	private void receive(GameMessage... frames) {
		// dealMessage runs off the painting thread, as frames from the socket would, so reading
		// and drawing overlap just as they do in the app.
		Thread reader = new Thread(() -> {
			for (GameMessage msg : frames) {
				view.dealMessage(msg);
			}
		});
		reader.start();
		// Returns only once every frame has been handled and one further frame has been painted.
		paintUntil(() -> !reader.isAlive());
	}

	static void tap(View view, float x, float y) {
		// A down followed by an up at the same point, delivered at once, makes a single tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void tap(View view, ButtonView button) {
		// The 10,10 offset lands just inside the button's top-left corner.
		tap(view, button.getX() + 10, button.getY() + 10);
	}

	private byte[] lastSent(int back) {
		// back counts from the end: 1 is the newest frame, 2 the one before it.
		return sent.get(sent.size() - back);
	}

	private void seat() {
		// Frame 20 for seat 0xF names the local account, frame 3 puts "me" at seat 1, and three
		// more frame 20s fill the other seats in the order ann, bob, cat.
		receive(player(20, 0xF, "me"), player(3, 1, "me"), player(20, 0, "ann"), player(20, 0, "bob"), player(20, 0, "cat"));
	}

	/** Seats the table, presses begin, and deals until the local hand shows 13 tiles */
	private void deal(int dealer) {
		deal(dealer, HAND);
	}

	private void deal(int dealer, int[] hand) {
		seat();
		tap(view, desk.beginButton);
		// Taken right after the tap, before the deal frames can cause further sends.
		ready = lastSent(1);
		dealt(dealer, hand);
	}

	/** The frames of one deal: game start, countdown, dice, the hand by fours and its 13th tile */
	private void dealt(int dealer, int[] hand) {
		GameMessage[] tiles = new GameMessage[3];
		for (int i = 0; i < 3; i++) {
			// Each frame packs four tiles as 16-bit halves, hand[4i] low and hand[4i+1] high in
			// valueA, the next two in valueB. Three frames carry 12 tiles, and the final frame 5
			// carries hand[12] in valueB.
			tiles[i] = frame(1, 1, hand[4 * i] | hand[4 * i + 1] << 16, hand[4 * i + 2] | hand[4 * i + 3] << 16);
		}
		receive(frame(16, 1, 0, 2), frame(13, 0, 2 << 16, 0), frame(4, dealer, 3 | 4 << 16, 0),
				tiles[0], tiles[1], tiles[2], frame(5, 1, 0, hand[12]));
	}

	/** Frame 6 to the local seat offering options (bits of claims) for seconds, with its token */
	private static GameMessage prompt(int options, int seconds, int token) {
		GameMessage msg = frame(6, 1, options << 16, 0);
		// The countdown length goes in data byte 100; the token comes back at offset 256 of the
		// reply, which is what assertSent checks.
		msg.data[100] = (byte) seconds;
		msg.token = token;
		return msg;
	}

	/** Lets the running countdown end at its next tick */
	private void expire() throws Exception {
		// Reflection reaches DeskView's private timer; setting its seconds to 0 makes the next
		// tick act as if the time ran out.
		Field timer = DeskView.class.getDeclaredField("timer");
		timer.setAccessible(true);
		((MsgSender) timer.get(view.table)).seconds = 0;
	}

	private void skylight() {
		tap(view, dimen(R.dimen.window_closeButoon_left) + 5, dimen(R.dimen.window_closeButoon_top) + 5);
	}

	/** Opens the skylight panel and taps its button at index (chat, rule, auto, setting, record, hide) */
	private void panel(int index) {
		skylight();
		// Panel buttons are spaced by chat_normal_distance, so index 2 is tapped at left plus
		// twice the distance plus 10.
		tap(view, dimen(R.dimen.chat_normal_left) + index * dimen(R.dimen.chat_normal_distance) + 10, dimen(R.dimen.chat_normal_top) + 10);
	}

	private int dimen(int id) {
		return (int) activity.getResources().getDimension(id);
	}

	private void assertSent(int back, int cmd, int valueA, int token) {
		// Offsets in a sent frame: command short at 2, valueA int at 8, token int at 256.
		assertEquals(cmd, BitmapLoader.readHeaderShort(lastSent(back), 2));
		assertEquals(valueA, BitmapLoader.readHeaderInt(lastSent(back), 8));
		assertEquals(token, BitmapLoader.readHeaderInt(lastSent(back), 256));
	}

	private int face(String name) {
		return BitmapLoader.getDrawableId(activity, name);
	}

	@Test
	public void readyAndTheDealShowThirteenSortedTilesTakenFromTheWall() {
		deal(2);
		// Begin sends command 16, with byte 4 set to 1 and the int at offset 12 set to 1.
		assertEquals(16, BitmapLoader.readHeaderShort(ready, 2));
		assertEquals(1, ready[4]);
		assertEquals(1, BitmapLoader.readHeaderInt(ready, 12));
		assertTrue(sounds.contains((short) 289) && sounds.contains((short) 288));

		SeatState me = desk.seats[0];
		assertEquals(13, me.handCount);
		for (int i = 0; i < 13; i++) {
			Tile tile = me.handTiles.get(i);
			assertTrue(tile.visible);
			// Hand images are named by value plus 100; for example, value 0x25 (37) needs drawable
			// o137.
			assertEquals(face("o" + (100 + tile.getUnsignedValue())), tile.imageId);
			if (i > 0) {
				Tile before = me.handTiles.get(i - 1);
				// Sort order: the higher suit comes first, and faces ascend within a suit.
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
		// 136 wall tiles minus 4 seats times 12 dealt in fours, minus the single 13th tile, leaves
		// 87 visible.
		assertEquals(136 - 48 - 1, wall);
	}

	@Test
	public void aTappedTileIsSentAsPassAndOutTileAndItsEchoPutsItInTheDiscards() {
		deal(1);
		// Frame 5 to seat 1 hands the local player a 14th tile, 0x18, and prompt option 1 lets
		// them discard.
		receive(frame(5, 1, 0, 0x18), prompt(1, 15, 0));
		Tile tile = desk.seats[0].handTiles.get(2);
		short value = tile.getUnsignedValue();
		tap(view, tile.x + 20, tile.y + 40);

		// One tap sends two frames: first command 7 with 1<<16 in valueA, then command 2 with
		// 0x4000 OR the tile value at offset 12. The hand stays at 14 until the server echoes the
		// discard.
		assertEquals(7, BitmapLoader.readHeaderShort(lastSent(2), 2));
		assertEquals(0x10000, BitmapLoader.readHeaderInt(lastSent(2), 8));
		assertEquals(2, BitmapLoader.readHeaderShort(lastSent(1), 2));
		assertEquals(0x4000 | value, BitmapLoader.readHeaderInt(lastSent(1), 12));
		assertEquals(14, desk.seats[0].handCount);

		// The echo (frame 2) removes the tile from the hand; frame 5 for seat 2 moves the turn on.
		receive(frame(2, 1, 0, value), frame(5, 2, 0, 0));
		assertEquals(13, desk.seats[0].handCount);
		assertEquals(1, desk.seats[0].tileListCount);
		Tile discard = desk.seats[0].tileList.get(0);
		assertTrue(discard.visible);
		// Discards use value plus 900 for their image, unlike the hand's plus 100.
		assertEquals(face("o" + (900 + value)), discard.imageId);
		assertTrue(sounds.contains(value));
	}

	@Test
	public void aPungOfferedByFrameSixIsClaimedWithTheButtonAndLaidOut() {
		deal(2);
		// Seat 2 draws and discards 0x25; HAND holds two 0x25, so the prompt offers option 8
		// alongside 1.
		receive(frame(5, 2, 0, 0), frame(2, 2, 0, 0x4000 | 0x25), prompt(9, 10, 0));
		assertEquals(0, desk.pengButton.getState());
		tap(view, desk.pengButton);

		assertEquals(7, BitmapLoader.readHeaderShort(lastSent(1), 2));
		// The claim puts the option in the high half and 0x2000 with the tile value in the low
		// half.
		assertEquals(8 << 16 | 0x2000 | 0x25, BitmapLoader.readHeaderInt(lastSent(1), 8));

		// The server's echo carries option 8 and tile 0x25 in valueA, with the two matching tiles
		// in valueB's halves.
		receive(frame(7, 1, 8 << 16 | 0x25, 0x25 << 16 | 0x25));
		SeatState me = desk.seats[0];
		assertEquals(1, me.pongCount);
		// 13 minus the two matching 0x25 tiles leaves 11, and none of them may be 0x25.
		assertEquals(11, me.handCount);
		for (int i = 0; i < 11; i++) {
			assertNotEquals(0x25, me.handTiles.get(i).getUnsignedValue());
		}
		assertTrue(sounds.contains((short) 257));
		ImageResource meld = me.pongs.get(0);
		assertTrue(meld.drawn);
		// The meld's tiles sit side by side: the second starts one tile width after posX.
		assertEquals(meld.posX + meld.firstTile.getWidth(), meld.secondTile.x);
	}

	/** The settlement: a line (9) and four details (17) per seat, then the continue prompt (16) with the table's multiplier */
	private void settle() {
		GameMessage[] frames = new GameMessage[21];
		for (int s = 0; s < 4; s++) {
			// The seat is a bit mask 1<<s; seat 0 gets valueA 1 and score 300, the others 0 and
			// 100.
			frames[s] = frame(9, 1 << s, 0 == s ? 1 : 0, 1);
			BitmapLoader.writeLong(frames[s].data, 0, 0 == s ? 300 : 100);
			for (int i = 0; i < 4; i++) {
				// Frames 4 to 19 hold four detail frames per seat, after the four line frames.
				frames[4 + 4 * s + i] = frame(17, 1 << s, 0, 0);
			}
		}
		frames[20] = frame(16, 1, 0, 0);
		BitmapLoader.writeInt(frames[20].data, 0, 1);
		receive(frames);
	}

	/** Waits for the score sheet and shuts it with its close button */
	private void closeSheet() {
		Bitmap close = BitmapFactory.decodeResource(activity.getResources(), R.drawable.closezhanji);
		int x = dimen(R.dimen.zhanji_frame_close_left) + 5;
		int y = dimen(R.dimen.zhanji_frame_close_top) + 5;
		// The close button's top-left pixel on screen marks the sheet as shown; after the tap, a
		// single paint must change it.
		int shown = close.getPixel(0, 0);
		paintUntil(() -> screen.getPixel(x, y) == shown);

		tap(view, x, y);
		paintUntil(() -> true);
		assertNotEquals(shown, screen.getPixel(x, y));
	}

	@Test
	public void theBackButtonBeforeTheRoundGoesBack() {
		seat();
		tap(view, desk.backButton);
		assertEquals(1, backs);
		// Going back before the round must not have sent command 16.
		for (byte[] frame : sent) {
			assertNotEquals(16, BitmapLoader.readHeaderShort(frame, 2));
		}
		WinnerAnimation.getInstance().load();
		assertTrue(WinnerAnimation.getInstance().isLoaded());
		view.release();
		assertFalse(WinnerAnimation.getInstance().isLoaded());
	}

	@Test
	public void aPlayerLeavingFromSeatBitEightIsNamed() {
		seat();
		// Seat value 15 - 8 = 7 with valueB 1; the expected notice names ann.
		receive(frame(16, 15 - 8, 0, 1));
		assertEquals("用户ann,退出了游戏", desk.lastMessage);
	}

	private static final int[] KONGS = {0x11, 0x11, 0x11, 0x11, 0x12, 0x12, 0x12, 0x21, 0x22, 0x23, 0x31, 0x32, 0x33};

	@Test
	public void guoPassesAClaimHuAnswersWithItsPromptsTokenAndADrawOffersKongAndHu() {
		deal(2, KONGS);
		// With options 128|16|8|1 and token 77, guo replies with command 7 and 1<<16, echoes 77,
		// and stops the timer.
		receive(frame(5, 2, 0, 0), frame(2, 2, 0, 0x12), prompt(128 | 16 | 8 | 1, 10, 77));
		assertTrue(desk.timerActive);
		tap(view, desk.guoButton);
		assertSent(1, 7, 1 << 16, 77);
		assertFalse(desk.timerActive);

		receive(frame(5, 4, 0, 0), frame(2, 4, 0, 0x12), prompt(128 | 8 | 1, 10, 78));
		ButtonView hu = desk.huButton;
		// Waits until the hu button's own pixel shows on screen, so the tap hits a drawn button.
		paintUntil(() -> screen.getPixel((int) hu.getX() + 5, (int) hu.getY() + 5) == hu.getBitmap().getPixel(5, 5));
		tap(view, desk.huButton);
		assertSent(1, 7, 128 << 16, 78);
		assertFalse(desk.timerActive);
		receive(frame(7, 1, 128 << 16 | 0x12, 0));
		assertTrue(sounds.contains((short) 262));

		// On the local draw, prompt 128|32|1 also allows discarding. Gang sends the four-of-a-kind
		// tile 0x11 with 0x2000, and 32 in the high half.
		receive(frame(5, 1, 0, 0x25), prompt(128 | 32 | 1, 10, 79));
		assertTrue(desk.canOutTile);
		assertEquals(0, desk.huButton.getState());
		tap(view, desk.gangButton);
		assertSent(1, 7, 32 << 16 | 0x2000 | 0x11, 79);
	}

	@Test
	public void withTwoKongsTheChooserSendsTheTouchedOneOrDiscardsWhenItsTimeIsUp() throws Exception {
		// After drawing 0x12, KONGS holds four 0x11 and four 0x12, so a kong has two choices.
		deal(1, KONGS);
		receive(frame(5, 1, 0, 0x12), prompt(32 | 1, 10, 80));
		tap(view, desk.gangButton);
		int x = dimen(R.dimen.show_gang_frame_left) + 5, y = dimen(R.dimen.show_gang_frame_top) + 5;
		paintUntil(() -> screen.getPixel(x, y) == desk.gangShow.icon.getPixel(5, 5));
		// Items 4 and 5 are the two visible choices; tapping index 5 sends 0x12.
		ExtSprite second = desk.gangShow.items.get(5);
		assertTrue(desk.gangShow.items.get(4).visible && second.visible);
		tap(view, second.x + 10, second.y + 10);
		assertSent(1, 7, 32 << 16 | 0x2000 | 0x12, 80);
		assertFalse(desk.gangSelecting);

		receive(prompt(32 | 1, 10, 81));
		tap(view, desk.gangButton);
		assertTrue(desk.gangSelecting);
		int before = sent.size();
		// If time runs out with the chooser open, two frames follow: a pass (1<<16 with token 81),
		// then a discard of 0x12 with 0x4000.
		expire();
		paintUntil(() -> sent.size() == before + 2);
		assertSent(2, 7, 1 << 16, 81);
		assertEquals(0x4000 | 0x12, BitmapLoader.readHeaderInt(lastSent(1), 12));
		assertFalse(desk.gangSelecting);
	}

	@Test
	public void timeoutsPlayForThePlayerAndTrusteeShowsItsCancelUntilATouch() {
		Bitmap cancel = BitmapFactory.decodeResource(activity.getResources(), R.drawable.canceltuoguan);
		int x = dimen(R.dimen.own_tuoguan_left) + 5;
		int y = dimen(R.dimen.own_tuoguan_top) + 5;
		int shown = cancel.getPixel(5, 5);
		deal(1);
		// Options 0 and 2 seconds: the timer runs out and the view itself passes and discards the
		// drawn 0x18, counting one automatic action; the cancel badge stays hidden.
		receive(frame(5, 1, 0, 0x18), prompt(0, 2, 82));
		paintUntil(() -> !desk.timerActive);
		assertSent(2, 7, 1 << 16, 82);
		assertEquals(0x4000 | 0x18, BitmapLoader.readHeaderInt(lastSent(1), 12));
		assertEquals(1, desk.autoActionCount);
		assertNotEquals(shown, screen.getPixel(x, y));

		receive(frame(2, 1, 0, 0x18), frame(5, 2, 0, 0), frame(2, 2, 0, 0x25), prompt(8 | 1, 2, 83));
		paintUntil(() -> !desk.timerActive);
		assertSent(1, 7, 1 << 16, 83);
		assertEquals(2, desk.autoActionCount);
		// Only after the second automatic action does the trustee cancel appear.
		paintUntil(() -> screen.getPixel(x, y) == shown);
		receive(frame(5, 4, 0, 0), frame(2, 4, 0, 0x25), prompt(8 | 1, 15, 84));
		assertEquals(2, desk.showTimeLayer.state);
		// A tap in the middle of the table resets the automatic count and hides the cancel.
		tap(view, 640, 300);
		assertEquals(0, desk.autoActionCount);
		paintUntil(() -> screen.getPixel(x, y) != shown);

		// Panel index 2 turns trustee on directly, showing the cancel until the next touch.
		panel(2);
		paintUntil(() -> screen.getPixel(x, y) == shown);
		tap(view, 640, 300);
		paintUntil(() -> screen.getPixel(x, y) != shown);

		// Frame 851 at seat 2 with valueA 1 sets that seat's autoPlay.
		GameMessage trustee = player(851, 2, "bob");
		trustee.valueA = 1;
		receive(trustee);
		assertEquals(1, desk.seats[2].autoPlay);
	}

	@Test
	public void theSkylightPanelShowsTheRulesOpensSettingsAndChatAndHides() {
		seat();
		int rule = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sjz_rule).getPixel(5, 5);
		int x = dimen(R.dimen.rule_left) + 5, y = dimen(R.dimen.rule_top) + 5;
		panel(1);
		paintUntil(() -> screen.getPixel(x, y) == rule);
		tap(view, 640, 300);
		paintUntil(() -> screen.getPixel(x, y) != rule);

		panel(3);
		assertEquals(1, settings);
		panel(0);
		assertEquals(1, chatOpened);

		// The pixel 85 rows into window_open identifies the open panel; index 5 hides it again.
		int open = BitmapFactory.decodeResource(activity.getResources(), R.drawable.window_open).getPixel(5, 85);
		int px = dimen(R.dimen.window_open_left) + 5, py = dimen(R.dimen.window_open_top) + 85;
		skylight();
		paintUntil(() -> screen.getPixel(px, py) == open);
		panel(5);
		paintUntil(() -> screen.getPixel(px, py) != open);
	}

	@Test
	public void afterTheSheetRecordReopensItAndContinueOrItsTimerSendsReadyAndAfterAKongTheNextSheetIsWhole() throws Exception {
		deal(2, KONGS);
		// The local seat lays out a kong of 0x11 before settlement, so the sheet must include it.
		receive(frame(7, 1, 32 << 16 | 0x11, 0x11 << 16 | 0x11));
		settle();
		closeSheet();
		// Record (index 4) reopens the same sheet.
		panel(4);
		closeSheet();

		ButtonView next = desk.continueButton;
		paintUntil(() -> screen.getPixel((int) next.getX() + 5, (int) next.getY() + 5) == next.getBitmap().getPixel(5, 5));
		tap(view, next);
		assertEquals(16, BitmapLoader.readHeaderShort(lastSent(1), 2));
		assertEquals(1, BitmapLoader.readHeaderInt(lastSent(1), 12));
		// Pressing continue sends command 16 with 1 at offset 12 and empties the hand before the
		// next deal.
		assertEquals(0, desk.seats[0].handCount);
		dealt(4, HAND);
		assertEquals(13, desk.seats[0].handCount);

		settle();
		int top = dimen(R.dimen.zhanji_finalScore_top);
		// Scans a strip 20 pixels above finalScore_top for blue text, which shows the sheet drawn
		// in full.
		paintUntil(() -> {
			for (int x = dimen(R.dimen.zhanji_other_left); x < dimen(R.dimen.zhanji_frame_width); x++) {
				for (int y = top - 20; y < top; y++) {
					if (screen.getPixel(x, y) == Color.BLUE) {
						return true;
					}
				}
			}
			return false;
		});
		int before = sent.size();
		// Expiring the continue countdown sends command 16 on its own and hides continue.
		expire();
		paintUntil(() -> sent.size() > before);
		assertEquals(16, BitmapLoader.readHeaderShort(lastSent(1), 2));
		assertFalse(desk.continueVisible);
	}

	@Test
	public void chatFramesShowABubbleAtTheSeatForThreeSecondsAndReachTheChatLog() throws Exception {
		seat();
		// A preset chat frame from seat 2 shows a bubble at the player3 position and is logged
		// prefixed with cat's name.
		receive(frame(19, 2, 2 << 16, 3));
		MessageFilter chat = MessageFilter.getInstance(null, null, null, null);
		assertTrue(chat.chatVisible);
		assertEquals("这把牌不错", chat.chatText);
		assertEquals(dimen(R.dimen.player3_chattoast_left), chat.chatBubble.left);
		assertEquals("cat说道：这把牌不错", chats.get(0));
		paintUntil(() -> !chat.chatVisible);

		GameMessage text = frame(19, 4, 0, 0);
		GameMessage system = frame(19, 0, 0, 0);
		GameMessage notice = frame(72, 0, 0, 0);
		// Free text is GBK in data. Seat 4 shows a bubble at player2; seat 0 and frame 72 only
		// reach the log, frame 72 with a prefix.
		byte[] bytes = "欢迎光临".getBytes("GBK");
		for (GameMessage msg : new GameMessage[] {text, system, notice}) {
			System.arraycopy(bytes, 0, msg.data, 0, bytes.length);
		}
		receive(text);
		assertTrue(chat.chatVisible);
		assertEquals(dimen(R.dimen.player2_chattoast_left), chat.chatBubble.left);
		assertEquals("欢迎光临", chat.chatText);
		paintUntil(() -> !chat.chatVisible);
		receive(system, notice);
		assertFalse(chat.chatVisible);
		assertEquals(Arrays.asList("cat说道：这把牌不错", "欢迎光临", "欢迎光临", "系统消息：欢迎光临"), chats);
	}

	@Test
	public void tappingAVipBadgeShowsItsTipForThreeSeconds() {
		seat();
		GameMessage vip = player(20, 0, "ann");
		// Byte 193 of the seat info marks a VIP level; tapping player1's badge must change pixel
		// 420,200 for over 2.5 seconds.
		vip.data[193] = 3;
		receive(vip);
		int plain = screen.getPixel(420, 200);
		tap(view, dimen(R.dimen.player1_vip_left) + 5, dimen(R.dimen.player1_vip_top) + 5);
		paintUntil(() -> screen.getPixel(420, 200) != plain);
		long shown = System.currentTimeMillis();
		paintUntil(() -> screen.getPixel(420, 200) == plain);
		assertTrue(System.currentTimeMillis() - shown > 2500);
	}
}
