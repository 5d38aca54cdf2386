/*
 * Shows a paged, pull-to-refresh list of users who share the birthday passed in the launching
 * intent, and lets the viewer follow or unfollow them. onCreate wires the views and requests the
 * first page. getData builds the query from PAGENOW and PAGECOUNT, and dataajaxcallback appends
 * each non-empty page and advances PAGENOW, clearing the list first when isRefash is set. Follow
 * and unfollow go through FateSynchronized, which stores the row index in the shared position
 * field; the matching response handler later reads that field to update the same row. With no
 * stored uid a login screen opens instead, and its result code 2 reloads from page 1.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.SyngeneticLotAdapter;
import cn.albevex.bean.SyngeneticLotListBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.ErrorPopupHelper;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ResultCallback2;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.OnLoadMoreListener2;
import cn.albevex.view.OnRefreshListener2;
import cn.albevex.view.RefleshListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SyngeneticLot
 * @Description: 同生缘
 */
public class SyngeneticLot extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * One AQuery serves every request; each call names its handler by a string, so
	 * dataajaxcallback, cancleAttention and addAttention must keep that exact name and the
	 * (String, String, AjaxStatus) signature.
	 */
	AQuery ajaxQuery;
	/**
	 * 显示数据的List
	 */
	List<SyngeneticLotListBean> list;
	/**
	 * Bound to the same list instance that the callbacks mutate, so every change to list must be
	 * followed by notifyDataSetChanged.
	 */
	SyngeneticLotAdapter adapter;
	/**
	 * 分页条数
	 */
	public int PAGECOUNT = 20;
	/***
	 * 当前页码
	 */
	public int PAGENOW = 1;
	/**
	 * 分页总数
	 */
	@SuppressWarnings("unused")
	private int PAGETOTAL = 0;

	/**
	 * Hidden during the first request and made visible by dataajaxcallback, so only the loading
	 * body shows at first.
	 */
	RefleshListView listview;

	/** 获取当前登陆用户的uid **/
	String uid;
	/**
	 * Sent only with follow and unfollow requests, together with uid.
	 */
	String hash;
	String username;
	/*** 储存生日 **/
	String bb_birthday;

	/**
	 * Shown while a follow or unfollow request runs and dismissed by its callback.
	 */
	LoadDialog loadDialog;
	ErrorPopupHelper erroeMessageUtil; // 错误提示框

	/**
	 * Hidden at the start of every request by SetDialogVisibity and shown again only through
	 * showError.
	 */
	private View errorView; // 错误布局界面

	double latitude, longitude;// 经度纬度
	LocationClient mLocClient;

	/**
	 * Index into list of the row whose follow state is changing; -1 until a follow action sets it,
	 * and read by addAttention and cancleAttention when the response arrives.
	 */
	int position = -1;
	/**
	 * Set by pull-to-refresh and after login; the next non-empty page clears the old rows before
	 * appending and resets it to false.
	 */
	boolean isRefash = false;

	ImageView back_img;
	LinearLayout dialogbody;
	View promt_lay;//添加提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syngenetic_lot);
		EventReporter.reportEvent(SyngeneticLot.this, "square_samebirthdaydetail");
		init();
		/*** 请求数据 */
		getData(false);
	}

	void init() {
		loadDialog = new LoadDialog(this);
		// Birthday used as the query key; it is null if the extra is absent and is passed to the
		// request unchanged.
		bb_birthday = getIntent().getStringExtra("bb_birthday");

		// An empty uid is treated as "not logged in" by the follow code below.
		uid = PrefsUtil.getString(SyngeneticLot.this, "uid");
		hash = PrefsUtil.getString(SyngeneticLot.this, "hash");
		username = PrefsUtil.getString(SyngeneticLot.this, "username");

		dialogbody = (LinearLayout) findViewById(R.id.dialogbody);

		/** 设置标题 */
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("同生缘");

		ajaxQuery = new AQuery(SyngeneticLot.this);

		listview = (RefleshListView) findViewById(R.id.ll_pull_refresh_list);
		listview.setVisibility(View.GONE);
		
		promt_lay = findViewById(R.id.promt_lay);

		list = new ArrayList<SyngeneticLotListBean>();
		// FateSynchronized gives the adapter a way to report follow-button presses back to this
		// activity.
		adapter = new SyngeneticLotAdapter(SyngeneticLot.this, this, list,
				new FateSynchronized());

		listview.setAdapter(adapter);

		/**** 返回 **/
		back_img = (ImageView) findViewById(R.id.iv_back);
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listview.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onRefresh() {
				// Restarting at page 1 together with isRefash makes the next page replace, not
				// extend, the list.
				PAGENOW = 1;
				isRefash = true;
				getData(false);
			}
		});

		listview.setOnLoadMoreListener(new OnLoadMoreListener2() {
			@Override
			public void onLoadMore() {
				// Uses the current PAGENOW, which only advances after a non-empty page, so a
				// failed or empty load asks for the same page again.
				getData(false);
			}
		});
		listview.onRefreshComplete();
		listview.resetFooter();
		listview.setLoadMoreable(true);

		listview.setOnItemClickListener(this);

		errorView = findViewById(R.id.load_fail);
		erroeMessageUtil = new ErrorPopupHelper(this);
		// Retry from the error popup passes true so the loading body is shown while the request
		// runs.
		erroeMessageUtil.setResultCallback(new ResultCallback2() {
			@Override
			public void Result() {
				getData(true);
			}

		});

	}

	/***
	 * 获取同生缘列表
	 */
	public void getData(boolean isShow) {
		// Hides any earlier error view; the loading body is only shown when isShow is true.
		SetDialogVisibity(isShow);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("is_attention", "1");
		params.put("page", PAGENOW + "");
		params.put("perpage", PAGECOUNT + "");
		params.put("bb_birthday", bb_birthday);
		params.put("appkey", "YOUR_APP_KEY");
		params.put("source", "1");
		params.put("t", PrefsUtil.getTimestamp(SyngeneticLot.this));
		// Example: on the third page the request carries page "3" and perpage "20".
		String url = SignUtil.buildQueryUrl("http://um.app.example/api/app/api/user_same_birthday.php", params);
		ajaxQuery.ajax(url, String.class, this, "dataajaxcallback");
	}

	public void dataajaxcallback(String url, String object, AjaxStatus status) {
		// Loading and refresh states are reset before the result is examined, so the list never
		// stays in its loading state even when the request fails.
		dialogbody.setVisibility(View.GONE);
		listview.onRefreshComplete();
		listview.resetFooter();
		listview.setVisibility(View.VISIBLE);
		if (object != null) {
			if (JsonResponseUtil
					.checkStatusWithToast(SyngeneticLot.this, object, true)) {
				List<SyngeneticLotListBean> tlist = new BeanJsonParser<SyngeneticLotListBean>(
						SyngeneticLotListBean.class).parseDataList(object);
				if (tlist.size() != 0) {
					if (isRefash) {
						list.clear();
						isRefash = false;
					}
					list.addAll(tlist);
					adapter.notifyDataSetChanged();
					// Advances only after a non-empty page: after page 1 is shown, the next
					// load-more asks for page 2.
					PAGENOW++;
					listview.setLoadMoreable(true);
				} else {
					// An empty page with nothing shown yet shows the empty-state prompt in
					// promt_lay; with rows already shown it only toasts that there is no more
					// data.
					if(list.size() == 0){
						ErrorPopupHelper er = new ErrorPopupHelper(SyngeneticLot.this);
						er.setTitleAndContent(promt_lay, "与BB同生日的美妈将在这里", "好像暂时还没有哦，要不改天再来看看吧");
					}else{						
						ToastUtil.showToast(SyngeneticLot.this, "没有更多数据");
					}

				}
			} else
				showError();
		} else
			showError();

	}

	/**
	 * 显示错误
	 */
	private void showError() {
		// The error view replaces the list only when nothing is shown; with rows present a failed
		// request leaves them in place.
		if (list.size() == 0) {
			erroeMessageUtil.showErrorState(listview, dialogbody, errorView);
		}
	}

	/**
	 * 设置整个dialog可见
	 * 
	 * @param isloading
	 */
	private void SetDialogVisibity(boolean isloading) {
		errorView.setVisibility(View.GONE);
		if (isloading) {
			dialogbody.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/** 跳转到其它用户的个人中心 */
		SyngeneticLotListBean item = list.get(position - 1);
		// Tapping your own entry does nothing.
		if (!item.getUid().equals(uid)) {
			/** 判断是不是自己 */
			Intent i = new Intent(SyngeneticLot.this, UserInfo.class);
			i.putExtra("onesuid", item.getUid());
			i.putExtra("onesname", item.getUsername());
			ActivityStackManager.getInstance().startActivity(SyngeneticLot.this, i);

		}

	}

	/**
	 * Adapter callback for follow buttons; every path records the row index in position before the
	 * request so the response handler can find the row.
	 */
	class FateSynchronized implements CondenseContentCallback {
		/**
		 * add and cancle look the row up in list by index, whereas condenseContent takes the row
		 * bean from the view tag.
		 */
		public void add(int position) {
			SyngeneticLot.this.position = position;
			addAttion(list.get(position));
		}

		public void cancle(int position) {
			SyngeneticLot.this.position = position;
			cancleAttion(list.get(position));
		}

		@Override
		public void condenseContent(View twoview, int position) {
			SyngeneticLotListBean item = (SyngeneticLotListBean) twoview
					.getTag();
			// A logged-in viewer toggles follow on anyone but themselves; an empty uid opens login
			// instead.
			if (!"".equals(uid)) {
				/*** 关注或取消关注其它用户 */
				if (!item.getUid().equals(uid)) {
					// "1" marks a followed user, so a press on a followed row cancels and any
					// other value adds.
					if (item.getIs_attention().equals("1")) {
						SyngeneticLot.this.position = position;
						cancleAttion(item);
					} else {
						SyngeneticLot.this.position = position;
						addAttion(item);
					}
				}
			} else {
				SyngeneticLot.this.position = position;
				Intent intent = new Intent(SyngeneticLot.this, Login.class);
				intent.putExtra("show_type", "1");
				// The login result comes back through onActivityResult, which reloads the list
				// with the new credentials.
				ActivityStackManager.getInstance().startActivityForResultDefault(SyngeneticLot.this, intent);
			}
		}

	}

	void cancleAttion(SyngeneticLotListBean item) {
		loadDialog.show();
		loadDialog.setMessage("取消中...");
		Map<String, String> params = new HashMap<String, String>();
		// uid and hash are only sent when a user is logged in.
		if (!"".equals(uid)) {
			params.put("uid", uid);
			params.put("hash", hash);
		}
		params.put("friend_id", item.getUid());
		params.put("source", "1");
		params.put("t", PrefsUtil.getTimestamp(SyngeneticLot.this));
		// The token is built from every parameter added so far, so it must be added last; any
		// parameter put after it would be left out of the token.
		params.put("token", SignUtil.makeToken(params));
		ajaxQuery.ajax("http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_attention_cancel.php", params, String.class, this, "cancleAttention");
	}
	public void cancleAttention(String url, String json, AjaxStatus status) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (json != null) {
			if (JsonResponseUtil.checkStatusWithToast(SyngeneticLot.this, json, true)) {
				// position is the index recorded by FateSynchronized when the request started.
				SyngeneticLotListBean item = list.get(position);
				item.setIs_attention("0");
				// The same object is removed and reinserted at the same index before notifying, so
				// the row keeps its place.
				list.remove(position);
				list.add(position, item);
				adapter.notifyDataSetChanged();
			}
		} else {
			// Only a null response gets the request-failed toast; a response with a failing status
			// is handled inside checkStatusWithToast.
			ToastUtil.showRequestFailed(SyngeneticLot.this);
		}
	}

	void addAttion(SyngeneticLotListBean item) {

		loadDialog.show();
		loadDialog.setMessage("关注中...");
		Map<String, String> params = new HashMap<String, String>();
		if (!"".equals(uid)) {
			params.put("uid", uid);
			params.put("hash", hash);
			params.put("my_name", username);
		}
		params.put("friend_id", item.getUid());
		params.put("source", "1");
		params.put("friend_name", item.getUsername());
		params.put("t", PrefsUtil.getTimestamp(SyngeneticLot.this));
		// Token is computed last, after the names of both users are in the map.
		params.put("token", SignUtil.makeToken(params));
		ajaxQuery.ajax("http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_attention_add.php", params, String.class, this, "addAttention");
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
					.checkStatusWithToast(SyngeneticLot.this, json, true)) {
				// Reads the row index recorded when the follow request was started.
				SyngeneticLotListBean item = list.get(position);
				item.setIs_attention("1");
				list.remove(position);
				list.add(position, item);
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showRequestFailed(SyngeneticLot.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On result code 2 the credentials are re-read, and bb_birthday now comes from preferences
		// rather than from the intent, before a full reload from page 1.
		if (resultCode == 2) {
			uid = PrefsUtil.getString(SyngeneticLot.this, "uid");
			hash = PrefsUtil.getString(SyngeneticLot.this, "hash");
			username = PrefsUtil.getString(SyngeneticLot.this, "username");
			bb_birthday = PrefsUtil.getString(SyngeneticLot.this, "bb_birthday");

			PAGENOW = 1;
			isRefash = true;
			getData(false);
		}
		// super is called for every result code, including ones this screen ignores.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
