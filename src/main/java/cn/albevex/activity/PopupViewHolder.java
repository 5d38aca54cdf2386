package cn.albevex.activity;

import android.widget.TextView;

/** Holds the views of one row of PopupAdapter's list. */
class PopupViewHolder {

	TextView tv1;

	PopupViewHolder(PopupAdapter adapter) {
	}
}
