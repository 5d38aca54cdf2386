/*
 * Share callback installed by ShareMenuClickListener. On success it requests credit for the view,
 * reports the image URL and both type values with a trailing "2", and toasts. On failure it only
 * toasts.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;

class ShareMenuCallback implements ShareCallback {
	private final Context context;
	private final String imgUrl;
	private final String type;
	private final String type2;
	private final View view;
	final ShareMenuClickListener outer;
	
	ShareMenuCallback(ShareMenuClickListener shareMenuClickListener, Context appContext, View view, String imgUrl, String type, String type2){
		this.outer = shareMenuClickListener;
		context = appContext;
		this.view = view;
		this.imgUrl = imgUrl;
		this.type = type;
		this.type2 = type2;
	}
	
	@Override
	public void OnShare(boolean isSharedSuccessfully) {
		if(isSharedSuccessfully){
			ShareHelper.requestCredit(context, view);
			ShareHelper.reportShare(context, "1", imgUrl, type, type2, "2");
			ToastUtil.show(context, "分享成功");
		}else{
			ToastUtil.show(context, "分享失败");
		}
	}

}
