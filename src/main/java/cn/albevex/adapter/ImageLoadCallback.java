/*
 * AQuery bitmap callback for a post image: after the default handling, a loaded bitmap clears the
 * loading background, goes with the owner's theme mode to ThemeHelper.addBitmapView, and is set on
 * the image.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.albevex.util.ThemeHelper;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class ImageLoadCallback extends BitmapAjaxCallback {
    final PostDetailAdapter2 owner;
	private final ImageView imageview;
	ImageLoadCallback(PostDetailAdapter2 postDetailAdapter2,
			ImageView postImage) {
	    owner=postDetailAdapter2;
		imageview=postImage;
	}

	@Override
	protected void callback(String url, ImageView iv, Bitmap bm,
			AjaxStatus status) {
		super.callback(url, iv, bm, status);
		// A failed load leaves the loading background in place, and the image's parent must be a
		// FrameLayout or the cast throws.
		if (bm != null) {		
			imageview.setBackgroundDrawable(null);			
			ThemeHelper.addBitmapView(owner.getThemeMode(),(FrameLayout) imageview.getParent(),bm);	
			imageview.setImageBitmap(bm);
		}
		

	}
}
