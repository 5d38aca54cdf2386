/*
 * Drives the circle tab inside MainFrame against the stub server, with uid 1 and bb_type 3 signed
 * in before each test. Quitting a circle is checked both in the list and in the local CircleDao
 * rows. Joining again through MoreCircleList must set RESULT_OK, and that result is passed back to
 * the frame by hand. The guest test also checks that a resume cancels the banner's earlier timer.
 * circleTab, row and text are shared helpers: row finds an adapter position by text, and text
 * joins a row's strings with '|' delimiters.
 */
package cn.albevex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.albevex.R;
import cn.albevex.Start;
import cn.albevex.activity.CirclePostsList;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.SameCirclePosts;
import cn.albevex.bean.CricleBean;
import cn.albevex.data.CircleDao;
import cn.albevex.activity.MoreCircleList;
import cn.albevex.stub.StubServer;
import cn.albevex.util.MMApplication;

/** The circle tab: the user's circles, quitting one by a long press, and joining it again in More circles. */
@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {
	Application app;

	@Before
	public void signIn() {
		StubServer.start();
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", "1").putString("bb_type", "3").commit();
		MMApplication.timesLimit = 0;
	}

	@Test
	public void quitACircleAndJoinItAgainInMoreCircles() {
		MainFrame frame = (MainFrame) Start.startActivity(new Intent(app, MainFrame.class));
		CircleFragment tab = circleTab(frame);
		ListView list = (ListView) tab.getView().findViewById(R.id.listview);
		int row = row(list, "辣妈生活圈");
		assertTrue(row > 0);
		assertTrue(row(list, "宝宝疫苗圈") > 0);
		assertTrue(new CircleDao(app).queryCircles("1").contains(new CricleBean("105", "", "")));

		// The listener is called directly with a null view, so it must work from the position
		// alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
		// The latest dialog is the one the long press opened, and its delete button quits the
		// circle.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_circle).performClick();
		Start.settle();
		// row returns -1 once no adapter row contains the name.
		assertEquals(-1, row(list, "辣妈生活圈"));
		// Circle 105 is checked against the local database as well as the screen.
		assertFalse(new CircleDao(app).queryCircles("1").contains(new CricleBean("105", "", "")));
		// The fixed circles can't be quit.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row(list, "宝宝疫苗圈"), 0);
		assertTrue(row(list, "宝宝疫苗圈") > 0);

		tab.go_more.performClick();
		Intent more = shadowOf(frame).getNextStartedActivityForResult().intent;
		MoreCircleList circles = (MoreCircleList) Start.startActivity(more);
		android.widget.LinearLayout types = (android.widget.LinearLayout) circles.findViewById(cn.albevex.activity.R.id.circle_types);
		// There are four type entries, and the fourth (index 3) lists this circle.
		assertEquals(4, types.getChildCount());
		types.getChildAt(3).performClick();
		Start.settle();
		ListView found = (ListView) circles.findViewById(cn.albevex.activity.R.id.listview);
		int at = row(found, "辣妈生活圈");
		// "|加入|" needs the bar right before 加, so it does not match the "|已加入|" shown once the
		// circle is joined.
		assertTrue(text(found, at).contains("|加入|"));
		// A freshly built row view is clicked, so the click goes through whatever listener getView
		// attaches.
		found.getAdapter().getView(at, null, found).findViewById(R.id.tv_deal).performClick();
		Start.settle();
		assertTrue(text(found, at).contains("|已加入|"));
		assertEquals(Activity.RESULT_OK, shadowOf(circles).getResultCode());

		shadowOf(frame).receiveResult(more, Activity.RESULT_OK, shadowOf(circles).getResultIntent());
		Start.settle();
		assertTrue(row(list, "辣妈生活圈") > 0);
	}

	@Test
	public void guestGetsDefaultCirclesAndBannerAndRowsOpenTheirListBySiteFlag() {
		// Clearing user_info drops the signed-in user, so the tab loads as a guest.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
		// A controller is kept so the activity can be paused and resumed below.
		ActivityController<MainFrame> controller = Robolectric.buildActivity(MainFrame.class, new Intent(app, MainFrame.class)).setup();
		Start.settle();
		CircleFragment tab = circleTab(controller.get());
		ListView list = (ListView) tab.getView().findViewById(R.id.listview);
		assertTrue(row(list, "辣妈生活圈") > 0);
		assertEquals(-1, row(list, "宝宝疫苗圈"));
		assertEquals(android.view.View.VISIBLE, tab.circle_head_ad.getVisibility());
		// The banner turns on one timer: a resume cancels the one it turned on before.
		Timer before = tab.timer;
		controller.pause().resume();
		try {
			// Timer.schedule throws IllegalStateException on a cancelled timer, so reaching the
			// catch proves the resume cancelled the old timer. The empty task and the 60-second
			// delay never run.
			before.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			fail("the banner's earlier timer still runs");
		} catch (IllegalStateException cancelled) {
		}

		list.performItemClick(null, row(list, "辣妈生活圈"), 0);
		Intent mmq = shadowOf(tab.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(CirclePostsList.class.getName(), mmq.getComponent().getClassName());
		// Guest rows pass the whole bean as a serializable extra, and its fid identifies the
		// circle.
		assertEquals("105", ((CricleBean) mmq.getSerializableExtra("criclebean")).getFid());
	}

	@Test
	public void sameAgeCircleRowOpensSameCirclePosts() {
		CircleFragment tab = circleTab((MainFrame) Start.startActivity(new Intent(app, MainFrame.class)));
		ListView list = (ListView) tab.getView().findViewById(R.id.listview);
		int row = row(list, "宝宝圈");
		list.performItemClick(null, row, 0);
		Intent tlq = shadowOf(tab.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(SameCirclePosts.class.getName(), tlq.getComponent().getClassName());
		assertTrue(tlq.getStringExtra("fid").startsWith("9"));
		assertTrue(tlq.getStringExtra("ffname").endsWith("宝宝圈"));
	}

	static CircleFragment circleTab(MainFrame frame) {
		CircleFragment tab = null;
		// If several fragments match, the last CircleFragment found wins; the result is null if
		// there is none.
		for (android.support.v4.app.Fragment f : frame.getSupportFragmentManager().getFragments()) {
			tab = f instanceof CircleFragment ? (CircleFragment) f : tab;
		}
		return tab;
	}

	/** The position of the first list row that shows the text, or -1. */
	static int row(ListView list, String text) {
		// Every adapter item is built through getView, so rows off screen count too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(list, i).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	static String text(ListView list, int position) {
		// The leading '|' lets a search for a whole label such as "|加入|" match the first text of
		// the row.
		StringBuilder out = new StringBuilder("|");
		cn.albevex.activity.SameCirclePostsTest.texts(list.getAdapter().getView(position, null, list), out);
		return out.toString();
	}
}
