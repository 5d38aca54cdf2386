/*
 * Holds the looked-up views of one inflated area row, stored as the row's tag so it can be reused.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AreaViewHolder {
	final AreaAdapter adapter;
	AreaViewHolder (AreaAdapter adapter){
	this.adapter = adapter;
	}

	TextView nameText;
	RelativeLayout container;
	ImageView icon;
}
