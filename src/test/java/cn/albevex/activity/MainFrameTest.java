package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.fragment.CircleFragment;
import cn.albevex.fragment.HotPointFragment;
import cn.albevex.fragment.Main;
import cn.albevex.fragment.MineNoLoadFragment;
import cn.albevex.fragment.MineYesLoadFragment;
import cn.albevex.fragment.SameCityFragment;
import cn.albevex.fragment.VichineFragment;
import cn.albevex.stub.StubServer;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

/** The main frame after a login and for a guest: the default tab, the five tabs and the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

	@Test
	public void afterLoginStartsOnVaccineTabSwitchesTabsAndOpensMenu() {
		StubServer.start();
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		Login login = (Login) Start.startActivity(new Intent(app, Login.class).putExtra("isLaunch", "isLaunch"));
		((EditText) login.findViewById(R.id.et_username)).setText("小雨妈妈");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.my).performClick();
		Start.settle();
		MainFrame frame = (MainFrame) Start.startActivity(shadowOf(app).getNextStartedActivity());

		// First launches open the vaccine tab; the daily credit is stored and the reminder service asked to refresh.
		Main main = (Main) frame.getSupportFragmentManager().findFragmentById(R.id.main_big);
		assertShown(frame, VichineFragment.class, 5);
		assertEquals("北京", main.tx4.getText().toString());
		assertFalse("".equals(PrefsUtil.getString(app, "Addjifentime")));
		assertEquals("cn.albevex.vichine.REMIND_SERVICE", shadowOf(app).getNextStartedService().getAction());

		Class<?>[] tabs = { CircleFragment.class, MineYesLoadFragment.class, HotPointFragment.class,
				SameCityFragment.class, VichineFragment.class };
		View[] icons = { main.icon1_lay, main.icon2_lay, main.icon3_lay, main.icon4_lay, main.icon5_lay };
		for (int i = 0; i < tabs.length; i++) {
			icons[i].performClick();
			Start.settle();
			assertShown(frame, tabs[i], i + 1);
		}
		MainFrame.sm.showMenu();
		assertTrue(frame.findViewById(R.id.menu_frame).isShown());
		MainFrame.sm.showContent();
		assertFalse(frame.findViewById(R.id.menu_frame).isShown());
	}

	@Test
	public void guestStartsOnCircleTabAfterTenLaunchesAndGetsGuestMineTab() {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// From the 11th launch on, a new process keeps its defaults: timesLimit 0 (the circle tab), state 1.
		PrefsUtil.saveUserValues(app, new String[] { "vichine_times", "10" });
		MMApplication.timesLimit = 0;
		MMApplication.state = 1;
		MainFrame frame = (MainFrame) Start.startActivity(new Intent(app, MainFrame.class));
		Main main = (Main) frame.getSupportFragmentManager().findFragmentById(R.id.main_big);
		assertShown(frame, CircleFragment.class, 1);
		main.icon2_lay.performClick();
		Start.settle();
		assertShown(frame, MineNoLoadFragment.class, 2);
	}

	/** Exactly one tab fragment stands shown in the frame, and the app's state names its tab. */
	private static void assertShown(MainFrame frame, Class<?> tab, int state) {
		Fragment shown = null;
		for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.frame) {
				assertEquals(null, shown);
				shown = f;
			}
		}
		assertEquals(tab, shown.getClass());
		assertEquals(state, MMApplication.state);
	}
}
