/*
 * Delayed task posted by SharePopup.showTipAfter. When it runs, it shows the tip without the
 * checkbox row, unless ShareHelper.pendingReset is set or the activity is finishing.
 */
package cn.albevex.util;

import android.view.View;

class DelayedPlainTipRunnable implements Runnable {
	private final View view;
	private final String popupTip;
	final SharePopup host;

	DelayedPlainTipRunnable(SharePopup host, View view, String popupTip) {
		this.host = host;
		this.view = view;
		this.popupTip = popupTip;
	}

	@Override
	public void run() {
		if (!ShareHelper.pendingReset && !host.activity.isFinishing()) {
			host.showTip(view, popupTip, false);
		}
	}
}
