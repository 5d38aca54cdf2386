/*
 * Declares a single no-argument callback, onRefresh, for starting a refresh.
 */
package cn.albevex.view;

/**
 * 下拉刷新监听，RefleshListView、MyExpandableListView、ElasticScrollView 调用
 */
public interface OnRefreshListener2 {
	void onRefresh();
}
