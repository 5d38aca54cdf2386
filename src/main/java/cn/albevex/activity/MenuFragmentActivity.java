/*
 * Puts the menu_frame layout behind the sliding menu and fills it with a new Menu fragment, so
 * subclasses such as MainFrame have the menu before their own onCreate continues.
 */
package cn.albevex.activity;

import android.os.Bundle;

import cn.albevex.fragment.Menu;

import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * @类名: MenuFragmentActivity.java
 * @包名: cn.albevex.activity
 */
public class MenuFragmentActivity extends SlidingFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new Menu()).commit();
	}

}
