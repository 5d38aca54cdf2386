/*
 * Handles a click on an unfollowed fan row. It reads the uid from preferences on each click and
 * opens Login for result with show_type "3" when the uid is empty. Otherwise it passes the bound
 * position to the callback's add.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

class OtherFanFollowClickListener implements View.OnClickListener {
	final OtherFanAdapter adapter;
	private final int position;

	OtherFanFollowClickListener(	OtherFanAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		// Not cached, so a login between clicks is seen on the next click.
		String userId = PrefsUtil.getString(adapter.context, "uid");
		//用户未登录
		if(userId.equals("")){
			Intent intent = new Intent(adapter.context,Login.class);
			intent.putExtra("show_type", "3");
			ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, intent);
		}else{
			adapter.callback.add(this.position);
		}
	}

}
