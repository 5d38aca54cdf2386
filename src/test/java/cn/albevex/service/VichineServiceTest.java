package cn.albevex.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.activity.MainFrame;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** The reminder service as the main frame starts it: the unread counts for the tabs and the daily pregnancy tip. */
@RunWith(RobolectricTestRunner.class)
public class VichineServiceTest {

	@Test
	public void inTheForegroundItBroadcastsUnreadCountsAndNotifiesTheWeeksTip() {
		StubServer.start();
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// uid 2 is pregnant, due in 90 days: day 190, the 28th week.
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, 90);
		PrefsUtil.saveUserValues(app, new String[] { "uid", "2" });
		PrefsUtil.saveUserValues(app, new String[] { "bb_type", "2" });
		PrefsUtil.saveUserValues(app, new String[] { "bb_birthday", new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()) });
		Start.startActivity(new Intent(app, MainFrame.class));
		Intent start = shadowOf(app).getNextStartedService();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, MainFrame.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));

		Robolectric.buildService(VichineService.class, start).create().startCommand(0, 1);
		Start.settle();
		Intent counts = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("cn.albevex.vichine.trends.change".equals(sent.getAction())) {
				counts = sent;
			}
		}
		// In the foreground the counts go to the tabs: uid 1 has replied to a post of uid 2.
		assertEquals("1", counts.getStringExtra("noticenum"));
		assertEquals("0", counts.getStringExtra("pmnum"));
		assertEquals("0", counts.getStringExtra("feeds"));

		// The tip of the 28th week, which opens the pregnancy calendar at its day.
		Notification tip = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		Intent open = shadowOf(tip.contentIntent).getSavedIntent();
		assertEquals("1", open.getStringExtra("status"));
		assertEquals("197", open.getStringExtra("offset"));
		assertEquals(shadowOf(tip).getContentText().toString(), PrefsUtil.getString(app, "lastNotificationMsg"));
	}
}
