package cn.albevex.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;

class QzoneInviteCompletionCallback implements ShareCallback {
	final QzoneInviteShareClickListener host;
	private final Context context;
	private final View view;

	QzoneInviteCompletionCallback(QzoneInviteShareClickListener qzoneInviteShareClick,
			Context context, View view) {
		host = qzoneInviteShareClick;
		this.context = context;
		this.view = view;
	}

	@Override
	public void OnShare(boolean success) {
		// Reports with "mmq" and "2". prepare throws on a thread that already has a Looper, and
		// loop() blocks until quit.
		if (success) {
			Looper.prepare();
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", "", "", "mmq", "2");
			ToastUtil.showToast(context,"分享成功");
			Looper.loop();
		}else{
			Looper.prepare();
			ToastUtil.showToast(context,"分享失败");
			Looper.loop();
		}
	}
}
