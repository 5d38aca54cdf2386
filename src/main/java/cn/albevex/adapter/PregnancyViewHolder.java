/*
 * Caches a pregnancy row's fixed views. The body container is emptied and refilled at each bind,
 * and PregnancyImageCallback writes to avatar and avatarBackground.
 */
package cn.albevex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PregnancyViewHolder {

    final PregnancyItemAdapter outer;
    ImageView avatar, avatarBackground;
    TextView title, tagHeader;
    LinearLayout contentContainer;
    View imageContainer;

    PregnancyViewHolder(PregnancyItemAdapter outer) {
        this.outer = outer;
    }
}
