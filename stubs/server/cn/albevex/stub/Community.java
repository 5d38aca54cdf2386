// Backend stand-in: circles and membership, same-age and hospital circles, post lists, city forums, post search and ads.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

class Community {
	static void register() {
		route(Community::myCircles, "mmq_group_list.php");
		route(Community::join, "group_add.php", "mmq_group_add.php");
		route(r -> ok(Store.read("circle_types.json")), "mmq_group_type.php");
		route(Community::moreCircles, "mmq_group_more.php");
		route(Community::sameAgeCircles, "group_same_age_list.php");
		route(Community::hospitals, "tlq_hospital_list.php");
		route(Community::setHospital, "tlq_hospital_add.php");
		route(Community::hospitalMembers, "tlq_hospital_user_list.php");
		route(Community::quit, "group_quit.php", "mmq_group_quit.php");
		route(Community::circlePosts, "group_thread_list.php", "mmq_group_thread_list.php");
		route(r -> store.circle(r.get("fid")) == null ? err("-1", "圈子不存在") : ok(classes(store.circle(r.get("fid")))), "mmq_thread_type.php");
		route(Community::forumList, "forum_list.php");
		route(Community::cityPosts, "mmq_thread_list.php");
		route(Community::headlines, "three_hot_thread.php");
		route(r -> found(r, r.get("srchtxt"), r.get("srchfid")), "thread_search.php");
		route(r -> found(r, r.get("keywords"), r.get("fid")), "mmq_search_thread_list.php");
		route(Community::userPosts, "mmq_user_thread_list.php");
		route(Community::adList, "ad_get.php");
		route(Community::adViews, "ad_pv.php");
		route(Community::adHit, "ad_hit.php");
	}

