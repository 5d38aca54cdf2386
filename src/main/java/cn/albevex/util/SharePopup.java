/*
 * Shows two kinds of popup over an Activity. One is a small centred tip, optionally with a
 * checkbox row, that closes itself 1.1 seconds later. The other is a full-screen share dialog
 * whose finish button closes it and may run the ShareAction. The popup field holds only the latest
 * window, and the delayed runnables read it, activity and pendingReset when they run, not when
 * they are posted. Handlers use the no-argument constructor, so calls must come from a thread with
 * a Looper, such as the UI thread.
 */
package cn.albevex.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.activity.R;

/**
 * 分享时，提示框
 * 要求共用，里面有一个popupcheckbox
 * 
 */
public class SharePopup {
	Activity activity;
	PopupWindow popup;
	CheckBox checkBox;
	ShareAction shareAction;

	public SharePopup(Activity activity) {
		// Clears the shared reset flag; while it is set, delayed tips and dismissals do nothing.
		ShareHelper.pendingReset = false;
		this.activity = activity;
	}

	public SharePopup(Activity activity, ShareAction shareAction) {
		ShareHelper.pendingReset = false;
		this.activity = activity;
		this.shareAction = shareAction;
	}

	/**
	 * 提示 分享
	 * 
	 * @param view
	 * @param popupTip
	 * @param flag
	 *            是否有checkbox
	 */
	void showTip(View view, String popupTip, boolean flag) {

		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater
				.inflate(R.layout.popup_tip_checkbox, null);

		if (!flag) {
			contentView.findViewById(R.id.layout_checkbox).setVisibility(
					View.GONE);
		}
		TextView txTip = (TextView) contentView.findViewById(R.id.tx_tip);
		txTip.setText(popupTip);
		// -2 is WRAP_CONTENT for width and height; the share dialog below uses -1, MATCH_PARENT.
		this.popup = new PopupWindow(contentView, -2, -2);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		popup.setAnimationStyle(R.style.window_anim_style_scale);
		this.popup.showAtLocation(view, Gravity.CENTER, 0, 0);

		// Because popup is read only when the timer fires, a tip shown in between replaces the
		// field, and the timer closes the newer window.
		new Handler().postDelayed(new DismissTipRunnable(this), 1100);// 1.1秒后消失
	}

	/**
	 * 延迟1秒显示
	 * 
	 * @param view
	 * @param popupTip
	 */
	public void showTipDelayed(final View view, final String popupTip) {

		new Handler().postDelayed(new DelayedTipRunnable(this, view, popupTip),
				1000 - 0);// 1秒后显示
	}

	/**
	 * 延迟显示
	 * 
	 * @param view
	 * @param popupTip
	 * @param delayTime
	 */
	public void showTipAfter(final View view, final String popupTip,
			int delayTime) {

		// Unlike showTipDelayed, this tip hides the checkbox row.
		new Handler().postDelayed(new DelayedPlainTipRunnable(this, view,
				popupTip), delayTime);
	}

	/**
	 * 分享对话框
	 * 
	 * @param view
	 * @param isChecked
	 */
	public void showShareDialog(View view, boolean isChecked) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.popup_share, null);
		this.popup = new PopupWindow(contentView, -1, -1);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		popup.setAnimationStyle(R.style.window_anim_style_scale);

		// The rest of this method runs before the posted task fires, so the checkbox and click
		// listener are ready before the dialog appears.
		new Handler().postDelayed(new ShowPopupRunnable(this, view), 100);// 0.1秒后显示
		checkBox = (CheckBox) contentView.findViewById(R.id.checkbox_share);
		// Only unchecks; when isChecked is true the box keeps the state set in the layout.
		if (!isChecked) {
			checkBox.setChecked(false);
		}
		contentView
				.findViewById(R.id.layout_finish)
				.setOnClickListener(new PopupClickListener(this));

	}

	public void showCredit(View view, String popupTip) {
		showTipDelayed(view, popupTip);
	}

	public void showShare(View view, boolean isChecked) {
		showShareDialog(view, isChecked);
	}
}
