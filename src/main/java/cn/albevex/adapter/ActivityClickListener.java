/*
 * Opens the post detail screen for one activities-list row. The listener keeps the row's bean and
 * its owning adapter, and on click passes the bean's values plus the adapter's list type through
 * ActivityStackManager.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.PostsDetail;
import cn.albevex.bean.ActivitiesBean;
import cn.albevex.util.ActivityStackManager;

class ActivityClickListener implements View.OnClickListener {
	final ActivitiesAdapter owner;

	ActivityClickListener(ActivitiesAdapter owner, ActivitiesBean bean) {
		this.owner = owner;
		this.bean = bean;
	}

	private final ActivitiesBean bean;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, PostsDetail.class);

		intent.putExtra("tid", bean.getIsback());
		intent.putExtra("fid", bean.getFid());
		intent.putExtra("site", owner.listType);
		ActivityStackManager.getInstance().startActivity(owner.activity, intent);

	}
}
