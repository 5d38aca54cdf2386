package cn.albevex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import cn.albevex.Start;
import cn.albevex.activity.Login;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.R;
import cn.albevex.stub.StubServer;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;

/** The vaccine tab's schedule: doses by age, the next-dose header, the overdue tip, marking done, the alarms. */
@RunWith(RobolectricTestRunner.class)
public class VichinePrevetionTest {

	/** uid 1's baby was born 200 days ago: nine doses are past, the measles dose (240 days) is next. */
	public static MainFrame openVaccineTab(String uid) {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		if (uid != null) {
			app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
		}
		MainFrame frame = (MainFrame) Start.startActivity(new Intent(app, MainFrame.class));
		Main main = (Main) frame.getSupportFragmentManager().findFragmentById(R.id.main_big);
		main.icon5_lay.performClick();
		Start.settle();
		return frame;
	}

	static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The schedule row whose name reads text, among the rows the list shows. */
	public static View row(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (View) view.getParent();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = row(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void guestIsSentToLogin() {
		MainFrame frame = openVaccineTab(null);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertEquals("isLaunch", next.getStringExtra("isLaunch"));
		assertTrue(frame.isFinishing());
	}

	@Test
	public void scheduleShowsNextDoseAndOverdueTipAndKeepsADoseMarkedDone() {
		StubServer.reset();
		// A user's taps leave the screen in touch mode, where the list scrolls to the row asked for.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		MainFrame frame = openVaccineTab("1");
		assertEquals("距离下次接种麻风疫苗(第1剂)的时间是", text(frame.getWindow().getDecorView(), R.id.text_days_title));
		assertEquals("40", text(frame.getWindow().getDecorView(), R.id.text_days));
		assertEquals(day(40), text(frame.getWindow().getDecorView(), R.id.tv_date));
		assertEquals("有9针疫苗已过建议接种日期，请及时补种", text(frame.getWindow().getDecorView(), R.id.bgtv));
		assertEquals(View.VISIBLE, frame.findViewById(R.id.rv_top).getVisibility());

		// Tapping the next shot brings its row into view: the suggested day from the birthday and the done button.
		frame.findViewById(R.id.text_days).performClick();
		Start.settle();
		View measles = row(frame.findViewById(R.id.expand_list), "麻风疫苗 (第1剂)");
		assertNotNull(measles);
		assertEquals(day(40), text(measles, R.id.tv_time));
		measles.findViewById(R.id.btn_yin_selector).performClick();
		Start.settle();
		// Tapping the tip brings the first dose not given into view.
		assertEquals(null, row(frame.getWindow().getDecorView(), "乙肝疫苗 (第1针)"));
		frame.findViewById(R.id.rv_top).performClick();
		Start.settle();
		assertNotNull(row(frame.getWindow().getDecorView(), "乙肝疫苗 (第1针)"));

		// Done is kept by the server: a new start finds no next dose.
		frame = openVaccineTab("1");
		assertEquals("宝宝近期没有需要接种的疫苗", text(frame.getWindow().getDecorView(), R.id.text_days_title));
		assertEquals(View.GONE, frame.findViewById(R.id.text_days).getVisibility());
	}

	@Test
	public void alarmTwoDaysBeforeTheNextDoseNotifiesAndOpensTheVaccineTab() {
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		PrefsUtil.setPrefs(app, new String[] { "remindyesorno", "1" });
		openVaccineTab("1");

		// Only the measles dose is still ahead: one alarm at 00:00 two days before its day.
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DATE, 38);
		at.set(Calendar.HOUR_OF_DAY, 0);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		assertEquals(AlarmManager.RTC, alarms.get(0).getType());
		assertEquals(at.getTimeInMillis(), alarms.get(0).getTriggerAtMs());
		Intent alarm = shadowOf(alarms.get(0).operation).getSavedIntent();
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, 40);
		assertEquals("亲爱的妈妈，宝宝" + due.get(Calendar.DAY_OF_MONTH) + "号有疫苗要接种哦，快来看看吧", alarm.getStringExtra("content"));

		// The alarm goes off: a notification with its text, which opens the vaccine tab and marks the dose reminded.
		app.sendBroadcast(alarm);
		Start.settle();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(alarm.getStringExtra("content"), shadowOf(shown.get(0)).getContentText().toString());
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		MainFrame frame = (MainFrame) Start.startActivity(open);
		assertEquals("10", PrefsUtil.getValue(app, "110"));
		assertNotNull(frame.findViewById(R.id.expand_list));

		// With reminders off, an alarm shows nothing.
		PrefsUtil.setPrefs(app, new String[] { "remindyesorno", "0" });
		app.sendBroadcast(alarm);
		Start.settle();
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
	}

	@Test
	@Config(qualifiers = "h3000dp")
	public void aDoseDueWithinTwoDaysIsRemindedAtOnceUntilTheReminderIsOpened() throws Exception {
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		PrefsUtil.setPrefs(app, new String[] { "remindyesorno", "1" });
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		openVaccineTab("1");
		// The overdue third hepatitis B dose is booked for tomorrow on another device.
		Map<String, String> book = new HashMap<String, String>();
		book.put("ym_id", "9");
		book.put("uid", "1");
		book.put("day_book", day(1));
		book.put("source", "1");
		new URL(SignUtil.buildUrl(ApiUrls.VACCINE_DAY_BOOK, book)).openStream().close();
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			alarms.cancel(alarm.operation);
		}

		// Its reminder time is past: it goes off in ten seconds, waking the device, with its own day beside the measles alarm.
		openVaccineTab("1");
		List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, set.size());
		ScheduledAlarm soon = set.get(0).getType() == AlarmManager.RTC_WAKEUP ? set.get(0) : set.get(1);
		assertTrue(soon.getTriggerAtMs() <= System.currentTimeMillis() + 10000);
		Intent alarm = shadowOf(soon.operation).getSavedIntent();
		assertEquals(day(1), alarm.getStringExtra("date"));

		// Once its notification is opened, a new load sets it no more.
		app.sendBroadcast(alarm);
		Start.settle();
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("vaccine", 9);
		Start.startActivity(shadowOf(shown.contentIntent).getSavedIntent());
		alarms.cancel(soon.operation);
		openVaccineTab("1");
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
	}
}
