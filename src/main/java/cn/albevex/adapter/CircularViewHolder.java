/*
 * Holds the three views of one circular-list row so that getView can rebind them without looking
 * them up again.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CircularViewHolder {

    final CircularListAdapter outer;
    TextView titleView;
    TextView subtitleView;
    ImageView indicator;

    CircularViewHolder(CircularListAdapter outer) {
        this.outer = outer;
    }
}
