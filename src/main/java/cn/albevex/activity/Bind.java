/*
 * Completes a first sign-in from a third-party account. The user enters a username, email and
 * password, checkEmpty validates them, and bind posts them with either openid or sina_uid. On
 * success bindcallback stores the returned user, returns result code 2 carrying the user, clears
 * per-user caches and broadcasts the change. When launched with isLaunch, it also opens the main
 * screen before finishing.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.data.CircleTypeDao;
import cn.albevex.data.UserDao;
import cn.albevex.util.ActionReporter;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.CityCodes;
import cn.albevex.util.DeviceIdHelper;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

/**
 * 第三方账号首次登录：完善站内账号并绑定
 */
public class Bind extends BaseActivity implements View.OnClickListener{
	EditText et_un, et_email, et_ps;
	TextView tv_submit, tv_back;
	/**
	 * A non-null openid selects the openid parameter, the reported action and the "share" value;
	 * otherwise sina_uid is used. username, email and pw are filled by checkEmpty for bind to
	 * send.
	 */
	String openid, sina_uid, username, email, pw, isLaunch;
	AQuery aq;
	LoadDialog ld;
	UserDao uids;
	LoginUserInfoBean luib;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind);
		init();
	}

	void init() {
		openid = getIntent().getStringExtra("openid");
		sina_uid = getIntent().getStringExtra("sina_uid");
		isLaunch = getIntent().getStringExtra("isLaunch");
		aq = new AQuery(this);
		ld = new LoadDialog(this);
		uids = new UserDao(this);
		et_un = (EditText) findViewById(R.id.et_un);
		et_un.setText(getIntent().getStringExtra("username"));
		et_email = (EditText) findViewById(R.id.et_email);
		et_ps = (EditText) findViewById(R.id.et_ps);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
	}

	/**
	 * 验证填写是否合法
	 */
	boolean checkEmpty() {
		// The shake and focus apply only to empty fields; length and format failures show a toast
		// alone.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		username = et_un.getText().toString().trim();
		if (username.length() < 1) {
			et_un.startAnimation(shake);
			et_un.requestFocus();
			ToastUtil.showToast(this, "用户名不能为空");
			return false;
		} else if (username.length() < 3 || username.length() > 21) {
			ToastUtil.showToast(this, "用户名3-21个字符");
			return false;
		}
		email = et_email.getText().toString().trim();
		if (email.length() < 1) {
			et_email.startAnimation(shake);
			et_email.requestFocus();
			ToastUtil.showToast(this, "邮箱不能为空");
			return false;
		} else if (!email.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
			ToastUtil.showToast(this, "邮箱格式不正确");
			return false;
		}
		pw = et_ps.getText().toString().trim();
		if (pw.length() < 1) {
			et_ps.startAnimation(shake);
			et_ps.requestFocus();
			ToastUtil.showToast(this, "密码不能为空");
			return false;
		} else if (pw.length() < 6) {
			ToastUtil.showToast(this, "密码至少6个字符");
			return false;
		}
		// Reaching this return means all three fields are stored, and bind relies on them, so bind
		// runs only after this returns true.
		return true;
	}

	// 绑定
	void bind() {
		// The loading dialog stays up until the callback dismisses it, whatever the outcome.
		ld.show();
		ld.setMessage("提交中...");
		HashMap<String, String> params = new HashMap<String, String>();
		if (openid != null) {
			params.put("openid", openid);
		} else {
			params.put("sina_uid", sina_uid);
		}
		params.put("username", username);
		params.put("email", email);
		params.put("password", pw);
		params.put("source", "1");
		// A null device id is sent as an empty string.
		params.put("device_id", DeviceIdHelper.getInstance(this).getDeviceId()==null?"":DeviceIdHelper.getInstance(this).getDeviceId());
		params.put("t", PrefsUtil.getTimestamp(this));
		// The token covers every parameter put above it, the password included.
		params.put("token", SignUtil.sign(params));
		aq.ajax("http://mapi.portal.example/app_cdc/v1_0_0/api/app/bind.php", params, String.class, this, "bindcallback");
	}

	public void bindcallback(String url, String result, AjaxStatus status) {
		ld.dismiss();
		if (result != null) {
			if (JsonResponseUtil.checkStatusWithToast(this, result, true)) {
				BeanJsonParser<LoginUserInfoBean> parser = new BeanJsonParser<LoginUserInfoBean>(LoginUserInfoBean.class);
				String credit = BeanJsonParser.getJsonText(result, "credit");
				luib = parser.parseObjectOrRoot(result, "data");
				new ActionReporter().reportAction(this, luib.getUid(), luib.getBb_type(), luib.getBb_birthday(), openid != null ? "BM_ACTION_QQLOGIN" : "BM_ACTION_SINALOGIN");
				// The stored site code is derived from the user's city name.
				luib.setSite(CityCodes.cityToCode(luib.getCityname()));
				// The account is inserted only when no row with this uid exists yet, so a repeat
				// bind does not duplicate it; the other stored accounts are then passed to
				// resetStatusExcept.
				if (uids.countByUid(luib.getUid()) == 0) {
					uids.insert(luib);
				}
				uids.resetStatusExcept(luib.getUid());
				PrefsUtil.saveUser(this, luib);
				Intent intent = new Intent();
				intent.putExtra("user", luib);
				intent.putExtra("credit", credit);
				intent.putExtra("bind", true);
				intent.putExtra("share", openid != null ? "qq" : "sina");
				// The caller receives code 2 with the user, the credit, bind true and the share
				// kind; the result is set before finish.
				setResult(2, intent);
				sendAction();
				// The same intent, extras included, is reused to open MainFrame when isLaunch
				// holds the literal "isLaunch".
				if ("isLaunch".equals(isLaunch)) {
					intent.setClass(this, MainFrame.class);
					ActivityStackManager.getInstance().startActivity(this, intent);
				}
				finish();
			}
		} else {
			ToastUtil.showNetworkError(this);
		}
	}

	private void sendAction() {
		// Clears the previous user's avatar path, cached circle types and index data, sets
		// MMApplication.enabled, then broadcasts a user change and zeroed feed, message and notice
		// counts.
		PrefsUtil.putValues(this, new String[] { "avatar_file_path", "" });
		new CircleTypeDao(this).clearCircleTypes();
		PrefsUtil.saveUserIndex(this, new UserIndexInfoBean());
		Intent intent = new Intent();
		intent.setAction("cn.albevex.vichine.user.change");
		intent.putExtra("isChangeUser", true);
		MMApplication.enabled = true;
		sendBroadcast(intent);
		Intent notice = new Intent("cn.albevex.vichine.trends.change");
		notice.putExtra("feeds", "0");
		notice.putExtra("pmnum", "0");
		notice.putExtra("noticenum", "0");
		sendBroadcast(notice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			if (checkEmpty()) {
				bind();
			}
			break;
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
