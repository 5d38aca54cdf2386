/*
 * Runs getLocalList off the UI thread, then refreshes the adapter and calls getDataList on the UI
 * thread, so saved news shows before the server request.
 */
package cn.albevex.fragment;

import android.os.AsyncTask;

/**
 * 后台读出本地保存的动态，刷新列表，再从服务器取第一页
 */
class LocalNewsTask extends AsyncTask<Void, Void, Void> {
	final MineYesLoadFragment fragment;

	LocalNewsTask(MineYesLoadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		fragment.getLocalList();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		fragment.adapter.notifyDataSetChanged();
		fragment.getDataList();
	}
}
