package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.UserInfo;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.util.PrefsUtil;

/**
 * Opens the post author's profile unless the author is the stored uid. It is bound to
 * PostDetailAdapter, not the chat adapter.
 */
class PostUserClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (!post.getAuthorid().equals(PrefsUtil.getString(adapter.context, "uid"))) {
			Intent intent = new Intent(adapter.context, UserInfo.class);
			intent.putExtra("onesuid", post.getAuthorid());
			intent.putExtra("onesname", post.getAuthor());
			adapter.context.startActivity(intent);
		}
	}

	final PostDetailAdapter adapter;
	private final PostsDetaiBean post;

	PostUserClickListener(PostDetailAdapter adapter, PostsDetaiBean post) {
		this.adapter = adapter;
		this.post = post;
	}
}
