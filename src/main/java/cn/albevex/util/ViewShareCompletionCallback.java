package cn.albevex.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;

class ViewShareCompletionCallback implements ShareCallback {
	final PopupShareClickListener host;
	private final Context context;
	private final View view;

	ViewShareCompletionCallback(PopupShareClickListener popupShareClickListener, Context context,
			View view) {
		host = popupShareClickListener;
		this.context = context;
		this.view = view;
	}

	@Override
	public void OnShare(boolean success) {
		// On success this grants credit and reports with a last argument of "2". Both branches
		// need a thread without a Looper, because prepare throws otherwise and loop() blocks until
		// quit.
		if (success) {
			Looper.prepare();
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", "", "", "", "2");
			ToastUtil.showToast(context,"分享成功");
			Looper.loop();
		}else{
			Looper.prepare();
			ToastUtil.showToast(context,"分享失败");
			Looper.loop();
		}

	}
}
