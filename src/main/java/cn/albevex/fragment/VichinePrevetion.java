/*
 * Shows a child vaccination schedule as an expandable list, with a header for the recommended or
 * chosen clinic and the next vaccine date. initDate fires three signed AQuery requests (clinic,
 * next-vaccine time, vaccine list) whose replies arrive in the callback methods named in each ajax
 * call. The clinic request stores uid, hash and the timestamp in fields that the other two
 * requests reuse. Each of the three load callbacks bumps a shared counter, and the third one hides
 * the loading view and ends the refresh; the list and time callbacks also bump a second counter,
 * and the second of those locates the first not-yet-done vaccine. Adapter callbacks toggle a
 * vaccine's done state on the server or open booking and clinic-picker screens, whose results come
 * back through callResutl.
 */
package cn.albevex.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.albevex.activity.Login;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.R;
import cn.albevex.activity.VichinePlace;
import cn.albevex.adapter.VichineListAdapter;
import cn.albevex.bean.VichineHosptialBean;
import cn.albevex.bean.VichineListBean;
import cn.albevex.bean.VichineListDetailBean;
import cn.albevex.bean.VichineRemidTimeBean;
import cn.albevex.bean.VichineTimeBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.DensityUtil;
import cn.albevex.util.IntentCallback;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UrlUtil;
import cn.albevex.util.VaccineReminderScheduler;
import cn.albevex.view.MyExpandableListView;
import cn.albevex.view.OnLoadMoreListener;
import cn.albevex.view.OnRefreshListener;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IntentCallback so the adapter (via setCallback) and MainFrame (via setOnCallBack) can
 * hand it intents to launch, items to toggle and activity results to apply.
 */
public class VichinePrevetion extends Fragment implements OnClickListener, IntentCallback {

	/**
	 * Root view inflated in onCreateView; initView looks up the list, loading and error views
	 * inside it, so onCreateView must run before initView.
	 */
	public View vw;
	MyExpandableListView listView;
	List<VichineListBean> vichineList;
	private VichineListAdapter adapter;
	private LinearLayout errorOut;
	private TextView errroRefulsh, erroTittle;
	private RelativeLayout LocationHosptail, NoLocationHosptail;
	private TextView hosptialName, hosptialTime, daysTexttitle, daysTextView, daTextView, daysTextAfter;
	private VichineHosptialBean bean;
	private List<String> groups;
	private List<List<VichineListDetailBean>> childs;
	private boolean isMyChoose;
	private ImageView daysImageIcon, lineView, bgImageView;
	private SkinConfig skManager;
	private int theme;
	private RelativeLayout nextLayout;
	public View headline_lay;
	/**
	 * List positions found by getNoLocation: groupId/childId for the first vaccine with is_done
	 * "0", and nextGroupId/nextChildId for the vaccine whose id equals nextId; -1 means no match
	 * was found.
	 */
	private int groupId = -1, childId = -1, nextGroupId = -1, nextChildId = -1;
	private VichineListDetailBean updateBean;
	private TextView locationTextView, locationOkTextView;
	/**
	 * Id of the next vaccine, taken from the time reply; "0" means the server reported no next
	 * vaccine.
	 */
	String nextId;
	/**
	 * loading counts finished load callbacks (3 expected per round); loadingTimes counts only the
	 * list and time callbacks (2 expected). initDate resets both to 0.
	 */
	private int loading, loadingTimes;
	private AlarmManager manager;
	private LinearLayout loadingOut;
	private TextView remindMessage;
	RelativeLayout rv_top;
	private boolean isFind = true;
	/**
	 * Set by getVichiePlace and reused by getVichieTime and getVichineList, so all three requests
	 * in one round carry the same uid, hash and timestamp.
	 */
	private String time, token, uid, hash;
	private AQuery mAQuery;
	private Activity mActivity;

