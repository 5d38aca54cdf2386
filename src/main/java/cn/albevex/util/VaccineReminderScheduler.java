/*
 * Schedules vaccine reminder broadcasts with AlarmManager. Each start overload, only once
 * MMApplication.appReady is true, fills the shared static state and starts a thread. That thread
 * either fetches the list, after which VaccineUpdateCallback feeds each detail to
 * scheduleReminder, or schedules a given list. scheduleReminder and fetchVaccineList read that
 * state, so start must run first. reminderDate carries over between scheduleReminder calls, so the
 * order of details matters.
 */
package cn.albevex.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.albevex.bean.VichineListBean;
import cn.albevex.bean.VichineListDetailBean;

import com.androidquery.AQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 疫苗提醒管理器
 *
 */
public class VaccineReminderScheduler {
	
	
	private static Context appContext;
	static   List<VichineListBean> vichineList;
	private static AQuery aQuery;
	private static Intent reminderIntent;
	private static AlarmManager alarmManager;
	private static Calendar calendar;
	/**
	 * Set once per start; later checks compare with this moment, not the current time.
	 */
	private static Calendar now;
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static Date reminderDate = null;
	private static String uid;
	/**
	 * Set when a detail falls on the same day as the previously parsed one; such a detail gets no
	 * alarm.
	 */
	private static boolean reminderDone;

	/**
	 * 启动疫苗提醒
	 */
	public static void start(final Context context) {
		if(MMApplication.appReady){
			uid = PrefsUtil.getString(context, "uid");
			appContext = context;
			if(aQuery == null)
				aQuery = new AQuery(context);
			if(reminderIntent == null){
				reminderIntent = new Intent();
				reminderIntent.setAction("cn.albevex.push");
			}
			now = Calendar.getInstance();
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			calendar = Calendar.getInstance();
			Thread thread = new Thread(new VaccineReminderRunnable(context));
			thread.start();
		}
	}
	public static void start(final Context context, List<VichineListBean> vichineListBeans) {
		if(MMApplication.appReady){
			uid = PrefsUtil.getString(context, "uid");
			appContext = context;
			if(aQuery == null)
				aQuery = new AQuery(context);
			if(reminderIntent == null){
				reminderIntent = new Intent();
				reminderIntent.setAction("cn.albevex.push");
			}
			now = Calendar.getInstance();
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			calendar = Calendar.getInstance();
			Thread thread = new Thread(new VaccineListRunnable(vichineListBeans));
			thread.start();
		}
	}
	
	/**
	 * Matches two dates parsed from the same yyyy-MM-dd text, and returns false before any date
	 * has been stored.
	 */
	private static boolean isSameDate(String dateString) {
		if(reminderDate != null)
		{
			if(reminderDate.toString().equals(dateString))
				return true;
			else 
				return false;
		}
		else 
			return false;
		
		
	}
	/**
	 * 注册闹钟服务
	 * @param bean
	 */
	static void scheduleReminder(VichineListDetailBean bean) {
		// Finished vaccines return before touching shared state, so they do not affect the
		// same-day check of the next detail.
		if (bean.getIs_done().equals("1"))
			return;
		// One shared Intent is changed for every bean, and each PendingIntent takes a copy of it.
		// Each stays separate by request code, and FLAG_UPDATE_CURRENT replaces the extras of an existing one.
		reminderIntent.putExtra("bean", bean);
		
		// A booked day wins over the suggested one. A parse failure returns before either field is
		// assigned.
		if(!UrlUtil.isEmpty(bean.getDay_book()))
		{
			
			try {
				
				reminderDone = isSameDate(dateFormat.parse(bean.getDay_book()).toString());
				reminderDate = dateFormat.parse(bean.getDay_book());//亲自预约的时间
			} catch (ParseException e) {
				e.printStackTrace();
				return;
			}
		}
		else{
			try {
				reminderDone = isSameDate(dateFormat.parse(bean.getDay_suggest()).toString());
				reminderDate = dateFormat.parse(bean.getDay_suggest());//建议的时间
			} catch (ParseException e) {
				e.printStackTrace();
				return;
			}
		}
		reminderIntent.putExtra("date", dateFormat.format(reminderDate));
		calendar.setTime(reminderDate);
		// Parsed dates sit at midnight, so a vaccine due on the day start ran is already before
		// now and is skipped.
		if(calendar.before(now))
			return;
		// The text names the day the vaccine is due: a vaccine due on the 15th fires on the 13th and
		// says 15.
		reminderIntent
				.putExtra("content", "亲爱的妈妈，宝宝"+calendar.get(Calendar.DAY_OF_MONTH)+"号有疫苗要接种哦，快来看看吧");
		// The lenient Calendar rolls a negative day back a month: a vaccine due on the 1st gives
		// day -1, which is two days earlier in the previous month.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)-2);
		
		PendingIntent operation = PendingIntent.getBroadcast(appContext,
				Integer.parseInt(bean.getId()), new Intent(reminderIntent),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// If the reminder day has passed but the due day has not, the alarm fires about 10 seconds
		// from now as a wake-up alarm. This is skipped if prefs hold a value under uid plus id
		// (uid "7" and id "12" give "712") or if reminderDone is set.
		if(calendar.getTime().before(now.getTime())){
			if(UrlUtil.isEmpty(PrefsUtil.getValue(appContext, uid+bean.getId())) && !reminderDone){
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, operation);
			}
		}else{
			// Otherwise the alarm fires at midnight of the reminder day with RTC, which does not
			// wake the device.
			if(!reminderDone)
				alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), operation);
		}
	}

	/**
	 * 请求疫苗数据
	 */
	static void fetchVaccineList(Context context) {
		// Builds the signed request through SignUtil.buildUrl from uid and hash (only when a uid
		// is stored), a seconds timestamp, source and json. It relies on the AQuery created by
		// start.
		String url = ApiUrls.VACCINE_LIST;
		Map<String, String> params = new HashMap<String, String>();
		String uid = PrefsUtil.getString(context, "uid");
		String hash = PrefsUtil.getString(context, "hash");
		String t = (Calendar.getInstance().getTimeInMillis()/1000)+"";
		if (!UrlUtil.isEmpty(uid)) {
			params.put("uid", uid);
			params.put("hash", hash);
		}
		params.put("source", "1");
		params.put("t", t);
		params.put("json", "yes");
		url = SignUtil.buildUrl(url, params);
		
		VaccineUpdateCallback callback = new VaccineUpdateCallback(context);
		aQuery.ajax(url, String.class, callback);
	}


}
