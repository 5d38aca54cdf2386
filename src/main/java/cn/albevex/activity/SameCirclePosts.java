/*
 * Shows a paged list of one circle's posts from the posts-list API, with filters for all,
 * recommended and digest posts, two sort modes, and a button to join or leave the circle. onCreate
 * calls init, which reads preferences and intent extras into fields and wires the views, then
 * fetches the first page through getPostsData. Each filter click sets PAGENOW to 1 and tag to 2
 * before fetching, so dataajaxcallback clears the list before appending. AQuery delivers responses
 * to dataajaxcallback, addCallback and deleteCallback by method name, so these must stay public
 * with this signature. Each list response also updates isGroup and fid, which the join, leave and
 * write actions later send.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.PostsListAdapter;
import cn.albevex.bean.ModuleBean;
import cn.albevex.bean.PostsListBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.DateUtil;
import cn.albevex.util.ErrorPopupHelper;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ResultCallback2;
import cn.albevex.util.SignUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.RefleshListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SameCirclePosts extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Page size, sent as perpage on every list request.
	 */
	public int PAGECOUNT = 20;
	/**
	 * Next page to request; it starts at 1 and dataajaxcallback increments it only after a
	 * non-empty page arrives.
	 */
	public int PAGENOW = 1; 
    AQuery query;
	LinearLayout dialogbody;
	RefleshListView listView;
	List<PostsListBean> list;
	PostsListAdapter adapter;
	String uid;
	TextView btn_postsall,btn_postsrecommend,btn_postscream,btn_newreply,btn_newwrite,btn_add;
	TextView btn_cirleselect,btn_all_ages;
	LinearLayout ll_pop, ll_popcontent;
	ImageView iv_poptop, iv_back, iv_write;
	Intent it;
	LoadDialog loadDialog;
	int theme;
	ModuleBean moduleBean;
	String flag;
	/**
	 * Sort mode sent to the server: "1" after the newreply tab, "2" after the newwrite tab.
	 */
	String type = "1";
	/**
	 * top is "1" only under the recommended filter and digest is "1" only under the digest filter;
	 * both empty means all posts.
	 */
	String top = "";
	String digest = "";
	String fid="";
	String fidName="";
	/**
	 * Value 2 makes the next successful list response replace the list instead of appending;
	 * dataajaxcallback resets it to 1 after clearing.
	 */
	int tag = 1;
	/**
	 * Set from the isgroup field of each list response and by the join and leave callbacks; "0"
	 * makes the add button call addCircle, any other value deleteCircle.
	 */
	String isGroup = "0";
	private View errorView;
	ErrorPopupHelper errorPopupHelper;
	String titleName;
	String daystr;
	/**
	 * URL of the latest list request; responses for any other URL are dropped, so a slow reply
	 * from an earlier filter cannot mix into the current list.
	 */
	private String lastListUrl;
	/**
	 * Brings the list back and hides the error view before a fetch. It shows the loading overlay
	 * only when iflag is true and never hides it; dataajaxcallback does that.
	 */
	private void SetDialogVisibity(boolean iflag){
		listView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		if(iflag){
			dialogbody.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The skin theme is applied before setContentView so that inflating the layout picks it
		// up.
		theme = new SkinConfig(this).getSkinResId();
		setTheme(theme);
		this.setContentView(R.layout.sameposts_index);
		EventReporter.reportEvent(this,"list_intolist");
		init();
		getPostsData(true);
	}
	String bb_birth ;
	String bb_type;
	void init(){
		uid = PrefsUtil.getString(this, "uid");
		bb_birth = PrefsUtil.getString(this,"bb_birthday");
		bb_type = PrefsUtil.getString(this,"bb_type");
		loadDialog = new LoadDialog(this);
		query = new AQuery(this);
		// fid comes from moduleBean first, and an explicit fid extra overrides it.
		moduleBean = (ModuleBean) getIntent().getSerializableExtra("moduleBean");
		if(moduleBean != null){
			fid = moduleBean.getFid();
		}
		if(getIntent() != null && getIntent().hasExtra("fid")){
			fid = getIntent().getStringExtra("fid");
		}
		// When fname is present, requests send it as bb_birthday instead of fid, and the title
		// comes from DateUtil.formatDayStr.
		daystr = getIntent().getStringExtra("fname");
		titleName = getIntent().getStringExtra("sametitle");
		if(daystr != null){
			fidName = DateUtil.formatDayStr(daystr );
		}
		// fidName starts as an empty string, so without fname this sets an empty title that
		// titleName below may replace.
		if(fidName != null){
			((TextView)findViewById(R.id.titleName)).setText(fidName);
		}
		// An ffname extra replaces fidName, and titleName is derived from it by removing the two
		// label words.
		if(getIntent().getStringExtra("ffname")!=null){
			fidName=getIntent().getStringExtra("ffname");
			titleName=fidName.replace("预产期", "");
			titleName=titleName.replace("生日", "");
		}
		if(getIntent().getStringExtra("fid") != null ){
			fid = getIntent().getStringExtra("fid");
		}
		if(titleName != null){
			((TextView)findViewById(R.id.titleName)).setText(titleName);
		}
		flag =  getIntent().getStringExtra("flag");
		btn_postsall = (TextView)findViewById(R.id.postsall);
		btn_postsall.setOnClickListener(this);
		btn_postsrecommend = (TextView)findViewById(R.id.postsrecommend);
		btn_postsrecommend.setOnClickListener(this);
		btn_postscream = (TextView)findViewById(R.id.postscream);
		btn_postscream.setOnClickListener(this);
		btn_newreply = (TextView)findViewById(R.id.newreply);
		btn_newreply.setOnClickListener(this);
		btn_newwrite = (TextView)findViewById(R.id.newwrite);
		btn_newwrite.setOnClickListener(this);
		btn_add = (TextView)findViewById(R.id.btnadd);
		btn_add.setOnClickListener(this);
		btn_cirleselect = (TextView)findViewById(R.id.cirleselect);
		btn_all_ages = (TextView)findViewById(R.id.all_age_btn);
		btn_all_ages.setOnClickListener(this);
		btn_cirleselect.setOnClickListener(this);
		listView = (RefleshListView)findViewById(R.id.listview);
		// Pull-to-refresh restarts at page 1 with tag 2, passing false so the full-screen loading
		// overlay stays hidden.
		listView.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				PAGENOW = 1;
				tag=2;
				getPostsData(false);
			}
		});
		// Load-more keeps PAGENOW and tag as they are, so the response is appended as the next
		// page.
		listView.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				getPostsData(false);
			}
		});
		// Closes the filter popup when the list reports this event.
		listView.setOnHiddentListener(new RefleshListView.OnHiddentListener() {
			
			@Override
			public void onkeyup() {
				if (ll_popcontent != null && ll_popcontent.getVisibility() == View.VISIBLE) {
					iv_poptop.setVisibility(View.GONE);
					ll_popcontent.setVisibility(View.GONE);
				}
				
				
			}
		});
		
		dialogbody = (LinearLayout)findViewById(R.id.loading);
		iv_poptop = (ImageView) findViewById(R.id.poptop);
		ll_pop = (LinearLayout) findViewById(R.id.leftoperation);
		ll_pop.setOnClickListener(this);
		ll_popcontent = (LinearLayout) findViewById(R.id.popcontent);
		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setOnClickListener(this);
		iv_write = (ImageView) findViewById(R.id.write);
		iv_write.setOnClickListener(this);
		
		list = new ArrayList<PostsListBean>();
		adapter = new PostsListAdapter(this, this, list);
		adapter.setTheme(theme);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		errorView = findViewById(R.id.error_view);
		errorPopupHelper = new ErrorPopupHelper(this);
		// Retry from the error view shows the overlay and refetches with the current PAGENOW and
		// tag.
		errorPopupHelper.setResultCallback(new ResultCallback2() {
			
			@Override
			public void Result() {
				dialogbody.setVisibility(View.VISIBLE);
				getPostsData(true);
			}
		});
		
		// Flag "1" hides the all-ages button.
		if("1".equals(flag)){
			btn_all_ages.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The parameter shadows the field tag and only decides whether the loading overlay is shown.
	 * The circle is chosen by bb_birthday when daystr is set, otherwise by fid, and uid is sent
	 * only when it is not empty. The signed URL is saved in lastListUrl before the request, so the
	 * callback can match it.
	 */
	public void getPostsData(boolean tag){
		SetDialogVisibity(tag);
		Map<String, String> params = new HashMap<String, String>();

		if(daystr!=null)
		{
			params.put("bb_birthday",daystr);
		}else
		{
			params.put("fid",fid);
		}
		
		if(!"".equals(uid)){
			params.put("uid", uid);
		}
		params.put("site", "tlq");
		params.put("t",PrefsUtil.getTimestamp(this));
		
		params.put("type", type);
		params.put("top",top);
		params.put("digest", digest);
		params.put("userpic", "1");
		params.put("page", PAGENOW+"");
		params.put("perpage", PAGECOUNT+"");
		params.put("source", "1");
		String url = ApiUrls.POSTS_LIST;
		url = SignUtil.buildUrl(url, params);
		lastListUrl = url;
		query.ajax(url, String.class, this, "dataajaxcallback");
	}
	
	/**
	 * Hides the overlay and ends both list animations before looking at the result, so the
	 * indicators stop on success and on failure alike.
	 */
	public void dataajaxcallback(String url, String json, AjaxStatus status) {
		if (url == null || !url.equals(lastListUrl)) {
			return;
		}
		dialogbody.setVisibility(View.GONE);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		
		if (json != null) {
			if(JsonResponseUtil.checkStatusWithToast(this, json,true)){
				List<PostsListBean> tmplist= new BeanJsonParser<PostsListBean>(PostsListBean.class).parseDataList(json);
				iv_write.setVisibility(View.VISIBLE);
				isGroup = BeanJsonParser.getJsonString(json, "isgroup");
				
				isAddOrDelete();
				// fid is overwritten from the response, so later joins, leaves and new posts use
				// the server's value.
				fid=BeanJsonParser.getJsonField(json, "fid");
				// A new filter or a refresh (tag 2) starts from an empty list; load-more appends.
				if(tag==2){
					list.clear();
					tag=1;
				}
				// Example: the first load returns 20 posts, so the list holds 20, PAGENOW becomes
				// 2 and load-more stays on. A later empty page turns load-more off, and the empty
				// message appears only if the list is still empty.
				if (tmplist.size() != 0 ) {
				    list.addAll(tmplist);
				    PAGENOW++;
				    listView.setLoadMoreable(true);
				} else {
					//没数据.
					if(list.size() == 0){
						errorPopupHelper.showMessageState(listView, dialogbody, errorView, "暂无数据");
					}
					listView.setLoadMoreable(false);
				}
				adapter.notifyDataSetChanged();
			}else{
				showError();
			}
		}else{
			showError();
		}
	}
	/**
	 * The error state replaces the list only when nothing is shown, so a failed load-more or
	 * refresh keeps the posts already loaded.
	 */
	private void  showError(){
		if(list.size() == 0){
			errorPopupHelper.showErrorState(listView, dialogbody, errorView);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK for request code 100 reloads from page 1 and replaces the list. Result code
		// 2 only re-reads uid and bb_type from preferences, without fetching.
		if (resultCode == RESULT_OK && requestCode  == 100) {
			//刷新列表
			PAGENOW = 1;
			tag = 2;
			getPostsData(true);
		} else if(resultCode == 2) {
			uid = PrefsUtil.getString(this, "uid");
			bb_type = PrefsUtil.getString(this,"bb_type");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.back:
			finish();
			break;
			
		// Each filter tab closes the popup, updates top, digest or type, restyles the tabs, and
		// refetches from page 1 with tag 2 so the old list is cleared.
		case R.id.postsall:
			if (ll_popcontent.getVisibility() == View.VISIBLE) {
				iv_poptop.setVisibility(View.GONE);
				ll_popcontent.setVisibility(View.GONE);
			}
			top = "";
			digest = "";
			btn_postsall.setBackgroundResource(R.drawable.bakc_empty);
			btn_postsrecommend.setBackgroundResource(R.drawable.selectbg);
			btn_postscream.setBackgroundResource(R.drawable.selectbg);
			btn_postsall.setTextColor(0xffffffff);
			btn_postsrecommend.setTextColor(0xff555555);
			btn_postscream.setTextColor(0xff555555);
			tag=2;
			PAGENOW=1;
			dialogbody.setVisibility(View.VISIBLE);
			// With bb_type "2" or "3" the title is fidName plus a suffix; any other value leaves
			// pregDateName null. A non-null titleName then overrides either.
			if(fidName != null){
				String pregDateName = null;
				if(bb_type.equals("2")){
					pregDateName = fidName + "准妈圈";
				}else if(bb_type.equals("3")){
					pregDateName = fidName + "宝宝圈";
				}
				((TextView)findViewById(R.id.titleName)).setText(pregDateName);
			}
			if(titleName != null){
				((TextView)findViewById(R.id.titleName)).setText(titleName);
			}
			
			getPostsData(true);
			break;
		case R.id.postsrecommend:
			if (ll_popcontent.getVisibility() == View.VISIBLE) {
				iv_poptop.setVisibility(View.GONE);
				ll_popcontent.setVisibility(View.GONE);
			}
			top = "1";
			digest = "";
			btn_postsall.setBackgroundResource(R.drawable.selectbg);
			btn_postsrecommend.setBackgroundResource(R.drawable.bakc_empty);
			btn_postscream.setBackgroundResource(R.drawable.selectbg);
			btn_postsall.setTextColor(0xff555555);
			btn_postsrecommend.setTextColor(0xffffffff);
			btn_postscream.setTextColor(0xff555555);
			tag=2;
			PAGENOW=1;
			dialogbody.setVisibility(View.VISIBLE);
			EventReporter.reportEvent(this,"list_recommended");
			((TextView)findViewById(R.id.titleName)).setText("推荐");
			getPostsData(true);
			break;
		case R.id.postscream:
			if (ll_popcontent.getVisibility() == View.VISIBLE) {
				iv_poptop.setVisibility(View.GONE);
				ll_popcontent.setVisibility(View.GONE);
			}
			digest = "1";
			top = "";
			btn_postsall.setBackgroundResource(R.drawable.selectbg);
			btn_postsrecommend.setBackgroundResource(R.drawable.selectbg);
			btn_postscream.setBackgroundResource(R.drawable.bakc_empty);
			btn_postsall.setTextColor(0xff555555);
			btn_postsrecommend.setTextColor(0xff555555);
			btn_postscream.setTextColor(0xffffffff);
			tag=2;
			PAGENOW=1;
			dialogbody.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.titleName)).setText("精华");
			EventReporter.reportEvent(this,"list_essence");
			getPostsData(true);
			break;
			
		case R.id.newreply:
			if (ll_popcontent.getVisibility() == View.VISIBLE) {
				iv_poptop.setVisibility(View.GONE);
				ll_popcontent.setVisibility(View.GONE);
			}
			type = "1";
			btn_newreply.setBackgroundResource(R.drawable.bakc_empty);
			btn_newwrite.setBackgroundResource(R.drawable.selectbg);
			btn_newwrite.setTextColor(0xff555555);
			btn_newreply.setTextColor(0xffffffff);
			tag=2;
			PAGENOW=1;
			dialogbody.setVisibility(View.VISIBLE);
			// The adapter gets the same sort mode that the request sends.
			adapter.setSortMode(type);
			getPostsData(true);
			break;
		case R.id.newwrite:
			if (ll_popcontent.getVisibility() == View.VISIBLE) {
				iv_poptop.setVisibility(View.GONE);
				ll_popcontent.setVisibility(View.GONE);
			}
			type = "2";
			btn_newwrite.setBackgroundResource(R.drawable.bakc_empty);
			btn_newreply.setBackgroundResource(R.drawable.selectbg);
			btn_newreply.setTextColor(0xff555555);
			btn_newwrite.setTextColor(0xffffffff);
			tag=2;
			PAGENOW=1;
			EventReporter.reportEvent(this,"list_latestwrite");
			dialogbody.setVisibility(View.VISIBLE);
			adapter.setSortMode(type);
			getPostsData(true);
			break;
		// If uid is empty it is re-read from preferences first. If it is still empty, Login opens
		// with show_type "1"; otherwise WritePosts opens with the current fid and a circle name
		// that gets the bb_type suffix when daystr is set.
		case R.id.write:
			if("".equals(uid)){
				uid = PrefsUtil.getString(this, "uid");
				bb_type = PrefsUtil.getString(this,"bb_type");
			}
			Intent it = null;
			if(uid.equals("")){
				it = new Intent(this,Login.class);
				it.putExtra("show_type", "1");
			}
			else{
				it = new Intent(this,WritePosts.class);
				it.putExtra("site", "tlq");
				it.putExtra("fid",fid);
				if(daystr!=null)
				{
					String pregDateName = null;
					if(bb_type.equals("2"))
					{
						pregDateName = this.fidName + "准妈圈";
					}else if(bb_type.equals("3"))
					{
						pregDateName = this.fidName + "宝宝圈";
					}
					it.putExtra("fidName",pregDateName);
				}else
				{
					it.putExtra("fidName",this.fidName);
				}
			}
			ActivityStackManager.getInstance().startActivityForResultDefault(this,it);
			break;
		// Toggles the filter popup and its arrow together.
		case R.id.leftoperation:
			//切换筛选分类列表.
			if (ll_popcontent.getVisibility() == View.GONE) {
	        	iv_poptop.setVisibility(View.VISIBLE);
	    		ll_popcontent.setVisibility(View.VISIBLE);
	    	} else {
	    		iv_poptop.setVisibility(View.GONE);
	    		ll_popcontent.setVisibility(View.GONE);
	    	}
			EventReporter.reportEvent(this,"list_downmenu");
			break;
		case R.id.all_age_btn:
			EventReporter.reportEvent(this,"my_alltongling");
			Intent allage = new Intent(this,AllSameAgeCircleList.class);
			ActivityStackManager.getInstance().startActivity(this, allage);
			break;
			
		case R.id.cirleselect:
			Intent intent = new Intent(this,Search.class);
			intent.putExtra("site", "tlq");
			EventReporter.reportEvent(this,"search_searchtopic");
			EventReporter.reportEvent(this,"list_search");
			ActivityStackManager.getInstance().startActivity(this, intent);
			break;
		case R.id.btnadd://未添加则加入，已添加则调取取消接口.
			// Not logged in opens Login for a result with show_type "5"; after login, result code
			// 2 reloads uid in onActivityResult.
			if(uid.equals("")){
				Intent intent1 = new Intent(this,Login.class);
				intent1.putExtra("show_type", "5");
				ActivityStackManager.getInstance().startActivityForResultDefault(this, intent1);
			}else{
				if("0".equals(isGroup)){
					addCircle();
				}else{
					deleteCircle();
				}
			}
			break;
		}
	}
	
	/**
	 * Styles the add button from isGroup: "1" shows the joined look, any other value the join
	 * look. setBounds is needed because setCompoundDrawables draws with the drawable's existing
	 * bounds.
	 */
	private void isAddOrDelete() {
		if ("1".equals(isGroup)) {
			btn_add.setText("已添加到首页圈子");
			btn_add.setTextColor(0xff555555);
			Drawable drawable = getResources().getDrawable(R.drawable.nav_listicon_dis);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());	
			btn_add.setCompoundDrawables(drawable, null, null, null);
			btn_add.setBackgroundResource(R.drawable.selectbg);
		} else {
			btn_add.setText("添加到首页圈子");
			btn_add.setTextColor(0xffffffff);
			Drawable drawable = getResources().getDrawable(R.drawable.nav_listicon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());	
			btn_add.setCompoundDrawables(drawable, null, null, null);
			btn_add.setBackgroundResource(R.drawable.bakc_empty);
		}
	}

	/**
	 * Leaves the circle. The token is computed over the parameters before token itself is added,
	 * so it is not part of its own input; the reply goes to deleteCallback.
	 */
	private void deleteCircle() {
		loadDialog.show();
		loadDialog.setMessage("取消中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("t",PrefsUtil.getTimestamp(this));
		params.put("fid", fid);
		params.put("siteflag", "tlq");
		params.put("source", "1");
		String token = SignUtil.createToken(params);
		params.put("token",token);
		query.ajax("https://api.circle.example/v1_0_0/api/group/group_quit.php", params,     
				String.class, SameCirclePosts.this, "deleteCallback");
	}
	
	/**
	 * Joins the circle, sending the same signed parameters as deleteCircle plus forumname; the
	 * reply goes to addCallback.
	 */
	private void addCircle() {
		loadDialog.show();
		loadDialog.setMessage("加入中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("t",PrefsUtil.getTimestamp(this));
		params.put("fid", fid);
		params.put("forumname", fidName);
		params.put("siteflag", "tlq");
		params.put("source", "1");
		String token = SignUtil.createToken(params);
		params.put("token",token);
		query.ajax("https://api.circle.example/v1_0_0/api/group/group_add.php", params,     
				String.class, SameCirclePosts.this, "addCallback");
	}

	/**
	 * Always dismisses the progress dialog first. On success it marks the circle as joined,
	 * returns RESULT_OK with isDone so the caller can see that membership changed, and restyles
	 * the button. A null body shows the generic failure toast.
	 */
	public void addCallback(String url, String json, AjaxStatus status) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (json != null) {
			if(JsonResponseUtil.checkStatusWithToast(this, json,true)){
				isGroup = "1";
				setResult(RESULT_OK, new Intent().putExtra("isDone", true));
				ToastUtil.showToast(this, "添加成功");
				isAddOrDelete();
			}
		} else {
			ToastUtil.showFailToast(this);
		}
	}

	/**
	 * Mirrors addCallback, but on success it marks the circle as left by setting isGroup to "0".
	 */
	public void deleteCallback(String url, String json, AjaxStatus status) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (json != null) {
			if(JsonResponseUtil.checkStatusWithToast(this, json,true)){
				isGroup = "0";
				setResult(RESULT_OK, new Intent().putExtra("isDone", true));
				ToastUtil.showToast(this, "退出成功");
				isAddOrDelete();
			}
		} else {
			ToastUtil.showFailToast(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (ll_popcontent.getVisibility() == View.VISIBLE) {
			iv_poptop.setVisibility(View.GONE);
			ll_popcontent.setVisibility(View.GONE);
		}
		EventReporter.reportEvent(this,"my_tonglingdetail");
		// List positions run one ahead of the data, so position 1 opens list element 0.
		PostsListBean bean = list.get(position - 1);
		it = new Intent(this, SameCircleDetail.class);
		it.putExtra("moduleBean", moduleBean);
		it.putExtra("fidName",fidName);
		it.putExtra("tid", bean.getTid());
		it.putExtra("fid", bean.getFid());
		it.putExtra("title", bean.getSubject());
		it.putExtra("views", bean.getViews());
		it.putExtra("replies", bean.getReplies());
		it.putExtra("authorid", bean.getAuthorid());
		it.putExtra("author", bean.getAuthor());
		it.putExtra("dateline", bean.getDateline());
		// The detail screen is opened for a result; a RESULT_OK with request code 100 makes
		// onActivityResult reload the list.
		ActivityStackManager.getInstance().startActivityForResultDefault(this,it);
	}
	/**
	 * Returns the stored birthday only when bb_type is "2" or "3", otherwise an empty string.
	 */
	public String getcirclestr(){
		return bb_type.equals("2")||bb_type.equals("3") ? bb_birth : "";
	}
}
