/*
 * Handles a click on one row's unfollow control for the position fixed at construction, going
 * through the adapter's context, activity and callback.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

/**
 * Unfollows a mutual follow, or opens the login screen instead when no user is stored.
 */
class MutualUnfollowClickListener implements View.OnClickListener {
    
    final AttentionListAdapter adapter;
    private final int position;

    MutualUnfollowClickListener(AttentionListAdapter adapter,int position) {
        this.adapter = adapter;
        // The position is captured once. If the listener stayed on a row rebound to another
        // position, it would still report the old position.
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        // A stored uid equal to the empty string counts as signed out. The login screen is then
        // opened for a result with show_type "3". Otherwise the adapter's callback receives cancle
        // for the captured position.
        if (PrefsUtil.getString(adapter.context, "uid").equals("")) {
            Intent i = new Intent(adapter.context, Login.class);
            i.putExtra("show_type", "3");
            ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, i);
        } else {
            adapter.callback.cancle(position);
        }
    }
}
