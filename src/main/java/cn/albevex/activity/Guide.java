/*
 * Shows a five-page swipeable introduction with indicator dots and a flipper of tip images that
 * slides in step with the pager. The last page offers registration, account login, and third-party
 * login through Sina Weibo or QQ. A third-party login first gets an id from the platform SDK
 * through an auth listener or a result callback. It then signs a request built from that id, the
 * device id and a timestamp in seconds, and posts it with AQuery, which delivers the reply to a
 * callback method on this activity named by a string. On success the user is stored, per-user
 * caches are reset, a user-change broadcast is sent, result code 2 is returned and the main frame
 * opens; error -30 opens Bind instead.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import cn.albevex.adapter.PagerAdapter;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.data.CircleTypeDao;
import cn.albevex.data.UserDao;
import cn.albevex.util.ActionReporter;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.DeviceIdHelper;
import cn.albevex.util.EventReporter;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.QqShare;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.ResultCallback;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.MyViewPager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 引导页
 */
public class Guide extends BaseActivity implements OnClickListener{

	/**
	 * Pages in display order, given to the adapter, so their count (five) is the page count.
	 */
	List<View> pageView;
	View ll_sina;
	View iv_register;
	MyViewPager myViewPager;
	/**
	 * One dot per page; onPageSelected indexes it by page position, so it must have at least as
	 * many entries as pages.
	 */
	ImageView[] pointArray;
	/**
	 * Set when a login request starts and cleared by the login callbacks; onResume re-shows the
	 * loading dialog while it is set.
	 */
	boolean isShow=false;
	String  isLaunch;
	LinearLayout guildeLayout;
	LoadDialog loadDialog;
	LoginUserInfoBean luib;
	UserDao  userDao;
	AQuery query;
	/**
	 * Stays null until the QQ button is tapped; onActivityResult checks it before forwarding
	 * results to the QQ SDK.
	 */
	QqShare qqQtencentUtil;
	/**
	 * Kept so the -30 branch of each login callback can hand the third-party id to Bind.
	 */
	String qq_uid,sin_uid;
	ViewFlipper viewFlipper ;
	View ll_qq;
	View ll_mama;
	//记录动画的位置
	int temp = 0;
	//动画数组
	Animation[] animations = new Animation[4];
	/**
	 * 初始化ViewPager
	 * */
	private void InitViewPager(){
		// The dialog, AQuery and UserDao are created here, so every login path relies on this
		// method having run in onCreate.
		loadDialog = new LoadDialog(this);
		query = new AQuery(this);
		userDao = new UserDao(this);
		guildeLayout=(LinearLayout) findViewById(R.id.guide_layout);
		myViewPager=(MyViewPager) findViewById(R.id.guide_viewpager);
		pageView=new ArrayList<View>();
		// Five dots for five pages; this loop and onPageSelected both hard-code 5.
		pointArray=new ImageView[5];//声明图片数组
		//添加图片
		for(int i=0;i<5;i++){
			//为每张图片创建object，避免出现唯一对象
			View pageLy=new View(this);
			pointArray[i]=new ImageView(this);//创建一个图片arraylist，避免出现唯一对象
			// Each dot is 20 by 20 pixels, with a 5-pixel left margin and a 6-pixel right margin.
			android.widget.LinearLayout.LayoutParams lp=new android.widget.LinearLayout.LayoutParams(20, 20);//为创建的点设置大小
			lp.setMargins(5, 0, 6, 0);
			pointArray[i].setLayoutParams(lp);
			//为每页图片设置相应的显示
			switch(i){
			case 0:
				pageLy= LayoutInflater.from(this).inflate(R.layout.guide_pager_one, null);
				break;
			case 1:
				pageLy=LayoutInflater.from(this).inflate(R.layout.guide_pager_two, null);
				break;
			case 2:
				pageLy=LayoutInflater.from(this).inflate(R.layout.guide_pager_three, null);
				break;
			case 3:
				pageLy=LayoutInflater.from(this).inflate(R.layout.guide_pager_four, null);
				break;
			case 4:
				pageLy=LayoutInflater.from(this).inflate(R.layout.guide_pager_five, null);
				// Only the fifth page holds the login buttons, so their listeners are bound as
				// soon as it is inflated.
				initButton(pageLy);
				break;
			default:
				break;
			}
			// Page 0 starts selected, matching setCurrentItem(0) below.
			if(i==0){//设置第一页为选中状态
				pointArray[i].setBackgroundResource(R.drawable.guide_press);
			}
			else{
				pointArray[i].setBackgroundResource(R.drawable.guide_nopress);
			}
			if(i==5){
				pointArray[i].setVisibility(View.GONE);
				pageLy.setBackgroundColor(Color.parseColor("#000000FF"));
			}
			// Dots are added in page order, so dot i belongs to page i.
			guildeLayout.addView(pointArray[i]);
			pageView.add(pageLy);//不同的layout添加到ArrayList中
			}
			PagerAdapter pagerAdapter=new PagerAdapter(pageView);//初始化适配器
			myViewPager.setAdapter(pagerAdapter);//给ViewPager设置适配器
			myViewPager.setCurrentItem(0);//设置ViewPager当前的page
			myViewPager.setOnPageChangeListener(new MyOnPageChangeListener());//给ViewPager添加监听器
	}
	/**
	 * 设置按钮的监听
	 * **/
	private void initButton(View v){
		// v must be the inflated fifth page; if any of these ids is absent, findViewById returns
		// null and the setOnClickListener call throws.
		iv_register = v.findViewById(R.id.ll_register);
		iv_register.setOnClickListener(this);
		ll_sina = v.findViewById(R.id.ll_sina);
		ll_sina.setOnClickListener(this);
		
		ll_qq = v.findViewById(R.id.ll_qq);
		ll_qq.setOnClickListener(this);
		
		ll_mama = v.findViewById(R.id.ll_mama);
		ll_mama.setOnClickListener(this);
	}
	/**
	 * ViewPager的0到4页动画翻转效果提示
	 * */
	private void initViewFiler(){
		// Indexes 0 and 1 hold the left-push pair used when moving forward, and 2 and 3 hold the
		// right-push pair used when moving back; the flipper starts with the forward pair.
		viewFlipper = (ViewFlipper) findViewById(R.id.guide_view_flipper);
		animations[0] = AnimationUtils.loadAnimation(this, R.anim.guide_push_left_in);
		animations[1] = AnimationUtils.loadAnimation(this, R.anim.guide_push_left_out);
		animations[2] = AnimationUtils.loadAnimation(this, R.anim.guide_push_right_in);
		animations[3] = AnimationUtils.loadAnimation(this, R.anim.guide_push_right_out);

		viewFlipper.setInAnimation(animations[0]);
		viewFlipper.setOutAnimation(animations[1]);

		// Four tips for pages 0 to 3; with one-page swipes the displayed child stays equal to the
		// page index, because page 4 hides the flipper instead of flipping it.
		ImageView imageView1 = new ImageView(this);
		imageView1.setImageResource(R.drawable.ic_tips_1);
		viewFlipper.addView(imageView1);

		ImageView imageView2 = new ImageView(this);
		imageView2.setImageResource(R.drawable.ic_tips_2);
		viewFlipper.addView(imageView2);

		ImageView imageView3 = new ImageView(this);
		imageView3.setImageResource(R.drawable.ic_tips_3);
		viewFlipper.addView(imageView3);

		ImageView image4 = new ImageView(this);
		image4.setImageResource(R.drawable.ic_tips_4);
		viewFlipper.addView(image4);
	}
	
