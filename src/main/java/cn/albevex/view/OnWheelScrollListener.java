/*
 * WheelView calls onScrollingStarted at a drag's first move and onScrollingFinished on release.
 */
package cn.albevex.view;

/**
 * 滚轮开始/停止滚动监听
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
