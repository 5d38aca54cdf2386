/*
 * Closes the preview popup when its image is tapped.
 */
package cn.albevex.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ImagePreviewPopup owner;

	DismissClickListener(ImagePreviewPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.popupWindow.dismiss();
	}
}
