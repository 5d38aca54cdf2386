/*
 * Shows one event: a header with the event's details and, below it, a paged list of reply floors,
 * plus sign-up and a link to the event's review thread. getData sends a signed request for page
 * PAGENOW. dataajaxcallback then fills the header from the nested "activity" object and handles
 * the floors: on page 1 it replaces them, on later pages it appends them, and it advances PAGENOW
 * only when a page returned rows. Pull-to-refresh and a non-cancelled result from a reply or login
 * screen both reset PAGENOW to 1 and re-enable load-more before calling getData. Sign-up goes
 * through showApplyDialog, apply and applyajaxcallback.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.adapter.PostDetailAdapter;
import cn.albevex.bean.ActivitiesBean;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.RefleshListView;
import cn.albevex.view.RefleshListView.OnLoadMoreListener;
import cn.albevex.view.RefleshListView.OnRefreshListener;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情：活动信息和回复楼层，报名，活动回顾
 */
public class ActivitiesDetail extends BaseActivity implements OnClickListener {
	/**
	 * Static, so it is shared by every instance of this screen and reachable from other classes;
	 * init sets it back to false each time the screen is created.
	 */
	public static boolean isloadmore = false;
	public static int startloadmorepage = 1;
	/**
	 * fid and title start from the intent and are overwritten by setHead; authorid and author come
	 * from the first floor of page 1.
	 */
	public String closed, fid, tid, title, authorid, author;

