// Stand-in for the Tencent QQ SDK: one client per app id; sign-in reports the openid and token from stubs/sdk.properties; a share or open API request reports done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.SdkSettings;

public class Tencent {

	/** The clients of each app (a test's application stands for a process), one per app id. */
	private static final Map<Context, Map<String, Tencent>> clients = new WeakHashMap<Context, Map<String, Tencent>>();
	private String openId;
	private String accessToken;
	private long expireTime;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		Map<String, Tencent> app = clients.computeIfAbsent(context.getApplicationContext(), c -> new HashMap<String, Tencent>());
		return app.computeIfAbsent(appId, id -> new Tencent());
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** expires: seconds from now. */
	public void setAccessToken(String token, String expires) {
		accessToken = token;
		try {
			expireTime = System.currentTimeMillis() + Long.parseLong(expires) * 1000L;
		} catch (NumberFormatException e) {
			expireTime = 0;
		}
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expireTime;
	}

	public String getOpenId() {
		return openId;
	}

	/** The user agrees at once: the listener gets openid, access_token and expires_in on the main thread. */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final String openid = SdkSettings.get("qq.openid", "");
		final String token = SdkSettings.get("qq.access_token", "");
		final String expiresIn = SdkSettings.get("qq.expires_in", "7776000");
		setOpenId(openid);
		setAccessToken(token, expiresIn);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
					response.put("openid", openid);
					response.put("access_token", token);
					response.put("expires_in", expiresIn);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expireTime = 0;
	}

	/**
	 * Answers on a new worker thread, as the SDK does: ret 0 while the session is valid. Like a network
	 * round trip, the answer comes after the caller's current work on the main thread is done.
	 */
	public void requestAsync(String graphPath, Bundle params, String httpMethod,
			final IRequestListener listener, final Object state) {
		final int ret = isSessionValid() ? 0 : 100030;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject response = new JSONObject();
				try {
					response.put("ret", ret);
				} catch (JSONException e) {
					listener.onJSONException(e, state);
					return;
				}
				listener.onComplete(response, state);
			}
		});
		thread.setDaemon(true);
		new Handler(Looper.getMainLooper()).post(thread::start);
	}

	/** The user sends the message at once: the listener hears of it on the main thread. */
	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new JSONObject());
			}
		});
	}

	/** Results come straight to the listeners here, so no activity result is the SDK's. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
