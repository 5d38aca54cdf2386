package cn.albevex.activity;

import android.view.View;

class TemperatureDeleteClickListener implements View.OnClickListener {
	final CalendarActivity activity;

	TemperatureDeleteClickListener(CalendarActivity paramCalendarActivity) {
			this.activity = paramCalendarActivity;
		}
	
	public void onClick(View v) {
		this.activity.temService.delete(this.activity.dyb);
		this.activity.pw.dismiss();
		}
}
