/*
 * Main screen of the app: it hosts the Main fragment in a content frame with a left sliding menu
 * from the base class. On creation it requests a push token, starts location updates, registers
 * with the WeChat API and a receiver for closing system dialogs, then asks the server for daily
 * login credit and for a newer version. Both answers come back through AQuery callbacks named by
 * string. It then routes the launch: goTo reads intent extras, gotoApp reads a deep link. The flag
 * field stops a handled deep link from being opened again on onRestart.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.albevex.bean.VersionBean;
import cn.albevex.bean.VichineListDetailBean;
import cn.albevex.fragment.Main;
import cn.albevex.receiver.HomeReceiver;
import cn.albevex.util.MMApplication;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.IntentCallback;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.QqShare;
import cn.albevex.util.SharePopup;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ActionReporter;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.ConfirmDialog;
import cn.albevex.util.JsonResponseUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.huawei.android.pushagent.api.PushManager;
import com.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class MainFrame extends MenuFragmentActivity
{
	/**
	 * Held so the "show" branch of goTo can switch the fragment's tab through main.onClick.
	 */
	private Main main;
	/**
	 * Static so code outside this activity can reach the sliding menu; onDestroy clears it only
	 * when it still points at this instance's menu.
	 */
	public static SlidingMenu sm;
	private IWXAPI api;
	HomeReceiver homeReceiver;
	String uid;
	AQuery aq;
	LoadDialog ld;
	/**
	 * Starts true and is set false by gotoApp once an intent carries a link with a query, so
	 * onCreate and onRestart stop calling gotoApp.
	 */
	private boolean flag = true;
	private boolean IsFirst = false;
	/**
	 * Stores one listener shared by all instances; a later call replaces an earlier one, and
	 * onActivityResult calls it only when MMApplication.state is 5.
	 */
	public static void setOnCallBack(IntentCallback onCallBack)
	{
		callBack = onCallBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy so the stack manager does not keep a finished
		// activity.
		ActivityStackManager.getInstance().addActivity(this);
		uid = PrefsUtil.getString(this, "uid");

		setContentView(R.layout.vichinemainframe);

		main = new Main();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_big, main).commit();

		sm = this.getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowWidth(5);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.5f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setBehindScrollScale(0.5f);
		PushManager.requestToken(this);

		// mLocClient must be assigned before setLocationOption, which dereferences it, and the
		// options must be set before start().
		mLocClient = ((MMApplication) getApplication()).locationClient;
		setLocationOption();
		mLocClient.start();
		aq = new AQuery(this);
		// 拿到app_id
		api = WXAPIFactory.createWXAPI(this, getString(R.string.vichine_weichat_app_id), false);
		// 注册到微信
		api.registerApp(getString(R.string.vichine_weichat_app_id));
		// The same receiver is passed to ConfirmDialog from the back key and from the update
		// dialog's cancel button, and it is unregistered in onDestroy.
		IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		homeReceiver = new HomeReceiver();
		registerReceiver(homeReceiver, mHomeFilter);
		// Both requests are asynchronous, so their callbacks may run after goTo and gotoApp have
		// already started other activities.
		isaddintegral();
		checkVersion();

		// 打开客户端
		new ActionReporter().reportAction(this, "BM_ACTION_OPENCLIENT");
		// Extra-based routing runs first, then deep-link handling if flag is still true.
		goTo();
		if (flag)
			gotoApp();
	}

	/**
	 * Requests credit when no time is stored, or when more than 10 * 60 * 60 = 36000 seconds (ten
	 * hours) have passed since the stored epoch-second time; e.g. stored 1000 and now 37001 gives
	 * 36001, so the request is sent.
	 */
	void isaddintegral()
	{
		String time = PrefsUtil.getStringOrEmpty(this, "Addjifentime");
		if (!time.equals(""))
		{
			long t = Long.parseLong(time);
			long time1 = (new Date().getTime()) / 1000;
			if ((time1 - t) > 10 * 60 * 60)
			{

				addintegral();
			}
		}
		else
		{
			addintegral();
		}
	}

	/**
	 * Builds the parameter map, has SignUtil turn it into a signed URL, and lets AQuery invoke the
	 * public method named "integralcallback" on this object by name, so renaming that method
	 * breaks the callback.
	 */
	void addintegral()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "daylogin");
		map.put("uid", uid);
		map.put("appkey", "YOUR_APP_KEY");
		map.put("t", PrefsUtil.getTime(this));
		String url = SignUtil.sign("http://api.parenting.example/app_cdc/v1_0_0/api/app/credit.php", map);
		aq.ajax(url, String.class, this, "integralcallback");
	}

	public void integralcallback(String url, String s, AjaxStatus status)
	{
		if (null != s)
		{
			if (JsonResponseUtil.isStatusOk(s))
			{
				// "addcredit":"0"
				try
				{
					// The time is saved before parsing, so a reply that passes the status check
					// but lacks data still starts the ten-hour wait in isaddintegral.
					PrefsUtil.putString(this, new String[] { "Addjifentime", (new Date().getTime()) / 1000 + "" });
					JSONObject job;
					job = new JSONObject(s);
					job = job.getJSONObject("data");
					String addcredit = job.getString("addcredit");
					if (addcredit != null && !addcredit.equals(""))
					{
						// A non-numeric addcredit throws here and is caught below, so no popup or
						// toast appears; a value of 0 or less also shows nothing.
						int jifen = Integer.parseInt(addcredit);
						if (jifen > 0)
						{
							SharePopup pop = new SharePopup(MainFrame.this);
							pop.showTipDelayed(findViewById(R.id.main_big), jifen + "");
							ToastUtil.show(this, "首次登陆加积分成功");
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void checkVersion()
	{
		Log.i("MainFrame", "检测版本");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "android");
		// A null channel is sent as an empty c_source rather than the text "null".
		map.put("c_source", MMApplication.channel == null ? "" : MMApplication.channel);
		map.put("v", ShareHelper.getAppVersion(this) + "");
		Log.i("MainFrame", map.toString());
		String url = SignUtil.sign("http://api.parenting.example/app_cdc/updateversion.php", map);
		aq.ajax(url, String.class, this, "ajaxCallBack");
	}

	public void ajaxCallBack(String url, String s, AjaxStatus status)
	{
		Log.i("MainFrame", String.valueOf(s));
		if (null != s)
		{
			// Only a reply accepted by JsonResponseUtil is parsed; anything else stops here, with
			// the true flag passed through to its toast handling.
			if (JsonResponseUtil.checkStatusWithToast(this, s, true))
			{
				final VersionBean bean = new BeanJsonParser<VersionBean>(
						VersionBean.class).parseData(s);
				System.out.println("=========================");
				System.out.println(bean.toString());
				// Only the exact string "true" in is_update shows the dialog; null or any other
				// value means no update.
				if (bean.getIs_update() != null && bean.getIs_update().equals("true"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("软件升级").setMessage(bean.getTitle())
							.setPositiveButton("更新", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									Intent i = new Intent();
									// setPackage limits the service intent to this app's own
									// package, and the extras carry the name, download URL and
									// version for the update service.
									i.setAction("cn.albevex.vichine.UPDATE_SERVICE");
									i.setPackage(getPackageName());
									i.putExtra("apkname", getResources().getString(R.string.app_name));
									i.putExtra("apkpath", bean.getUrl());
									i.putExtra("apkversion", bean.getVersion());
									startService(i);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// The dialog may outlive the activity, so the confirm dialog
									// is shown only while the activity is not finishing.
									if(!MainFrame.this.isFinishing())
									{										
										new ConfirmDialog(MainFrame.this,homeReceiver,R.style.MyDialog).show();
									}
								}

							});

					builder.create().show();
				}
			}
		}
	}

	private void gotoApp()
	{
		String jumpString = getIntent().getDataString();
		// uid is read again because login may have happened since onCreate, when this runs from
		// onRestart.
		uid = PrefsUtil.getString(this, "uid");
		if (null == jumpString || "".equals(jumpString) || uid == null
				|| "".equals(uid) || !jumpString.contains("?"))
		{
			return;
		}
		// Set before the host check, so a link rejected below is also never retried on a later
		// onRestart.
		flag = false;
		String newurl = jumpString.substring(jumpString.indexOf("?") + 1,
				jumpString.length());
		// The session goes only to a page on the host of the red-packet page that the server gave.
		String hongbaoHost = Uri.parse(PrefsUtil.getString(this, "hongbao_url")).getHost();
		if (hongbaoHost == null || !hongbaoHost.equals(Uri.parse(newurl).getHost()))
		{
			return;
		}
		String hashstring = PrefsUtil.getString(this, "hash");
		String urlstring = newurl + "&uid=" + uid + "&hash=" + hashstring;
		Intent webIntent = new Intent(MainFrame.this, WebViewDetail.class);
		webIntent.putExtra("urlpath", urlstring);
		webIntent.putExtra("title", "抢红包");
		startActivity(webIntent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// HomeReceiver sets this static flag outside this class; resetting it here reports one
		// more client-open action per return to the app.
		if (HomeReceiver.isResume)
		{
			HomeReceiver.isResume = false;
			new ActionReporter().reportAction(this, "BM_ACTION_OPENCLIENT");
		}
		// Re-applied on each resume so the soft keyboard stays hidden when the screen comes back.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	LocationClient mLocClient;

	private void setLocationOption()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(800);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		ActivityStackManager.getInstance().removeActivity(this);
		// Another MainFrame may have replaced the static sm, so it is cleared only when it is
		// still this activity's menu.
		if (sm == getSlidingMenu())
			sm = null;
		if (mLocClient != null)
			mLocClient.stop();
		if (homeReceiver != null)
			unregisterReceiver(homeReceiver);
	}

	@Override
	protected void onRestart()
	{
		// Runs before super.onRestart, so a deep link set through onNewIntent is opened when the
		// activity comes back, unless one was already handled.
		if (flag)
			gotoApp();
		super.onRestart();
	}

	private static IntentCallback callBack;

	/**
	 * Hands each result to the sharing SDKs, the Sina SSO handler and the static callBack, then to
	 * super so fragments still get it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK && null != data
				&& !"".equals(data.getStringExtra("key_error_code")))
		{
			// getController is called first, presumably so share state exists before
			// QqShare.tencent handles the result.
			ShareHelper.getController(this);
			QqShare.tencent.onActivityResult(requestCode, resultCode, data);
		}
		UMSsoHandler sinaSsoHandler = ShareHelper.umSocialService.getConfig()
		// 处理新浪的回调
				.getSinaSsoHandler();
		if (sinaSsoHandler != null
				&& requestCode == 64132)
			sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		if (MMApplication.state == 5
				&& callBack != null)
			callBack.callResutl(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always consumed: an open menu is closed, otherwise the confirm dialog
		// appears, and if sm is null nothing happens.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (sm != null)
			{
				if (sm.isMenuShowing())
				{
					sm.showContent();
				}
				else
				{
					new ConfirmDialog(MainFrame.this,homeReceiver,R.style.MyDialog).show();
				}
			}
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Routes by intent extras. "jump" picks a screen by its integer code and copies the ids it
	 * needs. "credit" shows the credit popup. "show" records the bean and switches the Main
	 * fragment's tab. Only the first matching extra is handled.
	 */
	private void goTo()
	{
		if (getIntent().hasExtra("jump"))
		{
			int type = getIntent().getIntExtra("jump", -1);
			// Removed before routing so the same jump is not repeated when goTo runs again for
			// this intent.
			getIntent().removeExtra("jump");

			switch (type)
			{
			case 8:
				ActivityStackManager.getInstance().startActivityOfClass(MainFrame.this, MessageList.class);
				break;
			case 9:
				ActivityStackManager.getInstance().startActivityOfClass(MainFrame.this, RemindList.class);
				break;
			case 10:
				Intent idetail = new Intent(this, CirclePostDetail.class);
				idetail.putExtra("fid", getIntent().getStringExtra("fid"));
				idetail.putExtra("tid", getIntent().getStringExtra("tid"));
				ActivityStackManager.getInstance().startActivity(this, idetail);
				break;
			case 11:
				Intent i = new Intent(this, SameCircleDetail.class);
				i.putExtra("fid", getIntent().getStringExtra("fid"));
				i.putExtra("tid", getIntent().getStringExtra("tid"));
				i.putExtra("site", getIntent().getStringExtra("site"));
				ActivityStackManager.getInstance().startActivity(this, i);
				break;
			case 12:
				Intent b = new Intent(this, PostsDetail.class);
				b.putExtra("fid", getIntent().getStringExtra("fid"));
				b.putExtra("tid", getIntent().getStringExtra("tid"));
				b.putExtra("site", getIntent().getStringExtra("site"));
				ActivityStackManager.getInstance().startActivity(this, b);
				break;
			case 13:
				Intent icore = new Intent(this, SameCirclePosts.class);
				icore.putExtra("fid", getIntent().getStringExtra("fid"));
				icore.putExtra("ffname", getIntent().getStringExtra("ffname"));
				ActivityStackManager.getInstance().startActivity(this, icore);
				break;
			case 14:
				Intent iquanlist = new Intent(this, CirclePostsList.class);
				iquanlist.putExtra("fid", getIntent().getStringExtra("fid"));
				iquanlist.putExtra("fidName", getIntent().getStringExtra("fidName"));
				ActivityStackManager.getInstance().startActivity(this, iquanlist);
				break;
			case 15:
				Intent ibbslist = new Intent(this, PostsList.class);
				ibbslist.putExtra("fid", getIntent().getStringExtra("fid"));
				ibbslist.putExtra("fidName", getIntent().getStringExtra("fidName"));
				ibbslist.putExtra("site", getIntent().getStringExtra("site"));
				ActivityStackManager.getInstance().startActivity(this, ibbslist);
				break;
				
			// Codes 16 to 19 all send the same broadcast instead of opening a screen.
			case 16:
				sendAction();
				break;
				
			case 17:
				sendAction();
				break;
				
			case 18:
				sendAction();
				break;
				
			case 19:
				sendAction();
				break;
				
			case 21:
				Intent iActivities = new Intent(this, Activities.class);
				iActivities.putExtra("cid", getIntent().getStringExtra("cid"));
				iActivities.putExtra("siteflag", getIntent().getStringExtra("siteflag"));
				iActivities.putExtra("status", getIntent().getStringExtra("status"));
				ActivityStackManager.getInstance().startActivity(this, iActivities);
				break;
			case 22:
				Intent idActivities = new Intent(this, ActivitiesDetail.class);
				idActivities.putExtra("aid", getIntent().getStringExtra("aid"));
				idActivities.putExtra("siteflag", getIntent().getStringExtra("siteflag"));
				ActivityStackManager.getInstance().startActivity(this, idActivities);
				break;
			case 23:
				Intent iMustbuyactivity = new Intent(this, MustBuyDetail.class);
				iMustbuyactivity.putExtra("rid", getIntent().getStringExtra("rid"));
				ActivityStackManager.getInstance().startActivity(this, iMustbuyactivity);
				break;
			case 24:
				Intent iHappyPregnancy = new Intent(this, HappyPregnancy.class);
				ActivityStackManager.getInstance().startActivity(this, iHappyPregnancy);
				break;
			case 25:
				Intent iMustBuy = new Intent(this, MustBuy.class);
				ActivityStackManager.getInstance().startActivity(this, iMustBuy);
				break;
			case 26:
				Intent iUsualTools = new Intent(this, UsualTools.class);
				ActivityStackManager.getInstance().startActivity(this, iUsualTools);
				break;
			case 27:
				Intent igamesapp = new Intent(this, GamesApp.class);
				ActivityStackManager.getInstance().startActivity(this, igamesapp);
				break;
			case 28:
				Intent iEducationApp = new Intent(this, EducationApp.class);
				ActivityStackManager.getInstance().startActivity(this, iEducationApp);
				break;
			case 29:
				Intent iHappyChild = new Intent(this, HappyChild.class);
				ActivityStackManager.getInstance().startActivity(this, iHappyChild);
				break;
			// The status extra decides the target: "1" opens HappyPregnancy and "2" opens
			// HappyChild, both with the offset extra; other values open nothing.
			case 100:
				if(getIntent().getStringExtra("status").equals("1")){
					Intent iHappyPregnancyos = new Intent(this, HappyPregnancy.class);
					iHappyPregnancyos.putExtra("offset",getIntent().getStringExtra("offset"));
					ActivityStackManager.getInstance().startActivity(this, iHappyPregnancyos);
				}else if(getIntent().getStringExtra("status").equals("2")){
					Intent iHappyChildos = new Intent(this, HappyChild.class);
					iHappyChildos.putExtra("offset",getIntent().getStringExtra("offset"));
					ActivityStackManager.getInstance().startActivity(this, iHappyChildos);
				}
				break;
			}
		}
		else if (getIntent().hasExtra("credit"))
		{

			String credit = getIntent().getStringExtra("credit");
			// A credit of "0" shows nothing, but the extra is removed in both cases.
			if (credit != null && !credit.equals("0"))
			{
				SharePopup pop = new SharePopup(MainFrame.this);
				pop.showTipDelayed(findViewById(R.id.main_big), credit);
				ToastUtil.show(this, "每天首次加登录加积分成功");
			}
			getIntent().removeExtra("credit");
		}
		else if (getIntent().hasExtra("show"))
		{
			// Stores a preference whose key is uid followed by the bean id and whose value is the
			// id; e.g. uid "7" and id "42" give key "742" with value "42". It then selects the
			// icon5 tab only once the fragment's vichineFragment exists.
			MMApplication.timesLimit = 5;
			VichineListDetailBean vd = (VichineListDetailBean) getIntent().getSerializableExtra("bean");
			Log.d("main", PrefsUtil.getString(this, "uid") + vd.getId());
			PrefsUtil.putString(this, new String[] { PrefsUtil.getString(this, "uid") + vd.getId(), vd.getId() });
			if (main != null && main.vichineFragment != null)
			{
				main.onClick(main.icon5_lay);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// setIntent must come first so goTo reads the new extras instead of those from the
		// launching intent; gotoApp is not called here.
		this.setIntent(intent);
		goTo();
		super.onNewIntent(intent);
	}
	
	/**
	 * Sent as an implicit broadcast with this action name; whatever registers for it decides what
	 * changes on the main screen.
	 */
	void sendAction(){
		Intent i=new Intent();
		i.setAction("cn.albevex.vichine.main.change");
		sendBroadcast(i);
	}
}
