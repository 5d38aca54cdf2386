/*
 * Handles a successful login answer. It copies the openid, token and expiry into the SDK session
 * and into preferences, turns on two share flags, then reports the openid.
 */
package cn.albevex.util;

import org.json.JSONObject;

class QqLoginListener extends QqUiListener2 {
	private final QqShare owner2;

	QqLoginListener(QqShare owner) {
		super(owner);
		owner2 = owner;
	}

	@Override
	protected void onJsonComplete(JSONObject response) {
		// A missing field or a non-numeric expiry throws before anything is stored; the exception
		// is only printed and no callback runs.
		try {
			String openId = response.getString("openid");
			String token = response.getString("access_token");
			String expiresIn = response.getString("expires_in");
			// expires_in counts seconds from now and is turned into an absolute millisecond time,
			// e.g. "3600" gives now + 3,600,000.
			long expires = System.currentTimeMillis() + Long.parseLong(expiresIn)
					* 1000L;
			owner2.tencent.setOpenId(openId);
			owner2.tencent.setAccessToken(token, expires + "");
			PrefsUtil.saveStringPair(owner2.context, new String[] { "access_Token", token });
			PrefsUtil.saveStringPair(owner2.context, new String[] { "openid", openId });
			PrefsUtil.saveStringPair(owner2.context, new String[] {
					"expires_in", expires + "" });
			ShareSettings.saveShareFlag(owner2.context, "sharetenct", true);
			ShareSettings.saveShareFlag(owner2.context, "sharezone", true);
			if (owner2.resultCallback != null) {
				owner2.resultCallback.onResult(openId);
			}
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}
}
