// Stand-in for the servers of version C, the card browser (com.tellelix.mvp), written for this project's tests and
// runs: what its presenters ask for and the old servers do not serve. On the content hosts: the home grid and its
// banners (from the catalogue's home rows, ads and recommended websites), the pages they open, the search page and the
// website directory (stubs/contentserver/cardbrowser.json). On the SSO hosts: points, the daily sign-in and the gifts
// points buy, the nickname action under its .htm name, and the register, reset-password and VIP pages of the app's
// JavaScript bridge "meapp4" (the accounts themselves stay SsoHandler's: this handler asks it in-process). Every
// other request goes on to SsoHandler. Points, sign-ins and gifts taken live in memory for one server run.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Content: {@code dovc_<op>_<appkey>[_<param>...].htm} - home (VCCategory rows of VCBean), adv (VCAd), page_<nid> (an
 * item's page), column_<ntype> (a column's page, a row's "more"), search (?keyword: the search page), sitetypes
 * (WebsiteSet: each type with its first websites), sites_<typeid>_<page> and sitesearch_<page> (?keyword) (WebSite
 * lists, 20 a page). SSO: user_point.action?vcid (UserPoint), user_checkin.action?vcid (signs in for today: UserPoint),
 * user_pointList.action?vcid ({point: UserPoint, list: Point}), user_exchange.action?vcid&pid, with vcret "1" when done
 * and vcmsg; dosso!updateNickName.htm?userName&vcid&nickname; dosso!showRegister.action and sso_resetpwd.action;
 * user_exclusive.htm?userId (the VIP page).
 */
final class CardBrowserHandler implements HttpHandler {
	private static final int PAGE_SIZE = 20;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String IMG = "http://v4.cbmservimg.portal.example/image/";
	private static final String PAGES = "http://app.example/";
	private static final List<String> SSO_ACTIONS = Arrays.asList("user_point.action", "user_checkin.action",
			"user_pointList.action", "user_exchange.action", "dosso!updateNickName.htm", "dosso!showRegister.action",
			"sso_resetpwd.action", "user_exclusive.htm");

	/** A user's points: total, the last day signed in, the days signed in a row up to it. */
	private static final class Points {
		int total, days;
		LocalDate last;
	}

	private final SsoHandler sso;
	private final JsonObject catalogue, data;
	private final Map<String, Points> points = new HashMap<String, Points>();
	/** pid -> gifts taken. */
	private final Map<String, Integer> taken = new HashMap<String, Integer>();

	CardBrowserHandler(SsoHandler sso) throws IOException {
		this.sso = sso;
		catalogue = ContentServer.loadCatalogue();
		Path path = Paths.get(System.getProperty("contentserver.catalogue", "stubs/contentserver/catalogue.json"))
				.resolveSibling("cardbrowser.json");
		Reader in = new InputStreamReader(Files.newInputStream(path), StandardCharsets.UTF_8);
		try {
			data = JsonParser.parseReader(in).getAsJsonObject();
		} finally {
			in.close();
		}
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (!SSO_ACTIONS.contains(name) && !(name.startsWith("dovc_") && name.endsWith(".htm"))) {
			sso.handle(ex);
			return;
		}
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			byte[] form = SsoHandler.readAll(ex.getRequestBody());
			Map<String, String> p = new HashMap<String, String>();
			SsoHandler.form(ex.getRequestURI().getRawQuery(), p);
			SsoHandler.form(new String(form, StandardCharsets.UTF_8), p);
			Object answer;
			synchronized (this) {
				answer = SSO_ACTIONS.contains(name) ? ssoAction(name, ex, p, form) : content(name.substring(0, name.length() - 4), p);
			}
			if (answer == null) {
				status = 404;
				type = "text/plain; charset=UTF-8";
				answer = "not found";
			} else if (answer instanceof String) {
				type = "text/html; charset=UTF-8";
			}
			body = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
			if (Boolean.getBoolean("contentserver.verbose")) {
				System.out.println("contentserver: " + status + " " + ex.getRequestHeaders().getFirst("Host") + path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain; charset=UTF-8";
			body = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String query(String... keysAndValues) throws IOException {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			q.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(keysAndValues[i + 1]), "UTF-8"));
		}
		return q.toString();
	}

