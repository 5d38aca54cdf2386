/*
 * One Robolectric test for a city forum's post list, run against the stub server with uid "1"
 * stored. The forum arrives as a serialized `ModuleBean` extra (fid 501) together with site "bj".
 * Tapping a post must start `PostsDetail` with the tid of that row plus the forum's site and name,
 * and tapping write must start `WritePosts` with the forum's fid and site.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.bean.ModuleBean;
import cn.albevex.stub.StubServer;

/** A city forum's posts: a post opens PostsDetail with the forum's site, and writing opens WritePosts. */
@RunWith(RobolectricTestRunner.class)
public class PostsListTest {

	@Test
	public void listsForumPostsOpensDetailAndWrites() {
		StubServer.start();
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		ModuleBean forum = new ModuleBean();
		forum.setFid("501");
		forum.setName("北京孕妈交流");
		PostsList posts = (PostsList) Start.startActivity(new Intent(app, PostsList.class)
				.putExtra("moduleBean", forum).putExtra("site", "bj"));
		ListView list = (ListView) posts.findViewById(R.id.listview);
		// Header and footer views are counted by the adapter, so they are subtracted to leave the
		// one post row.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(SameCirclePostsTest.rowText(list, 1).contains("朝阳公园附近有好的早教中心吗"));

		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(PostsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("7004", detail.getStringExtra("tid"));
		assertEquals("bj", detail.getStringExtra("site"));
		// `fname` comes from the `ModuleBean`'s name, not from the row.
		assertEquals("北京孕妈交流", detail.getStringExtra("fname"));

		posts.findViewById(R.id.write).performClick();
		Intent write = shadowOf(app).getNextStartedActivity();
		assertEquals(WritePosts.class.getName(), write.getComponent().getClassName());
		assertEquals("501", write.getStringExtra("fid"));
		assertEquals("bj", write.getStringExtra("site"));
	}
}
