/*
 * Runs one URL request as an AsyncTask: doInBackground calls sendRequest, which calls
 * NetworkUtil.fetchUrl in the background, and onPostExecute passes the response to handleResult on
 * the main thread.
 */
package cn.albevex.util;

import android.os.AsyncTask;

/**
 * 异步执行请求类，返回结果给主线程
 * @category cn.albevex.util
 */
class BasicReportTask extends AsyncTask<Void, Integer, String> {
	private final String url;

	BasicReportTask(String url) {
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
