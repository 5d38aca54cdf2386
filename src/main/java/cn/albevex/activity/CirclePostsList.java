/*
 * Shows one circle's threads under a header with join/quit, all/cream filters, category tabs and a
 * scrolling text ad. On create it shows the cached first page at once and requests page 1.
 * Categories come from ClassifyDao if saved less than a day ago, otherwise from the server; ads
 * are shown from AdDao, then replaced by a fresh request. getPosts builds the URL from PAGENOW,
 * digest and typeid, and postsCallback ignores any response that is not for the latest URL. Only
 * the unfiltered first page is written back to the cache.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.CirclePostAdapter;
import cn.albevex.bean.AdBean;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.ClassifyBean;
import cn.albevex.bean.CricleBean;
import cn.albevex.data.AdDao;
import cn.albevex.data.CirclePostDao;
import cn.albevex.data.ClassifyDao;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.OnLoadMoreListener2;
import cn.albevex.view.OnRefreshListener2;
import cn.albevex.view.RefleshListView;
import cn.albevex.view.Talking;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 妈妈圈帖子列表: one mmq circle's threads (first page cached by CirclePostDao), all, cream or of one
 * category (cached a day by ClassifyDao), paged; the circle's text ad (Talking); join or quit the circle
 * (RESULT_OK with isDone for the circle tab), write, search in the circle.
 */
