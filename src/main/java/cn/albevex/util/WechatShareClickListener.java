/*
 * Shares a webpage to WeChat when clicked. It closes the popup, logs two events and calls
 * ShareHelper.shareWebpageToWeChat with the caller's title, content and extra. It passes the fixed
 * "0", "", "" and "2" arguments and a final false, where the moments variant passes true.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class WechatShareClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final String content;
	private final String extra;

	WechatShareClickListener(PopupWindow popupWindow, Context context,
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
		EventReporter.reportEvent(context, "detail_sharetowechat");
		EventReporter.reportEvent(context, "set_sharetowechat");
		ShareHelper.shareWebpageToWeChat(context, title, content, extra, "0",
				"", "", "2", false);
	}
}
