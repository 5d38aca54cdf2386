/*
 * Loads one page of the user's feed for MineYesLoadFragment and merges it into the fragment's
 * list. onPreExecute, on the UI thread, takes the page number and signs the request URL.
 * doInBackground fetches and parses the reply, and for page 1 saves it through the fragment's ns.
 * onPostExecute updates the list views and advances the fragment's page counter. The task reads
 * and writes the fragment's fields directly, so the list state lives in the fragment.
 */
package cn.albevex.fragment;

import android.os.AsyncTask;
import android.view.View;

import cn.albevex.bean.NewsBean;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.NetworkUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 取我的动态第pagenow_net页(每页pagecount条)。第一页替换列表、存入本地并把未读动态数清零，
 * 之后翻到下一页。
 */
class LatestNewsTask extends AsyncTask<Void, Void, String> {
	final MineYesLoadFragment fragment;
	int page;
	String url;
	List<NewsBean> news;

	LatestNewsTask(MineYesLoadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		// Taking the page once here keeps doInBackground and onPostExecute on the page that was
		// requested, even if a refresh resets pagenow_net meanwhile.
		page = fragment.pagenow_net;
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", fragment.uid);
		map.put("hash", PrefsUtil.getPref(fragment.context, "hash"));
		map.put("page", page + "");
		map.put("perpage", fragment.pagecount + "");
		map.put("t", PrefsUtil.getTimestamp(fragment.context));
		map.put("source", "1");
		url = SignUtil.signUrl("http://api.example/v1_0_0/api/usercenter_feeds.php", map);
	}

	@Override
	protected String doInBackground(Void... params) {
		String json = NetworkUtil.fetchUrl(url);
		// fetchUrl gives "" for an empty reply, which is an empty page.
		if ("".equals(json)) {
			news = new ArrayList<NewsBean>();
		} else if (json != null && JsonResponseUtil.isStatusOk(json)) {
			news = new BeanJsonParser<NewsBean>(NewsBean.class).parseDataList(json);
		}
		// news stays null for a null reply or a non-OK status, so nothing is saved then. An empty
		// page 1 ("" reply) saves an empty list.
		if (news != null && page == 1) {
			fragment.ns.saveNews(fragment.uid, news);
		}
		return json;
	}

	@Override
	protected void onPostExecute(String json) {
		fragment.listview.onRefreshComplete();
		fragment.listview.resetFooter();
		fragment.dialogbody.setVisibility(View.GONE);
		if (news == null) {
			if (json == null) {
				ToastUtil.showNetworkError(fragment.context);
			} else {
				JsonResponseUtil.checkStatusWithToast(fragment.context, json, true);
			}
			// With nothing to show, the prompt replaces the list.
			if (fragment.total_list.isEmpty()) {
				fragment.promt_lay.setVisibility(View.VISIBLE);
			}
			return;
		}
		// Page 1 replaces the list; later pages append to it.
		if (page == 1) {
			fragment.total_list.clear();
			fragment.setAction();
		}
		fragment.total_list.addAll(news);
		// A short page is the last one.
		fragment.listview.setLoadMoreable(news.size() >= fragment.pagecount);
		fragment.adapter.notifyDataSetChanged();
		// This advances from the page that was taken, not the field, so loading page 3 sets 4. A
		// failure returns earlier and leaves the counter, so the same page is asked for again.
		fragment.pagenow_net = page + 1;
	}
}
