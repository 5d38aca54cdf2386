/*
 * Receives results for a QQ Weibo content share. Each result, whose string is ignored, posts
 * title, content and extra joined in that order again, with the logo bitmap decoded anew, matching
 * the text the click listener sent.
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.BitmapFactory;

class QqWeiboShareResultListener implements ResultCallback {
	final QqWeiboShareClickListener host;
	private final Context context;
	private final String title;
	private final String content;
	private final String extra;

	QqWeiboShareResultListener(QqWeiboShareClickListener qqWeiboShareClick,
			Context context, String title, String content,
			String extra) {
		host = qqWeiboShareClick;
		this.context = context;
		this.title = title;
		this.content = content;
		this.extra = extra;
	}

	@Override
	public void onResult(String result) {
		ShareHelper.getController(context).shareToQqWeibo(
				title + content + extra,
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.share_logo));
	}
}
