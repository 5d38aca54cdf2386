/*
 * Stores the on/off state of three share targets as boolean preferences through PrefsUtil, under
 * the keys sharezone, sharesina and sharetenct. onShareToggle picks the key from the toggled
 * button's id and saves its checked state.
 */
package cn.albevex.util;

import android.content.Context;
import android.widget.CompoundButton;

import cn.albevex.activity.R;

/**
 * 帖子分享设置
 * 
 *
 */
public class ShareSettings {
	public static void onShareToggle(Context context, CompoundButton button) {
		// Buttons with any other id are ignored and nothing is saved.
		switch (button.getId()) {
		case R.id.shareQQZone:
			if (button.isChecked()) {
				saveShareFlag(context, "sharezone", true);
			} else {
				saveShareFlag(context, "sharezone", false);
			}
			break;
		case R.id.shareSina:
			if (button.isChecked()) {
				saveShareFlag(context, "sharesina", true);
			} else {
				saveShareFlag(context, "sharesina", false);
			}
			break;
		case R.id.shareQQ:

			if (button.isChecked()) {
				saveShareFlag(context, "sharetenct", true);
			} else {
				saveShareFlag(context, "sharetenct", false);
			}
			break;
		}

	}

	public static void saveShareFlag(Context context, String key, boolean value) {
		PrefsUtil.saveBoolean(context, key, value);

	}

	/**
	 * Returns PrefsUtil's array unchanged; the order of its entries is decided there.
	 */
	public static boolean[] loadShareFlags(Context context) {
		return PrefsUtil.getShareFlags(context);
	}

	public static void clearShareFlags(Context context) {
		PrefsUtil.clearShareFlags(context);
	}

}
