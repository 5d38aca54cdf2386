package cn.albevex.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟事件统计相关
 * @category cn.albevex.util
 */
public class EventReporter {
	
	/**
	 * 进行事件统计
	 * @param context
	 * @param event
	 */
	public static void reportEvent(Context context, String event){
		// Both overloads hand the event straight to MobclickAgent; the second also attaches a
		// label.
		MobclickAgent.onEvent(context, event);
	}

	/**
	 * 进行事件统计
	 * @param context
	 * @param event
	 * @param label
	 */
	public static void reportEvent(Context context, String event, String label){
		MobclickAgent.onEvent(context, event, label);
	}

	public static void onEvent(Context context, String event) {
		reportEvent(context, event);
	}
}
