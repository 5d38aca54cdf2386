/*
 * Settings screen that shows up to three locally stored accounts, switches or logs out the active
 * one, toggles the reminder flag and the day/night skin, clears the image cache, checks for
 * updates and shares to QQ or Sina. onCreate binds every view once through init, and onResume
 * rebuilds the account rows through initview from UserDao, so rows always reflect the database
 * after returning from Login or Register. The fields list and currentIndex are shared by initview,
 * the click handlers and the logout dialog; row one, two and three map to list indexes 0, 1 and 2.
 * Whenever the active account changes, sendAction runs after the database and PrefsUtil are
 * updated.
 */
package cn.albevex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.albevex.data.CircleDao;
import cn.albevex.data.CircleTypeDao;
import cn.albevex.data.UserDao;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.bean.VersionBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.EventReporter;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.QqShare;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.ShareAction;
import cn.albevex.util.ShareCallback;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SharePopup;
import cn.albevex.util.SignUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves as both click and long-click listener for every row, and dispatches on the
 * view id.
 */
public class Setting extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener {
	LinearLayout share_firend;
	ImageView iv_back;
	ImageView iv_onehead, iv_twohead, iv_threehead;
	TextView tv_onename, tv_twoname, tv_threename;
	TextView tv_oneused, tv_twoused, tv_threeused;
	TextView tv_oneusednow, tv_twousednow, tv_threeusednow;
	/**
	 * Holds the user bean returned by Login through onActivityResult.
	 */
	LoginUserInfoBean luib;
	LinearLayout ll_register, ll_login, ll_userone, ll_usertwo, ll_userthree,
			ll_manager, ll_feedback, ll_clean;
	private FeedbackAgent agent;
	UserDao uids;
	CircleDao circleService;
	/**
	 * Accounts as last returned by UserDao.queryAll; index i is shown in row i+1, and the click
	 * and logout handlers index into it directly, so it must have an entry for the row that was
	 * tapped.
	 */
	List<LoginUserInfoBean> list;
	/**
	 * Local avatar file for the active account; when non-empty it is decoded instead of loading
	 * the account's picture URL.
	 */
	String avatar_path;

	/**
	 * 1-based row of the active account. For example, with currentIndex 1, tapping row two calls
	 * sendAction and then sets 2, while tapping row two again sends nothing.
	 */
	int currentIndex = 1;
	LinearLayout ll_check;
	LoadDialog loadDialog;
	LinearLayout about_lay;
	LinearLayout no_login, yes_login;
	TextView setting_open;
	TextView setting_model;
	AQuery query;

	/**
	 * Resets per-user state when the active account changes: it clears circle types, stores an
	 * empty index-info bean, sets MMApplication.enabled, broadcasts the user change with
	 * isChangeUser true, zeroes the notice counters, and clears the stored avatar path and
	 * Addjifentime setting. Clearing avatar_file_path matters because initview prefers that file
	 * over the account's picture URL.
	 */
	final void sendAction() {
		CircleTypeDao typeDao = new CircleTypeDao(this);
		typeDao.clearCircleTypes();

		PrefsUtil.saveUserIndexInfo(this, new UserIndexInfoBean());

		Intent it = new Intent();
		MMApplication.enabled = true;
		it.setAction("cn.albevex.vichine.user.change");
		it.putExtra("isChangeUser", true);
		Log.i("Setting", "换账号了.....");
		sendBroadcast(it);

		setNoticeAction();

		PrefsUtil.putUserValues(this, new String[] { "avatar_file_path", "" });
		PrefsUtil.putSettings(this, new String[] { "Addjifentime", "" });
	}

	final void setNoticeAction() {
		// 发广播状态栏提醒中0
		Intent its = new Intent();
		// The counts are sent as strings, so receivers have to read them with getStringExtra.
		its.setAction("cn.albevex.vichine.trends.change");
		its.putExtra("feeds", "0");
		its.putExtra("pmnum", "0");
		its.putExtra("noticenum", "0");
		sendBroadcast(its);
	}

	QqShare qUtil;

