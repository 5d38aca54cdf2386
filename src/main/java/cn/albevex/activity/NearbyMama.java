/*
 * Shows a paged, pull-to-refresh list of users near the device's coordinates and lets the viewer
 * follow or unfollow each one. onCreate reuses coordinates cached in MMApplication when both are
 * nonzero; otherwise it starts the location client, whose listener triggers the first load.
 * getDataList sends a signed GET with latitude, longitude and PAGE, and reqcallback merges the
 * results into the shared list according to tag (1 replaces, 2 appends) and advances PAGE. Follow
 * and unfollow taps store the row index in position so their response callbacks can flip
 * is_attention on that same bean.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.albevex.adapter.NearlyMamaAdapter;
import cn.albevex.bean.NearlyMamaBean;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.ErrorPopupHelper;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ResultCallback2;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.RefleshListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近美妈
 *
 */
public class NearbyMama extends BaseActivity implements
		android.widget.AdapterView.OnItemClickListener {
	/**
	 * Row index of the last follow or unfollow tap. Both response callbacks read it, so it must be
	 * set before the request goes out; it stays -1 until the first tap.
	 */
	int position = -1;
	/**
	 * Next page to request, starting at 1. Only a successful non-empty response increments it;
	 * pull-down refresh and a login result reset it to 1.
	 */
	int PAGE = 1;

	AQuery ajaxQuery;

	String uid, hash,username;
	String bb_birthday;
	// 百度定位经纬度
	double latitude, longitude;
	ImageView back_img;
	LoadDialog loadDialog;
	List<NearlyMamaBean> list;
	NearlyMamaAdapter adapter;
	RefleshListView listview;
	// 1，去顶部刷新，2，去底部刷新
	int tag=1;
	LinearLayout dialogbody;//加载过程的布局
	/**
	 * 提示布局
	 */
	View promt_lay;
	// 百度定位所需
	LocationClient mLocClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_nearbymama);
		EventReporter.reportEvent(this, "square_nearbydetail");
		// init must run first, because getDataList and the location listener both use the views,
		// adapter and uid it sets up.
		init();
		//取application保存的经纬度 如果没有  定位 再请求
		if (MMApplication.latitude != 0
				&& MMApplication.longitude != 0) {
			// Both cached coordinates must be nonzero to skip locating; a single zero falls
			// through to a fresh location request.
			this.latitude = MMApplication.latitude;
			this.longitude = MMApplication.longitude;
			getDataList(true);
		} else {
			// 定位坐标
			mLocClient = new LocationClient(this);
			// The listener is registered before start so the first fix reaches local_lis, and that
			// listener, not onCreate, issues the first data load.
			mLocClient.registerLocationListener(local_lis);
			setLocationOption();
			mLocClient.start();
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mLocClient is only created when no cached coordinates existed, hence the null check.
		if (mLocClient != null)
			mLocClient.stop();
	}
	/**
	 * 初始化
	 */
	void init() {
		loadDialog = new LoadDialog(this);
		uid = PrefsUtil.getString(NearbyMama.this, "uid");
		hash = PrefsUtil.getString(NearbyMama.this, "hash");
		username = PrefsUtil.getString(NearbyMama.this, "username");
		dialogbody=(LinearLayout) findViewById(R.id.dialogbody);
		promt_lay = findViewById(R.id.prompt_lay);
		ajaxQuery = new AQuery(this);
		listview = (RefleshListView) findViewById(R.id.refleshListView);
		// Refresh restarts from page 1 with tag 1 so reqcallback replaces the rows instead of
		// appending; false keeps the full-screen loading body hidden.
		listview.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				tag=1;
				PAGE = 1;
				getDataList(false);
			}
		});
		// Load-more keeps PAGE as the last successful response left it and sets tag 2 so the
		// results are appended.
		listview.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				tag=2;
				getDataList(false);
			}
		});
		list = new ArrayList<NearlyMamaBean>();
		// The adapter shares this list instance, so each change to list followed by
		// notifyDataSetChanged shows in the rows. Its callbacks store the tapped row index before
		// sending the request.
		adapter = new NearlyMamaAdapter(this, NearbyMama.this, list,
				new AddAndCancleAttion() {
					@Override
					public void addAttion(NearlyMamaBean bean, int postion) {
						NearbyMama.this.position = postion;
						NearbyMama.this.addAttion(bean);
					}

					@Override
					public void cancleAttion(NearlyMamaBean bean, int postion) {
						NearbyMama.this.position = postion;
						NearbyMama.this.cancleAttion(bean);
					}
				});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		errorView = findViewById(R.id.network_error);
		erroeMessageUtil = new ErrorPopupHelper(this);
		// Retry from the error popup reloads when coordinates are known; otherwise it restarts
		// location so that local_lis issues the load.
		erroeMessageUtil.setResultCallback(new ResultCallback2() {
			@Override
			public void Result() {
				if (latitude != 0
						&& longitude != 0) {
						getDataList(true);
				}else{
					mLocClient.start();
				}
			}
		});
	}

	private View errorView;
	ErrorPopupHelper erroeMessageUtil;
    /**
     * Hides the error view and shows the list before each load. The loading body is shown only for
     * initial or full reloads, and reqcallback hides it again.
     */
    private void SetDialogVisibity(boolean isDialoBody){
		listview.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		if(isDialoBody){
			dialogbody.setVisibility(View.VISIBLE);
		}
    
    }
	/**
	 * 多一个我关注的人
	 * 
	 * @param bean
	 */
	void addAttion(NearlyMamaBean bean) {
		loadDialog.show();
		loadDialog.setMessage("关注中...");
		Map<String, String> attMap = new HashMap<String, String>();
		// Account fields are sent only when a uid is stored. The token is computed from the map
		// once every other field is in, and is then added to it.
		if (!"".equals(uid)) {
			attMap.put("uid", uid);
			attMap.put("hash", hash);
			attMap.put("my_name",username);
		}
		attMap.put("friend_id", bean.getUid());
		attMap.put("friend_name", bean.getUsername());
		attMap.put("t", PrefsUtil.getRequestTime(this));
		attMap.put("source", "1");
		String newurl = SignUtil.makeToken(attMap);
		attMap.put("token", newurl);
		// 请求网络第一参数是请求链接，第二参数是请求参数，第三个参数是返回类型，第四个参数是上下文,第五个参数是请求回调，或者一部调用存在的函数的名称
		ajaxQuery.ajax("http://api.app.example/v1_0_0/attention_add.php", attMap, String.class, this,
				"addAttention");
	}

	/**
	 * 取消关注
	 * 
	 * @param bean
	 */
	void cancleAttion(NearlyMamaBean bean) {
		loadDialog.show();
		loadDialog.setMessage("取消中...");
		Map<String, String> attMap = new HashMap<String, String>();
		if (!"".equals(uid)) {
			attMap.put("uid", uid);
			attMap.put("hash", hash);
		}
		attMap.put("friend_id", bean.getUid());
		attMap.put("t", PrefsUtil.getRequestTime(this));
		attMap.put("source", "1");
		String newurl = SignUtil.makeToken(attMap);
		attMap.put("token", newurl);
		ajaxQuery.ajax("http://api.app.example/v1_0_0/attention_cancel.php", attMap, String.class, this,
				"cancleAttention");
	}

	/**
	 * 添加关注
	 */
	public void addAttention(String url, String json, AjaxStatus status) {
		// 关闭dialog
		if (loadDialog.isShowing())
			loadDialog.dismiss();
		if (json != null) {
			// On a successful status the bean at the stored position is marked followed ("1") and
			// put back at the same index before the adapter redraws. A null body means no
			// response, and only a network error toast is shown.
			boolean isStatus=JsonResponseUtil.checkStatusWithToast(this, json, true);
			if (isStatus) {
				// 数据替换
				NearlyMamaBean bean = list.get(position);
				bean.setIs_attention("1");
				list.remove(position);
				list.add(position, bean);
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showNetworkError(this);
		}
	}

	/**
	 * 取消关注的回调
	 */
	public void cancleAttention(String url, String json, AjaxStatus status) {
		// 关闭dialog
		if (loadDialog.isShowing())
			loadDialog.dismiss();
		if (json != null) {
			boolean isStatus = JsonResponseUtil.checkStatusWithToast(this, json, true);
			if (isStatus) {
				// Mirror of addAttention: marks the bean at position as not followed ("0").
				NearlyMamaBean bean = list.get(position);
				bean.setIs_attention("0");
				list.remove(position);
				list.add(position, bean);
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showNetworkError(this);
		}
	}

	/**
	 * 从网络获取数据集合
	 */
	void getDataList(boolean isDialog) {
		SetDialogVisibity(isDialog);
		String url ="";
        HashMap<String, String> params=new HashMap<String, String>();
        // Coordinates, uid and page go as query parameters that buildUrl signs into a GET URL,
        // unlike the follow calls, which pass a parameter map. Example: after page 1 has loaded,
        // the next load-more sends page=2.
        params.put("lat",latitude+"");
        params.put("lng",longitude+"");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("is_attention","1");
        params.put("uid", uid);
        params.put("page", PAGE+"");
        params.put("t", PrefsUtil.getRequestTime(NearbyMama.this));
        params.put("source", "1");
        url=SignUtil.buildUrl("http://um.app.example/api/app/api/user_lbs_v1.php",params);
        ajaxQuery.ajax(url, String.class, this, "reqcallback");
	}
	/**
	 * 定位监听
	 */
	BDLocationListener local_lis = new BDLocationListener() {
		@Override
		public void onReceivePoi(BDLocation location) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Runs for each fix the client reports at the 800 ms scan span. A 0.0 coordinate is
			// treated as a failed fix, and only a toast is shown.
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			if(latitude == 0.0 || longitude==0.0){
				ToastUtil.show(NearbyMama.this,"定位失败,下拉刷新试试~");
			}else{
				getDataList(true);
			}
			
		}
	};
	/**
	 * 设置定位属性
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		// bd09ll coordinates are what getDataList later sends as lat and lng.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		option.disableCache(true);
		option.setScanSpan(800);
		mLocClient.setLocOption(option);
	}

	/**
	 * 点击条目打开用户信息
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
		// Positions reported by the list view are one ahead of list: index 1 opens element 0.
		NearlyMamaBean bean = list.get(itemIndex - 1);
		Intent intent = new Intent(NearbyMama.this, UserInfo.class);
		intent.putExtra("onesuid", bean.getUid());
		intent.putExtra("onesname", bean.getUsername());
		startActivity(intent);
	}
	/**
	 * 网络回调
	 * 
	 * @param url
	 * @param json
	 * @param status
	 */
	public void reqcallback(String url, String json, AjaxStatus status) {
         // Loading indicators are reset first so that every outcome, errors included, ends the
         // refresh and footer state.
         dialogbody.setVisibility(View.GONE);
		listview.onRefreshComplete();
		listview.resetFooter();
		if (json != null) {
			// 得到类型状态
			boolean stusetype=JsonResponseUtil.checkStatusWithToast(NearbyMama.this, json, true);
			if(stusetype){
				// 解析json
				List<NearlyMamaBean> tempList = new BeanJsonParser<NearlyMamaBean>(
						NearlyMamaBean.class).parseDataList(json);
				// 解析出来有数据
				if (tempList.size() != 0) {
					// tag 1 clears the old rows before adding, and tag 2 appends. Example: a
					// refresh returns 10 rows, so list becomes those 10 and PAGE becomes 2; a
					// load-more then appends page 2's rows and PAGE becomes 3.
					if (tag == 1) {
						list.clear();
					}
					list.addAll(tempList);
					PAGE++;
					listview.setLoadMoreable(true);
					adapter.notifyDataSetChanged();
				} else {
					// 请求成功了,但是没有数据
					if (list.size() == 0)
						// list没有数据，显示提示
						erroeMessageUtil.setTitleAndContent(promt_lay, "附近的美妈将出现在这里", "好像暂时还没有哦，要不改天再来看看吧！");
					else {
						// An empty refresh over existing rows empties the list, while an empty
						// load-more leaves the rows as they are.
						if (tag == 1) {
							list.clear();
							adapter.notifyDataSetChanged();
						}
					}
				}
			}else{
				showError();
			}
		} else {
			showError();
		}
	}
	private void showError(){
		// The error state replaces the list only when nothing is shown yet; with rows already
		// displayed, a failed load leaves them visible.
		if(list.size()==0){
			erroeMessageUtil.showErrorState(listview, dialogbody, errorView);
		}
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 rereads the stored uid, hash and username and reloads from page 1, so
		// later requests use the new account.
		if (resultCode == 2) {
			uid = PrefsUtil.getString(NearbyMama.this, "uid");
			hash = PrefsUtil.getString(NearbyMama.this, "hash");
			username = PrefsUtil.getString(NearbyMama.this, "username");
			tag = 1;
			PAGE = 1;
			getDataList(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
