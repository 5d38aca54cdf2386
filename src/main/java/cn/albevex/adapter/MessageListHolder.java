package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one conversation row, looked up once and kept in the row's tag.
 */
class MessageListHolder {
	// 头像
	ImageView avatar;
	// 对象名称
	TextView name;
	// 对话内容
	TextView content;
	// 对话时间
	TextView time;
	// 是否是新消息
	TextView newBadge;
}
