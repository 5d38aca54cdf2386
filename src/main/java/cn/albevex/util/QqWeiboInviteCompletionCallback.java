package cn.albevex.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;

class QqWeiboInviteCompletionCallback implements ShareCallback {
	final QqWeiboInviteShareClickListener host;
	private final Context context;
	private final View view;

	QqWeiboInviteCompletionCallback(QqWeiboInviteShareClickListener qqWeiboInviteShareClick,
			Context context, View view) {
		host = qqWeiboInviteShareClick;
		this.context = context;
		this.view = view;
	}

	@Override
	public void OnShare(boolean success) {
		// Reports with "mmq" and "3". prepare throws if this thread already has a Looper, and
		// loop() blocks until quit.
		if (success) {
			Looper.prepare();
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", "", "", "mmq", "3");
			ToastUtil.showToast(context,"分享成功");
			Looper.loop();
		}else{
			Looper.prepare();
			ToastUtil.showToast(context,"分享失败");
			Looper.loop();
		}
	}
}
