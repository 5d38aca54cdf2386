/*
 * Keeps the chosen theme index in the private "skinSetting" SharedPreferences under "skin_type"
 * and maps it to a style resource in skinIds, day first, then night. switchSkin moves the index on
 * cyclically, stores it and returns the new style id. getInstance shares one object built from a
 * Context, while the public Activity constructor makes separate ones.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 皮肤引擎
 * 
 * @category cn.albevex.util
 */

public class SkinConfig {

	/**
	 * 当前皮肤引擎
	 */
	public SharedPreferences preferences;

	/**
	 * 当前Activity
	 */
	private Activity activity;
	private Context context;

	/**
	 * 皮肤
	 */
	private int[] skinIds = { R.style.day, R.style.night };

	private static SkinConfig instance;

	public SkinConfig(Activity context) {
		this.activity = context;
		preferences = activity.getSharedPreferences("skinSetting",
				Context.MODE_PRIVATE);
	}

	private SkinConfig(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("skinSetting",
				Context.MODE_PRIVATE);
	}

	public static SkinConfig getInstance(Context context) {
		// The Context from the first call is the one kept; later Context arguments are ignored.
		if (instance == null) {
			instance = new SkinConfig(context);
		}
		return instance;
	}

	/**
	 * 当前皮肤标识符
	 * 
	 * @return int i
	 */
	public int getSkinType() {
		int i = preferences.getInt("skin_type", 0);
		return i;
	}

	/**
	 * 设置当前皮肤标识符
	 * 
	 * @param skinId
	 */
	public void setSkinType(int skinId) {
		Editor edit = preferences.edit();
		edit.putInt("skin_type", skinId);
		edit.commit();
	}

	/**
	 * 获取皮肤资源Id
	 * 
	 * @return int
	 */
	public int getSkinResId() {
		int count = skinIds.length;
		int i = getSkinType();
		// A stored index past the end, e.g. 5 with two styles, falls back to 0, the day style.
		if (i >= count) {
			i = 0;
		}
		int resId = skinIds[i] ;
		return resId;
	}

	/**
	 * 皮肤更换
	 * 
	 */
	public int switchSkin() {
		int type = getSkinType();
		// Wraps from the last index back to 0: with two styles, 0 becomes 1 and 1 becomes 0.
		if (type == skinIds.length - 1) {
			type = 0;
		} else {
			type = type + 1;
		}
		setSkinType(type);

		return getSkinResId();
	}
}
