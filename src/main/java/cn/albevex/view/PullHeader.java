/*
 * Shows a pull-to-refresh header or load-more footer row, hidden by a negative padding equal to
 * its measured height. The owner passes every touch to onTouch with whether its content sits at
 * the relevant edge. A drag from that edge reveals a third of its distance, and a release once
 * fully revealed enters the refreshing state and returns true. The owner calls reset when loading
 * ends.
 */
package cn.albevex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

import cn.albevex.R;

/**
 * 下拉刷新头部 / 上拉加载底部（reflesh_header / reflesh_footer），供 MyExpandableListView 与
 * ElasticScrollView 使用。拖动距离的三分之一拉开头部，拉满整个高度后松手即开始刷新。
 */
class PullHeader {

	/**
	 * States: NONE hidden, PULL partly shown, RELEASE fully shown so letting go refreshes,
	 * REFRESHING busy; onTouch ignores input while REFRESHING.
	 */
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	final LinearLayout view;
	private final boolean footer;
	private ImageView arrow;
	private ProgressBar progress;
	private TextView text;
	private TextView time;
	private int height;
	private int state = NONE;
	/**
	 * Y where the tracked drag began; -1 means no drag is being tracked.
	 */
	private float startY = -1;

	PullHeader(Context context, boolean footer) {
		this.footer = footer;
		view = (LinearLayout) LayoutInflater.from(context).inflate(
				footer ? R.layout.reflesh_footer : R.layout.reflesh_header, null);
		arrow = (ImageView) view.findViewById(footer ? R.id.refreshListArrow1 : R.id.refreshListArrow);
		progress = (ProgressBar) view.findViewById(footer ? R.id.refreshListProgress1 : R.id.refreshListProgress);
		text = (TextView) view.findViewById(footer ? R.id.refreshListTextView1 : R.id.refreshListTextView);
		time = (TextView) view.findViewById(footer ? R.id.refreshListFootLabel : R.id.refreshListTextTime);
		if (footer) {
			time.setVisibility(View.GONE);
		}
		// Measuring with unspecified specs gives the row's natural height, which is the padding
		// needed to hide it fully.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		height = view.getMeasuredHeight();
		reset();
	}

	boolean isRefreshing() {
		return state == REFRESHING;
	}

	/**
	 * 跟踪拖动；atEdge 为列表已到顶（底部为到底）。松手时已拉满则进入刷新状态并返回 true。
	 */
	boolean onTouch(MotionEvent ev, boolean atEdge) {
		if (state == REFRESHING) {
			return false;
		}
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = atEdge ? y : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0) {
				if (atEdge) {
					startY = y;
				}
				break;
			}
			// The footer opens as the finger moves up and the header as it moves down; e.g. a 300
			// px pull on a 100 px row gives distance 100, padding 0, state RELEASE.
			int distance = (int) (footer ? startY - y : y - startY) / 3;
			if (distance <= 0) {
				show(-height, NONE);
				// Moving back past the start after the content has left the edge drops the drag,
				// so a new one must begin at the edge.
				if (!atEdge) {
					startY = -1;
				}
			} else {
				show(distance - height, distance >= height ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == RELEASE) {
				refreshing();
				return true;
			}
			reset();
			break;
		}
		return false;
	}

	/** 显示正在刷新，不通知监听 */
	void refreshing() {
		show(0, REFRESHING);
	}

	/** 收起 */
	void reset() {
		// Only the header stamps the update time, and only when a refresh ends.
		if (state == REFRESHING && !footer) {
			time.setText("最近更新:" + new Date().toLocaleString());
		}
		show(-height, NONE);
	}

	private void show(int padding, int newState) {
		state = newState;
		if (footer) {
			view.setPadding(0, 0, 0, padding);
		} else {
			view.setPadding(0, padding, 0, 0);
		}
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		arrow.setRotation(state == RELEASE ? 180 : 0);
		switch (state) {
		case RELEASE:
			text.setText(footer ? "松开加载更多" : "松开刷新");
			break;
		case REFRESHING:
			text.setText(footer ? "正在加载..." : "正在刷新...");
			break;
		default:
			text.setText(footer ? "上拉加载更多" : "下拉刷新");
			break;
		}
	}
}
