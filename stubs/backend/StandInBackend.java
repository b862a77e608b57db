/*
 * Stand-in for the servers the app talks to: the app's own backend (host api.vendorapp.example: accounts, mom-circle
 * topics, messages, department news and the web pages its WebViews show), WeChat's two OAuth endpoints
 * (api.weixin.qq.com: sns/oauth2/access_token and sns/userinfo) and the OSS bucket host (c.oss.vendorapp.example:
 * PUT/GET of objects, and the update package). Written from the app's calls; everything is kept in memory and starts
 * from backend/seed.json on the class path. Requests arrive in proxy form (the JVM's http.proxyHost/http.proxyPort
 * point at this server) and are told apart by host and path. Business errors are HTTP 200 with "errcode" in the JSON;
 * lists are bare JSON arrays.
 */
package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class StandInBackend {
	static final String API = "api.vendorapp.example", OSS = "c.oss.vendorapp.example", WEIXIN = "api.weixin.qq.com";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final List<String> USER_KEYS = List.of("userid", "mobile", "nickname", "realname", "idcard", "cardtype",
			"email", "headurl", "isfull", "ispush", "usertype", "unionid");

	private final Random random = new SecureRandom();
	private final Map<String, JSONObject> users = new LinkedHashMap<>(), depts = new LinkedHashMap<>(),
			circles = new LinkedHashMap<>(), news = new LinkedHashMap<>(), messages = new LinkedHashMap<>(),
			guides = new LinkedHashMap<>(), knowledge = new LinkedHashMap<>(), topics = new LinkedHashMap<>(),
			replies = new LinkedHashMap<>();
	private final JSONObject pages, weixin;
	/** Per-user flags: "fav:<userid>:<bbsid>", "news:<userid>:<newid>", "msg:<userid>:<msgid>". */
	private final Set<String> flags = new HashSet<>();
	private final Map<String, LinkedList<String>> history = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>(), wxTokens = new HashMap<>();
	private final Set<String> usedWxCodes = new HashSet<>();
	private final List<JSONObject> suggestions = new ArrayList<>();
	private final Map<String, OssObject> objects = new HashMap<>();
	private final Map<String, JSONObject> lastBodies = new HashMap<>();
	private int nextId = 1000;

	private HttpServer server;
	private ExecutorService pool;

	private record OssObject(byte[] data, String type, Map<String, String> meta) {}

	private record Reply(int status, String type, byte[] body, Map<String, String> headers) {
		static Reply json(Object o) {
			return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(UTF_8), Map.of());
		}

		static Reply text(int status, String s) {
			return new Reply(status, "text/plain; charset=utf-8", s.getBytes(UTF_8), Map.of());
		}
	}

	private StandInBackend() throws IOException {
		JSONObject seed;
		try (InputStream in = StandInBackend.class.getResourceAsStream("/backend/seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
		}
		load(seed, "users", "userid", users);
		load(seed, "depts", "deptid", depts);
		load(seed, "circles", "cirid", circles);
		load(seed, "news", "newid", news);
		load(seed, "messages", "msgid", messages);
		load(seed, "guides", "guiid", guides);
		load(seed, "knowledge", "id", knowledge);
		pages = seed.getJSONObject("pages");
		weixin = seed.getJSONObject("weixin");
		for (Map.Entry<String, Object> e : seed.getJSONObject("ossImages").entrySet())
			objects.put(e.getKey(), new OssObject(jpeg((String) e.getValue()), "image/jpeg", Map.of()));
		objects.put("apk_update/vendorapp.patient.apk",
				new OssObject(apk(), "application/vnd.android.package-archive", Map.of()));
	}

	private static void load(JSONObject seed, String name, String idKey, Map<String, JSONObject> into) {
		for (Object o : seed.getJSONArray(name))
			into.put(((JSONObject) o).getString(idKey), (JSONObject) o);
	}

	// ---------------------------------------------------------------- start / stop / inspection

	/** Starts on a free port and points the JVM's HTTP proxy settings at it. */
	public static StandInBackend startInProcess() {
		StandInBackend b = start(0);
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(b.port()));
		System.setProperty("http.nonProxyHosts", "");
		return b;
	}

	public static void main(String[] args) throws InterruptedException {
		StandInBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in backend: HTTP proxy on port " + b.port() + " (hosts " + API + ", " + OSS + ", "
				+ WEIXIN + ")");
		Thread.currentThread().join();
	}

	private static StandInBackend start(int port) {
		try {
			StandInBackend b = new StandInBackend();
			b.listen(port);
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code sent to this mobile, or null. */
	public synchronized String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** A copy of the stored user (password and memberships included) found by mobile or userid, or null. */
	public synchronized JSONObject user(String mobileOrId) {
		JSONObject u = users.containsKey(mobileOrId) ? users.get(mobileOrId) : byMobile(mobileOrId);
		return u == null ? null : u.clone();
	}

	/** The JSON document of the last request body posted to this path of the app's backend (e.g. "/user/login"). */
	public synchronized JSONObject lastBody(String path) {
		return lastBodies.get(path);
	}

	/** The bytes of an OSS object, or null. */
	public synchronized byte[] ossObject(String key) {
		OssObject o = objects.get(key);
		return o == null ? null : o.data.clone();
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private void listen(int port) throws IOException {
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-backend");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost()
					: String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			Map<String, String> query = form(uri.getRawQuery(), false);
			byte[] body = ex.getRequestBody().readAllBytes();
			Reply r;
			try {
				synchronized (this) {
					r = switch (host) {
					case API -> api(uri.getPath(), query, body, "http://" + host + "/page/");
					case OSS -> oss(ex.getRequestMethod(), uri.getPath().substring(1), body, ex.getRequestHeaders());
					case WEIXIN -> weixin(uri.getPath(), query);
					default -> Reply.text(404, "unknown host " + host);
					};
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				r = Reply.text(500, String.valueOf(e));
			}
			r.headers.forEach(ex.getResponseHeaders()::set);
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.getResponseHeaders().set("Connection", "close");
			boolean noBody = ex.getRequestMethod().equals("HEAD") || r.body.length == 0;
			ex.sendResponseHeaders(r.status, noBody ? -1 : r.body.length);
			if (!noBody)
				ex.getResponseBody().write(r.body);
		}
	}

	/** Decodes "a=1&b=2" as UTF-8; '+' is a space only in form bodies (the app's query values are raw text). */
	private static Map<String, String> form(String s, boolean plusIsSpace) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s != null)
			for (String part : s.split("&")) {
				int eq = part.indexOf('=');
				if (!part.isEmpty())
					m.put(decode(eq < 0 ? part : part.substring(0, eq), plusIsSpace),
							eq < 0 ? "" : decode(part.substring(eq + 1), plusIsSpace));
			}
		return m;
	}

	private static String decode(String s, boolean plusIsSpace) {
		try {
			return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), UTF_8);
		} catch (IllegalArgumentException malformed) {
			return s;
		}
	}

	// ---------------------------------------------------------------- the app's backend

	private Reply api(String path, Map<String, String> query, byte[] body, String pageBase) {
		if (path.startsWith("/page/"))
			return page(path.substring(6), query, pageBase);
		JSONObject p = new JSONObject(new LinkedHashMap<>(query));
		if (body.length > 0) {
			String text = new String(body, UTF_8);
			JSONObject doc;
			if (text.trim().startsWith("{")) {
				doc = JSON.parseObject(text);
			} else {
				Map<String, String> f = form(text, true);
				doc = f.containsKey("json") ? JSON.parseObject(f.get("json")) : new JSONObject(new LinkedHashMap<>(f));
			}
			lastBodies.put(path, doc);
			p.putAll(doc);
		}
		Object answer = endpoint(path.substring(1), p);
		return answer == null ? Reply.text(404, "no such endpoint: " + path) : Reply.json(answer);
	}

	private Object endpoint(String path, JSONObject p) {
		String uid = p.getString("userid");
		JSONObject user = uid == null ? null : users.get(uid);
		switch (path) {
		case "user/login" -> {
			JSONObject u = byMobile(p.getString("mobile"));
			if (u == null || u.getString("password") == null || !u.getString("password").equals(p.getString("password")))
				return fail(1, "手机号或密码错误");
			if (!empty(p.getString("clientid")))
				u.put("clientid", p.getString("clientid"));
			return ok("userid", u.getString("userid"));
		}
		case "user/register", "user/reg" -> {
			String mobile = p.getString("mobile"), password = p.getString("password");
			if (empty(mobile) || empty(password))
				return fail(1, "手机号和密码不能为空");
			if (path.equals("user/reg") && !smsCodeRight(mobile, p.getString("code")))
				return fail(1, "验证码错误");
			if (byMobile(mobile) != null)
				return fail(1, "该手机号已注册");
			JSONObject u = newUser();
			u.put("mobile", mobile);
			u.put("password", password);
			if (!empty(p.getString("openid")))
				u.put("openid", p.getString("openid"));
			return ok("userid", u.getString("userid"));
		}
		case "user/checkmobile" -> {
			String mobile = p.getString("mobile"), type = empty(p.getString("usertype")) ? "0" : p.getString("usertype");
			boolean exists = users.values().stream()
					.anyMatch(u -> u.getString("mobile") != null && u.getString("mobile").equals(mobile)
							&& type.equals(u.getString("usertype")));
			return ok("exist", exists ? 1 : 0);
		}
		case "sms/code" -> {
			String mobile = p.getString("mobile");
			if (mobile == null || !mobile.matches("1\\d{10}"))
				return fail(100, "手机号码不正确");
			String code = String.format("%06d", random.nextInt(1_000_000));
			smsCodes.put(mobile, code);
			System.out.println("[短信] 发往 " + mobile + " 的验证码：" + code);
			return ok("code", code);
		}
		case "user/forgetpwd" -> {
			JSONObject u = byMobile(p.getString("mobile"));
			if (u == null)
				return fail(1, "该手机号未注册");
			if (!smsCodeRight(p.getString("mobile"), p.getString("code")))
				return fail(1, "验证码错误");
			if (empty(p.getString("newpass")))
				return fail(1, "新密码不能为空");
			u.put("password", p.getString("newpass"));
			return ok("userid", u.getString("userid"));
		}
		case "user/changepwd" -> {
			if (user == null || user.getString("password") == null || !user.getString("password").equals(p.getString("oldpass")))
				return fail(1, "原密码错误");
			if (empty(p.getString("newpass")))
				return fail(1, "新密码不能为空");
			user.put("password", p.getString("newpass"));
			return ok();
		}
		case "user/info" -> {
			if (user == null)
				return fail(1, "用户不存在");
			JSONObject o = ok();
			for (String k : USER_KEYS)
				if (!empty(user.getString(k)))
					o.put(k, user.getString(k));
			return o;
		}
		case "user/realname", "user/nickname", "user/email" -> {
			String key = path.substring(path.indexOf('/') + 1);
			if (user == null || empty(p.getString(key)))
				return fail(1, "参数不完整");
			user.put(key, p.getString(key));
			return ok();
		}
		case "user/approve" -> {
			if (user == null || empty(p.getString("realname")))
				return fail(1, "参数不完整");
			if (mobileTaken(p.getString("mobile"), user))
				return fail(1, "该手机号已被其他账号使用");
			for (String k : List.of("realname", "mobile", "idcard", "cardtype"))
				if (!empty(p.getString(k)))
					user.put(k, p.getString(k));
			user.put("isfull", "1");
			return ok();
		}
		case "user/update" -> {
			if (user == null || empty(p.getString("mobile")) && empty(p.getString("headurl")))
				return fail(1, "参数不完整");
			if (!empty(p.getString("mobile")) && mobileTaken(p.getString("mobile"), user))
				return fail(1, "该手机号已被其他账号使用");
			// a number sent with a code, and a user's first number, need the code sent to that number
			if (!empty(p.getString("mobile")) && (p.containsKey("code") || empty(user.getString("mobile")))
					&& !smsCodeRight(p.getString("mobile"), p.getString("code")))
				return fail(1, "验证码错误");
			for (String k : List.of("mobile", "headurl"))
				if (!empty(p.getString(k)))
					user.put(k, p.getString(k));
			return ok();
		}
		case "user/push" -> {
			String push = p.getString("push");
			if (user == null || !("0".equals(push) || "1".equals(push)))
				return fail(1, "参数不完整");
			user.put("ispush", push);
			return ok();
		}
		case "suggest" -> {
			if (user == null || empty(p.getString("suggest")))
				return fail(1, "参数不完整");
			suggestions.add(obj("userid", uid, "suggest", p.getString("suggest"), "ip", p.getString("ip"), "client",
					p.getString("client"), "addtime", now()));
			return ok();
		}
		case "weixin/exist" -> {
			JSONObject u = byUnionid(p.getString("unionid"));
			return u == null ? ok("exist", "0") : ok("exist", "1", "userid", u.getString("userid"));
		}
		case "weixin/bind" -> {
			String unionid = p.getString("unionid");
			if (empty(unionid))
				return fail(1, "缺少unionid");
			JSONObject u = byUnionid(unionid);
			if (u == null)
				u = newUser();
			for (String k : List.of("unionid", "headurl", "nickname", "clientid"))
				if (!empty(p.getString(k)))
					u.put(k, p.getString(k));
			return ok("userid", u.getString("userid"));
		}
		case "circle/mine" -> {
			return memberships(user, "circles", circles, "cirid");
		}
		case "circle/detail" -> {
			JSONObject c = circles.get(p.getString("cirid"));
			if (c == null)
				return fail(1, "妈妈圈不存在");
			String cirid = c.getString("cirid"), today = LocalDate.now().toString();
			List<JSONObject> list = liveTopics().filter(t -> cirid.equals(t.getString("circleid"))).collect(Collectors.toList());
			long members = users.values().stream().filter(u -> has(u, "circles", cirid)).count();
			return ok("cirid", cirid, "name", c.getString("name"),
					"topic", String.valueOf(list.stream().filter(t -> t.getString("addtime").startsWith(today)).count()),
					"member", String.valueOf(members), "BBSList", bbsItems(list.stream()));
		}
		case "topic/publish" -> {
			String cirid = p.getString("circleid");
			if (user == null || empty(p.getString("title")))
				return fail(1, "参数不完整");
			if (!has(user, "circles", cirid))
				return fail(1, "您还不是该妈妈圈的成员");
			String bbsid = newId();
			topics.put(bbsid, obj("bbsid", bbsid, "circleid", cirid, "userid", uid, "title", p.getString("title"),
					"text", p.getString("text") == null ? "" : p.getString("text"), "pics", pictures(p),
					"addtime", now(), "scan", 0, "deleted", false));
			return ok("bbsid", bbsid);
		}
		case "topic/detail" -> {
			JSONObject t = liveTopic(p.getString("bbsid"));
			if (t == null)
				return fail(1, "此帖子已被楼主删除");
			t.put("scan", t.getIntValue("scan") + 1);
			JSONObject o = ok();
			o.putAll(bbsItem(t));
			o.putAll(obj("userid", t.getString("userid"), "text", t.getString("text"), "scan", t.getString("scan"),
					"status", flags.contains("fav:" + uid + ":" + t.getString("bbsid")) ? "1" : "0",
					"PicList", picList(t), "ReplyList", replyList(t.getString("bbsid"), "-1")));
			return o;
		}
		case "topic/reply" -> {
			JSONObject t = liveTopic(p.getString("bbsid"));
			String top = empty(p.getString("topreply")) ? "-1" : p.getString("topreply");
			String text = p.getString("text") == null ? "" : p.getString("text");
			JSONArray pics = pictures(p);
			if (user == null || t == null)
				return fail(1, "回复失败，帖子已被楼主删除");
			if (!top.equals("-1") && (!replies.containsKey(top) || !replies.get(top).getString("bbsid").equals(t.getString("bbsid"))))
				return fail(1, "回复的评论不存在");
			if (text.trim().isEmpty() && pics.isEmpty())
				return fail(1, "回复内容不能为空");
			String repid = newId();
			replies.put(repid, obj("repid", repid, "bbsid", t.getString("bbsid"), "userid", uid, "text", text,
					"pics", pics, "topreply", top, "addtime", now()));
			return ok("repid", repid);
		}
		case "topic/collect" -> {
			JSONObject t = liveTopic(p.getString("bbsid"));
			String status = p.getString("status");
			if (user == null || t == null || !("0".equals(status) || "1".equals(status)))
				return fail(1, "收藏失败");
			String flag = "fav:" + uid + ":" + t.getString("bbsid");
			if (status.equals("1"))
				flags.add(flag);
			else
				flags.remove(flag);
			return ok();
		}
		case "topic/delete" -> {
			JSONObject t = liveTopic(p.getString("bbsid"));
			if (t == null || uid == null || !uid.equals(t.getString("userid")))
				return fail(1, "只有楼主可以删除帖子");
			t.put("deleted", true);
			return ok();
		}
		case "topic/mine" -> {
			return bbsItems(liveTopics().filter(t -> t.getString("userid").equals(uid)));
		}
		case "topic/collected" -> {
			return bbsItems(liveTopics().filter(t -> flags.contains("fav:" + uid + ":" + t.getString("bbsid"))));
		}
		case "topic/search" -> {
			String words = p.getString("words") == null ? "" : p.getString("words").trim();
			String cirid = p.getString("circleid");
			if (user != null && !words.isEmpty()) {
				LinkedList<String> h = history.computeIfAbsent(uid, k -> new LinkedList<>());
				h.remove(words);
				h.addFirst(words);
			}
			JSONArray hits = bbsItems(liveTopics()
					.filter(t -> empty(cirid) || cirid.equals("null") || cirid.equals(t.getString("circleid")))
					.filter(t -> t.getString("title").contains(words) || t.getString("text").contains(words)));
			return hits.isEmpty() ? fail(1, "没有搜到相应的帖子") : hits;
		}
		case "search/history" -> {
			JSONArray a = new JSONArray();
			for (String w : history.getOrDefault(uid, new LinkedList<>()))
				a.add(obj("words", w));
			return a;
		}
		case "search/clear" -> {
			history.remove(uid);
			return ok();
		}
		case "message/list" -> {
			JSONArray a = new JSONArray();
			messagesOf(uid).forEach(m -> a.add(obj("msgid", m.getString("msgid"), "matter", m.getString("matter"),
					"realname", m.getString("realname"), "addtime", m.getString("addtime"),
					"status", flags.contains("msg:" + uid + ":" + m.getString("msgid")) ? "1" : "0")));
			return a;
		}
		case "message/detail" -> {
			JSONObject m = messages.get(p.getString("msgid"));
			if (m == null)
				return fail(1, "消息不存在");
			JSONObject o = ok();
			for (String k : List.of("msgid", "matter", "realname", "addtime", "dept", "fromuser", "headurl", "userid"))
				o.put(k, m.getString(k));
			return o;
		}
		case "message/read" -> {
			String msgid = p.getString("msgid");
			if (messagesOf(uid).noneMatch(m -> m.getString("msgid").equals(msgid)))
				return fail(1, "消息不存在");
			flags.add("msg:" + uid + ":" + msgid);
			return ok();
		}
		case "dept/mine" -> {
			return memberships(user, "depts", depts, "deptid");
		}
		case "dept/news" -> {
			JSONArray a = new JSONArray();
			deptNews(p.getString("deptid")).forEach(n -> a.add(obj("newid", n.getString("newid"), "title",
					n.getString("title"), "addtime", n.getString("addtime"),
					"status", flags.contains("news:" + uid + ":" + n.getString("newid")) ? "1" : "0")));
			return a.isEmpty() ? fail(1, "暂无科室动态") : a;
		}
		case "dept/unread" -> {
			long unread = deptNews(p.getString("deptid")).filter(n -> !flags.contains("news:" + uid + ":" + n.getString("newid"))).count();
			return ok("num", String.valueOf(unread));
		}
		case "dept/news/read" -> {
			String newid = p.getString("newsid");
			if (user == null || !news.containsKey(newid))
				return fail(1, "科室动态不存在");
			flags.add("news:" + uid + ":" + newid);
			return ok();
		}
		default -> {
			return null;
		}
		}
	}

	private JSONObject newUser() {
		String id = newId();
		JSONObject u = obj("userid", id, "usertype", "0", "isfull", "0", "ispush", "1", "depts", new JSONArray(),
				"circles", new JSONArray());
		users.put(id, u);
		return u;
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private JSONObject byMobile(String mobile) {
		return users.values().stream().filter(u -> mobile != null && mobile.equals(u.getString("mobile"))).findFirst()
				.orElse(null);
	}

	private JSONObject byUnionid(String unionid) {
		return users.values().stream().filter(u -> unionid != null && unionid.equals(u.getString("unionid")))
				.findFirst().orElse(null);
	}

	/** The server's own check that whoever sends this request got the last SMS code sent to this mobile. */
	private boolean smsCodeRight(String mobile, String code) {
		return !empty(code) && code.equals(smsCodes.get(mobile));
	}

	private boolean mobileTaken(String mobile, JSONObject self) {
		JSONObject other = byMobile(mobile);
		return other != null && other != self;
	}

	private static boolean has(JSONObject user, String list, String id) {
		return user != null && user.getJSONArray(list) != null && user.getJSONArray(list).contains(id);
	}

	/** [{idKey, name}] of the departments or circles the user belongs to; [] for an unknown user. */
	private static JSONArray memberships(JSONObject user, String list, Map<String, JSONObject> all, String idKey) {
		JSONArray a = new JSONArray();
		if (user != null)
			for (Object id : user.getJSONArray(list))
				if (all.containsKey(id))
					a.add(obj(idKey, id, "name", all.get(id).getString("name")));
		return a;
	}

	private JSONObject liveTopic(String bbsid) {
		JSONObject t = bbsid == null ? null : topics.get(bbsid);
		return t == null || t.getBooleanValue("deleted") ? null : t;
	}

	/** Topics not deleted, newest first. */
	private Stream<JSONObject> liveTopics() {
		return topics.values().stream().filter(t -> !t.getBooleanValue("deleted"))
				.sorted(Comparator.comparingInt((JSONObject t) -> t.getIntValue("bbsid")).reversed());
	}

	private JSONArray bbsItems(Stream<JSONObject> list) {
		return list.map(this::bbsItem).collect(Collectors.toCollection(JSONArray::new));
	}

	private JSONObject bbsItem(JSONObject t) {
		String bbsid = t.getString("bbsid");
		long count = replies.values().stream().filter(r -> r.getString("bbsid").equals(bbsid)).count();
		return obj("bbsid", bbsid, "title", t.getString("title"), "nickname", nickname(t.getString("userid")),
				"headurl", headurl(t.getString("userid")), "addtime", t.getString("addtime"), "reply", String.valueOf(count));
	}

	/** The replies of a topic under the given parent, oldest first; replies to a reply are all listed under its comment. */
	private JSONArray replyList(String bbsid, String parent) {
		JSONArray a = new JSONArray();
		for (JSONObject r : replies.values()) {
			boolean top = parent.equals("-1"), isComment = r.getString("topreply").equals("-1");
			if (!r.getString("bbsid").equals(bbsid) || (top ? !isComment : isComment || !comment(r).equals(parent)))
				continue;
			a.add(obj("repid", r.getString("repid"), "topreply", r.getString("topreply"), "nickname",
					nickname(r.getString("userid")), "headurl", headurl(r.getString("userid")), "addtime",
					r.getString("addtime"), "text", r.getString("text"), "PicList", picList(r),
					"ReplyList", top ? replyList(bbsid, r.getString("repid")) : new JSONArray()));
		}
		return a;
	}

	/** The top-level comment (topreply -1) a reply belongs to. */
	private String comment(JSONObject r) {
		while (!r.getString("topreply").equals("-1"))
			r = replies.get(r.getString("topreply"));
		return r.getString("repid");
	}

	private static JSONArray pictures(JSONObject p) {
		JSONArray in = p.getJSONArray(p.containsKey("picList") ? "picList" : "PicList"), keys = new JSONArray();
		if (in != null)
			for (Object o : in)
				if (o instanceof JSONObject && !empty(((JSONObject) o).getString("image")))
					keys.add(((JSONObject) o).getString("image"));
		return keys;
	}

	private static JSONArray picList(JSONObject topicOrReply) {
		JSONArray a = new JSONArray();
		for (Object key : topicOrReply.getJSONArray("pics"))
			a.add(obj("image", key));
		return a;
	}

	private String nickname(String userid) {
		JSONObject u = users.get(userid);
		return u == null ? "" : !empty(u.getString("nickname")) ? u.getString("nickname")
				: u.getString("realname") != null ? u.getString("realname") : "";
	}

	private String headurl(String userid) {
		JSONObject u = users.get(userid);
		return u == null || u.getString("headurl") == null ? "" : u.getString("headurl");
	}

	/** The messages addressed to this user, newest first. */
	private Stream<JSONObject> messagesOf(String uid) {
		return messages.values().stream().filter(m -> m.getString("userid").equals(uid))
				.sorted(Comparator.comparing((JSONObject m) -> m.getString("addtime")).reversed());
	}

	/** The department's news, newest first. */
	private Stream<JSONObject> deptNews(String deptid) {
		return news.values().stream().filter(n -> n.getString("deptid").equals(deptid))
				.sorted(Comparator.comparing((JSONObject n) -> n.getString("addtime")).reversed());
	}

	// ---------------------------------------------------------------- web pages

	private Reply page(String name, Map<String, String> q, String base) {
		StringBuilder b = new StringBuilder();
		switch (name) {
		case "deal", "aboutus" -> {
			JSONObject pg = pages.getJSONObject(name);
			return html(pg.getString("title"), "<p>" + esc(pg.getString("text")) + "</p>");
		}
		case "knowledge" -> {
			for (JSONObject k : knowledge.values())
				b.append(link(base + "knowledge_detail?id=" + k.getString("id"), k.getString("title")));
			return html("孕产知识", "<ul>" + b + "</ul>");
		}
		case "knowledge_detail" -> {
			JSONObject k = knowledge.get(q.get("id"));
			return k == null ? notFound() : html(k.getString("title"), "<p>" + esc(k.getString("text")) + "</p>");
		}
		case "guide_home" -> {
			JSONObject d = depts.get(q.get("deptid"));
			if (d != null) {
				for (JSONObject g : guides.values())
					if (g.getString("deptid").equals(d.getString("deptid")))
						b.append(link(base + "guide_info?guiid=" + g.getString("guiid"), g.getString("title")));
				b.append(link(base + "dept_detail?deptid=" + d.getString("deptid"), d.getString("name") + "介绍"));
				return html(d.getString("name") + "就诊指南", "<ul>" + b + "</ul>");
			}
			if (!q.containsKey("nodept"))
				return notFound();
			String who = nickname(q.get("u"));
			for (JSONObject dept : depts.values())
				b.append(link(base + "dept_detail?deptid=" + dept.getString("deptid"), dept.getString("name") + "介绍"));
			return html("就诊指南", "<p>" + esc(who.isEmpty() ? "您好" : "您好，" + who)
					+ "！您还没有关注科室，扫描科室二维码即可关注。全部科室：</p><ul>" + b + "</ul>");
		}
		case "guide_info" -> {
			JSONObject g = guides.get(q.get("guiid"));
			return g == null ? notFound() : html(g.getString("title"),
					"<p>" + esc(g.getString("addtime")) + "</p><p>" + esc(g.getString("text")) + "</p>");
		}
		case "dept_detail" -> {
			JSONObject d = depts.get(q.get("deptid"));
			return d == null ? notFound() : html(d.getString("name"), "<p>" + esc(d.getString("intro")) + "</p>");
		}
		case "news_detail" -> {
			JSONObject n = news.get(q.get("newid"));
			return n == null ? notFound() : html(n.getString("title"),
					"<p>" + esc(n.getString("addtime")) + "</p><p>" + esc(n.getString("content")) + "</p>");
		}
		default -> {
			return notFound();
		}
		}
	}

	private static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(UTF_8), Map.of());
	}

	private static Reply notFound() {
		Reply r = html("页面不存在", "<p>您访问的页面不存在。</p>");
		return new Reply(404, r.type, r.body, Map.of());
	}

	private static String link(String url, String text) {
		return "<li><a href=\"" + esc(url) + "\">" + esc(text) + "</a></li>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- OSS bucket host

	private Reply oss(String method, String key, byte[] body, Headers h) {
		switch (method) {
		// No Authorization header is checked, so any PUT is stored. OSS verifies the request
		// signature unless the bucket's ACL allows anonymous writes.
		case "PUT" -> {
			String md5 = h.getFirst("Content-MD5");
			if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(md5(body))))
				return new Reply(400, "application/xml", ossError("InvalidDigest", key), Map.of());
			Map<String, String> meta = new TreeMap<>();
			h.forEach((k, v) -> {
				if (k.toLowerCase().startsWith("x-oss-meta-"))
					meta.put(k.toLowerCase(), v.get(0));
			});
			String type = h.getFirst("Content-Type");
			if (type == null || !type.contains("/"))
				type = "jpg".equals(type) || "jpeg".equals(type) ? "image/jpeg"
						: "png".equals(type) ? "image/png" : "application/octet-stream";
			objects.put(key, new OssObject(body, type, meta));
			return new Reply(200, "text/plain", new byte[0], Map.of("ETag", etag(body)));
		}
		// Range headers are ignored and the whole object always comes back with 200. OSS answers a
		// valid Range request with 206 and only the requested bytes.
		case "GET", "HEAD" -> {
			OssObject o = objects.get(key);
			if (o == null)
				return new Reply(404, "application/xml", ossError("NoSuchKey", key), Map.of());
			Map<String, String> headers = new HashMap<>(o.meta);
			headers.put("ETag", etag(o.data));
			return new Reply(200, o.type, o.data, headers);
		}
		// DELETE falls through to 405 here, whereas OSS removes the object on DELETE.
		default -> {
			return Reply.text(405, "method not allowed");
		}
		}
	}

	private static byte[] ossError(String code, String key) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Key>" + esc(key)
				+ "</Key></Error>").getBytes(UTF_8);
	}

	private static String etag(byte[] data) {
		return '"' + HexFormat.of().withUpperCase().formatHex(md5(data)) + '"';
	}

	private static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- WeChat OAuth

	private Reply weixin(String path, Map<String, String> q) {
		switch (path) {
		case "/sns/oauth2/access_token" -> {
			String code = q.get("code");
			// Only the presence of appid and secret is checked. WeChat rejects an appid or secret
			// that does not belong to a registered app.
			if (empty(q.get("appid")) || empty(q.get("secret")))
				return Reply.json(wxError(40013, "invalid appid"));
			if (!"authorization_code".equals(q.get("grant_type")))
				return Reply.json(wxError(40002, "invalid grant_type"));
			if (empty(code))
				return Reply.json(wxError(40029, "invalid code"));
			if (!usedWxCodes.add(code))
				return Reply.json(wxError(40163, "code been used"));
			String token = randomHex();
			// Every accepted code yields the same seeded openid and unionid, whatever the appid.
			// WeChat ties both to the authorising user and app. Tokens are never removed from this
			// map, so a token keeps working after the expires_in seconds that WeChat enforces.
			wxTokens.put(token, weixin.getString("openid"));
			// The refresh_token is random and nothing here accepts it, unlike WeChat's
			// sns/oauth2/refresh_token endpoint.
			return Reply.json(obj("access_token", token, "expires_in", 7200, "refresh_token", randomHex(),
					"openid", weixin.getString("openid"), "scope", "snsapi_userinfo", "unionid", weixin.getString("unionid")));
		}
		case "/sns/userinfo" -> {
			String openid = wxTokens.get(q.get("access_token"));
			if (openid == null)
				return Reply.json(wxError(40001, "invalid credential, access_token is invalid or not latest"));
			if (!openid.equals(q.get("openid")))
				return Reply.json(wxError(40003, "invalid openid"));
			return Reply.json(obj("openid", openid, "nickname", weixin.getString("nickname"),
					"sex", weixin.getIntValue("sex"), "province", weixin.getString("province"),
					"city", weixin.getString("city"), "country", weixin.getString("country"),
					"headimgurl", weixin.getString("headimgurl"), "unionid", weixin.getString("unionid")));
		}
		default -> {
			return Reply.text(404, "unknown WeChat API " + path);
		}
		}
	}

	private static JSONObject wxError(int code, String msg) {
		return obj("errcode", code, "errmsg", msg);
	}

	private String randomHex() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	// ---------------------------------------------------------------- small helpers

	/** A JSON object from key/value pairs, keys in the given order. */
	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject ok(Object... kv) {
		return obj("errcode", 0, "errmsg", "ok").fluentPutAll(obj(kv));
	}

	private static JSONObject fail(int errcode, String msg) {
		return obj("errcode", errcode, "errmsg", msg);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** A small JPEG of one colour ("#rrggbb"), made here for the seeded avatars. */
	private static byte[] jpeg(String colour) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(colour.substring(1), 16);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** The update package: a small zip with a manifest, only downloaded and handed to the installer by the app. */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.velmenex\""
					+ " android:versionCode=\"2\" android:versionName=\"2.0\"/>").getBytes(UTF_8));
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write("Manifest-Version: 1.0\r\nCreated-By: stand-in backend\r\n\r\n".getBytes(UTF_8));
		}
		return out.toByteArray();
	}
}