	private boolean userExists(String vcid) throws IOException {
		String member = sso.ask("GET", "/sso/dosso!obtainMember.action?" + query("userId", vcid), new byte[0]);
		return member.startsWith("{") && "1".equals(str(JsonParser.parseString(member).getAsJsonObject(), "vcret"));
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static Map<String, Object> ret(String vcret, String vcmsg) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("vcret", vcret);
		o.put("vcmsg", vcmsg);
		return o;
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- SSO side

	private Object ssoAction(String name, HttpExchange ex, Map<String, String> p, byte[] form) throws IOException {
		String method = "POST".equals(ex.getRequestMethod()) ? "POST" : "GET";
		String q = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
		switch (name) {
		case "dosso!updateNickName.htm":
			// The nickname action of the SSO stand-in, which names the user's vcid userId.
			return JsonParser.parseString(sso.ask("GET", "/sso/dosso!updateNickName.action?"
					+ query("userName", p.get("userName"), "userId", p.get("vcid"), "nickname", p.get("nickname")), new byte[0]));
		case "dosso!showRegister.action":
			// The SSO stand-in's register page; a new account is handed to the app with its password, to log in.
			String html = sso.ask(method, "/sso/sso_register.action?" + q, form);
			String user = new Gson().toJson(String.valueOf(p.get("userName")).trim());
			return html.replace("meapp4.upregister(" + user + ")",
					"meapp4.register(" + user + "," + new Gson().toJson(p.get("password")) + ")");
		case "sso_resetpwd.action":
			return resetPage(p);
		case "user_exclusive.htm":
			// The SSO stand-in's upgrade page for the user (unpaid); without a user, a way to register.
			return p.get("userId") == null ? page("会员专区", "<p>注册登录后可开通VIP会员。</p><p><button onclick=\"meapp4.toRegister()\">注册</button></p>")
					: sso.ask("GET", "/sso/sso_up_register.action?" + query("userId", p.get("userId")), new byte[0]);
		default:
			break;
		}
		String vcid = p.get("vcid");
		if (vcid == null || !userExists(vcid)) {
			return ret("0", "该用户不存在，请重新登录");
		}
		Points mine = points.get(vcid);
		if (mine == null) {
			mine = new Points();
			mine.total = data.getAsJsonObject("points").has(vcid) ? data.getAsJsonObject("points").get(vcid).getAsInt() : 0;
			points.put(vcid, mine);
		}
		LocalDate today = LocalDate.now();
		switch (name) {
		case "user_point.action":
			return userPoint(vcid, mine, ret("1", ""));
		case "user_checkin.action": {
			if (today.equals(mine.last)) {
				return userPoint(vcid, mine, ret("0", "今天已经签过到了"));
			}
			mine.days = today.minusDays(1).equals(mine.last) ? mine.days + 1 : 1;
			mine.last = today;
			JsonArray rule = data.getAsJsonArray("checkinPoints");
			int got = rule.get(Math.min(mine.days, rule.size()) - 1).getAsInt();
			mine.total += got;
			return userPoint(vcid, mine, ret("1", "签到成功，获得" + got + "积分"));
		}
		case "user_pointList.action": {
			Map<String, Object> o = ret("1", "");
			o.put("point", userPoint(vcid, mine, new LinkedHashMap<String, Object>()));
			List<Object> list = new ArrayList<Object>();
			for (JsonElement ge : data.getAsJsonArray("gifts")) {
				JsonObject g = ge.getAsJsonObject();
				Map<String, Object> gift = new LinkedHashMap<String, Object>();
				gift.put("pid", str(g, "pid"));
				gift.put("modelname", str(g, "name"));
				gift.put("modeldesc", str(g, "desc"));
				gift.put("point", str(g, "point"));
				gift.put("leftnum", String.valueOf(left(g)));
				gift.put("modelimage", PAGES + "images/gift/" + str(g, "pid") + ".png");
				gift.put("totalnum", g.get("stock").getAsInt());
				list.add(gift);
			}
			o.put("list", list);
			return o;
		}
		default: // user_exchange.action
			for (JsonElement ge : data.getAsJsonArray("gifts")) {
				JsonObject g = ge.getAsJsonObject();
				if (str(g, "pid").equals(p.get("pid"))) {
					if (left(g) <= 0) {
						return ret("0", "该礼品已兑完");
					}
					if (mine.total < g.get("point").getAsInt()) {
						return ret("0", "积分不足，还差" + (g.get("point").getAsInt() - mine.total) + "积分");
					}
					mine.total -= g.get("point").getAsInt();
					taken.merge(str(g, "pid"), 1, Integer::sum);
					return ret("1", "兑换成功");
				}
			}
			return ret("0", "礼品不存在");
		}
	}

	private int left(JsonObject gift) {
		return gift.get("stock").getAsInt() - taken.getOrDefault(str(gift, "pid"), 0);
	}

	/** mvp.model.UserPoint's fields added to o: checkin "1" when signed in today, checkinday the days in a row. */
	private static Map<String, Object> userPoint(String vcid, Points mine, Map<String, Object> o) {
		LocalDate today = LocalDate.now();
		o.put("userid", vcid);
		o.put("totalpoint", String.valueOf(mine.total));
		o.put("checkin", today.equals(mine.last) ? "1" : "0");
		o.put("checkinday", String.valueOf(today.equals(mine.last) || today.minusDays(1).equals(mine.last) ? mine.days : 0));
		return o;
	}

	/**
	 * sso_resetpwd.action: the user name (a code is sent to it), then the code and the new password; done, it hands
	 * the app back to its login (meapp4.toLogin).
	 */
	private String resetPage(Map<String, String> p) throws IOException {
		String user = p.get("userName");
		String form = "<form method=\"post\"><p>手机号/用户名 <input name=\"userName\" value=\"" + esc(user) + "\"></p>";
		if (p.containsKey("valCode")) {
			JsonObject done = JsonParser.parseString(sso.ask("GET", "/sso/dosso!resetPassword.htm?"
					+ query("userName", user, "valCode", p.get("valCode"), "password", p.get("password")), new byte[0])).getAsJsonObject();
			if ("1".equals(str(done, "vcret"))) {
				return page("找回密码", "<p>" + esc(str(done, "vcmsg")) + "</p><script>if(window.meapp4){meapp4.toLogin();}</script>");
			}
			return page("找回密码", "<p>" + esc(str(done, "vcmsg")) + "</p>" + form + codeFields());
		}
		if (user != null) {
			JsonObject sent = JsonParser.parseString(sso.ask("GET", "/sso/dosso!obtainValCodeOther.htm?"
					+ query("valCodeType", "3", "userName", user), new byte[0])).getAsJsonObject();
			return page("找回密码", "<p>" + esc(str(sent, "vcmsg")) + "</p>" + form
					+ ("1".equals(str(sent, "vcret")) ? codeFields() : "<p><button type=\"submit\">获取验证码</button></p></form>"));
		}
		return page("找回密码", form + "<p><button type=\"submit\">获取验证码</button></p></form>");
	}

	private static String codeFields() {
		return "<p>验证码 <input name=\"valCode\"></p><p>新密码 <input name=\"password\" type=\"password\"></p>"
				+ "<p><button type=\"submit\">重置密码</button></p></form>";
	}

	// ---------------------------------------------------------------- content side

	/** dovc_<op>_<appkey>[_<param>...], without ".htm". */
	private Object content(String name, Map<String, String> p) {
		String[] t = name.split("_");
		boolean known = false;
		for (JsonElement k : catalogue.getAsJsonArray("appkeys")) {
			known |= t.length >= 3 && k.getAsString().equals(t[2]);
		}
		if (!known) {
			return null;
		}
		String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
		switch (t[1] + "/" + (t.length - 3)) {
		case "home/0":
			return home(t[2]);
		case "adv/0": {
			List<Object> out = new ArrayList<Object>();
			for (JsonElement ae : catalogue.getAsJsonArray("ads")) {
				JsonObject a = ae.getAsJsonObject();
				if (a.get("column").getAsInt() == 0) {
					// An ad's url is "http://..." or "title,url".
					String url = str(a, "url");
					Map<String, Object> o = new LinkedHashMap<String, Object>();
					o.put("vcname", str(a, "name"));
					o.put("vcimagepath", IMG + "adv/" + a.get("nid").getAsInt() + ".jpg");
					o.put("vcpburl", url.substring(url.indexOf(',') + 1));
					out.add(o);
				}
			}
			return out;
		}
		case "page/1": {
			Object[] found = item(t[3]);
			return found == null ? null : itemPage((JsonObject) found[0], (JsonObject) found[1]);
		}
		case "column/1":
			for (JsonElement ce : catalogue.getAsJsonArray("columns")) {
				JsonObject c = ce.getAsJsonObject();
				if (c.get("ntype").getAsString().equals(t[3])) {
					StringBuilder list = new StringBuilder();
					for (JsonObject it : hottest(c)) {
						list.append("<li><a href=\"").append(esc(pageUrl(t[2], c, it))).append("\">").append(esc(str(it, "name")))
								.append("</a> ").append(esc(str(it, "memo"))).append("</li>");
					}
					return page(str(c, "name"), "<ul>" + list + "</ul>");
				}
			}
			return null;
		case "search/0":
			return searchPage(t[2], keyword);
		case "sitetypes/0": {
			List<Object> out = new ArrayList<Object>();
			for (JsonElement te : data.getAsJsonArray("siteTypes")) {
				List<Object> sites = sites(te.getAsJsonObject(), "");
				Map<String, Object> set = new LinkedHashMap<String, Object>();
				set.put("type", siteType(te.getAsJsonObject()));
				set.put("list", sites.subList(0, Math.min(sites.size(), data.get("directorySites").getAsInt())));
				out.add(set);
			}
			return out;
		}
		case "sites/2":
			for (JsonElement te : data.getAsJsonArray("siteTypes")) {
				if (te.getAsJsonObject().get("typeid").getAsString().equals(t[3])) {
					return pageOf(sites(te.getAsJsonObject(), ""), t[4]);
				}
			}
			return new ArrayList<Object>();
		case "sitesearch/1": {
			List<Object> out = new ArrayList<Object>();
			for (JsonElement te : data.getAsJsonArray("siteTypes")) {
				out.addAll(keyword.isEmpty() ? new ArrayList<Object>() : sites(te.getAsJsonObject(), keyword));
			}
			return pageOf(out, t[3]);
		}
		default:
			return null;
		}
	}

	private static List<Object> pageOf(List<Object> list, String page) {
		int from;
		try {
			from = Math.max(0, Integer.parseInt(page)) * PAGE_SIZE;
		} catch (NumberFormatException e) {
			return null;
		}
		return from >= list.size() ? new ArrayList<Object>() : new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	private static Map<String, Object> siteType(JsonObject type) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("typeid", type.get("typeid").getAsInt());
		o.put("typename", str(type, "typename"));
		return o;
	}

	/** The websites of a type (mvp.model.WebSite) whose name, address or type name holds the keyword ("": all). */
	private static List<Object> sites(JsonObject type, String keyword) {
		List<Object> out = new ArrayList<Object>();
		JsonArray sites = type.getAsJsonArray("sites");
		for (int i = 0; i < sites.size(); i++) {
			JsonObject s = sites.get(i).getAsJsonObject();
			if (holds(str(s, "name"), keyword) || holds(str(s, "url"), keyword) || holds(str(type, "typename"), keyword)) {
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("name", str(s, "name"));
				o.put("url", str(s, "url"));
				o.put("icon", "http://sso.portal.example/sso/icons/site_" + type.get("typeid").getAsInt() + "_" + (i + 1) + ".png");
				out.add(o);
			}
		}
		return out;
	}

	private static boolean holds(String s, String keyword) {
		return s != null && s.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
	}

	/**
	 * The home grid: the recommended websites (a row without a "more" page: the app opens its website directory),
	 * then the catalogue's home rows, each with its hottest items and its column's page as "more".
	 */
	private List<Object> home(String appkey) {
		List<Object> out = new ArrayList<Object>();
		List<Object> sites = new ArrayList<Object>();
		int n = 0;
		for (JsonElement we : catalogue.getAsJsonArray("websites")) {
			JsonObject w = we.getAsJsonObject();
			sites.add(bean("site" + (++n), str(w, "name"), null, str(w, "icon"), str(w, "url"), 0));
		}
		out.add(category(0, "网址导航", "3", null, sites));
		for (JsonElement he : catalogue.getAsJsonArray("home")) {
			JsonObject h = he.getAsJsonObject();
			for (JsonElement ce : catalogue.getAsJsonArray("columns")) {
				JsonObject c = ce.getAsJsonObject();
				if (c.get("ntype").getAsInt() != h.get("column").getAsInt()) {
					continue;
				}
				int ntype = c.get("ntype").getAsInt();
				List<JsonObject> its = hottest(c);
				List<Object> beans = new ArrayList<Object>();
				for (JsonObject it : its.subList(0, Math.min(h.get("count").getAsInt(), its.size()))) {
					beans.add(bean(it.get("nid").getAsString(), str(it, "name"), str(it, "memo"),
							IMG + str(c, "prefix").substring(2) + "/" + it.get("nid").getAsInt() + ".jpg", pageUrl(appkey, c, it), ntype));
				}
				// Video and news show two in a row, the rest three.
				out.add(category(ntype, str(c, "name"), ntype == 6 || ntype == 21 ? "2" : "3",
						PAGES + "dovc_column_" + appkey + "_" + ntype + ".htm", beans));
			}
		}
		return out;
	}

	private static Map<String, Object> category(int ntype, String name, String colnum, String moreurl, List<Object> beans) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("ntype", ntype);
		o.put("vcname", name);
		o.put("colnum", colnum);
		o.put("moreurl", moreurl);
		o.put("list", beans);
		return o;
	}

