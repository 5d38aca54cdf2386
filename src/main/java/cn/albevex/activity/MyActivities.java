/*
 * Pages through the activities the user signed up for. Refresh resets PAGENOW to 1 and turns
 * load-more back on. Each reply in dataajaxcallback resets the list view, clears the list on page
 * 1, appends the page and turns load-more off once a page comes back short. A tapped row opens
 * ActivitiesDetail with this screen's site.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.albevex.adapter.ActivitiesAdapter;
import cn.albevex.bean.ActivitiesBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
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

/**
 * 我的活动：我报名参加的活动
 */
public class MyActivities extends BaseActivity implements OnClickListener, OnItemClickListener {
	AQuery aq;
	RefleshListView listView;
	ActivitiesAdapter adapter;
	List<ActivitiesBean> list;
	/**
	 * Page size, and also the count below which a page is taken as the last one.
	 */
	public int PAGECOUNT = 10;
	public int PAGENOW = 1;
	String site;
	View dialogbody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myactivities);
		aq = new AQuery(this);
		// Read once; the same site goes to the adapter and to every detail screen opened from
		// here.
		site = PrefsUtil.getPrefString(this, "site");
		findViewById(R.id.ib_back).setOnClickListener(this);
		dialogbody = findViewById(R.id.ll_loading);
		listView = (RefleshListView) findViewById(R.id.activities_listview);
		list = new ArrayList<ActivitiesBean>();
		adapter = new ActivitiesAdapter(this, this, list, site);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				PAGENOW = 1;
				listView.setLoadMoreable(true);
				getData();
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getData();
			}
		});
		getData();
	}

	public void getData() {
		Map<String, String> param = new HashMap<String, String>();
		// uid is read from prefs on each request rather than kept in a field.
		param.put("uid", PrefsUtil.getPrefString(this, "uid"));
		param.put("page", PAGENOW + "");
		param.put("perpage", PAGECOUNT + "");
		param.put("source", "1");
		param.put("t", PrefsUtil.getTimeStamp(this));
		param.put("token", SignUtil.sign(param));
		aq.ajax(ApiUrls.MY_ACTIVITIES_LIST, param, String.class, this, "dataajaxcallback");
	}

	public void dataajaxcallback(String url, String json, AjaxStatus status) {
		dialogbody.setVisibility(View.GONE);
		// The refresh and footer states are reset before the reply is checked, so a failed request
		// still ends both spinners.
		listView.onRefreshComplete();
		listView.resetFooter();
		if (json != null) {
			if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
				List<ActivitiesBean> templist = new BeanJsonParser<ActivitiesBean>(ActivitiesBean.class).parseDataList(json);
				if (PAGENOW == 1) {
					list.clear();
				}
				// With PAGECOUNT at 10, a page of 7 turns load-more off. A page of exactly 10
				// leaves it on, and the next page, possibly empty, decides.
				if (templist.size() < PAGECOUNT) {
					listView.setLoadMoreable(false);
				}
				if (templist.size() > 0) {
					list.addAll(templist);
					// PAGENOW advances only when rows came back, so after an empty page the same
					// page number is requested again.
					PAGENOW++;
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showError(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not a data row, so row n is list.get(n - 1).
		if (position < 1 || position > list.size())
			return;
		ActivitiesBean bean = list.get(position - 1);
		Intent intent = new Intent(this, ActivitiesDetail.class);
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("site", site);
		intent.putExtra("tid", bean.getTid());
		intent.putExtra("fid", bean.getFid());
		intent.putExtra("status", bean.getStatus());
		ActivityStackManager.getInstance().startActivity(this, intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}
}
