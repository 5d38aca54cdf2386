/*
 * Handles a click on the "followed" button of a SyngeneticLotAdapter row. It refills the adapter's
 * cached uid if that is empty, then either opens Login for a result or passes the row position to
 * the adapter callback's cancle.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

class LotFollowCancelListener implements View.OnClickListener {
    private final int position;
    final SyngeneticLotAdapter adapter;

    LotFollowCancelListener(final SyngeneticLotAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        final Context ctx = adapter.context;
        // Preferences are consulted only while the shared uid is empty, and the value found is
        // written back into the adapter for later clicks.
        if ("".equals(adapter.uid)) {
            adapter.uid = PrefsUtil.getString(ctx, "uid");
        }
        if (adapter.uid.equals("")) {
            Intent intent = new Intent(ctx, Login.class);
            intent.putExtra("show_type", "3");
            ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, intent);
        } else {
            adapter.callback.cancle(position);
        }
    }
}
