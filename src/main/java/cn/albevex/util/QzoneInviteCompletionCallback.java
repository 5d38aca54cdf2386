/*
 * Finishes a Qzone invitation share. On success it requests credit for the stored view, reports
 * the share and shows a success toast. On failure it shows only a failure toast and grants
 * nothing.
 */
package cn.albevex.util;

import android.content.Context;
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
		// Reports with "mmq" and "2".
		if (success) {
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", "", "", "mmq", "2");
			ToastUtil.showToast(context,"分享成功");
		}else{
			ToastUtil.showToast(context,"分享失败");
		}
	}
}
