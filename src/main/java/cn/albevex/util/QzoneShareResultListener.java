/*
 * Receives results for a Qzone content share. It ignores the result string and repeats the same
 * shareToQzone call as the click listener, including the title, extra, content order of the third
 * argument.
 */
package cn.albevex.util;

import android.content.Context;

class QzoneShareResultListener implements ResultCallback {
	final QzoneShareClickListener host;
	private final Context context;
	private final String title;
	private final String content;
	private final String extra;

	QzoneShareResultListener(QzoneShareClickListener qzoneShareClick,
			Context context, String title, String content,
			String extra) {
		host = qzoneShareClick;
		this.context = context;
		this.title = title;
		this.content = content;
		this.extra = extra;
	}

	@Override
	public void onResult(String result) {
		ShareHelper.getController(context).shareToQzone(title, content,
				title + extra + content);
	}
}
