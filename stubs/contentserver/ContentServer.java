// Stand-in for the app's content server (not rebuilt here), written for this project's tests and runs.
// It replaces the content API hosts (utils/util URLUtils SERVERPATH, the news hosts), the recommended-websites
// action of the SSO host and the image hosts: an HTTP server of the JDK on 127.0.0.1:80 that computes every
// answer from the request and its catalogue (stubs/contentserver/catalogue.json, read from the working directory,
// which is the project root when Maven runs the tests; -Dcontentserver.catalogue=<file> overrides it).
// The SSO account and bookmark actions are answered by SsoHandler, which passes every other request on to this one.
// It also answers the cinema films' check / order pages of the portal hosts (pages/cinema/*.htm; no payment can be made
// here: a paid film plays only when the catalogue's orders hold it) and version B's song player page (music_play.htm).
// VipProxy, started with it, is the HTTP proxy the app sends its VIP users through.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Content API: {@code <action>_<appkey>[_<param>...].htm?platform=android&version=..&area=..&appstore=..&imei=..},
 * the params being the non-null fields of com.tellelix.common.model.Param in URLUtils.doURLParam's order. As the
 * path does not name its fields, each action has the field sets its callers send (LAYOUTS), told apart by count.
 * State kept per user id (love, zan, share, recent plays, column subscriptions) lives in memory.
 */
public final class ContentServer implements HttpHandler {
	/** Param's fields in the order doURLParam writes them. */
	private static final List<String> FIELDS = Arrays.asList("id", "typeid", "count", "ntype", "userid", "resid",
			"resids", "collectway", "vcporcid", "advinfoid", "vccol02", "keyword", "songerName", "filterFlag",
			"filterYearFlag", "filterAreaFlag", "phoneNum", "pageSize");
	/** Second part of an action name -> the field sets its callers send ("" = a Param with no field set). */
	private static final Map<String, String[]> LAYOUTS = new HashMap<String, String[]>();

	static {
		layout("getcolumn2", "", "phoneNum");
		layout("opercolumn", "id ntype phoneNum");
		layout("hot2", "", "userid");
		for (String op : new String[] { "adv", "advlist", "hotadv", "hotlist", "hot", "alltype", "class", "getsubclass" }) {
			layout(op, "", "collectway");
		}
		layout("typelist", "typeid count filterFlag filterYearFlag filterAreaFlag pageSize", "typeid count", "id typeid count");
		layout("typelist2", "id typeid count pageSize");
		layout("typeslist", "typeid count");
		layout("typessec", "typeid count");
		layout("hotmorelist", "typeid count", "typeid count pageSize", "id typeid count");
		layout("hotmore", "typeid count");
		for (String op : new String[] { "findbyid", "findcartoonbyid", "volumebyid", "volumebyvid", "songbyid", "findbyvid", "getonebyid" }) {
			layout(op, "id");
		}
		layout("findbookbyid", "resid", "id");
		layout("findvolumebyid", "resid", "id");
		layout("listofadv", "id count", "id", "id count pageSize", "typeid count pageSize", "typeid count");
		layout("findbookbyadvid", "id", "id count");
		layout("findradiobyadvid", "id", "id count");
		layout("searchbykeyword", "count keyword");
		layout("searchlist", "count keyword");
		layout("search2", "id typeid count pageSize");
		for (String op : new String[] { "sectype", "moresinglist", "classnovel" }) {
			layout(op, "typeid", "ntype");
		}
		for (String op : new String[] { "musictopic", "bangdanlist" }) {
			layout(op, "typeid count");
		}
		for (String op : new String[] { "serlistoftype", "songbysonglistid", "slistoftype", "songlistbyserid" }) {
			layout(op, "id count");
		}
		for (String op : new String[] { "zan", "love", "share" }) {
			layout(op, "typeid ntype userid resid collectway", "typeid userid resid");
		}
		for (String op : new String[] { "lovelist", "zanlist", "sharelist", "recplaylist" }) {
			layout(op, "ntype userid");
		}
		for (String op : new String[] { "lovedel", "zandel", "sharedel", "recplayldel" }) {
			layout(op, "ntype userid resids");
		}
		layout("recplay", "ntype userid resid");
		layout("findstatus", "ntype userid resid");
		layout("lovezanstatu", "userid resid");
		layout("checkupdate2", "id");
		layout("songlist", "");
		layout("applist2", "count");
		layout("findappbyid", "id");
	}

