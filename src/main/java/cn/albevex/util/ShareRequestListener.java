/*
 * Receives answers to the share requests sent by QqShare. On success and on every failure it
 * closes the loading dialog if it is showing and ends in handleShareResult. Subclasses can see the
 * raw answer through onResultJson before the result is reported.
 */
package cn.albevex.util;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

class ShareRequestListener implements IRequestListener {
	final QqShare owner;

	ShareRequestListener(QqShare aThis) {
		owner = aThis;
	}

	@Override
	public void onComplete(JSONObject response, Object state) {
		if (owner.loadDialog.isShowing()) {
			owner.loadDialog.dismiss();
		}
		// Runs before ret is read, so a subclass sees the answer even when ret is missing.
		this.onResultJson(response, state);
		// A missing ret throws JSONException; it is only printed, and the share listener is never
		// told.
		try {
			String ret =response.getString("ret");
			owner.handleShareResult(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void onResultJson(JSONObject response, Object state) {
		
	}
	/**
	 * A request that fails closes the dialog and reports a failed share, as a ret other than "0"
	 * does.
	 */
	private void onFailure() {
		if (owner.loadDialog.isShowing()) {
			owner.loadDialog.dismiss();
		}
		owner.handleShareResult(null);
	}

	@Override
	public void onIOException(IOException e, Object state) {
		onFailure();
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		onFailure();
	}

	@Override
	public void onJSONException(JSONException e, Object state) {
		onFailure();
	}


	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e,
			Object state) {
		onFailure();
	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
		onFailure();
	}

	@Override
	public void onNetworkUnavailableException(NetworkUnavailableException e,
			Object state) {
		onFailure();
	}

	@Override
	public void onHttpStatusException(HttpStatusException e, Object state) {
		onFailure();
	}

	@Override
	public void onUnknowException(Exception e, Object state) {
		onFailure();
	}
}
