/*
 * Shows one vaccine's detail page. On create it requests the detail from the server. The result
 * fills a list header, holding the done/pending radio buttons and the booked or suggested date,
 * and a footer that opens a related circle post list. Signed-in users can change the status, which
 * CheckedStateListener sends through upDateVichineState, or pick a new date in a popup wheel
 * picker, which goes through updateVichieTime. Every server call goes through AQuery, which passes
 * each response to a named callback; the two update callbacks set the activity result for the
 * caller. The field state is shared by the listener, the loaded data and both uploads.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.R;
import cn.albevex.adapter.DetailTypeAdapter;
import cn.albevex.bean.VichineDetailTypeBean;
import cn.albevex.bean.VichineDetialBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DatePickerHelper;
import cn.albevex.util.DateUtil;
import cn.albevex.util.DensityUtil;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ThemeHelper;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UrlUtil;
import cn.albevex.util.VaccineReminderScheduler;
import cn.albevex.view.RefleshListView;
import cn.albevex.view.WheelView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VichineDetail extends BaseActivity implements
		View.OnClickListener {

	private RefleshListView listView;
	private View headView, footView;
	private WheelView year, month, day;
	private TextView tittleName;

	private RelativeLayout layout1, layout2;

	private ImageView icon1, icon2, imageBg;
	TextView daTextView;
	PopupWindow popupWindow;
	private TextView footTextViewTop, footTextView1, footTextView2,
			footTextView3;
	private RadioButton radioButton1, radioButton2;
	private ImageView line;
	private AQuery mAQuery;
	/**
	 * Empty starting list for the adapter; loaded rows replace adapter.items directly instead of
	 * being added to this list.
	 */
	private List<VichineDetailTypeBean> list = new ArrayList<VichineDetailTypeBean>();
	/**
	 * One listener shared by both radio buttons.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CheckedStateListener(
			this);
	private DetailTypeAdapter adapter;
	private TextView vichineName;
	private String yinId;
	private String uid;
	private String hash;
	private LinearLayout footLayout;
	/**
	 * Vaccination status sent as status_ym and returned to the caller: 1 for done, 0 for not done;
	 * it stays 0 until the loaded data or a user choice sets it.
	 */
	int state;

	/**
	 * Display format for the date text, e.g. 2014年01月01日; sysFmt is the server format 2014-01-01,
	 * and parseDate and parseDateToSys convert between the two.
	 */
	private SimpleDateFormat myFmt = new SimpleDateFormat("yyyy年MM月dd日");
	private SimpleDateFormat sysFmt = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Stays null until detailCallBack succeeds; the footer click reads its fid and group name.
	 */
	private VichineDetialBean bean;

	/**
	 * Created anew on every click on the date text; the popup's confirm button reads the chosen
	 * date from it.
	 */
	DatePickerHelper datePicker;
	// 主题
	private int theme;
	private SkinConfig skManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neirong);
		skManager = SkinConfig.getInstance(this);
		initView();
		initData();
	}

	/**
	 * Reads the date currently shown, in display format; if it cannot be parsed, the calendar
	 * stays at the current time.
	 */
	private Calendar getAdviceDate() {
		String string = daTextView.getText().toString();
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(myFmt.parse(string));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	// 回调方法 初始化数据
	private void initCallBackView(VichineDetialBean bean) {
		// An empty more_infor list counts as a failed load: only a toast is shown, and the header
		// and footer are left as they were.
		if (bean.more_infor.size() > 0) {
			// 下面的是标题view
			tittleName.setText(bean.name);
			// 脚部的文字
			footTextViewTop.setText("了解更多关于" + bean.name + "信息");
			footTextView2.setText(bean.group_name);

			// Status controls are filled only for a signed-in user while MMApplication.appReady is
			// set; is_done must be numeric text for parseInt.
			if (!UrlUtil.isEmpty(uid) && MMApplication.appReady) {
				int parseInt = Integer.parseInt(bean.is_done);
				Log.d("mama", "vichiniedetltemp" + parseInt);
				// 下面是radiobutton
				if (parseInt == 1) {// 已接种
					// Only the done case writes state; otherwise it keeps its previous value,
					// which is 0 on first load.
					state = 1;
					radioButton1.setChecked(true);
					radioButton2.setChecked(false);
					vichineName.setText("接种日期：");
				} else {
					radioButton1.setChecked(false);
					radioButton2.setChecked(true);
					vichineName.setText("预约接种日期：");

				}
				// A booked date wins over the suggested one; either is converted from yyyy-MM-dd
				// to display format, e.g. 2014-03-05 becomes 2014年03月05日.
				if (!UrlUtil.isEmpty(bean.day_book)) {
					daTextView.setText(parseDate(bean.day_book));
				} else {
					daTextView.setText(parseDate(bean.day_suggest));
				}
				// Attached after the setChecked calls above, so applying the loaded status does
				// not send it back to the server.
				radioButton1.setOnCheckedChangeListener(listener);
				radioButton2.setOnCheckedChangeListener(listener);
			} else {
				headView.setVisibility(View.GONE);
			}
			// listview的数据填充
			adapter.items = bean.more_infor;
			// 绑定数据

			adapter.notifyDataSetChanged();
			headView.setVisibility(View.VISIBLE);
			footView.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.show(VichineDetail.this, "加载失败");
		}
		// Runs on success and on the empty case alike: stops the refresh indicator and turns off
		// pull-to-refresh and load-more, since the page loads once.
		listView.onRefreshComplete();
		listView.resetFooter();
		listView.setRefresh(false);
		listView.setLoadMoreable(false);
	}

	/**
	 * The token is computed over all other params and then added; uid and hash are included only
	 * when signed in. AQuery finds detailCallBack by name, so that method must stay public with
	 * the (String, String, AjaxStatus) signature.
	 */
	private void initData() {
		mAQuery = new AQuery(this);
		uid = PrefsUtil.getString(this, "uid");
		hash = PrefsUtil.getString(this, "hash");
		Map<String, String> params = new HashMap<String, String>();
		yinId = getIntent().getStringExtra("id");
		params.put("ym_id", yinId);
		if (!UrlUtil.isEmpty(uid)) {
			params.put("uid", uid);
			params.put("hash", hash);
		}
		// 时间戳
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		String token = SignUtil.getToken(params);
		params.put("token", token);

		mAQuery.ajax(ApiUrls.VACCINE_DETAIL, params, String.class,
				this, "detailCallBack");
	}

	// 初始化视图
	private void initView() {
		// The header and footer are inflated separately and added to the list, so their child
		// views are looked up on headView and footView, not on the activity.
		listView = (RefleshListView) findViewById(R.id.vichiiedetail_listview);
		headView = LayoutInflater.from(this).inflate(
				R.layout.headview, null);
		layout1 = (RelativeLayout) headView.findViewById(R.id.relativeLayout1);
		layout2 = (RelativeLayout) headView.findViewById(R.id.relativeLayout2);
		imageBg = (ImageView) headView.findViewById(R.id.imageBg);
		icon1 = (ImageView) headView.findViewById(R.id.icon1);
		icon2 = (ImageView) headView.findViewById(R.id.icon2);
		radioButton1 = (RadioButton) headView.findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) headView.findViewById(R.id.radioButton2);
		vichineName = (TextView) headView.findViewById(R.id.vichineName);
		line = (ImageView) headView.findViewById(R.id.line1);

		tittleName = (TextView) findViewById(R.id.vichine_detail_title);// 标题名字

		// 脚部view
		footView = LayoutInflater.from(this).inflate(
				R.layout.foot_view, null);

		footLayout = (LinearLayout) footView.findViewById(R.id.gotoCirclePost);
		footTextView1 = (TextView) footView.findViewById(R.id.qian_hao);
		footTextView2 = (TextView) footView.findViewById(R.id.textView2);// 下面的组名
		footTextView3 = (TextView) footView.findViewById(R.id.textView3);
		footTextViewTop = (TextView) footView.findViewById(R.id.textViewTop);// 顶部info
		daTextView = (TextView) headView.findViewById(R.id.vichine_detail_text);// 接种日期

		daTextView.setOnClickListener(this);
		footLayout.setOnClickListener(this);

		// 添加头部view到listview
		listView.addHeader(headView, 1);
		// 添加脚部view到listview
		listView.addFooter(footView, 0);
		adapter = new DetailTypeAdapter(list, this);
		// 设置适配器
		listView.setAdapter(adapter);
		listView.setRefleshHeadVisibility();
	}

	/**
	 * Applies the night or day colors only when the skin resource id differs from the last one
	 * applied; theme starts at 0, so the first call applies a style for any nonzero id.
	 */
	private void onChangeSkin() {
		if (skManager == null) {
			return;
		}
		// This local shadows the field; the field is updated just below, and both branches pass
		// the new value to the adapter.
		int theme = skManager.getSkinResId();
		if (this.theme != theme) {
			this.theme = theme;
		} else {
			return;
		}
		if (this.theme == R.style.night) {//夜间模式
			listView.setBackgroundResource(R.drawable.lbg);
			layout1.setBackgroundColor(0xff243253);
			layout2.setBackgroundColor(0xff243253);

			icon1.setImageResource(R.drawable.doctor);
			icon2.setImageResource(R.drawable.mama);

			imageBg.setBackgroundResource(R.drawable.yiyuan_bg);

			daTextView.setBackgroundResource(R.drawable.unable_set);
			daTextView.setTextColor(0xff4f6485);

			footLayout.setBackgroundResource(R.drawable.able_set);

			footTextView1.setTextColor(0xff7f7f7f);
			footTextView2.setTextColor(0xff7f7f7f);// 下面
			footTextView3.setTextColor(0xff7f7f7f);

			radioButton1.setBackgroundResource(R.drawable.detail_jiesu);
			radioButton2.setBackgroundResource(R.drawable.detail_yuyue);

			line.setBackgroundColor(0xff38486a);

			adapter.setTheme(theme);
		} else {//白天的样式
			listView.setBackgroundColor(0xfff1f1f1);
			layout1.setBackgroundColor(0xfffffae2);
			layout2.setBackgroundColor(0xfffffae2);

			icon1.setImageResource(R.drawable.doctor_night);
			icon2.setImageResource(R.drawable.mama_night);

			imageBg.setBackgroundResource(R.drawable.yiyuan_bg_night);

			daTextView.setBackgroundResource(R.drawable.time_show);
			// Padding is set again after the new background, since setBackgroundResource can
			// replace a view's padding with the drawable's own.
			daTextView.setPadding(DensityUtil.dip2px(this, 9),
					DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 9),
					DensityUtil.dip2px(this, 5));
			daTextView.setTextColor(0xff72ae53);

			footLayout.setBackgroundResource(R.drawable.foot_button_bg);
			footTextView1.setTextColor(0xffffffff);
			footTextView2.setTextColor(0xffffffff);
			footTextView3.setTextColor(0xffffffff);

			radioButton1.setBackgroundResource(R.drawable.detail_jiesu_night);
			radioButton2.setBackgroundResource(R.drawable.detail_yuyue_night);

			line.setBackgroundColor(0xffeee8d0);

			adapter.setTheme(theme);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.zuo_jian:
			finish();
			break;
		case R.id.vichine_detail_text:
			// The popup must be shown first, because it inflates the year, month and day wheels
			// that DatePickerHelper receives.
			showPopupWindow("接种日期");
			// Both bounds start from the date now shown; each call returns its own Calendar, so
			// the two are separate objects.
			Calendar afterCalendar = getAdviceDate();
			Calendar beforeCalendar = getAdviceDate();
			datePicker = new DatePickerHelper(this, year, month, day,
					afterCalendar, beforeCalendar, "after_tag");
			datePicker.start();
			break;
		case R.id.gotoCirclePost:
			Intent intent = new Intent(this, CirclePostsList.class);
			intent.putExtra("fid", bean.getFid());
			intent.putExtra("fidName", bean.getGroup_name());
			ActivityStackManager.getInstance().startActivity(
					VichineDetail.this, intent);
			System.out.println("vichine_detail_footer");
			break; // 圈子相关话题
		default:
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The skin is rechecked on every resume, so a theme change made elsewhere shows when the
		// user comes back.
		onChangeSkin();
		super.onResume();
	}

	/**
	 * Sends the current state through a URL built by SignUtil.buildUrl; the reply goes to
	 * updateCallBack, which hands state back as the activity result.
	 */
	final void upDateVichineState() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ym_id", yinId);
		params.put("uid", uid);
		params.put("hash", hash);
		params.put("status_ym", "" + state);
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		String url = SignUtil.buildUrl(ApiUrls.VACCINE_STATUS, params);
		mAQuery.ajax(url, String.class, this,
				"updateCallBack");
	}

	/**
	 * Takes the picked date in display format; parseDateToSys returns null for a day before today,
	 * and nothing is sent then or when the user is not signed in.
	 */
	final void updateVichieTime(String date) {
		//接种日期格式：2014-01-01
		dayBook = parseDateToSys(date);
		if (dayBook != null) {
			// 上传时间
			Map<String, String> params = new HashMap<String, String>();
			if (!UrlUtil.isEmpty(uid)) {
				params.put("ym_id", yinId);
				params.put("uid", uid);
				params.put("hash", hash);
				params.put("day_book", dayBook);
				params.put("t", PrefsUtil.getTimestamp(this));
				params.put("source", "1");
				String url = SignUtil.buildUrl(ApiUrls.VACCINE_DAY_BOOK,
						params);
				params.put("token", SignUtil.getToken(params));
				mAQuery.ajax(url, String.class, this,
						"updateTimeCallBack");
			}
		}
	}

	private String dayBook;

	/**
	 * AQuery calls this with the detail response. A successful status is parsed into bean and
	 * shown; anything else shows the unstable-network message and ends the refresh indicator.
	 */
	public void detailCallBack(String url, String response, AjaxStatus status) {
		Log.d("mama", "detailCallBack" + response);
		if (JsonResponseUtil.checkStatusWithToast(this, response, true)) {
			bean = new VichineDetialBean();
			bean.parse(response);
			initCallBackView(bean);
		} else {
			ToastUtil.show(VichineDetail.this , getResources().getString(R.string.net_unstable));
			listView.onRefreshComplete();
			listView.resetFooter();
			listView.setRefresh(false);
			listView.setLoadMoreable(false);
		}
		// This runs after initCallBackView, which always makes the header visible, so this is what
		// keeps it hidden for guests and for users with no baby data (no state to show).
		if (UrlUtil.isEmpty(uid) || !MMApplication.appReady) {
			headView.setVisibility(View.GONE);
		}
	}

	public void updateCallBack(String url, String response, AjaxStatus status) {
		Log.d("mama", "updateCallBack" + response);
		if (JsonResponseUtil.checkStatusWithToast(this, response, true)) {
			ToastUtil.show(VichineDetail.this, "设置成功");
			Intent intent = new Intent();
			// The caller receives state as a string, e.g. "1" after the vaccine is marked done.
			intent.putExtra("state", new StringBuilder(String.valueOf(state))
					.toString());
			setResult(Activity.RESULT_OK, intent);
		} else {
			ToastUtil.show(VichineDetail.this, "设置失败，请检查您的网络配置");
		}

	}

	public void updateTimeCallBack(String url, String response, AjaxStatus status) {
		Log.d("mama", "updateTimeCallBack" + response);
		if (JsonResponseUtil.checkStatusWithToast(this, response, true)) {
			ToastUtil.show(this, "设置成功");
			Intent intent = new Intent();
			intent.putExtra("state", new StringBuilder(String.valueOf(state)).toString());
			intent.putExtra("day_book", dayBook);
			setResult(Activity.RESULT_OK, intent);
			// The reminder schedule is restarted only after the server accepts the new booked
			// date.
			VaccineReminderScheduler.start(this);
		} else {
			ToastUtil.show(this, "设置失败，请检查您的网络配置");
		}
	}

	/**
	 * Converts a server date to display text; unparseable input falls back to today's date instead
	 * of failing.
	 */
	private String parseDate(String date) {
		String str;
		try {
			Date date2 = sysFmt.parse(date);
			str = myFmt.format(date2);
		} catch (ParseException e) {
			e.printStackTrace();
			str = myFmt.format(Calendar.getInstance().getTime());
		}
		return str;
	}

	// 将显示的日期转换为接口格式，早于今天时提示并返回 null
	private String parseDateToSys(String date) {
		String str;
		try {
			Date myDate = myFmt.parse(date);
			// Both sides go through the same DateUtil.formatDate and toMillis steps, so they are
			// compared in the same form; only a strictly earlier value is rejected, and e.g.
			// 2014年01月01日 otherwise becomes 2014-01-01.
			if (DateUtil.toMillis(DateUtil.formatDate(myDate)) < DateUtil.toMillis(DateUtil
					.formatDate(new Date()))) {
				ToastUtil.show(this, "预约时间不能小于当前时间");
				str = null;
			} else {
				str = sysFmt.format(myDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// A display date that cannot be parsed is submitted as today's date instead of being
			// rejected.
			str = sysFmt.format(Calendar.getInstance().getTime());
		}
		return str;
	}

	/**
	 * Inflates a fresh picker each time and reassigns the year, month and day fields, so they
	 * refer to the wheels of the window just shown.
	 */
	private void showPopupWindow(String title) {
		View popView = LayoutInflater.from(this)
				.inflate(R.layout.datepicker, null);
		ThemeHelper.applyHeaderTheme(popView, getThemes());
		year = (WheelView) popView.findViewById(R.id.datepicker_year);

		year.setTheme(getThemes());
		month = (WheelView) popView.findViewById(R.id.datepicker_month);
		month.setTheme(getThemes());
		day = (WheelView) popView.findViewById(R.id.datepicker_day);
		day.setTheme(getThemes());
		ImageView mDatePickerButton = (ImageView) popView.findViewById(R.id.datepicker_sure);
		mDatePickerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// datePicker is read at click time, after onClick has created it for this popup.
				popupWindow.dismiss();
				daTextView.setText(datePicker.getDisplayDate());
				// 提交日期
				updateVichieTime(datePicker.getDisplayDate());
			}
		});
		TextView mTitle = (TextView) popView.findViewById(R.id.datepicker_title);
		mTitle.setText(title);
		popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A non-null background together with setFocusable lets the popup take key events and be
		// closed with Back; touches outside are not allowed to close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);

	}

}
