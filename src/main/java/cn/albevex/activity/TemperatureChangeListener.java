/*
 * Keeps the popup title in step with the integer wheel. On each change it stores the chosen
 * TemperatureData.integers entry in temper1 and rebuilds the title from temper1, a dot, temper2
 * and "°C".
 */
package cn.albevex.activity;

import android.widget.TextView;

import cn.albevex.util.TemperatureData;
import cn.albevex.view.WheelView;
import cn.albevex.view.OnWheelChangedListener;

class TemperatureChangeListener implements OnWheelChangedListener {
	final CalendarActivity activity;
	private final TextView titleView;

	TemperatureChangeListener(CalendarActivity activity, TextView titleView) {
		this.activity = activity;
		this.titleView = titleView;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is an index into the same array the wheel's adapter was built from. Example:
		// with "36" and "5" chosen, the title reads "36.5°C".
		this.activity.temper1=TemperatureData.integers[newValue];
		titleView.setText(this.activity.temper1 + "." + this.activity.temper2 + "°C");
	}
}
