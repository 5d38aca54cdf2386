/*
 * Thread detail for the tlq circle: the same as PostsDetail but over PostsDetailAdapter2, whose
 * static page number is also reset here.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.widget.BaseAdapter;

import cn.albevex.adapter.PostsDetailAdapter2;
import cn.albevex.bean.PostsDetaiBean;

import java.util.List;

/**
 * 同龄圈帖子详情
 */
public class SameCircleDetail extends ThreadDetail {
	public static boolean isloadmore = false;
	public static int startloadmorepage = 1;

	@Override
	BaseAdapter newAdapter(List<PostsDetaiBean> floors) {
		// These are static and shared across screens, so they are reset before each adapter.
		isloadmore = false;
		PostsDetailAdapter2.currentPage = 1;
		return new PostsDetailAdapter2(this, floors, this);
	}

	@Override
	Class<? extends Activity> replyScreen() {
		return ReplyPosts.class;
	}
}
