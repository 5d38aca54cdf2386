/*
 * Ajax callback for the vaccine list request. When JsonResponseUtil.checkStatusAndHasBb accepts
 * the response and the app is ready, it parses the JSON into list beans with nested details under
 * "yimiao_list". It stores them in VaccineReminderScheduler.vichineList and schedules a reminder
 * for every detail. It then passes the result to AjaxCallback's own callback.
 */
package cn.albevex.util;

import android.content.Context;
import android.util.Log;

import cn.albevex.bean.VichineListBean;
import cn.albevex.bean.VichineListDetailBean;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

class VaccineUpdateCallback extends AjaxCallback<String> {
	private final Context context;	
	
	VaccineUpdateCallback(Context context) {
		super();
		this.context = context;
	}
	public void onVaccineListLoaded(String url, String json, AjaxStatus ajaxStatus) {
		Log.d("mama","updatemessage");
		if(JsonResponseUtil.checkStatusAndHasBb(context, json, true)){
			// If the app is not ready after a valid response, this returns at once and skips the
			// super call too.
			if(!MMApplication.appReady) return;
			@SuppressWarnings({ "rawtypes", "unchecked" })
			BeanJsonParser<VichineListBean> parser = new BeanJsonParser<VichineListBean>(VichineListBean.class, VichineListDetailBean.class, "yimiao_list",new ArrayList<VichineListDetailBean>());
			VaccineReminderScheduler.vichineList = parser.parseNestedLists(json);
			if(VaccineReminderScheduler.vichineList != null && VaccineReminderScheduler.vichineList.size() > 0){
				for(int i = 0; i < VaccineReminderScheduler.vichineList.size(); i++){
					for(int j = 0; j < VaccineReminderScheduler.vichineList.get(i).getYimiao().size(); j++){
						VaccineReminderScheduler.scheduleReminder(VaccineReminderScheduler.vichineList.get(i).getYimiao().get(j));
					}
				}				
			}
		}
		super.callback(url, json, ajaxStatus);
	}
	
	public void callback(String url, String json, AjaxStatus status) {
		onVaccineListLoaded(url, json, status);
		}

}
