/*
 * Sends a QQ share from a background thread. share stores the Bundle in shareParams and starts a
 * thread running QqShareRunnable, which reads that field, calls shareToQq and then posts to
 * QqShareHandler. QQ's result goes to a QqShareUiListener built with this helper.
 */
package cn.albevex.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.tauth.Tencent;

public class QqShareHelper {

 private Tencent tencent;
 Handler handler;
 Bundle shareParams;
 private Activity activity;
 Runnable shareRunnable;
 QqShareCompleteCallback completeCallback;
 
 void logEvent(String what,String msg){
	 
 }
 
 public QqShareHelper(Activity activity) {
  
  handler = new QqShareHandler(this);
  shareParams = null;
  shareRunnable = new QqShareRunnable(this);
  this.activity = activity;
  tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
 }

 void shareToQq(Bundle params) 
 {
  tencent.shareToQQ(activity, params, new QqShareUiListener(this, this));
 }
 
 public void share(Bundle params) {
  // The field is set before thread.start(), which makes the write visible to the new thread that
  // reads it.
  shareParams = params;
  
  // start thread
  Thread thread = new Thread(shareRunnable);
  thread.start();
 }
}
