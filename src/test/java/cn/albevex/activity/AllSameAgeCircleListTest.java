/*
 * Robolectric test of the same-age circle list, reading rows through rowText. Expected names come
 * from the current month, so the test holds whenever it runs.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.time.YearMonth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;

/** All same-age circles: due-date circles then birthday circles under their headings; one opens its posts. */
@RunWith(RobolectricTestRunner.class)
public class AllSameAgeCircleListTest {

	@Test
	public void groupsCirclesUnderHeadingsAndOpensOne() {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		AllSameAgeCircleList circles = (AllSameAgeCircleList) Start.startActivity(new Intent(app, AllSameAgeCircleList.class));
		ListView list = (ListView) circles.findViewById(R.id.listview);
		// The first due-date circle is ten months ahead; its fid is 9 followed by that year and
		// month as yyyyMM.
		YearMonth due = YearMonth.now().plusMonths(10);
		assertEquals("准妈圈|" + due.getYear() + "年" + due.getMonthValue() + "月准妈圈|0|",
				SameCirclePostsTest.rowText(list, 0));
		// Row 10 starts the birthday circles, named from the current year.
		assertTrue(SameCirclePostsTest.rowText(list, 10).startsWith("宝宝圈|" + YearMonth.now().getYear() + "年"));
		// Only the first circle of a kind shows the heading.
		assertEquals(View.GONE, list.getAdapter().getView(11, null, list).findViewById(R.id.title).getVisibility());

		// Clicking position 0 opens that circle's posts with its fid and full name as extras.
		list.performItemClick(null, 0, 0);
		Intent posts = shadowOf(app).getNextStartedActivity();
		assertEquals(SameCirclePosts.class.getName(), posts.getComponent().getClassName());
		assertEquals("9" + due.toString().replace("-", ""), posts.getStringExtra("fid"));
		assertEquals(due.getYear() + "年" + due.getMonthValue() + "月准妈圈", posts.getStringExtra("ffname"));
	}
}
