/*
 * Plays the startup animation and, when it ends, fetches the init config with a 3-second timeout
 * before routing the user. From a response that passes the status check, a non-empty api_time is
 * saved to preferences and non-empty upload_pic_url, dym and bbtt go into static MMApplication
 * fields. Routing happens whatever the response: a stored uid goes to MainFrame; otherwise the
 * first saved user in UserDao is restored into preferences and MainFrame opens; with no saved
 * users, Login opens with an isLaunch extra. The activity then finishes.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.albevex.data.UserDao;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件开始页
 * 
 * 
 */
public class Launch extends BaseActivity implements Animation.AnimationListener {
	ImageView iv;
	String uid;
	UserDao uids;
	List<LoginUserInfoBean> list = new ArrayList<LoginUserInfoBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		uids = new UserDao(this);
		iv = (ImageView) findViewById(R.id.impress);
		uid = PrefsUtil.getUserPref(this, "uid");
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.launch_login);
		anim.setAnimationListener(this);
		iv.startAnimation(anim);
	}

	/**
	 * Back is answered with false and not passed to super, so it does not close the splash while
	 * the request runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AQuery aq = new AQuery(this);
		// Navigation lives inside the callback, so it waits until the request completes or times
		// out; a null response skips parsing but still routes.
		aq.ajax(ApiUrls.INIT_CONFIG_URL, String.class, 1000 * 3, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String responseString,
					AjaxStatus status) {
				if (responseString != null) {
					// json数据解析
					if (JsonResponseUtil.checkStatusWithToast(Launch.this,
							responseString, false)) {
						String api_time = BeanJsonParser.getDataString(
								responseString, "api_time");
						String upload_pic_url = BeanJsonParser.getDataString(
								responseString, "upload_pic_url");
						if (api_time != null && !"".equals(api_time)) {
							PrefsUtil.saveApiTime(Launch.this, api_time);
						}
						if (upload_pic_url != null
								&& !"".equals(upload_pic_url)) {
							MMApplication.uploadPicUrl = upload_pic_url;
						}
						String dymValue = BeanJsonParser.getDataString(
								responseString, "dym");
						String bbtt = BeanJsonParser.getDataString(
								responseString, "bbtt");
						if (dymValue != null && !"".equals(dymValue)) {
							MMApplication.dymValue = dymValue;
						}
						if (bbtt != null && !"".equals(bbtt)) {
							MMApplication.bbttValue = bbtt;
						}
					}
				}

				// uid was read once in onCreate, so a login made while the animation plays is not
				// seen here.
				if (!"".equals(uid)) {
					// 直接进入主界面
					ActivityStackManager.getInstance().startActivityOfClass(
							Launch.this, MainFrame.class);
				} else {
					list = uids.queryAll();
					if (list.size() > 0) {
						LoginUserInfoBean userBean = list.get(0);
						// Saving the first stored user makes it the current one, so an earlier
						// login is reused without showing the login screen.
						PrefsUtil.saveUser(Launch.this, userBean);
						ActivityStackManager.getInstance().startActivityOfClass(
								Launch.this, MainFrame.class);
					} else {
						Intent i = new Intent(Launch.this, Login.class);
						i.putExtra("isLaunch", "isLaunch");
						ActivityStackManager.getInstance().startActivity(
								Launch.this, i);
					}
				}
				finish();
				super.callback(url, responseString, status);
			}
		});

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
