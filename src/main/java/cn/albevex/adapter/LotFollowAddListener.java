/*
 * Handles a click on the follow button of a SyngeneticLotAdapter row. It makes sure the adapter's
 * cached uid is filled, then either opens Login for a result or passes the row position to the
 * adapter callback's add.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

class LotFollowAddListener implements View.OnClickListener {
    private final int position;
    final SyngeneticLotAdapter adapter;

    LotFollowAddListener(final SyngeneticLotAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        final Context ctx = adapter.context;
        // The uid is re-read from preferences only while it is empty, so a login finished after
        // the adapter was built is picked up on the next click.
        if ("".equals(adapter.uid)) {
            adapter.uid = PrefsUtil.getString(ctx, "uid");
        }
        if (adapter.uid.equals("")) {
            Intent intent = new Intent(ctx, Login.class);
            intent.putExtra("show_type", "3");
            ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, intent);
        } else {
            adapter.callback.add(position);
        }
    }
}
