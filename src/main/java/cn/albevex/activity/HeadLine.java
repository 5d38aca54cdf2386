/*
 * Shows the hot threads of the city stored under "site". onCreate titles the screen from that
 * code, binds an adapter over the shared list and calls getData. The AQuery GET's reply lands in
 * dataCallback, which swaps the list contents and redraws. A tapped row opens PostsDetail with the
 * thread's ids, counts and this screen's site.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.HeadLineAdapter;
import cn.albevex.bean.HeadLineListBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.CityCodes;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同城头条：当前城市(同城页保存的site)的热帖，点开进入帖子
 */
public class HeadLine extends BaseActivity implements AdapterView.OnItemClickListener {
	AQuery aq;
	String uid, site;
	/**
	 * Handed to HeadLineAdapter once and then changed in place, followed by a notify, so the
	 * adapter always reads this same list object.
	 */
	List<HeadLineListBean> list = new ArrayList<HeadLineListBean>();
	HeadLineAdapter adapter;
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headline);
		aq = new AQuery(this);
		// uid and site are read once here; getData and onItemClick reuse these values for the life
		// of the screen.
		uid = PrefsUtil.getUserString(this, "uid");
		site = PrefsUtil.getString(this, "site");
		((TextView) findViewById(R.id.tv_title)).setText(CityCodes.codeToCity(site) + "头条");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		adapter = new HeadLineAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		getData();
	}

	void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("site", site);
		map.put("uid", uid);
		map.put("t", PrefsUtil.getTimestamp(this));
		map.put("source", "1");
		// Parameters go into the URL of a GET through SignUtil.buildUrl. The host depends on
		// whether CityCodes treats the site as special; the path is the same for both.
		String url = SignUtil.buildUrl(CityCodes.isSpecialCity(site)
				? "http://mapi2.example/quan_cdc/v1_0_0/api/quan/three_hot_thread.php"
				: "http://mapi.example/quan_cdc/v1_0_0/api/quan/three_hot_thread.php", map);
		// AQuery delivers the reply by name to dataCallback on this activity.
		aq.ajax(url, String.class, this, "dataCallback");
	}

	public void dataCallback(String url, String json, AjaxStatus status) {
		// A null body means the request failed, so the list keeps whatever it showed before.
		if (json == null) {
			ToastUtil.showNetError(this);
			return;
		}
		if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			// Each successful load replaces the whole list rather than appending, since there is
			// only one page.
			list.clear();
			list.addAll(new BeanJsonParser<HeadLineListBean>(HeadLineListBean.class).parseDataList(json));
			adapter.notifyDataSetChanged();
		}
	}

	/** 头条都是城市论坛的帖子 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight onto list, with no offset for a header row.
		HeadLineListBean bean = list.get(position);
		Intent intent = new Intent(this, PostsDetail.class);
		intent.putExtra("fid", bean.getFid());
		intent.putExtra("tid", bean.getTid());
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("authorid", bean.getAuthorid());
		intent.putExtra("author", bean.getAuthor());
		intent.putExtra("views", bean.getViews());
		intent.putExtra("replies", bean.getReplies());
		// The screen's site goes along with the post ids, not a value taken from the row.
		intent.putExtra("site", site);
		ActivityStackManager.getInstance().startActivity(this, intent);
	}
}
