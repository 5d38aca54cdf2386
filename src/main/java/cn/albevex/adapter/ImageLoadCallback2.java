/*
 * Completion handler for an inline post image: after the base class has run, a loaded bitmap
 * replaces the loading placeholder and is also handed to ThemeHelper along with the image's parent
 * frame.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.albevex.util.ThemeHelper;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class ImageLoadCallback2 extends BitmapAjaxCallback {
    private final ImageView imageView;
    final PostsDetailAdapter adapter;

    ImageLoadCallback2(PostsDetailAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    protected void callback(String url, ImageView iv, Bitmap bitmap, AjaxStatus status) {
        super.callback(url, iv, bitmap, status);
        // If the load fails the bitmap is null, and the placeholder background stays.
        if (bitmap != null) {
            imageView.setBackgroundDrawable(null);
            // The cast holds because getView wraps each post image in its own FrameLayout.
            ThemeHelper.addBitmapView(adapter.getTheme(), (FrameLayout) imageView.getParent(), bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }
}
