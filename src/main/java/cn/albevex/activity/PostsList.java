/*
 * Forum thread list. onCreate takes the forum id and name from a ModuleBean extra or from plain
 * extras; getPosts then requests page PAGENOW, and postsCallback adds each page to list. A refresh
 * and a successful write both go back to page 1 and set isRefresh, so the next good reply replaces
 * the list instead of appending to it.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.albevex.adapter.PostsListAdapter;
import cn.albevex.bean.ModuleBean;
import cn.albevex.bean.PostsListBean;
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

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版块帖子列表: the threads of a city forum (site = the city's code), newest reply first, paged; write a thread.
 */
public class PostsList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public int PAGECOUNT = 20;
	public int PAGENOW = 1;
	AQuery aq;
	RefleshListView listView;
	PostsListAdapter adapter;
	List<PostsListBean> list = new ArrayList<PostsListBean>();
	String fid, fidName, site, uid;
	/**
	 * Starts true so the first load also replaces the list; it stays true until a successful reply
	 * clears the list.
	 */
	boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postslist);
		// A ModuleBean extra wins over the fid and fidName extras.
		ModuleBean moduleBean = (ModuleBean) getIntent().getSerializableExtra("moduleBean");
		if (moduleBean != null) {
			fid = moduleBean.getFid();
			fidName = moduleBean.getName();
		} else {
			fid = getIntent().getStringExtra("fid");
			fidName = getIntent().getStringExtra("fidName");
		}
		site = getIntent().getStringExtra("site");
		// uid is read again when write is tapped, so a sign-in made in the meantime is seen.
		uid = PrefsUtil.getString(this, "uid");
		aq = new AQuery(this);
		((TextView) findViewById(R.id.titleName)).setText(fidName);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.write).setOnClickListener(this);
		listView = (RefleshListView) findViewById(R.id.listview);
		adapter = new PostsListAdapter(this, this, list);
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
		getPosts();
	}

	void getPosts() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fid", fid);
		params.put("uid", uid);
		params.put("site", site);
		params.put("type", "1");
		params.put("top", "1");
		params.put("userpic", "1");
		params.put("page", PAGENOW + "");
		params.put("perpage", PAGECOUNT + "");
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		// The reply reaches postsCallback by method name.
		aq.ajax(SignUtil.buildUrl(ApiUrls.POSTS_LIST, params), String.class, this, "postsCallback");
	}

	/**
	 * A failed request leaves isRefresh set, so the next successful reply still clears the list.
	 */
	public void postsCallback(String url, String json, AjaxStatus status) {
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (json == null) {
			ToastUtil.showNetError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			List<PostsListBean> posts = new BeanJsonParser<PostsListBean>(PostsListBean.class).parseDataList(json);
			if (isRefresh) {
				list.clear();
				isRefresh = false;
			}
			list.addAll(posts);
			// Load-more stays on only after a full page: 20 rows keep it on, 13 end it. PAGENOW
			// rises on any non-empty page.
			listView.setLoadMoreable(posts.size() >= PAGECOUNT);
			if (posts.size() > 0) {
				PAGENOW++;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.write:
			uid = PrefsUtil.getString(this, "uid");
			Intent it;
			// An empty uid means no one is signed in, so Login opens with show_type 1 instead of
			// the write screen.
			if ("".equals(uid)) {
				it = new Intent(this, Login.class).putExtra("show_type", "1");
			} else {
				it = new Intent(this, WritePosts.class).putExtra("site", site).putExtra("fid", fid).putExtra("fidName", fidName);
			}
			ActivityStackManager.getInstance().startActivityForResultDefault(this, it);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 with RESULT_OK reloads from page 1 and replaces the list.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			PAGENOW = 1;
			isRefresh = true;
			getPosts();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts the header count so the tapped row maps to its bean. The extras match what
		// ThreadDetail reads, with the forum name sent under fname.
		PostsListBean bean = list.get(position - listView.getHeaderViewsCount());
		Intent intent = new Intent(this, PostsDetail.class);
		intent.putExtra("fid", bean.getFid());
		intent.putExtra("fname", fidName);
		intent.putExtra("site", site);
		intent.putExtra("tid", bean.getTid());
		intent.putExtra("title", bean.getSubject());
		intent.putExtra("views", bean.getViews());
		intent.putExtra("replies", bean.getReplies());
		intent.putExtra("authorid", bean.getAuthorid());
		intent.putExtra("author", bean.getAuthor());
		intent.putExtra("dateline", bean.getDateline());
		ActivityStackManager.getInstance().startActivity(this, intent);
	}
}
