/*
 * Loads the hospital circles for a city once, in onCreate, and shows them through
 * HospitalListAdapter, which is given this activity as both of its first two arguments. The reply
 * appends to the shared list and redraws it.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.albevex.adapter.HospitalListAdapter;
import cn.albevex.bean.MyHospitalListBean;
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
 * 我的医院圈: the hospital circles of the user's city; joining one makes it the user's hospital and returns
 * result 4 with the hospital (HospitalClickListener).
 */
public class MyHospitalCircle extends BaseActivity {
	List<MyHospitalListBean> list = new ArrayList<MyHospitalListBean>();
	HospitalListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_hospital_list);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new HospitalListAdapter(this, this, list);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		// uid comes from prefs; together with the rest of the map it goes into the URL of a GET
		// through SignUtil.buildUrl.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefsUtil.getString(this, "uid"));
		// The city chosen on the calling screen, else the stored one.
		params.put("cityname", getIntent().hasExtra("cityname") ? getIntent().getStringExtra("cityname") : PrefsUtil.getString(this, "cityname"));
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		// AQuery delivers the reply by name to hospitalsCallback on this activity.
		new AQuery(this).ajax(SignUtil.buildUrl(ApiUrls.HOSPITAL_LIST, params), String.class, this, "hospitalsCallback");
	}

	public void hospitalsCallback(String url, String json, AjaxStatus status) {
		// A null body means the request failed; the list stays empty and a network error toast
		// shows.
		if (json == null) {
			ToastUtil.showNetError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			// The list is not cleared here, because the request runs only once, from onCreate.
			list.addAll(new BeanJsonParser<MyHospitalListBean>(MyHospitalListBean.class).parseDataList(json));
			adapter.notifyDataSetChanged();
		}
	}
}
