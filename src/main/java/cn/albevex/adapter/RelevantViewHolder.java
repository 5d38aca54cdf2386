/*
 * Holds the single title TextView of a related-entry row, which is also the row view itself.
 */
package cn.albevex.adapter;

import android.widget.TextView;

class RelevantViewHolder {

    final RelevantAdapter outer;
    TextView titleView;

    RelevantViewHolder(RelevantAdapter outer) {
        this.outer = outer;
    }
}
