/*
 * Click handler for the Tencent Weibo share entry. It reports two analytics events and closes the
 * popup. It then installs a QqWeiboResultListener on the share controller, starts the share with
 * title and view, and installs a QqShareCallback that reports info, URL and image on success.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class QqWeiboShareClickListener2 implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final String info;
	private final String url;
	private final String img;
	private final View view;

	QqWeiboShareClickListener2(Context appContext, PopupWindow popView, String title, View view, String info, String url, String img ){
		popupWindow = popView;
		context = appContext;
		this.title = title;
		this.info = info;
		this.url = url;
		this.img = img;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {			
		 EventReporter.reportEvent(context, "detail_sharetoqqweibo");
		 EventReporter.reportEvent(context, "set_sharetoqqweibo");
		 popupWindow.dismiss();
		 
		 // A new result listener is built on each click, and it re-runs the same share when the
		 // controller calls onResult.
		 ShareHelper.getController(context).setResultCallback(new QqWeiboResultListener(this, context, title, view));
		 ShareHelper.getController(context).shareToTencentWeibo(title, view);
		 ShareHelper.getController(context).setShareCallback(new QqShareCallback(this, context, view, info, url, img ));			
	}
}
