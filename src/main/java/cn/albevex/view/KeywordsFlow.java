/*
 * Places the added keywords as randomly styled TextViews, one per equal-height row, and animates
 * them in while the current views animate out. startFlow waits until the view has a size,
 * deferring through pendingType and onSizeChanged. Keywords stay in the list after a flow, so the
 * next startFlow shows them again unless clearFlow runs first.
 */
package cn.albevex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 关键词云：随机位置显示可点击的关键词，startFlow 时旧词飞出、新词飞入
 */
public class KeywordsFlow extends FrameLayout {

	/** 1 从中心飞入，旧词向外飞出 */
	public static final int ANIMATION_IN = 1;
	/** 2 从外面飞入，旧词向中心飞出 */
	public static final int ANIMATION_OUT = 2;

	/** 搜索页一次显示的个数 */
	public static int maxShow = 7;
	/** 常见病页一次显示的个数 */
	public static int displayCount = 10;

	private List<String> keywords = new ArrayList<String>();
	private long duration = 800;
	private OnClickListener itemClickListener;
	private Random random = new Random();
	/**
	 * 0 means no deferred flow.
	 */
	private int pendingType = 0;

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/** 点击关键词时回调，参数为该关键词的 TextView */
	public void setOnItemClickListener(OnClickListener listener) {
		this.itemClickListener = listener;
	}

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	/** 清空待显示的关键词，已显示的在下次 startFlow 时飞出 */
	public void clearFlow() {
		keywords.clear();
	}

	public void clearKeywords() {
		clearFlow();
	}

	/**
	 * An int overload, separate from View.startAnimation(Animation).
	 */
	public void startAnimation(int type) {
		startFlow(type);
	}

	/** 旧词飞出、已加入的关键词飞入 */
	public void startFlow(int type) {
		// A type of 0 passed before layout is lost, since 0 marks nothing pending.
		if (getWidth() == 0 || getHeight() == 0) {
			// 尚未布局，等 onSizeChanged 再飞入
			pendingType = type;
			return;
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final View old = getChildAt(i);
			old.startAnimation(flyAnimation(type, false));
			old.setClickable(false);
			// Old views are removed only after one animation length, and until then they stay
			// beside the new ones without taking clicks.
			postDelayed(new Runnable() {
				public void run() {
					removeView(old);
				}
			}, duration);
		}
		int rows = Math.max(keywords.size(), 1);
		// Example: height 700 with 7 keywords gives rows 100 px apart, with tops from 0 to 600.
		// With no keywords the row count stays 1, so the division never uses zero.
		int rowHeight = getHeight() / rows;
		for (int i = 0; i < keywords.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(keywords.get(i));
			// Text size is 14 to 21 sp, and each color channel is 0 to 159.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(8));
			tv.setTextColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(itemClickListener);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The left offset is random within the first two thirds of the width, for example 0 to
			// 599 for 900 px. Math.max keeps nextInt's bound positive.
			lp.leftMargin = random.nextInt(Math.max(getWidth() * 2 / 3, 1));
			lp.topMargin = i * rowHeight;
			addView(tv, lp);
			tv.startAnimation(flyAnimation(type, true));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingType != 0 && w > 0 && h > 0) {
			final int type = pendingType;
			pendingType = 0;
			// Posting defers the flow to a later message instead of running it inside the size
			// callback.
			post(new Runnable() {
				public void run() {
					startFlow(type);
				}
			});
		}
	}

	private Animation flyAnimation(int type, boolean in) {
		// 飞入：1 从小变大，2 从大变小；飞出：1 变大，2 变小
		boolean grow = type == ANIMATION_IN;
		float from = in ? (grow ? 0f : 2f) : 1f;
		float to = in ? 1f : (grow ? 2f : 0f);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f));
		set.setDuration(duration);
		set.setFillAfter(true);
		return set;
	}
}
