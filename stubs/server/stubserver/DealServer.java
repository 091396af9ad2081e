// Stand-in for the deals site's API server (tests and the start example only, not packaged into the app).
// The JDK's HTTP server on 127.0.0.1:8765 answers GET /api/ACTION?params with {"code":0|1,"msg":...,"data":...},
// computed from an in-memory store loaded from stubs/server/seed.json; /img/* serves one placeholder PNG.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

public class DealServer {
	static final String DIR = "stubs/server/";
	static JSONObject db;
	static Map<String, String> q;

	/** Starts the server once a JVM; while another process holds the port, waits for it (up to 10 min). */
	public static synchronized void start() throws IOException {
		for (int i = 0; System.getProperty("dealserver.up") == null; i++) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
				server.createContext("/", DealServer::handle);
				load();
				server.start();
				System.setProperty("dealserver.up", "true");
			} catch (BindException e) {
				if (i == 600)
					throw e;
				LockSupport.parkNanos(1000000000L);
			}
		}
	}

	/** Reloads the seed through the running server. */
	public static void reset() throws IOException {
		InputStream in = new URL("http://127.0.0.1:8765/api/reset").openStream();
		in.readAllBytes();
		in.close();
	}

	static void load() throws IOException {
		db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DIR + "seed.json")), StandardCharsets.UTF_8));
		for (String k : new String[] { "reviews", "mine", "taken", "votes", "collects", "sysread" })
			db.putIfAbsent(k, new JSONArray());
		for (Object o : arr("deals")) {
			JSONObject d = (JSONObject) o;
			for (Map.Entry<String, Object> e : db.getJSONObject("dealdefaults").entrySet())
				d.putIfAbsent(e.getKey(), e.getValue());
			int t = d.getIntValue("InfoType");
			d.put("InfoUrl", "http://" + (t == 5 ? "haitao" : t == 2 ? "faxian" : "www") + ".shop.example/detail/" + d.get("InfoID") + "/");
		}
		// oldest first, so that the newest message stands first
		for (int i = arr("reviews").size() - 1; i >= 0; i--)
			mention(arr("reviews").getJSONObject(i));
	}

	/** A review that cites a user's nickname is a message to that user. */
	static void mention(JSONObject r) {
		String nick = r.getString("CiteNickname");
		JSONObject cited = nick == null ? null : find("users", "Nickname", nick);
		if (cited != null)
			arr("mine").add(0, new JSONObject().fluentPut("UserID", cited.get("UserID"))
					.fluentPut("Title", r.get("NickName") + " 回复了你").fluentPut("Content", r.get("ReviewContent"))
					.fluentPut("MessageTime", r.get("ReviewTime")).fluentPut("Read", false));
	}

	static synchronized void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		byte[] out;
		if (path.startsWith("/img/")) {
			out = Files.readAllBytes(Paths.get(DIR + "img.png"));
			x.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			q = new HashMap<String, String>();
			String query = x.getRequestURI().getRawQuery();
			for (String kv : query == null ? new String[0] : query.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
			try {
				out = JSON.toJSONString(answer(path.substring(path.lastIndexOf('/') + 1))).getBytes(StandardCharsets.UTF_8);
			} catch (RuntimeException e) {
				// e.g. a vote on a deal that does not exist: the app sees a failed request
				x.sendResponseHeaders(500, -1);
				x.close();
				return;
			}
			x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		x.sendResponseHeaders(200, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	static String p(String key) {
		return q.getOrDefault(key, "");
	}

	static JSONArray arr(String key) {
		return db.getJSONArray(key);
	}

	static List<Object> all(String key, String field, String value) {
		List<Object> l = new ArrayList<Object>();
		for (Object o : arr(key))
			if (value.equals(((JSONObject) o).getString(field)))
				l.add(o);
		return l;
	}

	static JSONObject find(String key, String field, String value) {
		List<Object> l = all(key, field, value);
		return l.isEmpty() ? null : (JSONObject) l.get(0);
	}

	static JSONObject ok(Object data) {
		return new JSONObject().fluentPut("code", 0).fluentPut("msg", "").fluentPut("data", data);
	}

	static JSONObject no(String msg) {
		return new JSONObject().fluentPut("code", 1).fluentPut("msg", msg);
	}

	/** An empty filter value matches every record. */
	static boolean eq(JSONObject d, String key) {
		String v = p(key.toLowerCase());
		return v.isEmpty() || v.equals(d.getString(key));
	}

	static JSONObject page(List<Object> l) {
		int size = Integer.parseInt(p("pagesize")), from = (Integer.parseInt(p("index")) - 1) * size;
		return from >= l.size() ? no("没有更多了") : ok(new ArrayList<Object>(l.subList(from, Math.min(from + size, l.size()))));
	}

	static JSONObject user(JSONObject u) {
		JSONObject r = new JSONObject(new HashMap<String, Object>(u));
		r.remove("Password");
		return r;
	}

	static void add(JSONObject o, String key, int n) {
		o.put(key, o.getIntValue(key) + n);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static Object answer(String action) throws IOException {
		String uid = p("userid"), key = uid + "/" + p("infoid");
		JSONObject d = find("deals", "InfoID", p("infoid")), u = find("users", "UserID", uid);
		List<Object> l = new ArrayList<Object>();
		switch (action) {
		case "reset":
			load();
			return ok("");
		case "infolist":
			for (Object o : arr("deals")) {
				JSONObject i = (JSONObject) o;
				if ((p("infotype").equals("0") || p("infotype").equals(i.getString("InfoType")))
						&& (!p("homeshow").equals("1") || i.getIntValue("HomeShow") == 1)
						&& (p("infonation").equals("0") || eq(i, "InfoNation")) && eq(i, "CatUrl")
						&& eq(i, "BrightUrl") && eq(i, "MallUrl") && eq(i, "TagUrl"))
					l.add(i);
			}
			return page(l);
		case "infodetail":
			return d == null ? no("信息不存在") : ok(d);
		case "reviewlist":
			return page(all("reviews", "InfoID", p("infoid")));
		case "reviewinsert":
			if (d == null || p("content").trim().isEmpty())
				return no("评论内容不能为空");
			JSONObject r = new JSONObject().fluentPut("ReviewID", String.valueOf(arr("reviews").size() + 1))
					.fluentPut("InfoID", d.get("InfoID")).fluentPut("InfoTitle", d.get("InfoTitle"))
					.fluentPut("ReviewContent", p("content")).fluentPut("ReviewTime", now());
			for (String k : new String[] { "UserID", "UserName", "NickName", "HeadImage", "CiteNickname", "FloorReviewID",
					"FloorUserID", "FloorUserName", "FloorNickname", "FloorReviewContent" })
				r.put(k, p(k.toLowerCase()));
			arr("reviews").add(0, r);
			add(d, "InfoReview", 1);
			mention(r);
			return ok("");
		case "vote":
			if (arr("votes").contains(key))
				return no("您已经投过票了");
			arr("votes").add(key);
			add(d, p("postnum").equals("1") ? "IsGood" : "IsBad", 1);
			return ok("");
		case "collect":
			boolean collect = !arr("collects").remove(key);
			if (collect)
				arr("collects").add(key);
			add(d, "InfoCollection", collect ? 1 : -1);
			return ok(collect);
		case "quanlist":
			for (Object o : arr("quans"))
				if (eq((JSONObject) o, "MallUrl"))
					l.add(o);
			return page(l);
		case "quandetail":
		case "quantake":
			JSONObject c = find("quans", "GiftID", p("giftid"));
			if (c == null)
				return no("优惠券不存在");
			if (action.equals("quandetail"))
				return ok(c);
			for (Object o : all("taken", "UserID", uid))
				if (c.get("GiftID").equals(((JSONObject) o).get("GiftID")))
					return no("您已经领取过该优惠券");
			c = new JSONObject(new HashMap<String, Object>(c)).fluentPut("UserID", uid)
					.fluentPut("Code", p("giftid") + "-" + Integer.toHexString(uid.hashCode()).toUpperCase());
			arr("taken").add(0, c);
			return ok(c);
		case "login":
			u = find("users", "UserName", p("username"));
			return u == null || !u.getString("Password").equals(p("password")) ? no("用户名或密码错误") : ok(user(u));
		case "register":
			if (find("users", "UserName", p("username")) != null)
				return no("用户名已存在");
			u = new JSONObject().fluentPut("UserID", String.valueOf(arr("users").size() + 1))
					.fluentPut("UserName", p("username")).fluentPut("Password", p("password")).fluentPut("Nickname", p("username"));
			arr("users").add(u);
			return ok(user(u));
		case "updatenick":
			if (u == null)
				return no("用户不存在");
			u.put("Nickname", p("nickname"));
			return ok(user(u));
		case "messagecount":
			int mine = 0;
			for (Object o : all("mine", "UserID", uid))
				mine += ((JSONObject) o).getBooleanValue("Read") ? 0 : 1;
			return ok(new JSONObject().fluentPut("MineMessageCount", mine)
					.fluentPut("SystemMessageCount", arr("sysread").contains(uid) ? 0 : arr("system").size()));
		case "messages":
			l = all("mine", "UserID", uid);
			for (Object o : l)
				((JSONObject) o).put("Read", true);
			l.addAll(arr("system"));
			if (!arr("sysread").contains(uid))
				arr("sysread").add(uid);
			return l.isEmpty() ? no("暂无消息") : ok(l);
		case "userquan":
			l = all("taken", "UserID", uid);
			return l.isEmpty() ? no("暂无优惠券") : ok(l);
		case "userreview":
			l = all("reviews", "UserID", uid);
			return l.isEmpty() ? no("暂无评论") : ok(l);
		case "update":
			JSONObject v = null;
			for (Object o : arr("versions"))
				if (v == null || ((JSONObject) o).getIntValue("VersionCode") > v.getIntValue("VersionCode"))
					v = (JSONObject) o;
			return ok(v);
		}
		return no("unknown action " + action);
	}
}
