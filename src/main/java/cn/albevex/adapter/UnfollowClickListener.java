/*
 * Unfollow button handler for a followed row: when no user id is stored it opens Login, otherwise
 * it passes the row's position to the attention listener's cancle.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

class UnfollowClickListener implements View.OnClickListener {
    final SameHospitalAdapter adapter;
    private final int position;

    UnfollowClickListener(SameHospitalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Refreshes the cached id from preferences while it is empty and stores it back on the
        // adapter.
        if ("".equals(adapter.userId))
            adapter.userId = PrefsUtil.getString(adapter.context, "uid");
        if (adapter.userId.equals("")) {
            Intent i = new Intent(adapter.context, Login.class);
            ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, i);
        } else {
            adapter.attentionListener.cancle(position);
        }
    }
}
