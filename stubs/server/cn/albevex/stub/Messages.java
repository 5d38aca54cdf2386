// Backend stand-in: private messages, and the lists of a user's replies and collections.
package cn.albevex.stub;

import static cn.albevex.stub.StubServer.arr;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Messages {
	static void register() {
		route(Messages::conversations, "mmq_pm_list.php");
		route(Messages::thread, "mmq_pm_view.php");
		route(Messages::send, "mmq_pm_send.php");
		route(Messages::replied, "mmq_my_reply_list.php");
		route(Messages::collected, "mmq_my_favthread_list.php");
	}

	/** The other user of a message, seen from uid. */
	static String other(JsonObject m, String uid) {
		return s(m, "from").equals(uid) ? s(m, "to") : s(m, "from");
	}

	/** One row a user that uid wrote with, newest first, "新" while she has unread messages from that user. */
	static JsonObject conversations(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		String uid = s(u, "uid");
		Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
		for (int i = store.messages.size() - 1; i >= 0; i--) {
			JsonObject m = store.messages.get(i);
			if (!s(m, "from").equals(uid) && !s(m, "to").equals(uid)) {
				continue;
			}
			String with = other(m, uid);
			if (!rows.containsKey(with)) {
				JsonObject w = store.users.get(with);
				rows.put(with, obj("touid", with, "tousername", s(w, "username"), "toicon", store.icon(w),
						"message", s(m, "message"), "dateline", s(m, "dateline"), "newpm", "0"));
			}
			if (s(m, "to").equals(uid) && "1".equals(s(m, "new"))) {
				rows.get(with).addProperty("newpm", "1");
			}
		}
		return page(r, new ArrayList<JsonObject>(rows.values()));
	}

	/** The thread with touid, oldest first; reading it marks her messages to uid read. */
	static JsonObject thread(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		String uid = s(u, "uid"), with = r.get("touid");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject m : store.messages) {
			if (other(m, uid).equals(with) && (s(m, "from").equals(uid) || s(m, "to").equals(uid))) {
				JsonObject a = store.users.get(s(m, "from"));
				rows.add(obj("authorid", s(a, "uid"), "author", s(a, "username"), "icon", store.icon(a),
						"message", s(m, "message"), "dateline", s(m, "dateline")));
				if (s(m, "to").equals(uid)) {
					m.addProperty("new", "0");
				}
			}
		}
		return ok(arr(rows));
	}

	static JsonObject send(Req r) {
		JsonObject u = r.me(), to = store.users.get(r.get("touid"));
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (to == null || to == u) {
			return err("-1", "用户不存在");
		}
		if (r.get("message").trim().isEmpty()) {
			return err("-1", "内容不能为空");
		}
		JsonObject m = obj("pmid", store.id(), "from", s(u, "uid"), "to", s(to, "uid"), "message", r.get("message"),
				"dateline", String.valueOf(Store.now()), "new", "1");
		store.messages.add(m);
		return ok(obj("pmid", s(m, "pmid")));
	}

	/** The posts uid replied to, latest reply first, with the time of that reply. */
	static JsonObject replied(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
		for (int i = store.replies.size() - 1; i >= 0; i--) {
			JsonObject reply = store.replies.get(i);
			JsonObject p = store.post(s(reply, "tid"));
			if (s(reply, "authorid").equals(s(u, "uid")) && p != null && !rows.containsKey(s(p, "tid"))) {
				JsonObject row = store.postJson(p);
				row.addProperty("replytime", s(reply, "dateline"));
				rows.put(s(p, "tid"), row);
			}
		}
		return page(r, new ArrayList<JsonObject>(rows.values()));
	}

	/** The posts uid collected. */
	static JsonObject collected(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		Set<String> tids = Store.set(store.collections, s(u, "uid"));
		return page(r, Community.json(store.posts(p -> tids.contains(s(p, "tid")), "2", false)));
	}
}
