/*
 * Shows one month of a menstrual calendar and records marks on the selected day. load builds the
 * grid days from the position argument and colours them from the stored periods and day records; a
 * tap selects a day and broadcasts it. Marking broadcasts reach mark through DayMarkReceiver, and
 * mark writes the change and broadcasts changenum, which makes every month fragment with a live
 * view reload.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.albevex.activity.CalendarActivity;
import cn.albevex.activity.R;
import cn.albevex.adapter.CalendarAdapter;
import cn.albevex.bean.DayBean;
import cn.albevex.bean.DyQuJianBean;
import cn.albevex.data.DayDao;
import cn.albevex.data.DyQuJianDao;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 经期日历的一个月：月份表格，每天按记录的经期和周期着色，选中的一天可记录经期、同房和吃药。
 */
public class CalendarFragment extends Fragment {
	/**
	 * One day in milliseconds. whatcolor rounds gaps to whole days and uses half-day margins, so a
	 * gap that is an hour off a whole day still counts as that day.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;
	int position;
	GridView gridView;
	CalendarAdapter adapter;
	List<DayBean> days = new ArrayList<DayBean>();
	DayDao dayDao;
	DyQuJianDao periodDao;
	DayMarkReceiver receiver;

	public static CalendarFragment newInstance(int position) {
		CalendarFragment fragment = new CalendarFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		position = getArguments().getInt("position");
		dayDao = new DayDao(getActivity());
		periodDao = new DyQuJianDao(getActivity());
		View view = inflater.inflate(R.layout.calendar_gridview, null);
		gridView = (GridView) view.findViewById(R.id.menses_gridview);
		load();
		adapter = new CalendarAdapter(getActivity(), DateUtil.getMonthCalendar(position), days);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
				adapter.selectedPosition = index;
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("day", days.get(index));
				intent.setAction("cn.albevex.dayi.change");
				getActivity().sendBroadcast(intent);
			}
		});
		receiver = new DayMarkReceiver(this);
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] { "ra1_1", "ra1_2", "ra2_1", "ra2_2", "ra3_1", "ra3_2", "changenum" }) {
			filter.addAction("cn.albevex.dayi." + action);
		}
		getActivity().registerReceiver(receiver, filter);
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	/** 重新读出本月的记录并着色，重画表格：新的适配器不留旧格子的颜色，选中的一天不变 */
	void reload() {
		load();
		int selected = adapter.selectedPosition;
		adapter = new CalendarAdapter(getActivity(), DateUtil.getMonthCalendar(position), days);
		adapter.selectedPosition = selected;
		gridView.setAdapter(adapter);
	}

	/** 本月表格的天：从1号所在周的周日起，去掉整行都不在本月的一行 */
	void load() {
		days.clear();
		days.addAll(monthDays(DateUtil.getMonthCalendar(position)));
		List<DyQuJianBean> periods = periodDao.queryAll();
		// A missing or non-numeric setting falls back to a 5-day period and a 28-day cycle.
		int length = number(PrefsUtil.getString(getActivity(), "dy_days"), 5);
		int cycle = number(PrefsUtil.getString(getActivity(), "dy_week"), 28);
		// The 1st sits at index 0 to 6 of days, so index 10 is always inside the month and its
		// label picks this month's records.
		List<DayBean> records = dayDao.queryByMonth(days.get(10).getIdmoth());
		for (DayBean day : days) {
			day.setWhatcolor(whatcolor(periods, length, cycle, day.getDate()));
			for (DyQuJianBean period : periods) {
				// This is an exact millisecond match, which holds for periods whose bounds come
				// from grid days, as mark stores them.
				if (period.getDay_start() == day.getDate()) {
					day.setIsStart(1);
				}
				if (period.getDay_end() == day.getDate()) {
					day.setIsEnd(1);
				}
			}
			for (DayBean record : records) {
				if (record.getStringDate().equals(day.getStringDate())) {
					day.setIsTongFang(record.getIsTongFang());
					day.setIsJiaoLang(record.getIsJiaoLang());
					day.setIsTiWen(record.getIsTiWen());
					day.setTiwen(record.getTiwen());
				}
			}
		}
	}

