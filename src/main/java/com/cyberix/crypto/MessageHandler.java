/*
 * Decodes server messages into the desk, seat and settlement state objects passed in, with
 * seats[0] standing for the local player. handleDeskState stores the server seat in seatBit. The
 * player-info, operation, dealer and dealing handlers compare against that value or convert from
 * it, so handleDeskState has to run first. The static handlers only write into their arguments.
 * The instance handlers also call the GameListener, which setListener supplies and release clears;
 * context is used only to look up the wind marker drawable.
 */
package com.cyberix.crypto;

import android.content.Context;

import com.belteria.GameMessage;
import com.belteria.PlayerState;
import com.cyberix.sjzmj.DeskInfo;
import com.fendatia.state.SeatState;
import com.cyberix.stats.MatchPricePool;
import com.widget.ButtonView;
import com.util.BitmapLoader;
import com.util.Logger;

/**
 * 游戏消息处理类，根据服务器消息更新游戏状态
 */
public final class MessageHandler {
	/**
	 * Read only by handleDeskState to resolve the wind marker's drawable id; release sets it to
	 * null.
	 */
	Context			context;	// 用于查找资源
	/**
	 * Receives onHandReady, onSeatOrder and onAction from the instance handlers, which call it
	 * directly, so setListener must have been called before any of them runs.
	 */
	GameListener listener;

	public MessageHandler(Context context) {
		this.context = context;
	}

	/**
	 * 取得最小的非0倍数
	 *
	 * @param score
	 *            倍数数组
	 * @return 最小的非0值，全为0时返回1
	 */
	private static int getBaseMultiple(final int[] score) {
		// The first pass only seeds defaultScore with a non-zero entry (the last one), so the
		// second pass can take the minimum over non-zero entries alone; for {0, 3, 2, 5} the seed
		// is 5 and the result is 2. Negative entries count as non-zero and can win the minimum.
		int defaultScore = 0;
		final byte len = (byte) score.length;
		for (byte i = 0; i < len; i++) {
			if (score[i] != 0) {
				defaultScore = score[i];
			}
		}

		for (byte i = 0; i < len; i++) {
			if (score[i] != 0 && score[i] < defaultScore) {
				defaultScore = score[i];
			}
		}

		if (defaultScore == 0) {
			return 1;
		} else {
			return defaultScore;
		}
	}

