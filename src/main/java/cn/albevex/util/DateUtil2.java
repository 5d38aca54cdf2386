package cn.albevex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil2 {

	/**
	 * 格式化年月类型2
	 */
	public static String formatYearMonth(Date date) {

		SimpleDateFormat formator = new SimpleDateFormat("yyyy年MM月");
		return formator.format(date);
	}

	/**
	 * 获取对应月日历对象
	 */
	public static Calendar getMonthCalendar(int position) {

		Calendar tempCalendar = Calendar.getInstance();
		int month = 30;
		if (position > month) {
			for (int i = 0; i < position - month; i++) {
				tempCalendar = nextMonth(tempCalendar);
			}
		} else if (position < month) {
			for (int i = 0; i < month - position; i++) {
				tempCalendar = previousMonth(tempCalendar);
			}
		}

		return tempCalendar;

	}

	/**
	 * 获取上一个月
	 */
	private static Calendar previousMonth(Calendar tempcalendar) {

		int month = tempcalendar.get(Calendar.MONTH);
		int year = tempcalendar.get(Calendar.YEAR);
		month -= 1;
		if (month == -1) {
			month = 11;
			year -= 1;
		}

		tempcalendar.set(Calendar.DAY_OF_MONTH, 1);
		tempcalendar.set(Calendar.MONTH, month);
		tempcalendar.set(Calendar.YEAR, year);

		return tempcalendar;
	}

	/**
	 * 获取下一个月
	 */
	private static Calendar nextMonth(Calendar tempcalendar) {
		int month = tempcalendar.get(Calendar.MONTH);
		int year = tempcalendar.get(Calendar.YEAR);
		month += 1;
		if (month == 12) {
			month = 0;
			year += 1;
		}

		tempcalendar.set(Calendar.DAY_OF_MONTH, 1);
		tempcalendar.set(Calendar.MONTH, month);
		tempcalendar.set(Calendar.YEAR, year);

		return tempcalendar;
	}
}
