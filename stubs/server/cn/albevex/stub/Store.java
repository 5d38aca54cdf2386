// Backend stand-in: the in-memory state and the catalogues (stubs/data/*.json) that the stand-in server answers from.
package cn.albevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {
	/** Data files, read from the working directory (the project root). */
	static final String DATA = "stubs/data/";

	final JsonObject config = read("config.json").getAsJsonObject();
	final JsonObject version = read("version.json").getAsJsonObject();
	final JsonObject places = read("places.json").getAsJsonObject();
	final JsonObject events = read("events.json").getAsJsonObject();
	final JsonArray circles = read("circles.json").getAsJsonArray();
	final JsonArray forums = read("forums.json").getAsJsonArray();
	final JsonArray vaccines = read("vaccines.json").getAsJsonArray();
	final JsonArray illnesses = read("illnesses.json").getAsJsonArray();
	final JsonArray tools = read("tools.json").getAsJsonArray();
	final JsonArray ads = read("ads.json").getAsJsonArray();
	final JsonArray mustbuy = read("mustbuy.json").getAsJsonArray();
	final JsonArray apps = read("apps.json").getAsJsonArray();

	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	final List<JsonObject> posts = new ArrayList<JsonObject>();
	final List<JsonObject> replies = new ArrayList<JsonObject>();
	final List<JsonObject> notices = new ArrayList<JsonObject>();
	final List<JsonObject> messages = new ArrayList<JsonObject>();
	final List<JsonObject> buyReplies = new ArrayList<JsonObject>();
	// uid -> followed uids / joined fids / collected tids
	final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();
	final Map<String, Set<String>> collections = new HashMap<String, Set<String>>();
	// uid -> vaccine id -> {is_done, day_book}
	final Map<String, Map<String, JsonObject>> shots = new HashMap<String, Map<String, JsonObject>>();
	// uid -> chosen vaccination place id
	final Map<String, String> myPlace = new HashMap<String, String>();
	// must-buy rid -> uid -> like id
	final Map<String, Map<String, String>> likes = new HashMap<String, Map<String, String>>();
	// event tid -> uids who take part
	final Map<String, Set<String>> joined = new HashMap<String, Set<String>>();
	// "qq:openid" / "sina:weibo uid" -> uid
	final Map<String, String> links = new HashMap<String, String>();
	// ad pv/click hits, tool uses, shares, action logs
	final Map<String, Integer> counts = new HashMap<String, Integer>();
	// uid|action|day already credited; device|event already reminded
	final Set<String> credited = new HashSet<String>();
	final Set<String> reminded = new HashSet<String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	int seq = 10000;

	Store() {
		// The files that the data names for download (the update, the tools' and the apps' packages): small stand-in
		// packages, each holding its address.
		Matcher apk = Pattern.compile("[^\"]+\\.apk(?=\")").matcher(version.toString() + tools + apps);
		while (apk.find()) {
			files.put(apk.group().replaceAll(".*/", ""), apk.group().getBytes(StandardCharsets.UTF_8));
		}
		JsonObject seed = read("seed.json").getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject u = newUser(s(s, "username"), s(s, "password"), s(s, "email"));
			users.remove(s(u, "uid"));
			u.addProperty("uid", s(s, "uid"));
			users.put(s(s, "uid"), u);
			u.addProperty("lat", s(s, "lat"));
			u.addProperty("lng", s(s, "lng"));
			profile(u, s(s, "bb_type"), day(Integer.parseInt(s(s, "birth_days"))), s(s, "cityname"));
			if (s.has("hospital_fid")) {
				u.addProperty("hospital", s(circle(s(s, "hospital_fid")), "name"));
				set(groups, s(u, "uid")).add(s(s, "hospital_fid"));
			}
		}
		for (JsonElement e : seed.getAsJsonArray("posts")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			p.addProperty("dateline", String.valueOf(now() - Long.parseLong(s(p, "ago"))));
			p.addProperty("lastpost", s(p, "dateline"));
			p.addProperty("siteflag", s(circle(s(p, "fid")), "siteflag"));
			posts.add(p);
		}
		for (JsonElement e : seed.getAsJsonArray("replies")) {
			JsonObject s = e.getAsJsonObject();
			reply(post(s(s, "tid")), users.get(s(s, "authorid")), s(s, "message"), now() - Long.parseLong(s(s, "ago")));
		}
		for (JsonElement e : seed.getAsJsonArray("follows")) {
			follow(users.get(e.getAsJsonArray().get(0).getAsString()), users.get(e.getAsJsonArray().get(1).getAsString()));
		}
		// A crowd of one city's mothers (one birthday, each with a post in the city circle): rows for a second page.
		JsonObject crowd = seed.getAsJsonObject("crowd");
		for (int i = 1; i <= n(crowd, "count"); i++) {
			String uid = String.valueOf(n(crowd, "uid") + i);
			String time = String.valueOf(now() - 600L * i);
			users.put(uid, obj("uid", uid, "username", s(crowd, "username") + i, "password", "123456", "email", "", "hash", "",
					"bb_type", s(crowd, "bb_type"), "bb_birthday", day(n(crowd, "birth_days")), "cityname", s(crowd, "cityname"),
					"site", site(s(crowd, "cityname")), "hospital", "", "icon", "", "credits", "0",
					"lat", String.valueOf(Double.parseDouble(s(crowd, "lat")) + i / 1000.0), "lng", s(crowd, "lng"), "feeds_at", time));
			posts.add(obj("tid", String.valueOf(n(crowd, "tid") + i), "fid", s(crowd, "fid"), "authorid", uid,
					"subject", s(crowd, "subject") + i, "message", s(crowd, "subject") + i, "dateline", time, "lastpost", time,
					"views", "0", "digest", "0", "displayorder", "0", "pic", "", "siteflag", s(circle(s(crowd, "fid")), "siteflag")));
		}
	}

	static JsonElement read(String name) {
		try (Reader in = Files.newBufferedReader(Paths.get(DATA + name), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data file missing: " + DATA + name, e);
		}
	}

	/** A string field, "" when absent. */
	static String s(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
	}

	static int n(JsonObject o, String k) {
		try {
			return Integer.parseInt(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String day(int offset) {
		return LocalDate.now().plusDays(offset).toString();
	}

	static LocalDate date(String text) {
		try {
			return LocalDate.parse(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	String id() {
		return String.valueOf(++seq);
	}

	int bump(String key) {
		Integer c = counts.get(key);
		counts.put(key, c == null ? 1 : c + 1);
		return counts.get(key);
	}

	int count(String key) {
		Integer c = counts.get(key);
		return c == null ? 0 : c;
	}

	static <T> Set<T> set(Map<String, Set<T>> m, String k) {
		Set<T> s = m.get(k);
		if (s == null) {
			s = new LinkedHashSet<T>();
			m.put(k, s);
		}
		return s;
	}

	// ---- users ----

	JsonObject newUser(String name, String password, String email) {
		JsonObject u = obj("uid", id(), "username", name, "password", password, "email", email, "hash", "",
				"bb_type", "", "bb_birthday", "", "cityname", "", "site", "", "hospital", "", "icon", "",
				"credits", "0", "lat", "", "lng", "", "feeds_at", String.valueOf(now()));
		users.put(s(u, "uid"), u);
		return u;
	}

	JsonObject byName(String name) {
		for (JsonObject u : users.values()) {
			if (s(u, "username").equals(name)) {
				return u;
			}
		}
		return null;
	}

	static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Stores the baby stage, birthday (or due date) and city, and joins the circles for that stage. */
	void profile(JsonObject u, String type, String birthday, String city) {
		u.addProperty("bb_type", type);
		u.addProperty("bb_birthday", birthday);
		u.addProperty("cityname", city);
		u.addProperty("site", site(city));
		set(groups, s(u, "uid")).addAll(defaults(type, birthday));
	}

	JsonObject loginData(JsonObject u) {
		return obj("uid", s(u, "uid"), "username", s(u, "username"), "hash", s(u, "hash"), "cityname", s(u, "cityname"),
				"site", s(u, "site"), "bb_birthday", s(u, "bb_birthday"), "bb_type", s(u, "bb_type"), "pic", icon(u),
				"hospital", s(u, "hospital"), "status", "1");
	}

	static boolean hasBb(JsonObject u) {
		String t = s(u, "bb_type");
		return ("2".equals(t) || "3".equals(t)) && date(s(u, "bb_birthday")) != null;
	}

	String icon(JsonObject u) {
		return s(u, "icon").isEmpty() ? s(config, "avatar") : s(u, "icon");
	}

	/** The baby-stage text shown under a user's name. */
	static String baby(JsonObject u) {
		LocalDate b = date(s(u, "bb_birthday"));
		String t = s(u, "bb_type");
		if ("1".equals(t)) {
			return "备孕中";
		}
		if (b == null || !("2".equals(t) || "3".equals(t))) {
			return "";
		}
		LocalDate today = LocalDate.now();
		if ("2".equals(t)) {
			long left = ChronoUnit.DAYS.between(today, b);
			return left < 0 ? "已过预产期" : "怀孕" + Math.max(1, (280 - left) / 7 + 1) + "周";
		}
		long m = ChronoUnit.MONTHS.between(b, today);
		if (m < 1) {
			return "宝宝" + Math.max(0, ChronoUnit.DAYS.between(b, today)) + "天";
		}
		return m < 12 ? "宝宝" + m + "个月" : "宝宝" + m / 12 + "岁" + (m % 12 == 0 ? "" : m % 12 + "个月");
	}

	/** Credits an action once a day; returns the credit added (0 when already given today). */
	int credit(JsonObject u, String action) {
		if (!credited.add(s(u, "uid") + "|" + action + "|" + day(0))) {
			return 0;
		}
		int add = Integer.parseInt(s(config, "daylogin".equals(action) ? "daylogin_credit" : "share_credit"));
		u.addProperty("credits", String.valueOf(n(u, "credits") + add));
		return add;
	}

	boolean follow(JsonObject u, JsonObject friend) {
		boolean added = set(follows, s(u, "uid")).add(s(friend, "uid"));
		if (added) {
			notice(friend, "follow", u, "关注了你", null, "");
		}
		return added;
	}

	boolean follows(JsonObject u, JsonObject other) {
		return u != null && other != null && set(follows, s(u, "uid")).contains(s(other, "uid"));
	}

	int followers(String uid) {
		int c = 0;
		for (Set<String> s : follows.values()) {
			c += s.contains(uid) ? 1 : 0;
		}
		return c;
	}

	void notice(JsonObject to, String type, JsonObject from, String note, JsonObject post, String quote) {
		JsonObject o = obj("mnid", id(), "uid", s(to, "uid"), "type", type, "authorid", s(from, "uid"), "author",
				s(from, "username"), "pic", icon(from), "note", note, "quote", quote, "dateline", String.valueOf(now()),
				"tid", s(post, "tid"), "pid", "", "fid", s(post, "fid"), "siteid", s(post, "fid"), "siteflag", s(post, "siteflag"),
				"subject", s(post, "subject"), "new", "1");
		notices.add(0, o);
	}

	int unread(List<JsonObject> list, String uid, String key) {
		int c = 0;
		for (JsonObject o : list) {
			c += s(o, key).equals(uid) && "1".equals(s(o, "new")) ? 1 : 0;
		}
		return c;
	}

	/** The profile counters shown in a user centre. */
	JsonObject counters(JsonObject u) {
		String uid = s(u, "uid");
		Set<String> replied = new HashSet<String>();
		for (JsonObject r : replies) {
			if (s(r, "authorid").equals(uid)) {
				replied.add(s(r, "tid"));
			}
		}
		return obj("threads", String.valueOf(posts(p -> s(p, "authorid").equals(uid), "2", false).size()),
				"replythreads", String.valueOf(replied.size()), "favthreads", String.valueOf(set(collections, uid).size()),
				"following", String.valueOf(set(follows, uid).size()), "follower", String.valueOf(followers(uid)),
				"noticenum", String.valueOf(unread(notices, uid, "uid")), "pmnum", String.valueOf(unread(messages, uid, "to")));
	}

	static double km(JsonObject u, double lat, double lng) {
		double la = Math.toRadians(Double.parseDouble(s(u, "lat"))), lb = Math.toRadians(lat);
		double dl = Math.toRadians(lng - Double.parseDouble(s(u, "lng")));
		double a = Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dl / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	static String kilo(double km) {
		return km < 1 ? Math.round(km * 1000) + "米" : String.format("%.1f公里", km);
	}

	// ---- circles, forums and posts ----

	/** City code for a city name ("mmq" when the city has no forums). */
	String site(String city) {
		for (JsonElement e : forums) {
			String c = s(e.getAsJsonObject(), "city");
			if (city != null && !city.isEmpty() && city.contains(c)) {
				return s(e.getAsJsonObject(), "site");
			}
		}
		return "mmq";
	}

	/** The same-age circle of a birthday or due date ("yyyy" before 2011 or "yyyy-MM-dd"). */
	static String sameAgeFid(String birthday) {
		String b = birthday.replace("-", "");
		return b.length() >= 6 ? "9" + b.substring(0, 6) : b.length() == 4 ? "9" + b : "";
	}

	/** A circle by fid: the catalogue's circles, the city forums, or a same-age circle. */
	JsonObject circle(String fid) {
		for (JsonElement e : circles) {
			if (s(e.getAsJsonObject(), "fid").equals(fid)) {
				return e.getAsJsonObject();
			}
		}
		for (JsonElement e : forums) {
			for (JsonElement g : e.getAsJsonObject().getAsJsonArray("groups")) {
				for (JsonElement f : g.getAsJsonObject().getAsJsonArray("forums")) {
					if (s(f.getAsJsonObject(), "fid").equals(fid)) {
						JsonObject o = f.getAsJsonObject().deepCopy();
						o.addProperty("siteflag", s(e.getAsJsonObject(), "site"));
						return o;
					}
				}
			}
		}
		if (fid.matches("9\\d{4}(0[1-9]|1[0-2])?")) {
			String y = fid.substring(1, 5);
			boolean month = fid.length() == 7;
			LocalDate d = month ? LocalDate.of(Integer.parseInt(y), Integer.parseInt(fid.substring(5)), 1) : null;
			String name = y + "年" + (month ? Integer.parseInt(fid.substring(5)) + "月" : "")
					+ (d != null && d.isAfter(LocalDate.now()) ? "准妈圈" : "宝宝圈");
			return obj("fid", fid, "name", name, "siteflag", "tlq", "icon", "http://img.sharehost.example/img/circle/same.png");
		}
		return null;
	}

	/** The circles a user of this stage is put in (guests get them as their list). */
	List<String> defaults(String type, String birthday) {
		String t = type == null || type.isEmpty() ? "4" : type;
		List<String> fids = new ArrayList<String>();
		for (JsonElement e : circles) {
			if (("," + s(e.getAsJsonObject(), "stage") + ",").contains("," + t + ",")) {
				fids.add(s(e.getAsJsonObject(), "fid"));
			}
		}
		if (("2".equals(t) || "3".equals(t)) && date(birthday) != null) {
			fids.add(1, sameAgeFid(birthday));
		}
		return fids;
	}

	JsonObject circleJson(JsonObject c, JsonObject viewer) {
		String fid = s(c, "fid");
		List<JsonObject> list = posts(p -> s(p, "fid").equals(fid), "2", false);
		int replyCount = 0, today = 0;
		long start = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
		JsonArray threads = new JsonArray();
		for (JsonObject p : list) {
			replyCount += replies(s(p, "tid")).size();
			today += Long.parseLong(s(p, "dateline")) >= start ? 1 : 0;
			if (threads.size() < 3) {
				threads.add(obj("tid", s(p, "tid"), "fid", fid, "sfid", "", "siteid", "", "subject", s(p, "subject"),
						"dateline", s(p, "dateline"), "pushedaid", "0"));
			}
		}
		int members = 0;
		for (Set<String> g : groups.values()) {
			members += g.contains(fid) ? 1 : 0;
		}
		JsonObject o = obj("fid", fid, "name", s(c, "name"), "icon", s(c, "icon"), "siteflag", s(c, "siteflag"),
				"members", String.valueOf(members), "displayorder", "0", "threads", String.valueOf(list.size()),
				"posts", String.valueOf(list.size() + replyCount), "todayposts", String.valueOf(today),
				"lastpost", list.isEmpty() ? "" : s(list.get(0), "lastpost"), "sharetimes", String.valueOf(count("share:" + fid)),
				"ismygroup", viewer != null && set(groups, s(viewer, "uid")).contains(fid) ? "1" : "0");
		o.add("threadlist", threads);
		return o;
	}

	JsonObject post(String tid) {
		for (JsonObject p : posts) {
			if (s(p, "tid").equals(tid)) {
				return p;
			}
		}
		return null;
	}

	List<JsonObject> replies(String tid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : replies) {
			if (s(r, "tid").equals(tid)) {
				list.add(r);
			}
		}
		return list;
	}

	void reply(JsonObject post, JsonObject author, String message, long time) {
		replies.add(obj("pid", id(), "tid", s(post, "tid"), "authorid", s(author, "uid"), "message", message,
				"dateline", String.valueOf(time)));
		post.addProperty("lastpost", String.valueOf(time));
		if (!s(post, "authorid").equals(s(author, "uid"))) {
			notice(users.get(s(post, "authorid")), "post", author, message, post, s(post, "subject"));
		}
	}

	/** Posts matching a filter: sticky first when top, then by last reply (type "1") or by date. */
	List<JsonObject> posts(Predicate<JsonObject> filter, String type, boolean top) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : posts) {
			if (filter.test(p)) {
				list.add(p);
			}
		}
		Comparator<JsonObject> order = Comparator.comparing(p -> -Long.parseLong(s(p, "1".equals(type) ? "lastpost" : "dateline")));
		if (top) {
			order = Comparator.<JsonObject>comparingInt(p -> -n(p, "displayorder")).thenComparing(order);
		}
		list.sort(order);
		return list;
	}

	/** One post with every key the app's post-list beans read. */
	JsonObject postJson(JsonObject p) {
		JsonObject a = users.get(s(p, "authorid"));
		String img = s(p, "pic");
		int r = replies(s(p, "tid")).size();
		return obj("tid", s(p, "tid"), "fid", s(p, "fid"), "siteflag", s(p, "siteflag"), "sfid", "", "subject", s(p, "subject"),
				"title", s(p, "subject"), "author", s(a, "username"), "authorid", s(p, "authorid"), "dateline", s(p, "dateline"),
				"lastpost", s(p, "lastpost"), "views", s(p, "views"), "replies", String.valueOf(r),
				"attachment", img.isEmpty() ? "0" : "2", "attachedimage", img, "hasimage", img.isEmpty() ? "0" : "1",
				"digest", s(p, "digest"), "heats", String.valueOf(n(p, "views") + 10 * r), "ishelp", "0",
				"authorbbinfo", baby(a), "pic", icon(a), "bb_birthday", s(a, "bb_birthday"), "displayorder", s(p, "displayorder"),
				"newer", Long.parseLong(s(p, "dateline")) > now() - 86400 ? "1" : "0", "groupname", s(circle(s(p, "fid")), "name"));
	}

	// ---- events and vaccines ----

	/** An event's status from its dates: 1 signing up, 2 running, 3 ended. */
	static String eventStatus(JsonObject ev) {
		return n(ev, "start_days") > 0 ? "1" : n(ev, "end_days") >= 0 ? "2" : "3";
	}

	JsonObject shot(JsonObject u, String id) {
		Map<String, JsonObject> m = shots.get(s(u, "uid"));
		if (m == null) {
			shots.put(s(u, "uid"), m = new HashMap<String, JsonObject>());
		}
		JsonObject r = m.get(id);
		if (r == null) {
			m.put(id, r = obj("is_done", "0", "day_book", ""));
		}
		return r;
	}

	JsonObject vaccine(String id) {
		for (JsonElement e : vaccines) {
			if (s(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** One dose for a user: suggested day from the baby's birthday (today for no baby), done and booked day. */
	JsonObject dose(JsonObject v, JsonObject u) {
		LocalDate base = hasBb(u) ? date(s(u, "bb_birthday")) : LocalDate.now();
		JsonObject r = u == null ? obj("is_done", "0", "day_book", "") : shot(u, s(v, "id"));
		return obj("id", s(v, "id"), "code", s(v, "code"), "name", s(v, "name"), "jzTime", s(v, "jzTime"),
				"jzTimes", s(v, "jzTimes"), "jzTime_txt", s(v, "jzTime_txt"), "is_done", s(r, "is_done"),
				"day_suggest", base.plusDays(n(v, "days")).toString(), "day_book", s(r, "day_book"));
	}

	JsonObject place(String id) {
		for (JsonElement e : places.getAsJsonArray("places")) {
			if (s(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	JsonObject placeJson(JsonObject p, JsonObject u) {
		JsonObject o = p.deepCopy();
		boolean mine = u != null && s(p, "id").equals(myPlace.get(s(u, "uid")));
		o.addProperty("is_my", mine ? "1" : "0");
		o.addProperty("place_type", mine ? "1" : "2");
		return o;
	}
}
