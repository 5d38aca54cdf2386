/*
 * Keeps the child views of one tag_user_list row, plus the SyngeneticLotAdapter passed to its
 * constructor, so a recycled row skips the view lookups.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SyngeneticViewHolder {
    TextView city;
    ImageView icon;
    TextView name;
    TextView birthday;
    TextView followButton;
    ImageView badge;

    final SyngeneticLotAdapter owner;

    SyngeneticViewHolder(final SyngeneticLotAdapter o) {
        owner = o;
    }
}
