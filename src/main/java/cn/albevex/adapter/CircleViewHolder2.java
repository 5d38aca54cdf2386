/*
 * Holds the views of one list_item_circle row, so CircleListAdapter looks them up once per
 * inflation and reads them back from the view tag.
 */
package cn.albevex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.view.ScrollTextView;

class CircleViewHolder2 {
	TextView todayView;
	TextView threadView;
	TextView memberView;
	TextView titleView;
	TextView siteView;
	TextView placeholderText;
	ImageView iconView;
	ImageView threadIcon;
	ImageView memberIcon;
	ImageView todayIcon;
	View divider;
	ImageView dividerIcon;
	ScrollTextView scrollText;
	final CircleListAdapter adapter;

	CircleViewHolder2(CircleListAdapter circlelistadapter) {
		super();
		adapter = circlelistadapter;
	}
}
