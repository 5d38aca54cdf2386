package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views, tied to the adapter given at construction.
 */
class ItemHolder {

    final AttentionListAdapter adapter;
    TextView title;
    TextView author;
    TextView time;
    TextView replies;
    ImageView image;
    ImageView digestFlag;

    ItemHolder(AttentionListAdapter adapter) {
        this.adapter = adapter;
    }
}
