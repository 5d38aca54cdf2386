/*
 * Caches the avatar and text views of one collection row, so MyCollectAdapter.getView can refill
 * them without repeated lookups.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollectViewHolder {

	final MyCollectAdapter adapter;

	TextView authorView;

	ImageView avatarView;

	TextView subjectView;

	TextView dateView;

	TextView countView;

	TextView infoView;

	CollectViewHolder(MyCollectAdapter adapter) {
		this.adapter = adapter;
	}
}
