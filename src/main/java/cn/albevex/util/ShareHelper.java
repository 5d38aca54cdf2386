/*
 * Static helpers behind the app's share menus: each popup method resets the QQ controller,
 * inflates a menu layout and attaches one click listener per platform icon, and those listeners
 * call back into the WeChat, Sina Weibo and QQ helpers here. Shared static state ties the calls
 * together: a primary QQ controller rebuilt by initController, a lazily built secondary one, one
 * Sina social service whose listeners are cleared before each registration, and a WeChat handle
 * replaced on every WeChat call. Share outcomes go to the server as signed GET requests with a
 * seconds timestamp. The class also holds utilities for MD5-named JPEG caching, list height
 * fitting, text width and package queries.
 */
package cn.albevex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMRichMedia;
import com.umeng.socialize.media.UMediaObject.MediaType;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ShareHelper {
	
	/**
	 * Replaced by every WeChat share or invite call; sendReq later reads this field, so it always
	 * holds the most recently created handle.
	 */
	private static IWXAPI wxApi;
	/**
	 * Primary QQ share controller; initController replaces it unconditionally, while getController
	 * only creates it when null, so after a menu opens both return the same fresh instance.
	 */
	public static QqShare controller;
	/**
	 * Second QQ controller used for the extra share in shareToAll; in this file it is only created
	 * lazily and is not reset by initController.
	 */
	public static QqShare secondaryController;
	/**
	 * One social service instance, created at class load and shared by every Sina Weibo path here,
	 * which is why each path clears its listeners before registering a new one.
	 */
	public static UMSocialService umSocialService = UMServiceFactory.getUMSocialService("mamaquan",RequestType.SOCIAL);
	/**
	 * Selects the credit action sent by requestCredit; initController sets it back to true.
	 */
	public static boolean shareThread = true;
	public static boolean pendingReset = false;
	
	/**
	 * Measures with UNSPECIFIED specs in both directions, so the result is the view's natural
	 * height even before layout; the view's stored measured size is overwritten as a side effect.
	 */
	public static int measureViewHeight(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
	

	public static QqShare getController(Context context) {
		if (controller == null) {
			controller = new QqShare(context);
		}
		return controller;
	}

	/**
	 * Builds initials by taking the first letter of the first pinyin reading of each character and
	 * keeping every other character unchanged, e.g. a character read as zhong1 contributes z while
	 * 'a' stays 'a'; for characters with several readings only the first reading counts.
	 */
	public static String toPinyinInitials(String str) {
		String pinyin = "";
		for (int i = 0; i < str.length(); i++) {
			char nowChar = str.charAt(i);
			String [] strArr = PinyinHelper.toHanyuPinyinStringArray(nowChar);
			// pinyin4j returns null for characters that have no Hanyu pinyin, such as Latin
			// letters and digits, so those are copied as they are.
			if(strArr != null){
				pinyin = pinyin + strArr[0].charAt(0);	
			}else{
				pinyin = pinyin + nowChar;
			}

		}
		return pinyin;
	}
	
	/**
	 * Asks the server to award share credit: the uid from preferences, the time in seconds and an
	 * action chosen by shareThread are signed into the URL, and the response goes to
	 * AddCreditAjaxCallback together with the view.
	 */
	public static void requestCredit(Context context, View v) {
		HashMap<String , String > params = new HashMap<String , String >();
		params.put("uid", PrefsHelper.getString(context, "uid"));
		long time = new Date().getTime();
		// Seconds, not milliseconds: 123456789 ms becomes 123456.
		params.put("t", String.valueOf(time/1000));
		if (shareThread) {
			params.put("action", "share_mamaquan_threa");
		} else {
			params.put("action", "share_mamaquan_app");
		}
		String signedLink = SignUtil.sign("http://mapi.app.example/circle_cdc/v1_0_0/api/circle/credit.php",params);
		new AQuery(context).ajax(signedLink, String.class, new AddCreditAjaxCallback(context,v));		
	}
	
	/**
	 * Posts straight to Sina Weibo with the given bitmap and shareName plus an account mention;
	 * the other strings are not part of the post and only reach the result listener.
	 */
	static void shareWeiboWithBitmap(Context context, View v,
			Bitmap bitmap, String shareName, String shareDesc, String shareTag,String shareId, String shareType) {

		Bitmap immutableBitmap = bitmap;
		// Only a non-null bitmap is compressed; a null one goes into the UMImage unchanged.
		if (immutableBitmap != null) {
			immutableBitmap = ImageUtil.compressBitmap(immutableBitmap);
		}

		UMImage umImage = new UMImage(context, immutableBitmap);

		umSocialService
				.getConfig()
				.setSinaSsoHandler(new SinaSsoHandler());
		
		umSocialService.setShareContent(shareName
				+ " @示例官方微博");
		umSocialService.setShareMedia(umImage);
		umSocialService.directShare(context, SHARE_MEDIA.SINA, null);
		// Clearing first leaves only this call's listener on the shared service, so results do not
		// also reach listeners left behind by earlier shares.
		umSocialService.getConfig().cleanListeners();
		umSocialService
				.registerListener(new SnsShareResultListener(context, v,
						shareDesc, shareTag, shareId, shareType));

	}
	
	/**
	 * Invite menu: inflates view_share_menu and gives each of the six icons a listener that
	 * receives the popup so it can close it, plus the tag and, for some icons, the anchor view.
	 */
	public static void showSharePopup(Context context, View v, String tag) {
		// Runs first so the QQ controller and the shareThread and pendingReset flags start from
		// their reset state for this menu.
		initController(context);
		View shareMenu = LayoutInflater.from(context).inflate(
				R.layout.view_share_menu, null);
		PopupWindow popupWindow = new PopupWindow(shareMenu,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView share_wechat_icon = (ImageView) shareMenu.findViewById(R.id.share_wechat_icon);
		share_wechat_icon.setOnClickListener(new WechatShareSimpleClickListener(popupWindow,
				context,tag));
		ImageView share_wechat_moments_icon = (ImageView) shareMenu.findViewById(R.id.share_wechat_moments_icon);
		share_wechat_moments_icon.setOnClickListener(new WechatMomentsSimpleClickListener(
				popupWindow, context,tag));
		ImageView share_weibo_icon = (ImageView) shareMenu
				.findViewById(R.id.share_weibo_icon);
		share_weibo_icon.setOnClickListener(new SinaInviteShareClickListener(context, v,
				tag, popupWindow));
		ImageView share_qqweibo_icon = (ImageView) shareMenu.findViewById(R.id.share_qqweibo_icon);
						
		share_qqweibo_icon.setOnClickListener(new QqWeiboInviteShareClickListener(
				context, popupWindow, tag, v));
		shareMenu.findViewById(R.id.share_qzone_icon).setOnClickListener(
				new QzoneInviteShareClickListener(popupWindow, context, tag, v));

		ImageView share_local_icon = (ImageView) shareMenu
				.findViewById(R.id.share_local_icon);
		share_local_icon.setOnClickListener(new LocalLifeShareClickListener(
				popupWindow, tag, context));
		// An empty background drawable lets the popup be dismissed by outside touches and the back
		// key on older platform versions; focusable lets it receive those key events.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popAnimation);

		// Shown at the bottom of the window that holds v; v only supplies the window.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}
	
	/**
	 * Thread share menu: the text for Weibo, QQ Weibo and Qzone is threadName followed by
	 * shareDesc and a fixed attribution suffix, while the WeChat listeners get the name and
	 * description separately.
	 */
	public static void showSharePopupWithText(Context context, View v,
			String threadName, String shareDesc, String shareTag) {
		
		initController(context);
		String shareContent = threadName + shareDesc
				+ "（分享自示例社区）http://www.app.example/share.html";
		View shareMenu = LayoutInflater.from(context).inflate(
				R.layout.view_share_menu2, null);
		PopupWindow popupWindow = new PopupWindow(shareMenu,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView share_wechat_icon = (ImageView) shareMenu.findViewById(R.id.share_wechat_icon);
		share_wechat_icon.setOnClickListener(new WechatShareClickListener2(popupWindow,
				context, threadName, shareDesc));
		ImageView share_wechat_moments_icon = (ImageView) shareMenu.findViewById(R.id.share_wechat_moments_icon);
		share_wechat_moments_icon.setOnClickListener(new WechatMomentsShareClickListener2(
				popupWindow, context, threadName, shareDesc));
		ImageView share_weibo_icon = (ImageView) shareMenu
				.findViewById(R.id.share_weibo_icon);
		share_weibo_icon.setOnClickListener(new SinaCachedImageClickListener(context, v,
				shareTag, shareContent, popupWindow));
		ImageView share_qqweibo_icon = (ImageView) shareMenu.findViewById(R.id.share_qqweibo_icon);
		// QqWeiboShareClick shares shareContent with the image cached under shareTag.
		share_qqweibo_icon.setOnClickListener(new QqWeiboShareClick(context, popupWindow,
				shareTag, shareContent, v));
		shareMenu.findViewById(R.id.share_qzone_icon).setOnClickListener(
				new PopupShareClickListener(popupWindow, context, threadName,
						shareContent, shareTag, v));

		ImageView share_local_icon = (ImageView) shareMenu
				.findViewById(R.id.share_local_icon);
		share_local_icon.setOnClickListener(new ShareBundleClickListener(
				popupWindow, threadName, context));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popAnimation);

		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		
		
	}
	
	/**
	 * Like shareWeiboWithBitmap, but the image is a capture of v, passed uncompressed, and results
	 * go to SnsShareListener.
	 */
	static void shareWeiboWithView(Context context, View v,
			String threadName, String shareDesc, String shareTag, String shareId, String shareType) {

		Bitmap bitmap = ImageUtil.captureViewBitmap(v);
		UMImage umImage = new UMImage(context, bitmap);
		umSocialService
				.getConfig()
				.setSinaSsoHandler(new SinaSsoHandler());

		umSocialService.setShareContent(threadName
				+ " @示例官方微博");
		umSocialService.setShareMedia(umImage);
		
		umSocialService.directShare(context, SHARE_MEDIA.SINA, null);
		
		umSocialService.getConfig().cleanListeners();
		umSocialService
				.registerListener(new SnsShareListener(context, v,
						shareDesc, shareTag, shareId, shareType));

	}
	
	/**
	 * Full share menu: unlike showSharePopupWithText, the composed text uses shareTag rather than
	 * shareDesc, and every listener also receives shareUid, shareType and shareFlag for reporting.
	 */
	public static void showShareFullPopup(Context context, View v,
			String threadName, String shareDesc, String shareTag,
			String shareFlag, String shareUid, String shareType) {
		
		initController(context);
		String shareContent = threadName + shareTag
				+ "（分享自示例社区）http://www.app.example/share.html";
		View shareMenu = LayoutInflater.from(context).inflate(
				R.layout.view_share_menu2, null);
		PopupWindow popupWindow = new PopupWindow(shareMenu,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView share_wechat_icon = (ImageView) shareMenu.findViewById(R.id.share_wechat_icon);
		share_wechat_icon.setOnClickListener(new WeChatShareClick(popupWindow,
				context, threadName, shareDesc,shareTag,shareUid,shareType,shareFlag));
		ImageView share_wechat_moments_icon = (ImageView) shareMenu.findViewById(R.id.share_wechat_moments_icon);
		share_wechat_moments_icon.setOnClickListener(new WechatMomentsShareFullClickListener(
				popupWindow, context, threadName, shareDesc,shareTag,shareUid,shareType,shareFlag));
		ImageView share_weibo_icon = (ImageView) shareMenu
				.findViewById(R.id.share_weibo_icon);
		share_weibo_icon.setOnClickListener(new SinaShareClickListener2(context, v,
				shareContent, shareUid, shareType, shareFlag, popupWindow));
		ImageView share_qqweibo_icon = (ImageView) shareMenu.findViewById(R.id.share_qqweibo_icon);
		share_qqweibo_icon.setOnClickListener(new QqWeiboShareClickListener2(context, popupWindow,
				shareContent, v, shareUid, shareType, shareFlag));
		shareMenu.findViewById(R.id.share_qzone_icon).setOnClickListener(
				new ShareMenuClickListener(popupWindow, context, threadName,
						shareTag, shareContent, v, shareUid,shareType,shareFlag));

		ImageView share_local_icon = (ImageView) shareMenu
				.findViewById(R.id.share_local_icon);
		share_local_icon.setOnClickListener(new QqShareClickListener(
				popupWindow, shareTag, threadName, context, shareUid,shareType,shareFlag));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popAnimation);

		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		
	}
	
	/**
	 * Silent share to every platform enabled in saved settings, with no menu: flags[0] and
	 * flags[1] are QQ targets that need a restorable QQ session, and flags[2] is Sina Weibo, which
	 * needs an existing Sina authorization.
	 */
	public static void shareToAll(final Context context, View v,
			String text, String shareDesc, String tag, String flag,
			String stype, String uid) {

		// Here the suffix follows tag, e.g. text "Tips" and tag "#baby" give "Tips#baby" followed
		// by the attribution suffix.
		String shareContent = text + tag
				+ "（分享自示例社区）http://www.app.example/share.html";
		// Runs before restoreSession, which reads controller directly and needs it set.
		initController(context);
		final String [] strs = PrefsHelper.getQqAuthInfo(context);
		// Three flags are read by index below, so the returned array needs at least three entries.
		boolean[] flags = ShareSettings.loadShareFlags(context);			
		// Both QQ shares are skipped together when the saved session cannot be restored.
		if (restoreSession(strs)) {
			if (flags[0]) {
				getController(context).shareLinkSilently(text, tag,
						shareContent);
				getController(context).setShareListener(
						new QzoneShareCallback(context, v, stype, uid, flag));

			}
			if (flags[1]) {
				// Goes through the secondary controller, leaving the primary controller's Qzone
				// share and listener in place.
				shareViaController(context, shareContent, v, stype, uid, flag);
			}
		}
		
		if (flags[2]) {
			// Sina is posted to only if already authorized; no login is started here.
			if(UMInfoAgent.isOauthed(context, SHARE_MEDIA.SINA)){
				UMShareMsg umShareMsg = new UMShareMsg();
				// The anchor view is captured as JPEG bytes and sent as rich-media image data
				// along with the text.
				byte[] imgData = ImageUtil.captureViewToJpeg(v);
				umShareMsg.text = shareContent;
				umShareMsg.setMediaData(new UMRichMedia(imgData, MediaType.IMAGE));
				umSocialService.postShare(context, SHARE_MEDIA.SINA, umShareMsg,
						new SinaPostListener(context,v, stype, uid, flag));

			}
			
		}

	}
	
	/**
	 * Loads saved QQ credentials into the primary controller's Tencent session: element 0 is the
	 * access token, 1 the open id, and 2 is passed as setAccessToken's second argument. With a
	 * null array nothing is set and the existing session decides. Returns true only if the session
	 * is valid and has an open id.
	 */
	private static boolean restoreSession(String [] token) {
		// 用保存的QQ登录信息恢复会话
		if (token != null) {
			controller.getTencent().setOpenId(token[1]);
			controller.getTencent().setAccessToken(token[0], token[2]);
		}
		return controller.getTencent().isSessionValid() && controller.getTencent().getOpenId() != null;
	}
	

	/**
	 * Fire-and-forget GET whose response only goes to LoggingAjaxCallback.
	 */
	public static void requestJson(Context context, String url) {
		new AQuery(context).ajax(url, String.class,
				new LoggingAjaxCallback());
	}
	
	
	/**
	 * PNG is lossless, so the quality value 100 has no effect; when recycle is true the bitmap is
	 * recycled after compression, so the returned bytes stay usable but the caller must not draw
	 * that bitmap again.
	 */
	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		if (recycle) {
			bitmap.recycle();
		}
		byte[] result = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	public static int getStringWidth(String s) {
		int valueLength = 0;
		// 全角字符按两个宽度计算
		String chinese = "[\u0391-\uFFE5]";
		for (int i = 0; i < s.length(); i++) {
			String temp = s.substring(i, i + 1);
			if (temp.matches(chinese))
				valueLength += 2;
			else
				valueLength += 1;
		}
		return valueLength;
	}

	/**
	 * Sets the list's height to the sum of every item's measured height plus the dividers between
	 * them, e.g. three 40px rows with a 2px divider give 120 + 2 * 2 = 124; each row view is
	 * created by the adapter just for measuring.
	 */
	public static void fitListViewHeight(ListView listView) {

		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		View listItem;
		int totalHeight = 0;

		// 计算所有子项view的高度和
		for (int i = 0; i < listAdapter.getCount(); i++) {

			listItem = listAdapter.getView(i, null, listView);

			// measure(0, 0) passes UNSPECIFIED specs of size 0, so each row reports its natural
			// height regardless of the list's width.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		// The existing layout params are modified in place, so the list must already have them,
		// which it does once it sits in a layout.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);

	}
	
	/**
	 * Same as fitListViewHeight but measures only the first count rows, clamped to the adapter
	 * size: count 5 with 3 items measures 3 rows and 2 dividers.
	 */
	public static void fitListViewHeightToCount(ListView listView, int count) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		View listItem;
		int totalHeight = 0;
		int realCount = 0;

		if (count > listAdapter.getCount()) {
			realCount = listAdapter.getCount();
		} else {
			realCount = count;
		}

		// 计算所有子项view的高度和
		for (int i = 0; i < realCount; i++) {

			listItem = listAdapter.getView(i, null, listView);

			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (realCount - 1));
		listView.setLayoutParams(params);

	}
	
	public static QqShare getSecondaryController(Context context) {
		if (secondaryController == null) {
			secondaryController = new QqShare(context);
		}
		return secondaryController;
	}
	
	/**
	 * Menu whose listeners receive threadName, shareDesc and shareTag separately instead of a
	 * composed text.
	 */
	public static void showWeiboPopup(Context context, View v,
			String threadName, String shareDesc, String shareTag) {
		
		initController(context);
		String fullContent = threadName + shareTag;
		
		View shareMenu = LayoutInflater.from(context).inflate(
				R.layout.view_share_menu2, null);
		PopupWindow popupWindow = new PopupWindow(shareMenu,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView share_wechat_icon = (ImageView) shareMenu.findViewById(R.id.share_wechat_icon);
		share_wechat_icon.setOnClickListener(new WechatShareClickListener(popupWindow,
				context, threadName, shareDesc, shareTag));
		ImageView share_wechat_moments_icon = (ImageView) shareMenu.findViewById(R.id.share_wechat_moments_icon);
		share_wechat_moments_icon.setOnClickListener(new WechatMomentsShareClickListener(
				popupWindow, context, threadName, shareDesc, shareTag));
		ImageView share_weibo_icon = (ImageView) shareMenu
				.findViewById(R.id.share_weibo_icon);
		share_weibo_icon.setOnClickListener(new SinaShareClickListener(context, v,
				shareDesc, shareTag, popupWindow));
		ImageView share_qqweibo_icon = (ImageView) shareMenu.findViewById(R.id.share_qqweibo_icon);
		share_qqweibo_icon.setOnClickListener(new QqWeiboShareClickListener(context, popupWindow,
				threadName, shareDesc, shareTag, v));
		shareMenu.findViewById(R.id.share_qzone_icon).setOnClickListener(
				new QzoneShareClickListener(popupWindow, context, threadName,
						shareTag, shareDesc, v));

		ImageView share_local_icon = (ImageView) shareMenu
				.findViewById(R.id.share_local_icon);
		share_local_icon.setOnClickListener(new ShareExperienceClickListener(
				popupWindow, shareTag, context));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popAnimation);

		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		
		
	}
	
	/**
	 * Sends p as form parameters through AQuery's POST variant; the response only goes to
	 * LoggingAjaxCallback.
	 */
	public static void postForm(Context context, String url,
			HashMap<String,String> p) {
		new AQuery(context).ajax(url, p, String.class,
				new LoggingAjaxCallback());
	}
	
	private static void shareViaController(Context context, String shareContent,
			View v, String stype, String uid, String flag) {
		getSecondaryController(context).shareViewNoCheck(
				shareContent, v);
		getSecondaryController(context).setShareListener(
				new WeiboShareCallback(context, v, stype, uid,flag));

	}
	
	/**
	 * Reports a completed share: the version name, uid, share identifiers and a fixed platform
	 * name are signed with a seconds timestamp into a GET URL whose reply is only logged.
	 */
	public static void reportShare(Context context, String stype, String sid, String fid, String siteflag, String ch_to) {
		AQuery aq = new AQuery(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("do", getAppVersion(context)+"");
		params.put("uid", PrefsHelper.getString(context, "uid"));
		params.put("stype", stype);
		params.put("sid", sid);
		params.put("fid", fid);
		params.put("siteflag", siteflag);
		params.put("setType", "android");
		params.put("ch_to", ch_to);
		long time = new Date().getTime();
		params.put("t", String.valueOf(time/1000));
		String link = "http://mapi.app.example/circle_cdc/v1_0_0/api/circle/mmq_share.php";
		String signedLink = SignUtil.sign(link, params);
		aq.ajax(signedLink, String.class, new LoggingAjaxCallback());
	}
	/**
	 * Sends a webpage card to WeChat: the title is description, the body is content with forum
	 * markup stripped, and the link is target. The scene and the platform code passed last to
	 * reportShare follow isTimeline (Moments 5, chat 4), and the report goes out right after
	 * sendReq without waiting for WeChat's result.
	 */
	static void shareWebpageToWeChat(Context context, String description,
			String content, String target, String stype, String sid,
			String fid, String ch_to, boolean isTimeline) {
		ShareHelper.wxApi = WXAPIFactory.createWXAPI(context,
				context.getString(R.string.wechat_app_id));
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(context, "你还没有安装微信", Toast.LENGTH_SHORT).show();
		} else {
			if (!wxApi.isWXAppSupportAPI()) {
				Toast.makeText(context, "你安装的微信版本不支持当前API",
						Toast.LENGTH_SHORT).show();
			} else {
				// 初始化一个WXWebpageObject对象
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = target;

				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = description;
				// A null content is rejected with a toast before anything is sent or reported;
				// title and target are not checked.
				if(content==null){
					ToastUtil.show(context, "分享出错.");
					return;
				}
				// 去掉内容中的标签
				msg.description = content
						.replaceAll("\\[img[^\\[\\]]*?\\].*?\\[\\/img\\]", "")
						.replaceAll("\\[\\/?[^\\[\\]]+?\\]", "")
						.replaceAll("<br\\/>", "")
						.replaceAll("&nbsp;", "");
				// The small launcher icon is the thumbnail; it is recycled once converted to PNG
				// bytes.
				Bitmap thumb = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.ic_launcher_small);
				msg.thumbData = ShareHelper.bitmapToPngBytes(thumb, true);

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the request's transaction id.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				String ch_platform = "4";
				if (isTimeline) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					ch_platform = "5";
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
					ch_platform = "4";
				}

				ShareHelper.wxApi.sendReq(req);
				ShareHelper.reportShare(context, ch_to, stype,
						sid, fid, ch_platform);
			}
		}
	}
	
	/**
	 * Invitation card for forumName that points at the fixed share page; it runs the same install
	 * and API checks as shareWebpageToWeChat, but reports the share with fixed values before
	 * calling sendReq.
	 */
	public static void inviteToWeChat(Context context, String forumName,
			boolean isTimeline) {
		ShareHelper.wxApi = WXAPIFactory.createWXAPI(context,
				context.getString(R.string.wechat_app_id));
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(context, "你还没有安装微信", Toast.LENGTH_SHORT).show();
		} else {
			if (!wxApi.isWXAppSupportAPI()) {
				Toast.makeText(context, "你安装的微信版本不支持当前API",
						Toast.LENGTH_SHORT).show();
			} else {
				// 初始化一个WXWebpageObject对象
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www.app.example/share.html";

				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "一起加入" + forumName + "吧";
				msg.description = "示例社区开通了" + forumName + "，可以畅聊本地生活，分享孕育经验，快来一起玩转示例社区吧！";
				Bitmap thumb = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.ic_launcher_small);
				msg.thumbData = ShareHelper.bitmapToPngBytes(thumb, true);

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				if (isTimeline) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}

				String ch_platform = "4";
				if (isTimeline) {
					ch_platform = "5";
				} else {
					ch_platform = "4";
				}

				ShareHelper.reportShare(context, "1", "", "",
						"mmq", ch_platform);

				ShareHelper.wxApi.sendReq(req);
			}
		}
	}


	
	/**
	 * Reads the JPEG that saveBitmapByMd5 wrote for this url, at adDir plus the url's MD5 hex plus
	 * .jpeg; returns null if hashing fails or the file is missing, and decodeStream's null if the
	 * file cannot be decoded.
	 */
	public static Bitmap loadCachedBitmap(String url) {
		String md5 = md5Hex(url);
		if (md5 != null) {
			String target = MMApplication.adDir + md5 + ".jpeg";
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(target);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				return bitmap;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Writes the bitmap as a quality 100 JPEG named by the current milliseconds; dir is
	 * concatenated directly, so it needs a trailing separator, e.g. "/a/b/" gives /a/b/1234.jpeg.
	 */
	public static void saveBitmapToDir(String dir, Bitmap bitmap)
			throws IOException {
		// mkdir creates one level only: the cache dir first, then dir, which therefore has to sit
		// directly under an existing parent.
		File mkDir = new File(MMApplication.cacheDir);
		if (!mkDir.exists()) {
			mkDir.mkdir();
		}
		File mkPicDir = new File(dir);
		if (!mkPicDir.exists()) {
			mkPicDir.mkdir();
		}
		File file = new File(dir + new Date().getTime() + ".jpeg");
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
	}
	
	/**
	 * Counterpart of loadCachedBitmap with the same path scheme; an existing file for the same url
	 * is overwritten.
	 */
	public static void saveBitmapByMd5(String url, final Bitmap bitmap) throws IOException {
		String md5 = md5Hex(url);
		String target = MMApplication.adDir + md5 +".jpeg";
		File mkDir = new File(MMApplication.adDir);
		if (!mkDir.exists()) {
			mkDir.mkdir();
		}
		File file = new File(target);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
				bos);
		bos.flush();
		bos.close();
	}
	
	/**
	 * Returns the MD5 of the message's UTF-8 bytes as 32 lowercase hex digits, or null if MD5 or
	 * UTF-8 is unavailable.
	 */
	private static String md5Hex(String message) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(message.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");

			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		byte[] digest = md.digest();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// The 0xFF mask turns negative bytes into 0 to 255 (e.g. -1 becomes ff), and since
			// toHexString drops leading zeros, single digits are padded: byte 0x0A gives "a" and
			// is written as "0a".
			if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & digest[i]));
			}
		}

		return sb.toString();
	}
	
	/**
	 * Returns the versionName of this app's own package.
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version = info.versionName;
		return version;
	}
	
	/**
	 * Decodes the file at filePath; a null path, a missing file or undecodable data all yield
	 * null.
	 */
	public static Bitmap decodeFile(String filePath) {
		Bitmap bitmap = null;
		if (filePath != null) {
			FileInputStream fileStream = null;
			try {
				fileStream = new FileInputStream(filePath);
				bitmap = BitmapFactory.decodeStream(fileStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fileStream != null) {
					try {
						fileStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}	
	
	/**
	 * Only apps with a launcher activity are found: all MAIN/LAUNCHER activities are listed and
	 * compared by package name, and a null or empty name gives false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		if (packageName != null && !"".equals(packageName)) {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> pinfo = packageManager.queryIntentActivities(
					intent, 0);

			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).activityInfo.packageName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Always builds a new primary QQ controller, discarding the previous one, and resets both
	 * flags; each menu method and shareToAll call it first.
	 */
	public static void initController(Context context) {
		controller = new QqShare(context);
		pendingReset = false;
		shareThread = true;
	}
	
	/**
	 * Same fire-and-forget GET as requestJson.
	 */
	public static void requestGet(Context context, String url) {
		new AQuery(context).ajax(url, String.class, new LoggingAjaxCallback());
	}
	
}
