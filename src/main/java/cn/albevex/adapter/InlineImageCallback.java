/*
 * Receives the bitmap for an image embedded in a pregnancy item's body. Only when a bitmap arrived
 * does it clear the loading placeholder background and hand the bitmap to ThemeHelper with the
 * adapter's current theme. It writes to the ImageView captured at construction and does not call
 * super.callback, so the image is shown only through ThemeHelper. A null bitmap leaves the
 * placeholder in place.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.albevex.util.ThemeHelper;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class InlineImageCallback extends BitmapAjaxCallback {
    final PregnancyItemAdapter outer;
    private final ImageView imageView;

    InlineImageCallback(PregnancyItemAdapter outer, ImageView imageView) {
        super();
        this.outer = outer;
        this.imageView = imageView;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        if (bm != null) {
            imageView.setBackgroundDrawable(null);
            ThemeHelper.setBitmapToImageView(outer.getTheme(),
                    imageView, bm);
        }
    }
}
