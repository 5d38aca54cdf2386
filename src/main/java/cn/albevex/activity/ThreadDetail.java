/*
 * Thread detail screen shared by PostsDetail and SameCircleDetail, which supply the adapter and
 * the reply screen. getFloors requests page PAGENOW of 20 floors. floorsCallback refreshes the
 * header (subject, counts, favorite label, closed flag) and splices that page into floors. Collect
 * and reply go through signedIn first; a sent reply comes back through onActivityResult, which
 * reloads the current page and passes RESULT_OK up.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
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

/**
 * 帖子详情：主帖和回复楼层，每页20楼，收藏、分享、回复
 */
public abstract class ThreadDetail extends BaseActivity implements OnClickListener {
	/**
	 * closed, title, author and authorid start from the extras or as null, and every successful
	 * load overwrites them.
	 */
	public String closed, fid, tid, title, fname, site, author, authorid;
	AQuery aq;
	RefleshListView listView;
	View loading;
	TextView tv_subject, tv_counts, tv_collect;
	List<PostsDetaiBean> floors = new ArrayList<PostsDetaiBean>();
	BaseAdapter adapter;
	/**
	 * Page to request next: the last page shown until it is full; page 1 again on a refresh.
	 */
	int PAGENOW = 1;

	/** The host's adapter over the floors; it resets the host's and the adapter's page numbers. */
	abstract BaseAdapter newAdapter(List<PostsDetaiBean> floors);

