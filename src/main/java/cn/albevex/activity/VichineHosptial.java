/*
 * Loads a list of VichineHosptialBean entries from a signed server request, shows them through
 * HospitalAdapter in a RefleshListView, and saves the entry the user picks. The "hosptail" intent
 * extra selects the mode: 1 fetches area entries page by page, and any other value fetches
 * location entries in a single request. AQuery delivers each reply to a callback found by its
 * method name. Each callback turns the reply into a Message, and the handler applies it to the
 * adapter and list. A row's button press comes back through callBack(Intent, Button), which sends
 * the selected id and returns the selection as the activity result.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.albevex.adapter.HospitalAdapter;
import cn.albevex.bean.VichineHosptialBean;
import cn.albevex.bean.VichineListDetailBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.IntentCallback;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VichineHosptial  extends BaseActivity implements IntentCallback{
	
	/**
	 * Keeps the Intent from the last selection so setPlaceCallBack can pass it to setResult once
	 * the server confirms the save.
	 */
	private Intent intent ;//设置结束 需要回调参数时使用
	/**
	 * Button of the selected row; it is set in callBack(Intent, Button) and made unfocusable after
	 * a successful save.
	 */
	private Button settButton ;
	//类型
	public static final int areaHosptail =1;
	public static final int locationHosptail =2;
	private int tpye;
	//公共参数
	private String uid ;
	private String hash ;
	private AQuery mAQuery ;
	private String token;
	VichineHosptialBean bean ;
	RefleshListView listView;
	private TextView topTittle ;
	HospitalAdapter adapter ;
	private List<VichineHosptialBean> list = new ArrayList<VichineHosptialBean>();
	private SkinConfig skinSettingManager;
	private int theme;
	/**
	 * Entry count from the area reply; both list listeners compare the adapter size against it to
	 * stop loading. Only areaCallBack sets it, so it stays 0 unless that callback has run.
	 */
	int total ;
	/**
	 * Last requested page; getAreaHosptail increments it before sending, so the first request asks
	 * for page 1, and a failed area reply decrements it so the next attempt asks for the same
	 * page.
	 */
	private int  page = 0 ;
	private String hosptialId ;//选中接种点的ID
	
	/**
	 * Applies results on the main thread: what 1 appends a page, what 2 replaces the whole list,
	 * and any other value (the callbacks send 0) only resets the list's refresh and footer state.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				List<VichineHosptialBean> resultList =(List<VichineHosptialBean>) msg.obj;
				adapter.hospitals.addAll(resultList);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				listView.resetFooter();
				listView.setLoadMoreable(true);
				listView.setRefresh(true);
			}else if(msg.what==2){
				// Swaps in the new list instead of appending, so a reload in location mode shows
				// only the latest reply; the loading flags stay as initDate set them.
				adapter.hospitals= (List<VichineHosptialBean>) msg.obj;
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				listView.resetFooter();
			}
			else {
				ToastUtil.show(VichineHosptial.this, "加载失败,请检查你的网络");
				listView.onRefreshComplete();
				listView.resetFooter();
				listView.setLoadMoreable(true);
				listView.setRefresh(true);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_vichine_hosptial);
		initView();
		uid = PrefsUtil.getString(this, "uid");
		hash = PrefsUtil.getString(this, "hash");
		mAQuery = new AQuery(this);
		// Must be read before initDate, which branches on it.
		tpye = getIntent().getIntExtra("hosptail", 0);
		initDate();
	}
	@Override
	protected void onResume() {
		onChangeSkin();
		super.onResume();
	}
	/**
	 * 初始化
	 */
	final void initDate(){
		if(tpye == 1){
			// The title is the "area" extra followed by a fixed suffix; a missing extra is
			// concatenated as "null".
			topTittle.setText(getIntent().getStringExtra("area")+"接种点");
			getAreaHosptail();
		}else{
			// Location entries arrive in one reply, so paging and pull refresh are switched off
			// for this mode.
			listView.setLoadMoreable(false);
			listView.setRefresh(false);
			topTittle.setText("附近接种点");
			getLocationHosptail();
	
		}
	}
	/**
	 * 获取地区接种点信息
	 */
	private String time ;
	/**
	 * Each call moves to the next page. The map is signed against the URL, and the token created
	 * from the filled map is added last.
	 */
	private void getAreaHosptail(){
		page ++ ;
		// Seconds since the epoch as text, e.g. 1700000000123 ms becomes "1700000000".
		time = Calendar.getInstance().getTimeInMillis()/1000 + "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("hash", hash);
		params.put("district", getIntent().getStringExtra("areaId"));
		params.put("page", page + "");
		params.put("source", URLEncoder.encode("1"));
		params.put("t", URLEncoder.encode(time));
		params.put("json", URLEncoder.encode("yes"));
		SignUtil.sign(ApiUrls.AREA_HOSPITAL_URL, params);
		token = SignUtil.createToken(params);
		params.put("token", URLEncoder.encode(token));
		mAQuery.ajax(ApiUrls.AREA_HOSPITAL_URL,	params, String.class, this,"areaCallBack");
		
	}
	/**
	 * 获取地理位置接种点信息
	 */
	private void getLocationHosptail(){
		Map<String, String> params = new HashMap<String, String>();
		time =Calendar.getInstance().getTimeInMillis()/1000 + "" ;
		// Nothing is requested when no uid is stored, so the list stays empty and no callback
		// runs.
		if(!UrlUtil.isEmpty(uid)){
			params.put("uid", uid);
			params.put("hash", URLEncoder.encode(hash));
			params.put("source", URLEncoder.encode("1"));
			params.put("t", URLEncoder.encode(time));
			// Coordinates are read from static fields on MMApplication at call time.
			params.put("lng", URLEncoder.encode(String.valueOf(MMApplication.longitude)));
			params.put("lat", URLEncoder.encode(String.valueOf(MMApplication.latitude)));
			params.put("json", URLEncoder.encode("yes"));
			token = SignUtil.createToken(params);
			params.put("token", URLEncoder.encode(token));
			mAQuery.ajax(ApiUrls.LOCATION_HOSPITAL_URL,	params, String.class, this,"hosptailCallBack");
		}
	}
	private void initView() {
		skinSettingManager = SkinConfig.getInstance(this);
		listView = (RefleshListView) findViewById(R.id.country_list_lv);
		topTittle = ((TextView) findViewById(R.id.tv_shouye_header));
		adapter  = new HospitalAdapter(this, list);
		adapter.setCallback(this);
		listView.setAdapter(adapter);
		listView.setRefresh(true);
		listView.setVisibility(View.VISIBLE);
		listView.setOnRefreshListener(mRefreshListener);
		listView.setOnLoadMoreListener(onLoadMoreListener);
		listView.setRefleshHeadVisibility();
		onChangeSkin();
	}
	/**
	 * Reapplies colours only when the skin resource differs from the cached theme, so repeated
	 * calls such as the one in onResume change nothing. The night style gets a drawable, and any
	 * other style gets a solid colour.
	 */
	private void onChangeSkin() {
		if (skinSettingManager != null) {
			int skinResId = skinSettingManager.getSkinResId();
			if (theme != skinResId) {
				theme = skinResId;
				if (theme == R.style.night) {
					listView.setBackgroundResource(R.drawable.bg_skin_mm);
					adapter.setTheme(theme);
				}else {
					listView.setBackgroundColor(-328966);
					adapter.setTheme(theme);
				}
			}
		}
	}
	/**
	 * When the adapter already holds total entries, the spinner is stopped. Otherwise initDate is
	 * posted to the list's queue and runs after the current UI event. In area mode it fetches the
	 * next page.
	 */
	private OnRefreshListener2 mRefreshListener = new OnRefreshListener2() {

		@Override
		public void onRefresh() {
			if(adapter.hospitals.size()==total){
				listView.onRefreshComplete();
				listView.resetFooter();
				ToastUtil.show(VichineHosptial.this, "数据已全部加载完成");
			}else{
				listView.post(
						new Runnable() {
							@Override
							public void run() {
								initDate();
							}
						}
					);
			}
		}
	};
	/**
	 * Uses the same check as refresh; e.g. with total 25 and 20 shown, initDate requests one more
	 * area page.
	 */
	private OnLoadMoreListener2 onLoadMoreListener = new OnLoadMoreListener2() {

		@Override
		public void onLoadMore() {
			if(adapter.hospitals.size()==total){
				listView.onRefreshComplete();
				listView.resetFooter();
				ToastUtil.show(VichineHosptial.this, "数据已全部加载完成");
			}else{
				listView.post(
					new Runnable() {
						@Override
						public void run() {
							initDate();
						}
					}
				);
			}
		}
	};
	/**
	 * Not used here; of the adapter callbacks, only callBack(Intent, Button) acts.
	 */
	@Override
	public void callResutl(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void callBack(Intent intent) {
	}
	@Override
	public void callBack(VichineListDetailBean bean) {
	}
	/**
	 * Reply to getAreaHosptail. If "total" is missing, the exception is printed and total keeps
	 * its old value. A non-empty list is posted as what 1, while an empty list or a bad status
	 * rolls back page and posts 0.
	 */
	public void areaCallBack(String url, String json,AjaxStatus status) {
		Log.d("mama","areaCallBack"+ json);
		if (JsonResponseUtil.checkStatusWithToast(this, json,false)) {
			try {
				total =  new JSONObject(json).getInt("total");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			bean = new VichineHosptialBean();
			bean.parejsonToArray(json);
			List<VichineHosptialBean> resultList = bean.beans;
			if (resultList != null  && resultList.size()>0) {
				Message msg= new Message();
				msg.obj = resultList ;
				msg.what = 1 ;
				handler.sendMessage(msg);
			} else {
				page -- ;
				ToastUtil.show(this, "加载失败");
				handler.sendEmptyMessage(0);
			}
		}else {
			page -- ;
			ToastUtil.show(this, getResources().getString(R.string.toast_string));
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * Reply to getLocationHosptail. It parses like areaCallBack but posts a non-empty list as what
	 * 2, which replaces the adapter data, and it has no page to roll back.
	 */
	public void hosptailCallBack(String url, String json,AjaxStatus status) {
		Log.d("mama","hosptailCallBack"+ json);
		if (JsonResponseUtil.checkStatusWithToast(this, json,false)) {
			bean = new VichineHosptialBean();
			bean.parejsonToArray(json);
			List<VichineHosptialBean> resultList = bean.beans;
			if (resultList != null  && resultList.size()>0) {
				Message msg= new Message();
				msg.obj = resultList ;
				msg.what = 2 ;
				handler.sendMessage(msg);
			} else {
				ToastUtil.show(this, "加载失败");
				handler.sendEmptyMessage(0);
			}
		}else {
			ToastUtil.show(this, getResources().getString(R.string.toast_string));
			handler.sendEmptyMessage(0);
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shouye_header: 
			finish();
			break;
		default:
			break;
		}
		
	}
	
	//设置接种点
	private void updateHosptial(){
		// Sends the chosen id as jzd_id with the same timestamp and token scheme as the location
		// request, without SignUtil.sign. The reply goes to setPlaceCallBack.
		time =Calendar.getInstance().getTimeInMillis()/1000 + "" ;
		HashMap<String, String> params =new HashMap<String, String>();
		params.put("uid", uid);
		params.put("hash", URLEncoder.encode(hash));
		params.put("jzd_id", hosptialId);
		params.put("source", URLEncoder.encode("1"));
		params.put("t", URLEncoder.encode(time));
		params.put("json", URLEncoder.encode("yes"));
		token = SignUtil.createToken(params);
		params.put("token", URLEncoder.encode(token));
		mAQuery.ajax(ApiUrls.SET_HOSPITAL_URL, params, String.class, this, "setPlaceCallBack");
	}
	
	/**
	 * On success, the stored selection Intent becomes the result again and the row's button loses
	 * focusability. On failure only a toast is shown, and the result already set in callBack stays
	 * in place.
	 */
	public void setPlaceCallBack(String url, String json, AjaxStatus status) {
		Log.d("mama","setPlaceCallBack"+ json);
		if (JsonResponseUtil.checkStatusWithToast(this, json,false)) {
			ToastUtil.show(this, "设置成功");
			setResult(RESULT_OK, intent);//返回数据
			settButton.setFocusable(false);
		} else {
			ToastUtil.show(this, "设置失败,请检查您的网络");
		}
	}
	/**
	 * The adapter calls this when a row's button is pressed. hosptialId and settButton are stored
	 * before updateHosptial, which reads the id and whose callback uses the button.
	 */
	@Override
	public void callBack(Intent intent, Button v) {
		setResult(RESULT_OK, intent);//返回选中接种点的数据
		hosptialId = intent.getStringExtra("hosptialId");
		this.intent  = intent ;
		this.settButton  = v ;
		updateHosptial();
	}
}
