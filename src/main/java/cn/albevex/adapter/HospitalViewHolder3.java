/*
 * Caches the name and thread-count text views of one hospital row.
 */
package cn.albevex.adapter;

import android.widget.TextView;

class HospitalViewHolder3 {
		TextView nameText;
		TextView threadsText;
	}
