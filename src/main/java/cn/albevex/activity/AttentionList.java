/*
 * Shows a paged, pull-to-refresh list of followed users in one of two modes, chosen by the uid
 * intent extra. In one mode it lists the logged-in user's own follows, and a row can be unfollowed
 * and removed. In the other it lists another user's follows, and each row can be followed or
 * unfollowed in place. Every request builds a parameter map, adds a signature token from SignUtil
 * and is sent with AQuery, which calls back a method of this activity by name. The loaders and
 * callbacks share PAGENOW and isRefash to page and replace data, and the follow actions share
 * position to find the row to update when the response arrives.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.AttentionCancelCallback;
import cn.albevex.adapter.AttentionListAdapter2;
import cn.albevex.adapter.OtherAttentionAdapter;
import cn.albevex.adapter.OtherAttentionCallback;
import cn.albevex.bean.AttentionListBean;
import cn.albevex.bean.OtherAttentionBean;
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
 * 关注列表
 */
public class AttentionList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	ImageView iv_back;
	TextView tv_title;
	
	RefleshListView listView;
	AQuery aq;
	List<AttentionListBean> myAttentions;
	List<OtherAttentionBean> otherAttentions;
	AttentionListAdapter2 myAttentionsAdapter;
	OtherAttentionAdapter otherAttentionsAdapter;
	LoadDialog ld;
	LinearLayout dialogbody;
	
	String loginUid;
	String uid;
	String hash;
	String userName;
	/**
	 * Page number sent with the next list request; it starts at 1, is reset to 1 on
	 * pull-to-refresh and advances by one only after a non-empty page has been appended.
	 */
	int PAGENOW  = 1;
	private static final int PAGECOUNT = 20;
	/**
	 * Set by pull-to-refresh; the next non-empty page clears the list before appending and resets
	 * this flag, so refreshed rows replace the old ones instead of being added after them.
	 */
	boolean isRefash = false;
	private int PAGETOTAL = 0;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_list);
		
		init();
	
	}
	
	void init(){
		aq = new AQuery(this);
		ld = new LoadDialog(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("关注");
		dialogbody = (LinearLayout) findViewById(R.id.dialogbody);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		
		listView = (RefleshListView)findViewById(R.id.refleshListView);
		// Pull-to-refresh calls the current mode's loader with the refresh flag set, which also
		// keeps the full-screen loading overlay hidden.
		listView.setOnRefreshListener(new OnRefreshListener2() {
			
			@Override
			public void onRefresh() {
				isRefash = true;
				PAGENOW = 1;
				if(uid==null)
					getAttentionData(isRefash);
				else
					getOtherAttentionData(isRefash);
			}
		});
		// Load-more keeps PAGENOW and the rows already shown, and passes true only so the
		// full-screen loading overlay is skipped.
		listView.setOnLoadMoreListener(new OnLoadMoreListener2() {
			
			@Override
			public void onLoadMore() {
				if(uid==null)
					getAttentionData(true);
				else
					getOtherAttentionData(true);
			}
		});
		// Puts the list widget into an idle state and hides it until the first response arrives;
		// each data callback makes it visible again.
		listView.onRefreshComplete();
		listView.resetFooter();
		listView.setLoadMoreable(true);
		listView.setVisibility(View.GONE);
		
		loginUid = PrefsUtil.getString(this, "uid");
		hash = PrefsUtil.getString(this, "hash");
		userName = PrefsUtil.getString(this, "username");
		// With no uid extra the screen lists the logged-in user's own follows; with one it lists
		// that user's follows, and rows offer both follow and unfollow.
		uid = getIntent().getStringExtra("uid");
		if(uid==null){
			myAttentions = new ArrayList<AttentionListBean>();
			myAttentionsAdapter = new AttentionListAdapter2(this, this, myAttentions,new AttentionCancelCallback() {
				
				@Override
				public void cancle(int position) {
					// The row index is stored before the request so the callback can update the
					// same row; a second request started before the first returns overwrites it.
					AttentionList.this.position = position;
					cancleAttion(myAttentions.get(position));
					
				}
			});
			listView.setAdapter(myAttentionsAdapter);
			listView.setOnItemClickListener(this);
			getAttentionData(false);
		}else {
			otherAttentions = new ArrayList<OtherAttentionBean>();
			otherAttentionsAdapter = new OtherAttentionAdapter(this, this, otherAttentions,new OtherAttentionCallback() {
				
				@Override
				public void cancle(int position) {
					AttentionList.this.position = position;
					cancleOtherAttion(otherAttentions.get(position));
					
				}
				
				@Override
				public void add(int position) {
					AttentionList.this.position = position;
					addOtherAttion(otherAttentions.get(position));
					
				}
			});
			listView.setAdapter(otherAttentionsAdapter);
			listView.setOnItemClickListener(onOtherAttention);
			getOtherAttentionData(false);
		}
		
	}

	/**
	 * 关注列表
	 */
	public void getAttentionData(boolean isPullRefash){
		if(!isPullRefash)
			dialogbody.setVisibility(View.VISIBLE);
		
		Map<String, String> params = new HashMap<String, String>();
		// uid is null in this mode, so this always sends the logged-in user's id.
		params.put("uid", uid==null?loginUid:uid);
		// The session hash is added only when the stored login uid is not the empty string.
		if(!"".equals(loginUid))
			params.put("hash", hash);
		params.put("t",  PrefsUtil.getTimestamp(this));
		params.put("page", "" + PAGENOW);
		params.put("perpage", "" + PAGECOUNT);
		params.put("source", "1");
		
		// The token is computed over all the other parameters before it is itself added, so any
		// parameter put after this line would not be covered by it.
		String token = SignUtil.sign(params);
		params.put("token", token);
		// AQuery calls dataAjaxCallBack on this activity by name with the url, the body as a
		// String and the status; a null body means the request failed.
		aq.ajax("http://api.app.example/circle_cdc/v1_0_0/api/circle/mmq_attention_myattentions_list.php", params,
				String.class, this, "dataAjaxCallBack");
	}

	public void dataAjaxCallBack(String url, String result, AjaxStatus status){
		// The widget is reset on every response, success or not, so a failed request never leaves
		// the overlay or the refresh header showing.
		dialogbody.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setLoadMoreable(true);
		listView.onRefreshComplete();
		listView.resetFooter();
		
		if(result!=null){
			if(JsonResponseUtil.checkStatusAndHasBb(AttentionList.this, result, true)){
				BeanJsonParser parser = new BeanJsonParser<AttentionListBean>(AttentionListBean.class);
				List<AttentionListBean>  sList= parser.parseDataList(result);
				if(sList.size()!=0){
					// A short page marks the end: with PAGECOUNT 20, a page of 7 rows turns
					// load-more off, while a full page of 20 leaves it on for the next request.
					if(sList.size()<PAGECOUNT){
						listView.setLoadMoreable(false);
					}
					PAGETOTAL = parser.getPageCount(result, PAGECOUNT);
					if(isRefash){
						myAttentions.clear();
						isRefash = false;
					}
					myAttentions.addAll(sList);
					myAttentionsAdapter.notifyDataSetChanged();
					PAGENOW++;
				}
			}
			// After any non-null response, an empty list shows the placeholder text in the
			// R.id.list view; otherwise that view is hidden.
			if(this.myAttentions.size()==0){
				ErrorPopupHelper errorPopHelper = new ErrorPopupHelper(AttentionList.this);
				errorPopHelper.setTitleAndContent(findViewById(R.id.list),  "你关注的人将会出现在这里", "看话题的时候，点击美妈头像就可以添加关注啦!");
			}else {
				findViewById(R.id.list).setVisibility(View.GONE);
			}
		}else {
			ToastUtil.showRequestError(AttentionList.this);
		}
	}
	
	/**
	 * 取消关注
	 */
	void cancleAttion(AttentionListBean attention){
		ld.show();
		ld.setMessage("取消中...");
		Map<String, String> params = new HashMap<String, String>();
		if(!"".equals(loginUid)){
			params.put("uid", loginUid);
			params.put("hash", hash);
		}
		params.put("friend_id", attention.getFriend_id());
		params.put("t",  PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		
		String token = SignUtil.sign(params);
		params.put("token", token);
		aq.ajax("http://api.app.example/circle_cdc/v1_0_0/api/circle/mmq_attention_cancel.php", params,
				String.class, this, "cancleAttention");
	
	}
	/**
	 * The row at the stored position is removed only when the server reports success, so the local
	 * list stays in step with the server.
	 */
	public void cancleAttention(String url, String result, AjaxStatus status){
		if(ld.isShowing()){
			ld.dismiss();
		}
		if(result!=null){
			if(JsonResponseUtil.checkStatusAndHasBb(AttentionList.this, result, true)){
				myAttentions.remove(position);
				myAttentionsAdapter.notifyDataSetChanged();
			}
		}else {
			ToastUtil.showRequestError(AttentionList.this);
		}
	}
	
	// index of the row whose follow/unfollow request is pending
	int position = 0;
	/**
	 * 添加关注
	 */
	void addOtherAttion(OtherAttentionBean attention){
		ld.show();
		ld.setMessage("关注中...");
		Map<String, String> params = new HashMap<String, String>();
		if(!"".equals(loginUid)){
			params.put("uid", loginUid);
			params.put("hash", hash);
			// Unlike the unfollow request, the follow request also carries the viewer's name and
			// the followed user's name.
			params.put("my_name", userName);
		}
		params.put("friend_id", attention.getFriend_id());
		params.put("friend_name", attention.getFriend_name());
		params.put("t",  PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		
		String token = SignUtil.sign(params);
		params.put("token", token);
		aq.ajax("http://api.app.example/circle_cdc/v1_0_0/api/circle/mmq_attention_add.php", params,
				String.class, this, "addOtherAttention");
	}
	public void addOtherAttention(String url, String result, AjaxStatus status){
		if(ld.isShowing()){
			ld.dismiss();
		}
		if(result!=null){
			if(JsonResponseUtil.checkStatusAndHasBb(AttentionList.this, result, true)){
				// The row stays where it is with its attention flag set to "1"; removing and
				// reinserting at the same index keeps the order before the adapter redraws.
				OtherAttentionBean bean = otherAttentions.get(position);
				bean.setAttention("1");
				otherAttentions.remove(position);
				otherAttentions.add(position, bean);
				otherAttentionsAdapter.notifyDataSetChanged();
			}
		}else {
			ToastUtil.showRequestError(AttentionList.this);
		}
	}
	/**
	 * 取消关注
	 */
	void cancleOtherAttion(OtherAttentionBean attention){
		ld.show();
		ld.setMessage("取消中...");
		Map<String, String> params = new HashMap<String, String>();
		if(!"".equals(loginUid)){
			params.put("uid", loginUid);
			params.put("hash", hash);
		}
		params.put("friend_id", attention.getFriend_id());
		params.put("t",  PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		
		String token = SignUtil.sign(params);
		params.put("token", token);
		aq.ajax("http://api.app.example/circle_cdc/v1_0_0/api/circle/mmq_attention_cancel.php", params,
				String.class, this, "cancleOtherAttion");
	}
	public void cancleOtherAttion(String url, String result, AjaxStatus status){
		if(ld.isShowing()){
			ld.dismiss();
		}
		if(result!=null){
			if(JsonResponseUtil.checkStatusAndHasBb(AttentionList.this, result, true)){
				OtherAttentionBean bean = otherAttentions.get(position);
				// In the other-user mode an unfollow keeps the row and sets its flag to "0",
				// whereas the own-list mode removes the row.
				bean.setAttention("0");
				otherAttentions.remove(position);
				otherAttentions.add(position, bean);
				otherAttentionsAdapter.notifyDataSetChanged();
			}
		}else {
			ToastUtil.showRequestError(AttentionList.this);
		}
	}
	
	/**
	 * 关注列表
	 */
	public void getOtherAttentionData(boolean isPullRefash){
		if(!isPullRefash)
			dialogbody.setVisibility(View.VISIBLE);
		
		Map<String, String> params = new HashMap<String, String>();
		// Sends the viewed user's id, plus the viewer's id as myuid when logged in; no session
		// hash is sent with this list request.
		params.put("uid", uid);
		if(!"".equals(loginUid)){
			params.put("myuid", loginUid);
		}
		params.put("t",  PrefsUtil.getTimestamp(this));
		params.put("page", "" + PAGENOW);
		params.put("perpage", "" + PAGECOUNT);
		params.put("source", "1");
		
		String token = SignUtil.sign(params);
		params.put("token", token);
		// The callback is the overload of this method that takes url, result and status, which
		// AQuery finds by name and parameter types.
		aq.ajax("http://api.app.example/circle_cdc/v1_0_0/api/circle/mmq_attention_otherattentions_list.php", params,
				String.class, this, "getOtherAttentionData");
	}
	public void getOtherAttentionData(String url, String result, AjaxStatus status){
		dialogbody.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setLoadMoreable(true);
		listView.onRefreshComplete();
		listView.resetFooter();
		
		if(result!=null){
			if(JsonResponseUtil.checkStatusAndHasBb(AttentionList.this, result, true)){
				BeanJsonParser parser = new BeanJsonParser<OtherAttentionBean>(OtherAttentionBean.class);
				List<OtherAttentionBean> sList= parser.parseDataList(result);
				if(sList.size()!=0){
					if(sList.size()<PAGECOUNT){
						listView.setLoadMoreable(false);
					}
					PAGETOTAL = parser.getPageCount(result, PAGECOUNT);
					if(isRefash){
						otherAttentions.clear();
						isRefash = false;
					}
					otherAttentions.addAll(sList);
					otherAttentionsAdapter.notifyDataSetChanged();
					PAGENOW++;
				}else if(otherAttentions.size()!=0){
					ToastUtil.show(AttentionList.this, "没有更多页数");
				}
			}
		}else {
			ToastUtil.showRequestError(AttentionList.this);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EventReporter.reportEvent(this, "my_followdetail");
		// Click positions are one higher than list indexes here, so clicking position 1 opens
		// myAttentions index 0.
		AttentionListBean bean =  myAttentions.get(position-1);
		Intent userInfo = new Intent(this, UserInfo.class);
		userInfo.putExtra("onesuid", bean.getFriend_id());
		userInfo.putExtra("onesname", bean.getFriend_name());
		ActivityStackManager.getInstance().startActivity(this,userInfo);
	}
	
	/**
	 * Item click handler for the other-user mode; it uses the same offset of one and opens the
	 * same profile screen.
	 */
	AdapterView.OnItemClickListener onOtherAttention = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			EventReporter.reportEvent(AttentionList.this, "my_followdetail");
			OtherAttentionBean bean =  otherAttentions.get(position-1);
			Intent userInfo = new Intent(AttentionList.this, UserInfo.class);
			userInfo.putExtra("onesuid", bean.getFriend_id());
			userInfo.putExtra("onesname", bean.getFriend_name());
			ActivityStackManager.getInstance().startActivity(AttentionList.this,userInfo);
			
		}
	
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 reloads the stored login values and restarts the other-user list from page
		// 1 with the overlay shown; the own-list mode is not reloaded here.
		if(resultCode == 2){
			loginUid = PrefsUtil.getString(this, "uid");
			hash = PrefsUtil.getString(this, "hash");
			userName = PrefsUtil.getString(this, "username");
			isRefash = true;
			PAGENOW = 1;
			getOtherAttentionData(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
		
	}
}
