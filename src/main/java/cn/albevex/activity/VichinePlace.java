/*
 * Displays a list of areas built from two paired string-array resources, topped by a header that
 * shows one place record: its name, address, opening time and tappable phone numbers. The record
 * either comes in with the launching intent or is picked later. Tapping the nearby layout reuses
 * stored coordinates or first takes a single location fix, then opens VichineHosptial with request
 * code 50. The bean it returns refreshes the header and is passed back as this screen's result.
 * The setting button posts the shown record's id in a signed request, and the reply callback marks
 * the record as chosen and disables the button.
 */
package cn.albevex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.adapter.AreaAdapter;
import cn.albevex.bean.VichineHosptialBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ButtonStyler;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UrlUtil;
import cn.albevex.view.OnLoadMoreListener2;
import cn.albevex.view.OnRefreshListener2;
import cn.albevex.view.RefleshListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 接种点
 */
public class VichinePlace extends BaseActivity implements View.OnClickListener {
	/**
	 * 当前接种点是否已被设置
	 */
	private boolean isMyChoose;
	/**
	 * 下拉刷新和上拉加载
	 */
	RefleshListView listView;
	/**
	 * 加载的dialog
	 */
	LoadDialog dialog;
	private SkinConfig skinSettingManager;
	private TextView tittle;
	private RelativeLayout headLayout;
	private ImageView bgImageView;
	private ImageView headLine;
	/**
	 * Last applied skin resource id; it starts at 0, so the first onChangeSkin call always applies
	 * a full set of colors.
	 */
	private int theme;
	private ImageView mback;

	private Button settingButton;
	private RelativeLayout neighboringLayout;
	private List<String> list = new ArrayList<String>();
	View headView;
	private TextView topName;
	private TextView hoptialName;
	private TextView hoptialAddress;
	private TextView hoptialOpentime;
	private TextView hoptialPhone;
	private AreaAdapter adapter;
	/**
	 * Read from the launching intent; when true a serializable "bean" extra is read as well, and
	 * the handler makes the header visible.
	 */
	boolean hasLocation;
	private LocationClient locationClient;

	/**
	 * Runs once, from the message sent at the end of initView, after initView has returned; if
	 * hasLocation is true it shows the header again even when initView hid it because the app was
	 * not ready.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			listView.onRefreshComplete();
			listView.resetFooter();
			listView.setLoadMoreable(true);
			if (hasLocation) {
				headView.setVisibility(View.VISIBLE);
			}
		};
	};
	/**
	 * The record shown in the header; updateHosptial reads its id, so it must be set before the
	 * setting button can be used.
	 */
	private VichineHosptialBean bean;
	/**
	 * 区域key到区域名称的映射
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * 下拉刷新
	 */
	private OnRefreshListener2 mRefreshListener = new OnRefreshListener2() {
		// Only ends the pull state after 1000 ms and re-enables refresh; the area list comes from
		// resources and is not reloaded here.
		public void onRefresh() {
			listView.postDelayed(new Runnable() {
				public void run() {
					listView.onRefreshComplete();
					listView.resetFooter();
					listView.setRefresh(true);
				}
			}, 1000);
		}
	};
	/**
	 * 加载更多
	 */
	private OnLoadMoreListener2 onLoadMoreListener = new OnLoadMoreListener2() {

		@Override
		public void onLoadMore() {
			// Same delayed reset as pull-to-refresh, so the footer returns to its idle state after
			// one second.
			listView.postDelayed(new Runnable() {
				public void run() {
					listView.onRefreshComplete();
					listView.resetFooter();
					listView.setRefresh(true);
				}
			}, 1000);
		}
	};

	BDLocationListener local_lis = new BDLocationListener() {

		@Override
		public void onReceivePoi(BDLocation location) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped on the first callback so the 800 ms scan span yields just one fix per start;
			// stopLocation also clears the field, so the later call from onDestroy does nothing.
			stopLocation();
			if (location == null) {
				ToastUtil.show(VichinePlace.this, "\u5b9a\u4f4d\u5931\u8d25");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Stored in the application-wide fields that onClick checks, so a later tap within
				// the refresh interval skips locating.
				MMApplication.longitude = location.getLongitude();
				MMApplication.latitude = location.getLatitude();

				// Uses the same extra and request code 50 as the direct path in onClick, so
				// onActivityResult handles both routes alike.
				Intent intent = new Intent(VichinePlace.this, VichineHosptial.class);
				intent.putExtra("hosptail", 2);
				startActivityForResult(intent, 50);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vichine_place_main);
		initView();
	}

	@Override
	protected void onResume() {
		onChangeSkin();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		stopLocation();
		super.onDestroy();
	}

