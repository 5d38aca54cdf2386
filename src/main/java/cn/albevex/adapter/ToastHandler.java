/*
 * Shows adapter.toastMessage as a long Toast for any message; the message itself is ignored, so
 * the text must be set before sending.
 */
package cn.albevex.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
    final ChatMessageAdapter adapter;

    ToastHandler(final ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleMessage(final Message msg) {
        Toast.makeText(adapter.context, adapter.toastMessage, Toast.LENGTH_LONG).show();
    }
}
