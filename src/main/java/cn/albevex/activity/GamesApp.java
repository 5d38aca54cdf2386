/*
 * Shows a titled screen holding a UsualToolsFragmentAll, which gets appTid as its "app_tid"
 * argument. Subclasses set appTid and title before calling onCreate, since both are read here.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.fragment.UsualToolsFragmentAll;
import cn.albevex.util.SkinConfig;

/**
 * 游戏：游戏类应用的列表，与常用工具的列表相同
 */
public class GamesApp extends FragmentActivity {
	String appTid = "2";// 应用分类：2游戏 3早教
	String title = "游戏";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The skin theme is applied before super.onCreate and setContentView, so the inflated
		// layout uses it.
		setTheme(new SkinConfig(this).getSkinResId());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		UsualToolsFragmentAll apps = new UsualToolsFragmentAll();
		Bundle args = new Bundle();
		args.putString("app_tid", appTid);
		apps.setArguments(args);
		// After recreation the fragment manager restores the earlier fragment, so adding again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment, apps).commit();
		}
	}
}
