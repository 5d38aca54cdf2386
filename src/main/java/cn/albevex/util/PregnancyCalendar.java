/*
 * Builds three lists of CalendarItem: pregnancy weeks with day offsets, baby ages from three
 * parallel arrays, and a 279-day calendar counted back from a date string. parseDateToMillis
 * parses yyyy-MM-dd, and month and weekday texts come from SimpleDateFormat in the default locale.
 */
package cn.albevex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 孕周、宝宝年龄及妊娠期日历列表的构造。
 */
public class PregnancyCalendar {
    
    private static String weekUnit = "周";
    private static String monthUnit = "个月";
    private static String halfMonthUnit = "个半月"; // 如“2个半月”
    
    /**
     * ageLabels, ageValues and ageUnits are parallel: index i of each makes one entry, so all
     * three must keep 20 items in matching order. Example: index 4 is "1个半月" with value "1" and
     * unit halfMonthUnit.
     */
    private static String[] ageLabels = {
            "育1周", "育2周", "育3周", "育4周",
            "1个半月", "2个月", "2个半月", "3个月", "3个半月", "4个月", "4个半月",
            "5个月", "5个半月", "6个月", "7个月", "8个月", "9个月", "10个月", "11个月", "12个月"
                                        };
    private static String[] ageValues = {
            "1", "2", "3", "4", "1", "2", "2", "3", "3", "4", "4", "5", "5", "6", "7", "8", "9", "10", "11", "12"
                                        };
    private static String[] ageUnits = {
            weekUnit, weekUnit, weekUnit, weekUnit, halfMonthUnit, monthUnit,
            halfMonthUnit, monthUnit, halfMonthUnit, monthUnit, halfMonthUnit,
            monthUnit, halfMonthUnit, monthUnit, monthUnit, monthUnit, monthUnit,
            monthUnit, monthUnit, monthUnit
                                       };
    
    /**
     * A parse failure is printed and gives 0, the epoch, instead of an error.
     */
    public static long parseDateToMillis(String str) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long date = 0;
        try {
            date = dateFormat.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    
    /**
     * 构造孕周
     */
    public static List<CalendarItem> buildPregnancyWeeks() {
        List<CalendarItem> se = new ArrayList<CalendarItem>();
        StringBuffer sb = new StringBuffer();
        CalendarItem item = null;
        int c = 0;
        // i：孕周；j：周内第几天
        for (int i = 0; i < 40; i++) {
            for (int j = 0; j < 7; j++) {
                sb.setLength(0);
                // 若不是妊娠第一周
                if (i != 0) {
                    sb.append("+").append(j).append("天");
                    item = new CalendarItem(j + (i * 7), i + "周", sb.toString());
                    se.add(item);
                } else {
                    c++;
                    sb.append("+").append(c).append("天");
                    item = new CalendarItem(c, i + "周", sb.toString());
                    if (j == 6) {
                        break;
                    }
                    se.add(item);
                }
            }
        }
        return se;
    }
    
    /**
     * 构造宝宝年龄
     */
    public static List<CalendarItem> buildBabyAgeList() {
        List<CalendarItem> content = new ArrayList<CalendarItem>();
        CalendarItem item = null;
        for (int i = 0; i < ageLabels.length; i++) {
            // The index is 1-based, the month field is always "宝宝", and the label goes into the
            // day field.
            item = new CalendarItem(i + 1, "宝宝", ageLabels[i]);
            item.setCount(ageValues[i]);
            item.setUnit(ageUnits[i]);
            content.add(item);
        }
        return content;
    }
    
    /**
     * 生成妊娠期日历。<br>
     * 从给定日期往前推算，生成279天的日历项，每项含月份、日、星期、孕周和天数。
     */
    public static List<CalendarItem> buildDailyCalendar(String sqlDate) {
        Calendar calendar = Calendar.getInstance();
        List<CalendarItem> cal = new ArrayList<CalendarItem>();
        
        SimpleDateFormat simpleDay = new SimpleDateFormat("EEEE");
        SimpleDateFormat simpleMonth = new SimpleDateFormat("MMMM");
        // For date D, the start is D−281+1 = D−280, and each pass adds one day first. So j=0 is
        // D−279 and j=278 is D−1.
        calendar.setTime(new Date(PregnancyCalendar.parseDateToMillis(sqlDate)));
        calendar.add(Calendar.DAY_OF_MONTH, -281);// 开始算是第一天
        
        SimpleDateFormat simpleSqlDate = new SimpleDateFormat("yyyy-MM-dd");
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        
        for (int j = 0; j < 279; j++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            CalendarItem item = new CalendarItem();// 每天占一项
            // 月份
            String monthInE = simpleMonth.format(calendar.getTime());
            item.setMonth(monthInE);
            // 日
            item.setDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH) + "日");
            // 星期
            item.setWeekday(simpleDay.format(calendar.getTime()));
            // Week and day come from j+1: j=0 gives 0周 +1天, j=6 gives 1周 +0天, and j=278 gives 39周
            // +6天.
            int weeks = (j + 1) / 7;
            int days = (j + 1) % 7;
            System.out.println(weeks + "周" + days + "天");
            
            item.setWeekLabel(weeks + "周");
            item.setDayOffset("+" + days + "天");
            
            // Indexes run from 1 to 279.
            item.setIndex(j + 1);
            cal.add(item);
        }
        
        System.out.println(cal);
        System.out.println(cal.size());
        return cal;
    }
}
