/*
 * Receives the header image of a pregnancy item. When a bitmap arrived, it clears the avatar's
 * placeholder background and lets ThemeHelper set the image on the avatar and its night overlay
 * view, using the adapter's theme. It writes to the views of the holder it was created with and
 * does not call super.callback.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.albevex.util.ThemeHelper;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class PregnancyImageCallback extends BitmapAjaxCallback {
    final PregnancyItemAdapter outer;
    private final PregnancyViewHolder holder;
    PregnancyImageCallback(PregnancyItemAdapter outer,PregnancyViewHolder holder) {
        super();
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        if (bm != null) {
            holder.avatar.setBackgroundDrawable(null);
            ThemeHelper.updateImageViews(outer.getTheme(), holder.avatar,
                    holder.avatarBackground, bm);
        }
    }
}
