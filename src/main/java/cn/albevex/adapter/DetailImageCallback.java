/*
 * After the library's own handling, swaps the placeholder background for the loaded bitmap on the
 * image view given at construction; a failed load leaves the placeholder.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class DetailImageCallback extends BitmapAjaxCallback {

	private final ImageView imageView;

	DetailImageCallback(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected void callback(String url, ImageView iv, Bitmap bm,
			AjaxStatus status) {
		super.callback(url, iv, bm, status);
		if (bm != null) {
			imageView.setBackgroundDrawable(null);
			imageView.setImageBitmap(bm);

		}
	}
}
