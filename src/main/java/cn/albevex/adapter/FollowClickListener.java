package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

/**
 * Follow button click. An empty uid means no login, so it opens Login with show_type "3" for a
 * result. Otherwise it passes the row position to the adapter's callback.
 */
class FollowClickListener implements View.OnClickListener {
    final AttentionListAdapter owner;
	private final int position;

	FollowClickListener(AttentionListAdapter attentionListAdapter, int i) {
	    owner=attentionListAdapter;
		position=i;
	}

	@Override
	public void onClick(View arg0) {
		if (PrefsUtil.getString(owner.context, "uid")
				.equals("")) {
			Intent intent = new Intent(owner.context, Login.class);
			intent.putExtra("show_type", "3");
			ActivityStackManager.getInstance().startActivityForResultDefault(owner.activity, intent);
		} else
			owner.callback.add(position);
	}
}
