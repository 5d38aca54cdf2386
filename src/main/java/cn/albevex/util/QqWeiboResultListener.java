/*
 * Result callback that restarts the Tencent Weibo share with the captured title and view. The url
 * passed to onResult is not used.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;

class QqWeiboResultListener implements ResultCallback {
	private final Context context;
	private final String title;
	private final View view;
	final QqWeiboShareClickListener2 outer;

	QqWeiboResultListener(QqWeiboShareClickListener2 qqWeiboShareClickListener2, Context appContext, String title, View view){
		this.outer = qqWeiboShareClickListener2;
		context = appContext;
		this.title = title;
		this.view = view;
	}

	@Override
	public void onResult(String url) {
		ShareHelper.getController(context).shareToTencentWeibo(title, view);		
	}
	
}
