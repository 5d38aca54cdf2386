/*
 * Cancels a popup's download when the popup closes, if the task is still running. cancel(true)
 * also interrupts the worker, and a cancelled AsyncTask skips onPostExecute, so nothing is drawn
 * into a closed popup.
 */
package cn.albevex.adapter;

import android.os.AsyncTask;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ChatMessageAdapter adapter;
    private final ImageDownloadTask task;

    PopupDismissListener(final ChatMessageAdapter adapter, final ImageDownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onDismiss() {
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }
}