	/**
	 * 对17号消息进行解码，保存结算的结果
	 *
	 * @param msg
	 *            接受到的17号消息
	 * @param state
	 *            成绩信息，用以保存结算成绩
	 */
	public static void handleHuDetail(final GameMessage msg, final PlayerState state) {

		Logger.log("valueA = " + msg.valueA + "valueB = " + msg.valueB);

		// Each 16-bit half of valueA and valueB forms a pair: its high byte goes to value as a
		// 1-based item number and its low byte goes to value1 as that item's score. For valueA
		// 0x03050207 this gives item 3 with score 5 and item 2 with score 7, stored at
		// scoreItems[2] and scoreItems[1].
		byte[] value = new byte[4];
		byte[] value1 = new byte[4];
		value[0] = (byte) (msg.valueA >> 24);
		value[1] = (byte) (msg.valueA >> 8);
		value[2] = (byte) (msg.valueB >> 24);
		value[3] = (byte) (msg.valueB >> 8);
		Logger.log("DealMsg17 value[0] = " + value[0] + "value[1] = " + value[1] + "value[2] = " + value[2] + "value[3] = " + value[3]);
		value1[0] = (byte) (msg.valueA >> 16);
		value1[1] = (byte) msg.valueA;
		value1[2] = (byte) (msg.valueB >> 16);
		value1[3] = (byte) msg.valueB;
		Logger.log("DealMsg17 value1[0] = " + value1[0] + "value1[1] = " + value1[1] + "value1[2] = " + value1[2] + "value1[3] = " + value1[3]);
		for (byte i = 0; i < 4; i++) {
			// Only item numbers 1 to 16 are stored, at scoreItems[0..15], so scoreItems needs at
			// least 16 entries; a zero or larger item number is ignored.
			if (value[i] >= 1 && (value[i] - 1) < 16) {
				if (value1[i] <= 128) {
					state.scoreItems[value[i] - 1] = value1[i];
				} else {
					state.scoreItems[value[i] - 1] = (short) -(256 - value1[i] + 1);
				}
			}
		}

		// tmp repeats value[2] and is used only for the log line.
		byte tmp = (byte) (msg.valueB >> 24);
		Logger.log("tmp = " + tmp);
		// The extra settlement fields in msg.data are read only when the high byte of valueB is
		// 15; that same byte was stored above as item 15. In that case msg.data must reach at
		// least index 77.
		if (value[2] == 15) {
			short multiple;
			// 倍数由两个字节拼成
			multiple = (short) (msg.data[70] * 256 + (msg.data[71] & 0xFF));
			// scoreItems[1] and scoreItems[5] act as flags here: 1 becomes the multiple, 0 becomes
			// its negative (a multiple of 300 gives -300), and any other value is kept.
			if (state.scoreItems[1] == 1) {
				state.scoreItems[1] = (short) (multiple * state.scoreItems[1]);
			} else if (state.scoreItems[1] == 0) {
				state.scoreItems[1] = (short) (multiple * -1);
			}
			multiple = (short) (msg.data[72] * 256 + (msg.data[73] & 0xFF));
			if (state.scoreItems[5] == 1) {
				state.scoreItems[5] = (short) (multiple * state.scoreItems[5]);
			} else if (state.scoreItems[5] == 0) {
				state.scoreItems[5] = (short) (multiple * -1);
			}

			// scoreItems[11] is replaced outright by the third multiple, read from data[76..77];
			// data[74..75] are not read.
			multiple = (short) (msg.data[76] * 256 + (msg.data[77] & 0xFF));
			state.scoreItems[11] = multiple;
		}

		// 统计杠的信息，并记录非0项的个数
		if (value[2] == 15) {
			// concealedKongs[1..4] copy data[24..27], and index 0 receives the count of non-zero
			// bytes among them.
			byte anGang = 0;
			for (byte i = 0; i < 4; i++) {
				state.concealedKongs[i + 1] = msg.data[24 + i];
				if (msg.data[24 + i] != 0) {
					anGang++;
				}
			}
			state.concealedKongs[0] = (short) anGang;
			anGang = 0;
			// data[28..38] fill indices 5 to 15; afterwards index 5 holds the count of non-zero
			// bytes among those eleven.
			for (byte i = 0; i < 11; i++) {
				state.concealedKongs[i + 5] = msg.data[28 + i];
				if (msg.data[28 + i] != 0) {
					anGang++;
				}
			}
			state.concealedKongs[5] = (short) anGang;
			anGang = 0;

			// Exposed kongs use a stride of 3: data[40..43] land at indices 1, 4, 7 and 10, with
			// their non-zero count at index 0.
			for (byte i = 0; i < 4; i++) {
				state.exposedKongs[i * 3 + 1] = msg.data[40 + i];
				if (msg.data[40 + i] != 0) {
					anGang++;
				}
			}
			state.exposedKongs[0] = (short) anGang;
		}
		if (value[2] == 15) {
			// The final score is the long at data[0]. It is negated when bits 16 to 23 of valueB
			// are zero; that byte is the same one kept in value1[2]. Any non-zero value leaves the
			// score positive.
			state.finalScore = BitmapLoader.readLong(msg.data, (short) 0);
			Logger.log("算最终分--1--zhanji.deFen = " + state.finalScore);
			byte deFenFlag = (byte) (msg.valueB >> 16);
			Logger.log("算最终分: deFenFlag = " + deFenFlag + "msg.valueB = " + msg.valueB);
			if (deFenFlag == 0) {
				state.finalScore = -state.finalScore;
				Logger.log("算最终分  defen = " + state.finalScore);
			}
			Logger.log("算最终分1  defen = " + state.finalScore);
		}


	}

