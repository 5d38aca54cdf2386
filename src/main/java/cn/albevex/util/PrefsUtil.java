/*
 * Keeps string settings in two SharedPreferences files. store() picks the file for each key, and
 * both get and put go through it. The many public names are one-line forwards to a few core
 * methods that differ only in mode. Writes use commit, so each returns after the value is written.
 * On top of plain keys it keeps a server clock offset for request timestamps, a batch login
 * snapshot and a Gson-encoded index bean. It also keeps a JSON search history, unread counts, QQ
 * auth fields and boolean share flags.
 */
package cn.albevex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Arrays;
import java.util.List;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserIndexInfoBean;

/**
 * 本地存储。两个存储：用户存储（登录用户的资料）和通用存储（设置、游客资料）。
 * 帐号键总在用户存储；宝宝资料键由User方法写入用户存储，由Guest/Default方法写入通用存储，
 * 其他方法登录时用用户存储，未登录时用通用存储；其余键都在通用存储。取不到的键返回""。
 */
public class PrefsUtil {

	static final String USER = "user_info";
	static final String GENERAL = "app_settings";
	/**
	 * Mode matters only for PROFILE_KEYS. Account keys always resolve to the user store and every
	 * other key to the general store, whatever the mode.
	 */
	static final int AUTO = 0, TO_USER = 1, TO_GENERAL = 2;
	static final List<String> ACCOUNT_KEYS = Arrays.asList("uid", "hash", "username", "pic", "avatar_file_path", "user_index");
	static final List<String> PROFILE_KEYS = Arrays.asList("cityname", "site", "bb_type", "bb_birthday", "hospital", "hospital_fid");

	/**
	 * Example: 'site' with AUTO goes to the user store only when that store holds a non-empty uid.
	 * 'site' with TO_GENERAL goes to the general store even while logged in. An unlisted key such
	 * as 'pmnum' goes to the general store.
	 */
	static SharedPreferences store(Context context, String key, int mode) {
		boolean user = ACCOUNT_KEYS.contains(key);
		if (!user && PROFILE_KEYS.contains(key)) {
			// The uid lookup does not recurse further, because uid is an account key and resolves
			// before this branch.
			user = mode == TO_USER || mode == AUTO && !"".equals(get(context, "uid", TO_USER));
		}
		return context.getSharedPreferences(user ? USER : GENERAL, Context.MODE_PRIVATE);
	}

	static String get(Context context, String key, int mode) {
		// A missing key reads as "", the same as a saved empty value.
		return store(context, key, mode).getString(key, "");
	}

	static void put(Context context, String[] pair, int mode) {
		// pair[0] is the key and pair[1] the value. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		store(context, pair[0], mode).edit().putString(pair[0], pair[1]).commit();
	}

	/**
	 * Login-aware read, and every forward below shares it.
	 */
	public static String getString(Context context, String key) {
		return get(context, key, AUTO);
	}

	public static String getPref(Context context, String key) { return getString(context, key); }
	public static String getValue(Context context, String key) { return getString(context, key); }
	public static String getPrefString(Context context, String key) { return getString(context, key); }
	public static String getStringValue(Context context, String key) { return getString(context, key); }
	public static String getPrefValue(Context context, String key) { return getString(context, key); }
	public static String getStringOrEmpty(Context context, String key) { return getString(context, key); }
	public static String readString(Context context, String key) { return getString(context, key); }
	public static String getSetting(Context context, String key) { return getString(context, key); }
	public static String getLocalPref(Context context, String key) { return getString(context, key); }

	/**
	 * Forces the general store, so a profile key returns the guest value even while logged in.
	 */
	public static String getDefaultPref(Context context, String key) {
		return get(context, key, TO_GENERAL);
	}

	public static String getGuestString(Context context, String key) { return getDefaultPref(context, key); }

	public static String getUserPref(Context context, String key) {
		return get(context, key, TO_USER);
	}

