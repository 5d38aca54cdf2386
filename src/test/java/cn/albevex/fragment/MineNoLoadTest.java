/*
 * Drives a guest's Mine tab through Robolectric: it opens the main frame, clicks icon2_lay to show
 * the tab, and takes the view of the MineNoLoadFragment found among the frame's fragments. Each
 * entry is then clicked and the started intent is read from a shadow. Entries that start a plain
 * activity are read from the application's shadow. Entries that ask for a result are read from the
 * frame's shadow, and `receiveResult` feeds an answer back to them. The circle and hospital
 * entries are each clicked twice, because the first click asks for a value and only the second,
 * after the value is set, opens the list.
 */
package cn.albevex.fragment;

import static cn.albevex.fragment.MineYesLoadTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.activity.IsHaveBB;
import cn.albevex.activity.Login;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.MyHospitalCircle;
import cn.albevex.activity.R;
import cn.albevex.activity.SameCirclePosts;
import cn.albevex.activity.SameHospitalList;
import cn.albevex.activity.Setting;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** A guest's Mine tab: login, the age circle and hospital entries, settings and the trends sub-tab. */
@RunWith(RobolectricTestRunner.class)
public class MineNoLoadTest {

	@Test
	public void guestEntriesOpenTheirScreensAndTakeTheirResults() {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		MainFrame frame = (MainFrame) Start.startActivity(new Intent(app, MainFrame.class));
		frame.findViewById(R.id.icon2_lay).performClick();
		Start.settle();
		View tab = null;
		// The loop keeps the last matching fragment; if none matches, `tab` stays null and the
		// first `findViewById` throws a `NullPointerException`.
		for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineNoLoadFragment) {
				tab = f.getView();
			}
		}

		tab.findViewById(R.id.login_img).performClick();
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		tab.findViewById(R.id.tv_set).performClick();
		assertEquals(Setting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// No stage yet: the circle entry asks for one; once set, it opens that age's circle.
		tab.findViewById(R.id.mycircle_lay).performClick();
		// The first circle click starts an activity for a result from the frame, so it is read
		// from the frame's shadow and not the application's.
		Intent stage = shadowOf(frame).getNextStartedActivityForResult().intent;
		assertEquals(IsHaveBB.class.getName(), stage.getComponent().getClassName());
		// Both prefs are written before the result arrives, so the fragment can build the label
		// from them when it handles result code 3 with null data.
		PrefsUtil.savePrefs(app, new String[] { "bb_type", "3" });
		PrefsUtil.savePrefs(app, new String[] { "bb_birthday", "2014-05-01" });
		shadowOf(frame).receiveResult(stage, 3, null);
		// The label comes from the saved birthday: 2014-05-01 gives year 2014 and month 5.
		assertEquals("2014年5月宝宝圈", text(tab, R.id.my_age_circle));
		tab.findViewById(R.id.mycircle_lay).performClick();
		Intent circle = shadowOf(app).getNextStartedActivity();
		assertEquals(SameCirclePosts.class.getName(), circle.getComponent().getClassName());
		// The circle screen receives the raw birthday string as `fname`.
		assertEquals("2014-05-01", circle.getStringExtra("fname"));

		tab.findViewById(R.id.mycircle_hospital).performClick();
		Intent hospitals = shadowOf(frame).getNextStartedActivityForResult().intent;
		assertEquals(MyHospitalCircle.class.getName(), hospitals.getComponent().getClassName());
		// Result code 4 carries the chosen name in the `hospital` extra, and the label then shows
		// that same text.
		shadowOf(frame).receiveResult(hospitals, 4, new Intent().putExtra("hospital", "北京妇产医院"));
		assertEquals("北京妇产医院", text(tab, R.id.my_age_hospital));
		tab.findViewById(R.id.mycircle_hospital).performClick();
		assertEquals(SameHospitalList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Switching to the trends sub-tab hides `min_no` and shows `new_no`.
		tab.findViewById(R.id.news_rad).performClick();
		assertEquals(View.GONE, tab.findViewById(R.id.min_no).getVisibility());
		assertTrue(tab.findViewById(R.id.new_no).isShown());
	}
}
