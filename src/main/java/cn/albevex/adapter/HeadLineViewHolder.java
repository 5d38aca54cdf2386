/*
 * Caches the six child views of one headline row, filled once when the row is inflated.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HeadLineViewHolder {

    TextView titleView;

    TextView countView;

    TextView dateView;

    TextView authorView;

    ImageView attachmentIcon;

    ImageView digestIcon;
}
