package cn.albevex.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import cn.albevex.activity.MainFrame;
import cn.albevex.activity.R;
import cn.albevex.bean.RemindBean;
import cn.albevex.bean.TrendsBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.DeviceIdHelper;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PregnancyTips;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VichineService extends Service {

	boolean isrun = false;
	boolean isremind = false;
	private volatile boolean destroyed = false;
	private volatile boolean statue = false;
	private volatile boolean isStart = false;// 标识是否为第一次开启

	private String tittle = "宝宝疫苗提醒您";


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("msg", "服务oncreate....");
	}

	@Override
	public void onDestroy() {// 杀死服务
		destroyed = true;
		Intent m1 = new Intent();
		m1.setAction("cn.albevex.vichine.REMIND_SERVICE");
		m1.setPackage(getPackageName());
		this.startService(m1);
		Log.i("msg", "服务onDestroy....");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		aq = new AQuery(this);
		nowTime1 = Calendar.getInstance().getTimeInMillis();
		nowTime2 = Calendar.getInstance().getTimeInMillis();
		if(intent!=null){
			boolean b = intent.getBooleanExtra("minRefresh", false);
			if (b) {
				isStart = true;
			} else {
				isStart = false;
			}
		}else {
			isStart = false;
		}
		remind();
	}

	AQuery aq;

	private void addNotification(String title, String message, int jump) {
		Notification notification = new Notification(R.drawable.icon, tittle,
				System.currentTimeMillis());

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(this, MainFrame.class);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("jump", jump);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, jump,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, title, message, contentIntent);
		mNotificationManager.notify(jump, notification);
	}

	private void addNotification(String title, String message, int jump,
			Intent notificationIntent) {
		Notification notification = new Notification(R.drawable.icon, tittle,
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationIntent.putExtra("jump", jump);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, jump,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, title, message, contentIntent);
		mNotificationManager.notify(jump, notification);
	}

	private static final long delay = 1000*60*60*5;
	private static long nowTime1;
	private static long nowTime2;
	private static long updateTime = 60000;

	public static long noticeTime1 = 10 * 60000;
	public static long noticeTime2 = 30 * 60000;

	/** 有无新信息 */
	private void getTrendsData() {
		if (!"".equals(PrefsUtil.getString(this, "uid"))) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", PrefsUtil.getString(this, "uid"));
			params.put("t" , String.valueOf(new Date().getTime()/1000));
			params.put("source", "1");
			params.put("hash", PrefsUtil.getString(this, "hash"));
			params.put("token", SignUtil.getToken(params));

			if(aq==null){
				aq = new AQuery(this);
			}
			aq.ajax("http://api.example/v1_0_0/api/usercenter_unreadfeeds.php", params,
					String.class, this, "userCallback");
		}
	}

	final void isShowNotification() {

		statue = isTopActivity(this);
			if (isStart) {
				nowTime1 = System.currentTimeMillis();
				getTrendsData();
				isStart = false;
			}

			if (statue) {
				if (System.currentTimeMillis() - Long.valueOf(nowTime1) > updateTime) {
					nowTime1 = System.currentTimeMillis();
					getTrendsData();
				}
			} else {

				if (System.currentTimeMillis() - Long.valueOf(nowTime1) > noticeTime1
						&& "1".equals(PrefsUtil.getSetting(this, "remindyesorno"))) {
					nowTime1 = System.currentTimeMillis();
					getTrendsData();
				}

				if (System.currentTimeMillis() - Long.valueOf(nowTime2) > noticeTime2
						&& "1".equals(PrefsUtil.getSetting(this, "remindyesorno"))) {
					nowTime2 = System.currentTimeMillis();
					reqRemindInfo();
				}
		}
	}


	private boolean isTopActivity(Context con) {
		ActivityManager activityManager = (ActivityManager) con
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runTaskList = activityManager.getRunningTasks(1);
		if (runTaskList.size() > 0) {
			String currentActivityName = runTaskList.get(0).topActivity
					.getPackageName();
			if (((Context) this).getPackageName().equals(currentActivityName)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	private void reqRemindInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("device", DeviceIdHelper.getInstance(this).getDeviceId() == null ? "" : DeviceIdHelper.getInstance(this).getDeviceId());
		params.put("uid", PrefsUtil.getString(this, "uid"));
		params.put("t" , String.valueOf(new Date().getTime()/1000));
		params.put("source","1");
		params.put("type", "finding_activity");
		params.put("token", SignUtil.getToken(params));

		if(aq==null){
			aq = new AQuery(this);
		}
		aq.ajax(ApiUrls.REMIND_URL, params,
				String.class, this, "remindcallback");
	}

	void babyNotification(String con,String status,String offset) {
		Intent i = new Intent(this, MainFrame.class);
		i.putExtra("status", status);
		i.putExtra("offset", offset);

		addNotification(tittle, con, 100,i);
		PrefsUtil.saveString(this, new String[]{"lastNotificationMsg",con});
	}

	void remind() {
		if (!isrun) {

			Thread r = new Thread(new Runnable() {
				public void run() {
					while (!destroyed) {
						isShowNotification();
						String data = PregnancyTips.getDailyTip(VichineService.this);
						if (data!=null) {
							String[] datas = data.split("&");
							if (datas.length==3) {
								String status = datas[0];
								String offset = datas[1];
								String content = datas[2];
								String lastMsg = PrefsUtil.getString(VichineService.this,"lastNotificationMsg");
								//第一次发送
								if(lastMsg.equals("")){
									babyNotification(content,status,offset);
								}else{
									Date cDate = new Date();
									int xiaoshi = cDate.getHours();
									//新内容发送通知 并且将推送发送时间，设置在上午11点(不包括11点) - 晚上8点(不包括8点)
									if(xiaoshi >11 && xiaoshi < 20 && !lastMsg.equals(content)){
										babyNotification(content,status,offset);
									}
								}

							}
						}
						try {
							Thread.sleep(60000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			r.start();
			isrun = true;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("onStartCommand", "服务onStartCommand...");

		return super.onStartCommand(intent, START_STICKY, startId);
	}



	/* ----------------------------------------回调代码 -----------------------------------------*/

	public void remindcallback(String urlContent, String rs, AjaxStatus status) {
		if (rs != null && JsonResponseUtil.isStatusOk(rs)) {
			BeanJsonParser<RemindBean> parser = new BeanJsonParser<RemindBean>(
					RemindBean.class);

			String type = parser.getDataString(rs, "type");
			if (type != null) {
				if (type.equals("detail")) {
					String title = parser.getDataString(rs, "title");
					String fid = parser.getDataString(rs, "fid");
					String tid = parser.getDataString(rs, "tid");
					String siteflag = parser.getDataString(rs, "siteflag");
					if (siteflag.equals("mmq")) {
						Intent notificationIntent = new Intent(this,
								MainFrame.class);
						notificationIntent.putExtra("fid", fid);
						notificationIntent.putExtra("tid", tid);
						addNotification(tittle, title, 10, notificationIntent);
					} else if (siteflag.equals("tlq")) {
						Intent notificationIntent = new Intent(this,
								MainFrame.class);
						notificationIntent.putExtra("tid", tid);
						notificationIntent.putExtra("fid", fid);
						notificationIntent.putExtra("site", siteflag);
						addNotification(tittle, title, 11, notificationIntent);
					} else {
						Intent notificationIntent = new Intent(this,
								MainFrame.class);
						notificationIntent.putExtra("fid", fid);
						notificationIntent.putExtra("tid", tid);
						notificationIntent.putExtra("site", siteflag);
						addNotification(tittle, title, 12, notificationIntent);
					}
				} else if (type.equals("list")) {
					String title = parser.getDataString(rs, "title");
					String fid = parser.getDataString(rs, "fid");
					String ffname = parser.getDataString(rs, "fname");
					String siteflag = parser.getDataString(rs, "siteflag");
					if (siteflag.equals("tlq")) {
						Intent notificationIntent = new Intent(this,
								MainFrame.class);
						notificationIntent.putExtra("fid", fid);
						notificationIntent.putExtra("ffname", ffname);
						addNotification(tittle, title, 13, notificationIntent);
					} else if (siteflag.equals("mmq")) {
						Intent notificationIntent = new Intent(this,
								MainFrame.class);
						notificationIntent.putExtra("fid", fid);
						notificationIntent.putExtra("fidName", ffname);
						addNotification(tittle, title, 14, notificationIntent);
					} else {
						Intent notificationIntent = new Intent(this,
								MainFrame.class);
						notificationIntent.putExtra("fid", fid);
						notificationIntent.putExtra("fidName", ffname);
						notificationIntent.putExtra("site", siteflag);
						addNotification(tittle, title, 15, notificationIntent);
					}
				} else if (type.equals("home")) {
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this,
							MainFrame.class);
					addNotification(tittle, title, 16, notificationIntent);
					MMApplication.timesLimit = 0;
				} else if (type.equals("finding")) {
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this,
							MainFrame.class);
					addNotification(tittle, title, 17, notificationIntent);
					MMApplication.timesLimit = 2;
				} else if (type.equals("city")) {
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this,
							MainFrame.class);
					addNotification(tittle, title, 18, notificationIntent);
					MMApplication.timesLimit = 3;
				} else if (type.equals("my")) {
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this,
							MainFrame.class);
					addNotification(tittle, title, 19, notificationIntent);
					MMApplication.timesLimit = 1;
				} else if (type.equals("ad")) {
					String adurl = parser.getDataString(rs, "adurl");
					if (adurl != null && adurl.toLowerCase().contains("http")) {
						String title = parser.getDataString(rs, "title");
						Intent notificationIntent = new Intent(
								Intent.ACTION_VIEW, Uri.parse(adurl));
						addNotification(tittle, title, 20, notificationIntent);
					}
				} else if (type.equals("finding_activity")) {
					String cid = parser.getDataString(rs, "cid");
					String siteflag = parser.getDataString(rs, "siteflag");
					String status_remind = parser.getDataString(rs, "status");
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this, MainFrame.class);
					notificationIntent.putExtra("cid", cid);
					notificationIntent.putExtra("siteflag", siteflag);
					notificationIntent.putExtra("status", status_remind);// 活动状态
					addNotification(tittle, title, 21, notificationIntent);
				} else if (type.equals("finding_activitydetail")) {
					String aid = parser.getDataString(rs, "aid");
					String siteflag = parser.getDataString(rs, "siteflag");
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this, MainFrame.class);
					notificationIntent.putExtra("aid", aid);
					notificationIntent.putExtra("siteflag", siteflag);
					addNotification(tittle, title, 22, notificationIntent);
				} else if (type.equals("finding_recommendbuydetail")) {
					String rid = parser.getDataString(rs, "rid");
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this, MainFrame.class);
					notificationIntent.putExtra("rid", rid);
					addNotification(tittle, title, 23, notificationIntent);
				} else if (type.equals("finding_pregnancy")) {
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this,
							MainFrame.class);
					addNotification(tittle, title, 24, notificationIntent);
				} else if (type.equals("finding_recommendbuy")) {
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this,
							MainFrame.class);
					addNotification(tittle, title, 25, notificationIntent);
				} else if (type.equals("finding_baibao")) {
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this,
							MainFrame.class);
					addNotification(tittle, title, 26, notificationIntent);
				} else if (type.equals("finding_game")) {
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this,
							MainFrame.class);
					addNotification(tittle, title, 27, notificationIntent);
				} else if (type.equals("finding_education")) {
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this,
							MainFrame.class);
					addNotification(tittle, title, 28, notificationIntent);
				} else if (type.equals("finding_parenting")) {
					String title = parser.getDataString(rs, "title");
					Intent notificationIntent = new Intent(this,
							MainFrame.class);
					addNotification(tittle, title, 29, notificationIntent);
				}
			}
		}
	}

	public void userCallback(String urlContent, String rs, AjaxStatus status) {
		if (rs != null && JsonResponseUtil.isStatusOk(rs)) {
			BeanJsonParser<TrendsBean> parser = new BeanJsonParser<TrendsBean>(
					TrendsBean.class);
			TrendsBean _hashBean = parser.parseData(rs);

			if (_hashBean != null) {
				if (statue) {// 应用在前台
					requestNewTrends(_hashBean);
				} else {
					if (_hashBean.getPmnum() != null
							&& !"".equals(_hashBean.getPmnum())
							&& !"0".equals(_hashBean.getPmnum())) {
						addNotification(
								"宝宝疫苗短消息",
								"你有" + _hashBean.getPmnum() + "条新短消息,请点击查看", 8);
						PrefsUtil.saveValue(this, new String[] { "pmnum",
								_hashBean.getPmnum() });
						PrefsUtil.saveValue(this,new String[] { "pmnumupdatetime",String.valueOf(delay)});
					}
					if (_hashBean.getNoticenum() != null
							&& !"".equals(_hashBean.getNoticenum())
							&& !"0".equals(_hashBean.getNoticenum())
							&& !"0".equals(_hashBean.getNoticenum())) {

						addNotification(
								"宝宝疫苗提醒消息",
								"你有" + _hashBean.getNoticenum() + "条新提醒,请点击查看", 9);
						PrefsUtil.saveValue(this, new String[] { "noticenum",
								_hashBean.getNoticenum() });
						PrefsUtil.saveValue(this,new String[] { "trendsupdatetime",String.valueOf(delay)});
					}
				}
			}
		}
	}

	private void requestNewTrends(TrendsBean bean) {
		int num = Integer.parseInt(bean.getFeeds() == null ? "0" : bean
				.getFeeds());
		int num2 = Integer.parseInt(bean.getNoticenum() == null ? "0" : bean
				.getNoticenum());
		int num3 = Integer.parseInt(bean.getPmnum() == null ? "0" : bean
				.getPmnum());

		if (num >= 99) {
			num = 99;
		}
		if (num2 >= 99) {
			num2 = 99;
		}
		if (num3 >= 99) {
			num3 = 99;
		}
		if (num < 0) {
			num = 0;
		}
		if (num2 < 0) {
			num2 = 0;
		}
		if (num3 < 0) {
			num3 = 0;
		}

		Intent sintent = new Intent();
		sintent.setAction("cn.albevex.vichine.trends.change");
		sintent.putExtra("feeds", num + "");
		sintent.putExtra("noticenum", num2 + "");
		sintent.putExtra("pmnum", num3 + "");
		this.sendBroadcast(sintent);
	}
}
