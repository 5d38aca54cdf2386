/*
 * The views of one AlphabetIndexAdapter row, kept in the view tag.
 */
package cn.albevex.adapter;

import android.widget.TextView;

class IndexViewHolder{
	TextView nameView;
	TextView letterView;
	TextView topLine;
	TextView bottomLine;
}
