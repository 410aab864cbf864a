/*
 * Stand-in for the app's book server. It runs on 127.0.0.1 and answers the
 * app's /web/book.php?a=ACTION calls (GET or POST, parameters from the query string) with UTF-8
 * JSON computed from the files under stubs/data (see stubs/data/README). It also serves the book
 * files that downloads fetch (.txt, .zip, .rar; their text in GBK), the covers under /web/images/client/ and the APK
 * named by the version info. Sign-in accepts any non-empty name and password. Billing answers
 * unpaid: only markPaid, called by a test, makes a book or chapter paid.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BookServer implements HttpHandler {
	static final int BATCH = 50;
	private final HttpServer server;
	private final File data = new File("stubs/data");
	private final Set paid = Collections.synchronizedSet(new HashSet());
	private final Map favors = Collections.synchronizedMap(new HashMap());
	private final Map users = Collections.synchronizedMap(new HashMap());

	private BookServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public static BookServer start() throws IOException {
		return new BookServer();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void markPaid(String articleId, String textId) {
		paid.add(textId == null ? articleId : articleId + "/" + textId);
	}

	boolean isPaid(String aid, String textid) {
		return paid.contains(aid) || paid.contains(aid + "/" + textid);
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map p = params(ex.getRequestURI().getRawQuery());
		try {
			if (path.equals("/web/book.php") && "down".equals(p.get("a"))) {
				ex.getResponseHeaders().set("Location", url() + "/web/files/" + p.get("articleid") + ".txt");
				send(ex, 302, "text/plain", new byte[0]);
			} else if (path.equals("/web/book.php")) {
				Object reply = action((String) p.get("a"), p);
				if (reply == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes("UTF-8"));
				}
			} else if (path.startsWith("/web/files/")) {
				String name = path.substring(11);
				String aid = name.substring(0, name.lastIndexOf('.'));
				if (name.endsWith(".txt")) {
					send(ex, 200, "text/plain; charset=gbk", gbk(new File(data, "books/" + name)));
				} else if (name.endsWith(".zip")) {
					send(ex, 200, "application/zip", zip(aid + ".txt", gbk(new File(data, "books/" + aid + ".txt"))));
				} else {
					send(ex, 200, "application/octet-stream", read(new File(data, "files/" + name)));
				}
			} else if (path.startsWith("/web/images/client/")) {
				send(ex, 200, "image/png", read(new File(data, "images/" + path.substring(19))));
			} else if (path.equals(props("version").getProperty("apk"))) {
				send(ex, 200, "application/vnd.android.package-archive", zip("version.txt", props("version").getProperty("name").getBytes("UTF-8")));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private Object action(String a, Map p) throws IOException {
		String aid = (String) p.get("articleid");
		String uid = (String) p.get("uid");
		boolean signed = uid != null && uid.length() > 0 && p.get("token") != null && ((String) p.get("token")).length() > 0;
		if ("info".equals(a)) {
			Properties b = book(aid);
			List chs = chapters(aid);
			String[] first = (String[]) chs.get(0), last = (String[]) chs.get(chs.size() - 1);
			Map m = map(new Object[] {"articleid", aid, "title", b.get("title"), "author", b.get("author"), "status", b.get("status"),
				"chapters", Integer.valueOf(chs.size()), "category", b.get("category"), "words", b.get("words"),
				"recommend", b.get("recommend"), "tags", b.get("tags"), "intro", b.get("intro"), "updatetime", b.get("updatetime"),
				"imgurl", b.get("imgurl"), "vip", Integer.valueOf("0".equals(b.get("vipfrom")) ? 0 : 1), "fcdvip", Integer.valueOf((String) b.get("fcdvip")),
				"firstid", first[0], "lastid", last[0], "lasttitle", last[1]});
			m.put("list", chapterList(chs, null));
			return m;
		} else if ("up_index_info_all".equals(a)) {
			book(aid);
			return map(new Object[] {"list", chapterList(chapters(aid), (String) p.get("textid"))});
		} else if ("text".equals(a) || "vip_text".equals(a)) {
			String[] c = chapter((String) p.get("textid"));
			if ("vip_text".equals(a) && !signed && "1".equals(c[3])) {
				return map(new Object[] {"status", "2"});
			}
			return text(c, "0".equals(c[3]) || isPaid(c[5], c[0]));
		} else if ("sub_text".equals(a)) {
			String[] c = chapter((String) p.get("textid"));
			return code(signed && isPaid(c[5], c[0]));
		} else if ("sub_all".equals(a)) {
			book(aid);
			return code(signed && paid.contains(aid));
		} else if ("text_all".equals(a)) {
			Properties b = book(aid);
			return map(new Object[] {"articleid", aid, "articlename", b.get("title"), "author", b.get("author"),
				"chapters", Integer.valueOf(chapters(aid).size()), "price", String.valueOf(vipCount(aid) * Integer.parseInt((String) b.get("price"))),
				"balance", props("account").getProperty("balance")});
		} else if ("myfavor".equals(a) || "myvip".equals(a)) {
			List root = new ArrayList();
			Iterator it = ("myfavor".equals(a) ? favor(uid) : paidBooks()).iterator();
			while (signed && it.hasNext()) {
				String id = (String) it.next();
				Properties b = book(id);
				root.add(map(new Object[] {"articleid", id, "title", b.get("title"), "author", b.get("author"), "cover", b.get("imgurl")}));
			}
			return map(new Object[] {"root", root});
		} else if ("favor_sync".equals(a)) {
			if (signed) {
				Set f = favor(uid);
				for (Iterator it = csv((String) p.get("add")).iterator(); it.hasNext();) {
					String id = (String) it.next();
					if (new File(data, "books/" + id + ".properties").exists()) {
						f.add(id);
					}
				}
				f.removeAll(csv((String) p.get("del")));
			}
			return code(signed);
		} else if ("my_sub".equals(a)) {
			List ids = new ArrayList();
			Iterator it = chapters(aid).iterator();
			while (signed && it.hasNext()) {
				String[] c = (String[]) it.next();
				if ("1".equals(c[3]) && isPaid(aid, c[0])) {
					ids.add(c[0]);
				}
			}
			return map(new Object[] {"list", ids});
		} else if ("review".equals(a) || "review_reply".equals(a)) {
			List rows = new ArrayList();
			int[] levels = new int[4];
			Iterator it = lines(new File(data, "reviews/" + aid + ".txt")).iterator();
			while (it.hasNext()) {
				String[] f = ((String) it.next()).split("\\|");
				if ("review".equals(a) && f[0].equals("R")) {
					levels[Integer.parseInt(f[2])]++;
					rows.add(map(new Object[] {"rid", f[1], "username", f[3], "time", f[4], "content", f[5], "replies", Integer.valueOf(replyCount(aid, f[1]))}));
				} else if ("review_reply".equals(a) && f[0].equals("P") && f[1].equals(p.get("rid"))) {
					rows.add(map(new Object[] {"username", f[2], "time", f[3], "content", f[4]}));
				}
			}
			int size = Integer.parseInt((String) p.get("pagesize"));
			int from = Math.min(rows.size(), (Integer.parseInt((String) p.get("page")) - 1) * size);
			return map(new Object[] {"total", Integer.valueOf(rows.size()), "list", rows.subList(from, Math.min(rows.size(), from + size)),
				"first", Integer.valueOf(levels[1]), "second", Integer.valueOf(levels[2]), "third", Integer.valueOf(levels[3])});
		} else if ("version".equals(a)) {
			Properties v = props("version");
			return map(new Object[] {"latestcode", Integer.valueOf(v.getProperty("latestcode")), "code", Integer.valueOf(v.getProperty("code")),
				"name", v.get("name"), "date", v.get("date"), "features", Arrays.asList(v.getProperty("features").split("\\|")),
				"url", url() + v.getProperty("apk"), "msg", v.get("msg")});
		} else if ("help".equals(a)) {
			Properties h = props("help");
			return map(new Object[] {"phone", h.get("phone"), "qq", h.get("qq")});
		} else if ("login".equals(a)) {
			String name = (String) p.get("username"), pw = (String) p.get("password");
			if (name == null || name.length() == 0 || pw == null || pw.length() == 0) {
				return code(false);
			}
			synchronized (users) {
				if (!users.containsKey(name)) {
					users.put(name, String.valueOf(10001 + users.size()));
				}
			}
			String id = (String) users.get(name);
			return map(new Object[] {"code", Integer.valueOf(1), "uid", id, "token", "tk" + id, "username", name});
		} else if ("device".equals(a)) {
			return code(true);
		}
		return null;
	}

	private Map text(String[] c, boolean open) throws IOException {
		Properties b = book(c[5]);
		List chs = chapters(c[5]);
		int n = Integer.parseInt(c[4]);
		String[] prev = n > 1 ? (String[]) chs.get(n - 2) : null, next = n < chs.size() ? (String[]) chs.get(n) : null;
		Map m = map(new Object[] {"status", "1", "articleid", c[5], "textid", c[0], "title", c[1], "category", b.get("category"),
			"chapterno", Integer.valueOf(n), "chapters", Integer.valueOf(chs.size()), "fullflag", Integer.valueOf("完结".equals(b.get("status")) ? 1 : 0), "filekey", c[5],
			"previd", prev == null ? "" : prev[0], "nextid", next == null ? "" : next[0],
			"prevvip", Integer.valueOf(prev == null ? 0 : Integer.parseInt(prev[3])), "nextvip", Integer.valueOf(next == null ? 0 : Integer.parseInt(next[3]))});
		if (open) {
			m.put("content", c[2]);
		} else {
			m.put("vipnotice", "本章为VIP章节，订阅后即可阅读。");
			m.put("info", map(new Object[] {"text", c[2].substring(0, Math.min(20, c[2].length())), "price", b.get("price"),
				"balance", props("account").getProperty("balance")}));
		}
		return m;
	}

	private List chapterList(List chs, String after) {
		List list = new ArrayList();
		boolean on = after == null || after.length() == 0;
		for (Iterator it = chs.iterator(); it.hasNext() && list.size() < BATCH;) {
			String[] c = (String[]) it.next();
			if (on) {
				list.add(map(new Object[] {"textid", c[0], "title", c[1], "vip", Integer.valueOf(c[3])}));
			}
			on = on || c[0].equals(after);
		}
		return list;
	}

	/** Chapters of a book as {textid, title, text, vip "0"/"1", number, articleid}. */
	private List chapters(String aid) throws IOException {
		int vipFrom = Integer.parseInt(book(aid).getProperty("vipfrom"));
		List chs = new ArrayList();
		String[] c = null;
		for (Iterator it = lines(new File(data, "books/" + aid + ".txt")).iterator(); it.hasNext();) {
			String line = (String) it.next();
			if (line.matches("第.+?[章节回].*")) {
				int n = chs.size() + 1;
				c = new String[] {aid + "0" + n, line, "", vipFrom > 0 && n >= vipFrom ? "1" : "0", String.valueOf(n), aid};
				chs.add(c);
			} else if (c != null) {
				c[2] = c[2] + line + "\r\n";
			}
		}
		return chs;
	}

	private String[] chapter(String textid) throws IOException {
		String[] names = new File(data, "books").list();
		for (int i = 0; i < names.length; i++) {
			if (names[i].endsWith(".txt")) {
				for (Iterator it = chapters(names[i].substring(0, names[i].length() - 4)).iterator(); it.hasNext();) {
					String[] c = (String[]) it.next();
					if (c[0].equals(textid)) {
						return c;
					}
				}
			}
		}
		throw new IOException("no chapter " + textid);
	}

	private int vipCount(String aid) throws IOException {
		int n = 0;
		for (Iterator it = chapters(aid).iterator(); it.hasNext();) {
			n += Integer.parseInt(((String[]) it.next())[3]);
		}
		return n;
	}

	private int replyCount(String aid, String rid) throws IOException {
		int n = 0;
		for (Iterator it = lines(new File(data, "reviews/" + aid + ".txt")).iterator(); it.hasNext();) {
			if (((String) it.next()).startsWith("P|" + rid + "|")) {
				n++;
			}
		}
		return n;
	}

	private Set paidBooks() {
		Set ids = new LinkedHashSet();
		synchronized (paid) {
			for (Iterator it = paid.iterator(); it.hasNext();) {
				ids.add(((String) it.next()).split("/")[0]);
			}
		}
		return ids;
	}

	private Set favor(String uid) throws IOException {
		synchronized (favors) {
			if (!favors.containsKey(uid)) {
				favors.put(uid, new LinkedHashSet(csv(props("account").getProperty("favor"))));
			}
			return (Set) favors.get(uid);
		}
	}

	private Properties book(String aid) throws IOException {
		return props("books/" + aid);
	}

	private Properties props(String name) throws IOException {
		Properties p = new Properties();
		InputStreamReader in = new InputStreamReader(new FileInputStream(new File(data, name + ".properties")), "UTF-8");
		p.load(in);
		in.close();
		return p;
	}

	private List lines(File f) throws IOException {
		List list = new ArrayList();
		if (f.exists()) {
			String[] all = new String(read(f), "UTF-8").split("\r?\n");
			for (int i = 0; i < all.length; i++) {
				if (all[i].length() > 0 && !all[i].startsWith("#")) {
					list.add(all[i]);
				}
			}
		}
		return list;
	}

	static List csv(String s) {
		List list = new ArrayList();
		String[] ids = s == null ? new String[0] : s.split(",");
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].trim().length() > 0) {
				list.add(ids[i].trim());
			}
		}
		return list;
	}

	static Map code(boolean ok) {
		return map(new Object[] {"code", Integer.valueOf(ok ? 1 : 0)});
	}

	static Map map(Object[] kv) {
		Map m = new LinkedHashMap();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static String json(Object v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof Map) {
			sb.append('{');
			for (Iterator it = ((Map) v).entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				sb.append(json(e.getKey())).append(':').append(json(e.getValue())).append(it.hasNext() ? "," : "");
			}
			return sb.append('}').toString();
		} else if (v instanceof List) {
			sb.append('[');
			for (Iterator it = ((List) v).iterator(); it.hasNext();) {
				sb.append(json(it.next())).append(it.hasNext() ? "," : "");
			}
			return sb.append(']').toString();
		} else if (v instanceof Number) {
			return v.toString();
		}
		String s = String.valueOf(v);
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", Integer.valueOf(ch)));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	static Map params(String query) throws IOException {
		Map m = new HashMap();
		String[] pairs = query == null ? new String[0] : query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0) {
				m.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
			}
		}
		return m;
	}

	static byte[] read(File f) throws IOException {
		InputStream in = new FileInputStream(f);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n = in.read(buf); n != -1; n = in.read(buf)) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** A book's text as the reader's txt books come: GBK, no byte-order mark. */
	static byte[] gbk(File f) throws IOException {
		return new String(read(f), "UTF-8").getBytes("GBK");
	}

	static byte[] zip(String name, byte[] body) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(out);
		z.putNextEntry(new ZipEntry(name));
		z.write(body);
		z.close();
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
