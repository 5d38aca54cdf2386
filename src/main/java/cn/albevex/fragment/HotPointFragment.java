/*
 * Builds the discovery page: a list whose header holds entry buttons and whose rows are hot posts
 * fetched from a web API. onCreateView wires the header, picks the tips entry from the stored
 * bb_type and starts the request. hotCallback refills the shared list and redraws it. Taps on
 * header entries open activities or call the page-switch callbacks, and taps on rows open a post
 * detail screen chosen by siteflag.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.Activities;
import cn.albevex.activity.CirclePostDetail;
import cn.albevex.activity.EducationApp;
import cn.albevex.activity.GamesApp;
import cn.albevex.activity.HappyChild;
import cn.albevex.activity.HappyPregnancy;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.MustBuy;
import cn.albevex.activity.PostsDetail;
import cn.albevex.activity.R;
import cn.albevex.activity.SameCircleDetail;
import cn.albevex.activity.UsualTools;
import cn.albevex.adapter.HotLineAdapter;
import cn.albevex.bean.HotLineListBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.SkinConfig;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现: the entries to pregnancy/parenting tips, events, the must-buy list, the tool box, games and
 * education apps, and the hot posts, each opening its detail.
 */
public class HotPointFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * This nested GoToCity declares only go() and, inside this class, hides the package-level
	 * GoToCity, which also declares goHot and goCircle.
	 */
	public interface GoToCity {
		void go();
	}

	public interface GoToCircle {
		void goCircle();
	}

	/**
	 * Both callbacks are null when the no-argument constructor was used.
	 */
	GoToCity goToCity;
	GoToCircle goToCircle;
	View rootView;
	ListView listView;
	TextView find_tv_title;
	HotLineAdapter adapter;
	List<HotLineListBean> list = new ArrayList<HotLineListBean>();
	AQuery aq;
	/**
	 * Read once in onCreateView and used again by onClick, so for one view the title and the
	 * screen it opens always agree.
	 */
	String bb_type;

	/**
	 * The framework re-creates fragments through this empty constructor, so after a re-creation
	 * both callbacks are null and the city and more entries do nothing.
	 */
	public HotPointFragment() {
	}

	public HotPointFragment(GoToCity goToCity, GoToCircle goToCircle) {
		this.goToCity = goToCity;
		this.goToCircle = goToCircle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.hotpoint, null);
		aq = new AQuery(getActivity());
		rootView.findViewById(R.id.open_square_img).setOnClickListener(this);
		View header = inflater.inflate(R.layout.hot_lv_header, null);
		find_tv_title = (TextView) header.findViewById(R.id.find_tv_title);
		find_tv_title.setOnClickListener(this);
		header.findViewById(R.id.find_ll_local).setOnClickListener(this);
		header.findViewById(R.id.find_ll_mai).setOnClickListener(this);
		header.findViewById(R.id.find_ll_box).setOnClickListener(this);
		header.findViewById(R.id.find_ll_game).setOnClickListener(this);
		header.findViewById(R.id.find_ll_teach).setOnClickListener(this);
		header.findViewById(R.id.go_city).setOnClickListener(this);
		header.findViewById(R.id.go_more).setOnClickListener(this);
		// Guests keep the baby stage in the general store, which getString reads when no uid is stored.
		bb_type = PrefsUtil.getString(getActivity(), "bb_type");
		// Only "2" picks the pregnancy entry; null, empty or any other value shows the parenting
		// one.
		if ("2".equals(bb_type)) {
			find_tv_title.setText("开心怀孕：每周孕期知识");
		} else {
			find_tv_title.setText("快乐育儿：每天育儿知识");
		}
		listView = (ListView) rootView.findViewById(R.id.listview);
		// The header is added before setAdapter, which older ListView versions require, and it
		// shifts row positions by one.
		listView.addHeaderView(header);
		adapter = new HotLineAdapter(getActivity(), list);
		adapter.setTheme(new SkinConfig(getActivity()).getSkinResId());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The list is requested again every time the view is created.
		getHotList();
		return rootView;
	}

	final void getHotList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", PrefsUtil.getString(getActivity(), "uid"));
		// The request always asks for the first page of 20 posts; no later page is requested here.
		map.put("page", "1");
		map.put("perpage", "20");
		map.put("t", PrefsUtil.getTimestamp(getActivity()));
		map.put("source", "1");
		String url = SignUtil.buildUrl(
				"http://mapi.example/circle_cdc/v1_0_0/api/circle/hot_thread_list.php", map);
		// AQuery finds hotCallback by name through reflection on this object, so that method must
		// keep this exact name, stay public and keep the (String, String, AjaxStatus) signature.
		aq.ajax(url, String.class, this, "hotCallback");
	}

	public void hotCallback(String url, String json, AjaxStatus status) {
		// json is null when the request fails; in that case, or when the status check fails, the
		// old rows stay on screen.
		if (json != null && JsonResponseUtil.checkStatusWithToast(getActivity(), json, true)) {
			// The list is refilled in place, since the adapter was built with this same list
			// object.
			list.clear();
			list.addAll(new BeanJsonParser<HotLineListBean>(HotLineListBean.class).parseDataList(json));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_square_img:
			// MainFrame.sm is a static field, so it must already be set when this entry is tapped.
			MainFrame.sm.showMenu();
			break;
		case R.id.find_tv_title:
			if ("2".equals(bb_type)) {
				EventReporter.reportEvent(getActivity(), "find_pregnancy");
				ActivityStackManager.getInstance().startActivityOfClass(getActivity(), HappyPregnancy.class);
			} else {
				EventReporter.reportEvent(getActivity(), "find_parenting");
				ActivityStackManager.getInstance().startActivityOfClass(getActivity(), HappyChild.class);
			}
			break;
		case R.id.find_ll_local:
			// Each entry reports its own event name before opening its screen through
			// ActivityStackManager.
			EventReporter.reportEvent(getActivity(), "find_activity");
			ActivityStackManager.getInstance().startActivityOfClass(getActivity(), Activities.class);
			break;
		case R.id.find_ll_mai:
			EventReporter.reportEvent(getActivity(), "find_recommendbuy");
			ActivityStackManager.getInstance().startActivityOfClass(getActivity(), MustBuy.class);
			break;
		case R.id.find_ll_box:
			EventReporter.reportEvent(getActivity(), "find_baibao");
			ActivityStackManager.getInstance().startActivityOfClass(getActivity(), UsualTools.class);
			break;
		case R.id.find_ll_game:
			EventReporter.reportEvent(getActivity(), "find_game");
			ActivityStackManager.getInstance().startActivityOfClass(getActivity(), GamesApp.class);
			break;
		case R.id.find_ll_teach:
			EventReporter.reportEvent(getActivity(), "find_education");
			ActivityStackManager.getInstance().startActivityOfClass(getActivity(), EducationApp.class);
			break;
		case R.id.go_city:
			if (goToCity != null) {
				goToCity.go();
			}
			break;
		case R.id.go_more:
			if (goToCircle != null) {
				goToCircle.goCircle();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts header rows, so taps on the header are ignored and the rest are shifted:
		// with one header, position 1 is list index 0.
		if (position < listView.getHeaderViewsCount()) {
			return;
		}
		HotLineListBean bean = list.get(position - listView.getHeaderViewsCount());
		Intent intent;
		// "mmq" opens CirclePostDetail without a site extra. "tlq" opens SameCircleDetail, and any
		// other value, null included, opens PostsDetail; both of these get the site value.
		if ("mmq".equals(bean.getSiteflag())) {
			intent = new Intent(getActivity(), CirclePostDetail.class);
		} else if ("tlq".equals(bean.getSiteflag())) {
			intent = new Intent(getActivity(), SameCircleDetail.class);
			intent.putExtra("site", bean.getSiteflag());
		} else {
			intent = new Intent(getActivity(), PostsDetail.class);
			intent.putExtra("site", bean.getSiteflag());
		}
		// fid and tid are passed to every detail screen.
		intent.putExtra("fid", bean.getFid());
		intent.putExtra("tid", bean.getTid());
		ActivityStackManager.getInstance().startActivity(getActivity(), intent);
	}
}
