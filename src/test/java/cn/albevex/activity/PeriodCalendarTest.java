/*
 * Exercises the period screens: the period form reached from the Mine tab, the calendar's pager of
 * CalendarFragment month pages, the day marks, the cycle setting and the temperature popup.
 * Helpers find a month page by its pager position, where 30 holds the current month and 29 the
 * month before, and find days by their yyyy-MM-dd string in that page's grid. Each test seeds
 * dy_date, dy_days and dy_week in prefs or sets them through the form. It then checks both the
 * DayBean colour codes in the grid and what DyQuJianDao, DayDao and TemperatureDao stored. Each
 * tap is followed by Start.settle before anything is read.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.bean.DayBean;
import cn.albevex.bean.DyQuJianBean;
import cn.albevex.data.DayDao;
import cn.albevex.data.DyQuJianDao;
import cn.albevex.data.TemperatureDao;
import cn.albevex.fragment.CalendarFragment;
import cn.albevex.fragment.Main;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;
import cn.albevex.view.WheelView;

/** The period screens: the period form from the Mine tab, the month calendar and its marks, the temperature. */
@RunWith(RobolectricTestRunner.class)
public class PeriodCalendarTest {
	/**
	 * Today in the same yyyy-MM-dd form that DayBean.getStringDate and the stored period bounds
	 * use.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
	}

	/** The month page of the calendar at the pager's position. */
	static GridView page(CalendarActivity calendar, int position) {
		// Only pages the pager has created are found; any other position gives null.
		for (Fragment f : calendar.getSupportFragmentManager().getFragments()) {
			if (f instanceof CalendarFragment && f.getArguments().getInt("position") == position) {
				return (GridView) f.getView().findViewById(R.id.menses_gridview);
			}
		}
		return null;
	}

	static int cell(GridView grid, String day) {
		// Returns the grid index of the day, or -1 when the page does not hold it; day() passes
		// that index straight to the grid.
		for (int i = 0; i < grid.getCount(); i++) {
			if (((DayBean) grid.getItemAtPosition(i)).getStringDate().equals(day)) {
				return i;
			}
		}
		return -1;
	}

	static DayBean day(GridView grid, String day) {
		return (DayBean) grid.getItemAtPosition(cell(grid, day));
	}

	static void tap(View view) {
		view.performClick();
		Start.settle();
	}

	/**
	 * Seeds the start date, the period length and the cycle length before the activity starts; the
	 * tests pass an empty start date.
	 */
	static CalendarActivity calendar(Application app, String date, String days, String cycle) {
		PrefsUtil.putString(app, new String[] { "dy_date", date });
		PrefsUtil.putString(app, new String[] { "dy_days", days });
		PrefsUtil.putString(app, new String[] { "dy_week", cycle });
		return (CalendarActivity) Start.startActivity(new Intent(app, CalendarActivity.class));
	}

	@Test
	public void periodFormFromTheMineTabStoresThePeriodAndOpensTheCalendar() {
		Login login = (Login) Start.startActivity(new Intent(app, Login.class).putExtra("isLaunch", "isLaunch"));
		((EditText) login.findViewById(R.id.et_username)).setText("小雨妈妈");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.my).performClick();
		Start.settle();
		// The login starts MainFrame; icon2_lay and then ll_dayi open the period form.
		MainFrame frame = (MainFrame) Start.startActivity(shadowOf(app).getNextStartedActivity());
		Main main = (Main) frame.getSupportFragmentManager().findFragmentById(R.id.main_big);
		tap(main.icon2_lay);
		tap(frame.findViewById(R.id.ll_dayi));
		BigYiMaInfo form = (BigYiMaInfo) Start.startActivity(shadowOf(app).getNextStartedActivity());

