/*
 * Exercises the circle post list opened in two ways: with a site and a circle bean, and with only
 * an id and a name. The first test checks the rows shown, the posts cached under the request
 * address, joining the circle, and the detail screen a row opens. The second checks the scrolling
 * text ad and its stored copy. It also checks how a category button narrows the list and how the
 * all button restores it.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.bean.CricleBean;
import cn.albevex.data.AdDao;
import cn.albevex.data.CirclePostDao;
import cn.albevex.stub.StubServer;
import cn.albevex.util.ApiUrls;
import cn.albevex.view.Talking;

/** An mmq circle's posts from the circle tab: sticky first, cached, join, and a post opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostsListTest {

	@Test
	public void listsCachesJoinsAndOpensPost() {
		StubServer.start();
		// Reset here so this test does not depend on what an earlier test left on the stub server.
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// The uid is stored before the activity starts, so the screen finds a signed-in user when
		// it loads.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		CirclePostsList posts = (CirclePostsList) Start.startActivity(new Intent(app, CirclePostsList.class)
				.putExtra("site", "mmq").putExtra("criclebean", new CricleBean("102", "孕期交流圈", "")));
		ListView list = (ListView) posts.findViewById(R.id.listview);
		assertEquals("孕期交流圈", ((TextView) posts.findViewById(R.id.titleName)).getText().toString());
		// Rows 1 and 2 hold the two posts, so the item click below also uses position 1 for the
		// first post.
		assertTrue(SameCirclePostsTest.rowText(list, 1).contains("孕妇枕试用报告"));
		assertTrue(SameCirclePostsTest.rowText(list, 2).contains("孕晚期腿抽筋怎么办"));
		// The cache is keyed by the posts address with the circle id as its query, and it holds
		// exactly the two posts listed.
		assertEquals(2, new CirclePostDao(app).queryPosts(ApiUrls.CIRCLE_POSTS + "?fid=102").size());

		TextView join = (TextView) posts.findViewById(R.id.btnadd);
		assertEquals("加入圈子", join.getText().toString());
		join.performClick();
		Start.settle();
		assertEquals("退出圈子", join.getText().toString());
		// Joining also sets the result to RESULT_OK with isDone, so the screen that opened this
		// list can react to the change.
		assertEquals(Activity.RESULT_OK, shadowOf(posts).getResultCode());
		assertTrue(shadowOf(posts).getResultIntent().getBooleanExtra("isDone", false));

		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(CirclePostDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("7003", detail.getStringExtra("tid"));
		assertEquals("102", detail.getStringExtra("fid"));
		assertEquals("孕妇枕试用报告", detail.getStringExtra("title"));
	}

	@Test
	public void categoriesFilterPostsAndTheCircleTextAdScrolls() {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		CirclePostsList posts = (CirclePostsList) Start.startActivity(new Intent(app, CirclePostsList.class)
				.putExtra("fid", "102").putExtra("fidName", "孕期交流圈"));
		ListView list = (ListView) posts.findViewById(R.id.listview);
		Talking ad = (Talking) posts.findViewById(R.id.talking);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("孕妇枕试用报告：来看看妈妈们的真实体验", ad.getText().toString());
		// The single list_top ad for circle 102 is also stored locally.
		assertEquals(1, new AdDao(app).queryAds("list_top", "102").size());

		LinearLayout classify = (LinearLayout) posts.findViewById(R.id.classify);
		assertEquals("孕期不适", ((TextView) classify.getChildAt(0)).getText().toString());
		classify.getChildAt(0).performClick();
		Start.settle();
		// Header and footer views are subtracted so that only post rows are counted. The count is
		// one after the first category is chosen and two again after the all button.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(SameCirclePostsTest.rowText(list, 1).contains("孕晚期腿抽筋怎么办"));
		posts.findViewById(R.id.postsall).performClick();
		Start.settle();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
