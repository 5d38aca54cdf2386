/*
 * Shares content to QQ Weibo when clicked. It logs two events and closes the popup. It then
 * registers a result listener that repeats the post, posts the title, content and extra text with
 * the logo bitmap, and attaches a completion callback last.
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;

class QqWeiboShareClickListener implements View.OnClickListener {
	private final Context context;
	private final PopupWindow popupWindow;
	private final String title;
	private final String content;
	private final String extra;
	private final View view;

	QqWeiboShareClickListener(Context context, PopupWindow popupWindow,
			String title, String content, String extra, View view) {
		this.context = context;
		this.popupWindow = popupWindow;
		this.title = title;
		this.content = content;
		this.extra = extra;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		EventReporter.reportEvent(context, "detail_sharetoqqweibo");
		EventReporter.reportEvent(context, "set_sharetoqqweibo");
		popupWindow.dismiss();
		ShareHelper.getController(context).setResultCallback(
				new QqWeiboShareResultListener(this, context,
						title, content, extra));
		// The three parts are joined with no separator. For title "A", content "B" and extra "C"
		// the text is "ABC", and a null part shows up as "null".
		ShareHelper.getController(context).shareToQqWeibo(
				title + content + extra,
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.share_logo));
		ShareHelper.getController(context).setShareCallback(
				new QqWeiboShareCompletionCallback(this, context, view));
	}
}
