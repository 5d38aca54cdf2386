/*
 * Umeng post listener. On success (status 200) it requests credit for the view and reports title,
 * info, URL and image URL with a trailing "6", showing no toast. Any other status shows a toast
 * with the code.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class SnsShareListener implements SnsPostListener {
	private final Context context;
	private final String title;
	private final String info;
	private final String url;
	private final String imgUrl;
	private final View view;
	
	SnsShareListener(Context context, View view, String title, String info, String url, String imgUrl){
		this.context = context;
		this.view = view;
		this.title = title;		
		this.info = info;
		this.url = url;
		this.imgUrl = imgUrl;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA ssoHandler, int status, SocializeEntity socializeEntity) {

		if (status == 200) {
			ShareHelper.requestCredit(context, view);
            ShareHelper.reportShare(context, title, info, url, imgUrl, "6");
		}else{
			String error = "";
			// Only -101 adds the "没有授权" text: status -101 gives "分享失败[-101] 没有授权", while 500 gives
			// "分享失败[500] " with a trailing space.
			if(status == -101){
				error = "没有授权";
			}
			Toast.makeText(context, "分享失败[" + status +"] " + error, Toast.LENGTH_SHORT).show();
		}
	}
}
