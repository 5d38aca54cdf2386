package cn.albevex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * 动态数目改变：私信pmnum、提醒noticenum、动态feeds显示在各自的角标上
 */
class TrendsChangeReceiver extends BroadcastReceiver {
	final MineYesLoadFragment fragment;

	TrendsChangeReceiver(MineYesLoadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		showCount(fragment.pmnum, intent.getStringExtra("pmnum"));
		showCount(fragment.noticenum, intent.getStringExtra("noticenum"));
		showCount(fragment.notice_num, intent.getStringExtra("feeds"));
	}

	/**
	 * As in initAction: a count that is neither "" nor "0" is shown, "" or "0" hides the badge. A
	 * missing extra leaves the badge as it is.
	 */
	private void showCount(TextView badge, String count) {
		if (count == null) {
			return;
		}
		if (!"".equals(count) && !"0".equals(count)) {
			badge.setText(count);
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}
}
