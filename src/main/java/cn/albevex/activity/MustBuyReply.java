/*
 * Lists all replies to one must-buy item page by page and lets the user post a new reply.
 * Pull-to-refresh resets to page 1, load-more asks for the current page, and dataAjaxCallBack
 * advances the page only when a page comes back non-empty. A successful post clears the input, is
 * counted in index and shows the list's header loading. index is returned as the result on back,
 * either from the system back key or the back button, so the detail screen can raise its reply
 * count.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.adapter.MustBuyReplyAdapter;
import cn.albevex.bean.MustBuyReplyBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.EventReporter;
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
 * 非买不可全部回复
 * 
 */
public class MustBuyReply extends BaseActivity implements OnClickListener {
	MustBuyReplyAdapter adapter;
	List<MustBuyReplyBean> lists;
	RefleshListView listView;
	/**
	 * Next page to request; starts at 1 and is reset to 1 on refresh.
	 */
	int PAGENOW = 1;
	/**
	 * Page size, sent as perpage.
	 */
	private String PAGECOUNT = "15";
	AQuery aq;
	String rid;
	String uid;
	EditText ed_content;
	Button ib_reply;
	TextView tv_top;
	LoadDialog loadDialog;
	View dialogbody;
	/**
	 * Number of replies posted successfully during this visit.
	 */
	int index = 0;

	/**
	 * The dialog gets its message only when first created; later calls just show it again with the
	 * same message.
	 */
	private void addReply() {
		if (loadDialog == null) {
			loadDialog = new LoadDialog(this);
			loadDialog.show();
			loadDialog.setMessage("评论中");
		} else {
			loadDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", PrefsUtil.getTime(this));
		params.put("rid", rid);
		params.put("uid", uid);
		params.put("source", "1");
		params.put("content", ed_content.getText().toString());
		params.put("token", SignUtil.makeToken(params));
		// AQuery calls replyAjaxCallBack on this activity by its method name, so renaming that
		// method or changing its signature breaks the callback.
		aq.ajax(ApiUrls.MUSTBUY_ADD_REPLY, params, String.class, this, "replyAjaxCallBack");
	}

	final void getReplyData() {
		Map<String, String> reply_params = new HashMap<String, String>();
		reply_params.put("t", PrefsUtil.getTime(this));
		reply_params.put("page", PAGENOW + "");
		reply_params.put("perpage", PAGECOUNT + "");
		reply_params.put("source", "1");
		reply_params.put("rid", rid);
		reply_params.put("token", SignUtil.makeToken(reply_params));
		// The reply is delivered by name to dataAjaxCallBack.
		aq.ajax(ApiUrls.MUSTBUY_REPLY_LIST, reply_params, String.class, this, "dataAjaxCallBack");
	}

	private void init() {
		if (getIntent().hasExtra("rid")) {
			rid = getIntent().getStringExtra("rid");
		}
		String title = getIntent().getStringExtra("title");
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_top.setText(title);
		aq = new AQuery(getApplicationContext());
		lists = new ArrayList<MustBuyReplyBean>();
		uid = PrefsUtil.getString(getApplicationContext(), "uid");
		dialogbody = findViewById(R.id.ll_loading);
		dialogbody.setVisibility(View.VISIBLE);
		listView = (RefleshListView) findViewById(R.id.lv_reply);
		ed_content = (EditText) findViewById(R.id.ed_content);
		ib_reply = (Button) findViewById(R.id.ib_reply);
		ib_reply.setOnClickListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
	}

	private void initEvent() {
		adapter = new MustBuyReplyAdapter(this, lists, aq);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarts at page 1; dataAjaxCallBack then sees the refresh and replaces the list
				// instead of appending.
				PAGENOW = 1;
				getReplyData();
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getReplyData();
			}
		});
	}

	/**
	 * Whitespace-only input counts as empty: the field shakes, takes focus and false is returned.
	 */
	boolean checkEmpty() {
		boolean isChecked = true;
		String literacystr = ed_content.getText().toString().trim();
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake3);
		if (literacystr.length() < 1) {
			ed_content.startAnimation(shake);
			ed_content.requestFocus();
			isChecked = false;
		}
		return isChecked;
	}

	/**
	 * An empty or failed page leaves both the list and PAGENOW unchanged: after page 3 loads
	 * PAGENOW is 4, and if page 4 is empty the next load-more asks for page 4 again. A refresh
	 * whose page is empty keeps the old rows.
	 */
	public void dataAjaxCallBack(String url, String json, AjaxStatus status) {
		if (dialogbody.getVisibility() == View.VISIBLE) {
			dialogbody.setVisibility(View.GONE);
		}
		if (json != null) {
			if (JsonResponseUtil.checkResponse(this, json, true)) {
				BeanJsonParser<MustBuyReplyBean> parser = new BeanJsonParser<MustBuyReplyBean>(MustBuyReplyBean.class);
				List<MustBuyReplyBean> list = parser.parseDataList(json);
				if (list != null && list.size() > 0) {
					if (listView.isRefreshNow()) {
						lists.clear();
					}
					lists.addAll(list);
					adapter.notifyDataSetChanged();
					PAGENOW++;
				}
			}
		}
		listView.resetAll();
	}

	@Override
	public void onBackPressed() {
		// Returns how many replies were posted so the detail screen can add them to its count.
		setResult(Activity.RESULT_OK, new Intent().putExtra("index", index));
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_reply:
			if (checkEmpty()) {
				EventReporter.reportEvent(this, "find_buywrite");
				addReply();
			}
			break;
		case R.id.ib_back:
			setResult(Activity.RESULT_OK, new Intent().putExtra("index", index));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mustbuy_reply);
		EventReporter.reportEvent(this, "find_buywriteview");
		init();
		initEvent();
		getReplyData();
	}

	/**
	 * Counts a reply as posted only when the response is valid and carries a non-empty id; then
	 * the input is cleared, index rises and the list's header loading is shown.
	 */
	public void replyAjaxCallBack(String url, String json, AjaxStatus status) {
		loadDialog.dismiss();
		if (json != null) {
			if (JsonResponseUtil.checkResponse(this, json, true)) {
				String id = BeanJsonParser.getDataString(json, "id");
				if (id != null && !"".equals(id)) {
					ed_content.setText("");
					index++;
					ToastUtil.show(getApplicationContext(), "评论成功");
					listView.showHeaderLoading();
				}
			}
		}
	}
}
