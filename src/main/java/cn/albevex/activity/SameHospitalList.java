/*
 * Member list of a hospital circle. onCreate requests the members of the hospital_fid circle once,
 * and membersCallback appends them. The adapter calls add or cancle with a row index; follow posts
 * that row's user to the follow or unfollow endpoint. followCallback then marks the row according
 * to which endpoint answered.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.AttentionListener;
import cn.albevex.adapter.SameHospitalAdapter;
import cn.albevex.bean.SameHospitalAttentionListBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同医院妈妈: the members of a hospital circle, each with a follow button.
 */
public class SameHospitalList extends BaseActivity implements AttentionListener {
	List<SameHospitalAttentionListBean> list = new ArrayList<SameHospitalAttentionListBean>();
	SameHospitalAdapter adapter;
	AQuery aq;
	/**
	 * Row of the latest follow reply; it is set just before followCallback reads it.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.same_hospital_list);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The guest's Mine tab sends the name URL-encoded, the member's raw.
		((TextView) findViewById(R.id.titleName)).setText(URLDecoder.decode(getIntent().getStringExtra("hospital")));
		aq = new AQuery(this);
		adapter = new SameHospitalAdapter(this, this, list, this);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefsUtil.getString(this, "uid"));
		params.put("fid", getIntent().getStringExtra("hospital_fid"));
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		// Members load once and there is no refresh, so the list is only ever appended to.
		aq.ajax(SignUtil.buildUrl(ApiUrls.HOSPITAL_MEMBERS, params), String.class, this, "membersCallback");
	}

	public void membersCallback(String url, String json, AjaxStatus status) {
		if (json == null) {
			ToastUtil.showNetError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			list.addAll(new BeanJsonParser<SameHospitalAttentionListBean>(SameHospitalAttentionListBean.class).parseDataList(json));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void add(int i) {
		follow(i, "http://api.example/circle_cdc/v1_0_0/api/circle/mmq_attention_add.php");
	}

	@Override
	public void cancle(int i) {
		follow(i, "http://api.example/circle_cdc/v1_0_0/api/circle/mmq_attention_cancel.php");
	}

	/**
	 * i indexes list, and the friend's uid and name come from that row. token is added after all
	 * other keys.
	 */
	void follow(int i, String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefsUtil.getString(this, "uid"));
		params.put("hash", PrefsUtil.getString(this, "hash"));
		params.put("my_name", PrefsUtil.getString(this, "username"));
		params.put("friend_id", list.get(i).getUid());
		params.put("friend_name", list.get(i).getMy_name());
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		params.put("token", SignUtil.sign(params));
		aq.ajax(url, params, String.class, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String json, AjaxStatus status) {
				// Each request captures its own i, so position matches the reply even when several
				// follows are pending.
				position = i;
				followCallback(url, json, status);
			}
		});
	}

	public void followCallback(String url, String json, AjaxStatus status) {
		if (json == null) {
			ToastUtil.showNetError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			// The request URL decides the new state: the add endpoint gives "1" and cancel gives
			// "0". For example, following row 2 sets list[2] to "1" and redraws.
			list.get(position).setIs_attention(url.endsWith("mmq_attention_add.php") ? "1" : "0");
			adapter.notifyDataSetChanged();
		}
	}
}
