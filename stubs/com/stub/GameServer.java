package com.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the game's server (plain Java, loopback only). It speaks the client's 272-byte
 * frames: login, heartbeat, room list, tables where one player meets three bots over a shuffled
 * wall (see Table), chat, notices, coins, the safe box and the payment poll, and the table's
 * system commands: feature flags, the big-prize list of the wins at its tables, notices of those
 * wins, cigarettes bought with coins, and player info. Accounts live in memory: a new name is
 * registered with the password it first logs in with, in the web stand-in's store when that runs
 * in the same JVM, so a password or nickname changed there holds and the sign-in coins it awarded
 * are credited at the next login.
 * Run: java -cp target/classes com.stub.GameServer [port]
 */
public final class GameServer {
	static final int GAME_ID = 65;
	static final long START_COINS = 50000L;
	static final Room[] ROOMS = { new Room(1, "新手场", 1000L, 100), new Room(2, "初级场", 20000L, 500),
			new Room(3, "高级场", 100000L, 2000) };
	/** The table's goods: cigarettes, their id and price in coins */
	static final int CIGARETTES = 1;
	static final long CIGARETTE_PRICE = 100L;
	/** Features every table has (75): bit 0 the cigarette shop and the prize list, bit 1 the contest */
	static final int FEATURES = 3;

	/** Milliseconds a bot takes for a move */
	public volatile long botDelay = 600L;
	final Random random = new Random();
	private final int port;
	private ServerSocket server;
	private final ScheduledExecutorService game = Executors.newSingleThreadScheduledExecutor();
	private final Map<String, User> users = new HashMap<String, User>();
	private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	private int nextUid = 10001;
	/** The big-prize list: one 73 frame per win at the tables, newest first */
	private final List<Frame> prizes = new ArrayList<Frame>();
	private String notice;

	public GameServer(int port) {
		this.port = port;
	}

