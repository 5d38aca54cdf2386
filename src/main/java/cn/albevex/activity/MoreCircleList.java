/*
 * Lists circles by type. onCreate shows the cached types if they are under a day old, and
 * otherwise fetches and caches them. showTypes builds one tab per type and clicks the first; each
 * tab click loads that type's circles into the shared circles list. Joining or leaving posts to
 * one of two endpoints, and attentionCallback then flips the circle's ismygroup flag and sets the
 * result. Every request starts from params() and is signed after its own keys are added.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.CircleAdapter;
import cn.albevex.adapter.CircleAttentionListener;
import cn.albevex.bean.CricleBean;
import cn.albevex.data.CircleTypeDao;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多圈子: the circles of each circle type (types cached a day in CircleTypeDao), joined or left in place;
 * returns RESULT_OK with isDone when a membership changed, so that the circle tab reloads.
 */
public class MoreCircleList extends BaseActivity implements CircleAttentionListener {
	AQuery aq;
	CircleTypeDao circleTypeDao;
	LinearLayout typesLayout;
	ListView listView;
	CircleAdapter adapter;
	/**
	 * Held by CircleAdapter; the callbacks clear and refill it in place.
	 */
	List<CricleBean> circles = new ArrayList<CricleBean>();
	/**
	 * The circle whose membership reply arrived last; it is set just before attentionCallback
	 * reads it.
	 */
	CricleBean changing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_circle_list);
		aq = new AQuery(this);
		circleTypeDao = new CircleTypeDao(this);
		typesLayout = (LinearLayout) findViewById(R.id.circle_types);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new CircleAdapter(this, this, circles, this);
		listView.setAdapter(adapter);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<CricleBean> types = circleTypeDao.queryCircleTypes();
		String time = circleTypeDao.getUpdateTime();
		// Both the types and their saved time must exist, and their age must be below 86,400,000
		// ms. For example, types saved 25 hours ago fail this test and trigger a new fetch.
		if (types != null && time != null && System.currentTimeMillis() - Long.parseLong(time) < 24 * 3600 * 1000L) {
			showTypes(types);
		} else {
			Map<String, String> map = params();
			// Signed after the base parameters are in, as every request here is.
			map.put("token", SignUtil.sign(map));
			aq.ajax(ApiUrls.CIRCLE_TYPES, map, String.class, this, "typesCallback");
		}
	}

	Map<String, String> params() {
		// A new map is made per call, so each request signs only its own keys.
		Map<String, String> map = new HashMap<String, String>();
		// Read each time: a guest's join or leave signs in first.
		map.put("uid", PrefsUtil.getString(this, "uid"));
		map.put("t", PrefsUtil.getTimestamp(this));
		map.put("source", "1");
		return map;
	}

	public void typesCallback(String url, String json, AjaxStatus status) {
		if (json == null) {
			ToastUtil.showNetError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			List<CricleBean> types = new BeanJsonParser<CricleBean>(CricleBean.class).parseDataList(json);
			// Saved with the current time in millis as a string, the form that onCreate parses
			// with Long.parseLong.
			circleTypeDao.saveCircleTypes(circleTypeDao.serializeCircles(types), System.currentTimeMillis() + "");
			showTypes(types);
		}
	}

	void showTypes(List<CricleBean> types) {
		// Cleared first, so a second call does not add another row of tabs.
		typesLayout.removeAllViews();
		for (final CricleBean type : types) {
			TextView tab = new TextView(this);
			tab.setPadding(24, 16, 24, 16);
			tab.setText(type.getName());
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < typesLayout.getChildCount(); i++) {
						((TextView) typesLayout.getChildAt(i)).setTextColor(typesLayout.getChildAt(i) == v ? 0xffe85a7c : 0xff555555);
					}
					loadCircles(type.getFid());
				}
			});
			typesLayout.addView(tab);
		}
		if (typesLayout.getChildCount() > 0) {
			// Selecting the first tab loads its circles without a tap; when there are no types,
			// the circle list stays empty.
			typesLayout.getChildAt(0).performClick();
		}
	}

	void loadCircles(String type) {
		Map<String, String> map = params();
		map.put("type", type);
		map.put("token", SignUtil.sign(map));
		aq.ajax(ApiUrls.MORE_CIRCLE_LIST, map, String.class, this, "circlesCallback");
	}

	public void circlesCallback(String url, String json, AjaxStatus status) {
		if (json == null) {
			ToastUtil.showNetError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			circles.clear();
			circles.addAll(new BeanJsonParser<CricleBean>(CricleBean.class).parseDataList(json));
			adapter.notifyDataSetChanged();
		}
	}

	/** attention true: the circle is joined, so leave it; false: join it. */
	@Override
	public void doByAtteition(int position, CricleBean circle, boolean attention) {
		Map<String, String> map = params();
		map.put("fid", circle.getFid());
		map.put("siteflag", circle.getSiteflag());
		map.put("token", SignUtil.sign(map));
		// Leaving uses the quit endpoint and joining uses ApiUrls.CIRCLE_ADD; attentionCallback
		// later tells the two apart by this URL.
		aq.ajax(attention ? "http://api.example/circle_cdc/v1_0_0/api/circle/mmq_group_quit.php" : ApiUrls.CIRCLE_ADD,
				map, String.class, new AjaxCallback<String>() {

					@Override
					public void callback(String url, String json, AjaxStatus status) {
						// The circle is captured per request and put into changing only when its
						// own reply arrives.
						changing = circle;
						attentionCallback(url, json, status);
					}
				});
	}

	public void attentionCallback(String url, String json, AjaxStatus status) {
		if (json == null) {
			ToastUtil.showNetError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			// joined is true only when the reply came from CIRCLE_ADD, so a quit reply sets
			// ismygroup to "0".
			boolean joined = url.equals(ApiUrls.CIRCLE_ADD);
			changing.setIsmygroup(joined ? "1" : "0");
			ToastUtil.showToast(this, joined ? "加入成功" : "退出成功");
			adapter.notifyDataSetChanged();
			// Set on every successful change, so a single change is enough for the caller to
			// receive isDone.
			setResult(RESULT_OK, new Intent().putExtra("isDone", true));
		}
	}
}
