/*
 * Stores the hongbao status and wap_url from the response to MMApplication.fetchHongbaoStatus into
 * preferences.
 */
package cn.albevex.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class HongbaoStatusCallback extends AjaxCallback {
	final MMApplication app;

	HongbaoStatusCallback(MMApplication app) {
		super();
		this.app = app;
	}

	@Override
	public void callback(String url, Object object, AjaxStatus status) {
		handleHongbaoResponse(url, (String) object, status);
	}

	public void handleHongbaoResponse(String url, String json, AjaxStatus status) {
		// Once the status check passes, both values are saved as returned, including null or empty
		// ones.
		if (JsonResponseUtil.checkStatusWithToast(
				app.getApplicationContext(), json, false)) {
			String j_status = BeanJsonParser.getDataString(json, "status");

			String j_h5url = BeanJsonParser.getDataString(json, "wap_url");

			PrefsUtil.saveValues(app.getApplicationContext(), new String[] {
					"hongbao_status", j_status });
			PrefsUtil.saveValues(app.getApplicationContext(), new String[] {
					"hongbao_url", j_h5url });
		}
		// The base callback always runs, whether or not values were saved.
		super.callback(url, json, status);
	}
}
