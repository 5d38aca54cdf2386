/*
 * Converts dp to whole pixels by scaling with the display density; the other two methods only
 * forward here.
 */
package cn.albevex.util;

import android.content.Context;

/**
 * dp转px
 */
public class DensityUtil {

	public static int dip2px(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, int dp) { return dip2px(context, dp); }
	public static int dpToPx(Context context, int dp) { return dip2px(context, dp); }
}
