/*
 * Shows a loaded bitmap as the target view's background after clearing its foreground drawable. A
 * null bitmap leaves the view as it was.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class MustBuyImageCallback extends BitmapAjaxCallback {
    
    final MustBuyAdapter adapter;

    MustBuyImageCallback(MustBuyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bitmap, AjaxStatus status) {
      if(bitmap != null) {
          iv.setImageDrawable(null);
          Drawable drawable = new BitmapDrawable(bitmap);
          iv.setBackgroundDrawable(drawable);
      }
    }
  }
