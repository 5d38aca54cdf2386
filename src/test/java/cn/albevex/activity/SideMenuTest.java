/*
 * Logs in from a launch-mode Login and builds the MainFrame that Login started under a controller.
 * The controller is kept so the frame can later be paused and resumed. The side menu is opened
 * from the circle tab. Each entry is clicked and the screen or data it starts is checked. Last,
 * the night skin is switched on in Setting while the frame is paused, and the menu's search hint
 * colour is compared before and after.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.albevex.Start;
import cn.albevex.fragment.CircleFragment;
import cn.albevex.stub.StubServer;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

/** The side menu opened from a tab's menu button: each entry reaches its screen, and the menu follows the night skin. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	@BeforeClass
	public static void server() {
		// Up before the Application asks for the red-packet page.
		StubServer.start();
	}

	@Test
	public void entriesOpenTheirScreensAndMenuFollowsNightSkin() {
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// With the isLaunch extra, a successful login starts MainFrame, which is taken below as
		// the next started activity.
		Login login = (Login) Start.startActivity(new Intent(app, Login.class).putExtra("isLaunch", "isLaunch"));
		((EditText) login.findViewById(R.id.et_username)).setText("小雨妈妈");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.my).performClick();
		Start.settle();
		MMApplication.timesLimit = 0;
		// Built through a controller rather than Start.startActivity, so that pause and resume can
		// be driven later.
		ActivityController<MainFrame> controller = Robolectric.buildActivity(MainFrame.class,
				shadowOf(app).getNextStartedActivity()).setup();
		Start.settle();
		MainFrame frame = controller.get();
		// The circle tab at index 1 must be shown. Its open_square_img opens the side menu.
		MainFrameTest.assertShown(frame, CircleFragment.class, 1).getView().findViewById(R.id.open_square_img)
				.performClick();
		assertTrue(frame.findViewById(R.id.menu_frame).isShown());

		// This array and screens are parallel: clicking entries[i] must start screens[i].
		int[] entries = { R.id.good_gift, R.id.nearby_mama_lay, R.id.sameage_circle, R.id.samehospital_circle,
				R.id.app_recommend, R.id.iv_setting };
		Class<?>[] screens = { GoodGravidityGift.class, NearbyMama.class, AllSameAgeCircleList.class,
				AllHospitalCircleList.class, AppRecommendList.class, Setting.class };
		for (int i = 0; i < entries.length; i++) {
			frame.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		frame.findViewById(R.id.ll_search).performClick();
		// Search is opened for the "mmq" site.
		assertEquals("mmq", shadowOf(app).getNextStartedActivity().getStringExtra("site"));
		// The member has a baby birthday: the same-birthday list of that day.
		frame.findViewById(R.id.syngenetic_lot).performClick();
		Intent lot = shadowOf(app).getNextStartedActivity();
		assertEquals(SyngeneticLot.class.getName(), lot.getComponent().getClassName());
		// The birthday passed on is the logged-in member's stored bb_birthday.
		assertEquals(PrefsUtil.getUserPref(app, "bb_birthday"), lot.getStringExtra("bb_birthday"));
		// The red-packet page: the configured page with the member's uid and session.
		frame.findViewById(R.id.hongbao).performClick();
		Intent hongbao = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewDetail.class.getName(), hongbao.getComponent().getClassName());
		// The URL is the configured page with uid and hash appended from the member's stored
		// preferences.
		assertEquals("http://www.portal.example/hongbao.html?from=app&uid=" + PrefsUtil.getUserPref(app, "uid")
				+ "&hash=" + PrefsUtil.getUserPref(app, "hash"), hongbao.getStringExtra("urlpath"));
		frame.findViewById(R.id.feed_use).performClick();
		// The trial entry opens its page by a data URI, not through WebViewDetail.
		assertEquals("http://trial.example/", shadowOf(app).getNextStartedActivity().getDataString());

		// Switching to the night skin in the settings repaints the menu when the frame shows again.
		TextView search = (TextView) frame.findViewById(R.id.tv_search);
		// The day skin colours the hint with postsList_Font2.
		assertEquals(app.getResources().getColor(R.color.postsList_Font2), search.getCurrentHintTextColor());
		// The frame is paused before Setting opens, as it would be when Setting covers it.
		controller.pause();
		Setting setting = (Setting) Start.startActivity(new Intent(app, Setting.class));
		setting.findViewById(R.id.setting_model).performClick();
		Start.settle();
		controller.resume();
		// Only after resume does the hint carry the night colour, so the repaint happens when the
		// frame returns.
		assertEquals(app.getResources().getColor(R.color.nightTextColor1), search.getCurrentHintTextColor());
	}
}
