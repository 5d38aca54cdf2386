/*
 * Holds a row's icon, title, place, date, count and status icon views, together with the
 * SameHospitalAdapter passed to its constructor.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ActivityViewHolder {
    ImageView icon;
    TextView title;
    TextView place;
    TextView date;
    TextView count;
    ImageView statusIcon;

    final SameHospitalAdapter owner;

    ActivityViewHolder(final SameHospitalAdapter o) {
        owner = o;
    }
}
