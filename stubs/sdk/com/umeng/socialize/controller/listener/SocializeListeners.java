// Stand-in for the Umeng social SDK: the listeners for a post and for a sign-in.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

public class SocializeListeners {

	public interface SnsPostListener {

		void onStart();

		/** status 200: posted; -101: not signed in to the platform. */
		void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity);
	}

	public interface UMAuthListener {

		void onStart(SHARE_MEDIA media);

		void onComplete(Bundle value, SHARE_MEDIA media);

		void onError(SocializeException e, SHARE_MEDIA media);

		void onCancel(SHARE_MEDIA media);
	}
}
