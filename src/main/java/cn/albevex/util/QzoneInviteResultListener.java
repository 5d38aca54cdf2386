/*
 * Receives results for a Qzone invitation. It ignores the result string and re-sends a heading
 * built from the group title, the fixed share link and a summary that also names the group.
 */
package cn.albevex.util;

import android.content.Context;

class QzoneInviteResultListener implements ResultCallback {
	final QzoneInviteShareClickListener host;
	private final Context context;
	private final String title;

	QzoneInviteResultListener(QzoneInviteShareClickListener qzoneInviteShareClick,
			Context context, String title) {
		host = qzoneInviteShareClick;
		this.context = context;
		this.title = title;
	}

	@Override
	public void onResult(String result) {
		ShareHelper.getController(context).shareToQzone("一起加入" + title + "吧",
				"http://app.circle.example/share.html",
				"我加入了妈妈圈的" + title + "，分享怀孕育儿经验，聊聊情感人生和八卦，"
						 +"还能一起海淘团购买卖二手...快来和我一起，玩转妈妈圈吧！");
	}
}
