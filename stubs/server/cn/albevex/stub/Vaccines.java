// Backend stand-in: the vaccine schedule from the baby's birthday, done and booked doses, vaccination places, illnesses.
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

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Vaccines {
	static void register() {
		route(Vaccines::schedule, "vaccine_list.php");
		route(Vaccines::next, "vaccine_next_time.php");
		route(Vaccines::detail, "vaccine_detail.php");
		route(Vaccines::done, "vaccine_status.php");
		route(Vaccines::book, "vaccine_day_book.php");
		route(Vaccines::myPlace, "vaccine_place.php");
		route(Vaccines::areaPlaces, "place_area_list.php");
		route(Vaccines::nearPlaces, "place_near_list.php");
		route(Vaccines::setPlace, "place_set.php");
		route(r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : store.illnesses) {
				rows.add(obj("id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
			}
			return page(r, rows);
		}, "illness_list.php");
		route(Vaccines::illness, "illness_detail.php");
	}

	/** The schedule grouped by age, each dose with its suggested day from the birthday and the user's record. */
	static JsonObject schedule(Req r) {
		JsonObject u = r.me();
		Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
		for (JsonElement e : store.vaccines) {
			JsonObject v = e.getAsJsonObject();
			groups.computeIfAbsent(s(v, "jzTime_txt"), k -> new JsonArray()).add(store.dose(v, u));
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
			JsonObject o = obj("jzTime_txt", g.getKey());
			o.add("yimiao_list", g.getValue());
			data.add(o);
		}
		return ok(data);
	}

	static String when(JsonObject dose) {
		return s(dose, "day_book").isEmpty() ? s(dose, "day_suggest") : s(dose, "day_book");
	}

	/** The next undone dose from today, and how many undone doses are past their day. */
	static JsonObject next(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		LocalDate today = LocalDate.now();
		JsonObject next = null;
		int late = 0;
		for (JsonElement e : store.vaccines) {
			JsonObject d = store.dose(e.getAsJsonObject(), u);
			if ("1".equals(s(d, "is_done"))) {
				continue;
			}
			if (LocalDate.parse(when(d)).isBefore(today)) {
				late++;
			} else if (next == null || when(d).compareTo(when(next)) < 0) {
				next = d;
			}
		}
		JsonObject jz;
		if (!Store.hasBb(u)) {
			jz = obj("ymId", "0", "txt", "请先完善宝宝信息", "day", "", "date", "");
		} else if (next == null) {
			jz = obj("ymId", "0", "txt", "宝宝近期没有需要接种的疫苗", "day", "", "date", "");
		} else {
			jz = obj("ymId", s(next, "id"), "txt", "距离下次接种" + s(next, "name") + "(" + s(next, "jzTimes") + ")的时间是",
					"day", String.valueOf(ChronoUnit.DAYS.between(today, LocalDate.parse(when(next)))), "date", when(next));
		}
		boolean out = Store.hasBb(u) && late > 0;
		JsonObject o = obj("is_outday", out ? "1" : "0", "outday_message", out ? "有" + late + "针疫苗已过建议接种日期，请及时补种" : "");
		o.add("jz_nexttime", jz);
		return ok(o);
	}

	static JsonObject detail(Req r) {
		JsonObject v = store.vaccine(r.get("ym_id"));
		if (v == null) {
			return err("-1", "疫苗不存在");
		}
		JsonObject o = store.dose(v, r.me());
		String fid = s(store.config, "vaccine_fid");
		o.addProperty("fid", fid);
		o.addProperty("group_name", s(store.circle(fid), "name"));
		o.addProperty("keywords", s(v, "keywords"));
		o.add("more_infor", v.get("more_infor"));
		return ok(o);
	}

	static JsonObject done(Req r) {
		JsonObject u = r.me();
		if (u == null || store.vaccine(r.get("ym_id")) == null) {
			return err("-1", u == null ? "请先登录" : "疫苗不存在");
		}
		store.shot(u, r.get("ym_id")).addProperty("is_done", "1".equals(r.get("status_ym")) ? "1" : "0");
		return ok(obj("ym_id", r.get("ym_id"), "is_done", s(store.shot(u, r.get("ym_id")), "is_done")));
	}

	static JsonObject book(Req r) {
		JsonObject u = r.me();
		if (u == null || store.vaccine(r.get("ym_id")) == null) {
			return err("-1", u == null ? "请先登录" : "疫苗不存在");
		}
		if (Store.date(r.get("day_book")) == null) {
			return err("-1", "日期格式不正确");
		}
		store.shot(u, r.get("ym_id")).addProperty("day_book", r.get("day_book"));
		return ok(obj("ym_id", r.get("ym_id"), "day_book", r.get("day_book")));
	}

	static List<JsonObject> placesBy(Req r, boolean nearest) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.places.getAsJsonArray("places")) {
			list.add(e.getAsJsonObject());
		}
		double lat = r.dbl("lat"), lng = r.dbl("lng");
		if (nearest && lat != 0 && lng != 0) {
			list.sort(Comparator.comparingDouble(p -> Store.km(p, lat, lng)));
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : list) {
			rows.add(store.placeJson(p, r.me()));
		}
		return rows;
	}

	/** The user's chosen place, else the nearest to the position sent. */
	static JsonObject myPlace(Req r) {
		JsonObject u = r.me();
		if (u == null) {
			return err("-1", "请先登录");
		}
		JsonObject mine = store.place(store.myPlace.get(s(u, "uid")));
		if (mine != null) {
			return ok(store.placeJson(mine, u));
		}
		if (r.dbl("lat") == 0 || r.dbl("lng") == 0) {
			return err("-1", "暂无接种点信息");
		}
		return ok(placesBy(r, true).get(0));
	}

	/** A district's places, ten a page, with the root total. */
	static JsonObject areaPlaces(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : placesBy(r, false)) {
			if (s(p, "district").equals(r.get("district"))) {
				rows.add(p);
			}
		}
		r.p.put("perpage", "10");
		return page(r, rows);
	}

	static JsonObject nearPlaces(Req r) {
		if (r.dbl("lat") == 0 || r.dbl("lng") == 0) {
			return err("-1", "定位失败");
		}
		return ok(arr(placesBy(r, true)));
	}

	static JsonObject setPlace(Req r) {
		JsonObject u = r.me();
		if (u == null || store.place(r.get("jzd_id")) == null) {
			return err("-1", u == null ? "请先登录" : "接种点不存在");
		}
		store.myPlace.put(s(u, "uid"), r.get("jzd_id"));
		return ok(store.placeJson(store.place(r.get("jzd_id")), u));
	}

	static JsonObject illness(Req r) {
		for (JsonElement e : store.illnesses) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			if (s(o, "id").equals(r.get("jb_id"))) {
				String fid = s(store.config, "illness_fid");
				o.addProperty("fid", fid);
				o.addProperty("group_name", s(store.circle(fid), "name"));
				return ok(o);
			}
		}
		return err("-1", "疾病不存在");
	}
}
