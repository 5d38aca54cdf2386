package cn.albevex.fragment;

import android.os.AsyncTask;

import cn.albevex.bean.CricleBean;

import java.util.List;

/**
 * 后台把取到的圈子存入本地数据库(按fid和uid有则更新，无则插入)
 */
class SaveCirclesTask extends AsyncTask<List<CricleBean>, Void, Void> {
	final CircleFragment fragment;

	SaveCirclesTask(CircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(List<CricleBean>... params) {
		for (CricleBean c : params[0]) {
			fragment.circleService.saveCircle(c, fragment.uid);
		}
		// saveCircle leaves the updating flag set for its caller to clear.
		fragment.circleService.setUpdating(false);
		return null;
	}
}
