// Stand-in for the Umeng social SDK: whether the user has signed in to a platform (kept in the app's preferences).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMInfoAgent {

	private static final String PREFS = "umeng_socialize";

	public static boolean isOauthed(Context context, SHARE_MEDIA media) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(media.name());
	}

	static void saveOauth(Context context, SHARE_MEDIA media, String uid) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(media.name(), uid).commit();
	}
}
