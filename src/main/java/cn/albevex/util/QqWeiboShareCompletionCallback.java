/*
 * Finishes a QQ Weibo content share. On success it requests credit for the stored view, reports
 * the share with an empty fifth argument and shows a success toast. On failure it only shows a
 * failure toast.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;

class QqWeiboShareCompletionCallback implements ShareCallback {
	final QqWeiboShareClickListener host;
	private final Context context;
	private final View view;

	QqWeiboShareCompletionCallback(QqWeiboShareClickListener qqWeiboShareClick,
			Context context, View view) {
		host = qqWeiboShareClick;
		this.context = context;
		this.view = view;
	}

	@Override
	public void OnShare(boolean success) {
		// On success this grants credit and reports with a last argument of "3".
		if (success) {
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", "", "", "", "3");
			ToastUtil.showToast(context,"分享成功");
		}else{
			ToastUtil.showToast(context,"分享失败");
		}
	}
}
