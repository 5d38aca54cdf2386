/*
 * Shows the signed-in user's profile page, with a second tab that holds a list of trend posts, and
 * lets the user change their avatar. onCreateView inflates two layouts and nests the profile panel
 * (child) inside an elastic scroll view within the root (vw). onActivityCreated sets context, then
 * init binds views and fills them from preferences and the cached user bean, and initAction shows
 * unread badges and registers TrendsReceiver, which onDestroy unregisters. Each onResume reapplies
 * the skin and asks the server for the profile, and userCallback stores the reply and redraws the
 * panel. The avatar flow runs showUpLoadAvatar, then the request codes 99 or 100, then
 * startPhotoZoom, then request 101, then setPicToView, which uploads the cropped file.
 */
package cn.albevex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.albevex.activity.AllSameAgeCircleList;
import cn.albevex.activity.AttentionList;
import cn.albevex.activity.BigYiMaInfo;
import cn.albevex.activity.CalendarActivity;
import cn.albevex.activity.CirclePostDetail;
import cn.albevex.activity.EditUserinfo;
import cn.albevex.activity.FansList;
import cn.albevex.activity.HeadImage;
import cn.albevex.activity.LoadDialog;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.MessageList;
import cn.albevex.activity.MustBuy;
import cn.albevex.activity.MyActivities;
import cn.albevex.activity.MyColloctList;
import cn.albevex.activity.MyHospitalCircle;
import cn.albevex.activity.MyReplyList;
import cn.albevex.activity.PostsDetail;
import cn.albevex.activity.PublishPostsList;
import cn.albevex.activity.R;
import cn.albevex.activity.RemindList;
import cn.albevex.activity.SameCircleDetail;
import cn.albevex.activity.SameCirclePosts;
import cn.albevex.activity.SameHospitalList;
import cn.albevex.activity.Setting;
import cn.albevex.adapter.NewsAdapter;
import cn.albevex.data.NewsDao;
import cn.albevex.data.UserDao;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.NewsBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.AvatarDialog;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.DateUtil;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.NetworkUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SignUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ThemeHelper;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UploadManager;
import cn.albevex.util.WebViewUtil;
import cn.albevex.view.ElasticScrollView;
import cn.albevex.view.RefleshListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click, list-item and radio-group listener interfaces itself, so every registered
 * view reports to onClick, onItemClick or onCheckedChanged and is routed there by view id.
 */
@SuppressLint("ResourceAsColor")
public class MineYesLoadFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		android.widget.RadioGroup.OnCheckedChangeListener {

