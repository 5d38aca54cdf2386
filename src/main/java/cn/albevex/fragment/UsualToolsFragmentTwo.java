/*
 * Shows a paged list of apps of one category for user stage 2, fetched through AQuery from a
 * signed HTTP endpoint. List rows can start APK downloads with a progress notification and report
 * use counts. onCreate builds the list, the adapter and the row callback. onCreateView wires
 * pull-to-refresh and load-more to requestDataList and sends the first request. AQuery then calls
 * dataListCallBack by name, which appends the page and advances pageNow. The list object is shared
 * with the adapter, so it is changed in place and never replaced.
 */
package cn.albevex.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import cn.albevex.R;
import cn.albevex.adapter.ToolActionCallback;
import cn.albevex.adapter.ToolsAdapter;
import cn.albevex.bean.ToolsBean;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.DownloadThread;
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

/**
 * 常用工具Tab
 */
public class UsualToolsFragmentTwo extends Fragment {
	RefleshListView listview;// 列表
	ToolsAdapter adapter;// 适配器
	List<ToolsBean> list;// 数据
	AQuery aq;// 联网类

	NotificationManager nfm;// 下载更新通知相关类

	View rootView;// 主页面

	/**
	 * Next page to request. It starts at 1, a refresh resets it to 1, and it advances only after a
	 * non-empty page arrives.
	 */
	int pageNow = 1;// 数据页码,用于下拉刷新
	int pageCount = 15;// 数据条目,每次请求15条数据
	/**
	 * Set by onRefresh so that the next non-empty response replaces the list instead of appending
	 * to it.
	 */
	boolean isrefresh;
	/**
	 * When null, requestDataList leaves user_tid out of the request.
	 */
	String userTid = "2";// 用户阶段：1备孕 2怀孕 3育儿 4其他，null为全部
	String appTid = "1";// 应用分类：1工具 2游戏 3早教，可由参数app_tid给出

	/**
	 * AQuery invokes this method by the name given in requestDataList, so it must stay public and
	 * keep this name and signature. A null body only hides the loading state.
	 */
	public void dataListCallBack(String URL, String jo, AjaxStatus status) {
		// The overlay, pull header and footer are reset first so they stop spinning whatever the
		// outcome.
		rootView.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
		listview.onRefreshComplete();
		listview.resetFooter();
		if (jo != null) {
			if (JsonResponseUtil.checkStatusWithToast(getActivity(), jo, true)) {
				List<ToolsBean> blist = new BeanJsonParser<ToolsBean>(
						ToolsBean.class).parseDataList(jo);
				if (blist.size() > 0) {
					if (isrefresh) {
						// 是刷新则清空数据列表
						list.clear();
						isrefresh=false;
					}
					list.addAll(blist);
					adapter.notifyDataSetChanged();
					// Example: after page 1 succeeds, pageNow becomes 2, so the next load-more
					// asks for page 2. An empty page leaves it unchanged.
					pageNow++;
				} else {
					ToastUtil.showToast(getActivity(), "没有数据");
				}

			}
		}
	}

	/**
	 * Only URLs containing ".apk" are handled; anything else is ignored. appid must parse as an
	 * int because it becomes the notification id.
	 */
	void downloadApp(String url, String appid, String notiName) {
		if (url.indexOf(".apk") != -1) {

			Notification n = new Notification();
			n.icon = R.drawable.icon;
			n.tickerText = "正在下载应用...";
			n.when = System.currentTimeMillis();
			n.flags = Notification.FLAG_ONGOING_EVENT;
			Intent notificationIntent = new Intent();
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(
					getActivity(), 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.contentIntent = contentIntent;
			// Each download gets its own RemoteViews.
			RemoteViews rv = new RemoteViews(getActivity().getPackageName(),
					R.layout.notification_progress_bar);
			n.contentView = rv;
			// The same numeric id, the manager, the views and the notification are all handed to
			// DownloadThread.
			nfm.notify(Integer.parseInt(appid), n);
			// The file name is the current time in milliseconds, so each download gets a new name.
			String fileName = System.currentTimeMillis() + "";
			new DownloadThread(nfm, rv, n, getActivity(), url, fileName,
					Integer.parseInt(appid), notiName).start();

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When arguments exist they must carry a numeric app_tid, because appTid is parsed as an
		// int for the adapter below.
		if (getArguments() != null)
			appTid = getArguments().getString("app_tid");
		list = new ArrayList<ToolsBean>();
		adapter = new ToolsAdapter(Integer.parseInt(appTid), getActivity(), list);
		aq = new AQuery(getActivity());

		nfm = (NotificationManager) getActivity().getSystemService(
				Context.NOTIFICATION_SERVICE);
		// Rows report taps back through this callback, so network and notification work stays in
		// the fragment.
		adapter.setCallback(new ToolActionCallback() {

			@Override
			public void download(String url, String appid, String notiName) {
				downloadApp(url, appid, notiName);
			}

			@Override
			public void uploadCount(String appid) {
				// 计数

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("appid", appid);
				params.put("uid", PrefsUtil.getString(getActivity(), "uid"));
				params.put("source", "1");
				params.put("t", PrefsUtil.getTimestamp(getActivity()));
				String url = SignUtil.signUrl(
						"http://api.parenting.example/circle_cdc/v1_0_0/"
								+ "api/circle/app_add_user.php", params);
				// No handler or callback name is given, so the response is not read.
				aq.ajax(url, params, String.class, getActivity(), null);

			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_usualtools, null);
		/** 列表 **/
		listview = (RefleshListView) rootView.findViewById(R.id.listview);
		listview.setAdapter(adapter);
		// A refresh restarts from page 1 and marks the list for clearing. The full overlay stays
		// hidden because the list shows its own header.
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 刷新事件，清空数据列表
				isrefresh=true;
				pageNow = 1;
				requestDataList(false);
			}
		});
		// Load-more requests pageNow, which already points past the last page received.
		listview.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				requestDataList(false);
			}
		});

		// Only this first request shows the full loading overlay.
		requestDataList(true);
		return rootView;
	}

	/***
	 * @param isLoading
	 *            是否显示加载菊花
	 */
	void requestDataList(boolean isLoading) {
		// 设置刷新菊花
		if (isLoading)
			rootView.findViewById(R.id.loadingLayout).setVisibility(
					View.VISIBLE);

		// The same map is used to sign the URL and is sent as the request parameters.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("app_tid", appTid);
		params.put("uid", PrefsUtil.getString(getActivity(), "uid"));
		if (userTid != null)
			params.put("user_tid", userTid);
		params.put("page", pageNow + "");
		params.put("perpage", pageCount + "");
		params.put("source", "1");
		params.put("t", PrefsUtil.getTimestamp(getActivity()));

		String url = SignUtil.signUrl(
				"http://api.parenting.example/circle_cdc/v1_0_0/"
						+ "api/circle/app_list.php", params);
		// The response arrives later on dataListCallBack.
		aq.ajax(url, params, String.class, this, "dataListCallBack");

	}

}
