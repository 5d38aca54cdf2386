/*
 * Caches the views of a hot-post row, including the two layouts and the divider whose backgrounds
 * change with the theme.
 */
package cn.albevex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HotLineViewHolder {
    TextView subjectView;
    TextView forumView;
    TextView authorView;
    TextView bbInfoView;
    ImageView avatar;
    ImageView leftIcon;
    ImageView digestIcon;
    View divider;
    RelativeLayout headerLayout;
    RelativeLayout rightLayout;
}
