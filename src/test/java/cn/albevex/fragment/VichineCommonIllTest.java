/*
 * Opens the vaccine tab as uid 1 through `VichinePrevetionTest.openVaccineTab`, then opens the
 * common illnesses page and clicks its help button. It reads the keyword cloud's children as a
 * sorted set of names, so a swipe can change where they sit without failing the check. It then
 * finds the 水痘 word, follows the intent it starts, and opens the detail screen. On that screen it
 * checks the title, the 症状 row, the link text and the circle list it opens.
 */
package cn.albevex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.activity.CirclePostsList;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.R;
import cn.albevex.activity.VichineCommIllDetail;
import cn.albevex.util.PrefsUtil;
import cn.albevex.view.KeywordsFlow;

/** The common illnesses page: the names in the keyword cloud, a swipe reshuffling them, an illness's detail. */
@RunWith(RobolectricTestRunner.class)
public class VichineCommonIllTest {

	/**
	 * A `TreeSet` ignores child order and repeats. Every child is cast to `TextView`, so a child
	 * of any other type throws a `ClassCastException`.
	 */
	static Set<String> names(ViewGroup flow) {
		Set<String> names = new TreeSet<String>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			names.add(((TextView) flow.getChildAt(i)).getText().toString());
		}
		return names;
	}

	/**
	 * Sends only a down event and an up event, 100 ms apart at y 100, with no move events; 100 to
	 * 300 is a drag of 200 px to the right.
	 */
	static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void cloudShowsTheIllnessesReshufflesOnASwipeAndOpensOne() {
		Application app = RuntimeEnvironment.getApplication();
		// An earlier, shorter list left the shared count at 2; the four illnesses now are all shown.
		KeywordsFlow.displayCount = 2;
		MainFrame frame = VichinePrevetionTest.openVaccineTab("1");
		frame.findViewById(R.id.vichine_comomon_illness).performClick();
		Start.settle();

		// The help overlay shows once.
		frame.findViewById(R.id.bt_vichine_help).performClick();
		// After the help click, the pref reads "1".
		assertEquals("1", PrefsUtil.getPref(app, "vichine_help"));

		ViewGroup flow = (ViewGroup) frame.findViewById(R.id.keywordsflow);
		Set<String> all = new TreeSet<String>(java.util.Arrays.asList("手足口病", "幼儿急疹", "水痘", "轮状病毒腹泻"));
		assertEquals(all, names(flow));
		swipe(flow, 100, 300);
		Start.settle();
		// The swipe may move the words, but the same four names must remain.
		assertEquals(all, names(flow));

		// The loop keeps the last child whose text matches; if none matches, `performClick` throws
		// a `NullPointerException`.
		View chickenpox = null;
		for (int i = 0; i < flow.getChildCount(); i++) {
			if ("水痘".equals(((TextView) flow.getChildAt(i)).getText().toString())) {
				chickenpox = flow.getChildAt(i);
			}
		}
		chickenpox.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		// The clicked word passes its illness id "3" in the `id` extra.
		assertEquals("3", open.getStringExtra("id"));
		VichineCommIllDetail detail = (VichineCommIllDetail) Start.startActivity(open);
		assertEquals("水痘", ((TextView) detail.findViewById(R.id.vichine_detail_tittle)).getText().toString());
		// `row` returns the parent of the `TextView` that reads 症状, so a non-null result means the
		// detail layout has that row.
		assertNotNull(VichinePrevetionTest.row(detail.getWindow().getDecorView(), "症状"));
		assertEquals("了解更多关于水痘信息", ((TextView) detail.findViewById(R.id.tv_top)).getText().toString());
		detail.findViewById(R.id.detail_comm).performClick();
		Intent circle = shadowOf(app).getNextStartedActivity();
		assertEquals(CirclePostsList.class.getName(), circle.getComponent().getClassName());
		// The detail's circle link passes forum id "103" as `fid`.
		assertEquals("103", circle.getStringExtra("fid"));
	}
}
