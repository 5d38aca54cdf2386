/*
 * Shares a fixed summary to QQ when clicked, linking to a target URL the caller supplies rather
 * than the fixed share page. The title text differs from the other QQ bundle listeners. It reports
 * the share with "2" as its first argument before handing the Bundle to the QQ helper.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

class ShareExperienceClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final String url;
	private final Context context;

	ShareExperienceClickListener(PopupWindow popupWindow, String url,
			Context context) {
		this.popupWindow = popupWindow;
		this.url = url;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		Bundle bundle = new Bundle();
		bundle.putString("title", "来玩#妈妈圈#");
		bundle.putString("imageUrl",
				"http://api.circle.example/img/icon/logo.png");
		// A null url is stored in the Bundle as null.
		bundle.putString("targetUrl", url);
		bundle.putString("summary",
				"分享怀孕育儿经验，聊聊情感人生和八卦，还能一起海淘团购买卖二手...快来和我一起，玩转妈妈圈吧！");
		bundle.putString("site", "妈妈圈");
		bundle.putString("appName", "妈妈圈");
		ShareHelper.reportShare(context, "2", "", "", "", "1");
		new QqShareHelper((Activity) context).share(bundle);
	}
}
