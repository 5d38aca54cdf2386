/*
 * Declares a single no-argument callback, onLoadMore, for loading further items.
 */
package cn.albevex.view;

/**
 * 加载更多监听，RefleshListView、MyExpandableListView 调用
 */
public interface OnLoadMoreListener2 {
	void onLoadMore();
}
