/*
 * Forwards every call to PrefsUtil with no logic of its own. getString here always reads the
 * general store, unlike PrefsUtil.getString, which reads the user store for profile keys once a
 * uid is saved.
 */
package cn.albevex.util;

import android.content.Context;

/**
 * PrefsUtil的另一组名字：getString/putStrings用通用存储（游客设置），User方法用用户存储
 */
public class PrefsHelper {

	public static String getString(Context context, String key) { return PrefsUtil.getDefaultPref(context, key); }
	public static void putStrings(Context context, String[] pair) { PrefsUtil.putGuestStrings(context, pair); }
	public static String getUserString(Context context, String key) { return PrefsUtil.getUserPref(context, key); }
	public static void putUserStrings(Context context, String[] pair) { PrefsUtil.setUserPref(context, pair); }
	public static String getTimestamp(Context context) { return PrefsUtil.getTimestamp(context); }
	public static String[] getQqAuthInfo(Context context) { return PrefsUtil.getQqAuth(context); }
}
