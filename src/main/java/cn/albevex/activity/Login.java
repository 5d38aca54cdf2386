/*
 * Runs the login screen: it checks a typed username and password, signs them and posts them to the
 * login endpoint, or gets a third-party id through Weibo or QQ authorization and posts that to a
 * matching endpoint. On success, each path parses the response into a LoginUserInfoBean, stores it
 * in preferences and the UserDao table, returns it to the caller with result code 2 plus a credit
 * value, sends broadcasts through sendAction, and finishes. The shared LoadDialog ld and the
 * isShow flag keep a progress dialog visible while a third-party authorization is in progress.
 * isLaunch comes from the starting intent and decides whether MainFrame is opened after login.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.albevex.data.CircleTypeDao;
import cn.albevex.data.UserDao;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.util.ActionReporter;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.CityCodes;
import cn.albevex.util.ConfirmDialog;
import cn.albevex.util.DeviceIdHelper;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.QqShare;
import cn.albevex.util.ResultCallback;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener{
	Button btn_login, btn_register, btn_sinalogin, btn_qqlogin;
	/**
	 * qq_uid keeps the openid that onQqResult received, so qqlogincallback can hand it to Bind
	 * when the server answers errno "-30".
	 */
	String username, password, uid, qq_uid;
	EditText et_username, et_password;
	AQuery aq;
	/**
	 * Set while a Weibo or QQ login request is in flight, so onResume shows the dialog again after
	 * the authorization screen returns; the response callbacks clear it.
	 */
	boolean isShow = false;
	LoadDialog ld;
	UserDao uids;
	int screenWidth, screenHeight;
	/**
	 * Only the exact value "isLaunch" makes a successful login also start MainFrame; any other
	 * value, including null, just finishes with the result.
	 */
	String isLaunch;
	LinearLayout ll_rem;
	TextView tv_rem1,tv_rem2,tv_rem3;
	ScrollView content;
	LoginUserInfoBean luib;
	QqShare qqQtencentUtil;
	/**
	 * sin_uid keeps the Weibo uid from requestSinaLogin so sinaLoginCallBack can pass it to Bind.
	 */
	String sin_uid;
	
	/**
	 * Shared by all three success paths before finish. It clears the stored avatar path, the
	 * circle type cache and the saved user index. It then broadcasts a user change with
	 * isChangeUser true and sets MMApplication.enabled before that broadcast goes out.
	 */
	private void sendAction(){
		PrefsUtil.putValues(this, new String[] { "avatar_file_path", "" });
		// 清空圈子等级别缓存
		new CircleTypeDao(this).clearCircleTypes();
		UserIndexInfoBean userIndexInfoBean = new UserIndexInfoBean();
		PrefsUtil.saveUserIndex(this, userIndexInfoBean);
		Intent intent2=new Intent();
		intent2.setAction("cn.albevex.vichine.user.change");
		intent2.putExtra("isChangeUser", true);
		MMApplication.enabled=true;
		sendBroadcast(intent2);
		this.setNoticeAction();
	}
	/**
	 * Sends the trends change broadcast with "0" for feeds, pmnum and noticenum.
	 */
	private void setNoticeAction(){
		Intent intent2=new Intent("cn.albevex.vichine.trends.change");
		intent2.putExtra("feeds", "0");
		intent2.putExtra("pmnum", "0");
		intent2.putExtra("noticenum", "0");
		sendBroadcast(intent2);
	}
	// 判断是否为空
	boolean checkEmpty() {
		// Fills the username and password fields that login() later sends. The password is read
		// only after the username passes. Example: username "  ab " trims to "ab" (length 2,
		// passes), password "abc" has length 3, so the code shows the 4-character toast and
		// returns false.
		username = et_username.getText().toString().trim();
		Animation shake;
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (username.length() < 1) {
			et_username.startAnimation(shake);
			et_username.requestFocus();
			return false;
		} else if (username.length() >= 1 && username.length() <= 21) {
			password = et_password.getText().toString().trim();
			if (password.length() < 1) {
				et_password.startAnimation(shake);
				et_password.requestFocus();
				return false;
			} else if (password.length() < 4) {
				ToastUtil.showToast(this, "密码至少4个字符");
				return false;
			} else {
				return true;
			}
		} else {
			ToastUtil.showToast(this, "用户名1-21个字符");
			return false;
		}
	}

	/**
	 * AQuery finds this method by its name string from login(), so renaming it breaks the
	 * callback. A null result means no response and shows the network error toast.
	 * checkStatusWithToast decides success and shows its own message on failure.
	 */
	public void dataajaxcallback(String url, String result, AjaxStatus status) {
		ld.dismiss();
		if (result != null) {
			if (JsonResponseUtil.checkStatusWithToast(this, result,true)) {	
				EventReporter.reportEvent(this, "login_loginok");
				BeanJsonParser<LoginUserInfoBean> parser = new BeanJsonParser<LoginUserInfoBean>(LoginUserInfoBean.class);
				String credit=BeanJsonParser.getJsonText(result, "credit");
				luib = parser.parseObjectOrRoot(result, "data");
				new ActionReporter().reportAction(this, luib.getUid(), luib.getBb_type(), luib.getBb_birthday(), "BM_ACTION_LOGIN");

				// The server's city name is mapped to a code here, but the code is used only in
				// the branch where that name is present.
				String city=CityCodes.cityToCode(luib.getCityname());
				uids.resetStatusExcept(luib.getUid());
				Intent intent=new Intent();
				// With no server city, the user is sent to PerfectInfo. The city name falls back
				// to the stored "cityname" preference, and site is set only when that preference
				// maps to a non-empty code.
				if ((luib.getCityname()==null)||luib.getCityname().equals("")) {
					String cityCode = CityCodes.cityToCode(PrefsUtil.getValue(this, "cityname"));
					if (cityCode==null||"".equals(cityCode)) {
						
					}else {
						luib.setSite(cityCode);
					}
					
					luib.setCityname(PrefsUtil.getValue(this, "cityname"));
					PrefsUtil.saveUser(this, luib);
					uids.insert(luib);
					intent.setClass(this, PerfectInfo.class);
					intent.putExtra("username", luib.getUsername());
					intent.putExtra("uid", luib.getUid());
					intent.putExtra("hash", luib.getHash());
					intent.putExtra("bb_type", luib.getBb_type());
					intent.putExtra("isLaunch",isLaunch);
					ActivityStackManager.getInstance().startActivity(this,intent);
					ToastUtil.showToast(this, "请先完善信息");
					// A new Intent is built so the result returned to the caller carries only user
					// and credit, not the PerfectInfo component and extras that were just used to
					// start it.
					intent=new Intent();
					intent.putExtra("user", luib);
					intent.putExtra("credit", credit);
					setResult(2, intent);
					sendAction();
					finish();
				} else {
					luib.setSite(city);
					PrefsUtil.saveUser(this, luib);
					uids.insert(luib);
					intent.putExtra("user", luib);
					intent.putExtra("credit", credit);
					setResult(2, intent);
					sendAction();
					// The same intent that carries the result is reused to start MainFrame, so
					// MainFrame also receives the user and credit extras.
					if ("isLaunch".equals(isLaunch)) {
						intent.setClass(this, MainFrame.class);
						ActivityStackManager.getInstance().startActivity(this,intent);
					}
					finish();
				}
			}
		} else {
			ToastUtil.showNetworkError(this);
		}
	}

	/**
	 * Reads the default display's size in pixels into screenWidth and screenHeight.
	 */
	public void getScreen() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		screenHeight = metric.heightPixels; // 屏幕高度（像素）
	}

	/**
	 * Must run after setContentView, because it looks up the layout's views. It also reads uid and
	 * isLaunch from preferences and the intent.
	 */
	void init() {
		ld = new LoadDialog(this);
		aq = new AQuery(this);
		uid = PrefsUtil.getStringValue(this, "uid");
		uids = new UserDao(this);
		ll_rem=(LinearLayout) findViewById(R.id.rem);
		tv_rem1=(TextView) findViewById(R.id.tv_rem1);
		tv_rem2=(TextView) findViewById(R.id.tv_rem2);
		tv_rem3=(TextView) findViewById(R.id.tv_rem3);
		tv_rem1.setText(Html.fromHtml("<u>"+"已在"+"</u>"));
		tv_rem2.setText(Html.fromHtml("<u>"+"QQ空间"+"</u>"));
		tv_rem3.setText(Html.fromHtml("<u>"+"使用妈妈圈的美妈看这里"+"</u>"));
		ll_rem.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.my);
		btn_login.setOnClickListener(this);
		btn_register = (Button) findViewById(R.id.mq);
		btn_register.setOnClickListener(this);
		btn_sinalogin = (Button) findViewById(R.id.sl);
		btn_sinalogin.setOnClickListener(this);
		btn_qqlogin = (Button) findViewById(R.id.ql);
		btn_qqlogin.setOnClickListener(this);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		// When a show_type message is passed in, it is shown as a toast offset by the measured
		// title bar height, and the scroll content is padded by that same height so the form
		// starts below it.
		if(getIntent().getStringExtra("show_type")!=null){
		   int with=ShareHelper.measureViewHeight(findViewById(R.id.titlayout));
		   ToastUtil.showAt(this, getIntent().getStringExtra("show_type"), with);
		   content=(ScrollView) findViewById(R.id.content);
		   content.setPadding(0, with, 0, 0);
		}
		
		isLaunch=getIntent().getStringExtra("isLaunch");
	}

	// 登录
	void login() {
		ld = new LoadDialog(this);
		ld.show();
		ld.setMessage("登录中...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("source", "1");
		// A null device id is sent as an empty string, so the parameter is always present for
		// signing.
		params.put("device_id",DeviceIdHelper.getInstance(this).getDeviceId()==null?"":DeviceIdHelper.getInstance(this).getDeviceId());
		params.put("t", PrefsUtil.getTimestamp(this));
		// The token is computed over the map as it is at this point, so any parameter added after
		// this line would not be covered by it.
		params.put("token", SignUtil.sign(params));
		Log.i("Login", ApiUrls.loginUrl);
		aq.ajax(ApiUrls.loginUrl, params, String.class, this,
				"dataajaxcallback");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2 && data != null) {
			setResult(2, data);
			finish();
		}else if (qqQtencentUtil != null) {
			QqShare.tencent.onActivityResult(requestCode, resultCode, data);
		}
		
		UMSsoHandler ssoHandler = ShareHelper.umSocialService.getConfig().getSinaSsoHandler() ;
		if(ssoHandler !=null){
			if(requestCode ==64132){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rem:
			Uri uri = Uri.parse("http://app.portal.example/wap_qzone.html");
			Intent vIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(vIntent);
			break;
		case R.id.my:
			// A username that already exists in the local user table is refused before any request
			// is made.
			if (checkEmpty()) {
				if (uids.countByUsername(username) == 0) {
					login();
				} else {
					ToastUtil.showToast(this, "账户已登录");
				}
			}
			break;
		case R.id.mq:
			EventReporter.reportEvent(this, "login_register");
			Intent intent = new Intent(this, Register.class);
			intent.putExtra("isLaunch", isLaunch);
			// Register is started with request code 2, so its result-2 reply comes back through
			// onActivityResult and is forwarded.
			startActivityForResult(intent, 2);
			setResult(2);
			break;
		case R.id.sl:
			EventReporter.reportEvent(this, "login_loginsina");
			// A fresh SinaSsoHandler is installed before authorization so onActivityResult can
			// find it through getSinaSsoHandler.
			ShareHelper.umSocialService.getConfig().setSinaSsoHandler(new SinaSsoHandler());
			ShareHelper.umSocialService.doOauthVerify(this, SHARE_MEDIA.SINA, sina_call_lis);
			break;
		case R.id.ql:
			EventReporter.reportEvent(this, "login_loginqq");
			qqQtencentUtil = new QqShare(this, onQqResult);
			qqQtencentUtil.toggleLogin();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only onComplete acts. It ignores a null bundle; otherwise it marks isShow, shows the dialog
	 * and requests login with the bundle's "uid".
	 */
	SocializeListeners.UMAuthListener sina_call_lis = new SocializeListeners.UMAuthListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
			
		}
		
		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			
		}
		
		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			if (value != null) {
				isShow=true;
				ld.show();
				ld.setMessage("登录中...");
				requestSinaLogin(value.getString("uid"));
			}
			
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			
		}
	};

	/**
	 * Receives the QQ openid as result, signs it the same way as the password login, and posts it.
	 * The reply goes to qqlogincallback.
	 */
	ResultCallback onQqResult = new ResultCallback() {

		@Override
		public void onResult(String result) {
			ld.show();
			ld.setMessage("登录中...");
			isShow=true; 
			qq_uid = result;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("openid", result);
			params.put("source", "1");
			params.put("device_id",DeviceIdHelper.getInstance(Login.this).getDeviceId()==null?"":DeviceIdHelper.getInstance(Login.this).getDeviceId());
			params.put("t", PrefsUtil.getTimestamp(Login.this));
			params.put("token", SignUtil.sign(params));
			aq.ajax("http://mapi.portal.example/app_cdc/v1_0_0/api/app/qq_login.php", params, String.class, Login.this,
					"qqlogincallback");
		}
	};

	/**
	 * Success means status "1". A missing credit or data field throws, and the catch shows the
	 * request-failed toast. On failure, errno is read from the errmsg object: "-30" sends the user
	 * to Bind with the openid and an empty username, and any other errno shows the server's msg.
	 */
	public void qqlogincallback(String url, String result, AjaxStatus status) {
		isShow=false;
		ld.dismiss();
		if (result != null) {
			try {
				JSONObject jo = new JSONObject(result);
				if ("1".equals(jo.getString("status"))) {
					String credit=jo.getString("credit");
					EventReporter.reportEvent(this, "login_loginqqok");
					BeanJsonParser<LoginUserInfoBean> parser = new BeanJsonParser<LoginUserInfoBean>(LoginUserInfoBean.class);
					luib = parser.parseObjectOrRoot(result, "data");
					
					new ActionReporter().reportAction(this, luib.getUid(), luib.getBb_type(), luib.getBb_birthday(), "BM_ACTION_QQLOGIN");
					// The user is inserted and the others reset only when this uid is new. A uid
					// already stored only triggers a toast, but the user is still saved and the
					// flow still finishes.
					if (uids.countByUid(luib.getUid()) == 0) {
						uids.insert(luib);
						uids.resetStatusExcept(luib.getUid());

					} else {
						ToastUtil.showToast(this, "账户已登录");
					}
					PrefsUtil.saveUser(this, luib);

					Intent intent = new Intent();
					intent.putExtra("user", luib);
					intent.putExtra("credit", credit);
					setResult(2, intent);
					sendAction();
					if ("isLaunch".equals(isLaunch)) {
						intent.setClass(this, MainFrame.class);
						ActivityStackManager.getInstance().startActivity(this,intent);
					}
					finish();
				} else {
					JSONObject jo2 = jo.getJSONObject("errmsg");
					String errmsg = jo2.getString("errno");
					if (errmsg.equals("-12")) {
						ToastUtil.showToast(this, jo2.getString("msg"));
					} else if (errmsg.equals("-30")) {
						ToastUtil.showToast(this, "请先完善信息");
						ActivityStackManager.getInstance().startActivityForResultDefault(this,new Intent(
								this, Bind.class).putExtra("openid", qq_uid)
								.putExtra("username", "").putExtra("isLaunch", isLaunch));
					} else {
						ToastUtil.showToast(this, jo2.getString("msg"));
					}
				}
			} catch (Exception e) {
				ToastUtil.showRequestFailed(this);
			}
		} else {
			ToastUtil.showNetworkError(this);
		}
	}
	
	/**
	 * Stores the uid for a possible Bind step, then posts the signed parameters. The reply goes to
	 * sinaLoginCallBack.
	 */
	void requestSinaLogin(String uid){
		sin_uid=uid;
		HashMap<String,String>params=new HashMap<String,String>();
		params.put("uid", uid);
		params.put("source", "1");
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("device_id",DeviceIdHelper.getInstance(Login.this).getDeviceId()==null?"":DeviceIdHelper.getInstance(Login.this).getDeviceId());
		params.put("token", SignUtil.sign(params));
		aq.ajax("http://mapi.portal.example/app_cdc/v1_0_0/api/app/weibo_login.php", params, String.class, this,
				"sinaLoginCallBack");
	}

