/*
 * Signs in as one user and follows a second user from her page, then checks the follow on both
 * sides: in her follow and fan lists, and in mine. It then unfollows her from my fan list. She
 * must stay a fan and leave my follows, and her row must still open her page. A second test shows
 * that a guest who taps follow is sent to login first.
 */
package cn.albevex.activity;

import static cn.albevex.fragment.MineYesLoadTest.mine;
import static cn.albevex.fragment.MineYesLoadTest.rows;
import static cn.albevex.fragment.MineYesLoadTest.signInToMine;
import static cn.albevex.fragment.MineYesLoadTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;

/** Another user's page, following her, and the follow and fan lists: mine and hers. */
@RunWith(RobolectricTestRunner.class)
public class FansListTest {

	@Test
	public void followHerAndSeeHerInMyFollowsAndMeInHerFans() {
		MainFrame frame = signInToMine("小雨妈妈");
		Application app = RuntimeEnvironment.getApplication();
		View tab = mine(frame).getView();

		UserInfo her = (UserInfo) Start.startActivity(new Intent(app, UserInfo.class).putExtra("onesuid", "2")
				.putExtra("onesname", "糖糖妈"));
		assertEquals("糖糖妈", text(her.getWindow().getDecorView(), R.id.tv_username));
		// She starts with no fans, and the later fan-list checks rely on that.
		assertEquals("0", text(her.getWindow().getDecorView(), R.id.tv_us_fans));
		ListView posts = (ListView) her.findViewById(R.id.ll_pull_refresh_list);
		assertTrue(rows(posts).contains("孕妇枕试用报告"));
		// Position 1 is the first post. The post it opens must carry her uid as author and a title
		// found among her rows.
		posts.performItemClick(null, 1, 0);
		Intent post = shadowOf(app).getNextStartedActivity();
		assertEquals("2", post.getStringExtra("authorid"));
		assertTrue(rows(posts).contains(post.getStringExtra("title")));
		assertEquals("关注", text(her.getWindow().getDecorView(), R.id.tv_attention));
		her.findViewById(R.id.tv_attention).performClick();
		Start.settle();
		assertEquals("已关注", text(her.getWindow().getDecorView(), R.id.tv_attention));

		// Her follows (me), her fans (she now has me), then mine: she follows me and I follow her back.
		her = (UserInfo) Start.startActivity(new Intent(app, UserInfo.class).putExtra("onesuid", "2")
				.putExtra("onesname", "糖糖妈"));
		her.findViewById(R.id.ll_us_attention).performClick();
		assertTrue(rows((ListView) Start.startActivity(shadowOf(app).getNextStartedActivity())
				.findViewById(R.id.refleshListView)).contains("小雨妈妈"));
		her.findViewById(R.id.ll_us_fans).performClick();
		Intent hers = shadowOf(app).getNextStartedActivity();
		// Her fan list is opened for her uid, not the uid of the signed-in user.
		assertEquals("2", hers.getStringExtra("uid"));
		assertTrue(rows((ListView) Start.startActivity(hers).findViewById(R.id.refleshListView)).contains("小雨妈妈"));

		tab.findViewById(R.id.ll_us_attention).performClick();
		String follows = rows((ListView) Start.startActivity(shadowOf(app).getNextStartedActivity())
				.findViewById(R.id.refleshListView));
		assertTrue(follows.contains("糖糖妈\n"));
		assertTrue(follows.contains("互相关注"));

		tab.findViewById(R.id.ll_us_fans).performClick();
		FansList fans = (FansList) Start.startActivity(shadowOf(app).getNextStartedActivity());
		ListView list = (ListView) fans.findViewById(R.id.refleshListView);
		assertTrue(rows(list).contains("糖糖妈\n"));
		assertTrue(rows(list).contains("互相关注"));
		// Unfollowing her from my fans: she stays a fan, and leaves my follows.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_attention).performClick();
		Start.settle();
		// The same list view is read again; no new fan screen is started for this check.
		assertTrue(rows(list).contains("关注\n"));
		assertFalse(rows(list).contains("互相关注"));
		tab.findViewById(R.id.ll_us_attention).performClick();
		assertFalse(rows((ListView) Start.startActivity(shadowOf(app).getNextStartedActivity())
				.findViewById(R.id.refleshListView)).contains("糖糖妈"));
		// A tap on her row in my fan list still opens her page by her uid.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("2", shadowOf(app).getNextStartedActivity().getStringExtra("onesuid"));
	}

	@Test
	public void aGuestIsSentToLoginBeforeFollowing() {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		UserInfo her = (UserInfo) Start.startActivity(new Intent(app, UserInfo.class).putExtra("onesuid", "2")
				.putExtra("onesname", "糖糖妈"));
		her.findViewById(R.id.tv_attention).performClick();
		Intent login = shadowOf(her).getNextStartedActivityForResult().intent;
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// No follow is sent. The tap only starts login for a result, and the test reads that
		// intent.
		assertEquals("3", login.getStringExtra("show_type"));
	}
}
