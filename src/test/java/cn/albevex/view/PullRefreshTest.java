package cn.albevex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.albevex.Start;

/** Pulling a list down refreshes it and pulling it up loads more, through the listener its screen passes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullRefreshTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final int[] calls = new int[3];

	private void show(View view) {
		activity.setContentView(view);
		Start.settle();
	}

	/** A finger drag from one height to another, in steps, then released. */
	private static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void refleshListViewCallsTheListenersItsScreensPass() {
		RefleshListView list = new RefleshListView(activity);
		// The forms callers pass: nested refresh (SameCirclePosts), top-level load-more (SameCityFragment), onkeyup.
		list.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
			public void onRefresh() {
				calls[0]++;
			}
		});
		list.setOnLoadMoreListener(new OnLoadMoreListener() {
			public void onLoadMore() {
				calls[1]++;
			}
		});
		list.setOnHiddentListener(new RefleshListView.OnHiddentListener() {
			public void onkeyup() {
				calls[2]++;
			}
		});
		List<String> rows = new ArrayList<String>(Collections.nCopies(40, "帖子"));
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		show(list);
		// The first page has come: the screen ends the refresh and the load.
		list.onRefreshComplete();
		list.onLoadMoreComplete();

		drag(list, 100, 120);
		assertEquals(0, calls[0]);
		drag(list, 100, 1600);
		assertEquals(1, calls[0]);
		assertTrue(calls[2] > 0);
		// A second pull while refreshing does not ask again.
		drag(list, 100, 1600);
		assertEquals(1, calls[0]);
		list.onRefreshComplete();

		list.setSelection(list.getCount() - 2);
		Start.settle();
		drag(list, 400, 0);
		assertEquals(1, calls[1]);
		assertEquals(1, calls[0]);
	}

	@Test
	public void expandableListAndScrollViewCallTheListenersTheirScreensPass() {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// SameCityFragment's forum list: the top-level refresh and load-more forms.
		MyExpandableListView forums = new MyExpandableListView(activity);
		forums.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				calls[0]++;
			}
		});
		forums.setOnLoadMoreListener(new OnLoadMoreListener() {
			public void onLoadMore() {
				calls[1]++;
			}
		});
		List<Map<String, String>> groups = Collections.singletonList(Collections.singletonMap("name", "北京"));
		List<List<Map<String, String>>> children = Collections.singletonList(groups);
		forums.setAdapter(new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_expandable_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }, children, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }));
		root.addView(forums, new LinearLayout.LayoutParams(-1, 0, 1));
		// MineYesLoadFragment's profile: a refresh listener of the "2" form.
		ElasticScrollView profile = new ElasticScrollView(activity);
		profile.setup();
		profile.setContentView(new TextView(activity));
		profile.setonRefreshListener(new OnRefreshListener2() {
			public void onRefresh() {
				calls[2]++;
			}
		});
		root.addView(profile, new LinearLayout.LayoutParams(-1, 0, 1));
		show(root);

		drag(forums, 20, 900);
		assertEquals(1, calls[0]);
		assertEquals(0, calls[1]);
		forums.onRefreshComplete();
		drag(forums, 180, -700);
		assertEquals(1, calls[1]);
		assertEquals(1, calls[0]);
		drag(profile, 20, 900);
		assertEquals(1, calls[2]);
	}
}