	public static String getUserValue(Context context, String key) { return getUserPref(context, key); }
	public static String getUserString(Context context, String key) { return getUserPref(context, key); }

	/**
	 * Login-aware write: a profile key saved after login goes to the user store, which clearUser
	 * empties on logout.
	 */
	public static void putStrings(Context context, String[] pair) {
		put(context, pair, AUTO);
	}

	public static void putString(Context context, String[] pair) { putStrings(context, pair); }
	public static void putValues(Context context, String[] pair) { putStrings(context, pair); }
	public static void putPref(Context context, String[] pair) { putStrings(context, pair); }
	public static void putPrefs(Context context, String[] pair) { putStrings(context, pair); }
	public static void savePrefs(Context context, String[] pair) { putStrings(context, pair); }
	public static void saveValues(Context context, String[] pair) { putStrings(context, pair); }
	public static void saveValue(Context context, String[] pair) { putStrings(context, pair); }
	public static void saveString(Context context, String[] pair) { putStrings(context, pair); }
	public static void saveStringPair(Context context, String[] pair) { putStrings(context, pair); }
	public static void setPref(Context context, String[] pair) { putStrings(context, pair); }
	public static void setPrefs(Context context, String[] pair) { putStrings(context, pair); }
	public static void putSettings(Context context, String[] pair) { putStrings(context, pair); }

	public static void putString(Context context, String key, String value) {
		putStrings(context, new String[] { key, value });
	}

	public static void putGuestStrings(Context context, String[] pair) {
		put(context, pair, TO_GENERAL);
	}

	public static void setUserPref(Context context, String[] pair) {
		put(context, pair, TO_USER);
	}

	public static void putUserValues(Context context, String[] pair) { setUserPref(context, pair); }
	public static void saveUserValues(Context context, String[] pair) { setUserPref(context, pair); }

	/**
	 * 请求参数t：Unix秒，按服务器时间校正（saveApiTime保存的差值）
	 */
	public static String getTimestamp(Context context) {
		// The offset is server seconds minus device seconds, as recorded by saveApiTime.
		String offset = get(context, "api_time_offset", TO_GENERAL);
		// Example: the server reported 1000 while the device read 990, so the offset is 10. A
		// later device reading of 1500 returns "1510". With no offset saved, the device clock is
		// used as is.
		return (System.currentTimeMillis() / 1000 + ("".equals(offset) ? 0 : Long.parseLong(offset))) + "";
	}

	public static String getTimeStamp(Context context) { return getTimestamp(context); }
	public static String getTime(Context context) { return getTimestamp(context); }
	public static String getRequestTime(Context context) { return getTimestamp(context); }
	public static String getSignTime(Context context) { return getTimestamp(context); }

	public static void saveApiTime(Context context, String apiTime) {
		// apiTime must be decimal seconds or parseLong throws. The offset lives in the general
		// store, so clearUser keeps it.
		put(context, new String[] { "api_time_offset", (Long.parseLong(apiTime) - System.currentTimeMillis() / 1000) + "" }, TO_GENERAL);
	}

