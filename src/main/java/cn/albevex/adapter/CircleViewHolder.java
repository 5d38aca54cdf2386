/*
 * Caches the six views of one circle row. CircleAdapter.getView stores it as the row's tag so that
 * recycled rows skip findViewById.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CircleViewHolder {

    ImageView icon;

    TextView name;

    TextView joinButton;

    TextView threads;

    TextView members;

    TextView todayPosts;
    final CircleAdapter adapter;

    CircleViewHolder(CircleAdapter adapter) {
        this.adapter = adapter;
    }
}
