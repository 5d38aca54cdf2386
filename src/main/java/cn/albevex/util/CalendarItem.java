/*
 * Plain holder for one row of a calendar or age list: an index plus text fields for month, day,
 * weekday, week label, day offset, count and unit, read and written through getters and setters
 * with no checks.
 */
package cn.albevex.util;

public class CalendarItem {
    
    /**
     * Set by PregnancyCalendar as a day number or a 1-based position; nothing here keeps it
     * unique.
     */
    int index;
    String month;
    String dayOfMonth;
    String weekday;
    String weekLabel;
    /**
     * Holds text such as "+3天" in the daily calendar.
     */
    String dayOffset;
    String count;
    String unit;
    
    public CalendarItem() {}
    
    /**
     * 按序号和两段文字构造
     */
    public CalendarItem(int index, String month, String dayOfMonth) {
        // Only these three fields are set; weekday, week label, offset, count and unit stay null
        // until their setters run.
        this.index = index;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }
    
    public String getWeekday() {
        return weekday;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
    
    public String getWeekLabel() {
        return weekLabel;
    }
    
    public void setWeekLabel(String weekLabel) {
        this.weekLabel = weekLabel;
    }
    
    public String getDayOffset() {
        return dayOffset;
    }
    
    public void setDayOffset(String dayOffset) {
        this.dayOffset = dayOffset;
    }
    
    public String getUnit() {
        return unit;
    }
    
    public void setUnit(String unit) {
        this.unit = unit;
    }
    
    public String getCount() {
        return count;
    }
    
    public void setCount(String count) {
        this.count = count;
    }
    
    public int getIndex() {
        return index;
    }
    
    public void setMonth(String month) {
        this.month = month;
    }
    
    public String getMonth() {
        return month;
    }
    
    public void setDayOfMonth(String day) {
        this.dayOfMonth = day;
    }
    
    public String getDayOfMonth() {
        return dayOfMonth;
    }
}
