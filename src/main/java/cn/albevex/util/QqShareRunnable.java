/*
 * Body of the QQ share thread: it runs shareToQq with the helper's stored params, then posts an
 * empty message to the helper's handler.
 */
package cn.albevex.util;

import android.os.Message;
import android.util.Log;

class QqShareRunnable implements Runnable {
	final QqShareHelper helper;
	QqShareRunnable(QqShareHelper helper){
		this.helper = helper;
	}

	
	public void run() {
		  
		  Log.v("QQ_SHARE", "Begin Thread");
		  
		  helper.shareToQq(helper.shareParams);
		  
		  Message msg = helper.handler.obtainMessage();
		  helper.handler.sendMessage(msg);
	}
}
