/*
 * Shows short toasts: plain text, a login prompt chosen by source type and placed near the top,
 * and one network-error message shared by many alias methods.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtil {

	/**
	 * Index 0 is the fallback. Indexes 1 to 6 match the showType values, and 5 and 6 share the
	 * same text.
	 */
	static final String[] LOGIN_TIPS = { "请先登录", "登录后才能发帖哦", "登录后才能回复哦", "登录后才能关注哦",
			"登录后才能发私信哦", "登录后才能加入圈子哦", "登录后才能加入圈子哦" };

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) { show(context, text); }

	/**
	 * 登录页顶部的提示，showType为来源（1发帖、2回复、3关注、4私信、5/6加入圈子）
	 */
	public static void showAt(Context context, String showType, int yOffset) {
		// Only a single digit from 1 to 6 selects a tip; "7", "12" or "" fall back to index 0.
		int type = showType.matches("[1-6]") ? Integer.parseInt(showType) : 0;
		Toast toast = Toast.makeText(context, LOGIN_TIPS[type], Toast.LENGTH_SHORT);
		// yOffset is in pixels below the top edge.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
		toast.show();
	}

	/**
	 * 请求失败
	 */
	public static void showNetworkError(Context context) {
		show(context, "网络不给力，请稍后再试");
	}

	public static void showRequestFailed(Context context) { showNetworkError(context); }
	public static void showRequestError(Context context) { showNetworkError(context); }
	public static void showNetError(Context context) { showNetworkError(context); }
	public static void showError(Context context) { showNetworkError(context); }
	public static void showFailToast(Context context) { showNetworkError(context); }
	public static void showErrorToast(Context context) { showNetworkError(context); }
}
