/*
 * Click handler for a post's avatar that opens the author's profile in UserInfo, passing the
 * author id and name as extras.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.UserInfo;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.util.PrefsUtil;

class AuthorClickListener2 implements android.view.View.OnClickListener {
	final PostDetailAdapter2 adapter;
	private final PostsDetaiBean post;

	AuthorClickListener2(PostDetailAdapter2 postDetailAdapter2, PostsDetaiBean post) {
		super();
		adapter = postDetailAdapter2;
		this.post = post;
	}

	@Override
	public void onClick(View view) {
		String userId = PrefsUtil.getString(adapter.context, "uid");
		// Clicking your own avatar does nothing. A null author id would throw here.
		if (!post.getAuthorid().equals(userId)) {
			Intent uaIntent = new Intent(adapter.context, UserInfo.class);
			uaIntent.putExtra("onesuid", post.getAuthorid());
			uaIntent.putExtra("onesname", post.getAuthor());
			adapter.context.startActivity(uaIntent);
		}
	}
}
