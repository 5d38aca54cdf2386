/*
 * Background task started by VaccineReminderScheduler.start(context, list) that passes every
 * vaccine detail of every list entry to scheduleReminder.
 */
package cn.albevex.util;

import cn.albevex.bean.VichineListBean;

import java.util.List;

class VaccineListRunnable implements Runnable {
	private final List vaccineList;

	VaccineListRunnable(List vichineListBeans){
		vaccineList = vichineListBeans;
	}
	
	@Override
	public void run() {
		// A null or empty list schedules nothing. Entries are cast to VichineListBean because the
		// list is raw.
		if(vaccineList != null && vaccineList.size() > 0){
			for(int i = 0; i < vaccineList.size(); i++){
				for(int j = 0; j < ((VichineListBean)vaccineList.get(i)).getYimiao().size(); j++){
					VaccineReminderScheduler.scheduleReminder(((VichineListBean)vaccineList.get(i)).getYimiao().get(j));
				}
			}
		}
	}

}
