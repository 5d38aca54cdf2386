/*
 * Shows a cloud of illness names loaded from ApiUrls.illnessList, and opens a detail screen for a
 * tapped name. onActivityCreated binds the views and then sends the signed request. illessCallBack
 * stores the parsed list, fills the KeywordsFlow with up to 10 random names, and swaps the loading
 * layout for the flow or for the error layout. The stored list is shared by the item click
 * handler, which maps a tapped name back to its id, and by the swipe handler, which reshuffles the
 * names. The retry link in the error layout resends the same request.
 */
package cn.albevex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.R;
import cn.albevex.activity.VichineCommIllDetail;
import cn.albevex.bean.VichineCommillnessBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.SignUtil;
import cn.albevex.view.KeywordsFlow;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VichineCommonIll extends Fragment implements OnClickListener,
		OnTouchListener {
	public View rootView;
	Activity mActivity;
	private KeywordsFlow keywordsFlow;
	private LinearLayout errorLayout,loadingLayout;
	private TextView reflush;
	private AQuery mAQuery;
	private String uid, hash, time,token;
	/**
	 * The page sent with every request; nothing in this class changes it from 1.
	 */
	private int page = 1;
	private SkinConfig skManager;

	private TextView erroTittle;
	/**
	 * The theme id last applied. Starting at 0 makes the first onChangeSkin always apply a
	 * background, since Android resource ids are never 0.
	 */
	private int theme;

	/**
	 * The token is computed before it is added, so it covers page, source, t and json but not
	 * itself. t is in seconds, for example 123456 ms gives "123".
	 */
	private void initDate() {
		mAQuery = new AQuery(mActivity);
		Map<String, String> params = new HashMap<String, String>();
		uid = PrefsUtil.getString(mActivity, "uid");
		hash = PrefsUtil.getString(mActivity, "hash");
		time = Calendar.getInstance().getTimeInMillis() / 1000 + "";
		params.put("page", page + "");
		params.put("source", URLEncoder.encode("1"));
		params.put("t", URLEncoder.encode(time));
		params.put("json", URLEncoder.encode("yes"));
		token = SignUtil.createToken(params);
		params.put("token", token);
		// AQuery calls illessCallBack by name, so that method must stay public with this
		// signature.
		mAQuery.ajax(ApiUrls.illnessList, params, String.class, this,
				"illessCallBack");
	}

	ViewStub viewStub;

	private void initView() {

		keywordsFlow = (KeywordsFlow) rootView.findViewById(R.id.keywordsflow);
		viewStub = (ViewStub) rootView.findViewById(R.id.vi_stub);

		DisplayMetrics dm = new DisplayMetrics();

		errorLayout = (LinearLayout) rootView.findViewById(R.id.errorLayout);// 失败
		erroTittle = (TextView) rootView.findViewById(R.id.error_tip);// 失败提示
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);// 加载中

		reflush = (TextView) errorLayout.findViewById(R.id.reflush);
		reflush.setOnClickListener(this);

		keywordsFlow.setOnTouchListener(this);
		keywordsFlow.setOnItemClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Names are matched to the list by text. The first bean with an equal name wins,
				// and if none matches, the detail screen gets a null id.
				if (view instanceof TextView) {// 可能会有其他的View加入
					String keyword = ((TextView) view).getText().toString();
					String id = null;
					for (int i = 0; i < list.size(); i++) {

						if (keyword.equals(list.get(i).getName())) {
							id = list.get(i).getId();
							break;
						}
					}
					Intent intent = new Intent(mActivity,
							VichineCommIllDetail.class);
					intent.putExtra("id", id);
					ActivityStackManager.getInstance().startActivity(mActivity,
							intent);
				}

			}
		});

		// The help overlay in the ViewStub is inflated only while the vichine_help preference
		// reads as an empty string. Its button stores "1" and hides the stub, so the overlay does
		// not return on later visits.
		if ("".equals(PrefsUtil.getPref(getActivity(), "vichine_help"))) {
			viewStub.inflate().findViewById(R.id.bt_vichine_help)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							PrefsUtil.savePrefs(getActivity(),
									new String[] { "vichine_help", "1" });
							viewStub.setVisibility(View.GONE);
						}
					});
		}

	}

	/**
	 * illessCallBack replaces this list wholesale. It starts empty, so a swipe before data arrives
	 * clears the flow and adds nothing.
	 */
	List<VichineCommillnessBean> list = new ArrayList<VichineCommillnessBean>();

	/**
	 * Picks displayCount distinct random items, with arr marking indices already used.
	 * displayCount is static and shared, set to the list size but at most 10. For example,
	 * 6 items set it to 6, and a later list of 30 sets it to 10. The do-while terminates only
	 * because displayCount never exceeds list.size(). An empty list adds nothing.
	 */
	private void feedKeywordsFlow(KeywordsFlow keywordsFlow,
			List<VichineCommillnessBean> list) {
		Random random = new Random();
		boolean[] arr = new boolean[list.size()];

		KeywordsFlow.displayCount = Math.min(list.size(), 10);
		int randInt = 0;
		for (int i = 0; i < KeywordsFlow.displayCount; i++) {
			do {
				randInt = random.nextInt(list.size());
			} while (arr[randInt]);
			arr[randInt] = true;
			keywordsFlow.addKeyword(list.get(randInt).getName());
		}

	}

	/**
	 * initView must run before initDate so that the flow, loading and error layouts are bound
	 * before any response reaches illessCallBack.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		initView();
		initDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Retry: swap the error layout for the loading one and resend the request with the same
		// page.
		case R.id.reflush:

			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			initDate();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vichine_commonill, null);
		// mActivity is captured here because initView and initDate, which run later in
		// onActivityCreated, use it.
		mActivity = getActivity();
		/** 初始化皮肤* */
		skManager = new SkinConfig(mActivity);
		return rootView;
	}

	@Override
	public void onResume() {
		// The skin is rechecked on every resume so that a theme change made elsewhere shows when
		// the user returns.
		onChangeSkin();
		super.onResume();
	}

	private void onChangeSkin() {
		if (skManager != null) {
			int themeId = skManager.getSkinResId();
			if (theme != themeId) {
				theme = themeId;
				if (theme == R.style.night) {
					rootView.setBackgroundResource(R.drawable.redbodybg);
				} else {
					rootView.setBackgroundColor(0xfff1f1f1);
				}
			}
		}
	}

	/**
	 * There are three outcomes. A bad status shows the error layout with a network message. A good
	 * status with no items shows the error layout with its existing text. Otherwise the flow is
	 * filled, animated and shown.
	 */
	public void illessCallBack(String tag, String json, AjaxStatus status) {

		if (JsonResponseUtil.checkStatusWithToast(mActivity, json, true)) {

			list = new BeanJsonParser<VichineCommillnessBean>(
					VichineCommillnessBean.class).parseDataList(json);
			if (list != null && list.size() > 0) {

				keywordsFlow.setDuration(800l);
				feedKeywordsFlow(keywordsFlow, list);
				keywordsFlow.startAnimation(1);
				loadingLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				keywordsFlow.setVisibility(View.VISIBLE);
			} else {
				loadingLayout.setVisibility(View.GONE);

				errorLayout.setVisibility(View.VISIBLE);

			}

		} else {
			loadingLayout.setVisibility(View.GONE);

			errorLayout.setVisibility(View.VISIBLE);
			erroTittle.setText("网络不给力");

		}

	}

	/**
	 * The X position of the last touch down, compared with upX on release to detect a swipe.
	 */
	float downX;
	float upX;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// Touches starting more than 20 px from the left edge stop the parent from
			// intercepting, so horizontal swipes reach the flow. Touches nearer the edge are left
			// to the parent.
			if (downX > 20) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			// A horizontal move of more than 10 px either way reshuffles the names. Example: down
			// at 100 and up at 150 gives +50, a right swipe using animation 2. Up at 80 gives -20
			// and animation 1. Smaller moves change nothing.
			if (upX - downX > 10) {// 向右滑
				keywordsFlow.clearKeywords();
				feedKeywordsFlow(keywordsFlow, list);
				keywordsFlow.startAnimation(2);
			} else if (upX - downX < -10) {// 向左滑
				keywordsFlow.clearKeywords();
				feedKeywordsFlow(keywordsFlow, list);
				keywordsFlow.startAnimation(1);
			}
			break;
		default:
			break;
		}
		// Returning true claims every event of the gesture for this listener.
		return true;
	}
}