	/**
	 * Passed to QqShare.share. On success it clears ShareHelper.shareThread and requests share
	 * credit anchored on the R.id.list view, then toasts; on failure it only toasts.
	 */
	ShareCallback onShareDone = new ShareCallback() {
		@Override
		public void OnShare(boolean isFinish) {
			if (isFinish) {
				ShareHelper.shareThread = false;
				ShareHelper.requestCredit(Setting.this, findViewById(R.id.list));
				ToastUtil.show(getApplicationContext(), "分享成功");
			} else {
				ToastUtil.show(getApplicationContext(), "分享失败");
			}
		}

	};
	/**
	 * Run by the SharePopup that onActivityResult opens when a bind result asks for "qq". It
	 * builds a fresh QqShare each time, keeps it in qUtil, sets the title, link and text, and then
	 * resets the notice counters.
	 */
	ShareAction qqOnShare = new ShareAction() {

		@Override
		public void share() {
			qUtil = new QqShare(Setting.this);
			EventReporter.reportEvent(Setting.this, "login_shareqqok");
			qUtil.setContent(
					"我正在用宝宝疫苗管家哟",
					"http://app.sapling.example/cdc/index.html",
					"管理宝宝疫苗接种计划，分享怀孕育儿经验，聊聊情感和八卦，快来一起玩吧！http://app.sapling.example/cdc/index.html");
			qUtil.share(onShareDone);
			setNoticeAction();
		}
	};

	/**
	 * Run by the SharePopup opened for a "sina" bind result; it posts through shareSina and then
	 * resets the notice counters.
	 */
	ShareAction SinaOnShare = new ShareAction() {

		@Override
		public void share() {
			EventReporter.reportEvent(Setting.this, "login_sharesinaok");
			shareSina();
			setNoticeAction();
		}
	};

	/**
	 * Called from onCreate, and again when the skin switch calls onCreate directly. It reads uid
	 * from the preferences (initview compares it against "") and wires each clickable view to this
	 * listener.
	 */
	void init() {
		uid = PrefsUtil.getUserValue(this, "uid");
		query = new AQuery(this);
		iv_back = (ImageView) findViewById(R.id.head_left);
		iv_back.setOnClickListener(this);

		no_login = (LinearLayout) findViewById(R.id.no_login);
		yes_login = (LinearLayout) findViewById(R.id.yes_login);

		about_lay = (LinearLayout) findViewById(R.id.about_mama);
		about_lay.setOnClickListener(this);

		ll_register = (LinearLayout) findViewById(R.id.ll_register);
		ll_register.setOnClickListener(this);

		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_login.setOnClickListener(this);
		ll_userone = (LinearLayout) findViewById(R.id.ll_userone);
		ll_userone.setOnClickListener(this);

		ll_check = (LinearLayout) findViewById(R.id.ll_check);
		ll_check.setOnClickListener(this);

		ll_userone.setOnLongClickListener(this);

		ll_usertwo = (LinearLayout) findViewById(R.id.ll_usertwo);
		ll_usertwo.setOnClickListener(this);
		ll_usertwo.setOnLongClickListener(this);

		ll_userthree = (LinearLayout) findViewById(R.id.ll_userthree);
		ll_userthree.setOnClickListener(this);
		ll_userthree.setOnLongClickListener(this);

		ll_manager = (LinearLayout) findViewById(R.id.ll_manager);
		ll_manager.setOnClickListener(this);

		share_firend = (LinearLayout) findViewById(R.id.share_firend);
		share_firend.setOnClickListener(this);

		iv_onehead = (ImageView) findViewById(R.id.iv_onehead);
		iv_twohead = (ImageView) findViewById(R.id.iv_twohead);
		iv_threehead = (ImageView) findViewById(R.id.iv_threehead);

		tv_onename = (TextView) findViewById(R.id.tv_onename);
		tv_twoname = (TextView) findViewById(R.id.tv_twoname);
		tv_threename = (TextView) findViewById(R.id.tv_threename);

		tv_oneused = (TextView) findViewById(R.id.tv_oneused);
		tv_twoused = (TextView) findViewById(R.id.tv_twoused);
		tv_threeused = (TextView) findViewById(R.id.tv_threeused);
		tv_oneusednow = (TextView) findViewById(R.id.tv_oneusednow);
		tv_twousednow = (TextView) findViewById(R.id.tv_twousednow);
		tv_threeusednow = (TextView) findViewById(R.id.tv_threeusednow);

		ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
		ll_feedback.setOnClickListener(this);
		ll_clean = (LinearLayout) findViewById(R.id.ll_clean);
		ll_clean.setOnClickListener(this);

		setting_open = (TextView) findViewById(R.id.setting_open);
		setting_open.setOnClickListener(this);
		circleService = new CircleDao(this);
		setting_model = (TextView) findViewById(R.id.setting_model);
		setting_model.setOnClickListener(this);
		// false only reads the stored reminder flag to pick the icon; it never writes the setting.
		setOpenOrNo(false);
		// getThemes returns an int, so this calls the overload that draws the skin switch, not the
		// reminder toggle.
		setOpenOrNo(getThemes());
	}

