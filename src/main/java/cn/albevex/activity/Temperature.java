/*
 * Lists the temperature records stored through TemperatureDao. onCreate binds the adapter to an
 * empty list, reads all records on a background thread, then on the UI thread appends them,
 * refreshes the adapter and hides the loading body.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albevex.adapter.TemperatureAdapter;
import cn.albevex.bean.TemperatureBean;
import cn.albevex.data.TemperatureDao;
import cn.albevex.view.RefleshListView;

import java.util.ArrayList;
import java.util.List;

public class Temperature extends BaseActivity {
	TemperatureAdapter adapter;
	RefleshListView listView;
	List<TemperatureBean> list;
	TemperatureDao temDataService;
	View dialogbody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temperature);
		// Created before the adapter, which holds this same instance and is refreshed after rows
		// are added.
		list = new ArrayList<TemperatureBean>();

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_top)).setText("我的体温");
		temDataService = new TemperatureDao(this);
		listView = (RefleshListView) findViewById(R.id.ll_pull_refresh_list);
		adapter = new TemperatureAdapter(this, list);
		listView.setAdapter(adapter);
		dialogbody = findViewById(R.id.dialogbody);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; the result is captured final so the UI runnable can
				// read it.
				final List<TemperatureBean> temList = temDataService.queryAll();
				// 界面只能在主线程更新
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null result adds no rows, but the loading body is still hidden below.
						if (temList != null)
						{
							list.addAll(temList);
							adapter.notifyDataSetChanged();
						}
						dialogbody.setVisibility(View.GONE);
					}
				});
			}
		}).start();
	}
}
