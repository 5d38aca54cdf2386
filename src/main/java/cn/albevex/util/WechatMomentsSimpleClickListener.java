/*
 * Sends a group invitation through ShareHelper.inviteToWeChat with the flag true, after closing
 * the popup and logging one event. WechatShareSimpleClickListener makes the same call with false.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class WechatMomentsSimpleClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;

	WechatMomentsSimpleClickListener(PopupWindow popupWindow, Context context,
			String title) {
		this.popupWindow = popupWindow;
		this.context = context;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		EventReporter.reportEvent(context, "detail_sharetowechatquan");
		ShareHelper.inviteToWeChat(context, title, true);
	}
}
