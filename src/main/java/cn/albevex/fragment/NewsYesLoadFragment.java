/*
 * Feed list fragment for a logged-in user. It first fills the list from rows that NewsDao saved
 * for the uid, then asks the server for page 1 through AQuery. Pull-to-refresh resets pagenow to
 * 1, and load-more asks for the current pagenow. newsCallback takes each reply, replaces or
 * extends total_list and advances pagenow. Tapping a row opens a detail screen chosen by the row's
 * site flag.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.albevex.activity.CirclePostDetail;
import cn.albevex.activity.PostsDetail;
import cn.albevex.activity.R;
import cn.albevex.activity.SameCircleDetail;
import cn.albevex.adapter.NewsAdapter;
import cn.albevex.bean.NewsBean;
import cn.albevex.data.NewsDao;
import cn.albevex.util.ActivityStackManager;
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
 * MineFragment的动态页(已登录)：先显示本地保存的动态，再从服务器分页取，下拉刷新、上拉加载更多
 */
public class NewsYesLoadFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Sent as perpage; a reply shorter than this ends paging, e.g. 12 rows turns load-more off.
	 */
	static final int PAGECOUNT = 15;
	View rootView;
	RefleshListView listview;
	List<NewsBean> total_list = new ArrayList<NewsBean>();
	NewsAdapter adapter;
	NewsDao ns;
	AQuery aq;
	String uid;
	/**
	 * Next page to ask for: 1 after a refresh, raised only after a successful reply.
	 */
	int pagenow = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.news_yes_load, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uid = PrefsUtil.getPref(getActivity(), "uid");
		aq = new AQuery(getActivity());
		ns = new NewsDao(getActivity());
		// Saved rows go in before the list is bound, so they show at once; the first page-1 reply
		// clears them.
		total_list.addAll(ns.queryByUid(uid));
		adapter = new NewsAdapter(getActivity(), getActivity(), total_list);
		listview = (RefleshListView) rootView.findViewById(R.id.listV);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onRefresh() {
				pagenow = 1;
				getDataList();
			}
		});
		listview.setOnLoadMoreListener(new OnLoadMoreListener2() {

			@Override
			public void onLoadMore() {
				getDataList();
			}
		});
		getDataList();
	}

	void getDataList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("hash", PrefsUtil.getPref(getActivity(), "hash"));
		map.put("page", pagenow + "");
		map.put("perpage", PAGECOUNT + "");
		map.put("t", PrefsUtil.getTimestamp(getActivity()));
		map.put("source", "1");
		// AQuery calls newsCallback on this fragment by name through reflection, so that method
		// must stay public with the (String, String, AjaxStatus) parameters.
		aq.ajax(SignUtil.signUrl("http://api.example/v1_0_0/api/usercenter_feeds.php", map), String.class, this,
				"newsCallback");
	}

	/**
	 * The header and footer are reset first so they stop on every path, failures included.
	 */
	public void newsCallback(String url, String json, AjaxStatus status) {
		listview.onRefreshComplete();
		listview.resetFooter();
		// A failed request leaves pagenow and total_list as they were, so the next load-more asks
		// for the same page.
		if (json == null) {
			ToastUtil.showNetworkError(getActivity());
			return;
		}
		if (!JsonResponseUtil.checkStatusWithToast(getActivity(), json, true)) {
			return;
		}
		List<NewsBean> news = new BeanJsonParser<NewsBean>(NewsBean.class).parseDataList(json);
		// Only page 1 replaces the rows saved in ns and the rows in the list.
		if (pagenow == 1) {
			total_list.clear();
			ns.saveNews(uid, news);
			// the new trends are read: MineFragment hides its count
			getActivity().sendBroadcast(new Intent("cn.albevex.vichine.trends.change").putExtra("feeds", "0"));
		}
		total_list.addAll(news);
		// 15 rows keep load-more on; 14 or fewer turn it off.
		listview.setLoadMoreable(news.size() >= PAGECOUNT);
		adapter.notifyDataSetChanged();
		// The prompt shows only when no rows remain after the merge.
		rootView.findViewById(R.id.promt_lay).setVisibility(total_list.isEmpty() ? View.VISIBLE : View.GONE);
		// Raised only here, after success: once page 1 loads, load-more asks for page 2.
		pagenow++;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's first row is its pull header
		NewsBean bean = total_list.get(position - 1);
		Intent intent;
		// "tlq" and "mmq" each open their own detail screen; any other flag, null included, opens
		// PostsDetail.
		if ("tlq".equals(bean.getSiteflag())) {
			intent = new Intent(getActivity(), SameCircleDetail.class);
		} else if ("mmq".equals(bean.getSiteflag())) {
			intent = new Intent(getActivity(), CirclePostDetail.class);
		} else {
			intent = new Intent(getActivity(), PostsDetail.class);
		}
		// Every detail screen gets the same extras.
		intent.putExtra("fid", bean.getFid());
		intent.putExtra("tid", bean.getTid());
		intent.putExtra("title", bean.getSubject());
		intent.putExtra("views", bean.getViews());
		intent.putExtra("replies", bean.getReplies());
		intent.putExtra("authorid", bean.getAuthorid());
		intent.putExtra("author", bean.getAuthor());
		intent.putExtra("dateline", bean.getDateline());
		intent.putExtra("site", bean.getSiteflag());
		ActivityStackManager.getInstance().startActivity(getActivity(), intent);
	}
}
