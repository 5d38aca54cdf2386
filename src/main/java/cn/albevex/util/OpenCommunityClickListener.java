/*
 * Click handler that opens the community page through WebViewUtil.openCommunity with the context
 * given at construction; WebViewUtil.bindCommunityButton installs it.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;

class OpenCommunityClickListener implements View.OnClickListener {
    private final Context context;
    
    OpenCommunityClickListener(Context context) {
        this.context = context;
    }
    
    @Override
    public void onClick(View v) {
        WebViewUtil.openCommunity(context);
    }
}
