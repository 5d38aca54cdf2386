/*
 * Shares a caller-supplied summary to QQ when clicked. It closes the popup and fills a Bundle with
 * a fixed title, image and target link, the given summary, and site and app names. It then reports
 * the share and hands the Bundle to a QQ share helper.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

class ShareBundleClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final String summary;
	private final Context context;

	ShareBundleClickListener(PopupWindow popupWindow, String summary,
			Context context) {
		this.popupWindow = popupWindow;
		this.summary = summary;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		Bundle bundle = new Bundle();
		bundle.putString("title", "来看#妈妈圈#");
		bundle.putString("imageUrl",
				"http://api.circle.example/img/icon/logo.png");
		bundle.putString("targetUrl", "http://app.circle.example/share.html");
		bundle.putString("summary", summary);
		bundle.putString("site", "妈妈圈");
		bundle.putString("appName", "妈妈圈");
		// The report is sent before the share starts and uses an empty fifth argument, where the
		// group invitation variant passes "mmq".
		ShareHelper.reportShare(context, "1", "", "", "", "1");
		// The stored context must be an Activity, or the cast throws ClassCastException.
		new QqShareHelper((Activity) context).share(bundle);
	}
}
