/*
 * Robolectric test of the events list: setup resets StubServer and stores Beijing as the city. The
 * test picks type and status filters from a pop-up list, checks the events returned, then the
 * intents sent by a review link and a row click.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** The events of the user's city: filtering by type and status (each filter starts again from page one), opening an event and a review. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void inBeijing() {
		StubServer.start();
		StubServer.reset();
		PrefsUtil.putString(app, "cityname", "北京");
	}

	/**
	 * Opens the pop-up with the given button, picks the item at that position and lets the new
	 * request answer.
	 */
	static void choose(Activities events, View button, int item) {
		button.performClick();
		events.listv.performItemClick(null, item, 0);
		Start.settle();
	}

	@Test
	public void filterByTypeAndStatusThenOpenAnEventAndAReview() {
		Activities events = (Activities) Start.startActivity(new Intent(app, Activities.class));
		assertEquals(3, events.list.size());
		// Unfiltered the city has three events; type item 2 leaves one, and adding status item 3
		// leaves none.
		choose(events, events.btn1, 2);
		assertEquals(1, events.list.size());
		assertEquals("新手妈妈育儿讲座", events.list.get(0).getTitle());
		choose(events, events.btn2, 3);
		assertEquals(0, events.list.size());
		// Type item 0 clears the type while status item 3 stays, and the first event returned is
		// checked below.
		choose(events, events.btn1, 0);
		assertEquals("孕妇枕免费试用", events.list.get(0).getTitle());

		ListView list = events.listView;
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("查看活动回顾>>", ((TextView) row.findViewById(R.id.tag_activities_list_extra_text)).getText().toString());
		row.findViewById(R.id.tag_activities_list_extra_text).performClick();
		Intent review = shadowOf(events).getNextStartedActivity();
		assertEquals(PostsDetail.class.getName(), review.getComponent().getClassName());
		assertEquals("7003", review.getStringExtra("tid"));

		// The row click passes the event's tid, the chosen city's site code and the event status.
		list.performItemClick(row, 1, 0);
		Intent detail = shadowOf(events).getNextStartedActivity();
		assertEquals(ActivitiesDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("9003", detail.getStringExtra("tid"));
		assertEquals("bj", detail.getStringExtra("site"));
		assertEquals("3", detail.getStringExtra("status"));
	}
}
