package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.fragment.CircleFragment;
import cn.albevex.fragment.HotPointFragment;
import cn.albevex.fragment.SameCityFragment;
import cn.albevex.stub.StubServer;
import cn.albevex.util.MMApplication;

/** The discover tab: its hot posts open their detail, its entries open their screens or switch tabs. */
@RunWith(RobolectricTestRunner.class)
public class HotPointFragmentTest {

	@Test
	public void hotPostsOpenTheirDetailAndEntriesOpenTheirScreensOrTabs() {
		StubServer.start();
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// A "finding" push left timesLimit 2: the frame opens on the discover tab.
		MMApplication.timesLimit = 2;
		MainFrame frame = (MainFrame) Start.startActivity(new Intent(app, MainFrame.class));
		View tab = MainFrameTest.assertShown(frame, HotPointFragment.class, 3).getView();

		// The hottest post first (views and replies), marked hot; a tap opens the circle post.
		ListView list = (ListView) tab.findViewById(R.id.listview);
		assertTrue(list.getAdapter().getCount() > 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("孕妇枕试用报告", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("孕期交流圈", ((TextView) row.findViewById(R.id.work)).getText().toString());
		list.performItemClick(row, 1, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(CirclePostDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("fid"));
		assertEquals("7003", detail.getStringExtra("tid"));

		// Without a pregnancy the tips entry is the parenting one.
		int[] entries = { R.id.find_tv_title, R.id.find_ll_local, R.id.find_ll_mai, R.id.find_ll_box, R.id.find_ll_game,
				R.id.find_ll_teach };
		Class<?>[] screens = { HappyChild.class, Activities.class, MustBuy.class, UsualTools.class, GamesApp.class,
				EducationApp.class };
		for (int i = 0; i < entries.length; i++) {
			tab.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		tab.findViewById(R.id.go_city).performClick();
		Start.settle();
		MainFrameTest.assertShown(frame, SameCityFragment.class, 4);
		tab.findViewById(R.id.go_more).performClick();
		Start.settle();
		MainFrameTest.assertShown(frame, CircleFragment.class, 1);
	}
}
