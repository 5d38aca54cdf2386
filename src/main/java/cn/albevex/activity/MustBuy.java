/*
 * Shows a paged list of must-buy items, or only the user's liked items when the isMy extra is set.
 * onCreate runs init, which wires the adapter, refresh and load-more, and then calls getData. Each
 * page lands in dataAjaxCallBack, which clears the list on page 1 or on refresh, appends the page
 * and advances PAGENOW. Like and cancel from the adapter go through loveRequest, which updates the
 * one bean in place.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.albevex.adapter.MustBuyActionListener;
import cn.albevex.adapter.MustBuyAdapter;
import cn.albevex.bean.MustBuyListBean;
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
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 非买不可列表（isMy：我喜欢的）
 */
public class MustBuy extends BaseActivity implements OnClickListener, OnItemClickListener {
	MustBuyAdapter adapter;
	List<MustBuyListBean> lists;
	RefleshListView listView;
	/**
	 * The next page to request. It starts at 1, is reset to 1 on refresh and advances only after a
	 * non-empty page.
	 */
	int PAGENOW = 1;
	/**
	 * Page size, sent as perpage.
	 */
	private String PAGECOUNT = "10";
	AQuery aq;
	String uid;
	boolean isMy;
	/**
	 * Loading view, hidden on the first reply whatever that reply holds.
	 */
	View dialogbody;

	private void init() {
		isMy = getIntent().getBooleanExtra("isMy", false);
		aq = new AQuery(this);
		uid = PrefsUtil.getString(getApplicationContext(), "uid");
		((TextView) findViewById(R.id.tv_top)).setText(isMy ? "我的必买" : "非买不可");
		findViewById(R.id.ib_back).setOnClickListener(this);
		dialogbody = findViewById(R.id.ll_loading);
		listView = (RefleshListView) findViewById(R.id.lv_mustbuy);
		lists = new ArrayList<MustBuyListBean>();
		adapter = new MustBuyAdapter(this, lists, aq);
		adapter.setListener(new MustBuyActionListener() {

			@Override
			public void love(int position) {
				loveRequest(position, "1");
			}

			@Override
			public void cancle(int position) {
				loveRequest(position, "0");
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Setting page 1 makes the next reply clear the list before appending.
				PAGENOW = 1;
				getData();
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getData();
			}
		});
	}

	final void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", PrefsUtil.getTime(this));
		params.put("page", PAGENOW + "");
		params.put("perpage", PAGECOUNT);
		params.put("source", "1");
		params.put("uid", uid);
		if (isMy)
			params.put("type", "my");
		// The token is made from the map after every other key is in, including type when isMy is
		// set.
		params.put("token", SignUtil.makeToken(params));
		aq.ajax(ApiUrls.MUSTBUY_LIST, params, String.class, this, "dataAjaxCallBack");
	}

	public void dataAjaxCallBack(String url, String json, AjaxStatus status) {
		dialogbody.setVisibility(View.GONE);
		if (json != null) {
			if (JsonResponseUtil.checkResponse(this, json, true)) {
				List<MustBuyListBean> list = new BeanJsonParser<MustBuyListBean>(MustBuyListBean.class).parseDataList(json);
				// On refresh PAGENOW is 1, so the list is cleared and a 10-item reply fills it,
				// leaving PAGENOW at 2. A later empty page adds nothing and keeps PAGENOW at 2.
				if (listView.isRefreshNow() || PAGENOW == 1) {
					lists.clear();
				}
				if (list.size() > 0) {
					lists.addAll(list);
					PAGENOW++;
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showError(this);
		}
		// Runs after a successful, failed or null reply alike, so the list view's refresh and
		// load-more states are reset every time.
		listView.resetAll();
	}

	/**
	 * The same call likes and cancels; isLike is the state the item takes on success.
	 */
	private void loveRequest(int position, final String isLike) {
		// The bean is captured now, so the reply updates that same item object even if the list
		// changes in the meantime.
		final MustBuyListBean bean = lists.get(position);
		Map<String, String> m = new HashMap<String, String>();
		m.put("t", PrefsUtil.getTime(this));
		m.put("rid", bean.getRid());
		m.put("uid", uid);
		m.put("source", "1");
		m.put("token", SignUtil.makeToken(m));
		aq.ajax(ApiUrls.MUSTBUY_LOVE, m, String.class, new AjaxCallback<String>() {
			public void callback(String url, String json, AjaxStatus status) {
				if (json != null && JsonResponseUtil.checkResponse(MustBuy.this, json, true)) {
					String love_num = BeanJsonParser.getDataString(json, "like_num");
					// An empty or missing like_num counts as failure: the bean keeps its old state
					// and no toast shows.
					if (love_num != null && !"".equals(love_num)) {
						bean.setIs_like(isLike);
						bean.setLike_num(love_num);
						adapter.notifyDataSetChanged();
						ToastUtil.show(getApplicationContext(), "1".equals(isLike) ? "喜欢成功" : "取消成功");
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 of this list view is not a data row, so row n maps to lists.get(n - 1). Row 0 and
		// rows past the data are ignored.
		if (position < 1 || position > lists.size())
			return;
		MustBuyListBean bean = lists.get(position - 1);
		Intent intent = new Intent(this, MustBuyDetail.class);
		intent.putExtra("rid", bean.getRid());
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("intro", bean.getIntro());
		ActivityStackManager.getInstance().startActivity(this, intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.must_buy);
		init();
		getData();
	}
}
