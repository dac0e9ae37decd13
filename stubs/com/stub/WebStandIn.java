package com.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.util.Hasher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's web endpoints (it is not the real server): sign-in award
 * (/signin/signday.php), sign-in list (/signin/getlist.php), profile change
 * (/reg/mobile_modify_recv_android.php), the exchange shop's jade balance
 * (/duihuan/feicuinum.php) and redemption (/duihuan/duihuaninfo.php), and feedback
 * (/feedback/feedback_recv_android.php), which it keeps and prints. Every answer is computed
 * from the request, with each user's state kept in memory. It listens on ports 81 and 80, where
 * the client's URLs lead with -Dsjzmj.host=127.0.0.1. Run: java -cp target/classes com.stub.WebStandIn
 */
public final class WebStandIn implements HttpHandler {
	static final String SIGN_SALT = "YOUR_SIGN_SALT";
	static final String MSTR_SALT = "MSTR_SALT_PLACEHOLDER";
	/** Jade a user has before any redemption */
	static final int FIRST_JADE = 1000;
	/** The shop's goods and their prices in jade, as the client lists them */
	static final String[] GOODS = { "话费10元", "话费50元", "毛绒玩具", "电饭煲" };
	static final int[] PRICES = { 100, 500, 800, 3000 };

	private static HttpServer[] servers;
	/** The one running in this JVM; the game stand-in keeps its accounts in the same store */
	private static WebStandIn running;

