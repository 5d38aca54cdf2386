/*
 * Shares a webpage to WeChat with every argument from the caller. It closes the popup, logs two
 * events and calls ShareHelper.shareWebpageToWeChat, passing the three extra strings through where
 * WechatMomentsShareClickListener passes fixed "0", "" and "".
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class WechatMomentsShareFullClickListener implements View.OnClickListener {
    private final PopupWindow popupWindow;
    private final Context context;
    private final String title;
    private final String content;
    private final String extra;
    private final String extraOne;
    private final String extraTwo;
    private final String extraThree;

    WechatMomentsShareFullClickListener(PopupWindow popupWindow, Context context,
                                        String title, String content, String extra,
                                        String extraOne, String extraTwo, String extraThree) {
        this.popupWindow = popupWindow;
        this.context = context;
        this.title = title;
        this.content = content;
        this.extra = extra;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        EventReporter.reportEvent(context, "detail_sharetowechatquan");
        EventReporter.reportEvent(context, "set_sharetowechatquan");
        // The fixed arguments here are "1" and true, against "2" and true in
        // WechatMomentsShareClickListener. The caller's extraOne, extraTwo and extraThree take the
        // places of that class's fixed strings.
        ShareHelper.shareWebpageToWeChat(context, title, content, extra, extraOne, extraTwo, extraThree, "1", true);
    }
}
