/*
 * Follow button handler for one row: when no user id is stored it opens the Login screen,
 * otherwise it asks the adapter's attention listener to follow that position.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

class FollowClickListener2 implements View.OnClickListener {
    final SameHospitalAdapter adapter;
    private final int position;

    FollowClickListener2(SameHospitalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Refreshes the adapter's cached id from preferences, so a login finished after the
        // adapter was built is picked up for this and later taps.
        if ("".equals(adapter.userId))
            adapter.userId = PrefsUtil.getString(adapter.context, "uid");
        if (adapter.userId.equals("")) {
            Intent i = new Intent(adapter.context, Login.class);
            ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, i);
        } else {
            adapter.attentionListener.add(position);
        }
    }
}
