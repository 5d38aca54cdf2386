/*
 * Click handler that has CalendarActivity's temService delete the entry for dyb, then dismisses
 * the activity's pw.
 */
package cn.albevex.activity;

import android.view.View;

class TemperatureDeleteClickListener implements View.OnClickListener {
	final CalendarActivity activity;

	TemperatureDeleteClickListener(CalendarActivity activity) {
			this.activity = activity;
		}
	
	public void onClick(View v) {
		this.activity.temService.delete(this.activity.dyb);
		this.activity.pw.dismiss();
		}
}
