// Stand-in for the SlidingMenu library's menu: the menu view lies behind the content; showMenu slides the content aside, showContent brings it back.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	/** Touch modes of the content: 0 swipe from the left edge, 1 swipe anywhere, 2 no swipe. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	private static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private boolean menuShowing;
	private float downX;
	private float downY;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	/** Only LEFT is used: the menu always sits on the left. */
	public void setMode(int mode) {
	}

	public void setShadowWidth(int width) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindScrollScale(float scale) {
	}

	/** The width of content still seen beside the open menu. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
		behind.requestLayout();
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(Math.max(0, width - behindOffset));
		menuShowing = true;
	}

	public void showContent() {
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
		menuShowing = false;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** A tap on the content beside the open menu closes it; a sideways swipe opens or closes it as the touch mode allows. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			if (menuShowing && downX >= above.getTranslationX()) {
				showContent();
				return false;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			boolean swipe = Math.abs(dx) > getWidth() / 4 && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY);
			boolean open = dx > 0 && !menuShowing && (touchModeAbove == TOUCHMODE_FULLSCREEN
					|| touchModeAbove == TOUCHMODE_MARGIN && downX < getWidth() / 10);
			boolean close = dx < 0 && menuShowing;
			if (swipe && (open || close)) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				toggle();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
