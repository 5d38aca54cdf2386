/*
 * Passes an AQuery upload response's URL, body and status unchanged to
 * MineYesLoadFragment.imgCallback; the class holds only the fragment.
 */
package cn.albevex.fragment;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

/**
 * 上传头像的结果交给imgCallback
 */
class UploadListener extends AjaxCallback<String> {
	final MineYesLoadFragment fragment;

	UploadListener(MineYesLoadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void callback(String url, String json, AjaxStatus status) {
		fragment.imgCallback(url, json, status);
	}
}
