/*
 * Caches the check button, status icon, booking text and name text of one VichineListAdapter child
 * row.
 */
package cn.albevex.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder{
	ImageButton checkButton;
	ImageView statusIcon;
	TextView bookText;
	TextView nameText;
}
