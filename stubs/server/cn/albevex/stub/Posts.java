// Backend stand-in: one post with its floors (20 a page), replies that quote a floor, new posts with a picture, collecting.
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
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Posts {
	static final Pattern IMG = Pattern.compile("\\[img\\]([^\\[\\]]+?)\\[/img\\]");

	static void register() {
		route(Posts::detail, "thread_detail.php");
		route(Posts::reply, "thread_reply.php");
		route(Posts::publish, "thread_publish.php");
		route(Posts::favorite, "thread_favorite.php");
		route(Posts::picture, "uploadpic.php");
	}

	/** One floor: the post itself (its pid is the tid, its picture after the text) or a reply. */
	static JsonObject floor(JsonObject f, String message) {
		JsonObject a = store.users.get(s(f, "authorid"));
		JsonObject o = obj("pid", s(f, f.has("pid") ? "pid" : "tid"), "authorid", s(f, "authorid"), "author", s(a, "username"),
				"dateline", s(f, "dateline"), "message", message);
		o.add("userinfo", obj("uid", s(a, "uid"), "username", s(a, "username"), "pic", store.icon(a), "figurl", store.icon(a),
				"bb_birthday", Store.baby(a), "residecity", s(a, "cityname"), "cityname", s(a, "cityname")));
		return o;
	}

	static String text(JsonObject post) {
		String m = s(post, "message");
		return s(post, "pic").isEmpty() || m.contains(s(post, "pic")) ? m : m + "[img]" + s(post, "pic") + "[/img]";
	}

	/** A page of floors by date, with the post's subject, counts, closed and the viewer's is_favorit at the root. */
	static JsonObject detail(Req r) {
		JsonObject post = store.post(r.get("tid"));
		if (post == null) {
			return err("-1", "该贴不存在或已删除");
		}
		List<JsonObject> floors = new ArrayList<JsonObject>();
		floors.add(floor(post, text(post)));
		List<JsonObject> replies = store.replies(s(post, "tid"));
		replies.sort(Comparator.comparingLong(f -> Long.parseLong(s(f, "dateline"))));
		for (JsonObject f : replies) {
			floors.add(floor(f, s(f, "message")));
		}
		if (r.num("page", 1) == 1) {
			post.addProperty("views", String.valueOf(Store.n(post, "views") + 1));
		}
		JsonObject o = page(r, floors);
		JsonObject u = r.me();
		o.addProperty("subject", s(post, "subject"));
		o.addProperty("views", s(post, "views"));
		o.addProperty("replies", String.valueOf(replies.size()));
		o.addProperty("authorid", s(post, "authorid"));
		o.addProperty("author", s(store.users.get(s(post, "authorid")), "username"));
		o.addProperty("fid", s(post, "fid"));
		o.addProperty("closed", "0");
		o.addProperty("is_favorit", u != null && Store.set(store.collections, s(u, "uid")).contains(s(post, "tid")) ? "1" : "0");
		return o;
	}

	/** A reply; with reppost it starts with that floor quoted (its author and text, pictures left out). */
	static JsonObject reply(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		JsonObject post = store.post(r.get("tid"));
		if (post == null) {
			return err("-1", "该贴不存在或已删除");
		}
		String message = r.get("message").trim();
		if (message.isEmpty()) {
			return err("-1", "回复内容不能为空");
		}
		JsonObject quoted = r.get("reppost").equals(s(post, "tid")) ? post : null;
		for (JsonObject f : store.replies(s(post, "tid"))) {
			quoted = s(f, "pid").equals(r.get("reppost")) ? f : quoted;
		}
		if (quoted != null) {
			String q = IMG.matcher(s(quoted, "message")).replaceAll("").replaceAll("(?s)\\[quote\\].*?\\[/quote\\]", "");
			message = "[quote]" + s(store.users.get(s(quoted, "authorid")), "username") + ": " + q + "[/quote]" + message;
		}
		store.reply(post, u, message, Store.now());
		List<JsonObject> all = store.replies(s(post, "tid"));
		return ok(obj("pid", s(all.get(all.size() - 1), "pid"), "tid", s(post, "tid")));
	}

	/** A new post in a circle (fid) or, with only a city, in that city's first forum. */
	static JsonObject publish(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		String fid = r.get("fid");
		if (fid.isEmpty()) {
			Set<String> city = Community.cityFids(r.get("cityname"));
			fid = city.isEmpty() ? "" : city.stream().sorted().findFirst().get();
		}
		JsonObject c = store.circle(fid);
		if (c == null) {
			return err("-1", "圈子不存在");
		}
		if (r.get("subject").trim().isEmpty() || r.get("message").trim().isEmpty()) {
			return err("-1", "标题和内容不能为空");
		}
		Matcher m = IMG.matcher(r.get("message"));
		String now = String.valueOf(Store.now());
		JsonObject p = obj("tid", store.id(), "fid", fid, "authorid", s(u, "uid"), "subject", r.get("subject").trim(),
				"message", r.get("message").trim(), "dateline", now, "lastpost", now, "views", "0", "digest", "0",
				"displayorder", "0", "pic", m.find() ? m.group(1) : "", "siteflag", s(c, "siteflag"));
		store.posts.add(p);
		return ok(obj("tid", s(p, "tid"), "fid", fid));
	}

	/** Collects the post, or drops it when collected already. */
	static JsonObject favorite(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (store.post(r.get("tid")) == null) {
			return err("-1", "该贴不存在或已删除");
		}
		Set<String> mine = Store.set(store.collections, s(u, "uid"));
		boolean add = mine.add(r.get("tid")) || !mine.remove(r.get("tid"));
		return ok(obj("is_favorit", add ? "1" : "0"));
	}

	/** A post's picture, kept and served at the URL given back. */
	static JsonObject picture(Req r) {
		if (r.me() == null) {
			return err("-1", "请先登录");
		}
		if (r.file == null || r.file.length == 0) {
			return err("-1", "请选择图片");
		}
		String name = "post_" + store.id() + ".jpg";
		store.files.put(name, r.file);
		return ok(obj("middle", "http://um.example/api/app/api/" + name));
	}
}
