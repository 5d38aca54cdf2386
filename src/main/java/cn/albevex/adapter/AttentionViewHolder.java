/*
 * Caches the avatar, the mutual-follow tag and four text views of one attention-list row, so the
 * adapter looks them up once per inflated view.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AttentionViewHolder {
		ImageView avatarView;
		ImageView tagIcon;
		TextView nameText;
		TextView bbStatusText;
		TextView cityText;
		TextView followText;
	}
