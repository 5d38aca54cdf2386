/*
 * Umeng post listener that behaves the same as SnsShareListener. Status 200 requests credit for
 * the view and reports title, info, URL and image URL with a trailing "6", without a toast. Any
 * other status toasts the code.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class SnsShareResultListener implements SnsPostListener {
    private final Context context;
    private final View view;
    private final String title;
    private final String info;
    private final String url;
    private final String imgUrl;

    SnsShareResultListener(Context context, View view, String title, String info, String url, String imgUrl) {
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
            // Credit is requested before the report, and both run only on the success branch.
            ShareHelper.requestCredit(context, view);
            ShareHelper.reportShare(context, title, info, url, imgUrl, "6");
        } else {
            String error = "";
            // Only -101 gets extra text; status 40000, for example, toasts "分享失败[40000] " with an
            // empty suffix.
            if (status == -101) {
                error = "没有授权";
            }
            Toast.makeText(context, "分享失败[" + status + "] " + error, Toast.LENGTH_SHORT).show();
        }
    }

}
