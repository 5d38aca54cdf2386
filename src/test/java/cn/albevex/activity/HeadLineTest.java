/*
 * Signs in through the same-city test's login helper, opens the main frame it starts, switches to
 * the same-city tab and taps the headline area. The headline screen is checked for the city title,
 * the two hot threads and the first row's fields. Tapping that row must start the post detail with
 * the thread, forum, site and title.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;

/** The headlines of the same-city tab list the city's hot threads, each opening its thread. */
@RunWith(RobolectricTestRunner.class)
public class HeadLineTest {

	@Test
	public void hotThreadsOfTheCityOpenTheirThread() {
		Application app = RuntimeEnvironment.getApplication();
		SameCityTest.login("小雨妈妈", true);
		Activity main = Start.startActivity(shadowOf(app).getNextStartedActivity());
		main.findViewById(R.id.icon4_lay).performClick();
		Start.settle();
		main.findViewById(R.id.head_content).performClick();
		HeadLine headLine = (HeadLine) Start.startActivity(shadowOf(app).getNextStartedActivity());

		assertEquals("北京头条", SameCityTest.text(headLine, R.id.tv_title));
		ListView list = (ListView) headLine.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		View first = list.getChildAt(0);
		assertEquals("北京哪里可以打二类疫苗", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals("糖糖妈", ((TextView) first.findViewById(R.id.author)).getText().toString());
		assertEquals("0/73", ((TextView) first.findViewById(R.id.count)).getText().toString());

		// Position 0 is the first thread here, since the list's two items are both threads.
		list.performItemClick(first, 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(PostsDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("7005", open.getStringExtra("tid"));
		assertEquals("502", open.getStringExtra("fid"));
		assertEquals("bj", open.getStringExtra("site"));
		assertEquals("北京哪里可以打二类疫苗", open.getStringExtra("title"));
	}
}
