/*
 * Applies one of two looks to a vaccination-place button: "已设置" in gray text with a dark or light
 * gray background, or the settable label in white on a pink background.
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

/**
 * 接种点按钮的样式：已设置（灰）与可设置
 */
public class ButtonStyler {

	/**
	 * 已设置（夜间）
	 */
	public static void applyStyle(Context context, Button button) {
		button.setText("已设置");
		button.setTextColor(Color.GRAY);
		button.setBackgroundColor(Color.DKGRAY);
	}

	/**
	 * 已设置（日间）
	 */
	public static void applyAltStyle(Context context, Button button) {
		button.setText("已设置");
		button.setTextColor(Color.GRAY);
		button.setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * The selected look is the light-gray one.
	 */
	public static void applySelectedStyle(Context context, Button button) { applyAltStyle(context, button); }

	public static void applyNormalStyle(Context context, Button button) {
		button.setText("设为我的接种点");
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(0xFFFF6F8C);
	}
}
