/*
 * Shows a downloaded avatar in the fragment's iv_head. Unlike HeadBitmapCallback, it does not pass
 * the image to saveMyBitmap.
 */
package cn.albevex.fragment;

import android.graphics.Bitmap;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

/**
 * 没有本地头像文件时显示网络头像
 */
class DefaultHeadBitmapCallback extends AjaxCallback<Bitmap> {
	final MineYesLoadFragment fragment;

	DefaultHeadBitmapCallback(MineYesLoadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void callback(String url, Bitmap bitmap, AjaxStatus status) {
		// A failed download leaves the current image.
		if (bitmap != null) {
			fragment.iv_head.setImageBitmap(bitmap);
		}
	}
}
