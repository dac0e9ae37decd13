/*
 * Runs the hall and table screens of a mahjong client. The activity first shows a login-wait
 * screen, then starts loader, connect and socket-reader threads. handleIncomingData decodes each
 * packet into the shared currentMsg. It either handles the command itself or forwards it to
 * gameView while clientState is 60 (table). UI work goes to the static MessageHandler as numbered
 * what codes (122 errors, 130 room list, 140 notices, and others). Listener classes and threads
 * change this activity's state through the static helpers that take the activity as a parameter.
 * exitGame saves the sound settings, resets the popup singletons, stops both timers and finishes
 * the activity.
 */
package com.cyberix.sjzmj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.ChatPopup;
import com.belteria.GameConfig;
import com.belteria.GameMessage;
import com.belteria.ItemInfo;
import com.chat.RoomAdapter;
import com.fendatia.state.Hand;
import com.fendatia.state.Settlement;
import com.net.SocketClient;
import com.net.SocketListener;
import com.cyberix.stats.BigPrizePopup;
import com.cyberix.stats.ContestPopup;
import com.cyberix.stats.ItemManager;
import com.cyberix.stats.HallManager;
import com.cyberix.stats.MatchPricePool;
import com.popup.NoticePopup;
import com.cyberix.stats.PackPopup;
import com.cyberix.crypto.MessageFactory;
import com.i.SafeBoxDialog;
import com.storage.PrefsStore;
import com.util.ActionListener;
import com.util.BitmapLoader;
import com.util.Hasher;
import com.util.Logger;
import com.util.MsgSender;
import com.util.ScreenScale;
import com.util.SoundPlayer;

import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * Receives socket, timer and game-view callbacks from the interfaces it implements. Most callbacks
 * do no UI work themselves and instead post a Message to the static handler, so the work happens
 * on the UI thread.
 */
