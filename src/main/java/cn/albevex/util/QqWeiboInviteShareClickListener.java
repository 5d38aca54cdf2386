/*
 * Invites others to a group on QQ Weibo when clicked. It records an event, closes the popup,
 * registers a result listener that resends the invitation, and posts text naming the group with
 * the logo bitmap. A completion callback that handles credit and toasts is attached afterwards.
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;

class QqWeiboInviteShareClickListener implements View.OnClickListener {
	private final Context context;
	private final PopupWindow popupWindow;
	private final String title;
	private final View view;

	QqWeiboInviteShareClickListener(Context context, PopupWindow popupWindow,
			String title, View view) {
		this.context = context;
		this.popupWindow = popupWindow;
		this.title = title;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		EventReporter.reportEvent(context, "detail_sharetoqqweibo");
		popupWindow.dismiss();
		ShareHelper.getController(context).setResultCallback(
				new QqWeiboInviteResultListener(this, context,
						title));
		// This text must stay in step with the copy in QqWeiboInviteResultListener, which repeats
		// this post.
		ShareHelper.getController(context)
				.shareToQqWeibo("我加入了妈妈圈的" + title + "，分享怀孕育儿经验，聊聊情感人生和八卦，还能一起海淘团购买卖二手...快来和我一起，玩转妈妈圈吧！http://app.circle.example/share.html",
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.share_logo));
		ShareHelper.getController(context).setShareCallback(
				new QqWeiboInviteCompletionCallback(this, context, view));
	}
}
