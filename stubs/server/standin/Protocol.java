// Stand-in for the app's own servers (not available here): what the socket server does for each
// command a logged-in client sends, on the Store.
package standin;

import java.io.ByteArrayOutputStream;
import java.util.List;

import standin.FreightServer.Session;
import standin.Store.Goods;
import standin.Store.User;

class Protocol {
	static final int PAGE = 10;

	static void handle(FreightServer srv, Session ss, int cmd, String[] f) {
		Store st = srv.store;
		User me = ss.user;
		switch (cmd) {
		case 8: // my details: search, update
			if (f[0].equals("search"))
				ss.send(8, details(me));
			else if (f[0].equals("update") && f.length >= 10) {
				me.custName = f[1]; me.idNo = f[2];
				me.role = Integer.parseInt(f[9]);
				if (me.role == 0) {
					me.vecNo = f[3]; me.vecLen = f[4]; me.vecLoad = f[5]; me.vecType = f[8];
				} else {
					me.company = f[3]; me.address = f[6]; // a cargo owner's third field is the company
				}
				me.transLine = f[7].isEmpty() ? me.transLine : f[7];
				me.grade = -11; // under review
				ss.send(8, Store.join("update", 1));
			}
			break;
		case 9: // routes
			route(srv, ss, f);
			break;
		case 33: { // publish goods
			Goods[] g = new Goods[1];
			int r = st.publish(me, f, g);
			ss.send(r == 1 ? 51 : 57, Store.join(r, f[20]));
			if (g[0] != null && !g[0].done)
				for (Store.Route rt : st.routesMatching(g[0])) {
					User owner = st.user(rt.user, me.netType);
					srv.sendIfOnline(owner, 9, Store.join("newcount", st.newCount(rt), rt.localId));
				}
			break;
		}
		case 54: // goods search
			ss.found = st.search(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f.length > 8 ? f[8] : "");
			ss.send(43, Store.join("x", ss.found.size()));
			break;
		case 44: { // a page of the last search
			int first = Integer.parseInt(f[1]), last = Integer.parseInt(f[2]);
			for (int i = first; i <= last && i < ss.found.size(); i++)
				ss.send(39, goodsRow(st, ss.found.get(i), i));
			ss.send(40, "ok\t");
			break;
		}
		case 47:
			near(srv, ss, f);
			break;
		case 52: { // version
			ss.send(52, Store.join(st.settings.getOrDefault("version", "0"), st.settings.getOrDefault("updateNow", "0"),
					st.settings.getOrDefault("updateMsg", "")));
			break;
		}
		case 61: // empty or loaded vehicle
			me.emptyVec = f[0].equals("1") ? 1 : 0;
			ss.send(59, Store.join(61, me.emptyVec, 1));
			break;
		case 63: // head pictures: "name\bn\b...\tsource\tflag\t"
			heads(st, ss, f);
			break;
		case 64: { // a user's details
			User u = ss.other(f[0]);
			if (u == null) {
				ss.send(64, "0\t");
				break;
			}
			int source = f.length > 1 && !f[1].isEmpty() ? Integer.parseInt(f[1]) : 0;
			if (source == 37 && me.balance >= 0) {
				me.balance -= 10; // a paid view of a goods poster's details
				me.log.add(new String[] { Store.now(), "V" + st.newId(), f.length > 2 ? f[2] : "0", "0", "10" });
			}
			ss.send(64, Store.join(u.id, u.custName, u.address, u.phone, me.friends.contains(u.name) ? "1" : "", u.headId,
					source, u.vecNo, u.vecLoad, u.vecLen, u.vecType, u.transLine, u.locTime, 0, st.isOnline(u) ? 1 : 0,
					u.id, u.company, source == 37 ? me.balance : 0));
			break;
		}
		case 65: { // add a friend
			User u = ss.other(f[0]);
			if (u == null || u == me) {
				ss.send(59, Store.join(65, f[0], 0));
				break;
			}
			Store.Request q = st.request(me, u, f.length > 1 && !f[1].isEmpty() ? f[1] : "0");
			ss.send(59, Store.join(65, u.name, 1));
			srv.deliver(u, 65, Store.join(me.name, q.source, q.id, q.time));
			break;
		}
		case 66: { // agree to a friend request
			User u = ss.other(f[0]);
			if (u == null || !st.agree(me, u)) {
				ss.send(59, Store.join(66, f[0], 0));
				break;
			}
			ss.send(59, Store.join(66, u.name, 1));
			String now = Store.now();
			srv.deliver(u, 66, Store.join(me.name, "agree", st.newId(), now));
			ss.send(66, Store.join(u.name, "agree", st.newId(), now));
			break;
		}
		case 67: { // chat
			User u = ss.other(f[0]);
			if (u == null || !me.friends.contains(u.name)) {
				ss.send(59, Store.join(67, f[0], 0, f[2]));
				break;
			}
			Store.Chat c = st.chat(me, u, f[1]);
			ss.send(59, Store.join(67, u.name, 1, f[2]));
			srv.deliver(u, 67, Store.join(me.name, c.text, c.id, c.time));
			break;
		}
		case 68: // friend list
			friends(st, ss, f);
			break;
		case 69: { // delete a friend
			User u = ss.other(f[0]);
			if (u == null || !st.unfriend(me, u)) {
				ss.send(59, Store.join(69, f[0], 0));
				break;
			}
			ss.send(59, Store.join(69, u.name, 1));
			int id = st.newId();
			ss.send(69, Store.join(u.name, "del", id, Store.now()));
			srv.sendIfOnline(u, 69, Store.join(me.name, "del", id, Store.now()));
			break;
		}
		case 70: // location report
			if (f.length >= 9) {
				me.province = f[0];
				me.cityName = f[1];
				me.lon = Double.parseDouble(f[7].replace(',', '.'));
				me.lat = Double.parseDouble(f[8].replace(',', '.'));
				me.locTime = Store.now();
			}
			break;
		case 77: { // head ids
			StringBuilder sb = new StringBuilder();
			for (String n : f)
				if (!n.isEmpty()) {
					User u = ss.other(n);
					sb.append(u == null ? 0 : u.headId).append('\t');
				}
			ss.send(77, sb.toString());
			break;
		}
		case 81:
			account(ss, me, f);
			break;
		}
	}

