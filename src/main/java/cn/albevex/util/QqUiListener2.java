/*
 * Base SDK UI listener. onComplete hands the answer to the onJsonComplete hook, which by default
 * only prints it; errors and cancels are ignored.
 */
package cn.albevex.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUiListener2 implements IUiListener {
	final QqShare owner;

	QqUiListener2(QqShare aThis) {
		owner = aThis;
	}

	@Override
	public void onComplete(JSONObject response) {
		onJsonComplete(response);
	}

	protected void onJsonComplete(JSONObject response) {
		System.out.println(response);
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onCancel() {
	}
}
