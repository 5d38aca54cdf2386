package cn.albevex.activity;

/**
 * 回复妈妈圈帖子：同回复帖子，站点为妈妈圈
 */
public class CircleReplyPosts extends ReplyPosts {

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		site = "mmq";
	}
}
