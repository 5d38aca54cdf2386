/*
 * Click handler that closes the popup, reports two events and shares a fixed web page with title
 * and info through ShareHelper.shareWebpageToWeChat. It passes false as the final argument, where
 * WechatMomentsShareClickListener2 passes true.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class WechatShareClickListener2 implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final String info;

	WechatShareClickListener2(PopupWindow popView, Context appContext, String title, String info){
		popupWindow = popView;
		context = appContext;
		this.title = title;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		EventReporter.reportEvent(context, "detail_sharetowechat");
		EventReporter.reportEvent(context, "set_sharetowechat");
		ShareHelper.shareWebpageToWeChat(context, title, info, "http://app.sharehost.example/share.html", "0", "", "", "2", false);
	}

}