		tap(form.findViewById(R.id.btn_submit));
		// Submitting the empty form starts nothing.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		tap(form.findViewById(R.id.ll_yima_end));
		// Confirming the start popup unchanged gives today as the start, as the stored dy_date
		// below shows.
		PerfectInfoTest.popup().findViewById(R.id.btn_set).performClick();
		tap(form.findViewById(R.id.ll_yima_days));
		// Item 4 of the days wheel gives 6天, and the cycle is confirmed at its default of 28天.
		PerfectInfoTest.spinTo((WheelView) PerfectInfoTest.popup().findViewById(R.id.days), 4);
		PerfectInfoTest.popup().findViewById(R.id.btn_set).performClick();
		tap(form.findViewById(R.id.ll_yima_week));
		PerfectInfoTest.popup().findViewById(R.id.btn_set).performClick();
		assertEquals("6天 28天", ((TextView) form.findViewById(R.id.enter_days_time)).getText() + " "
				+ ((TextView) form.findViewById(R.id.enter_week_time)).getText());
		tap(form.findViewById(R.id.btn_submit));

		String shown = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
		assertEquals(shown + "|6|28", PrefsUtil.getPref(app, "dy_date") + "|" + PrefsUtil.getPref(app, "dy_days") + "|"
				+ PrefsUtil.getPref(app, "dy_week"));
		List<DyQuJianBean> periods = new DyQuJianDao(app).queryAll();
		// The stored period runs from today to five days on, six days counting today.
		assertEquals(TODAY, periods.get(0).getDaystr_start());
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 5);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()), periods.get(0).getDaystr_end());

		CalendarActivity calendar = (CalendarActivity) Start.startActivity(shadowOf(app).getNextStartedActivity());
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
				((TextView) calendar.findViewById(R.id.calendar_tv_date)).getText().toString());
		// Today's cell on the current month page is both in the period and marked as its first
		// day.
		DayBean today = day(page(calendar, 30), TODAY);
		assertEquals("1 1", today.getWhatcolor() + " " + today.getIsStart());
		// Today is chosen by itself, and its marks show: in the period.
		assertTrue(((RadioButton) calendar.findViewById(R.id.rg1_1)).isChecked());
		assertEquals(View.VISIBLE, calendar.findViewById(R.id.ll_rg1).getVisibility());
	}

	@Test
	public void markingADayStoresItAndRedrawsTheMonth() {
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DATE, 1);
		String firstDay = new SimpleDateFormat("yyyy-MM-dd").format(first.getTime());
		// Empty start date, 4-day periods and a 30-day cycle: nothing is marked yet, so today
		// shows colour 0 with the not-in-period choice checked.
		CalendarActivity calendar = calendar(app, "", "4", "30");
		GridView grid = page(calendar, 30);
		assertEquals(0, day(grid, TODAY).getWhatcolor());
		assertTrue(((RadioButton) calendar.findViewById(R.id.rg1_2)).isChecked());

		// Each tap sets one mark on the chosen day, today; the marks show on the DayBean and the
		// cell icon, and in the DayDao row for its month.
		tap(calendar.findViewById(R.id.rg1_1));
		tap(calendar.findViewById(R.id.rg2_1));
		tap(calendar.findViewById(R.id.rg3_1));
		assertEquals("1 1 1", day(grid, TODAY).getWhatcolor() + " " + day(grid, TODAY).getIsTongFang() + " "
				+ day(grid, TODAY).getIsJiaoLang());
		assertEquals(View.VISIBLE, grid.getChildAt(cell(grid, TODAY)).findViewById(R.id.ivTongfang).getVisibility());
		DayBean stored = new DayDao(app).queryByMonth(day(grid, TODAY).getIdmoth()).get(0);
		assertEquals(TODAY + " 1 1", stored.getStringDate() + " " + stored.getIsTongFang() + " " + stored.getIsJiaoLang());

		// Choosing the 1st shows its own marks; the period then predicted 30 days on.
		int one = cell(grid, firstDay);
		grid.performItemClick(grid.getChildAt(one), one, one);
		Start.settle();
		// When today is the 1st, both clicks choose the same day, so the check is skipped.
		if (!firstDay.equals(TODAY)) {
			assertTrue(((RadioButton) calendar.findViewById(R.id.rg2_2)).isChecked());
		}
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DATE, 30);
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.mview_pager);
		// Pager position of the month 30 days ahead, counted from 30 for the current month: if
		// today is late in December, next falls in January, giving 30 + 1 * 12 + (0 - 11) = 31.
		int later = 30 + (next.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12 + next.get(Calendar.MONTH) - first.get(Calendar.MONTH);
		pager.setCurrentItem(later);
		Start.settle();
		// With a period started today and a 30-day cycle, the day 30 days on is expected as colour
		// 2.
		assertEquals(2, day(page(calendar, later), new SimpleDateFormat("yyyy-MM-dd").format(next.getTime())).getWhatcolor());
		pager.setCurrentItem(30);
		Start.settle();
		// Looked up again after paging back, so the checks read the page the pager now holds at
		// position 30.
		grid = page(calendar, 30);

		// Not in the period on its first day: the period is gone.
		grid.performItemClick(grid.getChildAt(cell(grid, TODAY)), cell(grid, TODAY), 0);
		Start.settle();
		tap(calendar.findViewById(R.id.rg1_2));
		assertEquals(0, new DyQuJianDao(app).queryAll().size());
		assertEquals(0, day(grid, TODAY).getWhatcolor());
		// The cell loses its background along with its colour.
		assertEquals(null, grid.getChildAt(cell(grid, TODAY)).findViewById(R.id.rl_cal).getBackground());
	}

	@Test
	public void aPeriodStartedAtAMonthsEndIsStoredUnderBothMonthsAndEndsWhereMarked() {
		// 5-day periods and a 28-day cycle; the pager moves to 29, the month before.
		CalendarActivity calendar = calendar(app, "", "5", "28");
		((ViewPager) calendar.findViewById(R.id.mview_pager)).setCurrentItem(29);
		Start.settle();
		GridView last = page(calendar, 29);
		Calendar end = Calendar.getInstance();
		end.set(Calendar.DATE, 1);
		// The 1st minus one day is the last day of the previous month; in January that is the last
		// day of December of the year before.
		end.add(Calendar.DATE, -1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String lastDay = format.format(end.getTime());
		int i = cell(last, lastDay);
		last.performItemClick(last.getChildAt(i), i, i);
		Start.settle();
		tap(calendar.findViewById(R.id.rg1_1));
		// Periods are looked up by a month label: the year, 年, the month without a leading zero,
		// then 月.
		String lastMonth = end.get(Calendar.YEAR) + "年" + (end.get(Calendar.MONTH) + 1) + "月";
		// The last day plus four is the fifth and final day of the period, the 4th of this month.
		end.add(Calendar.DATE, 4);
		String thisMonth = end.get(Calendar.YEAR) + "年" + (end.get(Calendar.MONTH) + 1) + "月";
		DyQuJianDao dao = new DyQuJianDao(app);
		assertEquals(lastDay + " " + format.format(end.getTime()), dao.queryByUid(lastMonth).get(0).getDaystr_start() + " "
				+ dao.queryByUid(thisMonth).get(0).getDaystr_end());
		// The 4th shows as in the period on the current month page.
		assertEquals(1, day(page(calendar, 30), format.format(end.getTime())).getWhatcolor());

		// Marked as not in the period on its second day, it ends on its first: one month holds it.
		((ViewPager) calendar.findViewById(R.id.mview_pager)).setCurrentItem(30);
		Start.settle();
		GridView now = page(calendar, 30);
		// The 4th minus three is the 1st of this month, the period's second day.
		end.add(Calendar.DATE, -3);
		String second = format.format(end.getTime());
		now.performItemClick(now.getChildAt(cell(now, second)), cell(now, second), 0);
		Start.settle();
		tap(calendar.findViewById(R.id.rg1_2));
		// Marked out on its second day, the period ends on its first: the previous month's record
		// ends there and the current month holds no record.
		assertEquals(lastDay + " 0", dao.queryByUid(lastMonth).get(0).getDaystr_end() + " " + dao.queryByUid(thisMonth).size());
	}

	@Test
	public void aShorterCycleSetFromTheCalendarRecoloursTheMonth() {
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DATE, 1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The 15th is 14 days after the 1st.
		first.add(Calendar.DATE, 14);
		String fifteenth = format.format(first.getTime());
		first.add(Calendar.DATE, -14);
		CalendarActivity calendar = calendar(app, "", "5", "28");
		GridView grid = page(calendar, 30);
		int one = cell(grid, format.format(first.getTime()));
		grid.performItemClick(grid.getChildAt(one), one, one);
		Start.settle();
		tap(calendar.findViewById(R.id.rg1_1));
		// With a 28-day cycle started on the 1st, the 15th is expected as colour 5.
		assertEquals(5, day(grid, fifteenth).getWhatcolor());
		// After the period of five days, the 6th is safe and the 10th fertile, five days before the ovulation.
		first.add(Calendar.DATE, 5);
		assertEquals(3, day(grid, format.format(first.getTime())).getWhatcolor());
		first.add(Calendar.DATE, 4);
		assertEquals(4, day(grid, format.format(first.getTime())).getWhatcolor());

		tap(calendar.findViewById(R.id.tv_set));
		// tv_set opens the form for a result; in this mode the row for the period's start is
		// hidden.
		Intent set = shadowOf(calendar).getNextStartedActivityForResult().intent;
		BigYiMaInfo form = (BigYiMaInfo) Start.startActivity(set);
		assertEquals(View.GONE, form.findViewById(R.id.ll_yima_end).getVisibility());
		tap(form.findViewById(R.id.ll_yima_week));
		// Item 0 of the cycle wheel is stored as a dy_week of 14.
		PerfectInfoTest.spinTo((WheelView) PerfectInfoTest.popup().findViewById(R.id.days), 0);
		PerfectInfoTest.popup().findViewById(R.id.btn_set).performClick();
		tap(form.findViewById(R.id.btn_submit));
		assertEquals("14", PrefsUtil.getPref(app, "dy_week"));
		// The form's result goes back to the calendar with no data, and the same grid is checked
		// afterwards.
		shadowOf(calendar).receiveResult(set, shadowOf(form).getResultCode(), null);
		Start.settle();
		// With a 14-day cycle, the 15th, 14 days after the 1st, starts the next period and turns
		// colour 2.
		assertEquals(2, day(grid, fifteenth).getWhatcolor());
	}

	@Test
	public void temperatureOfTheDayIsKeptOnceAndListed() {
		CalendarActivity calendar = calendar(app, "", "5", "28");
		for (String degrees : new String[] { "37", "38" }) {
			tap(calendar.findViewById(R.id.tv_tijiao));
			// temp1 items 2 and 3 are expected to read 37 and 38, and temp2 item 20 reads 20,
			// giving 37.20°C and then 38.20°C.
			PerfectInfoTest.spinTo((WheelView) PerfectInfoTest.popup().findViewById(R.id.temp1), degrees.equals("37") ? 2 : 3);
			PerfectInfoTest.spinTo((WheelView) PerfectInfoTest.popup().findViewById(R.id.temp2), 20);
			assertEquals(degrees + ".20°C", ((TextView) PerfectInfoTest.popup().findViewById(R.id.titleview)).getText().toString());
			tap(PerfectInfoTest.popup().findViewById(R.id.tv_save_confirm));
		}
		// Saving twice on one day keeps a single record, and the list below shows the later value.
		assertEquals(1, new TemperatureDao(app).queryAll().size());

		tap(calendar.findViewById(R.id.ll_wd_tab));
		Temperature list = (Temperature) Start.startActivity(shadowOf(app).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.ll_pull_refresh_list);
		// The first row after any header views is today's entry.
		View row = rows.getChildAt(rows.getHeaderViewsCount());
		assertEquals(TODAY + " 我记录了我的体温38.20°C", ((TextView) row.findViewById(R.id.tag_temperature_list_month)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tag_temperature_list_text)).getText());

		// The other button clears the day's temperature.
		tap(calendar.findViewById(R.id.tv_tijiao));
		// iv_close clears today's temperature; queryAll then returns null rather than an empty
		// list.
		tap(PerfectInfoTest.popup().findViewById(R.id.iv_close));
		assertEquals(null, new TemperatureDao(app).queryAll());
	}
}
