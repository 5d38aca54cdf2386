/*
 * Fetches a prepared URL through NetworkUtil.fetchUrl off the UI thread, then prints the response
 * text to standard output once control returns to the UI thread.
 */
package cn.albevex.activity.wxapi;

import android.os.AsyncTask;

import cn.albevex.util.NetworkUtil;

class ShareCreditTask extends AsyncTask<Void, Void, String> {
	private final String url;
	final WXEntryActivity activity;

	ShareCreditTask(WXEntryActivity wxEntryActivity, String url) {
		activity = wxEntryActivity;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... params) {
		return NetworkUtil.fetchUrl(url);
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println(result);

		super.onPostExecute(result);
	}
}
