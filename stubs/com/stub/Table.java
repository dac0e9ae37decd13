package com.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's server: one table, the player and three bots. Seats are 0-3 (seat bit
 * 1 << seat) and play passes 0, 1, 2, 3. Bots draw and let go of a tile; the player draws, is told
 * what the hand allows (6) and answers with pass + discard (7, 2) or a claim. After a discard the
 * bots take a winning tile first, then the player may claim pung, kong or hu. A hu or an empty
 * wall ends the hand with the settlement frames 15, 9, 17 and 16.
 */
final class Table {
	static final int PASS = 1, PUNG = 8, KONG = 16, CONCEALED_KONG = 32, ADDED_KONG = 64, HU = 128;
	/** Seconds the client gives the player to answer a prompt */
	static final int ANSWER_SECONDS = 15;
	/** The client's stock chat phrases (19), numbered from 1 */
	static final int PHRASES = 7;

	final GameServer server;
	final GameServer.User human;
	final GameServer.Room room;
	final int own;
	final Seat[] seats = new Seat[4];
	boolean closed;
	private boolean playing;
	private int dealer = -1;
	private List<Integer> wall;
	/** Waiting for the player: 0 no, 1 its own turn (discard or kong/hu), 2 a claim on a discard */
	private int waiting;
	private Frame prompt;
	private int lastTile;
	private int discarder;
	private int token;
	/** Coins each seat gains (or pays) for the player's kongs of this hand */
	private final long[] kongPay = new long[4];
	/** Who let go of each tile the player punged: the payer of a kong added to that pung */
	private final Map<Integer, Integer> pungedFrom = new HashMap<Integer, Integer>();

	Table(GameServer server, GameServer.User human, GameServer.Room room) {
		this.server = server;
		this.human = human;
		this.room = room;
		own = server.random.nextInt(4);
		for (int i = 0; i < 4; i++) {
			seats[i] = i == own ? new Seat(human.name, human.nickname, human.avatar) : new Seat("robot" + i
					+ (human.name.equals("robot" + i) ? "_" : ""), "电脑" + i, server.random.nextInt(2));
			seats[i].coins = i == own ? human.coins : room.minCoins * 10;
		}
		seats[(own + 1) % 4].vip = 1 + server.random.nextInt(6);
	}

	static int bit(int seat) {
		return 1 << seat;
	}

	private void send(Frame f) {
		server.send(human, f);
	}

	/**
	 * Entering the room: 838, the player's own info, its seat, the bots and their ready flags, the
	 * table's features and the cigarettes held. The bots arrive as players taking a seat (20 from
	 * seat 0), which the client puts in its first free seat: so they come in the order of the
	 * seats their bits map to there, the one after the player's last.
	 */
	void seatAll() {
		send(new Frame(838, 0, 1, room.id));
		send(info(0xF, seats[own], 0));
		send(new Frame(3, bit(own), 0, 0).putText(0, human.name, 16));
		for (int i = 3; i > 0; i--) {
			send(info(0, seats[(own + i) % 4], 1));
		}
		sendBotsReady();
		send(new Frame(75, 0, GameServer.FEATURES, 0));
		server.sendItems(human);
	}

	private Frame info(int seatByte, Seat s, int ready) {
		Frame f = new Frame(20, seatByte, 0, 0).putText(0, s.nickname, 32).putLong(80, s.coins);
		f.data[48] = (byte) s.role;
		f.putInt(128, room.id << 16).putText(152, s.account, 16).putInt(218, 1);
		f.data[192] = (byte) ready;
		f.data[193] = (byte) s.vip;
		return f;
	}

	private void sendBotsReady() {
		for (int i = 0; i < 4; i++) {
			if (i != own) {
				send(new Frame(23, bit(i), 0, 1).putText(0, seats[i].account, 16));
			}
		}
	}

	void handle(Frame f) {
		if (f.command == 16 && f.valueB == 1 && !playing) {
			deal();
		} else if (f.command == 19) {
			Frame chat = new Frame(19, bit(own), f.valueA, f.valueB);
			chat.data = f.data;
			send(chat);
		} else if (f.command == 2 && waiting == 1) {
			int tile = f.valueB & 0xFF;
			if (!seats[own].hand.remove((Integer) tile)) {
				send(prompt);
				return;
			}
			waiting = 0;
			send(new Frame(2, bit(own), 0, tile));
			discarded(own, tile);
		} else if (f.command == 7 && waiting != 0) {
			option((f.valueA >> 16) & 0xFF, f.valueA & 0xFF);
		}
	}

