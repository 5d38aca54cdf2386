package cn.albevex.fragment;

import cn.albevex.view.OnRefreshListener2;

/**
 * 个人资料下拉刷新：重新取资料，返回后刷新提醒服务
 */
class ScrollRefreshListener implements OnRefreshListener2 {
	final MineYesLoadFragment fragment;

	ScrollRefreshListener(MineYesLoadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// userCallback starts the remind service once and clears the flag.
		fragment.isRefash = true;
		fragment.getUserInfo(false);
	}
}
