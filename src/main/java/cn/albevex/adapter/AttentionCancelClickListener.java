/*
 * Click handler for the follow button of one attention-list row, holding the adapter and that
 * row's position. When the stored "uid" preference is the empty string, it starts Login for a
 * result with show_type "3". Otherwise it passes the position to the adapter's callback.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

class AttentionCancelClickListener implements View.OnClickListener{
	final AttentionListAdapter2 adapter;
	private final int position;
	AttentionCancelClickListener(AttentionListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (PrefsUtil.getString(adapter.context,"uid").equals("")){
			Intent intent = new Intent(adapter.context,Login.class);
			intent.putExtra("show_type","3");
			ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity,intent);
		}else{
			adapter.callback.cancle(position);
		}
	}	
}
