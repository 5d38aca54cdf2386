/*
 * Shares a group invitation to QQ when a popup entry is clicked. It closes the popup, fills a
 * Bundle with a fixed title, image and target link, a summary naming the group, and site and app
 * names. It then records the share and hands the Bundle to a QQ share helper.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

class LocalLifeShareClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final String groupName;
	private final Context context;

	LocalLifeShareClickListener(PopupWindow popupWindow, String groupName,
			Context context) {
		this.popupWindow = popupWindow;
		this.groupName = groupName;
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
		bundle.putString("summary", "我加入了妈妈圈的" + groupName
				+ "，畅聊本地生活，分享孕育经验，快来一起玩转妈妈圈吧!");
		bundle.putString("site", "妈妈圈");
		bundle.putString("appName", "妈妈圈");
		// This runs before the share is launched, so it does not depend on how the QQ share ends.
		ShareHelper.reportShare(context, "1", "", "", "mmq", "1");
		// The stored context must be an Activity, or the cast throws ClassCastException.
		new QqShareHelper((Activity) context).share(bundle);
	}
}
