/*
 * Receives results for a QQ Weibo invitation. Each result, whose string is ignored, posts the same
 * invitation text again with the group title and the logo bitmap, which is decoded from resources
 * on every call.
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.BitmapFactory;

class QqWeiboInviteResultListener implements ResultCallback{
	
	final QqWeiboInviteShareClickListener host;
	private final Context context;
	private final String title;

	QqWeiboInviteResultListener(QqWeiboInviteShareClickListener qqWeiboInviteShareClick, Context context,String title) {
		host = qqWeiboInviteShareClick;
		this.context = context;
		this.title = title;
	}

	@Override
	public void onResult(String result) {
		ShareHelper.getController(context)
		.shareToQqWeibo("我加入了妈妈圈的" + title + "，分享怀孕育儿经验，聊聊情感人生和八卦，还能一起海淘团购买卖二手...快来和我一起，玩转妈妈圈吧！http://app.circle.example/share.html",
		BitmapFactory.decodeResource(context.getResources(),
				R.drawable.share_logo));
	}
}
