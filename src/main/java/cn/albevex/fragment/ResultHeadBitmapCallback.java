package cn.albevex.fragment;

import android.graphics.Bitmap;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

/**
 * 修改资料返回后本地头像文件读不出时从网络取头像，显示并重新存到本地
 */
class ResultHeadBitmapCallback extends AjaxCallback<Bitmap> {
	final MineYesLoadFragment fragment;

	ResultHeadBitmapCallback(MineYesLoadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void callback(String url, Bitmap bitmap, AjaxStatus status) {
		// A failed download leaves the current image.
		if (bitmap != null) {
			fragment.iv_head.setImageBitmap(bitmap);
			fragment.saveMyBitmap(bitmap);
		}
	}
}