	/**
	 * Integer.parseInt also throws NumberFormatException on null, so missing, empty and
	 * non-numeric text all give other.
	 */
	static int number(String value, int other) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return other;
		}
	}

	/**
	 * Example: a 31-day month whose 1st is a Wednesday puts the 1st at index 3 and the 31st at 33,
	 * so index 35 is in the next month and 35 days are kept. If the 1st is a Saturday, the 31st
	 * falls at 36 and all 42 days stay.
	 */
	public static List<DayBean> monthDays(Calendar month) {
		Calendar calendar = (Calendar) month.clone();
		// The clone leaves the caller's Calendar unchanged, and zeroing the time gives every day a
		// midnight value for the equality tests in load.
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		int m = calendar.get(Calendar.MONTH);
		// A Sunday 1st gives d = -1 and steps back six days, so the start lands a full week early;
		// that first row, all in the previous month, is dropped below.
		int d = calendar.get(Calendar.DAY_OF_WEEK) - 2;
		calendar.add(Calendar.DAY_OF_WEEK, -(d < 0 ? 6 : d));
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		List<DayBean> days = new ArrayList<DayBean>();
		for (int i = 0; i < 42; i++) {
			DayBean day = new DayBean();
			day.setDate(calendar.getTimeInMillis());
			day.setIdmoth(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
			day.setStringDate(format.format(calendar.getTime()));
			days.add(day);
			calendar.add(Calendar.DATE, 1);
		}
		if (!days.get(6).getIdmoth().equals(days.get(10).getIdmoth())) {
			return days.subList(7, 42);
		}
		if (!days.get(35).getIdmoth().equals(days.get(10).getIdmoth())) {
			return days.subList(0, 35);
		}
		return days;
	}

	/**
	 * 一天的颜色：1 记录的经期，2 预测的经期，3 安全期，4 易孕期，5 排卵日；最早的记录之前为0。
	 * 周期从这天之前最近一次记录的经期开始，下次经期为其后第一个周期起点或下一次记录的开始，排卵日为下次经期前14天，
	 * 易孕期为排卵日前5天到后4天。
	 */
	public static int whatcolor(List<DyQuJianBean> periods, int length, int cycle, long day) {
		DyQuJianBean last = null;
		long next = Long.MAX_VALUE;
		for (DyQuJianBean period : periods) {
			if (period.getDay_start() <= day && day <= period.getDay_end()) {
				return 1;
			}
			if (period.getDay_start() <= day && (last == null || period.getDay_start() > last.getDay_start())) {
				last = period;
			}
			if (period.getDay_start() > day) {
				next = Math.min(next, period.getDay_start());
			}
		}
		if (last == null) {
			return 0;
		}
		// Example with cycle 28, length 5 and no later record: 30 days after the last start, since
		// is 30, start is 2 days back and 2 < 5, giving 2.
		long since = Math.round((day - last.getDay_start()) / (double) DAY);
		// cycle must be above zero, or the remainder throws ArithmeticException.
		long start = day - since % cycle * DAY;
		// Within the recorded period's own cycle, start equals its start, so only later cycles are
		// predicted.
		if (start > last.getDay_start() && since % cycle < length) {
			return 2;
		}
		// With last start S and cycle 28, ovulation is S+14 days and the fertile span runs from
		// S+9 to S+18, so S+10 gives 4 and S+7 gives 3. A record starting at S+25 moves ovulation
		// to S+11.
		long ovulation = Math.min(next, start + cycle * DAY) - 14 * DAY;
		if (Math.abs(day - ovulation) < DAY / 2) {
			return 5;
		}
		if (day >= ovulation - 5 * DAY - DAY / 2 && day <= ovulation + 4 * DAY + DAY / 2) {
			return 4;
		}
		return 3;
	}

	/** 选中的一天：经期开始或结束、同房、吃药，存下后重画各月 */
	void mark(String action) {
		// Every month fragment gets the same broadcast, so only the one whose position equals
		// CalendarActivity.num and that has a selected day acts.
		if (CalendarActivity.num != position || adapter.selectedPosition < 0) {
			return;
		}
		DayBean day = days.get(adapter.selectedPosition);
		if (action.endsWith("ra1_1")) {
			if (day.getWhatcolor() != 1) {
				// dy_days counts the start day: a value of 5 saves the day and the four after it.
				savePeriod(day.getDate(), day.getDate() + (number(PrefsUtil.getString(getActivity(), "dy_days"), 5) - 1) * DAY);
			}
		} else if (action.endsWith("ra1_2")) {
			// Each recorded period holding the day is removed and, if it began earlier, saved
			// again to end the day before; marking a period's first day removes that period
			// entirely.
			for (DyQuJianBean period : periodDao.queryAll()) {
				if (period.getDay_start() <= day.getDate() && day.getDate() <= period.getDay_end()) {
					deletePeriod(period);
					if (period.getDay_start() < day.getDate()) {
						savePeriod(period.getDay_start(), day.getDate() - DAY);
					}
				}
			}
		} else {
			if (action.endsWith("ra2_1") || action.endsWith("ra2_2")) {
				// ra2_1 sets the mark and ra2_2 clears it; in the other branch ra3_1 sets it and
				// any other action clears it.
				day.setIsTongFang(action.endsWith("ra2_1") ? 1 : 0);
			} else {
				day.setIsJiaoLang(action.endsWith("ra3_1") ? 1 : 0);
			}
			dayDao.save(day);
		}
		Intent intent = new Intent();
		intent.setAction("cn.albevex.dayi.changenum");
		getActivity().sendBroadcast(intent);
	}

	/** 同BigYiMaInfo：记在开始的月份，跨月时也记在结束的月份 */
	void savePeriod(long start, long end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		DyQuJianBean period = new DyQuJianBean();
		period.setDay_start(start);
		period.setDay_end(end);
		period.setDaystr_start(format.format(start));
		period.setDaystr_end(format.format(end));
		// The same bean is saved once per label with only idmoth changed, so a period crossing a
		// month end is stored under both months.
		for (String month : months(period)) {
			period.setIdmoth(month);
			periodDao.save(period);
		}
	}

	void deletePeriod(DyQuJianBean period) {
		for (String month : months(period)) {
			periodDao.delete(month, period.getDaystr_start());
		}
	}

	/**
	 * Only the start and end months are returned, never a month between them, in the same label
	 * form that monthDays uses.
	 */
	static String[] months(DyQuJianBean period) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(period.getDay_start());
		String start = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
		calendar.setTimeInMillis(period.getDay_end());
		String end = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
		return start.equals(end) ? new String[] { start } : new String[] { start, end };
	}
}
