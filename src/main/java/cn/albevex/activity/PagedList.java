/*
 * Server-backed paged list that subclasses fill in with a title, endpoint, bean class, adapter,
 * empty text and the screen a row opens. onCreate wires pull-to-refresh and load-more to getData,
 * which signs params() onto url() and hands the reply to dataajaxcallback by name. That callback
 * parses one page into list, advances PAGENOW and switches load-more on or off. The shared tag
 * field tells the callback which gesture started the request, so it is set before getData is
 * called.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.ErrorPopupHelper;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.RetryCallback;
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
 * A paged list that the server serves, as RemindList pages its notices: pull to refresh, load more,
 * and a row opens its screen. MessageList, PublishPostsList, MyReplyList and MyColloctList.
 */
public abstract class PagedList<T> extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	RefleshListView listView;
	BaseAdapter adapter;
	List<T> list = new ArrayList<T>();
	String uid, hash;
	/**
	 * 1 is the first load, 2 a refresh and 3 a load-more. It keeps its last value until the next
	 * gesture, so an error-popup retry repeats the same mode.
	 */
	int tag = 1;
	public int PAGECOUNT = 20;
	/**
	 * Next page to ask for; it rises after each non-empty page and goes back to 1 on refresh.
	 */
	public int PAGENOW = 1;
	AQuery aq;
	View promt_lay;
	LinearLayout dialogbody;
	private View errorView;
	ErrorPopupHelper erroeMessageUtil;

	abstract String title();

	abstract String url();

	abstract Class<T> beanClass();

	abstract BaseAdapter createAdapter(List<T> list);

	/** The screen a row opens. */
	abstract Intent open(T bean);

	/** The empty list's title and text. */
	abstract String[] empty();

	/** The first page has been read. */
	void onFirstPage() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paged_list);
		uid = PrefsUtil.getPref(this, "uid");
		hash = PrefsUtil.getPref(this, "hash");
		aq = new AQuery(this);
		((TextView) findViewById(R.id.tv_title)).setText(title());
		findViewById(R.id.label_back).setOnClickListener(this);
		listView = (RefleshListView) findViewById(R.id.paged_listview);
		dialogbody = (LinearLayout) findViewById(R.id.dialogbody);
		promt_lay = findViewById(R.id.promt_lay);
		errorView = findViewById(R.id.generalmessage);
		adapter = createAdapter(list);
		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onRefresh() {
				PAGENOW = 1;
				tag = 2;
				getData(false);
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener2() {
			@Override
			public void onLoadMore() {
				tag = 3;
				getData(false);
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		erroeMessageUtil = new ErrorPopupHelper(this);
		erroeMessageUtil.setResultCallback(new RetryCallback() {
			@Override
			public void Result() {
				getData(true);
			}
		});
		getData(true);
	}

	/**
	 * Query for page PAGENOW of PAGECOUNT rows. Subclasses call this and then overwrite or add
	 * keys, as PublishPostsList does with the owner's uid.
	 */
	Map<String, String> params() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("hash", hash);
		params.put("page", String.valueOf(PAGENOW));
		params.put("perpage", String.valueOf(PAGECOUNT));
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		return params;
	}

	/**
	 * The dialogbody overlay shows only when isdialog is true: the first load and the retry, not
	 * the refresh or load-more gestures. The reply reaches dataajaxcallback by method name, so
	 * renaming that method breaks the request.
	 */
	public void getData(boolean isdialog) {
		listView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		if (isdialog) {
			dialogbody.setVisibility(View.VISIBLE);
		}
		aq.ajax(SignUtil.signUrl(url(), params()), String.class, this, "dataajaxcallback");
	}

	/**
	 * Every reply, good or bad, first hides the overlay and ends both list indicators. On a null
	 * or rejected reply the rows already shown stay, and the error state appears only when nothing
	 * is listed.
	 */
	public void dataajaxcallback(String url, String json, AjaxStatus status) {
		dialogbody.setVisibility(View.GONE);
		listView.onRefreshComplete();
		listView.resetFooter();
		if (json == null || !JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			if (list.size() == 0) {
				erroeMessageUtil.showErrorState(listView, dialogbody, errorView);
			}
			return;
		}
		if (PAGENOW == 1) {
			onFirstPage();
		}
		List<T> page = new BeanJsonParser<T>(beanClass()).parseDataList(json);
		// Only a refresh clears the list; the first load (tag 1) appends to the still-empty list.
		// For example, a refresh with 30 rows shown and a 20-row page back leaves 20 rows and
		// PAGENOW at 2.
		if (tag == 2) {
			list.clear();
		}
		// Any non-empty page, even a short one, keeps load-more on. Only an empty page turns it
		// off, and it shows the no-more-data toast only when a load-more asked for it.
		if (page.size() != 0) {
			list.addAll(page);
			PAGENOW++;
			listView.setLoadMoreable(true);
		} else {
			if (tag == 3) {
				ToastUtil.showToast(this, "没有数据了");
			}
			listView.setLoadMoreable(false);
		}
		adapter.notifyDataSetChanged();
		if (list.size() == 0) {
			promt_lay.setVisibility(View.VISIBLE);
			erroeMessageUtil.setTitleAndContent(promt_lay, empty()[0], empty()[1]);
		} else {
			promt_lay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.label_back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is list index 0; position 0 and anything past the last row open nothing.
		if (position < 1 || position > list.size()) {
			return;
		}
		ActivityStackManager.getInstance().startActivity(this, open(list.get(position - 1)));
	}

	/** A post's detail screen by its site flag, as UserInfo opens a post. */
	Intent post(String site, String fid, String tid, String title, String views, String replies, String authorid,
			String author, String dateline) {
		// Picks the detail screen by site: "tlq" opens SameCircleDetail, "mmq" opens
		// CirclePostDetail, and any other value, null included, opens PostsDetail. All three get
		// the same extras.
		Intent intent;
		if ("tlq".equals(site)) {
			intent = new Intent(this, SameCircleDetail.class);
		} else if ("mmq".equals(site)) {
			intent = new Intent(this, CirclePostDetail.class);
		} else {
			intent = new Intent(this, PostsDetail.class);
		}
		intent.putExtra("fid", fid);
		intent.putExtra("tid", tid);
		intent.putExtra("site", site);
		intent.putExtra("title", title);
		intent.putExtra("views", views);
		intent.putExtra("replies", replies);
		intent.putExtra("authorid", authorid);
		intent.putExtra("author", author);
		intent.putExtra("dateline", dateline);
		return intent;
	}
}
