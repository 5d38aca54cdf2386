/*
 * Share callback for a Qzone share. On success it requests credit for the view, reports the title,
 * summary and URL, and toasts a success message. On failure it only toasts.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;

class QzoneShareCallback implements ShareCallback {
	private final Context context;
	private final String title; 
	private final String summary;
	private final String shareUrl;
	private final View view;
	
	QzoneShareCallback(Context appContext, View view, String title, String summary, String shareUrl){
		context = appContext;
		this.view = view;
		this.title = title;
		this.summary = summary;
		this.shareUrl = shareUrl;
	}
	
	/**
	 * The success report uses "2" as the last argument.
	 */
	@Override
	public void OnShare(boolean isSharedSuccessfully) {
		if(isSharedSuccessfully){
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", title, summary, shareUrl, "2");
			ToastUtil.show(context, "空间分享成功");
		}else{
			ToastUtil.show(context, "空间分享失败");
		}
	}

}
