/*
 * Receives results for a link share started by PopupShareClickListener. It ignores the result
 * string and calls shareLink again with the stored title, the fixed share page, the content and
 * the extra text, in the same order as the original call.
 */
package cn.albevex.util;

import android.content.Context;

class ShareResultListener implements ResultCallback {
	final PopupShareClickListener host;
	private final Context context;
	private final String title;
	private final String content;
	private final String extra;

	ShareResultListener(PopupShareClickListener popupShareClickListener, Context context,
			String title, String content, String extra) {
		host = popupShareClickListener;
		this.context = context;
		this.title = title;
		this.content = content;
		this.extra = extra;
	}

	@Override
	public void onResult(String result) {
		ShareHelper.getController(context)
				.shareLink(title, "http://app.circle.example/share.html",
						content, extra);
	}

}
