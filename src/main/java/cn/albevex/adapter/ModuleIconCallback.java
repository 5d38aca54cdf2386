/*
 * Image-load callback for the left-hand module icon in ForumExpandableAdapter rows. After the base
 * callback runs, a non-null bitmap replaces the icon's background, which getChildView had set to
 * R.drawable.default_avatar. A null bitmap leaves that placeholder. The ImageView held since
 * construction is the one changed, not the callback's parameter.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class ModuleIconCallback extends BitmapAjaxCallback {
    private final ImageView imageView;
    final ForumExpandableAdapter adapter;

    ModuleIconCallback(ForumExpandableAdapter forumExpandableAdapter, ImageView iconLeft) {
        this.adapter = forumExpandableAdapter;
        this.imageView = iconLeft;
    }

    @Override
    protected void callback(String url, ImageView imageView,
                            Bitmap bitmap, AjaxStatus status) {
        super.callback(url, imageView, bitmap, status);
        if (bitmap != null) {
            this.imageView.setBackgroundDrawable(null);
            this.imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

    }
}
