/*
 * Image-load callback for reminder pictures: after the base class handling runs, a non-null bitmap
 * clears the placeholder border background and is shown in the view.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class RemindImageCallback extends BitmapAjaxCallback {
    final RemindListAdapter adapter;
    private final ImageView imageView;

    RemindImageCallback(RemindListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        super.callback(url, iv, bm, status);
        if (bm != null) {
            imageView.setBackgroundDrawable(null);
            imageView.setImageBitmap(bm);
        }
    }
}
