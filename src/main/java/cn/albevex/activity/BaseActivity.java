/*
 * Base for the app's activities. It applies the theme from SkinConfig before super.onCreate,
 * registers each activity with ActivityStackManager and removes it again in finish. It forwards
 * pause and resume to MobclickAgent and sets ShareHelper.pendingReset on pause and finish,
 * clearing it on resume.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.albevex.receiver.HomeReceiver;
import cn.albevex.util.ActionReporter;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SkinConfig;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity{
	
	private int themes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SkinConfig skin=new SkinConfig(this);
		themes=skin.getSkinResId();
		setTheme(themes);
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		ActivityStackManager.getInstance().addActivity(this);
	}

	@Override
	protected void onPause() {
		ShareHelper.pendingReset = true;
		
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		ShareHelper.pendingReset = false;
		MobclickAgent.onResume(this);
		if (HomeReceiver.isResume) {
			// The flag is cleared before reporting, so the open-client action is reported once
			// each time it is set.
			HomeReceiver.isResume = false;
			new ActionReporter().reportAction(this, "BM_ACTION_OPENCLIENT");
		}
		
		super.onResume();
	}

	@Override
	public void finish() {
		ShareHelper.pendingReset = true;
		ActivityStackManager.getInstance().removeActivity(this);
		super.finish();
	}

	public int getThemes() {
		return themes;
	}

	public void setThemes(int themes) {
		this.themes = themes;
	}
	

}
