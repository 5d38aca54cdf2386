/*
 * Stores each delivered DayBean on CalendarActivity and shows or hides the day panels. For a day
 * that is not in the future, it moves each of the three radio groups to the button that matches
 * the day's stored values. Before checking a button from code, it clears that button's isSend
 * flag. RadioGroupCheckListener then skips the broadcast for that check and sets the flag back to
 * true.
 */
package cn.albevex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.albevex.bean.DayBean;

import java.util.Date;

class DayChangeReceiver extends BroadcastReceiver {
	final CalendarActivity activity;

	DayChangeReceiver(CalendarActivity activity) {
			super();
			this.activity = activity;
		}
	
	 public void onReceive(Context context, Intent intent){
		 String ma = intent.getAction();
		 // All six flags start true for every broadcast; only the branches below clear one.
		 this.activity.isSend1 = true;
		 this.activity.isSend2 = true;
		 this.activity.isSend3 = true;
		 this.activity.isSend4 = true;
		 this.activity.isSend5 = true;
		 this.activity.isSend6 = true;
		 // dyb is replaced for any action, before the action is tested. initAction registers this
		 // receiver only for the change action.
		 this.activity.dyb = ((DayBean)intent.getSerializableExtra("day"));
		 if  (ma.equals("cn.albevex.dayi.change"))
		 {
			 // A day whose timestamp is later than the current moment gets no panels.
			 if (this.activity.dyb.getDate() > new Date().getTime())
	             {
	             	this.activity.ll_rg1.setVisibility(View.GONE);
	             	this.activity.ll_rg2.setVisibility(View.GONE);
	             	this.activity.ll_rg3.setVisibility(View.GONE);
	             	this.activity.ll_tw.setVisibility(View.GONE);
	             	this.activity.ll_wd.setVisibility(View.GONE);
	             	this.activity.ll_check.setVisibility(View.GONE);
	            }else
	            {
	            	this.activity.ll_rg1.setVisibility(View.VISIBLE);
	            	this.activity.ll_rg2.setVisibility(View.VISIBLE);
	            	this.activity.ll_rg3.setVisibility(View.VISIBLE);
	            	this.activity.ll_tw.setVisibility(View.VISIBLE);
	            	this.activity.ll_wd.setVisibility(View.VISIBLE);
	            	this.activity.ll_check.setVisibility(View.VISIBLE);
	            	// A whatcolor of 1 selects rg1_1 and any other value selects rg1_2. The next
	            	// two groups follow the same pattern with their own fields, buttons and flags.
	            	if (this.activity.dyb.getWhatcolor() == 1)
	            	{
	            		// If the button is already checked, no check change will fire, so the flag
	            		// stays true.
	            		if (this.activity.rg1_1.isChecked()){
	            			this.activity.isSend1 = true;
	            		}else{
	            			// Cleared before setChecked, because checking the button calls the
	            			// group's listener immediately.
	            			this.activity.isSend1 = false;
	            			this.activity.rg1_1.setChecked(true);
	            		}
	            	}else
	            	{
	            		if (this.activity.rg1_2.isChecked())
	            		{	
	            			this.activity.isSend2 = true;
	            		}else {
	            			this.activity.isSend2 = false;
	            			this.activity.rg1_2.setChecked(true);
	            		}
	            	}
            	
            	if (this.activity.dyb.getIsTongFang() == 1)
            	{
            		if (this.activity.rg2_1.isChecked())
            		{	
	            			this.activity.isSend3 = true;
	            	}else {
            			this.activity.isSend3 = false;
            			this.activity.rg2_1.setChecked(true);
            		}
            	}else
            	{
            		if (this.activity.rg2_2.isChecked())
            		{	
	            			this.activity.isSend4 = true;
            		}else {
            			this.activity.isSend4 = false;
            			this.activity.rg2_2.setChecked(true);
            		}
	            }
	            	
            	
            	if (this.activity.dyb.getIsJiaoLang() == 1)
            	{
            		if (this.activity.rg3_1.isChecked())
            		{	
            			this.activity.isSend5 = true;
                	}else {
                		this.activity.isSend5 = false;
                		this.activity.rg3_1.setChecked(true);
                	}
            	}else
            	{
            		if (this.activity.rg3_2.isChecked())
            		{	
            			this.activity.isSend6 = true;
            		}else {
            			this.activity.isSend6 = false;
            			this.activity.rg3_2.setChecked(true);
            		}
            	}
            	
	            }
		 }
	 }
	         

}
