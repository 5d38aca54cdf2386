/*
 * Writes one bitmap to MMApplication.cacheDir on a worker thread and reports the outcome through
 * the adapter. It stores a success or failure text in toastMessage, then messages toastHandler, so
 * the Toast is shown on the handler's looper thread.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;

import cn.albevex.util.MMApplication;
import cn.albevex.util.ShareHelper;

class SaveImageRunnable implements Runnable {
    private final Bitmap bitmap;
    final SaveImageClickListener owner;

    SaveImageRunnable(final SaveImageClickListener owner, final Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    public void run() {
        try {
            ShareHelper.saveBitmapToDir(MMApplication.cacheDir, bitmap);
            owner.adapter.toastMessage = "保存图片成功，路径:" + MMApplication.cacheDir;
        } catch (Exception e) {
            e.printStackTrace();
            owner.adapter.toastMessage = "图片保存失败，路径错误！";
        }
        // Sent only after toastMessage is set, so the handler reads this run's text.
        owner.adapter.toastHandler.sendMessage(owner.adapter.toastHandler.obtainMessage());
    }
}
