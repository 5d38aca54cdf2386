/*
 * Shares a webpage to WeChat when clicked. It closes the popup, logs two events and calls
 * ShareHelper.shareWebpageToWeChat with title, content and extra. It passes the fixed "0", "", ""
 * and "2" arguments and a final true, where WechatShareClickListener passes false.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class WechatMomentsShareClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final String content;
	private final String extra;

	WechatMomentsShareClickListener(PopupWindow popupWindow, Context context,
			String title, String content, String extra) {
		this.popupWindow = popupWindow;
		this.context = context;
		this.title = title;
		this.content = content;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		EventReporter.reportEvent(context, "detail_sharetowechatquan");
		EventReporter.reportEvent(context, "set_sharetowechatquan");
		ShareHelper.shareWebpageToWeChat(context, title, content,extra, "0", "","", "2", true);
	}
}
