package cn.albevex.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;

/**
 * Completion callback for QqWeiboShareClick. host is stored but never read here.
 */
class ShareStatsCallback implements ShareCallback {
	final QqWeiboShareClick host;
	private final Context context;
	private final View view;

	ShareStatsCallback(QqWeiboShareClick qqWeiboShareClick, Context context, View view) {
		host = qqWeiboShareClick;
		this.context = context;
		this.view = view;
	}

	@Override
	public void OnShare(boolean success) {
		// Looper.prepare throws if this thread already has a Looper, and loop() does not return
		// until that Looper is quit.
		if (success) {
			Looper.prepare();
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", "", "", "", "3");
			ToastUtil.showToast(context,"分享成功");
			Looper.loop();
		}else{
			Looper.prepare();
			ToastUtil.showToast(context,"分享失败");
			Looper.loop();
		}
	}
}
