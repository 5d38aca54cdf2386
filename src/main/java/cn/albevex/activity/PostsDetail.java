/*
 * Thread detail that PostsList and PagedList.post open for sites other than tlq and mmq.
 * ThreadDetail loads the floors; this class supplies PostsDetailAdapter and ReplyPosts.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.widget.BaseAdapter;

import cn.albevex.adapter.PostsDetailAdapter;
import cn.albevex.bean.PostsDetaiBean;

import java.util.List;

/**
 * 同城、其他站点帖子详情
 */
public class PostsDetail extends ThreadDetail {
	public static boolean isloadmore = false;
	public static int startloadmorepage = 1;

	@Override
	BaseAdapter newAdapter(List<PostsDetaiBean> floors) {
		// These are static, so they are reset for each new screen before the adapter is built.
		isloadmore = false;
		PostsDetailAdapter.currentPage = 1;
		return new PostsDetailAdapter(this, floors, this);
	}

	@Override
	Class<? extends Activity> replyScreen() {
		return ReplyPosts.class;
	}
}
