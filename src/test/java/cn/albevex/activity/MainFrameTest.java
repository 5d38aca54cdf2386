package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.albevex.Start;
import cn.albevex.fragment.CircleFragment;
import cn.albevex.fragment.HotPointFragment;
import cn.albevex.fragment.Main;
import cn.albevex.fragment.MineNoLoadFragment;
import cn.albevex.fragment.MineYesLoadFragment;
import cn.albevex.fragment.SameCityFragment;
import cn.albevex.fragment.VichineFragment;
import cn.albevex.receiver.HomeReceiver;
import cn.albevex.stub.StubServer;
import cn.albevex.util.ConfirmDialog;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

/** The main frame after a login and for a guest: the default tab, the five tabs, the side menu, writing and exit. */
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

		// The circle tab's menu button opens the side menu; Back closes it, a second Back asks to exit.
		main.icon1_lay.performClick();
		Start.settle();
		assertFalse(frame.findViewById(R.id.menu_frame).isShown());
		assertShown(frame, CircleFragment.class, 1).getView().findViewById(R.id.open_square_img).performClick();
		assertTrue(frame.findViewById(R.id.menu_frame).isShown());
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(frame.findViewById(R.id.menu_frame).isShown());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ConfirmDialog && exit.isShowing());
		exit.findViewById(R.id.cancel_id).performClick();
		assertFalse(exit.isShowing() || frame.isFinishing());

		// A member's write button opens post writing.
		frame.findViewById(R.id.write_img).performClick();
		assertEquals(CircleWritePosts.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The Home key is seen, and the next resume reports the re-opening.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		Start.settle();
		assertTrue(HomeReceiver.isResume);
		frame.onResume();
		assertFalse(HomeReceiver.isResume);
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

		// A guest's write button asks for a login first.
		frame.findViewById(R.id.write_img).performClick();
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("show_type"));

		// Signed in, the Mine tab shows the member's page alone.
		SameCityTest.login("小雨妈妈", false);
		assertShown(frame, MineYesLoadFragment.class, 2);
	}

	/** Exactly one tab fragment stands shown in the frame, and the app's state names its tab. */
	static Fragment assertShown(MainFrame frame, Class<?> tab, int state) {
		Fragment shown = null;
		for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.frame) {
				assertEquals(null, shown);
				shown = f;
			}
		}
		assertEquals(tab, shown.getClass());
		assertEquals(state, MMApplication.state);
		return shown;
	}
}
