/*
 * Collects the profile a user fills in right after registering: one of four statuses, a date for
 * two of them, and a city. It posts this data and mirrors the saved values locally. Tapping a
 * status row calls changeBackground, which restyles the rows, sets bb_type and shows or hides the
 * date row; the date row opens a wheel popup whose confirm button fills bb_birthday. tv_complete
 * validates by bb_type before perfectInfo sends the signed request, and dataajaxcallback then
 * updates the UserDao record, preferences and listening screens. Back must be pressed twice, and
 * the second press skips the form using the locally located city.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.data.UserDao;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.CityCodes;
import cn.albevex.util.DateUtil;
import cn.albevex.util.DatePickerHelper;
import cn.albevex.util.DeviceIdHelper;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ThemeHelper;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.WheelView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 注册完填写个人信息
 * 
 */
public class PerfectInfo extends BaseActivity implements OnClickListener {
	LinearLayout ll_prepare, ll_pregnancy, ll_havebaby, ll_other,city_lay;
	ImageView iv_prepare, iv_pregnancy, iv_havebaby, iv_other;
	TextView tv_prepare, tv_pregnancy, tv_havebaby, tv_other, tv_complete,prompt_tx,time_tx,city_tx;
	// 布局是否显示
	LinearLayout ishave_lay;
	// 孩子类型
	String bb_type = "2",username,uid,hash,isLaunch;
	LoadDialog loadDialog;
	AQuery ajaxQuery;

	/**
	 * bb_birthday holds the confirmed picker date for types 2 and 3 and is set to empty for the
	 * others. cityname is read back from city_tx on submit.
	 */
	String bb_birthday,cityname;
	// 年轮控件
	WheelView year, month, day;
	LinearLayout bodylay;
	// 日期上一次选择的点
	String mayboreday = "",bbboreday="";
	/**
	 * The first back press only warns and clears this flag; the next one skips the form.
	 */
	boolean isBack = true;
	DatePickerHelper timePicker;
	PopupWindow popupWindow;
	
