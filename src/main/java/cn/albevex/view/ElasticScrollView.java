/*
 * Wraps a vertical LinearLayout whose first child is the pull header, followed by views from
 * setContentView. Each touch first goes to the header along with whether the view is scrolled to
 * the top. A true result fires the refresh listener, and the touch then gets normal ScrollView
 * handling.
 */
package cn.albevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 带下拉刷新头部的 ScrollView，内容由 setContentView 放入
 */
public class ElasticScrollView extends ScrollView {

	private LinearLayout inner;
	private PullHeader header;
	private OnRefreshListener2 refreshListener;

	public ElasticScrollView(Context context) {
		super(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 加入下拉头部，须在 setContentView 之前调用 */
	public void setup() {
		inner = new LinearLayout(getContext());
		inner.setOrientation(LinearLayout.VERTICAL);
		header = new PullHeader(getContext(), false);
		inner.addView(header.view);
		addView(inner);
	}

	public void setContentView(View view) {
		inner.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setonRefreshListener(OnRefreshListener2 listener) {
		this.refreshListener = listener;
	}

	public void stopRefresh() {
		// Needs setup to have created the header.
		header.reset();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Before setup, or without a listener, touches skip the header entirely.
		if (header != null && refreshListener != null && header.onTouch(ev, getScrollY() == 0)) {
			refreshListener.onRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}
}
