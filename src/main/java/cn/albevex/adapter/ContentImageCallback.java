/*
 * When a content image finishes loading for MustBuyDetailAdapter, this callback swaps the
 * ImageView's loading placeholder for the bitmap. ThemeHelper draws the bitmap with the adapter's
 * theme and style.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.albevex.util.ThemeHelper;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class ContentImageCallback extends BitmapAjaxCallback {

	final MustBuyDetailAdapter adapter;

	private final ImageView imageView;

	ContentImageCallback(MustBuyDetailAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	protected void callback(String url, ImageView iv, Bitmap bitmap, AjaxStatus status) {
		// A null bitmap leaves the placeholder background that getView set. The stored imageView
		// is used, not the iv argument.
		if (bitmap != null) {
			imageView.setBackgroundDrawable(null);
			ThemeHelper.setBitmapBackground(adapter.getTheme(), imageView, bitmap, adapter.style);
		}
	}
}
