/*
 * Caches the child views of one postslist_lv_item row, stored as its tag by
 * CirclePostAdapter.getView.
 */
package cn.albevex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ThreadViewHolder {
    View layout;
    ImageView avatar;
    ImageView flag;
    ImageView topicImage;
    TextView author;
    TextView subject;
    TextView time;
    TextView reply;
    TextView bbInfo;
}
