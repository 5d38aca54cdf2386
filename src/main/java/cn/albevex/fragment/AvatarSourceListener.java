/*
 * Starts the gallery picker or the camera for the index chosen in the avatar source dialog. It
 * launches from the fragment, so the result comes back to the fragment along with the request
 * code.
 */
package cn.albevex.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像来源：0 图片库(请求100)，1 拍照到外部存储的temp.jpg(请求99)
 */
class AvatarSourceListener implements DialogInterface.OnClickListener {
	final MineYesLoadFragment fragment;

	AvatarSourceListener(MineYesLoadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any index other than 0 or 1 starts nothing.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MineYesLoadFragment.IMAGE_UNSPECIFIED);
			fragment.startActivityForResult(intent, 100);
		} else if (which == 1) {
			// onActivityResult reads the photo back from this same file.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes its full image to this file instead of returning
			// it in the result Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "temp.jpg")));
			fragment.startActivityForResult(intent, 99);
		}
	}
}
