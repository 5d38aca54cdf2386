/*
 * Shows one city's community screen in one of two modes, picked from the site code derived from
 * the stored city name. Forum mode shows an expandable list of module groups topped by a scrolling
 * headline ticker; post mode (site "mmq" or null) shows a paginated, pull-to-refresh list of
 * posts. onCreateView inflates the root view, onActivityCreated wires the widgets through init and
 * then picks the mode through isHaveHead, and onResume reapplies the day or night skin. Requests
 * go through AQuery, whose callbacks are found by method name, and the flag showCity, set by
 * whichever request was sent last, decides which list the callbacks reveal.
 */
package cn.albevex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.ChooseCity;
import cn.albevex.activity.CirclePostDetail;
import cn.albevex.activity.CircleWritePosts;
import cn.albevex.activity.HeadLine;
import cn.albevex.activity.Login;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.R;
import cn.albevex.adapter.CirclePostAdapter;
import cn.albevex.adapter.ForumExpandableAdapter;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.CricleBean;
import cn.albevex.bean.HeadLineListBean;
import cn.albevex.bean.ModuleBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.CityCodes;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsHelper;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SignUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.WebViewUtil;
import cn.albevex.view.MyExpandableListView;
import cn.albevex.view.OnLoadMoreListener;
import cn.albevex.view.OnRefreshListener;
import cn.albevex.view.OnRefreshListener2;
import cn.albevex.view.RefleshListView;
import cn.albevex.view.ScrollTextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SameCityFragment extends Fragment {
	/**
	 * True while a pull-to-refresh of the forum list is running, so ReqDataTh keeps the
	 * full-screen progress bar hidden; reqCallback sets it back to false once data arrives.
	 */
	boolean isRelod = false;
	/**
	 * Headline beans collected by requestTitle; it only ever appends, so titles accumulate across
	 * requests.
	 */
	List<HeadLineListBean> lists = new ArrayList<HeadLineListBean>();
	// 每次加载的个数
	public int PAGECOUNT = 20;
	// 当前页
	public int PAGENOW = 1;
	/**
	 * Post-mode list, backed by list and cListAdapter, which isHaveHead recreates each time post
	 * mode is entered.
	 */
	RefleshListView refleshListView;
	List<CirclePostListBean> list;
	CirclePostAdapter cListAdapter;
	View headline_lay;

	TextView tv;
	/** 没有内容句 **/
	ImageView iv_guildbg;
	ImageView ivcity_write;
	View ProgressBar;

	/**
	 * Ticker in the forum header; requestTitle feeds it one string with the titles joined by "k#".
	 */
	private ScrollTextView mHeadContent;
	/**
	 * Skin style resource last read from SkinConfig; it is compared with R.style.night to pick
	 * night resources and is passed on to both adapters.
	 */
	int theme;

	/**
	 * 切换皮肤
	 */

	private void changeSkin() {
		// skManager is created in init, so nothing is restyled before onActivityCreated has run.
		if (skManager != null) {
			int resID = skManager.getSkinResId();
			if (theme != resID) {
				theme = resID;
			}
			Resources res = getResources();
			// 夜间模式
			if (theme == R.style.night) {
				// Night mode swaps backgrounds and text colors across vw, the ticker header and
				// the invite header.
				vw.setBackgroundResource(R.drawable.bg_night);
				vw.findViewById(R.id.btnlayout)
						.setBackgroundResource(R.drawable.top_night);
				((TextView) vw.findViewById(R.id.city_name))
						.setTextColor(0xFFABB0C5);
				vw.findViewById(R.id.btn_back).setBackgroundResource(
						R.drawable.bobble_daynight);
				headline_lay.findViewById(R.id.head_cct).setBackgroundResource(
						R.drawable.head_line_deco_night);
				mHeadContent.setTextColor(0xFFABB0C5);
				((TextView) headline_lay.findViewById(R.id.black_happy))
						.setTextColor(0xFFABB0C5);
				vw.findViewById(R.id.edittext).setBackgroundResource(
						R.drawable.edit_night);
				// An empty BitmapDrawable as selector means pressed rows get no highlight drawing
				// in night mode.
				refleshListView.setSelector(new BitmapDrawable());
				int grayColor = res.getColor(R.color.title_txt_color);
				((TextView) vw.findViewById(R.id.et_chat_content))
						.setTextColor(grayColor);
				vw.findViewById(R.id.tv_title).setBackgroundResource(
						R.drawable.bg_title_night);

				Drawable drawable = res
						.getDrawable(R.drawable.icon_commity_bor_night);
				mCity.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
						null, null);
				mCity.setTextColor(res.getColor(R.color.gray_memotxt_night));
				call_friends
						.setBackgroundResource(R.drawable.call_friends_night);
				tv_friends.setTextColor(res.getColor(R.color.gray_memotxt_night));
			} else {
				// 默认模式
				vw.findViewById(R.id.btnlayout).setBackgroundResource(
						R.drawable.risk_sel);
				vw.findViewById(R.id.btn_back).setBackgroundResource(
						R.drawable.top_back);
				headline_lay.findViewById(R.id.head_cct).setBackgroundResource(
						R.drawable.head_line_deco);
				vw.setBackgroundResource(R.drawable.bg_no_heard);// fragmnet背景色
				int titleColor = res.getColor(R.color.title_txt_color);
				((TextView) vw.findViewById(R.id.city_name))
						.setTextColor(titleColor);// 同城导航栏文字颜色
				int newsTitleColor = res.getColor(R.color.head_txt_color);
				mHeadContent.setTextColor(newsTitleColor);// 新闻标题颜色
				int userColor = res.getColor(R.color.user_txtcolor);
				((TextView) headline_lay.findViewById(R.id.black_happy))
						.setTextColor(userColor);
				vw.findViewById(R.id.edittext).setBackgroundResource(
						R.drawable.edit);
				refleshListView.setSelector(R.color.list_selector);
				int reply_titleColor = res.getColor(R.color.light_gray);
				((TextView) vw.findViewById(R.id.et_chat_content))
						.setTextColor(reply_titleColor);
				Drawable drawable = res.getDrawable(R.drawable.nav_btn_city);
				mCity.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				mCity.setTextColor(res.getColor(R.color.btn_color));
				call_friends.setBackgroundResource(R.drawable.call_friends);
				tv_friends.setTextColor(res.getColor(R.color.layou_color));
			}
			// cListAdapter exists only once isHaveHead has entered post mode, hence the null
			// check; adapter is created in init and is used directly.
			if (cListAdapter != null) {
				cListAdapter.setTheme(theme);
				cListAdapter.notifyDataSetChanged();
			}
			adapter.setTheme(theme);
			adapter.notifyDataSetChanged();
		}

	}

	// 导航控件
	TextView mCity;
	// 当前城市名称
	String city;
	// 城市id
	String site;
	// 选择的城市
	String cityName;
	View vw;
	/**
	 * AQuery bound to the host activity; each request here names a public callback method of this
	 * fragment, so renaming reqCallback, dataajaxcallback or requestTitle, or changing their
	 * (String, String, AjaxStatus) signature, breaks delivery.
	 */
	AQuery aq;
	View mmq_header;
	MyExpandableListView listview;
	ForumExpandableAdapter adapter;
	/**
	 * childs and groups are the same list objects handed to ForumExpandableAdapter in init, so
	 * reqCallback and isHaveHead clear and refill them in place instead of replacing them.
	 */
	List<List<ModuleBean>> childs;
	List<String> groups;
	String uid;
	CricleBean criclebean;
	/**
	 * type, top and digest are sent unchanged as filter parameters of the post-list request.
	 */
	String type = "1";
	String top = "0";
	String digest = "0";
	String fidName = "";
	/**
	 * 1 means the next post page is appended (load more); 2 means it replaces the list
	 * (pull-to-refresh, post written, login).
	 */
	int tag = 1;
	/**
	 * True after a forum request and false after a post request; showVisibile reads it in both
	 * callbacks to choose which list is shown.
	 */
	boolean showCity = true;
	/**
	 * Paging cursor returned by the last non-empty post page and sent with the next post request.
	 */
	String dateline = "";
	RelativeLayout call_friends;
	TextView tv_friends;
	SkinConfig skManager;

	/**
	 * Requests the forum module groups for site; the host is chosen by CityCodes.isSpecialCity,
	 * the query is signed by SignUtil.buildUrl, and the answer arrives in reqCallback.
	 */
	void ReqDataTh() {
		// During a pull-to-refresh (isRelod true) the full-screen progress bar stays hidden.
		if (!isRelod) {
			ProgressBar.setVisibility(View.VISIBLE);
		}
		Map<String, String> map = new HashMap<String, String>();

		map.put("site", site);

		map.put("uid", uid);

		map.put("t", PrefsHelper.getTimestamp(getActivity()));

		map.put("source", "1");

		String url = SignUtil.buildUrl(CityCodes.isSpecialCity(site)
				? "http://mapi2.example/quan_cdc/v1_0_0/api/quan/forum_list.php"
				: "http://mapi.example/quan_cdc/v1_0_0/api/quan/forum_list.php", map);
		aq.ajax(url, String.class, this, "reqCallback");

		// Set as soon as the request is queued, so reqCallback shows the forum list even if a post
		// request ran earlier.
		showCity = true;
	}

	/**
	 * Runs whether or not the request succeeded: it hides the progress bar, resets the list's
	 * header and footer, and toggles visibility, while a null json leaves the current groups
	 * untouched.
	 */
	public void reqCallback(String url, String json, AjaxStatus status) {
		ProgressBar.setVisibility(View.GONE);
		listview.resetHeader();// 顶部 状态至为默认
		listview.resetFooter(); // 底部 状态至为默认
		listview.setRefresh(true);
		showVisibile();
		if (json != null) {
			groups.clear();
			childs.clear();
			BeanJsonParser<ModuleBean> parser = new BeanJsonParser<ModuleBean>(
					ModuleBean.class);
			childs.addAll(parser.parseForumGroups(json));
			groups.addAll(parser.getGroupNames());
			adapter.notifyDataSetChanged();
			// 展开所有数据
			int count = groups.size();
			// Reset only on a successful answer, so after a failed pull-to-refresh the next
			// ReqDataTh still keeps the progress bar hidden.
			isRelod = false;
			// Expands groups by index up to the group count, so every group parsed above is
			// opened.
			for (int i = 0; i < count; i++) {
				listview.expandGroup(i);
			}
		}

	}

	/**
	 * Requests one page of posts for cityName; ischaneage decides whether the full-screen progress
	 * bar shows, true for first loads and load more, false for pull-to-refresh.
	 */
	public void getPostsData(boolean ischaneage) {
		if (ischaneage) {
			ProgressBar.setVisibility(View.VISIBLE);
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityname", cityName);
		map.put("uid", uid);
		map.put("t", PrefsHelper.getTimestamp(getActivity()));
		map.put("type", type);
		map.put("top", top);
		map.put("digest", digest);
		// PAGENOW is advanced only in dataajaxcallback after a non-empty page, and is reset to 1
		// by refresh, city changes and a returned post or login.
		map.put("page", PAGENOW + "");
		map.put("perpage", PAGECOUNT + "");
		map.put("dateline", dateline);
		map.put("source", "1");
		String url = SignUtil.buildUrl("http://mapi.example/quan_cdc/v1_0_0/api/quan/mmq_thread_list.php", map);
		aq.ajax(url, String.class, this, "dataajaxcallback");

		showCity = false;

	}

	/**
	 * Merges one page of posts into list according to tag. For example, a pull-to-refresh sets tag
	 * 2 and PAGENOW 1; a 20-item answer clears list, adds the 20, raises PAGENOW to 2 and
	 * re-enables load more, and a following load more with tag 1 appends page 2.
	 */
	public void dataajaxcallback(String url, String json, AjaxStatus status) {
		ProgressBar.setVisibility(View.GONE);
		refleshListView.setBackgroundDrawable(null);
		refleshListView.onRefreshComplete();// 刷新和加载完成
		refleshListView.resetFooter();// 重置底部状态
		showVisibile();
		if (json != null) {
			// When checkStatusWithToast returns false nothing else happens, not even an adapter
			// refresh.
			if (JsonResponseUtil.checkStatusWithToast(getActivity(), json, true)) {
				BeanJsonParser<CirclePostListBean> parser = new BeanJsonParser<CirclePostListBean>(
						CirclePostListBean.class);
				List<CirclePostListBean> liststemp = parser.parseDataList(json);
				if (liststemp.size() != 0) {
					if (tag == 2) {
						list.clear();
					}
					list.addAll(liststemp);
					PAGENOW++;
					refleshListView.setLoadMoreable(true);// 设置后面还有数据
					refleshListView.setBackgroundDrawable(null);
					iv_guildbg.setVisibility(View.GONE);
					// Taken from the same response, so the next page request continues from this
					// one.
					dateline = BeanJsonParser.getJsonField(json, "dateline");
				} else {
					// For an empty page, only status "1" clears a refresh and shows the guide
					// image when list ends up empty; load more is turned off for any empty page.
					if (BeanJsonParser.getStatus(json).equals("1")) {
						if (tag == 2) {
							list.clear();
						}
						if (list.size() == 0) {
							iv_guildbg.setVisibility(View.VISIBLE);
						}
						ToastUtil.show(getActivity(), "暂无数据");
					}
					refleshListView.setLoadMoreable(false);// 设置后面没有数据
				}
				cListAdapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showNetError(getActivity());
		}
	}

	public SameCityFragment() {
		super();
	}

	/**
	 * Wires the widgets and listeners; it needs vw from onCreateView and must run before
	 * isHaveHead, changeSkin or any callback touches a field.
	 */
	void init() {
		skManager = new SkinConfig(getActivity());
		aq = new AQuery(getActivity());

		uid = PrefsHelper.getUserString(getActivity(), "uid");
		// A non-empty uid marks a logged-in user, whose city is read from the user preferences;
		// guests read the shared ones, and both fall back to "my_local_city" when no city is
		// stored.
		if (!uid.equals("")) {
			city = PrefsHelper.getUserString(getActivity(), "cityname");
		} else {
			city = PrefsHelper.getString(getActivity(), "cityname");
		}
		if ("".equals(city)) {
			city = PrefsHelper.getString(getActivity(), "my_local_city");
		}

		refleshListView = (RefleshListView) vw.findViewById(R.id.circle_list);
		headline_lay = LayoutInflater.from(getActivity()).inflate(
				R.layout.city_headline, null);
		WebViewUtil.bindCommunityButton(headline_lay, getActivity());
		mmq_header = LayoutInflater.from(getActivity()).inflate(
				R.layout.mamaquan_list_header, null);
		WebViewUtil.bindCommunityButton(mmq_header, getActivity());
		tv = (TextView) mmq_header.findViewById(R.id.tv);
		call_friends = (RelativeLayout) mmq_header
				.findViewById(R.id.call_friends);
		tv_friends = (TextView) mmq_header.findViewById(R.id.tv_friends);
		call_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareHelper.showSharePopup(getActivity(), refleshListView, cityName
						+ "圈");
			}
		});

		listview = (MyExpandableListView) vw.findViewById(R.id.mama_listView);
		// Pull-to-refresh of the forum list forces forum mode and reloads the groups without the
		// full-screen progress bar.
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRelod = true;
				refleshListView.setVisibility(View.GONE);
				headline_lay.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
				listview.setScrollY(0);
				ReqDataTh();
			}
		});

		refleshListView.addHeaderView(mmq_header, null, false);
		// Pull-to-refresh of posts restarts at page 1 with tag 2, so the answer replaces the list.
		refleshListView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onRefresh() {
				tag = 2;
				PAGENOW = 1;// 刷新页码
				vw.findViewById(R.id.btm).setVisibility(View.GONE);
				getPostsData(false);
			}
		});

		// Load more keeps PAGENOW as left by the last successful page and appends.
		refleshListView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				tag = 1;
				getPostsData(true);
			}
		});

		refleshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				EventReporter.reportEvent(getActivity(), "city_except11_detail");

				// Subtracts 2 to turn the clicked position into an index into list; mmq_header,
				// added above as a non-selectable header, is one of the rows ahead of the first
				// post.
				CirclePostListBean temp = list.get(arg2 - 2);
				Intent intent = new Intent(getActivity(), CirclePostDetail.class);
				intent.putExtra("fid", temp.getFid());
				intent.putExtra("fname", fidName);
				intent.putExtra("tid", temp.getTid());
				intent.putExtra("authorid", temp.getAuthorid());
				intent.putExtra("author", temp.getAuthor());
				intent.putExtra("title", temp.getSubject());
				intent.putExtra("views", temp.getViews());
				intent.putExtra("replies", temp.getReplies());
				intent.putExtra("site", temp.getSiteflag());

				ActivityStackManager.getInstance().startActivity(getActivity(),
						intent);

			}
		});
		// 头条start******************************************
		mHeadContent = (ScrollTextView) headline_lay
				.findViewById(R.id.head_content);
		mHeadContent.setStopTime(5000);
		mHeadContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventReporter.reportEvent(getActivity(), "city_headlines");

				ActivityStackManager.getInstance().startActivityOfClass(
						getActivity(), HeadLine.class);
			}
		});
		vw.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventReporter.reportEvent(getActivity(), "square_city");
				MainFrame.sm.showMenu();
			}
		});

		((TextView) vw.findViewById(R.id.city_name)).setText(CityCodes.cityToBrandName(city));
		ProgressBar = vw.findViewById(R.id.ProgressBar);
		mCity = (TextView) vw.findViewById(R.id.tv_city);
		mCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ChooseCity answers with result 1 and the "city" extra, handled in onActivityResult.
				startActivityForResult(new Intent(getActivity(), ChooseCity.class), 1);
			}
		});

		childs = new ArrayList<List<ModuleBean>>();
		groups = new ArrayList<String>();
		// On the first call site is still null, because onActivityCreated computes it after init;
		// isHaveHead passes the real code through adapter.setSite before forum data is requested.
		adapter = new ForumExpandableAdapter(getActivity(), getActivity(),
				groups, childs, site);
		listview.setAdapter(adapter);
		listview.addHeadView(headline_lay);
		iv_guildbg = (ImageView) vw.findViewById(R.id.guidebg);
		ivcity_write = (ImageView) vw.findViewById(R.id.city_lwrite);
		ivcity_write.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// uid may still be empty from init even though the user has logged in since, so it
				// is read again before deciding; request code 100 is shared by login and writing,
				// and a RESULT_OK for it reloads posts from page 1.
				if ("".equals(uid)) {
					uid = PrefsHelper.getUserString(getActivity(), "uid");
				}

				if (uid.equals("")) {
					Intent Lintent = new Intent(getActivity(), Login.class);
					Lintent.putExtra("show_type", "1");
					startActivityForResult(Lintent, 100);
				} else {
					EventReporter.reportEvent(getActivity(),
							"city_except10_writecity");
					Intent intent = new Intent(getActivity(), CircleWritePosts.class);
					intent.putExtra("cityname", cityName);
					startActivityForResult(intent, 100);
				}
			}
		});

	}

	/**
	 * The invite text always embeds cityName; only the navigation text checks it, falling back to
	 * a location-failure prompt for null or empty.
	 */
	private void setCity(String cityName) {
		tv.setText("邀请朋友一起加入" + cityName + "圈");
		mCity.setText(cityName != null && !cityName.equals(""
		) ? "当前城市" + cityName + ",点击可以切换城市" : "定位失败,点击这里选择城市");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must come first, because isHaveHead and changeSkin use the views and adapter it
		// creates.
		init();
		// 加载
		site = CityCodes.cityToCode(city);
		// The site code is stored under "site" in the user preferences for a logged-in user and in
		// the shared ones for a guest.
		if (uid.equals("")) {
			PrefsHelper.putStrings(getActivity(), new String[]{"site", site});
		} else {
			PrefsHelper.putUserStrings(getActivity(), new String[]{"site", site});
		}
		setCity(city);
		cityName = city;
		// When the city maps to "mmq" and no city name was found, the shared "cityname" is tried
		// instead; its site is written to the user preferences only if those hold no city name
		// yet.
		if ("mmq".equals(site) && (cityName == null || "".equals(cityName))) {
			cityName = PrefsHelper.getString(getActivity(), "cityname");
			site = CityCodes.cityToCode(cityName);
			if ("".equals(PrefsHelper.getUserString(getActivity(), "cityname"))) {
				PrefsHelper.putUserStrings(getActivity(), new String[]{"site", site});
			}
			((TextView) vw.findViewById(R.id.city_name)).setText(CityCodes.cityToBrandName(cityName));
		}
		// Chooses forum or post mode from the final site and starts the first load.
		isHaveHead(site);
		changeSkin();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Only inflates the root; all lookups into vw happen in init, called from
		// onActivityCreated.
		vw = inflater.inflate(R.layout.city_listview, null);
		Log.i("msg", "同城fragment");
		return vw;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 comes from ChooseCity: paging restarts, the new city and its site code are
		// stored, and the screen reloads in whichever mode the new code selects before the choice
		// is broadcast.
		if (resultCode == 1) {
			PAGENOW = 1;
			cityName = data.getStringExtra("city");
			setCity(cityName);
			Log.i("msg", cityName);
			site = CityCodes.cityToCode(cityName);
			((TextView) vw.findViewById(R.id.city_name)).setText(CityCodes.cityToBrandName(cityName));
			if (uid.equals("")) {
				PrefsHelper.putStrings(getActivity(), new String[]{"site", site});
				PrefsHelper.putStrings(getActivity(), new String[]{"cityname", cityName});
			} else {
				// Logged-in users also sync the new site to the server; their city name is written
				// only if none was stored, while the site is always overwritten.
				requestSite();
				String localcity = PrefsHelper.getUserString(getActivity(), "cityname");
				if (localcity == null || "".equals(localcity)) {
					PrefsHelper.putUserStrings(getActivity(), new String[]{"cityname", cityName});
				}
				PrefsHelper.putUserStrings(getActivity(), new String[]{"site", site});

			}
			isHaveHead(site);
			sendAction(cityName);
		} else if (resultCode == 2) {
			uid = PrefsHelper.getUserString(getActivity(), "uid");
			if (site == null) {
				site = PrefsHelper.getUserString(getActivity(), "site");
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			PAGENOW = 1;// 刷新页码
			tag = 2;
			getPostsData(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Broadcasts the chosen city under the action below in the "cityname" extra; the parameter
	 * named site holds the city name passed from onActivityResult.
	 */
	private void sendAction(String site) {
		Intent intent = new Intent();
		intent.putExtra("cityname", site);
		intent.setAction("cn.albevex.vichine.come.city");
		getActivity().sendBroadcast(intent);

	}

	/**
	 * Shows exactly one of the two lists, using showCity as set by the latest request; the ticker
	 * header follows the forum list.
	 */
	private void showVisibile() {
		if (showCity) {
			listview.setVisibility(View.VISIBLE);
			headline_lay.setVisibility(View.VISIBLE);
			refleshListView.setVisibility(View.GONE);
		} else {
			refleshListView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			headline_lay.setVisibility(View.GONE);
		}
	}

	/**
	 * A null or "mmq" code selects post mode and any other code selects forum mode; each call also
	 * starts the matching load.
	 */
	private void isHaveHead(String code) {
		if (code == null || "mmq".equals(code)) {
			listview.setVisibility(View.GONE);
			refleshListView.setVisibility(View.VISIBLE);
			ivcity_write.setVisibility(View.VISIBLE);
			if (adapter != null) {
				// Forum data is emptied in place so the hidden expandable list holds nothing from
				// the previous city.
				groups.clear();
				childs.clear();
				adapter.notifyDataSetChanged();
			}
			ProgressBar.setVisibility(View.VISIBLE);
			// A fresh list and adapter replace any earlier ones, so posts from a previous city are
			// dropped.
			list = new ArrayList<CirclePostListBean>();
			cListAdapter = new CirclePostAdapter(getActivity(), getActivity(),
					list);
			cListAdapter.setNightMode(true);
			refleshListView.setAdapter(cListAdapter);
			EventReporter.reportEvent(getActivity(), "city_except10_list");
			getPostsData(true);
		} else {
			ivcity_write.setVisibility(View.GONE);
			refleshListView.setVisibility(View.GONE);
			headline_lay.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
			iv_guildbg.setVisibility(View.GONE);
			isRelod = false;
			// The headline ticker request is sent before the forum list request; the two answers
			// are handled independently.
			adapter.setSite(code);
			getTitleData();
			EventReporter.reportEvent(getActivity(), "city_forum");
			ReqDataTh();
		}
	}

	@Override
	public void onResume() {

		// Reapplies the skin on every resume, so a theme switched elsewhere shows on return.
		changeSkin();
		super.onResume();
	}

	/**
	 * 用户选择或者定位了新的城市，与同步用户的site
	 */
	private void requestSite() {
		// Tells the server which site the user has newly chosen.
		String url = "http://mapi.example/quan_cdc/v1_0_0/api/quan/user_sync.php";

		Map<String, String> map = new HashMap<String, String>();
		map.put("site", site);
		map.put("t", PrefsHelper.getTimestamp(getActivity()));
		map.put("uid", uid);

		map.put("source", "1");

		// The token is computed from site, t, uid and source before being added to the same map,
		// which AQuery then sends as the request parameters.
		map.put("token", SignUtil.buildToken(map));
		// With no callback the server's answer is ignored and failures are not reported.
		aq.ajax(url, map, String.class, this, null);// 异步http请求
	}

	/**
	 * Requests the hot headlines for site from the host picked by CityCodes.isSpecialCity;
	 * requestTitle handles the answer.
	 */
	final void getTitleData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("site", site);

		map.put("uid", uid);
		map.put("t", PrefsHelper.getTimestamp(getActivity()));
		map.put("source", "1");

		String url = SignUtil.buildUrl(CityCodes.isSpecialCity(site)
				? "http://mapi2.example/quan_cdc/v1_0_0/api/quan/three_hot_thread.php"
				: "http://mapi.example/quan_cdc/v1_0_0/api/quan/three_hot_thread.php", map);
		aq.ajax(url, String.class, this, "requestTitle");
	}

	public void requestTitle(String url, String json, AjaxStatus status) {
		if (json != null) {
			// A failed status or an empty list leaves the ticker showing its previous text.
			if (!JsonResponseUtil.checkStatusWithToast(getActivity(), json, true)) {
				return;
			}
			BeanJsonParser<HeadLineListBean> parser = new BeanJsonParser<HeadLineListBean>(
					HeadLineListBean.class);
			List<HeadLineListBean> liststemp = parser.parseDataList(json);
			if (liststemp.size() != 0) {
				lists.addAll(liststemp);
			} else {
				return;
			}
			StringBuilder builder = new StringBuilder();
			for (HeadLineListBean liststemp2 : liststemp) {
				String len = liststemp2.getTitle().trim();
				// Titles of 18 or more characters keep their first 17 and get "..", so a
				// 25-character title becomes 19 characters.
				if (len.length() >= 18) {
					len = len.substring(0, 17) + "..";
				}
				builder.append(len + "k#");
			}
			// Removes the trailing separator: for titles "A" and "B" the builder holds "Ak#Bk#",
			// deleting the last '#' gives "Ak#Bk", and deleting the last 'k' gives "Ak#B", the
			// text handed to setScrollText.
			builder.deleteCharAt(builder.lastIndexOf("#"));
			builder.deleteCharAt(builder.lastIndexOf("k"));
			mHeadContent.setScrollText(builder.toString());
		}

	}
}
