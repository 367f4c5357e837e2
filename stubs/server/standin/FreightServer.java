// Stand-in for the app's own servers (not available here): one program that speaks the app's socket
// protocol on 127.0.0.1:5160 (net type 0) and 5161 (net type 1) and serves its HTTP and SOAP
// services on ports 80 and 56789 (WebServer), all on one Store. Client frames are 20,6,1 + a 34-byte
// header holding the command byte and the payload length + the payload XOR 62; replies are
// 4,6,flag,length,command + a GB2312 payload that ends with a tab.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreightServer {
	static final Charset GB = Charset.forName("GBK");
	private static FreightServer instance;

	public final Store store = new Store();
	private final List<ServerSocket> sockets = new ArrayList<>();
	private final Map<String, Session> sessions = new HashMap<>(); // Store.key -> session
	private final Map<String, List<byte[]>> offline = new HashMap<>(); // frames kept for logged-out users
	private WebServer web;

	/** Starts the servers once in this JVM and returns them. */
	public static synchronized FreightServer startOnce() throws IOException {
		if (instance == null) {
			instance = new FreightServer();
			instance.web = new WebServer(instance.store);
			instance.listen();
		}
		return instance;
	}

	/** Opens the socket ports (again, after stopSockets). */
	public synchronized void listen() throws IOException {
		for (int net = 0; net < 2; net++) {
			final int netType = net;
			ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 5160 + net));
			sockets.add(ss);
			Thread t = new Thread(() -> {
				while (!ss.isClosed()) {
					try {
						new Session(ss.accept(), netType).start();
					} catch (IOException e) {
						return;
					}
				}
			}, "stand-in " + ss.getLocalPort());
			t.setDaemon(true);
			t.start();
		}
	}

	/** Takes the socket server down: the ports refuse connections and open sessions close. */
	public synchronized void stopSockets() throws IOException {
		for (ServerSocket ss : sockets)
			ss.close();
		sockets.clear();
		for (Session s : new ArrayList<>(sessions.values()))
			s.close();
	}

	/** Takes the web server down (true) or brings it back (false). */
	public void webDown(boolean down) {
		web.down = down;
	}

	/** Sends the kick-out (cmd 3) to a logged-in user. */
	public void kickOut(String name, int netType) {
		Session s;
		synchronized (this) {
			s = sessions.get(Store.key(name, netType));
		}
		if (s != null)
			s.send(3, "kick\t");
	}

	/** Closes every session, as a new test run starts from no connection. */
	public synchronized void dropSessions() {
		for (Session s : new ArrayList<>(sessions.values()))
			s.close();
		offline.clear();
	}

	static byte[] frame(int cmd, byte[] payload) {
		int len = payload.length + 6;
		byte[] b = new byte[len];
		b[0] = 4; b[1] = 6; b[2] = 15;
		b[3] = (byte) len; b[4] = (byte) (len >> 8);
		b[5] = (byte) cmd;
		System.arraycopy(payload, 0, b, 6, payload.length);
		return b;
	}

	/** Sends to a user's session, or keeps the frame until the user logs in. */
	void deliver(Store.User to, int cmd, String payload) {
		byte[] f = frame(cmd, payload.getBytes(GB));
		Session s;
		synchronized (this) {
			s = sessions.get(Store.key(to.name, to.netType));
			if (s == null) {
				offline.computeIfAbsent(Store.key(to.name, to.netType), k -> new ArrayList<>()).add(f);
				return;
			}
		}
		s.write(f);
	}

	/** Sends to a user only when logged in. */
	void sendIfOnline(Store.User to, int cmd, String payload) {
		Session s;
		synchronized (this) {
			s = sessions.get(Store.key(to.name, to.netType));
		}
		if (s != null)
			s.send(cmd, payload);
	}

	class Session extends Thread {
		final Socket socket;
		final int netType;
		OutputStream out;
		Store.User user;     // logged in
		Store.User tried;    // the last login attempt, logged in or not
		List<Store.Goods> found = new ArrayList<>();
		List<Store.User> near = new ArrayList<>();
		Map<Integer, List<Store.Goods>> routeGoods = new HashMap<>();

		Session(Socket socket, int netType) {
			this.socket = socket;
			this.netType = netType;
			setDaemon(true);
		}

		void send(int cmd, String payload) {
			if (Boolean.getBoolean("standin.log"))
				System.out.println("[stand-in] -> " + (user == null ? "-" : user.name) + " cmd " + cmd + ": " + payload.replace('\t', '|'));
			write(frame(cmd, payload.getBytes(GB)));
		}

		synchronized void write(byte[] f) {
			try {
				out.write(f);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		@Override
		public void run() {
			try {
				out = socket.getOutputStream();
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] magic = new byte[3], hdr = new byte[34];
				while (true) {
					in.readFully(magic);
					if (magic[0] != 20 || magic[1] != 6 || magic[2] != 1)
						break; // garbage: drop the connection
					in.readFully(hdr);
					int cmd = hdr[7] == 7 ? hdr[8] : hdr[hdr[7] & 31];
					byte[] body = new byte[(hdr[32] & 255) | (hdr[33] & 255) << 8];
					in.readFully(body);
					for (int i = 0; i < body.length; i++)
						body[i] ^= 62;
					try {
						handle(cmd & 255, new String(body, GB));
					} catch (RuntimeException e) {
						System.out.println("[stand-in] cmd " + (cmd & 255) + ": " + e); // a malformed command is dropped
					}
				}
			} catch (IOException e) {
				// closed
			} finally {
				close();
				loggedOut();
			}
		}

		void loggedOut() {
			Store.User u = user;
			if (u == null)
				return;
			synchronized (FreightServer.this) {
				if (sessions.get(Store.key(u.name, u.netType)) != this)
					return;
				sessions.remove(Store.key(u.name, u.netType));
			}
			store.logout(u);
			for (String f : u.friends) {
				Store.User fu = store.user(f, u.netType);
				if (fu != null)
					sendIfOnline(fu, 4, Store.join(u.name, "M", 0, 0));
			}
		}

		Store.User other(String name) {
			return store.user(name.trim(), netType);
		}

		void handle(int cmd, String s) {
			if (Boolean.getBoolean("standin.log"))
				System.out.println("[stand-in] " + (user == null ? "-" : user.name) + " cmd " + cmd + ": " + s.replace('\t', '|'));
			String[] f = s.split("\t", -1);
			if (cmd == 21) {
				login(f);
				return;
			}
			if (cmd == 1) {
				if (s.equals("2"))
					send(1, "1\t");
				return;
			}
			if (cmd == 82 && tried != null) {
				charge(tried, f);
				return;
			}
			if (user == null)
				return; // not logged in
			Protocol.handle(FreightServer.this, this, cmd, f);
		}

		void login(String[] f) {
			Store.User u = f.length >= 3 ? other(f[0]) : null;
			tried = u;
			int r = store.login(u, f.length >= 2 ? f[1] : "", f.length >= 3 ? f[2] : "");
			if (r != 23) {
				send(r, "fail\t");
				return;
			}
			Session old;
			synchronized (FreightServer.this) {
				old = sessions.put(Store.key(u.name, u.netType), this);
			}
			if (old != null && old != this)
				old.close(); // the same account again: the older connection ends quietly
			user = u;
			send(23, store.loginReply(u));
			List<byte[]> kept;
			synchronized (FreightServer.this) {
				kept = offline.remove(Store.key(u.name, u.netType));
			}
			if (kept != null)
				for (byte[] k : kept)
					write(k);
			for (String fr : u.friends) {
				Store.User fu = store.user(fr, u.netType);
				if (fu != null)
					sendIfOnline(fu, 21, Store.join(u.name, "M", 1, 0));
			}
		}

		void charge(Store.User u, String[] f) {
			if (f[0].equals("get_charge"))
				send(82, Store.join("get_charge", store.chargeDue(u)));
			else if (f[0].equals("start_charge")) {
				String[] o = store.startCharge(u);
				send(82, Store.join("start_charge", o[0], o[1], o[2], o[3], o[4], o[5]));
			}
		}
	}
}
