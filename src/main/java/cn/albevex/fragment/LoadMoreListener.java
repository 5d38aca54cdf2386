/*
 * Load-more calls getDataList without touching pagenow_net, so the next page is the one the last
 * LatestNewsTask set.
 */
package cn.albevex.fragment;

import cn.albevex.view.OnLoadMoreListener2;

/**
 * 加载更多动态：取下一页
 */
class LoadMoreListener implements OnLoadMoreListener2 {
	final MineYesLoadFragment fragment;

	LoadMoreListener(MineYesLoadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.getDataList();
	}
}