	private void deal() {
		playing = true;
		wall = Tiles.wall(server.random);
		for (Seat s : seats) {
			s.hand.clear();
			s.melds.clear();
		}
		Arrays.fill(kongPay, 0);
		int[] dice = new int[4];
		for (int i = 0; i < 4; i++) {
			dice[i] = 1 + server.random.nextInt(6);
		}
		if (dealer < 0) {
			dealer = (dice[0] + dice[1] - 1) % 4;
		}
		send(new Frame(16, bit(own), 0, 2));
		send(new Frame(13, bit(own), 2 << 16, 0));
		send(new Frame(4, bit(dealer), dice[0] | dice[1] << 16, dice[2] | dice[3] << 16));
		for (int round = 0; round < 3; round++) {
			for (int i = 0; i < 4; i++) {
				for (int k = 0; k < 4; k++) {
					seats[(dealer + i) % 4].hand.add(wall.remove(0));
				}
			}
			List<Integer> h = seats[own].hand;
			int n = h.size();
			send(new Frame(1, bit(own), h.get(n - 4) | h.get(n - 3) << 16, h.get(n - 2) | h.get(n - 1) << 16));
		}
		for (int i = 0; i < 5; i++) {
			draw((dealer + i) % 4, false);
		}
		turn(dealer, false);
	}

	/** Takes a tile from the wall (the back for a kong) and shows it; false when the wall is empty */
	private boolean draw(int seat, boolean back) {
		if (wall.isEmpty()) {
			settle(-1, false, -1);
			return false;
		}
		int tile = wall.remove(back ? wall.size() - 1 : 0);
		seats[seat].hand.add(tile);
		send(new Frame(5, bit(seat), 0, seat == own ? tile : 0));
		return true;
	}

	/** A seat holding one tile more than its melds allow must act: the player is prompted, a bot plays */
	private void turn(final int seat, boolean afterClaim) {
		if (seat == own) {
			List<Integer> hand = seats[own].hand;
			int options = !afterClaim && Tiles.complete(hand) ? HU : 0;
			for (int t : hand) {
				options |= Tiles.count(hand, t) == 4 && !wall.isEmpty() ? CONCEALED_KONG : 0;
				options |= seats[own].melds.contains(PUNG << 8 | t) && !wall.isEmpty() ? ADDED_KONG : 0;
			}
			ask(1, options);
			return;
		}
		later(new Runnable() {
			public void run() {
				List<Integer> hand = seats[seat].hand;
				if (Tiles.complete(hand)) {
					win(seat, true, -1, hand.get(hand.size() - 1));
					return;
				}
				int tile = Tiles.botDiscard(hand);
				hand.remove((Integer) tile);
				send(new Frame(2, bit(seat), 0, tile));
				if (server.random.nextInt(8) == 0) {
					say(seat);
				}
				discarded(seat, tile);
			}
		});
	}

	private void ask(int kind, int options) {
		waiting = kind;
		prompt = new Frame(6, bit(own), (options != 0 ? options | PASS : 0) << 16, 0);
		prompt.data[100] = ANSWER_SECONDS;
		prompt.token = ++token;
		send(prompt);
	}

	/** After a link was restored: the player is asked again what it still has to answer */
	void resendPrompt() {
		if (waiting != 0) {
			send(prompt);
		}
	}

	private void discarded(final int seat, final int tile) {
		lastTile = tile;
		discarder = seat;
		for (int i = 1; i < 4; i++) {
			final int s = (seat + i) % 4;
			if (s != own && Tiles.complete(Tiles.with(seats[s].hand, tile))) {
				later(new Runnable() {
					public void run() {
						win(s, false, seat, tile);
					}
				});
				return;
			}
		}
		if (seat != own) {
			List<Integer> hand = seats[own].hand;
			int options = Tiles.complete(Tiles.with(hand, tile)) ? HU : 0;
			options |= Tiles.count(hand, tile) >= 2 ? PUNG : 0;
			options |= Tiles.count(hand, tile) >= 3 && !wall.isEmpty() ? KONG : 0;
			if (options != 0) {
				ask(2, options);
				return;
			}
		}
		next(seat);
	}

	private void next(final int seat) {
		later(new Runnable() {
			public void run() {
				if (draw((seat + 1) % 4, false)) {
					turn((seat + 1) % 4, false);
				}
			}
		});
	}