	private static void layout(String op, String... alternatives) {
		LAYOUTS.put(op, alternatives);
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final AtomicReference<HttpServer> SERVER = new AtomicReference<HttpServer>();
	private static final String STARTED = "contentserver.started";

	// ---------------------------------------------------------------- catalogue

	static final class Column {
		int ntype, row, defaultflag;
		String name, prefix, family;
		boolean grid;
		final List<Type> types = new ArrayList<Type>();
		final List<Item> items = new ArrayList<Item>();
		/** The types of the recommend page in order, null = all. */
		List<Type> recommend;
	}

	/** A type of a column, or a list in a type (parent set): song lists, singer classes, singers, charts ... */
	static final class Type {
		int id;
		String name, memo;
		Column col;
		Type parent;
		final List<Type> lists = new ArrayList<Type>();
		/** The list's song ids, null = the songs whose author the list names. */
		List<Integer> songs;

		Type top() {
			return parent == null ? this : parent.top();
		}
	}

	static final class Item {
		int nid, hot, volumes, fee;
		String name, memo, author, announcer, actor, year, area, duration, rating;
		Type type;
		Column col;
	}

	static final class Ad {
		int nid, column;
		String name, url;
		final List<Integer> items = new ArrayList<Integer>();
	}

	private final List<String> appkeys = new ArrayList<String>();
	private final List<JsonObject> releases = new ArrayList<JsonObject>();
	private final List<Column> columns = new ArrayList<Column>();
	private final Map<String, Column> byPrefix = new HashMap<String, Column>();
	private final Map<Integer, Column> byNtype = new HashMap<Integer, Column>();
	private final Map<Integer, Type> types = new HashMap<Integer, Type>();
	private final Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();
	private final Map<Integer, Ad> ads = new LinkedHashMap<Integer, Ad>();
	private final JsonArray home, websites, apps;

	/** user id -> kind (love, zan, share, recent) -> resource ids, oldest first. */
	private final Map<String, Map<String, LinkedHashSet<Integer>>> marks = new HashMap<String, Map<String, LinkedHashSet<Integer>>>();
	/** phone number (user vcid) -> subscribed column ids. */
	private final Map<String, LinkedHashSet<Integer>> subscriptions = new HashMap<String, LinkedHashSet<Integer>>();

	ContentServer(JsonObject root) {
		for (JsonElement e : root.getAsJsonArray("appkeys")) {
			appkeys.add(e.getAsString());
		}
		for (JsonElement e : root.getAsJsonArray("releases")) {
			releases.add(e.getAsJsonObject());
		}
		for (JsonElement ce : root.getAsJsonArray("columns")) {
			JsonObject co = ce.getAsJsonObject();
			Column c = new Column();
			c.ntype = co.get("ntype").getAsInt();
			c.name = str(co, "name");
			c.prefix = str(co, "prefix");
			c.row = co.get("row").getAsInt();
			c.grid = co.get("grid").getAsBoolean();
			c.defaultflag = co.get("defaultflag").getAsInt();
			c.family = str(co, "family");
			for (JsonElement te : co.getAsJsonArray("types")) {
				c.types.add(type(te.getAsJsonObject(), c, null));
			}
			if (co.has("recommend")) {
				c.recommend = new ArrayList<Type>();
				for (JsonElement x : co.getAsJsonArray("recommend")) {
					c.recommend.add(types.get(x.getAsInt()));
				}
			}
			for (JsonElement ie : co.getAsJsonArray("items")) {
				JsonObject io = ie.getAsJsonObject();
				Item it = new Item();
				it.nid = io.get("nid").getAsInt();
				it.type = types.get(io.get("type").getAsInt());
				it.col = c;
				it.name = str(io, "name");
				it.memo = str(io, "memo");
				it.author = str(io, "author");
				it.announcer = io.has("announcer") ? str(io, "announcer") : it.author;
				it.actor = str(io, "actor");
				it.year = str(io, "year");
				it.area = str(io, "area");
				it.duration = str(io, "duration");
				it.hot = io.has("hot") ? io.get("hot").getAsInt() : 0;
				it.volumes = io.has("volumes") ? io.get("volumes").getAsInt() : 0;
				it.fee = io.has("fee") ? io.get("fee").getAsInt() : 0;
				// Music rows carry the song id in vcrating (the recommend screen looks songs up by it).
				it.rating = io.has("rating") ? str(io, "rating") : (c.ntype == 2 ? String.valueOf(it.nid) : "8");
				c.items.add(it);
				items.put(it.nid, it);
			}
			columns.add(c);
			byPrefix.put(c.prefix, c);
			byNtype.put(c.ntype, c);
		}
		for (JsonElement ae : root.getAsJsonArray("ads")) {
			JsonObject ao = ae.getAsJsonObject();
			Ad a = new Ad();
			a.nid = ao.get("nid").getAsInt();
			a.column = ao.get("column").getAsInt();
			a.name = str(ao, "name");
			a.url = str(ao, "url");
			for (JsonElement x : ao.getAsJsonArray("items")) {
				a.items.add(x.getAsInt());
			}
			ads.put(a.nid, a);
		}
		for (JsonElement oe : root.getAsJsonArray("orders")) {
			LinkedHashSet<Integer> films = orders.computeIfAbsent(str(oe.getAsJsonObject(), "userName"), k -> new LinkedHashSet<Integer>());
			for (JsonElement x : oe.getAsJsonObject().getAsJsonArray("films")) {
				films.add(x.getAsInt());
			}
		}
		home = root.getAsJsonArray("home");
		websites = root.getAsJsonArray("websites");
		apps = root.getAsJsonArray("apps");
	}

	/** A type and its lists, all entered in types. */
	private Type type(JsonObject to, Column c, Type parent) {
		Type t = new Type();
		t.id = to.get("id").getAsInt();
		t.name = str(to, "name");
		t.memo = str(to, "memo");
		t.col = c;
		t.parent = parent;
		if (to.has("songs")) {
			t.songs = new ArrayList<Integer>();
			for (JsonElement x : to.getAsJsonArray("songs")) {
				t.songs.add(x.getAsInt());
			}
		}
		if (to.has("lists")) {
			for (JsonElement le : to.getAsJsonArray("lists")) {
				t.lists.add(type(le.getAsJsonObject(), c, t));
			}
		}
		types.put(t.id, t);
		return t;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/** The catalogue: -Dcontentserver.catalogue, else stubs/contentserver/catalogue.json under the working directory. */
	static JsonObject loadCatalogue() throws IOException {
		String file = System.getProperty("contentserver.catalogue");
		Path path = Paths.get(file != null ? file : "stubs/contentserver/catalogue.json");
		if (!Files.isRegularFile(path)) {
			throw new IOException("content server catalogue not found: " + path.toAbsolutePath()
					+ " (run from the project root or set -Dcontentserver.catalogue)");
		}
		Reader in = new InputStreamReader(Files.newInputStream(path), StandardCharsets.UTF_8);
		try {
			return new JsonParser().parse(in).getAsJsonObject();
		} finally {
			in.close();
		}
	}

	// ---------------------------------------------------------------- start / stop

	/**
	 * Starts the server on 127.0.0.1:80 (-Dcontentserver.port overrides) in daemon threads and returns. A second
	 * call, from any class loader of the JVM, does nothing; a port already taken is reported and left alone.
	 */
	public static void start() throws IOException {
		synchronized (System.class) {
			if (System.getProperty(STARTED) != null) {
				return;
			}
			final ContentServer handler = new ContentServer(loadCatalogue());
			final int port = Integer.getInteger("contentserver.port", 80);
			final CountDownLatch ready = new CountDownLatch(1);
			final IOException[] failure = new IOException[1];
			// The server is made and started from a daemon thread: its dispatcher thread inherits that flag.
			Thread starter = new Thread(new Runnable() {
				public void run() {
					try {
						HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port), 50);
						s.createContext("/", new CardBrowserHandler(new SsoHandler(handler)));
						FileHandler.register(s);
						ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
							Thread t = new Thread(r, "contentserver-worker");
							t.setDaemon(true);
							return t;
						});
						s.setExecutor(pool);
						s.start();
						SERVER.set(s);
						VipProxy.start(s.getAddress().getAddress());
						TlsServer.start(s.getAddress());
					} catch (IOException e) {
						failure[0] = e;
					} finally {
						ready.countDown();
					}
				}
			}, "contentserver-start");
			starter.setDaemon(true);
			starter.start();
			try {
				ready.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (failure[0] instanceof BindException) {
				System.err.println("contentserver: port " + port + " is taken (" + failure[0].getMessage()
						+ "); assuming a content server already runs there");
			} else if (failure[0] != null) {
				throw failure[0];
			}
			System.setProperty(STARTED, String.valueOf(port));
		}
	}

	/** Stops a server this class loader started. */
	public static void stop() {
		synchronized (System.class) {
			HttpServer s = SERVER.getAndSet(null);
			if (s != null) {
				s.stop(0);
				System.clearProperty(STARTED);
			}
		}
	}

	/** The start command: java -cp ... contentserver.ContentServer, from the project root. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("contentserver: listening on 127.0.0.1:" + System.getProperty(STARTED));
		new CountDownLatch(1).await();
	}

	// ---------------------------------------------------------------- HTTP

	static final class Req {
		String host, path;
		final Map<String, String> query = new LinkedHashMap<String, String>();
		/** Version B (util.URLUtils) hosts are under media.example, version A's under portal.example. */
		boolean sideB;

		String imgBase() {
			return sideB ? "http://v4.img.media.example/image/" : "http://v4.cbmservimg.portal.example/image/";
		}

		/** Does this host family serve column c? (Version B's URLUtils has no cinema actions.) */
		boolean serves(Column c) {
			return c.family == null || c.family.equals(sideB ? "media.example" : "portal.example");
		}

		String newsBase() {
			return sideB ? "http://app.news.media.example/" : "http://app.tt.portal.example/";
		}
	}

	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		String location;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			InputStream in = ex.getRequestBody();
			while (in.read() >= 0) {
				// drain
			}
			Req r = new Req();
			String host = ex.getRequestHeaders().getFirst("Host");
			r.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			r.path = ex.getRequestURI().getPath();
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				for (String pair : q.split("&")) {
					int eq = pair.indexOf('=');
					String k = eq < 0 ? pair : pair.substring(0, eq);
					String v = eq < 0 ? "" : pair.substring(eq + 1);
					r.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
				}
			}
			r.sideB = (r.host + r.path).contains("media.example");
			reply = "GET".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod()) ? route(r) : notFound();
			if (Boolean.getBoolean("contentserver.verbose")) {
				System.out.println("contentserver: " + reply.status + " " + r.host + ex.getRequestURI());
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain; charset=UTF-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.location != null) {
			ex.getResponseHeaders().set("Location", reply.location);
		}
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static Reply json(Object value) {
		return new Reply(200, "application/json; charset=UTF-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply notFound() {
		return new Reply(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	Reply route(Req r) throws IOException {
		String lower = r.path.toLowerCase(Locale.ROOT);
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
			// Any image path, .jpg and .gif too, gets a generated one-colour PNG sent as
			// image/png, where the image hosts serve the stored picture.
			return new Reply(200, "image/png", placeholderPng(r.path));
		}
		if (r.path.equals("/sso/user_app.action")) {
			return websites(r);
		}
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		if (name.startsWith("ku6_video_") && r.query.get("src") != null && r.query.get("src").startsWith("http")) {
			// The play proxy hands the player on to the resource's own address.
			Reply red = new Reply(302, "text/plain; charset=UTF-8", new byte[0]);
			red.location = r.query.get("src");
			return red;
		}
		if (name.startsWith("article_") && name.endsWith(".htm")) {
			return article(name.substring(8, name.length() - 4));
		}
		if (r.path.startsWith("/pages/cinema/") && name.endsWith(".htm")) {
			return cinemaPage(r, name.substring(0, name.length() - 4));
		}
		if (r.path.equals("/music_play.htm")) {
			return songsPage(r);
		}
		if (!name.startsWith("do")) {
			return notFound();
		}
		boolean htm = name.endsWith(".htm");
		String[] t = (htm ? name.substring(0, name.length() - 4) : name).split("_", -1);
		List<String> segs;
		if (htm) {
			// <prefix>_<op>_<appkey>[_<param>...].htm
			if (t.length < 3 || !appkeys.contains(t[2])) {
				return notFound();
			}
			segs = Arrays.asList(t).subList(3, t.length);
		} else if (t.length == 2) {
			segs = new ArrayList<String>(); // the URL of a call made with no Param
		} else {
			return notFound();
		}
		Map<String, String> p = params(t[1], segs);
		return p == null ? notFound() : api(r, t[0], t[1], p);
	}

	/** Names the path segments after the first field set of the action whose size fits. */
	static Map<String, String> params(String op, List<String> segs) {
		String[] alternatives = LAYOUTS.get(op);
		if (alternatives == null) {
			return null;
		}
		for (int pass = 0; pass < 2; pass++) {
			for (String alt : alternatives) {
				List<String> f = new ArrayList<String>();
				for (String name : alt.split(" ")) {
					if (name.length() > 0) {
						f.add(name);
					}
				}
				Collections.sort(f, Comparator.comparingInt(FIELDS::indexOf));
				int k = f.indexOf("keyword");
				if (pass == 0 && f.size() == segs.size()) {
					k = -1;
				} else if (pass == 1 && k >= 0 && segs.size() > f.size()) {
					// A keyword with '_' in it spans several segments.
				} else {
					continue;
				}
				Map<String, String> p = new HashMap<String, String>();
				int extra = segs.size() - f.size();
				for (int i = 0, s = 0; i < f.size(); i++) {
					int n = i == k ? extra + 1 : 1;
					p.put(f.get(i), String.join("_", segs.subList(s, s + n)));
					s += n;
				}
				return p;
			}
		}
		return null;
	}

	private static int num(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	// ---------------------------------------------------------------- API

	Reply api(Req r, String prefix, String op, Map<String, String> p) {
		if (prefix.equals("dohome")) {
			if (op.equals("hot2")) {
				return homeList(r, p.get("userid"));
			}
			return op.equals("adv") ? json(adsOf(r, 0)) : notFound();
		}
		if (prefix.equals("doslidcolumn")) {
			return op.equals("getcolumn2") ? columnLists(r, p.get("phoneNum")) : operColumn(r, p);
		}
		if (prefix.equals("dolovezanshare")) {
			return loveZanShare(r, op, p);
		}
		if (prefix.equals("docheckUpdate")) {
			return op.equals("checkupdate2") ? checkUpdate(r, p.get("id")) : notFound();
		}
		if (prefix.equals("doapprecommend")) {
			return appRecommend(r, op, p);
		}
		Column c = byPrefix.get(prefix);
		if (c == null || !r.serves(c)) {
			return notFound();
		}
		boolean news = c.ntype == 21;
		int page = num(p.get("count"), 0);
		switch (op) {
		case "alltype":
		case "class":
		case "getsubclass":
		case "sectype":
		case "typessec":
		case "musictopic":
		case "bangdanlist":
		case "serlistoftype":
		case "moresinglist":
		case "classnovel": {
			// The lists of the type asked for (music: song lists, singer classes, singers, charts, moods,
			// topics), else the column's types (radio: novel classes).
			Type asked = types.get(num(p.containsKey("typeid") ? p.get("typeid") : p.containsKey("ntype") ? p.get("ntype") : p.get("id"), -1));
			List<Object> out = new ArrayList<Object>();
			if (asked != null && asked.col == c && !asked.lists.isEmpty()) {
				for (Type t : asked.lists) {
					out.add(listJson(r, t));
				}
			} else {
				for (Type t : c.types) {
					out.add(typeJson(r, t));
				}
			}
			return json(p.containsKey("count") ? page(out, page, 20) : out);
		}
		case "songlist": {
			// All song lists: the lists of the types the music screens know as song lists (歌单).
			List<Object> out = new ArrayList<Object>();
			for (Type t : c.types) {
				if (t.name.contains("歌单")) {
					for (Type l : t.lists) {
						out.add(listJson(r, l));
					}
				}
			}
			return json(out);
		}
		case "hotlist":
		case "hot":
			return json(news ? newsSections(r, c) : sections(r, c));
		case "advlist":
		case "hotadv":
		case "adv":
			return json(news ? advVols(r, c) : adsOf(r, c.ntype));
		case "typelist": {
			List<Item> list = ofType(c, p.get("typeid"));
			if (p.containsKey("filterFlag")) {
				list = filter(list, p.get("filterFlag"), p.get("filterYearFlag"), p.get("filterAreaFlag"));
				return json(rows(jsons(r, page(list, page, num(p.get("pageSize"), 15))), 3));
			}
			return json(jsons(r, page(newest(list), page, 20)));
		}
		case "typeslist": {
			// The type's banner first (its image in vcresurl), then its items in rows.
			Type t = types.get(num(p.get("typeid"), -1));
			if (t == null || t.col != c) {
				return json(new ArrayList<Object>());
			}
			List<Object> out = new ArrayList<Object>();
			Map<String, Object> head = typeJson(r, t);
			head.put("vcresurl", r.imgBase() + "type/" + t.id + "_banner.jpg");
			out.add(Collections.singletonList(head));
			out.addAll(rows(jsons(r, page(ofType(c, p.get("typeid")), page, 20)), c.row));
			return json(out);
		}
		case "typelist2":
			return json(hotMores(r, page(newest(ofType(c, p.get("id"))), page, num(p.get("pageSize"), 20))));
		case "hotmorelist":
		case "hotmore": {
			List<Item> list = hottest(ofType(c, p.get("typeid")));
			if (news) {
				return json(hotMores(r, page(list, page, num(p.get("pageSize"), 20))));
			}
			if (c.grid) {
				return json(Collections.singletonList(jsons(r, page(list, page, 30))));
			}
			return json(jsons(r, page(list, page, 20)));
		}
		case "findbyid":
		case "findcartoonbyid":
		case "volumebyid":
		case "volumebyvid":
		case "songbyid":
		case "findbyvid":
		case "getonebyid":
		case "findbookbyid":
		case "findvolumebyid": {
			Item it = items.get(num(p.containsKey("resid") ? p.get("resid") : p.get("id"), -1));
			if (it != null && it.col != c) {
				it = null;
			}
			if (c.ntype == 25 || news) {
				// One object, not a list: the cinema record or the article.
				return it == null ? notFound() : json(news ? hotMore(r, it) : cinema(r, it));
			}
			if (it == null) {
				return json(new ArrayList<Object>());
			}
			if (op.equals("findvolumebyid") && it.volumes > 0) {
				return json(volumes(r, it));
			}
			return json(Collections.singletonList(itemJson(r, it)));
		}
		case "listofadv":
		case "findbookbyadvid":
		case "findradiobyadvid": {
			Ad a = ads.get(num(p.containsKey("id") ? p.get("id") : p.get("typeid"), -1));
			List<Item> list = new ArrayList<Item>();
			if (a != null) {
				for (int id : a.items) {
					if (items.containsKey(id)) {
						list.add(items.get(id));
					}
				}
			}
			int size = num(p.get("pageSize"), 20);
			return json(news ? hotMores(r, page(list, page, size)) : jsons(r, page(list, page, size)));
		}
		case "searchbykeyword":
		case "searchlist":
		case "search2": {
			String kw = p.containsKey("keyword") ? p.get("keyword") : p.get("id");
			List<Item> list = new ArrayList<Item>();
			for (Item it : hottest(c.items)) {
				if (kw != null && kw.length() > 0 && (contains(it.name, kw) || contains(it.memo, kw) || contains(it.author, kw))) {
					list.add(it);
				}
			}
			int size = num(p.get("pageSize"), 20);
			return json(news ? hotMores(r, page(list, page, size)) : jsons(r, page(list, page, size)));
		}
		case "songbysonglistid":
		case "slistoftype":
		case "songlistbyserid": {
			Type t = types.get(num(p.get("id"), -1));
			return json(jsons(r, page(t != null && t.col == c ? songs(t) : ofType(c, p.get("id")), page, 20)));
		}
		case "lovezanstatu": {
			int resid = num(p.get("resid"), -1);
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("zanstatu", has(p.get("userid"), "zan", resid));
			o.put("lovestatu", has(p.get("userid"), "love", resid));
			return json(o);
		}
		default:
			return notFound();
		}
	}

	private static boolean contains(String s, String kw) {
		return s != null && s.toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT));
	}

	private List<Item> ofType(Column c, String typeId) {
		int id = num(typeId, -1);
		List<Item> out = new ArrayList<Item>();
		for (Item it : c.items) {
			// Type 0 (or none) stands for the whole column.
			if (id <= 0 || it.type.id == id) {
				out.add(it);
			}
		}
		return out;
	}

	/** The songs of a list (its song ids, else the column's songs by the author it names) or of a type. */
	private List<Item> songs(Type t) {
		if (t.parent == null) {
			return ofType(t.col, String.valueOf(t.id));
		}
		List<Item> out = new ArrayList<Item>();
		if (t.songs != null) {
			for (int id : t.songs) {
				if (items.containsKey(id) && items.get(id).col == t.col) {
					out.add(items.get(id));
				}
			}
			return out;
		}
		for (Item it : t.col.items) {
			if (t.name.equals(it.author)) {
				out.add(it);
			}
		}
		return out;
	}

	private static List<Item> hottest(List<Item> list) {
		List<Item> out = new ArrayList<Item>(list);
		out.sort((a, b) -> b.hot != a.hot ? b.hot - a.hot : a.nid - b.nid);
		return out;
	}

	private static List<Item> newest(List<Item> list) {
		List<Item> out = new ArrayList<Item>(list);
		out.sort((a, b) -> {
			int y = String.valueOf(b.year).compareTo(String.valueOf(a.year));
			return y != 0 ? y : b.nid - a.nid;
		});
		return out;
	}

	/** The type list's filters: "new"|"hot", a year ("更早" = before 2011) or "全部", an area or "全部". */
	private static List<Item> filter(List<Item> list, String flag, String year, String area) {
		List<Item> out = new ArrayList<Item>();
		for (Item it : list) {
			boolean yearOk = year == null || year.equals("全部")
					|| (year.equals("更早") ? num(it.year, 0) < 2011 : year.equals(it.year));
			boolean areaOk = area == null || area.equals("全部") || area.equals(it.area);
			if (yearOk && areaOk) {
				out.add(it);
			}
		}
		return "hot".equals(flag) ? hottest(out) : newest(out);
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, page) * Math.max(1, size);
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** Rows of n; an empty page is one empty row, which the screens read as "no more". */
	private static <T> List<List<T>> rows(List<T> list, int n) {
		List<List<T>> out = new ArrayList<List<T>>();
		for (int i = 0; i < list.size(); i += n) {
			out.add(new ArrayList<T>(list.subList(i, Math.min(list.size(), i + n))));
		}
		if (out.isEmpty()) {
			out.add(new ArrayList<T>());
		}
		return out;
	}

	// ---------------------------------------------------------------- JSON shapes

	private String image(Req r, Item it) {
		return r.imgBase() + it.col.prefix.substring(2) + "/" + it.nid + ".jpg";
	}

	private String resUrl(Req r, Item it) {
		if (it.col.ntype == 21) {
			return r.newsBase() + "article_" + it.nid + ".htm";
		}
		if (it.col.ntype == 2 && r.sideB) {
			// Version B plays songs on this page; its song lists add the ids after the last "=" (util.PlayUtils).
			return "http://" + (r.host.isEmpty() ? "app.example" : r.host) + "/music_play.htm?ids=" + it.nid;
		}
		return fileUrl(r, it);
	}

	/** The item's media file (FileHandler). */
	private static String fileUrl(Req r, Item it) {
		String ext = it.col.ntype == 2 || it.col.ntype == 7 || it.col.ntype == 20 ? ".mp3" : ".mp4";
		return "http://" + (r.host.isEmpty() ? "app.example" : r.host) + "/media/" + it.col.prefix.substring(2) + "_" + it.nid + ext;
	}

	/** com.tellelix.common.model.Json (with ResClass's ntypeid / vctypename). */
	Map<String, Object> itemJson(Req r, Item it) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("nid", it.nid);
		o.put("vcname", it.name);
		o.put("vcmemo", it.memo);
		o.put("vcauthor", it.author);
		o.put("vcannouncer", it.announcer);
		o.put("nvolume", it.volumes);
		o.put("vcduration", it.duration);
		// Music rows carry "small;large" images (the song screens show the second as their banner).
		o.put("vcimgurl", it.col.ntype == 2 ? image(r, it) + ";" + image(r, it).replace(".jpg", "_big.jpg") : image(r, it));
		o.put("vcresurl", resUrl(r, it));
		o.put("vcstandby001", String.valueOf(it.hot + count("love", it.nid) + count("zan", it.nid)));
		o.put("vcstandby002", it.year);
		o.put("vcstandby003", it.area);
		o.put("vcstandby004", it.actor);
		o.put("vcrating", it.rating);
		o.put("columnid", it.col.ntype);
		o.put("ndefaultflag", 0);
		o.put("feetype", it.fee);
		o.put("ntypeid", it.type.id);
		o.put("vctypename", it.type.name);
		return o;
	}

	private List<Object> jsons(Req r, List<Item> list) {
		List<Object> out = new ArrayList<Object>();
		for (Item it : list) {
			out.add(itemJson(r, it));
		}
		return out;
	}

	/** A type as a Json row; music lists carry "small;large" images (the song list screen shows the second). */
	private Map<String, Object> typeJson(Req r, Type t) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		String img = r.imgBase() + "type/" + t.id + ".jpg";
		o.put("nid", t.id);
		o.put("vcname", t.name);
		o.put("vcmemo", t.col.name + " · " + t.name);
		o.put("vcimgurl", t.col.ntype == 2 ? img + ";" + r.imgBase() + "type/" + t.id + "_big.jpg" : img);
		o.put("columnid", t.col.ntype);
		o.put("ndefaultflag", 0);
		o.put("ntypeid", t.id);
		o.put("vctypename", t.name);
		return o;
	}

	/**
	 * Hot lists: one group per type of the recommend page, its hottest items (a type without items: its
	 * lists), at most the column's row size.
	 */
	private List<Object> sections(Req r, Column c) {
		List<Object> out = new ArrayList<Object>();
		for (Type t : c.recommend != null ? c.recommend : c.types) {
			List<Item> list = hottest(ofType(c, String.valueOf(t.id)));
			if (!list.isEmpty()) {
				out.add(jsons(r, list.subList(0, Math.min(c.row, list.size()))));
			} else if (!t.lists.isEmpty()) {
				List<Object> lists = new ArrayList<Object>();
				for (Type l : t.lists.subList(0, Math.min(c.row, t.lists.size()))) {
					lists.add(listJson(r, l));
				}
				out.add(lists);
			}
		}
		return out;
	}

	/**
	 * A list as a Json row: its type's id / name in ntypeid / vctypename, its id again in vcrating (the
	 * recommend page opens a song list by it), its first songs in vcstandby001-004 (the charts show them)
	 * and "1" in vcauthor (the song list grid reads it as the picture's width / height).
	 */
	private Map<String, Object> listJson(Req r, Type t) {
		List<Item> songs = songs(t);
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("nid", t.id);
		o.put("vcname", t.name);
		o.put("vcmemo", t.memo != null ? t.memo : t.top().name + " · " + t.name);
		o.put("vcimgurl", r.imgBase() + "type/" + t.id + ".jpg");
		o.put("vcauthor", "1");
		o.put("vcannouncer", t.lists.isEmpty() ? songs.size() + "首" : t.lists.size() + "位");
		for (int i = 0; i < Math.min(4, songs.size()); i++) {
			o.put("vcstandby00" + (i + 1), (i + 1) + ". " + songs.get(i).name + " - " + songs.get(i).author);
		}
		o.put("vcrating", String.valueOf(t.id));
		o.put("columnid", t.col.ntype);
		o.put("ndefaultflag", 0);
		o.put("ntypeid", t.top().id);
		o.put("vctypename", t.top().name);
		return o;
	}

	/** Episodes / chapters of an item: Json rows numbered from 1 in nvolume (the screens add "第n集" to the name). */
	private List<Object> volumes(Req r, Item it) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 1; i <= it.volumes; i++) {
			Map<String, Object> o = itemJson(r, it);
			o.put("nid", it.nid * 1000 + i);
			o.put("nvolume", i);
			String url = (String) o.get("vcresurl");
			o.put("vcresurl", url.substring(0, url.lastIndexOf('.')) + "_" + i + url.substring(url.lastIndexOf('.')));
			out.add(o);
		}
		return out;
	}

	/** Banner ads of a column (0 = home) as Json rows: vcresurl is "http://..." or "title,url". */
	private List<Object> adsOf(Req r, int column) {
		List<Object> out = new ArrayList<Object>();
		for (Ad a : ads.values()) {
			if (a.column == column) {
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("nid", a.nid);
				o.put("vcname", a.name);
				o.put("vcmemo", a.name);
				o.put("vcimgurl", r.imgBase() + "adv/" + a.nid + ".jpg");
				o.put("vcresurl", a.url == null ? "" : a.url);
				o.put("columnid", column);
				out.add(o);
			}
		}
		return out;
	}

	/** News banner ads: common.model.AdvVol. */
	private List<Object> advVols(Req r, Column c) {
		List<Object> out = new ArrayList<Object>();
		for (Ad a : ads.values()) {
			if (a.column == c.ntype) {
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("nid", a.nid);
				o.put("vcmemo", a.name);
				o.put("vcimage", r.imgBase() + "adv/" + a.nid + ".jpg");
				o.put("vccol01", a.url == null ? "" : a.url);
				out.add(o);
			}
		}
		return out;
	}

	/** An article: common.model.HotMoreJson; nicenum / collectnum count the users' zan / love. */
	private Map<String, Object> hotMore(Req r, Item it) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("id", it.nid);
		o.put("title", it.name);
		o.put("introduction", it.memo);
		o.put("content", resUrl(r, it));
		o.put("listimgurl", image(r, it));
		o.put("recommendimgurl", image(r, it));
		o.put("nicenum", count("zan", it.nid));
		o.put("collectnum", count("love", it.nid));
		o.put("clicknum", it.hot);
		o.put("sdate", it.year + "-01-01");
		o.put("sourcetext", it.author);
		o.put("sourceurl", resUrl(r, it));
		o.put("spid", it.type.id);
		o.put("isshow", "1");
		o.put("stick", "0");
		o.put("nuseflag", "1");
		return o;
	}

	private List<Object> hotMores(Req r, List<Item> list) {
		List<Object> out = new ArrayList<Object>();
		for (Item it : list) {
			out.add(hotMore(r, it));
		}
		return out;
	}

	/** News front page: one row per news type (vcname, vcid, list of articles as NewsListJson). */
	private List<Object> newsSections(Req r, Column c) {
		List<Object> out = new ArrayList<Object>();
		for (Type t : c.types) {
			List<Object> list = new ArrayList<Object>();
			List<Item> its = hottest(ofType(c, String.valueOf(t.id)));
			for (Item it : its.subList(0, Math.min(c.row, its.size()))) {
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("nresid", it.nid);
				o.put("vcmemo", it.name);
				o.put("vcimage", image(r, it));
				o.put("vccol01", resUrl(r, it));
				o.put("vccol02", it.author);
				o.put("vccol03", String.valueOf(count("love", it.nid)));
				o.put("nproctype", count("zan", it.nid));
				list.add(o);
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("vcid", String.valueOf(t.id));
			row.put("vcname", t.name);
			row.put("list", list);
			out.add(row);
		}
		return out;
	}

	/** user name -> the cinema films ordered (点播) for it: the catalogue's orders. */
	private final Map<String, LinkedHashSet<Integer>> orders = new HashMap<String, LinkedHashSet<Integer>>();

	/**
	 * The cinema pages (common.model.DianboJson, its data a common.model.DianDataJson as a string).
	 * cinema_checkDianbo_other_<nid>.htm?userName=..: may the user play the film now? A free film (feetype 0) is
	 * "100" with the film; else "200" with data status 200 and the play address when userName has ordered it, data
	 * status 0 when not. cinema_dianbo_other_<nid>.htm?mobileNum&userName&vip_id (vip_id being the film's vcmovieid,
	 * mobileNum a mobile number): "200" with data status 200 and the play address for a free or ordered film; a paid
	 * film that is not ordered stays unpaid (data status 0), as no payment can be made here; a bad request is "500".
	 */
	private Reply cinemaPage(Req r, String name) {
		int cut = name.lastIndexOf('_');
		Item it = cut < 0 ? null : items.get(num(name.substring(cut + 1), -1));
		if (it == null || it.col.ntype != 25) {
			return notFound();
		}
		String page = name.substring(0, cut);
		String user = r.query.get("userName");
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		if (page.equals("cinema_checkDianbo_other")) {
			if (it.fee == 0) {
				o.put("status", "100");
				o.put("cinema", cinema(r, it));
				return json(o);
			}
			o.put("status", "200");
			o.put("data", GSON.toJson(dianData(r, it, playable(user, it) ? 200 : 0, "0")));
			o.put("cinema", cinema(r, it));
			return json(o);
		}
		if (!page.equals("cinema_dianbo_other")) {
			return notFound();
		}
		String mobile = r.query.get("mobileNum");
		if (user == null || mobile == null || !mobile.matches("1\\d{10}") || !movieId(it).equals(r.query.get("vip_id"))) {
			o.put("status", "500");
			return json(o);
		}
		o.put("status", "200");
		o.put("data", GSON.toJson(dianData(r, it, playable(user, it) ? 200 : 0, mobile)));
		return json(o);
	}

	/** A free film, or one that the user has ordered. */
	private boolean playable(String user, Item it) {
		return it.fee == 0 || orders.containsKey(user) && orders.get(user).contains(it.nid);
	}

	/** music_play.htm?ids=<id>[,<id>...]: the web player's page of those songs, played one after another. */
	private Reply songsPage(Req r) {
		StringBuilder list = new StringBuilder();
		for (String id : String.valueOf(r.query.get("ids")).split(",")) {
			Item it = items.get(num(id, -1));
			if (it == null || it.col.ntype != 2 || !r.serves(it.col)) {
				return notFound();
			}
			list.append("<li>").append(esc(it.name)).append(" - ").append(esc(it.author)).append("<br><audio controls preload=\"none\" src=\"")
					.append(fileUrl(r, it)).append("\"></audio></li>");
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>正在播放</title></head><body><ol>" + list
				+ "</ol><script>var a=document.getElementsByTagName('audio');for(var i=0;i<a.length;i++){a[i].onended=function(n){"
				+ "return function(){if(n<a.length){a[n].play();}};}(i+1);}a[0].play();</script></body></html>";
		return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** common.model.DianDataJson of a film: status 200 carries the play address. */
	private Map<String, Object> dianData(Req r, Item it, int status, String mobile) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("status", status);
		o.put("playurl", status == 200 ? resUrl(r, it) : "");
		o.put("vipid", Long.parseLong(movieId(it)));
		o.put("mobile", Long.parseLong(mobile));
		o.put("start_time", it.year + "-01-01 00:00:00");
		return o;
	}

	/** The film's id on the cinema platform (CinemasJson.vcmovieid, sent back as vip_id). */
	private static String movieId(Item it) {
		return String.valueOf(900000 + it.nid);
	}

	/** A cinema film: common.model.CinemasJson; the play address only for a free film or one that userName ordered. */
	private Map<String, Object> cinema(Req r, Item it) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("nid", it.nid);
		o.put("vcname", it.name);
		o.put("vcmemo", it.memo);
		o.put("vcdirector", it.author);
		o.put("vcactor", it.actor);
		o.put("vconlinetime", it.year + "-01-01");
		o.put("vcorigin", it.area);
		o.put("vcgenre", it.type.name);
		o.put("vcduration", it.duration);
		o.put("vcimagepath", image(r, it));
		if (playable(r.query.get("userName"), it)) {
			o.put("vcpburl", resUrl(r, it));
		}
		o.put("feetype", it.fee);
		o.put("ndelflag", 0);
		o.put("nuseflag", 1);
		o.put("columnid", it.col.ntype);
		o.put("dupdatetime", it.year + "-01-01 00:00:00");
		o.put("vcmovieid", movieId(it));
		return o;
	}

	// ---------------------------------------------------------------- start-up endpoints

	/**
	 * dohome_hot2: the home rows (common.model.HomeJson) of the columns the host family serves, with the user's
	 * love / zan marks on each item and the row's ad (its big picture opens the ad's items by advId).
	 */
	private Reply homeList(Req r, String userid) {
		List<Object> out = new ArrayList<Object>();
		for (JsonElement he : home) {
			JsonObject h = he.getAsJsonObject();
			Column c = byNtype.get(h.get("column").getAsInt());
			if (c == null || !r.serves(c)) {
				continue;
			}
			List<Object> list = new ArrayList<Object>();
			List<Item> its = hottest(c.items);
			for (Item it : its.subList(0, Math.min(h.get("count").getAsInt(), its.size()))) {
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("vcid", String.valueOf(it.nid));
				o.put("vcname", it.name);
				o.put("vcmemo", it.memo);
				o.put("vcimagepath", image(r, it));
				o.put("love", has(userid, "love", it.nid));
				o.put("zan", has(userid, "zan", it.nid));
				list.add(o);
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("vcname", c.name);
			row.put("ntype", c.ntype);
			Ad a = h.has("adv") ? ads.get(h.get("adv").getAsInt()) : null;
			row.put("advId", a == null ? null : String.valueOf(a.nid));
			row.put("vcadvname", a == null ? null : a.name);
			row.put("vcadvimagepath", a == null ? null : r.imgBase() + "adv/" + a.nid + ".jpg");
			row.put("list", list);
			out.add(row);
		}
		return json(out);
	}

	/** user_app.action?appkey=..: the recommended websites (WebsiteBean: name, url, icon). */
	private Reply websites(Req r) {
		if (!appkeys.contains(r.query.get("appkey"))) {
			return json(new ArrayList<Object>());
		}
		List<Object> out = new ArrayList<Object>();
		for (JsonElement we : websites) {
			JsonObject w = we.getAsJsonObject();
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("name", str(w, "name"));
			o.put("url", str(w, "url"));
			o.put("icon", str(w, "icon"));
			out.add(o);
		}
		return json(out);
	}

	/** doslidcolumn_getcolumn2: [all columns, the columns this phone number subscribed]. */
	private Reply columnLists(Req r, String phone) {
		List<Object> all = new ArrayList<Object>();
		List<Object> mine = new ArrayList<Object>();
		synchronized (subscriptions) {
			LinkedHashSet<Integer> subs = phone == null ? null : subscriptions.get(phone);
			for (Column c : columns) {
				if (!r.serves(c)) {
					continue;
				}
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("nid", c.ntype);
				o.put("columnid", c.ntype);
				o.put("vcname", c.name);
				o.put("ndefaultflag", c.defaultflag);
				o.put("vcimgurl", r.imgBase() + "column/" + c.ntype + ".png");
				all.add(o);
			}
			if (subs != null) {
				for (int id : subs) {
					Column c = byNtype.get(id);
					if (!r.serves(c)) {
						continue;
					}
					Map<String, Object> o = new LinkedHashMap<String, Object>();
					o.put("nid", c.ntype);
					o.put("columnid", c.ntype);
					o.put("vcname", c.name);
					o.put("ndefaultflag", c.defaultflag);
					mine.add(o);
				}
			}
		}
		return json(Arrays.asList(all, mine));
	}

	/** doslidcolumn_opercolumn: ntype 0 subscribes the phone number to column id, 1 unsubscribes. */
	private Reply operColumn(Req r, Map<String, String> p) {
		int id = num(p.get("id"), -1);
		String msg;
		if (!byNtype.containsKey(id) || !r.serves(byNtype.get(id)) || p.get("phoneNum") == null) {
			msg = "栏目不存在";
		} else {
			synchronized (subscriptions) {
				LinkedHashSet<Integer> subs = subscriptions.computeIfAbsent(p.get("phoneNum"), k -> new LinkedHashSet<Integer>());
				if ("1".equals(p.get("ntype"))) {
					msg = subs.remove(id) ? "取消订阅成功" : "未订阅该栏目";
				} else {
					msg = subs.add(id) ? "订阅成功" : "已订阅该栏目";
				}
			}
		}
		return json(Collections.singletonList(Collections.singletonMap("vcmessage", msg)));
	}

	/** docheckUpdate_checkupdate2: the newest release if it is newer than the request's version, else the release the client runs. */
	private Reply checkUpdate(Req r, String appName) {
		JsonObject newest = null;
		JsonObject current = null;
		String version = r.query.get("version");
		for (JsonObject rel : releases) {
			if (appName != null && appName.equals(str(rel, "vcappname"))) {
				if (newest == null || compareVersions(str(rel, "versionName"), str(newest, "versionName")) > 0) {
					newest = rel;
				}
				if (version != null && version.equals(str(rel, "versionName"))) {
					current = rel;
				}
			}
		}
		if (newest == null) {
			// No record for this app: the literal the client knows as "nothing to offer".
			return new Reply(200, "application/json; charset=UTF-8", "null".getBytes(StandardCharsets.UTF_8));
		}
		JsonObject answer = newest;
		if (version != null && compareVersions(str(newest, "versionName"), version) <= 0) {
			// No newer version: the client's own release (nversion not above its versionCode).
			answer = current != null ? current : newest;
		}
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("nid", answer.get("nid").getAsInt());
		o.put("nversion", answer.get("nversion").getAsInt());
		o.put("vcdescription", str(answer, "vcdescription"));
		o.put("vcappname", str(answer, "vcappname"));
		o.put("vcapkdownpath", str(answer, "vcapkdownpath"));
		o.put("forceflag", str(answer, "forceflag"));
		return json(o);
	}

	// ---------------------------------------------------------------- app recommend

	/**
	 * doapprecommend_*: advlist the banners (ads of column 99), applist2 a page of 50 apps (count = page) as
	 * Json rows, findappbyid the app as [common.model.AppRecommend].
	 */
	private Reply appRecommend(Req r, String op, Map<String, String> p) {
		List<Object> out = new ArrayList<Object>();
		switch (op) {
		case "advlist":
			return json(adsOf(r, 99));
		case "applist2":
			for (JsonElement ae : apps) {
				JsonObject a = ae.getAsJsonObject();
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("nid", a.get("nid").getAsInt());
				o.put("vcname", str(a, "name"));
				o.put("vcmemo", str(a, "memo"));
				o.put("vcimgurl", r.imgBase() + "app/" + a.get("nid").getAsInt() + ".png");
				// The list shows vcrating as the stars and vcresurl as the app's kind.
				o.put("vcrating", String.valueOf(a.get("flower").getAsInt()));
				o.put("vcresurl", str(a, "type"));
				o.put("columnid", 99);
				out.add(o);
			}
			return json(page(out, num(p.get("count"), 0), 50));
		case "findappbyid":
			for (JsonElement ae : apps) {
				JsonObject a = ae.getAsJsonObject();
				if (String.valueOf(a.get("nid").getAsInt()).equals(p.get("id"))) {
					Map<String, Object> o = new LinkedHashMap<String, Object>();
					o.put("vcname", str(a, "name"));
					o.put("vcimagepath", r.imgBase() + "app/" + a.get("nid").getAsInt() + ".png");
					o.put("nflower", a.get("flower").getAsInt());
					o.put("vctype", str(a, "type"));
					o.put("vcversion", str(a, "versionName"));
					o.put("vccol01", str(a, "size"));
					String[] shots = { "vccol02", "vccol03", "vccol04", "vccol15" };
					for (int i = 0; i < Math.min(shots.length, a.get("shots").getAsInt()); i++) {
						o.put(shots[i], r.imgBase() + "app/" + a.get("nid").getAsInt() + "_shot" + (i + 1) + ".jpg");
					}
					o.put("dupdatetime", str(a, "updated"));
					o.put("vcmemo", str(a, "memo"));
					o.put("vctdfilepath", appApk(a));
					out.add(o);
				}
			}
			return json(out);
		default:
			return notFound();
		}
	}

	/** Where a recommended app's APK is served (FileHandler). */
	static String appApk(JsonObject app) {
		return "http://app.example/apk/" + app.get("package").getAsString() + "_" + app.get("versionName").getAsString() + ".apk";
	}

	static int compareVersions(String a, String b) {
		String[] x = String.valueOf(a).split("\\.");
		String[] y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- love / zan / share / recent

	private static final Map<String, String> KIND = new HashMap<String, String>();

	static {
		KIND.put("love", "love");
		KIND.put("zan", "zan");
		KIND.put("share", "share");
		KIND.put("recplay", "recent");
		for (String k : new String[] { "love", "zan", "share" }) {
			KIND.put(k + "list", k);
			KIND.put(k + "del", k);
		}
		KIND.put("recplaylist", "recent");
		KIND.put("recplayldel", "recent");
	}

	private static final Map<String, String> NAMES = new HashMap<String, String>();

	static {
		NAMES.put("love", "收藏");
		NAMES.put("zan", "点赞");
		NAMES.put("share", "分享");
		NAMES.put("recent", "播放记录");
	}

	private LinkedHashSet<Integer> marked(String userid, String kind) {
		return marks.computeIfAbsent(String.valueOf(userid), k -> new HashMap<String, LinkedHashSet<Integer>>())
				.computeIfAbsent(kind, k -> new LinkedHashSet<Integer>());
	}

	private boolean has(String userid, String kind, int resid) {
		synchronized (marks) {
			return userid != null && !userid.equals("0") && marked(userid, kind).contains(resid);
		}
	}

	private int count(String kind, int resid) {
		int n = 0;
		synchronized (marks) {
			for (Map<String, LinkedHashSet<Integer>> m : marks.values()) {
				if (m.containsKey(kind) && m.get(kind).contains(resid)) {
					n++;
				}
			}
		}
		return n;
	}

	private static Reply message(String msg) {
		return json(Collections.singletonList(Collections.singletonMap("vcmessage", msg)));
	}

	private Reply loveZanShare(Req r, String op, Map<String, String> p) {
		String userid = p.get("userid");
		if (op.equals("findstatus")) {
			int resid = num(p.get("resid"), -1);
			return json(new boolean[] { has(userid, "love", resid), has(userid, "zan", resid) });
		}
		String kind = KIND.get(op);
		if (kind == null) {
			return notFound();
		}
		synchronized (marks) {
			LinkedHashSet<Integer> set = marked(userid, kind);
			if (op.endsWith("list")) {
				// Newest first, only the asked column (ntype 0 or none: every column).
				int ntype = num(p.get("ntype"), 0);
				List<Item> list = new ArrayList<Item>();
				for (int id : set) {
					Item it = items.get(id);
					if (it != null && (ntype <= 0 || it.col.ntype == ntype)) {
						list.add(0, it);
					}
				}
				return json(jsons(r, list));
			}
			if (op.endsWith("del")) {
				int n = 0;
				for (String id : String.valueOf(p.get("resids")).split(",")) {
					n += set.remove(num(id, -1)) ? 1 : 0;
				}
				return message(n > 0 ? "删除成功" : "没有可删除的记录");
			}
			int resid = num(p.get("resid"), -1);
			Item it = items.get(resid);
			if (it == null) {
				return message("资源不存在");
			}
			if (kind.equals("recent")) {
				set.remove(resid);
				set.add(resid);
				return message("添加成功");
			}
			if ("2".equals(p.get("typeid"))) {
				return message(set.remove(resid) ? "取消" + NAMES.get(kind) + "成功" : "尚未" + NAMES.get(kind));
			}
			set.add(resid);
			return message(NAMES.get(kind) + "成功");
		}
	}

	// ---------------------------------------------------------------- pages and images

	/** article_<id>.htm on the news hosts: the article page the news screens open. */
	private Reply article(String id) {
		Item it = items.get(num(id, -1));
		if (it == null || it.col.ntype != 21) {
			return notFound();
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(it.name) + "</title></head><body><h1>"
				+ esc(it.name) + "</h1><p>" + esc(it.author) + " · " + esc(it.year) + "</p><p>" + esc(it.memo) + "</p></body></html>";
		return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A small solid PNG whose colour and size follow the path (welcome page, icons, banners, posters). */
	static byte[] placeholderPng(String path) throws IOException {
		int w = 240, h = 320;
		if (path.contains("welcome")) {
			w = 360;
			h = 640;
		} else if (path.contains("/icons/") || path.contains("/column/") || path.contains("twoCode")) {
			w = 96;
			h = 96;
		} else if (path.contains("/adv/") || path.contains("_banner") || path.contains("_big")) {
			w = 640;
			h = 320;
		}
		int hash = path.hashCode();
		byte red = (byte) (96 + ((hash >>> 16) & 0x7f)), green = (byte) (96 + ((hash >>> 8) & 0x7f)), blue = (byte) (96 + (hash & 0x7f));
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		byte[] line = new byte[1 + 3 * w];
		for (int x = 0; x < w; x++) {
			line[1 + 3 * x] = red;
			line[2 + 3 * x] = green;
			line[3 + 3 * x] = blue;
		}
		for (int y = 0; y < h; y++) {
			z.write(line);
		}
		z.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] ihdr = { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 };
		chunk(png, "IHDR", ihdr);
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
