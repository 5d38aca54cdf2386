/*
 * Passes changenum broadcasts to reload and every other action it receives to mark, which tells
 * the marking actions apart by their suffix.
 */
package cn.albevex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 经期日历一个月的接收者：记录选中的一天（cn.albevex.dayi.ra*），设置改变后重新着色（cn.albevex.dayi.changenum） */
class DayMarkReceiver extends BroadcastReceiver {
	final CalendarFragment fragment;

	DayMarkReceiver(CalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("cn.albevex.dayi.changenum")) {
			fragment.reload();
		} else {
			fragment.mark(intent.getAction());
		}
	}
}
