/*
 * Shows one must-buy item in detail. onCreate reads the item id from the intent, builds the header
 * and list, and requests the detail. The detail callback fills the header and content list, then
 * requests the users who liked the item, and their avatars fill the header's icon row. Tapping the
 * like area sends a like or an unlike request depending on the stored is_like flag, and the
 * callbacks update the count and add or remove the current user's avatar. The reply screen is
 * opened for a result so that the replies it posts raise the local reply count.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.MustBuyDetailAdapter;
import cn.albevex.bean.LoveListBean;
import cn.albevex.bean.MustBuyDetailBean;
import cn.albevex.bean.MustBuyDetailBean.Content;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.DensityUtil;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.QqShare;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SharePopup;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UrlUtil;
import cn.albevex.view.RefleshListView;
import cn.albevex.view.RefleshListView.OnRefreshListener;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 非买不可详情页
 */
public class MustBuyDetail extends BaseActivity implements OnClickListener {
	ImageView iv_img, iv_night;
	TextView tv_interest, tv_now, tv_past, tv_title;
	List<Content> lists;
	MustBuyDetailAdapter adapter;
	RefleshListView listView;
	Button bt_buy;
	String uid;
	String rid;
	String intro;
	String title;
	TextView tv_number, tv_love, tv_reply, tv_topx;
	AQuery aqueryUtil;
	/**
	 * Last parsed detail; null until the first successful detail response, so like and buy taps
	 * are ignored before then, and getLoveData reads rid from it.
	 */
	MustBuyDetailBean bean;
	LoadDialog loadDialog;
	View dialogbody;
	View tv_share, ll_reply;
	String avatar_path;
	View ll_love;
	String userName;
	/**
	 * Cleared after the first detail response whatever its outcome, so the bottom bar fades in and
	 * the list is revealed once, not on every pull-to-refresh.
	 */
	boolean isFirst = true;
	View bottom;
	LinearLayout ll_icon;
	/**
	 * Image URL of the item handed to the share popup; stays empty until setContent runs.
	 */
	String link = "";
	/**
	 * Avatar size and margins in pixels, read from dimension resources in init and applied to
	 * every icon added by addIcon.
	 */
	int iconWidth;
	int topMargin;
	int leftMargin;
	/**
	 * Screen width minus 12dp, in pixels; used to scale the header image's height and passed to
	 * the adapter.
	 */
	int width;

