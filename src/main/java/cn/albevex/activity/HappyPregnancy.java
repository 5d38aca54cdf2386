/*
 * Shows a scrolling calendar of pregnancy weeks or baby ages, chosen by type. Each time an item is
 * selected it fetches that item's entries and related links. These fill the list and the grid in
 * the list's footer. Subclasses set type before onCreate, since the title, calendar and requests
 * all read it. Only the answer to the most recent selection is applied.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.CircularListAdapter;
import cn.albevex.adapter.PregnancyItemAdapter;
import cn.albevex.adapter.RelevantAdapter;
import cn.albevex.bean.PregnancyBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.CalendarItem;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PregnancyCalendar;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快乐孕期：按孕周逐天看孕期知识，打开时选中调用者传来的offset（第几天，从1起）
 */
public class HappyPregnancy extends BaseActivity implements AdapterView.OnItemSelectedListener {
	AQuery aq;
	Gallery gallery;
	ListView listView;
	GridView relevantView;
	List<CalendarItem> calendarItems;
	CircularListAdapter calendarAdapter;
	String type = "1";// 1孕期 2育儿
	/**
	 * Counts requests; each callback compares the value it captured with this and drops its answer
	 * if a later selection has been made since.
	 */
	int requestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happy_pregnancy);
		aq = new AQuery(this);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText(type.equals("1") ? "快乐孕期" : "快乐育儿");
		listView = (ListView) findViewById(R.id.listview);
		View foot = LayoutInflater.from(this).inflate(R.layout.happy_foot, null);
		relevantView = (GridView) foot.findViewById(R.id.gv_know);
		listView.addFooterView(foot);
		// This list's size is both the modulo used for gallery positions and the upper bound for
		// offset.
		calendarItems = type.equals("1") ? PregnancyCalendar.buildPregnancyWeeks() : PregnancyCalendar.buildBabyAgeList();
		calendarAdapter = new CircularListAdapter(this, calendarItems);
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(calendarAdapter);
		gallery.setOnItemSelectedListener(this);
		int offset = 1;
		if (getIntent().hasExtra("offset")) {
			// Clamps the 1-based offset into 1..size, so "0" becomes 1 and too large a value
			// becomes the last item. With, say, 40 items and offset 3 the gallery starts at 40002,
			// and 40002 modulo 40 is 2, the third item.
			offset = Math.min(Math.max(Integer.parseInt(getIntent().getStringExtra("offset")), 1), calendarItems.size());
		}
		// 循环列表：从中间的一轮开始，两边都能滑动
		gallery.setSelection(calendarItems.size() * 1000 + offset - 1);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Gallery positions run far past the list, so the modulo maps each one back to a real item
		// for highlighting and for the request.
		calendarAdapter.setSelectedPosition(position % calendarItems.size());
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		// The server gets the item's own index, not the gallery position.
		params.put("offset", calendarItems.get(position % calendarItems.size()).getIndex() + "");
		params.put("source", "1");
		params.put("t", PrefsUtil.getSignTime(this));
		final int seq = ++requestSeq;
		// The URL passed to ajax is whatever SignUtil.sign returns for the base URL and these
		// parameters.
		aq.ajax(SignUtil.sign(ApiUrls.HAPPY_INFO, params), params, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				if (seq == requestSeq) {
					contentCallBack(url, json, status);
				}
			}
		});
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public void contentCallBack(String url, String json, AjaxStatus status) {
		// The spinner is hidden on every applied answer. A null or rejected answer leaves the
		// previous list and grid in place.
		findViewById(R.id.loading).setVisibility(View.GONE);
		if (json != null && JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			List<PregnancyBean.Items> items = new BeanJsonParser<PregnancyBean.Items>(PregnancyBean.Items.class)
					.parseList(BeanJsonParser.getDataString(json, "items"), null);
			List<PregnancyBean.Relevant> relevant = new BeanJsonParser<PregnancyBean.Relevant>(PregnancyBean.Relevant.class)
					.parseList(BeanJsonParser.getDataString(json, "relevant"), null);
			// Each successful answer replaces both adapters with new ones rather than updating the
			// old ones.
			listView.setAdapter(new PregnancyItemAdapter(this, items));
			relevantView.setAdapter(new RelevantAdapter(this, relevant));
		}
	}
}
