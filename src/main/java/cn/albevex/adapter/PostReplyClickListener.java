/*
 * Reply-to-floor handler: it records an analytics event, then opens Login when no user id is
 * stored, shows a notice and stops when the thread is closed, or else opens ReplyPosts with the
 * thread's identifiers and the tapped post's id.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.activity.ReplyPosts;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.EventReporter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ToastUtil;

class PostReplyClickListener implements View.OnClickListener {
    final PostsDetailAdapter2 adapter;
    private final PostsDetaiBean post;

    PostReplyClickListener(PostsDetailAdapter2 adapter, PostsDetaiBean post) {
        this.adapter = adapter;
        this.post = post;
    }

    public void onClick(View v) {
        //回复某楼时的评论统计
        EventReporter.reportEvent(adapter.context, "detail_replysomebody");
        Intent reppostsIntent = null;
        // Reads the id from preferences on each tap instead of using the adapter's cached copy.
        if (PrefsUtil.getString(adapter.context, "uid").equals("")) {
            reppostsIntent = new Intent(adapter.context, Login.class);
            reppostsIntent.putExtra("show_type", "2");
        } else {
            // A closed value of "1" blocks replying; the early return means no activity is
            // started.
            if (adapter.detailActivity.closed != null && adapter.detailActivity.closed.equals("1")) {
                ToastUtil.show(adapter.context, "该贴已关闭回复...");
                return;
            }
            reppostsIntent = new Intent(adapter.context, ReplyPosts.class);
            reppostsIntent.putExtra("fid", adapter.detailActivity.fid);
            reppostsIntent.putExtra("tid", adapter.detailActivity.tid);
            reppostsIntent.putExtra("title", adapter.detailActivity.title);
            reppostsIntent.putExtra("authorid", adapter.detailActivity.authorid);
            reppostsIntent.putExtra("author", adapter.detailActivity.author);
            reppostsIntent.putExtra("site", "tlq");
            // The pid of the tapped post identifies which floor is answered; the other extras come
            // from the detail activity, so every floor sends the same ones.
            reppostsIntent.putExtra("reppost", post.getPid());
        }
        ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, reppostsIntent);
    }
}
