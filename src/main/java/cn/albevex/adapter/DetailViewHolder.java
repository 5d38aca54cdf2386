/*
 * Package-private holder of eight text views and two image views for one row, with no logic of its
 * own; its fields stay null until an adapter assigns them.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DetailViewHolder {
		TextView dateText;
		TextView stateText;
		ImageView leftIcon;
		TextView valueText;
		TextView hintText;
		TextView extraText;
		ImageView rightIcon;
		TextView countText;
		TextView titleText;
		TextView subtitleText;
}
