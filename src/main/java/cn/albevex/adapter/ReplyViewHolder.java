/*
 * Caches the views of one reply row. MustBuyReplyAdapter shows or hides replyContainer depending
 * on whether a reply exists.
 */
package cn.albevex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ReplyViewHolder {

	final MustBuyReplyAdapter adapter;

	ReplyViewHolder(MustBuyReplyAdapter adapter) {
		this.adapter = adapter;
	}

	TextView dateView;
	ImageView avatarView;
	TextView contentView;
	TextView nameView;
	TextView replyView;
	View replyContainer;
}
