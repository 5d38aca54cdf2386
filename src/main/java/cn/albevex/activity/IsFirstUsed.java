/*
 * Picks the first screen at startup from stored preferences: an empty first-use flag opens Guide,
 * else an empty uid opens LoginShow, else Launch, and this activity then finishes so it leaves the
 * back stack.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.albevex.util.PrefsUtil;

public class IsFirstUsed extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String isFirstUsed = PrefsUtil.getPref(this, "IsFirstUsed");
		String uid = PrefsUtil.getUserPref(this, "uid");
		if(isFirstUsed.equals("")){
			//不存在，则说明第一次运行
			startActivity(new Intent(this, Guide.class));
		}else if("".equals(uid)){
			startActivity(new Intent(this, LoginShow.class));
		}else{
			//非第一次运行
			startActivity(new Intent(this, Launch.class));
		}
		finish();
	}
}
