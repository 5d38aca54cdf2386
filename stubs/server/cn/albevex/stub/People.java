// Backend stand-in: follows, user pages, nearby and same-birthday mothers, user search and notices.
package cn.albevex.stub;

import static cn.albevex.stub.StubServer.err;
import static cn.albevex.stub.StubServer.ok;
import static cn.albevex.stub.StubServer.page;
import static cn.albevex.stub.StubServer.route;
import static cn.albevex.stub.StubServer.store;
import static cn.albevex.stub.Store.obj;
import static cn.albevex.stub.Store.s;

import cn.albevex.stub.StubServer.Req;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class People {
	static void register() {
		route(People::follow, "mmq_attention_add.php", "attention_add.php");
		route(People::unfollow, "mmq_attention_cancel.php", "attention_cancel.php");
		route(People::myFollows, "mmq_attention_myattentions_list.php");
		route(People::theirFollows, "mmq_attention_otherattentions_list.php");
		route(People::fans, "mmq_attention_myfans_list.php", "mmq_attention_otherfans_list.php");
		route(People::home, "mmq_usercenter_friend.php");
		route(People::nearby, "user_lbs_v1.php");
		route(People::sameBirthday, "user_same_birthday.php");
		route(People::search, "user_search.php");
		route(People::notices, "mmq_my_notice_list.php");
	}

	static JsonObject follow(Req r) {
		JsonObject u = r.me(), f = store.users.get(r.get("friend_id"));
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (f == null) {
			return err("-1", "用户不存在");
		}
		if (u == f) {
			return err("-1", "不能关注自己");
		}
		store.follow(u, f);
		return ok(obj("friend_id", s(f, "uid"), "status", store.follows(f, u) ? "1" : "0"));
	}

	static JsonObject unfollow(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (!Store.set(store.follows, s(u, "uid")).remove(r.get("friend_id"))) {
			return err("-1", "尚未关注该用户");
		}
		return ok(obj("friend_id", r.get("friend_id")));
	}

	/** A user as a row of the follow lists, with its stage text and city. */
	static JsonObject row(JsonObject f) {
		return obj("friend_id", s(f, "uid"), "friend_name", s(f, "username"), "my_name", s(f, "username"),
				"bb_status", Store.baby(f), "icon", store.icon(f), "residecity", s(f, "cityname"), "resideprovince", "");
	}

	/** Whom uid follows; status "1" when they follow back. */
	static JsonObject myFollows(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String id : Store.set(store.follows, s(u, "uid"))) {
			JsonObject f = store.users.get(id), o = row(f);
			o.addProperty("status", store.follows(f, u) ? "1" : "0");
			rows.add(o);
		}
		return page(r, rows);
	}

	/** Whom another user (uid) follows; attention "1" when the viewer (myuid) follows them too. */
	static JsonObject theirFollows(Req r) {
		JsonObject u = r.me(), viewer = store.users.get(r.get("myuid"));
		if (u == null) {
			return err("-1", "用户不存在");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String id : Store.set(store.follows, s(u, "uid"))) {
			JsonObject f = store.users.get(id), o = row(f);
			o.addProperty("attention", store.follows(viewer, f) ? "1" : "0");
			rows.add(o);
		}
		return page(r, rows);
	}

	/**
	 * Who follows uid: the fan is the row's uid / my_name. status "1" when uid follows back;
	 * attention "1" when the viewer (myuid) follows the fan.
	 */
	static JsonObject fans(Req r) {
		JsonObject u = r.me(), viewer = store.users.get(r.get("myuid"));
		if (u == null) {
			return err("-1", "用户不存在");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject f : store.users.values()) {
			if (store.follows(f, u)) {
				JsonObject o = row(f);
				o.addProperty("uid", s(f, "uid"));
				o.addProperty("friend_id", s(u, "uid"));
				o.addProperty("friend_name", s(u, "username"));
				o.addProperty("status", store.follows(u, f) ? "1" : "0");
				o.addProperty("attention", store.follows(viewer, f) ? "1" : "0");
				rows.add(o);
			}
		}
		return page(r, rows);
	}

	static JsonObject home(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "用户不存在");
		}
		JsonObject c = store.counters(u);
		return ok(obj("uid", s(u, "uid"), "icon", store.icon(u), "username", s(u, "username"), "status", Store.baby(u),
				"city", s(u, "cityname"), "threads", s(c, "threads"), "following", s(c, "following"),
				"follower", s(c, "follower"), "attention", store.follows(store.users.get(r.get("myuid")), u) ? "1" : "0"));
	}

	/** A user in the nearby / same-birthday / search lists, is_attention seen from uid. */
	static JsonObject person(JsonObject f, JsonObject viewer) {
		return obj("uid", s(f, "uid"), "username", s(f, "username"), "icon", store.icon(f), "pic", store.icon(f),
				"bb_birthday", s(f, "bb_birthday"), "bb_type", s(f, "bb_type"), "bb_message", Store.baby(f),
				"city", s(f, "cityname"), "residecity", s(f, "cityname"), "is_attention", store.follows(viewer, f) ? "1" : "0");
	}

	/** Other users with a known position, nearest first; also stores the asker's position. */
	static JsonObject nearby(Req r) {
		JsonObject me = r.me();
		double lat = r.dbl("lat"), lng = r.dbl("lng");
		if (lat == 0 || lng == 0) {
			return err("-1", "定位失败");
		}
		if (me != null) {
			me.addProperty("lat", r.get("lat"));
			me.addProperty("lng", r.get("lng"));
		}
		List<JsonObject> near = new ArrayList<JsonObject>();
		for (JsonObject u : store.users.values()) {
			if (u != me && !s(u, "lat").isEmpty()) {
				near.add(u);
			}
		}
		near.sort(Comparator.comparingDouble(u -> Store.km(u, lat, lng)));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : near) {
			JsonObject o = person(u, me);
			o.addProperty("kilo", Store.kilo(Store.km(u, lat, lng)));
			rows.add(o);
		}
		return page(r, rows);
	}

	static JsonObject sameBirthday(Req r) {
		JsonObject me = r.me();
		String day = r.has("bb_birthday") ? r.get("bb_birthday") : s(me, "bb_birthday");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : store.users.values()) {
			if (u != me && !day.isEmpty() && day.equals(s(u, "bb_birthday"))) {
				rows.add(person(u, me));
			}
		}
		return page(r, rows);
	}

	static JsonObject search(Req r) {
		String key = r.get("username").trim();
		if (key.isEmpty()) {
			return err("-1", "请输入用户名");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : store.users.values()) {
			if (s(u, "username").contains(key)) {
				rows.add(person(u, r.me()));
			}
		}
		return page(r, rows);
	}

	/** The user's notices, newest first; reading them clears the unread count. */
	static JsonObject notices(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject n : store.notices) {
			if (s(n, "uid").equals(s(u, "uid"))) {
				rows.add(n.deepCopy());
				n.addProperty("new", "0");
			}
		}
		return page(r, rows);
	}
}
