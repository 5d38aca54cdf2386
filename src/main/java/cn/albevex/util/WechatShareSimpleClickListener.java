/*
 * Sends a group invitation through ShareHelper.inviteToWeChat with the flag false, after closing
 * the popup and logging one event. WechatMomentsSimpleClickListener passes true.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class WechatShareSimpleClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;

	WechatShareSimpleClickListener(PopupWindow popupWindow, Context context,
			String title) {
		this.popupWindow = popupWindow;
		this.context = context;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		EventReporter.reportEvent(context, "detail_sharetowechat");
		ShareHelper.inviteToWeChat(context, title, false);
	}
}
