// Backend stand-in: config, sign-in, registration, third-party binding, profile, credits and other account calls.
package cn.albevex.stub;

import static cn.albevex.stub.StubServer.err;
import static cn.albevex.stub.StubServer.ok;
import static cn.albevex.stub.StubServer.route;
import static cn.albevex.stub.StubServer.store;
import static cn.albevex.stub.Store.obj;
import static cn.albevex.stub.Store.s;

import cn.albevex.stub.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Accounts {
	static void register() {
		route(Accounts::config, "cdc_init_config.php");
		route(r -> ok(obj("status", s(store.config, "hongbao_status"), "wap_url", s(store.config, "hongbao_url"))),
				"cdc_hongbao_status.php");
		route(Accounts::login, "login.php");
		route(Accounts::signUp, "register.php");
		route(r -> third("qq:" + r.get("openid"), r.get("openid")), "qq_login.php");
		route(r -> third("sina:" + r.get("uid"), r.get("uid")), "weibo_login.php");
		route(Accounts::bind, "bind.php");
		route(Accounts::perfect, "perfect_info.php");
		route(Accounts::center, "usercenter_my.php");
		route(Accounts::upload, "uploadicon.php");
		route(Accounts::unread, "usercenter_unreadfeeds.php");
		route(Accounts::feeds, "usercenter_feeds.php");
		route(Accounts::credit, "credit.php");
		route(Accounts::version, "updateversion.php");
		route(r -> ok(obj("total", String.valueOf(store.bump("log:" + r.get("action"))))), "action_log.php");
		route(Accounts::share, "mmq_share.php");
		route(Accounts::geo, "user_upgeohash_v1.php");
		route(Accounts::sync, "user_sync.php");
		route(Accounts::remind, "remind.php");
		route(Accounts::hot, "hot_thread_list.php");
	}

	static JsonObject config(Req r) {
		JsonObject c = store.config;
		return ok(obj("api_time", String.valueOf(Store.now()), "upload_pic_url", s(c, "upload_pic_url"),
				"dym", s(c, "dym"), "bbtt", s(c, "bbtt")));
	}

	static JsonObject login(Req r) {
		JsonObject u = store.byName(r.get("username"));
		if (u == null) {
			return err("-1", "用户名不存在");
		}
		if (!s(u, "password").equals(r.get("password"))) {
			return err("-1", "密码错误");
		}
		return signIn(u);
	}

	/** A new session hash, the user and the day's first-login credit at the root. */
	static JsonObject signIn(JsonObject u) {
		u.addProperty("hash", Store.token());
		JsonObject o = ok(store.loginData(u));
		o.addProperty("credit", String.valueOf(store.credit(u, "daylogin")));
		return o;
	}

	static JsonObject signUp(Req r) {
		String name = r.get("username").trim();
		if (name.isEmpty() || r.get("password").isEmpty()) {
			return err("-1", "用户名和密码不能为空");
		}
		if (!r.get("password").equals(r.get("confirm_password"))) {
			return err("-1", "两次输入的密码不一致");
		}
		if (store.byName(name) != null) {
			return err("-1", "用户名已存在");
		}
		JsonObject u = store.newUser(name, r.get("password"), r.get("email"));
		u.addProperty("hash", Store.token());
		return ok(obj("uid", s(u, "uid"), "username", name, "hash", s(u, "hash"), "pic", store.icon(u)));
	}

	/** QQ / Weibo sign-in: an id not linked to an account yet answers errno -30. */
	static JsonObject third(String key, String id) {
		if (id.isEmpty()) {
			return err("-12", "授权失败，请重试");
		}
		String uid = store.links.get(key);
		return uid == null ? err("-30", "请先完善信息") : signIn(store.users.get(uid));
	}

	/** Links a QQ openid or Weibo uid to an existing account (password checked) or a new one. */
	static JsonObject bind(Req r) {
		String key = r.has("openid") ? "qq:" + r.get("openid") : r.has("sina_uid") ? "sina:" + r.get("sina_uid") : null;
		if (key == null) {
			return err("-12", "授权失败，请重试");
		}
		String name = r.get("username").trim();
		JsonObject u = store.byName(name);
		if (u != null && !s(u, "password").equals(r.get("password"))) {
			return err("-1", "密码错误");
		}
		if (u == null) {
			if (name.isEmpty() || r.get("password").isEmpty()) {
				return err("-1", "用户名和密码不能为空");
			}
			u = store.newUser(name, r.get("password"), r.get("email"));
		}
		store.links.put(key, s(u, "uid"));
		return signIn(u);
	}

	static JsonObject perfect(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "用户不存在");
		}
		store.profile(u, r.get("bb_type"), r.get("bb_birthday"), r.get("cityname"));
		u.addProperty("hospital", r.get("hospital"));
		return ok(store.loginData(u));
	}

	static JsonObject center(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		JsonObject d = store.counters(u);
		for (String k : new String[] { "uid", "username", "bb_type", "bb_birthday", "cityname", "hospital", "credits" }) {
			d.addProperty(k, s(u, k));
		}
		d.addProperty("icon", store.icon(u));
		d.addProperty("is_avatar", s(u, "icon").isEmpty() ? "0" : "1");
		d.addProperty("bb_message", Store.baby(u));
		return ok(d);
	}

	static JsonObject upload(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (r.file == null || r.file.length == 0) {
			return err("-1", "请选择图片");
		}
		String name = "avatar_" + s(u, "uid") + "_" + store.id() + ".jpg";
		store.files.put(name, r.file);
		u.addProperty("icon", "http://um.example/api/app/api/" + name);
		return ok(obj("middle", s(u, "icon")));
	}

	/** New feed items (posts of followed users since the feed was last read), notices and messages. */
	static JsonObject unread(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		long since = Long.parseLong(s(u, "feeds_at"));
		int feeds = store.posts(p -> store.follows(u, store.users.get(s(p, "authorid")))
				&& Long.parseLong(s(p, "dateline")) > since, "2", false).size();
		JsonObject c = store.counters(u);
		return ok(obj("feeds", String.valueOf(feeds), "noticenum", s(c, "noticenum"), "pmnum", s(c, "pmnum")));
	}

	/** The posts of the users one follows, newest first, a page at a time; reading them clears the new-feeds count. */
	static JsonObject feeds(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		u.addProperty("feeds_at", String.valueOf(Store.now()));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : store.posts(p -> store.follows(u, store.users.get(s(p, "authorid"))), "2", false)) {
			rows.add(store.postJson(p));
		}
		return StubServer.page(r, rows);
	}

	static JsonObject credit(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		String a = r.get("action");
		if (!"daylogin".equals(a) && !a.startsWith("share_")) {
			return err("-1", "未知的积分操作");
		}
		return ok(obj("addcredit", String.valueOf(store.credit(u, a)), "credits", s(u, "credits")));
	}

	/** Counts a share of a thread (fid) to a target (ch_to), and all shares under "*". */
	static JsonObject share(Req r) {
		store.bump("share:*");
		return ok(obj("total", String.valueOf(store.bump("share:" + r.get("fid")))));
	}

	/** is_update "true" when the latest version is newer than v (compared part by part). */
	static JsonObject version(Req r) {
		JsonObject v = store.version;
		String[] a = s(v, "version").split("\\D+"), b = r.get("v").split("\\D+");
		int cmp = 0;
		for (int i = 0; cmp == 0 && i < Math.max(a.length, b.length); i++) {
			cmp = Integer.compare(i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0,
					i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0);
		}
		return ok(obj("is_update", cmp > 0 ? "true" : "false", "title", s(v, "title"), "url", s(v, "url"),
				"version", s(v, "version")));
	}

	static JsonObject geo(Req r) {
		JsonObject u = r.me();
		if (u == null || r.dbl("lat") == 0 || r.dbl("lng") == 0) {
			return err("-1", "位置无效");
		}
		u.addProperty("lat", r.get("lat"));
		u.addProperty("lng", r.get("lng"));
		return ok(obj("uid", s(u, "uid")));
	}

	static JsonObject sync(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		u.addProperty("site", r.get("site"));
		return ok(obj("site", r.get("site")));
	}

	/** The next event of the user's city that is open for sign-up and not yet pushed to this device. */
	static JsonObject remind(Req r) {
		String who = r.has("device") ? r.get("device") : r.get("uid");
		String site = s(r.me(), "site");
		for (JsonElement e : store.events.getAsJsonArray("events")) {
			JsonObject ev = e.getAsJsonObject();
			String st = Store.eventStatus(ev);
			if ("1".equals(st) && (s(ev, "site").isEmpty() || s(ev, "site").equals(site))
					&& store.reminded.add(who + "|" + s(ev, "tid"))) {
				return ok(obj("type", r.has("type") ? r.get("type") : "finding_activity", "title", s(ev, "title"),
						"cid", s(ev, "type_id"), "status", st, "aid", s(ev, "tid"), "tid", s(ev, "tid"), "fid", s(ev, "fid"),
						"siteflag", s(ev, "site")));
			}
		}
		return err("-1", "暂无提醒");
	}

	/** The discover tab's hot posts: all posts by heat (views and ten per reply), the top three marked hot. */
	static JsonObject hot(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : store.posts(p -> true, "2", false)) {
			JsonObject o = store.postJson(p);
			JsonObject a = store.users.get(s(p, "authorid"));
			o.addProperty("forumname", s(o, "groupname"));
			o.addProperty("avatar", store.icon(a));
			o.addProperty("bbinfo", Store.baby(a));
			rows.add(o);
		}
		rows.sort(Comparator.comparingInt(o -> -Store.n(o, "heats")));
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).addProperty("hot", i < 3 ? "1" : "0");
		}
		return StubServer.page(r, rows);
	}
}
