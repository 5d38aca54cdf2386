/*
 * Delayed task posted by SharePopup.showTipDelayed. It shows the tip with its checkbox row, and is
 * skipped when ShareHelper.pendingReset is set or the activity is finishing.
 */
package cn.albevex.util;

import android.view.View;

class DelayedTipRunnable implements Runnable {
	private final View view;
	private final String popupTip;
	final SharePopup host;

	DelayedTipRunnable(SharePopup host, View view, String popupTip) {
		this.host = host;
		this.view = view;
		this.popupTip = popupTip;
	}

	@Override
	public void run() {
		if (!ShareHelper.pendingReset && !host.activity.isFinishing()) {
			host.showTip(view, popupTip, true);
		}
	}
}