	/** The cmd 8 "search" reply: 17 fields and a tab. */
	static String details(User u) {
		return Store.join("search", u.custName, u.idNo, u.vecNo, u.vecLen, u.vecLoad, u.address, u.transLine, u.vecType,
				u.company, u.role, "", u.idPhoto, "", u.idPhoto, "", u.grade);
	}

	/** A goods record as the cmd 39 fields (index is its place in the result list). */
	static String goodsRow(Store st, Goods g, int index) {
		User poster = st.user(g.user);
		String phone = poster == null ? "" : poster.phone;
		return Store.join(g.vc, "", index, 1, 0, 0, 0, g.remark + " 【" + phone + "】", "", g.time, g.id, g.fromProv,
				g.fromCity, g.fromCity2, g.toProv, g.toCity, g.toCity2, g.name, g.count, "", "", "", g.unit, "", "",
				g.user, g.fee, g.id);
	}

	static void route(FreightServer srv, Session ss, String[] f) {
		Store st = srv.store;
		User me = ss.user;
		switch (f[0]) {
		case "add": {
			int r = st.addRoute(me, f);
			ss.send(9, Store.join("add", f[1], r));
			break;
		}
		case "del":
			ss.send(9, Store.join("del", f[1], st.delRoute(me, Integer.parseInt(f[1])) ? 1 : 0));
			break;
		case "open": {
			Store.Route r = st.route(me, Integer.parseInt(f[1]));
			List<Goods> g = r == null ? new java.util.ArrayList<>() : st.search(r);
			ss.routeGoods.put(Integer.parseInt(f[1]), g);
			ss.send(9, Store.join("count", g.size(), f[1]));
			break;
		}
		case "read": {
			List<Goods> g = ss.routeGoods.get(Integer.parseInt(f[1]));
			if (g == null)
				break;
			int first = Integer.parseInt(f[2]), last = Integer.parseInt(f[3]);
			for (int i = first; i <= last && i < g.size(); i++)
				ss.send(9, "d\t" + goodsRow(st, g.get(i), i));
			ss.send(9, last >= g.size() - 1 ? "eof\t" : "end\t");
			break;
		}
		}
	}

