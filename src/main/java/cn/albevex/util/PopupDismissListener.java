/*
 * Cancels the image load started for one popup opening when that popup is dismissed, interrupting
 * it if it is still running; pending or finished tasks are left alone.
 */
package cn.albevex.util;

import android.os.AsyncTask;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ImagePreviewPopup owner;
	private final ImageLoadTask task;

	PopupDismissListener(ImagePreviewPopup owner, ImageLoadTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onDismiss() {
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING)
			task.cancel(true);
	}
}
