/*
 * Holds one thread-list row's subviews, kept in the row's tag for reuse.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PostsListHolder
{
    TextView authorName;
    TextView birthday;
    ImageView avatar;
    
    TextView date;
    ImageView statusIcon;
    TextView subject;
    TextView counts;

}