	/**
	 * Adds one liker avatar to the icon row, tagged with the user id so deleteIcon can find it. A
	 * non-null bitmap is the current user's just-added like and goes first; otherwise the avatar
	 * loads from its URL and is appended, keeping server order. In night theme the avatar is
	 * wrapped in a FrameLayout under a dark translucent overlay, and the tag goes on the wrapper
	 * because that is the row's direct child.
	 */
	private void addIcon(final LoveListBean bean, Bitmap bitmap) {
		ImageView iv = new ImageView(this);
		if (getThemes() == R.style.night) {
			ImageView night_iv = new ImageView(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconWidth, iconWidth);
			params.bottomMargin = topMargin;
			params.rightMargin = leftMargin;
			params.topMargin = topMargin;
			params.leftMargin = leftMargin;
			params.gravity = Gravity.CENTER;
			iv.setLayoutParams(params);
			night_iv.setLayoutParams(params);
			iv.setBackgroundResource(R.drawable.owner_border);
			night_iv.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
			FrameLayout fl = new FrameLayout(this);
			fl.setTag(bean.getUid());
			fl.addView(iv);
			fl.addView(night_iv);
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
				ll_icon.addView(fl, 0);
			} else {
				aqueryUtil.id(iv).image(bean.getAvatar(), true, true, 0, 0, null, R.anim.avatar_fade_in);
				ll_icon.addView(fl);
			}
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconWidth);
			params.bottomMargin = topMargin;
			params.rightMargin = leftMargin;
			params.topMargin = topMargin;
			params.leftMargin = leftMargin;
			params.gravity = Gravity.CENTER;
			iv.setLayoutParams(params);
			iv.setBackgroundResource(R.drawable.owner_border);
			iv.setTag(bean.getUid());
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
				ll_icon.addView(iv, 0);
			} else {
				aqueryUtil.id(iv).image(bean.getAvatar(), true, true, 0, 0, null, R.anim.avatar_fade_in);
				ll_icon.addView(iv);
			}
		}
		// Tapping an avatar opens that user's profile with their id and name.
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MustBuyDetail.this, UserInfo.class);
				intent.putExtra("onesuid", bean.getUid());
				intent.putExtra("onesname", bean.getUsername());
				ActivityStackManager.getInstance().startActivity(MustBuyDetail.this, intent);
			}
		});
	}

	private void addIcon(List<LoveListBean> list) {
		for (LoveListBean bean : list) {
			addIcon(bean, null);
		}
	}

	/**
	 * Sends the same parameters to the same endpoint as loveQequest; only the progress message,
	 * the reported event and the callback that handles the reply differ.
	 */
	private void cancleLoveQequest() {
		EventReporter.reportEvent(this, "find_buydiscollect");
		showDialog("取消中");
		Map<String, String> m = new HashMap<String, String>();
		m.put("t", PrefsUtil.getTime(this));
		m.put("rid", bean.getRid());
		m.put("uid", uid);
		m.put("source", "1");
		// The token is computed over the entries already in the map, so it has to be the last
		// entry put.
		m.put("token", SignUtil.makeToken(m));
		aqueryUtil.ajax(ApiUrls.MUSTBUY_LOVE, m, String.class, new AjaxCallback<String>() {
			public void callback(String url, String json, AjaxStatus status) {
				cancleDataAjaxCall(url, json, status);
				super.callback(url, json, status);
			}
		});
	}

	/**
	 * Removes the first row child whose tag equals uid and does nothing if none matches; a child
	 * with no tag gives null and just fails the equals check.
	 */
	private void deleteIcon(String uid) {
		int index = -1;
		for (int i = 0; i < ll_icon.getChildCount(); i++) {
			String tag = (String) ll_icon.getChildAt(i).getTag();
			if (uid.equals(tag)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			ll_icon.removeViewAt(index);
		}
	}

	/**
	 * Requests the detail for rid as the current user; pull-to-refresh calls it again. The reply
	 * goes to dataAjaxCallBack.
	 */
	final void getData() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("t", PrefsUtil.getTime(this));
		m.put("source", "1");
		m.put("rid", rid);
		m.put("uid", uid);
		m.put("token", SignUtil.makeToken(m));
		aqueryUtil.ajax(ApiUrls.MUSTBUY_DETAIL, m, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				dataAjaxCallBack(url, json, status);
				super.callback(url, json, status);
			}
		});
	}

	/**
	 * Fetches only the first page of up to 10 likers; no later page is ever requested.
	 */
	private void getLoveData() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("t", PrefsUtil.getTime(this));
		m.put("rid", bean.getRid());
		m.put("page", "1");
		m.put("perpage", "10");
		m.put("source", "1");
		m.put("token", SignUtil.makeToken(m));
		aqueryUtil.ajax(ApiUrls.MUSTBUY_LOVE_LIST, m, String.class, new AjaxCallback<String>() {
			public void callback(String url, String json, AjaxStatus status) {
				loveListDataAjax(url, json, status);
				super.callback(url, json, status);
			}
		});
	}

	/**
	 * Must run after setContentView and before initEvent and getData, since it looks up the views,
	 * builds the header and creates aqueryUtil, all of which they use.
	 */
	private void init() {
		// rid stays null when the intent has no such extra.
		if (getIntent().hasExtra("rid")) {
			rid = getIntent().getStringExtra("rid");
		}
		intro = getIntent().getStringExtra("intro");
		title = getIntent().getStringExtra("title");
		aqueryUtil = new AQuery(this);
		uid = PrefsUtil.getString(getApplicationContext(), "uid");
		findViewById(R.id.ib_back).setOnClickListener(this);
		dialogbody = findViewById(R.id.ll_loading);
		dialogbody.setVisibility(View.VISIBLE);
		tv_topx = (TextView) findViewById(R.id.tv_topx);
		if (title != null) {
			tv_topx.setText(title);
		}
		tv_share = findViewById(R.id.tv_share);
		ll_reply = findViewById(R.id.ll_reply);
		// Reply and buy stay disabled until setContent enables them after the first successful
		// detail.
		ll_reply.setClickable(false);
		ll_reply.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		listView = (RefleshListView) findViewById(R.id.lv_mustbuy_detail);
		listView.addHeader(initHead(), 1);
		listView.setVisibility(View.GONE);
		bt_buy = (Button) findViewById(R.id.bt_buy);
		bt_buy.setOnClickListener(this);
		bt_buy.setClickable(false);
		tv_reply = (TextView) findViewById(R.id.tv_reply);
		avatar_path = PrefsUtil.getString(getApplicationContext(), "avatar_file_path");
		userName = PrefsUtil.getString(getApplicationContext(), "username");
		bottom = findViewById(R.id.rl_bottom);
		bottom.setVisibility(View.GONE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// At a density where 12dp is 36px, a 1080px-wide screen gives 1044.
		width = dm.widthPixels - DensityUtil.dip2px(this, 12);
		Resources resources = getResources();
		iconWidth = (int) resources.getDimension(R.dimen.icon_width_love_list);
		topMargin = (int) resources.getDimension(R.dimen.icon_topmargin_love_list);
		leftMargin = (int) resources.getDimension(R.dimen.icon_leftmargin_love_list);
	}

	private void initEvent() {
		lists = new ArrayList<Content>();
		// lists is shared with the adapter: setContent appends to it and dataAjaxCallBack clears
		// it on refresh, each followed by notifyDataSetChanged.
		adapter = new MustBuyDetailAdapter(this, lists, width);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				getData();
			}
		});
		// Load-more is off because all content rows arrive in the single detail response.
		listView.setLoadMoreable(false);
	}

	private View initHead() {
		View layout = LayoutInflater.from(this).inflate(R.layout.mustbuydetail_head, null);
		tv_title = (TextView) layout.findViewById(R.id.tv_title);
		tv_interest = (TextView) layout.findViewById(R.id.tv_interest);
		tv_now = (TextView) layout.findViewById(R.id.tv_now);
		tv_past = (TextView) layout.findViewById(R.id.tv_past);
		iv_img = (ImageView) layout.findViewById(R.id.iv_img);
		iv_night = (ImageView) layout.findViewById(R.id.iv_night);
		ll_love = layout.findViewById(R.id.ll_love);
		ll_love.setOnClickListener(this);
		tv_number = (TextView) layout.findViewById(R.id.tv_number);
		tv_love = (TextView) layout.findViewById(R.id.tv_love);
		ll_icon = (LinearLayout) layout.findViewById(R.id.ll_icon);
		return layout;
	}

	private void loveQequest() {
		EventReporter.reportEvent(this, "find_buycollect");
		showDialog("喜欢中");
		Map<String, String> m = new HashMap<String, String>();
		m.put("t", PrefsUtil.getTime(this));
		m.put("rid", bean.getRid());
		m.put("uid", uid);
		m.put("source", "1");
		m.put("token", SignUtil.makeToken(m));
		aqueryUtil.ajax(ApiUrls.MUSTBUY_LOVE, m, String.class, new AjaxCallback<String>() {
			public void callback(String url, String json, AjaxStatus status) {
				loveDataAjaxCall(url, json, status);
				super.callback(url, json, status);
			}
		});
	}

	/**
	 * Fills the header from the parsed detail and appends its content rows to lists; clearing on
	 * refresh is left to the caller. The original price is shown struck through only when
	 * non-empty, and cleared otherwise.
	 */
	private void setContent(MustBuyDetailBean bean) {
		tv_topx.setText(bean.getTitle());
		tv_title.setText(bean.getSubtitle());
		tv_interest.setText(bean.getAttention_num());
		tv_now.setText("￥" + bean.getDiscount_price());
		String price = bean.getPrice();
		if (price != null && !"".equals(price)) {
			SpannableString spanString = new SpannableString("￥" + price);
			StrikethroughSpan span = new StrikethroughSpan();
			spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_past.setText(spanString);
		} else {
			tv_past.setText("");
		}
		link = bean.getImgurl();
		aqueryUtil.id(iv_img).image(bean.getImgurl(), true, true, 0, R.drawable.mustbuy_default, new BitmapAjaxCallback() {
			protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				if (bm != null) {
					// Keeps the bitmap's aspect ratio at the fixed width, multiplying before
					// dividing to keep integer precision: a 600x400 bitmap with width 1044 gives
					// 400*1044/600 = 696px. If loading fails the default drawable stays and the
					// layout is unchanged.
					int i = bm.getHeight() * width / bm.getWidth();
					LayoutParams params = iv.getLayoutParams();
					params.height = i;
					iv_img.setLayoutParams(params);
					iv.setImageBitmap(bm);
				}
			}
		});
		tv_number.setText(bean.getLike_num());
		tv_love.setText("喜欢的人有" + bean.getLike_num() + "位");
		tv_reply.setText(bean.getComment_num());
		bt_buy.setClickable(true);
		ll_reply.setClickable(true);
		if (bean.getContents() != null && bean.getContents().size() > 0) {
			lists.addAll(bean.getContents());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the new is_like flag ("1" after liking, "0" after unliking) so the next tap on the
	 * like area does the opposite, and shows the count the server returned.
	 */
	private void setLoveNum(String isLike, String num) {
		bean.setIs_like(isLike);
		tv_number.setText(num);
		tv_love.setText("喜欢的人有" + num + "位");
	}

	/**
	 * One dialog is created on first use and reused; the message is set after show.
	 */
	private void showDialog(String message) {
		if (loadDialog == null) {
			loadDialog = new LoadDialog(this);
		}
		loadDialog.show();
		loadDialog.setMessage(message);
	}

	/**
	 * The dialog is dismissed whatever the outcome. Only a valid response with a non-empty
	 * like_num flips the flag to "0", removes the current user's avatar and shows the -10 tip;
	 * otherwise nothing changes locally.
	 */
	public void cancleDataAjaxCall(String url, String json, AjaxStatus status) {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (json != null) {
			if (JsonResponseUtil.checkResponse(this, json, true)) {
				String love_num = BeanJsonParser.getDataString(json, "like_num");
				if (love_num != null && !"".equals(love_num)) {
					setLoveNum("0", love_num);
					ToastUtil.show(getApplicationContext(), "取消成功");
					deleteIcon(uid);
					new SharePopup(this).showTipAfter(listView, "-10", 1);
				}
			}
		}
	}

	/**
	 * Hides the full-screen loading view after the first response, even a failed one. lists is
	 * cleared only when this response answers a pull-to-refresh, so the first load appends to the
	 * empty list. resetAll ends the refresh state in every case.
	 */
	public void dataAjaxCallBack(String url, String json, AjaxStatus status) {
		if (dialogbody.getVisibility() == View.VISIBLE) {
			dialogbody.setVisibility(View.GONE);
		}
		if (json != null) {
			if (JsonResponseUtil.checkResponse(this, json, true)) {
				BeanJsonParser<MustBuyDetailBean> parser = new BeanJsonParser<MustBuyDetailBean>(MustBuyDetailBean.class);
				bean = parser.parseNestedObject(json, "data");
				if (bean != null) {
					if (listView.isRefreshNow()) {
						lists.clear();
					}
					setContent(bean);
					// Likers are requested only after a detail parses, because getLoveData takes
					// rid from bean.
					getLoveData();
				}
			}
		}
		if (isFirst) {
			isFirst = false;
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			bottom.setVisibility(View.VISIBLE);
			bottom.startAnimation(animation);
			listView.setVisibility(View.VISIBLE);
		}
		listView.resetAll();
	}

	/**
	 * On a valid like response, puts the current user's avatar first in the row, decoded from the
	 * locally saved avatar file or from the app icon when the stored path is empty, so the row
	 * updates without refetching the liker list.
	 */
	public void loveDataAjaxCall(String url, String json, AjaxStatus status) {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (json != null) {
			if (JsonResponseUtil.checkResponse(this, json, true)) {
				String love_num = BeanJsonParser.getDataString(json, "like_num");
				String id = BeanJsonParser.getDataString(json, "id");
				if (love_num != null && !"".equals(love_num)) {
					setLoveNum("1", love_num);
					ToastUtil.show(getApplicationContext(), "喜欢成功");
					Bitmap bitmap;
					if ("".equals(avatar_path)) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
					} else {
						bitmap = BitmapFactory.decodeFile(avatar_path);
					}
					LoveListBean bean = new LoveListBean();
					bean.setUid(uid);
					bean.setId(id);
					bean.setUsername(userName);
					addIcon(bean, bitmap);
					new SharePopup(this).showTipAfter(listView, "+10", 1);
				}
			}
		}
	}

	/**
	 * The row is cleared only after a valid response, so a failed fetch keeps the previous
	 * avatars, while a valid empty list leaves the row empty.
	 */
	public void loveListDataAjax(String url, String json, AjaxStatus status) {
		if (json != null) {
			if (JsonResponseUtil.checkResponse(this, json, true)) {
				ll_icon.removeAllViews();
				BeanJsonParser<LoveListBean> parser = new BeanJsonParser<LoveListBean>(LoveListBean.class);
				List<LoveListBean> list = parser.parseDataList(json);
				if (list != null && list.size() > 0) {
					addIcon(list);
				}
			}
		}
	}

	/**
	 * Handles three independent cases: the reply count coming back from MustBuyReply, QQ share
	 * results and Sina SSO results; the superclass is always called last.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 回复完成
		if (Activity.RESULT_OK == resultCode && 100 == requestCode && data != null && data.hasExtra("index")) {
			// The index extra is the number of replies posted on the reply screen and is added to
			// the shown count, so "12" plus 2 gives 14; an empty count field is left as it is.
			int addNum = data.getIntExtra("index", 0);
			String nowRelpyNum = tv_reply.getText().toString();
			if (nowRelpyNum != null && !"".equals(nowRelpyNum)) {
				addNum += Integer.parseInt(nowRelpyNum);
				tv_reply.setText(addNum + "");
			}
		}
		// 回调qq空间
		if (Activity.RESULT_OK == resultCode && data != null && !"".equals(data.getStringExtra("key_error_code"))) {
			ShareHelper.getController(this);
			QqShare.tencent.onActivityResult(requestCode, resultCode, data);
		}
		// 回调新浪
		UMSsoHandler sinaSsoHandler = ShareHelper.umSocialService.getConfig().getSinaSsoHandler();
		// The Sina SSO callback is forwarded only for this request code.
		if (sinaSsoHandler != null && requestCode == 64132) {
			sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		// Opened for a result so that onActivityResult can add the replies posted there to the
		// count.
		case R.id.ll_reply:
			Intent intent = new Intent(this, MustBuyReply.class);
			intent.putExtra("title", title);
			intent.putExtra("rid", rid);
			ActivityStackManager.getInstance().startActivityForResultDefault(this, intent);
			break;
		case R.id.ll_love:
			if (bean != null) {
				String isLike = bean.getIs_like();
				// Only "0" sends a like; any other value, including null, sends an unlike.
				if ("0".equals(isLike)) {
					loveQequest();
				} else {
					cancleLoveQequest();
				}
			}
			break;
		case R.id.bt_buy:
			if (bean != null) {
				EventReporter.reportEvent(this, "find_buygotaobao", title);
				String buy_url = bean.getBuy_url();
				// The buy URL is normalized to carry an http prefix; a null result shows an error
				// toast instead of opening the web view.
				buy_url = UrlUtil.ensureHttpPrefix(buy_url);
				if (null != buy_url) {
					Intent intent_share = new Intent(this, WebViewDetail.class);
					intent_share.putExtra("urlpath", buy_url);
					intent_share.putExtra("title", "非买不可");
					ActivityStackManager.getInstance().startActivity(this, intent_share);
				} else {
					ToastUtil.show(this, "连接出错");
				}
			}
			break;
		case R.id.tv_share:
			EventReporter.reportEvent(this, "find_buyshare");
			// Shares the title currently shown together with the image link set by setContent.
			String shareText = tv_topx.getText().toString();
			ShareHelper.showSharePopupWithText(MustBuyDetail.this, listView, "这个不错，给你们推荐下：", shareText + "分享自《妈妈圈--非买不可》点击可以" + "下载妈妈圈：", link);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: the layout must be set before init looks up views, and initEvent must create
	 * lists and the adapter before getData's callback fills them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventReporter.reportEvent(this, "find_buydetail");
		setContentView(R.layout.mustbuy_detail);
		init();
		initEvent();
		getData();
	}

}
