// Backend stand-in: the finding tab's tools, activities and must-buy items (likes and comments).
package cn.albevex.stub;

import static cn.albevex.stub.StubServer.err;
import static cn.albevex.stub.StubServer.ok;
import static cn.albevex.stub.StubServer.page;
import static cn.albevex.stub.StubServer.route;
import static cn.albevex.stub.StubServer.store;
import static cn.albevex.stub.Store.obj;
import static cn.albevex.stub.Store.s;

import cn.albevex.stub.StubServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Finding {
	static void register() {
		route(Finding::toolTypes, "app_type_list.php");
		route(Finding::toolList, "app_list.php");
		route(Finding::toolUse, "app_add_user.php");
		route(r -> {
			JsonObject d = new JsonObject();
			d.add("type", store.events.get("types"));
			d.add("status", store.events.get("status"));
			return ok(d);
		}, "activity_status.php");
		route(Finding::activities, "activity_list.php");
		route(Finding::eventDetail, "activity_detail.php");
		route(Finding::apply, "activity_apply.php");
		route(Finding::myActivities, "activity_my_list.php");
		route(Finding::buyList, "mustbuy_list.php");
		route(Finding::apps, "app_recommend_list.php");
		route(Finding::buyDetail, "mustbuy_detail.php");
		route(Finding::like, "mustbuy_love.php");
		route(Finding::likers, "mustbuy_love_list.php");
		route(Finding::comments, "mustbuy_reply_list.php");
		route(Finding::comment, "mustbuy_add_reply.php");
	}

	/** status "1" when the tools of this kind are split by user stage (tabs), else one list. */
	static JsonObject toolTypes(Req r) {
		Set<String> stages = new HashSet<String>();
		for (JsonElement e : store.tools) {
			if (s(e.getAsJsonObject(), "app_tid").equals(r.get("app_tid"))) {
				stages.add(s(e.getAsJsonObject(), "user_tid"));
			}
		}
		return ok(obj("status", stages.size() > 1 ? "1" : "0"));
	}

	static JsonObject toolList(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.tools) {
			JsonObject t = e.getAsJsonObject();
			String stage = s(t, "user_tid");
			if (s(t, "app_tid").equals(r.get("app_tid")) && (!r.has("user_tid") || stage.equals("0") || stage.equals(r.get("user_tid")))) {
				JsonObject o = t.deepCopy();
				o.addProperty("use_num", String.valueOf(Store.n(t, "use_num") + store.count("tool:" + s(t, "appid"))));
				rows.add(o);
			}
		}
		return page(r, rows);
	}

	static JsonObject toolUse(Req r) {
		for (JsonElement e : store.tools) {
			if (s(e.getAsJsonObject(), "appid").equals(r.get("appid"))) {
				return ok(obj("use_num", String.valueOf(Store.n(e.getAsJsonObject(), "use_num") + store.bump("tool:" + r.get("appid")))));
			}
		}
		return err("-1", "工具不存在");
	}

	/** Activities of the city (or of every city), by type (cid) and status; "0" or none means all. */
	static JsonObject activities(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.events.getAsJsonArray("events")) {
			JsonObject ev = e.getAsJsonObject();
			String st = Store.eventStatus(ev), site = s(ev, "site");
			if ((site.isEmpty() || site.equals(r.get("site"))) && all(r, "cid", s(ev, "type_id")) && all(r, "status", st)) {
				rows.add(eventJson(ev));
			}
		}
		return page(r, rows);
	}

	/** One event as the lists show it: its type's name, dates from today, and the count of those who take part. */
	static JsonObject eventJson(JsonObject ev) {
		String st = Store.eventStatus(ev), classname = "";
		for (JsonElement e : store.events.getAsJsonArray("types")) {
			if (s(e.getAsJsonObject(), "type_id").equals(s(ev, "type_id"))) {
				classname = s(e.getAsJsonObject(), "classname");
			}
		}
		return obj("tid", s(ev, "tid"), "fid", s(ev, "fid"), "title", s(ev, "title"), "status", st,
				"classname", classname, "place", s(ev, "place"),
				"start_date", Store.day(Store.n(ev, "start_days")), "end_date", Store.day(Store.n(ev, "end_days")),
				"expiration", "1".equals(st) ? Store.day(Store.n(ev, "expiration_days")) : "0",
				"views", s(ev, "views"), "number", String.valueOf(Store.n(ev, "number") + Store.set(store.joined, s(ev, "tid")).size()),
				"img", s(ev, "img"), "isback", s(ev, "isback"));
	}

	static JsonObject event(String tid) {
		for (JsonElement e : store.events.getAsJsonArray("events")) {
			if (s(e.getAsJsonObject(), "tid").equals(tid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** An event and its floors: the organiser's announcement first, then the replies to its thread, a page at a time. */
	static JsonObject eventDetail(Req r) {
		JsonObject ev = event(r.get("tid"));
		if (ev == null) {
			return err("-1", "活动不存在");
		}
		List<JsonObject> floors = new ArrayList<JsonObject>();
		floors.add(floor(s(ev, "tid"), s(ev, "authorid"), s(ev, "message"), String.valueOf(Store.now() - 86400 * 30)));
		for (JsonObject p : store.replies(s(ev, "tid"))) {
			floors.add(floor(s(p, "pid"), s(p, "authorid"), s(p, "message"), s(p, "dateline")));
		}
		JsonObject o = page(r, floors);
		o.add("activity", eventJson(ev));
		o.addProperty("isapply", Store.set(store.joined, s(ev, "tid")).contains(r.get("uid")) ? "1" : "0");
		return o;
	}

	static JsonObject floor(String pid, String authorid, String message, String dateline) {
		JsonObject a = store.users.get(authorid);
		JsonObject o = obj("pid", pid, "authorid", authorid, "author", s(a, "username"), "dateline", dateline, "message", message);
		o.add("userinfo", obj("uid", authorid, "username", s(a, "username"), "pic", store.icon(a),
				"bb_birthday", Store.baby(a), "residecity", s(a, "cityname"), "cityname", s(a, "cityname")));
		return o;
	}

	/** Taking part: only while the event signs up, once a user, with a name and a phone number. */
	static JsonObject apply(Req r) {
		JsonObject u = r.me(), ev = event(r.get("tid"));
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (ev == null || !"1".equals(Store.eventStatus(ev))) {
			return err("-1", "活动已停止报名");
		}
		if (!r.has("realname") || !r.has("phone")) {
			return err("-1", "请填写姓名和电话");
		}
		if (!Store.set(store.joined, s(ev, "tid")).add(s(u, "uid"))) {
			return err("-1", "您已报过名了");
		}
		return ok(obj("number", s(eventJson(ev), "number")));
	}

	/** The events the user took part in. */
	static JsonObject myActivities(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.events.getAsJsonArray("events")) {
			if (Store.set(store.joined, s(e.getAsJsonObject(), "tid")).contains(r.get("uid"))) {
				rows.add(eventJson(e.getAsJsonObject()));
			}
		}
		return page(r, rows);
	}

	static boolean all(Req r, String key, String value) {
		return !r.has(key) || "0".equals(r.get(key)) || r.get(key).equals(value);
	}

	static JsonObject item(String rid) {
		for (JsonElement e : store.mustbuy) {
			if (s(e.getAsJsonObject(), "rid").equals(rid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static Map<String, String> likesOf(String rid) {
		Map<String, String> m = store.likes.get(rid);
		if (m == null) {
			store.likes.put(rid, m = new LinkedHashMap<String, String>());
		}
		return m;
	}

	static List<JsonObject> commentsOf(String rid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : store.buyReplies) {
			if (s(c, "rid").equals(rid)) {
				list.add(c);
			}
		}
		return list;
	}

	/** The must-buy items, or with type "my" those the user likes, with their like counts. */
	static JsonObject buyList(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.mustbuy) {
			JsonObject it = e.getAsJsonObject();
			boolean liked = likesOf(s(it, "rid")).containsKey(r.get("uid"));
			if (liked || !"my".equals(r.get("type"))) {
				rows.add(obj("rid", s(it, "rid"), "title", s(it, "title"), "intro", s(it, "subtitle"), "imgurl", s(it, "imgurl"),
						"width", s(it, "width"), "height", s(it, "height"), "price", s(it, "price"),
						"discount_price", s(it, "discount_price"), "attention_num", s(it, "attention_num"),
						"like_num", String.valueOf(likesOf(s(it, "rid")).size()), "is_like", liked ? "1" : "0"));
			}
		}
		return page(r, rows);
	}

	/** The recommended apps. */
	static JsonObject apps(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.apps) {
			rows.add(e.getAsJsonObject());
		}
		return page(r, rows);
	}

	static JsonObject buyDetail(Req r) {
		JsonObject it = item(r.get("rid"));
		if (it == null) {
			return err("-1", "商品不存在");
		}
		JsonObject o = it.deepCopy();
		o.addProperty("like_num", String.valueOf(likesOf(r.get("rid")).size()));
		o.addProperty("comment_num", String.valueOf(commentsOf(r.get("rid")).size()));
		o.addProperty("is_like", likesOf(r.get("rid")).containsKey(r.get("uid")) ? "1" : "0");
		return ok(o);
	}

	/** The same call likes and un-likes: it toggles the user's like and answers the new count. */
	static JsonObject like(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (item(r.get("rid")) == null) {
			return err("-1", "商品不存在");
		}
		Map<String, String> m = likesOf(r.get("rid"));
		String id = m.containsKey(s(u, "uid")) ? null : store.id();
		if (id == null) {
			m.remove(s(u, "uid"));
		} else {
			m.put(s(u, "uid"), id);
		}
		return ok(obj("like_num", String.valueOf(m.size()), "id", id == null ? "" : id, "is_like", id == null ? "0" : "1"));
	}

	static JsonObject likers(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<String, String> e : likesOf(r.get("rid")).entrySet()) {
			JsonObject u = store.users.get(e.getKey());
			rows.add(obj("uid", e.getKey(), "id", e.getValue(), "username", s(u, "username"), "avatar", store.icon(u)));
		}
		Collections.reverse(rows);
		return page(r, rows);
	}

	static JsonObject comments(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : commentsOf(r.get("rid"))) {
			JsonObject u = store.users.get(s(c, "uid"));
			rows.add(0, obj("id", s(c, "id"), "avatar", store.icon(u), "username", s(u, "username"),
					"dateline", s(c, "dateline"), "content", s(c, "content"), "reply", ""));
		}
		return page(r, rows);
	}

	static JsonObject comment(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (item(r.get("rid")) == null) {
			return err("-1", "商品不存在");
		}
		if (r.get("content").trim().isEmpty()) {
			return err("-1", "评论内容不能为空");
		}
		JsonObject c = obj("id", store.id(), "rid", r.get("rid"), "uid", s(u, "uid"), "content", r.get("content"),
				"dateline", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		store.buyReplies.add(c);
		return ok(obj("id", s(c, "id"), "comment_num", String.valueOf(commentsOf(r.get("rid")).size())));
	}
}
