/*
 * Robolectric tests of a hospital circle's post list: the stub server is started once for the
 * class and reset before each test with uid "1". The first test checks the title from the `ffname`
 * extra, toggles the join button and checks the activity result it sets, then opens a post as
 * `SameCircleDetail`. The second switches between the recommended and cream filters, then
 * publishes a thread into a second circle so that its cream filter lists nothing and shows the
 * error view. `rowText` and `texts` join a bound row's strings for substring checks.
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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.ApiUrls;

/** A hospital (tlq) circle's posts: filters, join and quit over https, and opening a post. */
@RunWith(RobolectricTestRunner.class)
public class SameCirclePostsTest {
	/**
	 * Set again before each test by `signIn`.
	 */
	Application app;

	/**
	 * JUnit requires this method to be static; the server starts once, and `signIn` resets it
	 * before each test.
	 */
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Before
	public void signIn() {
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
	}

	@Test
	public void joinQuitAndOpenPost() {
		SameCirclePosts posts = (SameCirclePosts) Start.startActivity(new Intent(app, SameCirclePosts.class)
				.putExtra("fid", "301").putExtra("ffname", "北京妇产医院妈妈圈"));
		ListView list = (ListView) posts.findViewById(R.id.listview);
		assertEquals("北京妇产医院妈妈圈", ((TextView) posts.findViewById(R.id.titleName)).getText().toString());
		assertTrue(rowText(list, 1).contains("产检建档要带什么"));
		TextView add = (TextView) posts.findViewById(R.id.btnadd);
		assertEquals("添加到首页圈子", add.getText().toString());

		add.performClick();
		Start.settle();
		assertEquals("已添加到首页圈子", add.getText().toString());
		// Joining sets `RESULT_OK` with `isDone` true, so the screen that opened this one learns
		// of the change.
		assertEquals(Activity.RESULT_OK, shadowOf(posts).getResultCode());
		assertTrue(shadowOf(posts).getResultIntent().getBooleanExtra("isDone", false));
		add.performClick();
		Start.settle();
		// A second tap quits the circle, and the label returns to its first text.
		assertEquals("添加到首页圈子", add.getText().toString());

		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(SameCircleDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("7007", detail.getStringExtra("tid"));
		// The fid comes from this screen's own extra, 301.
		assertEquals("301", detail.getStringExtra("fid"));
	}

	@Test
	public void creamShowsDigestsOrNothingAndRecommendedPutsStickyFirst() throws Exception {
		SameCirclePosts posts = (SameCirclePosts) Start.startActivity(new Intent(app, SameCirclePosts.class)
				.putExtra("fid", "301").putExtra("ffname", "北京妇产医院妈妈圈"));
		ListView list = (ListView) posts.findViewById(R.id.listview);
		assertTrue(rowText(list, 1).contains("产检建档要带什么"));
		posts.findViewById(R.id.postsrecommend).performClick();
		Start.settle();
		assertTrue(rowText(list, 1).contains("妇产医院待产包清单"));
		posts.findViewById(R.id.postscream).performClick();
		Start.settle();
		// The cream filter leaves one data row, and it is the same post that the recommended
		// filter put first.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(rowText(list, 1).contains("妇产医院待产包清单"));

		// In a circle without cream posts, cream lists nothing.
		LoginTest.post(ApiUrls.THREAD_PUBLISH, "uid=1&fid=302&subject=挂号攻略&message=周一人最多");
		posts = (SameCirclePosts) Start.startActivity(new Intent(app, SameCirclePosts.class)
				.putExtra("fid", "302").putExtra("ffname", "北京儿童医院妈妈圈"));
		list = (ListView) posts.findViewById(R.id.listview);
		assertTrue(rowText(list, 1).contains("挂号攻略"));
		posts.findViewById(R.id.postscream).performClick();
		Start.settle();
		// Zero data rows, and the error view is shown in their place.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(posts.findViewById(R.id.error_view).isShown());
	}

	/** The texts a list row shows, as the list's adapter binds it. */
	static String rowText(ListView list, int position) {
		StringBuilder out = new StringBuilder();
		// The list is passed as parent, but there is no recycled view, so the row is freshly bound
		// for the position.
		texts(list.getAdapter().getView(position, null, list), out);
		return out.toString();
	}

	public static void texts(View view, StringBuilder out) {
		if (view instanceof TextView) {
			// Each text is followed by '|', so two texts "a" and "b" give "a|b|", and a search
			// string without '|' cannot match across two views.
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
