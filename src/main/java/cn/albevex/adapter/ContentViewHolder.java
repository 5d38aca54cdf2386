/*
 * Holds the title view and the container that MustBuyDetailAdapter.getView empties and refills for
 * each bound row.
 */
package cn.albevex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ContentViewHolder {

	final MustBuyDetailAdapter adapter;

	ContentViewHolder(MustBuyDetailAdapter adapter) {
		this.adapter = adapter;
	}

	TextView titleView;

	LinearLayout contentContainer;
}
