/*
 * Handles the string response of an AJAX request by reading an addcredit value from the JSON and
 * showing it in a delayed tip popup at the stored view, then passing the response on to the base
 * callback.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class AddCreditAjaxCallback extends AjaxCallback<String> {
	private final Context context;
	private final View view;

	AddCreditAjaxCallback(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	public void handleResponse(String url, String json, AjaxStatus status) {
		String addcredit = null;
		if (json != null) {
			addcredit = BeanJsonParser.getDataString(json, "addcredit");
		}
		// A value such as "5" shows the tip. A null, "" or "0" value does not, and no tip is shown
		// while ShareHelper.pendingReset is set.
		if (addcredit != null && !"".equals(addcredit)
				&& !"0".equals(addcredit) && !ShareHelper.pendingReset) {

			// The cast needs the stored context to be an Activity, or it throws
			// ClassCastException.
			new SharePopup((Activity) context).showTipDelayed(view, addcredit);
		}
		super.callback(url, json, status);
	}

	@Override
	public void callback(String url, String json, AjaxStatus status) {
		this.handleResponse(url, json, status);
	}
}
