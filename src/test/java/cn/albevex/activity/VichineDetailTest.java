package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.fragment.VichinePrevetionTest;
import cn.albevex.stub.StubServer;
import cn.albevex.view.WheelView;

/** A vaccine's detail from its schedule row: sections, topics, booking a day, marking it given, the circle link. */
@RunWith(RobolectricTestRunner.class)
public class VichineDetailTest {

	static String day(int days, String format) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	/** The view showing text. */
	static View find(View root, String text) {
		View row = VichinePrevetionTest.row(root, text);
		for (int i = 0; row != null && i < ((ViewGroup) row).getChildCount(); i++) {
			View child = ((ViewGroup) row).getChildAt(i);
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return child;
			}
		}
		return null;
	}

	@Test
	@Config(qualifiers = "h3000dp")
	public void detailBooksADayRefusesAPastOneAndMarksTheDoseGiven() {
		StubServer.start();
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		MainFrame frame = VichinePrevetionTest.openVaccineTab("1");

		// The measles dose, the only one ahead, is given: the booked dose below is the only one left to remind of.
		((View) find(frame.getWindow().getDecorView(), "麻风疫苗 (第1剂)").getParent()).findViewById(R.id.btn_yin_selector).performClick();
		Start.settle();

		// The third hepatitis B dose (180 days) is 20 days overdue.
		((View) find(frame.getWindow().getDecorView(), "乙肝疫苗 (第3针)").getParent()).performClick();
		Intent open = shadowOf(frame).getNextStartedActivityForResult().intent;
		assertEquals("9", open.getStringExtra("id"));
		VichineDetail detail = (VichineDetail) Start.startActivity(open);
		View root = detail.getWindow().getDecorView();
		assertEquals("乙肝疫苗", ((TextView) detail.findViewById(R.id.vichine_detail_title)).getText().toString());
		assertNotNull(find(root, "预防疾病"));
		assertNotNull(find(root, "乙型病毒性肝炎"));
		assertNotNull(find(root, "了解更多关于乙肝疫苗信息"));
		// Text with a picture, loaded, between its pieces.
		View first = find(root, "完成全程3针接种。");
		ViewGroup values = (ViewGroup) first.getParent();
		int at = values.indexOfChild(first);
		assertNotNull(((ImageView) ((ViewGroup) values.getChildAt(at + 1)).getChildAt(0)).getDrawable());
		assertEquals("接种后1至2个月可查抗体。", ((TextView) values.getChildAt(at + 2)).getText().toString());
		assertEquals(day(-20, "yyyy年MM月dd日"), detail.daTextView.getText().toString());

		// The topic opens Search with it.
		find(root, "乙肝").performClick();
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals(Search.class.getName(), search.getComponent().getClassName());
		assertEquals("乙肝", search.getStringExtra("topic"));

		// The wheel opens on the suggested day, which is past: refused, nothing is stored.
		detail.daTextView.performClick();
		detail.popupWindow.getContentView().findViewById(R.id.datepicker_sure).performClick();
		Start.settle();
		assertEquals("预约时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(detail).getResultIntent());

		// The 1st of that month next year is booked; the list shows it and the alarm names the 1st.
		detail.daTextView.performClick();
		View picker = detail.popupWindow.getContentView();
		((WheelView) picker.findViewById(R.id.datepicker_year)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.datepicker_day)).setCurrentItem(0);
		picker.findViewById(R.id.datepicker_sure).performClick();
		Start.settle();
		Calendar booked = Calendar.getInstance();
		booked.add(Calendar.DATE, -20);
		booked.add(Calendar.YEAR, 1);
		booked.set(Calendar.DATE, 1);
		booked.set(Calendar.HOUR_OF_DAY, 0);
		booked.set(Calendar.MINUTE, 0);
		booked.set(Calendar.SECOND, 0);
		booked.set(Calendar.MILLISECOND, 0);
		String bookedDay = new SimpleDateFormat("yyyy-MM-dd").format(booked.getTime());
		assertEquals(bookedDay, shadowOf(detail).getResultIntent().getStringExtra("day_book"));
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		booked.add(Calendar.DATE, -2);
		boolean named = false;
		for (ScheduledAlarm alarm : alarms) {
			Intent fired = shadowOf(alarm.operation).getSavedIntent();
			if (alarm.getTriggerAtMs() == booked.getTimeInMillis()) {
				assertEquals(bookedDay, fired.getStringExtra("date"));
				assertEquals("亲爱的妈妈，宝宝1号有疫苗要接种哦，快来看看吧", fired.getStringExtra("content"));
				named = true;
			}
		}
		assertEquals(true, named);
		shadowOf(frame).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		Start.settle();
		assertNotNull(find(frame.getWindow().getDecorView(), bookedDay));

		// The next dose is now the booked one, on its booked day; eight are past.
		frame = VichinePrevetionTest.openVaccineTab("1");
		assertEquals("距离下次接种乙肝疫苗(第3针)的时间是", ((TextView) frame.findViewById(R.id.text_days_title)).getText().toString());
		assertEquals(bookedDay, ((TextView) frame.findViewById(R.id.tv_date)).getText().toString());
		assertEquals("有8针疫苗已过建议接种日期，请及时补种", ((TextView) frame.findViewById(R.id.bgtv)).getText().toString());

		// Marked given: the server keeps it and the list gets the state back.
		detail.findViewById(R.id.radioButton1).performClick();
		Start.settle();
		assertEquals("1", shadowOf(detail).getResultIntent().getStringExtra("state"));
		VichineDetail again = (VichineDetail) Start.startActivity(open);
		assertEquals(true, ((android.widget.RadioButton) again.findViewById(R.id.radioButton1)).isChecked());
		assertEquals("接种日期：", ((TextView) again.findViewById(R.id.vichineName)).getText().toString());
		// A new date on a given dose keeps it given.
		again.daTextView.performClick();
		again.popupWindow.getContentView().findViewById(R.id.datepicker_sure).performClick();
		Start.settle();
		assertEquals("1", shadowOf(again).getResultIntent().getStringExtra("state"));
		// And back to booked, not given.
		again.findViewById(R.id.radioButton2).performClick();
		Start.settle();
		assertEquals("0", shadowOf(again).getResultIntent().getStringExtra("state"));
		assertEquals("预约接种日期：", ((TextView) ((VichineDetail) Start.startActivity(open)).findViewById(R.id.vichineName)).getText().toString());

		// The footer opens the vaccine circle's posts.
		again.findViewById(R.id.gotoCirclePost).performClick();
		Intent circle = shadowOf(app).getNextStartedActivity();
		assertEquals(CirclePostsList.class.getName(), circle.getComponent().getClassName());
		assertEquals("104", circle.getStringExtra("fid"));
	}

	@Test
	@Config(qualifiers = "h3000dp")
	public void withNoBabyYetTheDetailShowsWithoutBooking() {
		StubServer.start();
		StubServer.reset();
		RegisterTest.register("新手妈妈", "new@mail.example", "abcdef", "abcdef");
		MainFrame frame = VichinePrevetionTest.openVaccineTab(null);
		((View) find(frame.getWindow().getDecorView(), "卡介苗 (第1针)").getParent()).performClick();
		VichineDetail detail = (VichineDetail) Start.startActivity(shadowOf(frame).getNextStartedActivityForResult().intent);
		assertEquals("卡介苗", ((TextView) detail.findViewById(R.id.vichine_detail_title)).getText().toString());
		assertNotNull(find(detail.getWindow().getDecorView(), "结核病"));
		assertEquals(false, detail.findViewById(R.id.radioButton1).isShown());
	}
}