	private void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
	}

	private void getNewLacation() {
		// A new dialog is created on each call; the location listener dismisses it on both success
		// and failure.
		dialog = new LoadDialog(VichinePlace.this);
		dialog.setMessage("\u897f\u74dc\u5988\u5988\u52aa\u529b\u641c\u5bfb\u4e2d");
		dialog.show();
		// Any previous client is stopped first, so only one listener is active at a time.
		stopLocation();
		LocationClient local = new LocationClient(VichinePlace.this);
		locationClient = local;
		local.registerLocationListener(local_lis);
		setLocationOption(local);
		local.start();

	}

	private void initView() {
		skinSettingManager = SkinConfig.getInstance(this);
		listView = (RefleshListView) findViewById(R.id.refleshlistView);
		hasLocation = getIntent().getBooleanExtra("hasLocation", false);
		// add head view
		headView = LayoutInflater.from(VichinePlace.this).inflate(R.layout.vichine_place_head, null);
		tittle = (TextView) findViewById(R.id.tittle);
		settingButton = (Button) headView.findViewById(R.id.setting_button);
		neighboringLayout = (RelativeLayout) headView.findViewById(R.id.neighboring_layout);
		neighboringLayout.setOnClickListener(this);
		headLayout = (RelativeLayout) headView.findViewById(R.id.vichine_hosptial_head);
		bgImageView = (ImageView) headView.findViewById(R.id.bg_image);
		headLine = (ImageView) headView.findViewById(R.id.head_line);
		mback = (ImageView) findViewById(R.id.back);
		topName = (TextView) headView.findViewById(R.id.vichine_top_hosptail);
		hoptialName = (TextView) headView.findViewById(R.id.name_hosptail);
		hoptialAddress = (TextView) headView.findViewById(R.id.place_hosptail);
		hoptialOpentime = (TextView) headView.findViewById(R.id.time_hosptail);
		hoptialPhone = (TextView) headView.findViewById(R.id.phone_hosptail);
		settingButton.setOnClickListener(this);
		mback.setOnClickListener(this);

		// The head view is added before the adapter is set, so it scrolls as the first row of the
		// list.
		listView.addHeader(headView, 1);
		String[] value = getResources().getStringArray(R.array.vichine_area);
		String[] key = getResources().getStringArray(R.array.vichine_area_key);
		// Keys and names pair by index; the loop runs over the names array, so the key array must
		// be at least as long, and a repeated key keeps the last name.
		for (int i = 0; i < value.length; i++) {
			map.put(key[i], value[i]);
		}
		adapter = new AreaAdapter(this, map, key);

		listView.setAdapter(adapter);
		listView.setRefresh(true);
		listView.setOnRefreshListener(mRefreshListener);
		listView.setOnLoadMoreListener(onLoadMoreListener);
		listView.setRefleshHeadVisibility();
		// With a passed-in record, the header is filled at once; otherwise the setting button is
		// hidden because no record exists yet.
		if (hasLocation) {
			bean = (VichineHosptialBean) getIntent().getSerializableExtra("bean");
			updateTittle(bean);
			tittle.setText("\u63a5\u79cd\u70b9\u67e5\u8be2");
		} else {
			// No place to set yet: one chosen from a list below is saved there.
			settingButton.setVisibility(View.GONE);
		}
		// When the app is not ready the header is hidden, and onActivityResult then ignores
		// results because it requires a visible header.
		if (!MMApplication.appReady) {
			// 不显示设置接种点
			headView.setVisibility(View.GONE);
			tittle.setText("\u5e7f\u5dde\u5e02\u63a5\u79cd\u70b9");
		}
		handler.sendEmptyMessage(1);
		 onChangeSkin();
	}

	private boolean isNeedLocation() {
		long nowTime = System.currentTimeMillis();
		// Checking also resets the clock: with startTime 1000 and interval 5000, a call at 7000
		// returns true and sets startTime to 7000, so a call at 8000 returns false.
		if ((nowTime - MMApplication.startTime) > MMApplication.refreshInterval) {
			MMApplication.startTime = nowTime;
			return true;
		} else {
			return false;
		}
	}

	private void onChangeSkin() {
		if (skinSettingManager == null) {
			return;
		}
		int res = skinSettingManager.getSkinResId();
		// Views are restyled only when the skin id changes, so onResume does no work when the
		// theme is unchanged.
		if (theme != res) {
			theme = res;
			if (theme == R.style.night) {
				listView.setBackgroundResource(R.drawable.green_bg);
				headLayout.setBackgroundColor(0xff243253);
				bgImageView.setBackgroundResource(R.drawable.big_big_girl);
				neighboringLayout.setBackgroundResource(R.drawable.vichine_green_button_select);
				headLine.setBackgroundResource(R.drawable.tittle_green_bg);
				topName.setTextColor(0xffdcd9e0);
				adapter.setTheme(theme);
			} else {
				listView.setBackgroundColor(0xfffafafa);
				headLayout.setBackgroundColor(0xfffffae2);
				bgImageView.setBackgroundResource(R.drawable.mini_mini_little_girl);
				neighboringLayout.setBackgroundResource(R.drawable.vichine_red_button_select);
				headLine.setBackgroundResource(R.drawable.tittle_red_bg);
				topName.setTextColor(0xff72ae53);
				adapter.setTheme(theme);
			}
		}

	}

	private void setLocationOption(LocationClient local) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.disableCache(false);
		option.setScanSpan(800);// 设置发起定位请求的间隔时间为800ms
		local.setLocOption(option);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("VichinePlace", "onActivityResult " + requestCode + "resultCode" + resultCode);
		// Request 50 is the only code this screen starts; the record is re-shown and the whole
		// result intent is forwarded to this screen's caller.
		if (requestCode == 50 && resultCode == RESULT_OK && headView.getVisibility() == View.VISIBLE) {
			bean = (VichineHosptialBean) data.getSerializableExtra("bean");
			updateTittle(bean);
			setResult(RESULT_OK, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// isNeedLocation is evaluated first and resets the timer even when zero coordinates then
		// force a new fix.
		case R.id.neighboring_layout:
			// 超过刷新间隔或还没有经纬度时重新定位
			if (!isNeedLocation() && MMApplication.latitude != 0.0 && MMApplication.longitude != 0.0) {
				Intent intent = new Intent(VichinePlace.this, VichineHosptial.class);
				intent.putExtra("hosptail", 2);
				startActivityForResult(intent, 50);
			} else {
				getNewLacation();
			}
			break;

		case R.id.setting_button:
			// The button is styled for the current theme before the request is sent, whatever the
			// server replies.
			if (theme == R.style.night) {
				ButtonStyler.applyAltStyle(this, settingButton);
			} else {
				ButtonStyler.applyStyle(this, settingButton);
			}
			updateHosptial();
			break;

		default:
			break;
		}

	}

	private void updateHosptial() {
		AQuery aq = new AQuery(this);
		long time = Calendar.getInstance().getTimeInMillis();
		// The timestamp is in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
		String t = time / 1000 + "";
		String uid = PrefsUtil.getString(this, "uid");
		String hash = PrefsUtil.getString(this, "hash");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("hash", URLEncoder.encode(hash));
		map.put("jzd_id", bean.id);
		map.put("source", URLEncoder.encode("1"));
		map.put("t", URLEncoder.encode(t));
		map.put("json", URLEncoder.encode("yes"));
		// 签名
		String token = SignUtil.sign(map);
		// The token is added after signing, so it is not part of the signed parameter set.
		map.put("token", URLEncoder.encode(token));
		// The callback is looked up by name, so setPlaceCallBack must stay public with the
		// (String, String, AjaxStatus) signature.
		aq.ajax(ApiUrls.setPlace, map, String.class, this, "setPlaceCallBack");
	}

	private void updateTittle(final VichineHosptialBean bean) {
		// Either flag set to "1" marks the record as already chosen; isMyChoose is never reset to
		// false, so once set it stays set for later records too.
		if(!UrlUtil.isEmpty(bean.is_my)&&bean.is_my.equals("1")){
			isMyChoose=true;
		}
		if(!UrlUtil.isEmpty(bean.place_type)&&bean.place_type.equals("1")){
			isMyChoose=true;
		}
		if (isMyChoose) {
			ButtonStyler.applyStyle(VichinePlace.this, settingButton);

			// 不可设置
			settingButton.setClickable(false);
		}
		topName.setText(bean.name);
		hoptialName.setText(bean.name);
		hoptialAddress.setText("\u5730\u5740\uff1a" + bean.address);
		hoptialOpentime.setText("\u5f00\u8bca\u65f6\u95f4\uff1a" + bean.opentime);
		hoptialPhone.setText(bean.phone);
		// The underline flag is ORed into the existing paint flags so that other text flags are
		// kept.
		hoptialPhone.getPaint().setFlags(hoptialPhone.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //设置下划线的方法
		//设置，让其可以点号
		hoptialPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Spaces are removed before splitting on commas, so "123, 456" gives the choices
				// "123" and "456".
				final String[] items = bean.phone.replace(" ", "").split(",");
				new AlertDialog.Builder(VichinePlace.this).setTitle("\u54a8\u8be2\u95e8\u8bca").setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 调用系统打电话
						Uri uri = Uri.parse("tel:"+items[which]);
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(intent);
					}
				}).create().show();
			}
		});

	}

	public void setPlaceCallBack(String url, String json, AjaxStatus status) {
		Log.d("mama", "setPlaceCallBack" + json);
		// The false argument is passed through to the status check together with this context and
		// the raw reply.
		if (JsonResponseUtil.checkStatusWithToast(VichinePlace.this, json, false)) {
			ToastUtil.show(VichinePlace.this, "\u8bbe\u7f6e\u6210\u529f");
			// 设置返回到接种点
			Intent intent = new Intent();
			// Marking the record as chosen makes a later updateTittle call on this bean keep the
			// button unclickable.
			bean.place_type="1";
			intent.putExtra("bean", bean);
			setResult(RESULT_OK, intent);
			// Clickability is turned off here, but the button's style is left as onClick set it.
			settingButton.setClickable(false);
		} else {
			ToastUtil.show(VichinePlace.this, "\u8bbe\u7f6e\u5931\u8d25");
		}
	}
}
