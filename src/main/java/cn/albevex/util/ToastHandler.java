/*
 * Shows the owner popup's current errorMessage as a long toast; message contents are ignored, so
 * callers set errorMessage before sending.
 */
package cn.albevex.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
	final ImagePreviewPopup owner;

	ToastHandler(ImagePreviewPopup owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(owner.context, owner.errorMessage, Toast.LENGTH_LONG)
				.show();
	}
}
