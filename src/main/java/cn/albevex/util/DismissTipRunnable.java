/*
 * Runs after showTip and closes whichever popup the host holds at that moment, but only if it is
 * still showing.
 */
package cn.albevex.util;

class DismissTipRunnable implements Runnable {
	final SharePopup host;

	DismissTipRunnable(SharePopup host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (host.popup != null && host.popup.isShowing()
				&& !ShareHelper.pendingReset && !host.activity.isFinishing()) {
			host.popup.dismiss();
		}
	}
}
