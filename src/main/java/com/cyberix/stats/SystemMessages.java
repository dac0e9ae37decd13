/*
 * Lazy singleton that decodes one server message per call, by command number. It reads msg.data at
 * fixed byte offsets with BitmapLoader's readers, along with the message's valueA and valueB.
 * setCallback must come first, because the prize, goods, item and player commands report through
 * the callback. Commands it does not know are logged and dropped.
 */
package com.cyberix.stats;

import com.belteria.GameMessage;
import com.cyberix.sjzmj.DeskInfo;
import com.cyberix.sjzmj.GameCallback;
import com.hall.HallPlayer;
import com.hall.PacketBuilder;
import com.hall.PlayerManager;
import com.util.BitmapLoader;
import com.util.Logger;

/**
 * Reads the server's system commands (72 to 98) at the table and hands each to the part that shows
 * it: notices to the ticker and the chat log, the big-prize list, the shop's goods, the table's
 * features, the cigarettes held and the player's info.
 */
public final class SystemMessages {
	/** valueA goods id, price long@0, count long@8 */
	public static final short GOODS = 74;
	/** valueA bit 0: cigarette shop and prize list, bit 1: contest */
	public static final short FEATURES = 75;
	private static SystemMessages instance = null;
	private GameCallback callback = null;

	private SystemMessages()
	{
	}

	public static synchronized SystemMessages getInstance() {
		if (instance == null) {
			instance = new SystemMessages();
		}
		return instance;
	}

	public final void setDeskInfo(DeskInfo deskInfo)
	{
	}

	public final void setCallback(GameCallback callback)
	{
		this.callback = callback;
	}

	public final void handleMessage(short cmd, GameMessage msg)
	{
		byte[] data = msg.data;
		switch (cmd)
		{
			// text@0 (200)
			case SystemRequests.NOTICE:
				SystemMessage.getInstance().showMessage(BitmapLoader.readString(data, 0, 200));
				break;
			// valueA item index, valueB item count; id long@0, coin long@8, cigarettes int@16, goods
			// count [20] (at most 4), time@24 (20), nickname@44 (32), prize@76 (32), goods i: name
			// at 108 + 28i (24), number int at 132 + 28i. No items: nothing newer than asked for.
			case SystemRequests.PRIZE_LIST:
			{
				// A message with no items skips decoding but still reaches the end check below.
				if (msg.valueB > 0)
				{
					// At most 4 goods are read, so a record ends by byte 108 + 28 × 4 = 220.
					int goodsCount = Math.min(data[20], 4);
					String[] names = new String[goodsCount];
					int[] numbers = new int[goodsCount];
					for (int i = 0; i < goodsCount; i++)
					{
						// Example: goods 1 has its name at 136 and its number at 160.
						names[i] = BitmapLoader.readString(data, 108 + 28 * i, 24);
						numbers[i] = BitmapLoader.readInt(data, 132 + 28 * i);
					}
					// valueA is the item's index, so index 0 makes PrizeList clear the old list
					// first.
					PrizeList.getInstance().setPrize(msg.valueA, new PrizeItem(BitmapLoader.readLong(data, 0), BitmapLoader.readString(data, 24, 20),
							BitmapLoader.readString(data, 44, 32), BitmapLoader.readString(data, 76, 32), BitmapLoader.readLong(data, 8), BitmapLoader.readInt(data, 16), names, numbers));
				}
				// Example: with valueB 3, items 0, 1 and 2 arrive, and only at 2 does 2 >= 3 - 1
				// fire onTableRestart. With valueB 0, valueA 0 >= -1 fires it at once.
				if (msg.valueA >= msg.valueB - 1)
				{
					this.callback.onTableRestart();
				}
			}
				break;
			case GOODS:
				// valueA is cut to a short id. Price and count are 8-byte longs at offsets 0 and
				// 8.
				this.callback.onScoreUpdate((short) msg.valueA, BitmapLoader.readLong(data, 0), BitmapLoader.readLong(data, 8));
				break;
			case FEATURES:
				// Example: valueA 3 turns both features on, and 2 turns on only the contest. The
				// MessageFilter must already exist, because it is fetched with nulls.
				MessageFilter.getInstance(null, null, null, null).shopEnabled = (msg.valueA & 1) != 0;
				MessageFilter.getInstance(null, null, null, null).contestEnabled = (msg.valueA & 2) != 0;
				break;
			// valueA the request's type, valueB the cigarettes now held
			case PacketBuilder.ITEM:
				// Only type 3 reaches the table, as message 500 with arg1 4. The held count is cut
				// to a short.
				if (msg.valueA == 3) {
					this.callback.postMessage(500, 4, Short.valueOf((short) msg.valueB));
				}
				break;
			// nickname@0 (32), valueA level, valueB grade; the contest popup shows both
			case PacketBuilder.LOOKUP:
			case PacketBuilder.UPDATE:
				// A new HallPlayer replaces the current one each time. The two posts then go out
				// in order: the grade as a byte with arg1 4, and arg1 6 with no object.
				PlayerManager.getInstance().setCurrentPlayer(new HallPlayer(BitmapLoader.readString(data, 0, 32), msg.valueA));
				this.callback.postMessage(800, 4, Byte.valueOf((byte) msg.valueB));
				this.callback.postMessage(800, 6, null);
				break;
			default:
				Logger.log("system message " + cmd + " not handled");
				break;
		}
	}

	public final void release()
	{
		// The callback is dropped along with the instance, so the next getInstance needs
		// setCallback again before messages arrive.
		this.callback = null;
		instance = null;
	}
}
