/*
 * Opens the profile screen for a post's author when the avatar is tapped, passing the author's id
 * and name as extras. Tapping your own avatar does nothing, because the author id is first
 * compared with the adapter's logged-in uid.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.UserInfo;
import cn.albevex.bean.PostsDetaiBean;

class AuthorClickListener implements View.OnClickListener {
    private final PostsDetaiBean post;
    final PostsDetailAdapter adapter;

    AuthorClickListener(PostsDetailAdapter adapter, PostsDetaiBean post) {
        this.adapter = adapter;
        this.post = post;
    }

    public void onClick(View view) {
        if (!this.post.getAuthorid().equals(this.adapter.uid)){
            Intent intent = new Intent(this.adapter.context, UserInfo.class);
            intent.putExtra("onesuid", this.post.getAuthorid());
            intent.putExtra("onesname", this.post.getAuthor());
            this.adapter.context.startActivity(intent);
        }
    }
}
