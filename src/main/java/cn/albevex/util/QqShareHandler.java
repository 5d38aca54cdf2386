/*
 * Logs the arg1 of the messages that QqShareRunnable posts after starting a QQ share.
 */
package cn.albevex.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class QqShareHandler extends Handler {
	final QqShareHelper helper;
	QqShareHandler(QqShareHelper helper){
		this.helper = helper;
	}

	
	public void handleMessage(Message msg) 
	 {
	  // QqShareRunnable never sets arg1, so it arrives as 0 and the default branch logs
	  // "handleMessage:0".
	  switch(msg.arg1)
	  {
		  default:
			  Log.v("QQ_SHARE", "handleMessage:" + msg.arg1);
			  break;
	  }
	  
	 }
}
