/*
 * Lists recommended apps from a signed request, refreshed by pull-to-refresh, with load-more
 * turned off. Each response replaces the whole list. A tap launches the app if its package has a
 * launch intent on the device; otherwise it opens the app's URL with ACTION_VIEW.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.albevex.adapter.AppDownAdapter;
import cn.albevex.bean.AppDownBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.RefleshListView;
import cn.albevex.view.RefleshListView.OnRefreshListener;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用推荐：已安装的打开，未安装的去下载
 */
public class AppRecommendList extends BaseActivity implements OnClickListener, OnItemClickListener {
	AppDownAdapter adapter;
	List<AppDownBean> lists;
	RefleshListView listView;
	AQuery aq;
	View dialogbody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_recommend);
		aq = new AQuery(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
		dialogbody = findViewById(R.id.ll_loading);
		listView = (RefleshListView) findViewById(R.id.lv_app);
		lists = new ArrayList<AppDownBean>();
		adapter = new AppDownAdapter(this, lists);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setLoadMoreable(false);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				getData();
			}
		});
		getData();
	}

	final void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", PrefsUtil.getTime(this));
		params.put("source", "1");
		// The token is built from the two parameters above, so any parameter added after it is not
		// signed.
		params.put("token", SignUtil.makeToken(params));
		aq.ajax(ApiUrls.APP_RECOMMEND_LIST, params, String.class, this, "dataAjaxCallBack");
	}

	public void dataAjaxCallBack(String url, String json, AjaxStatus status) {
		// The loading view is hidden, and resetAll below clears the list indicators, on success,
		// failure and null responses alike.
		dialogbody.setVisibility(View.GONE);
		if (json != null) {
			if (JsonResponseUtil.checkResponse(this, json, true)) {
				// The list is cleared before adding, so a refresh shows only the latest response.
				lists.clear();
				lists.addAll(new BeanJsonParser<AppDownBean>(AppDownBean.class).parseDataList(json));
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showError(this);
		}
		listView.resetAll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 belongs to the list's header row, and rows start at 1. Positions outside
		// 1..size, such as the header or a footer, are ignored.
		if (position < 1 || position > lists.size())
			return;
		// Example: a tap at position 1 reads lists.get(0).
		AppDownBean bean = lists.get(position - 1);
		Intent intent = getPackageManager().getLaunchIntentForPackage(bean.getPackagename());
		// getLaunchIntentForPackage returns null when the package has no launchable activity on
		// this device, so the app's URL is opened instead.
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl()));
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}
}
