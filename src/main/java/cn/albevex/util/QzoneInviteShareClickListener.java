/*
 * Invites others to a group on Qzone when clicked. It closes the popup and registers a result
 * listener that resends the invitation. It then shares a heading and summary that both name the
 * group, plus the fixed link, and attaches a completion callback that grants credit on success.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class QzoneInviteShareClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final View view;

	QzoneInviteShareClickListener(PopupWindow popupWindow, Context context,
			String title, View view) {
		this.popupWindow = popupWindow;
		this.context = context;
		this.title = title;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		ShareHelper.getController(context).setResultCallback(
				new QzoneInviteResultListener(this, context, title));
		// The arguments are heading, link and summary. These must match QzoneInviteResultListener,
		// which repeats this call.
		ShareHelper.getController(context).shareToQzone("一起加入" + title + "吧",
				"http://app.circle.example/share.html",
				"我加入了妈妈圈的" + title + "，分享怀孕育儿经验，聊聊情感人生和八卦，"
						 +"还能一起海淘团购买卖二手...快来和我一起，玩转妈妈圈吧！");
		ShareHelper.getController(context).setShareCallback(
				new QzoneInviteCompletionCallback(this, context, view));
	}
}
