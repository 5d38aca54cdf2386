/*
 * Pull-to-refresh sets pagenow_net to 1, then calls getDataList; LatestNewsTask treats page 1 as a
 * full replace.
 */
package cn.albevex.fragment;

import cn.albevex.view.OnRefreshListener2;

/**
 * 下拉刷新动态：从第一页重新取
 */
class RefreshListener implements OnRefreshListener2 {
	final MineYesLoadFragment fragment;

	RefreshListener(MineYesLoadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.pagenow_net = 1;
		fragment.getDataList();
	}
}
