/*
 * Holds one reply row's six child views so getView skips findViewById on recycled rows, and keeps
 * its adapter.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MyReplyViewHolder {
	ImageView avatar;
	TextView author;
	TextView subject;
	TextView time;
	TextView replyCount;
	TextView birthday;
	final MyReplyAdapter adapter;

	MyReplyViewHolder(MyReplyAdapter adapter) {
		this.adapter = adapter;
	}
}
