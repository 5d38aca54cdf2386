/*
 * Converts between "yyyy-MM-dd" strings, "yyyy年MM月dd日" strings and Unix-second strings in the
 * default time zone. Day strings are read through parse, and second strings are formatted through
 * formatUnix. Many public names are plain aliases of another method. Each call builds its own
 * SimpleDateFormat, which is not thread-safe, so no formatter is shared. The month helpers step a
 * Calendar from the current month, one month per position.
 */
package cn.albevex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。保存的日期为"yyyy-MM-dd"，显示的日期为"yyyy年MM月dd日"，两种都能解析；
 * 服务器的dateline等为Unix秒。
 */
public class DateUtil {

	static final String DAY = "yyyy-MM-dd";
	static final String DISPLAY_DAY = "yyyy年MM月dd日";

	/**
	 * Returns the result of the first pattern that parses, or null. Parsing reads a prefix, so
	 * "2014-05-03 10:20" still gives 3 May. Lenient mode rolls "2014-02-30" over to 2 March.
	 */
	static Date parse(String day) {
		for (String pattern : new String[] { DAY, DISPLAY_DAY }) {
			try {
				return new SimpleDateFormat(pattern).parse(day);
			} catch (Exception e) {
			}
		}
		return null;
	}

	static String formatUnix(String pattern, String seconds) {
		try {
			// Seconds times 1000 gives milliseconds, e.g. "90" becomes 90000. A null, empty or
			// non-numeric string throws NumberFormatException and yields "".
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat(DAY).format(date);
	}

	/**
	 * Unix秒 -> yyyy-MM-dd
	 */
	public static String formatDate(String seconds) {
		return formatUnix(DAY, seconds);
	}

	/**
	 * Unix秒 -> 显示时间
	 */
	public static String formatTime(String seconds) {
		return formatUnix("yyyy-MM-dd HH:mm", seconds);
	}

	/**
	 * All five names give the "yyyy-MM-dd HH:mm" form.
	 */
	public static String formatDateTime(String seconds) { return formatTime(seconds); }
	public static String formatDateline(String seconds) { return formatTime(seconds); }
	public static String formatDetailTime(String seconds) { return formatTime(seconds); }
	public static String formatPostTime(String seconds) { return formatTime(seconds); }
	public static String formatListTime(String seconds) { return formatTime(seconds); }

	/**
	 * yyyy-MM-dd -> yyyy年MM月dd日，解析不了的原样返回
	 */
	public static String formatDisplayDate(String day) {
		Date date = parse(day);
		return date == null ? day : new SimpleDateFormat(DISPLAY_DAY).format(date);
	}

	public static String formatBirthday(String day) { return formatDisplayDate(day); }

	/**
	 * 两种日期格式都可，解析不了为0
	 */
	public static long toMillis(String day) {
		Date date = parse(day);
		// 0 stands for an unparseable day, so it cannot be told apart from the epoch itself.
		return date == null ? 0 : date.getTime();
	}

	public static long toSeconds(String day) {
		return toMillis(day) / 1000;
	}

	public static long parseToSeconds(String day) { return toSeconds(day); }

	public static String formatSeconds(long seconds) {
		return formatDate(new Date(seconds * 1000));
	}

	public static String formatTimestamp(long seconds) { return formatSeconds(seconds); }

	/**
	 * 预产期上限：今天起280天
	 */
	public static Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		// The time of day is kept; only the date moves 280 days ahead.
		calendar.add(Calendar.DAY_OF_YEAR, 280);
		return calendar;
	}

	public static Calendar getDueDateLimit() { return getCalendar(); }

	/**
	 * 到今天的整月数
	 */
	public static int calculateAge(Date birthday) {
		Calendar from = Calendar.getInstance();
		from.setTime(birthday);
		Calendar now = Calendar.getInstance();
		// This counts the month difference without days, then subtracts one if today's day of
		// month is before the birthday's. Born 20 May and checked on 10 Aug of the same year gives
		// 3 - 1 = 2. A future birthday gives a negative count.
		int months = (now.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - from.get(Calendar.MONTH);
		return now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH) ? months - 1 : months;
	}

	/**
	 * 同龄圈名（放在"准妈圈"/"宝宝圈"前）：2011年前按年（"2008年"），之后按月（"2014年5月"）
	 */
	public static String getYear(String day) {
		// Four leading digits are required; null or anything else gives "".
		if (day == null || !day.matches("\\d{4}.*")) {
			return "";
		}
		Date date = parse(day);
		// A year before 2011, or a string parse rejects, keeps only the year: "2008-03-01" gives
		// "2008年". A later parsable day gives an unpadded month: "2014-05-03" gives "2014年5月".
		return date == null || Integer.parseInt(day.substring(0, 4)) < 2011 ? day.substring(0, 4) + "年"
				: new SimpleDateFormat("yyyy年M月").format(date);
	}

	public static String getDayCount(String day) { return getYear(day); }
	public static String formatAge(String day) { return getYear(day); }
	public static String formatDayStr(String day) { return getYear(day); }


	/**
	 * 格式化年月类型2
	 */
	public static String formatYearMonth(Date date) {

		// Unlike getYear, this pads the month: May gives "05月".
		SimpleDateFormat formator = new SimpleDateFormat("yyyy年MM月");
		return formator.format(date);
	}

	/**
	 * 获取对应月日历对象
	 */
	public static Calendar getMonthCalendar(int position) {

		Calendar tempCalendar = Calendar.getInstance();
		// Position 30 is the current month with today's date. Each step above or below moves one
		// month and sets day 1, so 32 is two months ahead and 0 is thirty months back.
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

		// Day 1 is set before the month so a day such as 31 cannot roll into the following month
		// when moving from 31 March to February. The Calendar passed in is changed in place and
		// returned.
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

		// This uses the same order as previousMonth, so 31 January becomes 1 February, not 3
		// March.
		tempcalendar.set(Calendar.DAY_OF_MONTH, 1);
		tempcalendar.set(Calendar.MONTH, month);
		tempcalendar.set(Calendar.YEAR, year);

		return tempcalendar;
	}
}
