/*
 * Off the UI thread, inserts each ad of the first list argument through adDao with the fragment's
 * adPosition and an empty third argument.
 */
package cn.albevex.fragment;

import android.os.AsyncTask;

import cn.albevex.bean.AdBean;

import java.util.List;

/**
 * 后台把圈子页顶部广告存入本地数据库，旧的已由Addate删除
 */
class SaveCircleAdsTask extends AsyncTask<List<AdBean>, Void, Void> {
	final CircleFragment fragment;

	SaveCircleAdsTask(CircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(List<AdBean>... params) {
		for (AdBean ad : params[0]) {
			fragment.adDao.insertAd(ad, fragment.adPosition, "");
		}
		return null;
	}
}