	public static void main(String[] args) throws IOException {
		GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : com.net.SocketClient.PORT);
		s.start();
		System.out.println("Stand-in game server on 127.0.0.1:" + s.port);
		try {
			WebStandIn.start();
			System.out.println("Stand-in web server on ports 81 and 80, sharing the accounts");
		} catch (Exception e) {
			System.out.println("Web stand-in not started here (ports 81 and 80 need root): " + e);
		}
	}

	public void start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread("GameServer-accept") {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Conn c = new Conn(server.accept());
						conns.add(c);
						new Thread("GameServer-conn") {
							@Override
							public void run() {
								c.read();
							}
						}.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}.start();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		dropLinks();
		game.shutdownNow();
	}

	/** Closes every client's socket; accounts and tables stay, so clients can reconnect */
	public void dropLinks() {
		for (Conn c : conns) {
			c.close();
		}
	}

	/** A payment that the next payment poll of this account reports */
	public void setPaid(final String name, final long amount) {
		later(new Runnable() {
			public void run() {
				User u = users.get(name);
				if (u != null) {
					u.paid += amount;
				}
			}
		}, 0);
	}

	void later(Runnable task, long delay) {
		try {
			game.schedule(task, delay, TimeUnit.MILLISECONDS);
		} catch (RejectedExecutionException e) {
			// stopped
		}
	}

	/** A frame to a player; kept for the reconnect while the link is down */
	void send(User u, Frame f) {
		u.index = (u.index + 1) % 65535;
		f.index = u.index;
		byte[] b = f.encode();
		if (u.conn == null || !u.conn.write(b)) {
			u.queue.add(b);
		}
	}

	private void handle(Conn c, Frame f) {
		User u = c.user;
		switch (f.command) {
			case 833:
				login(c, f);
				return;
			case 864:
				reconnect(c, f);
				return;
			case 839:
				if (u != null) {
					send(u, new Frame(839));
				} else {
					c.write(new Frame(839).encode());
				}
				return;
			default:
				break;
		}
		if (u == null) {
			return;
		}
		switch (f.command) {
			case 836:
				roomList(u, f);
				break;
			case 857:
				enterRoom(u, f.valueA);
				break;
			case 16:
			case 2:
			case 7:
			case 19:
				if (f.command == 16 && f.valueB == 0) {
					leaveTable(u);
				} else if (u.table != null) {
					u.table.handle(f);
				}
				break;
			case 850:
				safeBox(u, f);
				break;
			case 834:
				sendCoins(u, 3);
				sendSafe(u);
				break;
			case 868:
				sendCoins(u, 1);
				break;
			case 72:
				send(u, new Frame(72).putText(0, notice != null ? notice : "当前在线" + online() + "人", 200));
				break;
			case 73:
				prizeList(u, f.valueA);
				break;
			case 76:
				buy(u, f);
				break;
			case 77:
			case 78:
				playerInfo(u, f);
				break;
			case 854:
				Frame paid = new Frame(854, 0, u.paid > 0 ? 1 : 0, 0).putLong(0, u.paid);
				u.coins += u.paid;
				u.paid = 0;
				send(u, paid);
				break;
			default:
				break;
		}
	}

	private void login(Conn c, Frame f) {
		// The client writes its login name in the platform's charset, UTF-8 on Android
		String name = new String(f.data, 0, f.length(0, 16), StandardCharsets.UTF_8);
		String pwd = f.text(16, 32);
		User u = users.get(name);
		String[] account = name.trim().length() == 0 ? null : WebStandIn.account(name, u != null ? u.pwd : pwd);
		String known = account != null ? account[0] : u != null ? u.pwd : pwd;
		String refusal = name.trim().length() == 0 ? "用户名不能为空!" : !known.equals(pwd) ? "密码错误,请重新输入!" : null;
		if (refusal != null) {
			c.write(new Frame(833).putText(0, refusal, 64).encode());
			return;
		}
		if (u == null) {
			u = new User(name, pwd, nextUid++);
			users.put(name, u);
		}
		u.nickname = account != null ? account[1] : u.nickname;
		u.coins += WebStandIn.takeAward(name);
		if (u.conn != null && u.conn != c) {
			u.conn.close();
		}
		leaveTable(u);
		u.conn = c;
		c.user = u;
		u.queue.clear();
		u.token = random.nextInt(Integer.MAX_VALUE - 1) + 1;
		Frame ok = new Frame(833, 0, 1, u.uid).putInt(0, u.token).putText(32, u.nickname, 32).putLong(64, u.coins);
		ok.data[85] = (byte) u.avatar;
		send(u, ok);
		sendSafe(u);
		send(u, new Frame(840).putText(0, "欢迎" + u.nickname + "!当前在线" + online() + "人", 100));
	}

	private int online() {
		int online = 0;
		for (User o : users.values()) {
			online += o.conn != null ? 1 : 0;
		}
		return online;
	}

	private void reconnect(Conn c, Frame f) {
		User u = null;
		for (User o : users.values()) {
			u = o.uid == f.valueA ? o : u;
		}
		if (u == null || u.token != Frame.readInt(f.data, 0, 4)) {
			c.write(new Frame(837, 0, 2, 0).putText(0, "重连失败,请重新登录!", 64).encode());
			return;
		}
		if (u.conn != null && u.conn != c) {
			u.conn.close();
		}
		u.conn = c;
		c.user = u;
		List<byte[]> missed = new ArrayList<byte[]>(u.queue);
		u.queue.clear();
		Frame back = new Frame(837, 0, 1, u.uid).putInt(0, u.token);
		Frame.write(back.data, 4, (u.index + 1) % 65535, 2);
		send(u, back);
		for (byte[] b : missed) {
			c.write(b);
		}
		if (u.table != null) {
			u.table.resendPrompt();
		}
	}

	private void roomList(User u, Frame f) {
		if (f.valueA != GAME_ID) {
			return;
		}
		Frame list = new Frame(836, 0, ROOMS.length, GAME_ID);
		for (int i = 0; i < ROOMS.length; i++) {
			int online = 0;
			for (User o : users.values()) {
				online += o.table != null && o.table.room == ROOMS[i] ? 4 : 0;
			}
			list.putText(i * 28, ROOMS[i].name, 16).putInt(i * 28 + 16, ROOMS[i].id);
			list.putInt(i * 28 + 20, online).putInt(i * 28 + 24, (int) ROOMS[i].minCoins);
		}
		send(u, list);
	}

	private void enterRoom(User u, int roomId) {
		Room room = null;
		for (Room r : ROOMS) {
			room = r.id == roomId ? r : room;
		}
		String refusal = room == null ? "没有这个房间!" : u.coins < room.minCoins ? "您的金币不足" + room.minCoins + ",不能进入" + room.name + "!" : null;
		if (refusal != null) {
			send(u, new Frame(838).putText(0, refusal, 64));
			return;
		}
		leaveTable(u);
		u.table = new Table(this, u, room);
		u.table.seatAll();
	}

	void leaveTable(User u) {
		if (u.table != null) {
			u.table.closed = true;
			u.table = null;
		}
	}

	private void safeBox(User u, Frame f) {
		String refusal = null;
		String pwd = f.text(0, 32);
		if (f.valueA != 1 && !u.safeOpen) {
			refusal = "您还没有开通保险柜!";
		} else if (f.valueA == 1) {
			refusal = u.safeOpen ? "保险柜已经开通!" : null;
			u.safeOpen = true;
			u.safePwd = refusal == null ? pwd : u.safePwd;
		} else if (f.valueA == 2) {
			long amount = f.longAt(32);
			refusal = !pwd.equals(u.safePwd) ? "保险柜密码错误!" : amount < 1 || amount > u.safeCoins ? "取款金额超出保险柜存款!" : null;
			if (refusal == null) {
				u.safeCoins -= amount;
				u.coins += amount;
			}
		} else if (f.valueA == 3) {
			long amount = f.longAt(0);
			refusal = amount < 1 || amount > u.coins - 10000L ? "存款金额已超出允许的额度(现金须留至少1万)!" : null;
			if (refusal == null) {
				u.safeCoins += amount;
				u.coins -= amount;
			}
		} else if (f.valueA == 4) {
			refusal = !pwd.equals(u.safePwd) ? "旧密码错误!" : null;
			u.safePwd = refusal == null ? f.text(32, 32) : u.safePwd;
		} else {
			return;
		}
		Frame reply = new Frame(850, 0, f.valueA, refusal == null ? 1 : 2);
		send(u, refusal == null ? reply : reply.putText(0, refusal, 99));
		if (refusal == null) {
			sendSafe(u);
		}
	}

	/**
	 * A win at a table (coin: what the winner took, cigarettes: those it holds): the newest line
	 * of the big-prize list (73: id, coin, cigarettes, time, nickname, prize) and a notice (72) to
	 * every seated player.
	 */
	void prize(String nickname, String prize, long coin, int cigarettes) {
		long id = prizes.isEmpty() ? 1 : prizes.get(0).longAt(0) + 1;
		Frame line = new Frame(73).putLong(0, id).putLong(8, coin).putInt(16, cigarettes);
		line.putText(24, new SimpleDateFormat("MM-dd HH:mm").format(new Date()), 20).putText(44, nickname, 32).putText(76, prize, 32);
		prizes.add(0, line);
		if (prizes.size() > 10) {
			prizes.remove(10);
		}
		notice = "恭喜" + nickname + prize + ",赢得" + coin + "金币!";
		for (User o : users.values()) {
			if (o.table != null) {
				send(o, new Frame(72).putText(0, notice, 200));
			}
		}
	}

	/** 73: the whole list when something is newer than the client's newest (firstId), else no items */
	private void prizeList(User u, int firstId) {
		if (prizes.isEmpty() || firstId != 0 && prizes.get(0).longAt(0) == firstId) {
			send(u, new Frame(73));
			return;
		}
		for (int i = 0; i < prizes.size(); i++) {
			Frame line = new Frame(73, 0, i, prizes.size());
			line.data = prizes.get(i).data.clone();
			send(u, line);
		}
	}

	/** 76 type 3: cigarettes bought at CIGARETTE_PRICE each, when the coins cover them */
	private void buy(User u, Frame f) {
		if (f.valueA != 3) {
			return;
		}
		long cost = CIGARETTE_PRICE * f.valueB;
		if (f.valueB > 0 && cost <= u.coins) {
			u.coins -= cost;
			u.cigarettes += f.valueB;
			if (u.table != null) {
				u.table.seats[u.table.own].coins = u.coins;
			}
			sendCoins(u, 1);
		}
		sendItems(u);
	}

	/** The cigarettes held: as the goods (74: id, price, count) and as the answer to 76 type 3 */
	void sendItems(User u) {
		send(u, new Frame(74, 0, CIGARETTES, 0).putLong(0, CIGARETTE_PRICE).putLong(8, u.cigarettes));
		send(u, new Frame(76, 0, 3, u.cigarettes));
	}

	/** 77/78: the named player's level (hands won) and grade (place by coins) */
	private void playerInfo(User u, Frame f) {
		String nickname = f.text(0, 32);
		for (User o : users.values()) {
			if (o.nickname.equals(nickname)) {
				int place = 1;
				for (User other : users.values()) {
					place += other.coins > o.coins ? 1 : 0;
				}
				send(u, new Frame(f.command, 0, o.wins, place).putText(0, nickname, 32));
			}
		}
	}

	/** kind 3 answers a query (834) with valueB 3, which the hall shows; kind 1 is the count after a hand (or 868) */
	void sendCoins(User u, int kind) {
		send(u, new Frame(849, 0, kind, kind == 3 ? 3 : 0).putLong(0, u.coins));
	}

	private void sendSafe(User u) {
		Frame safe = new Frame(849, 0, 5, 0).putLong(0, u.safeCoins);
		safe.data[8] = (byte) (u.safeOpen ? 1 : 0);
		send(u, safe);
	}

	/** A room: its id, name, the coins needed to sit down and the base stake of a hand */
	static final class Room {
		final int id;
		final String name;
		final long minCoins;
		final int base;

		Room(int id, String name, long minCoins, int base) {
			this.id = id;
			this.name = name;
			this.minCoins = minCoins;
			this.base = base;
		}
	}

	/** An account */
	static final class User {
		final String name;
		final String pwd;
		final int uid;
		String nickname;
		final int avatar;
		int token;
		long coins = START_COINS;
		boolean safeOpen;
		String safePwd;
		long safeCoins;
		long paid;
		int cigarettes;
		/** Hands won */
		int wins;
		Conn conn;
		Table table;
		/** Index of the last frame sent */
		int index;
		final List<byte[]> queue = new ArrayList<byte[]>();

		User(String name, String pwd, int uid) {
			this.name = name;
			this.pwd = pwd;
			this.uid = uid;
			this.nickname = name;
			this.avatar = uid % 2;
		}
	}

	/** One client's socket */
	final class Conn {
		private final Socket socket;
		User user;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			socket.setTcpNoDelay(true);
		}

		void read() {
			byte[] b = new byte[Frame.SIZE];
			try {
				InputStream in = socket.getInputStream();
				while (true) {
					for (int n = 0; n < b.length;) {
						int r = in.read(b, n, b.length - n);
						if (r < 0) {
							throw new IOException("closed");
						}
						n += r;
					}
					final Frame f = Frame.decode(b);
					later(new Runnable() {
						public void run() {
							handle(Conn.this, f);
						}
					}, 0);
				}
			} catch (Exception e) {
				close();
			}
		}

		synchronized boolean write(byte[] b) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(b);
				out.flush();
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			conns.remove(this);
			later(new Runnable() {
				public void run() {
					if (user != null && user.conn == Conn.this) {
						user.conn = null;
					}
				}
			}, 0);
		}
	}
}
