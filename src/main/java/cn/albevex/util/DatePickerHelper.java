/*
 * Drives three WheelViews as a year/month/day picker bounded by minDate and maxDate. Either
 * initSelectedDate (through setSelectedDate) or initWheels (through start) fills the wheels. After
 * that, the year and month listeners call updateMonthAdapter and updateDayAdapter each time a
 * wheel stops, so the month range follows the year and the day count follows the month and year.
 * The mode string chooses the month limits: "after_tag" starts at minDate's month in minDate's
 * year, while "before_tag" starts at January. getSelectedDate and getDisplayDate read back the
 * texts currently shown.
 */
package cn.albevex.util;

import android.content.Context;

import cn.albevex.view.NumericWheelAdapter;
import cn.albevex.view.OnWheelScrollListener;
import cn.albevex.view.WheelView;

import java.util.Calendar;

/**
 * 日期滚动选择器工具类
 * 
 * @category cn.albevex.util
 */
public class DatePickerHelper {
	/**
	 * Each listener holds this helper so it can set the flags below and call the update methods;
	 * setSelectedDate registers both listeners, initWheels only the month one.
	 */
	OnWheelScrollListener yearListener = new YearWheelListener(this);
	OnWheelScrollListener monthListener = new MonthWheelListener(this);
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Only the year, month and day-of-month fields of these bounds are read.
	 */
	private Calendar minDate;
	private Calendar maxDate;
	// 选择模式："after_tag" 或 "before_tag"
	private String mode;
	/**
	 * Written by the wheel listeners: isScrolling while a wheel moves, isAdjusting while their
	 * update call runs.
	 */
	boolean isAdjusting = false;
	boolean isScrolling = false;
	Context context;

	public DatePickerHelper(Context context, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, Calendar minDate,  Calendar maxDate, String mode) {
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.mode = mode;
		this.context = context;
	}
	
