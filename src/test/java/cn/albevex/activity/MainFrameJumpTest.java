/*
 * Drives MainFrame's handling of incoming intents through one ActivityController, after a member
 * has logged in through Login. A view intent with a hongbao link starts WebViewDetail with uid and
 * hash appended. Each jump code in a table, sent through newIntent, must start its activity with
 * the extras copied across, while other codes switch the shown tab. A bean with show true selects
 * the vaccine tab and stores the reminder id, and a credit extra shows a toast. A link to another
 * host starts nothing.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.bean.VichineListDetailBean;
import cn.albevex.fragment.CircleFragment;
import cn.albevex.fragment.HotPointFragment;
import cn.albevex.fragment.MineYesLoadFragment;
import cn.albevex.fragment.SameCityFragment;
import cn.albevex.fragment.VichineFragment;
import cn.albevex.stub.StubServer;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

/** The main frame's jumps: the red-packet link, the pushes' screens and tabs, the reminder and the login credit. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameJumpTest {

	/**
	 * The server starts once; the single test resets it itself.
	 */
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void linkPushesReminderAndCreditOpenTheirScreensAndTabs() {
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		Login login = (Login) Start.startActivity(new Intent(app, Login.class).putExtra("isLaunch", "isLaunch"));
		((EditText) login.findViewById(R.id.et_username)).setText("小雨妈妈");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.my).performClick();
		Start.settle();
		// Drops the MainFrame intent that Login started, so later reads see only the frame's own
		// starts.
		shadowOf(app).getNextStartedActivity();

		// A red-packet link opens its page with the member's uid and session.
		MMApplication.timesLimit = 5;
		// setup runs create, start and resume, so the link in the launch intent is handled as the
		// frame opens; settle lets that finish.
		ActivityController<MainFrame> controller = Robolectric.buildActivity(MainFrame.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("albevex://hongbao?http://www.portal.example/hongbao.html?act=8"))).setup();
		Start.settle();
		MainFrame frame = controller.get();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewDetail.class.getName(), page.getComponent().getClassName());
		// The page keeps act=8 and gains uid and hash from the logged-in user's prefs.
		assertEquals("http://www.portal.example/hongbao.html?act=8&uid=1&hash=" + PrefsUtil.getUserPref(app, "hash"),
				page.getStringExtra("urlpath"));

		// The pushes' screens, with the extras the reminder service puts.
		Object[][] jumps = { { 8, MessageList.class }, { 9, RemindList.class },
				{ 10, CirclePostDetail.class, "fid", "102", "tid", "7003" },
				{ 11, SameCircleDetail.class, "fid", "301", "tid", "7008", "site", "tlq" },
				{ 12, PostsDetail.class, "fid", "501", "tid", "7004", "site", "bj" },
				{ 13, SameCirclePosts.class, "fid", "301", "ffname", "北京妇产医院妈妈圈" },
				{ 14, CirclePostsList.class, "fid", "102", "fidName", "孕期交流圈" },
				{ 15, PostsList.class, "fid", "501", "fidName", "朝阳", "site", "bj" },
				{ 21, Activities.class, "cid", "2", "siteflag", "bj", "status", "1" },
				{ 22, ActivitiesDetail.class, "aid", "8001", "siteflag", "bj" }, { 23, MustBuyDetail.class, "rid", "3" },
				{ 24, HappyPregnancy.class }, { 25, MustBuy.class }, { 26, UsualTools.class }, { 27, GamesApp.class },
				{ 28, EducationApp.class }, { 29, HappyChild.class },
				{ 100, HappyChild.class, "status", "2", "offset", "4" } };
		// Each row holds the jump code, the expected activity, then name-value pairs of string
		// extras.
		for (Object[] jump : jumps) {
			Intent push = new Intent(app, MainFrame.class).putExtra("jump", (Integer) jump[0]);
			// Extras begin at index 2 and come in pairs, hence the step of 2.
			for (int i = 2; i < jump.length; i += 2) {
				push.putExtra((String) jump[i], (String) jump[i + 1]);
			}
			// newIntent delivers the push to the running frame rather than launching another.
			controller.newIntent(push);
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) jump[1]).getName(), next.getComponent().getClassName());
			// For code 100 checking starts at index 4, so only offset is compared; status is put
			// but not expected on the started intent.
			for (int i = jump[0].equals(100) ? 4 : 2; i < jump.length; i += 2) {
				assertEquals(jump[i + 1], next.getStringExtra((String) jump[i]));
			}
		}

		// The "finding", "city", "my" and "home" pushes (and Search's entries) switch tabs.
		Object[][] tabs = { { 17, 2, HotPointFragment.class, 3 }, { 18, 3, SameCityFragment.class, 4 },
				{ 19, 1, MineYesLoadFragment.class, 2 }, { 16, 0, CircleFragment.class, 1 } };
		// Before any tab push the frame stands on the vaccine tab with state 5.
		MainFrameTest.assertShown(frame, VichineFragment.class, 5);
		for (Object[] tab : tabs) {
			// Each row sets timesLimit as that push would leave it, then sends the code; for
			// example, code 17 with timesLimit 2 must show HotPointFragment with state 3.
			MMApplication.timesLimit = (Integer) tab[1];
			controller.newIntent(new Intent(app, MainFrame.class).putExtra("jump", (Integer) tab[0]));
			Start.settle();
			MainFrameTest.assertShown(frame, (Class<?>) tab[2], (Integer) tab[3]);
		}

		// A vaccine reminder shows the vaccine tab and marks the reminder as seen.
		VichineListDetailBean shot = new VichineListDetailBean();
		shot.setId("12");
		// The reminder id 12 ends up stored under the key 112, which is read back below.
		controller.newIntent(new Intent(app, MainFrame.class).putExtra("show", true).putExtra("bean", shot));
		Start.settle();
		MainFrameTest.assertShown(frame, VichineFragment.class, 5);
		assertEquals("12", PrefsUtil.getString(app, "112"));

		// A login's credit shows its tip.
		controller.newIntent(new Intent(app, MainFrame.class).putExtra("credit", "5"));
		// The credit toast is checked without settling, so it is raised while the intent is
		// handled.
		assertEquals("每天首次加登录加积分成功", ShadowToast.getTextOfLatestToast());

		// A link to a page on any other host hands the session to nothing.
		shadowOf(app).clearNextStartedActivities();
		// A fresh frame is built so this link is handled at launch, like the first one.
		Robolectric.buildActivity(MainFrame.class, new Intent(Intent.ACTION_VIEW, Uri.parse("albevex://hongbao?http://other.example/page?act=8"))).setup();
		Start.settle();
		// The queue was cleared above, so null means the frame started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
