/*
 * Click handler for the Sina share. It reports two events, passes title, summary, share URL and
 * image URL to ShareHelper.shareWeiboWithView, then closes the popup.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class SinaShareClickListener2 implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final String summary;
	private final String shareUrl;
	private final String imageUrl;
	private final View view;
	
	SinaShareClickListener2(Context appContext, View view, String title, String summary, String shareUrl, String imageUrl, PopupWindow popupWindow){
		context = appContext;
		this.view = view;
		this.title = title;
		this.summary = summary;
		this.shareUrl = shareUrl;
		this.imageUrl = imageUrl;
		this.popupWindow = popupWindow;
	}
	@Override
	public void onClick(View v) {
		EventReporter.reportEvent(context, "detail_sharetosina");
		EventReporter.reportEvent(context, "set_sharetosina");
		ShareHelper.shareWeiboWithView(context, view, title, "1", summary, shareUrl, imageUrl);
		// The popup is dismissed only after the share call returns, so if that call throws the
		// popup stays open.
		popupWindow.dismiss();
	}
}
