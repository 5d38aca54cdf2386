/*
 * Click handler for the QQ Weibo icon: it logs two analytics events, closes the popup and shares
 * shareContent with the image AQuery has cached for shareTag through the shared QQ controller.
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.androidquery.AQuery;

class QqWeiboShareClick implements View.OnClickListener {
	private final Context context;
	private final PopupWindow popupWindow;
	private final String shareTag;
	private final String shareContent;
	private final View anchorView;

	QqWeiboShareClick(Context context, PopupWindow popupWindow, String shareTag,
			String shareContent, View v) {
		this.context = context;
		this.popupWindow = popupWindow;
		this.shareTag = shareTag;
		this.shareContent = shareContent;
		anchorView = v;
	}

	@Override
	public void onClick(View v) {
		EventReporter.reportEvent(context, "detail_sharetoqqweibo");
		EventReporter.reportEvent(context, "set_sharetoqqweibo");

		popupWindow.dismiss();
		// The result callback is set before sharing; when the controller reports a result, it
		// repeats the same share with a freshly read cached image.
		ShareHelper.getController(context).setResultCallback(new CachedImageCallback(this, context, shareTag, shareContent));
		Bitmap bitmap = new AQuery(context).getCachedImage(shareTag);
		ShareHelper.getController(context).shareBitmap(shareContent, bitmap);

		// The stats listener gets the anchor view passed to the constructor, not the clicked icon.
		ShareHelper.getController(context).setShareListener(
				new ShareStatsCallback(this, context, anchorView));
	}
}
