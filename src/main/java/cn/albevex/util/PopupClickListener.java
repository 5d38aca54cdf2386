/*
 * Click handler for the share dialog's finish button. It always closes the popup, then runs the
 * share action only if one was given and the box is ticked.
 */
package cn.albevex.util;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
	final SharePopup host;

	PopupClickListener(SharePopup host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.popup.dismiss();
		if (host.shareAction != null && host.checkBox.isChecked()) {
			host.shareAction.share();
		}
	}
}
