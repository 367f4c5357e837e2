// Stand-in for the app's own servers (not available here): the HTTP side on 127.0.0.1:80 and :56789.
// SOAP 1.1 methods GetServicePhone, GetMyService, UploadCustImg and UploadFile; registration
// (al_sendsms.ashx, reg_user.aspx); pictures (ReadImage.aspx, uploaded files, the home banner); the
// update package. All on the one Store.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves loopback ports 80 and 56789 from the shared Store: serve dispatches by path to the SOAP
 * handler, the registration calls, stored pictures or the update package, and any exception
 * becomes a 500 reply carrying its text. soap parses the envelope namespace-aware, turns the
 * method element's children into a name-to-text map and lets call answer from the Store, while
 * setHead locks the Store so a new head image and its incremented headId change together.
 */
class WebServer {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final Store store;
	volatile boolean down; // the server is out: each request is dropped unanswered

	WebServer(Store store) throws IOException {
		this.store = store;
		for (int port : new int[] { 80, 56789 }) {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
			s.createContext("/", this::serve);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in http");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
	}

	private void serve(HttpExchange x) throws IOException {
		if (down) {
			x.close();
			return;
		}
		try {
			String path = x.getRequestURI().getPath();
			Map<String, String> q = query(x.getRequestURI().getRawQuery());
			if (path.endsWith(".asmx"))
				soap(x);
			else if (path.endsWith("/al_sendsms.ashx"))
				reply(x, 200, "text/plain", String.valueOf(store.sendSms(q.getOrDefault("mobile_number", ""))).getBytes());
			else if (path.endsWith("/reg_user.aspx"))
				reply(x, 200, "text/plain", String.valueOf(store.register(q.getOrDefault("mobile_number", ""),
						q.getOrDefault("vcode", ""), q.getOrDefault("default_city", ""), 0)).getBytes());
			else if (path.endsWith("/ReadImage.aspx")) {
				Store.User u = store.byOnlineNum(parse(q.get("online_num")));
				Store.User who = u == null ? null : store.user(q.getOrDefault("user_name", ""), u.netType);
				image(x, who == null ? null : who.head);
			} else if (path.equals("/wcom/images/w_pic.jpg"))
				image(x, Files.readAllBytes(Paths.get(store.settings.get("banner"))));
			else if (path.equals(store.settings.get("updatePath")))
				reply(x, 200, "application/vnd.android.package-archive", Files.readAllBytes(Paths.get(store.settings.get("updateFile"))));
			else
				image(x, store.files.get(path.substring(1)));
		} catch (Exception e) {
			reply(x, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		return m;
	}

	private static void image(HttpExchange x, byte[] b) throws IOException {
		if (b == null)
			reply(x, 404, "text/plain", "not found".getBytes());
		else
			reply(x, 200, "image/jpeg", b);
	}

	private static void reply(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		OutputStream os = x.getResponseBody();
		os.write(b);
		os.close();
	}

	private void soap(HttpExchange x) throws Exception {
		Element method;
		try (InputStream in = x.getRequestBody()) {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element body = (Element) f.newDocumentBuilder().parse(in).getDocumentElement().getElementsByTagNameNS(ENV, "Body").item(0);
			method = child(body.getFirstChild());
		}
		Map<String, String> p = new HashMap<>();
		for (Element e = child(method.getFirstChild()); e != null; e = child(e.getNextSibling()))
			p.put(e.getLocalName(), e.getTextContent());
		String name = method.getLocalName();
		String result = call(name, p);
		// a null result has no Result element, as a .NET service answers a null string
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><"
				+ name + "Response xmlns=\"" + method.getNamespaceURI() + "\">" + (result == null ? "" : "<" + name + "Result>"
				+ result.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + "Result>") + "</" + name
				+ "Response></soap:Body></soap:Envelope>";
		reply(x, 200, "text/xml; charset=utf-8", xml.getBytes("UTF-8"));
	}

	private static Element child(Node n) {
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	private String call(String name, Map<String, String> p) {
		switch (name) {
		case "GetServicePhone":
			return store.settings.getOrDefault("phone" + p.get("iArea"), store.settings.get("phone"));
		case "GetMyService": {
			Store.User u = store.byOnlineNum(parse(p.get("online_num")));
			if (u == null || !u.name.equalsIgnoreCase(p.get("user_name")))
				return "0\t";
			return Store.join(1, u.custName, u.paidUntil, u.sendMax, u.lineMax, u.clickMax, String.format("%.2f", u.fee / 100.0));
		}
		case "UploadCustImg": {
			Store.User u = store.byOnlineNum(parse(p.get("online_num")));
			if (u == null || !u.name.equalsIgnoreCase(p.get("user_name")))
				return "-1";
			byte[] img = Base64.getMimeDecoder().decode(p.get("image"));
			if (parse(p.get("pic_idx")) == 0)
				setHead(u, img);
			else {
				u.idPhoto = "upload/" + u.name + "_id.jpg";
				store.files.put(u.idPhoto, img);
			}
			return "1";
		}
		case "UploadFile": {
			Store.User admin = store.byOnlineNum(parse(p.get("online_num")));
			if (admin == null || admin.grade != 10)
				return "上传失败：没有权限。";
			int id = parse(p.get("user_id")), idx = parse(p.get("pic_idx"));
			for (Store.User u : store.users.values())
				if (u.id == id) {
					byte[] img = Base64.getMimeDecoder().decode(p.get("image"));
					if (idx == 2)
						setHead(u, img);
					else
						store.files.put("upload/" + id + (idx == 0 ? "_info" : "_honor") + ".jpg", img);
					return "上传成功，" + img.length + "字节。";
				}
			return "上传失败：用户不存在。";
		}
		default:
			return "";
		}
	}

	private void setHead(Store.User u, byte[] img) {
		synchronized (store) {
			u.head = img;
			u.headId++;
		}
	}
}