	/** The player's answer to a prompt */
	private void option(int opt, int tile) {
		List<Integer> hand = seats[own].hand;
		Seat me = seats[own];
		if (waiting == 2) {
			tile = lastTile;
			if (opt == PASS) {
				waiting = 0;
				next(discarder);
			} else if (opt == HU && Tiles.complete(Tiles.with(hand, tile))) {
				win(own, false, discarder, tile);
			} else if (opt == PUNG && Tiles.count(hand, tile) >= 2 || opt == KONG && Tiles.count(hand, tile) >= 3) {
				meld(opt, tile, opt == PUNG ? 2 : 3);
				if (opt == PUNG) {
					turn(own, true);
				} else if (draw(own, true)) {
					turn(own, false);
				}
			} else {
				send(prompt);
			}
		} else if (opt == HU && Tiles.complete(hand)) {
			win(own, true, -1, hand.get(hand.size() - 1));
		} else if (opt == CONCEALED_KONG && Tiles.count(hand, tile) == 4
				|| opt == ADDED_KONG && me.melds.contains(PUNG << 8 | tile) && hand.contains(tile)) {
			me.melds.remove((Integer) (PUNG << 8 | tile));
			meld(opt, tile, opt == CONCEALED_KONG ? 4 : 1);
			if (draw(own, true)) {
				turn(own, false);
			}
		} else if (opt != PASS) {
			send(prompt);
		}
	}

	/**
	 * Moves tiles of the player's hand into a meld and shows it to the table. A kong is paid as
	 * the sheet lists it, unit the room's base / 100: a kong of a discard or one added to a pung
	 * 300 × unit by the seat that let go of the tile, (unit + 1) × 300 with the dealer on either
	 * side; a concealed kong 200 × unit by each other seat, twice that with the dealer on either
	 * side, while the player's own line reads 400 + 400 × unit unless it deals.
	 */
	private void meld(int opt, int tile, int fromHand) {
		waiting = 0;
		for (int i = 0; i < fromHand; i++) {
			seats[own].hand.remove((Integer) tile);
		}
		seats[own].melds.add(opt << 8 | tile);
		send(new Frame(7, bit(own), opt << 16 | tile, tile << 16 | tile));
		long unit = room.base / 100;
		if (opt == PUNG) {
			pungedFrom.put(tile, discarder);
		} else if (opt == CONCEALED_KONG) {
			kongPay[own] += own == dealer ? 1200 * unit : 400 + 400 * unit;
			for (int s = 0; s < 4; s++) {
				kongPay[s] -= s == own ? 0 : (own == dealer || s == dealer ? 400 : 200) * unit;
			}
		} else {
			int from = opt == KONG ? discarder : pungedFrom.get(tile);
			long amount = (own == dealer || from == dealer ? unit + 1 : unit) * 300;
			kongPay[own] += amount;
			kongPay[from] -= amount;
		}
	}

	/** A bot says one of the stock phrases */
	private void say(int seat) {
		send(new Frame(19, bit(seat), 1 << 16, 1 + server.random.nextInt(PHRASES)));
	}

	private void win(int seat, boolean selfDrawn, int from, int tile) {
		waiting = 0;
		send(new Frame(7, bit(seat), HU << 16 | tile, 0));
		if (selfDrawn) {
			seats[seat].hand.remove(seats[seat].hand.size() - 1);
			Collections.sort(seats[seat].hand);
			seats[seat].hand.add(tile);
		}
		settle(seat, selfDrawn, from);
	}

