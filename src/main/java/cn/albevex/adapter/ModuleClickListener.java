/*
 * Opens PostsList for the module tapped in a ForumExpandableAdapter row. Each click logs
 * "city_forumlist", then puts the ModuleBean under "moduleBean" and the adapter's site under
 * "site". The site is read when the tap happens, not when the row was bound, so setSite also
 * reaches rows already on screen.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.albevex.activity.PostsList;
import cn.albevex.bean.ModuleBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.EventReporter;

class ModuleClickListener implements View.OnClickListener {
    ModuleBean moduleBean;
    Activity activity;
    final ForumExpandableAdapter adapter;

    public ModuleClickListener(ForumExpandableAdapter forumExpandableAdapter, Activity activity,
                               ModuleBean moduleBean) {
        this.adapter = forumExpandableAdapter;
        this.activity = activity;
        this.moduleBean = moduleBean;
    }

    @Override
    public void onClick(View arg0) {
        EventReporter.reportEvent(adapter.context, "city_forumlist");
        Intent intent = new Intent(adapter.context, PostsList.class);
        intent.putExtra("moduleBean", moduleBean);
        intent.putExtra("site", adapter.site);
        ActivityStackManager.getInstance().startActivity(activity, intent);
    }
}
