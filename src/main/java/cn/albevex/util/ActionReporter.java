/*
 * Logs a user action with a signed request. Each reportAction overload fills a parameter map, and
 * SignUtil.sign combines it with ApiUrls.ACTION_LOG_URL into a URL. An AsyncTask then fetches that
 * URL in the background. The one-argument form reads uid, baby tag and birthday through PrefsUtil
 * and sends with BasicReportTask. The other form takes them as arguments and uses
 * ActionReportTask.
 */
package cn.albevex.util;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

/**
 * App用户行为报点
 * @category cn.albevex.util
 */
public class ActionReporter {

	/**
	 * 简单地进行动作报点
	 * @param context
	 * @param eventCd 动作事件id
	 */
	public void reportAction(Context context, String eventCd){
		HashMap<String, String> param = new HashMap<String, String>();
		
		String uId = PrefsUtil.getPref(context, "uid");
		//已登陆则使用用户的设置，否则使用默认设置
		boolean isLogin = !"".equals(uId);
		String bb_tag = isLogin ? PrefsUtil.getPref(context, "bb_type") : PrefsUtil.getDefaultPref(context, "bb_type");
		String bb_birthday = isLogin ? PrefsUtil.getPref(context, "bb_birthday") : PrefsUtil.getDefaultPref(context, "bb_birthday");;
		String city = isLogin ? PrefsUtil.getPref(context, "cityname") : PrefsUtil.getDefaultPref(context, "cityname");;
		
		// Empty uid, tag and birthday are left out of the map, but city is always put, even when
		// empty.
		if (!"".equals(uId)) {
			param.put("uid", uId);
		}
		if(!"".equals(bb_tag)){
			param.put("bbtag", bb_tag);
		}
		if(!"".equals(bb_birthday)){
			param.put("bbbirth", bb_birthday);
		}
		param.put("mobileID", DeviceIdHelper.getInstance(context).getDeviceId());
		param.put("platform", "2");
		param.put("action", eventCd);
		param.put("city", city);
		// A null channel is sent as an empty value.
		param.put("channel", MMApplication.channel == null ? "" : MMApplication.channel);
		// Seconds since the epoch by integer division of milliseconds, e.g. 12345 ms gives 12.
		param.put("t", String.valueOf(new Date().getTime()/1000));
		param.put("version", String.valueOf(ShareHelper.getAppVersion(context)));
		String url = SignUtil.sign(ApiUrls.ACTION_LOG_URL, param);
		BasicReportTask task = new BasicReportTask(url);
		task.execute();
	}
	
	/**
	 * Action日志取数推广
	 * @param context
	 * @param uId 用户id
	 * @param bbTag 宝宝属性bb_tag
	 * @param bbBirthday 宝宝生日
	 * @param eventCd 动作事件id
	 */
	public void reportAction(Context context, String uId, String bbTag, String bbBirthday, String eventCd){
		HashMap<String, String> param = new HashMap<String, String>();
		
		//已登陆则使用用户的设置，否则使用默认设置
		boolean isLogin = !"".equals(uId);
		// Only the city comes from preferences here, chosen by whether the passed uid is empty.
		String city = isLogin ? PrefsUtil.getPref(context, "cityname") : PrefsUtil.getDefaultPref(context, "cityname");;
		
		if (!"".equals(uId)) {
			param.put("uid", uId);
		}
		if(!"".equals(bbTag)){
			param.put("bbtag", bbTag);
		}
		if(!"".equals(bbBirthday)){
			param.put("bbbirth", bbBirthday);
		}
		param.put("mobileID", DeviceIdHelper.getInstance(context).getDeviceId());
		param.put("platform", "2");
		param.put("action", eventCd);
		param.put("city", city);
		param.put("channel", MMApplication.channel == null ? "" : MMApplication.channel);
		param.put("t", String.valueOf(new Date().getTime()/1000));
		param.put("version", String.valueOf(ShareHelper.getAppVersion(context)));
		String url = SignUtil.sign(ApiUrls.ACTION_LOG_URL, param);
		ActionReportTask task = new ActionReportTask(url);
		task.execute();
	}
}
