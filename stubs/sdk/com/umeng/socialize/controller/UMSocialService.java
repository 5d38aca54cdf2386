// Stand-in for the Umeng social SDK: Sina sign-in reports the uid from stubs/sdk.properties; a share reports done; listeners hear on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import stubs.SdkSettings;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	/** Signs in first when needed, then posts; the listeners registered by the time it is done hear of it. */
	public void directShare(final Context context, final SHARE_MEDIA media, final SnsPostListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!UMInfoAgent.isOauthed(context, media))
					UMInfoAgent.saveOauth(context, media, SdkSettings.get("sina.uid", ""));
				List<SnsPostListener> all = new ArrayList<SnsPostListener>(config.listeners);
				if (listener != null)
					all.add(0, listener);
				for (SnsPostListener l : all) {
					l.onStart();
					l.onComplete(media, 200, entity);
				}
			}
		});
	}

	public void registerListener(SnsPostListener listener) {
		config.listeners.add(listener);
	}

	/** Posts only for a signed-in user: 200, else -101. */
	public void postShare(final Context context, final SHARE_MEDIA media, UMShareMsg msg, final SnsPostListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(media, UMInfoAgent.isOauthed(context, media) ? 200 : -101, entity);
			}
		});
	}

	/** The user agrees at once: onStart now, then onComplete with the uid on the main thread. */
	public void doOauthVerify(final Context context, final SHARE_MEDIA media, final UMAuthListener listener) {
		listener.onStart(media);
		handler.post(new Runnable() {
			@Override
			public void run() {
				String uid = SdkSettings.get("sina.uid", "");
				UMInfoAgent.saveOauth(context, media, uid);
				Bundle value = new Bundle();
				value.putString("uid", uid);
				listener.onComplete(value, media);
			}
		});
	}
}