	private static Map<String, Object> bean(String vcid, String name, String memo, String image, String url, int ntype) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("vcid", vcid);
		o.put("vcname", name);
		o.put("vcmemo", memo);
		o.put("vcimagepath", image);
		o.put("vcpburl", url);
		o.put("ntype", ntype);
		return o;
	}

	private static List<JsonObject> hottest(JsonObject column) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement ie : column.getAsJsonArray("items")) {
			out.add(ie.getAsJsonObject());
		}
		out.sort((a, b) -> (b.has("hot") ? b.get("hot").getAsInt() : 0) - (a.has("hot") ? a.get("hot").getAsInt() : 0));
		return out;
	}

	/** The page an item opens: a news article's own page, else the item's page here. */
	private static String pageUrl(String appkey, JsonObject column, JsonObject item) {
		return column.get("ntype").getAsInt() == 21 ? "http://app.tt.portal.example/article_" + item.get("nid").getAsInt() + ".htm"
				: PAGES + "dovc_page_" + appkey + "_" + item.get("nid").getAsInt() + ".htm";
	}

	/** {column, item} of a catalogue item id, or null. */
	private Object[] item(String nid) {
		for (JsonElement ce : catalogue.getAsJsonArray("columns")) {
			for (JsonElement ie : ce.getAsJsonObject().getAsJsonArray("items")) {
				if (ie.getAsJsonObject().get("nid").getAsString().equals(nid)) {
					return new Object[] { ce.getAsJsonObject(), ie.getAsJsonObject() };
				}
			}
		}
		return null;
	}

	/** An item's page: picture, name, text and its media file (the file host's /media/ path). */
	private static String itemPage(JsonObject c, JsonObject it) {
		int ntype = c.get("ntype").getAsInt();
		String prefix = str(c, "prefix").substring(2);
		String media = PAGES + "media/" + prefix + "_" + it.get("nid").getAsInt() + (ntype == 2 || ntype == 7 || ntype == 20 ? ".mp3" : ".mp4");
		return page(str(it, "name"), "<img src=\"" + IMG + prefix + "/" + it.get("nid").getAsInt() + ".jpg\" width=\"100%\">"
				+ "<p>" + esc(str(c, "name")) + " · " + esc(str(it, "author")) + " · " + esc(str(it, "year")) + "</p><p>"
				+ esc(str(it, "memo")) + "</p><p><a href=\"" + esc(media) + "\">播放</a></p>");
	}

	/** The search page: a form, and the items and websites whose names hold the keyword. */
	private String searchPage(String appkey, String keyword) {
		StringBuilder found = new StringBuilder();
		if (!keyword.isEmpty()) {
			for (JsonElement ce : catalogue.getAsJsonArray("columns")) {
				JsonObject c = ce.getAsJsonObject();
				for (JsonObject it : hottest(c)) {
					if (holds(str(it, "name"), keyword) || holds(str(it, "memo"), keyword) || holds(str(it, "author"), keyword)) {
						found.append("<li><a href=\"").append(esc(pageUrl(appkey, c, it))).append("\">").append(esc(str(it, "name")))
								.append("</a> ").append(esc(str(c, "name"))).append("</li>");
					}
				}
			}
			for (JsonElement te : data.getAsJsonArray("siteTypes")) {
				for (Object so : sites(te.getAsJsonObject(), keyword)) {
					@SuppressWarnings("unchecked")
					Map<String, Object> s = (Map<String, Object>) so;
					found.append("<li><a href=\"").append(esc((String) s.get("url"))).append("\">").append(esc((String) s.get("name")))
							.append("</a> 网址</li>");
				}
			}
			if (found.length() == 0) {
				found.append("<li>没有找到“").append(esc(keyword)).append("”</li>");
			}
		}
		return page("搜索", "<form><input name=\"keyword\" value=\"" + esc(keyword) + "\"> <button type=\"submit\">搜索</button></form>"
				+ (found.length() == 0 ? "" : "<ul>" + found + "</ul>"));
	}
}
