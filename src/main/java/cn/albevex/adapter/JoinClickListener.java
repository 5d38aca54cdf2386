/*
 * Click handler that CircleAdapter sets on the join button when a circle's ismygroup is "1". It
 * first logs the event "quan_outquan" and then reads the saved uid. An empty uid opens Login with
 * show_type "6" for a result through ActivityStackManager. Any other uid calls the adapter's
 * CircleAttentionListener with the row's position, the circle and attention true.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.bean.CricleBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.EventReporter;
import cn.albevex.util.PrefsUtil;

class JoinClickListener implements View.OnClickListener {
    private final CricleBean circle;
    private final int position;
    final CircleAdapter adapter;

    JoinClickListener(CircleAdapter circleAdapter, int position, CricleBean circle) {
        this.adapter = circleAdapter;
        this.position = position;
        this.circle = circle;
    }

    @Override
    public void onClick(View arg0) {
        EventReporter.reportEvent(adapter.context, "quan_outquan");
        String uid = PrefsUtil.getString(adapter.context, "uid");
        // PrefsUtil.getString must not return null here, since equals is called on its result.
        if (uid.equals("")) {
            Intent intent = new Intent(adapter.context, Login.class);

            intent.putExtra("show_type", "6");

            ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, intent);
        } else {
            adapter.listener.doByAtteition(position, circle, true);
        }
    }
}
