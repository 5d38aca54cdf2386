/*
 * Radio-button listener for VichineDetail: when a button becomes checked, it sets the activity's
 * state to 1 for radioButton1 or 0 for any other button, then uploads that state.
 */
package cn.albevex.activity;

import android.widget.CompoundButton;

import cn.albevex.R;

class CheckedStateListener implements
		CompoundButton.OnCheckedChangeListener {

	final VichineDetail detail;

	CheckedStateListener(VichineDetail Activity) {
		detail = Activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (buttonView.getId() == R.id.radioButton1) {
				detail.state = 1;
			} else {
				detail.state = 0;
			}
			// 修改接种状态
			detail.upDateVichineState();
		}
	}

}
