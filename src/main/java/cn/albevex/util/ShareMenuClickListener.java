/*
 * Click handler that closes the popup and starts a Qzone share of title, info and URL through the
 * share controller. It first installs a ShareMenuResultListener that can repeat the share, and
 * afterwards a ShareMenuCallback that reports the image URL and types on success.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class ShareMenuClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final String info;
	private final String url;
	private final String imgUrl;
	private final String type;
	private final String type2;
	private final View view;

	ShareMenuClickListener(PopupWindow popView, Context appContext, String title, String info, String url, View view, String imgUrl, String type, String type2){
		popupWindow = popView;
		context = appContext;
		this.title = title;
		this.info = info;
		this.url = url;
		this.view = view;
		this.imgUrl = imgUrl;
		this.type = type;
		this.type2 = type2;
	}
	
	@Override
	public void onClick(View arg0) {
		popupWindow.dismiss();
		
		// A fresh result listener on each click carries this click's title, info and URL.
		ShareHelper.getController(context).setResultCallback(new ShareMenuResultListener(this, context, title, info, url));
		ShareHelper.getController(context).shareToQzone(title, info, url);
		ShareHelper.getController(context).setShareCallback(new ShareMenuCallback(this, context, view, imgUrl, type, type2));
	}

}
