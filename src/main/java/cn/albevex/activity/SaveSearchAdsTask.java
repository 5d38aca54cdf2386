/*
 * Background task that inserts each ad of its first list argument into the Search screen's ads
 * store, under the search_bottom slot.
 */
package cn.albevex.activity;

import android.os.AsyncTask;

import cn.albevex.bean.AdBean;

import java.util.List;

/**
 * 后台把搜索页底部广告存入本地数据库，旧的已由广告回调删除
 */
class SaveSearchAdsTask extends AsyncTask<List<AdBean>, Void, Void> {
	final Search activity;

	SaveSearchAdsTask(Search activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(List<AdBean>... params) {
		for (AdBean ad : params[0]) {
			activity.ads.insertAd(ad, "search_bottom", "");
		}
		return null;
	}
}
