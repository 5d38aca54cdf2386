/*
 * Robolectric tests that open the thread detail screens against a stub server, reset before each
 * test with uid "1" stored as the signed-in user. `open` builds the launching intent, `floors`
 * binds each row from the screen's own `floors` list and adapter, and `texts` flattens a row into
 * its strings for the assertions. Both helpers cast to `ThreadDetail`, so every screen opened here
 * must be one. One test edits a floor in `detail.floors` before rebinding, and another posts
 * replies to the stub before opening the screen.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.stub.StubServer;
import cn.albevex.view.RefleshListView;

/** Read a post, its floors, collect it, open its author, share it; the floor's [img]/[quote] rendering. */
@RunWith(RobolectricTestRunner.class)
public class PostsDetailTest {

	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
		// Written after `reset`, so each test begins with user "1" in the `user_info` preferences
		// before any screen reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
	}

	/** Opens a post as a list does (CircleFragment's threads, Search, the lists). */
	static <T extends Activity> T open(Class<T> screen, String fid, String tid) {
		// The `cast` throws `ClassCastException` if `Start` returns another activity type, and
		// `site` is always "mmq" here.
		return screen.cast(Start.startActivity(new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("fid", fid).putExtra("tid", tid).putExtra("site", "mmq")));
	}

	/** The texts a view shows, in order. */
	static List<String> texts(View view) {
		List<String> all = new ArrayList<String>();
		// Visibility is not checked, so text in hidden or gone views is collected too; children
		// are walked depth first, so the order follows the layout's child order.
		if (view instanceof TextView) {
			all.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all;
	}

	/** The floor rows as the list's adapter binds them. */
	static List<View> floors(Activity detail) {
		// The cast fails for a screen that is not a `ThreadDetail`.
		ThreadDetail host = (ThreadDetail) detail;
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < host.floors.size(); i++) {
			// A null `convertView` makes the adapter build a fresh row each time, so the rows
			// reflect `floors` as it stands now, including edits made just before.
			rows.add(host.adapter.getView(i, null, null));
		}
		return rows;
	}

	@Test
	public void aCirclePostShowsItsFloorsAndIsCollectedSharedAndItsAuthorOpened() {
		CirclePostDetail detail = open(CirclePostDetail.class, "102", "7002");
		assertEquals("孕晚期腿抽筋怎么办", ((TextView) detail.findViewById(R.id.tv_subject)).getText().toString());
		assertEquals("浏览 153   回复 1", ((TextView) detail.findViewById(R.id.tv_counts)).getText().toString());
		List<View> rows = floors(detail);
		assertEquals(2, rows.size());
		assertTrue(texts(rows.get(0)).containsAll(List.of("楼主", "糖糖妈", "最近晚上总是腿抽筋，补钙有用吗？")));
		assertTrue(texts(rows.get(1)).containsAll(List.of("2楼", "小雨妈妈", "睡前泡泡脚会好一些。")));
		// Must match the onesuid that the avatar tap below sends to `UserInfo`.
		assertEquals("2", detail.authorid);

		rows.get(0).findViewById(R.id.iv_preload_avatar2).performClick();
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserInfo.class.getName(), profile.getComponent().getClassName());
		assertEquals("2", profile.getStringExtra("onesuid"));

		TextView collect = detail.findViewById(R.id.tv_collect);
		collect.performClick();
		// The collect request finishes only after `settle`, so the label is read after it.
		Start.settle();
		assertEquals("已收藏", collect.getText().toString());
		// A second, freshly opened detail shows the same label, so the collected state is kept
		// outside this screen.
		assertEquals("已收藏", ((TextView) open(CirclePostDetail.class, "102", "7002").findViewById(R.id.tv_collect)).getText().toString());
		collect.performClick();
		Start.settle();
		assertEquals("收藏", collect.getText().toString());

		detail.findViewById(R.id.tv_share).performClick();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void aFloorShowsItsQuoteThenItsTextsAndPicturesInOrderOnEveryDetail() {
		// The Java escape `\\n` gives a backslash and an n, and the expected "有用" shows that pair
		// does not reach that text view.
		String message = "[quote]糖糖妈: 补钙有用吗？[/quote]有用\\n[img]http://img.sharehost.example/img/post/1.png[/img]晚上泡脚";
		Activity[] details = { open(PostsDetail.class, "501", "7004"), open(CirclePostDetail.class, "102", "7002"),
				open(SameCircleDetail.class, "102", "7002") };
		// Matched by index to `details`: each screen lays a floor's body in a container with its
		// own id.
		int[] bodies = { R.id.body, R.id.preload_layout, R.id.linearlayout };
		for (int d = 0; d < details.length; d++) {
			ThreadDetail detail = (ThreadDetail) details[d];
			// The floor goes through Gson's JSON tree so all its other fields are kept, only
			// `message` is replaced, and the rebuilt bean takes its place.
			JsonObject floor = new Gson().toJsonTree(detail.floors.get(0)).getAsJsonObject();
			floor.addProperty("message", message);
			detail.floors.set(0, new Gson().fromJson(floor, PostsDetaiBean.class));
			LinearLayout body = floors(detail).get(0).findViewById(bodies[d]);
			// The quote, text, picture and text are the last four children, after whatever the row
			// puts first; a body of 6 children gives `first` = 2.
			int first = body.getChildCount() - 4;
			TextView quote = (TextView) body.getChildAt(first);
			assertEquals("糖糖妈: 补钙有用吗？", quote.getText().toString());
			assertEquals(5, quote.getMaxLines());
			assertEquals("有用", ((TextView) body.getChildAt(first + 1)).getText().toString());
			// A picture is wrapped in a `FrameLayout` whose first child is the `ImageView`.
			assertTrue(((FrameLayout) body.getChildAt(first + 2)).getChildAt(0) instanceof ImageView);
			assertEquals("晚上泡脚", ((TextView) body.getChildAt(first + 3)).getText().toString());
		}
	}

	/** A finger drawn up the list and released. */
	static void drag(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 370, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 37 px, 20 ms apart, take the finger from y 370 to y 0: move 1 is at 333
			// and move 10 at 0.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, 370 - 37 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, 0, 0));
		Start.settle();
	}

	@Test
	public void floorsComeTwentyAPageAndPullingUpAddsTheNextNumberedOn() throws Exception {
		for (int i = 0; i < 22; i++) {
			// Twenty-two replies by user 2 carry messages "0" to "21".
			LoginTest.post("http://mapi.app.example/quan_cdc/v1_0_0/api/quan/thread_reply.php", "uid=2&tid=7001&message=" + i);
		}
		PostsDetail detail = open(PostsDetail.class, "103", "7001");
		assertEquals(20, detail.floors.size());
		assertTrue(texts(floors(detail).get(19)).contains("20楼"));
		RefleshListView list = detail.findViewById(R.id.lv_posts);
		// Down to the last floor, up past its end, then a pull up from there.
		list.setSelection(list.getCount() - 2);
		Start.settle();
		drag(list);
		drag(list);
		// Twenty on the first page plus four on the next: the 24th floor holds message "21", the
		// 22nd reply, so the thread had 24 − 22 = 2 floors before.
		assertEquals(24, detail.floors.size());
		assertTrue(texts(floors(detail).get(23)).containsAll(List.of("24楼", "21")));
	}
}
