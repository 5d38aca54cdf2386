/*
 * Bitmap callback for AQuery image loads: after the base handling, a non-null bitmap clears the
 * background of the view given to the constructor. It then adds a themed bitmap view to that
 * view's FrameLayout parent through ThemeHelper, using the adapter's theme, and sets the image.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.albevex.util.ThemeHelper;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

/**
 * The Class AvatarImageCallback
 */
class AvatarImageCallback extends BitmapAjaxCallback {

	final PostDetailAdapter adapter;
	private final ImageView imageView;
	AvatarImageCallback(PostDetailAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		super.callback(url, iv, bm, status);
		// 设置图片时同时设置主题
		if (bm != null) {
			imageView.setBackgroundDrawable(null);
			// The image view's parent must be a FrameLayout; any other parent makes this cast
			// throw, and a null bitmap skips the whole block.
			FrameLayout parent = (FrameLayout) imageView.getParent();
			ThemeHelper.addBitmapView(adapter.getTheme(), parent, bm);
			imageView.setImageBitmap(bm);
		}
	}
}
