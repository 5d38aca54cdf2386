/*
 * Click handler for a WeChat share icon: it closes the popup, logs two analytics events and sends
 * the stored thread data to a WeChat chat as a webpage message.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class WeChatShareClick implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String threadName;
	private final String shareDesc;
	private final String shareTag;
	private final String shareFlag;
	private final String shareUid;
	private final String shareType;

	WeChatShareClick(PopupWindow popupWindow, Context context,
			String threadName, String shareDesc, String shareTag, String shareFlag, String shareUid, String shareType) {
		this.popupWindow = popupWindow;
		this.context = context;
		this.threadName = threadName;
		this.shareDesc = shareDesc;
		this.shareTag = shareTag;
		this.shareFlag = shareFlag;
		this.shareUid = shareUid;
		this.shareType = shareType;
	}

	@Override
	public void onClick(View v) {
		// The popup is closed before the WeChat request starts.
		popupWindow.dismiss();
		EventReporter.reportEvent(context, "detail_sharetowechat");
		EventReporter.reportEvent(context, "set_sharetowechat");
		// Arguments go by position to description, content, target, stype, sid and fid; the
		// literal "1" fills ch_to, and false picks the chat scene instead of Moments.
		ShareHelper.shareWebpageToWeChat(context, threadName, shareDesc, shareTag, shareFlag,
				shareUid, shareType, "1", false);
	}
}
