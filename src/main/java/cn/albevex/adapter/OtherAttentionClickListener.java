/*
 * Handles the follow button of an attention row. It reads the uid from preferences on each click
 * and opens Login for result with show_type "3" when the uid is empty. Otherwise it calls the
 * callback's cancle when the bean's attention is "1", or add for any other value, passing the row
 * position.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.bean.OtherAttentionBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;

class OtherAttentionClickListener implements View.OnClickListener {
	final OtherAttentionAdapter adapter; 
	private final OtherAttentionBean attention;
	private final int position;

	OtherAttentionClickListener(OtherAttentionAdapter adapter,OtherAttentionBean attention,final int position) { 
		this.adapter = adapter;
		this.attention = attention;
		this.position = position;
	}

	public void onClick(View v) {
		String userId = PrefsUtil.getString(adapter.context, "uid");
		
		//用户未登录
		if(userId.equals("")){
			Intent intent = new Intent(adapter.context,Login.class);
			intent.putExtra("show_type", "3");
			ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, intent);
		}else{
			// The bean is checked at click time, so an attention change after binding decides the
			// action even before the row is rebound.
			if("1".equals(attention.getAttention())){
				adapter.callback.cancle(this.position);
			}else{
				adapter.callback.add(this.position);
			}
		}
	}

}