	/**
	 * MIME pattern that matches any image subtype.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * uid is read from preferences in init. daystr holds the birthday string set by getcirclestr,
	 * and onClick may cut it down to a year. pic is the remote avatar URL. avatar_path is a local
	 * avatar file and is empty when there is none; initHeadImage calls equals on it, so it must
	 * not be null.
	 */
	String uid, daystr = "", pic, avatar_path;
	LoadDialog ld;
	ImageView iv_head;
	TextView my_age_circle, my_age_hospital, my_city, tv_message, pmnum,
			noticenum, notice_num, tv_dayi, tv_deal, tv_modify, tv_remind;
	private GoToCity go;
	String bb_type = "", city;
	View ll_us_fans, ll_us_send, ll_collect, ll_huifu, ll_us_attention;
	LinearLayout mycircle_lay, mycircle_hospital, mycircle_city, ll_dayi,
			ll_buy, ll_activity, ll_message, ll_remind;
	View min_action;
	NewsDao ns;
	Activity context;
	List<NewsBean> total_list, news_list;
	NewsAdapter adapter;
	RefleshListView listview;
	ElasticScrollView eScrollView;
	View child, iv_remind, iv_message, iv_dayi;
	/**
	 * True until the trends tab is first selected, so the first selection loads the local list and
	 * later ones refresh from the network.
	 */
	boolean isfirst = true;
	int tag = 1;
	/**
	 * pagenow_net is the network page to load next; every full refresh resets it to 1 before
	 * getDataList.
	 */
	int pagecount = 15, pagenow_net = 1;
	LoadDialog dialog;
	private TextView tv_lacation;
	private TextView tv_credits;
	private TextView tv_childage;
	private TextView tv_username;
	private TextView tv_collect;
	private TextView tv_us_fans;
	TextView tv_us_attention;
	private TextView tv_us_send;
	private TextView tv_set;
	private TextView tv_huifu;
	private TextView tv_buy;
	private TextView tv_activity;
	AQuery aq;
	boolean flag = true;
	UserIndexInfoBean bean;
	/**
	 * Passed to checkStatusWithToast and also guards the network-error toast, so only the first
	 * resume in the process shows error toasts.
	 */
	boolean isShowToast = true;
	View vw;
	LinearLayout dialogbody;
	View promt_lay;
	SkinConfig skManager;
	int theme;
	String fileName = "";
	/**
	 * When true, the next userCallback clears it and starts the remind service through setService.
	 */
	boolean isRefash = false;
	/**
	 * City from the last profile shown; getUserData compares against it to detect a city change.
	 */
	String cityName;
	Handler handler = new MessageHandler(this);
	BroadcastReceiver TrendsReceiver = new TrendsChangeReceiver(this);
	long temp = 0;
	/**
	 * Cropped avatar decoded in setPicToView and shown by imgCallback once the upload succeeds;
	 * onDestroy recycles it.
	 */
	Bitmap bmp;
	/**
	 * Static, so it is shared by every instance of this fragment and keeps its value when the
	 * fragment is recreated within the same process.
	 */
	static boolean isFirstLoad = true;
	AvatarDialog dr;
	/**
	 * 切换主题
	 */
	private void changeSkin() {
		// skManager is null until onActivityCreated runs. The theme field starts at 0, and Android
		// resource ids are never 0, so the first call always applies a theme, while later calls
		// with an unchanged skin id do nothing, which keeps the call in onResume cheap.
		if (skManager != null) {
			int newTheme = skManager.getSkinResId();
			if (theme != newTheme) {
				theme = newTheme;
				ThemeHelper.applyRadioGroupTheme(vw, theme, getResources());
				ThemeHelper.applyPanelTheme(child, theme, getResources());
				Resources res = getResources();
				// R.style.night selects the dark palette; every other theme gets the light one.
				if (theme == R.style.night) {
					this.child.findViewById(R.id.linearLayout1)
							.setBackgroundResource(R.drawable.blackheader);
					ll_us_send.setBackgroundResource(R.drawable.hei_background);
					ll_us_attention
							.setBackgroundResource(R.drawable.hei_background);
					ll_us_fans.setBackgroundResource(R.drawable.hei_background);
					ll_collect.setBackgroundResource(R.drawable.hei_background);
					ll_huifu.setBackgroundResource(R.drawable.hei_background);

					int colorWhite = res.getColor(R.color.white);
					tv_us_send.setTextColor(colorWhite);
					tv_us_attention.setTextColor(colorWhite);
					tv_us_fans.setTextColor(colorWhite);
					tv_collect.setTextColor(colorWhite);
					tv_huifu.setTextColor(colorWhite);

					tv_username.setTextColor(colorWhite);
					tv_childage.setTextColor(colorWhite);
					tv_lacation.setTextColor(colorWhite);
					tv_credits.setTextColor(colorWhite);

					ll_message
							.setBackgroundResource(R.drawable.heibottom_cell_bg);
					ll_buy.setBackgroundResource(R.drawable.heibottom_cell_bg);
					ll_remind.setBackgroundResource(R.drawable.heibottom_cell);
					ll_activity
							.setBackgroundResource(R.drawable.heibottom_cell);
					tv_message.setTextColor(colorWhite);
					tv_remind.setTextColor(colorWhite);
					tv_modify.setBackgroundResource(R.drawable.hei_modify_bg);
					tv_modify.setTextColor(colorWhite);
					tv_dayi.setTextColor(colorWhite);

					tv_buy.setTextColor(colorWhite);
					tv_activity.setTextColor(colorWhite);

					iv_message.setBackgroundResource(R.drawable.arrow_blue);
					iv_remind.setBackgroundResource(R.drawable.arrow_yellow);

					// An empty BitmapDrawable as the selector removes the pressed highlight on
					// rows in the dark palette.
					listview.setSelector(new BitmapDrawable());
					listview.setDivider(getResources().getDrawable(
							R.drawable.heitrends_line));
					// The adapter is given the theme and then notified so rows that are already
					// visible rebind with the matching colours.
					adapter.setTheme(theme);
					adapter.notifyDataSetChanged();
					this.vw.findViewById(R.id.head_container)
							.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
					ll_dayi.setBackgroundResource(R.drawable.heibottom_cell_dayi);
					iv_dayi.setBackgroundResource(R.drawable.guanzhu);
				} else {
					this.child.findViewById(R.id.linearLayout1)
							.setBackgroundResource(R.drawable.white_header);
					ll_us_send.setBackgroundResource(R.drawable.bg_cell);
					ll_us_attention.setBackgroundResource(R.drawable.bg_cell);
					ll_us_fans.setBackgroundResource(R.drawable.bg_cell);
					ll_collect.setBackgroundResource(R.drawable.bg_cell);
					ll_huifu.setBackgroundResource(R.drawable.bg_cell);
					int black80 = res.getColor(R.color.black80);
					tv_us_send.setTextColor(black80);
					tv_us_attention.setTextColor(black80);
					tv_us_fans.setTextColor(black80);
					tv_collect.setTextColor(black80);
					tv_huifu.setTextColor(black80);

					int black65 = res.getColor(R.color.black65);
					tv_message.setTextColor(black65);
					tv_remind.setTextColor(black65);
					tv_buy.setTextColor(black65);
					tv_activity.setTextColor(black65);

					ll_message.setBackgroundResource(R.drawable.new_bg_cell);
					ll_buy.setBackgroundResource(R.drawable.new_bg_cell);
					ll_remind.setBackgroundResource(R.drawable.bg_cell_bottom);
					ll_activity.setBackgroundResource(R.drawable.bg_cell_bottom);
					int pink = res.getColor(R.color.pink);
					tv_modify.setBackgroundResource(R.drawable.modify_bg);
					tv_modify.setTextColor(pink);
					iv_message.setBackgroundResource(R.drawable.arrowr);
					iv_remind.setBackgroundResource(R.drawable.arrowr_yellow);

					int black115 = res.getColor(R.color.black115);
					tv_username.setTextColor(black115);
					tv_childage.setTextColor(black115);
					tv_lacation.setTextColor(black115);
					tv_credits.setTextColor(black115);

					int gray2 = res.getColor(R.color.gray2);
					this.tv_dayi.setTextColor(gray2);

					listview.setSelector(R.drawable.list_selector);
					adapter.setTheme(theme);
					listview.setDivider(getResources().getDrawable(
							R.drawable.my_headbg));
					adapter.notifyDataSetChanged();

					this.vw.findViewById(R.id.head_container)
							.setBackgroundResource(android.R.color.transparent);
					ll_dayi.setBackgroundResource(R.drawable.bg_cell_dayi);
					iv_dayi.setBackgroundResource(R.drawable.guany);

				}
			}

		}

	}
	/**
	 * 获取数据信息
	 * 
	 * @param bean
	 */
	private void getMinInfoData(UserIndexInfoBean bean) {
		// Fills the five counters and the header text straight from the bean; it needs the views
		// that init binds.
		this.tv_us_send.setText(bean.getThreads());
		this.tv_us_attention.setText(bean.getFollowing());
		this.tv_us_fans.setText(bean.getFollower());
		this.tv_collect.setText(bean.getFavthreads());
		this.tv_huifu.setText(bean.getReplythreads());
		// The credits value gets the label 积分: in front, so 120 credits shows as 积分:120.
		this.tv_credits.setText("积分:" + bean.getCredits());
		this.tv_username.setText(bean.getUsername());
		this.tv_childage.setText(bean.getBb_message());
		this.tv_lacation.setText(bean.getCityname());
	}
	/**
	 * 获取数据
	 * @param bean
	 */
	private void getUserData(UserIndexInfoBean bean) {
		// The circle label comes from preferences through getcirclestr and the hospital from
		// preferences, not from the bean.
		my_age_circle.setText(getcirclestr());
		my_age_hospital.setText(PrefsUtil.getPref(context, "hospital"));
		tv_username.setText(bean.getUsername());
		tv_childage.setText(bean.getBb_message());
		my_city.setText(bean.getCityname());
		// The first profile shown only records the city. Later ones broadcast the user-change
		// action with isChangeCity and isChangeUser set to true whenever the city differs,
		// including when the new city is null.
		if (cityName == null) {
			cityName = bean.getCityname();
		} else {
			if (!cityName.equals(bean.getCityname())) {
				cityName = bean.getCityname();
				Intent intent = new Intent();
				intent.putExtra("isChangeCity", true);
				intent.setAction("cn.albevex.vichine.user.change");
				intent.putExtra("isChangeUser", true);
				context.sendBroadcast(intent);
			} else {
				// Same value as before, so this branch leaves cityName unchanged.
				cityName = bean.getCityname();
			}
		}
		tv_lacation.setText(bean.getCityname());

	}

