/*
 * Background task started by VaccineReminderScheduler.start(context) that fetches the vaccine list
 * for the given context.
 */
package cn.albevex.util;

import android.content.Context;

class VaccineReminderRunnable implements Runnable {
	private final Context context;
	VaccineReminderRunnable(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		VaccineReminderScheduler.fetchVaccineList(context);
	}

	
}
