/*
 * Grid adapter for a month calendar: each DayBean becomes a cell with its day number, a style
 * chosen by its whatcolor code and flags, a selection background and a today mark. The constructor
 * moves the passed Calendar in place to a week-aligned start and records the displayed month.
 * getView blanks days outside that month. It then lets bindDay apply the per-code style. While
 * nothing is selected, today's in-month cell becomes the selection and is broadcast.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.bean.DayBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter{
	
	private List<DayBean> days;
	private Calendar calendar;
	private Context context;
	/**
	 * Position of the selected cell, or -1 for none. It is public and writable from outside;
	 * getView sets it to today's cell only while it is -1.
	 */
	public int selectedPosition = -1;
	
	/**
	 * Captured once when the adapter is built, so the today mark stays on that day for the
	 * adapter's whole life.
	 */
	private Calendar today = Calendar.getInstance();
	/**
	 * 0-based Calendar.MONTH value set by alignToWeekStart; cells dated in any other month show no
	 * number.
	 */
	private int currentMonth = 0;
	
	public CalendarAdapter(){}
	public CalendarAdapter(Context context,Calendar calendar,List<DayBean> days){
		this.context = context;
		this.days = days;
		this.calendar = calendar;
		alignToWeekStart();
	}
	
	/**
	 * The shown month, from its first day, becomes currentMonth.
	 */
	private void alignToWeekStart(){
		calendar.set(Calendar.DATE, 1);
		currentMonth = calendar.get(Calendar.MONTH);
		// Maps DAY_OF_WEEK to days since Monday. Monday (2) gives 0 and Wednesday (4) gives 2,
		// while Sunday (1) gives -1, which becomes 6.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 2;
		if (dayOfWeek < 0){
			dayOfWeek = 6;
		}
		// Steps back to the Monday on or before the 1st, then one more day, so the calendar always
		// ends on a Sunday. A month starting Wednesday ends three days before the 1st; one
		// starting Monday ends one day before; one starting Sunday ends seven days before.
		calendar.add(Calendar.DAY_OF_WEEK, 0 - dayOfWeek);
		calendar.add(Calendar.DATE, -1);
	}
	
	/**
	 * Compares year, month and day of month in the default time zone, ignoring the time of day.
	 */
	private boolean isSameDay(Date one, Date another){
		if (one.getYear() == another.getYear()
				&& one.getMonth() == another.getMonth()
				&& one.getDate() == another.getDate()){
			return true;
		}
		return false;
	}
	
	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarDayViewHolder holder = null;
		DayBean dayBean = days.get(position);
		if (convertView == null){
			holder = new CalendarDayViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.calender_gridview_item,null);
			holder.backgroundView = (ImageView) convertView.findViewById(R.id.iv_danger);
			holder.cellLayout =(RelativeLayout) convertView.findViewById(R.id.rl_cal);
			holder.sameRoomIcon = (ImageView) convertView.findViewById(R.id.ivTongfang);
			holder.jiaoLangIcon = (ImageView) convertView.findViewById(R.id.ivJiaonang);
			holder.startEndIcon = (ImageView) convertView.findViewById(R.id.ivPainuan);
			holder.dayText = (TextView) convertView.findViewById(R.id.item_calendar_tv);
			holder.todayMark = (TextView)convertView.findViewById(R.id.tvToday);
			convertView.setTag(holder);
		} else {
			holder = (CalendarDayViewHolder) convertView.getTag();
		}
		Date date = new Date(dayBean.getDate());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int month = cal.get(Calendar.MONTH);
		// Out-of-month cells get an empty label and a transparent cell. bindDay below still
		// replaces that background for codes 2 to 5.
		if(month == currentMonth){
			holder.dayText.setText(String.valueOf(new Date(dayBean.getDate()).getDate()));
		}else{
			holder.dayText.setText("");
			holder.cellLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		
		bindDay(holder, dayBean);
		
		// Only an in-month selected cell shows the selected background. Every other cell is
		// cleared, because a recycled view may still carry it from another position.
		if(selectedPosition == position){
			if(month == currentMonth){
				holder.backgroundView.setBackgroundResource(R.drawable.calendar_selected_bg);
			}else{
				holder.backgroundView.setBackgroundColor(Color.TRANSPARENT);
			}
		}else{
			holder.backgroundView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// While nothing is selected, today's in-month cell becomes the selection when bound and
		// broadcasts "cn.albevex.dayi.change" with its DayBean. No further broadcast is sent unless
		// selectedPosition returns to -1.
		if(selectedPosition == -1){
			if(isSameDay(today.getTime(), date)){//今天
				if(month == currentMonth){
					selectedPosition = position;
					holder.backgroundView.setBackgroundResource(R.drawable.calendar_selected_bg);
					Intent intent = new Intent();
					intent.putExtra("day", dayBean);
					intent.setAction("cn.albevex.dayi.change");
					context.sendBroadcast(intent);
					holder.todayMark.setVisibility(View.VISIBLE);
				}
			}else{
				holder.todayMark.setVisibility(View.INVISIBLE);
			}
		}else{
			if(isSameDay(today.getTime(), date) && month == currentMonth){
				holder.todayMark.setVisibility(View.VISIBLE);
			}else{
				holder.todayMark.setVisibility(View.INVISIBLE);
			}
		}
		
		// Exactly 1 shows the icon. INVISIBLE rather than GONE keeps the icon's space, so the cell
		// layout does not shift.
		if(dayBean.getIsTongFang() == 1){
			holder.sameRoomIcon.setVisibility(View.VISIBLE);
		} else {
			holder.sameRoomIcon.setVisibility(View.INVISIBLE);
		}
		
		if(dayBean.getIsJiaoLang() == 1){
			holder.jiaoLangIcon.setVisibility(View.VISIBLE);
		} else {
			holder.jiaoLangIcon.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	void bindDay(CalendarDayViewHolder holder, DayBean dayBean) {
		// Codes 1 to 5 each set a background, text colour and start/end icon. Any other code
		// leaves those views as the recycled cell last had them.
		switch (dayBean.getWhatcolor()) {
        case 1: 
        	holder.cellLayout.setBackgroundResource(R.drawable.calendar_period_bg);
        	holder.dayText.setTextColor(Color.parseColor("#FFFFFF"));
        	// A day flagged as both start and end shows the start icon.
        	if(dayBean.getIsStart() == 1 && dayBean.getWhatcolor() == 1){
        		holder.startEndIcon.setVisibility(View.VISIBLE);
        		holder.startEndIcon.setImageResource(R.drawable.calendar_period_start);
        	}else if (dayBean.getIsEnd() == 1 && dayBean.getWhatcolor() == 1){
        		holder.startEndIcon.setVisibility(View.VISIBLE);
        		holder.startEndIcon.setImageResource(R.drawable.calendar_period_end);
        	}else{
        		holder.startEndIcon.setVisibility(View.INVISIBLE);
        	}
        	Date date = new Date(dayBean.getDate());
        	Calendar cal = Calendar.getInstance();
        	cal.setTime(date);
        	int month = cal.get(Calendar.MONTH);
        	// Case 1 repeats the month check, so out-of-month period days lose the period
        	// background and start/end icon that were just set.
        	if(month == currentMonth){
        		holder.dayText.setText(String.valueOf(new Date(dayBean.getDate()).getDate()));
        	}else{
        		holder.dayText.setText("");
        		holder.cellLayout.setBackgroundColor(Color.TRANSPARENT);
        		holder.startEndIcon.setVisibility(View.INVISIBLE);
        	}
        	break;
        case 2: 
        	holder.cellLayout.setBackgroundResource(R.drawable.calendar_predict_bg);
        	holder.dayText.setTextColor(Color.parseColor("#FFA4AA"));
        	holder.startEndIcon.setVisibility(View.INVISIBLE);
			break;
		// Code 5 is the only case besides 1 that shows the start/end icon, using the ovulation
		// image.
		case 5:
			holder.cellLayout.setBackgroundColor(Color.parseColor("#fffbfaf5"));
			holder.dayText.setTextColor(Color.parseColor("#D294D4"));
			holder.startEndIcon.setVisibility(View.VISIBLE);
			holder.startEndIcon.setImageResource(R.drawable.calendar_ovulation_icon);
			break;
		case 3:
			holder.cellLayout.setBackgroundColor(Color.parseColor("#fffbfaf5"));
			holder.dayText.setTextColor(Color.parseColor("#B1CC6F"));
			holder.startEndIcon.setVisibility(View.INVISIBLE);
			break;
		case 4:
			holder.cellLayout.setBackgroundColor(Color.parseColor("#fffbfaf5"));
			holder.dayText.setTextColor(Color.parseColor("#D294D4"));
			holder.startEndIcon.setVisibility(View.INVISIBLE);
			break;
		}
	}

}