	/**
	 * Runs once the list and time replies have both arrived, because it needs nextId and
	 * vichineList at the same time. With no next vaccine or an empty list, it hides the catch-up
	 * tip; otherwise it locates the items in the list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (UrlUtil.isEmpty(nextId) || nextId.equals("0") || vichineList == null || vichineList.size() <= 0) {
				rv_top.setVisibility(View.GONE);
			} else {
				getNoLocation();
			}
		};
	};

	/**
	 * theme starts at 0, so the first call applies whichever skin is current, provided its
	 * resource id is not 0. Later calls repaint only when the skin has changed, for example when
	 * returning from settings via onResume.
	 */
	private void changeSkin() {
		if (skManager != null) {
			int skid = skManager.getSkinResId();
			if (theme != skid) {
				theme = skid;
				if (theme == R.style.night) {
					vw.setBackgroundResource(R.drawable.main_bg);
					NoLocationHosptail.setBackgroundColor(Color.TRANSPARENT);
					LocationHosptail.setBackgroundColor(Color.TRANSPARENT);
					// setBackgroundResource with Color.TRANSPARENT passes 0 as the resource id,
					// and a 0 id clears the background.
					nextLayout.setBackgroundResource(Color.TRANSPARENT);
					lineView.setBackgroundResource(R.drawable.line_night);
					bgImageView.setVisibility(View.GONE);
					daTextView.setTextColor(Color.parseColor("#4F5885"));
					locationTextView.setTextColor(Color.parseColor("#4F5885"));
					locationOkTextView.setTextColor(Color.parseColor("#4F5885"));
					adapter.setMode(theme);
				} else {
					vw.setBackgroundColor(Color.parseColor("#f1f1f1"));
					NoLocationHosptail.setBackgroundColor(Color.WHITE);
					LocationHosptail.setBackgroundColor(Color.TRANSPARENT);
					nextLayout.setBackgroundColor(Color.WHITE);
					lineView.setBackgroundResource(R.drawable.line_day);
					bgImageView.setVisibility(View.VISIBLE);
					daTextView.setTextColor(Color.parseColor("#479524"));
					locationTextView.setTextColor(Color.parseColor("#16BBEA"));
					locationOkTextView.setTextColor(Color.parseColor("#16BBEA"));
					adapter.setMode(theme);
				}
			}
		}
	}

	/**
	 * Must run first in initDate: it fills the uid, hash and time fields that the next two request
	 * builders read.
	 */
	private void getVichiePlace() {
		mAQuery = new AQuery(mActivity);
		Map<String, String> params = new HashMap<String, String>();
		uid = PrefsUtil.getString(mActivity, "uid");
		hash = PrefsUtil.getString(mActivity, "hash");

		// Timestamp in whole seconds; for example, 12,345,678 ms becomes "12345".
		time = "" + Calendar.getInstance().getTimeInMillis() / 1000;

		// Without a stored uid, the user is sent to Login and the hosting activity is finished
		// instead of sending the clinic request.
		if (UrlUtil.isEmpty(uid)) {
			Toast.makeText(mActivity, "请先登录", 3000).show();
			Intent intent = new Intent(mActivity, Login.class);
			intent.putExtra("isLaunch", "isLaunch");
			ActivityStackManager.getInstance().startActivity(mActivity, intent);
			mActivity.finish();
		} else {
			params.put("hash", hash);
			params.put("source", "1");
			params.put("t", time);
			params.put("uid", uid);
			params.put("lng", String.valueOf(MMApplication.longitude));
			params.put("lat", String.valueOf(MMApplication.latitude));
			params.put("json", "yes");
			// The token is computed over the parameters before "token" itself is added, so the
			// token is not part of its own input.
			token = SignUtil.getToken(params);
			params.put("token", token);

			mAQuery.ajax(ApiUrls.VICHINE_PLACE, params, String.class, this, "placeCallBack");
		}

	}

