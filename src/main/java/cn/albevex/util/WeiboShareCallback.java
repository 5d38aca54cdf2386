/*
 * Share callback for a Tencent Weibo share. On success it requests credit for the view, reports
 * title, summary and URL with a trailing "3", and toasts success. On failure it only toasts.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;

class WeiboShareCallback implements ShareCallback {
	private final Context context;
	private final String title; 
	private final String summary;
	private final String shareUrl;
	private final View view;
	
	WeiboShareCallback(Context appContext, View view, String title, String summary, String shareUrl){
		context = appContext;
		this.view = view;
		this.title = title;
		this.summary = summary;
		this.shareUrl = shareUrl;
	}
	
	@Override
	public void OnShare(boolean isSharedSuccessfully) {
		if(isSharedSuccessfully){
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", title, summary, shareUrl, "3");
			ToastUtil.show(context, "腾讯微博分享成功");
		}else{
			ToastUtil.show(context, "腾讯微博分享失败");
		}
	}

}
