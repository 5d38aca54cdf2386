/*
 * Routes clicks from the calendar screen's views, by view id, to actions on the owning
 * CalendarActivity. These actions start other screens, open an external app or download it when it
 * is not installed, open the temperature popup, close the screen, or move the month pager one page
 * back or forward. Clicks on any other id do nothing.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.view.View;

import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ShareHelper;

class ActivityClickListener implements View.OnClickListener {
	final CalendarActivity activity;

	ActivityClickListener(CalendarActivity activity) {
			this.activity = activity;
		}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set :
			Intent it_yim = new Intent(this.activity, BigYiMaInfo.class);
			it_yim.putExtra("flag", "iscal");
			ActivityStackManager.getInstance().startActivityForResultDefault(
					this.activity, it_yim);
			break;
		case R.id.tv_qidongxy:
			// When the package is installed, its launcher activity is opened. Otherwise a download
			// starts, and the string "1204" is parsed as its notification id.
			if (ShareHelper.isAppInstalled(this.activity,
					"com.lingan.seeyou")) {
				this.activity.openApp("com.lingan.seeyou");
			} else {
				this.activity.downloadApp("http://www.seeyouyima.com/download/android/245.apk","1204",
						"美柚大姨妈");
				}
			break;
		case R.id.tv_tijiao:
			// The type 1 is passed on to the popup's save listener.
			this.activity.showPopupWindow("体温表", 1);
			break;
		case R.id.ll_wd_tab:
			ActivityStackManager manager = ActivityStackManager
					.getInstance();
			manager.startActivityOfClass(this.activity,
					Temperature.class);
			break;
		case R.id.iv_back:
			this.activity.finish();
			break;
		case R.id.calendar_iv_left:
			// Steps back one month page only while the target index stays at or above 0, so on
			// page 0 the left arrow does nothing. setCurrentItem then triggers onPageSelected,
			// which updates the title and height.
			if ((-1 + this.activity.pager.getCurrentItem()) >= 0)
				this.activity.pager.setCurrentItem(-1 + this.activity.pager
						.getCurrentItem());
			break;
		case R .id.calendar_iv_right:
			// Steps forward only up to index 59; from page 59 the right arrow does nothing.
			if ((1 + this.activity.pager.getCurrentItem()) < 60)
				this.activity.pager.setCurrentItem(1 + this.activity.pager
						.getCurrentItem());
			break;
		}
	}
}