	/**
	 * 设置Pager的监听器
	 * */
	public class  MyOnPageChangeListener implements OnPageChangeListener {

		//当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0) {
			

		}
		//当当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		//当新的页面被选中时调用
		@Override
		public void onPageSelected(int arg0) {
			// Every dot is reset before the selected one is marked, so exactly one shows as
			// pressed.
			for(int i = 0;i<5;i++){
				pointArray[i].setBackgroundResource(R.drawable.guide_nopress);
			}
			pointArray[arg0].setBackgroundResource(R.drawable.guide_press);
			// The last page hides both the dots and the tips so only the login buttons remain.
			if(arg0==4){
				guildeLayout.setVisibility(View.GONE);
				viewFlipper.setVisibility(View.GONE);//设置不可见
			}
			else{
				guildeLayout.setVisibility(View.VISIBLE);//设置可见
				viewFlipper.setVisibility(View.VISIBLE);
			}
			
			// temp is the page whose tip is shown and is never set to 4. For example, going 1 to 2
			// plays the left push and showNext, going 2 to 1 plays the right push and
			// showPrevious, and going 4 to 3 finds temp already 3 and does not flip.
			if(temp != arg0 && arg0!=4){
				//向前翻页时
				if(temp>arg0){
					temp = arg0;
					viewFlipper.setInAnimation(animations[2]);
					viewFlipper.setOutAnimation(animations[3]);
					viewFlipper.showPrevious();
				}else{
					temp = arg0;
					viewFlipper.setInAnimation(animations[0]);
					viewFlipper.setOutAnimation(animations[1]);
					viewFlipper.showNext();
				}
			}
		
		}

		
	}
	/**
	 * 新浪授权回调
	 **/
	SocializeListeners.UMAuthListener sina_call_lis = new SocializeListeners.UMAuthListener(){
		/**
		 * @param bundle
		 *            其中包括用户ID
		 * @param share_media
		 *            平台名称
		 */
		@Override
		public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
			// Only a non-null bundle starts the server login; cancel, error and start do nothing,
			// so no dialog appears for them.
			if (bundle != null) {
				isShow = true;
				loadDialog.show();
				loadDialog.setMessage("\u767b\u5f55\u4e2d...");
				requestSinaLogin(bundle.getString("uid"));
			} 

		}
		@Override
		public void onCancel(SHARE_MEDIA arg0) {
		}
		@Override
		public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
		}
		@Override
		public void onStart(SHARE_MEDIA arg0) {
		}
	};
	/**
	 * QQ登录回调
	 * */
	ResultCallback onQqResult = new ResultCallback() {

		@Override
		public void onResult(String openid) {
			// isShow is set alongside the dialog so onResume can show it again if the activity is
			// resumed before the reply.
			loadDialog.show();
			loadDialog.setMessage("\u767b\u5f55\u4e2d...");
			isShow = true;
			qq_uid = openid;
			Map<String, String> pars2 = new HashMap<String, String>();
			pars2.put("openid", openid);
			pars2.put("source", "1");
			pars2.put("device_id", DeviceIdHelper.getInstance(Guide.this).getDeviceId());
			// t is in whole seconds: 5000 ms becomes 5.
			pars2.put("t", String.valueOf(new Date().getTime() / 1000));
			// The token is put last, after SignUtil.sign has received the map holding the other
			// four entries.
			pars2.put("token", SignUtil.sign(pars2));
			// AQuery invokes qqlogincallback by name, so that method must stay public with the
			// parameters (String, String, AjaxStatus).
			query.ajax("http://api.example/v1_0_0/api/qq_login.php", pars2, String.class, Guide.this,"qqlogincallback");

		}

	};

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 with data from a child screen is passed straight back to this activity's
		// caller, and the guide closes.
		if(resultCode==2&&data!=null){
			setResult(2, data);
			this.finish();
		}
	 //QQ
	else if(qqQtencentUtil != null){
		// QQ SDK results are forwarded only after a QQ login has been started from this screen.
		if(!QqShare.tencent.onActivityResult(requestCode, resultCode, data)){	
		}
	}	
		//sinaweibo登录
	   UMSsoHandler sinaCallbackHandler = ShareHelper.umSocialService.getConfig().getSinaSsoHandler();
	      // Sina authorization results are handed to the handler installed in onClick, and only
	      // for request code 64132.
	      if(sinaCallbackHandler !=null && requestCode == 64132){
	     		sinaCallbackHandler.authorizeCallBack(requestCode, resultCode, data);
	      }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		// Every case ends in break, so each click runs exactly one branch.
		switch (v.getId()) {
		case R.id.ll_sina://sina用户登录
			EventReporter.reportEvent(this, "login_loginsina");
			// A new SinaSsoHandler is installed on each tap, before the OAuth flow starts;
			// onActivityResult later reads it back from the same config.
			ShareHelper.umSocialService
		    .getConfig().setSinaSsoHandler(new SinaSsoHandler());
			ShareHelper.umSocialService.doOauthVerify(Guide.this, SHARE_MEDIA.SINA, sina_call_lis);
			break;
			case R.id.ll_qq://qq用户登录
				EventReporter.reportEvent(this, "login_loginqq");
				// Assigning the field also switches on QQ result forwarding in onActivityResult.
				qqQtencentUtil = new QqShare(Guide.this, onQqResult);
				qqQtencentUtil.toggleLogin();
				break;
				case R.id.ll_mama: {
					Intent intent=new Intent(this, Login.class);
					// Login, Register and Bind all receive the same isLaunch extra value.
					intent.putExtra("isLaunch", "isLaunch");
					ActivityStackManager.getInstance().startActivity(this,
							intent);
					break;
				}
			
		case R.id.ll_register: {
			EventReporter.reportEvent(this, "login_register");
			Intent intent=new Intent(this, Register.class);
			intent.putExtra("isLaunch", "isLaunch");
			ActivityStackManager.getInstance().startActivity(this,
					intent);
			// Registration sets result code 2 without data and leaves the guide open.
			setResult(2);
			break;
		}
		}
	}
	
	private void sendAction(){
		//清除头像地址
		PrefsUtil.putPrefs(this, new String[] {"avatar_file_path", ""});
		//清除分类数据
		CircleTypeDao dao = new CircleTypeDao(this);
		dao.clearCircleTypes();
		//清空后再配置一个空对象
		UserIndexInfoBean uiib = new UserIndexInfoBean();
		// The saved index info is replaced by an empty bean rather than deleted, so later reads
		// find an object.
		PrefsUtil.saveUserIndexInfo(this, uiib);
		//发送一个消息给首页去获取用户相关消息
		Intent intent = new Intent();
		intent.setAction("cn.albevex.vichine.user.change");
		intent.putExtra("isChangeUser", true);
		// The flag is set before the broadcast goes out.
		MMApplication.enabled = true;
		sendBroadcast(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_viewpager);
		//联网获取app的配置文件
		if(MMApplication.lastUpdateTime == 0){
			AQuery query = new AQuery(this);
			AjaxCallback<String> jaxCb = new AjaxCallback<String>() {
				@Override
				public void callback(String url, String object, AjaxStatus status) {
					// Each config value is applied only when present and non-empty, so a reply
					// without a key keeps the previous value.
					if (object != null && JsonResponseUtil.checkStatusWithToast(Guide.this, object, false)) {
						String apiTime = BeanJsonParser.getDataString(object,
								"api_time");
						String uploadPicUrl = BeanJsonParser.getDataString(object,
								"upload_pic_url");
						//保存api_time
						if (apiTime != null && !("").equals(apiTime)) {
							PrefsUtil.saveApiTime(Guide.this, apiTime);
						}
						//上传图片的地址
						if (uploadPicUrl != null && !("").equals(uploadPicUrl)) {
							MMApplication.uploadPicUrl = uploadPicUrl;
						}
						
						String dym=BeanJsonParser.getDataString(object, "dym");
						String bbtt = BeanJsonParser.getDataString(object, "bbtt");
						if(dym!=null && !("").equals(dym)){
							MMApplication.dymValue = dym;
						}
						if(bbtt!=null && !("").equals(bbtt)){
							MMApplication.bbttValue = bbtt;
						}
					}
					super.callback(url, object, status);
				}
			};
			// 3000 is the AQuery cache expiry in milliseconds for this URL.
			query.ajax(ApiUrls.configUrl, String.class, 3000, jaxCb);
		}
		//初始化ViewPager
		InitViewPager();
		initViewFiler();//初始化动画图标
		// Both flags are written on every creation, whether or not the user logs in.
		PrefsUtil.setPrefs(Guide.this, new String[]{"IsFirstUsed","1"});
		PrefsUtil.setPrefs(Guide.this,new String[] { "remindyesorno", "1" });//是否屏蔽提醒
	}
	@Override
	protected void onResume() {
		if(isShow){
			loadDialog.show();
			loadDialog.setMessage("\u767b\u5f55\u4e2d...");
			isShow = false;			
		}
		super.onResume();
	}
	public void qqlogincallback(String url, String object, AjaxStatus status){
		// The flag and dialog are cleared first, so every outcome, including a null reply, ends
		// the loading state.
		isShow = false;
		loadDialog.dismiss();
		if (object != null) {
			JSONObject jBean;
			try {
				jBean = new JSONObject(object);
				// Status "1" is success; getString throws when credit or errmsg is missing, which
				// falls to the catch below.
				if ("1".equals(jBean.getString("status"))) {
					String credit=jBean.getString("credit");
					EventReporter.reportEvent(this, "login_loginqqok");
					BeanJsonParser<LoginUserInfoBean> parser = new BeanJsonParser<LoginUserInfoBean>(LoginUserInfoBean.class);
					luib = parser.parseObjectOrRoot(object, "data");
					ActionReporter reporter = new ActionReporter();
					reporter.reportAction(Guide.this, luib.getUid(), luib.getBb_type(), luib.getBb_birthday(), "BM_ACTION_QQLOGIN");
					// A uid not yet stored is inserted and the other stored users have their
					// status reset; a known uid only gets a toast, and the login still continues.
					if(userDao.countByUid(luib.getUid()) == 0){
						userDao.insert(luib);
						userDao.resetStatusExcept(luib.getUid());
						}else{
							ToastUtil.showToast(Guide.this, "\u8d26\u6237\u5df2\u767b\u5f55");
						}
					PrefsUtil.saveUser(this, luib);
					Intent intent = new Intent();
					intent.putExtra("user", luib);
					intent.putExtra("credit", credit);
					// setResult runs before finish, so the caller receives code 2 with the user
					// and credit.
					setResult(2, intent);
					sendAction();
					ActivityStackManager.getInstance().startActivityOfClass(Guide.this, MainFrame.class);
					finish();
				}else{
					// -30 opens Bind with the QQ openid and an empty username; -12 and every other
					// code show the server's msg.
					String errno = jBean.getJSONObject("errmsg").getString("errno");
					if(errno.equals("-12")){
						ToastUtil.showToast(this, jBean.getJSONObject("errmsg").getString("msg"));
					}else if (errno.equals("-30")) {
						ToastUtil.showToast(this, "\u8bf7\u5148\u5b8c\u5584\u4fe1\u606f");
						isLaunch = "isLaunch";
						Intent intent = new Intent(Guide.this, Bind.class);
						intent.putExtra("openid", qq_uid);
						intent.putExtra("username", "");
						intent.putExtra("isLaunch", isLaunch);
						ActivityStackManager.getInstance().startActivityForResultDefault(this, intent);
					} else {
						ToastUtil.showToast(this, jBean.getJSONObject("errmsg").getString("msg"));
					}
				}
			} catch (Exception e) {
				// Any JSON failure, including a missing status, errmsg or data field, shows the
				// generic request-failed toast.
				ToastUtil.showRequestFailed(this);
			}
		} else {
			ToastUtil.showRequestFailed(Guide.this);
		}
	}
	/**
	 * sina登录请求
	 * 
	 * @param uid
	 */
	void requestSinaLogin(String uid) {
		// The parameters are the same as for QQ except that the Sina uid replaces openid and t is
		// put before device_id; the token is still computed last.
		sin_uid = uid;
		Map<String, String> pars2 = new HashMap<String, String>();
		pars2.put("uid", sin_uid);
		pars2.put("source", "1");
		pars2.put("t", String.valueOf(new Date().getTime() / 1000));
		pars2.put("device_id", DeviceIdHelper.getInstance(Guide.this).getDeviceId());
		pars2.put("token", SignUtil.sign(pars2));
		// AQuery calls sinaLoginCallBack by name, so its name and signature must match this
		// string.
		query.ajax("http://api.example/v1_0_0/api/weibo_login.php", pars2, String.class, this,"sinaLoginCallBack");

	}
	/**
	 * sina登录请求回调
	 */
	public void sinaLoginCallBack(String url, String object, AjaxStatus status) {
		// The loading state is cleared before the reply is checked, the same as in the QQ
		// callback.
		isShow = false;
		loadDialog.dismiss();
		if (object != null) {
			JSONObject jBean;
			try {
				jBean = new JSONObject(object);
				if (jBean.getString("status").equals("1")) {
					String credit=jBean.getString("credit");
					EventReporter.reportEvent(this, "login_loginsinaok");
					BeanJsonParser<LoginUserInfoBean> parser = new BeanJsonParser<LoginUserInfoBean>(LoginUserInfoBean.class);
					luib = parser.parseObjectOrRoot(object, "data");
					ActionReporter reporter = new ActionReporter();
					reporter.reportAction(this, luib.getUid(), luib.getBb_type(), luib.getBb_birthday(), "BM_ACTION_SINALOGIN");
					// A uid not yet stored is inserted and the other stored users have their
					// status reset; a known uid only gets a toast, and the login still continues.
					if(userDao.countByUid(luib.getUid())==0){
						userDao.insert(luib);
						userDao.resetStatusExcept(luib.getUid());
					}
					else{
						ToastUtil.showToast(Guide.this, "\u8d26\u6237\u5df2\u767b\u5f55");
					}
					PrefsUtil.saveUser(this, luib);
					Intent intent = new Intent();
					intent.putExtra("user", luib);
					intent.putExtra("credit", credit);
					// Here sendAction runs before setResult; both run before finish, so the caller
					// still gets code 2 with data.
					sendAction();
					setResult(2, intent);
					ActivityStackManager.getInstance().startActivityOfClass(this, MainFrame.class);
					finish();
				}

				else {
					String errno = jBean.getJSONObject("errmsg").getString(
							"errno");
					if(errno.equals("-12")){
						ToastUtil.showToast(this, jBean.getJSONObject("errmsg").getString("msg"));
					}else if ("-30".equals(errno)) {
							ToastUtil.showToast(this, "\u8bf7\u5148\u5b8c\u5584\u4fe1\u606f");
							isLaunch = "isLaunch";
							Intent intent = new Intent(Guide.this, Bind.class);
							// Bind receives sina_uid here, where the QQ path sends openid.
							intent.putExtra("sina_uid", sin_uid);
							intent.putExtra("username", "");
							intent.putExtra("isLaunch", isLaunch);
							ActivityStackManager.getInstance().startActivityForResultDefault(this,intent);
					} else {
						ToastUtil.showToast(this, jBean.getJSONObject("errmsg").getString("msg"));
					}
				}
			} catch (Exception e) {
				ToastUtil.showRequestFailed(this);
				// The exception is also printed to standard output, which the QQ callback does not
				// do.
				System.out.println(e);
			}

		} else {
			ToastUtil.showRequestFailed(this);
		}
	}	
}
