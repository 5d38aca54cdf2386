/*
 * Image-load callback for post pictures that, once a non-null bitmap arrives, drops the
 * placeholder background, hands the bitmap to the theme helper along with the enclosing frame, and
 * shows it.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.albevex.util.ThemeHelper;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class PostImageCallback extends BitmapAjaxCallback {
    final PostsDetailAdapter2 adapter;
    private final ImageView imageView;

    PostImageCallback(PostsDetailAdapter2 adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        super.callback(url, iv, bm, status);
        if (bm != null) {
            imageView.setBackgroundDrawable(null);
            // The detail adapter adds each post image to a FrameLayout before loading it, and this
            // cast relies on that.
            ThemeHelper.addBitmapView(adapter.getTheme(), (FrameLayout)imageView.getParent(), bm);
            imageView.setImageBitmap(bm);
        }
    }
}