	/**
	 * 日期处理
	 */
	private void setDayAdapter(int month, int year){
		// Month is 1-based. February has 29 days when the year is divisible by 4 but not by 100,
		// or divisible by 400, e.g. 8 and 400 but not 100. A month outside 1–12, such as the 0
		// that updateDayAdapter derives from an empty month text, matches no case and leaves the
		// day adapter unchanged.
		switch (month) {
		case 1:
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			break;
		case 2:
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			} else {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
			}
			break;
		case 3:
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			break;
		case 4:
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
			break;
		case 5:
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			break;
		case 6:
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
			break;
		case 7:
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			break;
		case 8:
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			break;
		case 9:
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
			break;
		case 10:
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			break;
		case 11: 
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
			break;
		case 12:
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			break;
		}
	}

	/**
	 * 初始化日期滚轮
	 */
	private void initWheels() {

		// This path offers only minDate's year and the next one, starting on minDate's year.
		yearWheel.setAdapter(new NumericWheelAdapter(minDate.get(Calendar.YEAR),
				minDate.get(Calendar.YEAR) + 1));
		yearWheel.setLabel("年");
		yearWheel.setCurrentItem(0);

		monthWheel.setCyclic(false);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		// Calendar.MONTH is 0-based, which is exactly the index into the 01–12 list, e.g. MONTH 2
		// selects item 2, text "03".
		monthWheel.setCurrentItem(minDate.get(Calendar.MONTH));

		// Read from minDate itself; the next lines work on a copy of it.
		int daycurrtent = minDate.get(Calendar.DATE);

		// mycalendar is a copy of minDate. Rolling day 1 back by one wraps within the month to
		// its last day, e.g. 30 for April, which gives the day count.
		Calendar mycalendar = (Calendar) minDate.clone();
		mycalendar.set(Calendar.DATE, 1);
		mycalendar.roll(Calendar.DATE, -1);
		dayWheel.setAdapter(new NumericWheelAdapter(1, mycalendar.get(Calendar.DATE), "%02d"));
		dayWheel.setCurrentItem(daycurrtent - 1);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);

		// Only the month listener is attached here, so scrolling the year does not rebuild the
		// month or day ranges.
		monthWheel.addScrollListener(monthListener);
	}

	/**
	 * 返回当前选择的日期
	 */
	public String getSelectedDate() {
		// Joins the shown texts with "-"; month and day adapters format with "%02d", so day 5 of
		// March ends in "-03-05".
		return yearWheel.getItemText(yearWheel.getCurrentItem()) + "-"
				+ monthWheel.getItemText(monthWheel.getCurrentItem()) + "-"
				+ dayWheel.getItemText(dayWheel.getCurrentItem());
	}

	/**
	 * 设置已选择的日期
	 */
	public void setSelectedDate(String selectdate) {
		// The wheels are filled before the listeners are added.
		initSelectedDate(selectdate);
		yearWheel.addScrollListener(yearListener);
		monthWheel.addScrollListener(monthListener);
	}

	/**
	 * 返回当前选择的日期，用于显示，格式为yyyy年MM月dd日
	 */
	public String getDisplayDate() {
		return yearWheel.getItemText(yearWheel.getCurrentItem()) + "年"
				+ monthWheel.getItemText(monthWheel.getCurrentItem()) + "月"
				+ dayWheel.getItemText(dayWheel.getCurrentItem()) + "日";
	}

	/**
	 * 初始化已选择的日期
	 */
	protected void initSelectedDate(String selectdate) {

		// A non-null selectdate is required. A non-empty one must be "year-month-day": a missing
		// part throws ArrayIndexOutOfBoundsException and a non-numeric month or day throws
		// NumberFormatException.
		if (!selectdate.equals("")) {
			yearWheel.setAdapter(new NumericWheelAdapter(minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR)));
			yearWheel.setLabel("年");

			String[] mydate = selectdate.split("-");
			// Number of years in the adapter, e.g. bounds 10 and 14 give 5. The loop selects the
			// item whose text equals the given year, and leaves the selection alone if none
			// matches.
			int setyear = maxDate.get(Calendar.YEAR) - minDate.get(Calendar.YEAR) + 1;
			for (int i = 0; i < setyear; i++) {
				if (yearWheel.getItemText(i).equals(mydate[0])) {
					yearWheel.setCurrentItem(i);
				}
			}

			// The month range depends on the year just chosen, so it is rebuilt before a month is
			// selected; the call also rebuilds days for the month currently shown.
			updateMonthAdapter();
			if (mode.equals("after_tag")) {
				// After mode's months may start later than January: count from the first month shown.
				monthWheel.setCurrentItem(Integer.parseInt(mydate[1]) - Integer.parseInt(monthWheel.getItemText(0)));
			} else if (mode.equals("before_tag")) {
				// Before mode lists months from 01, so month m is index m-1.
				monthWheel.setCurrentItem(Integer.parseInt(mydate[1]) - 1);
			}
			monthWheel.setLabel("月");
			monthWheel.setCyclic(false);

			// The day range is rebuilt after the month is chosen so the day count fits it; day d
			// is then index d-1.
			updateDayAdapter(mydate[2]);
			dayWheel.setCurrentItem(Integer.parseInt(mydate[2]) - 1);
			dayWheel.setLabel("日");
			dayWheel.setCyclic(true);
		} else {
			yearWheel.setAdapter(new NumericWheelAdapter(minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR)));
			yearWheel.setLabel("年");
			// With no given date the last year, maxDate's, is preselected.
			yearWheel.setCurrentItem(yearWheel.getAdapter().getItemsCount() - 1);

			updateMonthAdapter();
			if (mode.equals("after_tag")) {
				// After mode picks the first month listed; before mode uses minDate's 0-based
				// month as the index.
				monthWheel.setCurrentItem(0);
			} else if (mode.equals("before_tag")) {
				monthWheel.setCurrentItem(minDate.get(Calendar.MONTH));
			}
			monthWheel.setLabel("月");
			monthWheel.setCyclic(false);

			updateDayAdapter(selectdate);
			// The day index comes from minDate's day-of-month whichever month is selected.
			dayWheel.setCurrentItem(minDate.get(Calendar.DATE) - 1);
			dayWheel.setLabel("日");
			dayWheel.setCyclic(true);
		}
	}

	public void start() {
		initWheels();
	}

	// 更新“日期”滚轮
	protected void updateDayAdapter(String date) {
		int currentMonth, currentYear;
		boolean after_model;
	
		// A null or empty month text becomes 0, which setDayAdapter ignores, so the days stay as
		// they were; the year text must parse as a number.
		String monthStr = this.monthWheel.getItemText(this.monthWheel.getCurrentItem());
		if (monthStr==null || "".equals(monthStr)) {
			currentMonth = 0;
		}else {
			currentMonth =  Integer.parseInt(monthStr);
		}
		currentYear = Integer.parseInt(this.yearWheel.getItemText(this.yearWheel.getCurrentItem()));
		
		// Any mode other than "before_tag" takes the after-mode path here.
		if (mode.equals("before_tag")) {
			after_model = false;
		}else {
			after_model = true;
		}
		
		if (after_model) {
			// In after mode the cap at maxDate's day applies when the month equals maxDate's
			// month in maxDate's year, as in before mode.
			if (currentYear == maxDate.get(Calendar.YEAR) && currentMonth == (maxDate.get(Calendar.MONTH) + 1)) {
				// E.g. with maxDate on day 17 of its month, showing that month in that year offers
				// days 01–17.
				dayWheel.setAdapter(new NumericWheelAdapter(1, maxDate.get(Calendar.DAY_OF_MONTH), "%02d"));
			}else {
				setDayAdapter(currentMonth, currentYear);
			}
		} else {
			if (currentYear == maxDate.get(Calendar.YEAR)) {		//当前年为最大年份
				if (currentMonth == (maxDate.get(Calendar.MONTH) + 1)) {		//当前月为最大月份
					dayWheel.setAdapter(new NumericWheelAdapter(1, maxDate.get(Calendar.DAY_OF_MONTH), "%02d"));
				}else {
					setDayAdapter(currentMonth, currentYear);
				}
			}else {			//当前年不是最大年份
				setDayAdapter(currentMonth, currentYear);
			}
		}
	}

	// 更新“月”
	protected void updateMonthAdapter() {
		int currentYear;
		
		// Reads the selected year text, so the year wheel needs an adapter and a selection before
		// this runs.
		currentYear = Integer.parseInt(this.yearWheel.getItemText(this.yearWheel.getCurrentItem()));
		
		if (mode.equals("after_tag")) {
			// In minDate's year (or earlier), months run from minDate's month to December, or only
			// to maxDate's month when both bounds share a year, e.g. 3 and 8 give 03–08; in
			// maxDate's year they run 01 to maxDate's month.
			if (currentYear <= minDate.get(Calendar.YEAR)) {
				int lastMonth = currentYear >= maxDate.get(Calendar.YEAR) ? maxDate.get(Calendar.MONTH) + 1 : 12;
				monthWheel.setAdapter(new NumericWheelAdapter(minDate.get(Calendar.MONTH) + 1, lastMonth, "%02d"));
			}else if (currentYear == maxDate.get(Calendar.YEAR)) {
				monthWheel.setAdapter(new NumericWheelAdapter(1, maxDate.get(Calendar.MONTH) + 1, "%02d"));
			}
		} else if (mode.equals("before_tag")) {
			// Before mode cuts only maxDate's year at maxDate's month; other years show all
			// twelve.
			if (currentYear == maxDate.get(Calendar.YEAR)) {
				monthWheel.setAdapter(new NumericWheelAdapter(1, maxDate.get(Calendar.MONTH) + 1, "%02d"));
			}else {
				monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			}
		}
		// Both modes rebuild the days for the month now shown.
		updateDayAdapter("");
		// When the kept index has no text under the new range, the first month is selected and the
		// days rebuilt for it.
		int currentMon = monthWheel.getCurrentItem();
		if (monthWheel.getItemText(currentMon)== null || monthWheel.getItemText(currentMon).equals("")) {
			monthWheel.setCurrentItem(0);
			updateDayAdapter("");
		}
	}

	public String getTime() {
		return getSelectedDate();
	}
}
