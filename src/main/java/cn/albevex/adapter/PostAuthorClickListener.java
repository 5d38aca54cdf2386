/*
 * Avatar tap handler for a post row that opens the author's UserInfo screen, passing the author's
 * id and name as extras.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.UserInfo;
import cn.albevex.bean.PostsDetaiBean;

class PostAuthorClickListener implements View.OnClickListener {
    final PostsDetailAdapter2 adapter;
    private final PostsDetaiBean post;

    PostAuthorClickListener(PostsDetailAdapter2 adapter, PostsDetaiBean post) {
        this.adapter = adapter;
        this.post = post;
    }

    public void onClick(View v) {
        // Nothing happens when the author is the current user, compared against the id the adapter
        // read at construction.
        if (!post.getAuthorid().equals(adapter.userId)) {
            Intent intent3 = new Intent(adapter.context, UserInfo.class);
            intent3.putExtra("onesuid", post.getAuthorid());
            intent3.putExtra("onesname", post.getAuthor());
            adapter.context.startActivity(intent3);
        }
    }
}
