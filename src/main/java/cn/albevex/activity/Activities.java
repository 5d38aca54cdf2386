/*
 * Lists activities in a paged pull-to-refresh list, filtered by site, type (cid) and status.
 * onCreate runs init, then asks the server for the filter options and then for page 1. Both
 * requests send a parameter map signed with SignUtil through AQuery, which calls back the method
 * named in the request. The two filter buttons share one popup; picking an option, pulling to
 * refresh and loading more all go through getActivitiesData. They share PAGENOW and isRefash,
 * which dataajaxcallback reads to decide whether to replace the rows or append to them.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.albevex.adapter.ActivitiesAdapter;
import cn.albevex.bean.ActivitiesBean;
import cn.albevex.bean.ActivitiesStatusBean;
import cn.albevex.bean.ActivitiesTypeBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.CityCodes;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.RefleshListView;
import cn.albevex.view.RefleshListView.OnLoadMoreListener;
import cn.albevex.view.RefleshListView.OnRefreshListener;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activities extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	Button btn1;
	Button btn2;

	View dialogbody;

	AQuery aq;
	RefleshListView listView;
	ActivitiesAdapter adapter;
	List<ActivitiesBean> list;

	/**
	 * Backs the popup. The popup adapter is built once around this same list object, so each
	 * button click clears and refills it rather than replacing it.
	 */
	List<Object> alist;
	List<Object> typeItems;
	List<Object> statusItems;
	/**
	 * Page size sent as "perpage"; a page shorter than this turns off load-more.
	 */
	public int PAGECOUNT = 5;
	/**
	 * Next page to request, starting at 1; it only advances when a non-empty page arrives.
	 */
	public int PAGENOW = 1;
	/**
	 * When true, dataajaxcallback clears the current rows before adding the new page.
	 */
	boolean isRefash = false;

	/**
	 * Type filter; "0" matches the "全部类型" option added in statusajaxcallback.
	 */
	String cid;

	String site;

	/**
	 * Status filter; "0" matches the "全部状态" option.
	 */
	String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_activities);

		init();
		getActivitiesStatus();
		getActivitiesData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	ImageView iv_back;
	PopupWindow popw;
	PopupAdapter pad;
	ListView listv;
	View popview;

	void init() {

		aq = new AQuery(this);

		cid = "0";
		status = "0";
		// Site is first taken from the saved city name converted to a code, then overridden by
		// intent extras; "siteflag" is read after "site", so it wins when both are present.
		site = PrefsUtil.getPrefString(Activities.this, "cityname");
		site = CityCodes.cityToCode(site);
		if (getIntent().hasExtra("site"))
			site = getIntent().getStringExtra("site");
		if (getIntent().hasExtra("cid"))
			cid = getIntent().getStringExtra("cid");

		if (getIntent().hasExtra("siteflag"))
			site = getIntent().getStringExtra("siteflag");

		if (getIntent().hasExtra("status"))
			status = getIntent().getStringExtra("status");

		iv_back = (ImageView) findViewById(R.id.back_iv);
		iv_back.setOnClickListener(this);
		dialogbody = findViewById(R.id.dialog_body);

		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);

		listView = (RefleshListView) findViewById(R.id.activities_listview);

		list = new ArrayList<ActivitiesBean>();
		typeItems = new ArrayList<Object>();
		statusItems = new ArrayList<Object>();
		alist = new ArrayList<Object>();

		// A refresh restarts at page 1, re-enables load-more and skips the full-screen loading
		// view.
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				isRefash = true;
				PAGENOW = 1;
				listView.setLoadMoreable(true);
				getActivitiesData(false);

			}
		});

		// Load-more keeps PAGENOW and clears isRefash, so the next page is appended.
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isRefash = false;
				getActivitiesData(false);
			}
		});

		// The adapter holds the same list that dataajaxcallback fills, so notifyDataSetChanged is
		// enough to show new rows.
		adapter = new ActivitiesAdapter(this, this, list, site);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 获取状态和类别数据
	 */
	public void getActivitiesStatus() {
		Map<String, String> param = new HashMap<String, String>();
		// Falls back to the saved "site" preference only when site is null.
		param.put("site", site == null ? PrefsUtil.getPrefString(this, "site")
				: site);
		param.put("uid", PrefsUtil.getPrefString(this, "uid"));
		param.put("source", "1");
		param.put("t", PrefsUtil.getTimeStamp(this));
		// The token is computed before it is added, so it covers every other parameter but not
		// itself.
		String token = SignUtil.sign(param);
		param.put("token", token);
		String url=CityCodes.isSpecialCity(site)?ApiUrls.SPECIAL_ACTIVITIES_STATUS:ApiUrls.ACTIVITIES_STATUS;
		aq.ajax(url, param,
				String.class, this, "statusajaxcallback");
	}

	/**
	 * 状态和类别回调
	 */
	public void statusajaxcallback(String url, String json, AjaxStatus status) {
		// A null response is ignored here, leaving both filter lists empty and the filter buttons
		// inactive.
		if (json != null) {
			if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
				BeanJsonParser<ActivitiesTypeBean> parser_type = new BeanJsonParser<ActivitiesTypeBean>(
						ActivitiesTypeBean.class);
				BeanJsonParser<ActivitiesStatusBean> parser_status = new BeanJsonParser<ActivitiesStatusBean>(
						ActivitiesStatusBean.class);
				String type = BeanJsonParser.getDataString(json, "type");
				String status_data = BeanJsonParser.getDataString(json,
						"status");
				List<ActivitiesTypeBean> typelist = parser_type
						.parseArray(type);
				// Both lists start empty, so each ends up as the "all" option at index 0 followed
				// by the server's entries.
				typeItems.add(0, new ActivitiesTypeBean("0", "全部类型"));
				List<ActivitiesStatusBean> statuslist = parser_status
						.parseArray(status_data);
				statusItems.add(0, new ActivitiesStatusBean("0", "全部状态"));
				typeItems.addAll(typelist);
				statusItems.addAll(statuslist);
			} else {
				ToastUtil.showError(this);
			}
		}

	}

	/**
	 * 获取列表数据
	 */
	public void getActivitiesData(boolean showDialog) {
		if (showDialog)
			dialogbody.setVisibility(View.VISIBLE);// 显示加载条
		Map<String, String> param = new HashMap<String, String>();
		param.put("site", site);
		param.put("uid", PrefsUtil.getPrefString(this, "uid"));
		param.put("cid", cid);
		param.put("status", status);
		param.put("source", "1");
		param.put("t", PrefsUtil.getTimeStamp(this));
		param.put("page", PAGENOW + "");
		param.put("perpage", PAGECOUNT + "");
		String token = SignUtil.sign(param);
		param.put("token", token);
		String url=CityCodes.isSpecialCity(site)?ApiUrls.SPECIAL_ACTIVITIES_LIST:ApiUrls.ACTIVITIES_LIST;
		aq.ajax(url, param, String.class, this,
				"dataajaxcallback");
	}

	/**
	 * 列表数据回调
	 */
	public void dataajaxcallback(String url, String json, AjaxStatus status) {
		// The loading view, refresh header and footer are reset before the response is checked, so
		// a failed request does not leave them showing.
		dialogbody.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
		listView.resetFooter();
		if (json != null) {
			if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
				List<ActivitiesBean> templist = new BeanJsonParser<ActivitiesBean>(
						ActivitiesBean.class).parseDataList(json);
				// Rows are cleared only after a successful parse, so a failed refresh keeps the
				// old rows on screen.
				if (isRefash) {
					list.clear();
				}
				if (templist.size() != 0) {
					// Example with PAGECOUNT 5: a page of 3 items disables load-more, appends 3
					// rows and moves PAGENOW from 1 to 2. An empty page changes neither PAGENOW
					// nor load-more.
					if (templist.size() < PAGECOUNT) {
						listView.setLoadMoreable(false);
					}
					list.addAll(templist);
					PAGENOW++;
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showError(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.btn1:
			// The button does nothing until statusajaxcallback has filled the type options.
			if (typeItems.size() > 0) {
				EventReporter.reportEvent(this, "FIND_ACTIONSTYLE");
				alist.clear();
				alist.addAll(typeItems);
				showDropView(btn1, alist);
			}
			break;
		case R.id.btn2:
			if (statusItems.size() > 0) {
				EventReporter.reportEvent(this, "FIND_ACTIONSTATE");
				alist.clear();
				alist.addAll(statusItems);
				showDropView(btn2, alist);
			}
		}
	}

	/**
	 * 下拉选择框列表
	 */
	private void showDropView(Button acb, final List<Object> list) {
		// The popup, its adapter and its click listener are built on the first call only. Its
		// width is taken from whichever button opened it first, and later calls just refresh the
		// adapter over the refilled list.
		if (popw == null) {
			popview = View.inflate(this, R.layout.popup_window_new, null);
			listv = (ListView) popview.findViewById(R.id.pwn_listview);
			if (this.getThemes() == R.style.night) {
				listv.setBackgroundResource(R.drawable.yema_day_bg);
				listv.setDivider(getResources().getDrawable(
						R.drawable.listview_divider1));
			}

			pad = new PopupAdapter(Activities.this, this, list);
			listv.setAdapter(pad);
			popw = new PopupWindow(popview, acb.getWidth(),
					LayoutParams.WRAP_CONTENT, true);
			BitmapDrawable bdlm = new BitmapDrawable();
			popw.setBackgroundDrawable(bdlm);
			listv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The list is the shared alist, so the clicked object comes from whichever
					// filter is showing. A status bean sets status, and anything else is treated
					// as a type and sets cid.
					Object obj = list.get(position);
					if (obj instanceof ActivitiesStatusBean) {
						status = ((ActivitiesStatusBean) obj).getStatus();
					} else {
						cid = ((ActivitiesTypeBean) obj).getType_id();
					}
					// A new filter restarts at page 1 with load-more enabled and replaces the
					// rows.
					isRefash = true;
					PAGENOW = 1;
					listView.setLoadMoreable(true);
					getActivitiesData(true);
					if (popw != null && popw.isShowing()) {
						popw.dismiss();
					}
				}
			});
		}
		pad.notifyDataSetChanged();
		ShareHelper.fitListViewHeightToCount(listv, 6);
		popw.showAsDropDown(acb);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EventReporter.reportEvent(this, "FIND_ACTIONDETAIL");
		// The bean index is the list view position minus one, so list view position 0 maps to no
		// bean.
		ActivitiesBean bean = list.get(position - 1);

		Intent intent = new Intent(Activities.this, ActivitiesDetail.class);
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("site", site);
		intent.putExtra("tid", bean.getTid());
		intent.putExtra("fid", bean.getFid());
		intent.putExtra("status", bean.getStatus());
		ActivityStackManager.getInstance().startActivity(Activities.this,
				intent);

	}

}
