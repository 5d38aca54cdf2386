/*
 * Shares content to Qzone when clicked. It closes the popup, registers a result listener that
 * repeats the share, and calls shareToQzone with the caller's texts. It then attaches a completion
 * callback for credit and toasts.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class QzoneShareClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final String content;
	private final String extra;
	private final View view;

	QzoneShareClickListener(PopupWindow popupWindow, Context context,
			String title, String content, String extra, View view) {
		this.popupWindow = popupWindow;
		this.context = context;
		this.title = title;
		this.content = content;
		this.extra = extra;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		ShareHelper.getController(context).setResultCallback(
				new QzoneShareResultListener(this, context,
						title, content, extra));
		// The second argument is the content itself, and the third joins title, extra and content
		// in that order. For title "A", content "B" and extra "C" the third is "ACB", unlike the
		// "ABC" order of the QQ Weibo path.
		ShareHelper.getController(context).shareToQzone(title, content,
				title + extra + content);
		ShareHelper.getController(context).setShareCallback(
				new QzoneShareCompletionCallback(this, context, view));
	}
}
