/*
 * Base QQ UI listener. onComplete forwards the JSON to the onJsonComplete hook, which does nothing
 * here, and cancel and error are passed to the helper's logEvent.
 */
package cn.albevex.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUiListener implements IUiListener 
{
	final QqShareHelper helper;
	QqUiListener(QqShareHelper helper){
		this.helper = helper;
	}

     protected void onJsonComplete(JSONObject response) {
		
	}

	public void onComplete(JSONObject response) 
     {
    	 onJsonComplete(response);
     }

     public void onCancel()
     {
      helper.logEvent("onCancel", "");
     }

     public void onError(UiError e)
     {
      // Joins code, message and detail: code 5, message "x" and detail "y" give "code:5, msg:x,
      // detail:y".
      String msg = "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail;
      helper.logEvent("onError:", msg);
     }
     
}
