/*
 * Turns a check of any of the six radio buttons into a broadcast whose action is named after that
 * button. It skips the broadcast when DayChangeReceiver has cleared the matching isSend flag for a
 * check made from code. Each case sets its flag back to true, so only one programmatic check is
 * silenced. Any other id is ignored.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.widget.RadioGroup;

class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
	final CalendarActivity activity;

	RadioGroupCheckListener(CalendarActivity activity) {
			this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A single empty intent is used; its action is set only in the branch that sends it.
		Intent ittt = new Intent();
		switch (checkedId) {
		case R.id.rg1_1:
			if (activity.isSend1)
			{
				ittt.setAction("cn.albevex.dayi.ra1_1");
				activity.sendBroadcast(ittt);
			}
			activity.isSend1 = true;
			 
			break ;
		case R.id.rg1_2:
			if (activity.isSend2)
			{
				ittt.setAction("cn.albevex.dayi.ra1_2");
				activity.sendBroadcast(ittt);
			}
			activity.isSend2 = true;
			break;
		case R.id.rg2_1:
			if (activity.isSend3)
			{
				ittt.setAction("cn.albevex.dayi.ra2_1");
				activity.sendBroadcast(ittt);
			}
			activity.isSend3 = true;
			break;
		case R.id.rg2_2:
			if (activity.isSend4)
			{
				ittt.setAction("cn.albevex.dayi.ra2_2");
				activity.sendBroadcast(ittt);
			}
			activity.isSend4 = true;
			break;
		case R.id.rg3_1:
			if (activity.isSend5)
			{
				ittt.setAction("cn.albevex.dayi.ra3_1");
				activity.sendBroadcast(ittt);
			}
			activity.isSend5 = true;
			break;
		case R.id.rg3_2:
			if (activity.isSend6 )
			{
				ittt.setAction("cn.albevex.dayi.ra3_2");
				activity.sendBroadcast(ittt);
			}
			activity.isSend6 = true;
			break;
		}
	}
}
