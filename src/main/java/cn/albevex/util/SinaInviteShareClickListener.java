/*
 * Invites others to a group on Sina Weibo when clicked. It records an event and passes the logo
 * bitmap and an invitation text naming the group and ending in the share link to
 * ShareHelper.shareWeiboWithBitmap. The report arguments "1", "", "" and "mmq" are passed along
 * with them.
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;

class SinaInviteShareClickListener implements View.OnClickListener {
	private final Context context;
	private final View view;
	private final String title;
	private final PopupWindow popupWindow;

	SinaInviteShareClickListener(Context context, View view, String title,
			PopupWindow popupWindow) {
		this.context = context;
		this.view = view;
		this.title = title;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		EventReporter.reportEvent(context, "detail_sharetosina");

		ShareHelper.shareWeiboWithBitmap(context, view, BitmapFactory
				.decodeResource(context.getResources(), R.drawable.share_logo),
				"我加入了妈妈圈的" + title + "，分享怀孕育儿经验，聊聊情感人生和八卦，还能一起海淘团购买卖二手...快来和我一起，玩转妈妈圈吧！http://app.circle.example/share.html",
				"1", "", "","mmq");
		// Unlike most listeners here, the popup is closed only after the share call returns.
		popupWindow.dismiss();
	}
}
