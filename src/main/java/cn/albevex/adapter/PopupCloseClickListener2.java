/*
 * Close-button handler for the popup built by VichineListAdapter.showPopup. Dismissing the popup
 * also fires PopupDismissListener2, which undoes the window alpha change.
 */
package cn.albevex.adapter;

import android.view.View;

class PopupCloseClickListener2 implements View.OnClickListener{
	
	final VichineListAdapter adapter;

	PopupCloseClickListener2(VichineListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View arg0) {
		adapter.popupWindow.dismiss();
	}
	
}
