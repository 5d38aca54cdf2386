/*
 * Handles a click on a followed row. If the adapter's cached uid is empty, it re-reads the uid. If
 * the user is still logged out, it opens Login for result with show_type "3"; otherwise it passes
 * the bound position to the callback's cancle.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

class NearlyUnfollowClickListener implements View.OnClickListener {
	final NearlyMamaAdapter adapter;
	private final int position;

	NearlyUnfollowClickListener(NearlyMamaAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		//为空时应该重新获取一次
		if("".equals(adapter.userId)){
			adapter.userId = PrefsUtil.getString(adapter.context, "uid");
		}
		//用户登录
		if(adapter.userId.equals("")){
			Intent intent = new Intent(adapter.context,Login.class);
			intent.putExtra("show_type", "3");
			ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, intent);
		}else{
			adapter.callback.cancle(this.position);
		}
	}

}
