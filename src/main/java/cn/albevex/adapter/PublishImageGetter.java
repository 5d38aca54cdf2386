/*
 * Resolves inline img tags in subjects: the src text is parsed as a resource id, loaded from the
 * context and bounded at its intrinsic size.
 */
package cn.albevex.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

class PublishImageGetter implements Html.ImageGetter {
    final PublishPostsAdapter adapter;

    PublishImageGetter(PublishPostsAdapter adapter) {
        this.adapter = adapter;
    }

    public Drawable getDrawable(String source) {
        // A non-numeric src throws NumberFormatException.
        int i = Integer.parseInt(source);
        Drawable drawable = adapter.context.getResources().getDrawable(i);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
