/*
 * Builds the city list from the citys array. Each city is prefixed with the upper-cased first
 * letter of its pinyin initials and the list is sorted; cities CityCodes has a code for are also
 * copied to the top, prefixed "热-", in array order. A tap strips the prefix and returns the city
 * with result code 1.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.albevex.adapter.AlphabetIndexAdapter;
import cn.albevex.util.CityCodes;
import cn.albevex.util.ShareHelper;
import cn.albevex.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市：热门城市在前，其余按拼音首字母排列，右侧字母条快速定位
 */
public class ChooseCity extends BaseActivity implements View.OnClickListener, OnItemClickListener{
	ListView listView;
	QuickAlphabeticBar alphabeticBar;
	List<String> names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city);
		init();
	}

	void init() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView1);
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		// 热门城市以"热-"开头，其余以拼音首字母开头
		List<String> hot = new ArrayList<String>();
		names = new ArrayList<String>();
		for (String city : getResources().getStringArray(R.array.citys)) {
			if (CityCodes.hasCityCode(CityCodes.cityToCode(city))) {
				hot.add("热-" + city);
			}
			// Example: a city whose initials start with "b" is stored as "B" plus its name, so
			// sorting groups cities under that letter; hot cities appear in this lettered part
			// too.
			names.add(ShareHelper.toPinyinInitials(city).substring(0, 1).toUpperCase() + city);
		}
		Collections.sort(names);
		// The hot entries are inserted after sorting, so they stay in their array order ahead of
		// the letters.
		names.addAll(0, hot);
		listView.setAdapter(new AlphabetIndexAdapter(this, names, alphabeticBar));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = names.get(position);
		Intent data = new Intent();
		// "热-" is two characters and the letter prefix is one, so substring(2) or substring(1)
		// recovers the plain name; positions map directly because there is no header.
		data.putExtra("city", name.startsWith("热-") ? name.substring(2) : name.substring(1));
		setResult(1, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			finish();
		}
	}
}