public class CirclePostsList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * PAGECOUNT is the perpage value and the load-more threshold; PAGENOW is the next page to
	 * request.
	 */
	public int PAGECOUNT = 20;
	public int PAGENOW = 1;
	AQuery aq;
	CirclePostDao circlePostDao;
	ClassifyDao classifyDao;
	AdDao adDao;
	Talking talking;
	LinearLayout classifyLayout;
	RefleshListView listView;
	CirclePostAdapter adapter;
	List<CirclePostListBean> list = new ArrayList<CirclePostListBean>();
	TextView btn_join, btn_all, btn_cream;
	String fid, fidName, uid;
	/**
	 * digest "" means all posts and "1" means cream; typeid "" means no category. With both empty
	 * the view is unfiltered, and only that view is cached.
	 */
	String digest = "";
	String typeid = "";
	/**
	 * "1" means the user is in the circle. It is set from each posts response and flipped by
	 * joinCallback, and it picks the quit or join endpoint.
	 */
	String isGroup = "0";
	/**
	 * Includes the fid, so each circle's first page is cached under its own key.
	 */
	String cacheKey;
	/**
	 * URL of the latest getPosts call; postsCallback compares incoming URLs against it.
	 */
	String lastPostsUrl;
	/**
	 * Starts true so the first response replaces any cached rows instead of adding to them.
	 */
	boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cricle_postslist);
		// A criclebean extra takes precedence over the plain fid and fidName extras.
		CricleBean circle = (CricleBean) getIntent().getSerializableExtra("criclebean");
		if (circle != null) {
			fid = circle.getFid();
			fidName = circle.getName();
		} else {
			fid = getIntent().getStringExtra("fid");
			fidName = getIntent().getStringExtra("fidName");
		}
		uid = PrefsUtil.getString(this, "uid");
		aq = new AQuery(this);
		((TextView) findViewById(R.id.titleName)).setText(fidName);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.write).setOnClickListener(this);
		View head = getLayoutInflater().inflate(R.layout.post_list_head_go, null);
		btn_join = (TextView) head.findViewById(R.id.btnadd);
		btn_join.setOnClickListener(this);
		btn_all = (TextView) head.findViewById(R.id.postsall);
		btn_all.setOnClickListener(this);
		btn_cream = (TextView) head.findViewById(R.id.postscream);
		btn_cream.setOnClickListener(this);
		classifyLayout = (LinearLayout) head.findViewById(R.id.classify);
		talking = (Talking) head.findViewById(R.id.talking);
		listView = (RefleshListView) findViewById(R.id.listview);
		listView.addHeader(head);
		adapter = new CirclePostAdapter(this, this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onRefresh() {
				PAGENOW = 1;
				isRefresh = true;
				getPosts();
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener2() {

			@Override
			public void onLoadMore() {
				getPosts();
			}
		});
		circlePostDao = new CirclePostDao(this);
		cacheKey = ApiUrls.CIRCLE_POSTS + "?fid=" + fid;
		// queryPosts may return null when nothing is cached; cached rows are shown while the live
		// request runs.
		List<CirclePostListBean> cached = circlePostDao.queryPosts(cacheKey);
		if (cached != null) {
			list.addAll(cached);
			adapter.notifyDataSetChanged();
		}
		getPosts();
		classifyDao = new ClassifyDao(this);
		String time = classifyDao.getClassifyUpdateTime(fid, "mmq");
		List<ClassifyBean> classifies = classifyDao.queryClassifies(fid, "mmq");
		// The saved categories are used only if they and their time both exist and are younger
		// than 86,400,000 ms: saved 23 hours ago they are reused, saved 25 hours ago they are
		// fetched again.
		if (classifies != null && time != null && System.currentTimeMillis() - Long.parseLong(time) < 24 * 3600 * 1000L) {
			showClassifies(classifies);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fid", fid);
			params.put("site", "mmq");
			params.put("t", PrefsUtil.getTimestamp(this));
			params.put("source", "1");
			aq.ajax(SignUtil.buildUrl(ApiUrls.CIRCLE_CLASSIFY, params), String.class, this, "classifyCallback");
		}
		adDao = new AdDao(this);
		showAd(adDao.queryAds("list_top", fid));
		Map<String, String> ad = new HashMap<String, String>();
		ad.put("position", "list_top");
		ad.put("fid", fid);
		ad.put("t", PrefsUtil.getTimestamp(this));
		ad.put("source", "1");
		ad.put("token", SignUtil.sign(ad));
		aq.ajax("http://api.example/circle_cdc/v1_0_0/api/circle/ad_get.php", ad, String.class, this, "adCallback");
	}

	public void classifyCallback(String url, String json, AjaxStatus status) {
		if (json != null && JsonResponseUtil.isStatusOk(json)) {
			List<ClassifyBean> classifies = new BeanJsonParser<ClassifyBean>(ClassifyBean.class).parseDataList(json);
			String serialized = classifyDao.serializeClassifies(classifies);
			// Without a stored time, a new record is saved; otherwise the existing record is
			// updated with the new list and time.
			if (classifyDao.getClassifyUpdateTime(fid, "mmq") == null) {
				classifyDao.saveClassify(fid, fidName, "mmq", serialized, System.currentTimeMillis() + "");
			} else {
				classifyDao.updateClassify(fid, fidName, "mmq", serialized, System.currentTimeMillis() + "");
			}
			showClassifies(classifies);
		}
	}

	void showClassifies(List<ClassifyBean> classifies) {
		// The old tabs are removed so a later category list replaces them rather than adding to
		// them.
		classifyLayout.removeAllViews();
		for (final ClassifyBean classify : classifies) {
			TextView tab = new TextView(this);
			tab.setPadding(12, 6, 12, 6);
			tab.setTextColor(0xff555555);
			tab.setText(classify.getTypename());
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					typeid = classify.getTypeid();
					// A category tap keeps the current digest and passes no chosen button, so both
					// the all and cream labels turn grey.
					filter(digest, null);
				}
			});
			classifyLayout.addView(tab);
		}
	}

	public void adCallback(String url, String json, AjaxStatus status) {
		if (json != null && JsonResponseUtil.isStatusOk(json)) {
			List<AdBean> ads = new BeanJsonParser<AdBean>(AdBean.class).parseDataList(json);
			// Stored ads for this circle's list_top slot are replaced only after an OK response; a
			// failed request keeps the old ones.
			adDao.deleteAds("list_top", fid);
			for (AdBean ad : ads) {
				adDao.insertAd(ad, "list_top", fid);
			}
			showAd(ads);
		}
	}

	/** The first text ad of the circle scrolls in the Talking view; a tap follows it. */
	void showAd(List<AdBean> ads) {
		// With no ads, the Talking view keeps its previous visibility and nothing scrolls.
		if (ads == null || ads.isEmpty()) {
			return;
		}
		talking.setText(ads.get(0).getAttrcontent());
		talking.setVisibility(View.VISIBLE);
		talking.bind(getWindowManager(), this, this, ads.get(0));
		talking.startScroll();
	}

	void getPosts() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fid", fid);
		params.put("uid", uid);
		params.put("type", "1");
		params.put("top", "1");
		params.put("digest", digest);
		params.put("typeid", typeid);
		params.put("page", PAGENOW + "");
		params.put("perpage", PAGECOUNT + "");
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		lastPostsUrl = SignUtil.buildUrl(ApiUrls.CIRCLE_POSTS, params);
		aq.ajax(lastPostsUrl, String.class, this, "postsCallback");
	}

	public void postsCallback(String url, String json, AjaxStatus status) {
		// A response for an earlier request, for example one still running when the filter
		// changed, has a different URL and is dropped, so it cannot mix into the current list.
		if (url == null || !url.equals(lastPostsUrl)) {
			return;
		}
		// The refresh and load-more indicators are stopped only for the current request.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (json == null) {
			ToastUtil.showNetError(this);
			return;
		}
		if (!JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			return;
		}
		isGroup = BeanJsonParser.getJsonString(json, "isgroup");
		btn_join.setText("1".equals(isGroup) ? "退出圈子" : "加入圈子");
		List<CirclePostListBean> posts = new BeanJsonParser<CirclePostListBean>(CirclePostListBean.class).parseDataList(json);
		// isRefresh is cleared by the first successful response, so later pages are appended.
		if (isRefresh) {
			list.clear();
			isRefresh = false;
			// Only the unfiltered first page refreshes the cache: old rows for the key are
			// deleted, then each post is inserted.
			if ("".equals(digest) && "".equals(typeid)) {
				circlePostDao.deletePosts(cacheKey);
				for (CirclePostListBean post : posts) {
					circlePostDao.insertPost(post, cacheKey);
				}
			}
		}
		list.addAll(posts);
		// Example with PAGECOUNT 20: 20 posts keep load-more on, 7 turn it off; PAGENOW advances
		// only when posts arrived.
		listView.setLoadMoreable(posts.size() >= PAGECOUNT);
		if (posts.size() > 0) {
			PAGENOW++;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Selecting a filter always restarts from page 1 and replaces the list; a null chosen button
	 * greys both labels.
	 */
	void filter(String digest, TextView chosen) {
		this.digest = digest;
		btn_all.setTextColor(chosen == btn_all ? 0xffe85a7c : 0xff555555);
		btn_cream.setTextColor(chosen == btn_cream ? 0xffe85a7c : 0xff555555);
		PAGENOW = 1;
		isRefresh = true;
		getPosts();
	}

	void joinOrQuit() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("fid", fid);
		params.put("siteflag", "mmq");
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		params.put("token", SignUtil.sign(params));
		// A member gets the quit endpoint and anyone else the join endpoint; both go to
		// joinCallback.
		aq.ajax("1".equals(isGroup) ? "http://api.example/circle_cdc/v1_0_0/api/circle/mmq_group_quit.php" : ApiUrls.CIRCLE_ADD,
				params, String.class, this, "joinCallback");
	}

	public void joinCallback(String url, String json, AjaxStatus status) {
		if (json == null) {
			ToastUtil.showNetError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			// The callback tells join from quit by the URL it was called with, so a join success
			// sets "1" and a quit success sets "0".
			isGroup = url.equals(ApiUrls.CIRCLE_ADD) ? "1" : "0";
			btn_join.setText("1".equals(isGroup) ? "退出圈子" : "加入圈子");
			ToastUtil.showToast(this, "1".equals(isGroup) ? "加入成功" : "退出成功");
			// RESULT_OK with isDone is set on every success; the latest call wins if the user
			// joins and quits again.
			setResult(RESULT_OK, new Intent().putExtra("isDone", true));
		}
	}

	/** Whether a user is signed in; else opens the login screen. */
	boolean signedIn(String showType) {
		// uid is re-read so a login made since onCreate is used.
		uid = PrefsUtil.getString(this, "uid");
		if ("".equals(uid)) {
			// show_type is "1" when writing and "5" when joining.
			ActivityStackManager.getInstance().startActivityForResultDefault(this,
					new Intent(this, Login.class).putExtra("show_type", showType));
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			ActivityStackManager.getInstance().startActivity(this,
					new Intent(this, Search.class).putExtra("site", "mmq").putExtra("fid", fid).putExtra("fidName", fidName));
			break;
		case R.id.write:
			if (signedIn("1")) {
				ActivityStackManager.getInstance().startActivityForResultDefault(this,
						new Intent(this, CircleWritePosts.class).putExtra("fid", fid).putExtra("fidName", fidName));
			}
			break;
		case R.id.btnadd:
			if (signedIn("5")) {
				joinOrQuit();
			}
			break;
		case R.id.postsall:
			// The category is cleared so the all filter shows every type.
			typeid = "";
			filter("", btn_all);
			break;
		case R.id.postscream:
			// The category is cleared so cream is not limited to one type.
			typeid = "";
			filter("1", btn_cream);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request 100 with RESULT_OK reloads the list from page 1.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			PAGENOW = 1;
			isRefresh = true;
			getPosts();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row index is the position minus the list's header count, so the header views do not
		// shift which post opens.
		CirclePostListBean bean = list.get(position - listView.getHeaderViewsCount());
		Intent intent = new Intent(this, CirclePostDetail.class);
		intent.putExtra("fid", bean.getFid());
		intent.putExtra("fname", fidName);
		intent.putExtra("tid", bean.getTid());
		intent.putExtra("title", bean.getSubject());
		intent.putExtra("views", bean.getViews());
		intent.putExtra("replies", bean.getReplies());
		intent.putExtra("authorid", bean.getAuthorid());
		intent.putExtra("author", bean.getAuthor());
		intent.putExtra("dateline", bean.getDateline());
		intent.putExtra("site", bean.getSiteflag());
		ActivityStackManager.getInstance().startActivity(this, intent);
	}
}
