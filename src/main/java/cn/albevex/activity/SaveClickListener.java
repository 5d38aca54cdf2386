package cn.albevex.activity;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final CalendarActivity activity;

	SaveClickListener(CalendarActivity paramCalendarActivity) {
			this.activity = paramCalendarActivity;
		}
	
	public void onClick(View v) {
		this.activity.temService.delete2(this.activity.dyb);
		this.activity.pw.dismiss();
		}
}