	String site;
	String uid;
	AQuery aq;
	RefleshListView listView;
	PostDetailAdapter adapter;
	List<PostsDetaiBean> list;
	/**
	 * Last event parsed from a response; it stays null until a response carries an "activity"
	 * object, and the review link, header and sign-up callback all read it.
	 */
	ActivitiesBean bean;
	/**
	 * PAGECOUNT is both the perpage value sent and the threshold below which load-more is switched
	 * off; PAGENOW is the next page to request, starting at 1.
	 */
	public int PAGECOUNT = 20;
	public int PAGENOW = 1;
	View dialogbody;
	TextView act_title, act_type, act_time, act_location, act_statics, act_expend, act_look;
	ImageView detail_img;
	Button act_apply;
	/**
	 * Built on the first showApplyDialog call and reused afterwards; act_name and act_phone are
	 * only assigned at that point.
	 */
	Dialog applyDialog;
	EditText act_name, act_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiesdetail);
		init();
		getData();
	}

	void init() {
		// The list passes tid and site; a pushed event passes aid and siteflag.
		tid = getIntent().hasExtra("tid") ? getIntent().getStringExtra("tid") : getIntent().getStringExtra("aid");
		// When neither site extra is present, site stays null and getData sends an empty string
		// for it.
		site = getIntent().hasExtra("site") ? getIntent().getStringExtra("site") : getIntent().getStringExtra("siteflag");
		fid = getIntent().getStringExtra("fid");
		title = getIntent().getStringExtra("title");
		// Read once here and again in onActivityResult; an empty string means nobody is signed in,
		// which onClick checks before sign-up.
		uid = PrefsUtil.getString(this, "uid");
		aq = new AQuery(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		dialogbody = findViewById(R.id.dialog_body);
		act_apply = (Button) findViewById(R.id.act_apply);
		act_apply.setOnClickListener(this);

		// Inflated without a parent and attached through addHeader, so the event details scroll
		// together with the floors.
		View head = LayoutInflater.from(this).inflate(R.layout.activitiesdetail_head, null);
		act_title = (TextView) head.findViewById(R.id.act_title);
		act_type = (TextView) head.findViewById(R.id.act_type);
		act_time = (TextView) head.findViewById(R.id.act_time);
		act_location = (TextView) head.findViewById(R.id.act_location);
		act_statics = (TextView) head.findViewById(R.id.act_statics);
		act_expend = (TextView) head.findViewById(R.id.act_expend);
		act_look = (TextView) head.findViewById(R.id.act_look);
		act_look.setOnClickListener(this);
		detail_img = (ImageView) head.findViewById(R.id.detail_img);
		act_title.setText(title);

		listView = (RefleshListView) findViewById(R.id.listview);
		listView.addHeader(head);
		list = new ArrayList<PostsDetaiBean>();
		// Floors are appended page after page, so they are numbered from the first page on.
		isloadmore = false;
		PostDetailAdapter.pageNumber = 1;
		adapter = new PostDetailAdapter(this, list, this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// With PAGENOW back at 1, the callback clears the floors before adding the new
				// first page. Load-more is re-enabled because an earlier short page may have
				// turned it off.
				PAGENOW = 1;
				listView.setLoadMoreable(true);
				getData();
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// PAGENOW was already advanced by the previous callback, so this requests the
				// following page.
				getData();
			}
		});
	}

	/**
	 * 获取活动和楼层
	 */
	public void getData() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("tid", tid);
		param.put("site", site == null ? "" : site);
		param.put("uid", uid);
		param.put("page", PAGENOW + "");
		param.put("perpage", PAGECOUNT + "");
		param.put("source", "1");
		param.put("t", PrefsUtil.getTimeStamp(this));
		// The token is computed over every parameter put before it, so any parameter added after
		// this line is not part of the signature.
		param.put("token", SignUtil.sign(param));
		aq.ajax(ApiUrls.ACTIVITIES_DETAIL, param, String.class, this, "dataajaxcallback");
	}

	public void dataajaxcallback(String url, String json, AjaxStatus status) {
		// The loading view, the refresh header and the footer are reset before the response is
		// checked, so a failed or empty request still stops them.
		dialogbody.setVisibility(View.GONE);
		listView.onRefreshComplete();
		listView.resetFooter();
		if (json != null) {
			if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
				// When the response has no activity object, bean and the header keep whatever they
				// showed before.
				ActivitiesBean activity = new BeanJsonParser<ActivitiesBean>(ActivitiesBean.class).parseNestedObject(json, "activity");
				if (activity != null) {
					bean = activity;
					setHead(BeanJsonParser.getJsonField(json, "isapply"));
				}
				List<PostsDetaiBean> templist = new BeanJsonParser<PostsDetaiBean>(PostsDetaiBean.class).parseDataList(json);
				// Example: on page 1 the old floors are dropped, and the first returned floor's
				// author becomes authorid/author.
				if (PAGENOW == 1) {
					list.clear();
					if (templist.size() > 0) {
						authorid = templist.get(0).getAuthorid();
						author = templist.get(0).getAuthor();
					}
				}
				// Example with PAGECOUNT 20: a page of 13 floors turns load-more off, appends 13
				// floors and moves PAGENOW from 1 to 2; an empty page appends nothing and leaves
				// PAGENOW unchanged.
				if (templist.size() < PAGECOUNT) {
					listView.setLoadMoreable(false);
				}
				if (templist.size() > 0) {
					list.addAll(templist);
					PAGENOW++;
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showError(this);
		}
	}

	void setHead(String isapply) {
		title = bean.getTitle();
		fid = bean.getFid();
		act_title.setText(title);
		act_type.setText("活动类型：" + bean.getClassname());
		// A null or empty end date shows only the start date; otherwise the time is shown as a
		// range.
		if ("".equals(bean.getEnd_date()) || bean.getEnd_date() == null) {
			act_time.setText("活动时间：" + bean.getStart_date());
		} else {
			act_time.setText("活动时间：" + bean.getStart_date() + "至 " + bean.getEnd_date());
		}
		act_location.setText("活动地点：" + bean.getPlace());
		act_statics.setText(bean.getViews() + "人浏览  " + bean.getNumber() + "人报名");
		// An expiration of "0" leaves the deadline text empty.
		act_expend.setText(bean.getExpiration().equals("0") ? "" : bean.getExpiration() + "截止报名");
		aq.id(detail_img).image(bean.getImg(), true, true, 0, R.drawable.default_topic_icon);
		// An ended event with a review thread (isback is its tid) links to it.
		if (bean.getStatus().equals("3") && !bean.getIsback().equals("0")) {
			act_look.setVisibility(View.VISIBLE);
		} else {
			act_look.setVisibility(View.GONE);
		}
		act_apply.setVisibility(View.VISIBLE);
		// Being signed up already takes priority over status. Status "1" leaves the button enabled
		// for sign-up; status "2" and any other status show a disabled label.
		if ("1".equals(isapply)) {
			act_apply.setText("已报名");
			act_apply.setEnabled(false);
		} else if (bean.getStatus().equals("1")) {
			act_apply.setText("我要报名");
			act_apply.setEnabled(true);
		} else {
			act_apply.setText(bean.getStatus().equals("2") ? "活动进行中" : "活动已结束");
			act_apply.setEnabled(false);
		}
	}

	void showApplyDialog() {
		// Only the first call creates the dialog and finds its fields; later calls show the same
		// dialog, which still holds the previous input.
		if (applyDialog == null) {
			applyDialog = new Dialog(this, R.style.Dialog_Transparent_Style);
			applyDialog.setContentView(R.layout.applyactivities);
			act_name = (EditText) applyDialog.findViewById(R.id.act_name);
			act_phone = (EditText) applyDialog.findViewById(R.id.act_phone);
			applyDialog.findViewById(R.id.tv_submit).setOnClickListener(this);
			applyDialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
		}
		applyDialog.show();
	}

	/**
	 * 报名
	 */
	void apply() {
		String name = act_name.getText().toString().trim();
		String phone = act_phone.getText().toString().trim();
		// Both fields are required after trimming; if either is empty, a toast is shown and no
		// request is sent.
		if (name.length() < 1 || phone.length() < 1) {
			ToastUtil.show(this, "请填写姓名和电话");
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("tid", tid);
		param.put("uid", uid);
		param.put("hash", PrefsUtil.getString(this, "hash"));
		param.put("realname", name);
		param.put("phone", phone);
		param.put("source", "1");
		param.put("t", PrefsUtil.getTimeStamp(this));
		param.put("token", SignUtil.sign(param));
		aq.ajax(ApiUrls.ACTIVITIES_APPLY, param, String.class, this, "applyajaxcallback");
	}

	public void applyajaxcallback(String url, String json, AjaxStatus status) {
		if (json != null) {
			if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
				// On success the button is locked as signed up. The sign-up count is replaced by
				// the response's "number" field, while the view count is kept from bean.
				applyDialog.dismiss();
				ToastUtil.show(this, "报名成功");
				act_apply.setText("已报名");
				act_apply.setEnabled(false);
				act_statics.setText(bean.getViews() + "人浏览  " + BeanJsonParser.getDataString(json, "number") + "人报名");
			}
		} else {
			ToastUtil.showError(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.act_look:
			Intent intent = new Intent(this, PostsDetail.class);
			// The review thread is opened by passing the event's isback value as its tid.
			intent.putExtra("tid", bean.getIsback());
			intent.putExtra("fid", bean.getFid());
			intent.putExtra("site", site);
			ActivityStackManager.getInstance().startActivity(this, intent);
			break;
		case R.id.act_apply:
			// Without a uid, the login screen opens for a result with show_type "2";
			// onActivityResult then re-reads uid and reloads.
			if (uid.equals("")) {
				Intent login = new Intent(this, Login.class);
				login.putExtra("show_type", "2");
				ActivityStackManager.getInstance().startActivityForResultDefault(this, login);
			} else {
				showApplyDialog();
			}
			break;
		case R.id.tv_submit:
			apply();
			break;
		case R.id.cancel_btn:
			// cancel_btn exists only inside the dialog, so applyDialog has already been created
			// when this runs.
			applyDialog.dismiss();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// uid is re-read before the result code is checked, so even a cancelled result picks up a
		// login stored meanwhile.
		uid = PrefsUtil.getString(this, "uid");
		// A reply (request 1) or a login (request 100) reloads the event and its floors.
		if (resultCode != Activity.RESULT_CANCELED) {
			PAGENOW = 1;
			listView.setLoadMoreable(true);
			getData();
		}
	}
}