	private final Map<String, int[]> signIns = new HashMap<String, int[]>(); // uid -> {days, last day}
	private final Map<String, Integer> awarded = new ConcurrentHashMap<String, Integer>(); // uid -> coins not yet credited
	private final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>(); // uname -> {pwd as the client hashes it, nickname}
	private final Map<String, int[]> jade = new HashMap<String, int[]>(); // uname -> {balance, earned}
	private final Map<String, String> lastOrder = new HashMap<String, String>();
	private final List<String[]> feedback = new ArrayList<String[]>(); // {contact, content}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("web stand-in listening on ports 81 and 80");
	}

	/** Starts listening on ports 81 and 80 (one shared state); a running stand-in is kept */
	public static synchronized void start() throws Exception {
		if (servers != null) {
			return;
		}
		WebStandIn handler = new WebStandIn();
		HttpServer[] started = new HttpServer[2];
		int[] ports = { 81, 80 };
		try {
			for (int i = 0; i < 2; i++) {
				started[i] = HttpServer.create(new InetSocketAddress(ports[i]), 16);
				started[i].createContext("/", handler);
				started[i].start();
			}
		} catch (Exception e) {
			if (started[0] != null) {
				started[0].stop(0);
			}
			throw e;
		}
		servers = started;
		running = handler;
	}

	/** name's {password, nickname} in the running stand-in's store, registered with pwd when new; null when none runs here */
	static synchronized String[] account(String name, String pwd) {
		if (running == null) {
			return null;
		}
		running.accounts.putIfAbsent(name, new String[] { pwd, name });
		return running.accounts.get(name);
	}

	/** The sign-in coins awarded to name since the last call, which the game stand-in credits at a login */
	static synchronized int takeAward(String name) {
		Integer coins = running == null ? null : running.awarded.remove(name);
		return coins == null ? 0 : coins;
	}

	/** The feedback the running stand-in received, each {contact, content} */
	public static synchronized List<String[]> feedback() {
		return running.feedback;
	}

	public static synchronized void stop() {
		if (servers != null) {
			for (HttpServer server : servers) {
				server.stop(0);
			}
			servers = null;
			running = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String query = exchange.getRequestURI().getRawQuery();
			Map<String, String> p = parse(query == null ? "" : query);
			p.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
			String path = exchange.getRequestURI().getPath();
			String reply;
			synchronized (this) {
				reply = answer(path, p);
			}
			byte[] body = reply == null ? new byte[0] : reply.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(reply == null ? 403 : 200, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			exchange.close();
		}
	}

	/** The reply text of one call; null refuses it (403) */
	String answer(String path, Map<String, String> p) {
		if (path.endsWith("/signin/signday.php")) {
			return signDay(p);
		} else if (path.endsWith("/signin/getlist.php")) {
			return signList();
		} else if (path.endsWith("/reg/mobile_modify_recv_android.php")) {
			return modify(p);
		} else if (path.endsWith("/duihuan/feicuinum.php")) {
			return balance(p);
		} else if (path.endsWith("/duihuan/duihuaninfo.php")) {
			return redeem(p);
		} else if (path.endsWith("/feedback/feedback_recv_android.php")) {
			return feedback(p);
		}
		return null;
	}

	/** "<days><1|0>,<coins>": consecutive days signed (1-7), whether today's award was given */
	private String signDay(Map<String, String> p) {
		String uid = get(p, "uid");
		if (uid.length() == 0 || !Hasher.hash(uid + get(p, "sorn") + get(p, "cap") + SIGN_SALT).equals(get(p, "msg"))) {
			return null;
		}
		int today = (int) (System.currentTimeMillis() / 86400000L);
		int[] s = signIns.get(uid);
		if (s == null) {
			s = new int[] { 0, -2 };
			signIns.put(uid, s);
		}
		if (s[1] == today) {
			return s[0] + "0,0";
		}
		s[0] = s[1] == today - 1 ? s[0] % 7 + 1 : 1;
		s[1] = today;
		awarded.merge(uid, award(s[0]), Integer::sum);
		return s[0] + "1," + award(s[0]);
	}

	static int award(int day) {
		return 100 * day;
	}

	/** title|subtitle|notice|tip|info: the award of each day of the week and today's date */
	private String signList() {
		StringBuilder days = new StringBuilder();
		for (int d = 1; d <= 7; d++) {
			days.append(d > 1 ? "," : "").append("第").append(d).append("天").append(award(d)).append("金币");
		}
		return "每日签到|连续签到奖励递增|" + days + "|每天可领取一次|"
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** type 2: "3|<the rules>"; type 1: "1|..." when the password and nickname were changed, else "0|why" */
	private String modify(Map<String, String> p) {
		String uname = get(p, "uname");
		String pwd = get(p, "pwd");
		String newPwd = get(p, "newdata");
		String nickname = get(p, "newdata3");
		if (!Hasher.hash(uname + get(p, "username") + pwd + newPwd + nickname + MSTR_SALT).equals(get(p, "mstr"))) {
			return "0|校验失败";
		}
		if ("2".equals(get(p, "type"))) {
			return "3|新密码和新昵称都不能为空";
		}
		if (!"1".equals(get(p, "type")) || uname.length() == 0) {
			return "0|请求无效";
		}
		String[] account = accounts.get(uname);
		if (account != null && !account[0].equals(pwd)) {
			return "0|原密码错误";
		}
		if (newPwd.length() == 0 || nickname.length() == 0) {
			return "0|新密码和新昵称都不能为空";
		}
		accounts.put(uname, new String[] { Hasher.hash(Hasher.hash(newPwd)), nickname });
		return "1|修改成功";
	}

	private int[] jadeOf(String uname) {
		int[] j = jade.get(uname);
		if (j == null) {
			j = new int[] { FIRST_JADE, FIRST_JADE };
			jade.put(uname, j);
		}
		return j;
	}

	/** "1|<balance>|<jade earned>|<last redemption>" or "0|why" */
	private String balance(Map<String, String> p) {
		String uname = get(p, "uname");
		if (uname.length() == 0) {
			return "0|用户名不能为空";
		}
		int[] j = jadeOf(uname);
		String last = lastOrder.get(uname);
		return "1|" + j[0] + "|" + j[1] + "|" + (last == null ? "" : last);
	}

	/** "1|<new balance>|<text>" when redeemed, "0|why" when refused */
	private String redeem(Map<String, String> p) {
		String uname = get(p, "uname");
		String product = get(p, "product");
		int goods = -1;
		for (int i = 0; i < GOODS.length; i++) {
			if (GOODS[i].equals(product)) {
				goods = i;
			}
		}
		if (uname.length() == 0 || goods < 0) {
			return "0|没有这件商品";
		}
		if (get(p, "phone").length() == 0) {
			return "0|手机号码不能为空";
		}
		int[] j = jadeOf(uname);
		if (j[0] < PRICES[goods]) {
			return "0|您的翡翠不够,无法兑换" + product;
		}
		j[0] -= PRICES[goods];
		lastOrder.put(uname, "上次兑换:" + product);
		return "1|" + j[0] + "|兑换" + product + "成功,用去" + PRICES[goods] + "翡翠";
	}

	/** "1|<thanks to the contact>" when content and contact are given, else "0|why" */
	private String feedback(Map<String, String> p) {
		String contact = get(p, "contact").trim();
		String content = get(p, "content").trim();
		if (contact.length() == 0 || content.length() == 0) {
			return "0|反馈内容和联系方式都不能为空";
		}
		feedback.add(new String[] { contact, content });
		System.out.println("feedback from " + contact + ": " + content);
		return "1|谢谢" + contact + ",您的反馈已收到";
	}

	private static String get(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value;
	}

	private static Map<String, String> parse(String form) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
