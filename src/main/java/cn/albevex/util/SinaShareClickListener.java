/*
 * Shares content to Sina Weibo when clicked. It logs two events, then passes the logo bitmap and
 * the title and content joined with no separator to ShareHelper.shareWeiboWithBitmap, with the
 * trailing arguments "2", "0", "" and "".
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;

class SinaShareClickListener implements View.OnClickListener {
	private final Context context;
	private final View view;
	private final String title;
	private final String content;
	private final PopupWindow popupWindow;

	SinaShareClickListener(Context context, View view, String title,
			String content, PopupWindow popupWindow) {
		this.context = context;
		this.view = view;
		this.title = title;
		this.content = content;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		EventReporter.reportEvent(context, "detail_sharetosina");
		EventReporter.reportEvent(context, "set_sharetosina");

		ShareHelper.shareWeiboWithBitmap(context, view, BitmapFactory
				.decodeResource(context.getResources(), R.drawable.share_logo),
				title + content, "2", "0", "", "");
		// The popup is closed after the share call, so it stays open if that call throws.
		popupWindow.dismiss();
	}
}