	/**
	 * 获取信息
	 * 
	 * @param isRun
	 */
	final void getUserInfo(boolean isRun) {
		// With isRun true, a blocking dialog shows and the panel is hidden until userCallback
		// makes it visible again; with false, the request runs with no visible sign.
		if (isRun) {
			dialog.show();
			dialog.setMessage("正在加载..");
			child.setVisibility(View.GONE);
		}
		// The token is signed over the map as it stands at the sign call, so any new request
		// parameter must be put before that line or it is left out of the signature.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("detail", "1");
		map.put("source", "1");
		map.put("t", PrefsUtil.getTimestamp(getActivity()));
		map.put("hash", PrefsUtil.getPref(context, "hash"));
		map.put("token", SignUtil.sign(map));
		SignUtil.signAndLog("http://mapi.example/app_cdc/v1_0_0/api/app/usercenter_my.php", map);
		// AQuery finds the callback by reflection from the method name string and invokes it on
		// this fragment, so renaming userCallback breaks the reply without a compile error.
		aq.ajax("http://mapi.example/app_cdc/v1_0_0/api/app/usercenter_my.php", map, String.class, this,
				"userCallback");
	}

	/**
	 * 初始化监听
	 */
	private void initAction() {
		// nums[0] feeds pmnum, nums[1] noticenum and nums[2] notice_num. An empty or "0" count
		// leaves pmnum and noticenum as they are, while notice_num is hidden explicitly.
		String[] nums = PrefsUtil.getUnreadCounts(context);
		if (!"".equals(nums[0]) && !"0".equals(nums[0])) {
			pmnum.setText(nums[0]);
			pmnum.setVisibility(View.VISIBLE);
		}
		if (!"".equals(nums[1]) && !"0".equals(nums[1])) {
			noticenum.setText(nums[1]);
			noticenum.setVisibility(View.VISIBLE);
		}

		if (!"".equals(nums[2]) && !"0".equals(nums[2])) {
			notice_num.setText(nums[2]);
			notice_num.setVisibility(View.VISIBLE);
		} else {
			notice_num.setVisibility(View.GONE);
		}

		// The registration pairs with the unregister call in onDestroy, so initAction must run
		// only once per instance or the receiver would be registered twice.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.albevex.vichine.trends.change");
		context.registerReceiver(TrendsReceiver, intentFilter);
	}

	/**
	 * 初始化头像
	 */
	private void initHeadImage() {
		// Prefers the local avatar file. If that file cannot be decoded, the remote pic is
		// downloaded instead, and an empty path always downloads it through a separate callback.
		if (!avatar_path.equals("")) {
			Bitmap bitmap = ShareHelper.decodeFile(avatar_path);
			if (bitmap == null) {
				aq.ajax(pic,
						Bitmap.class,
						new HeadBitmapCallback(
								this));

			} else {
				iv_head.setImageBitmap(bitmap);
			}
		} else {
			aq.ajax(pic, Bitmap.class,
					new DefaultHeadBitmapCallback(this));
		}
	}

