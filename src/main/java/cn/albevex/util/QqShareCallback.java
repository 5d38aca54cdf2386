/*
 * Share callback installed by QqWeiboShareClickListener2. On success it requests credit for the
 * view, reports the captured info, URL and image, and toasts success. On failure it only toasts.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;

class QqShareCallback implements ShareCallback {
	private final Context context;
	private final String img;
	private final String info;
	private final String url;
	private final View view;
	final QqWeiboShareClickListener2 outer;

	QqShareCallback(QqWeiboShareClickListener2 qqWeiboShareClickListener2, Context appContext, View view, String info, String url, String img){
		this.outer = qqWeiboShareClickListener2;
		context = appContext;
		this.view = view;
		this.info = info;
		this.url = url;
		this.img = img;
	}
	
	@Override
	public void OnShare(boolean isSharedSuccessfully) {			
		if(isSharedSuccessfully){
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", info, url, img, "3"); 
			ToastUtil.show(context, "分享成功"); 
		}else{
			ToastUtil.show(context, "分享失败");	
		}
	}
	
}
