// Stand-in for the Tencent QQ SDK: the listener for sign-in and share to QQ.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
