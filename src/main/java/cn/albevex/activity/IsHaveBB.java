/*
 * Lets the user choose between a due date and a baby birthday, pick that date on wheel pickers in
 * a bottom popup, and confirm it. Touching a tab sets the shared mode fields tag and bb_type,
 * restyles both tabs and opens the popup, whose confirm button copies the picked value into
 * mayboreday or bbboreday. The yes button checks the date for the current mode and stores bb_type
 * and bb_birthday in the general or per-user preferences, depending on whether a uid exists. It
 * then opens the next screen, clears local circles, broadcasts a change and finishes with result
 * 3.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.data.CircleDao;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.DateUtil;
import cn.albevex.util.DatePickerHelper;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ThemeHelper;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 有没有宝宝
 * 
 */
public class IsHaveBB extends BaseActivity implements View.OnClickListener {
	TextView prompt_tx;
	TextView time_tx, yes_tx;
	LinearLayout bottom_lay, bodylay;
	LinearLayout cyesis_intro, havebb_intro, havebb_lay, cyesis_lay;
	TextView cyesis_tx, havebb_tx;
	ImageView iv_back, havebb_img, cyesis_img;
	WheelView year, month, day, hour;
	PopupWindow pw;
	/**
	 * Rebuilt each time the popup opens, so it wraps the wheels of the latest popup.
	 */
	DatePickerHelper tcu;
	/**
	 * tag is the mode (0 due date, 1 baby birthday) and picks which date field the picker fills;
	 * bb_type stays -1 until a tab is touched, then 2 or 3, and is the value stored and used for
	 * the circle title.
	 */
	int tag = 0, bb_type = -1;
	/**
	 * Both dates stay empty until confirmed in the popup; is_sy is read in init and chooses the
	 * screen opened after confirmation.
	 */
	String mayboreday = "", bbboreday = "", is_sy = "0";
	CircleDao circleService;

