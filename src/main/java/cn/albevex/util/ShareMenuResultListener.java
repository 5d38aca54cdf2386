/*
 * Result callback that repeats the Qzone share with the captured title, info and URL.
 */
package cn.albevex.util;

import android.content.Context;

class ShareMenuResultListener implements ResultCallback {
	private final Context context;
	private final String title;
	private final String info;
	private final String url;
	final ShareMenuClickListener outer;

	ShareMenuResultListener(ShareMenuClickListener shareMenuClickListener, Context appContext, String title, String info, String url){
		this.outer = shareMenuClickListener;
		context = appContext;
		this.title = title;
		this.info = info;
		this.url = url;
	}
	
	@Override
	public void onResult(String url) {
		// The parameter url shadows the field, so this.url is needed to send the captured URL, and
		// the value passed in is ignored.
		ShareHelper.getController(context).shareToQzone(title, info, this.url);
	}

}