	/**
	 * 保存登录用户
	 */
	public static void saveUser(Context context, LoginUserInfoBean user) {
		// Writes account and profile fields straight into the user store in one edit, bypassing
		// store(). avatar_file_path, user_index and hospital_fid are left untouched.
		String[] keys = { "uid", "username", "hash", "pic", "cityname", "site", "bb_type", "bb_birthday", "hospital" };
		String[] values = { user.getUid(), user.getUsername(), user.getHash(), user.getPic(), user.getCityname(),
				user.getSite(), user.getBb_type(), user.getBb_birthday(), user.getHospital() };
		SharedPreferences.Editor editor = context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keys.length; i++) {
			editor.putString(keys[i], values[i]);
		}
		editor.commit();
	}

	public static void saveLoginUser(Context context, LoginUserInfoBean user) { saveUser(context, user); }

	/**
	 * 退出登录：清空用户存储
	 */
	public static void clearUser(Context context) {
		// Removes every user-store key including uid, so afterwards AUTO profile reads and writes
		// use the general store.
		context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void saveUserIndexInfo(Context context, UserIndexInfoBean bean) {
		// The bean is saved as Gson JSON under user_index.
		put(context, new String[] { "user_index", new Gson().toJson(bean) }, TO_USER);
	}

	public static void saveUserIndex(Context context, UserIndexInfoBean bean) { saveUserIndexInfo(context, bean); }
	public static void saveUserInfo(Context context, UserIndexInfoBean bean) { saveUserIndexInfo(context, bean); }

	public static UserIndexInfoBean getLoginUserInfo(Context context) {
		String json = get(context, "user_index", TO_USER);
		// Returns null when nothing is saved, for example after clearUser.
		return "".equals(json) ? null : new Gson().fromJson(json, UserIndexInfoBean.class);
	}

	/**
	 * 搜索历史，最近的在前；没有时返回null
	 */
	public static String[] getHistoryKeys(Context context, String defaultKey, String listKey) {
		// Read through the login-aware path; a list key outside both key lists lives in the
		// general store.
		String saved = getString(context, listKey);
		if ("".equals(saved)) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(saved);
			String[] words = new String[array.length()];
			for (int i = 0; i < words.length; i++) {
				words[i] = array.getString(i);
			}
			return words;
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON is treated as no history.
			return null;
		}
	}

	public static void addHistoryKey(Context context, String word, String listKey) {
		String[] old = getHistoryKeys(context, null, listKey);
		JSONArray array = new JSONArray();
		// The new word goes first and any earlier copy is skipped, so searching a word again moves
		// it to the front. Example: ["a","b"] plus "b" gives ["b","a"], and plus "c" gives
		// ["c","a","b"].
		array.put(word);
		for (int i = 0; old != null && i < old.length; i++) {
			if (!old[i].equals(word)) {
				array.put(old[i]);
			}
		}
		putStrings(context, new String[] { listKey, array.toString() });
	}

	/**
	 * 保存动态数：counts依次为私信、动态、提醒
	 */
	public static void saveTrendCounts(Context context, String[] counts) {
		// counts needs at least three entries.
		putStrings(context, new String[] { "pmnum", counts[0] });
		putStrings(context, new String[] { "newsnum", counts[1] });
		putStrings(context, new String[] { "noticenum", counts[2] });
	}

	/**
	 * 未读数：私信、提醒、动态
	 */
	public static String[] getUnreadCounts(Context context) {
		// The order differs from saveTrendCounts: notice comes second here and news third.
		return new String[] { getString(context, "pmnum"), getString(context, "noticenum"), getString(context, "newsnum") };
	}

	public static String[] getMessageCounts(Context context) { return getUnreadCounts(context); }

	/**
	 * QQ授权：access_Token、openid、expires_in，未授权时返回null
	 */
	public static String[] getQqAuth(Context context) {
		String[] auth = { getString(context, "access_Token"), getString(context, "openid"), getString(context, "expires_in") };
		// expires_in may still be empty when the other two are set.
		return "".equals(auth[0]) || "".equals(auth[1]) ? null : auth;
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		// Booleans go directly to the general store, outside store()'s key routing.
		context.getSharedPreferences(GENERAL, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/**
	 * 分享开关：QQ空间、腾讯微博、新浪微博
	 */
	public static boolean[] getShareFlags(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(GENERAL, Context.MODE_PRIVATE);
		// Flags never saved read as false.
		return new boolean[] { prefs.getBoolean("sharezone", false), prefs.getBoolean("sharetenct", false), prefs.getBoolean("sharesina", false) };
	}

	public static void clearShareFlags(Context context) {
		// After removal, getShareFlags reads each flag as false again.
		context.getSharedPreferences(GENERAL, Context.MODE_PRIVATE).edit().remove("sharezone").remove("sharetenct").remove("sharesina").commit();
	}
}
