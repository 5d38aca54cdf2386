/*
 * Handles the app-config response that MMApplication requests at startup and copies non-empty
 * values into shared state. api_time goes to preferences, while upload_pic_url, dym and bbtt go to
 * MMApplication's static fields. A missing or empty field leaves the earlier value in place.
 */
package cn.albevex.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class ConfigCallback extends AjaxCallback {
	final MMApplication app;

	ConfigCallback(MMApplication app) {
		super();
		this.app = app;
	}

	@Override
	public void callback(String url, Object object, AjaxStatus status) {
		// The request asks for String.class, so the result is a string or null.
		handleConfigResponse(url, (String) object, status);
	}

	public void handleConfigResponse(String url, String json, AjaxStatus status) {
		// A null body, such as after a failed request, skips all parsing.
		if (null != json&&JsonResponseUtil.checkStatusWithToast(
				app.getApplicationContext(), json, false)) {
			String api_time = BeanJsonParser.getDataString(json, "api_time");
			String upload_pic_url = BeanJsonParser.getDataString(json,
					"upload_pic_url");

			if (api_time != null && !"".equals(api_time)) {
				PrefsUtil.saveApiTime(app.getApplicationContext(), api_time);
			}

			if (upload_pic_url != null && !"".equals(upload_pic_url)) {
				MMApplication.uploadPicUrl = upload_pic_url;
			}

			// get dym and bbtt
			String dym = BeanJsonParser.getDataString(json, "dym");
			String bbtt = BeanJsonParser.getDataString(json, "bbtt");

			if (dym != null && !"".equals(dym)) {
				MMApplication.dymValue = dym;
			}

			if (bbtt != null && !"".equals(bbtt)) {
				MMApplication.bbttValue = bbtt;
			}
		}
		
		// The base callback runs in every case, after the fields have been updated.
		super.callback(url, json, status);
	}
}
