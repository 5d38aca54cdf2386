/*
 * Finishes a QQ Weibo invitation share. On success it requests credit for the stored view, reports
 * the share and shows a success toast. On failure it only shows a failure toast, with no credit
 * and no report.
 */
package cn.albevex.util;

import android.content.Context;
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
		// Reports with "mmq" and "3".
		if (success) {
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", "", "", "mmq", "3");
			ToastUtil.showToast(context,"分享成功");
		}else{
			ToastUtil.showToast(context,"分享失败");
		}
	}
}
