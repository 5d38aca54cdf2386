/*
 * Runs a search screen with two tabs chosen by a radio group: topic search (tag 0) and user search
 * (tag 1). A keyword typed and confirmed with search_btn, or tapped in the floating KeywordsFlow
 * cloud, starts a paged AQuery request. AQuery calls a handler method on this activity by name;
 * the handler appends the page to the list bound to the visible adapter, advances the page counter
 * and refreshes the tab's keyword history. When the tab has no active search, a bottom banner ad
 * is shown, either from a local cache that is at most 15 minutes old or from the network. The
 * banner fades out when the first results arrive. Shared fields such as keyword,
 * PAGENOW/USERPAGENOW, position and the visibility of dialogbody tie these asynchronous steps
 * together.
 */
package cn.albevex.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.adapter.CirclePostAdapter;
import cn.albevex.adapter.PostsListAdapter;
import cn.albevex.adapter.UserListAdapter;
import cn.albevex.bean.AdBean;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.PostsListBean;
import cn.albevex.bean.UserListBean;
import cn.albevex.data.AdDao;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.CityCodes;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.KeywordsFlow;
import cn.albevex.view.RefleshListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 搜索话题界面
 */
public class Search extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

	ImageView back_img, search_btn,iv_banner;
	EditText search_edit;
	/**
	 * site starts as "mmq", but init overwrites it with the intent extra, so it can be null; a
	 * null site takes the non-"mmq" branches everywhere.
	 */
	String keyword,ad_update_time,uid,hash,username,srchfid,fid = "", fidName = "", site = "mmq";
	RefleshListView posts_listview;
	PostsListAdapter adapter;
	CirclePostAdapter adapter2;
	/**
	 * tag selects the tab (0 topics, 1 users). position is the user_list index whose follow button
	 * was tapped, read later by the follow callbacks. PAGENOW is the next topic page to request:
	 * it starts at 1 and grows after each non-empty page. PAGECOUNT is the page size sent to the
	 * server.
	 */
	int tag = 0,position=-1,PAGENOW = 1,PAGECOUNT = 20;
	LoadDialog loadDialog;
	LinearLayout dialogbody,keyword_lay;
	AdBean click_adb ;
	// results for posts
	List<PostsListBean> posts_list;
	/**
	 * Holds results when site is "mmq" and is bound to adapter2; posts_list holds results for
	 * other sites and is bound to adapter.
	 */
	List<CirclePostListBean> posts_list2;
	/**
	 * The keywords shown in the cloud, reloaded from the tab's history after every search response
	 * and when the edit box is cleared.
	 */
	String[] keywords = null;
	KeywordsFlow keywordsFlow;
	private TextView tittle;
	private RelativeLayout topTittle;
	private LinearLayout editLayout;
	RadioButton author_search_img,circle_search_img;
	RadioGroup group_rad;
	View fl_banner;
	private RelativeLayout errorLayout;
	AQuery ajaxQuery;
	RefleshListView user_listview;
	UserListAdapter searchAdapter;
	List<UserListBean> user_list;
	/**
	 * Last text searched in each tab, so that switching tabs can put it back into the edit box and
	 * decide whether to show results or the keyword cloud.
	 */
	String circleContent="";
	String userContent="";
	 //热门关键词
	String[] keyWordInit = { "奶粉", "护肤品", "待产包", "代购", "公婆","月子", "幼儿园", "蛋糕" };

	@Override
	public void onClick(View v) {
		//按照搜索按钮或者关键词
		if (v instanceof TextView) {
			EventReporter.reportEvent(Search.this, "search_recentwords");
			keyword= ((TextView)v).getText().toString().trim();
			search_edit.setText(keyword);
			search_edit.setSelection(keyword.length());
			// A tapped keyword always restarts from page 1 with emptied lists, unlike the search
			// button, which may keep the current pages.
			if (tag == 0) {
				PAGENOW = 1;
				posts_list.clear();
				posts_list2.clear();
				if("mmq".equals(site)){
					mmqPostsQuery(keyword,true);
				}else{
					postsQuery(keyword,true);
				}
			}else if (tag == 1) {
				USERPAGENOW = 1;
				user_list.clear();
				userQuery(keyword,true);
			}
		}else if (v == search_btn) {
			// Hides the soft keyboard from whichever view has focus before searching.
			if (this.getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// A visible dialogbody means a refresh request is still pending, so a second tap is
			// refused with a toast instead of sending a duplicate request.
			if (dialogbody.getVisibility() == View.VISIBLE) {
				ToastUtil.show(this, "休息下吧~");
				return;
			}
			keyword = search_edit.getText().toString().trim();
			if (keyword.length() < 1) {
				ToastUtil.show(this, "请输入关键字");
				return;
			}
			//搜索按钮
			if (tag == 0) {
				// The same text as the last topic search keeps the lists and PAGENOW, so the
				// request fetches the following page and appends it. For example, after page 1
				// loads PAGENOW is 2, and pressing search again with unchanged text requests page
				// 2.
				if (!keyword.equals(circleContent)) {
					PAGENOW = 1;
					posts_list.clear();
					posts_list2.clear();
				}
				if("mmq".equals(site)){
					adapter2.notifyDataSetChanged();
					mmqPostsQuery(keyword,true);
				}else{
					adapter.notifyDataSetChanged();
					postsQuery(keyword,true);
				}
			}else if (tag == 1) {
				// The user tab always resets to page 1 and an empty list.
				USERPAGENOW = 1;
				user_list.clear();
				userQuery(keyword,true);
			}
		}else if (v == back_img) {
			finish();
		}
	}
	
	//默认关键词
	static void feedKeywordsFlow(KeywordsFlow keywordsFlow, String[] arr) {
		// Picks up to 7 distinct random keywords from arr and stores the count in the static
		// KeywordsFlow.maxShow. For example, 8 entries give 7 shown and 3 entries give all 3 in
		// random order. A null arr adds nothing and leaves maxShow as it was.
		if(arr!=null){
			Random random = new Random();
			boolean[] used = new boolean[arr.length];
			int ran = 0;
			if(arr.length<=7){
				KeywordsFlow.maxShow=arr.length;
			}else{
				KeywordsFlow.maxShow=7;
			}
			// The retry loop always ends, because maxShow never exceeds arr.length and so an
			// unused index remains. An empty array sets maxShow to 0, and nextInt is never
			// reached.
			for (int i = 0; i < KeywordsFlow.maxShow; i++) {
					do {
						// 获取随机的索引
						ran = random.nextInt(arr.length);
					} while (used[ran]);
					used[ran] = true;
					String tmp = arr[ran];
					keywordsFlow.addKeyword(tmp);			
					}
		}				
	}

	
	/**
	 * Local store of ads under the position key "search_bottom"; it feeds the cached path of
	 * initAd and is rewritten by Addate.
	 */
	AdDao ads ; 
	/**
	 * 广告接口回调
	 */
	public void Addate(String url, String json,
			AjaxStatus status) {
		// AQuery calls this by name from GetAd. On an ok status it wipes the cached ads and stamps
		// the refresh time before parsing, so initAd treats the cache as fresh for 15 minutes even
		// if the parsed list is empty.
		if(json!=null&&JsonResponseUtil.isStatusOk(json)){
			ads.deleteAds("search_bottom","");
			PrefsUtil.putValues(this, new String[]{"ad_updatesearch_time",System.currentTimeMillis()+""});
			
			// Replaces ad_list with a new list, so a running cache query in initAd may fill the
			// earlier list object.
			ad_list = new BeanJsonParser<AdBean>(AdBean.class).parseDataList(json);
			
			if (ad_list!=null&&ad_list.size() > 0) {
				String pv_code=ad_list.get(0).getPv_code();
				// The impression report is keyed by the first ad's pv_code followed by the uid.
				String md5id=pv_code+uid;
				ShareHelper.requestGet(this, md5id);
				// Stores the ads in the background and shows the banner without waiting for that
				// write.
				new SaveSearchAdsTask(this).execute(ad_list);
				loadAdImg();
			}
		}
	}
	
	private void initAd(){
		// A missing or empty timestamp means no ad has ever been fetched, so the network is used.
		ad_update_time=PrefsUtil.getValue(this, "ad_updatesearch_time");
		if(ad_update_time==null||"".equals(ad_update_time)){
			GetAd();
			return;
		}
		long last = Long.valueOf(ad_update_time);
		// 900000 ms is 15 minutes. A refresh 10 minutes ago (600000 ms) reads the cache; one 20
		// minutes ago fetches again.
		if(System.currentTimeMillis()-last<=900000L){//数据在缓存内
			
			// The database read runs off the UI thread. onPostExecute runs on the UI thread, where
			// it may touch ad_list and the banner views.
			new AsyncTask<Void, Void, List<AdBean>>(){ //异步查询缓存的广告
				@Override
				protected List<AdBean> doInBackground(Void... params) {
					return ads.queryAds("search_bottom","");
				}

				@Override
				protected void onPostExecute(List<AdBean> result) {
					// ad_list is emptied in place first, so an empty cache leaves no old ad as the
					// click target for the next banner load.
					ad_list.clear();
					if(result!=null){
						ad_list.addAll(result);
						if(ad_list.size()>0){
							String pv_code=ad_list.get(0).getPv_code();
							String md5id=pv_code+uid;
							ShareHelper.requestGet(Search.this, md5id);
							loadAdImg();
						}
					}
					super.onPostExecute(result);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
			}.execute();
			
		}else{
			GetAd() ;
		}
	}
	
	public void GetAd(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("source", "1");
		// The timestamp goes into the signed parameters; the token is computed last over
		// everything put before it.
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("position", "search_bottom");
		params.put("token", SignUtil.sign(params));
		// The last argument names the callback method, which AQuery finds on this activity by
		// reflection, so renaming Addate breaks the response path.
		ajaxQuery.ajax(
				"http://api.example/circle_cdc/v1_0_0/api/circle/ad_get.php",
				params, String.class, this, "Addate");
	}
	
	public void loadAdImg() {
		// Requires a non-empty ad_list; both callers check its size. The first ad supplies the
		// image and becomes the click target.
		String url=ad_list.get(0).getAttrcontent();
		click_adb=ad_list.get(0);
		// A bitmap cached under this URL is shown at once; otherwise the branch below downloads it
		// and caches it.
		Bitmap bitmap=ShareHelper.loadCachedBitmap(url);
		if(bitmap!=null){
			// The aspect ratio sets the image's height from its width. For example, a 640×100
			// image gives 0.156.
			float rate = (float) bitmap.getHeight()/bitmap.getWidth();
			ajaxQuery.id(iv_banner).image(bitmap,rate);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setDuration(1000l);
			iv_banner.startAnimation(alphaAnimation);
			iv_banner.setVisibility(View.VISIBLE);
			fl_banner.setVisibility(View.VISIBLE);
		}else{
			ajaxQuery.ajax(url, Bitmap.class, new AjaxCallback<Bitmap>(){
				@Override
				public void callback(String url, Bitmap bitmap, AjaxStatus status) {
					if(bitmap!=null){
						try {
							// A failed cache write is only logged; the downloaded banner is still
							// shown.
							ShareHelper.saveBitmapByMd5(ad_list.get(0).getAttrcontent(), bitmap);
						} catch (IOException e) {
							e.printStackTrace();
						}
						float rate = (float) bitmap.getHeight()/bitmap.getWidth();
						ajaxQuery.id(iv_banner).image(bitmap,rate);
						AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
						alphaAnimation.setDuration(1000l);
						iv_banner.startAnimation(alphaAnimation);
						iv_banner.setVisibility(View.VISIBLE);
						fl_banner.setVisibility(View.VISIBLE);
					}
					
				}
			});
		}
		
	}
	
	public HashMap<String, SoftReference<Bitmap>> cacheImgs = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 打开广告连接
	 */
	void go_to(int type, AdBean ab) {
		// Dispatches on the ad's type code. Type 1 opens a board list, 2 opens a post detail, 3, 5
		// and 6 open MainFrame with a jump code, and 7 opens the ad link in an external viewer.
		// Any other code does nothing.
		switch (type) {
		case 1:					//将这三个参数传递给下一界面
			String pfid = ab.getFid(), pfName = ab.getFname();
			String siteflag = ab.getSiteflag();
			// The site flag chooses the screen: "tlq" goes to SameCirclePosts with the name under
			// "ffname", "mmq" to CirclePostsList, and any other flag to PostsList with the site
			// passed along.
			if (siteflag.equals("tlq")) {
				//点击话题跳转到的界面
				Intent intent1 = new Intent(this, SameCirclePosts.class);
				intent1.putExtra("fid", pfid);
				intent1.putExtra("ffname", pfName);
				ActivityStackManager.getInstance().startActivity(this, intent1);
			}else if(siteflag.equals("mmq")){
				//妈妈圈
				Intent intent = new Intent(this, CirclePostsList.class);
				intent.putExtra("fid", pfid);
				intent.putExtra("fidName", pfName);
				ActivityStackManager.getInstance().startActivity(this, intent);
			}else{
				//点击话题跳转到的界面
				Intent intent = new Intent(this, PostsList.class);
				intent.putExtra("fid", pfid);
				intent.putExtra("fidName", pfName);
				intent.putExtra("site", siteflag);
				ActivityStackManager.getInstance().startActivity(this, intent);
			}
			break;
		case 2:
			String site_flag = ab.getSiteflag();
			String itemfid = ab.getFid(), itemTid = ab.getTid();
			// The same three-way split for a single post: "mmq" goes to CirclePostDetail, "tlq" to
			// SameCircleDetail, and others to PostsDetail; only the last two receive the site.
			if (site_flag.equals("mmq")) {
				Intent i = new Intent(this, CirclePostDetail.class);
				i.putExtra("fid", itemfid);
				i.putExtra("tid", itemTid);
				ActivityStackManager.getInstance().startActivity(this, i);
			}else{
				if (site_flag.equals("tlq")) {
					Intent i = new Intent(this, SameCircleDetail.class);
					i.putExtra("tid", itemTid);
					i.putExtra("fid", itemfid);
					i.putExtra("site", site_flag);
					ActivityStackManager.getInstance().startActivity(this, i);
				} else {
					Intent i = new Intent(this, PostsDetail.class);
					i.putExtra("fid", itemfid);
					i.putExtra("tid", itemTid);
					i.putExtra("site", site_flag);
					ActivityStackManager.getInstance().startActivity(this, i);
				}
			}
			break;

		case 3:
			// The static timesLimit is set before MainFrame starts; each case pairs its own value
			// with its jump code.
			MMApplication.timesLimit = 0;
			Intent intent = new Intent(this, MainFrame.class);
			intent.putExtra("jump", 16);
			ActivityStackManager.getInstance().startActivity(this, intent);
			break;

		case 5:
			MMApplication.timesLimit = 2;
			Intent intent1 = new Intent(this, MainFrame.class);
			intent1.putExtra("jump", 17);
			ActivityStackManager.getInstance().startActivity(this, intent1);
			break;

		case 6:
			MMApplication.timesLimit = 3;
			Intent intent2 = new Intent(this, MainFrame.class);
			intent2.putExtra("jump", 18);
			ActivityStackManager.getInstance().startActivity(this, intent2);
			break;

		case 7:
			// 打开网页
			Uri uri = Uri.parse(ab.getAdlink());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				// No app can open this link, so the click is ignored.
			}
			break;


		default:
			break;
		}
	}

	/**
	 * Created here so that initAd's cached path can clear and fill the list without a null check;
	 * Addate replaces it.
	 */
	List<AdBean> ad_list=new ArrayList<AdBean>();
	/**
	 * Becomes true once any search page has arrived, so setBannerGone plays the fade-out only once
	 * per ad load.
	 */
	boolean isLoad=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		EventReporter.reportEvent(Search.this, "search_searchtopic");
		// init binds every view and creates the lists, so it must run before the listeners and the
		// topic check below.
		init();
		boolean haskey=getIntent().getBooleanExtra("haskey", false);
		iv_banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click reports the ad's click_code joined with the uid, then navigates by the
				// ad's numeric type.
				if(click_adb!=null&&click_adb.getType()!=null){
					int type =  Integer.valueOf(click_adb.getType());
					String pv_code = click_adb.getClick_code();
					String md5id=pv_code+uid;
					ShareHelper.requestJson(Search.this, md5id);
					// 点击量统计
					go_to(type, click_adb);
					// 跳转处理
				}
			}
		});
		// When opened with a topic, the edit row and tabs are hidden and the search runs at once
		// through the button path. Setting non-empty text does not reach the empty-text branch of
		// the watcher, and no banner ad is loaded on this path.
		if(haskey){		//带话题进入时直接搜索
			search_edit.setText(getIntent().getStringExtra("topic"));
			editLayout.setVisibility(View.GONE);
			group_rad.setVisibility(View.GONE);
			tittle.setVisibility(View.VISIBLE);
			tittle.setText("搜话题");
			onClick(search_btn);
		}else{
			initAd();
		}
	}

	float touchDownX,touchUpX;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Swipe detection on the keyword cloud: a release more than 10 px right of the press
		// reshuffles the cloud with startFlow(2), more than 10 px left with startFlow(1). Smaller
		// moves change nothing. Returning true consumes every event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX=event.getX();
			break;
		case MotionEvent.ACTION_UP:			//左移右移
			touchUpX=event.getX();
			if(touchUpX-touchDownX>10){
				keywordsFlow.clearFlow();
				feedKeywordsFlow(keywordsFlow, keywords);
				keywordsFlow.startFlow(2);
			}else if(touchUpX-touchDownX<-10){
				keywordsFlow.clearFlow();
				feedKeywordsFlow(keywordsFlow, keywords);
				keywordsFlow.startFlow(1);
			}
			break;
		}
		return true;
	}
	
	/**
	 * Page counter for user search, kept apart from PAGENOW so that the two tabs page
	 * independently.
	 */
	int USERPAGENOW = 1;

	void init() {
		
		ads = new AdDao(this);
		uid = PrefsUtil.getUserValue(this, "uid");
		hash = PrefsUtil.getUserValue(this, "hash");
		username = PrefsUtil.getUserValue(this, "username");
		

		dialogbody = (LinearLayout) findViewById(R.id.lin_dialog_body);
		dialogbody.setVisibility(View.GONE);
		loadDialog = new LoadDialog(this);


		// With no history yet, both tab histories are seeded with keyWordInit. keywords stays null
		// here until the watcher or a search response reloads it.
		keywords = PrefsUtil.getHistoryKeys(this, null,"searchCirclekey");
		if (keywords == null) {
			for (String s : keyWordInit) {
				PrefsUtil.addHistoryKey(this, s, "searchCirclekey");
				PrefsUtil.addHistoryKey(this, s, "searchUserkey");
			}
		}

		ajaxQuery = new AQuery(this);
		posts_list = new ArrayList<PostsListBean>();
		posts_list2 = new ArrayList<CirclePostListBean>();
		user_list = new ArrayList<UserListBean>();

		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);

		// srchfid limits a topic search to one board when present; it is sent as an empty string
		// when absent.
		srchfid = getIntent().getStringExtra("fid");
		fidName = getIntent().getStringExtra("fidName");
		site = getIntent().getStringExtra("site");
		adapter = new PostsListAdapter(this, this, posts_list);
		adapter2 = new CirclePostAdapter(this, this, posts_list2);
		adapter2.setSortKey("2");
		searchAdapter= new UserListAdapter(this, this, user_list,
				new UserListAdapter.OnClickLether() {
					@Override
					public void onClick(UserListBean bean,boolean follow) {
						// Records the tapped row's index for addAttention and cancleAttention to
						// read. indexOf returns the first element equal to bean.
						position = user_list.indexOf(bean);
						if(follow){
							addAttion(bean);
						}else{//取消关注
							cancleAttion(bean);
						}
					}
				});
		user_listview = (RefleshListView) findViewById(R.id.search_list);
		posts_listview = (RefleshListView) findViewById(R.id.list_detail);
		
		// The topic adapter and click handler are fixed here from site; every later load and tap
		// takes the same branch.
		if ("mmq".equals(site)) {				//根据站点设置列表的适配器和点击事件
			posts_listview.setAdapter(adapter2);
			posts_listview.setOnItemClickListener(mmqOnListener);
		} else {
			posts_listview.setAdapter(adapter);
			posts_listview.setOnItemClickListener(sameOnListener);
		}
		user_listview.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// Load-more reuses the last searched keyword with isRefresh false, so no busy
				// overlay is shown and the next page is appended.
				userQuery(keyword,false);
			}
		});
		user_listview.setAdapter(searchAdapter);
		user_listview.setOnItemClickListener(userOnListener);
		posts_listview.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
			public void onLoadMore() {
				if("mmq".equals(site)){
					mmqPostsQuery(keyword,false);
				}else{
					postsQuery(keyword,false);
				}
			}
		});

		keyword_lay = (LinearLayout) findViewById(R.id.keyword_lay);
		keywordsFlow = (KeywordsFlow) findViewById(R.id.keywordsFlow);
		// Swipes and keyword taps on the cloud both come back to this activity: taps reach onClick
		// as TextViews.
		keywordsFlow.setOnTouchListener(this);
		keywordsFlow.setOnItemClickListener(this);

		keywordsFlow.setDuration(800);


		tittle = (TextView) findViewById(R.id.tittle);
		search_edit = (EditText) findViewById(R.id.search_edit);
		// The watcher is attached before the radio button is checked, so a text change made while
		// switching tabs already reaches it.
		search_edit.addTextChangedListener(tw);
		topTittle = (RelativeLayout)findViewById(R.id.relative_title);
		errorLayout = (RelativeLayout) findViewById(R.id.ll_error);
		group_rad = (RadioGroup) findViewById(R.id.group_rad);
		group_rad.setOnCheckedChangeListener(this);
		author_search_img = (RadioButton) findViewById(R.id.author_search_img);
		circle_search_img = (RadioButton) findViewById(R.id.circle_search_img);
		// setChecked can fire onCheckedChanged, which uses search_edit and both list views, so it
		// must stay after those fields are assigned.
		circle_search_img.setChecked(true);
		editLayout = (LinearLayout) findViewById(R.id.search_edit_linearlayout);
		search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		iv_banner= (ImageView) findViewById(R.id.iv_banner);
		fl_banner=findViewById(R.id.fl_banner);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 reloads uid, hash and username from preferences, so later requests carry
		// the updated values.
		if(resultCode==2){
			uid = PrefsUtil.getUserValue(this, "uid");
			hash = PrefsUtil.getUserValue(this, "hash");
			username = PrefsUtil.getUserValue(this, "username");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 返回历史关键词
	 */
	TextWatcher tw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Only clearing the box acts: it returns the current tab to its keyword cloud. It
			// forgets that tab's last text, hides its results and loads its history, falling back
			// to keyWordInit. Typing alone never searches.
			if (s.length() == 0) {
				keyword_lay.setVisibility(View.VISIBLE);
				dialogbody.setVisibility(View.GONE);
				if(tag==0){
					circleContent="";
					posts_listview.setVisibility(View.GONE);
					keywords = PrefsUtil.getHistoryKeys(Search.this, null,"searchCirclekey");
				}else{
					userContent="";
					user_listview.setVisibility(View.GONE);
					keywords = PrefsUtil.getHistoryKeys(Search.this, null,"searchUserkey");
				}
				if (keywords == null) {
				       keywords = keyWordInit;
				 }
				keywordsFlow.clearFlow();
				feedKeywordsFlow(keywordsFlow, keywords);
				keywordsFlow.startFlow(2);
			}
		}
	};
	
	private void setBannerGone(){
		// The error layout is hidden on every successful page; the banner fades out only on the
		// first page after isLoad was reset.
		errorLayout.setVisibility(View.GONE);
		if(!isLoad){
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(1000l);
			iv_banner.startAnimation(alphaAnimation);
			iv_banner.setVisibility(View.GONE);
			fl_banner.setVisibility(View.GONE);
		}
		isLoad=true;
	}

	/**
	 * 话题搜索结果点击事件
	 */
	AdapterView.OnItemClickListener mmqOnListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions are shifted by one: row 1 maps to posts_list2 element 0.
			CirclePostListBean item = posts_list2.get(position - 1);
			Intent intent ;
			// A null or "mmq" site flag opens CirclePostDetail with fid; other flags open
			// PostsDetail with the item's sfid.
			if(item.getSiteflag()==null||"mmq".equals(item.getSiteflag())){
				intent = new Intent(Search.this, CirclePostDetail.class);
				intent.putExtra("fid", item.getFid());
			}else{
				intent = new Intent(Search.this, PostsDetail.class);
				intent.putExtra("fid", item.getSfid());
			}
			intent.putExtra("fname", fidName);
			intent.putExtra("tid", item.getTid());
			intent.putExtra("title", item.getSubject());
			intent.putExtra("views", item.getViews());
			intent.putExtra("replies", item.getReplies());
			intent.putExtra("authorid", item.getAuthorid());
			intent.putExtra("author", item.getAuthor());
			intent.putExtra("dateline", item.getDateline());
			intent.putExtra("site", item.getSiteflag());
			EventReporter.reportEvent(Search.this, "search_topicdetail");
			ActivityStackManager.getInstance().startActivity(Search.this, intent);
		}
	};
	
	/**
	 * 其他站点话题搜索结果点击事件
	 */
	AdapterView.OnItemClickListener sameOnListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PostsListBean item = posts_list.get(position - 1);
			Intent intent;
			intent = new Intent(Search.this, PostsDetail.class);
			intent.putExtra("fid", item.getFid());
			intent.putExtra("fname", fidName);
			intent.putExtra("tid", item.getTid());
			intent.putExtra("authorid", item.getAuthorid());
			intent.putExtra("author", item.getAuthor());
			intent.putExtra("title", item.getSubject());
			intent.putExtra("views", item.getViews());
			intent.putExtra("replies", item.getReplies());
			intent.putExtra("dateline", item.getDateline());
			// Unlike the other site's handler, this passes the activity's site rather than the
			// item's flag.
			intent.putExtra("site", site);
			EventReporter.reportEvent(Search.this, "search_topicdetail");
			ActivityStackManager.getInstance().startActivity(Search.this, intent);
		}
	};
	
	AdapterView.OnItemClickListener userOnListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The same one-row shift as the topic lists; this screen is started directly, not
			// through ActivityStackManager.
			UserListBean item = user_list.get(position - 1);
			Intent intent;
			intent = new Intent(Search.this, UserInfo.class);
			intent.putExtra("onesuid", item.getUid());
			intent.putExtra("onesname", item.getUsername());
			EventReporter.reportEvent(Search.this, "search_userdetail");
			startActivity(intent);
		}
	};
	
	/**
	 * TAG0-圈子搜索调接口方法
	 * @param isRefresh 是否刷新数据
	 */
	public void postsQuery(String k,boolean isRefresh) {
		// A refresh shows dialogbody, which also makes the search button refuse new taps.
		// Load-more keeps it hidden.
		if(isRefresh){
			dialogbody.setVisibility(View.VISIBLE);
		}else{
			dialogbody.setVisibility(View.GONE);
		}

		//查询前的界面设置
		circleContent=k;
		keyword_lay.setVisibility(View.GONE);
		posts_listview.setVisibility(View.VISIBLE);
		user_listview.setVisibility(View.GONE);
		//请求参数
		Map<String,String> params = new HashMap<String,String>();		
		params.put("uid", uid);
		params.put("site",site);	
		params.put("userpic","1");			
		params.put("srchfid",srchfid==null?"":srchfid);
		params.put("source", "1");
		params.put("page", PAGENOW+"");	
		params.put("perpage", PAGECOUNT+"");		
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("srchtxt", k);//KEY
		params.put("source", "1");
		// The token must be the last parameter so that it covers all the others.
		params.put("token", SignUtil.sign(params));
		// CityCodes.isSpecialCity(site) chooses which of the two hosts receives the search.
		String url=CityCodes.isSpecialCity(site)?
			"http://api-alt.example/circle_cdc/v1_0_0/api/circle/thread_search.php":
			"http://api.example/circle_cdc/v1_0_0/api/circle/thread_search.php";
		ajaxQuery.ajax(url,params,	String.class, this, "postsqueryCall");
	}
	public void postsqueryCall(String url, String json, AjaxStatus status) {
		// dialogbody and the list footer are reset first on every outcome, so a failed request
		// never leaves the screen looking busy.
		dialogbody.setVisibility(View.GONE);
		posts_listview.resetFooter();
		// The keyword enters the history even when the search fails, and the cloud's keywords are
		// reloaded from it.
		PrefsUtil.addHistoryKey(this, keyword,"searchCirclekey");
		keywords = PrefsUtil.getHistoryKeys(Search.this, null,"searchCirclekey");
		if (json != null&&!"null".equals(json)) {
			if(JsonResponseUtil.checkStatusWithToast(this, json, true)){
				EventReporter.reportEvent(Search.this, "search_searchtopicok");
				List<PostsListBean> newlist = new BeanJsonParser<PostsListBean>(PostsListBean.class).parseDataList(json);
				// A non-empty page hides the banner, appends the items, advances PAGENOW (for
				// example 3 to 4) and allows load-more. An empty page stops load-more and shows
				// one of two toasts, depending on whether earlier pages exist.
				if (newlist.size() != 0) {
					setBannerGone();
					posts_list.addAll(newlist);
					adapter.notifyDataSetChanged();
					PAGENOW++;
					posts_listview.setLoadMoreable(true);
				} else {
					if(posts_list.size()==0){//木有数据
						ToastUtil.show(this, "暂无数据");
					}else{//没有更多页数
						ToastUtil.show(this, "没有更多页数");
					}
					posts_listview.setLoadMoreable(false);
				}
			}else{
				ToastUtil.show(this, "搜索失败");
			}
		} else {
			ToastUtil.show(this, "搜索失败");
		}
	}
	
	/**
	 * Same flow as postsqueryCall for "mmq" results, except that failures and an empty first page
	 * show errorLayout instead of a toast.
	 */
	public void mmPostsqueryCall(String url, String json, AjaxStatus status) {
		dialogbody.setVisibility(View.GONE);
		posts_listview.resetFooter();
		PrefsUtil.addHistoryKey(this, keyword,"searchCirclekey");
		keywords = PrefsUtil.getHistoryKeys(Search.this, null,"searchCirclekey");
		if (json != null&&!"null".equals(json)) {
			if(JsonResponseUtil.checkStatusWithToast(this, json, true)){
				EventReporter.reportEvent(Search.this, "search_searchtopicok");
				List<CirclePostListBean> newlist = new BeanJsonParser<CirclePostListBean>(
						CirclePostListBean.class).parseDataList(json);
				if (newlist.size() != 0) {
					setBannerGone();
					posts_list2.addAll(newlist);
					adapter2.notifyDataSetChanged();
					PAGENOW++;
					posts_listview.setLoadMoreable(true);
				} else {
					if(posts_list2.size()==0){	//没有数据则加载错误界面
						errorLayout.setVisibility(View.VISIBLE);
					}else{
						ToastUtil.show(this, "没有更多页数");
					}
					posts_listview.setLoadMoreable(false);
				}
			}else{
				errorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 搜索圈子话题接口
	 */
	public void mmqPostsQuery(String circleContent,boolean isRefresh) {
		if(isRefresh){
			dialogbody.setVisibility(View.VISIBLE);
		}else{
			dialogbody.setVisibility(View.GONE);
		}
		// The parameter shadows the field, hence the explicit this; a later tab switch puts this
		// text back.
		this.circleContent = circleContent;
		keyword_lay.setVisibility(View.GONE);
		posts_listview.setVisibility(View.VISIBLE);
		user_listview.setVisibility(View.GONE);

		//请求参数
		Map<String,String> params = new HashMap<String,String>();
		params.put("site",site);
		params.put("fid",srchfid==null?"":srchfid);
		params.put("type","all");
		// uid is sent only when it is not the empty string. This request uses "fid" and "keywords"
		// where postsQuery uses "srchfid" and "srchtxt".
		if(!"".equals(uid)){
			params.put("uid", uid);
		}
		params.put("page", PAGENOW+"");
		params.put("perpage", PAGECOUNT+"");
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("keywords", circleContent);//KEY
		params.put("source", "1");
		params.put("token", SignUtil.sign(params));

		ajaxQuery.ajax("http://api.example/circle_cdc/v1_0_0/api/circle/mmq_search_thread_list.php",params, String.class, this,
				"mmPostsqueryCall");
	}

	/**
	 * 搜索用户
	 */
	public void userQuery(String content,boolean isRefresh){
		if(isRefresh){
			dialogbody.setVisibility(View.VISIBLE);
		}else{
			dialogbody.setVisibility(View.GONE);
		}
		this.userContent=content;
		keyword_lay.setVisibility(View.GONE);
		posts_listview.setVisibility(View.GONE);
		user_listview.setVisibility(View.VISIBLE);
		//请求参数
			Map<String,Object> params = new HashMap<String,Object>();	
			params.put("uid", uid);
			params.put("username", userContent);//KEY
			params.put("appkey", "mamaquan");
			params.put("is_attention","1");
			// USERPAGENOW is read here and only advanced in userqueryCall after a non-empty page.
			params.put("page", USERPAGENOW+"");	
			params.put("perpage", PAGECOUNT+"");		
			params.put("t", PrefsUtil.getTimestamp(this));
			params.put("source", "1");
			params.put("token", SignUtil.signObjects(params));
			ajaxQuery.ajax("http://user.example/api/app/api/user_search.php",params, String.class, this, "userqueryCall");
	}
	public void userqueryCall(String url, String json, AjaxStatus status) {
		dialogbody.setVisibility(View.GONE);
		user_listview.resetFooter();
		// Records the keyword in the user-tab history regardless of the outcome.
		PrefsUtil.addHistoryKey(this, keyword,"searchUserkey");
		keywords = PrefsUtil.getHistoryKeys(Search.this, null,"searchUserkey");
		if (json != null&&!"null".equals(json)) {
			// When the status check fails, nothing happens beyond the reset above.
			if(JsonResponseUtil.checkStatusWithToast(this, json, true)){
				EventReporter.reportEvent(Search.this, "search_searchuserok");
				List<UserListBean> newlist = new BeanJsonParser<UserListBean>(
						UserListBean.class).parseDataList(json);
				if (newlist.size() != 0) {
					setBannerGone();
					user_list.addAll(newlist);
					searchAdapter.notifyDataSetChanged();
					USERPAGENOW++;
					user_listview.setLoadMoreable(true);
				} else {
					if(user_list.size()==0){	//没有数据
						ToastUtil.show(this, "没有该用户");
					}else{
						ToastUtil.show(this, "没有更多页数");
					}
					user_listview.setLoadMoreable(false);
				}
			}
		} else {
			ToastUtil.show(this, "搜索失败");
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
		case R.id.author_search_img:
			// On the first switch to the user tab, isLoad is reset and the ad reloaded so the
			// banner can show again. flag then stays false, so this happens once per activity.
			if(flag){
				isLoad=false;
				initAd();
			}
			flag=false;
			EventReporter.reportEvent(Search.this, "search_searchuser");
			// tag is set before initKeyContent because the watcher, fired when the text is set,
			// reads tag to choose which history to load.
			tag = 1;
			initKeyContent("searchUserkey", user_listview,userContent);
			break;
		case R.id.circle_search_img:
			tag = 0;
			EventReporter.reportEvent(Search.this, "search_labletopic");	
			initKeyContent("searchCirclekey", posts_listview,circleContent);
			// If topic results already exist, the banner is hidden so it does not sit above them.
			if((posts_list!=null&&posts_list.size()!=0)||(posts_list2!=null&&posts_list2.size()!=0)){
				setBannerGone();
			}
			break;
		}
	}
	
	public boolean flag = true;
	private void initKeyContent(String k,View v,String content){
		// Puts back the tab's last searched text and puts the caret after it.
		search_edit.setText(content);
		if(content!=null&&content.length()>0){
			search_edit.setSelection(content.length());
		}
		setViewVisibility(v, content);
	}

	private void setViewVisibility(View v,String content){
		// Both lists are hidden first; then v shows only when content is non-empty, and the
		// keyword cloud shows otherwise.
		posts_listview.setVisibility(View.GONE);
		user_listview.setVisibility(View.GONE);
		if(content!=null&&!"".equals(content)){
			v.setVisibility(View.VISIBLE);
			keyword_lay.setVisibility(View.GONE);
		}else{
			v.setVisibility(View.GONE);
			keyword_lay.setVisibility(View.VISIBLE);
		}
	}

	/*** 关注用户 */
	void addAttion(UserListBean uBean) {
		loadDialog.show();
		loadDialog.setMessage("关注中...");
			Map<String, String> params = new HashMap<String, String>();
			// Credentials are added only when uid is not empty; the token is signed last over the
			// final parameter set.
			if(!"".equals(uid)){
				params.put("uid", uid);
				params.put("hash", hash);
				params.put("my_name", username);
			}
			params.put("friend_id", uBean.getUid());
			params.put("friend_name", uBean.getUsername());
			params.put("t", PrefsUtil.getTimestamp(this));
			params.put("source", "1");
			params.put("token", SignUtil.sign(params));
			ajaxQuery.ajax("http://api.example/circle_cdc/v1_0_0/api/circle/mmq_attention_add.php",
					params, String.class, this, "addAttention");
	}

	public void addAttention(String url, String json, AjaxStatus status) {
		if(loadDialog.isShowing()){
			loadDialog.dismiss();
		}
		if (json == null) {
			ToastUtil.showNetworkError(this);
		}else if(JsonResponseUtil.checkStatusWithToast(this, json, true)){
			// Uses the position captured when the row was tapped, so it must still point at the
			// same user when the response arrives. The updated bean is put back at that same index
			// before the adapter refreshes.
			UserListBean bean  = user_list.get(position);
			bean.setIs_attention("1");
			user_list.remove(position);
			user_list.add(position, bean);
			searchAdapter.notifyDataSetChanged();
		}			
	}
	
	/*** 取消关注用户 */
	void cancleAttion(UserListBean uBean) {

		loadDialog.show();
		loadDialog.setMessage("取消中...");
		Map<String, String> params = new HashMap<String, String>();
		if(!"".equals(uid)){
			params.put("uid", uid);
			params.put("hash", hash);
		}
		params.put("friend_id", uBean.getUid());
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		params.put("token", SignUtil.sign(params));
		ajaxQuery.ajax("http://api.example/circle_cdc/v1_0_0/api/circle/mmq_attention_cancel.php",
				params, String.class, this, "cancleAttention");
	}

	public void cancleAttention(String url, String json,AjaxStatus status) {
		if(loadDialog.isShowing()){
			loadDialog.dismiss();
		}
		if (json == null) {
			ToastUtil.showNetworkError(this);
		}else if(JsonResponseUtil.checkStatusWithToast(this, json, true)){	
			// Mirrors addAttention: marks the same row as not followed, keeps it at its index and
			// refreshes the list.
			UserListBean bean  = user_list.get(position);
			bean.setIs_attention("0");
			user_list.remove(position);
			user_list.add(position, bean);
			searchAdapter.notifyDataSetChanged();
		}		
	}
}