	/** The reply screen of this kind of circle. */
	abstract Class<? extends Activity> replyScreen();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.posts_detail);
		Intent it = getIntent();
		fid = it.getStringExtra("fid");
		tid = it.getStringExtra("tid");
		title = it.getStringExtra("title");
		// fname is read from the fname extra, else from fidName. PagedList.post sends neither, so
		// screens it opens show the fallback title.
		fname = it.hasExtra("fname") ? it.getStringExtra("fname") : it.getStringExtra("fidName");
		site = it.getStringExtra("site");
		author = it.getStringExtra("author");
		authorid = it.getStringExtra("authorid");
		aq = new AQuery(this);
		((TextView) findViewById(R.id.tv_title)).setText(fname != null ? fname : "帖子详情");
		View header = LayoutInflater.from(this).inflate(R.layout.posts_detail_header, null);
		tv_subject = (TextView) header.findViewById(R.id.tv_subject);
		tv_counts = (TextView) header.findViewById(R.id.tv_counts);
		tv_subject.setText(title);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		loading = findViewById(R.id.ll_loading);
		listView = (RefleshListView) findViewById(R.id.lv_posts);
		// The header holds the subject and counts and is added before the adapter is set.
		listView.addHeader(header);
		adapter = newAdapter(floors);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				PAGENOW = 1;
				getFloors();
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getFloors();
			}
		});
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_share).setOnClickListener(this);
		findViewById(R.id.tv_reply).setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		getFloors();
	}

	final void getFloors() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", PrefsUtil.getTime(this));
		params.put("uid", PrefsUtil.getString(this, "uid"));
		params.put("fid", fid == null ? "" : fid);
		params.put("tid", tid);
		params.put("site", site == null ? "" : site);
		params.put("page", PAGENOW + "");
		// perpage has to stay equal to the 20 used in floorsCallback's slice and full-page test.
		params.put("perpage", "20");
		params.put("source", "1");
		// token goes in last so makeToken sees every other key.
		params.put("token", SignUtil.makeToken(params));
		aq.ajax(ApiUrls.THREAD_DETAIL, params, String.class, this, "floorsCallback");
	}

	public void floorsCallback(String url, String json, AjaxStatus status) {
		loading.setVisibility(View.GONE);
		// A rejected reply changes nothing, and only a null reply shows a toast. Either way
		// resetAll runs at the end.
		if (json != null && JsonResponseUtil.checkResponse(this, json, true)) {
			title = BeanJsonParser.getSubject(json);
			authorid = BeanJsonParser.getJsonString(json, "authorid");
			author = BeanJsonParser.getJsonString(json, "author");
			closed = BeanJsonParser.getJsonString(json, "closed");
			tv_subject.setText(title);
			tv_counts.setText("浏览 " + BeanJsonParser.getViews(json) + "   回复 " + BeanJsonParser.getReplies(json));
			tv_collect.setText("1".equals(BeanJsonParser.getIsFavorite(json)) ? "已收藏" : "收藏");
			List<PostsDetaiBean> list = new BeanJsonParser<PostsDetaiBean>(PostsDetaiBean.class).parseDataList(json);
			// The page asked for replaces what was shown of it; only a full page moves on to the next.
			floors.subList(Math.min((PAGENOW - 1) * 20, floors.size()), floors.size()).clear();
			if (list != null) {
				floors.addAll(list);
				if (list.size() == 20) {
					PAGENOW++;
				}
			}
			adapter.notifyDataSetChanged();
		} else if (json == null) {
			ToastUtil.showNetworkError(this);
		}
		listView.resetAll();
	}

	void collect() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", PrefsUtil.getTime(this));
		params.put("uid", PrefsUtil.getString(this, "uid"));
		params.put("hash", PrefsUtil.getString(this, "hash"));
		params.put("tid", tid);
		params.put("source", "1");
		params.put("token", SignUtil.makeToken(params));
		aq.ajax(ApiUrls.THREAD_FAVORITE, params, String.class, this, "collectCallback");
	}

	public void collectCallback(String url, String json, AjaxStatus status) {
		if (json == null) {
			ToastUtil.showNetworkError(this);
		} else if (JsonResponseUtil.checkResponse(this, json, true)) {
			// One request serves both ways: the reply's is_favorit says which state resulted, and
			// the label and toast follow it.
			boolean collected = "1".equals(BeanJsonParser.getDataString(json, "is_favorit"));
			tv_collect.setText(collected ? "已收藏" : "收藏");
			ToastUtil.show(this, collected ? "收藏成功" : "已取消收藏");
		}
	}

	/** Back to the login when no one is signed in (as the floors' reply buttons do). */
	boolean signedIn() {
		// Returns false after opening Login with show_type 2, so callers just stop.
		if (!PrefsUtil.getString(this, "uid").equals("")) {
			return true;
		}
		Intent login = new Intent(this, Login.class);
		login.putExtra("show_type", "2");
		ActivityStackManager.getInstance().startActivityForResultDefault(this, login);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_collect:
			if (signedIn()) {
				collect();
			}
			break;
		case R.id.tv_share:
			// The description is the first floor's text, or the title before any floor has loaded.
			ShareHelper.showShareFullPopup(this, listView, title, floors.isEmpty() ? title : floors.get(0).getMessage(),
					"http://www.app.example/thread.html?tid=" + tid, site, tid, fid);
			break;
		case R.id.tv_reply:
			// Sign-in is checked before the closed flag, which the last load set.
			if (!signedIn()) {
				break;
			}
			if ("1".equals(closed)) {
				ToastUtil.show(this, "该贴已关闭回复...");
				break;
			}
			Intent reply = new Intent(this, replyScreen());
			reply.putExtra("fid", fid);
			reply.putExtra("tid", tid);
			reply.putExtra("title", title);
			reply.putExtra("fname", fname);
			reply.putExtra("site", site);
			reply.putExtra("authorid", authorid);
			reply.putExtra("author", author);
			// Request code 1 is the one onActivityResult looks for.
			startActivityForResult(reply, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply was sent (request 1 from the floors of circles, 100 from the same-age circle): the last
		// page asked for comes again, with the reply at its end.
		if ((requestCode == 1 || requestCode == 100) && resultCode == RESULT_OK) {
			getFloors();
			setResult(RESULT_OK);
		}
	}
}
