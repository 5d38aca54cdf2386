/*
 * Shows the detail of one illness entry, identified by the "id" intent extra, as a list with a
 * footer that links to a related circle. onCreate builds the list, adapter and footer, then
 * initDate sends a signed request. illessDetailCallBack fills bean, the adapter items and the
 * title and footer texts, and makes the footer visible. A footer click opens the circle post list
 * using the fid and group name that the callback stored in bean.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.DetailTypeAdapter;
import cn.albevex.bean.VichineCommeillDetialBean;
import cn.albevex.bean.VichineDetailTypeBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.view.RefleshListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VichineCommIllDetail extends BaseActivity implements View.OnClickListener {
	private AQuery mAQuery;
	private View footView;
	private LinearLayout footLayout;
	private TextView tittle;
	private TextView tittleTop;
	private TextView circleName;
	private RefleshListView listView;
	private DetailTypeAdapter adapter;
	private List<VichineDetailTypeBean> list;
	private String token;
	private String hash;
	private String uid;
	private String time;
	VichineCommeillDetialBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vichine_detail);
		initView();
		initDate();
	}
	private void initView() {
		tittle = (TextView) findViewById(R.id.vichine_detail_tittle);
		listView = (RefleshListView) findViewById(R.id.lv);
		footView = LayoutInflater.from(this).inflate(R.layout.vichine_detail_footview, null);
		footLayout = (LinearLayout) footView.findViewById(R.id.detail_comm);
		footLayout.setBackgroundResource(R.drawable.comm_ill_footer_bg);
		tittleTop = (TextView) footView.findViewById(R.id.tv_top);
		circleName = (TextView) footView.findViewById(R.id.tv_circle_name);
		footLayout.setOnClickListener(this);
		listView.addFooter(footView, 0);
		list = new ArrayList<VichineDetailTypeBean>();
		adapter = new DetailTypeAdapter(list, VichineCommIllDetail.this);
		listView.setAdapter(adapter);
		listView.setRefleshHeadVisibility();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.detail_comm:
			Intent  in = new Intent(VichineCommIllDetail.this,CirclePostsList.class);
			in.putExtra("fid", bean.getFid());
			in.putExtra("fidName", bean.getGroup_name());
			ActivityStackManager.getInstance().startActivity(VichineCommIllDetail.this, in);
		default:
			break;
		}
	}
	private void initDate(){
		String id = getIntent().getStringExtra("id");
		mAQuery= new AQuery(this);
		Map<String,String> params = new HashMap<String,String>();
		uid = PrefsUtil.getPref(VichineCommIllDetail.this, "uid");
		hash = PrefsUtil.getPref(VichineCommIllDetail.this, "hash");
		Calendar calender = Calendar.getInstance();
		// Milliseconds are divided down to whole seconds, e.g. 12345678 ms becomes "12345", which
		// is sent as t and also feeds the token.
		long t = calender.getTimeInMillis() / 1000;
		time = t+"";
		params.put("jb_id", id);
		params.put("source", URLEncoder.encode("1"));
		params.put("t", URLEncoder.encode(time));
		params.put("json", URLEncoder.encode("yes"));
		// The token is computed from params before the token itself is added, so it covers jb_id,
		// source, t and json; the uid and hash read above are not sent.
		token = SignUtil.makeToken(params);
		params.put("token", token);
		mAQuery.ajax(ApiUrls.illnessDetailUrl, params, String.class, this, "illessDetailCallBack");
	}
	public void illessDetailCallBack(String url, String json, AjaxStatus status){
		if(JsonResponseUtil.checkStatusWithToast(VichineCommIllDetail.this, json, false)){
			bean = new VichineCommeillDetialBean();
			bean.pareJoson(json);
			// A response that passes the check but has an empty list only shows a toast, and the
			// titles and footer stay as they were. Pull-to-refresh and load-more are switched off
			// in both branches because the detail arrives in one request.
			if(bean.list.size()<=0){
				ToastUtil.showToast(VichineCommIllDetail.this, "加载失败");
			}else{
				// The adapter's items field is pointed at bean.list directly, so the list created
				// in initView is no longer what the adapter shows.
				adapter.items = bean.list;
				tittle.setText(bean.name);
				tittleTop.setText("了解更多关于"+bean.name+"信息");
				circleName.setText(bean.group_name);
				adapter.notifyDataSetChanged();
				footView.setVisibility(View.VISIBLE);
			}
			listView.onRefreshComplete();
			listView.resetFooter();
			listView.setRefresh(false);
			listView.setLoadMoreable(false);
		}else{
			// Any response that checkStatusWithToast rejects shows the loading-failure string and
			// leaves the list's refresh and footer state untouched.
			ToastUtil.showToast(VichineCommIllDetail.this, getResources().getString(R.string.loading_fail));
		}
	}
}
