package cn.albevex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.albevex.activity.R;
import cn.albevex.util.DatePickerHelper;
import cn.albevex.util.DateUtil;

/** The profile date picker: three WheelViews under DatePickerHelper give the date that the wheels show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelDatePickerTest {

	private WheelView year, month, day;

	/** Opens a fresh picker as PerfectInfo and IsHaveBB do, on the date already chosen. */
	private DatePickerHelper open(String min, String max, String mode, String chosen) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View view = activity.getLayoutInflater().inflate(R.layout.layout_day_wheel, null);
		activity.setContentView(view);
		year = (WheelView) view.findViewById(R.id.year_wh);
		month = (WheelView) view.findViewById(R.id.month_wh);
		day = (WheelView) view.findViewById(R.id.day_wh);
		Calendar minCal = Calendar.getInstance();
		minCal.setTimeInMillis(DateUtil.toMillis(min));
		Calendar maxCal = Calendar.getInstance();
		maxCal.setTimeInMillis(DateUtil.toMillis(max));
		DatePickerHelper picker = new DatePickerHelper(activity, year, month, day, minCal, maxCal, mode);
		picker.setSelectedDate(chosen);
		return picker;
	}

	/** Drags a wheel by whole rows: positive goes to later items. */
	private static void drag(WheelView wheel, int rows) {
		int row = (int) (40 * wheel.getResources().getDisplayMetrics().density);
		long t = SystemClock.uptimeMillis();
		float y = 300;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= Math.abs(rows); i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, y - Integer.signum(rows) * row * i, 0));
		}
		y -= rows * row;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/** A date the wheels can show: one that reads back as itself. */
	private static void assertRealDate(String date) {
		assertEquals(date, DateUtil.formatDate(new Date(DateUtil.toMillis(date))));
	}

	@Test
	public void pickedDateIsTheDateTheWheelsShow() {
		// Due date: today up to 280 days on.
		DatePickerHelper picker = open("2025-06-10", "2026-03-17", "after_tag", "");
		assertRealDate(picker.getTime());
		// Reopening on a chosen date shows that date.
		assertEquals("2025-08-20", open("2025-06-10", "2026-03-17", "after_tag", "2025-08-20").getTime());
		picker = open("2025-06-10", "2026-03-17", "after_tag", "2026-01-31");
		assertEquals("2026-01-31", picker.getTime());
		// Turning the year back rebuilds months and days for that year.
		drag(year, -1);
		assertEquals("2025", picker.getTime().substring(0, 4));
		assertRealDate(picker.getTime());

		// Baby's birthday: 23 years back up to today.
		picker = open("2002-05-10", "2025-05-10", "before_tag", "2020-01-31");
		assertEquals("2020-01-31", picker.getTime());
		drag(month, 1);
		assertEquals("2020-02", picker.getTime().substring(0, 7));
		assertRealDate(picker.getTime());
	}
}
