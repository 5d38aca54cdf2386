/*
 * Saves the preview's cached bitmap on a new thread and reports the outcome through the owner's
 * handler. The result text is written to owner.errorMessage before the empty message is sent, so
 * the handler has to read it from there.
 */
package cn.albevex.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.SoftReference;

/**
 * 预览图上的按钮：把已显示的图片保存到缓存目录，结果由toastHandler提示
 */
class SavePreviewClickListener implements View.OnClickListener {
	final ImagePreviewPopup owner;

	SavePreviewClickListener(ImagePreviewPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SoftReference<Bitmap> cached = owner.bitmapCache.get(owner.imageUrl);
		// The soft reference may have been cleared, which counts as no image.
		final Bitmap bitmap = cached != null ? cached.get() : null;
		if (bitmap == null) {
			Toast.makeText(owner.context, "图片打开失败，不能保存 ~.~", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					ShareHelper.saveBitmapToDir(MMApplication.cacheDir, bitmap);
					owner.errorMessage = "保存图片成功，路径:" + MMApplication.cacheDir;
				} catch (Exception e) {
					e.printStackTrace();
					owner.errorMessage = "图片保存失败，路径错误！";
				}
				owner.toastHandler.sendMessage(owner.toastHandler.obtainMessage());
			}
		}).start();
	}
}
