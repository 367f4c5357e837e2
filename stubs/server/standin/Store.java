// Stand-in for the app's own servers (not available here): the one store behind the socket server
// and the HTTP/SOAP services. It is seeded from stubs/server/store.txt and changed by the app's own
// calls. It keeps the account rules: wrong password, another device, an account past its paid-until
// date. Payment never succeeds through it; only markPaid, a test's own call, pays an account.
package standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {
	public static final String DATA = "stubs/server/store.txt";

	public static class User {
		public int id, netType, grade, role, emptyVec, sendMax = 20, sendCount, clickMax = 50, clickCount,
				nearClickMax = 50, nearClickCount, balance, headId, lineMax = 5, fee = 60000;
		public String name, pass, phone = "", type = "Z", city = "40127", paidUntil = "", device = "",
				custName = "", address = "", idNo = "", company = "", vecNo = "", vecLen = "", vecLoad = "",
				vecType = "", transLine = "", idPhoto = "", locTime = "", sendDay = "", province = "", cityName = "",
				headFile = "";
		public byte[] head;
		public double lat = Double.NaN, lon = Double.NaN;
		public final List<String[]> log = new ArrayList<>(); // time, tradeId, msgId, flag, fee
		public final Set<String> friends = new LinkedHashSet<>();
		public final Set<String> deletedFriends = new LinkedHashSet<>();
	}

	public static class Goods {
		public int id, localId;
		public String user, fromProv = "", fromCity = "", fromCity2 = "", toProv = "", toCity = "", toCity2 = "",
				name = "", count = "", unit = "", fee = "", remark = "", time, vc = "80127";
		public boolean done;
	}

	public static class Route {
		public int localId, since; // goods with an id above since are new on the route
		public String user, fromProv, fromCity, fromCity2, toProv, toCity, toCity2, vc;
	}

	public static class Request {
		public int id;
		public String from, to, source, time;
	}

	public static class Chat {
		public int id;
		public String from, to, text, time;
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	public final List<Goods> goods = new ArrayList<>();
	public final List<Route> routes = new ArrayList<>();
	public final List<Request> requests = new ArrayList<>();
	public final List<Chat> chats = new ArrayList<>();
	public final Map<String, String> orders = new HashMap<>(); // prepayId -> user
	public final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Long> smsTime = new HashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();
	public final Map<String, String> settings = new HashMap<>();
	private int nextId = 1000;
	private int onlineNum = 5000;
	private final Random random = new Random();

	public Store() {
		load();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Reloads the seed, dropping every change the app made. */
	public synchronized void load() {
		users.clear();
		goods.clear();
		routes.clear();
		requests.clear();
		chats.clear();
		orders.clear();
		smsCodes.clear();
		smsTime.clear();
		files.clear();
		settings.clear();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(DATA), "UTF-8"))) {
			String line;
			while ((line = r.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split("\t");
				Map<String, String> m = new HashMap<>();
				for (int i = 1; i < f.length; i++) {
					int eq = f[i].indexOf('=');
					m.put(f[i].substring(0, eq), f[i].substring(eq + 1));
				}
				switch (f[0]) {
				case "setting":
					settings.putAll(m);
					break;
				case "user":
					addUser(m);
					break;
				case "friend":
					user(m.get("a")).friends.add(m.get("b"));
					user(m.get("b")).friends.add(m.get("a"));
					break;
				case "goods":
					Goods g = new Goods();
					g.id = nextId++;
					g.user = m.get("user");
					String[] from = m.get("from").split(",", -1), to = m.get("to").split(",", -1);
					g.fromProv = from[0]; g.fromCity = from[1]; g.fromCity2 = from[2];
					g.toProv = to[0]; g.toCity = to[1]; g.toCity2 = to[2];
					g.name = m.get("name");
					g.count = m.getOrDefault("count", "");
					g.unit = m.getOrDefault("unit", "吨");
					g.fee = m.getOrDefault("fee", "");
					g.remark = m.getOrDefault("remark", "");
					g.vc = m.getOrDefault("vc", "80127");
					g.time = now();
					goods.add(g);
					break;
				case "log":
					user(m.get("user")).log.add(new String[] { m.get("time"), m.get("trade"), m.get("msg"), m.get("flag"), m.get("fee") });
					break;
				default:
					throw new IllegalStateException("unknown line: " + line);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in store: " + e, e);
		}
	}

	public synchronized User addUser(Map<String, String> m) {
		User u = new User();
		u.id = nextId++;
		for (Map.Entry<String, String> e : m.entrySet()) {
			try {
				java.lang.reflect.Field f = User.class.getField(e.getKey());
				if (f.getType() == int.class)
					f.setInt(u, Integer.parseInt(e.getValue()));
				else if (f.getType() == double.class)
					f.setDouble(u, Double.parseDouble(e.getValue()));
				else
					f.set(u, e.getValue());
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("user field " + e.getKey());
			}
		}
		if (!Double.isNaN(u.lat) && u.locTime.isEmpty())
			u.locTime = now();
		if (!u.headFile.isEmpty()) {
			try {
				u.head = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(u.headFile));
				u.headId = 1;
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		users.put(key(u.name, u.netType), u);
		return u;
	}

	static String key(String name, int netType) {
		return netType + ":" + name.toLowerCase();
	}

	/** A user of net type 0, by name. */
	public synchronized User user(String name) {
		return users.get(key(name, 0));
	}

	public synchronized User user(String name, int netType) {
		return users.get(key(name, netType));
	}

	/** The logged-in user with this session number (online_num), or null. */
	public synchronized User byOnlineNum(int num) {
		for (Map.Entry<User, Integer> e : online.entrySet())
			if (e.getValue() == num)
				return e.getKey();
		return null;
	}

	private final Map<User, Integer> online = new HashMap<>();

	/** Marks an account paid until the given date (yyyy-MM-dd): a test's own call, never the app's. */
	public synchronized void markPaid(String name, int netType, String until) {
		user(name, netType).paidUntil = until;
	}

	// ---- login -------------------------------------------------------------------------------

	/**
	 * Checks a login: 22 wrong user or password, 20 another device than the bound one, 19 past the
	 * paid-until date, 23 logged in (a new session number).
	 */
	public synchronized int login(User u, String pass, String device) {
		if (u == null || !u.pass.equals(pass))
			return 22;
		if (!u.device.isEmpty() && !u.device.equals(device))
			return 20;
		if (u.paidUntil.compareTo(today()) < 0)
			return 19;
		if (u.device.isEmpty())
			u.device = device; // the first device that logs in is bound
		online.put(u, ++onlineNum);
		if (!today().equals(u.sendDay)) {
			u.sendDay = today();
			u.sendCount = 0;
		}
		return 23;
	}

	public synchronized void logout(User u) {
		online.remove(u);
	}

	public synchronized boolean isOnline(User u) {
		return online.containsKey(u);
	}

	/** The 26 fields of a successful login reply. */
	public synchronized String loginReply(User u) {
		String title = settings.getOrDefault("title", "示例货运");
		return join(u.city, u.phone, 1, 60, u.sendMax, "", u.sendCount, "", "", settings.getOrDefault("prefix", "示例货运"),
				title, "", "", u.type, online.get(u), u.clickCount, u.clickMax, u.emptyVec, u.nearClickMax,
				u.nearClickCount, 60, title, settings.getOrDefault("phone", ""), u.grade, "", u.role);
	}

	/** Fields joined by tabs, each followed by a tab. */
	public static String join(Object... f) {
		StringBuilder sb = new StringBuilder();
		for (Object o : f)
			sb.append(o == null ? "" : o).append('\t');
		return sb.toString();
	}

	// ---- account -----------------------------------------------------------------------------

	/** The amount due, in yuan: the yearly fee while the account is past its paid-until date. */
	public synchronized String chargeDue(User u) {
		return u.paidUntil.compareTo(today()) < 0 ? String.format("%.2f", u.fee / 100.0) : "0.00";
	}

	/** Creates an order for WeChat; it stays unpaid. */
	public synchronized String[] startCharge(User u) {
		String prepay = "wx" + System.currentTimeMillis() + random.nextInt(1000);
		orders.put(prepay, u.name);
		String nonce = Long.toHexString(random.nextLong());
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		return new String[] { settings.getOrDefault("partner", "1900000109"), prepay, "Sign=WXPay", nonce, ts,
				Integer.toHexString((prepay + nonce + ts).hashCode()) };
	}

	// ---- registration ------------------------------------------------------------------------

	/** Sends an SMS code: 1 sent, -101 already registered, -100 sent less than a minute ago. */
	public synchronized int sendSms(String phone) {
		for (User u : users.values())
			if (u.name.equals(phone) || u.phone.equals(phone))
				return -101;
		Long t = smsTime.get(phone);
		if (t != null && System.currentTimeMillis() - t < 60000)
			return -100;
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		smsTime.put(phone, System.currentTimeMillis());
		System.out.println("[stand-in] SMS to " + phone + ": code " + code);
		return 1;
	}

	/** Registers with the SMS code as password: 1 new user, 2 password reset, -1 wrong code. */
	public synchronized int register(String phone, String code, String city, int netType) {
		if (code.isEmpty() || !code.equals(smsCodes.get(phone)))
			return -1;
		smsCodes.remove(phone);
		User u = user(phone, netType);
		if (u != null) {
			u.pass = code;
			return 2;
		}
		Map<String, String> m = new HashMap<>();
		m.put("name", phone);
		m.put("pass", code);
		m.put("phone", phone);
		m.put("city", city);
		m.put("netType", String.valueOf(netType));
		m.put("grade", "-3");
		addUser(m); // not paid: the first login answers 19
		return 1;
	}

	// ---- goods -------------------------------------------------------------------------------

	static boolean place(String want, String have) {
		return want.isEmpty() || want.equals(have);
	}

	public static boolean matches(Goods g, String fp, String fc, String fc2, String tp, String tc, String tc2, String kw, String vc) {
		return !g.done && place(fp, g.fromProv) && place(fc, g.fromCity) && place(fc2, g.fromCity2)
				&& place(tp, g.toProv) && place(tc, g.toCity) && place(tc2, g.toCity2)
				&& (kw.isEmpty() || g.name.contains(kw) || g.remark.contains(kw)) && (vc.isEmpty() || vc.equals(g.vc));
	}

	/** Goods matching a search, newest first. */
	public synchronized List<Goods> search(String fp, String fc, String fc2, String tp, String tc, String tc2, String kw, String vc) {
		List<Goods> r = new ArrayList<>();
		for (int i = goods.size() - 1; i >= 0; i--)
			if (matches(goods.get(i), fp, fc, fc2, tp, tc, tc2, kw, vc))
				r.add(goods.get(i));
		return r;
	}

	public synchronized List<Goods> search(Route r) {
		return search(r.fromProv, r.fromCity, r.fromCity2, r.toProv, r.toCity, r.toCity2, "", r.vc);
	}

	/** How many of a route's goods came after the route was added. */
	public synchronized int newCount(Route r) {
		int n = 0;
		for (Goods g : search(r))
			if (g.id >= r.since)
				n++;
		return n;
	}

	/**
	 * Publishes one record (a resend of the same local record replaces it): 1 published, -100 the
	 * day's limit reached. A remark ending in " 货已走" takes the goods off the search.
	 */
	public synchronized int publish(User u, String[] f, Goods out[]) {
		int localId = Integer.parseInt(f[20]);
		Goods g = null;
		for (Goods x : goods)
			if (x.user.equals(u.name) && x.localId == localId)
				g = x;
		if (g == null && u.sendCount >= u.sendMax)
			return -100;
		if (g == null) {
			g = new Goods();
			g.id = nextId++;
			g.user = u.name;
			g.localId = localId;
			u.sendCount++;
		} else {
			goods.remove(g);
		}
		goods.add(g);
		String[] from = f[3].split("\r\n\n", -1);
		g.fromProv = from.length > 1 ? from[1] : "";
		g.fromCity = f[4]; g.fromCity2 = f[5]; g.toProv = f[6]; g.toCity = f[7]; g.toCity2 = f[8];
		g.name = f[9]; g.count = f[10]; g.remark = f[11]; g.unit = f[14]; g.fee = f[16];
		g.vc = f[0].equals("80128") ? "80128" : "80127";
		g.done = g.remark.endsWith(" 货已走");
		g.time = now();
		out[0] = g;
		return 1;
	}

	// ---- routes ------------------------------------------------------------------------------

	/** Adds or updates a route: 0, or -1 when the user's route limit is reached. */
	public synchronized int addRoute(User u, String[] f) {
		int localId = Integer.parseInt(f[1]);
		Route r = route(u, localId);
		if (r == null) {
			int n = 0;
			for (Route x : routes)
				if (x.user.equals(u.name))
					n++;
			if (n >= u.lineMax)
				return -1;
			r = new Route();
			r.user = u.name;
			r.localId = localId;
			r.since = nextId;
			routes.add(r);
		}
		r.fromProv = f[2]; r.fromCity = f[3]; r.fromCity2 = f[4]; r.toProv = f[5]; r.toCity = f[6]; r.toCity2 = f[7];
		r.vc = f[8];
		return 0;
	}

	public synchronized Route route(User u, int localId) {
		for (Route x : routes)
			if (x.user.equals(u.name) && x.localId == localId)
				return x;
		return null;
	}

	public synchronized boolean delRoute(User u, int localId) {
		return routes.remove(route(u, localId));
	}

	/** The routes of other users that a new record matches. */
	public synchronized List<Route> routesMatching(Goods g) {
		List<Route> r = new ArrayList<>();
		for (Route x : routes)
			if (!x.user.equals(g.user) && matches(g, x.fromProv, x.fromCity, x.fromCity2, x.toProv, x.toCity, x.toCity2, "", x.vc))
				r.add(x);
		return r;
	}

	// ---- people nearby -----------------------------------------------------------------------

	public static double distance(User a, User b) {
		if (Double.isNaN(a.lat) || Double.isNaN(b.lat))
			return -1;
		double p = Math.PI / 180, dLat = (b.lat - a.lat) * p, dLon = (b.lon - a.lon) * p;
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(a.lat * p) * Math.cos(b.lat * p) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	static double load(User u) {
		try {
			return Double.parseDouble(u.vecLoad);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Users near u that reported a position, nearest first, by kind: 0 all, 1 cargo owners, 2 small
	 * vehicles (under 5 t) of u's city, 3 vehicles of 5 to 10 t, 4 vehicles over 10 t.
	 */
	public synchronized List<User> near(User u, int kind) {
		List<User> r = new ArrayList<>();
		for (User x : users.values()) {
			if (x.netType != u.netType || Double.isNaN(x.lat) || Double.isNaN(u.lat))
				continue;
			boolean vec = !x.vecNo.isEmpty();
			double t = load(x);
			if ((kind == 1 && x.role != 1) || (kind == 2 && !(vec && t < 5 && x.cityName.equals(u.cityName)))
					|| (kind == 3 && !(vec && t >= 5 && t <= 10)) || (kind == 4 && !(vec && t > 10)))
				continue;
			r.add(x);
		}
		r.sort((a, b) -> Double.compare(distance(u, a), distance(u, b)));
		return r;
	}

	/** Logistics companies whose line covers the route, nearest first. */
	public synchronized List<User> companies(User u, String fp, String fc, String tp, String tc, String kw) {
		List<User> r = new ArrayList<>();
		for (User x : users.values()) {
			if (x.netType != u.netType || x.company.isEmpty() || x.transLine.isEmpty())
				continue;
			String[] line = x.transLine.split("-", 2); // "广东,广州-北京,北京"
			String[] a = line[0].split(","), b = line.length > 1 ? line[1].split(",") : new String[] { "" };
			if (place(fp, a[0]) && (fc.isEmpty() || a.length < 2 || fc.equals(a[1])) && place(tp, b[0])
					&& (tc.isEmpty() || b.length < 2 || tc.equals(b[1])) && (kw.isEmpty() || x.company.contains(kw)))
				r.add(x);
		}
		r.sort((a, b) -> Double.compare(distance(u, a), distance(u, b)));
		return r;
	}

	// ---- friends and chat --------------------------------------------------------------------

	public synchronized Request request(User from, User to, String source) {
		Request q = new Request();
		q.id = nextId++;
		q.from = from.name;
		q.to = to.name;
		q.source = source;
		q.time = now();
		requests.add(q);
		return q;
	}

	/** Agrees to from's request: both list each other. False when there is no such request. */
	public synchronized boolean agree(User me, User from) {
		boolean found = requests.removeIf(q -> q.from.equals(from.name) && q.to.equals(me.name));
		if (found) {
			me.friends.add(from.name);
			from.friends.add(me.name);
			me.deletedFriends.remove(from.name);
			from.deletedFriends.remove(me.name);
		}
		return found;
	}

	/** Ends a friendship: each keeps the other in the deleted group. */
	public synchronized boolean unfriend(User me, User other) {
		boolean was = me.friends.remove(other.name);
		other.friends.remove(me.name);
		if (was) {
			me.deletedFriends.add(other.name);
			other.deletedFriends.add(me.name);
		}
		return was || me.deletedFriends.remove(other.name);
	}

	public synchronized Chat chat(User from, User to, String text) {
		Chat c = new Chat();
		c.id = nextId++;
		c.from = from.name;
		c.to = to.name;
		c.text = text;
		c.time = now();
		chats.add(c);
		return c;
	}

	public synchronized int newId() {
		return nextId++;
	}
}
