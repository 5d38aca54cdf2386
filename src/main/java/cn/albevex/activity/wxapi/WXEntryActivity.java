/*
 * Receives callbacks from the WeChat SDK: onCreate and onNewIntent hand the launching intent to
 * the IWXAPI, which calls back onReq or onResp on this activity. A share response shows a toast
 * and closes the activity, and a successful share also builds a signed credit request URL and
 * starts a ShareCreditTask to send it. The api field is created in onCreate and must exist before
 * onNewIntent uses it.
 */
package cn.albevex.activity.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.albevex.activity.R;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    IWXAPI api;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,getString(R.string.weixin_id));
        api.handleIntent(getIntent(), this);
    }
    	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before it is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
    	Log.i("msg", req.toString());
		
	}
    
    
    private void addScorce(Context context){
        HashMap<String, String> params = new HashMap<String, String>();        
                        
        params.put("uid",  PrefsUtil.getString(context, "uid"));                
        // t is whole seconds since the epoch: 123456789 ms divided by 1000 gives 123456, with the
        // remainder dropped.
        params.put("t",String.valueOf(new Date().getTime()/1000));
        // The action value is chosen by the static ShareHelper.shareThread flag as it stands when
        // the response arrives.
        if(ShareHelper.shareThread)
           params.put("action","share_mamaquan_threa");
        else params.put("action","share_mamaquan_app");
            String url = SignUtil.buildSignedUrl("http://mapi.forum.example/circle_cdc/v1_0_0/api/circle/credit.php", params);
            System.out.println(url);          
            new ShareCreditTask(WXEntryActivity.this, url).execute();        
    }

	@Override
	public void onResp(BaseResp resp) {
		// Every branch calls finish, so the activity closes whatever the result; only ERR_OK also
		// sends the credit request.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			addScorce(this);
			ToastUtil.show(this, "分享成功");
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastUtil.show(this, "取消分享");
			finish();
			break;
		default:
			ToastUtil.show(this, "分享失败");
			finish();
			break;   
		}
}
}
