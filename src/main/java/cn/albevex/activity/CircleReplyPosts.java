/*
 * Reuses the reply-post screen as is, changing only site to "mmq" once the parent's onCreate has
 * run.
 */
package cn.albevex.activity;

import android.os.Bundle;

/**
 * 回复妈妈圈帖子：同回复帖子，站点为妈妈圈
 */
public class CircleReplyPosts extends ReplyPosts {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		site = "mmq";
	}
}
