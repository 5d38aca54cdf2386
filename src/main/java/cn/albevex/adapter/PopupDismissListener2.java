/*
 * Runs whenever the VichineListAdapter popup closes, whether by its button or an outside touch. It
 * sets the activity window's alpha back to 1 using the params saved in showPopup. The null check
 * covers an adapter whose popup was never shown.
 */
package cn.albevex.adapter;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener{

	final VichineListAdapter adapter;

	PopupDismissListener2(VichineListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onDismiss() {
		   if(adapter.windowParams != null){
			   	adapter.windowParams.alpha = 1f;
			  	adapter.activity.getWindow().setAttributes(adapter.windowParams);
		   }
	}
}
