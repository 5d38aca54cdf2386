/*
 * Result callback that repeats a bitmap share through the shared QQ controller, reading again the
 * image AQuery has cached for the stored tag.
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.androidquery.AQuery;

class CachedImageCallback implements ResultCallback {
	final QqWeiboShareClick owner;
	private final Context context;
	private final String text;
	private final String subtitle;

	CachedImageCallback(QqWeiboShareClick qqWeiboShareClick, Context context,
			String shareTag, String shareContent) {
		owner = qqWeiboShareClick;
		this.context = context;
		text = shareTag;
		subtitle = shareContent;
	}

	@Override
	public void onResult(String url) {
		Bitmap bitmap = new AQuery(context).getCachedImage(text);
		ShareHelper.getController(context).shareBitmap(subtitle, bitmap);
	}
}
