/*
 * Builds the wheel option strings once at class load, with each array running from one bound
 * through the other inclusive.
 */
package cn.albevex.util;

/**
 * 滚轮选项：体温整数位、小数位（默认36.50°C），经期天数（默认5天），周期天数（默认28天）
 */
public class TemperatureData {

	public static String[] integers = range(35, 42, "%d");
	/**
	 * Two digits, so 5 shows as "05"; 100 entries.
	 */
	public static String[] decimals = range(0, 99, "%02d");
	public static String[] periodDays = range(2, 15, "%d");
	public static String[] cycleDays = range(14, 60, "%d");

	static String[] range(int from, int to, String format) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.format(format, from + i);
		}
		return items;
	}
}