public class PhoneMajiongActivity extends Activity implements SocketListener,
		ActionListener,GameCallback{
	
	/**
	 * Static so the static helpers and every callback post through the same MessageHandler.
	 * onCreate creates it and passes it to the application object; exitGame sets it to null.
	 */
	static Handler handler;
	TextView textMoney;
	Button musicButton;
	Button extendButton;
	Button feedbackButton;
	ImageButton accountSwitchButton;
	ImageButton shopButton;
	ImageButton safeboxButton;
	RoomAdapter hallAdapter;
	/**
	 * Started in onActivityResult after a successful payment, as a HeartbeatThread running on this
	 * activity.
	 */
	private Thread rewardThread;
	/**
	 * Set to the wall-clock time at which a successful payment result arrived in onActivityResult.
	 */
	long paymentStartTime;
	/**
	 * Filled from a command 854 reply with the long at body offset 0, just before message 220 is
	 * posted.
	 */
	long rewardValue;
	ImageView roomImage;
	PopupWindow settingPopup;
	private SeekBar volumeSeekBar;
	ImageView bgMusicToggle;
	ImageView bgEffectToggle;
	ProgressDialog progressDialog;
	/**
	 * Refreshed with the current time each time handleIncomingData parses a packet, before the
	 * command is dispatched.
	 */
	long lastReceiveTime;
	MyApp app;
	String awardText;
	TextView infoText;
	String hallTitle;
	String hallSubtitle;
	String hallNotice;
	String hallTip;
	String hallInfo;
	/**
	 * Created in onCreate; a command 849 reply with subtype 5 updates it through setReward.
	 */
	SafeBoxDialog coinPanel;
	PopupWindow promoPopup;
	private ImageView promoQrCode;
	private ImageButton promoInfoButton;
	private ImageButton promoCloseButton;
	GridView gameGrid;
	RelativeLayout hallLayout;
	ViewPager viewPager;
	Gallery gallery;
	ChatPopup chatPopup;
	ImageView loginAnimView1;
	ImageView loginAnimView2;
	TextView waitText;
	ImageButton hallButton;
	EditText inputName;
	EditText inputPassword;
	/**
	 * Set by openChat to the type it was called with, whether the chat popup opens or closes.
	 */
	byte lastDialogType;
	private PopupWindow tipPopup;
	/**
	 * handleIncomingData creates this lazily if it is still null when a packet arrives, so later
	 * reply handlers can write uid, token and coin into it.
	 */
	public Settlement player;//////////////玩家数据
	AnimationDrawable loginAnimDrawable1;
	AnimationDrawable loginAnimDrawable2;
	HallView gameView;
	SocketClient socketClient;
	SoundPlayer soundPlayer;
	Thread thread;
	MsgSender waitTimer;
	MsgSender heartbeatTimer;
	/**
	 * handleIncomingData reuses this object for every packet and overwrites its fields in place,
	 * so a reference kept to it will show the next packet's values.
	 */
	GameMessage currentMsg;
	/**
	 * Its rooms list is shared with hallAdapter. dealRoomInfoMsg appends to it, and roomCount is
	 * incremented once for each room added.
	 */
	Hand roomList;
	boolean rememberPassword;
	ImageView hallHeadImage;
	ImageView hallFootImage;
	ImageView accountImage;
	TextView accountText;
	ImageView gameLogo;
	ImageView rewardPoolBg;
	TextView rewardPoolText;
	/**
	 * exitGame clears this flag; the login reply checks it before scheduling AfterLoginTask.
	 */
	boolean active = true;
	String username = "";
	String userPwd = "";
	String deviceCode = "";
	private int[] dayDrawables = {
			R.drawable.oneday, R.drawable.twoday, R.drawable.threeday,
			R.drawable.fourday, R.drawable.fiveday};
	private int[] noDayDrawables = {
			R.drawable.nooneday, R.drawable.notwoday, R.drawable.nothreeday,
			R.drawable.nofourday, R.drawable.nofiveday};
	/**
	 * Cleared when a command 854 reward arrives, and set back to true by onHeartbeatStart.
	 */
	boolean rewardReady = true;
	/**
	 * 60000 milliseconds, one minute.
	 */
	int timeoutMillis = 60000;
	View settingView = null;
	/**
	 * Only 50 and 60 are ever assigned. Command 838 success moves it to 60, and refreshPlayerInfo
	 * moves it back to 50. Unhandled commands reach gameView only while it is 60.
	 */
	byte clientState = 50; // 50 大厅, 60 游戏桌
	private boolean tryFlag = false;
	/**
	 * Read from the tryaccount intent extra. A value of '1' keeps the password on login and makes
	 * the back key in the hall offer the profile-change dialog. refreshAccount sets it to '0'.
	 */
	char tryAccount = '\0';
	/**
	 * When clearLoginState has set this, exitGame ends the process with System.exit(0) instead of
	 * reaching finish.
	 */
	boolean shouldExitProcess = false;
	/**
	 * refreshHall binds and scales the hall views only while this is true, then clears it. Later
	 * calls reuse the bound views.
	 */
	boolean firstHallInit = true; //大厅是否是第一次初始化
	View promoView = null;
	private int pageIndex = 0;
	private int gallerySelection = 0;
	private View chatView = null;
	/**
	 * Set after a room-info reply is processed while hallAdapter exists.
	 */
	boolean roomInfoReady = false;
	/**
	 * Set by enterRoom once the room grid is shown and bound.
	 */
	boolean gridVisible = false;
	int signInResult = 0;
	boolean signedIn = false;
	/**
	 * Set only by onSignInLoaded.
	 */
	boolean pendingExit = false;
	/**
	 * Makes refreshHall start the sign-in list thread at most once for each activity instance.
	 */
	boolean signInFetched = false;
	/**
	 * Toggled by subtype 5 of command 849, according to the flag byte at body offset 8.
	 */
	public boolean hasCoinReward = false;

	/**
	 * Makes the room grid visible and binds hallAdapter and a RoomItemClickListener to it. Nothing
	 * happens while gameGrid is null, which is the case before refreshHall has bound it and after
	 * exitGame.
	 */
	static void enterRoom(PhoneMajiongActivity activity) {
		if (activity.gameGrid != null) {
			Logger.log("");
			activity.gameGrid.setVisibility(View.VISIBLE);
			activity.gameGrid.setAdapter(activity.hallAdapter);
			activity.gameGrid.setOnItemClickListener(new RoomItemClickListener(activity));
			activity.gridVisible = true;
		}
	}

	/**
	 * Shows a two-button alert with the fixed escaped message. The buttons go to
	 * LowCoinNegativeListener and LowCoinPositiveListener, which receive this activity.
	 */
	static void refreshSignIn(PhoneMajiongActivity activity) {
		new AlertDialog.Builder(activity).setTitle("")
				.setMessage("\u60a8\u7684\u91d1\u5e01\u4e0d\u591f\u623f\u95f4\u4e0b\u9650,\u9000\u51fa\u4e86\u6e38\u620f,\u8bf7\u8fd4\u56de\u5927\u5385!")
				.setNegativeButton("", new LowCoinNegativeListener(activity))
				.setPositiveButton("", new LowCoinPositiveListener(activity))
				.show();
	}

	/**
	 * Resets the trial-account marker, so the back key in the hall and the login reply treat the
	 * account as a normal one.
	 */
	static void refreshAccount(PhoneMajiongActivity activity) {
		activity.tryAccount = '0';
	}

	/**
	 * Marks the process for System.exit when exitGame next runs.
	 */
	static void clearLoginState(PhoneMajiongActivity activity) {
		activity.shouldExitProcess = true;
	}

	// 保存设置, 释放所有资源并关闭界面
	static void exitGame(PhoneMajiongActivity activity) {
		try {
			Logger.log("phoneactivity ondestroy");
			Logger.log("music = " + GameConfig.musicEnabled + " gamesound = " + GameConfig.soundEnabled);
			// The music and sound flags are saved under the record store first, so they persist
			// even if a later release step throws and the catch below skips the remaining steps.
			PrefsStore store = new PrefsStore(activity);
			store.save("music", Boolean.valueOf(GameConfig.musicEnabled), "record");
			store.save("sound", Boolean.valueOf(GameConfig.soundEnabled), "record");
			Logger.log("phoneactivity ondestroy");
			activity.active = false;
			// Each popup singleton is fetched with null arguments and then reset, the same
			// getInstance-then-reset pairing that onCreate uses when it sets them up.
			MatchPricePool.getInstance((Context) null).release();
			ContestPopup.getInstance(null, null);
			ContestPopup.reset();
			ItemManager.getInstance(null, null);
			ItemManager.reset();
			PackPopup.getInstance(null);
			PackPopup.reset();
			BigPrizePopup.getInstance(null);
			BigPrizePopup.reset();
			NoticePopup.getInstance(null);
			NoticePopup.reset();
			if (activity.app != null) {
				activity.app = null;
			}
			if (activity.gameView != null) {
				activity.gameView.release();
				activity.gameView = null;
			}
			if (activity.socketClient != null) {
				activity.socketClient.close();
				activity.socketClient = null;
			}
			if (activity.soundPlayer != null) {
				activity.soundPlayer.release();
				activity.soundPlayer = null;
			}
			if (activity.currentMsg != null) {
				activity.currentMsg = null;
			}
			if (activity.player != null) {
				activity.player = null;
			}
			if (activity.thread != null) {
				activity.thread = null;
			}
			// Clearing running on each timer before dropping the reference is how this code tells
			// the timer to stop; no other stop call is made.
			if (activity.waitTimer != null) {
				activity.waitTimer.running = false;
				activity.waitTimer = null;
			}
			if (activity.heartbeatTimer != null) {
				activity.heartbeatTimer.running = false;
				activity.heartbeatTimer = null;
			}
			if (handler != null) {
				handler = null;
			}
			HallManager.getInstance(null).release();
			try {
				activity.accountImage = null;
				activity.gameLogo = null;
				activity.accountText = null;
				activity.textMoney = null;
				activity.musicButton = null;
				activity.extendButton = null;
				activity.feedbackButton = null;
				activity.waitText = null;
				activity.loginAnimView1 = null;
				activity.loginAnimView2 = null;
				activity.accountSwitchButton = null;
				activity.safeboxButton = null;
				activity.shopButton = null;
				activity.roomImage = null;
			} catch (Exception e) {
				Logger.log("releaseHallControls err :" + e.toString());
			}
			activity.hallLayout = null;
			activity.settingView = null;
			activity.promoPopup = null;
			activity.promoView = null;
			activity.viewPager = null;
			activity.gallery = null;
			activity.chatPopup = null;
			activity.gameGrid = null;
			activity.username = null;
			activity.userPwd = null;
			activity.deviceCode = null;
			// System.exit ends the process, so finish is reached only when shouldExitProcess is
			// false.
			System.gc();
			if (activity.shouldExitProcess) {
				System.exit(0);
			}
			activity.finish();
		} catch (Exception e) {
			Logger.log("Exception in phonemajiongActivity err:" + e.toString());
		}
	}

	/**
	 * Marks the reward as available again; the 854 handler clears this flag when a reward arrives.
	 */
	static void onHeartbeatStart(PhoneMajiongActivity activity) {
		activity.rewardReady = true;
	}

	/**
	 * Opens ModifyActivity with the username, the player's nickname and the stored password
	 * without its first character. For example, a stored value of "xabc" is sent as "abc". player
	 * must already exist.
	 */
	static void openModifyActivity(PhoneMajiongActivity activity) {
		Intent intent = new Intent();
		intent.putExtra("name", activity.username);
		intent.putExtra("nickname", activity.player.nickname);
		intent.putExtra("", activity.userPwd.substring(1));
		intent.setClass(activity.getApplicationContext(), ModifyActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing ModifyActivity to the front and clears the
		// activities above it, instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/**
	 * Only sets pendingExit; nothing else in this class reads it.
	 */
	static void onSignInLoaded(PhoneMajiongActivity activity) {
		activity.pendingExit = true;
	}

	/**
	 * Parses a room-list reply. valueA gives the number of room records, valueB must be game id
	 * 65, and token holds num. A num of 0 triggers the 130 refresh. Rooms whose label is already
	 * in roomList are skipped, so their count, index and total are not updated.
	 */
	private void dealRoomInfoMsg(GameMessage msg){
		Logger.log("in DealRoomInfoMsg!");
        // Resets the wait timer and zeroes its count as soon as a reply arrives, as the login,
        // table and timeout paths also do.
        if(waitTimer!=null){
        	waitTimer.reset();
        	waitTimer.count = 0;
        }
        short roomNum = (short)msg.valueA;
        short gameId = (short)msg.valueB;
        short num = (short)msg.token;

        Logger.log("roomNum = "+roomNum+"gameId = "+gameId+"valueB = "+
        msg.valueB+"num = "+num);
        if(65 == gameId){            
            if (roomList.rooms!=null){
                for(byte k=0; k<roomList.rooms.size(); ++k){
                Logger.log(""+k+" roomInfo = "+((ItemInfo)roomList.rooms.get(k)).label);
                }		
            }
            
            // Each record is 28 bytes: a 16-byte label, then ints for count at +16, index at +20
            // and total at +24. For example, record i=2 starts at 56: label 56–71, count 72, index
            // 76, total 80.
            for(short i=0; i<roomNum; ++i){
                ItemInfo roomInfo = new ItemInfo();
                roomInfo.label =  BitmapLoader.readString(msg.data, i*28+0, 16);
                Logger.log("roomName = "+roomInfo.label);
                roomInfo.count = BitmapLoader.readInt(msg.data, i*28+16);
                roomInfo.index = BitmapLoader.readInt(msg.data, i*28+20);
                roomInfo.total  = BitmapLoader.readInt(msg.data, i*28+24);
                if(roomList.rooms.size()>0){
                        // 查找是否已有同名房间
                        byte k = 0;
                        // Linear search by exact label match. If k reaches the list size, no room
                        // with this label is stored yet, and only then is the new record appended.
                        while(k<roomList.rooms.size() && 0 != ((ItemInfo)roomList.rooms.get(k)).label.
                                  compareTo(roomInfo.label)){
                            ++k;
                        }
                        if(k==roomList.rooms.size()){
                          roomList.rooms.add(roomInfo); 
                          roomList.roomCount++;
                        }
                }else{
                        roomList.rooms.add(roomInfo); 
                        roomList.roomCount++;
                }
            }
            
            // The 130 refresh is posted only when num is 0 and the adapter already exists. Rooms
            // parsed before refreshHall creates the adapter are stored but trigger no message.
            if(null != hallAdapter){
                if(0 == num){
                handler.sendEmptyMessage(130);
                }
                roomInfoReady = true;
            }
        
        }else{
        	Logger.log("err gameid");
        }
    }

	static void showWaitDialog(PhoneMajiongActivity activity, String text) {
		activity.showWaitDialog(text);
	}

	// 解析收到的数据包并按指令分发
	static void handleIncomingData(PhoneMajiongActivity activity, byte[] data) {
		try {
			// Reuses the previous packet's object when there is one; a new GameMessage is created
			// only for the first packet.
			GameMessage msg = activity.currentMsg;
			if (msg == null) {
				msg = new GameMessage();
			}
			Logger.log("data_length = " + data.length);
			msg.targetId = BitmapLoader.readHeaderShort(data, 0);
			msg.command = BitmapLoader.readHeaderShort(data, 2);
			msg.seat = data[4];
			msg.subType = data[5];
			msg.flags = data[6];
			msg.reserved = data[7];
			msg.valueA = BitmapLoader.readHeaderInt(data, 8);
			msg.valueB = BitmapLoader.readHeaderInt(data, 12);
			// The body is copied into the existing msg.data array, so the array's current length
			// decides how many bytes each packet carries.
			BitmapLoader.copyBytes(data, 16, msg.data, 0, msg.data.length);
			short tokenOffset = (short) (msg.data.length + 16);
			msg.token = BitmapLoader.readHeaderInt(data, (int) tokenOffset);
			short indexOffset = (short) (tokenOffset + 4);
			msg.index = BitmapLoader.readShort(data, indexOffset);
			Logger.log("msg.index = " + (int) msg.index + "msg.index2 = "
					+ (int) BitmapLoader.readShort(data, indexOffset));
			short checksumOffset = (short) (indexOffset + 2);
			msg.checksum = BitmapLoader.readHeaderShort(data, checksumOffset);
			short valueOffset = (short) (checksumOffset + 2);
			msg.valueC = BitmapLoader.readHeaderInt(data, (int) valueOffset);
			msg.valueD = BitmapLoader.readHeaderInt(data, (int) (short) (valueOffset + 4));
			activity.currentMsg = msg;
			short cmd = activity.currentMsg.command;
			short padding = activity.currentMsg.targetId;
			// Every outgoing message in this class sets targetId to -1, which is 0xFFFF as an
			// unsigned short. Any other value is only logged, and the packet is still dispatched.
			if (65535 != (padding & 0xFFFF)) {
				Logger.log("\u4e25\u91cd\u9519\u8bef  \u6d88\u606f\u533a\u5206\u7b26\u4e0d\u5bf9! cmd = 0x"
						+ Integer.toHexString(cmd) + " padding = 0x" + Integer.toHexString(padding) + "index = "
						+ (int) activity.currentMsg.index);
			}
			activity.lastReceiveTime = System.currentTimeMillis();
			// The latest packet index is stored on the player because onReconnect sends it back to
			// the server as msgIndex.
			if (activity.player != null) {
				activity.player.msgIndex = activity.currentMsg.index;
			} else {
				activity.player = new Settlement();
				activity.player.msgIndex = activity.currentMsg.index;
			}
			Logger.log("" + (int) cmd + "player.index = " + (int) activity.player.msgIndex);
			switch (cmd) {
				// Command 771 is only logged: valueA 1, valueA 2 and any other value each reach a
				// separate log call.
				case 771: {
					GameMessage gameMsg = activity.currentMsg;
					if (1 == gameMsg.valueA) {
						Logger.log("");
						break;
					}
					if (2 == gameMsg.valueA) {
						Logger.log("");
						break;
					}
					Logger.log("");
					break;
				}
				// On success (valueA 1) the body holds the token int at 0, a 32-byte nickname at
				// 32, the coin long at 64, the avatar byte at 85 and a flag byte at 101. Any other
				// valueA is treated as a failure with text.
				case 833: {
					// 登录回复
					GameMessage gameMsg = activity.currentMsg;
					if (activity.waitTimer != null) {
						activity.waitTimer.reset();
						activity.waitTimer.count = 0;
					}
					if (1 == gameMsg.valueA) {
						Logger.log("");
						if (activity.player == null) {
							activity.player = new Settlement();
						}
						activity.player.result = 1;
						activity.player.uid = gameMsg.valueB;
						Logger.log("player.uid = " + activity.player.uid);
						activity.player.token = BitmapLoader.readInt(gameMsg.data, 0);
						Logger.log("token received");
						activity.player.nickname = BitmapLoader.readString(gameMsg.data, 32, 32);
						activity.player.coin = BitmapLoader.readLong(gameMsg.data, (short) 64);
						activity.player.username = activity.username;
						activity.player.avatar = gameMsg.data[85];
						if (gameMsg.data[101] != 0) {
							ScreenScale.loginFlag = true;
						}
						MobclickAgent.onEvent(activity, "login");
						// The heartbeat timer is created and started only once, on the first
						// successful login. Later login replies reuse it.
						if (activity.heartbeatTimer == null) {
							activity.heartbeatTimer = new MsgSender();
							activity.heartbeatTimer.setListener(activity);
							activity.heartbeatTimer.running = true;
							activity.heartbeatTimer.startTimer();
						}
						PrefsStore store = new PrefsStore(activity);
						// Unless this is a trial account ('1') or the user chose to remember the
						// password, the password is replaced by a single space before being saved
						// under the username in uInfo.
						if (activity.tryAccount != '1' && !activity.rememberPassword) {
							activity.userPwd = " ";
						}
						store.save(activity.username, activity.userPwd, "uInfo");
						store.save("lastname", activity.username, "uInfo");
						// AfterLoginTask runs one second later and only while the activity is
						// still active. Message 2 is sent at once in either case.
						if (activity.active) {
							handler.postDelayed(new AfterLoginTask(activity), 1000L);
						}
						handler.sendEmptyMessage(2);
						break;
					}
					// On failure, the server's text (at most 64 bytes from body offset 0) is
					// posted as message 122 with arg2 set to 1.
					Logger.log(""
							+ BitmapLoader.readString(gameMsg.data, 0, BitmapLoader.stringLength(gameMsg.data, 0, 64)));
					Message message = new Message();
					message.what = 122;
					message.arg2 = 1;
					message.obj = BitmapLoader.readString(gameMsg.data, 0, BitmapLoader.stringLength(gameMsg.data, 0, 64));
					handler.sendMessage(message);
					break;
				}
				case 836:
					activity.dealRoomInfoMsg(activity.currentMsg);
					break;
				// Reconnect reply. valueA 1 restores uid and token, marks the player as logged in
				// and posts 122 with arg2 0. The server's last index is only logged. valueA 2
				// posts the server's text with arg2 1.
				case 837: {
					GameMessage gameMsg = activity.currentMsg;
					Message message = new Message();
					if (1 == gameMsg.valueA) {
						Logger.log("DealReconnectMsg  1 \u6536\u5230\u91cd\u8fde\u6210\u529f\u8fd4\u56de\u6307\u4ee4\uff01");
						activity.player.uid = gameMsg.valueB;
						activity.player.token = BitmapLoader.readInt(gameMsg.data, 0);
						activity.player.result = 1;
						short lastIndex = BitmapLoader.readShort(gameMsg.data, 4);
						message.what = 122;
						message.arg2 = 0;
						message.obj = "";
						handler.sendMessage(message);
						Logger.log("last_index = " + (int) lastIndex + "ConstVar.msg_index = " + ScreenScale.messageIndex);
						break;
					}
					if (2 == gameMsg.valueA) {
						Logger.log("DealReconnectMsg2  \u91cd\u8fde\u5931\u8d25");
						message.what = 122;
						message.arg2 = 1;
						message.obj = ""
								+ BitmapLoader.readString(gameMsg.data, 0, BitmapLoader.stringLength(gameMsg.data, 0, 64));
						handler.sendMessage(message);
						break;
					}
					Logger.log("");
					break;
				}
				// Table-entry reply. A success switches to state 60, starts the game music and
				// posts message 1. A repeated success while already at the table changes nothing.
				case 838: {
					// 进入游戏桌回复
					GameMessage gameMsg = activity.currentMsg;
					if (activity.waitTimer != null) {
						activity.waitTimer.reset();
						activity.waitTimer.count = 0;
					}
					if (1 == gameMsg.valueA) {
						if (activity.clientState != 60) {
							activity.clientState = 60;
							Logger.log("msg.ValueB = " + gameMsg.valueB);
							MobclickAgent.onEvent(activity, "game");
							handler.sendEmptyMessage(1);
							activity.soundPlayer.play(R.raw.game, true);
						}
						break;
					}
					// A failure while in the hall only shows the server's text (up to 64 bytes)
					// through 122 with arg2 0.
					if (50 == activity.clientState) {
						Message message = new Message();
						message.what = 122;
						message.arg2 = 0;
						message.obj = BitmapLoader.readString(gameMsg.data, 0, BitmapLoader.stringLength(gameMsg.data, 0, 64));
						handler.sendMessage(message);
						Logger.log(""
								+ BitmapLoader.readString(gameMsg.data, 0, BitmapLoader.stringLength(gameMsg.data, 0, 64)));
						break;
					}
					// A failure while at the table releases the game view, posts 2 and switches
					// back to hall music. clientState itself stays 60 here.
					if (60 == activity.clientState) {
						if (activity.gameView != null) {
							activity.gameView.release();
							activity.gameView = null;
						}
						handler.sendEmptyMessage(2);
						activity.soundPlayer.play(R.raw.hall, true);
						Message message = new Message();
						message.what = 122;
						message.arg2 = 0;
						message.obj = "\u6362\u684c\u5931\u8d25,\u8bf7\u5728\u5927\u5385\u91cd\u65b0\u5165\u5ea7!";
						handler.sendMessage(message);
					}
					break;
				}
				// 839 is the command onIdle sends. Replies with it, and with 848, need no handling
				// here.
				case 839:
				case 848:
					break;
				// The notice text (up to 100 bytes) goes to message 140, the same code that the
				// instance showNotice posts.
				case 840: {
					GameMessage gameMsg = activity.currentMsg;
					String notice = BitmapLoader.readString(gameMsg.data, 0, BitmapLoader.stringLength(gameMsg.data, 0, 100));
					Logger.log("" + notice);
					Message message = new Message();
					message.what = 140;
					message.obj = notice;
					handler.sendMessage(message);
					break;
				}
				// valueA selects the action. 1 and 3 replace the coin total with the long at
				// offset 0; only subtype 1 checks that player exists. 2 does nothing. 4 stores
				// valueB as the token. 5 sets or clears the coin reward from the flag byte at
				// offset 8.
				case 849: {
					GameMessage gameMsg = activity.currentMsg;
					Logger.log("ShowGetCoin valueA = " + gameMsg.valueA + "valueB = " + gameMsg.valueB + " coin = "
							+ BitmapLoader.readLong(gameMsg.data, (short) 0));
					if (1 == gameMsg.valueA) {
						if (activity.player != null) {
							activity.player.coin = BitmapLoader.readLong(gameMsg.data, (short) 0);
						}
					} else if (2 != gameMsg.valueA) {
						if (3 == gameMsg.valueA) {
							activity.player.coin = BitmapLoader.readLong(gameMsg.data, (short) 0);
						} else if (4 == gameMsg.valueA) {
							activity.player.token = gameMsg.valueB;
						} else if (5 == gameMsg.valueA) {
							Logger.log("ShowGetCoin=" + (int) gameMsg.data[8]);
							if (gameMsg.data[8] == 1) {
								activity.player.rewardCoin = BitmapLoader.readLong(gameMsg.data, (short) 0);
								activity.hasCoinReward = true;
								if (activity.coinPanel != null) {
									activity.coinPanel.setReward((byte) 1, activity.player.rewardCoin);
								}
							} else {
								activity.hasCoinReward = false;
								if (activity.coinPanel != null) {
									activity.coinPanel.setReward((byte) 0, 0L);
								}
							}
						}
					}
					// Runs after every subtype: any non-zero valueB, including the token stored by
					// subtype 4, is also posted as message 150 in arg1.
					if (gameMsg.valueB != 0) {
						Message message = new Message();
						message.what = 150;
						message.arg1 = gameMsg.valueB;
						handler.sendMessage(message);
					}
					break;
				}
				// Forwards the reply as message 1002 with arg1 set to valueB and arg2 set to
				// valueA. Text, up to 99 bytes, is attached only when valueB is 2.
				case 850: {
					GameMessage gameMsg = activity.currentMsg;
					Message message = new Message();
					message.what = 1002;
					message.arg1 = gameMsg.valueB;
					message.arg2 = gameMsg.valueA;
					if (gameMsg.valueB == 2) {
						message.obj = BitmapLoader.readString(gameMsg.data, 0, BitmapLoader.stringLength(gameMsg.data, 0, 99));
					}
					handler.sendMessage(message);
					break;
				}
				// Only valueA 1 counts. It stores the reward, clears rewardReady and posts 220.
				case 854: {
					GameMessage gameMsg = activity.currentMsg;
					if (1 == gameMsg.valueA) {
						activity.rewardReady = false;
						activity.rewardValue = BitmapLoader.readLong(gameMsg.data, (short) 0);
						handler.sendEmptyMessage(220);
					}
					break;
				}
				// Any other command belongs to the table. In state 60 this thread polls every 50
				// ms until the UI thread has created gameView, then hands the message to it. If
				// the state changes to 50 while polling, the loop ends and the message is dropped.
				default:
					if (activity.currentMsg.index <= 0) {
						Logger.log("" + (int) activity.currentMsg.index);
					}
					Logger.log("clientState = " + (int) activity.clientState + "GameView = " + activity.gameView);
					// 等待游戏界面创建完成
					while (60 == activity.clientState && activity.gameView == null) {
						try {
							Thread.sleep(50L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (60 == activity.clientState) {
						activity.gameView.dealMessage(activity.currentMsg);
					}
					break;
			}
		} catch (Exception e) {
			Logger.log("Exception in phoneMajiongActivity dealmsg err:" + e.toString());
		}
	}

	/**
	 * Two-button alert showing the given text. The buttons go to TipNegativeListener and
	 * TipPositiveListener.
	 */
	static void showNotice(PhoneMajiongActivity activity, String text) {
		new AlertDialog.Builder(activity).setTitle("").setMessage(text)
				.setNegativeButton("", new TipNegativeListener(activity))
				.setPositiveButton("", new TipPositiveListener(activity))
				.show();
	}

    /**
     * Keeps at most one wait dialog: any existing one is cancelled and dismissed before a new one,
     * which cannot be closed by an outside touch, is shown.
     */
    private void showWaitDialog(String msg) {
        if(null != progressDialog) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

	/**
	 * Sets progressDialog to null; onResume then has no dialog reference to cancel.
	 */
	static void dismissWaitDialog(PhoneMajiongActivity activity) {
		activity.progressDialog = null;
	}

	// 显示大厅, 第一次进入时初始化控件并按屏幕缩放布局
	static void refreshHall(PhoneMajiongActivity activity) {
		Logger.log("control_-->showhall");
		if (activity.hallLayout == null) {
			activity.hallLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.hall, null);
		}
		activity.setContentView(activity.hallLayout);
		try {
			Logger.log("control_-->showhall-->signInAward");
			Logger.log("fudai-->signInAward");
			new SignInAwardThread(activity).start();
		} catch (Exception e) {
			Logger.log("in signInAward thread err " + e.toString());
		}
		if (!activity.signInFetched) {
			try {
				new SignInListThread(activity, "http://func.example:81/signin/getlist.php").start();
			} catch (Exception e) {
				Logger.log("in getCoin thread err " + e.toString());
			}
			activity.signInFetched = true;
			Logger.log("");
		}
		Logger.log("control_-->showhall   first_initHall=" + activity.firstHallInit + "   signed=" + activity.signedIn);
		// One-time binding and layout. Each dimension resource is multiplied by ScreenScale.scaleX
		// for horizontal sizes and by scaleY for vertical ones. For example, with scaleX 1.5, a
		// 100-pixel dimen width becomes 150.
		if (activity.firstHallInit) {
			activity.firstHallInit = false;
			activity.accountImage = (ImageView) activity.findViewById(R.id.imgAccount);
			activity.accountText = (TextView) activity.findViewById(R.id.textAccount);
			activity.gameLogo = (ImageView) activity.findViewById(R.id.gameLogo);
			activity.textMoney = (TextView) activity.findViewById(R.id.textMoney);
			activity.infoText = (TextView) activity.findViewById(R.id.txt_signin);
			activity.accountSwitchButton = (ImageButton) activity.findViewById(R.id.qiehuanzhanghao);
			activity.shopButton = (ImageButton) activity.findViewById(R.id.shangcheng);
			activity.hallHeadImage = (ImageView) activity.findViewById(R.id.img_hallhead);
			activity.hallFootImage = (ImageView) activity.findViewById(R.id.img_hallfoot);
			activity.hallButton = (ImageButton) activity.findViewById(R.id.hall_button);
			// The hall button starts hidden; nothing in this method makes it visible again.
			activity.hallButton.setVisibility(View.INVISIBLE);
			activity.accountSwitchButton.setOnClickListener(new AccountSwitchClickListener(activity));
			activity.shopButton.setOnClickListener(new ShopClickListener(activity));
			activity.safeboxButton = (ImageButton) activity.findViewById(R.id.safeboxButton);
			activity.safeboxButton.setOnClickListener(new SafeboxClickListener(activity));
			activity.extendButton = (Button) activity.findViewById(R.id.extendButton);
			activity.extendButton.setOnClickListener(new ExtendClickListener(activity));
			activity.feedbackButton = (Button) activity.findViewById(R.id.feedbackButton);
			activity.feedbackButton.setOnClickListener(new FeedbackClickListener(activity));
			activity.musicButton = (Button) activity.findViewById(R.id.musicButton);
			// The button shows the close-music image while music is on and the open-music image
			// while it is off.
			if (GameConfig.musicEnabled) {
				activity.musicButton.setBackgroundResource(R.drawable.hall_closemusic);
			} else {
				activity.musicButton.setBackgroundResource(R.drawable.hall_openmusic);
			}
			activity.musicButton.setOnClickListener(new MusicButtonClickListener(activity));
			activity.rewardPoolBg = (ImageView) activity.findViewById(R.id.reward_pool_bg);
			activity.rewardPoolText = (TextView) activity.findViewById(R.id.txt_reward_pool);
			// The reward pool image and text start hidden.
			activity.rewardPoolBg.setVisibility(View.INVISIBLE);
			activity.rewardPoolText.setVisibility(View.INVISIBLE);
			activity.roomImage = (ImageView) activity.findViewById(R.id.imgRoom);
			activity.gameGrid = (GridView) activity.findViewById(R.id.gridview);
			if (activity.hallAdapter == null) {
				// The adapter is built over roomList.rooms itself, so rooms that dealRoomInfoMsg
				// adds later are part of the same list the grid reads.
				activity.hallAdapter = new RoomAdapter(activity, activity.roomList.rooms);
			}
			Resources res = activity.getResources();
			RelativeLayout.LayoutParams accountParams = (RelativeLayout.LayoutParams) activity.accountImage.getLayoutParams();
			int accountTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.account_margintop));
			int accountLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.account_marginleft));
			accountParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.account_width));
			accountParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.account_height));
			accountParams.setMargins(accountLeft, accountTop, 0, 0);
			RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) activity.gameLogo.getLayoutParams();
			int logoTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.gamelogo_margintop));
			int logoLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.gamelogo_marginleft));
			logoParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.gamelogo_width));
			logoParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.gamelogo_height));
			logoParams.setMargins(logoLeft, logoTop, 0, 0);
			RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) activity.hallHeadImage.getLayoutParams();
			int headTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.hall_imghallhead_top));
			int headLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.hall_imghallhead_left));
			headParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.hall_imghallhead_width));
			headParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.hall_imghallhead_height));
			headParams.setMargins(headLeft, headTop, 0, 0);
			RelativeLayout.LayoutParams footParams = (RelativeLayout.LayoutParams) activity.hallFootImage.getLayoutParams();
			int footTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.hall_imghallfoot_top));
			int footLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.hall_imghallfoot_left));
			footParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.hall_imghallfoot_width));
			footParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.hall_imghallfoot_height));
			footParams.setMargins(footLeft, footTop, 0, 0);
			RelativeLayout.LayoutParams roomParams = (RelativeLayout.LayoutParams) activity.roomImage.getLayoutParams();
			int roomTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.room_top));
			int roomLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.room_left));
			roomParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.room_width));
			roomParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.room_height));
			roomParams.setMargins(roomLeft, roomTop, 0, 0);
			RelativeLayout.LayoutParams accountTextParams = (RelativeLayout.LayoutParams) activity.accountText.getLayoutParams();
			int accountTextTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.textAccount_margintop));
			accountTextParams.setMargins((int) (ScreenScale.scaleX
					* res.getDimension(R.dimen.textAccount_marginleft)), accountTextTop, 0, 0);
			RelativeLayout.LayoutParams moneyParams = (RelativeLayout.LayoutParams) activity.textMoney.getLayoutParams();
			int moneyTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.textMoney_margintop));
			moneyParams.setMargins((int) (ScreenScale.scaleX
					* res.getDimension(R.dimen.textMoney_marginleft)), moneyTop, 0, 0);
			RelativeLayout.LayoutParams poolParams = (RelativeLayout.LayoutParams) activity.rewardPoolBg.getLayoutParams();
			int poolTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.reward_pool_top));
			int poolLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.reward_pool_left));
			poolParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.reward_pool_width));
			poolParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.reward_pool_height));
			poolParams.setMargins(poolLeft, poolTop, 0, 0);
			RelativeLayout.LayoutParams poolTextParams = (RelativeLayout.LayoutParams) activity.rewardPoolText.getLayoutParams();
			int poolTextTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.edit_reward_pool_top));
			poolTextParams.setMargins((int) (ScreenScale.scaleX
					* res.getDimension(R.dimen.edit_reward_pool_left)), poolTextTop, 0, 0);
			RelativeLayout.LayoutParams musicParams = (RelativeLayout.LayoutParams) activity.musicButton.getLayoutParams();
			int musicTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.music_margintop));
			int musicLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.music_marginleft));
			musicParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.music_width));
			musicParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.music_height));
			musicParams.setMargins(musicLeft, musicTop, 0, 0);
			RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) activity.accountSwitchButton.getLayoutParams();
			int switchTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.qiehuanzhanghao_margintop));
			int switchLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.qiehuanzhanghao_marginleft));
			switchParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.qiehuanzhanghao_width));
			switchParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.qiehuanzhanghao_height));
			switchParams.setMargins(switchLeft, switchTop, 0, 0);
			RelativeLayout.LayoutParams shopParams = (RelativeLayout.LayoutParams) activity.shopButton.getLayoutParams();
			int shopTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.shangcheng_margintop));
			int shopLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.shangcheng_marginleft));
			shopParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.shangcheng_width));
			shopParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.shangcheng_height));
			shopParams.setMargins(shopLeft, shopTop, 0, 0);
			RelativeLayout.LayoutParams safeboxParams = (RelativeLayout.LayoutParams) activity.safeboxButton.getLayoutParams();
			int safeboxTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.safebox_margintop));
			int safeboxLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.safebox_marginleft));
			safeboxParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.safebox_width));
			safeboxParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.safebox_height));
			safeboxParams.setMargins(safeboxLeft, safeboxTop, 0, 0);
			RelativeLayout.LayoutParams extendParams = (RelativeLayout.LayoutParams) activity.extendButton.getLayoutParams();
			int extendTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.tuiguang_margintop));
			int extendLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.tuiguang_marginleft));
			extendParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.tuiguang_width));
			extendParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.tuiguang_height));
			extendParams.setMargins(extendLeft, extendTop, 0, 0);
			RelativeLayout.LayoutParams feedbackParams = (RelativeLayout.LayoutParams) activity.feedbackButton.getLayoutParams();
			int feedbackTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.hall_fankui_margintop));
			int feedbackLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.hall_fankui_marginleft));
			feedbackParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.hall_fankui_width));
			feedbackParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.hall_fankui_height));
			feedbackParams.setMargins(feedbackLeft, feedbackTop, 0, 0);
			RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) activity.gameGrid.getLayoutParams();
			int gridTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.page_margintop));
			int gridLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.page_marginleft2));
			gridParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.page_width));
			gridParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.page_height));
			// The grid gets the same left and right margin, so it sits at the same distance from
			// both sides.
			gridParams.setMargins(gridLeft, gridTop, gridLeft, 0);
			int columnWidth = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.moregame_gridview_columnwidth));
			activity.gameGrid.setColumnWidth(columnWidth);
			int horizontalSpacing = (int) (ScreenScale.scaleX
					* res.getDimension(R.dimen.moregame_gridview_horizontalspacing2));
			activity.gameGrid.setHorizontalSpacing(horizontalSpacing);
			int verticalSpacing = (int) (ScreenScale.scaleY
					* res.getDimension(R.dimen.moregame_gridview_verticalspacing));
			activity.gameGrid.setVerticalSpacing(verticalSpacing);
			activity.gameGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			RelativeLayout.LayoutParams hallButtonParams = (RelativeLayout.LayoutParams) activity.hallButton.getLayoutParams();
			int hallTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.hall_top));
			int hallLeft = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.hall_left));
			hallButtonParams.width = (int) (ScreenScale.scaleX * res.getDimension(R.dimen.hall_width));
			hallButtonParams.height = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.hall_height));
			hallButtonParams.setMargins(hallLeft, hallTop, 0, 0);
		}
		// Needs player to be set, which login normally guarantees. The nickname is shown only when
		// present, and the coin total always.
		if (activity.player.nickname != null) {
			activity.accountText.setText(activity.player.nickname);
		}
		activity.textMoney.setText(Long.toString(activity.player.coin));
	}

	/**
	 * Puts the client back in the hall state (50), so later unhandled commands are no longer
	 * forwarded to gameView.
	 */
	static void refreshPlayerInfo(PhoneMajiongActivity activity) {
		activity.clientState = 50;
	}

	@Override
	public final void leaveRoom() {
		handler.sendEmptyMessage(180);
	}

	@Override
	public final void onTimeout(byte step) {
		try {
			Logger.log("phonemajiong deoevent_step = " + step);
			if (0 != step) {
				String text = null;
				switch (step) {
				case 10:
					if (60 == clientState) {
						return;
					}
					text = "";
					break;
				case 20:
					if (60 == clientState) {
						return;
					}
					text = "";
					break;
				case 30:
					if (60 == clientState) {
						return;
					}
					text = "";
					break;
				}
				if (waitTimer != null) {
					waitTimer.reset();
					waitTimer.count = 0;
				}
				Message msg = new Message();
				msg.what = 122;
				msg.arg1 = step;
				if (30 == step) {
					msg.arg2 = 1;
				} else {
					msg.arg2 = 0;
				}
				msg.obj = text;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Logger.log("Exception in phonemajiongActivity doEvent_step  err:"
					+ e.toString());
		}

	}

	//消息进行转换处理
	@Override
		public final void postMessage(int what, int arg1, Object obj) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = 0;
			msg.obj = obj;
			handler.sendMessage(msg);
		}

	@Override
	public final void addChatMessage(String msg) {
		chatPopup.appendMessage(msg);
	}

	@Override
	public final void showNotice(String text) {
		postMessage(140, 0, text);
	}

	/**
	 * Type 0 uses BitmapLoader's short message. Any other type opens an alert whose button goes to
	 * LogoutDialogListener, which receives the type.
	 */
	public final void showMessage(String text, byte type) {
		if (type == 0) {
			BitmapLoader.showMessage(PhoneMajiongActivity.this, text, 0, false);
		} else {
			new AlertDialog.Builder(PhoneMajiongActivity.this)
					.setTitle("")
					.setMessage(text)
					.setPositiveButton("",
							new LogoutDialogListener(PhoneMajiongActivity.this,
									type)).show();
		}
	}

	@Override
	public final void playSound(short rid) {
		Logger.log("PlayGameSound  hall000 rid =   " + rid);
		if (null != soundPlayer) {
			Logger.log("PlayGameSound  hall rid =   " + rid);
			soundPlayer.playSound(rid);
		}
	}

	@Override
	public final void onScoreUpdate(short id, long score, long multiple) {
		Message msg = new Message();
		msg.what = 600;
		msg.obj = "" + id + " " + score + " " + multiple;
		handler.sendMessage(msg);
		Logger.log("" + multiple + "" + score + "" + id);
	}

	@Override
	public final void onPauseChanged(boolean paused) {
		if (null != soundPlayer && GameConfig.musicEnabled) {
			if (paused) {
				soundPlayer.pause();
			} else {
				soundPlayer.resume();
			}
		}

	}

	@Override
	public final void send(byte[] data) {
		Logger.log("add msg to send");
		sendBytes(data);
	}

	@Override
	public final void openSmokeShop() {
		if (ItemManager.getInstance(null, null).getContentView() != null) {
			if (!ItemManager.getInstance(null, null).getPopupWindow()
					.isShowing()) {
				ItemManager.getInstance(null, null).getPopupWindow()
						.showAtLocation(
								ItemManager.getInstance(null, null)
										.getContentView(), Gravity.CENTER, 0, 0);
			} else {
				ItemManager.getInstance(null, null).getPopupWindow()
						.dismiss();
			}
		}
	}

	@Override
	public final void onTimerTick(byte res) {
	}

	@Override
	public final void onReconnect(boolean res) {
		if (res) {
			int token = player.token;
			short msgIndex = player.msgIndex;
			int uid = player.uid;
			Logger.log("发送重连指令    msg_index = " + msgIndex);
			GameMessage msg = new GameMessage();
			msg.command = 864;
			msg.targetId = -1;
			msg.valueA = uid;
			// Unlike onIdle, this reads the message counter without incrementing it.
			msg.index = (short) (ScreenScale.messageIndex % 65535);
			msg.data = BitmapLoader.writeInt(msg.data, 0, token);
			byte buf[] = msg.data;
			buf[5] = (byte) (msgIndex >> 8);
			buf[4] = (byte) (msgIndex);
			msg.data = buf;
			byte buf2[] = BitmapLoader.encode(msg);
			byte retries = 0;
			// 发送失败时每秒重试, 最多约十次
			while ((null != socketClient)
					&& (!socketClient.trySend(buf2))) {
				try {
					Thread.sleep(1000);
					if (retries++ > 10) {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Clears the socket's busy flag whether or not the send went through, so onIdle can
			// resume its keepalives.
			if (null != socketClient) {
				socketClient.busy = false;
			}
			Logger.log("发送重连指令!");
		} else {
			Logger.log("");

			// When reconnecting fails, message 122 is posted with arg2 1, the same value the
			// login-failure path uses.
			Message msg2 = new Message();
			msg2.what = 122;
			msg2.arg2 = 1;
			msg2.obj = "";
			handler.sendMessage(msg2);

			if (socketClient != null) {
				socketClient.busy = false;
			}
		}

	}

	/**
	 * Sends once; if that fails, waits a second and sends again, ignoring the second result.
	 * Nothing is sent while socketClient is null.
	 */
	public void sendBytes(byte[] data) {
		if ((null != socketClient)
				&& (!socketClient.send(data))) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			socketClient.send(data);
		}
	}

	@Override
	public final void openSettings() {
		handler.sendEmptyMessage(203);
	}

	@Override
	public final void openChat(byte type) {
		lastDialogType = type;
		if (chatPopup != null && chatPopup.getContentView() != null) {
			if (!chatPopup.getPopupWindow().isShowing()) {
				chatPopup.getPopupWindow().showAtLocation(chatPopup.getContentView(), Gravity.CENTER, 0, 0);
			} else {
				chatPopup.getPopupWindow().dismiss();
			}
		}
	}

	@Override
	public final void onGameStart() {
		soundPlayer.stopMusic();
	}

	@Override
	public final void onIdle() {
		if ((!socketClient.busy) && (null != player)
				&& (1 == player.result)) {
			GameMessage msg = new GameMessage();
			msg.command = 839;
			msg.targetId = -1;
			msg.index = (short) (ScreenScale.messageIndex++ % 65535);
			sendBytes(BitmapLoader.encode(msg));
		}
	}

	@Override
	public final void goBack() {
		if (50 != clientState && 60 == clientState) {
			if (settingPopup != null && settingPopup.isShowing()) {
				settingPopup.dismiss();
			}
			if (gameView.table.deskInfo.isTrust) {
				new AlertDialog.Builder(this).setTitle("")
						.setMessage("\u60a8\u6b63\u5728\u6e38\u620f\u4e2d,\u9000\u51fa\u4f1a\u6263\u9664\u91d1\u5e01,\u786e\u5b9a\u8981\u9000\u51fa\uff1f")
						.setNegativeButton("", new TableExitNegativeListener(this))
						.setPositiveButton("", new TableExitPositiveListener(this))
						.show();
			} else {
				new AlertDialog.Builder(this).setTitle("")
						.setMessage("\u786e\u8ba4\u9000\u51fa\u6e38\u620f\u5230\u5927\u5385\uff1f")
						.setNegativeButton("", new HallReturnNegativeListener(this))
						.setPositiveButton("", new HallReturnPositiveListener(this))
						.show();
			}
		}
	}

	@Override
	public final void onTableRestart() {
		Message msg2 = new Message();
		msg2.what = 800;
		msg2.arg1 = 9;
		handler.sendMessage(msg2);
	}

	@Override
	public final void onDisconnected() {
		Message msg = new Message();
		msg.what = 123;
		msg.obj = "与服务器断开连接,正在重连...";
		handler.sendMessage(msg);
		player.result = 0;
	}

	public final void sendTokenPacket() {
		// Builds the request from the player's current token and sends it through sendBytes.
		sendBytes(MessageFactory.buildGetCoinsRequest(player.token));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1000 && null != data) {
			if (0 == data.getIntExtra("result", 1)) {
				Logger.log("PhoneMajiongActivity  支付成功!");
				showWaitDialog("购买成功,正在给您领取金币,如果没有领取成功,请重新登陆领取");
				paymentStartTime = System.currentTimeMillis();
				rewardThread = new HeartbeatThread(
						PhoneMajiongActivity.this);
				rewardThread.start();
			} else {
				Toast.makeText(this, "", Toast.LENGTH_LONG).show();
				Logger.log("PhoneMajiongActivity  支付失败!");
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		try {
			super.onCreate(bundle);
			// The title feature is requested before any setContentView call, which is the order
			// Android requires.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// 以 1280x720 为基准计算屏幕缩放比例
			if (0.0F == ScreenScale.scaleX && 0.0F == ScreenScale.scaleY) {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int shortSide = metrics.widthPixels;
				int longSide = metrics.heightPixels;
				// The sides are swapped when needed, so a portrait-reported display still gives
				// the long side to scaleX.
				if (longSide < shortSide) {
					int tmp = longSide;
					longSide = shortSide;
					shortSide = tmp;
				}
				ScreenScale.scaleX = (float) (longSide / 1280.0);
				ScreenScale.scaleY = (float) (shortSide / 720.0);
				if (ScreenScale.scaleX < 1.0F && ScreenScale.scaleY < 1.0F) {
					ScreenScale.scaleMode = 1;
				}
				if (longSide <= 480 || shortSide <= 320) {
					ScreenScale.scaleMode = 0;
				}
				Logger.log("xZoom=" + ScreenScale.scaleX + " yZoom=" + ScreenScale.scaleY + " CUR_MODE="
						+ (int) ScreenScale.scaleMode);
			}
			setContentView(R.layout.loginwait);
			loginAnimView1 = (ImageView) findViewById(R.id.loginAnim1);
			loginAnimView2 = (ImageView) findViewById(R.id.loginAnim2);
			waitText = (TextView) findViewById(R.id.waitText);
			String[] tips = {"\u60f3\u8981\u8fdb\u9ad8\u500d\u5e95\n\u91d1\u623f\u95f4\u73a9\u7684\u723d\uff0c\n\u4e0a\u4e0b\u5de6\u53f3\u6ed1\u6ed1\u8bd5\u8bd5\u5427\uff01",
					"\u6709\u4e8b\u8981\u8d70\u5f00\u53ef\n\u4ee5\u6258\u7ba1\u6e38\u620f\uff01",
					"\u767b\u5f55\u6e38\u620f\u5c31\u6709\n\u5956\uff0c\u770b\u770b\u798f\u888b\u91cc\n\u6709\u4ec0\u4e48\u5427\uff01",
					"\u6389\u7ebf\u4e86\u4e0d\u8981\u7740\n\u6025\u9000\u51fa\uff0c\u7b49\u7b49\u770b\n\u53ef\u4ee5\u91cd\u8fde\u4e0a\uff01",
					"\u60f3\u548c\u597d\u53cb\u4e00\u8d77\n\u73a9\u5417\uff0c\u70b9\u51fb\u63a8\u5e7f\n\u53ef\u4ee5\u9080\u8bf7\u670b\u53cb\u4e00\u8d77\u73a9\uff01",
					"\u6307\u5c16\u4e0a\u7684\u9ebb\u5c06\n\u6e38\u620f\uff0c\u6ed1\u52a8\u5c31\u53ef\n\u51fa\u724c\uff01",
					"\u4e0d\u77e5\u9053\u600e\u4e48\u80e1\n\uff0c\u70b9\u51fb\u89c4\u5219\u770b\u4e0b\u5427\uff01",
					"\u53cd\u9988\u4e2d\u5fc3\u53ef\u4ee5\n\u63d0\u51fa\u60a8\u7684\u5b9d\u8d35\u610f\u89c1\uff0c\n\u90a3\u5bf9\u6211\u4eec\u5f88\u91cd\u8981\uff01",
					"\u6bcf\u5929\u767b\u5f55\u5c31\u6709\n\u5956\uff0c\u8fde\u7eed\u767b\u9646\u5956\n\u52b1\u66f4\u591a\uff01",
					"\u624b\u673a\u548c\u7535\u8111\u793a\u4f8b\u5e73\n\u53f0\u8054\u901a\uff0c\u65e7\u6709\u8d26\n\u53f7\u4f9d\u7136\u80fd\u7528\uff01",
					"\u624b\u673a\u793a\u4f8b\u5e73\u53f0\u4e0d\u6015\n\u6ca1\u91d1\u5e01\uff01\u9886\u53d6\u4f4e\n\u4fdd\u4e0d\u7528\u6101! ",
					"",
					"\u4e0e\u793a\u4f8b\u5e73\u53f0\u7528\n\u6237\u65e0\u7f1d\u5bf9\u63a5\u968f\u65f6\n\u968f\u5730\u7528\u624b\u673a\u73a9\u9ebb\u5c06\uff01"};
			// Picks one of the fixed tips at random for the waiting screen.
			waitText.setText(tips[new Random().nextInt(tips.length)]);
			Intent intent = getIntent();
			if (intent.hasExtra("")) {
				tryFlag = intent.getBooleanExtra("", false);
			}
			if (intent.hasExtra("tryaccount")) {
				tryAccount = intent.getCharExtra("tryaccount", '0');
			}
			username = intent.getStringExtra("username");
			userPwd = intent.getStringExtra("userpwd");
			if (intent.hasExtra("rember")) {
				rememberPassword = intent.getBooleanExtra("rember", false);
				Logger.log("rember_pwd = " + rememberPassword);
			}
			// The device id from TelephonyManager goes through Hasher.hash twice before it is
			// stored.
			deviceCode = Hasher.hash(Hasher.hash(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()));
			// The handler is created and passed to the application object before the loader,
			// connect and reader threads start below, because handleIncomingData and the other
			// callbacks post through it.
			handler = new MessageHandler(this);
			app = (MyApp) getApplication();
			app.setHandler(handler);
			// roomList must exist before refreshHall builds hallAdapter over its rooms list.
			roomList = new Hand();
			// The wait timer only gets its listener here; nothing in this method starts it.
			waitTimer = new MsgSender();
			waitTimer.setListener(this);
			Resources res = getResources();
			RelativeLayout.LayoutParams waitTextParams = (RelativeLayout.LayoutParams) waitText.getLayoutParams();
			int waitTextTop = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.waittext_margintop));
			waitTextParams.setMargins((int) (ScreenScale.scaleX
					* res.getDimension(R.dimen.waittext_marginleft)), waitTextTop, 0, 0);
			RelativeLayout.LayoutParams anim1Params = (RelativeLayout.LayoutParams) loginAnimView1.getLayoutParams();
			int anim1Top = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.progressbar_margintop));
			// The 500 and 600 offsets are added to the dimen value before scaling, so they scale
			// with the screen too.
			anim1Params.setMargins((int) (ScreenScale.scaleX
					* (res.getDimension(R.dimen.progressbar_marginleft) + 500.0F)), anim1Top, 0, 0);
			RelativeLayout.LayoutParams anim2Params = (RelativeLayout.LayoutParams) loginAnimView2.getLayoutParams();
			int anim2Top = (int) (ScreenScale.scaleY * res.getDimension(R.dimen.progressbar_margintop));
			anim2Params.setMargins((int) (ScreenScale.scaleX
					* (res.getDimension(R.dimen.progressbar_marginleft) + 600.0F)), anim2Top, 0, 0);
			Logger.log("loginwait-->jiazai");
			loginAnimDrawable1 = (AnimationDrawable) loginAnimView1.getBackground();
			// Each pre-draw listener receives this activity; the matching AnimationDrawable is
			// stored just before.
			loginAnimView1.getViewTreeObserver().addOnPreDrawListener(new FirstAnimPreDrawListener(this));
			Logger.log("loginwait-->jiazai----1");
			loginAnimDrawable2 = (AnimationDrawable) loginAnimView2.getBackground();
			loginAnimView2.getViewTreeObserver().addOnPreDrawListener(new SecondAnimPreDrawListener(this));
			Logger.log("loginwait-->jiazai----2");
			// The sound singleton is set up once per activity with the saved flags, and hall music
			// starts looping.
			if (soundPlayer == null) {
				soundPlayer = SoundPlayer.getInstance(getApplicationContext());
				soundPlayer.setMusicEnabled(GameConfig.musicEnabled);
				soundPlayer.setEffectEnabled(GameConfig.soundEnabled);
				soundPlayer.play(R.raw.hall, true);
			}
			new ResourceLoadThread(this).start();
			new ConnectThread(this).start();
			thread = new NetworkReaderThread(this);
			thread.start();
			settingView = getLayoutInflater().inflate(R.layout.setting_main, null);
			// The settings popup is 720x405 on the base layout, scaled by the screen factors. It
			// is not focusable and closes on an outside touch.
			settingPopup = new PopupWindow(settingView, (int) (720.0F * ScreenScale.scaleX), (int) (405.0F * ScreenScale.scaleY));
			settingPopup.setFocusable(false);
			settingPopup.setOutsideTouchable(true);
			settingPopup.setBackgroundDrawable(new BitmapDrawable(getApplicationContext().getResources()));
			volumeSeekBar = (SeekBar) settingView.findViewById(R.id.syssetting_seekbar_volume);
			bgMusicToggle = (ImageView) settingView.findViewById(R.id.syssetting_cb_bgmusic);
			bgEffectToggle = (ImageView) settingView.findViewById(R.id.syssetting_cb_bgeffect);
			((RelativeLayout.LayoutParams) volumeSeekBar.getLayoutParams()).setMargins(0, (int) (ScreenScale.scaleY * 141.0F), 0, 0);
			RelativeLayout.LayoutParams musicToggleParams = (RelativeLayout.LayoutParams) bgMusicToggle.getLayoutParams();
			int musicToggleLeft = (int) (ScreenScale.scaleX * 57.0F);
			int musicToggleTop = (int) (ScreenScale.scaleY * 249.0F);
			musicToggleParams.width = (int) (ScreenScale.scaleX * 289.0F);
			musicToggleParams.height = (int) (ScreenScale.scaleY * 60.0F);
			musicToggleParams.setMargins(musicToggleLeft, musicToggleTop, 0, 0);
			RelativeLayout.LayoutParams effectToggleParams = (RelativeLayout.LayoutParams) bgEffectToggle.getLayoutParams();
			int effectToggleLeft = (int) (ScreenScale.scaleX * 372.0F);
			int effectToggleTop = (int) (ScreenScale.scaleY * 249.0F);
			effectToggleParams.width = (int) (ScreenScale.scaleX * 289.0F);
			effectToggleParams.height = (int) (ScreenScale.scaleY * 60.0F);
			effectToggleParams.setMargins(effectToggleLeft, effectToggleTop, 0, 0);
			// The seek bar starts at the player's current volume, and both toggles show the image
			// matching their saved flag.
			volumeSeekBar.setProgress(soundPlayer.getVolume());
			if (GameConfig.musicEnabled) {
				bgMusicToggle.setBackgroundResource(R.drawable.setting_bgmusic_press);
			} else {
				bgMusicToggle.setBackgroundResource(R.drawable.setting_bgmusic_normal);
			}
			if (GameConfig.soundEnabled) {
				bgEffectToggle.setBackgroundResource(R.drawable.setting_gmusic_press);
			} else {
				bgEffectToggle.setBackgroundResource(R.drawable.setting_gmusic_normal);
			}
			volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
			bgMusicToggle.setOnClickListener(new MusicToggleListener(this));
			bgEffectToggle.setOnClickListener(new SoundToggleListener(this));
			chatView = getLayoutInflater().inflate(R.layout.chat, null);
			chatPopup = new ChatPopup(this, handler);
			chatPopup.getPopupWindow().setFocusable(true);
			chatPopup.getPopupWindow().setOutsideTouchable(true);
			chatPopup.getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
			chatPopup.getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			coinPanel = new SafeBoxDialog(this, handler);
			// The hall manager and the popup singletons are created with this activity and
			// handler; exitGame resets them.
			HallManager.getInstance(this);
			HallManager.register(this);
			ItemManager.getInstance(this, handler);
			ItemManager.reset();
			ItemManager.getInstance(this, handler).getPopupWindow().setFocusable(true);
			ItemManager.getInstance(this, handler).getPopupWindow().setOutsideTouchable(true);
			ItemManager.getInstance(this, handler).getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
			ContestPopup.getInstance(this, handler).getPopupWindow().setFocusable(true);
			ContestPopup.getInstance(this, handler).getPopupWindow().setOutsideTouchable(true);
			ContestPopup.getInstance(this, handler).getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
			PackPopup.getInstance(this);
			PackPopup.reset();
			PackPopup.getInstance(this).getPopupWindow().setFocusable(true);
			PackPopup.getInstance(this).getPopupWindow().setOutsideTouchable(true);
			PackPopup.getInstance(this).getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
			BigPrizePopup.getInstance(this);
			BigPrizePopup.reset();
			BigPrizePopup.getInstance(this).getPopupWindow().setFocusable(true);
			BigPrizePopup.getInstance(this).getPopupWindow().setOutsideTouchable(true);
			BigPrizePopup.getInstance(this).getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
			NoticePopup.getInstance(this);
			NoticePopup.reset();
			NoticePopup.getInstance(this).getPopupWindow().setFocusable(true);
			NoticePopup.getInstance(this).getPopupWindow().setOutsideTouchable(true);
			NoticePopup.getInstance(this).getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
			Logger.log("MatchPricePool Init");
			MatchPricePool.getInstance(this);
			promoView = getLayoutInflater().inflate(R.layout.tuiguang_main, null);
			promoPopup = new PopupWindow(promoView, (int) (846.0F * ScreenScale.scaleX), (int) (555.0F * ScreenScale.scaleY));
			promoPopup.setFocusable(true);
			promoPopup.setOutsideTouchable(false);
			promoPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
			promoQrCode = (ImageView) promoView.findViewById(R.id.tuiguang_twoCode);
			RelativeLayout.LayoutParams qrCodeParams = (RelativeLayout.LayoutParams) promoQrCode.getLayoutParams();
			qrCodeParams.width = (int) (ScreenScale.scaleX
					* getResources().getDimension(R.dimen.tuiguang_twocode_width));
			qrCodeParams.height = (int) (ScreenScale.scaleY
					* getResources().getDimension(R.dimen.tuiguang_twocode_height));
			qrCodeParams.setMargins((int) (ScreenScale.scaleX
					* getResources().getDimension(R.dimen.tuiguang_twocode_left)),
					(int) (ScreenScale.scaleY * getResources().getDimension(R.dimen.tuiguang_twocode_top)), 0,
					0);
			promoInfoButton = (ImageButton) promoView.findViewById(R.id.tuiguang_info);
			RelativeLayout.LayoutParams infoButtonParams = (RelativeLayout.LayoutParams) promoInfoButton.getLayoutParams();
			infoButtonParams.width = (int) (ScreenScale.scaleX
					* getResources().getDimension(R.dimen.extendinfo_button_width));
			infoButtonParams.height = (int) (ScreenScale.scaleY
					* getResources().getDimension(R.dimen.extendinfo_button_height));
			infoButtonParams.setMargins((int) (ScreenScale.scaleX
					* getResources().getDimension(R.dimen.extendinfo_button_left)),
					(int) (ScreenScale.scaleY * getResources().getDimension(R.dimen.extendinfo_button_top)), 0,
					0);
			promoInfoButton.setOnClickListener(new PromoInfoClickListener(this));
			promoCloseButton = (ImageButton) promoView.findViewById(R.id.tuiguang_close);
			RelativeLayout.LayoutParams closeButtonParams = (RelativeLayout.LayoutParams) promoCloseButton.getLayoutParams();
			closeButtonParams.width = (int) (ScreenScale.scaleX
					* getResources().getDimension(R.dimen.extendclose_button_width));
			closeButtonParams.height = (int) (ScreenScale.scaleY
					* getResources().getDimension(R.dimen.extendclose_button_height));
			closeButtonParams.setMargins((int) (ScreenScale.scaleX
					* getResources().getDimension(R.dimen.extendclose_button_left)),
					(int) (ScreenScale.scaleY * getResources().getDimension(R.dimen.extendclose_button_top)),
					0, 0);
			promoCloseButton.setOnClickListener(new PromoCloseListener(this));
		} catch (Exception e) {
			Logger.log("Exception in phonemajiong onCreate");
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			boolean handled = true;
			if (KeyEvent.KEYCODE_MENU == keyCode) {
				if (settingPopup != null && soundPlayer != null) {
					if (!settingPopup.isShowing()) {
						Logger.log("");
						settingPopup.showAtLocation(settingView, Gravity.CENTER, 0, 0);
					} else {
						settingPopup.dismiss();
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (50 == clientState) {
					if ('1' == tryAccount && player != null && 1 == player.result) {
						new AlertDialog.Builder(this).setTitle("")
								.setMessage("\u662f\u5426\u4fee\u6539\u4e2a\u6027\u6635\u79f0\u548c\u5bc6\u7801?")
								.setNegativeButton("", new ModifyInfoNegativeListener(this))
								.setPositiveButton("", new ModifyInfoPositiveListener(this)).show();
					} else {
						new AlertDialog.Builder(this).setTitle("")
								.setMessage("\u786e\u8ba4\u9000\u51fa\u6e38\u620f\uff1f")
								.setNegativeButton("", new QuitNegativeListener(this))
								.setPositiveButton("", new QuitPositiveListener(this)).show();
					}
				} else if (60 == clientState) {
					if (settingPopup != null && settingPopup.isShowing()) {
						settingPopup.dismiss();
					} else if (tipPopup != null && tipPopup.isShowing()) {
						tipPopup.dismiss();
					} else if (gameView.table.deskInfo.isTrust) {
						new AlertDialog.Builder(this).setTitle("")
								.setMessage("\u60a8\u6b63\u5728\u6e38\u620f\u4e2d,\u9000\u51fa\u4f1a\u6263\u9664\u91d1\u5e01,\u786e\u5b9a\u8981\u9000\u51fa\uff1f")
								.setNegativeButton("", new KeyTableExitNegativeListener(this))
								.setPositiveButton("", new KeyTableExitPositiveListener(this)).show();
					} else {
						new AlertDialog.Builder(this).setTitle("")
								.setMessage("\u786e\u8ba4\u9000\u51fa\u6e38\u620f\u5230\u5927\u5385\uff1f")
								.setNegativeButton("", new KeyHallReturnNegativeListener(this))
								.setPositiveButton("", new KeyHallReturnPositiveListener(this)).show();
					}
				}
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			return handled;
		} catch (Exception e) {
			Logger.log("PhoneMajiongActivity onKeyDown err:" + e.toString());
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		onPauseChanged(true);
		System.out.println("onPause....................");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		onPauseChanged(false);
		if (gallery != null) {
			gallery.setSelection(gallerySelection);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (gameView != null) {
			gameView.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (promoPopup != null) {
			promoPopup.dismiss();
		}
		if (tipPopup != null) {
			tipPopup.dismiss();
		}
		return super.onTouchEvent(event);
	}
}
