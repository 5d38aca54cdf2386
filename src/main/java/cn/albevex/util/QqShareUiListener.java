/*
 * QQ share listener that overrides QqUiListener's hooks. A completed share calls the helper's
 * completeCallback when one is set, and completion, cancel and error each go to logEvent with a
 * share-specific tag.
 */
package cn.albevex.util;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqShareUiListener extends QqUiListener 
{
	final QqShareHelper helper;
	/**
	 * QqShareHelper.shareToQq passes itself as both arguments, so the inherited field and this one
	 * refer to the same helper.
	 */
	QqShareUiListener(QqShareHelper outer, QqShareHelper helper){
		super(outer);
		this.helper = helper;
	}

     protected void onJsonComplete(JSONObject response) 
     {
      if(helper.completeCallback != null)
       helper.completeCallback.onDone();
      helper.logEvent("shareToQQ:", "onComplete");
     }
 
     public void onCancel()
     {
      helper.logEvent("shareToQQ", "onCancel");
     }

     public void onError(UiError e)
     {
      String msg = "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail;
      helper.logEvent("shareToQQ:", "onError " + msg);
     }

     
}