	/**
	 * 保存个人基本信息
	 * @param bean
	 */
	private void insertMinInfo(UserIndexInfoBean bean) {
		// Stores the bean in preferences; userCallback then reads it back through
		// getLoginUserInfo.
		PrefsUtil.saveUserInfo(context.getApplication(), bean);
	}

	/**
	 * 判断是否有数据
	 */
	private void isHaveData() {
		// The loading dialog appears only when there is no cached profile with a uid; otherwise
		// the refresh runs quietly behind the cached data.
		if (bean == null || bean.getUid() == null) {
			getUserInfo(true);
		} else {
			getUserInfo(false);
		}

	}

	/**
	 * 发送信息
	 */
	final void setAction() {
		// Broadcasts the same action that TrendsReceiver listens for, so this fragment also
		// receives its own broadcast, with feeds reset to "0" and the current message and notice
		// counts.
		String[] nums = PrefsUtil.getUnreadCounts(context);
		Intent intent = new Intent("cn.albevex.vichine.trends.change");
		intent.putExtra("feeds", "0");
		intent.putExtra("pmnum", nums[0]);
		intent.putExtra("noticenum", nums[1]);
		context.sendBroadcast(intent);
	}

	/**
	 * 上传图片
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// The crop screen returns the cropped file path in the fileName extra; without it, f stays
		// null and bmp keeps its earlier value.
		fileName = picdata.getStringExtra("fileName");
		File f = null;
		if (fileName != null) {
			bmp = BitmapFactory.decodeFile(fileName);
			f = new File(fileName);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("t", PrefsUtil.getTimestamp(getActivity()));
		// Falls back to the stored uid when init has not set the field yet.
		map.put("uid", uid == null ? PrefsUtil
				.getPref(getActivity(), "uid") : uid);
		map.put("appkey", "YOUR_APP_KEY");
		map.put("source", "1");
		// As in getUserInfo, the token is computed after every other field is in the map.
		map.put("token", SignUtil.signUpload(map));
		// This dialog stays open until imgCallback dismisses it.
		ld = new LoadDialog(context);
		ld.show();
		ld.setMessage("上传中...");
		// The listener is set on the shared UploadManager instance before the upload starts, so
		// the reply is routed back to this fragment.
		UploadManager.getInstance().setListener(
				new UploadListener(this));
		UploadManager.getInstance().upload(f, "upload",
				"http://um.example/api/app/api/uploadicon.php", map);
	}

	/**
	 * 设置刷新列表服务
	 */
	private void setService() {
		// Setting the package makes the service intent explicit to this app, which newer Android
		// releases require for startService.
		Intent intent = new Intent();
		intent.putExtra("minRefresh", true);
		intent.setAction("cn.albevex.vichine.REMIND_SERVICE");
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	/**
	 * 获取数据
	 */
	void getDataList() {
		// Loads the page in pagenow_net, so callers set that field first: onCheckedChanged and the
		// footer_refresh click both reset it to 1.
		LatestNewsTask task = new LatestNewsTask(
				this);
		task.execute();
	}

	public GoToCity getGo() {
		return go;
	}

	/**
	 * 获取本地列表
	 */
	void getLocalList() {
		// Appends without clearing, and total_list is the adapter's backing list, so each call
		// adds the stored rows again; the adapter is not notified here.
		List<NewsBean> temp = ns.queryByUid(uid);
		total_list.addAll(temp);
	}

	/**
	 * 获取同龄圈名称
	 * @return
	 */
	public String getcirclestr() {
		// Besides returning the label, it refreshes the bb_type and daystr fields that onClick
		// reads. bb_type "2" gives the day count followed by 准妈圈, "3" gives the count followed by
		// 宝宝圈, and any other value returns "" with daystr left unchanged.
		String returnstr = "";
		bb_type = PrefsUtil.getPref(context, "bb_type");
		if (bb_type.equals("2")) {
			daystr = PrefsUtil.getPref(context, "bb_birthday");
			returnstr = DateUtil.getDayCount(daystr) + "准妈圈";
		} else if (bb_type.equals("3")) {
			daystr = PrefsUtil.getPref(context, "bb_birthday");
			returnstr = DateUtil.getDayCount(daystr) + "宝宝圈";
		}
		return returnstr;
	}

	/**
	 * 上传头像回调
	 * @param url
	 * @param json
	 * @param status
	 */
	public void imgCallback(String url, String json, AjaxStatus status) {
		// Dismissed first so the dialog closes even when the reply reports an error.
		ld.dismiss();
		if (!JsonResponseUtil.checkStatusWithToast(getActivity(), json, true)) {
			return;
		}
		// Only a decoded bmp updates the avatar. The "middle" field of the reply becomes the new
		// pic, and the local file path is saved so that initHeadImage prefers it next time.
		if (bmp != null) {
			pic = BeanJsonParser.getDataString(json, "middle");
			avatar_path = fileName;
			PrefsUtil.putPref(getActivity(), new String[] {
					"avatar_file_path", fileName });
			PrefsUtil.putPref(getActivity(), new String[] { "pic", pic });
			iv_head.setImageBitmap(bmp);
			ToastUtil.show(getActivity(), "修改头像成功");
		}
	}

	/**
	 * 初始化
	 */
	void init() {
		// Preferences are read before any view is bound; an empty saved city falls back to the
		// locally stored city.
		pic = PrefsUtil.getPref(context, "pic");
		city = PrefsUtil.getPref(context, "cityname");
		if ("".equals(this.city)) {
			city = PrefsUtil.getLocalPref(getActivity(), "my_local_city");
		}
		avatar_path = PrefsUtil.getPref(context, "avatar_file_path");
		dialog = new LoadDialog(context);
		aq = new AQuery(context);
		tv_modify = (TextView) child.findViewById(R.id.tv_modify);
		tv_set = (TextView) vw.findViewById(R.id.tv_set);
		tv_set.setOnClickListener(this);
		iv_head = (ImageView) child.findViewById(R.id.mama_icon);
		iv_head.setOnClickListener(this);
		tv_modify.setOnClickListener(this);
		ll_message = (LinearLayout) child.findViewById(R.id.ll_message);

		ll_message.setOnClickListener(this);
		ll_activity = (LinearLayout) child.findViewById(R.id.ll_activity);
		ll_activity.setOnClickListener(this);
		ll_remind = (LinearLayout) child.findViewById(R.id.ll_remind);
		ll_remind.setOnClickListener(this);
		ll_buy = (LinearLayout) child.findViewById(R.id.ll_buy);
		ll_buy.setOnClickListener(this);

		ll_dayi = (LinearLayout) child.findViewById(R.id.ll_dayi);
		ll_dayi.setOnClickListener(this);

		ll_activity = (LinearLayout) child.findViewById(R.id.ll_activity);
		ll_activity.setOnClickListener(this);
		tv_buy = (TextView) child.findViewById(R.id.tv_buy);
		tv_activity = (TextView) child.findViewById(R.id.tv_activity);
		mycircle_lay = (LinearLayout) child.findViewById(R.id.mycircle_lay);
		mycircle_lay.setOnClickListener(this);
		mycircle_hospital = (LinearLayout) child
				.findViewById(R.id.mycircle_hospital);
		mycircle_hospital.setOnClickListener(this);
		mycircle_city = (LinearLayout) child.findViewById(R.id.mycircle_city);
		mycircle_city.setOnClickListener(this);
		tv_username = (TextView) child.findViewById(R.id.tv_username);
		tv_credits = (TextView) child.findViewById(R.id.tv_credits);
		tv_childage = (TextView) child.findViewById(R.id.tv_childage);
		tv_lacation = (TextView) child.findViewById(R.id.tv_lacation);
		tv_us_send = (TextView) child.findViewById(R.id.tv_us_send);
		tv_us_attention = (TextView) child.findViewById(R.id.tv_us_attention);
		tv_us_fans = (TextView) child.findViewById(R.id.tv_us_fans);
		tv_collect = (TextView) child.findViewById(R.id.tv_collect);
		tv_huifu = (TextView) child.findViewById(R.id.tv_huifu);

		pmnum = (TextView) child.findViewById(R.id.pmnum);
		noticenum = (TextView) child.findViewById(R.id.noticenum);
		my_age_circle = (TextView) child.findViewById(R.id.my_age_circle);
		my_age_hospital = (TextView) child.findViewById(R.id.my_age_hospital);

		tv_dayi = (TextView) child.findViewById(R.id.tv_dayi);
		this.my_age_circle.setText(getcirclestr());
		my_city = (TextView) child.findViewById(R.id.my_city);
		my_city.setText(city);

		ll_us_fans = child.findViewById(R.id.ll_us_fans);
		ll_us_fans.setOnClickListener(this);
		ll_us_send = child.findViewById(R.id.ll_us_send);
		ll_us_send.setOnClickListener(this);
		ll_collect = child.findViewById(R.id.ll_collect);
		ll_collect.setOnClickListener(this);
		ll_huifu = child.findViewById(R.id.ll_huifu);
		ll_huifu.setOnClickListener(this);
		ll_us_attention = child.findViewById(R.id.ll_us_attention);
		ll_us_attention.setOnClickListener(this);
		tv_message = (TextView) child.findViewById(R.id.tv_message);

		tv_remind = (TextView) child.findViewById(R.id.tv_remind);
		iv_remind = child.findViewById(R.id.iv_remind);
		iv_message = child.findViewById(R.id.iv_message);
		iv_dayi = child.findViewById(R.id.iv_dayi);

		// uid is set late in init, after getcirclestr and before the list and request code, which
		// use it.
		uid = PrefsUtil.getPref(context, "uid");
		dialogbody = (LinearLayout) vw.findViewById(R.id.dialogbody);
		promt_lay = vw.findViewById(R.id.promt_lay);
		vw.findViewById(R.id.footer_refresh).setOnClickListener(this);
		ns = new NewsDao(context);
		// The same list object is handed to NewsAdapter, so list tasks and getLocalList change the
		// adapter's data in place.
		total_list = new ArrayList<NewsBean>();
		listview = (RefleshListView) vw.findViewById(R.id.listV);
		listview.setOnItemClickListener(this);
		WebViewUtil.bindCommunityButton(vw, getActivity());
		listview.setOnRefreshListener(new RefreshListener(this));

		listview.setOnLoadMoreListener(new LoadMoreListener(this));
		adapter = new NewsAdapter(context, context, total_list);
		// Must follow the view bindings and the adapter creation, because changeSkin touches the
		// listview, the adapter and every themed view.
		changeSkin();
		listview.setAdapter(adapter);
		notice_num = (TextView) vw.findViewById(R.id.notice_num);
		// The cached profile fills the panel at once, before the network reply in userCallback
		// arrives.
		bean = PrefsUtil.getLoginUserInfo(context);
		if (bean != null) {
			getUserData(bean);
			getMinInfoData(bean);
		}
		initHeadImage();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context is set before init and initAction, which both depend on it, and onDestroy
		// unregisters only when it is set.
		context = this.getActivity();
		skManager = new SkinConfig(getActivity());
		init();
		initAction();
		Log.i("msg", "Mine-yes");
	}

	/**
	 * 回调图像处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These branches test only resultCode, whatever the requestCode. Code 2 reloads the avatar
		// and profile, 3 refreshes the circle label, and 4 reads the chosen hospital; the screens
		// started in onClick use request code 1.
		if (resultCode == 2) {
			if (!avatar_path.equals("")) {
				Bitmap bitmap = ShareHelper.decodeFile(avatar_path);
				if (bitmap == null) {
					aq.ajax(pic,
							Bitmap.class,
							new ResultHeadBitmapCallback(
									this));
				} else {
					iv_head.setImageBitmap(bitmap);
				}
			} else {
				this.aq.id(iv_head).image(PrefsUtil.getPref(
						getActivity(), "pic"), false, false);
			}
			UserIndexInfoBean bean = PrefsUtil.getLoginUserInfo(context);
			if (bean != null) {
				if (bean.getUid() != null) {
					getUserData(bean);
				}
			}
		} else if (resultCode == 3) {
			my_age_circle.setText(getcirclestr());
		} else if (resultCode == 4) {
			// The result for code 4 must carry an intent; a null hospital clears the label and
			// leaves the stored user unchanged.
			String hospital = data.getStringExtra("hospital");
			if (hospital == null) {
				hospital = "";
			} else {
				// A non-null hospital is also written to the local user row found by uid.
				UserDao dao = new UserDao(context);
				LoginUserInfoBean user = dao.findByUid(uid);
				user.setHospital(hospital);
				dao.update(user);
			}
			my_age_hospital.setText(hospital);
			Log.i("msg", hospital);
		}

		// Request 99 reads the photo from temp.jpg on external storage, and request 100 takes the
		// picked image's URI from data. Both go on to the crop screen, whose result comes back as
		// request 101.
		if (requestCode == 99) {
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/temp.jpg"));
				startPhotoZoom(uri);
			}
		} else if (requestCode == 100) {
			if (data == null) {
				return;
			}
			if (resultCode == Activity.RESULT_OK) {
				startPhotoZoom(data.getData());
			}
		} else if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				// The network is checked before uploading; with no connection, a toast shows and
				// no upload dialog opens.
				if (!NetworkUtil.isNetworkConnected(context)) {
					ToastUtil.show(context, "网络不可用");
					return;
				}
				if (data != null) {
					setPicToView(data);
				}
			}
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The two tabs swap visibility: mine_rad shows the profile scroll view and news_rad shows
		// the trends list container.
		switch (checkedId) {
		case R.id.mine_rad:
			eScrollView.setVisibility(View.VISIBLE);

			min_action.setVisibility(View.GONE);
			break;
		case R.id.news_rad:
			EventReporter.reportEvent(context, "my_trends");
			eScrollView.setVisibility(View.GONE);
			min_action.setVisibility(View.VISIBLE);
			// The first visit loads stored trends; later visits show the refresh header, scroll to
			// the top and reload network page 1.
			if (isfirst) {
				new LocalNewsTask(this)
						.execute();
				isfirst = false;
			} else {
				listview.setRefleshHeadVisibility();
				listview.setSelection(0);
				pagenow_net = 1;
				getDataList();

			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_message:
			ActivityStackManager.getInstance().startActivityOfClass(context, MessageList.class);
			break;
		case R.id.ll_remind:
			ActivityStackManager.getInstance().startActivityOfClass(context, RemindList.class);
			break;
		case R.id.tv_set:
			ActivityStackManager.getInstance().startActivity(context,
					new Intent(context, Setting.class));
			break;
		case R.id.tv_modify:
			startActivityForResult(new Intent(context, EditUserinfo.class), 1);
			context.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.mycircle_lay:
			EventReporter.reportEvent(context, "my_tongling");
			// This local bb_type hides the field of the same name and is read fresh from
			// preferences.
			String bb_type = PrefsUtil.getPref(context, "bb_type");
			// An empty type and types "0", "1" and "4" open the full circle list for a choice;
			// types "2" and "3" use the birthday-based circle.
			if (bb_type.equals("") || bb_type.equals("0")
					|| bb_type.equals("1") || bb_type.equals("4")) {
				startActivityForResult(new Intent(context,
						AllSameAgeCircleList.class), 1);
				context.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} else {
				if (daystr != null) {
					// daystr must hold at least four digits at the start. A year of 2008 (below
					// 2011 and above 2005) opens SameCirclePosts with fname "2008", 2003 opens the
					// full list, and 2013 passes the whole daystr as fname.
					String year = daystr.substring(0, 4);
					if (Integer.valueOf(year) < 2011) {
						daystr = year;
						if (Integer.valueOf(year) > 2005) {

							Intent in = new Intent(context,
									SameCirclePosts.class);
							// fname is put before getcirclestr runs, because that call sets daystr
							// back to the full birthday string.
							in.putExtra("fname", daystr);
							in.putExtra("sametitle", getcirclestr());
							ActivityStackManager.getInstance().startActivity(context, in);

						} else {
							startActivityForResult(new Intent(context,
									AllSameAgeCircleList.class), 1);
							context.overridePendingTransition(
									R.anim.slide_in_right, R.anim.slide_out_left);
						}
					} else {
						Intent in = new Intent(context, SameCirclePosts.class);
						in.putExtra("fname", daystr);
						in.putExtra("sametitle", getcirclestr());
						ActivityStackManager.getInstance().startActivity(context, in);
					}
				}
			}
			break;
		case R.id.mycircle_hospital:
			EventReporter.reportEvent(context, "my_hospital");
			String hospital = PrefsUtil.getPref(context, "hospital");
			// With no hospital saved, the user picks one, and the choice returns through
			// resultCode 4; otherwise the saved hospital's list opens with its fid.
			if (hospital.equals("")) {
				EventReporter.reportEvent(context, "my_inhostpital");
				startActivityForResult(
						new Intent(context, MyHospitalCircle.class), 1);
				context.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			} else {
				Intent intent = new Intent(context, SameHospitalList.class);
				intent.putExtra("hospital", hospital);
				intent.putExtra("hospital_fid",
						PrefsUtil.getPref(context, "hospital_fid"));
				ActivityStackManager.getInstance().startActivity(context, intent);
			}
			break;
		case R.id.mycircle_city:
			// 切换城市
			if (!this.my_city.getText().toString().equals("")) {
				go.go();
			}
			break;
		case R.id.btn_main:
			// 侧滑菜单
			MainFrame.sm.showMenu();
			break;
		case R.id.ll_us_send:
			EventReporter.reportEvent(context, "my_writelist");
			ActivityStackManager.getInstance().startActivity(context,new Intent(context, PublishPostsList.class).putExtra("uid",
					PrefsUtil.getPref(context, "uid")));
			break;
		case R.id.ll_us_attention:
			// 我关注的
			EventReporter.reportEvent(context, "my_followlist");
			ActivityStackManager.getInstance().startActivityOfClass(context, AttentionList.class);
			break;
		case R.id.ll_us_fans:
			// 我的粉丝
			EventReporter.reportEvent(context, "my_fanslist");
			ActivityStackManager.getInstance().startActivityOfClass(context, FansList.class);
			break;
		case R.id.ll_collect:
			// 我的收藏
			EventReporter.reportEvent(context, "my_collection");
			ActivityStackManager.getInstance().startActivity(context, new Intent(context, MyColloctList.class));
			break;
		case R.id.ll_huifu:
			// 与我相关
			EventReporter.reportEvent(context, "my_replylist");
			ActivityStackManager.getInstance().startActivity(context, new Intent(context, MyReplyList.class));
			break;
		case R.id.mama_icon:
			showUpLoadAvatar();
			break;
		case R.id.ll_dayi:
			// An empty dy_date preference opens the information screen; any saved value opens the
			// calendar.
			String date = PrefsUtil.getPref(getActivity(), "dy_date");
			if ("".equals(date) || date == null) {
				ActivityStackManager.getInstance().startActivityOfClass(context, BigYiMaInfo.class);
			} else {
				ActivityStackManager.getInstance().startActivityOfClass(context, CalendarActivity.class);
			}
			break;
		case R.id.ll_activity:
			ActivityStackManager.getInstance().startActivityOfClass(context, MyActivities.class);
			break;
		case R.id.ll_buy:
			Intent intent = new Intent(getActivity(), MustBuy.class);
			intent.putExtra("isMy", true);
			ActivityStackManager.getInstance().startActivity(getActivity(), intent);
			break;
		// Swaps the prompt layout for the loading body and reloads network page 1.
		case R.id.footer_refresh: 
			pagenow_net = 1;
			getDataList();
			promt_lay.setVisibility(View.GONE);
			dialogbody.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both layouts are inflated without a parent. child becomes the scroll view's content, and
		// vw is the root this fragment returns.
		child = inflater.inflate(R.layout.me, null);
		vw = inflater.inflate(R.layout.me_yes, null);
		eScrollView = (ElasticScrollView) vw.findViewById(R.id.scrollView);
		eScrollView.setup();
		eScrollView.setonRefreshListener(new ScrollRefreshListener(
				this));
		eScrollView.setContentView(child);
		((RadioGroup) vw.findViewById(R.id.f_main_rdgroup))
				.setOnCheckedChangeListener(this);
		vw.findViewById(R.id.btn_main).setOnClickListener(this);
		min_action = vw.findViewById(R.id.min_action);
		return vw;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the avatar bitmap and closes any avatar prompt before the receiver is
		// unregistered.
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		if (dr != null) {
			dr.dismiss();
			dr.cancel();
		}
		if (context != null) {
			context.unregisterReceiver(TrendsReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is reduced by one so that position 1 maps to index 0 of total_list; the row
		// at position 0 is not an item of that list.
		NewsBean bean = total_list.get(position - 1);
		String from = bean.getSiteflag();
		EventReporter.reportEvent(context, "my_trendstopicdetail");
		// siteflag picks the detail screen: "tlq" opens SameCircleDetail, "mmq" opens
		// CirclePostDetail and anything else opens PostsDetail, all with the same extras.
		if (from.equals("tlq")) {
			Intent intent = new Intent(context, SameCircleDetail.class);
			intent.putExtra("fid", bean.getFid());
			intent.putExtra("tid", bean.getTid());
			intent.putExtra("title", bean.getSubject());
			intent.putExtra("views", bean.getViews());
			intent.putExtra("replies", bean.getReplies());
			intent.putExtra("authorid", bean.getAuthorid());
			intent.putExtra("author", bean.getAuthor());
			intent.putExtra("dateline", bean.getDateline());
			intent.putExtra("site", bean.getSiteflag());
			ActivityStackManager.getInstance().startActivity(context, intent);
		} else if (from.equals("mmq")) {
			Intent intent = new Intent(context, CirclePostDetail.class);
			intent.putExtra("fid", bean.getFid());
			intent.putExtra("tid", bean.getTid());
			intent.putExtra("title", bean.getSubject());
			intent.putExtra("views", bean.getViews());
			intent.putExtra("replies", bean.getReplies());
			intent.putExtra("authorid", bean.getAuthorid());
			intent.putExtra("author", bean.getAuthor());
			intent.putExtra("dateline", bean.getDateline());
			intent.putExtra("site", bean.getSiteflag());
			ActivityStackManager.getInstance().startActivity(context, intent);
		} else {
			Intent intent = new Intent(context, PostsDetail.class);
			intent.putExtra("fid", bean.getFid());
			intent.putExtra("tid", bean.getTid());
			intent.putExtra("title", bean.getSubject());
			intent.putExtra("views", bean.getViews());
			intent.putExtra("replies", bean.getReplies());
			intent.putExtra("authorid", bean.getAuthorid());
			intent.putExtra("author", bean.getAuthor());
			intent.putExtra("dateline", bean.getDateline());
			intent.putExtra("site", bean.getSiteflag());
			ActivityStackManager.getInstance().startActivity(context, intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		changeSkin();
		// Because isFirstLoad is static, only the first resume in the process turns toasts on;
		// every later resume, on any instance, keeps them off.
		if (isFirstLoad) {
			isShowToast = true;
			isFirstLoad = false;
		} else {
			isShowToast = false;
		}
		isHaveData();
	}

	/**
	 * 保存图片
	 * @param bitmap
	 */
	public void saveMyBitmap(Bitmap bitmap) {
		// Writes a JPEG at quality 100 to a fixed path, and only records it as avatar_file_path if
		// the write gets that far, since any exception is swallowed.
		try {
			File f = new File("/sdcard/temp.jpg");
			f.createNewFile();
			FileOutputStream fOut = null;
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
			PrefsUtil.putPref(context, new String[] { "avatar_file_path",
					"/sdcard/temp.jpg" });
		} catch (Exception e) {
		}
	}

	/**
	 * 设置切换城市回调
	 * @param go 
	 */
	public void setGo(GoToCity go) {
		this.go = go;
	}

	/**
	 * 上传头像
	 */
	void showUpLoadAvatar() {
		// Item index 0 is 图片库 and index 1 is 拍照; AvatarSourceListener receives the index that was
		// tapped.
		CharSequence[] itemlist = { "图片库", "拍照" };
		new AlertDialog.Builder(getActivity()).setTitle("设置头像")
				.setItems(itemlist, new AvatarSourceListener(
						this)).create().show();

	}

	/**
	 * 裁剪头像
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// The HeadImage crop screen returns under request 101, which onActivityResult passes to
		// setPicToView.
		Intent intent = new Intent(context, HeadImage.class);
		intent.setDataAndType(uri, "image/jpeg");

		startActivityForResult(intent, 101);
	}

	/**
	 * 获取用户信息回调
	 * @param url
	 * @param json
	 * @param status
	 */
	public void userCallback(String url, String json, AjaxStatus status) {// ajax字符串格式回调
		// The dialog, the panel visibility and the pull-to-refresh state are restored first,
		// whatever the outcome of the request.
		dialog.dismiss();
		child.setVisibility(View.VISIBLE);
		eScrollView.stopRefresh();
		// AQuery passes a null body when the request itself fails, and that case gets the
		// network-error toast when toasts are on.
		if (json != null) {
			if (JsonResponseUtil.checkStatusWithToast(context, json, isShowToast)) {
				UserIndexInfoBean bean = new BeanJsonParser<UserIndexInfoBean>(
						UserIndexInfoBean.class).parseData(json);
				if (bean != null) {
					// The prompt to set an avatar appears only when the server reports is_avatar
					// "0" and the application-wide enabled flag is true; clearing that flag limits
					// the prompt to one showing per process.
					if ("0".equals(bean.getIs_avatar())
							&& MMApplication.enabled) {
						dr = new AvatarDialog(getActivity(),
								new AvatarDialogListener(
										this), R.style.Dialog);
						dr.bindActivity(getActivity());
						dr.show();
						MMApplication.enabled = false;
					}
					// The order matters: the bean is stored, the counters are drawn, and then
					// this.bean is read back from preferences so getUserData and initHeadImage see
					// the stored form.
					insertMinInfo(bean);
					getMinInfoData(bean);
					this.bean = PrefsUtil.getLoginUserInfo(context);
					getUserData(this.bean);
					initHeadImage();
				}
			}
		} else {
			if (isShowToast) {
				ToastUtil.showNetworkError(context);
			}
		}
		if (isRefash) {
			isRefash = false;
			setService();
		}

	}


	/**
	 * Adds no members to GoToCity.
	 */
	public interface Go extends GoToCity {
	}
}
