/*
 * Lists fans one page at a time from one of two endpoints. Each mode has its own bean type, list
 * and adapter, chosen once by whether a "uid" extra was given. Pull-to-refresh sets isRefash and
 * resets PAGENOW to 1, so the next successful answer replaces the list. Load-more just requests
 * PAGENOW, which advances only after a non-empty page. Follow and unfollow buttons store the row
 * index in position before sending. The shared attentionCallBack then sets that row's flag.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.AttentionListAdapter;
import cn.albevex.adapter.ItemActionCallback;
import cn.albevex.adapter.OtherFanAdapter;
import cn.albevex.adapter.OtherFanCallback;
import cn.albevex.bean.AttentionListBean;
import cn.albevex.bean.OtherFanBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.ErrorPopupHelper;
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
 * 粉丝列表：没有uid时是我的粉丝(可回关、取消关注)，有uid时是她的粉丝(可关注、取消关注)
 */
public class FansList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	static final String HOST = "http://api.app.example/circle_cdc/v1_0_0/api/circle/";
	/**
	 * Page size; a page shorter than this turns load-more off.
	 */
	private static final int PAGECOUNT = 20;
	RefleshListView listView;
	AQuery aq;
	List<AttentionListBean> myFans;
	List<OtherFanBean> otherFans;
	AttentionListAdapter myFansAdapter;
	OtherFanAdapter otherFansAdapter;
	LoadDialog ld;
	LinearLayout dialogbody;
	String loginUid;
	String uid;
	String hash;
	String userName;
	/**
	 * Next page to request, counted from 1.
	 */
	int PAGENOW = 1;
	/**
	 * Set by a refresh; the next successful answer clears the list before appending and resets the
	 * flag.
	 */
	boolean isRefash = false;
	// index of the row whose follow/unfollow request is pending
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_list);
		aq = new AQuery(this);
		ld = new LoadDialog(this);
		((TextView) findViewById(R.id.tv_title)).setText("粉丝");
		dialogbody = (LinearLayout) findViewById(R.id.dialogbody);
		findViewById(R.id.iv_back).setOnClickListener(this);
		listView = (RefleshListView) findViewById(R.id.refleshListView);
		listView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onRefresh() {
				isRefash = true;
				PAGENOW = 1;
				getFansData(true);
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener2() {

			@Override
			public void onLoadMore() {
				getFansData(true);
			}
		});
		// The list starts hidden with its header and footer reset; fansCallBack shows it when the
		// first answer arrives.
		listView.onRefreshComplete();
		listView.resetFooter();
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		// Login data must be loaded before the first request, which signs with loginUid and hash.
		loadUser();
		uid = getIntent().getStringExtra("uid");
		if (uid == null) {
			myFans = new ArrayList<AttentionListBean>();
			myFansAdapter = new AttentionListAdapter(this, this, myFans, new ItemActionCallback() {

				@Override
				public void add(int position) {
					// Kept in the activity because the answer arrives later in attentionCallBack,
					// which updates the row at this index.
					FansList.this.position = position;
					addAttention(myFans.get(position).getUid(), myFans.get(position).getMy_name());
				}

				@Override
				public void cancle(int position) {
					FansList.this.position = position;
					cancleAttention(myFans.get(position).getUid());
				}
			});
			listView.setAdapter(myFansAdapter);
		} else {
			otherFans = new ArrayList<OtherFanBean>();
			otherFansAdapter = new OtherFanAdapter(this, this, otherFans, new OtherFanCallback() {

				@Override
				public void add(int position) {
					FansList.this.position = position;
					addAttention(otherFans.get(position).getUid(), otherFans.get(position).getMy_name());
				}

				@Override
				public void cancle(int position) {
					FansList.this.position = position;
					cancleAttention(otherFans.get(position).getUid());
				}
			});
			listView.setAdapter(otherFansAdapter);
		}
		// false shows the full-screen loading body, since there is no pull header in view on first
		// load.
		getFansData(false);
	}

	void loadUser() {
		loginUid = PrefsUtil.getString(this, "uid");
		hash = PrefsUtil.getString(this, "hash");
		userName = PrefsUtil.getString(this, "username");
	}

	/**
	 * 粉丝列表
	 */
	public void getFansData(boolean isPullRefash) {
		if (!isPullRefash)
			dialogbody.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		// Own list: the signed-in uid plus hash. Another user's list: that uid, plus the viewer as
		// myuid when loginUid is not empty.
		params.put("uid", uid == null ? loginUid : uid);
		if (uid == null)
			params.put("hash", hash);
		else if (!"".equals(loginUid))
			params.put("myuid", loginUid);
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("page", "" + PAGENOW);
		params.put("perpage", "" + PAGECOUNT);
		params.put("source", "1");
		// The token covers every parameter put above it, so any new one must be added before this
		// line.
		params.put("token", SignUtil.sign(params));
		aq.ajax(HOST + (uid == null ? "mmq_attention_myfans_list.php" : "mmq_attention_otherfans_list.php"), params,
				String.class, this, "fansCallBack");
	}

	public void fansCallBack(String url, String result, AjaxStatus status) {
		dialogbody.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// Load-more is switched back on after every answer; it is turned off again below only
		// after a short page.
		listView.setLoadMoreable(true);
		listView.onRefreshComplete();
		listView.resetFooter();
		// On a failed request the lists and PAGENOW stay as they were. isRefash also stays set, so
		// a later successful answer still replaces the list.
		if (result == null) {
			ToastUtil.showRequestError(this);
			return;
		}
		if (JsonResponseUtil.checkStatusWithToast(this, result, true)) {
			if (isRefash) {
				isRefash = false;
				if (uid == null)
					myFans.clear();
				else
					otherFans.clear();
			}
			int size;
			if (uid == null) {
				List<AttentionListBean> sList = new BeanJsonParser<AttentionListBean>(AttentionListBean.class).parseDataList(result);
				size = sList.size();
				myFans.addAll(sList);
				myFansAdapter.notifyDataSetChanged();
			} else {
				List<OtherFanBean> sList = new BeanJsonParser<OtherFanBean>(OtherFanBean.class).parseDataList(result);
				size = sList.size();
				otherFans.addAll(sList);
				otherFansAdapter.notifyDataSetChanged();
			}
			// For example, a full page of 20 keeps load-more on and moves PAGENOW from 1 to 2. A
			// page of 7 turns load-more off. An empty page leaves PAGENOW unchanged.
			if (size < PAGECOUNT) {
				listView.setLoadMoreable(false);
			}
			if (size != 0) {
				PAGENOW++;
			}
		}
		// This also runs after a failed or rejected answer, so an empty list gets the placeholder
		// in every case.
		if ((uid == null ? myFans.size() : otherFans.size()) == 0) {
			new ErrorPopupHelper(this).setTitleAndContent(findViewById(R.id.list), "关注你的人将会出现在这里", "多发话题、多回复，就会有更多美妈关注你啦!");
		} else {
			findViewById(R.id.list).setVisibility(View.GONE);
		}
	}

	/**
	 * 关注粉丝
	 */
	void addAttention(String friendId, String friendName) {
		ld.show();
		ld.setMessage("关注中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", loginUid);
		params.put("hash", hash);
		params.put("my_name", userName);
		params.put("friend_id", friendId);
		params.put("friend_name", friendName);
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		params.put("token", SignUtil.sign(params));
		aq.ajax(HOST + "mmq_attention_add.php", params, String.class, this, "attentionCallBack");
	}

	/**
	 * 取消关注
	 */
	void cancleAttention(String friendId) {
		ld.show();
		ld.setMessage("取消中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", loginUid);
		params.put("hash", hash);
		params.put("friend_id", friendId);
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		params.put("token", SignUtil.sign(params));
		aq.ajax(HOST + "mmq_attention_cancel.php", params, String.class, this, "attentionCallBack");
	}

	public void attentionCallBack(String url, String result, AjaxStatus status) {
		if (ld.isShowing()) {
			ld.dismiss();
		}
		if (result == null) {
			ToastUtil.showRequestError(this);
			return;
		}
		// Follow and unfollow share this callback, so the request URL tells which one answered.
		if (JsonResponseUtil.checkStatusWithToast(this, result, true)) {
			// a follow-back makes the row mutual ("1"); a cancel leaves the fan one-way ("0")
			String flag = url.endsWith("mmq_attention_add.php") ? "1" : "0";
			if (uid == null) {
				// The two bean types keep the follow flag in different fields: status for own
				// fans, attention for another user's fans.
				myFans.get(position).setStatus(flag);
				myFansAdapter.notifyDataSetChanged();
			} else {
				otherFans.get(position).setAttention(flag);
				otherFansAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EventReporter.reportEvent(this, "my_fansdetail");
		Intent userInfo = new Intent(this, UserInfo.class);
		if (uid == null) {
			// Item positions run one ahead of the data index, so position 1 maps to myFans.get(0).
			userInfo.putExtra("onesuid", myFans.get(position - 1).getUid());
			userInfo.putExtra("onesname", myFans.get(position - 1).getMy_name());
		} else {
			userInfo.putExtra("onesuid", otherFans.get(position - 1).getUid());
			userInfo.putExtra("onesname", otherFans.get(position - 1).getMy_name());
		}
		ActivityStackManager.getInstance().startActivity(this, userInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// back from Login (a guest tapped a follow button): reload as the signed-in user
		if (resultCode == 2) {
			// The request signs with the new uid and hash, so they are read back first.
			loadUser();
			// The page is fetched again from page 1 and replaces the list shown to the guest.
			isRefash = true;
			PAGENOW = 1;
			getFansData(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
