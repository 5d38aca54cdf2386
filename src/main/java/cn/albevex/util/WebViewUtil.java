/*
 * Opens the community page in the WebViewDetail activity, either directly or from a click on a
 * layout's button.
 */
package cn.albevex.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.albevex.activity.R;
import cn.albevex.activity.WebViewDetail;

public class WebViewUtil {
    
    /**
     * 显示中国最火的辣妈社区
     */
    public static void openCommunity(Context context) {
        Intent intent;
        intent = new Intent(context, WebViewDetail.class);
        // The "urlpath" and "title" extras carry the address and heading to WebViewDetail.
        intent.putExtra("urlpath", "http://community.example/wap.html");
        intent.putExtra("title", "中国最火的辣妈社区");
        // No new-task flag is added, so context should be an Activity.
        context.startActivity(intent);
    }
    
    public static void bindCommunityButton(View view, Context context) {
        // view must contain communit_button, else findViewById returns null and this call throws.
        view.findViewById(R.id.communit_button).setOnClickListener(new OpenCommunityClickListener(context));
    }
}
