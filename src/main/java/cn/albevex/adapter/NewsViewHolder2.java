/*
 * Caches one news row's views, stored as the row's tag so the row can be reused.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NewsViewHolder2 {
	TextView subjectText;
	TextView viewsText;
	TextView repliesText;
	TextView groupText;
	TextView dateText;
	ImageView attachIcon;
	ImageView thumbnail;
}
