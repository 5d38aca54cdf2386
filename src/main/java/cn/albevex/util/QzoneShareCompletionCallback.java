/*
 * Finishes a Qzone content share. On success it requests credit for the stored view, reports the
 * share with an empty fifth argument and shows a success toast. On failure it shows only a failure
 * toast.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;

class QzoneShareCompletionCallback implements ShareCallback {
	final QzoneShareClickListener host;
	private final Context context;
	private final View view;

	QzoneShareCompletionCallback(QzoneShareClickListener qzoneShareClick,
			Context context, View view) {
		host = qzoneShareClick;
		this.context = context;
		this.view = view;
	}

	@Override
	public void OnShare(boolean success) {
		// On success this grants credit and reports with a last argument of "2".
		if (success) {
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", "", "", "", "2");
			ToastUtil.showToast(context,"分享成功");
		}else{
			ToastUtil.showToast(context,"分享失败");
		}
	}
}
