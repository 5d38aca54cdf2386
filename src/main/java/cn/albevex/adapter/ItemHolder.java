/*
 * Caches the views of one attention-list row together with the AttentionListAdapter that created
 * it, so handlers can reach the adapter.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {

    final AttentionListAdapter adapter;
    TextView nameText;
    TextView bbStatusText;
    TextView followText;
    TextView cityText;
    ImageView avatarView;
    ImageView tagIcon;

    ItemHolder(AttentionListAdapter adapter) {
        this.adapter = adapter;
    }
}
