/*
 * Offers four ways to sign in. Login and Register are started for result with request code 2; Sina
 * and QQ are third-party logins. A third-party login first authorises with the SDK, then posts the
 * returned id to the matching login endpoint. Both replies go through loginCallback, which either
 * stores the user, broadcasts a user change and opens MainFrame, or sends the user to Bind when
 * the server answers errno -30. isShow and loadDialog together keep the progress dialog up across
 * a pause while a login request is pending.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.data.CircleTypeDao;
import cn.albevex.data.UserDao;
import cn.albevex.util.ActionReporter;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.DeviceIdHelper;
import cn.albevex.util.EventReporter;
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

/**
 * 登录方式选择（已使用过但未登录的用户）
 */
public class LoginShow extends BaseActivity implements OnClickListener{
	View ll_mama, ll_register, ll_sina, ll_qq;
	LoadDialog loadDialog;
	AQuery query;
	UserDao userDao;
	LoginUserInfoBean luib;
	QqShare qqQtencentUtil;
	/**
	 * Third-party ids are kept from the auth step so that the Bind intent, built later in the
	 * reply callback, can carry them.
	 */
	String qq_uid, sin_uid;
	/**
	 * True while a third-party login request is in flight; onResume reshows the dialog while it is
	 * set.
	 */
	boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login2);
		init();
	}

	void init() {
		loadDialog = new LoadDialog(this);
		query = new AQuery(this);
		userDao = new UserDao(this);
		ll_mama = findViewById(R.id.ll_mama);
		ll_mama.setOnClickListener(this);
		ll_register = findViewById(R.id.ll_register);
		ll_register.setOnClickListener(this);
		ll_sina = findViewById(R.id.ll_sina);
		ll_sina.setOnClickListener(this);
		ll_qq = findViewById(R.id.ll_qq);
		ll_qq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mama: {
			Intent intent = new Intent(this, Login.class);
			// Login and Register both use request code 2. onActivityResult forwards their result
			// only when they come back with result code 2 and data.
			intent.putExtra("isLaunch", "isLaunch");
			ActivityStackManager.getInstance().startActivityForResult(this, intent, 2);
			break;
		}
		case R.id.ll_register: {
			EventReporter.reportEvent(this, "login_register");
			Intent intent = new Intent(this, Register.class);
			intent.putExtra("isLaunch", "isLaunch");
			ActivityStackManager.getInstance().startActivityForResult(this, intent, 2);
			break;
		}
		case R.id.ll_sina:
			EventReporter.reportEvent(this, "login_loginsina");
			// A new SinaSsoHandler is set on the shared service before each Sina authorisation;
			// onActivityResult later reads it back from the same config.
			ShareHelper.umSocialService.getConfig().setSinaSsoHandler(new SinaSsoHandler());
			ShareHelper.umSocialService.doOauthVerify(this, SHARE_MEDIA.SINA, sina_call_lis);
			break;
		case R.id.ll_qq:
			EventReporter.reportEvent(this, "login_loginqq");
			// The QqShare instance is kept rather than only used, because onActivityResult
			// forwards results to the QQ SDK only once it is non-null.
			qqQtencentUtil = new QqShare(this, onQqResult);
			qqQtencentUtil.toggleLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 新浪授权回调
	 */
	SocializeListeners.UMAuthListener sina_call_lis = new SocializeListeners.UMAuthListener() {
		@Override
		public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
			// Only a non-null bundle starts the server login. Cancel, error and start do nothing,
			// so the dialog never shows for them.
			if (bundle != null) {
				isShow = true;
				loadDialog.show();
				loadDialog.setMessage("登录中...");
				requestSinaLogin(bundle.getString("uid"));
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA arg0) {
		}
		@Override
		public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
		}
		@Override
		public void onStart(SHARE_MEDIA arg0) {
		}
	};

	/**
	 * QQ登录回调
	 */
	ResultCallback onQqResult = new ResultCallback() {
		@Override
		public void onResult(String openid) {
			loadDialog.show();
			loadDialog.setMessage("登录中...");
			isShow = true;
			qq_uid = openid;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("openid", openid);
			params.put("source", "1");
			// A null device id is sent as an empty string, so the map holds no null when it is
			// signed.
			params.put("device_id", DeviceIdHelper.getInstance(LoginShow.this).getDeviceId()==null?"":DeviceIdHelper.getInstance(LoginShow.this).getDeviceId());
			params.put("t", PrefsUtil.getTimestamp(LoginShow.this));
			// The token is put last because sign reads the map as it stands; a parameter added
			// afterwards would not be part of what it read.
			params.put("token", SignUtil.sign(params));
			// AQuery posts the map as the request body and calls qqlogincallback on this activity
			// by name.
			query.ajax("http://api.example/v1_0_0/api/qq_login.php", params, String.class, LoginShow.this, "qqlogincallback");
		}
	};

	void requestSinaLogin(String uid) {
		sin_uid = uid;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", sin_uid);
		params.put("source", "1");
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("device_id", DeviceIdHelper.getInstance(this).getDeviceId()==null?"":DeviceIdHelper.getInstance(this).getDeviceId());
		params.put("token", SignUtil.sign(params));
		query.ajax("http://api.example/v1_0_0/api/weibo_login.php", params, String.class, this, "sinaLoginCallBack");
	}

	public void qqlogincallback(String url, String result, AjaxStatus status) {
		// The Bind intent is built here with the QQ openid, but loginCallback only uses it on
		// errno -30.
		loginCallback(result, "BM_ACTION_QQLOGIN", "login_loginqqok", new Intent(this, Bind.class).putExtra("openid", qq_uid));
	}

	public void sinaLoginCallBack(String url, String result, AjaxStatus status) {
		loginCallback(result, "BM_ACTION_SINALOGIN", "login_loginsinaok", new Intent(this, Bind.class).putExtra("sina_uid", sin_uid));
	}

	/**
	 * 第三方登录结果：成功进入首页，errno -30 去绑定账号
	 */
	void loginCallback(String result, String action, String event, Intent bind) {
		// Cleared first, so a later onResume does not reshow the dialog for a request that has
		// already finished.
		isShow = false;
		loadDialog.dismiss();
		if (result != null) {
			try {
				JSONObject jo = new JSONObject(result);
				// A missing status key throws and lands in the catch. Any status other than "1" is
				// read as an error carrying an errmsg object.
				if ("1".equals(jo.getString("status"))) {
					String credit = jo.getString("credit");
					EventReporter.reportEvent(this, event);
					BeanJsonParser<LoginUserInfoBean> parser = new BeanJsonParser<LoginUserInfoBean>(LoginUserInfoBean.class);
					luib = parser.parseObjectOrRoot(result, "data");
					new ActionReporter().reportAction(this, luib.getUid(), luib.getBb_type(), luib.getBb_birthday(), action);
					// A uid not stored yet is inserted, and then resetStatusExcept is called with
					// it. An already stored uid only gets a toast, and the login still goes on to
					// save the user and open MainFrame.
					if (userDao.countByUid(luib.getUid()) == 0) {
						userDao.insert(luib);
						userDao.resetStatusExcept(luib.getUid());
					} else {
						ToastUtil.showToast(this, "账户已登录");
					}
					PrefsUtil.saveUser(this, luib);
					Intent intent = new Intent();
					intent.putExtra("user", luib);
					intent.putExtra("credit", credit);
					// sendAction clears the per-user caches and broadcasts the change before the
					// result is set and MainFrame opens.
					sendAction();
					setResult(2, intent);
					intent.setClass(this, MainFrame.class);
					ActivityStackManager.getInstance().startActivity(this, intent);
					finish();
				} else {
					JSONObject errmsg = jo.getJSONObject("errmsg");
					// errno -30 sends the user to Bind with an empty username; any other errno
					// shows the server's msg as a toast.
					if ("-30".equals(errmsg.getString("errno"))) {
						ToastUtil.showToast(this, "请先完善信息");
						bind.putExtra("username", "").putExtra("isLaunch", "isLaunch");
						ActivityStackManager.getInstance().startActivityForResultDefault(this, bind);
					} else {
						ToastUtil.showToast(this, errmsg.getString("msg"));
					}
				}
			} catch (Exception e) {
				ToastUtil.showRequestFailed(this);
			}
		} else {
			ToastUtil.showRequestFailed(this);
		}
	}

	/**
	 * Resets the avatar path, the cached circle types and the user index info, and sets
	 * MMApplication.enabled. It then broadcasts the user-change action with isChangeUser true, so
	 * that receivers of that action can reload for the new user.
	 */
	private void sendAction() {
		PrefsUtil.putPrefs(this, new String[] { "avatar_file_path", "" });
		new CircleTypeDao(this).clearCircleTypes();
		PrefsUtil.saveUserIndexInfo(this, new UserIndexInfoBean());
		Intent intent = new Intent();
		intent.setAction("cn.albevex.vichine.user.change");
		intent.putExtra("isChangeUser", true);
		MMApplication.enabled = true;
		sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 with data means Login or Register finished a login, so this screen passes
		// the same data on and closes. Otherwise the result goes to the QQ SDK, but only if a QQ
		// login was started here.
		if (resultCode == 2 && data != null) {
			setResult(2, data);
			finish();
		} else if (qqQtencentUtil != null) {
			QqShare.tencent.onActivityResult(requestCode, resultCode, data);
		}
		UMSsoHandler ssoHandler = ShareHelper.umSocialService.getConfig().getSinaSsoHandler();
		// Independently of the branch above, the Sina SSO handler receives only results that carry
		// this request code.
		if (ssoHandler != null && requestCode == 64132) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Reshows the dialog once and clears the flag, so a second resume with no new request
		// shows nothing.
		if (isShow) {
			loadDialog.show();
			loadDialog.setMessage("登录中...");
			isShow = false;
		}
		super.onResume();
	}
}
