/*
 * Circle thread detail: gives ThreadDetail a PostDetailAdapter2 over the floors, after resetting
 * isloadmore and the adapter's page counter to 1, and names CircleReplyPosts as the reply screen.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.widget.BaseAdapter;

import cn.albevex.adapter.PostDetailAdapter2;
import cn.albevex.bean.PostsDetaiBean;

import java.util.List;

/**
 * 妈妈圈帖子详情
 */
public class CirclePostDetail extends ThreadDetail {
	public static boolean isloadmore = false;
	public static int startloadmorepage = 1;

	@Override
	BaseAdapter newAdapter(List<PostsDetaiBean> floors) {
		isloadmore = false;
		PostDetailAdapter2.currentPage = 1;
		return new PostDetailAdapter2(this, floors, this);
	}

	@Override
	Class<? extends Activity> replyScreen() {
		return CircleReplyPosts.class;
	}
}
