/*
 * Closes the popup on click and shares a link through the controller from
 * ShareHelper.getController. A ShareResultListener is registered first, and it repeats the same
 * shareLink call whenever a result arrives. The share then starts, and a
 * ViewShareCompletionCallback is attached last to grant credit and show a toast on success or
 * failure.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class PopupShareClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final String content;
	private final String extra;
	private final View view;

	PopupShareClickListener(PopupWindow popupWindow, Context context,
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
				new ShareResultListener(this, context, title,content, extra));
		ShareHelper.getController(context)
				.shareLink(title, "http://app.circle.example/share.html",
						content, extra);
		ShareHelper.getController(context).setShareCallback(
				new ViewShareCompletionCallback(this, context, view));
	}
}
