/*
 * Caches the views of one tag_tools_list row; the open button's tag keeps its layout text.
 */
package cn.albevex.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ToolViewHolder {
    ImageView icon;
    LinearLayout container;
    ImageView badge;
    TextView status;
    TextView title;
    TextView intro;
    TextView useCount;
    Button openButton;
}
