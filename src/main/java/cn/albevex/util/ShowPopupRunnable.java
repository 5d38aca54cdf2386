/*
 * Shows the host's current popup centred in the window of view. showShareDialog posts it 100 ms
 * after building the dialog, and it reads host.popup only when it runs.
 */
package cn.albevex.util;

import android.view.Gravity;
import android.view.View;

class ShowPopupRunnable implements Runnable {
	private final View view;
	final SharePopup host;

	ShowPopupRunnable(SharePopup host, View view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public void run() {
		host.popup.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
}
