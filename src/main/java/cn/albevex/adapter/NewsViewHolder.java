/*
 * Caches the views of one mine_do_list_item row. NewsAdapter.getView fills it once per inflated
 * view, stores it as the tag, and rebinds and restyles the row through it.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NewsViewHolder {

    ImageView icon;

    TextView groupName;

    TextView dateline;

    TextView views;

    TextView replies;

    TextView author;

    TextView subject;

    TextView birthday;

    ImageView attachImage;

    ImageView attachBar;

    ImageView topBackground;

    ImageView contentBackground;

    ImageView bottomBackground;

    ImageView attachIndicator;
}
