/*
 * Click handler that closes the popup, reports two events and shares a fixed web page with title
 * and info through ShareHelper.shareWebpageToWeChat. It differs from WechatShareClickListener2
 * only in its event names and the final true argument.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class WechatMomentsShareClickListener2 implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final String info;

	WechatMomentsShareClickListener2(PopupWindow popView, Context appContext, String title, String info){
		popupWindow = popView;
		context = appContext;
		this.title = title;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		EventReporter.reportEvent(context, "detail_sharetowechatquan");
		EventReporter.reportEvent(context, "set_sharetowechatquan");
		ShareHelper.shareWebpageToWeChat(context, title, info, "http://app.sharehost.example/share.html", "0", "", "", "2", true);
	}
	

}
