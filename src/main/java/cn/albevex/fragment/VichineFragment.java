/*
 * Hosts two tabs, prevention and common illness, as radio buttons that swap child fragments inside
 * frame_vichine_content. A separate button toggles the side menu held by MainFrame.sm. initView
 * runs from onActivityCreated and adds only the prevention page, reusing pages restored under
 * their tags. onClick hides the other page and then shows or adds the chosen one, creating it on
 * first use. onResume reapplies the radio-pair theme when the skin id has changed.
 */
package cn.albevex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.albevex.R;
import cn.albevex.activity.MainFrame;
import cn.albevex.adapter.MyFragmentPagerAdapter;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ThemeHelper;

import java.util.ArrayList;

public class VichineFragment extends Fragment implements OnClickListener {
	private RadioButton mVichinePrevetion, mVichineCommonIll;
	public ViewPager mViewPager;
	private ArrayList<Fragment> fragmentsList;
	private VichineCommonIll commonIll;
	private VichinePrevetion prevetion;
	private int currIndex = 0;
	private ImageView openView;

	private SkinConfig skManager;
	/**
	 * The theme last applied. Its starting value of 0 makes the first changeSkin apply the theme,
	 * since Android resource ids are never 0.
	 */
	private int theme;
	private Activity mActivity;
	private MyFragmentPagerAdapter adapter;
	private View mView;

	private void changeSkin() {
		if (skManager != null) {
			int themeId = skManager.getSkinResId();
			if (theme != themeId) {
				theme = themeId;
				ThemeHelper.applyRadioPairTheme(mView, theme, getResources());
			}
		}
	}

	/**
	 * On page 0 this sets the side menu's touch mode to 1, and on any other page to 2. It then
	 * syncs the radio buttons through setButton.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				MainFrame.sm.setTouchModeAbove(1);
			} else {
				MainFrame.sm.setTouchModeAbove(2);
			}
			setButton(arg0);
		}
	}

	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

		}

	}

	/* 初始化view */
	private void initView() {

		openView = (ImageView) mView.findViewById(R.id.openleftbtn);
		openView.setOnClickListener(this);
		mVichinePrevetion = (RadioButton) mView
				.findViewById(R.id.vichine_prevetion);
		mVichineCommonIll = (RadioButton) mView
				.findViewById(R.id.vichine_comomon_illness);
		mVichinePrevetion.setOnClickListener(this);
		mVichineCommonIll.setOnClickListener(this);

		// 默认添加预防页面
		prevetion = (VichinePrevetion) getChildFragmentManager().findFragmentByTag("prevetion");
		commonIll = (VichineCommonIll) getChildFragmentManager().findFragmentByTag("commonIll");
		// Only the prevention page is added at start, unless pages were restored. commonIll stays
		// null until its tab is first chosen.
		if (prevetion == null) {
			prevetion = new VichinePrevetion();
			getChildFragmentManager().beginTransaction()
					.add(R.id.frame_vichine_content, prevetion, "prevetion").commit();
		}
	}

	/**
	 * Only ids 0 and 1 change the buttons; any other value leaves them as they are.
	 */
	final void setButton(int id) {
		System.out.println("index" + id);

		if (id == 0) {
			mVichinePrevetion.setChecked(true);
			mVichineCommonIll.setChecked(false);
		} else if (id == 1) {

			mVichinePrevetion.setChecked(false);
			mVichineCommonIll.setChecked(true);
		}
	}

	/**
	 * The null check skips a page that was never created, such as commonIll before its tab is
	 * first chosen.
	 */
	void hidden(Fragment f) {
		if (f != null)
			getChildFragmentManager().beginTransaction().hide(f).commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens or closes the side menu held by MainFrame.
		case R.id.openleftbtn:
			MainFrame.sm.toggle();
			break;
		case R.id.vichine_prevetion:

			// Example: the first tap on the illness tab hides prevention, creates commonIll and
			// adds it with its tag. A later tap on prevention hides commonIll and shows
			// prevention, which is added but hidden. Each step commits its own transaction.
			hidden(commonIll);

			if (prevetion == null) {

				prevetion = new VichinePrevetion();
			}
			/* 如果Fragment已经added */
			if (prevetion.isAdded()) {
				/* 如果当前状态为隐藏，则显示出来 */
				if (prevetion.isHidden()) {
					getChildFragmentManager().beginTransaction()
							.show(prevetion).commit();
				}
			} else {
				getChildFragmentManager().beginTransaction()
						.add(R.id.frame_vichine_content, prevetion, "prevetion").commit();
			}

			break;
		case R.id.vichine_comomon_illness:

			hidden(prevetion);

			if (commonIll == null) {

				commonIll = new VichineCommonIll();
			}
			/* 如果Fragment已经added */
			if (commonIll.isAdded()) {
				/* 如果当前状态为隐藏，则显示出来 */
				if (commonIll.isHidden()) {
					getChildFragmentManager().beginTransaction()
							.show(commonIll).commit();
				}
			} else {
				getChildFragmentManager().beginTransaction()
						.add(R.id.frame_vichine_content, commonIll, "commonIll").commit();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_vichine, null);
		mActivity = getActivity();
		// skManager is created here so that changeSkin in onResume has a config to read.
		skManager = new SkinConfig(mActivity);
		return mView;
	}

	@Override
	public void onResume() {
		changeSkin();
		super.onResume();
	}

}
