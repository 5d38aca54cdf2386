// Stand-in for the Huawei push SDK: no push service here, and the app registers no receiver for a token, so the request does nothing.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {

	public static void requestToken(Context context) {
	}
}
