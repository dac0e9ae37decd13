/*
 * Turns numbered commands, posted as Message objects, into UI actions on the owning activity. The
 * what code picks a case; for several codes arg1 picks a sub-action, while obj carries text,
 * amounts or boxed numbers. Each case reads or writes shared PhoneMajiongActivity fields
 * (progressDialog, gameView, player, text views, popups) and calls its static helpers to show
 * dialogs, refresh the hall or send packets through sendBytes. Many cases first close a wait
 * dialog opened by code 4/1, 123 or 206, so results should follow a matching show. Any exception
 * inside a case is caught and logged, so a bad payload ends only that message.
 */
package com.cyberix.sjzmj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.util.BitmapLoader;
import com.util.Logger;
import com.hall.HallPlayer;
import com.cyberix.stats.ItemManager;
import com.cyberix.stats.SystemMessage;
import com.hall.PacketBuilder;
import com.cyberix.stats.ContestPopup;
import com.hall.PlayerManager;
import com.popup.NoticePopup;
import com.hall.PresentRecord;
import com.cyberix.stats.BigPrizePopup;
import com.hall.RolePanel;
import com.cyberix.stats.PackPopup;
import com.cyberix.crypto.MessageFactory;
import com.umeng.analytics.MobclickAgent;

final class MessageHandler extends Handler {

	/**
	 * Activity whose views and state every case changes; handleMessage runs on the Looper this
	 * Handler was created on, so all these changes happen on that thread.
	 */
	final PhoneMajiongActivity activity;

