/*
 * Umeng post listener for a Sina share. Status 200 requests credit for the view, reports title,
 * info and URL with a trailing "6", and shows a short success toast. Any other status shows a
 * short failure toast.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class SinaPostListener implements SnsPostListener {
	private final Context context;
	private final View view;
	private final String title;
	private final String info;
	private final String url;

	SinaPostListener(Context context, View view, String title, String info, String url){
		this.context = context;
		this.view = view;
		this.title = title;
		this.info = info;
		this.url = url;
	}
	
	@Override
	public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {

		// Only exactly 200 counts as success; every other code, including other 2xx values, takes
		// the failure branch.
		if (status == 200) {
			ShareHelper.requestCredit(context, view);
            ShareHelper.reportShare(context, "1", title, info, url, "6");
			Toast.makeText(context, "新浪分享成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, "新浪分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart() {
		
	}

}