	/**
	 * Draws the day/night switch: huaban1 when the theme equals R.style.night, and huaban2
	 * otherwise. The initial "on" drawable is always replaced.
	 */
	private void setOpenOrNo(int theme) {
		Drawable checkDrawable = getResources().getDrawable(R.drawable.on);
		if (R.style.night == theme)
			checkDrawable = getResources().getDrawable(R.drawable.huaban1);
		else
			checkDrawable = getResources().getDrawable(R.drawable.huaban2);
		// setCompoundDrawables draws nothing unless the drawable already has bounds, so the bounds
		// are set to its minimum size first.
		checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(),
				checkDrawable.getMinimumHeight());
		setting_model.setCompoundDrawables(null, null, checkDrawable, null);
	}

	/**
	 * Reminder toggle backed by the "remindyesorno" setting, where "1" means on and any other
	 * value, including a missing one, means off. With ischange true it flips and stores the value
	 * and shows the new state; with false it only shows the current state. Trace: the stored value
	 * is "1" and ischange is true, so it writes "0" and shows huaban2.
	 */
	private void setOpenOrNo(boolean ischange) {
		String yesorno = PrefsUtil.getSetting(this, "remindyesorno");
		Drawable checkDrawable = getResources().getDrawable(R.drawable.on);
		EventReporter.reportEvent(this, "set_noticeoff");
		if ("1".equals(yesorno)) {
			if (ischange) {
				checkDrawable = getResources().getDrawable(R.drawable.huaban2);
				PrefsUtil.putSettings(this, new String[] { "remindyesorno", "0" });
				EventReporter.reportEvent(this, "set_noticeoff");
			} else {
				checkDrawable = getResources().getDrawable(R.drawable.huaban1);
			}
		} else {
			if (ischange) {
				checkDrawable = getResources().getDrawable(R.drawable.huaban1);
				PrefsUtil.putSettings(this, new String[] { "remindyesorno", "1" });
				EventReporter.reportEvent(this, "set_noticeon");
			} else {
				checkDrawable = getResources().getDrawable(R.drawable.huaban2);
			}
		}
		checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(),
				checkDrawable.getMinimumHeight());
		setting_open.setCompoundDrawables(null, null, checkDrawable, null);
	}

	String uid;

	/**
	 * Rebuilds the account panel from the database. No accounts shows the logged-out panel;
	 * otherwise it shows one row per account and marks the row whose status is "1" with the light
	 * background and " 使用中". It also sets currentIndex and draws only that row's avatar. If no
	 * entry has status "1", no row is marked and currentIndex keeps its old value. More than three
	 * entries match none of the size branches, so the rows are left as they were.
	 */
	void initview() {
		avatar_path = PrefsUtil.getUserValue(this, "avatar_file_path");
		uids = new UserDao(this);
		list = new ArrayList<LoginUserInfoBean>();
		list = uids.queryAll();
		if (list.size() == 0) {
			EventReporter.reportEvent(this, "set_logout");
			no_login.setVisibility(View.VISIBLE);
			yes_login.setVisibility(View.GONE);
		} else {
			yes_login.setVisibility(View.VISIBLE);
			no_login.setVisibility(View.GONE);
			// The add-account row appears only while fewer than three accounts exist, which caps
			// the list at the three rows of the layout.
			if (list.size() < 3) {
				ll_manager.setVisibility(View.VISIBLE);
			} else {
				ll_manager.setVisibility(View.GONE);
			}

			if (list.size() == 1) {
				EventReporter.reportEvent(this, "set_1account");
				ll_usertwo.setVisibility(View.GONE);
				ll_userthree.setVisibility(View.GONE);
				tv_onename.setText(list.get(0).getUsername());
				if (list.get(0).getStatus().equals("1")) {
					tv_oneused.setBackgroundResource(R.drawable.light);
					tv_oneusednow.setText(" 使用中");
					currentIndex = 1;
					// If the preferences hold no uid, the active account is written back as the
					// login user so the preferences match the database.
					if (uid.equals("")) {
						PrefsUtil.saveLoginUser(this, list.get(0));
					}
					if (!avatar_path.equals("")) {
						iv_onehead.setImageBitmap(BitmapFactory
								.decodeFile(avatar_path));
					} else {
						// AQuery arguments: memory cache and file cache on, target width 0,
						// deful_head as the fallback image, no preset bitmap and no animation.
						query.id(iv_onehead).image(list.get(0).getPic(), true,
								true, 0, R.drawable.deful_head, null, 0);
					}
				}
			} else if (list.size() == 2) {
				EventReporter.reportEvent(this, "set_2account");
				ll_usertwo.setVisibility(View.VISIBLE);
				ll_userthree.setVisibility(View.GONE);
				tv_onename.setText(list.get(0).getUsername());
				tv_twoname.setText(list.get(1).getUsername());
				// Index 0 is checked first, so if several entries carry status "1", the lowest row
				// is the one marked.
				if (list.get(0).getStatus().equals("1")) {
					tv_oneused.setBackgroundResource(R.drawable.light);
					tv_oneusednow.setText(" 使用中");
					tv_twoused.setBackgroundResource(0);
					tv_twousednow.setText("");
					currentIndex = 1;
					if (uid.equals("")) {
						PrefsUtil.saveLoginUser(this, list.get(0));
					}
					if (!avatar_path.equals("")) {
						iv_onehead.setImageBitmap(BitmapFactory
								.decodeFile(avatar_path));
					} else {
						query.id(iv_onehead).image(list.get(0).getPic(), true,
								true, 0, R.drawable.deful_head, null, 0);
					}
				} else if (list.get(1).getStatus().equals("1")) {
					tv_oneused.setBackgroundResource(0);
					tv_oneusednow.setText("");
					tv_twoused.setBackgroundResource(R.drawable.light);
					tv_twousednow.setText(" 使用中");
					currentIndex = 2;
					if (uid.equals("")) {
						PrefsUtil.saveLoginUser(this, list.get(1));
					}
					if (!avatar_path.equals("")) {
						iv_twohead.setImageBitmap(BitmapFactory
								.decodeFile(avatar_path));
					} else {
						query.id(iv_twohead).image(list.get(1).getPic(), true,
								true, 0, R.drawable.deful_head, null, 0);
					}
				}
			} else if (list.size() == 3) {
				EventReporter.reportEvent(this, "set_3account");
				ll_manager.setVisibility(View.GONE);
				ll_usertwo.setVisibility(View.VISIBLE);
				ll_userthree.setVisibility(View.VISIBLE);
				tv_onename.setText(list.get(0).getUsername());
				tv_twoname.setText(list.get(1).getUsername());
				tv_threename.setText(list.get(2).getUsername());
				if (list.get(0).getStatus().equals("1")) {
					tv_oneused.setBackgroundResource(R.drawable.light);
					tv_oneusednow.setText(" 使用中");
					tv_twoused.setBackgroundResource(0);
					tv_twousednow.setText("");
					tv_threeused.setBackgroundResource(0);
					tv_threeusednow.setText("");
					currentIndex = 1;
					if (uid.equals("")) {
						PrefsUtil.saveLoginUser(this, list.get(0));
					}
					if (!avatar_path.equals("")) {
						iv_onehead.setImageBitmap(BitmapFactory
								.decodeFile(avatar_path));
					} else {
						query.id(iv_onehead).image(list.get(0).getPic(), true,
								true, 0, R.drawable.deful_head, null, 0);
					}
				} else if (list.get(1).getStatus().equals("1")) {
					tv_oneused.setBackgroundResource(0);
					tv_oneusednow.setText("");
					tv_twoused.setBackgroundResource(R.drawable.light);
					tv_twousednow.setText(" 使用中");
					tv_threeused.setBackgroundResource(0);
					tv_threeusednow.setText("");
					currentIndex = 2;
					if (uid.equals("")) {
						PrefsUtil.saveLoginUser(this, list.get(1));
					}
					if (!avatar_path.equals("")) {
						iv_twohead.setImageBitmap(BitmapFactory
								.decodeFile(avatar_path));
					} else {
						query.id(iv_twohead).image(list.get(1).getPic(), true,
								true, 0, R.drawable.deful_head, null, 0);
					}
				} else if (list.get(2).getStatus().equals("1")) {
					tv_oneused.setBackgroundResource(0);
					tv_oneusednow.setText("");
					tv_twoused.setBackgroundResource(0);
					tv_twousednow.setText("");
					currentIndex = 3;
					tv_threeused.setBackgroundResource(R.drawable.light);
					tv_threeusednow.setText(" 使用中");
					if (uid.equals("")) {
						PrefsUtil.saveLoginUser(this, list.get(2));
					}
					if (!avatar_path.equals("")) {
						iv_threehead.setImageBitmap(BitmapFactory
								.decodeFile(avatar_path));
					} else {
						query.id(iv_threehead).image(list.get(2).getPic(),
								true, true, 0, R.drawable.deful_head, null, 0);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// initview is left to onResume, so the rows are refreshed every time the screen returns,
		// for example after Register or Login.
		EventReporter.reportEvent(this, "set_set");
		agent = new FeedbackAgent(this);
		agent.sync();
		init();
	}

	@Override
	protected void onResume() {
		// initview runs before super.onResume, so the rows are filled before the base class
		// resumes.
		initview();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		case R.id.ll_register:// 注册
			ActivityStackManager.getInstance().startActivityOfClass(this,
					Register.class);
			break;
		case R.id.ll_login:// 登录
			Intent its = new Intent(this, Login.class);
			startActivityForResult(its, 0);
			break;
		case R.id.ll_userone:// 第一个账户的登录或切换
			// The list is reloaded only when it is empty; otherwise the list from the last
			// initview is used, so its order has to match the rows on screen.
			if (list != null && list.size() == 0) {
				list = uids.queryAll();
			}

			tv_twoused.setBackgroundResource(0);
			tv_twousednow.setText("");
			tv_oneused.setBackgroundResource(R.drawable.light);
			tv_oneusednow.setText(" 使用中");
			tv_threeused.setBackgroundResource(0);
			tv_threeusednow.setText("");
			// The chosen account is marked in memory, the database is updated and it is saved as
			// the login user before sendAction runs, so the broadcast's receivers already see the
			// new user. Other entries keep their old in-memory status until initview reloads the
			// list.
			list.get(0).setStatus("1");
			uids.resetStatusExcept(list.get(0).getUid());
			uids.updateStatus(list.get(0).getUid(), "1");
			PrefsUtil.saveLoginUser(this, list.get(0));
			if (currentIndex != 1) {
				sendAction();
			}
			currentIndex = 1;
			break;
		case R.id.ll_usertwo:// 第二个账户的登录或切换
			if (list != null && list.size() == 0) {
				list = uids.queryAll();
			}
			tv_oneused.setBackgroundResource(0);
			tv_oneusednow.setText("");
			tv_twoused.setBackgroundResource(R.drawable.light);
			tv_twousednow.setText(" 使用中");
			tv_threeused.setBackgroundResource(0);
			tv_threeusednow.setText("");
			list.get(1).setStatus("1");
			uids.resetStatusExcept(list.get(1).getUid());
			uids.updateStatus(list.get(1).getUid(), "1");
			PrefsUtil.saveLoginUser(this, list.get(1));
			if (currentIndex != 2) {
				sendAction();
			}
			currentIndex = 2;
			break;
		case R.id.ll_userthree:// 第三个账户的登录或切换
			if (list != null && list.size() == 0) {
				list = uids.queryAll();
			}
			tv_oneused.setBackgroundResource(0);
			tv_oneusednow.setText("");
			tv_threeused.setBackgroundResource(R.drawable.light);
			tv_threeusednow.setText(" 使用中");
			tv_twoused.setBackgroundResource(0);
			tv_twousednow.setText("");
			list.get(2).setStatus("1");
			uids.resetStatusExcept(list.get(2).getUid());
			uids.updateStatus(list.get(2).getUid(), "1");
			PrefsUtil.saveLoginUser(this, list.get(2));
			if (currentIndex != 3) {
				sendAction();
			}
			currentIndex = 3;
			break;
		case R.id.ll_manager:
			// Opens Login for a result with request code 0, the same as ll_login; onActivityResult
			// handles the returned resultCode 2.
			Intent it = new Intent(this,Login.class);
			startActivityForResult(it, 0);
			break;
		case R.id.ll_feedback:// 意见反馈
			EventReporter.reportEvent(this, "set_feedback");
			agent.startFeedbackActivity();
			break;
		case R.id.ll_check:// 检测版本
			EventReporter.reportEvent(this, "set_new");
			checkVersion();
			break;
		case R.id.ll_clean:// 清缓存
			// Clears AQuery's bitmap memory cache and starts an asynchronous file-cache clean with
			// trigger and target sizes of 0. The dialog closes after a fixed 1000 ms delay, not
			// when the clean finishes.
			loadDialog = new LoadDialog(this);
			loadDialog.show();
			loadDialog.setMessage("正在清除");
			BitmapAjaxCallback.clearCache();
			AQUtility.cleanCacheAsync(this, 0, 0);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadDialog.dismiss();
					ToastUtil.show(Setting.this, "清除完成");
				}
			}, 1000);
			break;
		case R.id.share_firend:// 分享
			EventReporter.reportEvent(this, "set_share");
			ShareHelper
					.showWeiboPopup(
							Setting.this,
							findViewById(R.id.list),
							"我安装了小树苗的应用\n",
							"我正在使用小树苗出品的#宝宝疫苗管家#,管理宝宝疫苗接种计划，分享怀孕育儿经验，聊聊情感和八卦，快来一起玩吧！",
							"http://app.sapling.example/cdc/wap.html");
			// The flag is cleared as soon as the popup is shown, before any share completes.
			ShareHelper.shareThread = false;
			break;
		case R.id.about_mama:// 关于
			EventReporter.reportEvent(this, "set_about");
			ActivityStackManager.getInstance().startActivityOfClass(this,
					About.class);
			break;
		case R.id.setting_open: // 提醒开关
			setOpenOrNo(true);
			break;
		case R.id.setting_model:// 白天黑夜模式的切换
			// Switches the stored skin, applies the new theme and re-inflates the layout. It then
			// calls onCreate directly, which re-runs init to rebind the new views. onResume does
			// not run here, so initview is called explicitly to fill the rows.
			SkinConfig config = new SkinConfig(this);
			config.switchSkin();
			setTheme(config.getSkinResId());
			setContentView(R.layout.setting);
			this.onCreate(null);
			initview();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {

		switch (v.getId()) {
		case R.id.ll_userone:
			showDialog(v);
			break;

		case R.id.ll_usertwo:
			showDialog(v);
			break;
		case R.id.ll_userthree:
			showDialog(v);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2) {
			if (data != null && data.getSerializableExtra("user") != null) {
				luib = (LoginUserInfoBean) data
						.getSerializableExtra("user");
				String credit = data.getStringExtra("credit");
				if (credit != null && !credit.equals("0")) {
					new SharePopup(this).showCredit(findViewById(R.id.top), credit);
					ToastUtil.show(this, "每天首次加登录加积分成功");
				}
				initview();
				boolean bind = data.getBooleanExtra("bind", false);
				if (bind) {// 二次绑定成功后进行的分享操作
					String shareTarget = data.getStringExtra("share");
					MMApplication.errorCount = 0;
					if ("sina".equals(shareTarget)) {
						SharePopup sharePopup = new SharePopup(this, SinaOnShare);
						sharePopup.showShare(findViewById(R.id.top), true);
					} else if ("qq".equals(shareTarget)) {
						SharePopup qqpopup = new SharePopup(this, qqOnShare);
						qqpopup.showShare(findViewById(R.id.top), false);
					}
				}
			}
		}

		if (resultCode == RESULT_OK) {
			// A result is forwarded to the QQ SDK whenever data exists and key_error_code is not
			// exactly "". A missing extra returns null, which fails the "" check, so it is
			// forwarded as well.
			if (data == null || "".equals(data.getStringExtra("key_error_code"))) {
			} else {
				ShareHelper.getController(this);
				QqShare.tencent.onActivityResult(requestCode, resultCode, data);
			}
		}

		// getConfig is called on every result, so ShareHelper.umSocialService must already be set;
		// the Sina SSO handler only receives request code 64132.
		UMSsoHandler ssoHandler = ShareHelper.umSocialService.getConfig()
				.getSinaSsoHandler();
		if (ssoHandler != null && requestCode == 64132) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Logout confirmation; the 确定 action is attached as the negative button and 取消 as the positive
	 * one. With a single account it deletes the account and its circles, clears the preferences
	 * user and opens Login. Otherwise it deletes the tapped row's account. If that account was
	 * active, another one becomes active: row two replaces row one, and row one replaces row two
	 * or three. Example: three accounts with row two active, long-press row two, then index 0 is
	 * set to "1", saved as login user, the rows are redrawn and the change is broadcast.
	 */
	void showDialog(final View v) {
		new AlertDialog.Builder(this)
				.setTitle("注销账号")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						EventReporter.reportEvent(Setting.this,
								"square_search");
						if (list != null && list.size() == 0) {
							list = uids.queryAll();
						}
						if (list.size() == 1) {
							uids.delete(list.get(0).getUid());
							PrefsUtil.clearUser(Setting.this);
							circleService.deleteCirclesByUser(list.get(0)
									.getUid());
							Intent ik = new Intent(Setting.this, Login.class);
							startActivityForResult(ik, 0);
						} else {
							switch (v.getId()) {
							case R.id.ll_userone:
								if (list.get(0).getStatus().equals("1")) {
									uids.delete(list.get(0).getUid());
									circleService.deleteCirclesByUser(list.get(
											0).getUid());
									uids.updateStatus(list.get(1).getUid(), "1");
									list.get(1).setStatus("1");
									PrefsUtil.saveLoginUser(Setting.this, list.get(1));
									initview();
									sendAction();
								} else {
									uids.delete(list.get(0).getUid());
									circleService.deleteCirclesByUser(list.get(
											0).getUid());
									initview();
								}
								break;
							case R.id.ll_usertwo:
								if (list.get(1).getStatus().equals("1")) {
									uids.delete(list.get(1).getUid());
									circleService.deleteCirclesByUser(list.get(
											1).getUid());
									uids.updateStatus(list.get(0).getUid(), "1");
									list.get(0).setStatus("1");
									PrefsUtil.saveLoginUser(Setting.this, list.get(0));
									initview();
									sendAction();
								} else {
									uids.delete(list.get(1).getUid());
									circleService.deleteCirclesByUser(list.get(
											1).getUid());
									initview();
								}
								break;
							case R.id.ll_userthree:
								if (list.get(2).getStatus().equals("1")) {
									uids.delete(list.get(2).getUid());
									circleService.deleteCirclesByUser(list.get(
											2).getUid());
									uids.updateStatus(list.get(0).getUid(), "1");
									list.get(0).setStatus("1");
									PrefsUtil.saveLoginUser(Setting.this, list.get(0));
									initview();
									sendAction();
								} else {
									uids.delete(list.get(2).getUid());
									circleService.deleteCirclesByUser(list.get(
											2).getUid());
									initview();
								}
								break;
							}
						}
						dialog.dismiss();
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Posts a fixed message with the download link to Sina through the Umeng service, and reports
	 * the result to SHandler.
	 */
	final void shareSina() {

		UMShareMsg msgSina = new UMShareMsg();
		msgSina.text = "我正在用宝宝疫苗管家哟#,"
				+ "管理宝宝疫苗接种计划，分享怀孕育儿经验，聊聊情感和八卦，快来一起玩吧！"
				+ "@小树苗微博" + "http://app.sapling.example/cdc/index.html";

		ShareHelper.umSocialService.postShare(this, SHARE_MEDIA.SINA, msgSina,
				new SHandler());
	}

	/**
	 * Result listener for the Sina post. Code 200 follows the same credit-and-toast path as a QQ
	 * success. -101 adds a no-authorization note, and any other code is shown as a number only.
	 */
	private class SHandler implements SnsPostListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			if (eCode == 200) {
				ShareHelper.shareThread = false;
				ShareHelper.requestCredit(Setting.this, findViewById(R.id.list));
				Toast.makeText(Setting.this, "分享成功.", Toast.LENGTH_SHORT).show();
			} else {
				String eMsg = "";
				if (eCode == -101) {
					eMsg = "没有授权";
				}
				Toast.makeText(Setting.this,
						"分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends type, source, the channel (or "" when it is null) and the app version as parameters,
	 * signed by SignUtil. AQuery finds ajaxCallBack on this object by name, so that method must
	 * stay public with a (String, String, AjaxStatus) signature. The loading dialog is stored in
	 * loadDialog, the same field the cache clean uses.
	 */
	public void checkVersion() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "android");
		map.put("source", "1");
		map.put("c_source", MMApplication.channel == null ? ""
				: MMApplication.channel);
		map.put("v",
				new StringBuilder(String.valueOf(ShareHelper
						.getAppVersion(this))).toString());
		String url = SignUtil.signUrl("http://api.sapling.example/cdc/updateversion.php", map);
		query.ajax(url, String.class, this, "ajaxCallBack");
		loadDialog = new LoadDialog(this);
		loadDialog.show();
		loadDialog.setMessage("检查中...");
	}

	/**
	 * The dialog is dismissed first in every case. A null body, as on a network failure, or a
	 * status rejected by JsonResponseUtil ends here. Only is_update equal to exactly "true" offers
	 * the update; any other value reports the app as up to date.
	 */
	public void ajaxCallBack(String url, String jsonString, AjaxStatus status) {
		loadDialog.dismiss();
		if (jsonString != null
				&& JsonResponseUtil.checkStatusWithToast(this, jsonString, true)) {
			BeanJsonParser<VersionBean> parser = new BeanJsonParser<VersionBean>(
					VersionBean.class);
			final VersionBean bean = parser.parseData(jsonString);
			if (bean.getIs_update() != null
					&& bean.getIs_update().equals("true")) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("软件升级").setMessage(bean.getTitle())
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent it = new Intent();
								it.setAction("cn.albevex.vichine.UPDATE_SERVICE");
								// The package restricts the service intent to this app, and the
								// extras give the service the app name, download URL and version.
								it.setPackage(getPackageName());
								it.putExtra("apkname", getResources()
										.getString(R.string.app_name));
								it.putExtra("apkpath", bean.getUrl());
								it.putExtra("apkversion", bean.getVersion());
								startService(it);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.create().show();

			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("软件升级").setMessage("已经是最新版本.")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.create().show();
			}
		}
	}

}
