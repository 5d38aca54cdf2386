/*
 * Fetches one prebuilt URL off the main thread: doInBackground hands off to sendRequest, which
 * calls NetworkUtil.fetchUrl, and onPostExecute passes the response to handleResult.
 */
package cn.albevex.util;

import android.os.AsyncTask;

/**
 * Action日志推广 异步类
 * 
 */
class ActionReportTask extends AsyncTask<Void, Integer, String> {
	private final String url;

	ActionReportTask(String url) {
		this.url = url;
	}

	/* 处理请求 */
	protected String sendRequest(Void... unused) {
		return NetworkUtil.fetchUrl(url);
	}
	
	/* 处理返回结果 */
	protected void handleResult(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
