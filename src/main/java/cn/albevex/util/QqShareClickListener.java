/*
 * Click handler that dismisses the share popup, records the share and hands a QQ share request to
 * QqShareHelper. The request Bundle holds a fixed title, icon image, site and app name, and only
 * the target URL and summary come from this listener's fields.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

class QqShareClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final String url;
	private final String info;
	private final Context context;
	private final String title;
	private final String img;
	private final String type;

	QqShareClickListener(PopupWindow popView, String url, String info,
			Context appContext, String title, String img, String type){
		popupWindow = popView;
		this.url = url;
		this.info = info;
		context = appContext;
		this.title = title;
		this.img = img;
		this.type = type;
	}
	
	@Override
	public void onClick(View arg0) {    
	    popupWindow.dismiss();
	    Bundle params = new Bundle();
	    params.putString("title","来看#妈妈圈#");
	    params.putString("imageUrl", "http://img.sharehost.example/img/icon/app_icon.png");
	    params.putString("targetUrl", url); 
	    params.putString("summary", info); 
	    params.putString("site", "妈妈圈");
	    params.putString("appName", "妈妈圈");
	      
		// The share is reported at click time, before QQ shows anything, so it is counted whether
		// or not the share finishes.
		ShareHelper.reportShare(context, "1", title, img, type, "1");
		
	    // The context must be an Activity, because the cast throws ClassCastException otherwise.
	    QqShareHelper helper = new QqShareHelper((Activity)context);
 	    helper.share(params);
	}

}
