// Stand-in for the WeChat SDK: WeChat "answers" a request by starting the app's <package>.wxapi.WXEntryActivity with the errcode from stubs/sdk.properties and the description of the message it was sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import stubs.SdkSettings;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context);
	}

	private static class WXApi implements IWXAPI {

		private static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
		private final Context context;

		WXApi(Context context) {
			this.context = context;
		}

		/**
		 * Always true without contacting WeChat, unlike the SDK, which registers the app id.
		 */
		public boolean registerApp(String appId) {
			return true;
		}

		public boolean isWXAppInstalled() {
			return Boolean.parseBoolean(SdkSettings.get("wechat.installed", "true"));
		}

		public boolean isWXAppSupportAPI() {
			return isWXAppInstalled();
		}

		public boolean sendReq(BaseReq req) {
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
			intent.putExtra(KEY_ERRCODE, Integer.parseInt(SdkSettings.get("wechat.errcode", "0")));
			// Any request but a SendMessageToWX.Req throws ClassCastException here; the SDK
			// accepts other BaseReq types.
			intent.putExtra("_wxobject_description", ((SendMessageToWX.Req) req).message.description);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(KEY_ERRCODE))
				return false;
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(KEY_ERRCODE, 0);
			handler.onResp(resp);
			return true;
		}
	}
}
