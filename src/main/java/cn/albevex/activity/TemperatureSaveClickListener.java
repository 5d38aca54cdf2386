/*
 * Click handler that dismisses the activity's pw, then has temService replace dyb's entry with
 * temper1, temper2 and a label joined from them. For example, 36 and 5 give "36.5°C".
 */
package cn.albevex.activity;

import android.view.View;

class TemperatureSaveClickListener implements View.OnClickListener {
	final CalendarActivity activity;
	 int num;
	
	public TemperatureSaveClickListener(CalendarActivity activity,int num) {
		this.activity = activity;
		this.num=num;
	}
	
	
	public void onClick(View v) {
		this.activity.pw.dismiss();
		this.activity.temService.replace(this.activity.dyb, this.activity.temper1, this.activity.temper2, this.activity.temper1+"."+this.activity.temper2+"°C");
	}
}