	/**
	 * Ends the hand. A self-drawn hu is paid by each other seat, a hu on a discard by its
	 * discarder: twice the base stake, doubled again for one suit only and when the dealer pays
	 * or wins. winner -1 is a drawn hand. The totals add the kongs' payments. Frames: 15 the
	 * hands, 9 one line per seat (8: the dealer), 17 four per seat with the score items (3: the
	 * dealer's factor 1, 14: the unit 1, coins), 16 the continue prompt (or 3: too few coins
	 * left). A hu goes into the server's big-prize list (GameServer.prize).
	 */
	private void settle(int winner, boolean selfDrawn, int from) {
		playing = false;
		waiting = 0;
		long[] pay = new long[4];
		int fan = 0;
		if (winner >= 0) {
			List<Integer> all = new ArrayList<Integer>(seats[winner].hand);
			for (int m : seats[winner].melds) {
				all.add(m & 0xFF);
			}
			fan = Tiles.oneSuit(all) ? 3 : 1;
			for (int s = 0; s < 4; s++) {
				if (s != winner && (selfDrawn || s == from)) {
					long amount = 2L * room.base * (fan == 3 ? 2 : 1) * (s == dealer || winner == dealer ? 2 : 1);
					amount = Math.min(amount, seats[s].coins);
					pay[s] -= amount;
					pay[winner] += amount;
				}
			}
		}
		for (int s = 0; s < 4; s++) {
			List<Integer> h = seats[s].hand;
			for (int i = 0; i < h.size(); i += 4) {
				int[] t = new int[4];
				for (int k = 0; k < 4 && i + k < h.size(); k++) {
					t[k] = h.get(i + k);
				}
				send(new Frame(15, bit(s), t[2] | t[3] << 16, t[0] | t[1] << 16));
			}
		}
		long[] total = new long[4];
		for (int s = 0; s < 4; s++) {
			total[s] = pay[s] + kongPay[s];
			Frame line = new Frame(9, bit(s), total[s] >= 0 ? 1 : 0, room.base / 100).putLong(0, Math.abs(total[s]));
			line.data[8] = (byte) (s == dealer ? 1 : 0);
			line.data[9] = (byte) (s == winner ? fan : 0);
			line.data[11] = (byte) (pay[s] >= 0 ? 1 : 0);
			send(line.putLong(12, Math.abs(pay[s])));
		}
		for (int s = 0; s < 4; s++) {
			int[] items = new int[17];
			items[1] = s == winner ? fan : 0;
			items[2] = selfDrawn && s == winner ? 1 : 0;
			items[7] = !selfDrawn && s == from ? 1 : 0;
			items[11] = selfDrawn && s == winner ? 1 : 0;
			items[3] = 1;
			items[12] = room.base / 100;
			items[14] = 1;
			items[15] = total[s] >= 0 ? 1 : 0;
			Frame last = new Frame(17);
			for (int m : seats[s].melds) {
				if (m >> 8 != PUNG) {
					int off = m >> 8 == CONCEALED_KONG ? 24 : 40;
					last.data[off + last.length(off, 4)] = (byte) m;
				}
			}
			last.data[71] = (byte) (selfDrawn ? 2 : 0);
			last.data[77] = (byte) (room.base / 100);
			last.putLong(0, Math.abs(total[s]));
			for (int k = 0; k < 4; k++) {
				int i = 4 * k + 1;
				Frame f = k == 3 ? last : new Frame(17);
				f.seat = bit(s);
				f.valueA = i << 24 | (items[i] & 0xFF) << 16 | (i + 1) << 8 | items[i + 1] & 0xFF;
				f.valueB = (i + 2) << 24 | (items[i + 2] & 0xFF) << 16 | (i + 3) << 8 | items[i + 3] & 0xFF;
				send(f);
			}
		}
		for (int s = 0; s < 4; s++) {
			seats[s].coins += total[s];
			if (s != own && seats[s].coins < room.minCoins) {
				seats[s].coins = room.minCoins * 10;
			}
		}
		human.coins = seats[own].coins;
		if (winner >= 0) {
			human.wins += winner == own ? 1 : 0;
			server.prize(seats[winner].nickname, (fan == 3 ? "清一色" : "") + (selfDrawn ? "自摸" : "胡牌"), pay[winner],
					winner == own ? human.cigarettes : 0);
		}
		if (human.coins < room.minCoins) {
			send(new Frame(16, 15 - bit(own), 0, 3));
		} else {
			send(new Frame(16, bit(own), 0, 0).putInt(0, 1));
			sendBotsReady();
		}
		server.sendCoins(human, 1);
		if (winner >= 0 && winner != dealer) {
			dealer = (dealer + 1) % 4;
		}
	}

	private void later(final Runnable task) {
		server.later(new Runnable() {
			public void run() {
				if (!closed) {
					task.run();
				}
			}
		}, server.botDelay);
	}

	/** One seat: who sits there, its concealed tiles and its melds (claim << 8 | tile) */
	static final class Seat {
		final String account;
		final String nickname;
		final int role;
		int vip;
		long coins;
		final List<Integer> hand = new ArrayList<Integer>();
		final List<Integer> melds = new ArrayList<Integer>();

		Seat(String account, String nickname, int role) {
			this.account = account;
			this.nickname = nickname;
			this.role = role;
		}
	}
}