	static List<JsonObject> json(List<JsonObject> posts) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : posts) {
			rows.add(store.postJson(p));
		}
		return rows;
	}

	/** A member's joined circles, or a guest's circles for the stage (type) and birthday sent. */
	static JsonObject myCircles(Req r) {
		JsonObject u = r.me();
		Collection<String> fids = u != null ? Store.set(store.groups, s(u, "uid")) : store.defaults(r.get("type"), r.get("birthday"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String fid : fids) {
			JsonObject c = store.circle(fid);
			if (c != null) {
				rows.add(store.circleJson(c, u));
			}
		}
		return page(r, rows);
	}

	/** The catalogue's circles of one circle type, with the viewer's membership. */
	static JsonObject moreCircles(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.circles) {
			if (s(e.getAsJsonObject(), "type").equals(r.get("type"))) {
				rows.add(store.circleJson(e.getAsJsonObject(), r.me()));
			}
		}
		return page(r, rows);
	}

	/** Due-date circles of the next ten months (is_mm 1), then birthday circles of the last two years. */
	static JsonObject sameAgeCircles(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = -10; i < 24; i++) {
			String fid = Store.sameAgeFid(YearMonth.now().minusMonths(i).toString());
			int threads = store.posts(p -> s(p, "fid").equals(fid), "2", false).size();
			rows.add(obj("fid", fid, "name", s(store.circle(fid), "name"), "threads", String.valueOf(threads), "is_mm", i < 0 ? "1" : "0"));
		}
		return ok(arr(rows));
	}

	/** The hospital circles (tlq circles of a city), of the city sent or all. */
	static JsonObject hospitals(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.circles) {
			JsonObject c = e.getAsJsonObject();
			if ("tlq".equals(s(c, "siteflag")) && !s(c, "city").isEmpty() && (!r.has("cityname") || r.get("cityname").contains(s(c, "city")))) {
				int threads = store.posts(p -> s(p, "fid").equals(s(c, "fid")), "2", false).size();
				rows.add(obj("fid", s(c, "fid"), "name", s(c, "name"), "threads", String.valueOf(threads)));
			}
		}
		return ok(arr(rows));
	}

	/** Makes a hospital circle the user's hospital and joins it. */
	static JsonObject setHospital(Req r) {
		JsonObject u = r.me(), c = store.circle(r.get("fid"));
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (c == null || s(c, "city").isEmpty()) {
			return err("-1", "医院圈不存在");
		}
		u.addProperty("hospital", s(c, "name"));
		Store.set(store.groups, s(u, "uid")).add(s(c, "fid"));
		return ok(obj("fid", s(c, "fid"), "name", s(c, "name")));
	}

	/** The members of a hospital circle, with whether the viewer follows each. */
	static JsonObject hospitalMembers(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : store.users.values()) {
			if (Store.set(store.groups, s(u, "uid")).contains(r.get("fid"))) {
				rows.add(obj("uid", s(u, "uid"), "my_name", s(u, "username"), "icon", store.icon(u), "bb_birthday", Store.baby(u),
						"residecity", s(u, "cityname"), "is_attention", store.follows(r.me(), u) ? "1" : "0"));
			}
		}
		return page(r, rows);
	}

	static JsonObject join(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (store.circle(r.get("fid")) == null) {
			return err("-1", "圈子不存在");
		}
		Store.set(store.groups, s(u, "uid")).add(r.get("fid"));
		return ok(obj("fid", r.get("fid")));
	}

	static JsonObject quit(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		if (!Store.set(store.groups, s(u, "uid")).remove(r.get("fid"))) {
			return err("-1", "你还没有加入该圈子");
		}
		return ok(obj("fid", r.get("fid")));
	}

	/** A circle's thread categories (typeid, typename); none when the catalogue gives none. */
	static JsonArray classes(JsonObject circle) {
		return circle.has("classes") ? circle.getAsJsonArray("classes") : new JsonArray();
	}

	/** A circle's posts (by fid, or the same-age circle of bb_birthday), with isgroup and fid at the root. */
	static JsonObject circlePosts(Req r) {
		String fid = r.has("bb_birthday") ? Store.sameAgeFid(r.get("bb_birthday")) : r.get("fid");
		if (store.circle(fid) == null) {
			return err("-1", "圈子不存在");
		}
		boolean digest = "1".equals(r.get("digest"));
		JsonObject o = page(r, json(store.posts(p -> s(p, "fid").equals(fid) && (!digest || Store.n(p, "digest") > 0)
				&& (!r.has("typeid") || s(p, "typeid").equals(r.get("typeid"))),
				r.get("type"), "1".equals(r.get("top")))));
		JsonObject u = r.me();
		o.addProperty("isgroup", u != null && Store.set(store.groups, s(u, "uid")).contains(fid) ? "1" : "0");
		o.addProperty("fid", fid);
		return o;
	}

	static JsonObject cityOf(String site) {
		for (JsonElement e : store.forums) {
			if (s(e.getAsJsonObject(), "site").equals(site)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static Set<String> forumFids(String site) {
		Set<String> fids = new HashSet<String>();
		JsonObject city = cityOf(site);
		if (city != null) {
			for (JsonElement g : city.getAsJsonArray("groups")) {
				for (JsonElement f : g.getAsJsonObject().getAsJsonArray("forums")) {
					fids.add(s(f.getAsJsonObject(), "fid"));
				}
			}
		}
		return fids;
	}

	/** The fids of a city's forums, or for a city without forums (site "mmq") its city circle. */
	static Set<String> cityFids(String cityname) {
		String site = store.site(cityname);
		Set<String> fids = forumFids(site);
		for (JsonElement e : store.circles) {
			JsonObject c = e.getAsJsonObject();
			if ("mmq".equals(site) && "mmq".equals(s(c, "siteflag")) && !s(c, "city").isEmpty() && cityname.contains(s(c, "city"))) {
				fids.add(s(c, "fid"));
			}
		}
		return fids;
	}

	/** The city's forum groups with their counts (no forums: an empty list). */
	static JsonObject forumList(Req r) {
		JsonArray groups = new JsonArray();
		JsonObject city = cityOf(r.get("site"));
		if (city != null) {
			for (JsonElement g : city.getAsJsonArray("groups")) {
				JsonArray forums = new JsonArray();
				for (JsonElement f : g.getAsJsonObject().getAsJsonArray("forums")) {
					JsonObject c = store.circleJson(store.circle(s(f.getAsJsonObject(), "fid")), null);
					c.remove("threadlist");
					forums.add(c);
				}
				JsonObject o = obj("name", s(g.getAsJsonObject(), "name"));
				o.add("forums", forums);
				groups.add(o);
			}
		}
		return ok(groups);
	}

	/** Posts of the city's forums (or city circle) by last reply; later pages only hold posts older than the first page's dateline. */
	static JsonObject cityPosts(Req r) {
		Set<String> fids = cityFids(r.get("cityname"));
		long before = r.num("page", 1) > 1 && r.has("dateline") ? Long.parseLong(r.get("dateline")) : Long.MAX_VALUE;
		boolean digest = "1".equals(r.get("digest"));
		JsonObject o = page(r, json(store.posts(p -> fids.contains(s(p, "fid")) && Long.parseLong(s(p, "dateline")) <= before
				&& (!digest || Store.n(p, "digest") > 0), r.get("type"), "1".equals(r.get("top")))));
		o.addProperty("dateline", before == Long.MAX_VALUE ? String.valueOf(Store.now()) : r.get("dateline"));
		return o;
	}

	/** The city's three hottest posts. */
	static JsonObject headlines(Req r) {
		Set<String> fids = forumFids(r.get("site"));
		List<JsonObject> rows = json(store.posts(p -> fids.contains(s(p, "fid")), "1", false));
		rows.sort(Comparator.comparingInt(o -> -Store.n(o, "heats")));
		return ok(arr(rows.subList(0, Math.min(3, rows.size()))));
	}

	/** Posts whose subject or text holds the keyword, in a city's forums (site) or else in the circles. */
	static JsonObject found(Req r, String keyword, String fid) {
		String key = keyword.trim();
		if (key.isEmpty()) {
			return err("-1", "请输入搜索内容");
		}
		Set<String> city = forumFids(r.get("site"));
		Predicate<JsonObject> where = p -> (fid.isEmpty() || s(p, "fid").equals(fid))
				&& (city.isEmpty() ? cityOf(s(p, "siteflag")) == null : city.contains(s(p, "fid")))
				&& (s(p, "subject").contains(key) || s(p, "message").contains(key));
		return page(r, json(store.posts(where, "2", false)));
	}

	static JsonObject userPosts(Req r) {
		if (r.me() == null) {
			return err("-1", "用户不存在");
		}
		return page(r, json(store.posts(p -> s(p, "authorid").equals(r.get("uid")), "2", false)));
	}

	/** The ads of a position that run today, in their order. */
	static JsonObject adList(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		String today = Store.day(0);
		for (JsonElement e : store.ads) {
			JsonObject a = e.getAsJsonObject();
			if (s(a, "position").equals(r.get("position")) && (!r.has("fid") || s(a, "adfid").equals(r.get("fid")))
					&& s(a, "starttime").compareTo(today) <= 0
					&& s(a, "endtime").compareTo(today) >= 0) {
				JsonObject o = a.deepCopy();
				String hit = "http://api.example/circle_cdc/v1_0_0/api/circle/ad_hit.php?adid=" + s(a, "adid");
				o.addProperty("id", s(a, "adid"));
				o.addProperty("adfid", a.has("adfid") ? s(a, "adfid") : s(a, "fid"));
				o.addProperty("status", "1");
				o.addProperty("pv_code", hit + "&do=pv&uid=");
				o.addProperty("click_code", hit + "&do=click&uid=");
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparingInt(o -> Store.n(o, "order")));
		return ok(arr(rows));
	}

	/** Views of several ads at once: pv holds URL-encoded pv_code+uid links joined by ^||^. */
	static JsonObject adViews(Req r) {
		int n = 0;
		for (String link : r.get("pv").split("\\^\\|\\|\\^")) {
			String q = URI.create(URLDecoder.decode(link, StandardCharsets.UTF_8)).getQuery();
			String adid = q == null ? "" : q.replaceAll("(^|.*&)adid=([^&]*).*", "$2");
			if (!adid.isEmpty() && !adid.equals(q)) {
				store.bump("ad:pv:" + adid);
				n++;
			}
		}
		return n == 0 ? err("-1", "无效的统计") : ok(obj("count", String.valueOf(n)));
	}

	static JsonObject adHit(Req r) {
		if (!"pv".equals(r.get("do")) && !"click".equals(r.get("do"))) {
			return err("-1", "无效的统计");
		}
		return ok(obj("count", String.valueOf(store.bump("ad:" + r.get("do") + ":" + r.get("adid")))));
	}
}