	/**
	 * Acts only on ACTION_DOWN over the two tabs and always returns false, so the touch is not
	 * consumed.
	 */
	View.OnTouchListener touch_lis = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			// 预产期
			case R.id.cyesis_lay:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tag = 0;
					bb_type = 2;
					prompt_tx.setText("预产期");
					time_tx.setText(DateUtil.formatDisplayDate(mayboreday));
					changeBackground(cyesis_lay);
					cyesis_intro.setVisibility(View.VISIBLE);
					havebb_intro.setVisibility(View.GONE);
					bottom_lay.setVisibility(View.VISIBLE);
					// The popup must open before DatePickerHelper is built, because
					// showPopupWindow assigns the year, month and day wheels the helper receives;
					// reversed, the helper would get the previous popup's wheels, or null on first
					// use.
					showPopupWindow("您的预产期");
					Calendar minCal = Calendar.getInstance();
					Calendar maxCal = Calendar.getInstance();
					// Due-date range runs from now to DateUtil.getCalendar(); the Calendar created
					// just above is replaced here.
					maxCal = DateUtil.getCalendar();
					tcu = new DatePickerHelper(IsHaveBB.this, year, month, day,
							minCal, maxCal, "after_tag");
					tcu.setSelectedDate(mayboreday);
					return false;
				default:
					break;
				}
				break;
			// 已有宝宝
			case R.id.havebb_lay:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tag = 1;
					bb_type = 3;
					prompt_tx.setText("宝宝生日");
					time_tx.setText(DateUtil.formatDisplayDate(bbboreday));
					changeBackground(havebb_lay);
					cyesis_intro.setVisibility(View.GONE);
					havebb_intro.setVisibility(View.VISIBLE);
					bottom_lay.setVisibility(View.VISIBLE);
					showPopupWindow("宝宝生日");
					Calendar minCal2 = Calendar.getInstance();
					// Birthday range runs from 23 years before now up to now, so if the current
					// year is Y the earliest year offered is Y minus 23.
					minCal2.add(Calendar.YEAR, -23);
					Calendar maxCal2 = Calendar.getInstance();
					tcu = new DatePickerHelper(IsHaveBB.this, year, month, day,
							minCal2, maxCal2, "before_tag");
					tcu.setSelectedDate(bbboreday);
					return false;
				default:
					break;
				}
				break;
			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Called only after a confirmed choice; empties the local circle store and broadcasts the
	 * user-change action with isChangeCircle and isChangeUser both true.
	 */
	private void sendAction() {
		circleService = new CircleDao(IsHaveBB.this);
		circleService.clearCircles();
		Intent intent = new Intent();
		intent.putExtra("isChangeCircle", true);
		intent.setAction("cn.albevex.vichine.user.change");
		intent.putExtra("isChangeUser", true);
		sendBroadcast(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.is_have_bb);
		init();
	}

	/**
	 * 改变背景图片，颜色
	 */
	void changeBackground(View view) {
		switch (view.getId()) {
		case R.id.cyesis_lay:
			ThemeHelper.applyTabSelectTheme(cyesis_lay, cyesis_img, cyesis_tx,
					getThemes());
			ThemeHelper.applyTabHighlightTheme(havebb_lay, havebb_img,
					havebb_tx, getThemes());
			break;
		case R.id.havebb_lay:
			ThemeHelper.applyTabSelectTheme(havebb_lay, havebb_img, havebb_tx,
					getThemes());
			ThemeHelper.applyTabHighlightTheme(cyesis_lay, cyesis_img,
					cyesis_tx, getThemes());
			break;
		default:
			break;
		}
	}

	/**
	 * 获取圈子名称
	 */
	public String getcirclestr(String name, String tag) {
		String a = "";
		if (tag.equals("2")) {
			a = DateUtil.getYear(name) + "准妈圈";
		} else if (tag.equals("3")) {
			a = DateUtil.getYear(name) + "宝宝圈";
		}
		return a;
	}

	void init() {
		is_sy = getIntent().getStringExtra("is_sy");
		// The extra may be absent, and the default keeps the later is_sy.equals call from meeting
		// null.
		if (is_sy == null)
			is_sy = "0";
		yes_tx = (TextView) findViewById(R.id.yes_tx);
		yes_tx.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		bodylay = (LinearLayout) findViewById(R.id.bodylay);
		havebb_lay = (LinearLayout) findViewById(R.id.havebb_lay);
		havebb_lay.setOnTouchListener(touch_lis);
		cyesis_lay = (LinearLayout) findViewById(R.id.cyesis_lay);
		cyesis_lay.setOnTouchListener(touch_lis);
		havebb_img = (ImageView) findViewById(R.id.havebb_img);
		cyesis_img = (ImageView) findViewById(R.id.cyesis_img);
		havebb_tx = (TextView) findViewById(R.id.havebb_tx);
		cyesis_tx = (TextView) findViewById(R.id.cyesis_tx);
		havebb_intro = (LinearLayout) findViewById(R.id.havebb_intro);
		cyesis_intro = (LinearLayout) findViewById(R.id.cyesis_intro);
		prompt_tx = (TextView) findViewById(R.id.prompt_tx);
		time_tx = (TextView) findViewById(R.id.time_tx);
		bottom_lay = (LinearLayout) findViewById(R.id.bottom_lay);
		bottom_lay.setOnClickListener(this);
		// Both tabs start in the highlight theme, so neither looks selected until touched.
		ThemeHelper.applyTabHighlightTheme(havebb_lay, havebb_img, havebb_tx,
				getThemes());
		ThemeHelper.applyTabHighlightTheme(cyesis_lay, cyesis_img, cyesis_tx,
				getThemes());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Reopens the picker for the current mode; because tag starts at 0, this opens the
		// due-date picker even before any tab is touched.
		case R.id.bottom_lay:
			if (tag == 0) {// 预产期
				showPopupWindow("您的预产期");
				Calendar minCal = Calendar.getInstance();
				Calendar maxCal = Calendar.getInstance();
				maxCal = DateUtil.getCalendar();
				tcu = new DatePickerHelper(IsHaveBB.this, year, month, day,
						minCal, maxCal, "after_tag");
				tcu.setSelectedDate(mayboreday);
			} else if (tag == 1) {// 宝宝生日
				showPopupWindow("宝宝生日");
				Calendar minCal = Calendar.getInstance();
				minCal.add(Calendar.YEAR, -23);
				Calendar maxCal = Calendar.getInstance();
				tcu = new DatePickerHelper(IsHaveBB.this, year, month, day,
						minCal, maxCal, "before_tag");
				tcu.setSelectedDate(bbboreday);
			}
			break;
		case R.id.yes_tx:
			// Holds the checked date of the current mode; every failed check breaks out of the
			// switch before anything is saved or opened.
			String useday = "";
			// 预产期
			if (tag == 0) {
				// bb_type is still -1 only when no tab was ever touched, since tag already
				// defaults to the due-date mode.
				if (bb_type == -1) {
					ToastUtil.showToast(IsHaveBB.this, "请选择类型");
					break;
				} else if (mayboreday.equals("")) {
					ToastUtil.showToast(IsHaveBB.this, "请选择预产期");
					break;
				} else {
					long d = DateUtil.parseToSeconds(mayboreday);
					// t is the current date passed through formatDate and parseToSeconds, so it is
					// in the same seconds form as d; t2 is the upper bound from
					// DateUtil.getCalendar(), matching the picker's maximum.
					long t = DateUtil.parseToSeconds(DateUtil
							.formatDate(new Date()));
					long t2 = DateUtil.getCalendar().getTime()
							.getTime() / 1000;
					if (d < t || d > t2) {
						ToastUtil
								.showToast(
										IsHaveBB.this,
										"预产期应该在" + DateUtil.formatTimestamp(t)
												+ "至"
												+ DateUtil.formatTimestamp(t2)
												+ "范围内");
						break;
					} else {
						bb_type = 2;
						useday = mayboreday;
					}
				}
			}
			// 宝宝生日
			else if (tag == 1) {
				if (bbboreday.equals("")) {
					ToastUtil.showToast(IsHaveBB.this, "请选择宝宝生日");
					break;
				} else if (DateUtil.parseToSeconds(bbboreday) > new Date()
						.getTime() / 1000) {
					ToastUtil.showToast(IsHaveBB.this, "宝宝生日应该在今天之前");
					break;
				} else {
					bb_type = 3;
					useday = bbboreday;
				}
			}
			// Without a uid the choice goes to the general preferences, otherwise to the user's
			// own; both bb_type branches write the same bb_birthday key.
			if (PrefsUtil.getUserPref(IsHaveBB.this, "uid").equals("")) {
				PrefsUtil.setPref(IsHaveBB.this, new String[] { "bb_type",
						bb_type + "" });
				if (bb_type == 2) {
					PrefsUtil.setPref(IsHaveBB.this, new String[] {
							"bb_birthday", useday });
				} else if (bb_type == 3) {
					PrefsUtil.setPref(IsHaveBB.this, new String[] {
							"bb_birthday", useday });
				}
			} else {
				PrefsUtil.setUserPref(IsHaveBB.this, new String[] { "bb_type",
						bb_type + "" });
				if (bb_type == 2) {
					PrefsUtil.setUserPref(IsHaveBB.this, new String[] {
							"bb_birthday", useday });
				} else if (bb_type == 3) {
					PrefsUtil.setUserPref(IsHaveBB.this, new String[] {
							"bb_birthday", useday });
				}
			}

			// is_sy "1" hands the date to SyngeneticLot; otherwise the date's year decides which
			// circle screen opens.
			if (is_sy.equals("1")) {
				// 生缘界面
				Intent sy_intent0 = new Intent(IsHaveBB.this,
						SyngeneticLot.class);
				sy_intent0.putExtra("bb_birthday", useday);
				ActivityStackManager.getInstance().startActivity(IsHaveBB.this,
						sy_intent0);
			} else {
				Intent user_intent = new Intent(IsHaveBB.this,
						SameCirclePosts.class);
				if (useday != null) {
					// The first four characters are read as the year: 2006 to 2010 open
					// SameCirclePosts with that year as fname, 2005 or earlier open
					// AllSameAgeCircleList for a result, and 2011 or later open SameCirclePosts
					// with the whole date as fname.
					String tmp = useday.substring(0, 4);
					if (Integer.valueOf(tmp).intValue() < 2011) {
						if (Integer.valueOf(tmp).intValue() > 2005) {
							user_intent.putExtra("fname", tmp);
							user_intent.putExtra("sametitle", getcirclestr(tmp,
									bb_type + ""));
							ActivityStackManager.getInstance().startActivity(
									IsHaveBB.this, user_intent);
						} else {
							startActivityForResult(new Intent(IsHaveBB.this,
									AllSameAgeCircleList.class), 1);
							overridePendingTransition(R.anim.push_part_in,
									R.anim.push_down_out);
						}
					} else {
						user_intent.putExtra("fname", useday);
						user_intent.putExtra("sametitle",
								getcirclestr(useday, bb_type + ""));
						ActivityStackManager.getInstance().startActivity(
								IsHaveBB.this, user_intent);
					}
				}
			}
			// Runs for every branch that passed the checks, including the one that started
			// AllSameAgeCircleList for a result, so this activity finishes with result 3 right
			// after.
			sendAction();
			setResult(3);
			finish();
			break;
		default:
			break;
		}

	}

	void showPopupWindow(String title) {
		// Each call inflates a fresh view and reassigns the wheel fields and pw, replacing those
		// of any earlier popup.
		View view = LayoutInflater.from(this).inflate(R.layout.timeui, null);
		ThemeHelper.applyHeaderTheme(view, getThemes());
		year = (WheelView) view.findViewById(R.id.year);
		year.setTheme(getThemes());
		month = (WheelView) view.findViewById(R.id.month);
		month.setTheme(getThemes());
		day = (WheelView) view.findViewById(R.id.day);
		day.setTheme(getThemes());
		ImageView sure = (ImageView) view
				.findViewById(R.id.timeui_sure_click);
		sure.setOnClickListener(new DateConfirmListener());
		((TextView) view.findViewById(R.id.timeui_title)).setText(title);

		pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setFocusable(true);
		// The popup takes focus but ignores touches outside it, so the confirm button is the way
		// the picked value gets applied.
		pw.setOutsideTouchable(false);
		pw.setAnimationStyle(R.style.AnimBottom);
		pw.showAtLocation(bodylay, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Copies the picker's value into the date field of the current mode, shows it formatted and
	 * closes the popup; tcu exists here because it is built right after every showPopupWindow
	 * call.
	 */
	class DateConfirmListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (tag == 0) {// 预产期
				mayboreday = tcu.getTime();
				time_tx.setText(DateUtil.formatDisplayDate(mayboreday));
			} else if (tag == 1) {// 宝宝生日
				bbboreday = tcu.getTime();
				time_tx.setText(DateUtil.formatDisplayDate(bbboreday));
			}
			pw.dismiss();
		}

	}
}
