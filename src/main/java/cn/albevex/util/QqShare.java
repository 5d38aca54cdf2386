/*
 * Wraps the Tencent SDK for login and for posting pictures or links, keeping the session in a
 * static object shared by every instance. Share methods first call ensureLogin, which restores the
 * saved token from preferences. If that check fails, it starts login and the share is dropped, so
 * the caller must share again after logging in. Requests run asynchronously through
 * ShareRequestListener, which closes loadDialog and passes the answer's ret to handleShareResult
 * for the ShareCallback. The NoCheck and Silently variants skip both the login check and the
 * dialog.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.albevex.activity.LoadDialog;

import com.tencent.tauth.Tencent;

public class QqShare {
	public static String appId = "YOUR_QQ_APP_ID";
	/**
	 * Static, so each constructor that takes a Context replaces the session object for all
	 * instances.
	 */
	public static Tencent tencent;
	public static String scope = "get_user_info"
			+ ",get_info" + ",add_share" + ","
			+ "add_t ";
	/**
	 * Used for preferences and toasts, and cast to Activity for login.
	 */
	Context context;
	ResultCallback resultCallback;
	ShareCallback shareListener;
	LoadDialog loadDialog;

	public QqShare(Context context) {
		this.context = context;
		this.loadDialog = new LoadDialog(context);
		tencent = Tencent.createInstance(appId, context);
	}

	/**
	 * Sets nothing: context and loadDialog stay null, and tencent is whatever an earlier instance
	 * created.
	 */
	public QqShare() {
	}

	public QqShare(Context context, ResultCallback resultCallback) {
		this.context = context;
		this.resultCallback = resultCallback;
		this.loadDialog = new LoadDialog(context);
		tencent = Tencent.createInstance(appId, context);
	}

	public Tencent getTencent() {
		return tencent;
	}

	public void setShareListener(ShareCallback listener) {
		this.shareListener = listener;
	}

	public void setResultCallback(ResultCallback resultCallback) {
		this.resultCallback = resultCallback;
	}

	/**
	 * Only a ret of "0" counts as success. Any other value, including null, reports failure.
	 * Nothing is reported when no listener is set. The SDK answers on its own thread; the
	 * listener is read and told on the main thread.
	 */
	void handleShareResult(final String result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (shareListener != null) {
					if ("0".equals(result)) {
						shareListener.OnShare(true);
					}else{
						shareListener.OnShare(false);
					}
				}
			}
		});
	}

	/**
	 * Restores the saved token into the SDK before asking it. Unlike ensureLogin, it neither
	 * starts login nor shows a toast. The code reads auth[0] as the token, auth[1] as the openid
	 * and auth[2] as the expiry.
	 */
	public boolean isLoggedIn() {
		String[] auth = PrefsUtil.getQqAuth(context);
		if (auth != null) {
			tencent.setOpenId(auth[1]);
			tencent.setAccessToken(auth[0], auth[2]);
		}
		if (!tencent.isSessionValid() || tencent.getOpenId() == null)
			return false;
		return true;

	}

	/**
	 * Logs in when the session is invalid, otherwise logs out. The login path casts context to
	 * Activity, so any other Context throws ClassCastException there.
	 */
	public void toggleLogin() {
		if (!tencent.isSessionValid()) {
			QqLoginListener listener = new QqLoginListener(this);
			tencent.login((Activity) context, "all", listener);
		} else {
			tencent.logout(context);
		}
	}

	/**
	 * 分享图片和文字
	 * 
	 * @param desc
	 * @param bitmap
	 */
	public void shareBitmap(String desc, Bitmap bitmap) {
		// When not logged in, login has just been started and this share is skipped, not queued.
		if (!ensureLogin()) {
			return;
		}
		Bundle params = new Bundle();
		// The picture goes as JPEG bytes in the pic field of the picture-post request.
		byte[] bytes = ImageUtil.bitmapToJpegBytes(bitmap);
		params.putString("content", desc);
		params.putByteArray("pic", bytes);
		this.tencent.requestAsync("t/add_pic_t", params, "POST",
				new ShareRequestListener(this), null);
		// ShareRequestListener dismisses this dialog when the request answers or fails.
		loadDialog.show();
		loadDialog.setMessage("分享中..");
	}

	/**
	 * 分享view截图和文字
	 * 
	 * @param desc
	 * @param view
	 */
	public void shareView(String desc, View view) {
		if (!ensureLogin()) {
			return;
		}
		Bundle params = new Bundle();
		byte[] bytes = ImageUtil.captureViewToJpeg(view);
		params.putString("content", desc);
		params.putByteArray("pic", bytes);
		this.tencent.requestAsync("t/add_pic_t", params, "POST",
				new ShareRequestListener(this), null);
		loadDialog.show();
		loadDialog.setMessage("分享中..");
	}

	/**
	 * 分享链接
	 * 
	 * @param title
	 * @param url
	 * @param summary
	 */
	public void shareLink(String title, String url, String summary) {
		if (!ensureLogin()) {
			return;
		}
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("url", url);
		params.putString("summary", summary);
		// Unlike the other link shares, no nswb field is sent here; the image is the fixed
		// default.
		params.putString("images", "http://api.example/img/share/2.jpg");
		params.putString("type", "4");
		params.putString("site", "示例社区");
		params.putString("fromurl", "http://www.portal.example/");
		this.tencent.requestAsync("share/add_share", params, "POST",
				new ShareRequestListener(this), null);
		loadDialog.show();
		loadDialog.setMessage("分享中..");
	}

	/**
	 * 分享带图片的链接
	 * 
	 * @param title
	 * @param url
	 * @param summary
	 * @param imgurl
	 */
	public void shareLinkWithImage(String title, String url, String summary,
			String imgurl) {
		if (!ensureLogin())
			return;
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("url", url);
		params.putString("summary", summary);
		params.putString("type", "4");
		params.putString("site", "示例社区");
		params.putString("nswb", "1");
		params.putString("images", imgurl);
		params.putString("fromurl", "http://www.portal.example/");
		this.tencent.requestAsync("share/add_share", params, "POST",
				new ShareRequestListener(this), null);
		loadDialog.show();
		loadDialog.setMessage("分享中..");
	}

	/**
	 * Skips ensureLogin and the dialog, so the session must already be valid. The result still
	 * reaches the share listener.
	 */
	public void shareViewNoCheck(String desc, View view) {

		Bundle params = new Bundle();
		byte[] bytes = ImageUtil.captureViewToJpeg(view);
		params.putString("content", desc);
		params.putByteArray("pic", bytes);
		this.tencent.requestAsync("t/add_pic_t", params, "POST",
				new ShareRequestListener(this), null);
	}

	/**
	 * 分享链接，使用默认图片
	 * 
	 * @param title
	 * @param url
	 * @param summary
	 */
	public void shareLinkDefaultImage(String title, String url, String summary) {
		if (!ensureLogin())
			return;
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("url", url);
		params.putString("summary", summary);
		params.putString("type", "4");
		params.putString("site", "示例社区");
		params.putString("nswb", "1");
		params.putString("images", "http://api.example/img/share/2.jpg");
		params.putString("fromurl", "http://www.portal.example/");
		this.tencent.requestAsync("share/add_share", params, "POST",
				new ShareRequestListener(this), null);
		loadDialog.show();
		loadDialog.setMessage("分享中..");
	}

	/**
	 * 确保分享之前登录了
	 */
	public boolean ensureLogin() {
		// With no saved auth the result is false at once; otherwise the restored session is
		// checked, which toasts when stale. Either failure then hands over to toggleLogin.
		boolean isLogedIn = true;
		String[] auth = PrefsUtil.getQqAuth(context);
		if (auth != null) {
			tencent.setOpenId(auth[1]);
			tencent.setAccessToken(auth[0], auth[2]);
			isLogedIn = isLoginValid();
		} else
			isLogedIn = false;
		if (!isLogedIn) {
			toggleLogin();
		}
		return isLogedIn;
	}

	/**
	 * 安静的分享
	 * 
	 * @param title
	 * @param url
	 * @param summary
	 */
	public void shareLinkSilently(String title, String url, String summary) {
		// Sends the same request as shareLinkDefaultImage, but with no login check and no dialog.
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("url", url);
		params.putString("summary", summary);
		params.putString("type", "4");
		params.putString("site", "示例社区");
		params.putString("nswb", "1");
		params.putString("images", "http://api.example/img/share/2.jpg");
		params.putString("fromurl", "http://www.portal.example/");
		this.tencent.requestAsync("share/add_share", params, "POST",
				new ShareRequestListener(this), null);
	}

	/**
	 * Session是否有效
	 * 
	 * @return true有效, false无效
	 **/
	private boolean isLoginValid() {
		boolean ret = true;
		// Fails both when the SDK reports an invalid session and when no openid is set; either way
		// the user sees a toast.
		if (!tencent.isSessionValid() || tencent.getOpenId() == null) {
			ret = false;
		}
		if (!ret) {
			ToastUtil.show(context, "QQ登录已过期，请重新登录!");
		}
		return ret;
	}

	/**
	 * This method and the next four only forward to the methods above under other names.
	 */
	public void shareToQqWeibo(String desc, Bitmap bitmap) {
		shareBitmap(desc, bitmap);
	}

	public void shareToTencentWeibo(String desc, View view) {
		shareView(desc, view);
	}

	public void shareToQzone(String title, String url, String summary) {
		shareLinkDefaultImage(title, url, summary);
	}

	public void shareLink(String title, String url, String summary, String imgurl) {
		shareLinkWithImage(title, url, summary, imgurl);
	}

	public void setShareCallback(ShareCallback listener) {
		setShareListener(listener);
	}

	/**
	 * Holds the title, url and summary for share(); null until setContent is called.
	 */
	String[] content;

	public void setContent(String title, String url, String summary) {
		content = new String[] { title, url, summary };
	}

	public void setShareContent(String title, String url, String summary) {
		setContent(title, url, summary);
	}

	/**
	 * 分享setContent给的链接，结果交给listener
	 */
	public void share(ShareCallback listener) {
		// content must first be set by setContent or setShareContent, or indexing the null array
		// throws NullPointerException. The listener stays set for later shares.
		setShareListener(listener);
		shareLinkDefaultImage(content[0], content[1], content[2]);
	}
}