	/**
	 * 对20号消息进行解码，设置座位上的玩家信息
	 *
	 * @param msg
	 *            接受到的20号信息
	 * @param seats
	 *            座位状态信息，其中包括角色的基本信息
	 * @param desk
	 *            游戏状态
	 */

	public static void handlePlayerInfo(final GameMessage msg, SeatState[] seats, DeskInfo desk) {
		// The low four bits select the branch: 0xF is the local player's own record, 0 is placed
		// by account lookup among seats 1 to 3, and any other value is a server seat converted to
		// a local index.
		byte seat = (byte) ((msg.seat) & 0xF); // 消息发送者的座位
		Logger.log("in DealMsg20  seat = " + seat);
		if (0xf == seat) {// 自己的信息
			// Layout shared by all three branches: nickname at 0 (up to 32 bytes), account at 152
			// (up to 16), coin as a long at 80, role at 48, vip at 193 and score as an int at 218.
			seats[0].nickname = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 32));
			seats[0].account = BitmapLoader.readString(msg.data, 152, BitmapLoader.stringLength(msg.data, 152, 16));
			seats[0].coin = BitmapLoader.readLong(msg.data, (short) 80);
			seats[0].role = msg.data[48];
			seats[0].vip = msg.data[193];
			Logger.log("role 0 = " + seats[0].role + " vip0 = " + seats[0].vip);
			desk.scores[0] = BitmapLoader.readInt(msg.data, 218);
			seats[0].visible = true;
		} else if (seat == 0) {
			// recordIndex grows by one for each lookup placement and is stamped into joinOrder, so
			// a lower joinOrder marks an earlier arrival; the server-seat branch resets it to 0.
			desk.recordIndex = (byte) (desk.recordIndex + 1);
			int i;
			// 自己已经被安置位置的不再安置
			String name = BitmapLoader.readString(msg.data, 152, BitmapLoader.stringLength(msg.data, 152, 16));
			// A seat already holding this account is reused first. Otherwise the first seat with a
			// null account is taken, and failing that the seat with the smallest joinOrder; ties
			// go to the lower index because the comparison is strict, so joinOrders 4, 2, 2 pick
			// seat 2.
			for (i = 1; i < 4; i++) {
				if (seats[i].account != null && name.compareTo(seats[i].account) == 0) {
					break;
				}
			}
			if (i > 3) {
				for (i = 1; i < 4; i++) {
					if (seats[i].account == null) {
						break;
					}
				}
			}
			if (i > 3) {
				// 没有空位时替换最早加入的玩家
				byte recordindex = seats[1].joinOrder;
				i = 1;
				for (byte m = 2; m < 4; m++) {
					if (seats[m].joinOrder < recordindex) {
						recordindex = seats[m].joinOrder;
						i = m;
					}
				}
			}
			if (i < 4) {
				seats[i].nickname = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 32));
				seats[i].account = BitmapLoader.readString(msg.data, 152, BitmapLoader.stringLength(msg.data, 152, 16));
				seats[i].coin = BitmapLoader.readLong(msg.data, (short) 80);
				seats[i].role = msg.data[48];
				seats[i].joinOrder = desk.recordIndex;
				seats[i].vip = msg.data[193];
				Logger.log("role i= " + seats[0].role + " vip i = " + seats[i].vip);
				seats[i].visible = true;

				desk.scores[i] = BitmapLoader.readInt(msg.data, 218);
				// Only this branch reads the ready flag at data[192]; any value other than 1
				// leaves the ready tile as it was.
				if (1 == msg.data[192]) {// 是否准备游戏
					desk.readyTiles[i].visible = true;
					Logger.log("20号指令 ready标志 = " + msg.data[192]);
				}
				Logger.log("20号指令 name = " + seats[i].account);
			} else {
				Logger.log("error:20号指令没找到可用的位置提供给新来的用户!");
			}
		} else {
			// 根据服务器分配的座位来安置逻辑座位
			byte localSeat = BitmapLoader.toLocalSeat(seat, seats[0].seatBit);
			seats[localSeat].nickname = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 32));
			seats[localSeat].account = BitmapLoader.readString(msg.data, 152, BitmapLoader.stringLength(msg.data, 152, 16));
			seats[localSeat].coin = BitmapLoader.readLong(msg.data, (short) 80);
			seats[localSeat].role = msg.data[48];
			seats[localSeat].joinOrder = 0;
			seats[localSeat].vip = msg.data[193];
			Logger.log("role = " + seats[0].role + "nickname = " + seats[localSeat].nickname + "seatIndex =" + localSeat);
			desk.scores[localSeat] = BitmapLoader.readInt(msg.data, 218);
			Logger.log("mutiple[" + localSeat + "]  = " + desk.scores[localSeat]);

			desk.recordIndex = 0;
			Logger.log("20号指令vip为    = " + seats[localSeat].vip);
		}
		// The multiplier is recomputed after every player record as the smallest non-zero entry of
		// desk.scores, or 1 when all entries are zero.
		desk.multiplier = MessageHandler.getBaseMultiple(desk.scores);
		// The room level is bits 16 to 23 of the long at data[128] after truncation to int;
		// 0x00030000 gives level 3.
		int roomLevel = (int) BitmapLoader.readLong(msg.data, (short) 128);
		roomLevel = (roomLevel >> 16) & 0xff;
		MatchPricePool.getInstance((Context) null).setRoomLevel(roomLevel);
	}

	/**
	 * 对操作消息进行解码，设置操作按钮的状态
	 *
	 * @param msg
	 *            接收到的操作消息
	 * @param desk
	 *            游戏状态对象，保存有操作按钮列表
	 */

	public static void handleOperationPrompt(final GameMessage msg, DeskInfo desk) {
		// The option bitmap is the upper 16 bits of msg.valueA; the lower 16 bits are read later,
		// only in the bit-7 case.
		short valueA = (short) (msg.valueA >> 16); // 可执行操作的映射

		// Every action button is first reset to state 2 and shown, and pending gang choices are
		// cleared, so the bit loop below only has to enable buttons with state 0. This reset runs
		// for messages to any seat.
		for (byte i = 0; i < desk.actionButtons.size(); i++) {
			desk.actionButtons.get(i).setState((byte) 2);
			desk.actionButtons.get(i).setVisible(true);
		}
		desk.pressedButtonId = -1;
		desk.gangSeat = -1;
		desk.gangOption = -1;

		if (desk.beginButton != null) {
			desk.beginButton.setVisible(false);
		}
		if (desk.continueButton != null) {
			desk.continueButton.setVisible(false);
		}
		if (desk.backButton != null) {
			desk.backButton.setVisible(false);
		}

		Logger.log("seat = " + (msg.seat & 0xF) + "opt = " + valueA + " msg.valueA = " + msg.valueA
				+ " time = " + System.currentTimeMillis());
		/** 当消息是发给本人的时候需要解析 */
		if ((msg.seat & 0xF) == desk.seats[0].seatBit) {
			byte p = 0;
			boolean isOperate = false;
			/**
			 * 逐位检查操作映射，为对应的按钮设置状态
			 */
			for (byte k = 0; k < 8; k++) {
				short bit = (short) (valueA % 2);
				valueA = (short) (valueA / 2);
				if (1 == bit) {
					switch (k) {
					case 0:
						desk.guoButton.setState((byte) 0);
						break;

					case 3:
						desk.pengButton.setState((byte) 0);
						isOperate = true;
						p = 1;
						break;

					case 7:
						// playerState becomes 2 when the low bit of msg.valueA is set, 3 when a
						// peng or gang bit was also seen, and 1 otherwise; a high half of 0x88
						// with an odd valueA gives 3.
						short zhahu = (short) msg.valueA;
						Logger.log("zhahu = " + zhahu);
						if (1 == (zhahu & 0x01)) {
							desk.playerState = 2;
							if (p == 1) {
								desk.playerState = 3;
							}
						} else {
							desk.playerState = 1;
						}
						desk.huButton.setState((byte) 0);
						isOperate = true;
						break;

					case 6:
					case 5:
					case 4:
						desk.gangButton.setState((byte) 0);
						isOperate = true;
						p = 1;
						break;
					}
				}
			}
			// When only the guo bit is set, or no bit at all, actionActive is cleared and
			// lastDiscardSeat is reset to 0.
			if (isOperate) {
				desk.actionActive = true;
			} else {
				desk.actionActive = false;
				desk.lastDiscardSeat = 0;
			}
			/** 设置可以打出的标志 */
			if ((desk.seats[0].handCount - 2) % 3 == 0) {
				desk.canOutTile = true;
				Logger.log("can outmj");
			} else {
				desk.canOutTile = false;
				Logger.log("can't outmj");
			}
		}

		// 设置时钟的显示
		if (desk.autoActionCount > 1) {
			desk.showTimeLayer.state = 2;
		} else {
			desk.showTimeLayer.state = msg.data[100] < 2 ? 13 : msg.data[100];
		}
		desk.showTimeLayer.isVisible =  true;
	}

	/**
	 * 对23号状态消息进行解析，设置玩家的准备标志
	 *
	 * @param msg
	 *            接收到的23号消息
	 * @param desk
	 *            游戏状态中的准备标志ready
	 */
	public static void handleOkBroadcast(GameMessage msg, DeskInfo desk) {
		// Only a low byte of 1 in valueB is handled, and only seats 1 to 3 are matched by account,
		// so the local seat's ready tile is never set here; the first match ends the method.
		String name = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 16));
		byte cmd = (byte) msg.valueB;
		Logger.log("23号指令    name = " + name + "  msg.vlaueB = " + msg.valueB);
		// 类型为准备
		if (1 == cmd) {
			for (int i = 1; i < 4; i++) {
				if (desk.seats[i].account != null && name.compareTo(desk.seats[i].account) == 0) {
					desk.readyTiles[i].visible = true;
					return;
				}
			}
		}

	}

	/**
	 * 处理有玩家离开消息
	 *
	 * @param msg
	 *            服务器发送过来的消息,表示有玩家离开房间
	 * @param desk
	 *            游戏状态，需要清空离开的玩家信息
	 */
	public static void handleClearPlayer(GameMessage msg, DeskInfo desk) {
		String name = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 16));
		// All four seats are checked, including the local one, and only the first match is
		// cleared. Nulling account frees the seat for the account searches in handlePlayerInfo and
		// handleDeskState. nickname is kept and is used in lastMessage.
		for (int i = 0; i < 4; i++) {
			if (desk.seats[i].account == null || name.compareTo(desk.seats[i].account) != 0) {
				continue;
			} else {
				desk.seats[i].visible = false;
				desk.seats[i].account = null;
				desk.seats[i].autoPlay = 0;
				desk.lastMessage = desk.seats[i].nickname + "退出了游戏";
				desk.readyTiles[i].visible = false;
				// The desk-wide countdown, game-over and doubled flags are reset on any departure.
				desk.countdownIndex = -1;
				desk.isGameOver = false;
				desk.isDoubled = false;
				break;
			}
		}
	}

	/**
	 * 值为2时取消托管，值为1、3、4时进行托管
	 *
	 * @param msg
	 *            接收到的托管消息
	 * @param desk
	 *            游戏状态
	 */
	public static void handleGameTip(GameMessage msg, DeskInfo desk) {
		String name = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 16));
		// Only the low byte of valueA counts: 2 clears autoPlay, 1, 3 or 4 set it, and any other
		// value leaves the matched seat unchanged. The local seat 0 is not searched.
		byte tuoGuanFlg = (byte) msg.valueA;
		for (int i = 1; i < 4; i++) {
			if (desk.seats[i].account == null || name.compareTo(desk.seats[i].account) != 0) {
				continue;
			} else {
				if (2 == tuoGuanFlg)// 取消托管
				{
					desk.seats[i].autoPlay = 0;
				} else if (1 == tuoGuanFlg || 3 == tuoGuanFlg || 4 == tuoGuanFlg) // 托管
				{
					desk.seats[i].autoPlay = 1;
				}
				break;
			}
		}

	}
	/**
	 * 清空当前对象间的引用
	 */
	public final void release() {
		// After this, the instance handlers that call the listener would throw
		// NullPointerException until setListener is called again.
		this.listener = null;
		this.context = null;
	}

	/**
	 * 处理发话位消息
	 *
	 * @param msg
	 *            服务器发送过来的16号消息,发话位的指令
	 * @param desk
	 *            游戏状态
	 */

	public final void handleOutPermit(GameMessage msg, DeskInfo desk) {
		// The low byte of valueB picks the listener code. 0 sends 0 after storing the int at
		// data[0] as the multiplier, 1 sends 1, 2 sends 3 and 3 sends 2; any other value sends
		// nothing.
		byte ret = (byte) msg.valueB;
		// Unlike the other handlers, seat is passed on as the raw byte, without masking to four
		// bits.
		byte seat = msg.seat;
		Logger.log("in DealMsg16: seat = " + seat + " valueB = " + ret);
		if (0 == ret)
		{
			desk.multiplier = BitmapLoader.readInt(msg.data, 0);
			listener.onAction((byte) 0, seat);
			Logger.log("curmutiple222 = " + desk.multiplier);
		} else if (1 == ret)
		{
			// Code 1 is forwarded only for seat bytes below 15, so 15 to 127 produce no callback,
			// while negative bytes still pass.
			if (seat < 15) {
				listener.onAction((byte) 1, seat);
			}
		} else if (2 == ret) {
			listener.onAction((byte) 3, seat);
		} else if (3 == ret) {
			listener.onAction((byte) 2, seat);
		}
	}

	/**
	 * 处理4号消息，标记庄家并取得骰子值
	 *
	 * @param msg
	 *            接收的4号消息
	 * @param seats
	 *            玩家的座位状态信息
	 */
	public final void handleDealInfo(final GameMessage msg, SeatState[] seats) {
		byte seat = (byte) (msg.seat & 0xF); // 消息发送者的座位
		int len = seats.length;

		int valueA = msg.valueA;
		int valueB = msg.valueB;
		Logger.log("DealMsg4 valueA = " + valueA + "valueB = " + valueB);
		int i = 0;
		// dealer starts at len as a not-found marker. Every seat whose seatBit equals the sender
		// seat is flagged as dealer, and all others are cleared.
		int dealer = len;
		for (i = 0; i < len; i++) {
			if (seat == seats[i].seatBit) {
				seats[i].isDealer = true;
				dealer = i;
			} else {
				seats[i].isDealer = false;
			}
		}
		if (dealer == len) {
			Logger.log("error:4号指令里面没有找到庄家");
		}
		// Four bytes, bits 0-7 and 16-23 of valueA and then of valueB, are packed lowest first.
		// valueA 0x00040003 with valueB 0x00060005 gives 0x06050403. Each byte is sign-extended
		// before it is shifted and added.
		int sezhi = (byte) valueA + ((byte) (valueA >> 16) << 8) //
				+ ((byte) valueB << 16) + ((byte) (valueB >> 16) << 24);

		Logger.log("DealMsg4 sezhi = " + sezhi);
		listener.onSeatOrder(sezhi);
	}

	/**
	 * 设置游戏监听者
	 */
	public final void setListener(GameListener gameState) {
		this.listener = gameState;
	}

	/**
	 * 处理3号消息，记录服务器分配给玩家的座位
	 *
	 * @param msg
	 *            3号消息，包括玩家名字和服务器座位
	 * @param desk
	 *            当前游戏对象
	 */
	public final void handleDeskState(final GameMessage msg, DeskInfo desk) {
		SeatState seats[] = desk.seats;
		byte seat = (byte) (msg.seat & 0xF); // 消息发送者的座位
		String name = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 16));
		Logger.log("3号指令name = " + name);
		byte len = (byte) seats.length;
		int i = 0;
		// The first seat whose account is null or equals the name receives the server seat, so an
		// empty seat earlier in the array is taken before a later seat holding that name; with no
		// match, only an error is logged.
		for (i = 0; i < len; i++) {
			if (seats[i].account == null || name.compareTo(seats[i].account) == 0) {
				seats[i].seatBit = seat;
				Logger.log("i = " + i + " serverseat = " + seats[i].seatBit);
				break;
			}
		}

		if (i == len) {
			Logger.log("error:3号摸风指令,没找到对应的用户!");
		}
		// The wind marker is set only when the match was the local seat and its server seat is
		// non-zero. The resource name is "east" followed by toWindIndex of that seat, looked up
		// through context.
		if (i == 0 && seats[0].seatBit != 0) {
			String windName = "east" + Byte.toString(BitmapLoader.toWindIndex(seats[0].seatBit));
			int res = BitmapLoader.getDrawableId(this.context, windName);
			desk.discardMarker.imageId = res;
			desk.discardMarker.visible = true;
		}
	}

	/**
	 * 处理发牌消息，每次为自己发四张牌
	 *
	 * @param msg
	 *            发牌消息
	 */
	public final void handleEnterDesk(final GameMessage msg, SeatState[] seats) {
		// The sender seat is masked to four bits before the comparison; messages for other seats
		// change nothing, not even hand counts.
		if (seats[0].seatBit != (msg.seat & 0xF)) { // 非发给自己的消息则不处理
			return;
		}

		Logger.log("msg.valueA = " + msg.valueA + "   msg.valueB = " + msg.valueB
				+ "inhandCount = " + seats[0].handCount);

		// Four tiles arrive as 16-bit halves: low then high of valueA, then low then high of
		// valueB. They are written to handTiles[handCount] through handTiles[handCount+3]; those
		// elements must already exist because get is used, not add.
		byte inhandCount = seats[0].handCount;
		// 处理自己的牌
		short value = (short) ((msg.valueA ) & 0xffff);
		seats[0].handTiles.get(inhandCount).setValue(value);
		value = (short) ((msg.valueA >> 16) & 0xffff);
		seats[0].handTiles.get(++inhandCount).setValue(value);
		value = (short) ((msg.valueB) & 0xffff);
		seats[0].handTiles.get(++inhandCount).setValue(value);
		value = (short) ((msg.valueB >> 16) & 0xffff);
		seats[0].handTiles.get(++inhandCount).setValue(value);
		// All four counts grow by 4 on each message addressed to the local seat, so the other
		// seats' counts follow the local one.
		seats[0].handCount = (byte) (seats[0].handCount + 4);
		seats[1].handCount = (byte) (seats[1].handCount + 4);
		seats[2].handCount = (byte) (seats[2].handCount + 4);
		seats[3].handCount = (byte) (seats[3].handCount + 4);
		// Starting from an empty hand, the third message brings the count through 4 and 8 to 12
		// and fires onHandReady once; the test is exact equality.
		if (12 == seats[0].handCount) {
			for (byte j = 0; j < seats[0].handCount; j++) {
				Logger.log("j = "
						+ j
						+ "  value = "
						+ seats[0].handTiles.get(j).getUnsignedValue());
			}
			this.listener.onHandReady();
		}
	}
}