	String expectedDate;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_info);
		init();
	}

	void init() {
		// uid, hash and username come from the launching intent, not from preferences. Both the
		// submit callback and the back-key skip look up the user by this uid.
		intent=getIntent();
		ajaxQuery = new AQuery(this);
		username=intent.getStringExtra("username");
		uid=intent.getStringExtra("uid");
		hash=intent.getStringExtra("hash");
		ll_prepare = (LinearLayout) findViewById(R.id.ll_prepare);
		ll_prepare.setOnClickListener(PerfectInfo.this);
		ll_pregnancy = (LinearLayout) findViewById(R.id.ll_pregnancy);
		ll_pregnancy.setOnClickListener(PerfectInfo.this);
		ll_havebaby = (LinearLayout) findViewById(R.id.ll_havebaby);
		ll_havebaby.setOnClickListener(PerfectInfo.this);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		ll_other.setOnClickListener(PerfectInfo.this);

		iv_prepare = (ImageView) findViewById(R.id.iv_prepare);
		iv_pregnancy = (ImageView) findViewById(R.id.iv_pregnancy);
		iv_havebaby = (ImageView) findViewById(R.id.iv_havebaby);
		iv_other = (ImageView) findViewById(R.id.iv_other);

		tv_prepare = (TextView) findViewById(R.id.tv_prepare);
		tv_pregnancy = (TextView) findViewById(R.id.tv_pregnancy);
		tv_havebaby = (TextView) findViewById(R.id.tv_havebaby);
		tv_other = (TextView) findViewById(R.id.tv_other);
		ishave_lay = (LinearLayout) findViewById(R.id.ishave_lay);
		ishave_lay.setOnClickListener(this);
		city_lay = (LinearLayout) findViewById(R.id.city_lay);
		city_lay.setOnClickListener(this);
		prompt_tx=(TextView) findViewById(R.id.prompt_tx);
		time_tx=(TextView) findViewById(R.id.time_tx);
		city_tx=(TextView) findViewById(R.id.city_tx);
		bodylay = (LinearLayout) findViewById(R.id.bodylay);

		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_complete.setOnClickListener(this);
		// An incoming bb_type preselects its row, and a missing extra selects pregnancy. A value
		// outside 1 to 4 is kept in bb_type but styles no row.
		if (intent.getStringExtra("bb_type") != null) {
			bb_type = intent.getStringExtra("bb_type");
			if ("1".equals(bb_type)) {
				changeBackground(ll_prepare);
			} else if ("2".equals(bb_type)) {
				changeBackground(ll_pregnancy);
			} else if ("3".equals(bb_type)) {
				changeBackground(ll_havebaby);
			} else if ("4".equals(bb_type)) {
				changeBackground(ll_other);
			}
		} else {
			changeBackground(ll_pregnancy);
		}
		
		// Only the exact value "isLaunch" makes both completion and skip open MainFrame before
		// finishing.
		isLaunch = getIntent().getStringExtra("isLaunch");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from ChooseCity carries the chosen name in the city extra; any other
		// result leaves the city text unchanged.
		if (resultCode == 1) {
			cityname = data.getStringExtra("city");
			city_tx.setText(cityname);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_prepare:
			changeBackground(view);
			break;
		case R.id.ll_pregnancy:
			changeBackground(view);
			break;
		case R.id.ll_havebaby:
			changeBackground(view);
			break;
		case R.id.ll_other:
			changeBackground(view);
			break;
		case R.id.city_lay:
			Intent city = new Intent(PerfectInfo.this, ChooseCity.class);
			startActivityForResult(city, 0);
			break;
		case R.id.tv_complete:

			// cityname is taken from the visible text, so both branches validate what the user
			// sees.
			cityname=city_tx.getText().toString();
			// Types 2 and 3 need both a date and a city. Checking time_tx instead of bb_birthday
			// works because changeBackground clears time_tx when the type changes, which forces a
			// new pick that refreshes bb_birthday.
			if (bb_type.equals("2")
					|| bb_type.equals("3")) {
				if (time_tx.getText().toString().length() < 1) {
					ToastUtil.show(PerfectInfo.this, "请选择日期");
					return;
				}
				if (city_tx.getText().toString().length() < 1) {
					ToastUtil.show(PerfectInfo.this, "请选择城市");
					return;
				}
				// Both sides are compared in seconds, and the current time goes through formatDate
				// before toSeconds, the same conversion that bb_birthday gets.
				long bb_time = DateUtil.toSeconds(bb_birthday);
				long current_time = DateUtil.toSeconds(DateUtil
						.formatDate(new Date()));
				if (bb_type.equals("2")) {
					// A due date must lie between today and 280 days ahead: 24 * 3600 * 280 =
					// 24,192,000 seconds. Example: a date 300 days out fails, and the toast shows
					// both bounds.
					long days_280 = current_time + 24 * 3600 * 280;
					if (bb_time < current_time || bb_time > days_280) {
						ToastUtil
								.show(PerfectInfo.this,
										"预产期"
												+ "应该在"
												+ DateUtil
														.formatSeconds(current_time)
												+ "至"
												+ DateUtil
														.formatSeconds(days_280)
												+ "范围内");
						return;
					}
				}
				if (bb_type.equals("3")) {
					// A birthday after today is rejected; today itself passes.
					if (bb_time > current_time) {
						ToastUtil.show(PerfectInfo.this, "宝宝生日应该在今天之前");
						return;
					}
				}
				perfectInfo();
			} else {
				if (cityname.length() < 1) {
					ToastUtil.show(PerfectInfo.this, "请选择城市");
					return;
				}
				// Types 1 and 4 need only a city and send an empty birthday.
				bb_birthday="";
				perfectInfo();
			}
			break;
		case R.id.ishave_lay:
			// The popup is built first because it creates the year, month and day wheels that
			// DatePickerHelper binds to. Type 2 passes today and DateUtil.getDueDateLimit() as
			// bounds, while type 3 passes today and a date 23 years back. The last date confirmed
			// for that type is preselected. Other types do nothing here.
			if (bb_type.equals("2")) {
				showPopupWindow("您的预产期");
				Calendar maxDate = Calendar.getInstance();
				Calendar minDate = Calendar.getInstance();
				minDate = DateUtil.getDueDateLimit();
				timePicker = new DatePickerHelper(this, year, month, day,
						maxDate, minDate, "after_tag");
				timePicker.setSelectedDate(mayboreday);
			} else if (bb_type.equals("3")) {
				showPopupWindow("宝宝生日");
				Calendar maxDate = Calendar.getInstance();
				maxDate.add(Calendar.YEAR, -23);
				Calendar minDate = Calendar.getInstance();
				timePicker = new DatePickerHelper(this, year, month, day,
						maxDate, minDate, "before_tag");
				timePicker.setSelectedDate(bbboreday);
			}
			break;

		default:
			break;
		}
	}
	// 完善资料
	void perfectInfo() {
		// A new LoadDialog is created for each submit, and dataajaxcallback dismisses it.
		loadDialog = new LoadDialog(PerfectInfo.this);
		loadDialog.show();
		loadDialog.setMessage("提交中...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("bb_type", bb_type);
		params.put("bb_birthday", bb_birthday);
		params.put("cityname",cityname);
		params.put("hospital","");
		params.put("t", PrefsUtil.getRequestTime(PerfectInfo.this));
		params.put("source", "1");
		// device_id falls back to an empty string when none is available. The token is computed
		// last over all other parameters and is then added.
		params.put("device_id", DeviceIdHelper.getInstance(PerfectInfo.this).getDeviceId()==null?"":DeviceIdHelper.getInstance(PerfectInfo.this).getDeviceId());
		params.put("token", SignUtil.makeToken(params));
		ajaxQuery.ajax(ApiUrls.perfectInfo, params, String.class, this,
				"dataajaxcallback");
	}
	// 回调
	public void dataajaxcallback(String url, String json, AjaxStatus status) {
		// On a successful check with status "1", the stored user record, the three preference keys
		// and any listening screens are updated, then result 2 carrying the user is set before
		// finishing. A null body shows a network error, and any other status leaves the screen
		// open.
		loadDialog.dismiss();
		if (json != null) {
			boolean isstatus=JsonResponseUtil.checkStatusWithToast(this, json, true);
			if (isstatus) {
				// 返回状态
				   String returnStatus=BeanJsonParser.getStatus(json);
				   if(returnStatus.equals("1")){
					   ToastUtil.show(PerfectInfo.this, "完善信息成功");
						// 更新数据库，更新preference
						UserDao userDao = new UserDao(PerfectInfo.this);
						LoginUserInfoBean user = userDao.findByUid(uid);
						user.setBb_type(bb_type);
						user.setBb_birthday(bb_birthday);
						user.setCityname(cityname);
						userDao.update(user);
						PrefsUtil.putStrings(PerfectInfo.this, new String[] { "cityname",
								cityname });
						PrefsUtil.putStrings(PerfectInfo.this, new String[] { "bb_birthday",bb_birthday });
						PrefsUtil.putStrings(PerfectInfo.this, new String[] { "bb_type",bb_type });
						sendAction();// 通知用户信息改变
						Intent data = new Intent();
						data.putExtra("user", user);
						setResult(2, data);
						if ("isLaunch".equals(isLaunch)) {
							ActivityStackManager.getInstance().startActivityOfClass(PerfectInfo.this, MainFrame.class);
						}
						finish();
				   }
			}
		} else {
			ToastUtil.showNetworkError(PerfectInfo.this);
		}
	}
	// 完成后重置缓存数据
	private void sendAction(){  
		// Stores an empty UserIndexInfoBean so the cached index data is replaced, then broadcasts
		// the user-change action with isChangeUser true so other screens can refresh.
		PrefsUtil.saveUserIndexInfo(this,new UserIndexInfoBean());
		// 发送广播 ,可以让其他页面动态变化
		Intent intent = new Intent();
		intent.setAction("cn.albevex.vichine.user.change");
		intent.putExtra("isChangeUser", true); // 状态改变为是
		sendBroadcast(intent);
		 
	}
	/**
	 * 切换背景
	 * 
	 * @param view
	 */
	void changeBackground(View view) {
		// Exactly one row gets the selected style and the other three the normal style. Types 1
		// and 4 hide the date row. Types 2 and 3 show it with their label and clear time_tx only
		// when coming from a different type, so a date picked for the same type survives a re-tap.
		switch (view.getId()) {
		case R.id.ll_prepare:
			ThemeHelper.setSelectedStyle(ll_prepare, iv_prepare, tv_prepare, getThemes());
			ThemeHelper.setNormalStyle(ll_pregnancy, iv_pregnancy, tv_pregnancy, getThemes());
			ThemeHelper.setNormalStyle(ll_havebaby, iv_havebaby, tv_havebaby, getThemes());
			ThemeHelper.setNormalStyle(ll_other, iv_other, tv_other, getThemes());
			bb_type = "1";
			ishave_lay.setVisibility(View.GONE);
			break;
		case R.id.ll_pregnancy:
			ThemeHelper.setSelectedStyle(ll_pregnancy, iv_pregnancy, tv_pregnancy, getThemes());
			ThemeHelper.setNormalStyle(ll_prepare, iv_prepare, tv_prepare, getThemes());
			ThemeHelper.setNormalStyle(ll_havebaby, iv_havebaby, tv_havebaby, getThemes());
			ThemeHelper.setNormalStyle(ll_other, iv_other, tv_other, getThemes());
			ishave_lay.setVisibility(View.VISIBLE);
			prompt_tx.setText("预产期");
			if (!bb_type.equals("2")) {
				time_tx.setText("");
			}
			bb_type = "2";
			break;
		case R.id.ll_havebaby:
			ThemeHelper.setSelectedStyle(ll_havebaby, iv_havebaby, tv_havebaby, getThemes());
			ThemeHelper.setNormalStyle(ll_prepare, iv_prepare, tv_prepare, getThemes());
			ThemeHelper.setNormalStyle(ll_pregnancy, iv_pregnancy, tv_pregnancy, getThemes());
			ThemeHelper.setNormalStyle(ll_other, iv_other, tv_other, getThemes());
			ishave_lay.setVisibility(View.VISIBLE);
			prompt_tx.setText("宝宝生日");
			if (!bb_type.equals("3")) {
				time_tx.setText("");
			}
			bb_type = "3";
			break;
		case R.id.ll_other:
			ThemeHelper.setSelectedStyle(ll_other, iv_other, tv_other, getThemes());
			ThemeHelper.setNormalStyle(ll_prepare, iv_prepare, tv_prepare, getThemes());
			ThemeHelper.setNormalStyle(ll_pregnancy, iv_pregnancy, tv_pregnancy, getThemes());
			ThemeHelper.setNormalStyle(ll_havebaby, iv_havebaby, tv_havebaby, getThemes());
			ishave_lay.setVisibility(View.GONE);
			bb_type = "4";
			break;
		}

	}

	/**
	 * 判断用户是否选择了跳过
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press consumes the event and warns. On the second, if a located city is
		// stored it is rewritten together with its site code from CityCodes. The user record gets
		// that city and site (site is empty when there is none), result 2 is set, and the activity
		// finishes, opening MainFrame first when started at launch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isBack) {
				isBack = false;
				ToastUtil.show(PerfectInfo.this, "请先完善信息");
				return true;
			} else {
				/**
				 * 选择了跳过。考虑用户在没有选择城市的情况下进入首页定位成功 的城市
				 */
				String cityName = PrefsUtil.readString(this, "my_local_city");
				String site = "";
				if (!"".equals(cityName)) {
					PrefsUtil.putStrings(this, new String[] { "my_local_city",
							cityName });
					site = CityCodes.cityToCode(cityName);
					PrefsUtil.putStrings(this, new String[] { "site", site });
				}
				UserDao userDao = new UserDao(PerfectInfo.this);
				LoginUserInfoBean user = userDao.findByUid(uid);
				user.setCityname(cityName);
				user.setSite(site);
				userDao.update(user);

				Intent data = new Intent();
				data.putExtra("user", user);
				setResult(2, data);
				if ("isLaunch".equals(isLaunch)) {//跳过完善资料返回
					ActivityStackManager.getInstance().startActivityOfClass(PerfectInfo.this, MainFrame.class);
				}
				finish();

			}
		}
		return super.onKeyDown(keyCode, event);

	}
	// 关于年轮
	void showPopupWindow(String dayName) {
		// Each call inflates new wheels and replaces year, month, day and popupWindow, so a
		// DatePickerHelper must be created after this call to bind to the current wheels.
		View view = LayoutInflater.from(PerfectInfo.this).inflate(
				R.layout.layout_day_wheel, null);
		ThemeHelper.applyTheme(view, getThemes());
		year = (WheelView) view.findViewById(R.id.year_wh);
		year.setTheme(getThemes());
		month = (WheelView) view.findViewById(R.id.month_wh);
		month.setTheme(getThemes());
		day = (WheelView) view.findViewById(R.id.day_wh);
		day.setTheme(getThemes());
		ImageView confirm = (ImageView) view.findViewById(R.id.confirm_img);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm stores the picked date per type so that reopening the picker preselects
				// it, then copies it into bb_birthday and the shown text.
				popupWindow.dismiss();
				if (bb_type.equals("2")) {
					mayboreday = timePicker.getSelectedDate();
				} else if (bb_type.equals("3")) {
					bbboreday = timePicker.getSelectedDate();
				}
				bb_birthday = timePicker.getSelectedDate();
				time_tx.setText(timePicker.getDisplayDate());
			}
		});
		TextView day_name_txt = (TextView) view.findViewById(R.id.day_name_txt);
		day_name_txt.setText(dayName);				
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable together with focus lets back dismiss the popup, while outside
		// touches do not close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.Animation);
		popupWindow.showAtLocation(bodylay, Gravity.BOTTOM, 0, 0);
	}
}