/**
 * Works like qqlogincallback, with the Weibo uid. Errno "-12" shows the server's msg, and "-30"
 * opens Bind with sina_uid.
 */
public void sinaLoginCallBack(String url, String result, AjaxStatus status) {
	isShow=false;
	ld.dismiss();
	if (result != null) {
		try {
			JSONObject jo = new JSONObject(result);
			if (jo.getString("status").equals("1")) {
				String credit=jo.getString("credit");
				EventReporter.reportEvent(this, "login_loginsinaok");
				BeanJsonParser<LoginUserInfoBean> parser = new BeanJsonParser<LoginUserInfoBean>(LoginUserInfoBean.class);
				luib = parser.parseObjectOrRoot(result, "data");
				new ActionReporter().reportAction(this, luib.getUid(), luib.getBb_type(), luib.getBb_birthday(), "BM_ACTION_SINALOGIN");
				if (uids.countByUid(luib.getUid()) == 0) {
					uids.insert(luib);
					uids.resetStatusExcept(luib.getUid());
				} else {
					ToastUtil.showToast(this, "账户已登录");
				}
				PrefsUtil.saveUser(this, luib);

				Intent intent = new Intent();
				intent.putExtra("user", luib);
				intent.putExtra("credit", credit);
				sendAction();
				setResult(2, intent);
				if ("isLaunch".equals(isLaunch)) {
					intent.setClass(this, MainFrame.class);
					ActivityStackManager.getInstance().startActivity(this,intent);
				}
				finish();
			} else {
				JSONObject jo2 = jo.getJSONObject("errmsg");
				String error_no = jo2.getString("errno");
				if (error_no.equals("-12")) {
					ToastUtil.showToast(this, jo2.getString("msg"));
				} else if ("-30".equals(error_no)) {
					ToastUtil.showToast(this, "请先完善信息");
					ActivityStackManager.getInstance().startActivityForResultDefault(this,new Intent(this, Bind.class)
							.putExtra("sina_uid", sin_uid).putExtra(
							"username", "").putExtra("isLaunch", isLaunch));
				}
			}
		} catch (Exception e) {
			ToastUtil.showRequestFailed(this);
		}
	} else {
		ToastUtil.showNetworkError(this);
	}
}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		EventReporter.reportEvent(this, "login_intologin");
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		uid = PrefsUtil.getStringValue(this, "uid");
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("".equals(uid)) {
				ConfirmDialog cd = new ConfirmDialog(this, R.style.MyDialog);
				cd.show();
			} else {
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	protected void onResume() {
		if(isShow){
			ld.show();
			ld.setMessage("登录中...");
			isShow=false;
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
