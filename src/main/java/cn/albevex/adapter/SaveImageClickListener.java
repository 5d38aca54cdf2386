/*
 * Handles the popup's Save button. It looks up the bitmap for currentImageUrl in the adapter's
 * cache and writes it on a new thread through SaveImageRunnable. A missing entry, a null entry
 * from a failed download, or a reclaimed reference shows a toast instead.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.SoftReference;

class SaveImageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    SaveImageClickListener(final ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // a failed download leaves a null entry in the cache
        SoftReference<Bitmap> cached = adapter.bitmapCache.get(adapter.currentImageUrl);
        Bitmap bitmap = cached != null ? cached.get() : null;
        if (bitmap != null) {
            new Thread(new SaveImageRunnable(this, bitmap)).start();
        } else {
            Toast.makeText(adapter.context, "图片打开失败，不能保存 ~.~", Toast.LENGTH_SHORT).show();
        }
    }
}
