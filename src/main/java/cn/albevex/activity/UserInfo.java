/*
 * Shows another user's profile header and, below it, a paged list of that user's posts, with
 * follow, message and drill-down actions. Loading is a chain: getUserinfo fetches the profile,
 * userinfocallback fills the header and bean and then calls getNewsList, and newscallback adds a
 * page of posts. The tag field records whether the chain came from pull-to-refresh (2, replace
 * rows) or load-more (1, append). Follow and unfollow post to the server and, on success, flip
 * bean's attention flag and redraw the button through changeSkin.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.NewsAdapter2;
import cn.albevex.bean.OnesBean;
import cn.albevex.bean.OnesNewsBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.OnLoadMoreListener2;
import cn.albevex.view.OnRefreshListener2;
import cn.albevex.view.RefleshListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: UserInfo
 * @Description: 用户个人中心
 */
public class UserInfo extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	ImageView iv_back, iv_head;
	TextView tv_send, tv_title, tv_username, tv_lacation, tv_childage,
			tv_us_send, tv_us_fans, tv_us_attention, tv_attention;
	LinearLayout ll_us_attention, ll_us_fans, ll_us_send;

	LinearLayout dialogbody;
	/**
	 * onesuid and onesname identify the profile owner from the intent; uid, hash and username
	 * belong to the logged-in viewer, with an empty uid meaning nobody is logged in.
	 */
	String uid, hash, username, onesuid, onesname;
	LoadDialog loadDialog;

	List<OnesNewsBean> list;
	NewsAdapter2 adapter;

	RefleshListView listView;
	/**
	 * Profile header, added to the list with addHeader, which is why onItemClick subtracts one
	 * from the row position.
	 */
	View childView;

	int PAGECOUNT = 20;
	int PAGENOW = 1;
	/**
	 * 1 for load-more (append) and 2 for pull-to-refresh (clear first); newscallback reads it when
	 * the page arrives.
	 */
	int tag = 1;

	AQuery ajaxQuery;
	/**
	 * Null until the first successful profile response; the follow button that reads it is made
	 * visible only after it is set.
	 */
	OnesBean bean;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		EventReporter.reportEvent(UserInfo.this, "user_intouser");
		init();
		// Posts are not requested here; getNewsList runs only after the profile loads.
		getUserinfo();
	}

	void init() {
		uid = PrefsUtil.getString(UserInfo.this, "uid");
		hash = PrefsUtil.getString(UserInfo.this, "hash");
		username = PrefsUtil.getString(UserInfo.this, "username");

		ajaxQuery = new AQuery(this);
		loadDialog = new LoadDialog(this);
		childView = LayoutInflater.from(this).inflate(
				R.layout.user_info_head_lay, null);
		tv_title = (TextView) findViewById(R.id.tv_title);
		intent = getIntent();
		onesuid = getIntent().getStringExtra("onesuid");
		onesname = getIntent().getStringExtra("onesname");

		ll_us_send = (LinearLayout) childView.findViewById(R.id.ll_us_send);
		ll_us_send.setOnClickListener(this);

		iv_head = (ImageView) childView.findViewById(R.id.iv_head);

		tv_lacation = (TextView) childView.findViewById(R.id.tv_lacation);
		tv_us_send = (TextView) childView.findViewById(R.id.tv_us_send);
		tv_us_fans = (TextView) childView.findViewById(R.id.tv_us_fans);
		tv_us_attention = (TextView) childView
				.findViewById(R.id.tv_us_attention);
		tv_username = (TextView) childView.findViewById(R.id.tv_username);
		tv_childage = (TextView) childView.findViewById(R.id.tv_childage);

		ll_us_attention = (LinearLayout) childView
				.findViewById(R.id.ll_us_attention);
		ll_us_attention.setOnClickListener(this);
		ll_us_fans = (LinearLayout) childView.findViewById(R.id.ll_us_fans);
		ll_us_fans.setOnClickListener(this);
		tv_attention = (TextView) childView.findViewById(R.id.tv_attention);
		tv_attention.setOnClickListener(this);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);

		dialogbody = (LinearLayout) findViewById(R.id.dialogbody);

		// The intent name fills title and header at once; the header name is replaced by the
		// server value once the profile arrives.
		if (onesname != null) {
			tv_title.setText(onesname);
			tv_username.setText(onesname);
		}

		list = new ArrayList<OnesNewsBean>();
		listView = (RefleshListView) findViewById(R.id.ll_pull_refresh_list);
		adapter = new NewsAdapter2(UserInfo.this, this, list);
		listView.addHeader(childView);

		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and reloads the profile as well as the posts.
				tag = 2;
				PAGENOW = 1;
				getUserinfo();
			}
		});

		listView.setOnLoadMoreListener(new OnLoadMoreListener2() {
			@Override
			public void onLoadMore() {
				// Load-more keeps PAGENOW, so it requests the page after the last non-empty one.
				tag = 1;
				getUserinfo();
			}
		});

		listView.setOnItemClickListener(this);

		listView.setAdapter(adapter);

	}

	private void changeSkin() {
		// Each theme has its own followed and not-followed styles; an attention value other than
		// "1" or "0" leaves the button unchanged.
		if (this.getThemes() == R.style.day) {
			if (bean.getAttention().equals("1")) {
				tv_attention.setText("已关注");
				tv_attention.setBackgroundResource(R.drawable.refresh);
				tv_attention.setTextColor(this.getResources().getColor(
						R.color.black));
			} else if (bean.getAttention().equals("0")) {

				tv_attention.setText("关注");
				tv_attention.setBackgroundResource(R.drawable.login_btn);
				tv_attention.setTextColor(this.getResources().getColor(
						R.color.black));
			}
		} else {
			if (bean.getAttention().equals("1")) {

				tv_attention.setText("已关注");
				tv_attention.setBackgroundResource(R.drawable.thread_dont_att);
				tv_attention.setTextColor(0xffA8A8A8);
			} else if (bean.getAttention().equals("0")) {

				tv_attention.setText("关注");
				tv_attention.setBackgroundResource(R.drawable.thread_att);
				tv_attention.setTextColor(0xffffffff);
			}
		}

	}

	void getUserinfo() {
		Map<String, String> params = new HashMap<String, String>();
		// uid here is the profile owner and myuid the viewer.
		params.put("uid", onesuid);
		params.put("myuid", uid);
		params.put("t", PrefsUtil.getTimestamp(UserInfo.this));
		params.put("source", "1");
		// Token is added last so it covers all the other parameters.
		params.put("token", SignUtil.makeToken(params));
		ajaxQuery.ajax("http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_usercenter_friend.php", params, String.class, this,
				"userinfocallback");

	}

	public void userinfocallback(String url, String sjon, AjaxStatus status) {
		if (sjon != null) {
			if (JsonResponseUtil.checkStatusWithToast(UserInfo.this, sjon, true)) {
				bean = new BeanJsonParser<OnesBean>(OnesBean.class)
						.parseObjectOrRoot(sjon, "data");

				// Loads the avatar asynchronously into the header image.
				ajaxQuery.id(iv_head).image(bean.getIcon());
				tv_username.setText(bean.getUsername());
				String statusText = bean.getStatus();
				tv_childage.setText(statusText == null ? "" : statusText);
				String city = bean.getCity();
				// A missing city shows as an empty string.
				if (city != null) {
					tv_lacation.setText(bean.getCity() == null ? "" : bean
							.getCity());
				} else {
					tv_lacation.setText("");
				}

				// These counts are read back as text by onClick to decide whether the related
				// lists can be opened.
				tv_us_send.setText(bean.getThreads());
				tv_us_attention.setText(bean.getFollowing());
				tv_us_fans.setText(bean.getFollower());

				changeSkin();

				adapter.notifyDataSetChanged();

				tv_attention.setVisibility(View.VISIBLE);
				childView.findViewById(R.id.rl_header).setVisibility(
						View.VISIBLE);
				// Returns early because newscallback ends the refresh and footer states.
				getNewsList();
				return;
			}
		}
		// Profile failure ends the refresh and footer here, since the post list is not requested.
		listView.onRefreshComplete();
		listView.resetFooter();
	}

	void getNewsList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", onesuid);
		params.put("page", PAGENOW + "");
		params.put("size", PAGECOUNT + "");
		params.put("source", "1");
		params.put("t", PrefsUtil.getTimestamp(UserInfo.this));
		String url = SignUtil.buildRequestUrl(ApiUrls.threadList, params);
		ajaxQuery.ajax(url, String.class, this, "newscallback");
	}

	public void newscallback(String url, String json, AjaxStatus status) {
		dialogbody.setVisibility(View.GONE);

		// Refresh and footer states end whether or not the page loads.
		listView.onRefreshComplete();
		listView.resetFooter();
		if (json != null) {
			if (JsonResponseUtil.checkStatusWithToast(UserInfo.this, json, true)) {
				List<OnesNewsBean> tlist = new BeanJsonParser<OnesNewsBean>(
						OnesNewsBean.class).parseDataList(json);
				if (tlist.size() != 0) {
					// On refresh the old posts are dropped only when the new page has rows.
					if (tag == 2) {
						list.clear();
					}
					list.addAll(tlist);
					// Example: after page 1 is added, PAGENOW becomes 2 for the next load-more.
					PAGENOW = PAGENOW + 1;
					listView.setLoadMoreable(true);
				} else {
					// Status is read only for an empty page: with "1", a refresh clears the list
					// and a load-more toasts that nothing is left; load-more is turned off either
					// way.
					String status2 = BeanJsonParser.getStatus(json);
					if (status2.equals("1")) {
						if (tag == 2) {
							list.clear();
						} else {
							ToastUtil.showToast(UserInfo.this, "没有数据了");
						}
					}
					/* 不够一页 停止加载 */
					listView.setLoadMoreable(false);
				}
				// Runs after any response that passes the status check, including the empty cases.
				adapter.notifyDataSetChanged();
			}
		}

	}

	void addAttion() {

		loadDialog.show();
		loadDialog.setMessage("关注中...");
		Map<String, String> params = new HashMap<String, String>();
		// Viewer credentials are sent only when a user is logged in.
		if (!"".equals(uid)) {
			params.put("uid", uid);
			params.put("hash", hash);
			params.put("my_name", username);
		}
		params.put("friend_id", onesuid);
		params.put("source", "1");
		params.put("friend_name", onesname);
		params.put("t", PrefsUtil.getTimestamp(UserInfo.this));
		params.put("token", SignUtil.makeToken(params));
		ajaxQuery.ajax("http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_attention_add.php", params, String.class, this,
				"addAttention");
	}

	/**
	 * 添加关注接口回调
	 */
	public void addAttention(String url, String json, AjaxStatus status) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (json != null) {
			if (JsonResponseUtil
					.checkStatusWithToast(UserInfo.this, json, true)) {
				// Only the flag and button change; the follower count in the header is not
				// refreshed.
				bean.setAttention("1");
				changeSkin();
			}
		} else {
			ToastUtil.showRequestFailed(UserInfo.this);
		}
	}

	void cancleAttion() {
		loadDialog.show();
		loadDialog.setMessage("取消中...");
		Map<String, String> params = new HashMap<String, String>();
		if (!"".equals(uid)) {
			params.put("uid", uid);
			params.put("hash", hash);
		}
		params.put("friend_id", onesuid);
		params.put("source", "1");
		params.put("t", PrefsUtil.getTimestamp(UserInfo.this));
		params.put("token", SignUtil.makeToken(params));
		ajaxQuery.ajax("http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_attention_cancel.php", params, String.class, this,
				"cancleAttention");
	}

	/**
	 * 取消关注接口回调
	 */
	public void cancleAttention(String url, String json, AjaxStatus status) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (json != null) {
			if (JsonResponseUtil
					.checkStatusWithToast(UserInfo.this, json, true)) {
				bean.setAttention("0");
				changeSkin();
			}
		} else {
			ToastUtil.showRequestFailed(UserInfo.this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_attention:
			// With no logged-in user the login screen opens; show_type "3" is used for the follow
			// button and "4" for messaging.
			if (uid.equals("")) {
				intent = new Intent(UserInfo.this, Login.class);
				intent.putExtra("show_type", "3");
				ActivityStackManager.getInstance().startActivityForResultDefault(UserInfo.this, intent);
			} else {
				// "1" is compared first so a null attention value counts as not followed and leads
				// to addAttion.
				if ("1".equals(bean.getAttention())) {
					cancleAttion();
				} else {
					addAttion();
				}
			}

			break;
		case R.id.tv_send:
			if (uid.equals("")) {
				intent = new Intent(UserInfo.this, Login.class);
				intent.putExtra("show_type", "4");
				ActivityStackManager.getInstance().startActivityForResultDefault(UserInfo.this, intent);

			} else {
				intent = new Intent(UserInfo.this, SendMessage.class);
				intent.putExtra("touid", onesuid);
				intent.putExtra("onesname", onesname);
				ActivityStackManager.getInstance().startActivity(UserInfo.this, intent);
			}

			break;
		case R.id.ll_us_send: {
			String count = tv_us_send.getText().toString();
			// An empty or "0" count makes the tap do nothing.
			if (count != null && !"".equals(count) && !"0".equals(count)) {
				EventReporter.reportEvent(UserInfo.this, "user_topicdetail");
				ActivityStackManager.getInstance().startActivity(UserInfo.this,
						new Intent(UserInfo.this, PublishPostsList.class).putExtra("uid", onesuid));
			}

			break;
		}
		case R.id.ll_us_attention: {
			String count2 = tv_us_attention.getText().toString();
			if (count2 != null && !"".equals(count2) && !"0".equals(count2)) {
				EventReporter.reportEvent(UserInfo.this, "user_followlist");
				intent = new Intent(UserInfo.this, cn.albevex.activity.AttentionList.class);
				intent.putExtra("uid", onesuid);
				ActivityStackManager.getInstance().startActivity(UserInfo.this, intent);
			}

			break;
		}
		case R.id.ll_us_fans: {
			String count3 = tv_us_fans.getText().toString();
			if (count3 != null && !"".equals(count3) && !"0".equals(count3)) {
				EventReporter.reportEvent(UserInfo.this, "user_fanslist");
				intent = new Intent(UserInfo.this, cn.albevex.activity.FansList.class);
				intent.putExtra("uid", onesuid);
				ActivityStackManager.getInstance().startActivity(UserInfo.this, intent);
			}

			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Subtracts one because the header occupies row 0.
		OnesNewsBean bean = list.get(arg2 - 1);
		Intent postsdetail;
		String site = bean.getSiteflag();
		// siteflag picks the detail screen: "tlq" and "mmq" have their own screens and every other
		// value opens PostsDetail; all three get the same extras.
		if (site.equals("tlq")) {
			postsdetail = new Intent(this, SameCircleDetail.class);
		} else if (site.equals("mmq")) {
			postsdetail = new Intent(this, CirclePostDetail.class);
		} else {
			postsdetail = new Intent(this, PostsDetail.class);
		}
		postsdetail.putExtra("fid", bean.getFid());
		postsdetail.putExtra("tid", bean.getTid());
		postsdetail.putExtra("site", bean.getSiteflag());
		postsdetail.putExtra("title", bean.getSubject());
		postsdetail.putExtra("views", bean.getViews());
		postsdetail.putExtra("replies", bean.getReplies());
		postsdetail.putExtra("authorid", bean.getAuthorid());
		postsdetail.putExtra("author", bean.getAuthor());
		postsdetail.putExtra("dateline", bean.getDateline());
		ActivityStackManager.getInstance().startActivity(UserInfo.this, postsdetail);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 only re-reads the viewer's credentials; no data is reloaded here.
		if (resultCode == 2) {
			uid = PrefsUtil.getString(UserInfo.this, "uid");
			hash = PrefsUtil.getString(UserInfo.this, "hash");
			username = PrefsUtil.getString(UserInfo.this, "username");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
