/*
 * Click handler for the Sina Weibo share. It reports two events, looks up an image in AQuery's
 * cache keyed by the title string, and shares it with the URL through
 * ShareHelper.shareWeiboWithBitmap. It closes the popup afterwards.
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.androidquery.AQuery;

class SinaCachedImageClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final Context context;
	private final String title;
	private final String url;
	private final View view;

	SinaCachedImageClickListener(Context appContext, View view, String title, String url, PopupWindow popupWindow){
		context = appContext;
		this.view = view;
		this.title = title;
		this.url = url;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		EventReporter.reportEvent(context, "detail_sharetosina");	
		EventReporter.reportEvent(context, "set_sharetosina");
		// A new AQuery is made on each click and is used only for this cache lookup.
		AQuery aquery = new AQuery(context);
		Bitmap cachedImage = aquery.getCachedImage(title);
		ShareHelper.shareWeiboWithBitmap(context, view, cachedImage, url, "1", "", "", "");		
		popupWindow.dismiss();
	}
}
