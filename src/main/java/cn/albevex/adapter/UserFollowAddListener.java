/*
 * Handles a follow click on a UserListAdapter row. With no uid saved in preferences it opens Login
 * for a result; otherwise it passes the row position to the callback's add.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

class UserFollowAddListener implements View.OnClickListener {
    private final int position;
    final UserListAdapter owner;

    UserFollowAddListener(final UserListAdapter o, final int p) {
        owner = o;
        position = p;
    }

    @Override
    public void onClick(final View v) {
        final Context ctx = owner.context;
        // The uid is read from preferences on every click, so a login made since the list appeared
        // takes effect at once.
        if (PrefsUtil.getString(ctx, "uid").equals("")) {
            Intent intent = new Intent(ctx, Login.class);
            intent.putExtra("show_type", "3");
            ActivityStackManager.getInstance().startActivityForResultDefault(owner.activity, intent);
        } else {
            owner.callback.add(position);
        }
    }
}