	MessageHandler(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// One try wraps the whole switch: a wrong obj type, a null unboxing or a failed parse is
		// logged below instead of escaping handleMessage.
		try {
			Logger.log("control_-->msg.what=" + msg.what + " msg.arg1=" + msg.arg1);
			switch (msg.what) {
			case 1: {
				Logger.log("msg.what=1-->11");
				// This null-guarded three-step close (cancel, dismiss, dismissWaitDialog) recurs
				// in codes 122, 130, 140, 160, 220 and 1000; a null progressDialog skips all
				// three.
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.dismissWaitDialog(activity);
				}

				Logger.log("msg.what=1-->22");
				// The hall view is built and attached once, then reused by later code-1 messages;
				// gameView stays set until LogoutDialogListener releases it and sets it to null.
				if (activity.gameView == null) {
					activity.gameView = new HallView(activity);
					activity.gameView.attach(activity);
				}
				Logger.log("msg.what=1-->33");
				activity.setContentView(activity.gameView);
				Logger.log("msg.what=1-->44");
			}
				break;
			case 2: {
				// firstHallInit only changes the log line; both paths close the same popups and
				// run the same refreshes.
				if (activity.firstHallInit) {
					Logger.log("第一次登陆大厅");
				} else {
					Logger.log("这是由游戏推到大厅");
				}
				if (BigPrizePopup.getInstance(null).getPopupWindow().isShowing()) {
					BigPrizePopup.getInstance(null).getPopupWindow().dismiss();
				}
				if (activity.chatPopup != null
						&& activity.chatPopup.getPopupWindow().isShowing()) {
					activity.chatPopup.getPopupWindow().dismiss();
				}
				if (ContestPopup.getInstance(null, null).getPopupWindow()
						.isShowing()) {
					ContestPopup.getInstance(null, null).getPopupWindow().dismiss();
				}
				if (ItemManager.getInstance(null, null).getPopupWindow()
						.isShowing()) {
					ItemManager.getInstance(null, null).getPopupWindow().dismiss();
				}
				if (PackPopup.getInstance(null).getPopupWindow()
						.isShowing()) {
					PackPopup.getInstance(null).getPopupWindow().dismiss();
				}
				if (NoticePopup.getInstance(null).getPopupWindow().isShowing()) {
					NoticePopup.getInstance(null).getPopupWindow()
							.dismiss();
				}

				PhoneMajiongActivity.refreshHall(activity);

				PhoneMajiongActivity.refreshPlayerInfo(activity);
			}
				break;
			case 4: {
				// arg1 selects login-form feedback: 1 opens a wait dialog, 2 and 3 show obj and
				// then clear and focus the name or password field, 4 only shows obj; other values
				// do nothing.
				switch (msg.arg1) {
				case 1:
					String connectingText = "正在提交,请稍候...";
					PhoneMajiongActivity.showWaitDialog(activity,
							connectingText);
					break;
				case 2:
					BitmapLoader.showMessage(activity, (String) msg.obj, 0, true);
					activity.inputName.setText("");
					activity.inputName.requestFocus();
					break;
				case 3:
					BitmapLoader.showMessage(activity, (String) msg.obj, 0, true);
					activity.inputPassword.setText("");
					activity.inputPassword.requestFocus();
					break;
				case 4:
					BitmapLoader.showMessage(activity, (String) msg.obj, 0, true);
					break;
				}
				break;
			}
			case 122: {
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.dismissWaitDialog(activity);
				}
				String message = (String) msg.obj;
				// arg2 is narrowed to a byte, so only its low 8 bits reach showMessage; for
				// example 258 arrives as 2.
				activity.showMessage(message, (byte) msg.arg2);
			}
				break;
			case 123: {
				String waitText = (String) msg.obj;
				PhoneMajiongActivity.showWaitDialog(activity, waitText);
			}
				break;
			case 130: {
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.dismissWaitDialog(activity);
				}
				activity.hallAdapter.notifyDataSetChanged();
				Logger.log("roomInfo = "
						+ activity.roomList.roomCount);
				// Rooms present plus a grid opens the room, and zero rooms shows a retry message.
				// Rooms present with a null gameGrid does nothing beyond the adapter refresh.
				if (activity.roomList.roomCount > 0
						&& activity.gameGrid != null) {
					PhoneMajiongActivity.enterRoom(activity);
				} else if (activity.roomList.roomCount == 0) {
					BitmapLoader.showMessage(activity, "没有获取到房间信息,请稍后再试", 0, false);
				}
			}
				break;
			case 140: {
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.dismissWaitDialog(activity);
				}
				String rainMsg = (String) msg.obj;
				BitmapLoader.showMessage(activity, rainMsg, Toast.LENGTH_LONG, true);
			}
				break;
			case 150: {

				// With arg1 1 the text depends on clientState: 60 gets a toast, any other state a
				// notice. arg1 2 shows a coin notice, and the money label is refreshed from
				// player.coin for every arg1.
				if (1 == msg.arg1) {
					if (60 == activity.clientState) {
						BitmapLoader.showMessage(activity, "系统已经帮您成功领取低保,请返回大厅重新入座!", Toast.LENGTH_LONG, true);
					} else {
						PhoneMajiongActivity.showNotice(activity, "领取低保成功!");
					}
				} else if (2 == msg.arg1) {
					PhoneMajiongActivity.showNotice(activity, "领取金币成功!");
				}

				activity.textMoney
						.setText(Long.toString(activity.player.coin));
			}
				break;
			case 160: {
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.dismissWaitDialog(activity);
				}
				BitmapLoader.showMessage(activity, "功能暂未开放", 1, true);
			}
				break;
			case 180: {
				// Sign-in is refreshed only while clientState is 60; in any other state the
				// message is ignored.
				if (60 == activity.clientState) {
					PhoneMajiongActivity.refreshSignIn(activity);
				}
			}
				break;
			case 200: {
				// Only arg1 1 applies obj as the new nickname, both on the account label and in
				// player.nickname, before refreshAccount; ModifyRequestThread posts exactly this
				// form after a successful change.
				if (1 == msg.arg1) {
					activity.accountText.setText((String) msg.obj);
					activity.player.nickname = (String) msg.obj;
					PhoneMajiongActivity.refreshAccount(activity);
				}
			}
				break;
			case 201: {
				// 退出房间
				if (activity.player != null) {
					// A seat request with the player's seatId is sent only while a player exists;
					// a null player skips the packet, but exit still runs.
					byte[] sendmessage = MessageFactory.buildSeatRequest(activity.player.seatId);
					activity.sendBytes(sendmessage);
				}
				MobclickAgent.onEvent(activity, "loginout");
				Logger.log("退出整个程序!");

				// Login state is cleared and the login screen finished only when
				// LoginActivity.instance is set; exitGame runs in every case.
				if (LoginActivity.instance != null) {
					PhoneMajiongActivity.clearLoginState(activity);
					LoginActivity.instance.finish();
				}
				Logger.log("退出整个程序222!");
				PhoneMajiongActivity.exitGame(activity);
			}
				break;
			case 203: {
				// Works as a toggle: a hidden setting popup is shown centred over settingView and
				// a visible one is dismissed; a null popup ignores the message.
				if (activity.settingPopup != null) {
					if (!activity.settingPopup.isShowing()) {
						activity.settingPopup.showAtLocation(
								activity.settingView, Gravity.CENTER, 0, 0);
					} else {
						activity.settingPopup.dismiss();
					}
				}
			}
				break;
			case 204: {
				if (activity.infoText != null) {
					activity.infoText.setText(activity.awardText);
				}
				Logger.log("showhall-->signed="
						+ activity.signedIn);
			}
				break;
			case 205: {
				BitmapLoader.showMessage(activity, "获取签到失败", Toast.LENGTH_LONG, true);
			}
				break;
			case 206: {
				PhoneMajiongActivity.showWaitDialog(activity, "正在领取,请稍候...");
			}
				break;
			case 207: {
				BitmapLoader.showMessage(activity, "正在获取签到信息,请稍候...",
						Toast.LENGTH_LONG, true);
			}
				break;
			case 220: {
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.dismissWaitDialog(activity);
				}
				PhoneMajiongActivity.showNotice(activity,
						"您购买的" + activity.rewardValue + "金币已经成功到账");
				// The purchased amount is added to the local balance after the notice; for example
				// coin 1000 and rewardValue 500 show 1500.
				activity.player.coin += (activity.rewardValue);
				activity.textMoney.setText(Long
						.toString(activity.player.coin));
			}
				break;
			case 400: {
				int index = msg.arg1;
				// The chat line is prefixed with the sender's nickname, then sent together with
				// lastDialogType and the arg1 chat index in one packet.
				String alertmessage = activity.player.nickname
						+ "说道： " + msg.obj;
				Logger.log("发送聊天消息 :"
						+ "消息为" + alertmessage + " chatindex=" + index);

				byte[] sendmessage = MessageFactory
						.buildChatMessage(activity.lastDialogType,
								alertmessage, index);
				activity.sendBytes(sendmessage);
			}
				break;
			case 500:// 赠送资源
			{
				switch (msg.arg1) {
				case 1: {
					// Sub-action 1 sends request type 2 with the Long cut to int by intValue, so
					// amounts beyond int range wrap. Sub-action 2 sends type 3 only for a positive
					// Short.
					Long jb = (Long) msg.obj;
					PacketBuilder.init();
					activity
							.sendBytes(PacketBuilder.buildRequest(
									(byte) 2,
									jb.intValue()));

				}
					break;
				case 2: {
					Short zw = (Short) msg.obj;
					if (zw > 0) {
						PacketBuilder.init();
						activity
								.sendBytes(PacketBuilder
										.buildRequest(
												(byte) 3,
												zw.intValue()));
					}
				}
					break;
				case 3: {
					// Sub-action 3 records the present under the username and sets item type 2.
					// Only a positive count shows the next-round notice; zero or negative is still
					// recorded.
					Short amount = (Short) msg.obj;
					// 显示赠送信息
					PresentRecord.getInstance((Context) null).record(activity.username,
							amount.shortValue());
					ItemManager.getInstance(null, null).setItemType(
							(byte) 2);
					if (amount > 0) {
						SystemMessage.getInstance().showMessage(
								"下一局系统将默认使用"
										+ Integer.toString(amount.shortValue())
										+ "根香烟!");
					}
				}
					break;
				case 4: {
					Short curSmoke = (Short) msg.obj;
					ItemManager.getInstance(null, null).setItemName(
							curSmoke.toString());
				}
					break;
				}
			}
				break;
			case 600: {
				// obj must hold three space-separated integers: id, cost and count, so "12 300 5"
				// sets id 12, cost 300, count 5. Id and cost are cast to short, so 70000 becomes
				// 4464. Fewer than three fields throws after the earlier setters ran, and the shop
				// is not refreshed.
				String[] goodsVal = ((String) msg.obj).split(" ");
				ItemManager.getInstance(null, null).setItemId(
						(short) Integer.parseInt(goodsVal[0]));
				ItemManager.getInstance(null, null).setItemCost(
						(short) Integer.parseInt(goodsVal[1]));
				ItemManager.getInstance(null, null)
						.setItemCount(Integer.parseInt(goodsVal[2]));
				// 商城更新数据成功,刷新商城
				PackPopup.getInstance(null).refresh();
			}
				break;
			case 800:// 请求操作
			{
				switch (msg.arg1) {
				case 1: {
					// Every packet built in this block is preceded by PacketBuilder.init(), the
					// same order used under code 500.
					PacketBuilder.init();
					activity
							.sendBytes(PacketBuilder.buildLookupRequest(PlayerManager
									.getInstance().currentPlayer().nickname));
				}
					break;
				case 2: {
					// Sub-actions 2 and 3 behave identically: reset the current player and request
					// fresh data by nickname; with no current player nothing is sent.
					HallPlayer player = PlayerManager
							.getInstance().currentPlayer();
					if (player != null) {
						player.reset();
						PacketBuilder.init();
						activity.sendBytes(PacketBuilder
								.buildUpdateRequest(player.nickname));
					}
				}
					break;
				case 3: {
					HallPlayer player = PlayerManager
							.getInstance().currentPlayer();
					if (player != null) {
						player.reset();
						PacketBuilder.init();
						activity.sendBytes(PacketBuilder
								.buildUpdateRequest(player.nickname));
					}
				}
					break;
				case 4: {
					Byte grade = (Byte) msg.obj;
					ContestPopup.getInstance(null, null).setFlag(
							grade.byteValue());
				}
					break;
				case 5: {
					RolePanel.getInstance();
					RolePanel.refresh();
				}
					break;
				case 6: {
					// Sub-action 6 writes the player's level into the contest popup when a player
					// exists, then resets and refreshes RolePanel; sub-action 5 only refreshes it.
					HallPlayer player = PlayerManager
							.getInstance().currentPlayer();
					if (player != null) {
						ContestPopup.getInstance(null, null).contentView
								.setText("" + player.level);
					}
					RolePanel.getInstance();
					RolePanel.reset();
					RolePanel.getInstance();
					RolePanel.refresh();
				}
					break;
				case 7: {
					Byte pos = (Byte) msg.obj;
					ItemManager.getInstance(null, null).setItemType(
							pos.byteValue());
				}
					break;
				case 9: {
					BigPrizePopup.getInstance(null)
							.updatePrizeTexts();
				}
					break;
				}
			}
				break;
			case 900: {
				// Only arg1 1 shows the loading toast; other values are ignored.
				if (msg.arg1 == 1) {
					BitmapLoader.showMessage(activity, "正在获取道具信息,请稍候...",
							Toast.LENGTH_LONG, true);
				}
			}
				break;
			case 1000: {
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.dismissWaitDialog(activity);
				}

				PhoneMajiongActivity.showNotice(activity,
						"领取金币失败,请重新登陆领取金币,如果未领取成功,请联系客服!");
			}
				break;
			case 1002: {
				// Coin-panel updates are forwarded unchanged with arg1, arg2 and obj; the message
				// is dropped while coinPanel is null.
				if (activity.coinPanel != null) {
					activity.coinPanel.handleUpdate(msg.arg1, msg.arg2,
							msg.obj);
				}
			}
				break;
			}
		} catch (Exception err) {
			// The exception is logged and swallowed; whatever the failing case changed before
			// throwing stays as it was left.
			Logger.log("Exception in initHandler" + " err:"
					+ err.toString());
		}
	}
}
