/*
 * Lists the same-age circles, loaded once, and marks the rows where a new kind of circle begins so
 * the adapter can show a heading there; a tap opens that circle's posts. A heading is flagged
 * wherever is_mm differs from the row before, so circles of one kind get a single heading only if
 * they arrive next to each other.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.adapter.SameAgeCircleAdapter;
import cn.albevex.bean.SameAgeCircleBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部同龄圈: the same-age circles, due-date circles (准妈圈) then birthday circles (宝宝圈), each group under
 * its heading; a circle opens its posts.
 */
public class AllSameAgeCircleList extends BaseActivity implements AdapterView.OnItemClickListener {
	List<SameAgeCircleBean> list = new ArrayList<SameAgeCircleBean>();
	SameAgeCircleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_same_age_circle_list);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new SameAgeCircleAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefsUtil.getString(this, "uid"));
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		// The parameters go into the URL built by buildUrl, and the response comes back to
		// circlesCallback.
		new AQuery(this).ajax(SignUtil.buildUrl(ApiUrls.SAME_AGE_CIRCLES, params), String.class, this, "circlesCallback");
	}

	public void circlesCallback(String url, String json, AjaxStatus status) {
		if (json == null) {
			ToastUtil.showNetError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			String isMm = null;
			for (SameAgeCircleBean bean : new BeanJsonParser<SameAgeCircleBean>(SameAgeCircleBean.class).parseDataList(json)) {
				// The first circle of each kind carries the kind's heading.
				bean.setShow(!bean.getIs_mm().equals(isMm));
				isMm = bean.getIs_mm();
				list.add(bean);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A plain ListView with no header is used, so the position indexes the list directly.
		SameAgeCircleBean bean = list.get(position);
		Intent intent = new Intent(this, SameCirclePosts.class);
		intent.putExtra("fid", bean.getFid());
		// The circle's name is passed as "ffname" and its fid as "fid".
		intent.putExtra("ffname", bean.getName());
		ActivityStackManager.getInstance().startActivity(this, intent);
	}
}
