package com.cyberix.sjzmj;

import static com.cyberix.sjzmj.DeskViewTest.frame;
import static com.cyberix.sjzmj.DeskViewTest.player;
import static com.cyberix.sjzmj.DeskViewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belteria.GameConfig;
import com.belteria.GameMessage;
import com.cyberix.stats.BigPrizePopup;
import com.cyberix.stats.ContestPopup;
import com.cyberix.stats.ItemManager;
import com.cyberix.stats.MessageFilter;
import com.cyberix.stats.PackPopup;
import com.fendatia.state.SeatState;
import com.fendatia.state.Tile;
import com.i.SafeBoxDialog;
import com.net.SocketClient;
import com.storage.PrefsStore;
import com.stub.GameServer;
import com.stub.WebStandIn;
import com.usershop.PayHallActivity;
import com.util.BitmapLoader;
import com.util.Hasher;
import com.util.ScreenScale;
import com.util.SoundPlayer;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The app as it joins itself, from the launcher to the table, against the stand-ins */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class AppFlowTest {
	/**
	 * Listens on the client's own port, so the app's socket reaches it without further setup.
	 */
	private GameServer server;
	/**
	 * Every controller built, in order; the teardown walks it, and the quit test relies on index 0
	 * being the login screen.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void startStandIns() throws Exception {
		System.setProperty("sjzmj.host", "127.0.0.1");
		server = new GameServer(SocketClient.PORT);
		server.start();
		WebStandIn.start();
	}

	@After
	public void stopStandIns() {
		for (ActivityController<?> controller : opened) {
			// exitGame tears down a hall that is still active; a hall that already quit is
			// skipped.
			if (controller.get() instanceof PhoneMajiongActivity && ((PhoneMajiongActivity) controller.get()).active) {
				PhoneMajiongActivity.exitGame((PhoneMajiongActivity) controller.get());
			}
			// A login screen that a test has already destroyed is not destroyed twice.
			if (controller.get() instanceof LoginActivity && !controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		server.stop();
		WebStandIn.stop();
	}

	/** Runs the main looper in real time, so the app's threads reach the stand-ins, until done */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Fifteen seconds of real time; each round sleeps 20 ms for the background threads, then
		// advances the paused main looper by 20 ms so the results they posted run.
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private <T extends Activity> T build(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, as a launch would.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** The activity that from started, as the system would start it */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// Fails when the activity started nothing or started a different class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return build(type, intent);
	}

	private PhoneMajiongActivity logIn(LoginActivity login, String name, String pwd) {
		login.nameInput.setText(name);
		login.passwordInput.setText(pwd);
		// The hall is built from the intent the click fired, before the server has answered the
		// login.
		login.findViewById(R.id.login_button).performClick();
		return next(login, PhoneMajiongActivity.class);
	}

	private PhoneMajiongActivity hall(LoginActivity login, String name) throws Exception {
		final PhoneMajiongActivity hall = logIn(login, name, "secret");
		// gridVisible turns true once the room grid shows, after the server has accepted the
		// login.
		waitFor(() -> hall.gridVisible);
		return hall;
	}

	private static void press(PhoneMajiongActivity activity, int key, int button) {
		// The key must raise an AlertDialog; the chosen button is clicked and the looper idled, so
		// the work of its handler is done before the caller checks.
		activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherOpensTheLoginScreen() {
		Activity welcome = build(WelcomeActivity.class, null);
		// Two seconds of looper time let the welcome screen's delayed hand-over run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		LoginActivity login = next(welcome, LoginActivity.class);
		assertTrue(welcome.isFinishing());
		// A first start has no remembered name.
		assertEquals(0, login.nameInput.length());
	}

	@Test
	public void newNameReachesTheHallWithItsRoomsAndAWrongPasswordIsRefused() throws Exception {
		LoginActivity login = build(LoginActivity.class, null);
		// Checked, so the account is saved and listed on the next login screen.
		login.rememberBox.setChecked(true);
		PhoneMajiongActivity hall = hall(login, "ana");
		assertEquals(3, hall.gameGrid.getAdapter().getCount());
		assertEquals("ana", hall.accountText.getText().toString());
		assertEquals("50000", hall.textMoney.getText().toString());
		assertTrue(ShadowToast.showedToast("欢迎ana!当前在线1人"));
		PhoneMajiongActivity.exitGame(hall);

		login = build(LoginActivity.class, null);
		ListView accounts = (ListView) login.findViewById(R.id.login_accounts);
		// One remembered account, already filled in.
		assertEquals(1, accounts.getAdapter().getCount());
		assertEquals("ana", login.nameInput.getText().toString());
		login.nameInput.setText("");
		// Clicking the list row fills the name back in.
		accounts.getAdapter().getView(0, null, accounts).performClick();
		assertEquals("ana", login.nameInput.getText().toString());
		// No password is typed here: the remembered one is used.
		login.findViewById(R.id.login_button).performClick();
		final PhoneMajiongActivity again = next(login, PhoneMajiongActivity.class);
		waitFor(() -> again.gridVisible);
		PhoneMajiongActivity.exitGame(again);

		logIn(login, "ana", "wrong");
		// A new hall is started, but the server refuses the password and the dialog appears
		// instead.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("密码错误,请重新输入!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The row's delete button removes the account from the list and from the uInfo
		// preferences.
		accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.view_btn).performClick();
		assertEquals(0, accounts.getAdapter().getCount());
		assertNull(new PrefsStore(login).load("uInfo").get("ana"));

		// A name in Chinese characters reaches the hall as well.
		assertEquals("张三", hall(login, "张三").accountText.getText().toString());
	}

	@Test
	public void enteringARoomShowsTheTableWithThePlayersAtTheirSeatsAndBackLeadsToTheHall() throws Exception {
		final PhoneMajiongActivity hall = hall(build(LoginActivity.class, null), "dan");
		hall.gameGrid.performItemClick(null, 0, 0);
		waitFor(() -> hall.gameView != null && hall.gameView.getParent() != null && hall.gameView.table.deskInfo.seats[3].visible);
		// 60 is the table state here and 50 the hall state, as the back step below reads them.
		assertEquals(60, hall.clientState);
		assertSame(hall.gameView, ((ViewGroup) hall.findViewById(android.R.id.content)).getChildAt(0));
		for (int i = 1; i < 4; i++) {
			SeatState seat = hall.gameView.table.deskInfo.seats[i];
			assertTrue(seat.visible);
			// Each computer player is named 电脑 followed by the wind index of its seat bits.
			assertEquals("电脑" + BitmapLoader.toWindIndex(seat.seatBit), seat.nickname);
		}

		// Confirming the back dialog at the table leaves the room.
		press(hall, KeyEvent.KEYCODE_BACK, DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> hall.clientState == 50);
		assertNull(hall.gameView);
		assertSame(hall.hallLayout, ((ViewGroup) hall.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void hallButtonsDoTheirJobs() throws Exception {
		LoginActivity login = build(LoginActivity.class, null);
		final PhoneMajiongActivity hall = hall(login, "eve");

		SafeBoxDialog safebox = hall.coinPanel;
		// A click with no panel must not fail; the second click, with the panel restored, shows
		// it.
		hall.coinPanel = null;
		hall.safeboxButton.performClick();
		hall.coinPanel = safebox;
		hall.safeboxButton.performClick();
		assertTrue(hall.coinPanel.isShowing());
		// Opening the safebox with two matching passwords sets the coin reward flag once the
		// server answers.
		hall.coinPanel.findViewById(R.id.safebox_open).performClick();
		((EditText) hall.coinPanel.findViewById(R.id.safebox_openbox_edt1)).setText("123456");
		((EditText) hall.coinPanel.findViewById(R.id.safebox_openbox_edt2)).setText("123456");
		hall.coinPanel.findViewById(R.id.safebox_openbox_confirm).performClick();
		waitFor(() -> hall.hasCoinReward);
		hall.coinPanel.findViewById(R.id.safebox_safemoney2).performClick();
		((EditText) hall.coinPanel.findViewById(R.id.safebox_safemoney_edt1)).setText("30000");
		Thread.sleep(1500);
		hall.coinPanel.findViewById(R.id.safebox_safemoney_confirm).performClick();
		waitFor(() -> "20000".equals(hall.textMoney.getText().toString()));

		hall.extendButton.performClick();
		assertTrue(hall.promoPopup.isShowing());
		hall.promoView.findViewById(R.id.tuiguang_info).performClick();
		// The info button hands off to an SMS composer, recognised by its MIME type.
		assertEquals("vnd.android-dir/mms-sms", shadowOf(hall).getNextStartedActivity().getType());
		hall.promoView.findViewById(R.id.tuiguang_close).performClick();
		assertFalse(hall.promoPopup.isShowing());

		hall.feedbackButton.performClick();
		FeedbackActivity feedback = next(hall, FeedbackActivity.class);
		// Submitting with no text only shows the no-content toast.
		feedback.findViewById(R.id.feedback_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(feedback.getString(R.string.feedback_no_content), ShadowToast.getTextOfLatestToast());
		feedback.contentInput.setText("more rooms");
		feedback.contactInput.setText("eve@example.com");
		feedback.findViewById(R.id.feedback_submit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("more rooms", WebStandIn.feedback().get(0)[1]);
		assertEquals("eve@example.com", WebStandIn.feedback().get(0)[0]);

		hall.accountSwitchButton.performClick();
		// Switching account closes the hall and keeps the login screen open.
		assertTrue(hall.isFinishing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void theShopCollectsAPaymentAndAnUnpaidOneIsRefused() throws Exception {
		final PhoneMajiongActivity hall = hall(build(LoginActivity.class, null), "fay");
		hall.shopButton.performClick();
		// The request intent is kept to deliver the result back, as though PayHallActivity had
		// returned.
		Intent request = shadowOf(hall).peekNextStartedActivityForResult().intent;
		PayHallActivity pay = next(hall, PayHallActivity.class);
		shadowOf(hall).receiveResult(request, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		// An unpaid result leaves the coins at 50000 and shows an empty toast.
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertEquals("50000", hall.textMoney.getText().toString());

		PayHallActivity.setPaid(true);
		// With payment marked done and a 3000-coin credit waiting at the server, the next result
		// raises 50000 to 53000.
		server.setPaid("fay", 3000L);
		hall.shopButton.performClick();
		request = shadowOf(hall).peekNextStartedActivityForResult().intent;
		pay = next(hall, PayHallActivity.class);
		// Cleared right after the pay screen is built, so the flag does not reach later tests.
		PayHallActivity.setPaid(false);
		shadowOf(hall).receiveResult(request, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		waitFor(() -> "53000".equals(hall.textMoney.getText().toString()));
	}

	@Test
	public void aGuestChangesNicknameAndPassword() throws Exception {
		LoginActivity login = build(LoginActivity.class, null);
		// The guest button logs in with an account the server creates.
		login.findViewById(R.id.login_guest).performClick();
		final PhoneMajiongActivity hall = next(login, PhoneMajiongActivity.class);
		waitFor(() -> hall.gridVisible);
		// For a guest, confirming back opens ModifyActivity instead of quitting.
		press(hall, KeyEvent.KEYCODE_BACK, DialogInterface.BUTTON_POSITIVE);
		final ModifyActivity modify = next(hall, ModifyActivity.class);
		// resultView fills in once the server has answered.
		waitFor(() -> modify.resultView.length() > 0);
		modify.nicknameInput.setText("Lucky");
		modify.passwordInput.setText("abc123");
		modify.passwordInput2.setText("abc123");
		modify.findViewById(R.id.modify_submit).performClick();
		waitFor(() -> "Lucky".equals(hall.accountText.getText().toString()));
		assertEquals('0', hall.tryAccount);
		// The remembered entry is '0' followed by the MD5 of the MD5 of the new password.
		assertEquals('0' + Hasher.hash(Hasher.hash("abc123")), new PrefsStore(hall).load("uInfo").get(hall.username));
		PhoneMajiongActivity.exitGame(hall);
		login = build(LoginActivity.class, null);
		// The login screen now holds the guest account, so a plain click logs in with the new
		// password and shows the new nickname.
		login.findViewById(R.id.login_button).performClick();
		final PhoneMajiongActivity again = next(login, PhoneMajiongActivity.class);
		waitFor(() -> again.gridVisible);
		assertEquals("Lucky", again.accountText.getText().toString());
	}

	@Test
	public void quittingFromTheHallSavesTheSettingsAndCloses() throws Exception {
		LoginActivity login = build(LoginActivity.class, null);
		PhoneMajiongActivity hall = hall(login, "gus");
		// With the login screen still there the quit ends the process (System.exit); here the
		// system has already closed it, so the same quit stops at finish().
		opened.get(0).pause().stop().destroy();
		assertNull(LoginActivity.instance);
		// Quits through the back key's positive answer.
		press(hall, KeyEvent.KEYCODE_BACK, DialogInterface.BUTTON_POSITIVE);
		assertTrue(hall.isFinishing());
		assertFalse(hall.active);
		assertNull(hall.socketClient);
		// The music setting is saved in the record preferences on quit.
		assertEquals(GameConfig.musicEnabled, new PrefsStore(hall).load("record").get("music"));
	}

	@Test
	public void theHallSignsInOnceADayAndFetchesTheSignInList() throws Exception {
		LoginActivity login = build(LoginActivity.class, null);
		final PhoneMajiongActivity hall = hall(login, "ida");
		waitFor(() -> hall.infoText.length() > 0 && hall.hallInfo != null);
		// The first login of the day signs in and gains 100 coins.
		assertEquals("100", hall.infoText.getText().toString());
		assertTrue(hall.signedIn);
		assertEquals(1, hall.signInResult);
		assertEquals("每日签到", hall.hallTitle);
		File shortList = File.createTempFile("getlist", ".php");
		Files.write(shortList.toPath(), "1|2".getBytes());
		// A two-field list file, read through a file URI in place of the web address, leaves the
		// title as it was.
		new SignInListThread(hall, shortList.toURI().toString()).run();
		assertEquals("每日签到", hall.hallTitle);
		PhoneMajiongActivity.exitGame(hall);

		// Same name, same day: the second login does not sign in again, shows 0 and keeps the 100
		// already won, 50000 + 100 = 50100.
		final PhoneMajiongActivity again = hall(login, "ida");
		waitFor(() -> again.infoText.length() > 0);
		assertEquals("0", again.infoText.getText().toString());
		assertFalse(again.signedIn);
		assertEquals("50100", again.textMoney.getText().toString());
	}

	@Test
	public void theMusicButtonAndTheSettingsSwitchMusicEffectsAndVolume() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Robolectric needs media info to create a player for any source; each created player is
		// recorded, so the last one is the current track.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		GameConfig.musicEnabled = true;
		GameConfig.soundEnabled = true;
		final PhoneMajiongActivity hall = hall(build(LoginActivity.class, null), "ivy");
		// The hall starts its music on entry.
		assertTrue(players.get(players.size() - 1).isPlaying());

		hall.musicButton.performClick();
		assertFalse(GameConfig.musicEnabled);
		// Switching off releases the player, which ends in state END; switching on creates a new
		// one that plays.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
		hall.musicButton.performClick();
		assertTrue(players.get(players.size() - 1).isPlaying());

		hall.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(hall.settingPopup.isShowing());
		((SeekBar) hall.settingView.findViewById(R.id.syssetting_seekbar_volume)).setProgress(40);
		assertEquals(0.4f, shadowOf(players.get(players.size() - 1)).getLeftVolume(), 0.001f);
		hall.bgMusicToggle.performClick();
		assertFalse(GameConfig.musicEnabled);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());

		// pool is private, so reflection is used; the wait covers sound loading that may not have
		// happened yet.
		java.lang.reflect.Field field = SoundPlayer.class.getDeclaredField("pool");
		field.setAccessible(true);
		waitFor(() -> field.get(hall.soundPlayer) != null);
		SoundPool pool = (SoundPool) field.get(hall.soundPlayer);
		hall.playSound((short) 17);
		// Effect id 17 plays the resource snd_17.
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.snd_17));
		shadowOf(pool).clearPlayed();
		hall.bgEffectToggle.performClick();
		hall.playSound((short) 17);
		// Once the effects toggle has turned effects off, the same id plays nothing.
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.snd_17));
	}

	@Test
	public void runningOutOfCoinsAtTheTableLeadsBackToTheHall() throws Exception {
		final PhoneMajiongActivity hall = hall(build(LoginActivity.class, null), "joe");
		hall.gameGrid.performItemClick(null, 0, 0);
		// Ready tiles of seats 1 to 3 show once the computer players are ready.
		waitFor(() -> hall.gameView != null && hall.gameView.table.deskInfo.readyTiles[1].visible
				&& hall.gameView.table.deskInfo.readyTiles[2].visible && hall.gameView.table.deskInfo.readyTiles[3].visible);
		// The frame the stand-in sends when a hand leaves the player under the room's minimum
		GameMessage noCoins = frame(16, 15 - hall.gameView.table.deskInfo.seats[0].seatBit, 0, 3);
		// handleIncomingData takes the bytes as though they had come over the socket.
		PhoneMajiongActivity.handleIncomingData(hall, BitmapLoader.encode(noCoins));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "您的金币不够房间下限,退出了游戏,请返回大厅!".equals(
				"" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// Confirming the dialog returns to the hall.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> hall.clientState == 50);
		assertNull(hall.gameView);
		assertSame(hall.hallLayout, ((ViewGroup) hall.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void aDroppedLinkReconnects() throws Exception {
		final PhoneMajiongActivity hall = hall(build(LoginActivity.class, null), "hal");
		// Closes every server connection. The client must show the reconnect progress, reconnect
		// and close the progress dialog.
		server.dropLinks();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hall.player.result == 1 && !hall.socketClient.busy
				&& hall.progressDialog == null);
		assertEquals("与服务器断开连接,正在重连...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		hall.gameGrid.performItemClick(null, 0, 0);
		// A room still opens over the new link.
		waitFor(() -> hall.clientState == 60);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Paints the table once, as its render thread asks */
	private static boolean paint(PhoneMajiongActivity app) {
		// Returns true so that it can run inside a waitFor condition, painting once per poll.
		app.gameView.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
		return true;
	}

	/** Seated at a table of the first room, with the server's features and goods */
	private PhoneMajiongActivity seated(String name) throws Exception {
		final PhoneMajiongActivity app = hall(build(LoginActivity.class, null), name);
		app.gameGrid.performItemClick(null, 0, 0);
		// A non-empty goods list in the item shop means the server's features and goods have
		// arrived.
		waitFor(() -> app.gameView != null && text(ItemManager.getInstance(null, null).getContentView(), R.id.item_goods).length() > 0);
		return app;
	}

	/**
	 * Another player at the stand-in's tables, on a bare socket: hand after hand it takes a hu when
	 * offered, passes on claims and lets go of each tile it draws, until a won hand is announced.
	 */
	private static void playUntilAWin(String name) throws Exception {
		// Speaks the server's 272-byte frame format directly: the command short sits at offset 2,
		// option bits in the upper half of the int at 8, and the value in the int at 12.
		try (Socket socket = new Socket("127.0.0.1", SocketClient.PORT)) {
			OutputStream out = socket.getOutputStream();
			out.write(BitmapLoader.encode(player(833, 0, name)));
			out.write(BitmapLoader.encode(frame(857, 0, 1, 0)));
			out.write(BitmapLoader.encode(frame(16, 0, 0, 1)));
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] b = new byte[272];
			int seat = 0, drawn = 0, cmd = 0;
			// Command 72 ends the loop.
			while (cmd != 72) {
				in.readFully(b);
				cmd = BitmapLoader.readHeaderShort(b, 2);
				int options = BitmapLoader.readHeaderInt(b, 8) >> 16, value = BitmapLoader.readHeaderInt(b, 12);
				// Command 3 gives this socket its seat, read from byte 4.
				seat = cmd == 3 ? b[4] : seat;
				// A 5 for this seat records the drawn tile value and a 2 clears it, so only a tile
				// of its own is let go.
				drawn = cmd == 5 && b[4] == seat ? value : cmd == 2 ? 0 : drawn;
				if (cmd == 6) {
					boolean hu = (options & 128) != 0;
					// Option bit 128 is answered with 7 carrying 128 in the upper bits (hu);
					// otherwise it sends 2 with the drawn tile, or 7 carrying 1 (pass) when none
					// is held. Example: options 129 gives hu; options 1 with drawn 17 lets go of
					// 17.
					out.write(BitmapLoader.encode(frame(!hu && drawn != 0 ? 2 : 7, 0, (hu ? 128 : 1) << 16, drawn)));
				} else if (cmd == 16 && value == 0) {
					// A 16 with value 0 is answered with a 16 carrying 1, so the next hand starts.
					out.write(BitmapLoader.encode(frame(16, 0, 0, 1)));
				}
			}
		}
	}

	/** Plays by touch as the table asks: hu when offered, else guo, and discards the last tile */
	private static void play(HallView table, Callable<Boolean> done) throws Exception {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		// The desk flags are read each round after the draw has updated the table.
		DeskInfo desk = table.table.deskInfo;
		// Two minutes of real time, for whole hands played against the bots.
		long end = System.currentTimeMillis() + 120000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			table.draw(canvas);
			if (desk.actionActive) {
				// huButton state 0 means enabled; otherwise guo is tapped.
				tap(table, 0 == desk.huButton.getState() ? desk.huButton : desk.guoButton);
			} else if (desk.canOutTile && 2 == desk.seats[0].handCount % 3) {
				Tile tile = desk.seats[0].handTiles.get(desk.seats[0].handCount - 1);
				// The tap lands 20 px right and 40 px down inside the last tile.
				tap(table, tile.x + 20, tile.y + 40);
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void aWholeRoundIsPlayedByTouchAndContinueDealsTheNext() throws Exception {
		// A short bot delay lets the round end quickly.
		server.botDelay = 5;
		final PhoneMajiongActivity hall = hall(build(LoginActivity.class, null), "ida");
		hall.gameGrid.performItemClick(null, 0, 0);
		waitFor(() -> hall.gameView != null && hall.gameView.table.deskInfo.readyTiles[3].visible);
		final DeskInfo desk = hall.gameView.table.deskInfo;
		tap(hall.gameView, 605, 5);
		// These two taps open the chat popup.
		tap(hall.gameView, 370, 20);
		assertTrue(hall.chatPopup.getPopupWindow().isShowing());
		ListView phrases = (ListView) hall.chatPopup.getContentView().findViewById(R.id.chatList);
		phrases.getAdapter().getView(2, null, phrases).performClick();
		final TextView log = (TextView) hall.chatPopup.getContentView().findViewById(R.id.chatLog);
		// The phrase returns in the log as 你说道： followed by its text.
		waitFor(() -> log.getText().toString().contains("你说道：" + ScreenScale.phrases[2]));
		long t0 = System.currentTimeMillis();
		tap(hall.gameView, desk.beginButton);
		play(hall.gameView, () -> desk.continueVisible);
		// elapsedTime must come from after the begin tap.
		assertTrue(desk.elapsedTime > t0);
		tap(hall.gameView, desk.continueButton);
		// After continue, play goes on until trust mode is on with at least 13 tiles in hand.
		play(hall.gameView, () -> desk.isTrust && 13 <= desk.seats[0].handCount);
	}

	@Test
	public void atTheTableTheTickerHearsTheServerAndTheSmokeShopItsBagAndContestAnswer() throws Exception {
		final PhoneMajiongActivity app = seated("ivy");
		final View log = app.chatPopup.getContentView();
		// Each poll paints the table once before it checks the ticker for the online count.
		waitFor(() -> paint(app) && text(log, R.id.chatLog).contains("系统消息：当前在线1人"));
		MessageFilter filter = MessageFilter.getInstance(null, null, null, null);
		// The server enabled both the shop and the contest features.
		assertTrue(filter.shopEnabled && filter.contestEnabled);

		final View shop = ItemManager.getInstance(null, null).getContentView();
		tap(app.gameView, filter.smokeButton);
		assertTrue(ItemManager.getInstance(null, null).getPopupWindow().isShowing());
		((EditText) shop.findViewById(R.id.item_amount)).setText("3");
		shop.findViewById(R.id.item_buy).performClick();
		waitFor(() -> "3".equals(text(shop, R.id.item_count)));
		// Three items at 100 coins each: 50000 - 300 = 49700.
		assertEquals(50000 - 3 * 100, app.player.coin);
		assertEquals("1  100金  3个\n", text(shop, R.id.item_goods));
		// The pack button toggles the bag popup: the first click shows one entry, the second hides
		// it.
		shop.findViewById(R.id.item_pack).performClick();
		PopupWindow bag = PackPopup.getInstance(null).getPopupWindow();
		assertTrue(bag.isShowing());
		GridView grid = (GridView) bag.getContentView().findViewById(R.id.packList);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("100金 × 3", text(grid.getAdapter().getView(0, null, grid), R.id.pack_text));
		shop.findViewById(R.id.item_pack).performClick();
		assertFalse(bag.isShowing());

		final View contest = ContestPopup.getInstance(null, null).getContentView();
		tap(app.gameView, filter.contestButton);
		assertTrue(ContestPopup.getInstance(null, null).getPopupWindow().isShowing());
		// The contest answer shows level 0 and grade 1.
		waitFor(() -> "0".equals(text(contest, R.id.contest_level)) && "1".equals(text(contest, R.id.contest_grade)));
	}

	@Test
	public void aWinAtTheServersTablesIsAnnouncedAndListedUnderThePrizeButton() throws Exception {
		final PhoneMajiongActivity app = seated("jo");
		// After seating, bots act at once, so the other player's hands finish quickly.
		server.botDelay = 0;
		// Another player on a second socket plays until the server announces a win.
		playUntilAWin("kim");
		final View log = app.chatPopup.getContentView();
		waitFor(() -> text(log, R.id.chatLog).contains("系统消息：恭喜"));

		tap(app.gameView, MessageFilter.getInstance(null, null, null, null).prizeButton);
		assertTrue(BigPrizePopup.getInstance(null).getPopupWindow().isShowing());
		final View list = BigPrizePopup.getInstance(null).getContentView();
		waitFor(() -> text(list, R.id.bigprize_nickname).length() > 0);
		// The first row of the prize list (name, prize, coins) must read the same as the
		// announcement in the log.
		String won = text(list, R.id.bigprize_nickname).split("\n")[0] + text(list, R.id.bigprize_prize).split("\n")[0] + ",赢得"
				+ text(list, R.id.bigprize_coin).split("\n")[0] + "金币!";
		assertTrue(won, text(log, R.id.chatLog).contains("系统消息：恭喜" + won));
	}
}
