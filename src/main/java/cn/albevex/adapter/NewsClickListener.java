/*
 * Opens the UserInfo screen for a news item's author when the avatar is tapped. The author id goes
 * in as "onesuid" and the author name as "onesname", and the screen is started through
 * ActivityStackManager with the adapter's activity.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.UserInfo;
import cn.albevex.bean.NewsBean;
import cn.albevex.util.ActivityStackManager;

class NewsClickListener implements View.OnClickListener {
    private final NewsBean bean;
    final NewsAdapter adapter;

    NewsClickListener(NewsAdapter newsAdapter, NewsBean bean) {
        this.adapter = newsAdapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, UserInfo.class);
        intent.putExtra("onesuid", bean.getAuthorid());
        intent.putExtra("onesname", bean.getAuthor());
        ActivityStackManager.getInstance().startActivity(adapter.activity, intent);
    }
}