	static void near(FreightServer srv, Session ss, String[] f) {
		Store st = srv.store;
		User me = ss.user;
		int from;
		if (f[0].equals("open") || f[0].equals("open_company")) {
			from = 0;
			if (f[0].equals("open"))
				ss.near = st.near(me, f.length > 2 && !f[2].isEmpty() ? Integer.parseInt(f[2]) : 0);
			else
				ss.near = st.companies(me, f[2], f[3], f[5], f[6], f.length > 8 ? f[8] : "");
			if (ss.near.isEmpty()) {
				ss.send(47, "no data\t");
				return;
			}
			ss.send(47, Store.join("count", ss.near.size()));
		} else {
			from = Integer.parseInt(f[1]);
		}
		int i = from;
		for (; i < from + PAGE && i < ss.near.size(); i++) {
			User u = ss.near.get(i);
			double d = Store.distance(me, u);
			ss.send(47, Store.join("d", i, u.name, u.custName, d < 0 ? "" : String.format("%.3f", d), u.locTime, u.emptyVec,
					u.vecNo, u.headId, u.vecType, u.vecLen, u.vecLoad, u.company, u.id, u.clickCount));
		}
		ss.send(47, i < ss.near.size() ? "end\t" : "eof\t");
	}

	static void heads(Store st, Session ss, String[] f) {
		String[] names = f[0].split("\b");
		String source = f.length > 1 ? f[1] : "";
		for (int k = 0; k + 1 < names.length; k += 2) {
			User u = ss.other(names[k]);
			byte[] img = u == null || u.head == null ? new byte[0] : u.head;
			ss.send(63, Store.join("s", names[k], img.length, u == null ? 0 : u.headId, source, names[k + 1]));
			int off = 0;
			do {
				int n = Math.min(8000, img.length - off);
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				b.write(off + n >= img.length ? 'g' : 'i');
				b.write(img, off, n);
				ss.write(FreightServer.frame(63, b.toByteArray()));
				off += n;
			} while (off < img.length);
		}
	}

	static void friends(Store st, Session ss, String[] f) {
		User me = ss.user;
		java.util.List<String> all = new java.util.ArrayList<>(me.friends);
		all.addAll(me.deletedFriends);
		if (f[0].equals("open") && all.isEmpty()) {
			ss.send(68, "no data\t");
			return;
		}
		int from = f[0].equals("open") ? 0 : Integer.parseInt(f[1]);
		int i = from;
		for (; i < from + PAGE && i < all.size(); i++) {
			User u = st.user(all.get(i), me.netType);
			double d = Store.distance(me, u);
			ss.send(68, Store.join("d", u.name, me.friends.contains(u.name) ? 1 : 0, u.vecNo, u.emptyVec,
					d < 0 ? "" : String.format("%.3f", d), u.locTime, u.headId, u.vecType, u.vecLen, u.vecLoad, 0,
					st.isOnline(u) ? 1 : 0, u.custName, u.company));
		}
		ss.send(68, i < all.size() ? "end\t" : "eof\t");
	}

	static void account(Session ss, User me, String[] f) {
		if (f[0].equals("balance")) {
			ss.send(81, Store.join("balance", me.balance));
			return;
		}
		// ids run from 0; a read asks for the rows after the last one it has
		int start = f[0].equals("open") ? 0 : Integer.parseInt(f[1]) + 1;
		if (f[0].equals("open")) {
			if (me.log.isEmpty()) {
				ss.send(81, "no data\t");
				return;
			}
			ss.send(81, Store.join("count", me.log.size()));
		} else if (start >= me.log.size()) {
			ss.send(81, "eof\t");
			return;
		}
		int i = start;
		for (; i < start + 20 && i < me.log.size(); i++) {
			String[] e = me.log.get(me.log.size() - 1 - i); // newest first
			ss.send(81, Store.join("d", i, e[0], e[1], e[2], e[3], e[4]));
		}
		ss.send(81, "end\t");
	}
}
