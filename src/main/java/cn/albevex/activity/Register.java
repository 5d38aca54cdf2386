/*
 * Lets a user create an account from a checked form, or sign in through QQ or Sina, then stores
 * that user locally and hands control back to the caller. The submit button runs checkEmpty and
 * then register, whose signed request is answered in dataajaxcallback; that method saves the new
 * user and opens PerfectInfo with request code 2. The QQ and Sina buttons start third-party
 * authorization, and their listeners post the returned id to a login endpoint. qqlogincallback or
 * sinaLoginCallBack then save the user, broadcast the change through sendAction, and finish with
 * result code 2. onActivityResult passes a child's result code 2 on to the caller and sends the
 * SDK request codes to their handlers.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.RegisterUserBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.data.CircleTypeDao;
import cn.albevex.data.UserDao;
import cn.albevex.util.ActionReporter;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.CityCodes;
import cn.albevex.util.DeviceIdHelper;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.QqShare;
import cn.albevex.util.ResultCallback;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.Urls;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class Register extends BaseActivity implements View.OnClickListener{

	EditText et_un,et_email,et_ps,et_repeatps;
	TextView tv_submit ,registerT,registerText;
	ImageView iv_back ,checkImageView;
	Button btn_qqlogin,btn_sinalogin;
	/**
	 * qq_uid keeps the QQ openid so the -30 branch can hand it to Bind, and sin_uid keeps the Sina
	 * uid. isLaunch is copied from the launching intent and passed on to PerfectInfo and Bind;
	 * when it equals "isLaunch", a successful social login also opens MainFrame.
	 */
	String username,email,pw,repw,uid,qq_uid,sin_uid,isLaunch;//qq openid 不是uid
	QqShare qqQtencentUtil;
	RegisterUserBean rub;
	LoginUserInfoBean luib ;
	/**
	 * Set true when the QQ login request is sent and back to false when either login callback
	 * runs.
	 */
	boolean isShow=false;
	UserDao uids;
	/**
	 * Records which of the two backgrounds checkImage shows; each tap flips it between switch_on
	 * and switch_off.
	 */
	boolean isOnclick=false;
	/**
	 * One loading dialog shared by every request. It is shown before sending and dismissed in the
	 * callbacks, or on Sina cancel.
	 */
	LoadDialog ld;
	AQuery aq ;
	
	/**
	 * 新浪微博回调
	 */
	SocializeListeners.UMAuthListener sina_call_lis=new SocializeListeners.UMAuthListener() {
         @Override
         public void onStart(SHARE_MEDIA platform) {
       	  ld.show();
         }
         
		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
		}
		
		// The bundle's "uid" is the Sina account id. requestSinaLogin sends it, and
		// sinaLoginCallBack dismisses the dialog that onStart opened.
		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			sin_uid = value.getString("uid");
			Log.i("Register", "come here before request");
			requestSinaLogin(sin_uid);
		}
		
		// No request follows a cancel, so the dialog opened in onStart must be closed here.
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ld.dismiss();
		}
     };

	/**
	 * QqShare calls this with the QQ openid after toggleLogin. AQuery delivers the response by
	 * invoking the method named "qqlogincallback" on this activity.
	 */
	ResultCallback onQqResult =new ResultCallback() {

		@Override
		public void onResult(final String open_iddata) {
			   ld.show();
	           ld.setMessage("登录中...");
	           isShow=true;
			qq_uid = open_iddata;
			HashMap<String, String> paramnew = new HashMap<String, String>();
			 paramnew.put("openid", open_iddata);
			 paramnew.put("source", "1");
			 // A null device id becomes an empty string, so the map never holds null when it is
			 // signed.
			 paramnew.put("device_id", DeviceIdHelper.getInstance(Register.this).getDeviceId()==null?"":DeviceIdHelper.getInstance(Register.this).getDeviceId());
			 paramnew.put("t", PrefsUtil.getTimestamp(Register.this));
			 // The token is computed from the entries already in the map, so it is added last.
			 paramnew.put("token", SignUtil.sign(paramnew));
			 aq.ajax(
					 "http://api.service.example/community_cdc/v1_0_0/api/community/qq_login.php",paramnew,String.class,Register.this,"qqlogincallback");
		}
	};

	/**
	 * Clears data tied to the previous user: circle types, the cached user index and the saved
	 * avatar path. It then sets MMApplication.enabled and broadcasts the user-change action with
	 * isChangeUser true.
	 */
	private void sendAction() {
		new CircleTypeDao(this).clearCircleTypes();
		PrefsUtil.saveUserIndex(this, new UserIndexInfoBean());
		PrefsUtil.savePrefs(this, new String[]{"avatar_file_path",""});
		Intent i = new Intent();
		i.setAction("cn.albevex.vichine.user.change");
		i.putExtra("isChangeUser",true);
		MMApplication.enabled = true;
		sendBroadcast(i);
	}

	/**
	 * 验证填写是否合法
	 * @return boolean
	 */
	boolean checkEmpty(){
		boolean canPass =false;
		// Each trimmed value is kept in a field because register reads username, email, pw and
		// repw after this check passes.
		username = et_un.getText().toString().trim();
		// Empty fields shake and take focus, while filled but invalid fields only show a toast.
		// Checks run in field order and stop at the first failure, so later fields are not read.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.child_menu_zoom);
		if(username.length()<1){
			et_un.startAnimation(shake);
			et_un.requestFocus();
			ToastUtil.showToast(this,"用户名不能为空");
			return canPass;
		}else if(username.length()<3 || username.length()>21){
			ToastUtil.showToast(this, "用户名3-21个字符");
			return canPass;
		}
		email = et_email.getText().toString().trim();
		if(email.length()<1){
			et_email.startAnimation(shake);
			et_email.requestFocus();
			ToastUtil.showToast(this, "邮箱不能为空");
			return canPass;
		}else if(!email.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")){
			ToastUtil.showToast(this, "邮箱格式不正确");
			return canPass;
		}
		pw = et_ps.getText().toString().trim();
		if(pw.length()<1){
			et_ps.startAnimation(shake);
			et_ps.requestFocus();
			ToastUtil.showToast(this, "密码不能为空");
			return canPass;
		}else if(pw.length()<6){
			ToastUtil.showToast(this, "密码至少6个字符");
			return canPass;
		}
		repw = et_repeatps.getText().toString().trim();
		// The confirmation only has to equal the trimmed password; matching it also gives it the
		// same length rules.
		if(!repw.equals(pw)){
			ToastUtil.showToast(this, "密码不一致");
			return canPass;
		}
		canPass = true ;
		return canPass;
	}

	/**
	 * AQuery callback for register, found by name. A null body means the request failed.
	 * checkStatusWithToast screens out error replies, and the user is built only when the status
	 * is "1".
	 */
	public void dataajaxcallback(String url,String json,AjaxStatus status){
		ld.dismiss();
		if(json!=null){
			if(JsonResponseUtil.checkStatusWithToast(this, json, true) ){
			//用户注册成功
			EventReporter.reportEvent(this, "login_registerok");
			String status2 = BeanJsonParser.getStatus(json);
			BeanJsonParser<RegisterUserBean> rubp = new BeanJsonParser<RegisterUserBean>(RegisterUserBean.class);
			if(status2.equals("1")){
				ToastUtil.showToast(this, "注册成功，请完善信息");
				rub = rubp.parseObjectOrRoot(json,"data");
					//将注册用户的信息存入登入id中
					LoginUserInfoBean lUBean= new LoginUserInfoBean();
					lUBean.setUid(rub.getUid());
					lUBean.setCityname(PrefsUtil.getSetting(this, "cityname"));
					lUBean.setSite(CityCodes.cityToCode(PrefsUtil.getSetting(this, "cityname")));
					lUBean.setUsername(rub.getUsername());
					lUBean.setHash(rub.getHash());
					lUBean.setPic(rub.getPic());
					// Clearing the status of every other row before the insert leaves the new uid
					// as the active account.
					uids.resetStatusExcept(lUBean.getUid());
					uids.insert(lUBean);
					PrefsUtil.saveLoginUser(this, lUBean);
					ActionReporter reporter = new ActionReporter();
					reporter.reportAction(this, lUBean.getUid(),lUBean.getBb_type(),lUBean.getBb_birthday(), "BM_ACTION_REGISTERED");
					Intent registerIntent = new Intent(this, PerfectInfo.class);
					registerIntent.putExtra("username", rub.getUsername());
					registerIntent.putExtra("uid", rub.getUid());
					registerIntent.putExtra("hash", rub.getHash());
					registerIntent.putExtra("isLaunch", isLaunch);
					// Previous-user data is cleared before PerfectInfo opens. PerfectInfo's result
					// comes back through onActivityResult under request code 2.
					sendAction();
					startActivityForResult(registerIntent,2);
			}

			}
		}else{
			ToastUtil.showErrorToast(this);
		}
	}
	/**
	 * Must run after setContentView, because every findViewById here reads that layout. It also
	 * creates aq, ld and uids, which every later request and callback uses.
	 */
	void init(){
		uid = PrefsUtil.getPref(this, "uid");
		isLaunch = getIntent().getStringExtra("isLaunch");
		registerT=(TextView) findViewById(R.id.registerT);
		registerText=(TextView)findViewById(R.id.registerText);
		checkImageView = (ImageView)findViewById(R.id.checkImage);
		registerT.setOnClickListener(this);
		registerText.setOnClickListener(this);
		checkImageView.setOnClickListener(this);
		uids = new UserDao(this);
		tv_submit = (TextView)findViewById(R.id.register_commit);
		tv_submit.setOnClickListener(this);
		et_un = (EditText)findViewById(R.id.register_goal);
		et_email = (EditText)findViewById(R.id.register_email);
		et_ps = (EditText)findViewById(R.id.register_passc);
		et_repeatps = (EditText)findViewById(R.id.register_passc1);
		iv_back = (ImageView)findViewById(R.id.register_back);
		iv_back.setOnClickListener(this);
		findViewById(R.id.register_qq).setOnClickListener(this);
		findViewById(R.id.register_sina).setOnClickListener(this);
		aq=new AQuery(this);
		ld=new LoadDialog(Register.this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 with data means PerfectInfo or Bind finished a login, so the data goes to
        // this screen's caller and the screen closes. Request 5657 with data goes to the QQ SDK.
        if (resultCode == 2&&data!=null) {
			setResult(2, data);
			finish();
        }else if(requestCode == 5657){
            if(data!=null){
            	QqShare.tencent.onActivityResult(requestCode,
                        resultCode, data);
            }
        }
		// This sits outside the if chain, so it runs after either branch above. Only request code
		// 64132 reaches the Sina SSO handler.
		UMSsoHandler handler = ShareHelper.umSocialService.getConfig().getSinaSsoHandler();
		if (handler != null&&requestCode==64132) {
			handler.authorizeCallBack(requestCode, resultCode, data);
		}
        super.onActivityResult(requestCode, resultCode, data);
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_sina:
			EventReporter.reportEvent(this, "login_loginsina");
			// A new SinaSsoHandler is set before each authorization; onActivityResult reads it
			// back from the same config.
			ShareHelper.umSocialService.getConfig().setSinaSsoHandler(new SinaSsoHandler());
			ShareHelper.umSocialService.doOauthVerify(this, SHARE_MEDIA.SINA, sina_call_lis);
			break;
		case R.id.register_qq:
			EventReporter.reportEvent(this, "login_loginqq");
			// Each tap makes a new QqShare that carries onQqResult to receive the openid.
			qqQtencentUtil=new QqShare(this,onQqResult);
			qqQtencentUtil.toggleLogin();
			break;
		case R.id.checkImage:
			if(!isOnclick){
				checkImageView.setBackgroundResource(R.drawable.switch_on);
				isOnclick=true;
			}else{
				checkImageView.setBackgroundResource(R.drawable.switch_off);
				isOnclick=false;
			}
			break;
		case R.id.registerT:
		// Both terms views open the same protocol page.
		case R.id.registerText:
				Intent intent = new Intent(Register.this,WebViewDetail.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("urlpath", "http://www.service.example/cdc_protocol.html");
				intent.putExtra("title", "用户协议");
				ActivityStackManager.getInstance().startActivity(Register.this, intent);
			break;
		case R.id.register_commit:
				// register sends the fields that checkEmpty fills, so it only runs after
				// validation passes.
				if(checkEmpty()){
					register();
				}
			break;
		case R.id.register_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_register);
		init();
	}
	@Override
	protected void onResume() {
		Log.i("Register","onResume");
		super.onResume();
	}

	/**
	 * Handles the QQ login reply. On status "1" the user is parsed from data, then inserted and
	 * made active only if the uid is not stored yet; otherwise a toast says the account is logged
	 * in. Either way the user is saved and returned with credit under result code 2. Error -30
	 * opens Bind with the saved openid. Any JSON exception, such as a missing credit key, shows a
	 * request-failed toast.
	 */
	public void qqlogincallback(String url,String json,AjaxStatus status){
		isShow=false;
		ld.dismiss();
		try{
			if(json!=null){
				JSONObject jObject = new JSONObject(json);
				if("1".equals(jObject.getString("status"))){

					String credit = jObject.getString("credit");
					EventReporter.reportEvent(this, "login_loginqqok");
					BeanJsonParser<LoginUserInfoBean> subjectObject = new BeanJsonParser<LoginUserInfoBean>(LoginUserInfoBean.class);
					luib = subjectObject.parseObjectOrRoot(json,"data");
					ActionReporter reporter = new ActionReporter();
					reporter.reportAction(this, luib.getUid(),luib.getBb_type(),luib.getBb_birthday(), "BM_ACTION_QQLOGIN");
					if(uids.countByUid(luib.getUid())==0){
						uids.insert(luib);
						uids. resetStatusExcept(luib.getUid());
					}else{
						ToastUtil.showToast(this, "账户已登录");
					}
						PrefsUtil.saveLoginUser(this, luib);
						Intent intent = new Intent();
						intent.putExtra("user", luib);
						intent.putExtra("credit", credit);
						setResult(2, intent);
						sendAction();
						// When started with isLaunch set to "isLaunch", MainFrame opens before
						// this screen finishes.
						if("isLaunch".equals(isLaunch)){
							ActivityStackManager.getInstance().startActivityOfClass(this, MainFrame.class);
						}
						finish();

				}else{
						String errno = jObject.getJSONObject("errmsg").getString("errno");
						if(errno.equals("-12")){
							ToastUtil.showToast(this, jObject.getJSONObject("errmsg").getString("msg"));
						}else if(errno.equals("-30")){
							ToastUtil.showToast(this, "请先完善信息");
							  startActivityForResult(new Intent(this, Bind.class).putExtra("openid", qq_uid).putExtra("username", "").putExtra("isLaunch", isLaunch), 2);
						}else{
							ToastUtil.showToast(this, jObject.getJSONObject("errmsg").getString("msg"));
						}
				}
			}
		}catch(Exception e){
			ToastUtil.showRequestFailed(this);
			return;
		}
	}
	/**
	 * Sends the values checkEmpty stored. If called without that check, the fields hold earlier or
	 * null values.
	 */
	void register(){
		ld.show();
		ld.setMessage("注册中...");
		HashMap<String,String> params = new HashMap<>();
		params.put("username", username);
		params.put("password", pw);
		params.put("confirm_password", repw);
		params.put("email", email);
		params.put("source","1");
		params.put("t",  PrefsUtil.getTimestamp(this));
		params.put("device_id", DeviceIdHelper.getInstance(this).getDeviceId()==null?"":DeviceIdHelper.getInstance(this).getDeviceId());
		params.put("token", SignUtil.sign(params));
		SignUtil.signUrl(Urls.REGISTER,params);
		aq.ajax(Urls.REGISTER,params,String.class,this,"dataajaxcallback");
	}
	/**
	 * Stores the id again so a later -30 reply can pass it to Bind. AQuery sends the reply to
	 * sinaLoginCallBack by name.
	 */
	void requestSinaLogin(String sin_uid){
		Log.i("Register", "come here");
 		 this.sin_uid = sin_uid;
 		 HashMap<String,String> params = new HashMap<String,String>();
		 params.put("uid", sin_uid);
		 params.put("source", "1");
		 params.put("t", PrefsUtil.getTimestamp(this));
		 params.put("device_id", DeviceIdHelper.getInstance(this).getDeviceId()==null?"":DeviceIdHelper.getInstance(this).getDeviceId());
		 params.put("token", SignUtil.sign(params));
		 aq.ajax("http://api.service.example/community_cdc/v1_0_0/api/community/weibo_login.php", params, String.class, this, "sinaLoginCallBack");
	}


	/**
	 * Same flow as qqlogincallback for Sina, except that sendAction runs before setResult. Error
	 * codes other than -12 and -30 show no toast. On -30, Bind receives sina_uid and an empty
	 * username.
	 */
	public void sinaLoginCallBack(String url, String json, AjaxStatus status){
		Log.i("Register", "sinaLoginCallBack");
		isShow=false;
		ld.dismiss();
		try{
			if(json!=null){
				JSONObject jObject = new JSONObject(json);
				if(jObject.getString("status").equals("1")){
					String credit = jObject.getString("credit");
					EventReporter.reportEvent(this, "login_loginsinaok");
					BeanJsonParser<LoginUserInfoBean> subjectObject = new BeanJsonParser<LoginUserInfoBean>(LoginUserInfoBean.class);
					luib = subjectObject.parseObjectOrRoot(json,"data");
					ActionReporter reporter = new ActionReporter();
					reporter.reportAction(this, luib.getUid(),luib.getBb_type(),luib.getBb_birthday(), "BM_ACTION_SINALOGIN");
					if(uids.countByUid(luib.getUid())==0){
						uids.insert(luib);
						uids.resetStatusExcept(luib.getUid());
					}else{
						ToastUtil.showToast(this, "账户已登录");
					}
					PrefsUtil.saveLoginUser(this, luib);
					Intent intent = new Intent();
					intent.putExtra("user", luib);
					intent.putExtra("credit", credit);
					sendAction();
					setResult(2, intent);
					if("isLaunch".equals(isLaunch)){
						ActivityStackManager.getInstance().startActivityOfClass(this, MainFrame.class);
					}
					finish();
				}else{
					String errorNo = jObject.getJSONObject("errmsg").getString("errno");
					if(errorNo.equals("-12")){
						ToastUtil.showToast(this,jObject.getJSONObject("errmsg").getString("msg"));
					}else if("-30".equals(errorNo)){
						ToastUtil.showToast(this, "请先完善信息");
						username = "";
						startActivityForResult(new Intent(this, Bind.class).putExtra("sina_uid", sin_uid).putExtra("username", username).putExtra("isLaunch", isLaunch), 2);
					}
				}
			}
		} catch (Exception e) {
			ToastUtil.showRequestFailed(this);
		}
	}

}
