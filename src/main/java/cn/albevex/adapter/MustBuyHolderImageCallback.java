/*
 * Scales a loaded image to the adapter's width while keeping its aspect ratio, then shows it as
 * the target view's background. holder.imageView gets the same size.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class MustBuyHolderImageCallback extends BitmapAjaxCallback {
    
    final MustBuyAdapter adapter;

    private final MustBuyViewHolder holder;

    MustBuyHolderImageCallback(MustBuyAdapter adapter, MustBuyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bitmap, AjaxStatus status) {
      if(bitmap != null) {
          int bitwidth = bitmap.getWidth();
          // For example, a 400×300 bitmap with width 720 gives 300*720/400 = 540. Integer division
          // truncates any fraction.
          int height = bitmap.getHeight() * adapter.width / bitwidth;
          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(adapter.width, height);
          iv.setLayoutParams(lp);
          // Clears the foreground drawable so only the background bitmap shows.
          iv.setImageDrawable(null);
          holder.imageView.setLayoutParams(lp);
          Drawable drawable = new BitmapDrawable(bitmap);
          iv.setBackgroundDrawable(drawable);
      }
    }
  }