	private void getVichieTime() {
		Map<String, String> params = new HashMap<String, String>();
		// With an empty uid this request is skipped entirely, so vichineTimeCallBack does not run
		// for that round.
		if (!UrlUtil.isEmpty(uid)) {
			params.put("uid", uid);
			params.put("hash", hash);
			params.put("source", "1");
			params.put("t", time);
			params.put("json", "yes");

			token = SignUtil.getToken(params);
			// Unlike the other two requests, the token is URL-encoded before it is put into the
			// parameters.
			params.put("token", URLEncoder.encode(token));

			mAQuery.ajax(ApiUrls.VICHINE_TIME, params, String.class, this, "vichineTimeCallBack");
		}

	}

	private void getVichineList() {
		Map<String, String> params = new HashMap<String, String>();
		// The list request is sent even without a uid; uid and hash are then left out of both the
		// parameters and the token.
		if (!UrlUtil.isEmpty(uid)) {
			params.put("uid", uid);
			params.put("hash", hash);
		}
		params.put("source", "1");
		params.put("t", time);
		params.put("json", "yes");
		Log.d("mama", ApiUrls.VICHINE_LIST);
		token = SignUtil.getToken(params);
		params.put("token", token);

		mAQuery.ajax(ApiUrls.VICHINE_LIST, params, String.class, this, "vichineListCallBack");
	}

