/*
 * Puts a pull header inside a non-selectable header layout and adds a load-more footer, and
 * dispatchTouchEvent drives both. Each touch goes to the header with an at-top flag and to the
 * footer with an at-bottom flag, and a true result fires the matching listener. While either one
 * reports refreshing, the other is skipped.
 */
package cn.albevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/**
 * 可展开列表，带下拉刷新头部（可再加入头部视图）和上拉加载更多底部
 */
public class MyExpandableListView extends ExpandableListView {

	private LinearLayout headerLayout;
	private PullHeader header;
	private PullHeader footer;
	private boolean refreshEnabled = false;
	private OnRefreshListener2 refreshListener;
	private OnLoadMoreListener2 loadMoreListener;

	public MyExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		header = new PullHeader(context, false);
		headerLayout.addView(header.view);
		addHeaderView(headerLayout, null, false);
		footer = new PullHeader(context, true);
		addFooterView(footer.view, null, false);
	}

	/** 在下拉头部下面加入一个头部视图 */
	public void addHeadView(View view) {
		headerLayout.addView(view);
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		this.refreshListener = listener;
		// Setting a listener turns refresh on. setRefresh(false) afterwards turns it off again
		// while keeping the listener.
		refreshEnabled = true;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener2 listener) {
		this.loadMoreListener = listener;
	}

	/** 是否允许下拉刷新 */
	public void setRefresh(boolean refresh) {
		this.refreshEnabled = refresh;
	}

	/** 显示正在刷新，不通知监听 */
	public void setRefleshHeadVisibility() {
		header.refreshing();
	}

	public void onRefreshComplete() {
		header.reset();
	}

	public void resetHeader() {
		header.reset();
	}

	public void onLoadMoreComplete() {
		footer.reset();
	}

	public void resetFooter() {
		footer.reset();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// At top means the first position, the header layout, is visible and not scrolled above
		// the edge. An empty list also counts as at top.
		boolean atTop = getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
		if (refreshEnabled && refreshListener != null && !footer.isRefreshing()
				&& header.onTouch(ev, atTop)) {
			refreshListener.onRefresh();
		}
		if (loadMoreListener != null && !header.isRefreshing()
				&& footer.onTouch(ev, getLastVisiblePosition() >= getCount() - 1)) {
			loadMoreListener.onLoadMore();
		}
		return super.dispatchTouchEvent(ev);
	}
}
