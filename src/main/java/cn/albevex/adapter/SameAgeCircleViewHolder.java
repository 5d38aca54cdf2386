/*
 * Caches the section title, name and thread-count text views of one circle row.
 */
package cn.albevex.adapter;

import android.widget.TextView;

class SameAgeCircleViewHolder{
	TextView circleTypeText;
	TextView nameText;
	TextView threadsText;
}