	/**
	 * Clears the parsed list but not the adapter's groups and children, so the rows from the
	 * previous load stay visible until vichineListCallBack replaces them.
	 */
	final void initDate() {
		loading = 0;
		loadingTimes = 0;
		if (vichineList != null)
			vichineList.clear();
		getVichiePlace();

		getVichieTime();
		getVichineList();

	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		listView = (MyExpandableListView) vw.findViewById(R.id.expand_list);
		headline_lay = LayoutInflater.from(getActivity()).inflate(R.layout.layout_vichine_header, null);
		NoLocationHosptail = (RelativeLayout) headline_lay.findViewById(R.id.no_location_hosptial);
		LocationHosptail = (RelativeLayout) headline_lay.findViewById(R.id.location_hosptial);
		hosptialName = (TextView) headline_lay.findViewById(R.id.hosptial_name);
		hosptialTime = (TextView) headline_lay.findViewById(R.id.hosptail_time);
		LocationHosptail.setOnClickListener(this);

		rv_top = (RelativeLayout) headline_lay.findViewById(R.id.rv_top);
		//未接种提示文案
		remindMessage = (TextView) headline_lay.findViewById(R.id.bgtv);

		nextLayout = (RelativeLayout) headline_lay.findViewById(R.id.layout_text);
		lineView = (ImageView) headline_lay.findViewById(R.id.line);
		bgImageView = (ImageView) headline_lay.findViewById(R.id.bg_image);

		loadingOut = (LinearLayout) vw.findViewById(R.id.loading_out);

		errorOut = (LinearLayout) vw.findViewById(R.id.error_out);
		errroRefulsh = (TextView) vw.findViewById(R.id.refulsh_btn01);
		erroTittle = (TextView) vw.findViewById(R.id.error_tittle);
		errroRefulsh.setOnClickListener(this);

		daysTexttitle = (TextView) headline_lay.findViewById(R.id.text_days_title);
		daysTextView = (TextView) headline_lay.findViewById(R.id.text_days);
		daTextView = (TextView) headline_lay.findViewById(R.id.tv_date);
		daysTextAfter = (TextView) headline_lay.findViewById(R.id.text_days_after);
		daysImageIcon = (ImageView) headline_lay.findViewById(R.id.blue_bt);
		daysTexttitle.setOnClickListener(this);
		daysTextView.setOnClickListener(this);
		daTextView.setOnClickListener(this);
		daysTextAfter.setOnClickListener(this);

		locationTextView = (TextView) headline_lay.findViewById(R.id.vichine_tv_recommend);
		locationOkTextView = (TextView) headline_lay.findViewById(R.id.vichine_tv_place);
		NoLocationHosptail.setOnClickListener(this);
		locationOkTextView.setOnClickListener(this);
		rv_top.setOnClickListener(this);

		groups = new ArrayList<String>();
		childs = new ArrayList<List<VichineListDetailBean>>();
		// The adapter shares the groups and childs lists created just above, and the callbacks
		// later edit adapter.groups and adapter.children directly. The width passed is the screen
		// width minus 60 pixels, for example 1080 becomes 1020.
		adapter = new VichineListAdapter(getActivity(), groups, childs, vw, dm.widthPixels - 60);
		adapter.setCallback(this);
		listView.setAdapter(adapter);
		listView.addHeadView(headline_lay);

		// Pull-to-refresh and load-more both reload all three requests; posting to handler runs
		// initDate on the main thread's queue.
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						initDate();
					}
				});
			}
		});
		
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						initDate();
					}
				});
			}
		});
		// Resets the list's refresh and load-more indicators once at setup, before any data has
		// arrived.
		listView.setRefleshHeadVisibility();
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();

	}

	/**
	 * Each of placeCallBack, vichineListCallBack and vichineTimeCallBack calls this once per
	 * round, success or failure, so the third call marks the round finished. Only then is the list
	 * shown and the refresh ended through handler.
	 */
	private void isLoading() {
		loading++;
		if (loading == 3) {
			loadingOut.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// When the app is not ready, the header is forced into the no-clinic state and the
			// catch-up tip is hidden, whatever the replies contained.
			if (!MMApplication.appReady) {
				NoLocationHosptail.setVisibility(View.VISIBLE);
				LocationHosptail.setVisibility(View.GONE);
				rv_top.setVisibility(View.GONE);
			}
			handler.sendEmptyMessage(1);

		}
	}

	/**
	 * The second call, made by whichever of the list and time callbacks finishes last, triggers
	 * mHandler.
	 */
	private void isNeedFindLoaction() {
		loadingTimes++;
		if (loadingTimes == 2) {
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Ends the pull-to-refresh and load-more animations and enables refresh again; it is triggered
	 * by isLoading after all three replies have arrived.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
            listView.setRefresh(true);
		};
	};

	/**
	 * Called after every list reply; when the app is not ready it hides the countdown and the
	 * chosen-clinic row and shows the no-clinic row with 18 dp of top and bottom padding.
	 */
	private void setbbTittle() {
		if (!MMApplication.appReady) {
			rv_top.setVisibility(View.GONE);
			daysImageIcon.setVisibility(View.GONE);
			daTextView.setVisibility(View.GONE);
			daysTextAfter.setVisibility(View.GONE);
			daysTexttitle.setVisibility(View.GONE);
			daysTextView.setVisibility(View.GONE);
			NoLocationHosptail.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.GONE);
			LocationHosptail.setVisibility(View.GONE);
			NoLocationHosptail.setPadding(0, DensityUtil.dip2px(mActivity, 18), 0, DensityUtil.dip2px(mActivity, 18));

		}
	}

	/**
	 * Sends the opposite of the item's current state: is_done "1" sends status_ym "0", and
	 * anything else sends "1". The item is kept in updateBean so updateCallBack knows which way to
	 * flip the state.
	 */
	private void upDateVichineState(VichineListDetailBean cBean) {
		AQuery aQuery = new AQuery(mActivity);
		updateBean = cBean;
		Map<String, String> params = new HashMap<String, String>();
		String uid = PrefsUtil.getString(mActivity, "uid");
		String hash = PrefsUtil.getString(mActivity, "hash");
		String status;
		if (cBean.getIs_done().equals("1")) {
			status = "0";
		} else {
			status = "1";
		}
		params.put("ym_id", cBean.getId());
		params.put("uid", uid);
		params.put("hash", hash);
		params.put("status_ym", status);
		// This request takes its timestamp from PrefsUtil rather than from the time field used by
		// the load requests.
		params.put("t", PrefsUtil.getTimestamp(mActivity));
		params.put("source", "1");
		aQuery.ajax(SignUtil.buildUrl(ApiUrls.VICHINE_STATE_UPDATE, params), String.class, this, "updateCallBack");

	}
	
	private void updatePlace(VichineHosptialBean bean) {
		// isMyChoose is worked out again for each place, so only a qualifying place gets the
		// user-chosen label.
		isMyChoose = false;
		if (!UrlUtil.isEmpty(bean.is_my)) {
			if (bean.is_my.equals("1"))
				isMyChoose = true;
		}
		if (!UrlUtil.isEmpty(bean.place_type)) {
			if (bean.place_type.equals("1"))
				isMyChoose = true;
		}
		String mString;
		if (isMyChoose) {
			mString = getResources().getString(R.string.tv_hosptal_user);
		} else {
			mString = getResources().getString(R.string.tv_hosptal_rec);
		}
		hosptialName.setText(mString + bean.name);
		hosptialTime.setText("开诊时间：" + bean.opentime);
		NoLocationHosptail.setVisibility(View.GONE);
		LocationHosptail.setVisibility(View.VISIBLE);
	}
	
	// 接口回调进行页面跳转
	@Override
	public void callBack(Intent intent) {
		ActivityStackManager.getInstance().startActivityForResult(getActivity(), intent, 100);

	}

	@Override
	public void callBack(VichineListDetailBean cBean) {
		upDateVichineState(cBean);
	}

	/**
	 * Request 100 comes from callBack(Intent) (booking), and request 50 comes from the clinic
	 * buttons in onClick.
	 */
	@Override
	public void callResutl(int requestCode, int resultCode, Intent data) {
		// 拿到预约回调 并进行处理
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				String mState = data.getStringExtra("state");
				// The item to update is the one the adapter recorded as opened before launching
				// the booking screen, not one found through the intent.
				VichineListDetailBean scheduleBean = adapter.children.get(adapter.openedGroup).get(adapter.openedChild);
				String day_book = data.getStringExtra("day_book");
				// day_book is stored only when present, so a reply without it keeps the item's
				// earlier booking day.
				if (!UrlUtil.isEmpty(day_book)) {
					scheduleBean.setDay_book(day_book);
				}
				scheduleBean.setIs_done(mState);
				adapter.children.get(adapter.openedGroup).set(adapter.openedChild, scheduleBean);
				adapter.notifyDataSetChanged();
				getNoLocation(); // 设置最近的未接种时间
			}
		} else if (requestCode == 50) {
			Log.d("mama", "" + requestCode);
			if (resultCode == Activity.RESULT_OK) {
				Log.d("mama", "requestCode ok");
				// The picked clinic replaces bean, so a later tap on the clinic row passes this
				// choice back to the picker.
				bean = (VichineHosptialBean) data.getSerializableExtra("bean");
				updatePlace(bean);
			}
		}

	}

	@Override
	public void callBack(Intent intent, Button button) {

	}
	
	/**
	 * Walks every item in group order. For example, with groups [[done, not done], [not done]] it
	 * records groupId 0, childId 1, because isFind stops later undone items from overwriting the
	 * first one. The nextId match has no such guard, so the last item with that id wins.
	 */
	public void getNoLocation() {
		if (MMApplication.appReady) {
			isFind = true;

			groupId = -1;
			childId = -1;
			nextChildId = -1;
			nextGroupId = -1;
			for (int i = 0; i < adapter.groups.size(); i++) {
				for (int m = 0; m < adapter.children.get(i).size(); m++) {
					VichineListDetailBean bean = adapter.children.get(i).get(m);
					if (bean.getIs_done().equals("0")) {
						if (isFind) {
							groupId = i;
							childId = m;
							isFind = false;// 只记录第一个未接种项
						}
					}
					if (bean.getId().equals(nextId)) {
						nextGroupId = i;
						nextChildId = m;
					}

				}
			}
			// With no undone vaccine left, the catch-up tip is hidden, since tapping it would have
			// nowhere to scroll.
			if (childId < 0 || groupId < 0) {
				rv_top.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		manager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		// initView must come before initDate because the request callbacks write into the views it
		// looks up.
		initView();
		initDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_date:
		case R.id.tv_titie1:
		case R.id.text_days:
		case R.id.text_days_after:
			// The date and countdown texts scroll only when getNoLocation found the next vaccine
			// in the list.
			if (nextGroupId >= 0 && nextChildId >= 0) {
				listView.setSelectedChild(nextGroupId, nextChildId, true);
			}
			break;
		case R.id.rv_top:
			// No bounds check is made here; the tip is hidden whenever getNoLocation finds no
			// undone item.
			listView.setSelectedChild(groupId, childId, true);
			break;
		case R.id.no_location_hosptial:
			Intent intent = new Intent(mActivity, VichinePlace.class);
			// Opens the clinic picker without a current clinic; the result arrives in callResutl
			// under request code 50.
			intent.putExtra("hasLocation", false);
			ActivityStackManager.getInstance().startActivityForResult(getActivity(), intent, 50);
			break;
		case R.id.location_hosptial:
		case R.id.vichine_tv_place:
			Intent intent1 = new Intent(mActivity, VichinePlace.class);
			intent1.putExtra("hosptail", 2);
			intent1.putExtra("bean", bean);
			intent1.putExtra("hasLocation", true);
			ActivityStackManager.getInstance().startActivityForResult(getActivity(), intent1, 50);
			break;

		case R.id.refulsh_btn01:
			// Also reset inside initDate; the error panel is swapped for the loading panel until
			// the new round of replies arrives.
			loading = 0;
			errorOut.setVisibility(View.GONE);
			loadingOut.setVisibility(View.VISIBLE);
			initDate();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vw = inflater.inflate(R.layout.fragment_layout_vichie, null);
		mActivity = getActivity();
		skManager = new SkinConfig(mActivity);
		// Registers this fragment with MainFrame as its callback receiver.
		MainFrame.setOnCallBack(this);

		return vw;
	}

	@Override
	public void onResume() {
		super.onResume();
		changeSkin();
	}

	public void placeCallBack(String url, String json, AjaxStatus status){
		// On failure the header falls back to the no-clinic row. isLoading is still called, so a
		// failed clinic reply still counts toward the three expected replies.
		if (JsonResponseUtil.isSuccess(mActivity, json, false)) {
			bean = new VichineHosptialBean();
			bean.parejson(json);
			updatePlace(bean);
		} else {
			LocationHosptail.setVisibility(View.GONE);
			NoLocationHosptail.setVisibility(View.VISIBLE);
		}
		isLoading();		
	}
	
	public void updateCallBack(String url, String json, AjaxStatus status){
		// Flips the item at the adapter's doneGroup/doneChild according to updateBean's state
		// before the request: an is_done of "0" becomes "1", and anything else becomes "0".
		// Nothing changes locally if the server reports a failure.
		if (JsonResponseUtil.isSuccess(mActivity, json, true)) {
			if (updateBean.getIs_done().equals("0")) {
				adapter.children.get(adapter.doneGroup).get(adapter.doneChild).setIs_done("1");
			} else {
				adapter.children.get(adapter.doneGroup).get(adapter.doneChild).setIs_done("0");
			}
			adapter.notifyDataSetChanged();
			getNoLocation(); // 设置最近的未接种时间
			ToastUtil.show(mActivity, "设置成功");

		} else {
			ToastUtil.show(mActivity, "设置失败，请检查您的网络配置");
		}
	}
	
	public void vichineListCallBack(String url, String json, AjaxStatus status){
		Log.d("mama", "vichineListCallBack");
		if (JsonResponseUtil.isDataSuccess(mActivity, json, true)) {
			headline_lay.setVisibility(View.VISIBLE);
			// Each parsed group holds its own nested vaccine list, read from the "yimiao_list"
			// key.
			vichineList = new BeanJsonParser<VichineListBean>(VichineListBean.class, VichineListDetailBean.class, "yimiao_list",
					new ArrayList<VichineListBean>()).parseNestedLists(json);
			
			VaccineReminderScheduler.start(mActivity, vichineList);
			// A null or empty parse leaves the adapter's previous groups and children in place.
			if (vichineList != null && vichineList.size() > 0) {
				adapter.groups.clear();
				adapter.children.clear();
				for (int i = 0; i < vichineList.size(); i++) {
					// Group headers are the jzTime_txt texts, and each group's rows are that
					// group's yimiao list, so group i and children i stay aligned.
					adapter.groups.add(vichineList.get(i).getJzTime_txt());
					adapter.children.add(vichineList.get(i).getYimiao());
				}
				for (int i = 0; i < adapter.groups.size(); i++) {
					listView.expandGroup(i);
				}
				// Per-item status is shown only when the app is ready.
				adapter.showStatus = MMApplication.appReady;
				adapter.notifyDataSetChanged();
			}
		} else {
			loadingOut.setVisibility(View.GONE);
			headline_lay.setVisibility(View.GONE);
			errorOut.setVisibility(View.VISIBLE);
			erroTittle.setText("网络不给力");
		}

		// Runs on both success and failure, so the loading and location counters advance even when
		// the error panel is shown.
		isLoading();
		isNeedFindLoaction();
		setbbTittle();
	}
	
	public void vichineTimeCallBack(String url, String json, AjaxStatus status){
		if (JsonResponseUtil.isSuccess(mActivity, json, true)) {
			BeanJsonParser<VichineTimeBean> parser = new BeanJsonParser<VichineTimeBean>(VichineTimeBean.class,
					new Class[] { VichineRemidTimeBean.class }, new String[] { "jz_nexttime" }, new boolean[] { true });
			VichineTimeBean timebean = parser.parseComplex(json);
			// An is_outday of "0" hides the catch-up tip; any other value fills it with the
			// server's message.
			if (timebean.getIs_outday().equals("0")) {
				rv_top.setVisibility(View.GONE);//补种没开启隐藏补种tips展示
			} else {
				remindMessage.setText(timebean.getOutday_message());
			}
			VichineRemidTimeBean remindBean = timebean.getBean();
			nextId = remindBean.getYmId();
			// The countdown parts are shown only when the app is ready; when it is not, they are
			// hidden.
			int shown = MMApplication.appReady ? View.VISIBLE : View.GONE;
			if (nextId.equals("0")) {
				daysTexttitle.setText(remindBean.getTxt());
				daysTextView.setVisibility(View.GONE);
				daTextView.setVisibility(View.GONE);
				daysTextAfter.setVisibility(View.GONE);
			} else if (!UrlUtil.isEmpty(remindBean.getDay())) {
				String title = remindBean.getTxt();
				// Keeps the text up to and including the first "是". For example, if "是" is at
				// index 4, subSequence(0, 5) keeps five characters; if it is absent, indexOf
				// returns -1 and the title becomes empty.
				daysTexttitle.setText(title.subSequence(0, title.indexOf("是") + 1));
				daysTextView.setText(remindBean.getDay());
				daTextView.setText(remindBean.getDate());
				daysTextView.setVisibility(shown);
				daTextView.setVisibility(shown);
				daysTextAfter.setVisibility(shown);
			} else {
				daysTexttitle.setText(remindBean.getTxt());
				daysTextView.setVisibility(View.GONE);
				daysTextAfter.setVisibility(View.GONE);
				daTextView.setText(remindBean.getDate());
				daTextView.setVisibility(shown);
			}
		}
		// These run even when the reply failed, so nextId keeps its value from the previous round
		// when the mHandler check runs.
		isLoading();
		isNeedFindLoaction();
	}
}
