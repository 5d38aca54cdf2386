package cn.albevex.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

class PublishImageGetter implements Html.ImageGetter {
    final PublishPostsAdapter adapter;

    PublishImageGetter(PublishPostsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Resolves through the adapter's context. src must be a numeric drawable id, or parseInt
     * throws.
     */
    public Drawable getDrawable(String paramString) {
        int i = Integer.parseInt(paramString);
        Drawable localDrawable = adapter.context.getResources().getDrawable(i);
        localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
        return localDrawable;
    }
}
