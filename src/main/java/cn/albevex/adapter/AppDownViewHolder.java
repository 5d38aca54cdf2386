/*
 * Caches the icon and two text views of one app row, so AppDownAdapter looks them up only once per
 * inflated view.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppDownViewHolder {
		ImageView iconView;
		TextView nameText;
		TextView descText;
	}
