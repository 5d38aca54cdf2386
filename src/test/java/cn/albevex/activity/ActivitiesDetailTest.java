/*
 * Robolectric tests of the event detail screen against StubServer, started and reset before each
 * test. One test signs a user up through the apply dialog, checks the counts and the button, then
 * finds the event in the user's events; the other opens events by aid and siteflag and checks the
 * review link and the guest path.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** An event with its floors, taking part in it, its review link, and the events the user took part in. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesDetailTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
	}

	/**
	 * Reads the text of the view with that id under root; a view that is not a TextView throws
	 * ClassCastException.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void takePartThenFindItInMyEvents() {
		// A stored uid is what lets the sign-up go through; the second test, without one, is sent
		// to Login.
		PrefsUtil.setUserPref(app, new String[] { "uid", "2" });
		Intent intent = new Intent(app, ActivitiesDetail.class).putExtra("title", "亲子手工日：一起做彩泥").putExtra("site", "bj")
				.putExtra("tid", "9001").putExtra("fid", "501").putExtra("status", "1");
		ActivitiesDetail detail = (ActivitiesDetail) Start.startActivity(intent);
		ListView list = detail.listView;
		assertEquals("230人浏览  30人报名", text(list, R.id.act_statics));
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("楼主", text(first, R.id.post_user_level));
		assertEquals("小雨妈妈", text(first, R.id.post_user_name));
		assertEquals("小雨妈妈", detail.author);

		Button apply = (Button) detail.findViewById(R.id.act_apply);
		apply.performClick();
		// Submitting empty fields must only toast, leaving the dialog open for the retry below.
		detail.applyDialog.findViewById(R.id.tv_submit).performClick();
		assertEquals("请填写姓名和电话", ShadowToast.getTextOfLatestToast());
		((EditText) detail.applyDialog.findViewById(R.id.act_name)).setText("糖糖妈");
		((EditText) detail.applyDialog.findViewById(R.id.act_phone)).setText("13800000000");
		detail.applyDialog.findViewById(R.id.tv_submit).performClick();
		// settle lets the sign-up request answer before the toast and counts are checked.
		Start.settle();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已报名", apply.getText().toString());
		assertFalse(apply.isEnabled());
		// The sign-up count rises by one, from 30 to 31, while views stay at 230.
		assertEquals("230人浏览  31人报名", text(list, R.id.act_statics));

		MyActivities mine = (MyActivities) Start.startActivity(new Intent(app, MyActivities.class));
		// The event just joined is the only entry in the user's list.
		assertEquals(1, mine.list.size());
		View row = mine.listView.getAdapter().getView(1, null, mine.listView);
		// Clicking it must reopen the same event, identified by its tid extra.
		mine.listView.performItemClick(row, 1, 0);
		Intent next = shadowOf(mine).getNextStartedActivity();
		assertEquals(ActivitiesDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("9001", next.getStringExtra("tid"));
	}

	@Test
	public void pushedEndedEventLinksToItsReviewAndGuestsAreSentToLogin() {
		ActivitiesDetail detail = (ActivitiesDetail) Start.startActivity(
				new Intent(app, ActivitiesDetail.class).putExtra("aid", "9003").putExtra("siteflag", "bj"));
		assertEquals("孕妇枕免费试用", text(detail.listView, R.id.act_title));
		Button apply = (Button) detail.findViewById(R.id.act_apply);
		assertEquals("活动已结束", apply.getText().toString());
		// An ended event shows the review link, which opens the review post by its tid.
		View look = detail.listView.findViewById(R.id.act_look);
		assertEquals(View.VISIBLE, look.getVisibility());
		look.performClick();
		Intent review = shadowOf(detail).getNextStartedActivity();
		assertEquals(PostsDetail.class.getName(), review.getComponent().getClassName());
		assertEquals("7003", review.getStringExtra("tid"));

		// This test stores no uid, so applying to an open event must start Login.
		detail = (ActivitiesDetail) Start.startActivity(new Intent(app, ActivitiesDetail.class).putExtra("aid", "9001").putExtra("siteflag", "bj"));
		detail.findViewById(R.id.act_apply).performClick();
		assertEquals(Login.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
