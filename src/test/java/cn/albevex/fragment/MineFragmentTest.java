/*
 * host adds MineFragment under android.R.id.content and settles. shown reports the class of the
 * child fragment in my_content, so the tests follow which page the fragment swaps in. The
 * signed-in test seeds an unread count and sixteen stored trends, then checks that the badge hides
 * and that tid 7006 is not duplicated. The guest test expects the not-signed-in pages for both
 * mine and trends.
 */
package cn.albevex.fragment;

import static cn.albevex.fragment.MineYesLoadTest.rows;
import static cn.albevex.fragment.MineYesLoadTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.activity.R;
import cn.albevex.bean.NewsBean;
import cn.albevex.data.NewsDao;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/**
 * MineFragment (no screen of the app places it; here a bare host holds it): "mine" and "trends" for a
 * signed-in user and for a guest, and the unread-trends count that reading them clears.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	static FragmentActivity host() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
		Start.settle();
		return host;
	}

	static Class<?> shown(FragmentActivity host) {
		return host.getSupportFragmentManager().findFragmentById(R.id.my_content).getClass();
	}

	@Test
	public void signedInShowsMineThenMyTrendsAndClearsTheirCount() {
		StubServer.start();
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		PrefsUtil.saveUserValues(app, new String[] { "uid", "1" });
		// newsnum is the unread count that the notice_num badge shows.
		PrefsUtil.savePrefs(app, new String[] { "newsnum", "3" });
		// Sixteen trends stored before, the last of them one that the server sends again.
		List<NewsBean> stored = new ArrayList<NewsBean>();
		for (int i = 1; i <= 16; i++) {
			NewsBean bean = new NewsBean();
			// tids 1 to 15, with the sixteenth set to 7006, the one the server sends again.
			bean.setTid(i < 16 ? String.valueOf(i) : "7006");
			bean.setDateline("1700000000");
			bean.setAttachedimage("");
			stored.add(bean);
		}
		// The trends are stored before the fragment starts, so the server's list is saved over
		// them.
		new NewsDao(app).saveNews("1", stored);
		FragmentActivity host = host();
		assertEquals(MineYesLoadFragment.class, shown(host));
		View notice = host.findViewById(R.id.notice_num);
		assertEquals("3", ((TextView) notice).getText().toString());

		host.findViewById(R.id.news_rad).performClick();
		Start.settle();
		assertEquals(NewsYesLoadFragment.class, shown(host));
		ListView trends = (ListView) host.findViewById(R.id.listV);
		assertTrue(rows(trends).contains("广州的妈妈们周末去哪儿玩"));
		// Opening the trends page hides the unread badge.
		assertEquals(View.GONE, notice.getVisibility());
		// Row 1 opens the trend with tid 7006.
		trends.performItemClick(null, 1, 0);
		assertEquals("7006", shadowOf(app).getNextStartedActivity().getStringExtra("tid"));
		// Saving the trends again keeps one copy of each.
		int copies = 0;
		for (NewsBean bean : new NewsDao(app).queryByUid("1")) {
			// Counts stored rows with tid 7006; a duplicate from saving again would make the count
			// 2.
			copies += "7006".equals(bean.getTid()) ? 1 : 0;
		}
		assertEquals(1, copies);
	}

	@Test
	public void aGuestGetsTheSignInPages() {
		// No reset and no uid are written, so the user_info preferences hold no uid and the
		// fragment treats the user as a guest.
		StubServer.start();
		FragmentActivity host = host();
		assertEquals(MineNoLoadFragment.class, shown(host));
		host.findViewById(R.id.news_rad).performClick();
		Start.settle();
		assertEquals(NewsNoLoadFragment.class, shown(host));
		assertTrue(texts(host.findViewById(R.id.my_content)).contains("登录后可以查看动态"));
	}
}
